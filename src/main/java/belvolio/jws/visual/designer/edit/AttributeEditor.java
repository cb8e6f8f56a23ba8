package belvolio.jws.visual.designer.edit;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

import belvolio.jws.visual.designer.dialog.EmptyDialog;

/**
 * Stand-in for the designer's attribute editor window, which the first commit does not hold:
 * an empty frame.
 */
public class AttributeEditor extends EmptyDialog {
    public AttributeEditor() {
	super(true);
    }

    /**
     * DesignerRoot puts the editor at x 2000 with width 0, which the editor of old fitted to
     * the screen; the stand-in comes up at most at the screen's right edge, 300 wide.
     */
    protected void showGroup() {
	Point p = (Point) get("location");
	Dimension d = (Dimension) get("size");
	int width = Math.max(d.width, 300);
	set("size", new Dimension(width, d.height));
	set("location", new Point(Math.min(p.x, Toolkit.getDefaultToolkit().getScreenSize().width
					   - width), p.y));
    }
}
