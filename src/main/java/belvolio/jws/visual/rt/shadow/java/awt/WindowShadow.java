package belvolio.jws.visual.rt.shadow.java.awt;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowEvent;

import belvolio.jws.visual.rt.awt.RWHelper;
import belvolio.jws.visual.rt.base.Group;
import belvolio.jws.visual.rt.base.Root;

/**
 * Stands for a top-level window of a group. Its body is shown while its group is shown and
 * its "visible" attribute is true; it takes the "size" attribute, or packs itself when
 * that is unset. The layout attributes keep the place it has in the designer, where the body
 * of a window of the design that the designer edits gets a helper, which paints its border.
 */
public abstract class WindowShadow extends ContainerShadow {
    /** The class of the designer's helpers (an RWHelper), or null outside the designer. */
    private static Class helperClass;

    private RWHelper helper;

    protected WindowShadow() {
	attributes.add("title", "java.lang.String", null);
	attributes.add("location", "java.awt.Point", null);
	attributes.add("size", "java.awt.Dimension", null);
	attributes.add("layoutLocation", "java.awt.Point", null);
	attributes.add("layoutSize", "java.awt.Dimension", null);
    }

    public static void setHelperClass(Class c) {
	helperClass = c;
    }

    /** The helper of the body, or null. */
    public RWHelper getHelper() {
	return helper;
    }

    public void create() {
	boolean made = body == null;
	super.create();
	Root root = getRoot();
	if (made && helperClass != null && root != null && root.isLoadedRoot()) {
	    try {
		helper = (RWHelper) helperClass.newInstance();
	    } catch (Exception ex) {
		throw new Error(ex.toString());
	    }
	    helper.setWindow((Window) body);
	}
    }

    /**
     * Shows or hides the body as the group and the "visible" attribute say.
     */
    public void showWindow() {
	if (body == null) {
	    return;
	}
	Group group = getGroup();
	boolean show = group != null && group.isShowing()
	    && ((Boolean) get("visible")).booleanValue();
	if (show && !body.isVisible() && get("size") == null) {
	    pack();
	}
	body.setVisible(show);
    }

    protected void setOnBody(String key, Object value) {
	if (key.equals("visible")) {
	    showWindow();
	} else if (key.equals("title")) {
	    if (body instanceof Frame) {
		((Frame) body).setTitle((String) value);
	    } else {
		((Dialog) body).setTitle((String) value);
	    }
	} else if (key.equals("location")) {
	    body.setLocation((Point) value);
	} else if (key.equals("size")) {
	    body.setSize((Dimension) value);
	} else {
	    super.setOnBody(key, value);
	}
    }

    public void destroy() {
	if (body != null) {
	    ((Window) body).dispose();
	}
	if (helper != null) {
	    helper.removeNotify();
	    helper = null;
	}
	super.destroy();
    }

    /**
     * Shows the body on its own, made first if need be, as the designer shows a window of
     * the design.
     */
    public void showComponent() {
	create();
	if (!body.isVisible() && get("size") == null) {
	    pack();
	}
	body.setVisible(true);
    }

    public void show() {
	set("visible", Boolean.TRUE);
    }

    /**
     * Puts the body where the designer lays the window out: at its layout location and
     * size, where they are set, and its helper in layout mode.
     */
    public void layoutMode() {
	if (helper != null) {
	    helper.layoutMode();
	}
	Point p = (Point) get("layoutLocation");
	Dimension d = (Dimension) get("layoutSize");
	if (body != null && p != null) {
	    body.setLocation(p);
	}
	if (body != null && d != null) {
	    body.setSize(d);
	}
    }

    public void pack() {
	((Window) body).pack();
    }

    public void invalidate() {
	body.invalidate();
    }

    public void validate() {
	body.validate();
    }

    /** Paints the helper's part of the body. */
    static void paint(Window body, Graphics g) {
	WindowShadow s = (WindowShadow) getShadowTable().get(body);
	if (s != null && s.helper != null) {
	    s.helper.paint(g);
	}
    }

    /**
     * Window events come to a body's processWindowEvent only once a window listener is added
     * (an input method adds one when a text field is used), and AWT then no longer posts
     * WINDOW_DESTROY for the close box: it is posted here.
     */
    static void postClosing(Window body, WindowEvent e) {
	if (e.getID() == WindowEvent.WINDOW_CLOSING) {
	    body.postEvent(new Event(body, Event.WINDOW_DESTROY, null));
	}
    }
}
