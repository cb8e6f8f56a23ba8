package sun.jws.build;

import java.util.Vector;

import sun.jws.base.Project;
import sun.jws.base.ProjectItem;
import sun.jws.env.JavacInfo;

/** A Project backed by a BuildContextBase and a ProjectItem
  *
  * @see TranslatorFactory
  * @see Agenda
  * @see Translator
  */
class ProjectBase implements Project {
    /**
     * Every getter delegates to bc with pi, so this object holds no project state of its own.
     */
    private BuildContextBase bc;
    private ProjectItem pi;

    public ProjectBase(BuildContextBase bc, ProjectItem pi) {
	this.bc = bc;
	this.pi = pi;
    }


    /**
      * Return the name of the ProjectItem
      *
      * @return name
      */
    public String getName() {
	return bc.getName(pi);
    }


    /**
      * Return the directory associated with the present ProjectItem.
      *
      * @return project directory
      */
    public String getDir() {
	return bc.getDir(pi);
    }


    /**
      * Return the classpath to be used to find class files.
      * This is JavacInfo.getClasspath(), or, if it is null, the project's classpath.
      *
      * @return classpath
      */
    public String getClasspath() {
	// A non-null global JavacInfo setting overrides the project's value. getClassdir and
	// getJavacOptions follow the same rule.
	if (JavacInfo.getClasspath() == null) {
	    return bc.getClasspath(pi);
	}
	return JavacInfo.getClasspath();
    }


    /**
      * classdir returns the directory where class files will be stored.
      * This is JavacInfo.getClassdir(), or, if it is null, the project's classdir.
      */
    public String getClassdir() {
	if (JavacInfo.getClassdir() == null) {
	    return bc.getClassdir(pi);
	}
	return JavacInfo.getClassdir();
    }


    /**
      * javac options are JavacInfo.getOptions(), or, if null, the project's options
      *
      * @return javac options
      */
    public String getJavacOptions() {
	if (JavacInfo.getOptions() == null) {
	    return bc.getJavacOptions(pi);
	}
	return JavacInfo.getOptions();
    }


    /**
      * Get the project's jarfile
      *
      * @return jarfile pathname
      */
    public String getJarfile() {
	// Unlike the compiler settings, the jarfile and the class, bean and source lists always come
	// from the project.
	return bc.getJarfile(pi);
    }


    /**
      * Get vector of Strings of class files
      *
      * @return vector of strings
      */
    public Vector getClassFiles() {
	return bc.getClassFiles(pi);
    }


    /**
      * Get vector of Strings of beans to go into the jar
      *
      * @return beans
      */
    public Vector getBeansFiles() {
	return bc.getBeansFiles(pi);
    }


    /**
      * Get the vector of Strings of source files
      *
      * @return source files vector
      */
    public Vector getSourceFiles() {
	return bc.getSourceFiles(pi);
    }


    /**
      * Adds a filename to the project's source files.
      *
      * @return result from the build context
      */
    public boolean addToSourceFiles(String filename) {
	return bc.addToSourceFiles(filename, pi);
    }


    /**
      * Adds a component to the project's classpath.
      *
      * @return result from the build context
      */
    public boolean addToClasspath(String filename) {
	return bc.addToClasspath(filename, pi);
    }
}
