package sun.jws.env;

import java.awt.Dimension;
import java.awt.Label;

/**
 * Status bar cell of the IDE frame that shows the caret's line and column. It never gets
 * narrower than the widest text it has shown, so the cells beside it do not move with every
 * caret step.
 */
class LineColPanel extends Label {
    int maxWidth;

    LineColPanel() {
	super("", Label.CENTER);
    }

    public Dimension preferredSize() {
	Dimension d = super.preferredSize();
	if (d.width < maxWidth)
	    d.width = maxWidth;
	else
	    maxWidth = d.width;
	return d;
    }
}
