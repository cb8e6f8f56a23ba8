package belvolio.jws.visual.designer.base;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import sun.jws.IdeSession;
import sun.jws.base.ProjectItem;

import belvolio.jws.visual.designer.dialog.ChoiceDialogRoot;
import belvolio.jws.visual.designer.dialog.NewWindowDialogRoot;
import belvolio.jws.visual.designer.palette.PaletteButton;
import belvolio.jws.visual.designer.palette.PaletteFolderView;
import belvolio.jws.visual.rt.GeneratedGuiTest;
import belvolio.jws.visual.rt.awt.TextList;
import belvolio.jws.visual.rt.base.DesignerAccess;
import belvolio.jws.visual.rt.shadow.java.awt.FrameShadow;

/**
 * The designer of the current GUI project x, opened from the IDE window's visual menu: its
 * design is saved to x.gui, and quitting with unsaved edits offers to save them.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DesignerQuitTest {
    static Designer designer;
    static File gui;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void open() throws Exception {
	IdeSession.open();
	if (Designer.getDesigner() != null && Designer.getDesigner().isCreated()) {
	    DesignerAccess.setChangesMade(false);
	    IdeSession.ide.postEvent(new Event(IdeSession.ide, Event.ACTION_EVENT, "jws.visual.disable"));
	    IdeSession.waitFor(() -> !Designer.getDesigner().isCreated(), "designer quits");
	}
	File dir = new File(IdeSession.home, "x");
	dir.mkdirs();
	ProjectItem pi = new ProjectItem(dir.getPath(), "x");
	pi.setString("sun.jws.type", "applet");
	pi.setString("sun.jws.useVisual", "true");
	IdeSession.makeCurrent(pi);
	gui = new File(dir, "x.gui");
	designer = IdeSession.designer();
    }

    @Test
    public void menuOpensTheDesignerWindowWithThePalette() {
	Container window = designer.getPaletteGroup().getPalette().getParent();
	assertTrue(window instanceof Frame && window.isShowing());
	PaletteFolderView basic = (PaletteFolderView)
	    designer.getPaletteGroup().getPalette().getTabbedFolder().getSelectedCard();
	assertEquals("belvolio.jws.visual.rt.shadow.java.awt.ButtonShadow",
		     ((PaletteButton) basic.getComponent(0)).getMgrClass().getName());
	assertEquals(gui.getPath(), designer.getSaveFileName());
    }

    @Test
    public void newFrameIsSavedToTheGuiFileWhoseGeneratedCodeShowsIt() throws Exception {
	DesignerRoot windows = (DesignerRoot) designer.getRoot();
	IdeSession.pick("jws.visual.visualmenu", "jws.visual.insert.newwindow");
	NewWindowDialogRoot dialog = (NewWindowDialogRoot) windows.newWindowDialog.getRoot();
	IdeSession.waitFor(() -> ((java.awt.Component) dialog.list.getBody()).isShowing(), "new window dialog");
	TextList list = (TextList) dialog.list.getBody();
	list.select(0);
	list.postEvent(new Event(list, Event.LIST_SELECT, Integer.valueOf(0)));
	Button create = (Button) dialog.create.getBody();
	create.postEvent(new Event(create, Event.ACTION_EVENT, create.getLabel()));
	FrameShadow frame = (FrameShadow) designer.getLoadedRoot().getMainChild();
	assertEquals("frame1", frame.getName());
	frame.set("title", "Saved frame");
	designer.getLoadedRoot().set("willGenerateGroup", Boolean.TRUE);

	IdeSession.pick("jws.visual.visualmenu", "jws.visual.file.save");
	assertTrue(gui.isFile());
	assertFalse(DesignerAccess.getChangesMade());
	File copy = new File(tmp.getRoot(), "x.gui");
	Files.copy(gui.toPath(), copy.toPath());
	GeneratedGuiTest.run(copy, tmp.newFolder("out"), "Saved frame").dispose();
    }

    @Test
    public void quittingWithUnsavedEditsOffersToSaveAndSaves() throws Exception {
	designer.getLoadedRoot().set("generateClass", "Foo");
	assertTrue(DesignerAccess.getChangesMade());
	Container window = designer.getPaletteGroup().getPalette().getParent();
	window.postEvent(new Event(window, Event.WINDOW_DESTROY, null));

	ChoiceDialogRoot dialog = (ChoiceDialogRoot)
	    ((DesignerRoot) designer.getRoot()).unsavedEditsDialog.getRoot();
	Container choices = (Container) dialog.choices.getBody();
	IdeSession.waitFor(() -> choices.isShowing(), "unsaved edits dialog");
	Button save = (Button) choices.getComponent(0);
	save.postEvent(new Event(save, Event.ACTION_EVENT, save.getLabel()));
	assertFalse(designer.isCreated());
	assertFalse(DesignerAccess.getChangesMade());
	assertTrue(new String(Files.readAllBytes(gui.toPath())).contains("generateClass Foo"));
    }
}
