/*
 * Stand-in for the JDK's removed sun.awt.HorizBagLayout (gone after JDK 8).
 * Lines the children up left to right, each at its preferred width and the
 * container's full height, separated by hgap.  Patched into java.desktop.
 */
package sun.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class HorizBagLayout implements LayoutManager {
    int hgap;

    public HorizBagLayout() {
        this(0);
    }

    public HorizBagLayout(int hgap) {
        this.hgap = hgap;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension minimumLayoutSize(Container target) {
        return layoutSize(target, false);
    }

    public Dimension preferredLayoutSize(Container target) {
        return layoutSize(target, true);
    }

    private Dimension layoutSize(Container target, boolean preferred) {
        Dimension dim = new Dimension(0, 0);
        int n = 0;
        for (int i = 0; i < target.getComponentCount(); i++) {
            Component c = target.getComponent(i);
            if (c.isVisible()) {
                Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                dim.width += d.width;
                dim.height = Math.max(dim.height, d.height);
                n++;
            }
        }
        if (n > 1)
            dim.width += hgap * (n - 1);
        Insets insets = target.getInsets();
        dim.width += insets.left + insets.right;
        dim.height += insets.top + insets.bottom;
        return dim;
    }

    public void layoutContainer(Container target) {
        Insets insets = target.getInsets();
        int height = target.getSize().height - insets.top - insets.bottom;
        int x = insets.left;
        for (int i = 0; i < target.getComponentCount(); i++) {
            Component c = target.getComponent(i);
            if (c.isVisible()) {
                int w = c.getPreferredSize().width;
                c.setBounds(x, insets.top, w, height);
                x += w + hgap;
            }
        }
    }
}
