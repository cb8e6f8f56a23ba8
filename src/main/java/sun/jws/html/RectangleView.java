/*
 * Base for inline views that occupy a fixed rectangle: initialize reads WIDTH, HEIGHT, HSPACE and
 * VSPACE from the tag, and the sizing methods then report that box padded by the spacing on both
 * sides. A layout segment is granted only when the tag has attributes and the flow superclass
 * agrees. The vertical baseline is placed according to ALIGN. initialize must run before any size
 * query, since until then the fields hold 0.
 */
package sun.jws.html;

import java.awt.Dimension;
import java.awt.Graphics;

abstract class RectangleView extends FlowView {
    protected int hspace;	// HSPACE attribute value.
    protected int vspace;	// VSPACE attribute value.
    protected int rwidth;	// WIDTH attribute value.
    protected int rheight;	// HEIGHT attribute value.

    public RectangleView() {
    }

    protected TextStyle style = new TextStyle();

    public void initialize() {
        super.initialize();

        String w  = (String) tag.attributes.get("WIDTH");
        String h  = (String) tag.attributes.get("HEIGHT");
        String hs = (String) tag.attributes.get("HSPACE");
        String vs = (String) tag.attributes.get("VSPACE");

        // Each attribute follows the same rule: a missing or non-numeric value such as "50%"
        // leaves 0, while a negative number such as "-5" is kept as parsed.
        if ( w != null )
            try {
                rwidth = Integer.parseInt(w, 10);
            } catch (NumberFormatException e) {
                rwidth = 0;
            }
        else
            rwidth=0;
        if ( h != null )
            try {
                rheight = Integer.parseInt(h, 10);
            } catch (NumberFormatException e) {
                rheight = 0;
            }
        else
            rheight=0;

        if ( hs != null ) {
            try {
                hspace = Integer.parseInt(hs, 10);
            } catch (NumberFormatException e) {
                hspace = 0;
            }
        } else {
            hspace=0;
        }

        if ( vs != null ) {
            try {
                vspace = Integer.parseInt(vs, 10);
            } catch (NumberFormatException e) {
                vspace = 0;
            }
        } else {
            vspace=0;
        }
    }

    public boolean isLayoutItem() {
        return true;
    }

    public int getMinimumWidth(Graphics g) {
        // Spacing counts on both sides, so WIDTH=100 with HSPACE=5 gives 110; minimum and
        // preferred widths are always equal.
        return rwidth+(2*hspace);
    }

    public int getPreferredWidth(Graphics g) {
	return rwidth+(2*hspace);
    }

    public int getMinimumHeightForWidth(int width, Graphics g) {
        // The offered width is ignored, so HEIGHT=40 with VSPACE=3 gives 46 at any width.
        return rheight+(2*vspace);
    }
    
    public void setSize(Dimension newSize, Graphics g) {
	// Once any work is recorded, later resizes are ignored.
	if (workDone != 0) {
	    return;
	}
	super.setSize(newSize, g);
    }

    public boolean getLayoutSegment(int startIndex, boolean atStartOfLine,
                                    int layoutWidth, LayoutConstraints cons) {
        // Fails without consulting the superclass when there are no attributes to size from.
        if (tag == null || tag.attributes == null) {
            return false;
        }
        if (!super.getLayoutSegment(startIndex, atStartOfLine, layoutWidth,
                                    cons)) {
            return false;
        }
        return true;
    }

    public int getVBaseline(int myHeight, int textAscent, Graphics g) {
        // A missing or unrecognized ALIGN value keeps the bottom row as the baseline; TOP and
        // TEXTTOP both use the text ascent.
        int vbaseline = myHeight - 1;
        String align = (String) tag.attributes.get("ALIGN");
        if (align == null)
            align = "BOTTOM";
        if (align.equalsIgnoreCase("TOP")) {
            vbaseline = textAscent;
        }
        else if (   (align.equalsIgnoreCase("MIDDLE"))
                 || (align.equalsIgnoreCase("CENTER"))) {
            // With myHeight 40 and textAscent 10 this gives 25.
            vbaseline = ((textAscent + myHeight) / 2);
        }
        else if (   (align.equalsIgnoreCase("BOTTOM"))) {
            vbaseline = myHeight - 1;
        }
        else if (   (align.equalsIgnoreCase("TEXTTOP"))) {
            vbaseline = textAscent;
        }
        return(vbaseline);
    }


    // Contexts this view may appear in.
    private static final String[] appears = {
      // TEXT
      "text",
      "pre.content",
      "p.content",
    };

    protected String[] getCanAppearInStrings(int contentsMode) {
        // The same text-only contexts are returned for every contentsMode.
        return appears;
    }
};
