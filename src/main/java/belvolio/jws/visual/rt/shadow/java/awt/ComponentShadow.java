package belvolio.jws.visual.rt.shadow.java.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.util.Enumeration;
import java.util.Hashtable;

import belvolio.jws.visual.rt.awt.GBConstraints;
import belvolio.jws.visual.rt.base.Attribute;
import belvolio.jws.visual.rt.base.AttributeManager;
import belvolio.jws.visual.rt.base.Group;
import belvolio.jws.visual.rt.base.Message;
import belvolio.jws.visual.rt.base.Root;
import belvolio.jws.visual.rt.type.AnchorEnum;

/**
 * Stands for an AWT component: create makes the component (the body) and gives it the
 * shadow's attributes; later sets go to the body too. The body sits in its parent's grid
 * bag by the GBConstraints attribute, with the anchor attribute, when set, as its anchor.
 */
public abstract class ComponentShadow extends AttributeManager {
    /** The shadow of each body. */
    private static Hashtable shadowTable = new Hashtable();

    protected Component body;

    protected ComponentShadow() {
	attributes.add("GBConstraints", "belvolio.jws.visual.rt.awt.GBConstraints",
		       new GBConstraints());
	attributes.add("anchor", "belvolio.jws.visual.rt.type.AnchorEnum", null);
	attributes.add("visible", "java.lang.Boolean", Boolean.TRUE);
	attributes.add("enabled", "java.lang.Boolean", Boolean.TRUE);
	attributes.add("background", "java.awt.Color", null);
	attributes.add("foreground", "java.awt.Color", null);
	attributes.add("font", "java.awt.Font", null);
    }

    /**
     * The table from each body to its shadow.
     */
    public static Hashtable getShadowTable() {
	return shadowTable;
    }

    protected abstract Component makeBody();

    public Object getBody() {
	return body;
    }

    public boolean isCreated() {
	return body != null;
    }

    public void create() {
	if (body == null) {
	    body = makeBody();
	    shadowTable.put(body, this);
	    for (Enumeration e = attributes.elements(); e.hasMoreElements();) {
		Attribute a = (Attribute) e.nextElement();
		if (a.getValue() != null) {
		    setOnBody(a.getName(), a.getValue());
		}
	    }
	}
    }

    public void destroy() {
	super.destroy();
	if (body != null) {
	    shadowTable.remove(body);
	    body = null;
	}
    }

    public Object get(String key) {
	return (body != null) ? getOnBody(key) : super.get(key);
    }

    public void set(String key, Object value) {
	super.set(key, value);
	if (body != null) {
	    setOnBody(key, value);
	}
    }

    /**
     * The value of an attribute while there is a body: the stored one, unless the body
     * holds it (as the text a user types).
     */
    protected Object getOnBody(String key) {
	return super.get(key);
    }

    protected void setOnBody(String key, Object value) {
	if (key.equals("visible")) {
	    body.setVisible(((Boolean) value).booleanValue());
	} else if (key.equals("enabled")) {
	    body.setEnabled(((Boolean) value).booleanValue());
	} else if (key.equals("background")) {
	    body.setBackground((Color) value);
	} else if (key.equals("foreground")) {
	    body.setForeground((Color) value);
	} else if (key.equals("font")) {
	    body.setFont((Font) value);
	} else if (key.equals("GBConstraints") || key.equals("anchor")) {
	    Container parent = body.getParent();
	    if (parent != null && parent.getLayout() instanceof GridBagLayout) {
		((GridBagLayout) parent.getLayout()).setConstraints(body, constraints());
		parent.invalidate();
	    }
	}
    }

    /**
     * The constraints the body is laid out with.
     */
    GBConstraints constraints() {
	GBConstraints c = (GBConstraints) ((GBConstraints) super.get("GBConstraints")).clone();
	AnchorEnum anchor = (AnchorEnum) super.get("anchor");
	if (anchor != null) {
	    c.anchor = anchor.intValue();
	}
	return c;
    }

    /**
     * The group of the root this shadow is in, or null.
     */
    protected Group getGroup() {
	Root root = getRoot();
	return (root == null) ? null : root.getGroup();
    }

    /**
     * Hands an AWT event to the group of the shadow whose body it happened at, as a message
     * from that shadow. Returns whether a group handled it.
     */
    static boolean postToGroup(Event evt) {
	ComponentShadow shadow = (ComponentShadow) shadowTable.get(evt.target);
	Group group = (shadow == null) ? null : shadow.getGroup();
	return group != null && group.postMessage(new Message(shadow, "AWT", evt));
    }
}
