/*
 * Makes every component as wide and tall as the largest preferred width and height among them, and
 * places them in one row centred both ways; the preferred size follows the same rule, and add and
 * remove keep no state.
 */
package sunw.kfc.beans.layouts;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * A row of buttons, all as large as the largest one, GAP pixels apart and
 * centred in the container.
 */

public class ButtonLayout implements LayoutManager {
    private static final int GAP = 5;

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    private static Dimension buttonSize(Container target) {
	Dimension dim = new Dimension(0, 0);
	int n = target.getComponentCount();
	for (int i = 0; i < n; i++) {
	    Dimension d = target.getComponent(i).getPreferredSize();
	    dim.width = Math.max(dim.width, d.width);
	    dim.height = Math.max(dim.height, d.height);
	}
	return dim;
    }

    public Dimension preferredLayoutSize(Container target) {
	Insets insets = target.getInsets();
	Dimension b = buttonSize(target);
	int n = target.getComponentCount();
	// Example: three buttons with largest size 60x20 and zero insets give 5 + 3*65 = 200 by 5 + 20
	// + 5 = 30.
	return new Dimension(insets.left + GAP + n * (b.width + GAP) + insets.right,
			     insets.top + GAP + b.height + GAP + insets.bottom);
    }

    public Dimension minimumLayoutSize(Container target) {
	return preferredLayoutSize(target);
    }

    public void layoutContainer(Container target) {
	Dimension b = buttonSize(target);
	Dimension size = target.getSize();
	int n = target.getComponentCount();
	// The row is n*(w+GAP)-GAP wide; insets are not used here, so centring is over the whole
	// container.
	int x = (size.width - n * (b.width + GAP) + GAP) / 2;
	int y = (size.height - b.height) / 2;
	for (int i = 0; i < n; i++) {
	    target.getComponent(i).setBounds(x, y, b.width, b.height);
	    x += b.width + GAP;
	}
    }
}
