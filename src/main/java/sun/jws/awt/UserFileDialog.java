package sun.jws.awt;

import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Frame;

import sun.jpro.i18n.I18N;
import sun.jws.base.Globals;

/**
 * FileDialog whose title comes from i18n properties.
 */
public class UserFileDialog extends FileDialog {
    /**
     * @param parent parent of this FileDialog.
     * @param name i18n name used for the title.
     * @param mode load or save mode.
     */
    public UserFileDialog(Frame parent, String name, int mode) {
	// The title follows the same rule as UserDialog: an optional product prefix plus the localized
	// title, which may be empty. The mode selects load or save.
	super(parent, (I18N.getBoolean("jws.showproductnameindialogtitles",
				       false)
		       ? I18N.fmtMsg("sun.jws.awt.UserFileDialog.FMT.1",
				     Globals.getProductName(),
				     I18N.getMsg("sun.jws.awt.UserFileDialog.-co-__"))
		       : "") + (I18N.getMessage(name + ".title") != null
			   ? I18N.getMessage(name + ".title")
			   : ""), mode);
    }

    public UserFileDialog(Frame parent, String name) {
	super(parent, (I18N.getBoolean("jws.showproductnameindialogtitles",
				       false)
		       ? I18N.fmtMsg("sun.jws.awt.UserFileDialog.FMT.2",
				     Globals.getProductName(),
				     I18N.getMsg("sun.jws.awt.UserFileDialog.-co-__"))
		       : "") + (I18N.getMessage(name + ".title") != null
			   ? I18N.getMessage(name + ".title")
			   : ""));
    }

    public String getFile() {
        String ufile = super.getFile();
        // Some FileDialogs append ".*.*" to the end of the
        // name when doing Save. Remove it.
        if (ufile != null && ufile.length() > 4
				&& ".*.*".equals(ufile.substring(ufile.length()-4))) {
	    ufile = ufile.substring(0, ufile.length()-4);
        }
        return ufile;
    }
    /**
     * Handle a user event.
     *
     * @param evt the user event.
     */
    public boolean handleEvent(Event evt) {
	// The close box hides the dialog and consumes the event, so it is not handed to FileDialog.
	if (evt.id == Event.WINDOW_DESTROY) {
	    hide();
	    return true;
	}
	return super.handleEvent(evt);
    }
} // UserFileDialog
