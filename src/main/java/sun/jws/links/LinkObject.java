package sun.jws.links;

import java.awt.Rectangle;

/**
 * A piece of the contents of a LinkWindow. parse() lays it out from the window's appendX,
 * appendY and leaves them where the next object continues; paint() draws the part in view.
 */
public abstract class LinkObject {

    protected LinkWindow win;
    /** Bounding box in text coordinates (y from the top of the text); null until laid out. */
    protected Rectangle rect;

    protected LinkObject(LinkWindow win) {
        this.win = win;
    }

    public abstract void parse();

    public abstract void paint();
}
