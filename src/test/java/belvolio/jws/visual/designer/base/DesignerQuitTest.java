package belvolio.jws.visual.designer.base;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;

import org.junit.Test;

import sun.jpro.i18n.I18N;

import belvolio.jws.visual.designer.dialog.ChoiceDialog;
import belvolio.jws.visual.designer.dialog.ChoiceDialogRoot;
import belvolio.jws.visual.rt.base.DesignerAccess;

/**
 * Quitting the designer: the launcher lets it go on, and unsaved edits of the design are
 * offered for saving first.
 */
public class DesignerQuitTest {
    @Test
    public void quittingWithUnsavedEditsAsksFirstAndQuitsOnDiscard() throws Exception {
	Designer designer = new Designer(null);
	designer.create();
	designer.getLoadedRoot().set("generateClass", "Foo");
	assertTrue(DesignerAccess.getChangesMade());

	designer.tryQuit();
	ChoiceDialog dialog = ((DesignerRoot) designer.getRoot()).unsavedEditsDialog;
	ChoiceDialogRoot gui = (ChoiceDialogRoot) dialog.getRoot();
	Component body = (Component) gui.dialog.getBody();
	for (int i = 0; i < 100 && !body.isShowing(); i++) {
	    Thread.sleep(50);
	}
	assertTrue(body.isShowing());
	assertTrue(designer.isCreated());
	assertEquals(I18N.getMsg("belvolio.jws.visual.designer.base.UnsavedEditsHandler.You__are__trying__to__qu.31"),
		     dialog.get("message"));

	Button discard = (Button) ((Container) gui.choices.getBody()).getComponent(1);
	assertEquals("Quit (discard edits)", discard.getLabel());
	discard.postEvent(new Event(discard, Event.ACTION_EVENT, discard.getLabel()));
	assertFalse(designer.isCreated());
	assertFalse(DesignerAccess.getChangesMade());
    }
}
