/*
 * Asks the user to confirm an action, with two centered message lines, a confirm button labelled
 * by the given key and a cancel button. The confirm button sets doit to true and hides the dialog;
 * cancel and closing the window set it to false. getDoit reports the choice, which is false until
 * confirm is pressed.
 */
package sun.jws.env;

import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;

import sun.jws.awt.UserDialog;
import sun.jws.awt.UserLabel;
import sun.jws.awt.UserTextButton;

class CanWeDialog extends UserDialog {

    private UserTextButton okBtn;
    private UserTextButton cancelBtn;

    public CanWeDialog(Frame parent, String dialog, String msg1,
                       String msg2, String ok) {
	super(false, dialog, parent, true);

	setLayout(new BorderLayout());

        Panel txt = new Panel();
        txt.setLayout(new GridLayout(4,1));
        // Blank labels pad the two message lines above and below in the four-row grid.
        txt.add(new Label(""));
        txt.add(new UserLabel(msg1, Label.CENTER));
        txt.add(new UserLabel(msg2, Label.CENTER));
        txt.add(new Label(""));
        add("North", txt);

        Panel btns = new Panel();

        btns.setLayout(new FlowLayout());
        okBtn = new UserTextButton(ok);
        cancelBtn = new UserTextButton("jws.cancel");
            
	btns.add(okBtn);
        btns.add(cancelBtn);
	add("South", btns);
        pack();
      }

    /**
     * Starts false, so a dialog left unanswered reports no.
     */
    private boolean doit = false;

    public boolean action(Event e, Object action) {

	if (e.target == okBtn) {
            doit = true;
            this.hide();
            return true;
	}
        if(e.target == cancelBtn){
            doit = false;
            this.hide();
            return true;} 
        else
	return super.action(e, action);
        }
    
    public boolean handleEvent(Event e) {
	if(e.id == Event.WINDOW_DESTROY){
            doit = false;
	    this.hide();
            return true;}
	return super.handleEvent(e);
        }

    public boolean getDoit() {
      return doit;
    }

}
