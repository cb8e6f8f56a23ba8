package sun.jws.awt;

import java.awt.Component;

/**
 * An ErrorDialog with the warning title.
 */
public class WarningDialog extends ErrorDialog {

    /**
     * Shows a modal warning; frame must be a Frame, and is shown first if it is hidden.
     */
    public static void show(Component frame, String message) {
	if (!frame.isVisible())
	    frame.show();
	new WarningDialog(frame, message, true).show();
    }

    protected WarningDialog(Component frame, String message, boolean modal) {
	super(frame, message, WARNING_LEVEL, modal);
    }
}
