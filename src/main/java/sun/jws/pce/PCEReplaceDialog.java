package sun.jws.pce;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

import sun.jws.awt.BorderedPanel;
import sun.jws.awt.UserLabel;
import sun.jws.awt.UserTextButton;

/**
 * The source editor's find-and-replace dialog: the find and replace fields, the ignore-case and
 * backward boxes, and the buttons Find Next, Replace, Replace Rest, Cancel and Help. The dialog's
 * key is domain + ".replace"; its labels and buttons use domain + ".find.*" and
 * domain + ".replace.*".
 */
public class PCEReplaceDialog extends PCEFindReplaceDialog {

    public PCEReplaceDialog(String domain, Frame parent, boolean modal) {
	super(domain + ".replace", domain, parent, modal);

	GridBagLayout gridbag = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();
	setLayout(gridbag);

	// One constraints object serves every row; setConstraints keeps a copy.
	c.insets = new Insets(20, 10, 5, 5);
	c.fill = GridBagConstraints.BOTH;
	c.weightx = 0.0;
	add(new UserLabel(domain + ".find.findstringlabel"), gridbag, c);
	c.insets.left = 5;
	c.insets.right = 10;
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.weightx = 1.0;
	add(findString, gridbag, c);

	c.gridwidth = 1;
	c.weightx = 0.0;
	add(new UserLabel(domain + ".replace.replacestringlabel"), gridbag, c);
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.weightx = 1.0;
	add(replaceString, gridbag, c);

	c.insets.top = 5;
	c.insets.right = 5;
	Panel checkboxes = new Panel();
	checkboxes.setLayout(new FlowLayout());
	checkboxes.add(ignoreCaseBox);
	checkboxes.add(findBackwardBox);
	add(checkboxes, gridbag, c);

	Panel buttons = new BorderedPanel("", 23, null);
	GridBagLayout gbl = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();
	buttons.setLayout(gbl);
	gbc.insets = new Insets(10, 5, 5, 5);
	gbc.gridy = 0;
	String[] names = { ".find.findnext", ".replace.replace", ".replace.replacerest",
			   ".find.cancel", ".find.help" };
	for (int i = 0; i < names.length; i++) {
	    gbc.gridx = i;
	    UserTextButton b = new UserTextButton(domain + names[i]);
	    gbl.setConstraints(b, gbc);
	    buttons.add(b);
	}
	add(buttons, gridbag, c);

	pack();
	resize(Math.max(400, preferredSize().width), preferredSize().height);
    }

    void add(Component comp, GridBagLayout g, GridBagConstraints gc) {
	g.setConstraints(comp, gc);
	add(comp);
    }
}
