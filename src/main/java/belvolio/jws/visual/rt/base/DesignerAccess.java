package belvolio.jws.visual.rt.base;

import java.util.Enumeration;
import java.util.Hashtable;

import belvolio.jws.visual.rt.shadow.java.awt.ComponentShadow;

/**
 * What the designer reaches of the runtime's insides: the shadow of each body, and the rules
 * for the names of shadows and groups.
 */
public class DesignerAccess {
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
}
