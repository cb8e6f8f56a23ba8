package belvolio.jws.visual.rt.type;

/**
 * Holds a double so that a method can hand one back through its argument.
 */
public class DoubleHolder {
    public double value;
}
