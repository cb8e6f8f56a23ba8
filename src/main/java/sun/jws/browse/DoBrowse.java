package sun.jws.browse;

import java.io.File;
import java.io.PipedOutputStream;
import java.io.PrintWriter;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ErrorDialog;
import sun.jws.base.Globals;
import sun.jws.base.ProjectContext;
import sun.jws.base.ProjectItem;

/**
 * Dispatch to the javadoc tool, and return output of javadoc as an HTML file.
 * The javadoc call runs in a separate thread.
 *
 */
public class DoBrowse extends Thread {

    PipedOutputStream pout;
    PrintWriter op;
    String javafile;
    BrowseDialog browseDialog;

    /**
     * Invoke the javadoc tool.
     *
     * @param javafile The Java file to browse, complete fullname.
     * @param pout Pipe that receives the generated output.
     * @param browseDialog Associated dialog for the browse operation.
     */
    public DoBrowse(String javafile, PipedOutputStream pout, BrowseDialog browseDialog) {
	this.javafile = javafile;
	this.pout = pout;
    	this.browseDialog = browseDialog;
    	// The thread starts inside the constructor, so all fields are assigned before start().
    	start();
    }

    public void run() {
	try {
	    // Javadoc output goes through this writer into the pipe read by the browse window.
	    op = new PrintWriter(pout);
	} catch (Throwable e) {
	    System.out.println(I18N.getMsg("sun.jws.browse.DoBrowse.cant__open"));
	    return;
	}

	browseDialog.setStatusLabel(I18N.getMsg("sun.jws.browse.DoBrowse.Browsing..."));
	// Both the parent frame and this dialog are marked busy while javadoc runs.
	browseDialog.parent.setBusy();
        browseDialog.setBusy();
	String classPathString=null;

	// Get ClassPath.
	ProjectItem pi = ProjectContext.getCurrentProject();
	if (pi!=null) {
	    classPathString = pi.getClasspath(0);
	    String sourcePathString = pi.getDefaultSourcepath();
	    // With a project, the class path is its class path, then its default source path, then the
	    // classes directory under the JWS home if there is one.
	    classPathString = classPathString.concat(File.pathSeparator+sourcePathString);
		String path = Globals.getJWSHome();
		if (path != null) {
		    classPathString = classPathString.concat(File.pathSeparator+path+File.separator+"classes");
		}
	} else {
	    // Without a project, the dialog's directory text is the class path, optionally followed by
	    // the jws.build.classes property.
	    classPathString = browseDialog.getName();
	    String path = I18N.getNonLocalizedString("jws.build.classes");
	    if (path != null)
		classPathString = classPathString.concat(File.pathSeparator+path);
	    String srcpath = Globals.getJavaHome() + File.separator +
				".."+ File.separator+"src" +
			File.pathSeparator +
			Globals.getJavaHome() + File.separator +
			".."+ File.separator + "src" +
			File.pathSeparator +
			browseDialog.getName();
	}

	// Invoke the javadoc tool.
	try {
	    File jFile = new File(javafile);
	    if (!jFile.exists()) {
		ErrorDialog.show(browseDialog, I18N.fmtMsg(
				"sun.jws.browse.BrowseDialog.File__'{0}'__does__not.fmt", jFile));
		browseDialog.setStatusLabel(I18N.getMsg("sun.jws.browse.DoBrowse.Select__an__item__in__th.3"));
		browseDialog.parent.setNotBusy();
		browseDialog.setNotBusy();
		return;
	    }

	    new JavadocMain(classPathString, op, jFile, browseDialog);
	} catch (Error e) { // javadoc may throw Errors
	    ErrorDialog.show(browseDialog, I18N.getMsg("sun.jws.browse.DoBrowse.fatal.error"));
	} catch (Exception e) {
	    ErrorDialog.show(browseDialog, I18N.getMsg("sun.jws.browse.DoBrowse.fatal.exception"));
	}
	browseDialog.setStatusLabel(I18N.getMsg("sun.jws.browse.DoBrowse.Select__an__item__in__th.3"));
	browseDialog.parent.setNotBusy();
        browseDialog.setNotBusy();
    }
}
