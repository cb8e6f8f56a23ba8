package sun.jws.build;

import java.io.File;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.base.Project;
import sun.jws.base.ProjectContext;
import sun.jws.base.ProjectItem;

// *******************************************************************
// This class implements the translation for Translator_prj: it builds
// the included projects first, each in an Agenda of its own, and then
// puts the project's own files on the Agenda.
// *******************************************************************
class Translator_prj extends TranslatorBase {

    protected Translator_prj() {
	super(TranslatorFactory_prj.access());
    }


    /**
     * build and interrupt share this field, as in the other translators.
     */
    Status status = Status.SUCCEEDED;

    /**
     * The Agenda of the included project being built, if any, so that a stop reaches it.
     */
    private Agenda included;

    public Status build(Agenda a,
			BuildContext bc,
			Project p,
			BuildErrorHandler beh) {
	traceStartBuild();
	status = Status.SUCCEEDED;

	while (translatables.hasMoreElements() && Status.USER_STOPPED != status) {
	    String prjName = translatables.nextElement();
	    traceTranslate(prjName, null);
	    ProjectItem pi = ProjectContext.getPortfolios().newProject(prjName, null);
	    if (!pi.read()) {
		beh.displayError(I18N.fmtMsg("jws.build.IOException", prjName));
		status = Status.FAILED;
		continue;
	    }

	    // Included projects come first, in the order listed. A project already in this build
	    // (ProjectTable) is not built again.
	    Vector includes = pi.getPathlist(BuildContextBase.includesProp);
	    for (int i = 0; includes != null && i < includes.size(); i++) {
		String incName = (String) includes.elementAt(i);
		ProjectItem ipi = pi.getIncludedProject(incName);
		if (ipi == null) {
		    beh.displayError(I18N.fmtMsg("jws.build.IOException", incName));
		    status = Status.FAILED;
		} else if (ProjectTable.add(ipi.getFilename())) {
		    Status s = buildIncluded(bc, ipi, beh);
		    if (Status.USER_STOPPED != status) {
			status = status.worseOf(s);
		    }
		}
		if (Status.USER_STOPPED == status
		    || (Status.FAILED == status && !bc.isContinuable())) {
		    return status;
		}
	    }

	    // The project's files (with its bean jar) and its visual design file go to this
	    // Agenda; a file no translator takes is skipped there.
	    Vector files = pi.getFilesInProject();
	    File gui = JWSBuildOptions.getVisualFile(pi);
	    if (gui != null) {
		if (files == null) {
		    files = new Vector(1);
		}
		files.addElement(gui.getPath());
	    }
	    for (int i = 0; files != null && i < files.size(); i++) {
		String filename = (String) files.elementAt(i);
		try {
		    a.addElement(filename);
		} catch (BuildOrderException e) {
		    beh.println(I18N.fmtMsg("jws.build.TFprj.badOrder", filename));
		    status = Status.FAILED;
		}
	    }
	}
	return status;
    }

    private Status buildIncluded(BuildContext bc, ProjectItem ipi, BuildErrorHandler beh) {
	Status rc = Status.FAILED;
	Agenda agenda = new Agenda((BuildContextBase) bc, ipi, (BuildErrorHandlerBase) beh);
	try {
	    if (agenda.addElement(ipi.getFilename())) {
		included = agenda;
		rc = agenda.build();
	    }
	} catch (BuildOrderException e) {
	    beh.println(e.toString());
	} catch (InterruptedException e) {
	    rc = Status.USER_STOPPED;
	} finally {
	    included = null;
	}
	return rc;
    }


    /** Interrupt a build.
      * @param newstatus error status that we're interrupting with
      */
    public void interrupt(Status newstatus) {
	status = newstatus;
	Agenda agenda = included;
	if (agenda != null) {
	    agenda.interrupt(newstatus);
	}
    }
}
