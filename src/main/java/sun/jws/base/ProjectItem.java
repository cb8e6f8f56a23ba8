package sun.jws.base;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import sun.applet.AppletViewer;
import sun.jpro.i18n.I18N;
import sun.jws.util.FileCopy;
import sun.jws.util.FileCopyException;
import sun.jws.util.FileName;
import sun.jws.util.IllegalFilenameException;
import sun.jws.util.LocalName;
import sun.jws.util.Platform;
import sun.jws.util.QuickSort;

/**
 * Represents a project. Attributes of a project such as the
 * classpath are present as name/value pairs in a Project object. The project
 * file is written to disk in key-value pairs, one per line. This class defines
 * how values are read from and written to disk, and how list values (such as
 * the classpath) are parsed.
 */
public class ProjectItem {

    /**
     * Actions for getClasspath and getCmdLine. Any other value makes getClasspath return null.
     */
    public static final int BUILD_CLASSPATH = 0;
    public static final int RUN_CLASSPATH = 1;
    public static final int DEBUG_CLASSPATH = 2;

    static final String base = "sun.jws.version.";

    /**
     * The initial version string. This needs to be kept
     * around for readers of old proj files.
     */
    static final String	version0 = "sun.jde.version.0";

    /**
     * The second version string. This doesn't use JDE as the
     * prefix for classpath and sourcepath.
     */
    static final String	version1 = base + "1";

    /**
     * Written as the first line of every saved file. read() also accepts version0 and version1 and
     * converts their keys.
     */
    static final String	version = base + "2";

    String
        name,		// Basename of the project without ".prj" suffix.
        filename,	// Fully qualified URL to the project file.
        pathname,	// Pathname of the directory containing this project.
        url;		// URL (file:...) of the directory containing this project.

    /**
     * If the project is hosted on a file system that supports drives,
     * maintain the drive letter that the project resided on.
     */
    char drive;

    /**
     * The table of strings keyed by name.
     */
    Hashtable sitems;

    /**
     * The table of vectors keyed by name.
     */
    Hashtable vitems;

    /*
     * Control variables.
     */
    boolean readin;

    /**
     * Set when the project file can't be read.
     */
    boolean badguy;

    /**
     * List of parents - can be other project's or portfolios
     * to which this object belongs as a component
     */
    Vector parents;

    /**
     * Construct a new project object given a pathname and a
     * basename.
     */
    public ProjectItem(String dir, String name) {

        // On hosts with drive letters, dir must start with its drive letter. Unlike init, this
        // constructor appends no separator for a bare drive root.
        if (Platform.host.hasDriveSpecifier()) 	// x86? drive->drive map!
            drive = dir.charAt(0);  		// store the drive.

        // Build the "filename" String. This is a URL of the form:
        //
        //	"file:" + dir + "/" + name + ".prj"
        filename = new StringBuffer("file:").append(dir)
		.append('/').append(name).append(".prj").toString();

        pathname = LocalName.get(dir);
        url = new StringBuffer("file:").append(dir).toString();
        readin = false;
        badguy = false;
        this.name = name;
        sitems = new Hashtable();
        // parents stays null until the first addParent call. rename and removeParent need that
        // call to have happened.
        vitems = new Hashtable();
    }

    /**
     * Construct a new project object given a filename.
     */
    public ProjectItem(String fname) {
        init(fname);
        readin = false;
        badguy = false;
        sitems = new Hashtable();
        vitems = new Hashtable();
    }

    /**
     * Set up a project's data given the filename. The given name is assumed
     * to be a URL or a locally syntaxed pathname.
     */
    private void init(String fname) {
        if (!FileName.isURL(fname)) {
            fname = LocalName.replace(fname);
            fname = new StringBuffer("file:").append(fname).toString();
        }
        filename = fname;
        String sep = "/";
        int len = filename.length();
        int i = filename.lastIndexOf(sep);
        // Assumes a 4-character suffix such as ".prj". For example, "file:/home/u/demo.prj" gives
        // name "demo", url "file:/home/u" and pathname "/home/u" before LocalName.get.
        name = filename.substring(i + 1, len - 4);
        url = filename.substring(0, i);
        if (url.startsWith("file:")) {	// get pathname even if this is a URL.
	    pathname = url.substring(5);
        } else {
	    pathname = url;
        }
        pathname = LocalName.get(pathname);

        /*
         * See if the host system uses drive specifiers, and if so determine
         * what the drive letter is. Note if the project is on the root
         * of a host disk, it will "lose" the trailing separator. Since
         * we need that separator in all pathnames, make sure we have one.
         */
        if (Platform.host.hasDriveSpecifier() && 
			Platform.host.hasDriveInFilename(pathname)) { // huge drive kludge
	    // The last ':' is the one after the drive letter, so "file:C:/p/demo.prj" gives drive 'C'.
	    i = filename.lastIndexOf(":");
	    // map to drive letter:
	    drive = filename.charAt(i - 1);
	    if (pathname.length() == 2) {	// so it's not lost!
	        pathname = new StringBuffer(pathname)
			.append(File.separatorChar).toString();
	    }
        } else {
	    // '\0' marks a project without a drive letter; setClassdir compares against this field.
	    drive = '\0'; 		// null drive...
        }
    }

    /**
     * Rename project with the specified newname.
     */
    public synchronized void rename(String newname) {
        // The old full path must be built before init() replaces name and pathname.
        String oldname = new StringBuffer(this.getDir()).append(File.separator)
			.append(getName()).append(".prj").toString();
        init(newname);
        Vector filePaFiles;
        //
        // Notify all parent project and portfolio
        // that this project has been renamed.
        //
        int size = parents.size();
        // Each parent rewrites its own file so that it refers to the new name. A ProjectList just
        // writes itself; a parent project first replaces the matching "sun.jws.includes" entry.
        for(int i = 0; i < size; i++) {
	    Object parentObj = parents.elementAt(i);
	    if ( parentObj instanceof ProjectList ) {
	        ProjectList parent = (ProjectList) parentObj;
	        parent.write();
	    } else if ( parentObj instanceof ProjectItem ) {
	        ProjectItem parent = (ProjectItem) parentObj;
                filePaFiles = parent.getPathlist("sun.jws.includes");
                if (filePaFiles == null || filePaFiles.size() == 0)
                    continue;
                for (int j = 0; j < filePaFiles.size(); j++) {
		    String filename = (String) filePaFiles.elementAt(j);
		    if (FileName.namesAreEqual(filename, oldname)) { 
		        filePaFiles.setElementAt(newname, j);
                        parent.setPathlist("sun.jws.includes", filePaFiles);
		        break;
		    }
                }
	        parent.write();
	    }
        }
        // Update the project hash
        ProjectContext.getPortfolios().updateProjectHash(oldname, this);
    }

    /**
     * Return a copy of this project. The filename is set to the given
     * argument.
     */
    public synchronized ProjectItem copy(String newname) {
        ProjectItem pi = new ProjectItem(newname);
        return copy(pi);
    }

    /**
     * Return a copy of this project. The filename is set to the given
     * argument. The (possibly null) parent is set up to contain this new
     * project as a child.
     */
    public synchronized ProjectItem copy(String newname, Object parent) {
        ProjectItem pi = ProjectContext.getPortfolios().newProject(newname, parent);
        return copy(pi);
    }

    /**
     * Copy this project's data into the given project.
     */
    public synchronized ProjectItem copy(ProjectItem pi) {
        // Copying readin and lastUpdate makes pi count as already read. Its read() reloads only if
        // pi's own file is newer than this project's last read, and a file not yet on disk has
        // modification time 0.
        pi.readin = readin;
        pi.lastUpdate = lastUpdate;
        Enumeration keys = sitems.keys();
        while (keys.hasMoreElements()) {
	    String key = (String)keys.nextElement();
	    String value = (String)sitems.get(key);
	    pi.sitems.put(key, value);
        }
        Enumeration vkeys = vitems.keys();
        while (vkeys.hasMoreElements()) {
	    String key = (String)vkeys.nextElement();
	    Vector value = (Vector)vitems.get(key);
	    // The Vectors are shared, not cloned, so changing a list in place changes it in both
	    // projects. setPathlist stores a new Vector instead.
	    pi.vitems.put(key, value);
        }
        return pi;
    }


    /**
     * Fetch projects's data from the project file given by the
     * <CODE>filename</CODE> attribute.
     *
     * This method will read the project file if it has not been read. It
     * can determine if the file has been updated and read it in again to
     * get the bits uptodate (someone might be using a tool like "vi" to
     * crank the file over from within another window).
     *
     * @return <CODE>true</CODE> if read was successful, etc...
     */
    public synchronized boolean read() {
        // Early returns below close the reader in finally but leave readin false and lastUpdate
        // unchanged. The next call then tries the file again, unless openForRead or the image
        // check has set badguy.
        if (!needsReading()) {
	    if (cantRead())
	        return false;
	    return true;
        }
        BufferedReader dataIn;
        try {
	    // When this fails, openForRead has already marked the project unreadable.
	    dataIn = openForRead();
        } catch (IOException e) {
	    Session.showError(I18N.getMessage(e));
	    return false;
        }
        try {
	    /*
	     * Do a little state machine and read the project data in
	     * name/value pairs.
	     */
	    String vers;
	    boolean convert1 = false;
	    boolean convert2 = false;
	    try {
	        // Only the first line is examined; every branch breaks or returns, so the body runs
	        // once. The header must be exactly one of the three version strings. Any other
	        // "sun.jws.version." header is reported as a future version.
	        do {
                    vers = dataIn.readLine();
	
	            if (vers == null) {
	                Session.showError(I18N.fmtMsg(
			    "sun.jws.base.ProjectItem.Project__file__'{0}'__.fmt",
			    filename));
		        return false;
	            } else if (vers.equals(version0)) {
		        convert1 = true;
	                break;
		    } else if (vers.equals(version1)) {
		        convert2 = true;
	                break;
		    } else if (vers.equals(version)) {
	                break;
		    } else if (vers.startsWith(base)) {
	    	        Session.showError(I18N.fmtMsg(
			  "sun.jws.base.ProjectItem.futureversion", filename));
	                return false;
		    } else {
		        /*
		         * The file must not be in the right format,
			 * or it's pretty badly corrupted.
		         */
	                Session.showError(I18N.fmtMsg(
			    "sun.jws.base.ProjectItem.Project__file__'{0}'__.fmt",
			    filename));
		        return false;
		    }
	        } while (true);

		String buf;
		// lineno counts the header as line 1, so error messages give the file's own line number.
		int lineno = 1;

		readLines: while ( (buf = dataIn.readLine()) != null ) {
		    lineno++;
	            // Blank lines between entries are skipped.
	            if (buf.length() == 0) {
	                continue;
	            }
	            // The key ends at the first '=', so keys cannot contain '=' but values can.
	            int i = buf.indexOf("=");
	            if (i < 0) {
				Session.showError(I18N.fmtMsg(
				    "sun.jws.base.ProjectItem.corruptedfile",
				    filename, String.valueOf(lineno)));
				return false;
	            }
	            String key = buf.substring(0, i);
		    // Version-0 keys drop their first 8 characters, the length of "sun.jde.", and get
		    // "sun.jws." instead, e.g. "sun.jde.classpath" becomes "sun.jws.classpath".
		    if (convert1) {
                        key = new StringBuffer("sun.jws.")
		                .append(key.substring(8)).toString();
		    }
		    // Version-1 files hold these two paths as one string joined by the path separator. The
		    // string is split and each entry stored relative to the project directory.
		    if (convert2 && (key.equals("sun.jws.sourcepath") || 
			    key.equals("sun.jws.classpath"))) {

	                // Older version compatibility:
	                // make them relative

			Vector list = new Vector(2);
	        	String value = buf.substring(i + 1);
			StringTokenizer st = new StringTokenizer(value,
			    File.pathSeparator, false);
			while (st.hasMoreTokens()) {
			    String pathname = st.nextToken();
			    String rel = FileName.makeRelative(pathname,
				getDir());
			    list.addElement(rel);
			}
			vitems.put(key, list);
			continue;
		    }
	            String value = buf.substring(i + 1);
		    if (key.equals("sun.jws.type")) {
			if (value.equals("image")) {
	    		    Session.showError(I18N.getMsg(
				"sun.jws.base.ProjectItem."+
				"Project__type__'image'.6"));
			    // Marking the project unreadable makes every later read() return false without
			    // opening the file again.
			    badguy = true;
			    return false;
			}
		    }
		    // A value of exactly "List" starts a list: the following lines are its elements, up to
		    // a line "EndOfList". Empty element lines are dropped, and end of file before the
		    // terminator is reported as corruption. A string attribute whose value is "List" is
		    // therefore read back as a list.
		    if (value.equals("List")) {
			Vector list = new Vector(10);
		        buf = dataIn.readLine();
			lineno++;
		        if (buf == null) {
			    Session.showError(I18N.fmtMsg(
				"sun.jws.base.ProjectItem.corruptedfile",
				filename, String.valueOf(lineno)));
			    return false;
		        }
		        do {
	                    if (buf.equals("EndOfList")) {
		                break;
			    }
			    if (buf.length() > 0) {
	                        list.addElement(buf);
			    }
		            buf = dataIn.readLine();
			    lineno++;
		            if (buf == null) {
				Session.showError(I18N.fmtMsg(
		    		    "sun.jws.base.ProjectItem.corruptedfile",
				    filename, String.valueOf(lineno)));
				return false;
		            }
	                } while (true);
		        vitems.put(key, list);
		    } else {
	                sitems.put(key, value);
		    }
	        } /* readLines: while ( (buf = dataIn.readLine()) != null ) */
	    } catch (IOException e) {
	        Session.showError(I18N.getMessage(e));
	        return false;
	    }
        } finally {
	    try {
	        dataIn.close();
	    } catch (Exception e2) {
	    }
        }
	File f = new File(new StringBuffer(pathname).append(File.separatorChar)
			  .append(name).append(".prj").toString());
	if (f != null) {
            lastUpdate = f.lastModified();
	}
        // Only here does the object count as read. lastUpdate comes from the same path that
        // needsReading() checks.
        readin = true;
        return true;
    }

    /**
     * Open the project file for reading. On failure the project is
     * marked as unreadable and an exception is thrown.
     *
     * @return a <CODE>BufferedReader</CODE>
     * @exception IOException an exception with a detail message.
     */
    public synchronized BufferedReader openForRead() throws IOException {
        BufferedReader in = null;
        // Only file: URLs can be opened; the 5-character "file:" prefix is stripped to get the
        // local path. Any failure sets badguy, which no method here clears, so the project stays
        // unreadable for the life of this object.
        if (!filename.startsWith("file:")) {
            badguy = true;
	    IOException e0 = new IOException(
		I18N.getMsg("sun.jws.base.ProjectItem.Project__file__") +
		filename +
		I18N.getMsg("sun.jws.base.ProjectItem.__cannot__be__read.____Th.7") 
	    	);
	    throw e0;
        }
        String openfile = filename.substring(5);
        try {
	    in = new BufferedReader(new InputStreamReader(
                new FileInputStream(openfile)));
        } catch(IOException e) {
	    badguy = true;
	    if (e instanceof FileNotFoundException) {
	        e = new IOException(I18N.fmtMsg(
		    "sun.jws.base.ProjectItem.filenotfound",I18N.getMessage(e)));
	    }
	    throw e;
        }
        return in;
    }

    /**
     * Open the project file for writing, creating its directory if needed.
     *
     * @return a <CODE>PrintWriter</CODE>
     * @exception IOException an exception with a detail message.
     */
    public synchronized PrintWriter openForWrite() throws IOException {
        File projFile = new File(LocalName.get(filename.substring(5)));
	File parentDir = new File(projFile.getParent());
	PrintWriter pStr = null;
	// mkdir creates only the last directory level; if a higher level is missing, the open below
	// throws.
	parentDir.mkdir();
        try {
	    pStr = new PrintWriter( new OutputStreamWriter(
		new FileOutputStream( projFile ) ) );
	} catch (IOException e) {
	    throw e;
	}
        return pStr;
    }

    /**
     * Write the project file.
     */
    public synchronized boolean write() {
	File f = new File(getDir());
	// mkdirs creates the whole chain. Failure is reported only when the directory is still
	// missing.
	if ((!f.exists()) && (!f.mkdirs()) ){
	    Session.showError(I18N.fmtMsg(
		"sun.jws.base.ProjectItem."+
		"Could__not__create__dir.8", getDir() ));
	    return false;
	}
        String projname = LocalName.get(filename.substring(5));
        File projFile = new File(projname);
	// The data goes to "<project>.prj.tmp" first. The project file is replaced only after the
	// whole content has been written.
	String tmpname = new StringBuffer(projname).append(".tmp").toString();

        if (!FileName.writable(projname)) {
	    Session.showError(I18N.fmtMsg(
		"sun.jws.base.ProjectItem.cannotwriteto", projname ));
            return false;
	}
        File tmpFile = new File(tmpname);
	PrintWriter pStr;
        try {
	    pStr = new PrintWriter( new OutputStreamWriter(
	    	new FileOutputStream( tmpFile ) ) );
	} catch (IOException e) {
	    Session.showError( new StringBuffer(
		I18N.getMsg(
		"sun.jws.base.ProjectItem.Could__not__open__file-co-.9"))
		.append(tmpname).toString() );
	    return false;
	}
        writeLine(pStr);
	pStr.close();
	if (pStr.checkError()) {
	    tmpFile.delete();
	    Session.showError(I18N.fmtMsg(
		"sun.jws.base.ProjectItem.cannotwriteto", tmpname ));
	    return false;
	}
	// The old file is deleted before the rename because File.renameTo can fail when the target
	// exists. If the rename still fails, the new content is left only in the .tmp file.
	projFile.delete();
	if (!tmpFile.renameTo(projFile)) {
	    Session.showError(I18N.fmtMsg(
		"sun.jws.base.ProjectItem.couldnotrename", tmpname, projname ));
	    return false;
	}
        return true;
    }

    /**
     * Write one line per data item.
     */
    private void writeLine(PrintWriter pStr) {
        // The version line must come first, since read() rejects a file whose first line is not a
        // known version. String entries come before lists, and the order within each follows
        // Hashtable enumeration, so it can change between writes. Empty list elements are lost on
        // reading back, and an element equal to "EndOfList" ends the list early.
        pStr.println(version);
	Enumeration keys = sitems.keys();
        while (keys.hasMoreElements()) {
	    String key = (String)keys.nextElement();
	    String value = (String)sitems.get(key);
	    pStr.println(new StringBuffer(key).append("=").append(value).
		toString());
        }
	Enumeration vkeys = vitems.keys();
        while (vkeys.hasMoreElements()) {
	    String key = (String)vkeys.nextElement();
	    Vector value = (Vector)vitems.get(key);
	    pStr.println(new StringBuffer(key).append("=").append("List").
		toString());
	    for (int i = 0; i < value.size(); i++) {
	        pStr.println( value.elementAt(i) );
	    }
	    pStr.println("EndOfList");
        }
    }

    /**
     * Modification time of the project file when it was last read.
     */
    long lastUpdate;

    /*
     * Does the underlying project file need to be read? If we detect
     * that the file has changed, we return true so we can read the project file
     * in again.
     */
    private boolean needsReading() {
        // An unreadable project never needs reading; read() then reports false from cantRead().
        if (cantRead()) {
	    return false;
	}

        if (readin) {
	    File f = new File(new StringBuffer(pathname).append(File.separatorChar).
		    append(name).append(".prj").toString());
	    if (f != null) {
                long newModifyTime = f.lastModified();
                // Only a strictly newer modification time triggers a re-read.
                if (lastUpdate < newModifyTime) {
                    // need to re-init since there might have been lines
                    // dropped (or changed).
            	    sitems = new Hashtable();
            	    vitems = new Hashtable();
                    return true;
		}
	    }
	}
        // Before the first successful read this is always true.
        return !readin;
    }

    /**
     * Return true if the given project file can't be read.
     */
    public boolean cantRead() {
        return badguy;
    }

    /**
     * Set a string valued attribute. A null or "" string will
     * clear the value.
     */
    public synchronized void setString(String key, String value) {
        // Null and empty both remove the key, so a stored value is never empty and the presence of
        // a key means a non-empty value.
        if (value == null) {
	    sitems.remove(key);
        } else if (value.length() != 0) {
	    sitems.put(key, value);
        } else {
	    sitems.remove(key);
        }
    }

    /**
     * Set a list valued attribute. A null or empty list will
     * clear the value.
     */
    public synchronized void setList(String key, Vector value) {
        if (value == null) {
	    vitems.remove(key);
        } else if (value.size() != 0) {
	    vitems.put(key, value);
        } else {
	    vitems.remove(key);
        }
    }

    /**
     * Set a filename valued attribute. This is just a string value but
     * we stash away the pathname after having called replace(). This canonicalizes
     * the pathname.
     */
    public synchronized void setPathname(String key, String value) {
        if (value == null) {
	    sitems.remove(key);
        } else if (value.length() != 0) {
	    sitems.put(key, LocalName.replace(value));
        } else {
	    sitems.remove(key);
        }
    }

    /**
     * Set a pathname list valued attribute.
     * Pathnames in a list are stored in relative form,
     * if they're relative to the project's location.
     */
    public synchronized void setPathlist(String key, Vector value) {
        // Each entry is converted to local form, made relative to the project directory where
        // possible, then stored in replace() form. getPathlist undoes this. The caller's Vector
        // itself is not stored.
        if (value == null) {
	    vitems.remove(key);
        } else if (value.size() != 0) {
	    Vector v = new Vector(value.size());
	    for (int i = 0; i < value.size(); i++) {
	        String str = LocalName.get( (String)value.elementAt(i) );

		// Turn absolute pathnames into relative ones, if
		// possible.
		String rel = FileName.makeRelative(str, pathname);
		v.addElement(LocalName.replace(rel));
	    }
	    vitems.put(key, v);
        } else {
	    vitems.remove(key);
        }
    }

    /**
     * Include the given directory in the classpath list. This is the
     * controlled routine that modifies the classpath list for projects.
     *
     * @return null if successful, an error message if not successful.
     */
    public synchronized String addToClasspath(String dir) {
        // Empty input does nothing and is reported as success (null).
        if (dir == null || dir.length() == 0) {
	    return null;
        }
        try {
	    dir = FileName.validate(dir);
        } catch (IllegalFilenameException e) {
	    return I18N.getMessage(e);
        }

        Vector list = getPathlist("sun.jws.classpath");
        if (list == null) {
	    list = new Vector(1);
        } else {
	    // The duplicate check is an exact string match of the validated name against the absolute
	    // entries from getPathlist. The returned message begins with the project name.
	    if (list.contains(dir)) {
	        return new StringBuffer(name)
			.append(I18N.getMessage("sun.jws.base.ProjectItem.dup_classpath"))
			.toString();
	    }
        }
        list.addElement(dir);
        setPathlist("sun.jws.classpath", list);
        return null;
    }

    /**
     * Set the class directory. We make an absolute pathname relative
     * to the project directory, unless it is on another drive.
     */
    public synchronized void setClassdir(String value) {
        String key = "sun.jws.classdir";
        if (value == null) {
	    sitems.remove(key);
            return;
        } else if (value.length() != 0) {
            if (Platform.host.isAbsoluteFilename(value)) {
	        // A path on another drive stays absolute, since no relative path leads across drives.
	        if (Platform.host.hasDriveSpecifier() && 
			Platform.host.hasDriveInFilename(value) &&
			value.charAt(0) != drive) { // on another drive
	            sitems.put(key, LocalName.replace(value));
		    return;
	        }
		// Turn absolute pathnames into relative ones, if
		// possible.
		String rel = FileName.makeRelative(value, pathname);
                sitems.put(key, LocalName.replace(rel));
	    } else {
	        sitems.put(key, LocalName.replace(value));
            }
	    return;
        } else {
	    sitems.remove(key);
        }
    }

    public synchronized String createURL() {
	char fileSeparator = File.separatorChar;
        String dir = new StringBuffer(this.getDir()).append(fileSeparator)
		.append(this.getName()).append(".")
		.append(I18N.getNonLocalizedString("jws.project.runpage.extension"))
		.append(".html").toString();
        File urlFile = new File(dir);
	PrintStream pStr = null;
	// Write out the run page for the applet
        try {
            pStr = new PrintStream(new 
			BufferedOutputStream(new FileOutputStream(urlFile)));
        } catch (IOException e) {
            Session.showError(I18N.fmtMsg(
			  "sun.jws.base.ProjectItem.couldnotopenfilewrite", 
			  dir, I18N.getMessage(e)));
            return null;
        }
	pStr.println(createTag());
	pStr.close();
	// Change file name to URL name and return it
	return new StringBuffer("file:").append(LocalName.replace(dir)).toString();
    }

    /* 
     * Create an applet or image tag
     */
    public synchronized String createTag() {
        String type = this.getString("sun.jws.type");
	// Only the "applet" and "image" types produce a tag; any other type gives null.
	if (type.equals("applet")) {
	    String appletTag = "<applet\n";
	    appletTag += this.addAttr("sun.jws.instance","name");    // applet instance name

	    appletTag += this.addCode();   // class name and code base

	    File f = new File(new StringBuffer(getDir()).append(File.separator)
			      .append(getName()).append(".gui").toString());
	    appletTag +=  addAttr("sun.jws.width","width");
	    appletTag +=  addAttr("sun.jws.height","height");
	    appletTag +=  addAttr("sun.jws.hspace","hspace");
	    appletTag +=  addAttr("sun.jws.vspace","vspace");
	    appletTag +=  addAttr("sun.jws.alignment","align");
	    appletTag +=  addAttr("sun.jws.altText","alt");
	    appletTag += ">\n";
	    // The archive comment is added only when a .gui file sits beside the project.
	    if (f.exists()) {
		appletTag += "<!--\n";
    		appletTag += "   When deploying your applet in a Web Browser, the following\n";
    		appletTag += "   archive= line should be included in the Applet tag\n";
		String archivePath = I18N.getNonLocalizedString("jws.visual.archivepath");
		if (archivePath != null && archivePath.length() > 0) {
                    appletTag += "   archive=\"" + 
				FileName.toFileUrl(Platform.host.getVisualRuntimePath()) + "," + 
				archivePath + "\"\n";
		} else {
                    appletTag += "   archive=\"" + 
				FileName.toFileUrl(Platform.host.getVisualRuntimePath()) + "\"\n";
		}
		appletTag += "-->\n";
	    }
	    Vector params = this.getList("sun.jws.params");
	    String param = null;
	    if (params != null) {
		for (int i = 0; i < params.size(); i++) {
	            param = (String)params.elementAt(i);
		    // Parameters are "name=value" split at the last '=', so "a=b=c" gives name "a=b" and
		    // value "c". Entries without '=' are skipped.
		    int index = param.lastIndexOf("=");
		    if (index != -1) {
			appletTag += "\n<param";
			appletTag +=  addParam(param.substring(0,index),
			    param.substring(index + 1, param.length()));
			appletTag += ">";
		    }
		}
		appletTag += "\n";
	    }
	    Vector alt = this.getList("sun.jws.altHTML");
	    if (alt != null) {
	    	StringBuffer buf = new StringBuffer();
		for (int i = 0; i < alt.size(); i++) {
		    buf.append(new StringBuffer("   ").append((String)alt.elementAt(i)).append("\n").toString());
		}
	    	appletTag += buf.toString();
	    }
	    appletTag += "</applet>";
	    return appletTag;
	}
	if (type.equals("image")) {
            String imageTag = "<img\n";
	    imageTag += this.addAttr("sun.jws.demoURL","src");
	    imageTag +=  addAttr("sun.jws.alignment","align");
	    imageTag +=  addAttr("sun.jws.imagemap","ismap");
	    imageTag +=  addAttr("sun.jws.altText","alt");
	    imageTag += ">\n";
	    return imageTag;
	}
	return null;
    }

    /*
     * Build attribute part  of applet or image tag
     * if no value in project settings then set defaults
     */
    private String addAttr(String key, String attribute) {
        String buf = this.getString(key);
	String attr = "   ";
	if (buf != null && buf.length() != 0) {
	    attr += (attribute + "=\"" + buf + "\"");
	    attr += "\n";
	    return attr;
        }
        // Missing width and height fall back to 500 and 600. Any other missing attribute is left
        // out entirely.
        if (key.equals("sun.jws.width") )  {
	    attr +=  (attribute + "=\"500\"\n");
	    return attr;
	} else if (key.equals("sun.jws.height") )  {
	    attr +=  (attribute + "=\"600\"\n");
	    return attr;
	}
	return "";

    }

    /**
     *  Build code part of applet tag
     */
    private String addCode() {

	boolean isPath = true;
	String attr = "   ";
	String codebase = this.getString("sun.jws.codebase");
	// Codebase comes from "sun.jws.codebase", else the class directory, else the project
	// directory. A URL there is used as is; a relative path is taken from the project directory.
	if (codebase != null) {
	    // check if this is an URL
	    isPath = !FileName.isURL(codebase);
	    if (isPath) {
	        if (Platform.host.isRelativeFilename(codebase)) {
	            codebase = new StringBuffer(getDir()).append(File.separator)
				.append(codebase).toString();
	        }
	    }
	}  else {
	    String classdir = getClassdir();
	    if (classdir != null && classdir.length() > 0) {
		codebase = classdir;
	    } else {
		codebase = getDir();
            }
	}
	if (isPath) {
	    codebase = LocalName.replace(codebase);
	    // A path with a drive letter gets "file:/" so the drive follows a slash, e.g. "C:/w"
	    // becomes "file:/C:/w". Other paths get plain "file:".
	    if (Platform.host.hasDriveInFilename(codebase)) {
	        codebase = new StringBuffer("file:/").append(codebase).toString();
	    } else {
	        codebase = new StringBuffer("file:").append(codebase).toString();
	    }
	}
        String classname = getClassname();
        // Without a class name, neither code nor codebase is written, only the line break.
        if (classname == null) {
	    attr += "\n";
	    return attr;
	}
        attr += "code".concat("=\"").concat(classname).concat("\"");
        attr += " codebase".concat("=\"").concat(codebase).concat("\"");
	attr += "\n";
	return attr;
    }

    /**
     *  Set up parameter tag
     */
    private String addParam(String name,String value){

	return new StringBuffer(" name=\"").append(name).append("\" value=\"")
		.append(value).append("\"").toString() ;
    }

    /**
     * Set the default pathname for the project.
     */
    public void setDir(String dir) {
        pathname = dir;
    }
    /**
     * Fetch a String-valued attribute.
     */
    public String getString(String key) {
        return (String)sitems.get(key);
    }

    /**
     * Fetch a Vector-valued attribute.
     */
    public Vector getList(String key) {
        return (Vector)vitems.get(key);
    }

    /**
     * Fetch the pathname to the bean's JAR file, if there is one.
     */
    public synchronized String getBeanJarFile() {
        String jar = getPathname("sun.jws.beanjar");
        if (jar != null)
	    jar = FileName.makeAbsolute(jar, pathname);
        return jar;
    }

    /**
     * This project's full project filename
     */
    public synchronized String getFullProjectname() {
        String dir = getDir();
        // A drive root, which init stores as the drive plus a separator, already ends in the
        // separator, and adding another would double it.
        if (dir.endsWith(File.separator)) {
	    return new StringBuffer(dir)
			.append(getName()).append(".prj").toString();
        } else {
            return new StringBuffer(dir)
			.append(File.separator).append(getName()).append(".prj").toString();
        }
    }
    /**
     * Fetch a pathname-valued attribute.
     */
    public synchronized String getPathname(String key)  {
        String value = (String)sitems.get(key);
        if (value == null) return value;

        value = LocalName.get(value);
        return value;
    }

    /**
     * Fetch a pathname-valued vector
     * Note that we add in pathname to the file element if the element
     * if a relative filename, and leave it alone if it's an absolute filename
     */
    public synchronized Vector getPathlist(String key) {
        Vector value = (Vector)vitems.get(key);
        if (value == null)
	    return value;

        // Returns a new Vector on each call. Changing it has no effect until it is passed back
        // through setPathlist.
        Vector v = new Vector(value.size());
        for (int i = 0; i < value.size(); i++) {
	    String str = LocalName.get( (String)value.elementAt(i) );
	    if (Platform.host.isAbsoluteFilename(str))
                v.addElement(str);
	    else {
		String abs = FileName.makeAbsolute(str, pathname);
                v.addElement(abs);
	    }
        }

        return v;
    }

    /**
     * Fetch a pathname-valued attribute.
     * Note that we assign pathname to the filename element if the value
     * is a relative filename, and leave it alone if it's an absolute filename
     */
    public synchronized String getClassdir() {
        String value = (String)sitems.get("sun.jws.classdir");
        if (value == null)
	    return value;

        value = LocalName.get(value);
		
        if (!Platform.host.isAbsoluteFilename(value))
	    value = FileName.makeAbsolute(value, pathname);

        return value;
    }

    /**
     * Fetch a pathname-valued attribute.
     * Note that we return a relative filename if it is relative to this
     * project's pathname.  We assume any relative filenames are relative
     * to the project's filename.
     */
    public synchronized String getClassdirRelative() {
        String value = (String)sitems.get("sun.jws.classdir");
        if (value == null)
	    return value;

        value = LocalName.get(value);
		
        if (Platform.host.isAbsoluteFilename(value))
	    value = FileName.makeRelative(value, pathname);

        return value;
    }

    /**
     * getDestJarList() returns a Vector which is the full list of jar files that
     * need to be copied when the project directory is relocated.  It also 
     * sets up entries in the newJarUseInfo which are the contents of 
     * jaruseinfo with no path indicated for the jar file.  This code is 
     * specific to the storage policy for jar files = "project" which expects
     * that all the jar files will be in the root of the project directory.
     */
    public synchronized Vector getDestJarList(String destDir, Vector newJarUseInfo) {
	Vector jarUseInfo = (Vector)vitems.get("sun.jws.jaruseinfo");
	if (jarUseInfo != null && jarUseInfo.size() > 0) {
	    String storagePolicy = getString("sun.jws.jarStoragePolicy");
	    boolean storageIsProject =
		 (storagePolicy == null || storagePolicy.equals("project"));
	    Hashtable jarListHash = new Hashtable();

	    for (int i = 0; i < jarUseInfo.size(); i++) {
		String oneClass = (String)jarUseInfo.elementAt(i);
		// Entries have the form "class,jarpath". Under the "project" storage policy, which also
		// applies when no policy is set, only the jar's file name is kept. For example,
		// "p.A,lib/x.jar" adds "p.A,x.jar" to newJarUseInfo and "x.jar" to the result. Under other
		// policies jarPath stays as given and newJarUseInfo is not filled.
		int sep = oneClass.indexOf(",");
		// Nothing follows the comma: no jar path.
		if (sep > oneClass.length() - 2) {
		    Session.showError(I18N.getMsg(
			"sun.jws.base.ProjectItem.bad_jar_path"));
		    // just skip it and go on
		} else {
		    String jarPath = oneClass.substring(sep + 1);
		    if (storageIsProject) {
			// project is what we want
			File jarFile = new File(jarPath);
			jarPath = jarFile.getName();
			// build a new vector with the jar file moved to the 
			// same (project) dir
			String classname = oneClass.substring(0, sep);
			newJarUseInfo.addElement(
			     new StringBuffer(classname).append(",").append(jarPath).toString());
		    } 
		    // The Hashtable drops duplicates, so a jar used by several classes is listed once. The
		    // order of the result is not defined.
		    jarListHash.put(jarPath, jarPath);
		}
	    }
	    Vector jarListVect = new Vector(jarListHash.size());
	    Enumeration e = jarListHash.keys();
	    while (e.hasMoreElements()) {
		jarListVect.addElement(e.nextElement());
	    }
	    return jarListVect;
	}

	return null;
    }

    /**
     * Is this project a GUI project?
     */
    public synchronized boolean isGUIProject() {
	String visual = getString("sun.jws.useVisual");
	File g = new File(new StringBuffer(getDir()).append(File.separator)
			  .append(getName()).append(".gui").toString());
	// Either the "sun.jws.useVisual" flag or an existing .gui file makes this a GUI project.
	if ( (visual != null) && visual.equals("true") || g.exists())
	    return true;
	return false;
    }


    /**
     * Return the classpath for building, running, or debugging.
     */
    public synchronized String getClasspath(int action) {
	StringBuffer classpath = new StringBuffer();
	String buf = null;
	String type = getString("sun.jws.type");
	// Entries appear in the order appended, so the project class directory comes before user
	// entries and the JDK classes. Debugging adds the JWS runtime classes, and building adds the
	// project's .jar files instead. Running an applet leaves out the project class directory.
	switch (action) {
	    case DEBUG_CLASSPATH:
		if ("applet".equals(type)) {
	    	    appendProjectClassDir(classpath);
	    	    appendUserDefinedDir(classpath);
	    	    appendVisualDirs(classpath);
	    	    appendJWSDirs(classpath);
	    	    appendJDKDirs(classpath);
	    	    appendShadowsDir(classpath);
	        } else {
	    	    appendProjectClassDir(classpath);
	    	    appendUserDefinedDir(classpath);
	    	    appendVisualDirs(classpath);
	    	    appendJWSDirs(classpath);
	    	    appendJDKDirs(classpath);
	    	    appendShadowsDir(classpath);
		}
	    break;
	    case BUILD_CLASSPATH:
	        appendProjectClassDir(classpath);
	        appendUserDefinedDir(classpath);
	        appendVisualDirs(classpath);
	        appendBeanProducerDir(classpath);
	        appendJDKDirs(classpath);
	        appendShadowsDir(classpath);
	    break;
	    case RUN_CLASSPATH:
		if ("applet".equals(type)) {
	    	    appendUserDefinedDir(classpath);
	    	    appendVisualDirs(classpath);
	    	    appendJDKDirs(classpath);
	    	    appendShadowsDir(classpath);
	        } else {
	    	    appendProjectClassDir(classpath);
	    	    appendUserDefinedDir(classpath);
	    	    appendVisualDirs(classpath);
	    	    appendJDKDirs(classpath);
	    	    appendShadowsDir(classpath);
		}
	    break;
	    default:
	    return null;
	}
	return classpath.toString();
    }

    /*
     * Append the given pathname to the classpath buffer. If
     * the buffer is non-empty, add a pathsep character first.
     */
    private void appendpath(StringBuffer classpath, String value) {
	// Null and empty values are skipped, so the result never has empty entries or a leading
	// separator.
	if (value == null || value.length() == 0)
	    return;
	if (classpath.length() > 0)
	    classpath.append(File.pathSeparator);
	classpath.append(value);
    }

    /*
     * Append the project's classdir, or the directory containing
     * the project file if no classdir exists.
     */
    private void appendProjectClassDir(StringBuffer classpath) {
	String path = getClassdir();
	// Falls back to the project directory when no class directory is set.
	if (path == null)
	    path = getDir();
	appendpath(classpath, path);
    }

    /*
     * Append the pathlist from "sun.jws.classpath".
     */
    private void appendUserDefinedDir(StringBuffer classpath) {
	Vector v = getPathlist("sun.jws.classpath");
	if (v == null || v.size() <= 0)
	    return;
	int size = v.size();
	for (int i = 0; i < size; i++) {
            appendpath(classpath, (String)v.elementAt(i));
        }
    }

    /*
     * Append the visual components.
     */
    private void appendVisualDirs(StringBuffer classpath) {
	String path;
	if (isGUIProject()) {
	    path = I18N.getNonLocalizedString("jws.visual.classpath");
            appendpath(classpath, path);
	    String pathrt = Platform.host.getVisualRuntimePath();
	    appendpath(classpath, pathrt);
	}
    }

    /*
     * Append the jar files from "sun.jws.files".
     */
    private void appendBeanProducerDir(StringBuffer classpath) {
	Vector v = getPathlist("sun.jws.files");
	if (v == null)
	    return;
	if (v.size() <= 0)
	    return;

	int size = v.size();
	for (int i = 0; i < size; i++) {
	    String file = (String)v.elementAt(i);
	    if (FileName.endsWith(file, ".jar"))
                appendpath(classpath, file);
	}
    }

    /*
     * Append the user's JDK directories.
     */
    private void appendJDKDirs(StringBuffer classpath) {
	String path;
	path = I18N.getNonLocalizedString("sun.jws.default.jdk.classpath");
	// Falls back to "jws.build.classes" only when the first key has no value.
	if (path == null)
	    path = I18N.getNonLocalizedString("jws.build.classes");
	appendpath(classpath, path);
    }

    /*
     * Append the user's system specific runtime directories, as required
     * for that class of project.
     */
    private void appendShadowsDir(StringBuffer classpath) {
	if (isGUIProject()) {
	    appendpath(classpath, Platform.host.getDefaultShadowLibraryDir());
	    // the jars of the imported beans
	    appendpath(classpath, Platform.host.getDefaultJarLibraryDirWithSeparator() + "*");
	}
    }

    /*
     * Append the JWS runtime classfiles.
     */
    private void appendJWSDirs(StringBuffer classpath) {
	appendpath(classpath, I18N.getNonLocalizedString("jws.classes"));
    }

    /*
     * Build up the command line in the proper order and return it.
     */
    public CmdLine getCmdLine(int classpathTask) {
	CmdLine cmd = null;
	String pgm = getJavaProgram(classpathTask);
	if (pgm == null) {
	    return null;
	}
	cmd = new CmdLine(pgm);
	String classpath = getClasspath(classpathTask);
	// Arguments go in this order: program, -classpath, user arguments, then the applet viewer
	// version. Returns null if no VM executable is found.
	if (classpath != null && classpath.length() > 0) {
	    cmd.append("-classpath");
	    cmd.append(classpath);
	}
	String javaArgs = getString("sun.jws.javaArguments");
	if (javaArgs != null) {
	    // User arguments are split on whitespace and quotes are not honored, so a single argument
	    // cannot contain a space.
	    StringTokenizer st = new StringTokenizer(javaArgs);
	    while (st.hasMoreTokens()) {
		cmd.append(st.nextToken());
	    }
	}
	String type = getString("sun.jws.type");
	if (type != null && type.equals("applet")) {
	    cmd.append(new StringBuffer("-Dappletviewer.version=")
		    .append(AppletViewer.theVersion).toString());
	}
	return cmd;
    }

    /*
     * Return a String for the virtual machine program (or null if it
     * doesn't exist). Uses "sun.jws.debuggeeVM" or "java"; when debugging
     * with profiling turned on, uses "java_g". If the program isn't found,
     * falls back to "java_g".
     */
    private String getJavaProgram(int classpathTask) {
	String jdkBin = I18N.getNonLocalizedString("jdk.bin");
	String vmName = I18N.getNonLocalizedString("sun.jws.debuggeeVM");
	if (vmName == null) {
	    vmName = "java";
	}
	if (classpathTask == DEBUG_CLASSPATH) {
	    boolean profileDebuggee = I18N.getBoolean(
		"sun.jws.Debugger.profileDebuggee", false);
	    if (profileDebuggee) {
		vmName = "java_g";
	    }
	}
	String pgm = new StringBuffer(jdkBin).append(File.separator)
		.append(vmName).append(Platform.host.getExecutableSuffix()).toString();
	File f = new File(pgm);
	// If the chosen VM is missing, "java_g" is tried before giving up.
	if (!f.exists()) {
	    pgm = new StringBuffer(jdkBin).append(File.separator)
		    .append("java_g").append(Platform.host.getExecutableSuffix()).toString();
	    f = new File(pgm);
	    if (!f.exists()) {
		Session.showError(I18N.fmtMsg(
		    "sun.jws.Debugger.AgentProxy.Executable__file__", pgm));
		return null;
	    }
	}
	// A path containing spaces is quoted so the command line keeps it as one word.
	if (pgm.indexOf(" ") != -1) {
	    pgm = new StringBuffer("\"").append(pgm).append("\"").toString();
	}
	return pgm;
    }

    /**
     * Returns the default sourcepath for this project. We include
     *    - the "sun.jws.sourcepath" list
     *    - the package root directory, if the project is in a package
     *    - the JDK sources and the project directory
     *    - all directories containing source files
     *    - for visual projects, the JWS sources
     */
    public synchronized String getDefaultSourcepath() {
	StringBuffer sp = new StringBuffer();
	String dir = getDir();
	Vector dirs = new Vector(5);
	dirs.addElement(dir);

	Vector v = getPathlist("sun.jws.sourcepath");
	if (v != null) {
	    for (int i = 0; i < v.size(); i++) {
	        // Each user entry is followed by a separator, so the JDK source entry below is
	        // appended without one.
	        sp.append((String)v.elementAt(i));
	        sp.append(File.pathSeparator);
	    }
	}

	// check for a subdir
	// take the package and strip it from the base dir
	String pck = getString("sun.jws.package");
	if (pck != null && pck.length() > 0) {
	    pck = new StringBuffer(String.valueOf(File.separatorChar))
			    .append(pck.replace('.', File.separatorChar))
			    .toString();
	    // If the directory ends with the package path, the part before it is the package root.
	    // With '/' as separator, dir "/w/src/com/x" and package "com.x" give "/w/src/".
	    if (dir.endsWith(pck)) {
		int len = dir.length() - pck.length();
		pck = dir.substring(0, len);
		sp.append(new StringBuffer(pck).append(File.pathSeparator).toString());
		dirs.addElement(pck);
	    }
	}
	// now, include the JDK sources
	sp.append(new StringBuffer(Globals.getJavaHome())
			.append(File.separator).append("src")
			.append(File.pathSeparator).append(dir).toString());

	/*
	 * Look at all of the files in the main project, grab the dir and
	 * set it in the sourcepath.
	 */
	Vector list = getFilesInProject();
	if (list != null) {
	    for (int i = 0; i < list.size(); i++) {
		String file = (String)list.elementAt(i);
		int j = file.lastIndexOf(File.separatorChar);
		String sdir = file.substring(0, j);
		if (!indirlist(sdir, dirs)) {
		    sp.append( new StringBuffer(File.pathSeparator).append(sdir).toString());
		    dirs.addElement(sdir);
		}
	    }
	}
	/*
	 * For visual projects, add the JWS sources.
	 */
	String visual = getString("sun.jws.useVisual");
	if (visual != null && visual.equals("true")) {
	    sp.append(new StringBuffer(File.pathSeparator)
		.append(Globals.getJWSHome())
		.append(File.separatorChar)
		.append("src").toString());
	}
	return sp.toString();
    }

    /**
     * Fetch the full classname. This consists of package and filename
     * elements. Any trailing ".class" is removed if necessary.
     */
    public synchronized String getClassname() {
	String pkg = getString("sun.jws.package");
	String classname = getString("sun.jws.classname");
	if (classname == null)
	    return pkg;

	// Strips a 6-character ".class", keeps the part after the last separator and prefixes the
	// package. With '/' as separator, package "demo" and class name "sub/Foo.class" give
	// "demo.Foo". Without a class name, the package alone, or null, is returned.
	if (FileName.endsWith(classname, ".class"))
	    classname = classname.substring(0, classname.length() - 6);

	if (classname.indexOf(File.separatorChar) != -1) {
	    int i = classname.lastIndexOf(File.separatorChar);
	    classname = classname.substring(i + 1);
	}

	if (pkg != null)
	    classname = new StringBuffer(pkg).append(".")
			.append(classname).toString();
	return classname;
    }

    public void setClassname(String cname) {
	if (cname == null || cname.length() == 0) {
	    setString("sun.jws.classname", null);
	    return;
	}

	// Splits at the last '.', so "a.b.C" stores package "a.b" and class "C". A name without a dot
	// clears the package.
	int i = cname.lastIndexOf('.');
	if (i != -1) {
	    String packageName = cname.substring(0, i);
	    setString("sun.jws.package", packageName);
	    cname = cname.substring(i + 1);
	} else {
	    setString("sun.jws.package", null);
	}
        setString("sun.jws.classname", cname);
    }

    /**
     * Is the given directory defined in the given list?
     */
    private boolean indirlist (String dir, Vector dirs) {
	for (int i = 0; i < dirs.size(); i++) {
	    if (((String)dirs.elementAt(i)).equals(dir))
		return true;
	}
	return false;
    }

    /** 
     * Return a list of sorted files in the project
     */
    public synchronized Vector getFilesInProjectSorted() {
	Vector list = this.getPathlist("sun.jws.files");
	// Sorting touches only the fresh Vector from getPathlist, not the stored list.
	QuickSort.sortStrings(list);
	return list;
    }

    /**
     * Return a list of files in the project
     */
    public synchronized Vector getFilesInProject() {
	Vector list = this.getPathlist("sun.jws.files");

	// The bean jar is appended to the returned list only; the stored file list is unchanged.
	String jar = this.getBeanJarFile();
	if (jar != null) {
	    if (list == null)
	        list = new Vector(1);
	    list.addElement(jar);
	}

        return list;
    }

    /**
     * Get all included projects
     */
    public synchronized void getIncludedProjs(Vector projs) {
        ProjectItem pi2;
        String filename;
        // Get included projects
        Vector incs = this.getPathlist("sun.jws.includes");
        if (incs == null || incs.size() == 0) {
	    return;
        }
        // Map projects and vectors:
        for (int i = 0; i < incs.size(); i++) {
	    pi2  = null;
	    filename = (String)incs.elementAt(i);
	    // Each include is opened through the portfolios with this project as parent. The first one
	    // that cannot be read ends the walk, leaving projs with the projects found so far.
	    pi2 = getIncludedProject(filename);
	    if (pi2 == null)
	        return; // Project map failed!!!
	    // Propagate search on to nested projects
	    Vector incs2 = pi2.getPathlist("sun.jws.includes");
	    if (incs2 != null && incs2.size() > 0)
	        pi2.getIncludedProjs(projs);

	    // Nested includes are added before the project that includes them.
	    projs.addElement(pi2);
        }
    }

    public synchronized ProjectItem getIncludedProject(String filename) {
	ProjectItem pi = null;
        pi = ProjectContext.getPortfolios().newProject(filename, this);
        if (!pi.read())
            return null;
	return pi;
    }

    /**
     * Does the given project already exist in the project hierarchy?
     */
    public synchronized boolean projectExist(ProjectItem subPI) {
        return projectExist(subPI.getName(), subPI.getDir());
    }

    /**
     * Does the given project already exist in the project hierarchy?
     */
    public synchronized boolean projectExist(String name, String dir) {
        // Matches this project itself or any project reachable through includes, which means
        // reading every included project file.
        if (FileName.namesAreEqual(this.getName(), name) &&
					FileName.namesAreEqual(this.getDir(), dir))
    		return true;

	Vector includes = new Vector(5);
	this.getIncludedProjs(includes);
	int size = includes.size();
	for (int i = 0; i < size; i++) {
	    ProjectItem include = (ProjectItem)includes.elementAt(i);
	    if (FileName.namesAreEqual(include.getName(), name) &&
		    FileName.namesAreEqual(include.getDir(), dir)){
    		return true;
            }
        }
	return false;
    }

    public String getName() {
        return name;
    }

    public String getFilename() {
        return filename;
    }

    public String getDir() {
        return pathname;
    }
    /**
     * Return the URL of the directory containing this project. Always of the form file:...
     */
    public String getURL() {
        return url;
    }

    /**
     * Set the demo URL for this project. If the URL is a filesystem URL,
     * the start of the pathname is used to interpret relative to the
     * project's directory.
     */
    public synchronized void setDemoURL(String value) {
        if (value == null) {
	    sitems.remove("sun.jws.demoURL");
        } else if (value.length() != 0) {
	    // HTTP URLs are kept unchanged. File URLs and absolute paths are stored relative to the
	    // project directory where possible, in local form.
	    if (FileName.isHttpURL(value)) {
	        setString("sun.jws.demoURL", value);
		return;
	    }
	    if (FileName.isFileURL(value)) {
		value = value.substring(5);
	        value = FileName.makeRelative(value, this.getDir());
	    } else if (Platform.host.isAbsoluteFilename(value)) {
	        value = FileName.makeRelative(value, this.getDir());
	    }
	    value = LocalName.get(value);
	    setString("sun.jws.demoURL", value);
        } else {
	    sitems.remove("sun.jws.demoURL");
        }
    }

    /**
     * The demo URL for this project.
     */
    public synchronized String getDemoURL() {
	String demoURL = this.getString("sun.jws.demoURL");
	if (demoURL == null) {
	    return null;
	}
	if (FileName.isURL(demoURL))
	    return demoURL;

	// Relative values are resolved against the project directory, so a URL is returned for every
	// stored value.
	if (!Platform.host.isAbsoluteFilename(demoURL)) {
	    demoURL = LocalName.get(demoURL);
            demoURL = FileName.makeAbsolute(demoURL, this.getDir());
	}
        demoURL = FileName.toFileUrl(demoURL);
        return demoURL;
    }

    /**
     * Return the run page's filename relative to the project directory,
     * or null if there is none or it is an HTTP URL.
     */
    public synchronized String getDemoRelname() {
        String demoURL = this.getDemoURL();
	if (demoURL == null)
	    return null;
	// Don't currently allow HTTP URL's as run pages
	if (FileName.isHttpURL(demoURL))
	    return null;
	// A non-HTTP result is taken to start with "file:", so dropping its 5 characters leaves the
	// local path.
	demoURL = demoURL.substring(5);
	demoURL = LocalName.get(demoURL);
        return FileName.makeRelative(demoURL, this.getDir());
    }

    public synchronized boolean removeSubproject( String name ) {
	Vector incs = this.getPathlist("sun.jws.includes");
	int i = 0;
	while ( i < incs.size() ) {
	    // Entries are rebuilt as "file:" URLs, so name must be given in that form. Only the first
	    // match is removed. The project file is rewritten and receivers notified even when nothing
	    // matched.
	    String filename = new StringBuffer("file:")
		.append(LocalName.replace((String)incs.elementAt(i)))
		.toString();

	    if (FileName.namesAreEqual(filename, name)) { 

		Portfolios ports = ProjectContext.getPortfolios();
		ProjectItem sub;
		sub = ports.projectLookup(filename);
		if ( sub != null )
		    sub.removeParent(this);

		incs.removeElementAt(i);
		break;
	    }
	    i++;
	}
	setPathlist("sun.jws.includes", incs);
	if (!write())
	    return false;

	Vector receivers;
	receivers = Session.getProjectRegistry().getRegistered();
	for (i = 0; i < receivers.size(); i++) {
            ProjectNotice notice;
	    notice = (ProjectNotice)receivers.elementAt(i);
	    notice.projectNoticeEvent
		(7, this, null);
	}
	return true;
    }

    public synchronized boolean addSubproject(ProjectItem pi) {
	Vector incs = getPathlist("sun.jws.includes");
	if (incs == null)
	    incs = new Vector(1);
		    
	// The included project is recorded by its file: URL.
	incs.addElement(pi.getFilename());
	setPathlist("sun.jws.includes", incs);

	if (!write()) {
            Session.showError(I18N.fmtMsg(
		"sun.jws.project.ProjectUtil.FMT.15",
		"Can't write file ",
		pi.getFilename() ));
	    return false;
        }
	Vector receivers;
	receivers = Session.getProjectRegistry().getRegistered();
	for (int i = 0; i < receivers.size(); i++) {
            ProjectNotice notice;

	    notice = (ProjectNotice)receivers.elementAt(i);

	    notice.projectNoticeEvent(7, pi, null);
	}
	// A separate loop, so every receiver gets the first event before any receiver gets the second.
	for (int i = 0; i < receivers.size(); i++) {
            ProjectNotice notice;

	    notice = (ProjectNotice)receivers.elementAt(i);

	    notice.projectNoticeEvent(13, pi, null);
	}
	return true;
    }

    public synchronized boolean addSourceFile(String name) {
	if ((name == null) || (name.length() == 0))
	    return false;
		    
	Vector f = getPathlist("sun.jws.files");
	if (f != null) {
	    // The duplicate check is an exact string match against absolute paths, whereas
	    // removeSourceFile uses FileName.namesAreEqual.
	    if (f.contains(name))
		    return false;
	    f.addElement(name);
	} else {
	    f = new Vector(1);
	    f.addElement(name);
	}
	setPathlist("sun.jws.files", f);
	return true;
    }

    public synchronized void removeSourceFile(String name) {
	if ((name == null) || (name.length() == 0))
	    return;
		    
	Vector f;
	f = getPathlist("sun.jws.files");
	if (f != null) {
	    // Walking backwards removes every matching entry without skipping the one that shifts into
	    // a freed slot. An emptied list removes the key through setPathlist.
	    for ( int i = f.size() - 1; i >= 0; i-- ) {
		String file = (String)f.elementAt(i);
	
	    	if (FileName.namesAreEqual(file, name)) { 
		    f.removeElementAt(i);
		}
	    }
	    setPathlist("sun.jws.files", f);
        }
    }

    public synchronized void removeParent(Object parent) {
	int size = parents.size();
	for(int i = 0; i < size; i++) {
	    Object existingParent = parents.elementAt(i);
	    // Parents are matched by identity. When the last parent goes, the project is dropped from
	    // the portfolio table.
	    if (existingParent == parent) {
		parents.removeElementAt(i);
		if ((parents.size() == 0)) {
		    ProjectContext.getPortfolios().removeProjFromHash(this);
		}
		return;
	    }
	}
    }

    public synchronized void addParent(Object parent) {
	if (parent == null)
	    return;
	if (parents == null) {
	    parents = new Vector(1);
	    parents.addElement(parent);
	    return;
	} else {
	    int size = parents.size();
	    for(int i = 0; i < size; i++) {
		Object existingParent = parents.elementAt(i);
		// The identity check keeps a parent from being listed twice; null is ignored above.
		if (existingParent == parent) {
		    return;
		}
	    }
	    parents.addElement(parent);
	}
    }

    public synchronized boolean getRemoteDebugging() {
	String str = getString("sun.jws.remoteDebugging");
	// Any value counts as enabled, even "false", since setString stores only non-empty values.
	return str != null;
    }

    private synchronized Vector getClassNames(String filename, ClassMap map, 
			String dir, Vector fullClasses) {
        Vector classes = map.getClasses(filename);
	if (classes != null) {
	    int size = classes.size();
	    for (int i = 0; i < size; i++) {
		String sfile = (String)classes.elementAt(i);
		// Dotted class names from the map become class file paths. With '/' as separator, "p.Foo"
		// under "/out" gives "/out/p/Foo.class".
		String classFile = new StringBuffer(dir)
			.append(File.separator)
			.append(sfile.replace('.', File.separatorChar))
			.append(".class").toString();
		fullClasses.addElement(classFile);
	    }
	}

	return fullClasses;
    }

    public Vector getClassesForFile(String filename) {
        String mapFile = new StringBuffer(this.getDir())
		.append(File.separator)
		.append(this.getName())
		.append(".map").toString();
        ClassMap map = new ClassMap(mapFile);
        // An unreadable class map gives null; a file with no classes gives an empty Vector.
        try {
	    map.cache();
        } catch (IOException e) {
	    return null;
        }
	String dir = getClassdir();
	if (dir == null) {
	    dir = getDir();
	}
	Vector classes = new Vector(2);
	getClassNames(filename, map, dir, classes);
	return classes;
    }

    public synchronized Vector getClasses() {
        String mapFile = new StringBuffer(this.getDir())
		.append(File.separator)
		.append(this.getName())
		.append(".map").toString();
	String dir = getClassdir();
	if (dir == null) {
	    dir = getDir();
	}
        Vector sourceList =  getFilesInProject();
	Vector classes = null;
        // Null when the project has no files or the class map cannot be read.
        if (sourceList != null) {
	    int size = sourceList.size();
	    classes =  new Vector(size);
	    /* load the project's class map file
	     */
            ClassMap map = new ClassMap(mapFile);
            try {
	        map.cache();
            } catch (IOException e) {
		return null;
            }
	    for (int i = 0; i < size; i++) {
		getClassNames((String)sourceList.elementAt(i), map, dir, classes);
	    }
	}
	return classes;
    }
        /*
	 * Does this project directly correspond to a particular
	 * type?
	 */
    public synchronized boolean isType(String type) {
	String prjType = getString("sun.jws.type");
	if (prjType == null)
	    return false;
	return prjType.equals(type);
    }

    /**
     * Copies the project's files into destdir under the name destname. Returns null on success, or
     * the message of the first failure; files copied before a failure stay where they are. The
     * order is: .gui, jars, data files, existing class files, class map, run page, project file,
     * and then the sources when source is true.
     */
    public synchronized String copyFiles(String destdir, String destname, boolean source) {
	boolean havePIChanges = false;
        // newpi comes from copy(String), so it is not registered with the portfolios and has no
        // parents. It is only written when the jar list changed.
        ProjectItem newpi = this.copy(new StringBuffer("file:").append(LocalName.replace(destdir))
		.append("/").append(destname).append(".prj").toString());
	File dd = new File(destdir);
	if (dd.exists()) {
	    if (!dd.canWrite()) {
		return I18N.fmtMsg( "sun.jws.base.ProjectItem" +
		    ".{0}is__not__writable.fmt", destdir);
	    }
	} 

	String srcdir = new StringBuffer(this.getDir()).append(File.separator).toString();
	destdir = new StringBuffer(destdir).append(File.separator).toString();
	File f; 

	/*
	 * Copy the .gui file, if there is one.
	 */
	String s = new StringBuffer(srcdir).append(getName()).append(".gui").toString();
	String d = new StringBuffer(destdir).append(destname).append(".gui").toString();
	f = new File(s);
	if (f.exists()) {
	    try {
		FileCopy.copy(s, d, true);
	    } catch (FileCopyException e) {
		return e.getMessage();
	    }
	}
	
	/*
	 * Copy the jar files used by the project.
	 */
        Vector newJarUseInfo = new Vector();
        Vector jarFiles = getDestJarList(destdir, newJarUseInfo);
        if (jarFiles != null) {
            try {
                for (int i = 0; i < jarFiles.size(); i++) {
                    String jarfile = (String)jarFiles.elementAt(i);
                    FileCopy.copy(new StringBuffer(srcdir).append(jarfile).toString(), 
                        new StringBuffer(destdir).append(jarfile).toString(), true);
                }
            } catch (FileCopyException e) {
                return e.getMessage();
            }
            if (newJarUseInfo.size() != 0) {
                newpi.setList("sun.jws.jaruseinfo", newJarUseInfo);
                havePIChanges = true;
            }
        }

	/*
	 * We remap the datafile pathnames if they're within the project tree,
	 * as the project file will also be copied, and that will be used as the
	 * source to base all relative pathnames on.
	 */
	Vector files = getPathlist("sun.jws.datafiles");
	if (files != null) {
	    try {
	        for (int i = 0; i < files.size(); i++) {
			String relname = FileName.makeRelative((String)files.elementAt(i),
				getDir());
			FileCopy.copy((String)files.elementAt(i),
				new StringBuffer(destdir).append(relname).toString(), true);
		}
	    } catch (FileCopyException e) {
		return e.getMessage();
	    }
	}
	/*
	 * We only copy the files associated with 'classes' in the project.
	 * We can't be sure the class files are actually there, so only the
	 * existing ones are copied.
	 */
	files = getClasses();
	if (files != null) {
	    try {
		int size = files.size();
	        for (int i = 0; i < size; i++) {
		    String fullClassfile = (String)files.elementAt(i);
		    File cFile = new File(fullClassfile);
		    if (cFile.exists()) {
			String relname = FileName.makeRelative(fullClassfile,
				getDir());
			FileCopy.copy(fullClassfile,
				new StringBuffer(destdir).append(relname).toString(), true);
		    }
		}
	    } catch (FileCopyException e) {
		return e.getMessage();
	    }
	}

	/*
	 * Copy the class map file associated with the project.
	 */
	String map = new StringBuffer(srcdir).append(getName())
		.append(".map").toString();
	f = new File(map);
	if (f.exists()) {
	    try {
		FileCopy.copy(map, 
			new StringBuffer(destdir).append(destname).append(".map").toString(), true);
	    } catch (FileCopyException e) {
		return e.getMessage();
	    }
	}

	/*
	 * Then copy the run page (if it exists). It's done just before the copy
	 * of the project file, because we do an absolute pathname check of the
	 * run page.
	 * If there is no run page (runpage == null), no copy is needed.
	 */

	String runpage = getDemoRelname();
	String tmpPrjFile	= null;
	int index = 0;
	if (runpage != null) {
	    String stored = getString("sun.jws.demoURL");
	    // Only an absolute stored run page needs rewriting. A relative one is already right once
	    // the project file lands in the target directory.
	    if (Platform.host.isAbsoluteFilename(stored)) {
		    /*
		     * Write a temporary copy of the project (name.prjN in the
		     * project directory) with the run page name made relative.
		     * It is copied to the target below and then removed.
		     */
		tmpPrjFile = new StringBuffer(this.getDir())
			.append(File.separator)
			.append(this.getName())
			.append(".prj").append(index).toString();
		File tmpfile = new File(tmpPrjFile);
		// Tries name.prj0 through name.prj9 for a free temporary name. If all ten exist, index
		// reaches 10 and the copy is abandoned.
		while (tmpfile.exists() && index < 10) {
		    tmpPrjFile = new StringBuffer(this.getDir())
			    .append(File.separator)
			    .append(this.getName())
			    .append(".prj").append(++index).toString();
		    tmpfile = new File(tmpPrjFile);
		}
		if (index == 10) {
	    	    return I18N.getMessage("sun.jws.base.ProjectItem.cantcreatetemp");
		}
		// The temporary project has the same attributes but a run page relative to the project
		// directory. Its file, not the original, is copied as the target's .prj below.
		ProjectItem tmppi = this.copy(tmpPrjFile);
		tmppi.setDemoURL(runpage);
		tmppi.write();
	    }
	    try {
		FileCopy.copy(new StringBuffer(srcdir).append(runpage).toString(), 
			new StringBuffer(destdir).append(runpage).toString(), true);
	    } catch (FileCopyException e) {
		return e.getMessage();
	    }
	}
	/*
	 * Copy the file to the target location. If we did a temp file copy, 
	 * do it from the temp file. Always failing immediately upon exception.
	 * If we did a temp project file, clobber it.
	 */
	if (tmpPrjFile != null) {
	    try {
		FileCopy.copy(new StringBuffer( srcdir ).append(this.getName())
			.append(".prj").append(index).toString(),
		    new StringBuffer(destdir)
			.append( destname ).append(".prj").toString(), true);
            } catch (FileCopyException e) {
		return e.getMessage();
	    }
	    File tmpFile = new File(tmpPrjFile);
	    tmpFile.delete();
	} else {
	    try {
                // The project file is copied from disk, so attribute changes not yet written are
                // not carried over unless newpi is written at the end.
                FileCopy.copy(new StringBuffer( srcdir ).append(this.getName())
			.append(".prj").toString(),
		    new StringBuffer(destdir)
			.append( destname ).append(".prj").toString(), true);
            } catch (FileCopyException e) {
		return e.getMessage();
	    }
	}
        //
        // Also copy the source files if the flag is set.
        //
        if ( source ) {
	    new StringBuffer(destdir)
			.append(File.separator)
			.append( destname ).toString();

	    /*
	     * Copy each source file to the same relative location
	     * under the target directory.
	     */
	    files = getFilesInProject();
	    if (files != null) {
	        for (int i = 0; i < files.size(); i++) {
		    String relname = FileName.makeRelative((String)files.elementAt(i),
			            getDir());
		    try {
			FileCopy.copy((String)files.elementAt(i),
			    new StringBuffer(destdir).append(relname).toString(), true);
		    } catch (FileCopyException e) {
			return e.getMessage();
		    }
		}
	    }
	}
	// Writing newpi replaces the .prj copied above with this object's in-memory attributes plus
	// the rewritten jar list.
	if (havePIChanges) {
	    newpi.write();
	}
	return null; // status code == success
    }


    public synchronized void dump() {
	System.out.println(new StringBuffer("name = ").append(name).toString());
	System.out.println(new StringBuffer("dir = ").append(pathname).toString());
	System.out.println(new StringBuffer("filename = ").append(filename).toString());
	System.out.println(new StringBuffer("url = ").append(url).toString());
	// needsReading clears both tables when the file on disk is newer than the last read, so
	// dumping can leave them empty until read() runs again.
	System.out.println(new StringBuffer("needs reading = ").append(needsReading()).toString());
	System.out.println(new StringBuffer("can't read = ").append(badguy).toString());

	Enumeration keys = sitems.keys();
	while (keys.hasMoreElements()) {
	    String key = (String)keys.nextElement();
	    String value = (String)sitems.get(key);
	    System.out.println(new StringBuffer(key).append("=").append(value).toString());
	}
	Enumeration vkeys = vitems.keys();
	while (vkeys.hasMoreElements()) {
	    String key = (String)vkeys.nextElement();
	    Vector value = (Vector)vitems.get(key);
	    System.out.println(new StringBuffer(key).append("=").append("List").toString());
	    for (int i = 0; i < value.size(); i++) {
		System.out.println( value.elementAt(i) );
	    }
	    System.out.println("EndOfList");
	}
    }
}
