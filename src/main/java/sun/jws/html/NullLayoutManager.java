package sun.jws.html;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A view that takes no room and shows nothing, nor anything inside it (AREA, MAP). It only steps
 * its work level along.
 */
class NullLayoutManager extends TagView {

    protected void init(Tag newTag) {
	// Set before super.init, as AppletView does, so descendants report hasNullLayoutManager().
	nullLayout = true;
	super.init(newTag);
    }

    public boolean isLayoutManager() {
	return true;
    }

    public void setSize(Dimension newSize, Graphics g) {
	if (workDone == 0) workDone = 1;
    }

    public void layout(Graphics g) {
	if (workDone == 1) workDone = 2;
    }

    public void paintPrep(Graphics g) {
	if (workDone == 2) workDone = 3;
    }

    public void paint(Graphics g) {
	if (workDone == 3) workDone = 4;
    }
}
