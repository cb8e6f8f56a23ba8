package belvolio.jws.visual.rt.base;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Something with named, typed attributes in a tree: a group, a root or a shadow. Each has a
 * "name"; set and get refuse names it does not hold.
 */
public abstract class AttributeManager {
    /** How editors treat an attribute: shown as usual, not shown, or shown without an editor. */
    public static final int DEFAULT = 0;
    public static final int HIDDEN = 1;
    public static final int NOEDITOR = 2;

    protected AttributeList attributes = new AttributeList();
    private AttributeManager parent;
    private Vector children = new Vector();

    /**
     * Besides its name, each holds the operations (the code run on its events) that the
     * designer keeps with it; generation turns them into the group's Operations class.
     */
    protected AttributeManager() {
	attributes.add("name", "java.lang.String", null);
	attributes.add("operations", "[Lbelvolio.jws.visual.rt.type.Op;", null);
    }

    public boolean hasAttribute(String key) {
	return attributes.containsKey(key);
    }

    public Object get(String key) {
	return attribute(key).getValue();
    }

    public void set(String key, Object value) {
	attribute(key).setValue(value);
	changed();
    }

    /**
     * Marks the design as changed when this is in the root that the designer edits.
     */
    private void changed() {
	for (AttributeManager m = this; m != null; m = m.parent) {
	    if (m instanceof Root && ((Root) m).isLoadedRoot()) {
		DesignerAccess.setChangesMade(true);
		return;
	    }
	}
    }

    private Attribute attribute(String key) {
	Attribute a = (Attribute) attributes.get(key);
	if (a == null) {
	    throw new IllegalArgumentException(Global.fmtMsg(
		"belvolio.jws.visual.rt.base.AttributeManager.FMT.noAttribute",
		getClass().getName(), key));
	}
	return a;
    }

    public String getName() {
	return (String) get("name");
    }

    public AttributeManager getParent() {
	return parent;
    }

    /**
     * What is added to the design that the designer edits gets a name if it has none.
     */
    public void add(AttributeManager child) {
	child.parent = this;
	children.addElement(child);
	changed();
	Root root = getRoot();
	if (root != null && root.isLoadedRoot()) {
	    DesignerAccess.giveNames(root, child);
	}
    }

    public void remove(AttributeManager child) {
	child.destroy();
	children.removeElement(child);
	child.parent = null;
	changed();
    }

    protected Enumeration getChildList() {
	return children.elements();
    }

    /**
     * The root this belongs to, or null when it is in none.
     */
    public Root getRoot() {
	AttributeManager m = this;
	while (m != null && !(m instanceof Root)) {
	    m = m.parent;
	}
	return (Root) m;
    }

    public void initialize() {
    }

    public void create() {
	for (Enumeration e = getChildList(); e.hasMoreElements();) {
	    ((AttributeManager) e.nextElement()).create();
	}
    }

    public void destroy() {
	for (Enumeration e = getChildList(); e.hasMoreElements();) {
	    ((AttributeManager) e.nextElement()).destroy();
	}
    }

    public boolean isCreated() {
	return false;
    }

    /**
     * The AWT object made by create, or null.
     */
    public Object getBody() {
	return null;
    }
}
