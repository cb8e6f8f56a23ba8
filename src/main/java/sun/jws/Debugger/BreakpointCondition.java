/*
 * Holds a breakpoint's optional condition, stop-after count and hit counter, and formats them as
 * text.
 */
package sun.jws.Debugger;

class BreakpointCondition {
    int stopAfter;
    String condition;
    int nHits;

    BreakpointCondition(int aStopAfter, String aCondition) {
	stopAfter = aStopAfter;
	if (aCondition != null && aCondition.length() > 0) {
	    condition = aCondition;
	} else {
		condition = null;
	}
	nHits = 0;
    }

    public String toString() {
    	String str = "";
    	if (condition != null) {
    		str = "when " + condition;
		}
    	// Only a positive count is shown: stopAfter 3, nHits 1, no condition gives " -count 3
    	// -hits = 1".
    	if (stopAfter > 0) {
			str += " -count " + stopAfter + " -hits = " + nHits;
		}
    	return str;
	}
}
