package sunw.kfc.beans.layouts;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Lays out a form: each component added as "Label" starts a row, and the
 * "FieldExtend" component added after it fills the rest of that row. The
 * labels share one column as wide as the widest label. hgap separates the
 * columns and the sides, vgap the rows and the top and bottom.
 */

public class FieldLayout implements LayoutManager {
    private int hgap;
    private int vgap;
    private Hashtable names = new Hashtable();

    public FieldLayout() {
	this(2, 2);
    }

    public FieldLayout(int hgap, int vgap) {
	this.hgap = hgap;
	this.vgap = vgap;
    }

    public void addLayoutComponent(String name, Component comp) {
	names.put(comp, name);
    }

    public void removeLayoutComponent(Component comp) {
	names.remove(comp);
    }

    /**
     * The rows as {label, field} pairs in the order the components were
     * added; either may be null.
     */
    private Vector rows(Container target) {
	Vector rows = new Vector();
	Component row[] = null;
	int n = target.getComponentCount();
	for (int i = 0; i < n; i++) {
	    Component c = target.getComponent(i);
	    if ("Label".equals(names.get(c)) || row == null || row[1] != null) {
		row = new Component[2];
		rows.addElement(row);
	    }
	    row["Label".equals(names.get(c)) ? 0 : 1] = c;
	}
	return rows;
    }

    private static Dimension pref(Component c) {
	return (c == null) ? new Dimension(0, 0) : c.getPreferredSize();
    }

    private int labelWidth(Vector rows) {
	int w = 0;
	for (int i = 0; i < rows.size(); i++)
	    w = Math.max(w, pref(((Component[]) rows.elementAt(i))[0]).width);
	return w;
    }

    public Dimension preferredLayoutSize(Container target) {
	Insets insets = target.getInsets();
	Vector rows = rows(target);
	int fieldWidth = 0;
	int height = vgap;
	for (int i = 0; i < rows.size(); i++) {
	    Component row[] = (Component[]) rows.elementAt(i);
	    fieldWidth = Math.max(fieldWidth, pref(row[1]).width);
	    height += Math.max(pref(row[0]).height, pref(row[1]).height) + vgap;
	}
	return new Dimension(insets.left + hgap + labelWidth(rows) + hgap
			     + fieldWidth + hgap + insets.right,
			     insets.top + height + insets.bottom);
    }

    public Dimension minimumLayoutSize(Container target) {
	return preferredLayoutSize(target);
    }

    public void layoutContainer(Container target) {
	Insets insets = target.getInsets();
	Vector rows = rows(target);
	int labelWidth = labelWidth(rows);
	int x = insets.left + hgap;
	int fieldx = x + labelWidth + hgap;
	int fieldWidth = target.getSize().width - insets.right - hgap - fieldx;
	int y = insets.top + vgap;
	for (int i = 0; i < rows.size(); i++) {
	    Component row[] = (Component[]) rows.elementAt(i);
	    int h = Math.max(pref(row[0]).height, pref(row[1]).height);
	    if (row[0] != null)
		row[0].setBounds(x, y, labelWidth, h);
	    if (row[1] != null)
		row[1].setBounds(fieldx, y, fieldWidth, h);
	    y += h + vgap;
	}
    }
}
