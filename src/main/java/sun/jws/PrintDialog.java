/*
 * Modal dialog opened for a RegistrationDialog that asks for a print command. The field is
 * prefilled from the jws.printcommand property, or from the platform default when that is unset or
 * empty. Print stores the command, saves the properties, and has the registration dialog print
 * faxreg.txt from the config directory. A print failure is reported in the registration dialog's
 * status line and leaves this dialog open.
 */
package sun.jws;

import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextField;
import java.io.IOException;

import sun.awt.VerticalBagLayout;
import sun.jpro.i18n.I18N;
import sun.jws.awt.UserLabel;
import sun.jws.awt.UserTextButton;
import sun.jws.awt.UserTextField;
import sun.jws.base.Globals;
import sun.jws.util.Platform;

class PrintDialog extends Dialog {
    RegistrationDialog reg;
    TextField printcmd;

    PrintDialog(Frame parent, RegistrationDialog reg)
    {
        super(parent, I18N.fmtMsg("sun.jws.RegistrationDialog.{0}-co-__Print", Globals.getProductName()), true);
        this.reg = reg;
        this.setLayout(new VerticalBagLayout());

        Panel panel = new Panel();
        panel.setLayout(new FlowLayout());
        panel.add(new UserLabel("registrationdialog.printdialog.printcmd"));
        panel.add(printcmd = new UserTextField(30));
        this.add(panel);

        panel = new Panel();
        panel.setLayout(new FlowLayout());
        panel.add(new UserTextButton("jws.print"));
        panel.add(new UserTextButton("jws.cancel"));
        this.add(panel);

        this.pack();

	String cmd = I18N.getNonLocalizedString("jws.printcommand");
	if (cmd == null || cmd.length() == 0) {
	    cmd = Platform.host.getPrintCmd();
	}
	printcmd.setText(cmd);

	this.resize(this.preferredSize());

    }

    public boolean
    action(Event evt, Object action) {
	// Buttons are matched by the suffix of their action string, print or cancel. Other string
	// actions are consumed without effect, and non-string actions return false to the default
	// handling.
	if (action instanceof String) {
	    String cmd = (String)action;
	    if (cmd.endsWith("print")) {
		String s = printcmd.getText().trim();
		I18N.putProperty("jws.printcommand", s);
		// The command is saved before printing is tried, so it is kept even when doPrint throws.
		Globals.save();
		try {
		    String printFile =
			Platform.host.getConfigDirWithSeparator() + "faxreg.txt";
		    reg.doPrint(s, printFile);
		    hide();
		} catch (IOException e) {
		    reg.showStatus(I18N.getMessage("registrationdialog.status.cantPrint", "Can't print: ") + I18N.getMessage(e));
		}
		return true;
	    } else if (cmd.endsWith("cancel")) {
		hide();
		return true;
	    }
	    return true;
	}
	return false;
    }
}
