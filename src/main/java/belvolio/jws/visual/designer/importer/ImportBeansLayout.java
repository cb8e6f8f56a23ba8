/*
 * Lays out up to three parts that are registered by constraint name. The preferred and minimum
 * sizes add up the widths of the visible parts, plus four gaps and the insets, and take the
 * tallest part plus two gaps as the height. layoutContainer gives each side the full inner height
 * and gives the left side half the width left over after the middle part and the gaps. The middle
 * part keeps its preferred size and is centred vertically, and the right side runs to the right
 * edge.
 */
package belvolio.jws.visual.designer.importer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * The work area of the import dialog: the jar side ("Left") and the palette side ("Right")
 * share the width beside the add button ("Middle"), centred between them; each side fills
 * the height. A hidden part takes no room.
 */
public class ImportBeansLayout implements LayoutManager {
    private static final int GAP = 5;
    private Component left;
    private Component middle;
    private Component right;

    /**
     * Other names are ignored; a second part with the same name replaces the first.
     */
    public void addLayoutComponent(String name, Component comp) {
	if ("Left".equals(name)) {
	    left = comp;
	} else if ("Middle".equals(name)) {
	    middle = comp;
	} else if ("Right".equals(name)) {
	    right = comp;
	}
    }

    public void removeLayoutComponent(Component comp) {
	if (comp == left) left = null;
	if (comp == middle) middle = null;
	if (comp == right) right = null;
    }

    /**
     * A null or hidden part counts as 0x0, but the four gaps are always counted.
     */
    private static Dimension size(Component c, boolean preferred) {
	if (c == null || !c.isVisible()) {
	    return new Dimension(0, 0);
	}
	return preferred ? c.getPreferredSize() : c.getMinimumSize();
    }

    private Dimension layoutSize(Container parent, boolean preferred) {
	Dimension l = size(left, preferred);
	Dimension m = size(middle, preferred);
	Dimension r = size(right, preferred);
	Insets in = parent.getInsets();
	return new Dimension(l.width + m.width + r.width + 4 * GAP + in.left + in.right,
			     Math.max(l.height, Math.max(m.height, r.height)) + 2 * GAP
			     + in.top + in.bottom);
    }

    public Dimension preferredLayoutSize(Container parent) {
	return layoutSize(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent) {
	return layoutSize(parent, false);
    }

    public void layoutContainer(Container parent) {
	Insets in = parent.getInsets();
	Dimension d = parent.getSize();
	int h = d.height - in.top - in.bottom - 2 * GAP;
	Dimension m = size(middle, true);
	boolean showLeft = left != null && left.isVisible();
	// Example: width 400, no insets, middle 80 wide gives sides = 400-80-20 = 300, so left is 150
	// wide at x=5, middle sits at x=160 and right runs from x=245, 150 wide.
	int sides = d.width - in.left - in.right - m.width - 4 * GAP;
	int lw = showLeft ? sides / 2 : 0;
	int x = in.left + GAP;
	if (showLeft) {
	    left.setBounds(x, in.top + GAP, lw, h);
	    x += lw + GAP;
	}
	if (middle != null && middle.isVisible()) {
	    middle.setBounds(x, in.top + GAP + (h - m.height) / 2, m.width, m.height);
	    x += m.width + GAP;
	}
	// When left is hidden, lw is 0 and x does not move past it, so right takes the left side's
	// share as well.
	if (right != null) {
	    right.setBounds(x, in.top + GAP, d.width - in.right - GAP - x, h);
	}
    }
}
