/*
 * Common base for build contexts: it holds the project item and the buildAll flag, plus preview
 * and continue-on-error flags that are read from resources once per process. Subclasses supply the
 * per-project accessors. getProjectContainingFile searches a project and its included projects for
 * the one that lists a file. The add helpers change a project and write it back.
 */
package sun.jws.build;

import java.util.Enumeration;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.base.ProjectContext;
import sun.jws.base.ProjectItem;

abstract class BuildContextBase implements BuildContext {

    protected static String classesProp   = "sun.jws.classes";
    protected static String classpathProp = "sun.jws.classpath";
    protected static String datafilesProp = "sun.jws.datafiles";
    protected static String filesProp     = "sun.jws.files";
    protected static String beanfilesProp = "sun.jws.beanfiles";
    protected static String includesProp  = "sun.jws.includes";
    protected static String optionsProp   = "sun.jws.options";
    protected static String packageProp   = "sun.jws.package";

    protected ProjectItem pi;

    /**
     * Stays true unless the two-argument constructor is used.
     */
    private boolean buildAll = true; 

    /**
     * These flags are static, so every context shares the values read on the first construction.
     */
    private static boolean preview;
    private static boolean continuable;
    private static boolean first = true;

    protected BuildContextBase(ProjectItem pi) {
	this.pi = pi;
	init();
    }

    protected BuildContextBase(ProjectItem pi, boolean buildAll) {
	this.pi = pi;
	this.buildAll = buildAll;
	init();
    }

    /**
     * JWSBuildOptions.init runs for every context, but the resource flags are read only the first
     * time.
     */
    private void init() {
	JWSBuildOptions.init();
	if (first) {
	    preview = I18N.getBoolean("jws.build.preview");
	    continuable = I18N.getBoolean("jws.build.continueOnError");
	}
	first = false;
    }

    protected ProjectItem getProjectItem() {
	return pi;
    }

    protected abstract String getFilename();

    public abstract String getName();

    public abstract String getTypeName();

    public boolean isPreview() {
	return preview;
    }

    public boolean isBuildAll() {
	return buildAll;
    }

    public boolean isContinuable() {
	return continuable;
    }

    /**
     * Depth-first search: it checks the project's own file list, then each include path in order,
     * reading each included project with the current one as parent and recursing; the first match
     * is returned, or null if none lists the file. A null project means the top-level project. For
     * example, if the top project lists A and includes P1, which lists X, then searching for X
     * returns P1.
     */
    protected static ProjectItem getProjectContainingFile(String filename,
							  ProjectItem proj) {
	if (proj == null) {
	    proj = Builder.getTopLevelProject();
	}
	Vector listOfFiles = proj.getFilesInProject();
	ProjectItem rc = null;
	if (listOfFiles != null && !listOfFiles.isEmpty()) {
	    if (listOfFiles.contains(filename)) {
		rc = proj;
	    }
	}

	if (rc == null) {
	    Vector includes = proj.getPathlist(includesProp);
	    if (includes != null) {
		if (includes.size() != 0) {
		    Enumeration e = includes.elements();
		    ProjectItem currentPrj;
		    while (e.hasMoreElements() && rc == null) {
			currentPrj = ProjectContext.getPortfolios()
			    .newProject((String)e.nextElement(), 
			                proj);
			currentPrj.read();
			rc = getProjectContainingFile(filename, currentPrj);
		    }
		}
	    }
	}
	return rc;
    }

    // Accesors that pull fields from a project item

    protected abstract String getName(ProjectItem pi);
    
    protected abstract String getDir(ProjectItem pi);

    protected abstract String getClasspath(ProjectItem pi);
    
    protected abstract String getClassdir(ProjectItem pi);
    
    protected abstract String getJarfile(ProjectItem pi);

    protected abstract Vector getClassFiles(ProjectItem pi);

    protected abstract Vector getSourceFiles(ProjectItem pi);

    protected abstract Vector getBeansFiles(ProjectItem pi);

    protected abstract String getJavacOptions(ProjectItem pi);
    
    public abstract boolean canClearMapFile();

    public abstract boolean canDeleteClassFiles();


    /**
     * Writes the project only when addSourceFile reports a change, so the result is false both
     * when nothing was added and when the write fails.
     */
    protected boolean addToSourceFiles(String name, ProjectItem pi) {
	boolean rc = false;
	if (pi.addSourceFile(name)) {
	    rc = pi.write();
	} 
	return rc;
    }

    /**
     * Here a null result from addToClasspath is what triggers the write.
     */
    protected boolean addToClasspath(String name, ProjectItem pi) {
	boolean rc = false;
	if (pi.addToClasspath(name) == null) {
	    rc = pi.write();
	}
	return rc; 
    }
}
