/*
 * Shows a message in a dialog with one OK button, with each newline-separated line as a centered
 * label inside a scroll pane. The dialog is sized to its content and centered on the owner or on
 * the screen. A button action, Enter or a window close hides and disposes it. formatList builds
 * such a message from a localized header and up to five items.
 */
package sun.jws.awt;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.Toolkit;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.util.Platform;

public class ErrorDialog extends UserDialog implements ErrorConstants {

    public static void show(Component frame, String message) {
	show(frame, message, true);
    }

    public static void show(Component frame, String message, boolean modal) {
	show(frame, message, 0, modal);
    }

    /**
     * Makes the owner visible before the dialog opens; level indexes title_props, so only 0, 1 and
     * 2 are valid.
     */
    public static void show(Component frame, String message, int level, boolean modal) {

	if (!frame.isVisible())
	    frame.show();

	ErrorDialog e = new ErrorDialog(frame, message, level, modal);
	e.show();

    }

    protected static final String title_props[] = {
	"sun.jws.awt.ErrorDialog.Error!",
	"sun.jws.awt.ErrorDialog.Warning!",
	"sun.jws.awt.ErrorDialog.Message"
    };

    protected ErrorDialog(Component frame, String message, int level, boolean modal) {
	// The owner is cast here, so it must actually be a Frame.
	super(true, (Frame)frame, title_props[level]);

	setLayout(new BorderLayout());
	setFont(I18N.getFont("jws.font"));
	setModal(modal);

	ScrollPane	sp;
	Dimension	d;

	sp = new ScrollPane();
	Panel p = new Panel();
	p.setLayout(new ColumnLayout(1, 2, 2));
	sp.add(p);

	int begIndex = 0, endIndex;

	if ((endIndex = message.indexOf('\n')) == -1)
	    endIndex = message.length();

	// Each pass adds the text up to the next newline, so "a\n\nb" gives the labels "a", "" and
	// "b". A trailing newline adds no empty label, and an empty message gives one empty label.
	while (true) {
	    String txt = message.substring(begIndex, endIndex);
	    p.add(new Label(txt, Label.CENTER));
	    
	    begIndex = endIndex + 1;

	    if (begIndex >= message.length())
		break;

	    if ((endIndex = message.indexOf('\n', begIndex)) == -1)
		endIndex = message.length();
	}

	add("Center", sp);

	Panel p2 = new Panel();
	p2.setLayout(new FlowLayout());
	p2.add(new UserTextButton("jws.ok"));

	add("South", p2);

	// Creates the peers so that the preferred sizes read next are real.
	addNotify();

	d = p.getPreferredSize();
	d.width += 50;
	d.height += 50 + p2.getPreferredSize().height;

	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	int x = 0, y = 0;
	// The size is the content plus a 50-pixel margin, capped at the screen size.
	int width  = (d.width < screenSize.width)? d.width : screenSize.width;
	int height = (d.height < screenSize.height)? d.height : screenSize.height;
	Rectangle frameBounds = frame.getBounds();
	
	// A dialog wider than its owner is centered on the screen, or left at 0 if it fills the screen
	// width; otherwise it is centered on the owner. Height is handled the same way below.
	if (width > frameBounds.width) {
	    if (width < screenSize.width)
		x = (screenSize.width - width) / 2;
	} else
	    x = frameBounds.x 
		+ (frameBounds.width - width) / 2;

	if (height > frameBounds.height) {
	    if (height < screenSize.height)
		y = (screenSize.height - height) / 2;
	} else
	    y = frameBounds.y 
		+ (frameBounds.height - height) / 2;

	if (Platform.host.hasSystemTaskBar()) {
	    // On hosts with a system taskbar, a full-height dialog is shortened by 24 pixels.
	    if (height == screenSize.height)
		height -= 24;
	}

	setBounds(x,y,width,height);

	validate();
    }

    /**
     * Any action event closes and disposes the dialog.
     */
    public boolean action (Event evt, Object arg) {
	hide();
	dispose();
	return true;
    }

    public boolean handleEvent(Event evt) {
	switch (evt.id) {
	case Event.WINDOW_DESTROY:
	    hide();
	    dispose();
	    return true;

	case Event.KEY_PRESS:
	    if (evt.key == '\n') {
		hide();
		dispose();
		return true;
	    }
	}

	return super.handleEvent(evt);
    }

    public static String formatList(String prefix, Vector v) {
	String msg;
	int size = v.size();
	int limit = size;
	StringBuffer buf = new StringBuffer();

	// One item uses the key prefix.1, two to five use prefix.2, and more than five use prefix.3
	// with the count and list only the first five. An empty vector gets prefix.2 with no items,
	// and all elements must be Strings.
	if (size == 1) 
	    msg = I18N.getMessage(prefix + ".1");
	else if (size <= 5) 
	    msg = I18N.getMessage(prefix + ".2");
	else {
	    msg = I18N.fmtMsg(prefix + ".3", new Integer(size));
	    limit = 5;
	}

	buf.append(msg);
	for (int i = 0; i < limit; i++) {
	    String elem = (String)v.elementAt(i);
	    buf.append("\n");
	    buf.append(elem);
	}

	return buf.toString();
    }

}
