/*
 * Draws a horizontal progress bar: a green part proportional to a percentage and a white
 * remainder. The remainder uses the background color at 0 percent, with an optional black outline.
 * setValue repaints at once through the component's own Graphics.
 */
package sun.jws.awt;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class ProgressBar extends Canvas {
    int percentage;
    boolean blackBorder = false;

    public ProgressBar() {
	resize(100, 24);
    }

    public void setValue(int percentage) {
        // Repaints only when the value actually changes. getGraphics returns null before the
        // component is displayed, so nothing is drawn then. The Graphics is always disposed, even
        // if painting throws.
        if (this.percentage != percentage) {
            this.percentage = percentage;
            Graphics g = getGraphics();
            if (g != null) {
                try {
                    paint(g);
                } finally {
                    g.dispose();
                }
            }
        }
    }

    public void paint(Graphics g) {
        Dimension d = size();
	if (blackBorder) {
	    // Multiplying before dividing keeps integer precision. For width 104 and 50 percent,
	    // bwidth = 50 * 100 / 100 = 50 pixels inside the 2-pixel border.
	    int bwidth = percentage * (d.width - 4) / 100;
	    g.setColor(Color.black);
	    g.drawRect(1, 1, d.width - 2, d.height - 2);
	    g.setColor(Color.green);
	    g.fillRect(2, 2, bwidth, d.height - 3);
	    g.setColor(percentage > 0 ? Color.white : this.getBackground());
	    g.fillRect(2 + bwidth, 2, d.width - bwidth - 4, d.height - 3);
	} else {
	    int bwidth = percentage * (d.width - 2) / 100;
	    g.setColor(Color.green);
	    g.fillRect(1, 1, bwidth, d.height - 2);
	    g.setColor(percentage > 0 ? Color.white : this.getBackground());
	    g.fillRect(1 + bwidth, 1, d.width - bwidth - 2, d.height - 2);
	}
    }
}
