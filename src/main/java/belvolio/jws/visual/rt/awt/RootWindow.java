package belvolio.jws.visual.rt.awt;

/**
 * A top-level window of a design, as the designer selects it.
 */
public interface RootWindow {
}
