/*
 * Holds one row of a bar chart: a label, a numeric value, optional client data and a value string
 * padded in the constructor. The row renders in three ways: draw() to the screen inside the bounds
 * the canvas assigns, drawPrint() to a print page, and toString() as an ASCII line. Each scales
 * its bar by value over the list's maxItemValue and puts the bar before the text when
 * list.barPosition is 0, or after it otherwise. The padding character tables are static, so they
 * are shared by all items.
 */
package sun.jws.profile;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.PrintGraphics;
import java.awt.Rectangle;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

//===========================================================================
public class BarListItem implements Cloneable {
    final static int BAR_SPACE = 5;
    final static int VALUE_SPACE = 5;

    /**
     * Built on first use and shared by every item; asciiBar() and blanks() return slices of them.
     */
    static char[] barChars = null;
    static char[] blankChars = null;

    protected BarList list;
    protected String label;
    protected long value;
    protected Object clientData;
    protected String valueString;

    protected FontMetrics fm;
    protected int width;

    protected boolean selected = false;
    protected boolean underLine = false;

    boolean visible = false;
    Color highlightColor;

    Rectangle bounds = new Rectangle(0,0,0,0);
    Rectangle textBounds = new Rectangle(0,0,0,0);

    DecimalFormat numberFormat = new DecimalFormat("#.0");

    //-----------------------------------------------------------------------
    public BarListItem(BarList list, String label, long value, Object clientData) {
        this.list = list;
        this.label = label;
        this.value = value;
        this.clientData = clientData;

        // Measures with the canvas font, so getWidth() and getLabelWidth() match what the canvas
        // draws.
        fm = list.canvas.getFontMetrics(list.canvas.getFont());

		String s;
		// Format 0 shows the raw value right-aligned in 6 characters, e.g. 42 becomes "    42";
		// longer values are left unpadded.
		if (list.valueFormat == 0) {
			s = Long.toString(value);
			int n = 6-s.length();
			if (n>0) s = blanks(n)+s;
		} else {
			// value in permillage
			double v = 1000.0*value/list.totalItemValue;
			s = numberFormat.format(v);
			int n = 5-s.length();
			if (n>0) s = blanks(n)+s;
		}
		valueString = s;
	}

	//-----------------------------------------------------------------------
	public void deselect() {
		selected = false;
	}

	//-----------------------------------------------------------------------
	public void setLabel(String label) {
		this.label = label;
	}

	//-----------------------------------------------------------------------
	public String getLabel() {
		return label;
	}

	//-----------------------------------------------------------------------
	public Object getClientData() {
		return clientData;
	}
	//-----------------------------------------------------------------------
	public void setClientData(Object o) {
	    clientData = o;
	}

	//-----------------------------------------------------------------------
    public int getLabelLength() {
        return label.length();
    }

    //-----------------------------------------------------------------------
    public int getLabelWidth() {
        return fm.stringWidth(label);
    }

    //-----------------------------------------------------------------------
    public int getWidth() {
        // Recomputed on each call from the current maximum bar width, so it follows changes to the
        // list: margin, bar column, gap, value, gap, label, margin.
        width = 5+list.maxBarWidth+5+fm.stringWidth(valueString)+5+fm.stringWidth(label)+5;
        return width;
    }

	//-----------------------------------------------------------------------
	public void select() {
		selected = true;
	}

	//-----------------------------------------------------------------------
	public boolean isSelected() {
		return selected;
	}

	//-----------------------------------------------------------------------
	public void setUnderLine(boolean underLine) {
		this.underLine = underLine;
	}

	//-----------------------------------------------------------------------
    public void draw(Graphics g, BarListCanvas canvas) {
        // Start from the list-wide colors
        Color barColor = list.barColor;
        Color textColor = list.textColor;
        Color fgColor = canvas.getForeground();
        FontMetrics fm = g.getFontMetrics();

        // Position 0 lays out the bar, then the value, then the label; any other position puts the
        // label first, then the value, then the bar.
        boolean barLeft = list.barPosition == 0;

        if (selected) {
            // Draw a background field in the canvas foreground color
            Dimension dim = canvas.size();
            g.setColor(canvas.getForeground());
            // Fill to side of canvas or end of longest item in the list
            g.fillRect(bounds.x, bounds.y, Math.max(bounds.width, dim.width-5-5), bounds.height);
            g.setColor(canvas.getBackground());
            // Invert bar/item colors for max contrast with the selection field
            barColor = new Color(~barColor.getRGB());
            textColor = new Color(~textColor.getRGB());
            fgColor = new Color(~fgColor.getRGB());
        } else {
            // Not selected: use canvas foreground color for drawing
            g.setColor(canvas.getForeground());
        }

        // Top of the item's drawing area
        int x = bounds.x+5, y = bounds.y+1;
        // Only the size of textBounds is set here; its position keeps the value it already has.
        textBounds.width = bounds.width-5-5;
        textBounds.height = bounds.height-1;

        // Draw item's bar
        int barWidth;
        // The arithmetic runs in long, since value is long; e.g. maxBarWidth 100, value 30 and
        // maxItemValue 120 give 25 pixels.
        if (list.maxItemValue > 0)
            barWidth = (int)(list.maxBarWidth*value/list.maxItemValue);
        else
            barWidth = list.minBarWidth;

        int barX;
        // In left mode the bar is right-aligned in its column; with the numbers above it starts 75
        // pixels in, so all bars end at the same x.
        if (barLeft)
            // bar aligned to end of space, which aligns end of bars
            barX = x+(list.maxBarWidth-barWidth);
        else
            // start of bar, after widest label/value string
            barX = x+list.maxLabelWidth+BAR_SPACE+fm.stringWidth(valueString)+VALUE_SPACE;

        g.setColor(fgColor);
        // The outline is drawn first, then the filled bar over the same rectangle.
        g.draw3DRect(barX, y, barWidth, fm.getAscent(), true);

        // Draw item bar
        g.setColor(barColor);
        g.fill3DRect(barX, y, barWidth, fm.getAscent(), true);

        // Draw item's value and label
        if (barLeft) {
            x = x+list.maxBarWidth+BAR_SPACE;
            // Moves from the top of the bar to the text baseline, one ascent down, so the text
            // sits level with the bar.
            y = y+fm.getAscent();
        } else {
            x = x+list.maxLabelWidth+BAR_SPACE;
            y = y+fm.getAscent();
        }

        // Draw value
        g.setColor(textColor);
        g.drawString(valueString, x, y);
        if (barLeft)
            x = x+fm.stringWidth(valueString)+VALUE_SPACE;
        else
            x = bounds.x+5;

        // Draw label
        g.setColor(textColor);
        g.drawString(label, x, y);
        // The underline runs one pixel below the baseline across the label's measured width.
        if (underLine) g.drawLine(x,y+1,x+fm.stringWidth(label)-1,y+1);

        g.setColor(Color.black); // in case later methods neglect color
    }

	//-----------------------------------------------------------------------
    public int drawPrint(Graphics g, int y) {
        // Assumes g is a PrintGraphics; any other Graphics makes this cast throw
        // ClassCastException.
        PrintGraphics pg = (PrintGraphics)g;
        FontMetrics fm = g.getFontMetrics();
        boolean barLeft = list.barPosition == 0;

        // Half of the printable page width is used for the bar
        Dimension dim = pg.getPrintJob().getPageDimension();
        // Half the page width inside 5-pixel margins sets the maximum bar length, e.g. a page 612
        // wide gives 301.
        int side = (dim.width-5-5)/2;

        Color barColor = list.barColor;
        Color textColor = list.textColor;

        int x = 5;
        // Moves down a quarter ascent so rows printed back to back do not touch.
        y += fm.getAscent()/4;

        // Draw item's bar
        int barWidth;
        if (list.maxItemValue > 0)
            barWidth = (int)(side*value/list.maxItemValue);
        else
            barWidth = list.minBarWidth;

        int barX;
        if (barLeft) {
            /* bar aligned to end of space, which aligns end of bars*/
            barX = x+(side-barWidth);
        } else {
            /* start of bar, after widest label/value string */
            barX = x+list.maxLabelWidth+BAR_SPACE+fm.stringWidth(valueString)+VALUE_SPACE;
        }

        // Draw item bar
        g.setColor(barColor);
        g.fill3DRect(barX, y, barWidth, fm.getAscent(), true);

        // Draw item's value and label
        y += fm.getAscent();
        if (barLeft) {
            x = x+side+BAR_SPACE;
        } else {
            x = x+list.maxLabelWidth+BAR_SPACE;
        }

        // Draw value
        g.setColor(textColor);
        g.drawString(valueString, x, y);
        if (barLeft)
            x = x+fm.stringWidth(valueString)+VALUE_SPACE;
        else
            x = 5;

        // Draw label
        g.drawString(label, x, y);

        // Returns the baseline of the text just printed.
        return y;
    }

    public void objectToStream(DataOutputStream s) throws IOException {
        // Items whose client data is itself an item are reported on standard output and write
        // nothing.
        if (clientData instanceof BarListItem) {
            System.out.println("objectToStream: clientData is a BarListItem");
            return;
        }
        // writeChars emits each character as two bytes and has no length prefix, so the newline
        // marks the end of the label. The fields after it follow in a fixed order that any reader
        // must match.
        s.writeChars(label + "\n");
        s.writeBoolean(underLine);
        s.writeBoolean(selected);
        s.writeBoolean(visible);
		s.writeInt(textBounds.x);
		s.writeInt(textBounds.y);
		s.writeInt(textBounds.width);
		s.writeInt(textBounds.height);
    }

    /**
     * Returns the input with every '\0' character dropped and all other characters in their
     * original order.
     */
    private String removeNulls(String in) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < in.length(); i++) {
            if (in.charAt(i) == '\0') continue;
            result.append(in.charAt(i));
        }
        return new String(result);
    }

	//-----------------------------------------------------------------------
	public String toString() {
		boolean barLeft = list.barPosition == 0;

		// Use '*' to make ASCII bar of proper width
		// The bar is somewhat compressed in chars vs. pixels
		int maxBarWidth = list.maxBarWidth/5;
		int minBarWidth = 0;
		String leftMargin = " ";
		String barAnchor = "|";
		String bar;

		int barWidth;
		if (list.maxItemValue > 0)
			barWidth = (int)(maxBarWidth*value/list.maxItemValue);
		else
			barWidth = minBarWidth;

		String s;

		bar = asciiBar(barWidth);

		s = leftMargin;

		if (barLeft) {
			int n = maxBarWidth-barWidth;
			if (n>0) s = s+blanks(n);
			s=s+bar;
			s=s+barAnchor;
			s=s+" ";
			s=s+valueString;
			s=s+" ";
			s=s+label;
		} else {
			s = s+label;
			// Pads the label to the longest label length in the list so the value and bar columns
			// line up.
			int n = list.maxLabelLength-label.length();
			if (n>0) s=s+blanks(n);
			s=s+" ";
			s=s+valueString;
			s=s+" ";
			s=s+barAnchor;
			s=s+bar;
		}

		return s;
	}

	//-----------------------------------------------------------------------
	private String asciiBar(int n) {
		if (barChars == null) {
			barChars = new char[128];
			for (int i = 0; i < 128; i++) barChars[i] = '*';
		}
		// n must be between 0 and 128; String(char[], int, int) throws for counts past the table
		// length.
		return new String(barChars, 0, n);
	}

	//-----------------------------------------------------------------------
	private String blanks(int n) {
		// The table grows to the longest run asked for, e.g. a full name's padding.
		if (blankChars == null || blankChars.length < n) {
			blankChars = new char[Math.max(128, n)];
			for (int i = 0; i < blankChars.length; i++) blankChars[i] = ' ';
		}
		return new String(blankChars, 0, n);
	}
}
