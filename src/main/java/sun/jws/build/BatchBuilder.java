/*
 * Command-line entry point that builds each named project in turn and exits with a code that
 * reflects the worst result. main instantiates a platform CmdLine class named in resources, parses
 * the arguments, and reads the portfolio master. Then, for each project, it reads the project,
 * makes a ProjectBuildContext, starts a BatchBuilder and waits for it with join. The static status
 * gathers the worst result across all projects, and the static handler is shared by every builder.
 * Exit code 2 means a usage, I/O or interrupt problem, 1 means a result worse than WARNED, and 0
 * means anything else.
 */
package sun.jws.build;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.base.Portfolios;
import sun.jws.base.ProjectContext;
import sun.jws.base.ProjectItem;
import sun.jws.util.Platform;

public final class BatchBuilder extends Builder {

    private BatchBuilder(BuildContextBase bc, BuildErrorHandlerBase beh) {
	super(bc, beh);
	// Only the first builder seeds the running result with SUCCEEDED, so later builders keep the
	// value accumulated so far.
	if (status == null) {
	    status = Status.SUCCEEDED;
	}
    }

    private static Status status;

    /**
     * A single handler writing to standard output and error, created by the first create call and
     * reused for every later project.
     */
    private static BuildErrorHandlerBase beh = null;

    private static boolean first = true;

    private static BatchBuilder create(BuildContextBase bc) {
	if (first) {
	    beh = new StreamBuildErrorHandler(System.out, System.err);
	    first = false;
	}
	return new BatchBuilder(bc, beh);
    }

    private void go() {
	start();
	try {
	    join();
	    // Folds this project's result into the running worst status that decides the exit code.
	    status = getStatus().worseOf(status); 
	} catch (InterruptedException e) {
	    System.out.println(I18N.getMessage("jws.build.InterruptedException",
		"Interrupted during build"));
	    System.exit(2);
	}
    }

    public static void main(String[] args) {

	String variantClassName 
	    = I18N.getNonLocalizedString("jws.batch.platform");
	CmdLine cmdLine = null;
	try {
	    // The class name comes from the resources; if it cannot be loaded or instantiated, the
	    // message is printed and the process exits with 2.
	    cmdLine =  (CmdLine)(Class.forName(variantClassName)).newInstance();
	} catch (Exception ex) {
	    String msg = ex.getMessage();
	    if (msg == null) {
	        msg = ex.toString();
	    }
	    System.err.println(msg);
	    System.exit(2);
	}

	cmdLine.setOptionsTokenizer(args);
	cmdLine.parse(); 
	Vector projs = (Vector)cmdLine.getArgs();

	// A null argument list and an empty one are both usage errors; the null case prints to
	// standard output and the empty case to standard error.
	if (projs == null) {
	    System.out.println(I18N.fmtMsg("jws.build.UsageError.AtLeastOne",
			    cmdLine.getCmdName()));
	    cmdLine.usage();
	    System.exit(2);
	}
	boolean buildAll = I18N.getBoolean("jws.build.buildall");

	if (projs.isEmpty()
	    ) {
	    System.err.println(I18N.fmtMsg("jws.build.UsageError.AtLeastOne",
			    cmdLine.getCmdName()));
	    cmdLine.usage();
	    System.exit(2);
	}

	Portfolios portfolios = null;
	try {
	    Platform.host.setUserHome(System.getProperty("user.home"));
	    portfolios = new Portfolios();
	    ProjectContext.setPortfolios(portfolios);
	    // readMaster signals a problem by returning a non-empty string; this local variable
	    // shadows the static status field.
	    String status = portfolios.readMaster();
	    if (status != null && status.length() > 0) {
		System.err.println(I18N.fmtMsg("jws.build.IOException", 
		    portfolios));
		System.exit(2);
	    }
	} catch (IOException e) {
	    System.err.println(I18N.fmtMsg("jws.build.IOException", 
		"portfolios"));
	    System.exit(2);
	}

	Enumeration e = projs.elements();

	while (e.hasMoreElements()) {
	    String projName = (String) e.nextElement();
	    ProjectItem pi = portfolios.newProject(projName, null);
	    if (!pi.read()) {
		System.err.println(I18N.fmtMsg("jws.build.IOException", 
		    projName));
		System.exit(2);
		continue;
	    }
	    ProjectBuildContext bc = null;

	    try {
		bc = ProjectBuildContext.create(pi, buildAll);
	    } catch (IllegalArgumentException IAE) {
		System.err.println(IAE.getMessage());
		System.exit(2);
	    }
	    BatchBuilder bb = BatchBuilder.create(bc);
	    bb.go();
	}
	// SUCCEEDED and WARNED both give exit code 0.
	if (status.isWorseThan(Status.WARNED)) {
	    System.exit(1);
	} else {
	    System.exit(0);
	}
    }
}
