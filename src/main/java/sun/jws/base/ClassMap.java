/*
 * Maps compiled class names to the source files and line ranges they come from, backed by a text
 * map file with one comma-separated record per class. cache reads the file into srcFileList, a
 * table from absolute source path to a table of OneClass entries keyed by class name, and into
 * pkgNameList, from source path to package. openForWrite loads any existing file before truncating
 * it, and flush writes every cached entry back with paths relative to the map's directory, so
 * open, update, flush, close is the expected order. Lookups lower-case a leading drive letter to
 * match the keys stored during parsing.
 */
package sun.jws.base;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import sun.jws.util.FileName;

public class ClassMap
{
    static public final String extension = ".map";

    String version = "1";
    String versionTag = "VERSION:";
    File filename;
    String directory;
    PrintStream pStrm;
    Hashtable srcFileList;
    Hashtable pkgNameList;
    /**
     * Set whenever a record is parsed, so entries loaded by cache also count as unwritten and are
     * rewritten by the next flush.
     */
    boolean needsWrite;
    boolean openFailed;
    /**
     * Modification time of the map file when it was last cached; reload compares against it.
     */
    long cacheTime;

    public ClassMap(String fullpath)
    {
	if (fullpath != null && fullpath.length() > 0)
	    filename = new File(fullpath);
        // directory is everything before the last separator, e.g. "/proj/out/classes.map" gives
        // "/proj/out"; relative source paths in records are resolved against it.
        int i = fullpath.lastIndexOf(java.io.File.separatorChar);
        directory = fullpath.substring(0, i);
        pStrm = null;
        srcFileList = new Hashtable();
        pkgNameList = new Hashtable();
        needsWrite = false;
        openFailed = false;
        cacheTime = 0;
    }

    public boolean openForWrite() throws IOException
    {
        if (pStrm != null)
            return true;

        // The FileOutputStream below truncates the file, so existing records are read into memory
        // first to survive the rewrite.
        if (filename.exists()) {
            cache();
        }

        try {
            pStrm = 
                new PrintStream(
                  new BufferedOutputStream(
                    new FileOutputStream(filename)));
	    // This header line is skipped by updateClassInfo on the next cache.
	    pStrm.println(versionTag+" "+version);
        } catch (IOException e) {
            openFailed = true;
            throw e;
        }
        return true;
    }

    /**
     * Clear the class map cache
     */
    public void clearCache()
    {
        Enumeration e = srcFileList.elements();
        while (e.hasMoreElements()) {
            Hashtable classList = (Hashtable)e.nextElement();
	    classList.clear();
	}
	srcFileList.clear();
    }

    /**
     * Parses one map line into the in-memory class tables.
     *
     * Format of each record in the srcFileList
     *     srcFileName,startLine, endLine,className;
     *
     * If the line starts with CLASS: then the rest of the line 
     * is the old format 
     */
    public boolean updateClassInfo(String line)
    {
        int offset = 0;

        if (line.startsWith(versionTag)) {
	    return true;
	} else if (line.startsWith("CLASS:")) {
	    // Skipping the "CLASS:" prefix lets old-format lines parse like new ones.
	    offset = 6;
	}

        StringTokenizer pieces = new StringTokenizer(line.substring(offset), ",");
        // A line with anything but exactly four comma-separated fields is rejected, which makes
        // cache stop reading.
        if (pieces.countTokens() != 4) {
            return false;
        }

        String srcFileName = FileName.makeAbsolute(pieces.nextToken(), directory);
	srcFileName = forceDriveLetterToLowerCase(srcFileName);

        String startLine = pieces.nextToken();
        String endLine = pieces.nextToken();
        String name = pieces.nextToken();
	name = unMungeInnerClass(name);

        // Example: "CLASS:src/A.java,10,40,pkg.A.class" gives className "pkg.A" and pkgName "pkg";
        // a name without a dot gets a null package and leaves pkgNameList untouched.
        String className = name.endsWith(".class")
            ? name.substring(0, name.length() - 6) : name;

        String pkgName = name.endsWith(".class")
            ? name.substring(0, name.length() - 6) : name;

        int i = pkgName.lastIndexOf('.');
        if (i != -1)
            pkgName = pkgName.substring(0, i);
        else
            pkgName = null;

        // One package is kept per source file, so the last parsed class of that file decides it.
        if (pkgName != null && srcFileName != null)
            pkgNameList.put(srcFileName, pkgName); 

        OneClass curClass = new OneClass(startLine, endLine, className, pkgName);

        Hashtable classList = (Hashtable)srcFileList.get(srcFileName);
        if (classList == null) {
            classList = new Hashtable();
            srcFileList.put(srcFileName, classList);
        }
        // A second record for the same class name in the same source file replaces the first.
        classList.put(className, curClass);

        needsWrite = true;
        return true;
    }

    private String unMungeInnerClass(String name)
    {
	// Each ". " in a name becomes '$', recursing until none remain, e.g. "a.Outer. Inner" becomes
	// "a.Outer$Inner".
	int i = name.indexOf(". ");
	if (i < 0) {
	    return name;
	}
	return unMungeInnerClass(name.substring(0,i)+ '$' +name.substring(i+2));
    }

    public void flush() throws IOException
    {
        if (!needsWrite)
            return;

	if (pStrm == null && !openFailed) {
	    try {
		openForWrite();
	    } catch (IOException e) {
		throw e;
	    }
	}

        // The keys and elements enumerations of the same table are stepped together so each source
        // name lines up with its class table.
        Enumeration srcFiles = srcFileList.keys();
        for (Enumeration e = srcFileList.elements(); e.hasMoreElements() ; ) {
            String srcFileName = (String)srcFiles.nextElement();
            Hashtable classList = (Hashtable)e.nextElement();
            
            for (Enumeration ee = classList.elements(); ee.hasMoreElements() ; ) {
                OneClass classInfo = (OneClass)ee.nextElement();
		// Paths go back out relative to the map's directory, the reverse of makeAbsolute in
		// updateClassInfo.
		String name = FileName.makeRelative(srcFileName, directory);
		pStrm.println(name+","
                    +classInfo.startLine+","
                    +classInfo.endLine+","
                    +classInfo.className);
            }
        }
        needsWrite = false;
    }

    public void close() throws IOException
    {
        if (needsWrite) {
	    try {
		flush();
	    } catch (IOException e) {
		throw e;
	    }
	}
        if (pStrm != null)
            pStrm.close();
    }

    public void cache() throws IOException, FileNotFoundException
    {
        // The timestamp is taken before reading, so a write during the read still shows as newer
        // on the next reload.
        cacheTime = filename.lastModified();
        clearCache();

        FileInputStream fs;
        BufferedInputStream bs;
        DataInputStream ds;
        String line;

        try {
            fs = new FileInputStream(filename);
            bs = new BufferedInputStream(fs);
            ds = new DataInputStream(bs);
        } catch (IOException e) {
	    openFailed = true;
	    if (filename.exists()) {
		throw new IOException();
	    } else {
		throw new FileNotFoundException();
	    }
        }

        try {
            // A malformed line ends the read quietly; records parsed before it stay in the cache.
            while ((line = ds.readLine()) != null) {
                if (!updateClassInfo(line))
                    throw new IOException();
            }
        } catch (IOException e) {
        }

        try {
            ds.close();
        } catch (IOException e) {
        }
    }

    /**
     * Check to see if the map has been modified since last access.
     */
    public boolean reload() throws IOException
    {
        long newTime = filename.lastModified();
        // Only a strictly newer modification time triggers a re-read; the result tells whether the
        // cache was refreshed.
        if (newTime > cacheTime) {
            cache();
            return true;
        }
        return false;
    }

    /**
     * Determines whether the class map specified by the 
     * given classname exists in the class map.  (Does this
     * class exist, please?)
     */
    public boolean classInMap(String classname)
    {
        if (srcFileList == null) {
            return false;
        }

        // Linear scan over every class of every source file.
        for (Enumeration se = srcFileList.elements(); se.hasMoreElements() ; ) {
            Hashtable classList = (Hashtable)se.nextElement();
            
            for (Enumeration ce = classList.elements(); ce.hasMoreElements() ; ) {
	        OneClass classInfo = (OneClass)ce.nextElement();
	        if (classInfo.className.equals(classname))
	            return true;
	    }
	}

	return false;
    }
    
    /**
     * Find the class most likely containing the given line
     * number. Return NULL if this file is not in the list.
     * Return "" if the file is there but the line number is
     * not inside any of the class boundaries.
     * @param srcFileName Source File string to look in
     * @param lineNum the line that we want the class for
     */
    public String getClassName(String srcFileName, int lineNum)
    {
        if (srcFileList == null) {
            return null;
        }

        // Tries the name as given, then with its drive letter lower-cased, since keys were stored
        // that way.
        Hashtable classList = (Hashtable)srcFileList.get(srcFileName);
	if (classList == null) {
	    String tmpStr = forceDriveLetterToLowerCase(srcFileName);
	    classList = (Hashtable)srcFileList.get(tmpStr);
            if (classList == null) {
                return null;
            }
	}

        String className = null;
        int best = Integer.MAX_VALUE;

        for (Enumeration e = classList.elements(); e.hasMoreElements() ; ) {
            OneClass classInfo = (OneClass)e.nextElement();

            if (lineNum >= classInfo.startLine && 
                lineNum <= classInfo.endLine &&
	        (classInfo.endLine - classInfo.startLine) < best) {
                className = classInfo.className;
	        best = classInfo.endLine - classInfo.startLine;
            }
        }

	if (className != null)
            return className;
        return "";
    }

    /*
     * Force the drive letter in the path to be lower case.
     */
    String forceDriveLetterToLowerCase(String path)
    {
        String newPath = path;
        // Only a colon at index 1 counts as a drive prefix, e.g. "C:\src\A.java" becomes
        // "c:\src\A.java"; other paths come back unchanged.
        if (path.indexOf(":") == 1) {
            newPath = path.substring(0,1).toLowerCase() + path.substring(1);
        }
	return newPath;
    }

    /**
     * Lookup the classes that come from the
     * source file named.
     */
    public Vector getClasses(String srcFileName)
    {
        Hashtable classList = (Hashtable)srcFileList.get(srcFileName);

	if (classList == null) {
	    String tmpStr = forceDriveLetterToLowerCase(srcFileName);
	    classList = (Hashtable)srcFileList.get(tmpStr);
	}

        if (classList != null) {
            // Class names come out in Hashtable order, not source order; an unknown file gives
            // null rather than an empty vector.
            Vector v = new Vector(classList.size());
            for (Enumeration e = classList.elements(); e.hasMoreElements() ; ) {
                OneClass classInfo = (OneClass)e.nextElement();
                v.addElement(classInfo.className);
            }
            return v;
        }
	return null;
    }

    /**
     * Lookup the package that belongs with
     * the source file.
     */
    public String getPackage(String src)
    {
	src = forceDriveLetterToLowerCase(src);
        return (String) pkgNameList.get(src);
    }

    public String toString()
    {
        return filename.toString();
    }

    public void finalize()
    {
        // Closes, and so flushes pending records, only when a stream was opened; any error is
        // dropped.
        if (pStrm != null) {
            try {
                close();
	    } catch (IOException e) {
	    }
	}
    }
}
