/*
 * Shared Robot helpers for the AWT bean tests. They put a component in a frame, click, drag and
 * read pixels at offsets from a component's on-screen location. Each action ends with settle(), so
 * queued events are handled before a test asserts on the result.
 */
package sunw.kfc.beans;

import java.awt.*;
import java.awt.event.InputEvent;

/** Drives windows under Xvfb with a Robot. */
public class Gui {
    /**
     * One Robot for all tests. An AWTException from its constructor becomes an
     * ExceptionInInitializerError, so the class fails to load.
     */
    public static final Robot robot;
    static {
        try {
            robot = new Robot();
            // Waits 20 ms after every robot event.
            robot.setAutoDelay(20);
        } catch (AWTException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static Frame show(Frame f, Component c, int w, int h) {
        f.add("Center", c);
        // The frame is placed at 40,40 with the given size, and the component fills its center.
        f.setBounds(40, 40, w, h);
        f.show();
        settle();
        return f;
    }

    public static void settle() {
        // Waits until the event queue is empty, then another 100 ms for painting.
        robot.waitForIdle();
        robot.delay(100);
    }

    public static void click(Component c, int x, int y, int clicks) {
        Point p = c.getLocationOnScreen();
        robot.mouseMove(p.x + x, p.y + y);
        for (int i = 0; i < clicks; i++) {
            robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
            robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        }
        settle();
    }

    public static void drag(Component c, int x1, int y1, int x2, int y2) {
        Point p = c.getLocationOnScreen();
        robot.mouseMove(p.x + x1, p.y + y1);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        // The stop at the midpoint gives the component a drag event between the press and the
        // release.
        robot.mouseMove(p.x + (x1 + x2) / 2, p.y + (y1 + y2) / 2);
        robot.mouseMove(p.x + x2, p.y + y2);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        settle();
    }

    public static Color pixel(Component c, int x, int y) {
        Point p = c.getLocationOnScreen();
        return robot.getPixelColor(p.x + x, p.y + y);
    }
}
