package sunw.kfc.beans.table;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;

/**
 * An area of a Table (rows, column header, pinned column). The table draws
 * into it, so when the area itself needs painting it asks the table to
 * paint. Its preferred size is the size it was given.
 */

class ViewPanel extends Panel {

    public Dimension preferredSize() {
	return size();
    }

    public void update(Graphics g) {
	paint(g);
    }

    public void paint(Graphics g) {
	getParent().repaint();
    }
}
