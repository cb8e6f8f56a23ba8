package belvolio.jws.visual.rt.shadow.java.awt;

import java.awt.Component;
import java.awt.FileDialog;

import belvolio.jws.visual.rt.base.Group;

/**
 * Stands for a java.awt.FileDialog, owned by the frame of its group.
 */
public class FileDialogShadow extends DialogShadow {
    protected Component makeBody() {
	Group group = getGroup();
	return new FileDialog((group == null) ? null : group.getTopLevel());
    }
}
