package sunw.kfc.beans.filebrowser;

import java.awt.Button;
import java.awt.FileDialog;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.util.Vector;

import sun.jpro.i18n.I18N;

import sunw.kfc.beans.shared.Util;

/**
 * A panel to prompt a user for a filename and path.
 * <DL>
 * <DT>labelString
 * <DD>Prompt that appears before the text field.
 * <DT>labelAlignment
 * <DD>Left centered, or right. Use the constants defined
 *     in <a href="java.awt.Label">java.awt.Label</a>.
 * <DT>textValue
 * <DD>Initial string value displayed in the associated TextField
 *     (not including path).
 * <DT>textCols
 * <DD>Number of columns the text field occupies.
 * <DT>buttonLabel
 * <DD>Label to use for the button.
 * <DT>fileDialogTitle
 * <DD>Title for the file dialog box.
 * </DL>
 *
 * @see		FileBrowserPanel
 * @see		FileBrowserEvent
 * @see		FileBrowserListener
 * @see		FileBrowserLayout
 */

public class FileBrowserPanel extends Panel
			   implements Serializable, ActionListener {
    private TextField tf;
    private Label label;
    private Button btn;
    private String labelString;
    private int labelAlignment;
    private String textValue;
    private String buttonLabel;
    private int textCols;
    private String fileDialogTitle;

    /**
     * Created on the first button press and reused afterwards.
     */
    private FileDialog fc;
    private String file;
    /**
     * When set from the text field, dir keeps its trailing separator, so dir+file joins into a
     * path without adding one.
     */
    private String dir;

    /**
     * A Vector to hold listeners. <p>
     */
    private Vector listeners = new Vector();

    private FilenameFilter filter;

    public FileBrowserPanel(String labelString, int labelAlignment,
			 String textValue, int textCols,
			 String buttonLabel, String fileDialogTitle, 
			 FilenameFilter filter) {
	// Starts in the working directory; file stays null until the user picks or types one.
	dir = System.getProperty("user.dir");
	this.fileDialogTitle = fileDialogTitle;

	// The layout must be set before add(), since the names passed to add() are the keys
	// FileBrowserLayout stores components under.
	setLayout(new FileBrowserLayout());
	label = new Label(labelString, labelAlignment);
	add("Label", label);

	tf = new TextField(textCols);
	add("Text", tf);
	tf.addActionListener(this);

	btn = new Button(buttonLabel);
	add("Button", btn);
	btn.addActionListener(this);

	// Applied through the setters so the cached fields match the widgets.
	setLabel(labelString);
	setTextValue(textValue);
	setButtonLabel(buttonLabel);
	this.filter = filter;
    }

    public FileBrowserPanel(String labelString, int labelAlignment,
			    String textValue, int textCols, 
			    String buttonLabel, String fileDialogTitle) {
	this(labelString, labelAlignment, textValue, textCols,
	      buttonLabel, fileDialogTitle, null);
    }

    public FileBrowserPanel(String labelString, int labelAlignment,
			    String textValue, int textCols,
			    String buttonLabel, FilenameFilter filter) {
	this(labelString, labelAlignment, textValue, textCols, buttonLabel,
	    I18N.getMsg("sunw.kfc.beans.filebrowser.FileBrowserPanel.File__Chooser"), filter);
    }


    public FileBrowserPanel(String labelString, int labelAlignment,
			    String textValue, int textCols,
			    String buttonLabel) {
	this(labelString, labelAlignment, textValue, textCols, buttonLabel,
	    I18N.getMsg("sunw.kfc.beans.filebrowser.FileBrowserPanel.File__Chooser"), null);
    }

    public FileBrowserPanel(String labelString, int labelAlignment,
			    String textValue, String buttonLabel, 
			    FilenameFilter filter) {
	// 20 text columns by default.
	this(labelString, labelAlignment, textValue, 20, buttonLabel, filter);
    } 

    public FileBrowserPanel(String labelString, int labelAlignment,
			    String textValue, String buttonLabel) {
	this(labelString, labelAlignment, textValue, 20, buttonLabel);
    } 

    public FileBrowserPanel(String labelString, String textValue,
			    String buttonLabel) {
	this(labelString, Label.RIGHT, textValue, buttonLabel);
    }

    public FileBrowserPanel(String labelString, String buttonLabel) {
	this(labelString, "", buttonLabel);
    }
			    
    public FileBrowserPanel(String labelString) {
	this(labelString, "...");
    }

    public FileBrowserPanel() {
	this(I18N.getMsg("sunw.kfc.beans.filebrowser.FileBrowserPanel.Filename-co-__"));
    }

    public void setTextValue(String textValue) {
	this.textValue = textValue;
	tf.setText(textValue);
    }
    public String getTextValue() {
	textValue = tf.getText();
	return textValue;
    }

    public void setLabel(String labelString) {
	this.labelString = labelString;
	label.setText(labelString);
    }
    public String getLabel() {
	return labelString;
    }

    public void setButtonLabel(String buttonLabel) {
	this.buttonLabel = buttonLabel;
	btn.setLabel(buttonLabel);
    }
    public String getButtonLabel() {
	return buttonLabel;
    }

    public synchronized void addFileBrowserListener(FileBrowserListener bl) {
	listeners.addElement(bl);
    }

    public synchronized void removeFileBrowserListener(FileBrowserListener bl) {
	listeners.removeElement(bl);
    }

    /**
     * Every listener gets the same event object, which is null unless dir and file are both set.
     */
    private void notifyListenersAux() {
	FileBrowserEvent fbe = null;
	if (dir != null && file != null) {
	    fbe = new FileBrowserEvent(this, dir, file);
	}

	// Make a private copy of the list so that we don't grab
	// the lock again till we are all done.
	Vector l;
	synchronized(this) {
	    // Listeners may add or remove themselves inside trigger() without disturbing this loop.
	    l = (Vector)listeners.clone();
	}
	for (int i = 0; i < l.size(); i++) {
	    FileBrowserListener fbl = (FileBrowserListener)l.elementAt(i);
	    fbl.trigger(fbe);
	}
    }

    private void notifyListeners() {
	// Update the text value, too
	if (dir != null && file != null) {
	    // Shows the full chosen path in the text field before listeners run.
	    setTextValue(dir+file);
	}
	notifyListenersAux();
    }

    public void actionPerformed(ActionEvent e) {
	if (e.getSource() == btn) {
	    if (fc == null) {
		fc = new FileDialog(Util.findFrame(this),
				     fileDialogTitle, FileDialog.LOAD);
	    }
	    if (dir != null) {
		fc.setDirectory(dir);
		if (file != null) {
		    fc.setFile(file);
		}
	    }
	    // Reads the field into textValue; a non-empty field is cleared while the dialog is open.
	    getTextValue();
	    if (textValue != null && !textValue.equals("")) {
		setTextValue("");
	    }
	    // The file dialog is modal, so this blocks until it closes. On cancel getFile() returns
	    // null, so listeners get a null event and the field stays empty.
	    fc.setVisible(true);
	    dir = fc.getDirectory();
	    file = fc.getFile();
	    notifyListeners();
	} else if (e.getSource() == tf) {
	    // See if the user has typed in a new path or filename.
	    getTextValue();
	    // Both slash kinds become the platform separator. E.g. on Unix "a\b/c.txt" gives dir
	    // "a/b/" and file "c.txt".
	    String s = textValue.replace('/', File.separatorChar)
			.replace('\\', File.separatorChar);
	    int sep = s.lastIndexOf(File.separatorChar);
	    if (sep != -1) {
		dir = s.substring(0, sep+1).trim();
		file = s.substring(sep+1).trim();
	    } else {
		// Without a separator only the file changes; the previous dir is kept.
		file = s.trim();
	    }
	    // Since we don't directly call setTextValue(),
	    // we need call the private base listeners method.
	    notifyListenersAux();
	}
    }
}
