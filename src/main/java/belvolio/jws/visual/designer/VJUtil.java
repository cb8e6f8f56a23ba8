package belvolio.jws.visual.designer;

import java.awt.Window;

import belvolio.jws.visual.designer.base.Designer;
import belvolio.jws.visual.rt.base.AttributeManager;
import belvolio.jws.visual.rt.base.DesignerAccess;
import belvolio.jws.visual.rt.base.Group;
import belvolio.jws.visual.rt.shadow.java.awt.ComponentShadow;
import belvolio.jws.visual.rt.shadow.java.awt.WindowShadow;

/**
 * Helpers of the designer: the designer that a dialog or shadow belongs to, the grid of a new
 * window, and what a palette entry makes.
 */
public class VJUtil {
    /** The rows and columns of the grid that a new frame or dialog starts with. */
    public static int initialRows = 3;
    public static int initialColumns = 3;

    /**
     * The designer whose tree holds mgr: the first Designer among the groups above it, else
     * the running designer.
     */
    public static Designer getDesigner(AttributeManager mgr) {
	Group g = (mgr instanceof Group) ? (Group) mgr
	    : (mgr.getRoot() == null) ? null : mgr.getRoot().getGroup();
	for (; g != null; g = g.getParentGroup()) {
	    if (g instanceof Designer) {
		return (Designer) g;
	    }
	}
	return Designer.getDesigner();
    }

    /**
     * The designer of the design window win: that of its shadow.
     */
    public static Designer getDesigner(Window win) {
	AttributeManager mgr = (AttributeManager) DesignerAccess.getShadowTable().get(win);
	return (mgr == null) ? Designer.getDesigner() : getDesigner(mgr);
    }

    /**
     * Whether the shadow class makes a component that is placed in a window, rather than an
     * invisible bean or a window.
     */
    public static boolean isComponentShadow(Class c) {
	return ComponentShadow.class.isAssignableFrom(c)
	    && !WindowShadow.class.isAssignableFrom(c);
    }
}
