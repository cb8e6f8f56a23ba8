package sun.jws.build;

import java.io.IOException;

import sun.jpro.i18n.I18N;
import sun.jws.base.Project;

// *******************************************************************
// This class implements the translation for Translator_java: it runs
// the compiler on the out-of-date sources and reads its messages.
// *******************************************************************
class Translator_java extends TranslatorBase {

    protected Translator_java() {
	super(TranslatorFactory_java.access());
    }


    /**
     * build, interrupt and the CompilerReader share this field. Once USER_STOPPED, it stays so.
     */
    Status status = Status.SUCCEEDED;

    private int numWarnings;
    private int numErrors;
    private ClassMapUtil classMapUtil;
    private CompilerReader reader;
    private Process proc;

    public Status build(Agenda a,
			BuildContext bc,
			Project p,
			BuildErrorHandler beh) {
	traceStartBuild();
	status = Status.SUCCEEDED;
	numWarnings = 0;
	numErrors = 0;
	classMapUtil = ClassMapUtil.access(bc, p, beh);
	try {
	    compile(bc, p, beh);
	} finally {
	    // Opening the map for write emptied the file; closing writes it again.
	    classMapUtil.close();
	}
	return status;
    }

    private void compile(BuildContext bc, Project p, BuildErrorHandler beh) {
	JavaCompiler jc = null;
	try {
	    jc = JavaCompiler.create(translatables, bc, p, classMapUtil);
	} catch (JavacException e) {
	    beh.displayError(e.getMessage());
	    status = Status.FAILED;
	    return;
	}
	if (jc == null) {
	    return;
	}
	if (jc.printMissingFiles(beh)) {
	    status = Status.FAILED;
	}
	if (!jc.needsCompiling()) {
	    return;
	}

	beh.startTranslation(I18N.fmtMsg("jws.build.TFjava.Gen1", p.getName()), p);
	beh.println(jc.toString());
	if (bc.isPreview()) {
	    return;
	}
	beh.prepareForOutput();
	if (bc.isBuildAll()) {
	    // Every file is compiled, so the class map is written anew (not for a single file).
	    classMapUtil.clearCache();
	}
	try {
	    // javac writes its messages, and the class map plug-in its CLASS: lines, to stderr.
	    proc = jc.exec();
	    proc.getOutputStream().close();
	    reader = new CompilerReader(this, proc.getErrorStream(), beh);
	    reader.start();
	    reader.join();
	    if (proc.waitFor() != 0) {
		setStatus(Status.FAILED);
	    }
	} catch (IOException e) {
	    beh.displayError(I18N.fmtMsg("jws.build.TFjava.IOException", e.getMessage()));
	    setStatus(Status.FAILED);
	} catch (InterruptedException e) {
	    interrupt(Status.USER_STOPPED);
	}
	beh.didTranslation();
	beh.finishTranslation(I18N.getMessage("jws.build.TFjava.Gen2", "Compiling"),
			      I18N.getMessage("jws.build.TFjava.javaFiles", "Java files"),
			      p, status, numWarnings, numErrors);
    }


    /** Interrupt a build: stops the compiler and its reader.
      * @param newstatus error status that we're interrupting with
      */
    public void interrupt(Status newstatus) {
	synchronized (this) {
	    status = newstatus;
	}
	if (reader != null) {
	    reader.interrupt(newstatus);
	}
	if (proc != null) {
	    proc.destroy();
	}
    }

    /**
     * Called by the CompilerReader; keeps the worse status, and a stop.
     */
    synchronized void setStatus(Status s) {
	if (Status.USER_STOPPED != status) {
	    status = status.worseOf(s);
	}
    }

    void setNumWarnings(int n) {
	numWarnings = n;
    }

    void setNumErrors(int n) {
	numErrors = n;
    }

    /**
     * Records a compiler "CLASS:" line in the class map.
     */
    void updateClassMap(String line) {
	classMapUtil.updateClassInfo(line);
    }
}
