/*
 * A breakpoint as the Agent reports it; Debugger.breakpointSet matches its filename and lineno to
 * the nearest editor mark at or above that line.
 */
package sun.jws.Debugger;

public class BreakpointInfo {
    public String filename;
    public String classname;
    public String methodname;
    public int lineno;
    public String condition;
    public int stopAfter;
    public boolean oneShot;
    public boolean appletClass;
}
