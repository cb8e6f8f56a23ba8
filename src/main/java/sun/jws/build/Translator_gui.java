package sun.jws.build;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.base.Project;
import sun.jws.visual.Visual;
import belvolio.jws.visual.rt.type.ParseException;

// *******************************************************************
// This class implements the translation for Translator_gui.
// *******************************************************************
class Translator_gui extends TranslatorBase {
    
    protected Translator_gui() {
	super(TranslatorFactory_gui.access());
    }


    /**
     * build and interrupt share this field. Setting it to USER_STOPPED ends the loops below at
     * their next check.
     */
    Status status = Status.SUCCEEDED;
    /** Translate .gui into .java. Java files are regenerated when a full
      * build is requested, when the Main file is missing, or when an
      * Ops or Root file is older than the .gui file.
      * @param beh error handler
      */
    public Status build(Agenda a,
			BuildContext bc,
			Project p,
			BuildErrorHandler beh) {


	traceStartBuild();
	status = Status.SUCCEEDED;

	while (translatables.hasMoreElements() && Status.USER_STOPPED != status) {

	    String guiName = translatables.nextElement();
	    traceTranslate(guiName, "java");
	    // Strips the final extension, so "Foo.gui" gives "Foo".
	    String baseName = guiName.substring(0, guiName.lastIndexOf('.'));

	    File guiFile = new File(guiName);
	    // The checks run in order: a full build, then a missing FooMain.java, then FooOps.java or
	    // FooRoot.java older than the .gui. A missing Ops or Root file does not trigger
	    // regeneration.
	    boolean generateJava = bc.isBuildAll();
	    if (!generateJava) {
		File f = new File(baseName + "Main.java");
		generateJava = !(f.isFile());
	    }
	    if (!generateJava) {
		String[] rootNames = { "Ops", "Root" };
		for (int i = 0; i < rootNames.length; i++) {
		    generateJava = needToGenerate(baseName + rootNames[i], guiFile);
		    if (generateJava) {
			break;
		    }
		}
	    }
	    if (generateJava) {
		// A null result means nothing was generated, and the file is skipped without any report;
		// a file that cannot be read fails the build with the reason as its error.
		Vector guiFiles;
		try {
		    guiFiles = Visual.generate(guiName, p);
		} catch (ParseException ex) {
		    beh.startTranslation(I18N.fmtMsg("jws.build.TFgui.Gen1", p.getName()), p);
		    beh.displayError(guiName + ": " + ex.getMessage());
		    status = Status.FAILED;
		    beh.finishTranslation(I18N.getMessage("jws.build.TFgui.Gen2", "Generating"),
				  I18N.getMessage("jws.build.TFgui.guiFiles", "GUI files"), p,
				  status, 0, 1);
		    continue;
		}
		if (guiFiles != null) {

		    beh.startTranslation(I18N.fmtMsg("jws.build.TFgui.Gen1", p.getName()), p);
		    beh.prepareForOutput();
		    // Add newly generated files to this build's Agenda
		    Enumeration e = guiFiles.elements();
		    while (e.hasMoreElements()) {
			// Checked for each generated file, so a user stop returns in the middle of the list
			// without calling finishTranslation.
			if (Status.USER_STOPPED == status) {
			    return status;
			}
			String filename = (String)e.nextElement();
			if (filename.endsWith(".java")) {
			    if (DB.at(7)) {
				DB.debug(prefix() + ".build: adding " + filename);
			    }
			    // Listed as the project's own: later builds compile it when it is newer
			    // than its classes (after a failed compile too), and the class map keeps
			    // its classes.
			    p.addToSourceFiles(filename);
			}

			File f = new File(filename);
			beh.println(I18N.getMsg("sun.jws.build.TranslatorFactory_gui.Generating__file__")+f.getName());

			// a BuildOrderException fails the build; any other
			// exception aborts
			try {
			    // Generated files go back into the Agenda so that translators for their types can
			    // pick them up.
			    if (a.addElement(filename)) {
				if (DB.at(7)) {
				    DB.debug("Translator_gui.build: added "+filename);
				}
			    }
			} catch (BuildOrderException e1) {
			    beh.println(I18N.fmtMsg("jws.build.TFgui.badOrder", filename));
			    // A bad order marks the build failed, but the remaining files are still added.
			    status = Status.FAILED;
			} catch (Exception ex) {
			    String msg = ex.getMessage();
			    if (msg == null) {
				msg = ex.toString();
			    }
			    System.err.println(I18N.fmtMsg("jws.build.TFgui.SNH2", msg));
			    DB.abort(1);
			}
			beh.didTranslation();
		    }
		    beh.finishTranslation(I18N.getMessage("jws.build.TFgui.Gen2", "Generating"),
				  I18N.getMessage("jws.build.TFgui.guiFiles", "GUI files"), p,
				  status, 0, 0);
		}
	    }
	    // Each generated file of the design that exists is the project's own, whether or not
	    // this build regenerated it: one not listed yet joins the project and this build.
	    String[] genNames = { "Root", "Ops", "Main", "" };
	    for (int i = 0; i < genNames.length; i++) {
		String filename = baseName + genNames[i] + ".java";
		try {
		    if (new File(filename).isFile() && p.addToSourceFiles(filename)) {
			a.addElement(filename);
		    }
		} catch (BuildOrderException e) {
		    beh.println(I18N.fmtMsg("jws.build.TFgui.badOrder", filename));
		    status = Status.FAILED;
		}
	    }
	}
	return status;
    }
    /** Interrupt a build.
      * @param newstatus error status that we're interrupting with
      */
    public void interrupt(Status newstatus) {
	status = newstatus;
    }

    // true if rootName.java exists and is older than the .gui file
    private static boolean needToGenerate(String rootName, File guiFile) {
	File f = new File(rootName + ".java");
	// Equal timestamps do not cause regeneration.
	return (f.isFile() && f.lastModified() < guiFile.lastModified());
    }
}
