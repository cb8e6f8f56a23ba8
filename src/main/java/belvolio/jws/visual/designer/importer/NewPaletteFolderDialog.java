/*
 * Shows a dialog with a single name field and tells the listener on every close whether to create
 * a folder. launchDialog clears the field, shows the dialog and then gives the field focus.
 * setListener must be called first, because close calls the listener without a null check.
 */
package belvolio.jws.visual.designer.importer;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import sun.jpro.i18n.I18N;

/**
 * Asks for the name of a new palette folder. OK with a name makes the listener create it;
 * Cancel, closing, or OK without a name do not.
 */
public class NewPaletteFolderDialog extends java.awt.Dialog {
    private TextField name = new TextField(20);
    private Button ok = new Button(I18N.getMsg("jws.ok.button.text"));
    private Button cancel = new Button(I18N.getMsg("jws.cancel.button.text"));
    private NewPaletteFolderDialogListener listener;

    public NewPaletteFolderDialog(Frame f, boolean modal) {
	super(f, I18N.getMsg("belvolio.jws.visual.designer.importer.ImportBeans.NewFolder"),
	      modal);
	setLayout(new BorderLayout(5, 5));
	add("West", new Label(I18N.getMsg(
	    "belvolio.jws.visual.designer.importer.NewPaletteFolderDialog.Name")));
	add("Center", name);
	Panel buttons = new Panel();
	buttons.setLayout(new FlowLayout(FlowLayout.CENTER));
	buttons.add(ok);
	buttons.add(cancel);
	add("South", buttons);
	pack();
    }

    public void setListener(NewPaletteFolderDialogListener listener) {
	this.listener = listener;
    }

    /**
     * Clears any text left over from the last use.
     */
    public void launchDialog() {
	name.setText("");
	setVisible(true);
	name.requestFocus();
    }

    private void close(boolean create) {
	setVisible(false);
	// The text is trimmed, so "  Beans " becomes "Beans"; a blank text gives create false even
	// after OK.
	String text = name.getText().trim();
	listener.createNewPaletteFolder(create && text.length() > 0, text);
    }

    public boolean handleEvent(Event evt) {
	// Pressing Enter in the field acts like OK.
	if (evt.id == Event.ACTION_EVENT && (evt.target == ok || evt.target == name)) {
	    close(true);
	    return true;
	}
	if ((evt.id == Event.ACTION_EVENT && evt.target == cancel)
	    || evt.id == Event.WINDOW_DESTROY) {
	    close(false);
	    return true;
	}
	return super.handleEvent(evt);
    }
}
