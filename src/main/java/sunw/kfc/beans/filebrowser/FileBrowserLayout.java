/*
 * Lays out three components, registered under the names "Label", "Text" and "Button", in one row
 * along the container's bottom edge. Sizing and placement read the stored references, so all three
 * must be added under those names. With fewer than three children, sizing falls back to 100x100
 * and layout only prints a warning. Label and button keep their preferred widths, the text field
 * takes the rest, and all three share the tallest preferred height.
 */
package sunw.kfc.beans.filebrowser;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import sun.jpro.i18n.I18N;

/**
 * A layout manager for browsing files.
 *
 * @see		FileBrowserPanel
 * @see		FileBrowserEvent
 * @see		FileBrowserListener
 * @see		FileBrowserLayout
 */

public class FileBrowserLayout implements LayoutManager {
    private static final int GAP = 1;
    private static final int NUMCOMPONENTS = 3;
    private Component label;
    private Component text;
    private Component btn;

    public void addLayoutComponent(String name, Component comp) {
	// A null name throws NullPointerException here; an unrecognised name is only reported, so that
	// component is never placed.
	if (name.equals("Label")) {
	    label = comp;
	} else if (name.equals("Text")) {
	    text = comp;
	} else if (name.equals("Button")) {
	    btn = comp;
	} else {
	    System.err.println(I18N.fmtMsg("sunw.kfc.beans.filebrowser.FileBrowserLayout.__Unknown__component__{0}__added__to__FileBrowserLayout!", name));
	}
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container target) {
	Insets insets = target.getInsets();
	Dimension dim = new Dimension(0,0);
	int ncomponents = target.getComponentCount();
	if (ncomponents < NUMCOMPONENTS) {
	    dim.width = 100;
	    dim.height = 100;
	    return dim;
	}
	// Four one-pixel gaps surround the three widths; e.g. widths 50, 120 and 30 with zero insets
	// give 1+50+1+120+1+30+1 = 204.
	dim.width = insets.left + GAP
	 + label.getPreferredSize().width + GAP
	 + text.getPreferredSize().width + GAP
	 + btn.getPreferredSize().width + GAP
	 + insets.right;
	dim.height = insets.top + GAP + maxPreferredHeight() + GAP
	    + insets.bottom;
	return dim;
    }

    private int maxPreferredHeight() {
	int maxHeight = 0;
	if (label.getPreferredSize().height > maxHeight) {
	    maxHeight = label.getPreferredSize().height;
	}
	if (text.getPreferredSize().height > maxHeight) {
	    maxHeight = text.getPreferredSize().height;
	}
	if (btn.getPreferredSize().height > maxHeight) {
	    maxHeight = btn.getPreferredSize().height;
	}
	return maxHeight;
    }

    public Dimension minimumLayoutSize(Container target) {
	return preferredLayoutSize(target);
    }

    public void layoutContainer(Container target) {
	Insets insets = target.getInsets();
	int ncomponents = target.getComponentCount();
	if (ncomponents < NUMCOMPONENTS) {
	    System.err.println(
		"ImportBeansLayout:layoutContainer() not all components available");
	    return;
	}

	int x = insets.left + GAP;
	// Math.max keeps y at 0 when the container is shorter than the row.
	int y = Math.max(0, target.getSize().height - insets.bottom -
		GAP - maxPreferredHeight());
	label.setBounds(x, y,
	    label.getPreferredSize().width, maxPreferredHeight());
	x += label.getPreferredSize().width + GAP;
	// Example: width 300, zero insets, label 50, button 30 gives x = 52 and remainder
	// 300-52-1-30-1 = 216, so the button ends at 299.
	int remainderw = target.getSize().width - insets.right
	    - x - GAP
	    - btn.getPreferredSize().width - GAP;
	text.setBounds(x, y, remainderw, maxPreferredHeight());
	x += remainderw + GAP;
	btn.setBounds(x, y,
	    btn.getPreferredSize().width, maxPreferredHeight());
    }

    public String toString() {
	return getClass().getName();
    }
}
