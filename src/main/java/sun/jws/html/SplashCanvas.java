package sun.jws.html;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 *  A preview of the body colours of a document: a sample of normal
 *  text and of the three kinds of link, each in its colour, on the
 *  background colour.  Used by the document properties editor.
 */
class SplashCanvas extends Canvas {

    private Color bgColor, textColor, linkColor, alinkColor, vlinkColor;
    private String textSample, linkSample, alinkSample, vlinkSample;

    public SplashCanvas(Color bg, Color text, String textSample,
			Color link, String linkSample,
			Color alink, String alinkSample,
			Color vlink, String vlinkSample) {
	this.textSample = textSample;
	this.linkSample = linkSample;
	this.alinkSample = alinkSample;
	this.vlinkSample = vlinkSample;
	updateColors(bg, text, link, alink, vlink);
    }

    public void updateColors(Color bg, Color text, Color link,
			     Color alink, Color vlink) {
	bgColor = bg;
	textColor = text;
	linkColor = link;
	alinkColor = alink;
	vlinkColor = vlink;
	if (bg != null)
	    setBackground(bg);
    }

    public void paint(Graphics g) {
	Dimension d = size();
	g.setColor(bgColor != null ? bgColor : getBackground());
	g.fillRect(0, 0, d.width, d.height);

	FontMetrics fm = g.getFontMetrics();
	int lineHeight = fm.getHeight();
	// The four samples, one to a line, centred as a block.
	int y = (d.height - 4 * lineHeight) / 2 + fm.getAscent();
	drawSample(g, fm, textSample, textColor, false, d.width, y);
	drawSample(g, fm, linkSample, linkColor, true, d.width, y += lineHeight);
	drawSample(g, fm, alinkSample, alinkColor, true, d.width, y += lineHeight);
	drawSample(g, fm, vlinkSample, vlinkColor, true, d.width, y += lineHeight);
    }

    // Links are shown underlined, as the page shows them.
    private void drawSample(Graphics g, FontMetrics fm, String s, Color c,
			    boolean underline, int width, int y) {
	if (s == null)
	    return;
	int w = fm.stringWidth(s);
	int x = (width - w) / 2;
	g.setColor(c != null ? c : getForeground());
	g.drawString(s, x, y);
	if (underline)
	    g.drawLine(x, y + 1, x + w, y + 1);
    }
}
