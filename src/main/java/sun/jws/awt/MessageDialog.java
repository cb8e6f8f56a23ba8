/*
 * Shows a message in an ErrorDialog, passing 2 as its type argument, and displays it immediately
 * on construction.
 */
package sun.jws.awt;

import java.awt.Frame;

public class MessageDialog extends ErrorDialog {
	
	public MessageDialog(Frame f, String title, String msg) {
		this(f,title,msg,false);
	}

	public MessageDialog(Frame f, String title, String msg, boolean modal) {
		super(f,msg,2,modal);
		// A null or empty title leaves the title that ErrorDialog set.
		if (title != null && title.length() > 0)
			setTitle(title);
		show();
	}
}
