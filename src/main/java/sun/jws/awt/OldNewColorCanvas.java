/*
 * Draws two stacked 3D swatches on a sunken background: the original color labelled "Old" above
 * the current color labelled "New". The labels are localized through I18N.
 */
package sun.jws.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import sun.jpro.i18n.I18N;

/*
 * Custom canvas for displaying old and new colors.
 *
 */

class OldNewColorCanvas extends ColorCanvas {

    Color paintCol;
    Color origCol;
    
    public OldNewColorCanvas() {
    }

    public OldNewColorCanvas(int x, int y) {
    	super(x, y);
    }
    
    public void setPaintColor(Color c) {
        paintCol = c;
    }
    
    public void setOrigColor(Color c) {
        origCol = c;
    }
    
    public void update(Graphics g) {
        Dimension d = size();
        
	// Nothing is drawn while the canvas is under 20 pixels in either dimension or before a paint
	// color has been set.
	if (d.width < 20 || d.height < 20 || paintCol == null) {
            return;
        }

	g.setColor(getBackground());
	g.fill3DRect(5, 5, d.width-5, d.height-5, false);

	g.setColor(origCol);
        int y = 10;
	// Splits the height into two equal bands with a 4-pixel gap. For height 100, ht = 85 / 2 - 2 =
	// 40, so the old swatch spans y 10-50 and the new one spans y 54-94.
	int ht = (d.height - 15) / 2 - 2;
	g.fill3DRect(10, y, d.width - 15, ht, true);
        g.setColor(Color.black);
	g.drawString(I18N.getMsg("sun.jws.awt.ColorDialog.Old"), 17, y + ht / 2 + 3);

	g.setColor(paintCol);
        y += ht + 4;
	g.fill3DRect(10, y, d.width - 15, ht, true);

        g.setColor(Color.black);
	g.drawString(I18N.getMsg("sun.jws.awt.ColorDialog.New"), 14, y + ht / 2 + 3);
    }
} /* class OldNewColorCanvas */
