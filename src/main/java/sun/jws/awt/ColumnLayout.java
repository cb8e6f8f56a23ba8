package sun.jws.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * A vertical FlowLayout: the visible components are stacked top to bottom at their preferred
 * sizes, each placed LEFT, CENTER or RIGHT across the column (the FlowLayout and Label values
 * 0, 1, 2). hgap is kept free at the left and right, vgap above, between and below the
 * components. A component wider than the column is narrowed to it.
 */
public class ColumnLayout implements LayoutManager {
    public static final int LEFT = 0;
    public static final int CENTER = 1;
    public static final int RIGHT = 2;

    int align;
    int hgap;
    int vgap;

    /**
     * LEFT aligned, gaps of 5.
     */
    public ColumnLayout() {
	this(LEFT, 5, 5);
    }

    public ColumnLayout(int align) {
	this(align, 5, 5);
    }

    public ColumnLayout(int align, int hgap, int vgap) {
	this.align = align;
	this.hgap = hgap;
	this.vgap = vgap;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container target) {
	return layoutSize(target, true);
    }

    public Dimension minimumLayoutSize(Container target) {
	return layoutSize(target, false);
    }

    private Dimension layoutSize(Container target, boolean preferred) {
	synchronized (target.getTreeLock()) {
	    Dimension dim = new Dimension(0, vgap);
	    int n = target.getComponentCount();
	    for (int i = 0; i < n; i++) {
		Component c = target.getComponent(i);
		if (!c.isVisible())
		    continue;
		Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
		dim.width = Math.max(dim.width, d.width);
		dim.height += d.height + vgap;
	    }
	    Insets insets = target.getInsets();
	    dim.width += insets.left + insets.right + 2 * hgap;
	    dim.height += insets.top + insets.bottom;
	    return dim;
	}
    }

    public void layoutContainer(Container target) {
	synchronized (target.getTreeLock()) {
	    Insets insets = target.getInsets();
	    int left = insets.left + hgap;
	    int width = target.getSize().width - left - insets.right - hgap;
	    int y = insets.top + vgap;
	    int n = target.getComponentCount();
	    for (int i = 0; i < n; i++) {
		Component c = target.getComponent(i);
		if (!c.isVisible())
		    continue;
		Dimension d = c.getPreferredSize();
		int w = Math.max(0, Math.min(d.width, width));
		int x = left;
		if (align == CENTER)
		    x += (width - w) / 2;
		else if (align == RIGHT)
		    x += width - w;
		c.setBounds(x, y, w, d.height);
		y += d.height + vgap;
	    }
	}
    }
}
