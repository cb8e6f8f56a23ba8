package belvolio.jws.visual.rt.shadow;

/**
 * Stand-in for the panel that holds the designer's main window parts (palette, tool bar):
 * a plain grid bag panel.
 */
public class VJPanelShadow extends GBPanelShadow {
}
