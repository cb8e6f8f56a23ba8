/*
 * Builds a FlipCard with three labelled cards the same way the tests' comment describes, shows it,
 * and checks that a click on the tab row and calls to showCard both switch the visible card. The
 * listener records the selected card after each change. Repeating a showCard for the current card,
 * or naming a card that does not exist, adds no event.
 */
package sunw.kfc.beans.flipcard;

import static org.junit.Assert.*;

import java.awt.*;
import java.util.Vector;

import org.junit.Test;

import sunw.kfc.beans.Gui;

public class FlipCardTest {

    @Test
    public void tabRowAndShowCardSwitchCards() {
        Label build = new Label("build"), debug = new Label("debug"), search = new Label("search");
        // built the way the IDE's output area (ToolsOutput) builds its tabs
        FlipCard fc = new FlipCard() {{
            addCard(build, "Build");
            addCard(debug, "Debug");
            addCard(search, "Search");
        }};
        Vector shown = new Vector();
        fc.addFlipCardListener(e -> shown.addElement(((FlipCard) e.getSource()).getSelectedCard()));
        Frame f = Gui.show(new Frame(), fc, 300, 150);
        try {
            assertSame(build, fc.getSelectedCard());
            assertTrue(build.isShowing());

            Component tabs = fc.getComponent(0);
            FontMetrics fm = tabs.getFontMetrics(tabs.getFont());
            // The click lands 5 pixels beyond the width of "Build" plus 16, which falls on the
            // second tab.
            Gui.click(tabs, fm.stringWidth("Build") + 16 + 5, 8, 1);
            assertSame(debug, fc.getSelectedCard());
            assertTrue(debug.isShowing());
            assertFalse(build.isShowing());

            fc.showCard("Search");
            fc.showCard("Search");
            // Asking for an unknown name leaves Search showing and sends no event.
            fc.showCard("no such card");
            Gui.settle();
            assertTrue(search.isShowing());
            assertEquals("[" + debug + ", " + search + "]", shown.toString());
        } finally {
            f.dispose();
        }
    }
}
