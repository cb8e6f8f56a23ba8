/*
 * Places components in one left-to-right row at their preferred sizes, starting GAP inside the
 * left inset and centred vertically within the insets; the preferred size adds GAP before, between
 * and after them and GAP above and below.
 */
package sunw.kfc.beans.layouts;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lines the components up left to right at their preferred sizes, GAP
 * pixels apart and from the sides, each centred in the height of the row.
 */

public class RowLayout implements LayoutManager {
    private static final int GAP = 5;

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container target) {
	Insets insets = target.getInsets();
	Dimension dim = new Dimension(GAP, 0);
	int n = target.getComponentCount();
	for (int i = 0; i < n; i++) {
	    Dimension d = target.getComponent(i).getPreferredSize();
	    dim.width += d.width + GAP;
	    dim.height = Math.max(dim.height, d.height);
	}
	dim.width += insets.left + insets.right;
	// Example: preferred sizes 40x20 and 30x10 with zero insets give width 5 + 45 + 35 = 85 and
	// height 20 + 10 = 30.
	dim.height += insets.top + insets.bottom + 2 * GAP;
	return dim;
    }

    public Dimension minimumLayoutSize(Container target) {
	return preferredLayoutSize(target);
    }

    public void layoutContainer(Container target) {
	Insets insets = target.getInsets();
	int height = target.getSize().height - insets.top - insets.bottom;
	int x = insets.left + GAP;
	int n = target.getComponentCount();
	for (int i = 0; i < n; i++) {
	    Component c = target.getComponent(i);
	    Dimension d = c.getPreferredSize();
	    // Integer division rounds the centring down, e.g. free height 5 gives an offset of 2.
	    c.setBounds(x, insets.top + (height - d.height) / 2, d.width, d.height);
	    x += d.width + GAP;
	}
    }
}
