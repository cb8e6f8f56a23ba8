package belvolio.jws.visual.designer.dialog;

/**
 * Stand-in for the designer's dialog to report the classes a design uses: an empty dialog.
 */
public class ClassUsageReportDialog extends EmptyDialog {
    public ClassUsageReportDialog() {
	super(false);
    }
}
