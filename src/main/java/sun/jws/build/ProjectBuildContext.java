package sun.jws.build;

import java.io.File;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.base.ProjectItem;

/**
 * Context information for the build of a project and of the projects it includes. Unlike a file
 * build, every getter reads the project item it is given.
 */
class ProjectBuildContext extends BuildContextBase {

    private ProjectBuildContext(ProjectItem pi, boolean buildAll) {
	super(pi, buildAll);
    }

    /**
     * Create a new instance for an existing project file.
     */
    public static ProjectBuildContext create(ProjectItem pi, boolean buildAll)
	throws IllegalArgumentException {
	if (!new File(pi.getFullProjectname()).exists()) {
	    throw new IllegalArgumentException(I18N.fmtMsg(
		"jws.build.ProjectBuildContext.DoesNotExist", pi.getFullProjectname()));
	}
	return new ProjectBuildContext(pi, buildAll);
    }

    public String getName() {
	return pi.getName();
    }

    public String getTypeName() {
	return "Project";
    }

    /**
     * The project file, which the build starts from.
     */
    protected String getFilename() {
	return pi.getFilename();
    }

    protected String getName(ProjectItem pi) {
	return pi.getName();
    }

    protected String getDir(ProjectItem pi) {
	return pi.getDir();
    }

    protected String getClasspath(ProjectItem pi) {
	return JWSBuildOptions.mungClasspath(pi.getClasspath(ProjectItem.BUILD_CLASSPATH));
    }

    /**
     * The project's class directory, or the project directory when it has none, as in
     * ProjectItem.getClasses.
     */
    protected String getClassdir(ProjectItem pi) {
	String rc = pi.getClassdir();
	if (rc == null) {
	    rc = pi.getDir();
	}
	return rc;
    }

    protected String getJarfile(ProjectItem pi) {
	return pi.getBeanJarFile();
    }

    protected Vector getClassFiles(ProjectItem pi) {
	return pi.getClasses();
    }

    protected Vector getSourceFiles(ProjectItem pi) {
	return pi.getPathlist(filesProp);
    }

    protected Vector getBeansFiles(ProjectItem pi) {
	return pi.getPathlist(beanfilesProp);
    }

    protected String getJavacOptions(ProjectItem pi) {
	return pi.getString(optionsProp);
    }

    public boolean canClearMapFile() {
	return true;
    }

    public boolean canDeleteClassFiles() {
	return true;
    }
}
