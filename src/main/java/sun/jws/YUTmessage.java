/*
 * A non-modal dialog shows the text of lib/YUTmessage.txt under the installation home and records
 * Accept or Decline as "true" or "false" under the property key passed in. The constructor reads
 * the file into a read-only text area, adds both buttons, and shows itself centred on the parent
 * frame. Either button stores the answer, saves globals, hides the dialog and opens the
 * registration dialog on the same parent. A read failure prints the error and exits the session
 * with status 1.
 */
package sun.jws;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Font;
import java.awt.Panel;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import sun.jpro.i18n.I18N;
import sun.jws.awt.UserFrame;
import sun.jws.awt.UserTextArea;
import sun.jws.base.DocumentController;
import sun.jws.base.Globals;
import sun.jws.base.Session;

public
class YUTmessage extends Dialog
{
    UserTextArea     textArea;
    String           propertyKey;
    DocumentController	controller;
    UserFrame         	parentsFrame;

    private static void error(String msg) {
        System.err.println("error: " + msg);
    }

    public YUTmessage(DocumentController controller, UserFrame frame, String arg)
    {
	super(frame, "about Usage Tracking", false);

	this.controller = controller;
	parentsFrame = frame;
	Panel p;
	int pos = 0;
	propertyKey = new String(arg);

	String sep = File.separator;
	String agreement_file = Globals.getJWSHome() + sep + "lib" + sep + 
		"YUTmessage.txt";
	File agreement = new File(agreement_file);

	add("North", textArea = new UserTextArea("jws.YUTmessage.TArea"));

        textArea.setForeground(Color.blue);
        textArea.setEditable(false);
        textArea.setFont(new Font("Sansserif", Font.PLAIN, 14));
        RandomAccessFile inport = null;
        try {
    	    // RandomAccessFile.readLine turns each byte into one char without charset decoding.
    	    inport = new RandomAccessFile(agreement, "r");
    	    String curLine = inport.readLine();
	    while (curLine != null) {
	        textArea.insertText(curLine, pos);
	        // pos is the next insertion offset: "ab" goes in at 0, pos becomes 2, the newline goes
	        // in at 2, and pos becomes 3.
	        pos += curLine.length();
	        textArea.insertText("\n", pos++);
	        curLine = inport.readLine();
	    }
        }
        catch(IOException e) {
	    e.printStackTrace();
	    error(I18N.getMessage(e));
	    Session.exit(1);
        }
        finally {
            if (inport != null) {
                try {
                    inport.close();
                } catch (IOException e) {
                }
            }
        }

	p = new Panel();
	p.add(new Button(I18N.getMessage("jws.license.button.accept","Accept")));
	p.add(new Button(I18N.getMessage("jws.license.button.decline","Decline")));

        // The first pack lays out the text area alone; the second sizes the dialog again with the
        // button panel added.
        pack();
        add("South", p); 
	pack();
	show();

    }
    
    // Center the dialog over its parent
    public synchronized void show()
    {
	Rectangle bounds = getParent().bounds();
	Rectangle abounds = bounds();

	// With a parent at 0,0 sized 800x600 and a 400x200 dialog, it moves to 200,200.
	move(bounds.x + (bounds.width - abounds.width)/2, 
	    bounds.y + (bounds.height - abounds.height)/2);
	super.show();
    }

    public synchronized void wakeUp()
    {
	// Wakes one thread waiting on this dialog's monitor; the method is synchronized because notify
	// needs that lock.
	notify();
    }

    public boolean handleEvent(Event evt)
    {
	if (evt.id == Event.ACTION_EVENT) {
	    // The action argument is the button label, so it is matched against the same message
	    // lookups used to build the buttons.
	    if (I18N.getMessage("jws.license.button.accept", "Accept").equals(evt.arg)) {
		I18N.putProperty(propertyKey, "true");
	    } else if (I18N.getMessage("jws.license.button.decline", "Decline").equals(evt.arg)) {
		I18N.putProperty(propertyKey, "false");
	    } else {
		return super.handleEvent(evt);
	    }
	    // The choice is saved before the dialog hides and registration opens.
	    Globals.save();	// persist the choice now
	    hide();
	    RegistrationDialog.show(parentsFrame, null);
	}
	// After an answer is recorded, the event still goes on to the default handler.
	return super.handleEvent(evt);
    }

}
