package belvolio.jws.visual.designer.layout;

import belvolio.jws.visual.rt.awt.RootWindow;

/**
 * Stand-in for the designer's layout editor window, which the first commit does not hold:
 * only what the selection tracker asks of it.
 */
public interface VJLayout extends RootWindow {
    /** Whether a grid cell without a component is selected. */
    boolean isEmptyCellSelected();
}
