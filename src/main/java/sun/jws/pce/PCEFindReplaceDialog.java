package sun.jws.pce;

import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;

import sun.jws.awt.HistoryTextField;
import sun.jws.awt.HistoryTextFieldListener;
import sun.jws.awt.UserCheckbox;
import sun.jws.awt.UserDialog;

/**
 * Base of the source editor's find and replace dialogs. The find and replace fields are static:
 * every dialog shows the same two fields, with the history they have gathered, and a new dialog
 * takes them over from the last one. The buttons are dispatched on the suffix of their names to
 * the *BtnPress methods, which subclasses override; Enter in the find field is Find Next and
 * Escape is Cancel.
 */
public class PCEFindReplaceDialog extends UserDialog implements HistoryTextFieldListener {
    static HistoryTextField findString, replaceString;

    UserCheckbox ignoreCaseBox, findBackwardBox;
    protected String domainName;

    /**
     * name is the dialog's key; domain prefixes the keys of its labels and buttons.
     */
    public PCEFindReplaceDialog(String name, String domain, Frame parent, boolean modal) {
	super(false, name, parent, modal);
	domainName = domain;
	if (findString == null) {
	    findString = new HistoryTextField();
	    replaceString = new HistoryTextField();
	}
	findString.addHistoryTextFieldListener(this);
	replaceString.addHistoryTextFieldListener(this);
	ignoreCaseBox = new UserCheckbox(domain + ".find.ignorecasebox");
	findBackwardBox = new UserCheckbox(domain + ".find.findbackwardbox");
    }

    /**
     * A disposed dialog no longer hears Enter and Escape in the shared fields.
     */
    public void dispose() {
	findString.removeHistoryTextFieldListener(this);
	replaceString.removeHistoryTextFieldListener(this);
	super.dispose();
    }

    public boolean action(Event evt, Object what) {
	if (evt.target instanceof Button && evt.arg instanceof String) {
	    String name = (String)evt.arg;

	    if (name.endsWith("findnext"))
		return findnextBtnPress(evt, what);
	    if (name.endsWith("replacerest"))
		return replacerestBtnPress(evt, what);
	    if (name.endsWith("replace"))
		return replaceBtnPress(evt, what);
	    if (name.endsWith("cancel"))
		return cancelBtnPress(evt, what);
	    if (name.endsWith("help"))
		return helpBtnPress(evt, what);
	}
	return super.action(evt, what);
    }

    public void textFieldEntered(Object target, String text) {
	if (target == findString)
	    findnextBtnPress(null, null);
    }

    public void textFieldCancelled(Object target) {
	cancelBtnPress(null, null);
    }

    public boolean findnextBtnPress(Event evt, Object what) { return true; }
    public boolean replaceBtnPress(Event evt, Object what) { return true; }
    public boolean replacerestBtnPress(Event evt, Object what) { return true; }
    public boolean cancelBtnPress(Event evt, Object what) { return true; }
    public boolean helpBtnPress(Event evt, Object what) { return true; }

    public String getFindString() { return findString.getText(); }
    public String getReplaceString() { return replaceString.getText(); }
    public boolean getIgnoreCase() { return ignoreCaseBox.getState(); }
    public boolean getFindBackward() { return findBackwardBox.getState(); }
    public void setFindString(String s) { findString.setText(s); }

    public void selectText() {
	findString.selectAll();
    }
}
