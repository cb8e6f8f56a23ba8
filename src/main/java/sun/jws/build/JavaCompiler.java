/*
 * Builds the javac command line for a set of source files, keeping only those that need compiling.
 * create calls generateCmd once: generateFileList fills absolute with the stale sources, then
 * addCompiler creates cmdLine, and options, selected files and the class map plug-in arguments are
 * appended in that order. Sources whose staleness check throws FileNotFoundException are kept by
 * base name in missingFiles for printMissingFiles and hasMissingFiles. cmdLine, used by toString
 * and exec, is set only when at least one file was selected and the compiler exists.
 */
package sun.jws.build;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.base.Globals;
import sun.jws.base.Project;
import sun.jws.env.JavacInfo;
import sun.jws.util.FileName;
import sun.jws.util.FileStat;
import sun.jws.util.Platform;
import sun.tools.javac.ClassMapPlugin;

class JavaCompiler {

    private StringEnumeration files;
    private StringEnumeration missingFiles = new StringEnumeration();
    private BuildContext bc;
    private boolean needsCompiling = false;
    private Project project;   
    private ClassMapUtil classMapUtil;
    private boolean buildAll = false;
    private Vector absolute = new Vector();

    private BuildCmdLine cmdLine;

    private JavaCompiler(StringEnumeration files, BuildContext bc, 
	                 Project project, ClassMapUtil classMapUtil) {
	this.files = files;
	this.bc = bc;
	this.project = project;
	this.classMapUtil=classMapUtil;
    }

    public static JavaCompiler create(StringEnumeration files,
                                      BuildContext bc, Project project, 
	                              ClassMapUtil classMapUtil) 
	throws JavacException {
	JavaCompiler rc = null;

	// An empty enumeration makes create return null, so callers must check the result.
	if ( files.size() > 0 ) {
	    rc = new JavaCompiler(files,bc,project,classMapUtil);
	}
	if ( rc != null ) {
	    rc.generateCmd();
	}
	return rc;
    }

    public String toString() {
	return cmdLine.toString();
    }

    /**
     * Returns true if at least one missing name was printed.
     */
    public boolean printMissingFiles(BuildErrorHandler beh) {
	boolean rc = false;
	
	while (missingFiles.hasMoreElements()) {
	    beh.println(I18N.fmtMsg("jws.build.JavaCompiler.MissingFile",
		    missingFiles.nextElement()));
	    rc = true;
	}
	return rc;
    }

    public boolean hasMissingFiles() {
	return !missingFiles.isEmpty();
    }

    public Process exec() throws IOException {
	return cmdLine.exec();
    }

    private void generateCmd() throws JavacException {
	// The && chain runs addCompiler only when some file is stale, so no compiler lookup or command
	// line is built when nothing needs compiling.
	if ( (files.size() > 0) && generateFileList() && addCompiler() ) {
	    addOptions();
	    // need to add files to the comand line as well
	    Enumeration e = absolute.elements();
	    while ( e.hasMoreElements() ) {
		String n = (String)e.nextElement();
		// Each selected file is passed both as its absolute name and as its form relative to the
		// project directory.
		cmdLine.append( n, FileName.makeRelative( n, project.getDir() ) );
	    }	    
	    
	    /*
	     * The class map plug-in is needed to find the packages that are part of
	     * the source files to check if a class is up-to-date.
	     */
	    cmdLine.append( "-processorpath" );
	    // The processor path joins the URL-decoded location holding ClassMapPlugin, so escapes
	    // such as %20 become spaces, with lib/classmap under the JWS home, separated by the
	    // platform path separator.
	    cmdLine.append( new File( URLDecoder.decode( ClassMapPlugin.class.getProtectionDomain()
		.getCodeSource().getLocation().getPath(), StandardCharsets.UTF_8 ) ).getPath()
		+ File.pathSeparator + Globals.getJWSHomeWithSeparator() + "lib/classmap" );
	    cmdLine.append( "-Xplugin:ClassMap" );
	}
	return;
    }

    /**
     * Include every file that is newer than the corresponding
     * class file.
     */
    protected boolean generateFileList() throws JavacException {
	boolean rc = false;
	project.getDir();
	String classdir = project.getClassdir();
	// This local, not the field of the same name, decides the build: every file is selected when a
	// full build is asked for or the class map is not valid.
	boolean buildAll = (bc.isBuildAll() || !classMapUtil.isValid());

	// reset lets the same enumeration be walked again from its start.
	for (files.reset(); files.hasMoreElements();) {
	    String name = files.nextElement();
	    String pkgName = classMapUtil.getPackage(name);
	    boolean isNewer = false;
	    
	    try {
	 	// A missing source is recorded and skipped, so it is never added to absolute.
	 	isNewer = FileStat.newer(name,classdir,pkgName); 
	    } catch (FileNotFoundException e) {
		addToMissingFiles(name);
	        continue;
	    }

	    if (buildAll || isNewer) {
		if (DB.at(8)) 
		    DB.debug("JavaCompiler: will compile "+name);
		absolute.addElement( name );
		rc = true;
	    }
	}
	needsCompiling = rc;

	return rc;
    }

    private void addToMissingFiles(String name) {
	// Only the base name is kept, for example "src/a/B.java" with a '/' separator gives "B.java".
	int index = name.lastIndexOf(File.separator);
	if (index != -1)
	    name = name.substring(index + 1);
	missingFiles.addElement(name);
    }

    protected boolean needsCompiling() {
	return needsCompiling;
    }
    
    private boolean addCompiler() throws JavacException {
	boolean rc = true;
	Properties p = System.getProperties();
	JavacInfo.init(p);

	boolean altCompiler = false;
	// An alternate compiler path gets the platform executable suffix when it lacks it, for example
	// "c:\jdk\javac" becomes "c:\jdk\javac.exe" with the suffix ".exe".
	String javac = JavacInfo.getAltPath();
	if(javac != null) {
	    altCompiler = true;
	    String suffix = Platform.host.getExecutableSuffix();
	    if((suffix.length() > 0) && !javac.endsWith(suffix)) {
		javac = javac+suffix;
	    }
	} else {
	    javac = Platform.host.getJavacPath(JavacInfo.isSelected(p,"jwscompiler"));
	}
	File javacFile = new File(javac);
	if(!javacFile.exists()) {
	    rc = false;
	    throw new JavacException(I18N.fmtMsg("jws.build.JavaCompiler.DoesNotExist",
						 javac));
	}
	if (DB.at(8)) 
	    DB.debug("JavaCompiler: compiler is "+javac);

	String cName = null;     
	// An alternate compiler keeps its full path as the display name; otherwise only the part after
	// the last separator is used.
	if(altCompiler) {
	    cName = javac;
	} else {
	    cName = javac.substring( javac.lastIndexOf( 
			   File.separator )+1);
	}
	cmdLine = new BuildCmdLine(javac,cName);      
	return rc;
    }
    
    private void addOptions()  {
	// get the project options.
	// split them on whitespace and put each one into the command line
	String options = project.getJavacOptions();

	if( options != null ) {
	    // StringTokenizer splits on whitespace, so an option value containing spaces becomes
	    // separate arguments.
	    StringTokenizer tokens = new StringTokenizer( options );
	    while( tokens.hasMoreTokens() ) {
		String t = tokens.nextToken();
		cmdLine.append(t,t);
	    }
	}

	// need to add the -d <classdir>
	// NB: we must be able to access the project directory
	String classdir = project.getClassdir();
        if ( classdir != null && classdir.length() > 0 ) {
	    // NB: we need to pass classdir as a relative name
	    cmdLine.append("-d","-d");
	    // The class directory is given both absolute and relative to the project directory.
	    cmdLine.append(classdir,
			   FileName.makeRelative(classdir,project.getDir()));
	}

	// Adds the CLASSPATH property to the compile.
	String classpath = project.getClasspath();
	if ( classpath != null && classpath.length() > 0 ) {
	    cmdLine.append("-classpath","-classpath");
	    cmdLine.append(classpath,classpath);
	}
    }
}
