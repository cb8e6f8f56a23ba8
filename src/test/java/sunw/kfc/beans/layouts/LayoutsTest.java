/*
 * Checks the pixel arithmetic of FieldLayout and ColumnLayout on Canvases of fixed preferred size.
 * It computes a preferred size and bounds by hand from the 5-pixel gaps and compares them with the
 * layout's results.
 */
package sunw.kfc.beans.layouts;

import static org.junit.Assert.*;

import java.awt.*;

import org.junit.Test;

public class LayoutsTest {

    /**
     * A component whose preferred size is exactly w by h.
     */
    static Canvas box(int w, int h) {
        Canvas c = new Canvas();
        c.setPreferredSize(new Dimension(w, h));
        return c;
    }

    @Test
    public void fieldRowsAndColumnAlignment() {
        // the bean importer's form: label column as wide as the widest label, fields to the edge
        Panel form = new Panel(new FieldLayout(5, 5));
        Canvas l1 = box(40, 10), f1 = box(100, 20), l2 = box(60, 10), f2 = box(50, 10);
        form.add("Label", l1);
        form.add("FieldExtend", f1);
        form.add("Label", l2);
        form.add("FieldExtend", f2);
        // Width is 5 + 60 (widest label) + 5 + 100 (widest field) + 5 = 175. Height is 5 + 20
        // (taller item of row one) + 5 + 10 + 5 = 45.
        assertEquals(new Dimension(5 + 60 + 5 + 100 + 5, 5 + 20 + 5 + 10 + 5), form.getPreferredSize());
        form.setSize(300, 100);
        form.doLayout();
        assertEquals(new Rectangle(5, 5, 60, 20), l1.getBounds());
        // f2 starts at x 5 + 60 + 5 = 70 and y 5 + 20 + 5 = 30. It extends to 5 from the right
        // edge, 300 - 70 - 5 = 225 wide, and keeps its own height of 10.
        assertEquals(new Rectangle(70, 30, 225, 10), f2.getBounds());

        Panel column = new Panel(new ColumnLayout());
        Canvas a = box(40, 10), b = box(80, 20);
        column.add(a);
        column.add(b);
        column.setSize(200, 100);
        column.doLayout();
        // By default each item is stretched to the full width of 200; b sits at y 15, below a's 10
        // pixels.
        assertEquals(new Rectangle(0, 15, 200, 20), b.getBounds());
        column.setLayout(new ColumnLayout(LAYOUT_ALIGNMENT.LEFT));
        column.doLayout();
        // Left alignment keeps a's preferred width of 40 instead of stretching it.
        assertEquals(new Rectangle(0, 0, 40, 10), a.getBounds());
    }
}
