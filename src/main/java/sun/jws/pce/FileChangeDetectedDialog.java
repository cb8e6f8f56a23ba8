/*
 * Asks whether a file changed outside the editor should be reloaded, showing its name and a prompt
 * above yes and no buttons. Either button posts its command to the FileEditor as an action event
 * and clears the editor's locking flag, and closing the window clears the flag as well.
 */
package sun.jws.pce;

import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;

import sun.jws.awt.UserDialog;
import sun.jws.awt.UserLabel;
import sun.jws.awt.UserTextButton;

class FileChangeDetectedDialog extends UserDialog {
    FileEditor ed;
    Editor edit;

    public FileChangeDetectedDialog(FileEditor ed, Editor edit) {
        super(false, "jws.pce.filechange", ed.getPCEFrame(), true);

	this.ed = ed;
	this.edit = edit;

	Panel p = new Panel();
	p.setLayout(new FlowLayout());
	p.add(new UserTextButton("jws.pce.reload-file-yes"));
	p.add(new UserTextButton("jws.pce.reload-file-no"));
	add("South", p);
	// The button panel is packed on its own before the name and prompt are added and the dialog is
	// packed and sized again.
	pack();

	add("North",new Label(ed.filename));
	add("Center", new UserLabel("jws.pce.filechange.reload-prompt"));
	pack();
	resize(preferredSize());
	show();
    }

    public boolean handleEvent(Event e) {
        if (e.id == Event.WINDOW_DESTROY) {
	    hide();
	    edit.locking = false;
	}
	return super.handleEvent(e);
    }

    public boolean action(Event e, Object arg) {
        String cmd = (String)arg;
	if (cmd.equals("jws.pce.reload-file-yes")) {
	    ed.postEvent(new Event(ed, Event.ACTION_EVENT, cmd));
	    edit.locking = false;
	}
	else if (cmd.equals("jws.pce.reload-file-no")) {
	    ed.postEvent(new Event(ed, Event.ACTION_EVENT, cmd));
	    edit.locking = false;
	}
	// Any action hides the dialog, even one with an unrecognised command.
	hide();
	return true;
    }
}
