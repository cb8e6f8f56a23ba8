package belvolio.jws.visual.designer.dialog;

/**
 * Stand-in for the designer's dialog to update the bean classes of a design, which the first
 * commit does not hold: an empty dialog.
 */
public class UpdateComponentsDialog extends EmptyDialog {
    public UpdateComponentsDialog() {
	super(false);
    }
}
