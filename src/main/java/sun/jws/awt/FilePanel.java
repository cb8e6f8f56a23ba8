package sun.jws.awt;

import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;

import sun.jpro.i18n.I18N;

/**
 * A UI Component which has a label, a
 * text box to type a file path, and a Browse button.
 *
 * Clicking the Browse button brings up a File Dialog box
 * to enable the user to choose a file, which will fill
 * in the text box in the main FilePanel widget.
 */
public class FilePanel extends Panel {
    Frame frame;
    UserTextButton chooserButton;
    UserTextField fileTextField;
    String labelProp;
    String defaultTextProp;
    String filterProp;
    String chooserTitleProp;

    /**
     * @param frame - the parent frame
     * @param labelProp - the property key used to get the localized label
     * @param defaultTextProp - the property key used to get the
     *				default text for the text field
     * @param filterProp - the property key to the string used as
     *		the default filter in the file dialog
     * @param chooserTitleProp - the property key for the chooser's title bar.
     */
    public FilePanel(Frame frame, String labelProp,
		     String defaultTextProp, String filterProp,
		     String chooserTitleProp) {
	this.frame = frame;
	this.labelProp = labelProp;
	this.defaultTextProp = defaultTextProp;
	this.filterProp = filterProp;
	this.chooserTitleProp = chooserTitleProp;

	// createGUI reads the property keys, so they must be assigned before it runs.
	createGUI();
    }

    public FilePanel(Frame frame, String labelProp,
		     String defaultTextProp, String filterProp) {
	this(frame, labelProp, defaultTextProp, filterProp, null);
    }

    public FilePanel(Frame frame, String labelProp, String defaultTextProp) {
	this(frame, labelProp, defaultTextProp, null, null);
    }

    public FilePanel(Frame frame, String labelProp) {
	this(frame, labelProp, null, null, null);
    }

    void createGUI() {
	setLayout(new FlowLayout(FlowLayout.LEFT));
	add(new UserLabel(labelProp));

	add(fileTextField = new UserTextField("jws.file.filetextfield"));
	// A null or empty key leaves the field blank instead of looking up a message.
	if (defaultTextProp != null && defaultTextProp.length() > 0)
 	    fileTextField.setText(I18N.getMessage(defaultTextProp));

	add(chooserButton = new UserTextButton("jws.browse"));
    }


    public String getText() {
	return fileTextField.getText();
    }


    public void setText(String text) {
	fileTextField.setText(text);
    }


    public UserTextField getUserTextField() {
	return fileTextField;
    }


    /**
     * Only Browse clicks are handled. Returning false for other targets, or when the dialog is
     * cancelled, leaves the event unhandled.
     */
    public boolean action(Event evt, Object arg) {
	if (evt.target == chooserButton) {
	    // Bring the File Dialog chooser
	    UserFileDialog fileDialog =
			new UserFileDialog(frame, chooserTitleProp);
	    if (filterProp != null && filterProp.length() > 0) {
		fileDialog.setFile(I18N.getNonLocalizedString(filterProp));
	    }
	    fileDialog.show();
	    // A null file name means the chooser was dismissed, and the text field keeps its old
	    // value.
	    String filename = fileDialog.getFile();
	    String directory = fileDialog.getDirectory();
	    fileDialog.dispose();
	    if (filename == null)
		return false;
	    // Directory and name are joined without adding a separator, so the directory string must
	    // already end with one.
	    filename = directory + filename;
	    fileTextField.setText(filename);
	    return true;
	}
	return false;
    }
}
