package sun.jws.links;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.util.Vector;

/**
 * A scrolling window of paragraph text, line breaks and links, such as the build output. The
 * contents are laid out one object after another from (appendX, appendY). x is in window pixels;
 * y is in text coordinates, measured down from the top of the text, and viewY is the text y shown
 * at the top of drawRect. Links are visited by a click or in order by gotoNextLink/gotoPrevLink;
 * the one reached becomes the current link, is highlighted, and its FollowLink is called.
 */
public class LinkWindow extends Panel {

    /** The area text is drawn in. A zero width means the metrics are not set up yet. */
    Rectangle drawRect = new Rectangle();
    Insets margin = new Insets(4, 6, 4, 6);
    int appendX, appendY;
    int fontHt, fontAscent;
    int viewY;

    Scrollbar vbar = new Scrollbar(Scrollbar.VERTICAL);
    private Container owner;           // shows the busy cursor
    private Vector objects = new Vector();
    private Vector links = new Vector();
    private Vector shown = new Vector();   // objects drawn by the last paint
    private int current = -1;          // index in links of the current link, -1 for none

    private static final Color highlight = Color.lightGray;

    public LinkWindow(Container parent) {
        this.owner = parent;
        setLayout(new BorderLayout());
        add("East", vbar);
        setFont(new Font("Dialog", Font.PLAIN, 12));
        setForeground(Color.black);
        setBackground(Color.white);
        appendX = margin.left;
    }

    public void addText(String text) {
        append(new NormalText(this, text));
    }

    /**
     * Ends the current line.
     */
    public void addBreak() {
        append(new Break(this, false));
    }

    /**
     * Leaves one empty line; a started line is ended first.
     */
    public void addBlankLine() {
        append(new Break(this, true));
    }

    public Link addLink(String text, FollowLink follow) {
        Link link = new Link(this, text, follow);
        append(link);
        return link;
    }

    private void append(LinkObject obj) {
        synchronized (this) {
            objects.addElement(obj);
            if (obj instanceof Link)
                links.addElement(obj);
            // NormalText needs room for a char past the left margin. Until the window has it,
            // layout() places the objects.
            if (drawRect.width > margin.left)
                obj.parse();
        }
        adjustScrollbar();
        repaint();
    }

    public void clearContents() {
        synchronized (this) {
            objects.removeAllElements();
            links.removeAllElements();
            shown.removeAllElements();
            current = -1;
            appendX = margin.left;
            appendY = 0;
            viewY = 0;
        }
        adjustScrollbar();
        repaint();
    }

    public void setBusy() {
        owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public void setNotBusy() {
        owner.setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Goes to the link after the current one (the first when there is none). Past the last link
     * there is no current link and false is returned, so the next call goes to the first.
     */
    public boolean gotoNextLink() {
        Link link;
        synchronized (this) {
            int i = current + 1;
            link = makeCurrent(i < links.size() ? i : -1);
        }
        return follow(link);
    }

    /**
     * Goes to the link before the current one (the last when there is none). Before the first
     * link there is no current link and false is returned, so the next call goes to the last.
     */
    public boolean gotoPrevLink() {
        Link link;
        synchronized (this) {
            int i = (current == -1 ? links.size() : current) - 1;
            link = makeCurrent(i);
        }
        return follow(link);
    }

    /**
     * Makes link i (-1: none) the current one and scrolls it into view if it is not.
     */
    private Link makeCurrent(int i) {
        current = i;
        if (i == -1)
            return null;
        Link link = (Link)links.elementAt(i);
        Rectangle r = link.rect;
        if (r != null && (r.y < viewY || r.y + r.height > viewY + drawRect.height))
            viewY = r.y;
        return link;
    }

    /**
     * Called outside the lock: following a link opens other windows.
     */
    private boolean follow(Link link) {
        adjustScrollbar();
        repaint();
        if (link == null)
            return false;
        link.getFollow().followLink();
        return true;
    }

    /**
     * Sets the font metrics and drawRect from the window's font and size.
     */
    public void initMetrics() {
        FontMetrics fm = getFontMetrics(getFont());
        fontHt = fm.getHeight();
        fontAscent = fm.getAscent();
        Dimension d = size();
        drawRect = new Rectangle(margin.left, margin.top,
                                 d.width - vbar.size().width - margin.left - margin.right,
                                 d.height - margin.top - margin.bottom);
    }

    /**
     * A new width wraps the whole text again.
     */
    public void layout() {
        super.layout();
        synchronized (this) {
            int oldWidth = drawRect.width;
            initMetrics();
            if (drawRect.width != oldWidth && drawRect.width > margin.left) {
                appendX = margin.left;
                appendY = 0;
                for (int i = 0; i < objects.size(); i++) {
                    LinkObject obj = (LinkObject)objects.elementAt(i);
                    obj.rect = null;
                    obj.parse();
                }
            }
        }
        adjustScrollbar();
        repaint();
    }

    /**
     * Keeps viewY inside the text and the scrollbar on it.
     */
    private void adjustScrollbar() {
        int visible, max, value;
        synchronized (this) {
            visible = Math.max(drawRect.height, 1);
            // a started line counts in the text height
            max = Math.max(appendY + (appendX > margin.left ? fontHt : 0), visible);
            viewY = Math.max(0, Math.min(viewY, max - visible));
            value = viewY;
        }
        vbar.setValues(value, visible, 0, max);
        vbar.setLineIncrement(Math.max(fontHt, 1));
        vbar.setPageIncrement(visible);
    }

    public boolean handleEvent(Event evt) {
        if (evt.target == vbar) {
            synchronized (this) {
                viewY = vbar.getValue();
            }
            repaint();
            return true;
        }
        return super.handleEvent(evt);
    }

    /**
     * The current link's text is highlighted, then each object in view paints itself and tells
     * painted() that it did.
     */
    public synchronized void paint(Graphics g) {
        shown.removeAllElements();
        int viewBottom = viewY + drawRect.height;
        g.clipRect(drawRect.x, drawRect.y, drawRect.width, drawRect.height);
        if (current != -1) {
            Vector spans = ((Link)links.elementAt(current)).spans;
            g.setColor(highlight);
            for (int i = 0; spans != null && i < spans.size(); i++) {
                Span span = (Span)spans.elementAt(i);
                g.fillRect(span.x, span.absY - viewY + margin.top, span.width, fontHt);
            }
        }
        for (int i = 0; i < objects.size(); i++) {
            LinkObject obj = (LinkObject)objects.elementAt(i);
            if (obj.rect == null || obj.rect.y + obj.rect.height <= viewY)
                continue;
            if (obj.rect.y > viewBottom)
                break;
            obj.paint();
        }
    }

    void painted(LinkObject obj) {
        shown.addElement(obj);
    }

    /**
     * A click on the text of a link in view goes to that link.
     */
    public boolean mouseDown(Event evt, int x, int y) {
        Link link = null;
        synchronized (this) {
            int textY = y - margin.top + viewY;
            for (int i = 0; link == null && i < shown.size(); i++) {
                if (shown.elementAt(i) instanceof Link) {
                    Vector spans = ((Link)shown.elementAt(i)).spans;
                    for (int j = 0; j < spans.size(); j++) {
                        Span span = (Span)spans.elementAt(j);
                        if (x >= span.x && x < span.x + span.width
                            && textY >= span.absY && textY < span.absY + fontHt) {
                            link = makeCurrent(links.indexOf(shown.elementAt(i)));
                            break;
                        }
                    }
                }
            }
        }
        if (link != null)
            follow(link);
        return true;
    }

    /**
     * A line break, or with blank an empty line.
     */
    static class Break extends LinkObject {
        boolean blank;

        Break(LinkWindow win, boolean blank) {
            super(win);
            this.blank = blank;
        }

        public void parse() {
            if (blank && win.appendX > win.margin.left)
                win.appendY += win.fontHt;
            win.appendX = win.margin.left;
            win.appendY += win.fontHt;
        }

        public void paint() {
        }
    }
}
