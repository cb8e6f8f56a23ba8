package sun.jws.links;

import java.awt.Color;
import java.awt.Graphics;

/**
 * One line's run of a LinkObject's text. x is in window pixels, absY is the top of the run in
 * text coordinates.
 */
class Span {

    /** Type of a link's text; NormalText's plain text is type 1. */
    static final int LINK = 2;

    String text;
    int x;
    int absY;
    int width;
    int type;

    Span(String text, int x, int y, int width, int type) {
        this.text = text;
        this.x = x;
        this.absY = y;
        this.width = width;
        this.type = type;
    }

    /**
     * Plain text keeps the color of g, the window's foreground. Link text is blue and underlined.
     */
    void paint(Graphics g, int baselineY) {
        if (type == LINK) {
            g.setColor(Color.blue);
            g.drawLine(x, baselineY + 1, x + width - 1, baselineY + 1);
        }
        g.drawString(text, x, baselineY);
    }
}
