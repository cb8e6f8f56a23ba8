/*
 * Shows a dialog listing files with unsaved edits, with optional save and don't-save buttons plus
 * a cancel button, and records which one was pressed. Each constructor builds the text panel, then
 * createButtons adds the buttons, packs and shows the dialog; action stores the pressed button's
 * action string in status and hides the dialog, and status stays jws.cancel until then.
 */
package sun.jws.source;

import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.util.Vector;

import sun.jws.awt.UserDialog;
import sun.jws.awt.UserLabel;
import sun.jws.awt.UserTextButton;

public class UnsavedFileDialog extends UserDialog {

        /**
         * Read by callers once the constructor returns; SourceText.launch compares it with the
         * button keys it passed in.
         */
        public String status = "jws.cancel";

        void createOneFileText(String filename) {
                Panel txt = new Panel();
                txt.setLayout(new GridLayout(3, 1));
                txt.add(new UserLabel("jws.pce.unsavededits1", Label.CENTER));
                txt.add(new Label(filename, Label.CENTER));
                txt.add(new UserLabel("jws.pce.unsavededits2", Label.CENTER));
                add("North", txt);
        }

    void createManyFileText(Vector filenames) {
        int n = filenames.size();
        Panel txt = new Panel();
        // The grid has n+2 rows: a header, one label per file, and a footer.
        txt.setLayout(new GridLayout(n+2,1));
        txt.add(new UserLabel("jws.pce.unsavededits11", Label.CENTER));
        for (int i=0; i<n; i++) {
            txt.add(new Label((String)filenames.elementAt(i), Label.CENTER));
        }
        txt.add(new UserLabel("jws.pce.unsavededits22", Label.CENTER));
        add("North", txt);
    }

        /**
         * Must run last, since it packs and shows the dialog once the text panel is in place; a
         * null key leaves its button out, and cancel is always added.
         */
        void createButtons(String saveButton, String nosaveButton) {
                Panel buttons = new Panel();
                buttons.setLayout(new FlowLayout());
                if (saveButton != null) {
                buttons.add(new UserTextButton(saveButton));
                }
                if (nosaveButton != null) {
                buttons.add(new UserTextButton(nosaveButton));
                }
                buttons.add(new UserTextButton("jws.cancel"));
                add("South", buttons);
                pack();
                resize(preferredSize());
                show();
        }

        public UnsavedFileDialog(Frame parent, String filename, String saveButton, String nosaveButton) {
                super(false, "jws.pce.unsavededits", parent, true);
                createOneFileText(filename);
                createButtons(saveButton, nosaveButton);
        }

        public UnsavedFileDialog(Frame parent, Vector filenames, String saveButton, String nosaveButton) {
                super(false, "jws.pce.unsavededits", parent, true);
        // An empty list shows ??? in the one-file layout, and a single name uses that layout too
        // rather than the list.
        if (filenames.size() == 0) {
            createOneFileText("???");
        } else if (filenames.size() == 1) {
            createOneFileText((String)filenames.elementAt(0));
        } else {
            createManyFileText(filenames);
        }
                createButtons(saveButton, nosaveButton);
        }

        public boolean action(Event evt, Object action) {
                if (action instanceof String) {
                        // Any string action counts: status takes a copy of it and the dialog
                        // hides.
                        status = new String((String)action);
                        hide();
                        return true;
                }
                return false;
        }
}
