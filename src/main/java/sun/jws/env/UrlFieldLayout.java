package sun.jws.env;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Layout of the panel that holds the URL field: the field takes the whole width and its
 * preferred height, centred vertically.
 */
class UrlFieldLayout implements LayoutManager {

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
	return withInsets(parent, parent.countComponents() > 0 ? parent.getComponent(0).preferredSize() : null);
    }

    public Dimension minimumLayoutSize(Container parent) {
	return withInsets(parent, parent.countComponents() > 0 ? parent.getComponent(0).minimumSize() : null);
    }

    /** The size of the first component (none: 0 x 0) plus the parent's insets. */
    private static Dimension withInsets(Container parent, Dimension c) {
	Insets in = parent.insets();
	Dimension d = (c == null) ? new Dimension(0, 0) : new Dimension(c.width, c.height);
	d.width += in.left + in.right;
	d.height += in.top + in.bottom;
	return d;
    }

    public void layoutContainer(Container parent) {
	if (parent.countComponents() == 0)
	    return;
	Insets in = parent.insets();
	Dimension size = parent.size();
	Component c = parent.getComponent(0);
	int w = size.width - in.left - in.right;
	int avail = size.height - in.top - in.bottom;
	int h = c.preferredSize().height;
	if (h > avail)
	    h = avail;
	c.reshape(in.left, in.top + (avail - h) / 2, w, h);
    }
}
