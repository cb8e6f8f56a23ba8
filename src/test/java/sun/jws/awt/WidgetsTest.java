/*
 * Exercises the colour dialog, the wizard and the spin box the way a user would and checks the
 * value each widget reports. press finds buttons by name anywhere in a container tree and posts an
 * action event to each match. showLater opens a dialog on another thread so that a blocking show
 * cannot hold up the test. Each test disposes of its owner frame in a finally block.
 */
package sun.jws.awt;

import static org.junit.Assert.*;

import java.awt.*;

import org.junit.Test;

import belvolio.jws.visual.designer.awt.SpinValueBox;
import sunw.kfc.beans.Gui;

/** Colour dialog, wizard and spin box, under Xvfb. */
public class WidgetsTest {

    /**
     * Every UserTextButton whose name matches gets an action event with a null argument, not just
     * the first one found; other containers are searched recursively.
     */
    private static void press(Container c, String name) {
        for (Component k : c.getComponents()) {
            if (k instanceof UserTextButton && ((UserTextButton) k).name.equals(name))
                k.postEvent(new Event(k, Event.ACTION_EVENT, null));
            else if (k instanceof Container)
                press((Container) k, name);
        }
    }

    private static void showLater(Dialog d) {
        new Thread(d::show).start();
        // Polls for up to five seconds until the dialog is on screen, settling events on each
        // pass.
        long end = System.currentTimeMillis() + 5000;
        while (!d.isShowing() && System.currentTimeMillis() < end)
            Gui.settle();
    }

    @Test
    public void colorDialogReturnsTheChosenColour() {
        Frame f = Gui.show(new Frame(), new Label("owner"), 200, 100);
        try {
            ColorDialog d = new ColorDialog(f, "Colour", Color.blue);
            showLater(d);
            // A colour set before Cancel must be dropped, leaving the starting blue.
            d.setCurrentColor(new Color(200, 100, 50));
            press(d, "jws.cancel");
            Gui.settle();
            assertFalse(d.isShowing());
            assertEquals(Color.blue, d.getColor());

            showLater(d);
            d.setCurrentColor(new Color(200, 100, 50));
            // With OK the colour set before it is kept.
            press(d, "jws.ok");
            Gui.settle();
            assertEquals(new Color(200, 100, 50), d.getColor());

            // the brightness bar dragged to its bottom end picks black
            showLater(d);
            // The first scrollbar in the dialog is taken as the brightness bar.
            Scrollbar sb = (Scrollbar) ToolkitTest.find(d, Scrollbar.class);
            // Maximum minus visible amount is the highest value an AWT Scrollbar can hold.
            sb.setValue(sb.getMaximum() - sb.getVisibleAmount());
            // setValue posts no event of its own, so the scroll event is posted by hand for the
            // dialog to react to.
            sb.postEvent(new Event(sb, Event.SCROLL_ABSOLUTE, sb.getValue()));
            press(d, "jws.ok");
            Gui.settle();
            assertEquals(Color.black, d.getColor());
        } finally {
            f.dispose();
        }
    }

    /**
     * A wizard page that adds itself to its wizard when built. createNextCard builds a page named
     * "second" with no further pages. validateCard answers the invalid flag, and the test below
     * shows that a true answer keeps the wizard on this page.
     */
    static class Card extends WizardCard {
        Wizard wizard;
        boolean invalid;

        Card(Wizard wizard, String name, Card prev, boolean more) {
            super(name, prev, more);
            this.wizard = wizard;
            add(new Label(name));
            wizard.addCard(this);
        }

        public boolean done() { return false; }
        public WizardCard createNextCard() { return new Card(wizard, "second", this, false); }
        public boolean back() { return false; }
        public boolean validateCard() { return invalid; }
        public void help() { }
    }

    @Test
    public void wizardStepsThroughItsCards() {
        Frame f = Gui.show(new Frame(), new Label("owner"), 200, 100);
        try {
            Wizard w = new Wizard(f, "Wizard");
            Card first = new Card(w, "first", null, true);
            w.setCurrentCard(first);
            w.pack();
            showLater(w);
            first.invalid = true;
            press(w, "jws.project.next");
            assertTrue(first.isShowing());      // an invalid card stays
            first.invalid = false;
            press(w, "jws.project.next");
            Gui.settle();
            assertFalse(first.isShowing());
            // Next built the second page through createNextCard, which getNext reaches.
            assertTrue(first.getNext().isShowing());
            press(w, "jws.project.back");
            Gui.settle();
            assertTrue(first.isShowing());
            press(w, "jws.project.cancel");
            Gui.settle();
            assertFalse(w.isShowing());
        } finally {
            f.dispose();
        }
    }

    @Test
    public void spinValueBoxStepsWithinItsBounds() {
        // As the asserts show, values are kept between 0 and 10 and start at 9.
        SpinValueBox box = new SpinValueBox("Red:", 0, 10, 9, 3);
        Frame f = Gui.show(new Frame(), box, 200, 80);
        try {
            // The arrows are the box's last child: a click near its top steps up and one near its
            // bottom steps down.
            Component arrows = box.getComponent(box.getComponentCount() - 1);
            Dimension d = arrows.size();
            // Three steps up from 9 stop at the upper bound 10.
            Gui.click(arrows, d.width / 2, 2, 3);
            assertEquals(10, box.getValue());
            Gui.click(arrows, d.width / 2, d.height - 2, 1);
            assertEquals(9, box.getValue());
            // A value below the range is clamped to 0.
            box.setValue(-5);
            assertEquals(0, box.getValue());
        } finally {
            f.dispose();
        }
    }
}
