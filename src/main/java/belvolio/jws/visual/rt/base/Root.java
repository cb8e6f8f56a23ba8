package belvolio.jws.visual.rt.base;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The top of a group's shadow tree, as a class generated from a .gui file builds it: its
 * children are the group's windows (and nested groups). It also holds the settings with
 * which the design is generated.
 */
public class Root extends AttributeManager {
    private Group group;
    private boolean loadedRoot;
    private Vector observers = new Vector();

    public Root() {
	attributes.add("generateClass", "java.lang.String", null);
	attributes.add("generatePackage", "java.lang.String", null);
	attributes.add("generateDirectory", "java.lang.String", null);
	attributes.add("showGenerateConsole", "java.lang.Boolean", Boolean.FALSE);
	attributes.add("willGenerateGUI", "java.lang.Boolean", Boolean.TRUE);
	attributes.add("willGenerateMain", "java.lang.Boolean", Boolean.TRUE);
	attributes.add("willGenerateGroup", "java.lang.Boolean", Boolean.FALSE);
	attributes.add("willGenerateHTML", "java.lang.Boolean", Boolean.FALSE);
	attributes.add("suffixForGUIClass", "java.lang.String", "Root");
	attributes.add("suffixForOpsClass", "java.lang.String", "Ops");
	attributes.add("suffixForMainClass", "java.lang.String", "Main");
	attributes.add("suffixForGroupClass", "java.lang.String", "");
	attributes.add("groupType", "java.lang.String", null);
	attributes.add("appletSize", "java.awt.Dimension", null);
    }

    public void setGroup(Group group) {
	this.group = group;
    }

    public Group getGroup() {
	return group;
    }

    /**
     * Whether this is the design that the designer edits, rather than a root that runs.
     */
    public boolean isLoadedRoot() {
	return loadedRoot;
    }

    public void setLoadedRoot(boolean loaded) {
	loadedRoot = loaded;
    }

    /**
     * The observer is told of the children there are, then of each one added or removed.
     */
    public void addRootObserver(RootObserver observer) {
	observers.addElement(observer);
	for (Enumeration e = getChildList(); e.hasMoreElements();) {
	    observer.add((AttributeManager) e.nextElement());
	}
    }

    /**
     * The observer is told no more, and is cleared.
     */
    public void removeRootObserver(RootObserver observer) {
	observers.removeElement(observer);
	observer.clear();
    }

    public void add(AttributeManager child) {
	super.add(child);
	for (Enumeration e = observers.elements(); e.hasMoreElements();) {
	    ((RootObserver) e.nextElement()).add(child);
	}
    }

    public void remove(AttributeManager child) {
	super.remove(child);
	for (Enumeration e = observers.elements(); e.hasMoreElements();) {
	    ((RootObserver) e.nextElement()).remove(child);
	}
    }

    /**
     * The first child added: the group's main window.
     */
    public AttributeManager getMainChild() {
	Enumeration e = getChildList();
	return e.hasMoreElements() ? (AttributeManager) e.nextElement() : null;
    }
}
