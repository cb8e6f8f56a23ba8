package sun.jws.base;

import java.util.Vector;

/**
  * Interface to the plug-in API project model
  *
**/

public class PlugInProject implements Project {

  protected static String classpathProp = "sun.jws.classpath";
  protected static String packageProp = "sun.jws.package";
  protected static String optionsProp = "sun.jws.options";
  protected static String beanfilesProp = "sun.jws.beanfiles";
  protected static String filesProp = "sun.jws.files";

  // wrapped project item, not exposed directly
  private ProjectItem pi;

  // construct from a project
  public PlugInProject(ProjectItem pi) {
    this.pi = pi;
  }

  // get project name
  public String getName() {
    return pi == null? null : pi.getName();
  }

  // get project directory
  public String getDir() {
    return pi == null? null : pi.getDir();
  }
  
  // get classpath for project
  public String getClasspath() {
    return pi == null? null : pi.getClasspath(0);
  }
  
  // get (full) output directory
  public String getClassdir() {
    String rc = null;
    if (pi != null) {
      // Falls back to the project directory when no class directory is set.
      if ((rc = pi.getClassdir()) == null) {
        rc = pi.getDir();
      }
    }
    return rc;
  }
  
  // get package attribute, null if no value
  public String getPackage() {
    return pi == null? null : pi.getPathname(packageProp);
  }
  
  // get javac option string
  public String getJavacOptions() {
    return pi == null? null : pi.getPathname(optionsProp);
  }
  
  // get bean jar file
  public String getJarfile() {
    return pi == null? null : pi.getBeanJarFile();
  }
  
  // get vector of output class files
  public Vector getClassFiles() {
    if (pi == null) return null;
    Vector classFiles = pi.getClasses(); 
    // An empty list is reported as null, so callers only need a null check.
    return classFiles == null || classFiles.size() == 0? null : classFiles;
  }
  
  // get vector of output class files that are beans
  public Vector getBeansFiles() {
    return pi == null? null : pi.getPathlist(beanfilesProp);
  }

  // get vector of source files
  public Vector getSourceFiles() {
    return pi == null? null : pi.getPathlist(filesProp);
  }
  
  // add a source file
  public boolean addToSourceFiles(String name) {
    boolean rc = false;
    // Receivers are notified whenever the add succeeds, even if write() fails; the return value
    // reflects only the write.
    if (pi != null && pi.addSourceFile(name)) {
      rc = pi.write();

      // add was successful, notify registered observers

      Vector receivers = 
              Session.getProjectRegistry().getRegistered();
      if (receivers != null) {
          for (int i = 0; i < receivers.size(); i++) {
              ProjectNotice notice = null;
              try {
                // Entries that are not ProjectNotice are skipped instead of stopping the loop.
                notice = (ProjectNotice)receivers.elementAt(i);
              } catch (Exception e) {}
              if (notice != null)
                  notice.projectNoticeEvent(7, pi, null);
            }
      }
    }
    return rc;
  }
  
  // add classpath entry
  public boolean addToClasspath(String name) {
    boolean rc = false;
    if (pi != null && name != null && name.length() > 0) {
      Vector f = pi.getPathlist(classpathProp);
      if (f == null) {
        f = new Vector(1);
      }
      // An entry already present is not added again, and the method returns false.
      if (!f.contains(name)) {
        f.addElement(name);
        if (pi != null) {
          pi.setPathlist(classpathProp, f);
          rc = pi.write();
        }
      }
    }
    return rc;
  }


  // compare by project name and directory
  public boolean 
  equals (PlugInProject pip) {
    if ((pip.getName().equals(this.pi.getName())) &&
        (pip.getDir().equals(this.pi.getDir()))) {
	return(true);
    } else {
	return(false);
    }
  }

}
