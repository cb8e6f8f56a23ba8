package belvolio.jws.visual.designer.dialog;

/**
 * Stand-in for the designer's dialog to choose the window type of a design window: an empty
 * dialog.
 */
public class ContainerDialog extends EmptyDialog {
    public ContainerDialog() {
	super(false);
    }
}
