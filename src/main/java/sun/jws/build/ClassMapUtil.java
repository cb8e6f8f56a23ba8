/*
 * Records which class files each source file produced and uses that record to delete class files
 * before a full rebuild. updateClassInfo writes a line straight into this project's map when the
 * source belongs to the project; otherwise it queues the line in the static mapEntries under the
 * owning project's file name. close later opens each queued project's map file, writes its lines
 * and empties the queue. When the map file cannot be opened, or a file build has no project,
 * classMap is null and every operation does nothing.
 */
package sun.jws.build;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.base.ClassMap;
import sun.jws.base.Project;
import sun.jws.base.ProjectItem;

/*
 * Build-system access to a project's class map file.
 *
 * Instances are obtained through the "access" method, which caches
 * one per project; "close" flushes the map and drops it from the cache.
 */

public class ClassMapUtil {

  private ClassMap classMap;
  private Project project;
  private BuildErrorHandler beh;
  private BuildContext bc;
  private static Hashtable maps = new Hashtable();

  // maps prj : Vector of classmap info of files in prjs external to maps project name.
  private static Hashtable mapEntries = new Hashtable();

  private ClassMapUtil(BuildContext bc, ClassMap classMap,  Project project, BuildErrorHandler beh) {
    this.bc          = bc;
    this.classMap    = classMap;
    this.project     = project;
    this.beh         = beh;
  }

  /**
   * A project-less file build gets a fresh map-less instance, and because rc is then non-null it
   * is never cached. Any exception during lookup is swallowed and falls through to create, whose
   * result is cached even when its map failed to open.
   */
  static ClassMapUtil access(BuildContext bc, Project project, BuildErrorHandler beh) {
    ClassMapUtil rc = null;
    try {
      if (bc instanceof FileBuildContext &&
        !((FileBuildContext) bc).isFileInPrj()) {
        // a file outside any project gets no class map
        rc = new ClassMapUtil(bc, null, project, beh);
      }
      else {
        rc = (ClassMapUtil) maps.get(project);
      }
    } catch (Exception ex) {
    }
    if (null == rc) {
      rc = create(bc, project, beh);
      maps.put(project, rc);
    }
    return rc;
  }

  private static ClassMapUtil create(BuildContext bc, Project project, BuildErrorHandler beh) {
    // The map file lives in the project directory and is named after the project, e.g. directory
    // /p and name demo give /p/demo.map where the separator is /.
    String mapfile = project.getDir() + File.separator + project.getName() + ".map";
    ClassMap cm = new ClassMap(mapfile);
    try {
      cm.openForWrite();
    } catch (IOException ioe) {
      beh.println(
        I18N.getMessage("jws.build.ClassMapUtil.failed1",
                        "Failed to create map file ") + mapfile);
      beh.println(
        I18N.getMessage("jws.build.ClassMapUtil.failed2",
                        "Please make sure the file location is writable."));
      cm = null;
    }
    return new ClassMapUtil(bc, cm, project, beh);
  }

  boolean isValid() {
    return (classMap == null) ? false : true;
  }

  /**
   * Clears the class map cache when the build context allows it.
   */
  void clearCache() {
    if (bc == null || bc.canClearMapFile() == false) {
      return;
     }
    if (classMap != null) {
      classMap.clearCache();
    }
  }

  /**
   * Only an instance with an open map removes itself from the cache and writes the queued entries,
   * so closing a map-less instance leaves mapEntries for a later close. I/O errors on flush and
   * close are ignored.
   */
  void close() {
    if (classMap != null) {
      maps.remove(project);
      try {
        classMap.flush();
        classMap.close();
      } catch (IOException ioe) {
       }

      /* Add to mapfiles for other prjs */

      Enumeration keyEnum = mapEntries.keys();
      while (keyEnum.hasMoreElements()) {
        Object p = keyEnum.nextElement();
        if (!(p instanceof String)) {
          continue;
        }
        String prjFile = (String) p;
        Object en = mapEntries.get(prjFile);
        if (!(en instanceof Vector)) {
          continue;
        }
        Vector entries = (Vector) en;
        Enumeration entriesEnum = entries.elements();

        // Replaces the project file's extension, e.g. /p/lib.prj becomes /p/lib.map; a key must
        // contain a dot, or substring throws.
        String mapfile = prjFile.substring(0, prjFile.lastIndexOf('.')) + ".map";
        ClassMap cm = new ClassMap(mapfile);
        try {
          cm.openForWrite();
        } catch (IOException ioe) {
          beh.println(
                 I18N.getMessage("jws.build.ClassMapUtil.failed1",
                                 "Failed to create map file ") + mapfile);
          beh.println(
                 I18N.getMessage("jws.build.ClassMapUtil.failed2",
                                 "Please make sure the file location is writable."));
          cm = null;
        }
        // Lines queued for a map that cannot be opened are lost, since the whole queue is cleared
        // afterwards.
        if (cm == null) {
          continue;
        }

        while (entriesEnum.hasMoreElements()) {
          cm.updateClassInfo((String) entriesEnum.nextElement());
        }

        try {
          cm.flush();
          cm.close();
        } catch (IOException ioe) {
         }
      }
      mapEntries.clear();
    }
  }

  String getPackage(String srcName) {
    String rc = null;
    if (classMap != null) {
      rc = classMap.getPackage(srcName);
    }
    return rc;
  }

  void updateClassInfo(String line) {
    if (classMap != null) {
      // The source name is the text between the first colon and the first comma, e.g.
      // CLASS:Foo.java,x gives Foo.java; a line without a comma makes substring throw.
      String src = line.substring(line.indexOf(':') + 1, line.indexOf(','));
      Vector filesInPrj = project.getSourceFiles();
      if (filesInPrj == null)   // a project may list none
        filesInPrj = new Vector();
      boolean found = false;
      Enumeration enumSrcFiles = filesInPrj.elements();
      // Matching is exact string equality against the project's source list, so a differently
      // spelled path to the same file counts as external.
      while (enumSrcFiles.hasMoreElements() && !found) {
        String name = (String) enumSrcFiles.nextElement();
        if (name.equals(src)) {
          found = true;
        }
      }

      ProjectItem alternatePrj = null;
      if (found) {
        classMap.updateClassInfo(line);
      }
      else {
        // nested prj. or includes
        if (bc instanceof BuildContextBase) {
          BuildContextBase bc = (BuildContextBase) this.bc;
          // A source not listed here is looked up across projects, and if none contains it the
          // line is dropped.
          if ((alternatePrj = BuildContextBase.getProjectContainingFile(src, null)) != null) {
            Object o = mapEntries.get (alternatePrj.getFullProjectname());

            if (o == null || o instanceof Vector) {
              Vector v = null;
              if (o == null) {
                v = new Vector();
              }
              else {
                v = (Vector) o;
              }
              v.addElement(line);
              mapEntries.put(alternatePrj.getFullProjectname(), v);
            }
          }
        }
      }
    }
  }

  /**
   * Each class name becomes a path under the class directory by splitting on dots, e.g. classdir
   * /out and pkg.Foo give /out/pkg/Foo.class. Only files that exist are passed to the whacker.
   */
  void whackAllClassFiles(StringEnumeration srcFiles, FileWhacker whacker) {
    if (classMap != null) {
      String classdir = project.getClassdir();
      srcFiles.reset();
      while (srcFiles.hasMoreElements()) {
        String srcName = srcFiles.nextElement();
        Vector classFiles = classMap.getClasses(srcName);
        if (classFiles != null) {
          Enumeration e = classFiles.elements();
          while (e.hasMoreElements()) {
            String className = (String) e.nextElement();
            StringBuffer classFileName = new StringBuffer(classdir);
            StringTokenizer st = new
              StringTokenizer(className, ".", false);
            while (st.hasMoreTokens()) {
              classFileName.append(File.separator).append(st.nextToken());
            }
            classFileName.append(".class");
            File f = new File(classFileName.toString());
            if (f.exists()) {
              whacker.whack(f);
            }
          }
        }
      }
    }
  }
}
