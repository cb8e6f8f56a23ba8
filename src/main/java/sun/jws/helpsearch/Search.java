/*
 * Runs a help-index search from the command line. The constructor parses options and search words,
 * then builds a SearchThread over the chosen database and runs it on the calling thread. The
 * thread hands matches back through returnDocs, which prints them.
 */
package sun.jws.helpsearch;

import java.applet.Applet;
import java.io.PrintStream;
import java.util.Enumeration;

/**
 * Command line search of the help index database
 *
 */
public class Search extends Applet implements SearchReturn {

    /**
     * Set to System.out only by -verbose, and each diagnostic print checks it for null first.
     */
    PrintStream verbose;    // can be null

    public static void main (String args[]) {
	new Search (args);
    }
    public Search (String args[]) {
	String dbase = "JavaHelpIndex";
	String dbPath = "";
	StringBuffer params = new StringBuffer ("");
	Integer max = new Integer (100);

	// Parse command line args
	for (int i = 0; i < args.length; i++) {
	    if (args[i].equals ("-dbpath")) {
		// Each option value is consumed by pre-incrementing i, so the loop skips it; a trailing
		// option without a value only prints a message and keeps its default.
		if (i + 1 < args.length)
		    dbPath = args[++i];
		else
		    System.out.println (args[i] + 
					"-dbpath requires argument");
	    } else if (args[i].equals ("-db")) {
		if (i + 1 < args.length)
		    dbase = args[++i];
		else
		    System.out.println (args[i] + 
					"-db requires argument");
	    } else if (args[i].equals ("-verbose")) {
		verbose = System.out;
	    } else if (args[i].equals ("-max")) {
		if (i + 1 < args.length) {
		    // A non-numeric value throws NumberFormatException here, outside the try below.
		    max = new Integer (args[++i]);		    
		} else {
		    System.out.println (args[i] + 
					"-max requires argument");
		}
	    } else {
		if (args[i].startsWith ("-")) {
		    System.out.println ("Unknown argument '" + args[i] + 
							 "'");
		    showUsage();
		    return;
		}
		// Each word gets a trailing space, e.g. args foo bar give "foo bar ".
		params.append (args[i] + " ");
	    }
	} 

	if (verbose != null)
	    verbose.println ("dbase=" + dbase);
	if (verbose != null)
	    verbose.println ("dbPath=" + dbPath);
	if (verbose != null)
	    verbose.println ("params=" + params);

	try {
	    SearchThread thread = new SearchThread (this, dbase, dbPath, 
						    params.toString (), 
						    max.intValue ());
	    // Because run() is called directly, the search and all returnDocs output finish before the
	    // constructor returns.
	    thread.run ();
	} catch (Exception ex) {
	    System.out.println ("Search failed: " + ex);
	}
    }

    /**
     * Show usage statement
     */
    public void showUsage () {
	System.out.println (" Usage:   java JavaHelp.Search options word1 ... ");
	System.out.println (" Options: -dbPath path Database filepath");
	System.out.println ("          -dbase dbase Database name");
	System.out.println ("          -verbose verbose messages");
	System.out.println ("          -max N max number of matches");
    }

    // SearchReturn interface
    public void returnDocs (Enumeration results) {
	// Each result is printed by its toString, one per line.
	while (results.hasMoreElements ())
	    System.out.println (results.nextElement ());
    }
}
