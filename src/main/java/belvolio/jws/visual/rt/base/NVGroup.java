package belvolio.jws.visual.rt.base;

/**
 * A non-visual group: a group that has no window of its own in the design.
 */
public class NVGroup extends Group {
}
