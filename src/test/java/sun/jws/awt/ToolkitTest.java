/*
 * Drives the program's AWT widgets in a live display and checks what they show, store and report.
 * A one-time class setup registers a keeper frame with the session. Each test then builds a frame
 * or widget and acts on it through Gui's robot helpers or through posted events. It asserts on
 * labels, bounds, I18N properties and recorded callbacks. keys loads the I18N default properties
 * that UserFrame, UserMenuBar and FloatingButton are built from, and topWindow, text and find
 * search the live window and component trees. Tests that show a window dispose of their frame in a
 * finally block.
 */
package sun.jws.awt;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import sun.jpro.i18n.I18N;
import sun.jws.base.Session;
import sunw.kfc.beans.Gui;

/** The windows and widgets every frame of the program is built from, under Xvfb. */
public class ToolkitTest {

    @BeforeClass
    public static void session() {
        // Registries must exist before any frame registers with the session.
        Session.setRegistries();
        // the session ends when its last window closes: keep one registered
        Frame keeper = new Frame();
        Session.addApplicationFrame(keeper);
        Session.addUserFrame(keeper);
    }

    /**
     * Takes alternating key and value strings, so keys("a", "1", "b", "2") stores a=1 and b=2; an
     * odd count throws on the missing value.
     */
    private static void keys(String... kv) {
        for (int i = 0; i < kv.length; i += 2)
            I18N.putDefaultProperty(kv[i], kv[i + 1]);
    }

    /**
     * Walks the window list from its end, so the last-listed showing window of the given type
     * wins; it answers null when no such window is showing.
     */
    private static Window topWindow(Class type) {
        Window[] ws = Window.getWindows();
        for (int i = ws.length - 1; i >= 0; i--)
            if (type.isInstance(ws[i]) && ws[i].isShowing())
                return ws[i];
        return null;
    }

    @Test
    public void userFrameFromBundleKeys() {
        // The menu bar key names two menus, tffile and tfhelp, separated by a colon. Each menu key
        // lists a title key and then |-separated entries: plain item keys, a "-" separator and a
        // submenu key marked with @. The asserts below check that these come out as File, Open...,
        // -, Quit, Recent and Help. The tooltip key belongs to the button named jws.main.build.
        keys("tf.title", "Test Window", "tf.x", "60", "tf.y", "70", "tf.width", "400", "tf.height", "300",
             "tf.menubar", "tffile:tfhelp", "tffile", "tffile.title|open,openfile|-|tfquit|@tfrecent",
             "tffile.title", "File", "tffile.open", "Open...", "tfquit.menutext", "Quit",
             "tfrecent", "tfrecent.title|a.java,openfile a.java", "tfrecent.title", "Recent", "a.java", "a.java",
             "tfhelp", "tfhelp.title|tfabout", "tfhelp.title", "Help", "tfabout.text", "About",
             "jws.main.build.tooltip", "Build the project");
        Vector got = new Vector();
        // Records every command that reaches the frame before passing it on, so the test can see
        // what the button and the hover posted.
        UserFrame f = new UserFrame("tf") {
            public boolean action(String cmd, Event evt) {
                got.addElement(cmd);
                return super.action(cmd, evt);
            }
        };
        f.setMenuBar(new UserMenuBar("tf.menubar"));
        Panel bar = new Panel();
        FloatingButton b = new FloatingButton("jws.main.build");
        bar.add(b);
        f.add("North", bar);
        f.show();
        try {
            Gui.settle();
            // Only the end of the title is checked, so any prefix the frame puts before the
            // tf.title text still passes.
            assertTrue(f.getTitle(), f.getTitle().endsWith("Test Window"));
            // Position and size come from tf.x, tf.y, tf.width and tf.height.
            assertEquals(new Rectangle(60, 70, 400, 300), f.bounds());
            MenuBar mb = f.getMenuBar();
            assertEquals("File", mb.getMenu(0).getLabel());
            // Help must be installed as the bar's help menu, not just as its second menu.
            assertEquals("Help", mb.getHelpMenu().getLabel());
            Menu file = mb.getMenu(0);
            assertEquals("Open...", file.getItem(0).getLabel());
            assertEquals("-", file.getItem(1).getLabel());
            assertEquals("Quit", file.getItem(2).getLabel());
            assertEquals("Recent", file.getItem(3).getLabel());
            assertTrue(b.imagesReady());

            // resting on the button shows its tooltip after the delay
            Point p = b.getLocationOnScreen();
            // The first move puts the pointer just inside the corner so the button sees the entry;
            // the second rests it at the centre.
            Gui.robot.mouseMove(p.x + 3, p.y + 3);
            Gui.robot.mouseMove(p.x + b.size().width / 2, p.y + b.size().height / 2);
            long end = System.currentTimeMillis() + 5000;
            // The tooltip only appears after a delay, so this polls the frame's ttw window for up
            // to five seconds, settling events on each pass.
            while ((f.ttw == null || !f.ttw.isShowing()) && System.currentTimeMillis() < end)
                Gui.settle();
            assertTrue(f.ttw != null && f.ttw.isShowing());

            // A click must post the button's own name as the command to the frame.
            Gui.click(b, b.size().width / 2, b.size().height / 2, 1);
            assertTrue(got.toString(), got.contains("jws.main.build"));

            // Moving the frame writes the new position back into its properties: a move to 120, 90
            // leaves tf.x = "120" and tf.y = "90".
            f.move(120, 90);
            assertEquals("120", I18N.getMessage("tf.x"));
            assertEquals("90", I18N.getMessage("tf.y"));
        } finally {
            f.hide();
            f.dispose();
        }
    }

    @Test
    public void buttonWithoutTooltipTextShowsNoTooltip() {
        // tnbutton has an image and footer help but no tooltip key.
        keys("tn.title", "No Tip", "tn.x", "60", "tn.y", "70", "tn.width", "300", "tn.height", "200",
             "tnbutton.image", "build", "tnbutton.footerhelp", "No tip here");
        Vector got = new Vector();
        UserFrame f = new UserFrame("tn") {
            public boolean action(String cmd, Event evt) {
                got.addElement(cmd);
                return super.action(cmd, evt);
            }
        };
        Panel bar = new Panel();
        FloatingButton b = new FloatingButton("tnbutton");
        bar.add(b);
        f.add("North", bar);
        f.show();
        try {
            Gui.settle();
            Point p = b.getLocationOnScreen();
            Gui.robot.mouseMove(p.x + 3, p.y + 3);
            Gui.robot.mouseMove(p.x + b.size().width / 2, p.y + b.size().height / 2);
            Gui.settle();
            // Hovering must still post the footer help as "jws.footer.help:" followed by its text,
            // and must not post tooltip help with null text.
            assertTrue(got.toString(), got.contains("jws.footer.help:No tip here"));
            assertFalse(got.toString(), got.contains("jws.tooltip.help:null"));
        } finally {
            f.hide();
            f.dispose();
        }
    }

    @Test
    public void dialogsShowTheirTextAndCloseOnOk() throws Exception {
        keys("jws.ok.button.text", "OK");
        Frame f = Gui.show(new Frame(), new Label("owner"), 300, 200);
        try {
            // Each of the levels 0, 1 and 2 gets its own dialog, which must show its message and
            // close on OK.
            for (int level = 0; level < 3; level++) {
                ErrorDialog.show(f, "Something " + level, level, false);
                Gui.settle();
                Dialog d = (Dialog) topWindow(ErrorDialog.class);
                assertNotNull(d);
                assertTrue(text(d).contains("Something " + level));
                Button ok = (Button) find(d, Button.class);
                assertEquals("OK", ok.getLabel());
                // The action event is posted straight to the button with its label as argument, as
                // an AWT 1.0 button posts it, instead of being clicked through the robot.
                ok.postEvent(new Event(ok, Event.ACTION_EVENT, ok.getLabel()));
                Gui.settle();
                assertFalse(d.isShowing());
            }
        } finally {
            f.dispose();
        }
    }

    /**
     * Collects the text of every Label, depth-first and one per line, and skips all other
     * components.
     */
    private static String text(Container c) {
        StringBuffer b = new StringBuffer();
        for (Component k : c.getComponents()) {
            if (k instanceof Label)
                b.append(((Label) k).getText()).append('\n');
            else if (k instanceof Container)
                b.append(text((Container) k));
        }
        return b.toString();
    }

    /**
     * Searches depth-first and returns the first component of the type, checking a child before
     * its own children, or null when none matches; WidgetsTest uses it too.
     */
    static Component find(Container c, Class type) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k))
                return k;
            if (k instanceof Container) {
                Component r = find((Container) k, type);
                if (r != null)
                    return r;
            }
        }
        return null;
    }

    @Test
    public void sashDragResizesBothSidesAndIsRemembered() {
        Label top = new Label("top"), bottom = new Label("bottom");
        // The sash bar is the panel's third child, after the two sides, as the final getComponents
        // assert confirms.
        SashedPanel sp = new SashedPanel("tsp", top, bottom, SashedPanel.COLUMN);
        Frame f = Gui.show(new Frame(), sp, 300, 300);
        try {
            int h1 = top.size().height, h2 = bottom.size().height;
            // The starting split gives the top side more height than the bottom.
            assertTrue(h1 > h2);
            Component bar = sp.getComponent(2);
            // Dragging from y = 2 to y = -58 within the bar moves the sash up 60 pixels.
            Gui.drag(bar, 20, 2, 20, 2 - 60);
            // A two-pixel tolerance allows for rounding in the layout.
            assertEquals(h1 - 60, top.size().height, 2);
            assertEquals(h2 + 60, bottom.size().height, 2);
            // a new panel of the same name takes the remembered split
            assertEquals(h1 - 60, Integer.parseInt(I18N.getMessage("tspsash.p1")), 3);

            // the indexed add replaces a side, leaving no stale child behind
            Label newTop = new Label("new top"), newBottom = new Label("new bottom");
            // The third argument is the child index, so index 0 replaces the top side and index 1
            // the bottom.
            sp.add(newTop, null, 0);
            sp.add(newBottom, null, 1);
            assertArrayEquals(new Component[] {newTop, newBottom, bar}, sp.getComponents());
        } finally {
            f.dispose();
        }
    }

    /** Runs r on a daemon thread and tells whether it finished within five seconds. */
    private static boolean returns(Runnable r) throws InterruptedException {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
        t.join(5000);
        // A thread still alive after the five-second join is taken as hung, giving false; being a
        // daemon, it does not keep the JVM from exiting.
        return !t.isAlive();
    }

    @Test
    public void imageLabelGivesUpOnAnImageThatCannotLoad() throws Exception {
        // one that failed already (as ImageLoader hands it out) and one that fails while measured
        ImageLabel failed = new ImageLabel(ImageLoader.getImage("no-such-image.gif"));
        // minimumSize must return even though the image never yields a size.
        assertTrue(returns(failed::minimumSize));
        ImageLabel missing = new ImageLabel(Toolkit.getDefaultToolkit().getImage("/no/such/image.gif"));
        assertTrue(returns(missing::minimumSize));
    }

    @Test
    public void imageLabelTakesTheSizeOfANewImage() {
        // The label measures its image: 10 by 20 gives a minimum size of 10 by 20, and setImage
        // re-measures, giving 30 by 40.
        ImageLabel l = new ImageLabel(new BufferedImage(10, 20, BufferedImage.TYPE_INT_RGB));
        assertEquals(new Dimension(10, 20), l.minimumSize());
        l.setImage(new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB));
        assertEquals(new Dimension(30, 40), l.minimumSize());
    }

    @Test
    public void preloadImagesReturnsForABrokenImageAndForNoBackground() throws Exception {
        Panel broken = new Panel();
        broken.setBackground(Color.lightGray);
        // The panel has a background but the button's image cannot load.
        broken.add(new ImageButton(ImageLoader.getImage("no-such-button.gif")));
        assertTrue(returns(() -> ImageButton.preloadImages(broken)));
        // outside any window the button inherits no background, so there is nothing to stipple
        Panel bare = new Panel();
        bare.add(new ImageButton(new BufferedImage(24, 24, BufferedImage.TYPE_INT_RGB)));
        assertTrue(returns(() -> ImageButton.preloadImages(bare)));
    }

    /**
     * Records each select, deselect and expand call as the verb plus the item's string form, and
     * ignores drops.
     */
    static class Log implements IndentedListCallback {
        Vector calls = new Vector();
        public void selectItem(Event e, IndentedList l, IndentedListItem i) { calls.addElement("select " + i); }
        public void deselectItem(Event e, IndentedList l, IndentedListItem i) { calls.addElement("deselect " + i); }
        public void expandItem(Event e, IndentedList l, IndentedListItem i) { calls.addElement("expand " + i); }
        public void dropOn(Event e, IndentedList l, IndentedListItem s, IndentedListItem t) { }
    }

    private static IndentedListItem item(String label) {
        // The label string is passed in two places and the data is the label prefixed with
        // "data-"; findByKey("A1x") below finds the item built from "A1x".
        return new IndentedListItem(null, null, null, label, "data-" + label, label, null);
    }

    @Test
    public void indentedListExpandsSelectsAndFinds() {
        Log log = new Log();
        IndentedList list = new IndentedList(log);
        IndentedListItem root = list.getRootItem();
        IndentedListItem b = item("B"), a = item("A"), a1 = item("A1"), a1x = item("A1x");
        root.addItem(b);
        root.addItem(a);
        a.addItem(a1);
        a1.addItem(a1x);
        // Sorting puts A before B among the root's children.
        root.sortByKey();
        assertSame(a1x, root.findByKey("A1x"));
        assertNull(root.findByKey("Z"));
        Frame f = Gui.show(new Frame(), list, 300, 300);
        try {
            // While everything is collapsed only A and B are listed, giving 2; expanding A adds A1
            // and makes 3, and A1x stays hidden because A1 is not expanded.
            assertEquals(2, root.countExpandedItems());
            assertSame(a, root.getExpandedItems()[0]);   // sorted
            // expandBounds and textBounds are only filled once the list has been shown and laid
            // out.
            Rectangle r = a.expandBounds;
            Component canvas = list.getComponent(0);
            Gui.click(canvas, r.x + r.width / 2, r.y + r.height / 2, 1);
            assertTrue(a.isExpanded());
            assertEquals(3, root.countExpandedItems());
            // A click inside the item's text selects it and calls the callback's selectItem.
            Gui.click(canvas, a1.textBounds.x + 2, a1.textBounds.y + a1.textBounds.height / 2, 1);
            assertSame(a1, root.getSelectedItem());
            assertTrue(log.calls.toString(), log.calls.contains("select A1"));
            // A second click on the same expand box collapses A again.
            Gui.click(canvas, r.x + r.width / 2, r.y + r.height / 2, 1);
            assertFalse(a.isExpanded());
            assertEquals(2, root.countExpandedItems());
        } finally {
            f.dispose();
        }
    }
}
