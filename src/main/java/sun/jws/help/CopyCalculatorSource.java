/*
 * Lets the user copy the Calculator example source, fetched through a jdoc: URL from the help
 * tree, to a file path typed into a text field. init lays out the path field, a Copy button and a
 * status label. handleEvent reacts to the button's action: it creates missing parent folders,
 * opens the source connection and then the destination file, and streams bytes across in 8 KB
 * blocks. Each outcome is reported only through the status label.
 */
package sun.jws.help;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import sun.awt.HorizBagLayout;
import sun.awt.VerticalBagLayout;
import sun.jpro.i18n.I18N;
import sun.jws.awt.BorderedPanel;
import sun.jws.awt.UserTextField;
import sun.jws.base.Globals;

public 
class CopyCalculatorSource extends Applet {
    /**
     * Destination path; init fills it with the user's home plus jws/Calculator/Calculator.java,
     * and handleEvent reads it, trimmed, when Copy is pressed.
     */
    TextField tf;
    Label status;
    String sep = File.separator;

    public void init() {
	Container outer = new BorderedPanel("", 1, Color.darkGray);
	outer.setLayout(new VerticalBagLayout());
	add(outer);
	Panel top = new Panel();
	top.setLayout(new HorizBagLayout());
	top.add(new Label(I18N.getMsg("sun.jws.help.CopyCalculatorSource.Copy__to-co-")));
	top.add(tf = new UserTextField(50));
	tf.setText( 
		Globals.getUserHome() 
		+ sep + "jws" + sep + "Calculator" + sep + "Calculator.java");
	outer.add(top);
	Panel controls = new Panel();
	controls.setLayout(new HorizBagLayout());
	// A blank label sits before the button in the horizontal bag and takes up width to its left.
	controls.add(new Label("                                                "));
	controls.add(new Button(I18N.getMsg("sun.jws.help.CopyCalculatorSource.Copy")));
	outer.add(controls);
	outer.add(status = new Label("",Label.CENTER));
    }
    /**
     * Chunk size for the copy loop: 1024*8 = 8192 bytes per read.
     */
    static final int BUF_SIZE = 1024*8;

    public boolean handleEvent(Event e) {
	if (e.id==Event.ACTION_EVENT) {
	    String cmd = (String)e.arg;
	    // The button is matched by its localized label, so this must use the same message key that
	    // init used to create it.
	    if (cmd.equals(I18N.getMsg("sun.jws.help.CopyCalculatorSource.Copy"))) {
		String helpName = "/lib/html/help/jws/start/visual/Calculator.java";
		String destName = tf.getText().trim();
		File f = new File(destName).getAbsoluteFile();
		// The folders of the typed path are made when missing; when they can't be, only the status
		// line changes.
		if (!f.getParentFile().isDirectory() && !f.getParentFile().mkdirs()) {
		    status.setText(I18N.fmtMsg("sun.jws.help.CopyCalculatorSource.Can't__open__{0}.fmt", destName));
		    return true;
		}
		byte[] b = new byte[BUF_SIZE];
		BufferedInputStream is = null;
		try {
		    // Constructing the URL throws MalformedURLException when no handler for the jdoc
		    // scheme is available; failures to connect or read surface as IOException.
		    URL url = new URL("jdoc:"+helpName);
		    URLConnection conn = url.openConnection();
		    is = new BufferedInputStream(conn.getInputStream());
		} catch (MalformedURLException ex) {
		    status.setText(I18N.fmtMsg("sun.jws.help.CopyCalculatorSource.MalformedURLExcepti.fmt", "jdoc:" + helpName));
		    return true;
		} catch (IOException ex) {
		    status.setText(I18N.fmtMsg("sun.jws.help.CopyCalculatorSource.Can't__open__{0}.fmt", "jdoc:" + helpName));
		    return true;
		}
		if (is == null) {
		    status.setText(I18N.fmtMsg("sun.jws.help.CopyCalculatorSource.Can't__open__{0}.fmt", "jdoc:" + helpName));
		    return true;
		}
		DataOutputStream os = null;
		try {
		    os = new DataOutputStream(new FileOutputStream(destName));
		} catch (IOException ex) {
		    status.setText(I18N.fmtMsg("sun.jws.help.CopyCalculatorSource.Can't__create__{0}.fmt", destName));
		    return true;
		}
		status.setText(I18N.fmtMsg("sun.jws.help.CopyCalculatorSource.Copying__file__{0}.fmt", "jdoc:"+helpName));
		int r;
		try {
		    // read returns up to BUF_SIZE bytes, or -1 at the end; only the r bytes actually read
		    // are written, so a short last block is copied exactly.
		    r = is.read(b,0,BUF_SIZE);
		    while (r!= -1) {
		        os.write(b,0,r);
		        r  = is.read(b,0,BUF_SIZE);
		    }
		} catch (IOException ex) {
		    try {
			is.close();
		    } catch (IOException ii) {}
		    status.setText(I18N.fmtMsg("sun.jws.help.CopyCalculatorSource.Can't__write__to__file.fmt", destName));
		    return true;
		}
		// Close the input and output streams.
		try {
		    is.close();
		    os.close();
		} catch (IOException ex) {}
		status.setText(I18N.fmtMsg("sun.jws.help.CopyCalculatorSource.Copied__Calculator.j.fmt", destName));
		// Success returns false, so the action is left unconsumed and can reach the parent
		// container, while each failure path above returns true.
		return false;
	    }
	} 
	// Other events and other action commands go to the Applet's default handling.
	return super.handleEvent(e);
    }

}
