package sun.jws.project;

import java.io.File;
import java.util.StringTokenizer;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ErrorDialog;
import sun.jws.base.CmdLine;
import sun.jws.base.DocumentController;
import sun.jws.base.Launcher;
import sun.jws.base.LauncherNotifier;
import sun.jws.base.ProjectItem;
import sun.jws.env.IDEFrame;
import sun.jws.util.FileName;
import sun.tools.prof.JavaProf;

/**
 * Builds a command line for the project item and starts it through a Launcher. Every path that
 * returns without launching calls frame.runDone() first.
 */
public class RunProject {
    ProjectItem pi;
    DocumentController controller;
    IDEFrame frame;
    boolean profiling;
    LauncherNotifier exitNotifier;

    public RunProject(ProjectItem pi, DocumentController controller,
		      IDEFrame frame, boolean profiling, LauncherNotifier exitNotifier) {
	this.pi = pi;
	this.controller = controller;
	this.frame = frame;
	this.profiling = profiling;
	this.exitNotifier = exitNotifier;
    }

    public void run() {
	CmdLine cmdLine;
	String type;
	if (pi == null) {
	    frame.runDone();
	    controller.showStatus(I18N.getMsg("sun.jws.project.RunProject.Please__select__a__proj.6"));
	    return;
	}

	// A null command line ends the run quietly, with no dialog or status message.
	cmdLine = pi.getCmdLine(1);
	if (cmdLine == null) {
	    frame.runDone();
	    return;
	}

	// Profiling options go in before the class name or AppletViewer, so they reach the VM rather
	// than the program. The profile is written to <dir><separator><name>.prof when the program ends.
	final String prof = pi.getDir() + File.separator + pi.getName() + ".prof";
	if (profiling) {
	    cmdLine.append("-Djava.compiler=NONE"); // run without JIT
	    cmdLine.append(JavaProf.vmOption(prof));
	}
	// A missing type, or one other than applet or standalone, launches the command
	// line with no class appended.
	type = pi.getString("sun.jws.type");
	if ("applet".equals(type)) {
	    cmdLine.append("sun.applet.AppletViewer");
	    String url = pi.getDemoURL();
	    if (url != null && url.length() > 0) {
		// "file:" is five characters, so "file:/tmp/a.html" is checked as "/tmp/a.html". Only file
		// URLs are checked for existence.
		if (url.startsWith("file:")) {
		    File f = new File(url.substring(5));
		    if (! f.exists()) {
			ErrorDialog.show(frame,
					 url.substring(5) + I18N.getMsg("sun.jws.project.RunProject.__does__not__exist"));
			frame.runDone();
			return;
		    }
		}
	    } else {
		// Make sure a class is defined.
		url = pi.getClassname();
		if (url == null || url.equals(".class")) {
		    ErrorDialog.show(frame,
				     I18N.getMsg("sun.jws.project.RunProject.Please__specify__the__p.7"));
		    frame.runDone();
		    return;
		}
	    
		// See if the class exists
		url = url.replace('.', File.separatorChar);
		String classdir = pi.getClassdir();
		if (classdir == null) {
		    classdir = pi.getDir();
		}
		url = FileName.makeAbsolute(url + ".class", classdir);
		File f = new File(url);
		if (!f.exists()) {
		    ErrorDialog.show(frame,
				     I18N.fmtMsg("sun.jws.project.RunProject.{0}__does__not__exist.fmt",
							   url));
		    frame.runDone();
		    return;
		}
	    
		// Create an url from the project file
		url = pi.createURL();
		if (url == null) {
		    ErrorDialog.show(frame,
				     I18N.fmtMsg("sun.jws.project.RunProject.Unable__to__create__Ru.fmt",
						   pi.getDir()));
		    frame.runDone();
		    return;
		}
	    }
	    cmdLine.append(url);
	} else if ("standalone".equals(type)) {
	    // Make sure a class is defined.
	    String classname = pi.getClassname();
	    if (classname == null || classname.equals(".class")) {
		ErrorDialog.show(frame,
				 I18N.getMsg("sun.jws.project.RunProject.Please__specify__the__p.9"));
		frame.runDone();
		return;
	    }
	    // Append class name
	    cmdLine.append(classname);

	    // Append arguments
	    String args = pi.getString("sun.jws.arguments");
	    if (args != null) {
		// Arguments are split on whitespace only, so a quoted argument containing spaces arrives
		// as several tokens.
		StringTokenizer tokens = new StringTokenizer(args);
		while (tokens.hasMoreTokens()) {
		    cmdLine.append(tokens.nextToken());
		}
	    }
	}

	Launcher launcher = new Launcher(cmdLine, !profiling ? exitNotifier : new LauncherNotifier() {
	    public void notify(Exception e, int exitCode, boolean normal) {
		try {
		    JavaProf.write(prof);
		} catch (Exception x) {
		    System.out.println(I18N.fmtMsg("sun.jws.project.RunProject.No__profile.fmt", prof, x));
		}
		exitNotifier.notify(e, exitCode, normal);
	    }
	});
	// The frame gets the launcher only after launch succeeds. On failure the error goes to
	// standard output.
	try {
	    launcher.launch();
	    frame.setLauncher(launcher);
	} catch (Exception e) {
	    frame.runDone();
	    System.out.println(I18N.fmtMsg("sun.jws.project.RunProject.Exec_failed",
					   cmdLine.getName(), e));
	}
    }
}
