package belvolio.jws.visual.rt.shadow.java.awt;

import java.awt.Component;
import java.awt.FileDialog;

import belvolio.jws.visual.rt.base.Group;

/**
 * Stands for a java.awt.FileDialog, owned by the frame of its group. A file dialog is shown
 * when it is asked for, so it starts hidden, and it is modal, as a FileDialog is: its caller
 * reads the file once the user has answered.
 */
public class FileDialogShadow extends DialogShadow {
    public FileDialogShadow() {
	attributes.add("visible", "java.lang.Boolean", Boolean.FALSE);
	attributes.add("modal", "java.lang.Boolean", Boolean.TRUE);
    }

    protected Component makeBody() {
	Group group = getGroup();
	return new FileDialog((group == null) ? null : group.getTopLevel());
    }
}
