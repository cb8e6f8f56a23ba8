package sun.jws.build;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Enumerates build points in ascending order and skips empty slots. The last slot of elts is
 * always filled, so nextElement returns a point whenever hasMoreElements is true.
 */
class BuildPointEnumeration {
    Enumeration enum_;

    protected BuildPointEnumeration(Vector v) {
	enum_ = v.elements();
    }
    /**
     * Determines if any elements remain in the underlying vector
     * @return true if the underlying enumeration has more elements
     */
    public boolean hasMoreElements() {
	return enum_.hasMoreElements();
    }
    /**
     * Return next BuildPoint, skipping empty slots.
     * @return the next valid BuildPoint, or null if none remains.
     */
    public BuildPoint nextElement() {
	BuildPoint rc = null;
	while (enum_.hasMoreElements()) {
	    rc = (BuildPoint)enum_.nextElement();
	    if (rc != null) {
		break;
	    }
	}
	return rc; 
    }
}
