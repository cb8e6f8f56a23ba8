package sun.jws.Debugger;

import java.util.Vector;

/**
 * A breakpoint at a pc of a class; type 2 is a oneshot. conditions holds the BreakpointConditions
 * set at that pc.
 */
class BreakpointSet {
    Class clazz;
    int pc;
    int type;
    Vector conditions = new Vector();
}
