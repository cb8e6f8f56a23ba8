package belvolio.jws.visual.designer.layout;

import belvolio.jws.visual.rt.awt.RootWindow;

/**
 * A design window as the designer lays it out (its RootWindowHelper), as the selection tracker
 * asks it.
 */
public interface VJLayout extends RootWindow {
    /** Whether a grid cell without a component is selected. */
    boolean isEmptyCellSelected();
}
