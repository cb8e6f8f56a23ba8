package belvolio.jws.visual.gen;

import java.applet.Applet;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;

import belvolio.jws.visual.rt.base.Global;
import belvolio.jws.visual.rt.type.DoubleHolder;
import belvolio.jws.visual.rt.type.ListParser;
import belvolio.jws.visual.rt.type.Op;
import belvolio.jws.visual.rt.type.ParseException;

/**
 * This class contains utility methods related to the generation
 * process.
 */
public
class GenUtil {
    static public GenUtil util = new GenUtil();
    static public GenFileUtil genFileUtil = new GenFileUtil();

    /**
     * Take a file or URL specification and convert it to a local
     * file specification, and return null if it couldn't be
     * resolved to a local file specification.
     */
    public String specToFilename(String spec, Applet applet) {
	URL url = Global.util.pathToURL(spec, applet);
	// Only a "file" URL maps to a local path; any other protocol, or a spec that doesn't resolve,
	// returns null.
	if (url != null && url.getProtocol() != null &&
	          url.getProtocol().equals("file")) {
	    return url.getFile();
	}
	return null;
    }

    /**
     * Read the contents of a URL and return it as a String.
     */
    public String readURLToString(String spec, Applet applet)
	throws FileNotFoundException, IOException
    {
	URL url = Global.util.pathToURL(spec, applet);
	// A spec that doesn't resolve is reported as FileNotFoundException, so callers handle it the
	// same way as a missing file.
	if (url != null)
	    return genFileUtil.readURLToString(url);
	throw new FileNotFoundException(spec);
    }

    /**
     * Make the directory tree the generated code goes into and
     * return its full path name. Throws a ParseException if a
     * directory could not be created.
     */
    public String makeDirectory(String destDir, String cwdPath,
				String genPath, String pkg)
    {
	/* Use this to keep a running checklist that we have a
	 * filename to work with
	 */
	String fullPath;

	/* Generate code under the directory tree under destDir
	 */
	if (destDir != null && destDir.length() > 0) {
	    String pkgPath = packageToPath(pkg);
	    // Only the package levels are created here; destDir itself must already exist or the first
	    // mkdir fails with a ParseException.
	    mkdir(destDir, pkgPath);
	    fullPath = destDir;
	    fullPath = appendPath(fullPath, pkgPath);
	}

	/* Generate code under the directory tree under
	 * genPath + y + packagePath
	 * and where
	 * 	y = "root/path" + "/" + genPath		if genPath is relative
	 * 	y = genPath				if genPath is absolute
	 */
	else if (genPath != null && genPath.length() > 0) {
	    // Relative genPath levels are created under cwdPath, and must
	    // exist before the package levels can be made under them.
	    String genDir = appendPath(cwdPath, genPath);
	    mkdir(genDir);
	    String pkgPath = packageToPath(pkg);
	    mkdir(genDir, pkgPath);
	    // appendPath drops cwdPath when genPath is absolute. Example: cwdPath "/src", genPath
	    // "gen", pkg "a.b" gives "/src/gen/a/b".
	    fullPath = cwdPath;
	    fullPath = appendPath(fullPath, genPath);
	    fullPath = appendPath(fullPath, pkgPath);
	}

	/* Generate code under the directory where the lyt file lives
	 */
	else if (cwdPath != null && cwdPath.length() > 0) {
	    // No package directory is created or appended in this case.
	    fullPath = cwdPath;
	}

	/* Generate code under the directory from where the tool was run.
	 */
	else {
	    fullPath = ".";
	}
	return fullPath;
    }

     // Converts a package name to a relative path, with the dots
     // converted to separators

    private String packageToPath(String pkg) {
	// A null package means no subdirectory; mkdir and appendPath both treat a null path as nothing
	// to add.
	if (pkg == null) {
	    return null;
	}
        // Example: "a.b.c" becomes "a/b/c" where the separator is '/'.
        char buf[] = pkg.toCharArray();
        for (int i = 0; i < buf.length; i++) {
            if (buf[i] == '.')
                buf[i] = File.separatorChar;
        }
        return new String(buf);
    }

    private String appendPath(String parent, String path) {
        if (parent == null || parent.length() == 0) {
	    return path;
	} else if (path == null || path.length() == 0) {
	    return parent;
	} else if (path.charAt(0) == File.separatorChar) {
	    return path;
        } else {
            return parent + File.separator + path;
	}
    }

    private void mkdir(String dir) {
        // Repeated separators produce no empty tokens, so "a//b" creates just a and b.
        StringTokenizer st = new StringTokenizer(dir, File.separator);
        File f;
        // dir must be non-empty; an empty string throws StringIndexOutOfBoundsException here.
        if (dir.charAt(0) == File.separatorChar) {
            f = new File(File.separator);
 	} else {
            f = new File(".");
         }

	for (;;) {
            if (!st.hasMoreTokens())
                return;
            f = new File(f, st.nextToken());
            // Existing directories are kept. Only missing levels are created, one at a time, so
            // the error names the first level that could not be made. A plain file in the way also
            // fails here.
            if (!f.isDirectory()) {
                if (!f.mkdir())
                    throw new ParseException(
		       GenGlobal.fmtMsg(
		       "belvolio.jws.visual.gen.GenUtil.FMT.cantCreateDir",
		       f.getPath()));
            }
        }
    }

    private void mkdir(String parentDir, String dir) {
	if (dir == null) {
	    return;
	}
        StringTokenizer st = new StringTokenizer(dir, File.separator);
        File f = new File(parentDir);
	for (;;) {
            if (!st.hasMoreTokens())
                return;
            f = new File(f, st.nextToken());
            if (!f.isDirectory()) {
                if (!f.mkdir())
                    throw new ParseException(
		       GenGlobal.fmtMsg(
		       "belvolio.jws.visual.gen.GenUtil.FMT.cantCreateDir",
		       f.getPath()));
            }
        }
    }

  /**
  * Strip off the version info from a tree file/string, do
  * some error checking, and return a string with the 
  * version info removed, to now be used for parsing and 
  * reading the rest of the tree file. The passed 
  * tree file must be correctly formed. 
  * @param loadString the contents of the tree file
  * @param version receives the version number of the file
  */
    String stripVersion(String loadString, DoubleHolder version) {
	if (!loadString.startsWith(GenGlobal.getGuiString())) {
	    throw new ParseException(
		GenGlobal.fmtMsg(
		    "belvolio.jws.visual.gen.GenUtil.FMT.verError1",
		    GenGlobal.getGuiString() + GenGlobal.getGuiVersion()));
	}

	// this is what we want to take off front of loadString.
	final int len = GenGlobal.getGuiString().length();

	int index;   // index to the end version number
	// The header line must end in a newline; a file holding only the header line is rejected.
	index = loadString.indexOf("\n");
 	if (index == -1) {
	    throw new ParseException(
		GenGlobal.getMsg( "belvolio.jws.visual.gen.GenUtil.verError2"));
	}

	String firstLine = loadString.substring(0, index);
	// For CRLF files the version text ends at the '\r', so it is not passed to Double.valueOf.
	int newIndex = firstLine.indexOf("\r");
	if (newIndex != -1) {
	    index = newIndex;
	}

 	if (index == -1) {
	    throw new ParseException(
		GenGlobal.getMsg( "belvolio.jws.visual.gen.GenUtil.verError2"));
	}

	// The version is whatever follows the prefix on the first line, e.g. "1.0".
	String s = firstLine.substring(len, index);
	double fileVersion;

	try {
	    fileVersion = Double.valueOf(s).doubleValue();
	} catch (NumberFormatException e) {
	    throw new ParseException(
		GenGlobal.fmtMsg(
		    "belvolio.jws.visual.gen.GenUtil.FMT.verError3", s));
	}

	// Newer files are rejected, equal versions pass unchanged, and older ones are upgraded below.
	if (fileVersion > GenGlobal.getGuiVersion()) {
	    throw new ParseException(
		GenGlobal.fmtMsg(
		    "belvolio.jws.visual.gen.GenUtil.FMT.verError4",
		    new Double(fileVersion), new Double(GenGlobal.getGuiVersion()))); 
	}

	version.value = fileVersion;

	// now strip off the info. When the file is saved, there shouldn't
	// never be anything at the end, but, hey, it's allowed.
	if (loadString.length() > index) {
	    // With CRLF, index is the '\r', so the remainder still starts with the '\n'.
	    loadString = loadString.substring(index+1 /* after newline */);
	} else {
	    loadString = "";
	}

	// if file is old, some replacing of strings may need to be done
	if (fileVersion < GenGlobal.getGuiVersion()) {
	    Compat compat = new Compat();
	    loadString = compat.upgradeOldFile(loadString, fileVersion);
	}

	return loadString;
    }

    /**
     * Read entire contents of file into a String, and then do 
     * variable substitution of %constants_in_this_format%,
     * using the replacementTable.
     */
    String readFromLib(String filename, Hashtable replacementTable) {
	String gendir = "jdoc:/lib/visual/gen/";
	try {
	    // Here we calculate the full pathname and read the file
	    String str = readURLToString(
			 gendir + filename, null);
	    // replace any %constants% using the replacementTable
	    str = replaceFromTable(str, replacementTable);
	    return str;

	// If it couldn't be read from jdoc:, try ../lib
	} catch (IOException ex) {
	    // Here we calculate the full pathname and read the file
	    String gendir2 = "../lib/visual/gen/";//$NON-NLS-1$
	    try {
		String str = readURLToString(
			     gendir2 + filename, null);
		// replace any %constants% using the replacementTable
		str = replaceFromTable(str, replacementTable);
		return str;

	    } catch (FileNotFoundException e) {
		throw new ParseException(
		    GenGlobal.fmtMsg(
			"belvolio.jws.visual.gen.GenUtil.FMT."+
			    "cantFindLibFile", gendir + filename));

	    } catch (IOException e) {
		throw new ParseException(
		    GenGlobal.fmtMsg(
			"belvolio.jws.visual.gen.GenUtil.FMT.ioException",
			gendir2 + filename, e.getMessage()));
	    }
	}
    }

    /**
     * Replace the things in the string like "%this%" with a velue
     * from the table string associated with the key "this" if it exists
     */
    private String replaceFromTable(String in, Hashtable table) {
	boolean isWindows = Global.isWindows();
	StringBuffer buf = new StringBuffer();
	int len = in.length();
	int index = -1;

	// Currently prevChar is not reset per line
	char prevChar = '\0';

	for (int i = 0; i < len; i++) {
	    char c = in.charAt(i);

	    // If we're on Windows make sure all newlines end with '\r'
	    if (isWindows && c == '\n' && prevChar != '\r') {
		buf.append('\r');
		buf.append(c);
		
	    // We're looking at a percent
	    } else if (c == '%') {
		// We're starting to look for a key
		if (index == -1) {
		    // An opening '%' that is never closed drops the rest of the input.
		    index = i;

		// We're ending a key.  If we can't match it in the
		// our table, we don't copy it across.
		} else {
		    // Part of a line or the entire line is enclosed in "%"
		    String substr = in.substring(index+1, i);
		    substr = (String) table.get(substr);
		    if (substr != null) {
			buf.append(substr);
		    }
		    index = -1;
		}

	    // We're not looking for a key, so we just copy the
	    // character across by default.
	    } else if (index == -1) {
		buf.append(c);
	    }

	    // prevChar is the raw input character, not what was appended.
	    prevChar = c;
	}
	return buf.toString();
    }

    /**
     * Generate the import lines found in the code of the operations
     */
    void generateOpImports(StringBuffer buf, Op[] ops) {
	// this is used so that we don't generate duplicate import lines
	Hashtable alreadyUsed = new Hashtable();

	// These are pre-seeded so that op code importing them yields no duplicate line.
	String used[] = {
	    "belvolio.jws.visual.rt.base.*",
	    "belvolio.jws.visual.rt.type.*",
	};
	for (int i = 0; i < used.length; i++) {
	    alreadyUsed.put(used[i], used[i]);
	}

	// for the operators
	for (int i = 0; i < ops.length; i++) {
	    // Every element of ops must be non-null here.
	    if (ops[i].hasCode() && ops[i].action.code != null) {
		StringTokenizer st =
		    new StringTokenizer(ops[i].action.code, "\r\n");
		while (st.hasMoreTokens()) {
		    String line = st.nextToken();
		    if (isImportLine(line)) {
			StringTokenizer st2 = new StringTokenizer(line);
			// skip "import"
			if (st2.hasMoreTokens()) {
			    st2.nextToken();
			    if (st2.hasMoreTokens()) {
				String importline = st2.nextToken();
				int len = importline.length();
				// Strips the trailing ';' so "import a.B;" and "import a.B" are treated as the
				// same import.
				if (importline.charAt(len-1) == ';') {
				    importline =
					importline.substring(0, len-1);
				}
				// Hashtable.put returns null only the first time a key is stored.
				if (alreadyUsed.put(importline, importline)
				    == null)
				{
				    buf.append("import ");
				    buf.append(importline);
				    buf.append(";" + Global.newline());
				}
			    }
			}
		    }
		}
	    }
	}
    }

    /**
     * Generate the code to construct the Op objects
     */
    void  generateOpInitialize(StringBuffer buf, Op[] ops ) {
	buf.append("  private void initializeOps() {" + Global.newline());
	// The array is sized to all ops, so index i matches the callback case i generated below.
	buf.append("    ops = new Op[" + ops.length + "];" + Global.newline());
	for (int i = 0; i < ops.length; i++) {
	    if (ops[i] == null) {
		// This should never happen; null elements are skipped.
	    } else {
		ops[i].genInitCode(buf, "ops[" + i + "]");
	    }
	}
	buf.append("  }");
	Global.newline(buf);
	Global.newline(buf);
    }

    /**
     * Generate the code to handle callbacks for each of the ApplicationOpObect's
     */
    void generateOpCallbacks(StringBuffer buf, Op[] ops) {
	buf.append("  private void handleCallback(");
	buf.append("int index, Message msg, Event evt) {" + Global.newline());
	buf.append("    switch (index) {" + Global.newline());
	for (int i = 0; i < ops.length; i++) {
	    // Ops without code get no case; calling them reaches the default branch and throws.
	    if (ops[i].hasCode()) {
		buf.append("    case ");
		buf.append(i);
		buf.append(":" + Global.newline());
		if (ops[i].action.code != null) {
		    // The braces give each case its own scope, so locals declared in different ops don't
		    // clash.
		    buf.append("      {" + Global.newline());
		    StringTokenizer st =
			new StringTokenizer(ops[i].action.code, "\r\n");
		    while (st.hasMoreTokens()) {
			String line = st.nextToken();
			// Import lines are hoisted by generateOpImports, so they are left out of the method
			// body. Blank lines are lost because the tokenizer skips repeated delimiters.
			if (!isImportLine(line)) {
			    buf.append(line);
			    Global.newline(buf);
			}
		    }
		    buf.append("      }" + Global.newline());
		}
		buf.append("      break;" + Global.newline());
	    }
	}
	buf.append("    default:" + Global.newline());
	buf.append("      throw new Error(\"Bad callback index: \" + index);" +
		   Global.newline());
	buf.append("    }" + Global.newline());
	buf.append("  }" + Global.newline());
	buf.append(Global.newline());
    }

    /**
     * Return true if the string starts with "import", ignoring any white space
     */
    private boolean isImportLine(String line) {
	int pos = 0;
	int len = line.length();
	for (; pos < len && Character.isSpace(line.charAt(pos)); pos++) {
	}
	// At least one character must follow "import", so a bare "import" line does not match. There
	// is no word check, so "imports" does.
	if (pos+6 < len && line.substring(pos,pos+6).equals("import")) {
	    return true;
	} else {
	    return false;
	}
    }

    /**
     * Given a class name, make sure there is an import line in
     * the buffer for that class
     */
    public void genImportLine(String className,
			      Hashtable alreadyUsed,
			      StringBuffer buf)
    {
	String s = className;
	StringBuffer packageNameBuf = new StringBuffer();

	// There are no packages to import for primitive types
	StringTokenizer st = new StringTokenizer(s, ".");
	// Names without a dot, such as "int", get no import. The check is on the exact string, so a
	// wildcard entry doesn't stop a class in that package from being imported.
	if (st.countTokens() > 1) {
	    if (!alreadyUsed.containsKey(s)) {
		alreadyUsed.put(s, s);
		buf.append("import ");
		buf.append(s);
		buf.append(";");
		Global.newline(buf);
	    }
	}
    }

    /**
     * These class names always get imported in the generated code
     */
    static private  final String rootImports[] = {
	 "belvolio.jws.visual.rt.base.*",
	 "belvolio.jws.visual.rt.shadow.*",
	 "belvolio.jws.visual.rt.shadow.java.awt.*",
	 "belvolio.jws.visual.rt.type.*",
    };

    public Hashtable newRootImportTable() {
	// A fresh table is built on each call, so entries one caller adds don't reach another.
	Hashtable table = new Hashtable();
	for (int i = 0; i < rootImports.length; i++) {
	    table.put(rootImports[i], rootImports[i]);
	}
	return table;
    }

    /**
     * Generate the code that sets the "name" attribute of the
     * named object
     */
    public void generateNameAttribute(StringBuffer buf,
				       String name)
    {
	buf.append("    ");
	buf.append(name);
	buf.append(".set(\"name\", ");
	ListParser.quote(name, buf, true);
	buf.append(");");
	Global.newline(buf);
    }


    /**
     * Take a string as a filename and remove any path information and
     * suffix, to make it suitable to build into a className
     */
    public String fileNameToClassName(String filename) {
	if (filename == null || filename.length() == 0) {
	    return "Unnamed";
	}

	// Take just the file portion of the string
	int lastSlash = filename.lastIndexOf(File.separatorChar);
	// Only File.separatorChar is recognised; dots in directory names are removed before the suffix
	// search.
	filename = (lastSlash != -1)
		      ? filename.substring(lastSlash+1) : filename;

	// Take everything up until the last "."
	int lastDot = filename.lastIndexOf('.');
	// Example: "/tmp/Foo.gui" gives "Foo", "a.b.c" gives "a.b", and ".gui" gives "".
	filename = (lastDot != -1)
		      ? filename.substring(0, lastDot) : filename;
	return filename;
    }

    /**
     * Just remove a file, if it exists
     */
    public void deleteExistingFile(String filename) {
	try {
	    File file = new File(filename);
	    if (file.isFile()) {
		// The result of delete is ignored, and directories are never removed.
		file.delete();
	    }
	} catch (SecurityException se) {
	    // nothing to do
	}
    }

}
