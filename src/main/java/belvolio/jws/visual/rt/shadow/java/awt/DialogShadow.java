package belvolio.jws.visual.rt.shadow.java.awt;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.event.WindowEvent;

import belvolio.jws.visual.rt.awt.GBLayout;
import belvolio.jws.visual.rt.base.Group;
import belvolio.jws.visual.rt.base.Root;

/**
 * Stands for a java.awt.Dialog, owned by the frame of its group (or of the group holding
 * that). The events of its components go to its group.
 */
public class DialogShadow extends WindowShadow {
    public DialogShadow() {
	attributes.add("modal", "java.lang.Boolean", Boolean.FALSE);
    }

    protected Component makeBody() {
	Group group = getGroup();
	Dialog d = new Dialog((group == null) ? null : group.getTopLevel()) {
	    public boolean handleEvent(Event evt) {
		return postToGroup(evt) || super.handleEvent(evt);
	    }

	    protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
		postClosing(this, e);
	    }

	    public void paint(Graphics g) {
		WindowShadow.paint(this, g);
		super.paint(g);
	    }
	};
	d.setLayout(new GBLayout());
	return d;
    }

    protected void setOnBody(String key, Object value) {
	if (key.equals("modal")) {
	    // modeless in the designer, whose windows take input beside the dialogs of its design
	    Root root = getRoot();
	    ((Dialog) body).setModal(((Boolean) value).booleanValue()
				     && (root == null || !root.isLoadedRoot()));
	} else {
	    super.setOnBody(key, value);
	}
    }
}
