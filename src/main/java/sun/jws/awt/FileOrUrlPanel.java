/*
 * A row that lets the user type a location or pick a local file, made of a label, a text field, a
 * URL/File choice and a Browse button. The strings passed in are property keys, handed to the User
 * components or looked up through I18N. File starts selected, and Browse is enabled only while
 * File is chosen. A picked file writes its full path into the text field.
 */
package sun.jws.awt;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

import sun.jpro.i18n.I18N;

public class FileOrUrlPanel extends Panel {

        UserLabel labelText;
	UserTextButton chooserButton;

        CheckboxGroup group;
        Checkbox urlCheckbox, fileCheckbox;

        UserTextField genericTextField;

        /**
         * labelProp names the label, defaultTextProp is looked up for the initial text, and
         * chooserTitleProp titles the file dialog.
         */
        String labelProp;

        String defaultTextProp;

        String filterProp;

        String chooserTitleProp;

        Frame frame;

        public FileOrUrlPanel(Frame frame,
                          String labelProp,
                          String defaultTextProp,
                          String filterProp,
			  String chooserTitleProp) {
                this.frame = frame;
                this.labelProp = labelProp;
                this.defaultTextProp = defaultTextProp;
                this.filterProp = filterProp;
                this.chooserTitleProp = chooserTitleProp;

                createGUI();
        }

        public FileOrUrlPanel(Frame frame,
                          String labelProp,
                          String defaultTextProp,
                          String filterProp) {
		// The shorter constructors pass null for the keys they omit.
		this (frame, labelProp, defaultTextProp, filterProp, null);
	}

        public FileOrUrlPanel(Frame frame,
                          String labelProp,
                          String defaultTextProp) {

		this (frame, labelProp, defaultTextProp, null, null);
	}

	public FileOrUrlPanel(Frame frame, String labelProp) {
		this(frame, labelProp, null, null, null);
	}

        void createGUI() {
                setLayout(new FlowLayout(FlowLayout.LEFT));

		add(labelText = new UserLabel(labelProp));

                add(genericTextField = new UserTextField("jws.fileorurl.generictextfield"));
                // A null or empty default text key leaves the field empty.
                if (defaultTextProp != null &&
                    defaultTextProp.length() > 0) {
                    String defaultText = I18N.getMessage(defaultTextProp);
                    genericTextField.setText(defaultText);
                }

		Panel panel = new Panel();
		// Both checkboxes share one group, so selecting one clears the other, and they stack in a
		// single column.
		panel.setLayout(new ColumnLayout(0, 0, 0));

                group = new CheckboxGroup();
                urlCheckbox = new UserCheckbox("jws.fileorurl.url", group);
		panel.add(urlCheckbox);
		fileCheckbox = new UserCheckbox("jws.fileorurl.file", group);
		panel.add(fileCheckbox);
                
                group.setCurrent(fileCheckbox);
		add(panel);

		panel = new Panel();
		panel.setLayout(new ColumnLayout(0, 0, 0));
		// The blank label fills the first row of this column, so the button sits below it.
		panel.add(new Label(" "));

		panel.add(chooserButton = new UserTextButton("jws.browse"));

		add(panel);
        }

        public String getText() {
                return genericTextField.getText();
        }

        public void setText(String text) {
                genericTextField.setText(text);
        }

        public boolean isFile() {
                return fileCheckbox.getState();
        }

        public boolean isURL() {
                return urlCheckbox.getState();
        }

	public UserTextField getUserTextField() {
		return genericTextField;
	}

        /**
         * false locks the field, both checkboxes and the button; true unlocks all of them,
         * including the button, whichever box is chosen.
         */
        public void setEditable(boolean edit) {
                genericTextField.setEditable(edit);

                if (edit) {
			urlCheckbox.enable();
			fileCheckbox.enable();
	                chooserButton.enable();
		}   
                else {
			urlCheckbox.disable();
			fileCheckbox.disable();
	                chooserButton.disable();
		}
        }

	public void enableLabel() {
		labelText.enable();
	}

	public void disableLabel() {
		labelText.disable();
	}

	/**
	 * enable and disable cover the same controls but not the label, which has its own methods.
	 */
	public void enable() {
		genericTextField.enable();
		urlCheckbox.enable();
		fileCheckbox.enable();
		chooserButton.enable();
	}

	public void disable() {
		genericTextField.disable();
                urlCheckbox.disable();
                fileCheckbox.disable();
		chooserButton.disable();
	}

        /**
         * Checkbox events only switch the button on or off and return false, so they keep
         * propagating.
         */
        public boolean action(Event evt, Object arg) {
                if (evt.target == urlCheckbox) {
                        chooserButton.disable();
                }
                if (evt.target == fileCheckbox) {
                        chooserButton.enable();
                }
                if (evt.target == chooserButton) {
                        // chooserTitleProp is passed as given and is null when the shorter
                        // constructors were used.
                        UserFileDialog fd = new UserFileDialog(frame, chooserTitleProp);
                        fd.show();
                        String filename = fd.getFile();
                        fd.dispose();
                        // If the dialog closes without a file, the text stays unchanged and the
                        // method returns false.
                        if (filename == null) {
                                return false;
			}
                        // The directory string and the file name are joined as returned, so
                        // "/tmp/" and "a.txt" give "/tmp/a.txt".
                        filename = fd.getDirectory() + filename;
                        genericTextField.setText(filename);
                        return true;
                }
                return false;
        }

}
