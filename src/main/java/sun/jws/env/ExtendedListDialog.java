/*
 * Modal dialog for picking a character encoding from a list read from the encodinglist message.
 * show seeds the current encoding and selects it; OK stores the selected entry, Cancel clears it,
 * Reset reselects the seeded one, and getEncoding returns the outcome afterwards.
 */
package sun.jws.env;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;
import java.awt.List;
import java.awt.Panel;

import sun.jpro.i18n.I18N;
import sun.jws.awt.UserDialog;
import sun.jws.awt.UserList;
import sun.jws.awt.UserTextButton;
import sun.jws.util.FastVector;

class ExtendedListDialog extends UserDialog {
    static final String propName = "extencodinglistdialog";

    private Button okButton;
    private Button resetButton;
    private Button cancelButton;
    private List displayList;
    /**
     * Encoding names parallel to displayList rows: row i shows the label for encoding i.
     */
    private FastVector encodingList;
    private String currentEncoding;

    public ExtendedListDialog(BasicFrame parent) {
	super(false, propName, parent, true);
	setLayout(new BorderLayout());

	encodingList = new FastVector();
	displayList = new UserList(6, false);
	
	// entries are "codeset.<encoding>" property names, each ended by '|'
	String extended_list = I18N.getMessage("encodinglist");

	// For a value "codeset.A|codeset.B|" this yields encodings A and B, labelled by the messages
	// codeset.A and codeset.B; text after the last bar is ignored, and the prefix is removed by
	// its length alone.
	while (true) {
	    int barIndex = extended_list.indexOf("|");
	    if (barIndex < 0) {
		break;
	    } else {
		String codesetprop = extended_list.substring(0, barIndex);
		String encoding = codesetprop.substring("codeset.".length());
		displayList.add(I18N.getMessage(codesetprop));
		encodingList.addElement(encoding);
		String remainder = extended_list.substring(barIndex + 1);
		extended_list = remainder;
	    }
	}
	
	add(displayList, "North");

	Panel buttons = new Panel();
	buttons.add(okButton = new UserTextButton("jws.ok"));
	buttons.add(resetButton = new UserTextButton("jws.reset"));
	buttons.add(cancelButton = new UserTextButton("jws.cancel"));
	add(buttons, "South");

	setModal(true);
    }

    /**
     * Linear search; returns -1 when the encoding is null or not listed.
     */
    int getCurrentIndex() {
	int n = encodingList.size();
	
	for (int i = 0; i < n; i++) {
	    String encoding = (String)encodingList.elementAt(i);
	    if (encoding.equals(currentEncoding)) {
		return i;
	    }
	}

	return -1;
    }
    
    void reset() {
	int selection = getCurrentIndex();
	// An encoding that is not listed leaves the list's selection unchanged.
	if (selection >= 0) {
	    displayList.select(selection);
	    displayList.makeVisible(selection);
	}
    }

    /**
     * With no row selected the result is null, the same as after Cancel.
     */
    void apply() {
	int i = displayList.getSelectedIndex();
	if (i >= 0) {
	    currentEncoding = (String)encodingList.elementAt(i);
	} else { 
	    currentEncoding = null;
	}
    }

    protected void cancel() {
	currentEncoding = null;
	super.cancel();
    }

    public void show(String encoding) {
	currentEncoding = encoding;
	reset();
	// The dialog is modal, so this call blocks until the dialog is hidden, after which getEncoding
	// holds the result.
	super.show();
    }

    public boolean action(Event evt, Object obj) {
	if (evt.target instanceof Button) {
	    if (evt.target == okButton) {
		apply();
		hide();
	    } else if (evt.target == resetButton) {
		reset();
	    } else if (evt.target == cancelButton) {
		cancel();
	    }
	    // Every button event is consumed here, including one from a button other than these three.
	    return true;
	} else {
	    return super.action(evt, obj);
	}
    }

    public String getEncoding() {
	return currentEncoding;
    }

}
