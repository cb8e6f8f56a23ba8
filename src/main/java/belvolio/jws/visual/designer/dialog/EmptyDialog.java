package belvolio.jws.visual.designer.dialog;

import belvolio.jws.visual.rt.base.Group;
import belvolio.jws.visual.rt.base.Root;
import belvolio.jws.visual.rt.shadow.java.awt.DialogShadow;
import belvolio.jws.visual.rt.shadow.java.awt.FrameShadow;
import belvolio.jws.visual.rt.shadow.java.awt.WindowShadow;

/**
 * The base of the stand-ins for the designer windows (container, URL, update and class
 * usage dialogs), and of the attribute editor: an empty
 * dialog or frame that takes the window attributes the designer's root gives it.
 */
public class EmptyDialog extends Group {
    private boolean frame;

    protected EmptyDialog(boolean frame) {
	this.frame = frame;
	if (frame) {
	    addFrameAttributes();
	} else {
	    addDialogAttributes();
	}
    }

    protected Root initRoot() {
	Root root = new Root();
	root.setGroup(this);
	WindowShadow window = frame ? (WindowShadow) new FrameShadow() : new DialogShadow();
	root.add(window);
	addAttributeForward(window);
	return root;
    }
}
