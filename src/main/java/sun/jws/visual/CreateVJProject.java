/*
 * Dialog with two localized message labels and an OK button. Pressing OK hides it and, when a
 * document controller was supplied, posts an action event aimed at the frame with the argument
 * "jws.visual.enable"; closing the window only hides it.
 */
package sun.jws.visual;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Panel;

import sun.jws.awt.ColumnLayout;
import sun.jws.awt.UserDialog;
import sun.jws.awt.UserLabel;
import sun.jws.awt.UserTextButton;
import sun.jws.base.DocumentController;
import sun.jws.env.IDEFrame;

public class CreateVJProject extends UserDialog {

    public
    CreateVJProject(IDEFrame frame, DocumentController controller) {

        super(false, "jws.createvjproject", frame, true);

        this.frame	   = frame;
	this.controller	   = controller;

        setLayout(new BorderLayout());

        Panel p = new Panel();
        p.setLayout(new ColumnLayout());
        p.add(new UserLabel("jws.createvjproject.message1"));
        p.add(new UserLabel("jws.createvjproject.message2"));

        add("Center", p);

	Panel p2 = new Panel();
	p2.setLayout(new FlowLayout());
	p2.add(ok = new UserTextButton("jws.ok"));
	add("South", p2);

        pack();
    }

    public boolean 
    action(Event evt, Object arg) {

        // Returning false leaves actions from non-button targets to other handlers.
        if (!(evt.target instanceof Button)) {
	    return false;
	}

        if (evt.target == ok) {
            hide();

	    // Without a controller the dialog is still hidden, but nothing is posted and the action is
	    // reported as unhandled.
	    if (controller == null) {
		return false;
	    }

	    // ask the frame to enable the visual tools
	    postEvent(new Event(frame, Event.ACTION_EVENT, "jws.visual.enable"));
	    return true;
	} 

	return false;
    }

    public boolean
    handleEvent(Event evt) {
        switch (evt.id) {
        // Closing the window hides the dialog without posting the enable event.
        case Event.WINDOW_DESTROY:
            hide();
            return true;

        default:
            return super.handleEvent(evt);
        }
    }

    UserTextButton	ok;
    IDEFrame		frame;
    DocumentController 	controller;
}
