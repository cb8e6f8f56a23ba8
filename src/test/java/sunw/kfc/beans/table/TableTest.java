/*
 * Drives Table through two scenarios. The first shows it in a 200 by 160 frame through Gui.show
 * and checks the header and viewport geometry, drawn row text, a mouse drag on a column gap,
 * sorting by either column, and a click that selects a row and reaches the frame as a LIST_SELECT
 * event. The second needs no window and checks a column filter and that adding or deleting a row
 * lifts it.
 */
package sunw.kfc.beans.table;

import static org.junit.Assert.*;

import java.awt.*;
import java.util.Vector;

import org.junit.Test;

import sunw.kfc.beans.Gui;

public class TableTest {

    /**
     * Builds a two-cell row; the same helper supplies the column labels.
     */
    static Vector row(Object a, Object b) {
        Vector v = new Vector();
        v.addElement(a);
        v.addElement(b);
        return v;
    }

    @Test
    public void rowsShowResizeAndSort() {
        Table t = new Table(5);
        t.setColumnLabels(row("Name", "Size"));
        t.setColumnWidth(0, 80);
        t.setColumnWidth(1, 60);
        t.addRow(row("pear", 3));
        t.addRow(row("apple", 10));
        t.addRow(row("fig", 7));
        Vector selects = new Vector();
        // The anonymous frame records the arg of each LIST_SELECT event passed up from the table,
        // so the click at the end can be checked against the list.
        Frame f = Gui.show(new Frame() {
            public boolean handleEvent(Event e) {
                if (e.id == Event.LIST_SELECT)
                    selects.addElement(e.arg);
                return super.handleEvent(e);
            }
        }, t, 200, 160);
        try {
            Rectangle v = t.viewport.bounds();
            // The viewport starts 2 pixels below the header's bottom edge.
            assertEquals(t.header.bounds().height + 2, v.y);
            boolean drawn = false;   // the text of the first row
            // Takes the pixel at x 5 on the first row's text line as background; any differing
            // pixel from x 12 to 39 means the label was painted.
            for (int x = 12; x < 40; x++)
                drawn |= !Gui.pixel(t, x, v.y + 9).equals(Gui.pixel(t, 5, v.y + 9));
            assertTrue(drawn);

            // The gap right of column 0 is x 90..100 in the viewport; drag it from 95 to 145.
            assertFalse(t.hbar.isVisible());
            Gui.drag(t, 95, v.y + 5, 145, v.y + 5);
            // The grab point stays 5 pixels into the gap, so the column's right edge lands at 140;
            // the column starts at x 10 (80 wide ending at the gap's 90), giving 130.
            assertEquals(145 - 10 - 5, t.getColumnWidth(0));
            assertTrue(t.hbar.isVisible());

            t.setSortColumn(0);
            t.sort();
            assertEquals("[apple, 10][fig, 7][pear, 3]", "" + t.getRow(0) + t.getRow(1) + t.getRow(2));
            // Column 1 sorts by value, giving 3, 7, 10; a text sort would put "10" before "3".
            t.setSortColumn(1);
            t.sort();
            assertEquals("[pear, 3][fig, 7][apple, 10]", "" + t.getRow(0) + t.getRow(1) + t.getRow(2));

            // A single click 30 pixels into the viewport selects the second row and sends exactly
            // one select event with arg 1.
            Gui.click(t, 30, v.y + 30, 1);
            assertEquals(1, t.getSelectedIndex());
            assertEquals("[1]", selects.toString());
        } finally {
            // Disposing in finally closes the window even when an assertion fails.
            f.dispose();
        }
    }

    @Test
    public void filterByPatternThenAddAndDeleteRows() {
        Table t = new Table(5);
        t.addRow(row("pear", 3));   // no labels: the first row sets the columns
        t.addRow(row("apple", 10));
        t.addRow(row("fig", 7));
        t.setFilterColumn(0);
        // By the kept rows, apple and fig pass because they start with a letter from a to f, and
        // pear does not.
        t.setFilterExpression("[a-f]*");
        t.filter();
        assertEquals(2, t.getNumRows());
        assertEquals("[apple, 10][fig, 7]", "" + t.getRow(0) + t.getRow(1));

        // Adding or deleting a row shows all rows again.
        t.addRow(row("kiwi", 1));
        assertEquals("[pear, 3][apple, 10][fig, 7][kiwi, 1]",
                     "" + t.getRow(0) + t.getRow(1) + t.getRow(2) + t.getRow(3));
        // Filtering again hides pear and kiwi; the delete then shows all three remaining rows,
        // with kiwi last.
        t.filter();
        t.deleteRow(0);
        assertEquals(3, t.getNumRows());
        assertEquals("[kiwi, 1]", "" + t.getRow(2));
    }
}
