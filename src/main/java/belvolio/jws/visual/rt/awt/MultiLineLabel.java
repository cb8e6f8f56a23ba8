/*
 * Splits the text at newlines, then wraps each paragraph's words greedily to a width.
 * preferredSize wraps at Integer.MAX_VALUE, so only newlines break lines, while paint wraps at the
 * label's width less a two-pixel margin on each side and aligns each line.
 */
package belvolio.jws.visual.rt.awt;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Label;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A label whose text is broken into lines at its newlines and, where a line is wider than
 * the label, between words. Its preferred size holds each line unbroken.
 */
public class MultiLineLabel extends Canvas {
    private String text = "";
    private int alignment = Label.LEFT;

    public void setText(String text) {
	this.text = (text == null) ? "" : text;
	invalidate();
	repaint();
    }

    public String getText() {
	return text;
    }

    public void setAlignment(int alignment) {
	this.alignment = alignment;
	repaint();
    }

    public Dimension preferredSize() {
	FontMetrics fm = getFontMetrics(getFont());
	Vector lines = lines(fm, Integer.MAX_VALUE);
	int width = 0;
	for (int i = 0; i < lines.size(); i++) {
	    width = Math.max(width, fm.stringWidth((String) lines.elementAt(i)));
	}
	// The +4 is the two-pixel margin on each side; empty text gives no lines and so a 4 by 4 size.
	return new Dimension(width + 4, lines.size() * fm.getHeight() + 4);
    }

    public Dimension minimumSize() {
	return preferredSize();
    }

    public void paint(Graphics g) {
	FontMetrics fm = g.getFontMetrics();
	int width = size().width - 4;
	Vector lines = lines(fm, width);
	for (int i = 0; i < lines.size(); i++) {
	    String line = (String) lines.elementAt(i);
	    int x = 2;
	    if (alignment == Label.CENTER) {
		x += (width - fm.stringWidth(line)) / 2;
	    } else if (alignment == Label.RIGHT) {
		x += width - fm.stringWidth(line);
	    }
	    g.drawString(line, x, 2 + i * fm.getHeight() + fm.getAscent());
	}
    }

    private Vector lines(FontMetrics fm, int width) {
	Vector lines = new Vector();
	StringTokenizer paras = new StringTokenizer(text, "\n", true);
	String prev = "";
	while (paras.hasMoreTokens()) {
	    String para = paras.nextToken();
	    boolean delim = para.equals("\n");
	    // A newline after text only ends that paragraph; a second newline in a row becomes an
	    // empty paragraph and a blank line. So "a\n\nb" gives "a", "", "b", while a single leading
	    // or trailing newline adds no line.
	    if (delim && !prev.equals("\n")) {
		prev = para;
		continue;
	    }
	    prev = para;
	    StringTokenizer words = new StringTokenizer(delim ? "" : para, " ");
	    String line = "";
	    while (words.hasMoreTokens()) {
		String word = words.nextToken();
		String longer = (line.length() == 0) ? word : line + " " + word;
		// A line's first word is kept even when it alone is wider than width, so the line
		// overflows rather than losing it; runs of spaces give no tokens and collapse to one.
		if (line.length() > 0 && fm.stringWidth(longer) > width) {
		    lines.addElement(line);
		    line = word;
		} else {
		    line = longer;
		}
	    }
	    lines.addElement(line);
	}
	return lines;
    }
}
