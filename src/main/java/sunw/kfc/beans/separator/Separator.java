package sunw.kfc.beans.separator;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import sunw.kfc.beans.shared.ETCHING;

/**
 * a separator abstraction. Separator must draw itself in relation to its
 * background color. An etching may either be IN (i.e., etched in) or
 * OUT (i.e., raised), which gets the separator drawn accordingly.
 */

abstract public class Separator extends Canvas {
private static final String sccs_id = "@(#)Separator.java 1.7 96/10/02 SMI"; 
    /**
     * IN is the default etching unless a constructor is given another one.
     */
    protected final static ETCHING _defaultEtching = ETCHING.IN;
    protected final static int _defaultThickness = 2;

    /**
     * since lines are very simple to draw, we provide the mechanism here and
     * let others worry only about providing light and dark colors in
     * appropriate proportions.
     */
    abstract public void paint(Graphics g, Rectangle r,
			       Color topLeft, Color btmRight);

    protected Separator(ETCHING etching) {
	// Null is not checked. Any value other than IN, null included, paints as raised.
	this.etching = etching;
    }

    public void paint(Graphics g) {
	// bounds() gives the size used by the subclass's paint(g, r, ...).
	Rectangle bbox     = bounds();
	// Both colors come from the current background on every paint, so a background change shows on
	// the next repaint.
	Color     brighter = getBackground().brighter();
	Color     darker   = getBackground().darker();

	// IN puts the darker color top/left and the brighter one bottom/right; OUT reverses them.
	if (etching == ETCHING.IN) {
	    paint(g, bbox, darker, brighter);
	} else {
	    paint(g, bbox, brighter, darker);
	}
    }

    private ETCHING etching;

    public String getClassVersion() {
        return "@(#)Separator.java 1.7 96/10/02 SMI";
    }
}
