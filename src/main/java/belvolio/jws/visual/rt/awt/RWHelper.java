package belvolio.jws.visual.rt.awt;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Window;

/**
 * What a design window hands to the designer: its selection, its layout or preview mode and
 * its size in preview, and the window's painting, layout and mouse presses.
 */
public interface RWHelper {
    void setWindow(Window win);

    void select();

    void unselect();

    void layoutMode();

    void previewMode();

    Dimension previewSize();

    void addNotify();

    void removeNotify();

    void layout();

    void paint(Graphics g);

    boolean mouseDown(Event evt, int x, int y);

    boolean isSelectable();
}
