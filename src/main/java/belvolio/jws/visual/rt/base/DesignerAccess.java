package belvolio.jws.visual.rt.base;

import java.util.Enumeration;
import java.util.Hashtable;

import belvolio.jws.visual.rt.shadow.java.awt.ComponentShadow;
import belvolio.jws.visual.rt.shadow.java.awt.ContainerShadow;
import belvolio.jws.visual.rt.shadow.java.awt.WindowShadow;

/**
 * What the designer reaches of the runtime's insides: the shadow of each body, the rules
 * for the names of shadows and groups, the panel of a group, and whether the design that the
 * designer edits has changed since it was last saved.
 */
public class DesignerAccess {
    private static boolean changesMade;

    public static boolean getChangesMade() {
	return changesMade;
    }

    public static void setChangesMade(boolean changed) {
	changesMade = changed;
    }

    /**
     * The panel that the group shows in, when the main child of its root is a panel rather
     * than a window; else null.
     */
    public static ContainerShadow getPanel(Group group) {
	Root root = group.getRoot();
	AttributeManager main = (root == null) ? null : root.getMainChild();
	if (main instanceof ContainerShadow && !(main instanceof WindowShadow)) {
	    return (ContainerShadow) main;
	}
	return null;
    }

    public static void internalShowGroup(Group group) {
	group.show();
    }

    public static Hashtable getShadowTable() {
	return ComponentShadow.getShadowTable();
    }

    /**
     * A name becomes a field of the generated root, so it must be a Java identifier.
     */
    public static boolean isValidName(String name) {
	if (name == null || name.length() == 0
	    || !Character.isJavaIdentifierStart(name.charAt(0))) {
	    return false;
	}
	for (int i = 1; i < name.length(); i++) {
	    if (!Character.isJavaIdentifierPart(name.charAt(i))) {
		return false;
	    }
	}
	return true;
    }

    /**
     * Whether no attribute manager in the tree of root (root included) has the name.
     */
    public static boolean isUniqueName(AttributeManager root, String name) {
	if (root == null) {
	    return true;
	}
	if (name.equals(root.getName())) {
	    return false;
	}
	for (Enumeration e = root.getChildList(); e.hasMoreElements();) {
	    if (!isUniqueName((AttributeManager) e.nextElement(), name)) {
		return false;
	    }
	}
	return true;
    }
    /** The attributes of mgr, by name. */
    public static Hashtable getAttributes(AttributeManager mgr) {
	return mgr.attributes;
    }

    public static Enumeration getChildList(AttributeManager mgr) {
	return mgr.getChildList();
    }

    /**
     * Gives mgr and the objects under it that have no name one that is unique in root: the
     * class name without "Shadow", in lower case, and a number ("frame1").
     */
    static void giveNames(Root root, AttributeManager mgr) {
	if (mgr.getName() == null) {
	    String base = mgr.getClass().getName();
	    base = base.substring(base.lastIndexOf('.') + 1);
	    if (base.endsWith("Shadow")) {
		base = base.substring(0, base.length() - 6);
	    }
	    base = base.toLowerCase();
	    int i = 1;
	    while (!isUniqueName(root, base + i)) {
		i++;
	    }
	    mgr.set("name", base + i);
	}
	for (Enumeration e = mgr.getChildList(); e.hasMoreElements();) {
	    giveNames(root, (AttributeManager) e.nextElement());
	}
    }
}
