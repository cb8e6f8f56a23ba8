package sun.jws.links;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

import sunw.kfc.beans.Gui;

public class LinkWindowTest {

    @Test
    public void showsTextLinksAndBlankLinesAndFollowsLinks() {
        StringBuffer log = new StringBuffer();
        Frame f = new Frame();
        LinkWindow w = new LinkWindow(f);
        Gui.show(f, w, 320, 200);
        try {
            // the build's output: println, a blank line, then "file: line" links with their message
            w.addText("Compiling A.java");
            w.addBreak();
            w.addBlankLine();
            Link a = w.addLink("A.java: 3", () -> log.append("a"));
            w.addText("missing ;");
            w.addBreak();
            Link b = w.addLink("B.java: 7", () -> log.append("b"));
            w.addBreak();
            Gui.settle();

            BufferedImage img = shot(w);
            int left = w.drawRect.x, right = w.drawRect.x + w.drawRect.width;
            int aEnd = a.rect.x + a.rect.width;
            assertTrue(count(img, w, 0, left, right, Color.black) > 0);
            assertEquals(0, count(img, w, 1, left, right, null));
            assertTrue(count(img, w, 2, left, aEnd, Color.blue) > 0);
            assertEquals(0, count(img, w, 2, left, aEnd, Color.black));
            assertTrue(count(img, w, 2, aEnd, right, Color.black) > 0);   // the message follows on the line
            assertTrue(count(img, w, 3, left, right, Color.blue) > 0);

            Gui.click(w, aEnd + 10, w.margin.top + 2 * w.fontHt + w.fontHt / 2, 1);   // plain text
            Gui.click(w, b.rect.x + 5, w.margin.top + b.rect.y + w.fontHt / 2, 1);
            assertEquals("b", log.toString());
            assertFalse(w.gotoNextLink());
            assertTrue(w.gotoNextLink());
            assertFalse(w.gotoPrevLink());
            assertTrue(w.gotoPrevLink());
            assertEquals("bab", log.toString());
        } finally {
            f.dispose();
        }
    }

    @Test
    public void textWrapsInsideTheWindowAndRewrapsWhenWidened() {
        String text = "one two three four five six seven eight nine ten eleven twelve thirteen";
        Frame f = new Frame();
        LinkWindow w = new LinkWindow(f);
        Link l = w.addLink(text, null);     // before the window has a size
        Gui.show(f, w, 200, 200);
        try {
            int lines = l.spans.size();
            assertTrue(lines > 1);
            assertEquals(text, joined(l, w.drawRect.width));
            f.setSize(600, 200);
            Gui.settle();
            assertTrue(l.spans.size() < lines);
            assertEquals(text, joined(l, w.drawRect.width));
        } finally {
            f.dispose();
        }
    }

    @Test
    public void reachingALinkOutOfViewScrollsToItAndTheScrollbarScrolls() {
        StringBuffer log = new StringBuffer();
        Frame f = new Frame();
        LinkWindow w = new LinkWindow(f);
        Gui.show(f, w, 300, 150);
        try {
            int rows = w.drawRect.height / w.fontHt;
            for (int i = 0; i < 30; i++) {
                if (i == rows - 1)      // a link cut by the bottom of the view
                    w.addLink("Cut.java: 1 " + "a b c d e f g h i j k l m n o p q r s t u v w x y z ".repeat(3),
                              () -> log.append("cut "));
                w.addText("line " + i);
                w.addBreak();
            }
            Link l = w.addLink("Far.java: 9", () -> log.append("far"));
            Gui.settle();
            assertEquals(0, w.viewY);
            Gui.click(w, w.margin.left + 5, w.margin.top + (rows - 1) * w.fontHt + w.fontHt / 2, 1);
            assertEquals("cut ", log.toString());

            assertTrue(w.gotoNextLink());
            Gui.settle();
            assertEquals("cut far", log.toString());
            assertTrue(l.rect.y >= w.viewY && l.rect.y + l.rect.height <= w.viewY + w.drawRect.height);
            assertEquals(w.viewY, w.vbar.getValue());
            int line = (l.rect.y - w.viewY) / w.fontHt;
            assertTrue(count(shot(w), w, line, w.drawRect.x, l.rect.x + l.rect.width, Color.lightGray) > 0);

            int y = w.viewY;
            Gui.click(w.vbar, w.vbar.getSize().width / 2, 4, 1);     // the up arrow
            assertEquals(y - w.fontHt, w.viewY);

            w.clearContents();
            assertFalse(w.gotoNextLink());
            assertEquals(0, w.viewY);
        } finally {
            f.dispose();
        }
    }

    /** The span texts joined; each span must end inside the wrap width. */
    private static String joined(Link l, int width) {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < l.spans.size(); i++) {
            Span span = (Span)l.spans.elementAt(i);
            assertTrue(span.x + span.width <= width);
            s.append(i == 0 ? "" : " ").append(span.text);
        }
        return s.toString();
    }

    private static BufferedImage shot(LinkWindow w) {
        return Gui.robot.createScreenCapture(new Rectangle(w.getLocationOnScreen(), w.getSize()));
    }

    /** Pixels of color c (null: not white) on text line n of the view, x0 <= x < x1. */
    private static int count(BufferedImage img, LinkWindow w, int n, int x0, int x1, Color c) {
        int y0 = w.margin.top + n * w.fontHt;
        int k = 0;
        for (int y = y0; y < y0 + w.fontHt; y++)
            for (int x = x0; x < x1; x++) {
                int rgb = img.getRGB(x, y) & 0xffffff;
                if (c == null ? rgb != 0xffffff : rgb == (c.getRGB() & 0xffffff))
                    k++;
            }
        return k;
    }
}
