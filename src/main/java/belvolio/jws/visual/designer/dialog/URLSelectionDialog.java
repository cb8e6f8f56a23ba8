package belvolio.jws.visual.designer.dialog;

/**
 * Stand-in for the designer's dialog to open a design from a URL: an empty dialog.
 */
public class URLSelectionDialog extends EmptyDialog {
    public URLSelectionDialog() {
	super(false);
    }
}
