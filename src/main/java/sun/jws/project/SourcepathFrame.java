/*
 * Shows the project's default sourcepath read-only, one label per entry split on
 * File.pathSeparator, under a heading and above a Close button. Close, any other action and the
 * window's close box all hide the dialog.
 */
package sun.jws.project;

import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.io.File;
import java.util.StringTokenizer;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ColumnLayout;
import sun.jws.awt.UserDialog;
import sun.jws.awt.UserLabel;
import sun.jws.awt.UserTextButton;
import sun.jws.base.ProjectItem;

/**
 * A dialog displaying a list of sourcepath directories.
 */

public class SourcepathFrame extends UserDialog {

    public SourcepathFrame(Frame parent, ProjectItem projItem) {
	super(false, "jws.project.sourcepath", parent, false);
	
	setLayout(new BorderLayout());
	setFont(I18N.getFont("jws.font"));
    
	// Create the label panel
	
	String sp = projItem.getDefaultSourcepath();
	// StringTokenizer drops empty entries, so "a::b" shows only two labels.
	StringTokenizer st = new StringTokenizer(sp, File.pathSeparator, false);
	
	add("North", new UserLabel("jws.project.splabel"));

	Panel p = new Panel();
	p.setLayout(new ColumnLayout(1));

	while (st.hasMoreTokens()) {
	    String tok = st.nextToken();
	    Label l = new Label(tok);
	    p.add(l);
	}
	add("Center", p);
	
	p = new Panel();
	p.setLayout(new FlowLayout());
	p.add(new UserTextButton("jws.close"));
	add("South", p);
	
	// Packed once, when all is in.
	pack();
    }

    /**
     * The action argument is cast to String and compared with the Close key. Any other action
     * hides the dialog too but returns false, so the event keeps propagating.
     */
    public boolean action(Event e, Object arg) {
	String label = (String)arg;
	if (label.equals("jws.close")) {
	    hide();
	    return true;
	}
	hide();
	return false;
    }
    
    public boolean handleEvent(Event e) {
	// Closing the window hides the dialog rather than disposing it.
	if (e.id == Event.WINDOW_DESTROY) {
	    hide();
	    return true;
	}
	return super.handleEvent(e);
    }
}
