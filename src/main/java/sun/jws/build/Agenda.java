/*
 * Agenda collects the translators for one project, filing them by BuildPoint, and then runs them
 * in ascending build-point order. addElement first offers a file to a compatible translator
 * already on the agenda, and asks TranslatorFactory for a new one only when none takes it. build
 * walks every BuildPoint, runs each translator filed there, and stops early on a user stop, on an
 * exception, or on a failure the context does not allow it to continue past. The status field is
 * shared between build and interrupt, and setStatus never replaces USER_STOPPED.
 */
package sun.jws.build;

import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.base.ProjectItem;
import sun.jws.explore.Factory;

public class Agenda {

    /**
     * Volatile because build reads it between translators without locking while interrupt may set
     * it; writes go through setStatus.
     */
    private volatile Status status = Status.RUNNING;
    /**
     * Maps each BuildPoint to a Vector of its translators, kept in the order they were added.
     */
    private Hashtable translators = new Hashtable();
    private BuildContextBase bc;
    private BuildErrorHandlerBase beh;
    /**
     * The build point currently being run; it is non-null only inside build, and addAt rejects
     * registrations earlier than it.
     */
    private BuildPoint bp;
    /**
     * Translator currently running, kept so that interrupt can pass the stop on to it.
     */
    private Translator current;
    private ProjectItem pi;

    Agenda(BuildContextBase bc, ProjectItem pi, BuildErrorHandlerBase beh) {
	this.bc = bc;
	this.pi = pi;
	this.beh = beh;
    }

    /**
     * Returns true when the file was taken by an existing or a new translator, and false when no
     * translator type accepts it or the new translator refuses it.
     */
    public boolean addElement(String name) throws BuildOrderException {
	if (DB.at(3)) {
	    DB.debug("Agenda.addElement: " + name);
	}
	boolean rc = true;
	if (!addToExisting(name)) {
	    Translator t = TranslatorFactory.create(name);
	    if (t != null) {
		if (!t.addElement(name)) {
		    // This wasn't structured as an exception because this is a 
		    // recoverable error - we can keep trying to add files, and
		    // just skip that file.
		    beh.displayWarning(I18N.fmtMsg("jws.build.Agenda.NoSuch", 
			    (new File(name)).getName()));
		    // A refused file is reported as a warning only, so the caller can go on adding other
		    // files.
		    rc = false;
		} else {
		    t.addTo(this);
		}
	    } else {
		// No translator found that accepts this file.
		// This is not cause for alarm.
		rc = false;
		if (DB.at(6)) {
		    DB.debug("Agenda.addElement: Unable to get translator for "
			     + name + ", will not translate.");
		}
	    }
	}
	return rc;
    }

    /**
     * Gives the last path component for a local file or for the path of a URL, for example
     * "file:/src/A.java" gives "A.java", and returns the name unchanged when it is neither.
     */
    private String getShortName(String name) {
	String rc = name;
	File f = new File(name);
	if (f.isFile()) { // local
	    rc = f.getName();
	} else {
	    try {
	    URL url = new URL(name); // URL
	    rc = (new File(url.getFile())).getName();
	    } catch (Exception e) {
	    }
	}
	return rc;
    }
    
    /**
     * Searches build points in order and, within each, translators in insertion order; the first
     * compatible translator that accepts the file wins and both loops stop.
     */
    private boolean addToExisting(String name) {
	boolean rc = false;
	if (DB.at(3)) {
	    DB.debug("Agenda: Attempting to add " + name 
		+ " to an existing Translator");
	}
	String typeName = Factory.getExtension(name);
	// If no translator factory is loaded for this type, no existing
	// translator can take the file.
	if (TranslatorFactory.getIfLoaded(typeName) != null) {
	    // check all BuildPoints
	    BuildPointEnumeration bpe = BuildPoint.elements();
	    while (bpe.hasMoreElements()) {
		BuildPoint bp = bpe.nextElement();
		if (DB.at(7)) {
		    DB.debug("Agenda.addToExisting: checking bp " + bp);
		}
		// see if this build point contains a compatible translator
		Vector v = (Vector)translators.get(bp); 
		if (v != null) {
		    Enumeration e = v.elements();
		    while (e.hasMoreElements()) {
			Translator t = (Translator)e.nextElement();
			if (DB.at(7)) {
			    DB.debug(
				"Agenda.addToExisting: got translator "
				    + t.getTypeName());
			}
			// A compatible translator may still refuse the file, in which case the search goes on.
			if (t.isCompatibleWith(typeName)) {
			    rc = t.addElement(name);
			    if (rc) {
				if (DB.at(7)) {
				    DB.debug("Agenda.addToExisting: added "
					+ name + " to " + t.getTypeName());
				}
				break;
			    }
			}
		    }
		    if (rc) {
			break;
		    }
		}
	    }
	}
	return rc;
    }
    
    /**
     * Rejects only a point earlier than the one now running, so a translator added mid-build
     * cannot land on a stage already passed; for example, while at java2class (75), adding at
     * gui2java (25) throws, but post_java2class (79) is accepted and is run when the loop reaches
     * it, because the table is read afresh at each build point.
     */
    public void addAt(Translator t, BuildPoint bp) 
    		throws BuildOrderException {
    	// maps bp -> translators
    	if (bp != null) {
	    if (this.bp != null && bp.earlierThan(this.bp)) {
		throw new BuildOrderException(t.getTypeName(), bp, this.bp);
	    }
	}
	Vector v = (Vector)translators.get(bp);
	if (v == null) {
	    v = new Vector();
	}
	v.addElement(t);
	// Needed when the vector was just created; for an existing vector it stores the same object
	// again.
	translators.put(bp, v);
	if (DB.at(6)) {
	    DB.debug("Agenda.addAt: added " + t.getTypeName() + " to " + bp);
	}
    }


    // Resets the project table, then builds.
    Status startBuild() throws InterruptedException {
	// Resets the project table for this project file before every full build.
	ProjectTable.reset(pi.getFilename());
	return build();
    }

    Status build() throws InterruptedException {
	if (DB.at(1)) {
	    DB.debug("Agenda: starting a build");
	}
	ProjectBase projBase = new ProjectBase(bc, pi);
	BuildPointEnumeration bpe = BuildPoint.elements();
	ClassMapUtil cmu = ClassMapUtil.access(bc, projBase, beh);
	cmu.close();

	try {
	    // Labelled so that the exits from the inner translator loop end the whole build, not just
	    // the current build point.
	    buildPoints:
	    while (bpe.hasMoreElements()) {
		// A user stop is checked before each build point and again before each translator, and
		// surfaces as InterruptedException.
		if (Status.USER_STOPPED == status) {
		    throw new InterruptedException();
		}
		bp = bpe.nextElement();
		if (DB.at(7)) {
		    DB.debug("Agenca.build: bp is " + bp);
		}
		Vector v = (Vector)translators.get(bp);
		if (v != null) {
		    Enumeration e = v.elements();
		    while (e.hasMoreElements()) {
			if (Status.USER_STOPPED == status) {
			    throw new InterruptedException();
			}
			current = (Translator)e.nextElement();
			if (DB.at(7)) {
			    DB.debug("Agenda.build: translator: "
				+ current.getTypeName());
			}
			try {
			   // The translator's result goes through setStatus, so a user stop recorded while it
			   // ran is not overwritten.
			   setStatus(current.build(this, bc, projBase, beh));
			} catch (Exception ex) {
			   setStatus(Status.FAILED);
			   String msg = ex.getMessage();
			   if (msg == null) {
			       msg = ex.toString();
			   }
			   beh.println(I18N.fmtMsg("jws.build.Agenda.BuildException", 
			       current.getTypeName(), bp.toString(), msg));
			   break buildPoints;
			}
			// FAILED ends the build only when the context is not continuable; WARNED and SUCCEEDED
			// go on to the next translator.
			if (   (   (Status.FAILED == status 
				    && !bc.isContinuable())
			        ||  Status.USER_STOPPED == status
				    )) {
			    break buildPoints;
			}
		    }
		}
	    }
	} finally {
	    // Clearing these stops interrupt from reaching a finished translator and turns off addAt's
	    // order check.
	    bp = null;
	    current = null;
	}
        if (DB.at(4)) {
            DB.debug("Agenda.build: status: " + status);
        }
	return status;
    }

    /**
     * Forwards the stop to the running translator first, then records the status.
     */
    void interrupt(Status s) {
        if (current != null) {
            current.interrupt(s);
        }
	setStatus(s);
    }

    /**
     * Synchronized so concurrent updates cannot interleave; USER_STOPPED is sticky, so if the user
     * stops and the translator then returns SUCCEEDED, the result stays USER_STOPPED.
     */
    private synchronized void setStatus(Status s) {
	if (Status.USER_STOPPED != status) {
	    status = s;
	}
    }
}
