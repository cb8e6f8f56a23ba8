package belvolio.jws.visual.rt.shadow;

/**
 * Stand-in for the panel that holds the designer's main window parts (palette, tool bar),
 * which the first commit does not hold: a plain grid bag panel.
 */
public class VJPanelShadow extends GBPanelShadow {
}
