/*
 * Asks for a remote host name and an agent password, and shows itself as soon as it is built. OK
 * is accepted only when both fields are non-empty and then records "jws.ok". Cancel, or cancel(),
 * records "jws.cancel". Callers read getStatus, getHost and getPassword to learn the outcome.
 */
package sun.jws.Debugger;

import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ColumnLayout;
import sun.jws.awt.ErrorDialog;
import sun.jws.awt.UserDialog;
import sun.jws.awt.UserLabel;
import sun.jws.awt.UserTextButton;
import sun.jws.awt.UserTextField;

//
// Dialog to connect to the remote setup.
//

class RemoteDialog extends UserDialog {

	private Frame parent;
	private Debugger debugger;

	private Label  remoteHostLabel;
	private TextField remoteHost;
	private Label  remotePasswordLabel;
	private TextField remotePassword;
	private UserTextButton okBtn;
	private UserTextButton cancelBtn;
	private String status;

	public RemoteDialog(Frame parent, Debugger debugger) {

		// call superclass
		super(false, "jws.debug-remote.dialog", parent, true);

		this.parent = parent;
		this.debugger = debugger;


		setLayout(new ColumnLayout(0, 0, 0));

		// Machine Name

		remoteHostLabel = new UserLabel("jws.debug-remote.hostname");
		add(remoteHostLabel);
		remoteHost = new UserTextField(20);
		add(remoteHost);

		// Agent Password
		remotePasswordLabel = new UserLabel("jws.debug-remote.agentpassword");
		add(remotePasswordLabel);
		remotePassword = new UserTextField(20);
		add(remotePassword);

		// Ok and Cancel buttons.
		Panel p = new Panel();
		p.setLayout(new FlowLayout());
		okBtn = new UserTextButton("jws.ok");
		cancelBtn = new UserTextButton("jws.cancel");
		p.add(okBtn);
		p.add(cancelBtn);
		add(p);


		pack();

		// An empty status means neither OK nor cancel has been chosen yet.
		status = "";
		show();
	}

  	public boolean action(Event evt, Object action) {
		if (evt.target instanceof UserTextButton) {
			if (evt.target == okBtn) {
				String t = getHost();
				// The host is checked first. An empty host reports only the host error and leaves
				// the dialog open, so the password is not checked until a host is entered.
				if (t==null || t.length()==0) {
					ErrorDialog.show(parent,
						I18N.getMsg("sun.jws.Debugger.RemoteDialog.You__must__enter__a__Hos.0"));
					return true;
				}
				t = getPassword();
				if (t==null || t.length()==0) {
					ErrorDialog.show(parent,
						I18N.getMsg("sun.jws.Debugger.RemoteDialog.You__must__enter__an__Ag.1"));
					return true;
				}
				// Reached only when both fields have text.
				status = "jws.ok";
				hide();
				return true;
			} else if (evt.target == cancelBtn) {
				status = "jws.cancel";
				hide();
				return true;
			}
		}
		// Events other than the two buttons go to UserDialog.
		return super.action(evt, action);
	}

  	/**
  	 * Records a cancel the same way the Cancel button does.
  	 */
  	protected void cancel() {
		status = "jws.cancel";
		hide();
    }

	public String getStatus() { return status; }

	/**
	 * Reads the field's current text each time it is called.
	 */
	public String getHost() { return remoteHost.getText(); }

	public String getPassword() { return remotePassword.getText(); }
}
