package sun.jws.build;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.base.Project;
import sun.jws.util.FileName;

// *******************************************************************
// This class implements the translation for Translator_jar.
// *******************************************************************
class Translator_jar extends TranslatorBase {

    protected Translator_jar() {
	super(TranslatorFactory_jar.access());
    }


    /**
     * build and interrupt share this field. Setting it to USER_STOPPED stops the loop before the
     * next jar.
     */
    Status status = Status.SUCCEEDED;
    public Status build(Agenda a,
		BuildContext bc,
		Project p,
		BuildErrorHandler beh) {
	traceStartBuild();
	status = Status.SUCCEEDED;

	while (translatables.hasMoreElements() && Status.USER_STOPPED != status) {
	    // do determination whether or not object should be regenerated.
	    String filename = translatables.nextElement();
	    if (needToGenerateJar(p, filename)) {
		// Each generated jar's status replaces the previous one, so only the last generated jar's
		// status is returned.
		status = generateJar(p, filename, beh);
	    }
	}
	return status;
    }


    /** Interrupt a build.
      * @param newstatus error status that we're interrupting with
      */
    public void interrupt(Status newstatus) {
	status = newstatus;
    }


    // return true if jar file needs to be (re)generated
    private boolean needToGenerateJar(Project p, String filename) {
	// Only the project's own jar file is ever rebuilt, and any other name is skipped. Source files
	// are checked only when no class file is newer than the jar.
	boolean result = false;
	if (p != null) {
	    String projJarfilename = p.getJarfile();
	    if (projJarfilename != null) {
		if (projJarfilename.equals(filename)) {
		    // We need this JAR file. Does it need rebuilding?
		    Vector classFiles = p.getClassFiles();
		    if (shouldBeRebuilt(classFiles, projJarfilename)) {
			result = true;
		    } else {
			Vector sourceFiles = p.getSourceFiles();
			if (shouldBeRebuilt(sourceFiles, projJarfilename)) {
			    result = true;
			}
		    }
		}
	    }
	}
	return result;
    }


    /**
     * Returns true as soon as one file is newer than the jar. File.lastModified gives 0 for a
     * missing file, so a missing jar makes every existing file count as newer, and a missing
     * listed file never does.
     */
    private boolean shouldBeRebuilt(Vector files, String projJarfilename) {
	boolean result = false;
	Vector outOfDateFiles = null;
	for (Enumeration e = files.elements();
	     e.hasMoreElements() && !result; ) {
	    String filename = (String)e.nextElement();
	    File srcFile = new File(filename);
	    File jarFile = new File(projJarfilename);
	    long time1 = srcFile.lastModified();
	    long time2 = jarFile.lastModified();
	    if (time1 > time2) {
		result = true;
	    }
	}
	return result;
    }


    /*
     * This method does the work of updating or creating the JAR file.
     */
    private Status generateJar(Project p, String jarFilename, BuildErrorHandler beh) {

	Status rc = Status.SUCCEEDED;

	beh.startTranslation(I18N.fmtMsg("jws.build.TFjar.Gen1", p.getName()), p);
	beh.prepareForOutput();

	// Each entry is a Hashtable holding "rootdir" and "relname", the form passed to
	// JarCreator.createJar.
	Vector manifestFiles = new Vector(5);

	// include .class files in the jar
	String rootDir = p.getClassdir();
	Vector filesToAdd = p.getClassFiles();
	if (filesToAdd != null) {
	    for (int i = 0; i < filesToAdd.size(); i++) {
		String filename = (String)filesToAdd.elementAt(i);
		// Class file names are made relative to the class directory, so 'classdir/a/B.class'
		// becomes a path under it.
		String relName = FileName.makeRelative(filename, rootDir);
		Hashtable ht = new Hashtable(2);
		ht.put("rootdir", rootDir);
		ht.put("relname", relName);
		manifestFiles.addElement(ht);
	    }
	}

	// include images, etc. in the jar
	filesToAdd = p.getSourceFiles();
	if (filesToAdd != null) {
	    for (int i = 0; i < filesToAdd.size(); i++) {
		String filename = (String)filesToAdd.elementAt(i);
	    	if (isJarFile(filename) || isJarSourceFile(filename)) {
	    		// Source files are also made relative to the class directory, not to any source
	    		// directory.
	    		String relName = FileName.makeRelative(filename, rootDir);
	    		Hashtable ht = new Hashtable(3);
	    		ht.put("rootdir", rootDir);
	    		ht.put("relname", relName);
			manifestFiles.addElement(ht);
	    	}
	    }
	}

	JarCreator jc = new JarCreator(jarFilename, beh);
	rc = jc.createJar(manifestFiles, p.getBeansFiles());
	beh.didTranslation();
	beh.finishTranslation(I18N.getMessage("jws.build.TFjar.Gen2", "Generating"),
			      I18N.getMessage("jws.build.TFjar.jarFiles", "JAR file"),
			      p, rc, 0, 0);

	return rc;
    }


    //
    // This method determines if this type of source file is
    // one that must be in the .jar file: every source file
    // except .gui and .java files goes in.
    //
    private boolean isJarSourceFile(String filename) {
    	if (FileName.endsWith(filename, ".gui") ||
	    FileName.endsWith(filename, ".java")) {
	    return false;
	}
	return true;
    }


    //
    // This method determines if this is a .jar file.
    //
    private boolean isJarFile(String filename) {
    	if (FileName.endsWith(filename, ".jar")) {
	    return true;
	}
	return false;
    }
}
