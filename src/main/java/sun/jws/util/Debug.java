package sun.jws.util;

public class Debug {
    /**
     * Shared by every instance and by the static println, so one assignment switches all of this
     * output on or off.
     */
    public static boolean debugging = true;  // make it true to turn on

    // Prefix string, if non-null, to be prepended to the String passed to
    // method print.
    protected String prefix;

    /**
     * Prints only if debugging. Prints the prefix if prefix is non-null.
     */
    public void print(String s) {
	if (debugging) {
	    if (prefix != null) {
		s = prefix + s;
	    }
	    System.out.println(s);
	}
    }

    /** Prints only if debugging. Statically does this. */
    public static void println(String s) {
	if (debugging)
	    System.out.println(s);
    }

}
