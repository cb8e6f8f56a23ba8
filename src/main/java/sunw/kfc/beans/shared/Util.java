package sunw.kfc.beans.shared;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.util.StringTokenizer;
import java.util.Vector;

/*
 * A class of static functions for common needs.
 * <p>
 * Typically to be used for debugging.
 */

public final class Util {
    private static final String sccs_id = "@(#)Util.java 1.20 96/10/02 SMI";

    private static final char BACKSLASH      = '\\';
    private static final char EXCLAIM        = '!';
    private static final char LBRACKET       = '[';
    private static final char MINUS          = '-';
    private static final char QUESTIONMARK   = '?';
    private static final char RBRACKET       = ']';
    private static final char STAR           = '*';

    /*
     * Make it so that no one can instantiate.
     */
    private Util() {
    }

    public String getClassVersion() {
        return "@(#)Util.java 1.20 96/10/02 SMI";
    }


    /*
     *  Is verbose or not
     */
    public static boolean isVerbose() {
        // Verbose starts out true, so debug output prints until setVerbose(false) is called.
        return _verbose;
    }

    /**
     * Set whether debugging is verbose or not
     *
     * @param flag
     */
    public static void setVerbose(boolean flag) {
        _verbose = flag;
    }

    public static void debug(Object o) {
        if (_verbose) {
            System.out.println(o);
        }
    }

    /**
     * Null arguments throw NullPointerException from toString().
     */
    public static void debug(Object a, Object b) {
        if (_verbose) {
            System.out.println(a.toString() + b.toString());
        }
    }

    public static void debug(Object a, Object b, Object c) {
        if (_verbose) {
            System.out.println(a.toString() +
                                b.toString() +
                                c.toString() );
        }
    }

    /**
     * a, b and c must not be null. d is concatenated directly, so a null d prints as "null".
     */
    public static void debug(Object a, Object b, Object c, Object d) {
        if (_verbose) {
            System.out.println(a.toString() + 
                                b.toString() + 
                                c.toString() +
                                d );
        }
    }

    public static void debug(Object a, Object b, Object c, Object d, Object e){
        if (_verbose) {
            System.out.println(a.toString() + 
                                b.toString() + 
                                c.toString() +
                                d.toString() +
                                e.toString());
        }
    }

    /**
     * Walks up the parent chain. Returns null when no Frame encloses c, and also when c is null.
     */
    public static Frame findFrame(Component c) {
        while (c != null && !(c instanceof Frame)) {
            c = c.getParent();
        }
        return (Frame) c;
    }

    public static Dialog findDialog(Component c) {
        while (c != null && !(c instanceof Dialog)) {
            c = c.getParent();
        }
        return (Dialog) c;
    }

    public static Applet findApplet(Component c) {
        while (c != null && !(c instanceof Applet)) {
            c = c.getParent();
        }
        return (Applet) c;
    }

    /**
     * Only the enclosing frame's cursor changes; c itself is left alone.
     */
    public static void setCursor(int cursorType, Component c) {
        Frame f = findFrame(c);
        if (f != null) {
            f.setCursor(cursorType);
        }
    }        

    /**
     * Sets the cursor on the frame, on c's direct children (one level only, not deeper
     * descendants), and on c. c must not be null.
     */
    public static void setCursor(Cursor cursor, Component c) {
        Frame f = findFrame(c);
        if (f != null) {
            f.setCursor(cursor);
        }
       
        if (c instanceof Container) {
            Container container = (Container) c;
            Component comps[] = container.getComponents();
            for (int i = 0; i < comps.length; i++) {
                comps[i].setCursor(cursor);
            }
        }

        c.setCursor(cursor);
    }

    /**
     * Uses the int overload, so only the enclosing frame shows the wait cursor.
     */
    public static void setBusy(boolean flag, Component c) {
        if (flag) {
            setCursor(Frame.WAIT_CURSOR, c);
        } else {
            setCursor(Frame.DEFAULT_CURSOR, c);
        }
    }

    // wait for the image to load
    public static void waitForImage(Component c, Image image) {
        // Tracks the one image under id 0 and blocks until it finishes loading or errors.
        MediaTracker t = new MediaTracker(c);
        try {
            t.addImage(image, 0);
            // An interrupt ends the wait early without any error, so the image may not be fully
            // loaded on return.
            t.waitForID(0);
        } catch (InterruptedException e) {

        }
    }

    /**
     * rings the terminal bell by writing BEL to standard output
     *
     */
    public static void beep() {
	// Octal 007 is 7, the BEL character.
	System.out.write( 007);
	System.out.flush();
    }


    /**
     * <p>
     *    see if the string s matches the pattern p
     *
     * @param    s the string to be matched
     * @param    p the pattern of the match
     * @return    boolean for match success
     */
    public static boolean wildmatch(String s, String p) {
	// Supports ?, *, [set], [!set] and backslash escapes. Both strings must be non-null.
	int    si, pi, slen, plen;
	char   c;
	boolean wantit, seenit;

	si = pi = 0;
	slen = s.length();
	plen = p.length();

	while (pi < plen) {
	    c = p.charAt(pi++);
	    switch (c) {
	    case QUESTIONMARK:
		/* ? matches any character */
		if ( si >= slen )
		    return false;
		si++;
		break;
	    case LBRACKET:
		/* Check for [...] or [!...] */
		wantit = true;
		seenit = false;
		if ( si >= slen )
		    return false;
		c = p.charAt(pi);
		if ( c == EXCLAIM)
		{
		    wantit = false;
		    pi++;
		}
		while ( pi<plen && (c = p.charAt(pi)) != RBRACKET) {
		    if (pi+2 < plen && p.charAt(pi+1) == MINUS && p.charAt(pi+2) != RBRACKET) {
			if (s.charAt(si) >= c &&
			    s.charAt(si) <= p.charAt(pi+2)) {
			    seenit = true;
			}
			pi += 3;
		    } else {
			if (c == s.charAt(si)) {
			    seenit = true;
			}
			pi++;
		    }
		}
		if (pi >= plen || wantit != seenit) {
		    return false;
		}
		pi++;
		si++;
		break;
	    case STAR:
		// A trailing * matches whatever is left of s.
		if (pi >= plen) {
		    return true;
		}
		// Tries the rest of the pattern against each suffix of s. For "abc" and "a*c", "bc" fails
		// and then "c" matches.
		do {
		    if (wildmatch(s.substring(si), p.substring(pi))) {
			return true;
		    }
		} while (++si < slen);
		return false;
	    case BACKSLASH:
		// The character after a backslash must equal the next character of s literally.
		if (pi < plen && si < slen && p.charAt(pi++) == s.charAt(si++)) {
		    break;
		}
		return false;
	    default:
		if (si >= slen || c != s.charAt(si++)) {
		    return false;
		}
	    }
	}
	// The pattern must use up all of s, so "abc" against "ab" is false.
	return si == slen;
    }
    

    /**
     * Find every string that is in between the delimeter string
     *
     * @param data         The string to be looked at
     * @param delimeter    The delimeter to look for
     * @return             Vector of strings encapsulated by the delimeter.
     */
    public static Vector tokenize(String data, String delimeter) {
        Vector result = new Vector();
        // Delimiters are returned as tokens. Each delimiter character comes back alone, so only a
        // single-character delimeter equals a token.
        StringTokenizer tok= new StringTokenizer(data, delimeter, true);
        boolean onDelim = true;
        String token = null;

        // for every token in the string
        while(tok.hasMoreTokens()) {    

            // get the string
            token = tok.nextToken();
            
            // if this is a delimeter
            if (delimeter.equals(token)) {
                 // Two delimiters in a row, or a leading one, add an empty field. ",a" gives ["",
                 // "a"] and "a,,b" gives ["a", "", "b"].
                 if (onDelim) {
                     // if on top of a delimeter
                     result.addElement("");
                 } else {
                     // last one is delim
                     onDelim = true; 
                 }
            } else { 
                // not a deliemter -- its a string so add it to the result
                onDelim = false;
                result.addElement(token);
            }
        }

        // if last thing was a delimeter
        if (token == null || delimeter.equals(token)) {
            // A trailing delimiter, or empty data, adds a final empty field. "a," gives ["a", ""]
            // and "" gives [""].
            result.addElement("");
        }
        return result;
    }

    /*
     *      Misc variables
     */
    private static boolean	_verbose = true;
    private static MediaTracker	_tracker = null;
}
