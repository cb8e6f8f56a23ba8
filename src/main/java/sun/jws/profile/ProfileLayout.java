/*
 * Places up to three components in a fixed top-to-bottom order, one per name, and splits the
 * height among them by preferred height. preferredLayoutSize stacks their preferred heights and
 * takes the widest width. layoutContainer gives each part the full inner width.
 */
package sun.jws.profile;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out the profile window's lists from top to bottom: methods, callees, callers, with gap
 * pixels between them. Each takes the full width and a share of the height in proportion to its
 * preferred height.
 */
public class ProfileLayout implements LayoutManager {
    public static final String METHODS = "Methods";
    public static final String CALLEES = "Callees";
    public static final String CALLERS = "Callers";

    int gap;
    /**
     * Slot 0 holds methods, 1 callees, 2 callers; an empty slot is null and is skipped when sizing
     * and laying out.
     */
    Component[] parts = new Component[3];

    public ProfileLayout(int gap) {
        this.gap = gap;
    }

    /**
     * Any other name leaves the component unplaced; adding a second component under the same name
     * replaces the first.
     */
    public void addLayoutComponent(String name, Component comp) {
        if (METHODS.equals(name))
            parts[0] = comp;
        else if (CALLEES.equals(name))
            parts[1] = comp;
        else if (CALLERS.equals(name))
            parts[2] = comp;
    }

    public void removeLayoutComponent(Component comp) {
        for (int i = 0; i < parts.length; i++)
            if (parts[i] == comp)
                parts[i] = null;
    }

    public Dimension preferredLayoutSize(Container parent) {
        Insets in = parent.getInsets();
        Dimension d = new Dimension(0, 0);
        for (int i = 0; i < parts.length; i++) {
            if (parts[i] != null) {
                Dimension p = parts[i].getPreferredSize();
                d.width = Math.max(d.width, p.width);
                // The gap is added only once a part above has height, so it goes between parts and
                // not above the first.
                d.height += p.height + (d.height > 0 ? gap : 0);
            }
        }
        d.width += in.left + in.right;
        d.height += in.top + in.bottom;
        return d;
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        Dimension size = parent.getSize();
        int width = size.width - in.left - in.right;
        int height = size.height - in.top - in.bottom;
        int[] pref = new int[parts.length];
        int sum = 0, n = 0;
        for (int i = 0; i < parts.length; i++) {
            if (parts[i] != null) {
                // The floor of 1 keeps sum above zero for the division below.
                pref[i] = Math.max(1, parts[i].getPreferredSize().height);
                sum += pref[i];
                n++;
            }
        }
        if (n == 0)
            return;
        // n parts have n-1 gaps between them, and these come out of the height before it is
        // shared.
        height -= (n - 1) * gap;
        int y = in.top;
        int left = height;
        for (int i = 0; i < parts.length; i++) {
            if (parts[i] != null) {
                // The last part takes what is left, so rounding loss goes to it: height 300 with
                // prefs 100, 100, 200 gives 75, 75, 150.
                int h = --n == 0 ? left : height * pref[i] / sum;
                // h goes negative when the gaps exceed the container height.
                parts[i].setBounds(in.left, y, width, Math.max(h, 0));
                y += h + gap;
                left -= h;
            }
        }
    }
}
