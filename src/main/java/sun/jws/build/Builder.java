/*
 * Runs one build on its own thread. run records the context's project as topLevelProject and, when
 * a full rebuild may delete class files, removes those of that project and its includes. It then
 * hands the context's file to an Agenda, and its finally block always reports the final status and
 * posts the jws.timings.build notification. The static builderHandle is overwritten by each
 * constructor, so terminate can only interrupt the newest builder.
 */
package sun.jws.build;

import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.base.ProjectItem;
import sun.jws.base.Synchronizer;

/* class to build a prj */
abstract class Builder extends Thread {

  private Status status = Status.SUCCEEDED;
  private BuildContextBase bc;
  private BuildErrorHandlerBase beh;
  private Agenda agenda;
  private static Builder builderHandle = null;
  private static ProjectItem topLevelProject = null;

  Builder(BuildContextBase bc, BuildErrorHandlerBase beh) {
    this.bc   = bc;
    this.beh  = beh;
    builderHandle = this;
  }

  protected static ProjectItem getTopLevelProject() {
    return topLevelProject;
  }

  protected Status getStatus() {
    return status;
  }

  public void run() {
    if (bc.isPreview()) {
      beh.println(
          I18N.getMessage("jws.build.Builder.Preview",
                          "Preview Mode: Printing commands, but not executing them."));
    }
    topLevelProject = bc.getProjectItem();
    // delete all class files in case of a full rebuild
    if (bc.isBuildAll() && bc.canDeleteClassFiles()) {
      ClassMapUtil cmu = ClassMapUtil.access(bc,
        new ProjectBase(bc, topLevelProject), beh);
      deleteProject(cmu, topLevelProject);
    }
    agenda = new Agenda(bc, topLevelProject, beh);
    try {
      beh.startBuild();
      // The agenda starts only if no interrupt has already changed the status and the start file
      // was accepted; its result is merged through worseOf.
      if (status == Status.SUCCEEDED && agenda.addElement(bc.getFilename())) {
        status = status.worseOf(agenda.startBuild());
      }
    } catch (InterruptedException ie) {
      // the build was interrupted
    } catch (BuildOrderException ex) {
      beh.println(ex.toString());
      status = Status.FAILED;
    } finally {
      // A successful preview is reported as translated although no commands ran.
      if (bc.isPreview() && Status.SUCCEEDED == status) {
        beh.didTranslation();
      }
      beh.finishBuild(status, topLevelProject);
      Synchronizer.notifyAll("jws.timings.build");
    }
  }

  // Deletes the class files of the project and, recursively, of the
  // projects listed in its includes property
  private void deleteProject(ClassMapUtil cmu, ProjectItem pi) {
    // Each included project is loaded by name, given its own ClassMapUtil and handled the same
    // way. This project's map is closed first, which drops it from the cache before recursing.
    pi.read();
    Vector srcFiles = pi.getFilesInProject();
    if (srcFiles != null && srcFiles.size() != 0) {
      cmu.whackAllClassFiles(new StringEnumeration(srcFiles), FileDeleter.access());
    }
    // close the class map
    cmu.close();

    // now delete its includes
    Vector includes = pi.getPathlist("sun.jws.includes");
    if (includes == null || includes.size() == 0) {
      return;
    }
    for (int i = 0; i < includes.size(); i++) {
      String projectName = (String) includes.elementAt(i);
      ProjectItem lpi = new ProjectItem(projectName);
      deleteProject(ClassMapUtil.access(bc,
                                   new ProjectBase(bc, lpi), beh), lpi);
    }
  }

  public void interrupt(Status newStatus) {
    status = newStatus;
    // Copied to a local so a concurrent assignment of agenda cannot change it between the null
    // test and the call.
    Agenda current = agenda;
    if (current != null) {
      current.interrupt(newStatus);
    }
  }

  static synchronized void terminate() {
    if (builderHandle != null) {
      builderHandle.interrupt(Status.FAILED);
    }
  }

}
