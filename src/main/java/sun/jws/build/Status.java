package sun.jws.build;

import sun.jpro.i18n.I18N;

/**
  * The Status class holds the severity of an "error" occurring in the course of 
  * building (ranging from success to failure).
  *
  */
public final class Status {
    private String name;

    private int level;  // severity

    /**
     * Levels order the severity: RUNNING 0 < SUCCEEDED 10 < USER_STOPPED 50 < WARNED 75 < FAILED
     * 100.
     */
    public static final Status FAILED = new Status(100,
		I18N.getMessage("jws.build.Status.Failed", "failed"));

    public static final Status RUNNING = new Status(0,
		I18N.getMessage("jws.build.Status.isRunning", "running"));

    public static final Status SUCCEEDED = new Status(10,
		I18N.getMessage("jws.build.Status.succeeded", "succeeded"));

    public static final Status USER_STOPPED = new Status(50,
		I18N.getMessage("jws.build.Status.userStop", "stopped by user"));

    public static final Status WARNED = new Status(75,
		I18N.getMessage("jws.build.Status.warned", "succeeded with warning(s)"));

    /**
     * The constructor is private, so the five constants are the only instances and callers compare
     * them with ==.
     */
    private Status(int l, String n) {
	level = l;
	name = n;
    }

    /** Return name suitable for display
      * @return string with name of this Status
      */

    public String toString() {
	return name;
    }

    // comparison

    public boolean isWorseThan(Status other) {
	return level > other.level;
    }


    /**
     * When both levels are equal, other is returned.
     */
    public Status worseOf(Status other) {
	if (level > other.level) {
	    return this;
	} else {
	    return other;
	}
    }
}
