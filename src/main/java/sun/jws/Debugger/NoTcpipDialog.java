package sun.jws.Debugger;

import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;

import sun.jws.awt.ColumnLayout;
import sun.jws.awt.UserDialog;
import sun.jws.awt.UserLabel;
import sun.jws.awt.UserTextButton;
import sun.jws.base.Session;

// Class that implements a dialog to tell the user that he doesn't have TCP/IP
// installed.  It gives him information on how it help to fix the problem, and
// two buttons:  OK and Help.
//
// It's kind of like an interactive message dialog.

public class NoTcpipDialog extends UserDialog {

    /** The OK button */
    UserTextButton okButton;

    /** The help button */
    UserTextButton helpButton;

    /** The frame to draw on */
    Frame frame;

    /**
     * Creates a <code>NoTcpipDialog</code> on the specified frame.
     *
     * @param frame the frame from which this message should be brought up.
     */
    public NoTcpipDialog(Frame frame) {
	super(false, "jws.Debugger.NoTcpipDialog", frame, false);
	this.frame = frame;
	createGUI();
	pack();
    }

    /**
     * Create the GUI
     */
    void createGUI() {

	// Components appear in the order they are added: the four message lines, then the button row.
	setLayout(new ColumnLayout());

	// The buttons
	Panel buttons = new Panel();
	buttons.setLayout(new FlowLayout());

	// Button fields are assigned inline because action() matches evt.target against them by
	// identity.
	buttons.add(okButton = new UserTextButton("jws.Debugger.NoTcpipDialog.ok"));
	buttons.add(helpButton = new UserTextButton("jws.Debugger.NoTcpipDialog.help"));

	UserLabel line1 = new UserLabel("jws.Debugger.NoTcpipDialog.line1");
	UserLabel line2 = new UserLabel("jws.Debugger.NoTcpipDialog.line2");
	UserLabel line3 = new UserLabel("jws.Debugger.NoTcpipDialog.line3");
	UserLabel line4 = new UserLabel("jws.Debugger.NoTcpipDialog.line4");

	add(line1);
	add(line2);
	add(line3);
	add(line4);
	add(buttons);
	pack();
	resize(preferredSize());
    }

    //-- event handling ---

    /**
     * Handle individual button selections.
     */
    public boolean action(Event evt, Object arg) {

	// OK button
	if (evt.target == okButton) {
	    hide();
	    return true;
	}

	// HELP button
	if (evt.target == helpButton) {
	    // If help cannot be shown, the help button is disabled for later showings. The dialog is
	    // hidden either way.
	    if(!Session.showHelp ("jws.Debugger.NoTcpipDialog.help.url")) {
		helpButton.disable();
	    }
	    hide();
	    return true;
	}
	// Other events return false so they keep propagating.
	return false;
    }
}
