/*
 * Routes build commands from the IDE menus to a background build and to navigation through its
 * errors. Commands starting with jws.build.build, and jws.build.file, go through
 * interLockedBuildWithUnsavedEditsChecking, which saves pending source and visual edits before
 * calling buildIt, while jws.build.force commands call buildIt directly. buildIt clears the
 * previous run's markers and build tab, chooses a file or project build context, and starts an
 * InteractiveBuilder. That builder stays in the builder field, so later stop, previous and next
 * commands reach it.
 */
package sun.jws.build;

import java.awt.Event;
import java.io.File;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ErrorDialog;
import sun.jws.base.DeveloperDispatch;
import sun.jws.base.DocumentController;
import sun.jws.base.ProjectItem;
import sun.jws.env.IDEFrame;
import sun.jws.env.ProjectItemUtil;
import sun.jws.links.LinkWindow;
import sun.jws.source.MatchSource;
import sun.jws.source.SourceText;
import sun.jws.visual.Visual;

  public class BuildReceiver
    implements DeveloperDispatch {

  private DocumentController controller;
  private String name;
  private InteractiveBuilder builder;
  private LinkWindow linkWin;
  private boolean buildInProgress = false;
  private IDEFrame frame;

  public BuildReceiver(DocumentController controller, IDEFrame frame) {
    this.controller = controller;
    this.frame = frame;
  }

  /**
   * Always returns true, so the command counts as handled even when the frame refuses to build.
   * Each failure path after that check calls frame.buildDone() itself.
   */
  private boolean buildIt(String cmd, Event evt) {
    if (!frame.canWeBuild()) {
      return (true);
    }
    // Clears the previous run's markers before the builder field is overwritten below.
    if (builder != null) {
      builder.removeMarkers();
    }
    MatchSource.removeHilite();
    linkWin = frame.getToolsOutput().getBuildTab();
    linkWin.clearContents();
    // open builder's output window in the tools tabbedwindow
    BuildContextBase bc = null;
    ProjectItem pi = ProjectItemUtil.getCurrent(controller);
    try {
      // Any command ending in file lands here, for example jws.build.force.file as well as
      // jws.build.file; jws.build.force.build takes the project branch instead.
      if (cmd.endsWith("file")) {  // jws.build.file
        File f = SourceText.getFileInBrowser();
        // The ternary keeps f from being dereferenced when no file is open. A file found in some
        // project is built against that project rather than the current one.
        ProjectItem fileInPrj = (f == null) ? null
            : BuildContextBase.getProjectContainingFile(f.getAbsolutePath(), pi);
        if (f == null) {
          System.err.println(I18N.getMessage("jws.build.BR.SNH",
                                             "BuildReceiver.buildIt: should not happen: no file in editor."));
          frame.buildDone();
          return(true);
        } else {
          if (fileInPrj == null) {
            // file is not a member of any project
            bc = FileBuildContext.create(f, pi, false);
          }
          else {
            // file belongs to a project
            bc = FileBuildContext.create(f, fileInPrj, true);
          }
        }
      } else { // build(all) cmds
        if (pi == null) {
          ErrorDialog.show(frame, I18N.getMessage("jws.build.BR.NoProject",
                                                  "No currently open project."));
          frame.buildDone();
          return(true);
        }
        else {
          // build the project
          bc = ProjectBuildContext.create(pi, cmd.endsWith("buildall"));
        }
      }
      // Reached only after a context was created. An IllegalArgumentException from either create
      // call skips the start and is shown in a dialog.
      linkWin.setBusy();
      builder = InteractiveBuilder.create(linkWin, controller, frame, bc);
      builder.start();
      frame.getToolsOutput().showBuild();
    } catch (IllegalArgumentException ex) {
      ErrorDialog.show(frame, ex.toString());
      frame.buildDone();
    }
    return(true);
  }

  /**
   * Returns false only for a command it does not recognise.
   */
  public boolean action(String cmd, Event evt) {
    boolean rc = false;

    if (cmd.startsWith("jws.build.build")) {
      rc = interLockedBuildWithUnsavedEditsChecking(cmd);
    }
    else if (cmd.startsWith("jws.build.force")) {
      rc = buildIt(cmd, evt);
    }
    else if (cmd.equals("jws.build.file")) {
      rc = interLockedBuildWithUnsavedEditsChecking(cmd);
    }
    else if (cmd.equals("jws.build.stopbuild")) {
      if (builder != null) {
        // Stop interrupts the builder with USER_STOPPED and clears the busy state even if that
        // builder has already finished.
        builder.interrupt(Status.USER_STOPPED);
      }
      if (linkWin != null) {
        linkWin.setNotBusy();
      }
      rc = true;
    }
    else if (cmd.equals("jws.build.prev")) {
      if (linkWin != null && builder != null) {
        SourceText.saveUnsavedEdits();
        builder.gotoPrevError();
      }
      rc = true;
    }
    else if (cmd.equals("jws.build.next")) {
      if (linkWin != null && builder != null) {
        SourceText.saveUnsavedEdits();
        builder.gotoNextError();
      }
      rc = true;
    }
    return (rc);
  }

  /**
   * Synchronized so two requests cannot both pass the in-progress test; a request arriving while
   * the flag is up returns true without building. buildProp serves only to detect an unrecognised
   * suffix, which is reported in a dialog, and buildIt is then called with cmd unchanged.
   */
  synchronized boolean interLockedBuildWithUnsavedEditsChecking(String cmd) {
    if (isBuildInProgress()) {
      return(true);
    }
    String buildProp = null;
    if (cmd.endsWith("buildall")) {
      buildProp = "jws.build.force.buildall";
    } else if (cmd.endsWith("build")) {
      buildProp = "jws.build.force.build";
    } else if (cmd.endsWith("file")) {
      buildProp = "jws.build.force.file";
    }
    if (buildProp == null) {
      ErrorDialog.show(frame, I18N.fmtMsg("jws.build.ReceiverCheck",
                                                 cmd));
    }
    if (SourceText.hasUnsavedEdits()) {
      // turn on lock so nothing else can interrupt during possible query
      this.setBuildInProgress(true);
      SourceText.saveUnsavedEdits();
      this.setBuildInProgress(false);
    }
    // save unsaved visual edits
    if (Visual.hasUnsavedEdits()) {
      setBuildInProgress(true);
      Visual.save();
      setBuildInProgress(false);
    }
    buildIt(cmd, null);
    return(true);
  }

  boolean isBuildInProgress() {
    return this.buildInProgress;
  }

  public void setBuildInProgress(boolean state) {
    this.buildInProgress = state;
  }

} // class buildreceiver
