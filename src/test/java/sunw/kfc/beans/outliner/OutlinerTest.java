/*
 * Drives an Outliner tree with two thread folders, the first holding two items, by clicking with
 * the Robot. It checks expand and collapse notifications, the selection events the frame receives,
 * and the selection kept by the default single selector and by MultipleSelector, including marquee
 * selection and programmatic selection. The fields build the nodes unattached; show() attaches
 * observers, links the tree and opens the frame, so setup done before show() applies from the
 * first paint.
 */
package sunw.kfc.beans.outliner;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import org.junit.Test;

import sunw.kfc.beans.Gui;

public class OutlinerTest {
    /**
     * events holds the frame's selection events, folders the expand and collapse notifications,
     * and observed the arguments sent to selection observers.
     */
    Vector events = new Vector(), folders = new Vector(), observed = new Vector();
    Outliner o = new Outliner();
    OutlinerFolder root = new OutlinerFolder(o, "project");
    OutlinerFolder t1 = new OutlinerFolder(o, "main", "T1");
    OutlinerFolder t2 = new OutlinerFolder(o, "worker", "T2");
    OutlinerItem f1 = new OutlinerItem(o, "run()", "F1");
    OutlinerItem f2 = new OutlinerItem(o, "main()", "F2");

    /** A tree like the debugger's Threads window; its frame records the selection events. */
    Frame show() {
        o.addOutlinerFolderObservable((ob, folder) -> folders.addElement(folder + ""));
        o.addSelectionObserver((ob, arg) -> observed.addElement(arg));
        o.setTopNode(root);
        root.append(t1);
        root.append(t2);
        t1.append(f1);
        t1.append(f2);
        return Gui.show(new Frame() {
            public boolean handleEvent(Event e) {
                if (!(e instanceof OutlinerSelectionEvent))
                    return super.handleEvent(e);
                // Keeps only the text between the last '[' and the closing ']' of the event's
                // string, such as "run() selected".
                events.addElement(e.toString().replaceAll(".*\\[|]$", ""));
                return true;
            }
        }, o, 300, 250);
    }

    /**
     * A click 4 pixels inside the folder's location hits its expand control.
     */
    void toggle(OutlinerFolder f) {
        Gui.click(o.getInnerPanel(), f.getLocation().x + 4, f.getLocation().y + 4, 1);
    }

    /**
     * The x offset of 30 clicks the node's label instead of its toggle; Control is held through
     * the Robot when asked.
     */
    void click(OutlinerItem i, int clicks, boolean control) {
        if (control)
            Gui.robot.keyPress(KeyEvent.VK_CONTROL);
        Gui.click(o.getInnerPanel(), i.getLocation().x + 30, i.getLocation().y + 8, clicks);
        if (control)
            Gui.robot.keyRelease(KeyEvent.VK_CONTROL);
    }

    @Test
    public void threadsTreeExpandsSelectsAndCollapses() {
        Frame f = show();
        try {
            o.dataChanged();
            toggle(root);
            toggle(t1);
            assertTrue(t1.isExpanded());
            // Expanding root and then t1 sends one notification each.
            assertEquals(2, folders.size());
            assertTrue(f1.getLocation().y > t1.getLocation().y);
            int w = t1.getSize().width;
            // Reading the size twice gives the same width.
            assertEquals(w, t1.getSize().width);   // asking does not grow the folder

            click(f1, 1, false);
            click(f2, 1, true);   // the single selector keeps one
            assertEquals("[" + f2 + "]", o.getSelectedNodes().toString());
            Gui.robot.delay(600);   // past the double-click interval
            click(f2, 2, false);
            // The Control click still gives a single "selected" event, and the double click sends
            // "selected" before "doubleClicked".
            assertEquals("[run() selected, main() selected, main() selected, main() doubleClicked]",
                         events.toString());

            Point p = f1.getLocation();
            toggle(t1);
            assertTrue(t1.isCollapsed());
            assertTrue(folders.lastElement().toString().endsWith("COLLAPSED"));
            // Once t1 is collapsed, the spot where f1 was drawn no longer hits f1.
            assertNotSame(f1, o.getPainter().nodeAt(p.x + 30, p.y + 8));
        } finally {
            f.dispose();
        }
    }

    @Test
    public void multipleSelectionTogglesAndMarquees() {
        // The selector and marquee option are set before show() so the first clicks use them.
        o.setSelector(new MultipleSelector());
        o.getController().setMarqueeingAllowed(true);
        // Both folders are expanded before show(), so no toggle clicks are needed.
        t1.expand();
        root.expand();
        Frame f = show();
        try {
            o.dataChanged();
            Gui.settle();
            click(f1, 1, false);
            click(f2, 1, true);
            assertEquals(2, o.getSelectedNodes().size());
            // A Control click on a node that is already selected deselects it.
            click(f1, 1, true);
            assertEquals("[" + f2 + "]", o.getSelectedNodes().toString());
            assertTrue(events.lastElement().toString().endsWith("deselected"));

            // Dragging from the lower right to 20,20 draws a marquee that selects t1, t2, f1 and
            // f2 but not the root.
            Gui.drag(o.getInnerPanel(), 200, 200, 20, 20);
            assertEquals(4, o.getSelectedNodes().size());
            assertFalse(root.isSelected());

            // Selecting in code replaces the whole selection and notifies selection observers with
            // the node.
            o.select((MouseEvent) null, t2);   // as the bean importer selects a new folder
            assertEquals("[" + t2 + "]", o.getSelectedNodes().toString());
            assertSame(t2, observed.lastElement());
        } finally {
            f.dispose();
        }
    }
}
