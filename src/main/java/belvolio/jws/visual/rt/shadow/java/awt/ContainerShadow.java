package belvolio.jws.visual.rt.shadow.java.awt;

import java.awt.Component;
import java.awt.Container;
import java.util.Enumeration;

import belvolio.jws.visual.rt.base.AttributeManager;

/**
 * Stands for an AWT container: create also makes the bodies of the children that have
 * none yet and adds them, each by its constraints; so calling it again after adding
 * children gives them bodies.
 */
public abstract class ContainerShadow extends ComponentShadow {
    public void create() {
	super.create();
	for (Enumeration e = getChildList(); e.hasMoreElements();) {
	    ComponentShadow child = (ComponentShadow) e.nextElement();
	    if (!child.isCreated()) {
		child.create();
		((Container) body).add((Component) child.getBody(), child.constraints());
	    }
	}
    }

    public void remove(AttributeManager child) {
	if (body != null && child.getBody() != null) {
	    ((Container) body).remove((Component) child.getBody());
	}
	super.remove(child);
    }
}
