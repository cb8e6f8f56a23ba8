package sun.jws.Debugger;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ColumnLayout;

/**
 * Class that implements a Yes/No dialog which performs a debugger
 * action based on the user's selection.
 */

class QuestionDialog  extends Dialog {

	Debugger deb;

	Button yesButton;
	Button noButton;

	String message;
	String noAction;
	String yesAction;

	/**
	 * Creates a <code>QuestionDialog</code> on the specified frame.
	 *
	 * @param parent the frame from which this message should be brought up.
	 * @param deb a debugger to execute command when user click yes or no
	 * @param message the message to display
	 * @param yesAction the command to execute if use click yes
	 * @param noAction the command to execute if use click no
	 * @param title the title of the dialog
	 */

	public QuestionDialog(Frame parent, Debugger deb, String message,
		String yesAction, String noAction, String title) {

		// Modal, so the parent frame gets no input while the dialog is up.
		super(parent, title, true);

		this.deb = deb;
		this.message = message;
		this.noAction = noAction;
		this.yesAction = yesAction;

		setLayout(new ColumnLayout());

		// Constrain message
		Panel p;

		p = new Panel();
		p.setLayout(new ColumnLayout());
		p.add(new Label(message));
		add(p);

		// The buttons
		p = new Panel();
		p.setLayout(new FlowLayout());

		p.add(yesButton = new Button(I18N.getMsg("sun.jws.Debugger.Debugger.Yes")));
		p.add(noButton = new Button(I18N.getMsg("sun.jws.Debugger.Debugger.No")));
		add(p);

		pack();
		resize(preferredSize());
		setResizable(false);

	}

	/**
	 * Without a parent the dialog is never shown. Centering example: a parent at x=100 with width
	 * 400 and a dialog of width 200 gives x=200.
	 */
	public void show() {
		if (getParent() == null) {
			return;
		}

		Rectangle bounds = getParent().bounds();
		Rectangle abounds = bounds();

		//center relative to parent
		move(
			bounds.x + (bounds.width - abounds.width)/2,
			bounds.y + (bounds.height - abounds.height)/2 );

		super.show();
	}

	/**
	 * Wakes one thread that is waiting on this dialog's monitor.
	 */
	public synchronized void wakeUp() {
		notify();
	}

	/**
	 * Closing the window counts as No and runs noAction if one is set.
	 */
	public synchronized boolean handleEvent(Event e) {
		if (e.id == Event.WINDOW_DESTROY) {
			hide();
			if (noAction != null) {
				return deb.execute(noAction, null);
			}
			return true;
		}
		return super.handleEvent(e);
	}

	/**
	 * arg must be a String. A button is matched by its label or by identity. The return value is
	 * deb.execute's result when an action is set, otherwise true.
	 */
	public synchronized boolean action(Event evt, Object arg) {
		String label = (String) arg;

		if (label.equals(I18N.getMsg("sun.jws.Debugger.Debugger.Yes")) || evt.target == yesButton ) {
			hide();
			// A null action only closes the dialog.
			if (yesAction != null) {
				return deb.execute(yesAction, null);
			}
			return true;
		}

		if (label.equals(I18N.getMsg("sun.jws.Debugger.Debugger.No")) || evt.target == noButton ) {
			hide();
			if (noAction != null) {
				return deb.execute(noAction, null);
			}
			return true;
		}

		return false;
	}

}
