package belvolio.jws.visual.designer.dialog;

/**
 * Stand-in for the designer's dialog to update the bean classes of a design: an empty dialog.
 */
public class UpdateComponentsDialog extends EmptyDialog {
    public UpdateComponentsDialog() {
	super(false);
    }
}
