package sun.jws.Debugger;

/**
 * A range of pcs, both ends included.
 */
public class LineNumber {
    public int startPC;
    public int endPC;
}
