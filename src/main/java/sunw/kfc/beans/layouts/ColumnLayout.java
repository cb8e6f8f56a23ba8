package sunw.kfc.beans.layouts;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the components top to bottom at their preferred heights, GAP pixels
 * apart. Without an alignment each component is as wide as the container;
 * LEFT keeps each at its preferred width against the left side.
 */

public class ColumnLayout implements LayoutManager {
    private static final int GAP = 5;
    private LAYOUT_ALIGNMENT align;

    public ColumnLayout() {
	this(null);
    }

    public ColumnLayout(LAYOUT_ALIGNMENT align) {
	this.align = align;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container target) {
	Insets insets = target.getInsets();
	Dimension dim = new Dimension(0, 0);
	int n = target.getComponentCount();
	for (int i = 0; i < n; i++) {
	    Dimension d = target.getComponent(i).getPreferredSize();
	    dim.width = Math.max(dim.width, d.width);
	    dim.height += d.height + (i > 0 ? GAP : 0);
	}
	dim.width += insets.left + insets.right;
	dim.height += insets.top + insets.bottom;
	return dim;
    }

    public Dimension minimumLayoutSize(Container target) {
	return preferredLayoutSize(target);
    }

    public void layoutContainer(Container target) {
	Insets insets = target.getInsets();
	int width = target.getSize().width - insets.left - insets.right;
	int y = insets.top;
	int n = target.getComponentCount();
	for (int i = 0; i < n; i++) {
	    Component c = target.getComponent(i);
	    Dimension d = c.getPreferredSize();
	    int w = (align == LAYOUT_ALIGNMENT.LEFT) ? Math.min(d.width, width) : width;
	    c.setBounds(insets.left, y, w, d.height);
	    y += d.height + GAP;
	}
    }
}
