/*
 * Two fixed instances, IN and OUT, compared by identity; the private constructor stops any other
 * instance being made.
 */
package sunw.kfc.beans.shared;

/**
 * type-safe etching style: IN or OUT.
 */

public class ETCHING {
private static final String sccs_id = "@(#)ETCHING.java 1.6 96/10/02 SMI"; 

    public static final ETCHING OUT = new ETCHING();
    public static final ETCHING IN  = new ETCHING();

    private ETCHING() {};

    public String getClassVersion() {
        return "@(#)ETCHING.java 1.6 96/10/02 SMI";
    }
}
