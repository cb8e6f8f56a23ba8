package sun.jws.source;

import java.io.File;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

import sun.jpro.i18n.I18N;

/** SourceDoc is a view-independent object to hold all details of an
 *  associated file (document or source file for example), that is related
 *  to the document.  The file information is held as a SourceBuffer.
 */
public abstract class SourceDoc extends Observable {

    protected SourceBuffer buffer;
    /**
     * Shared by all documents. Each unnamed document takes the next number, so generated names are
     * distinct.
     */
    static int serialNumber = 0;
    protected String docName;
    public boolean noFilename;

    public SourceDoc(String name) {
        if (name == null) {
	    noFilename = true;
	    // The generated name is two localized parts around the serial number.
	    docName = I18N.getMsg("sun.jws.source.SourceDoc.<No__Name-co-") + Integer.toString(++serialNumber) + I18N.getMsg("sun.jws.source.SourceDoc.>");
        } else {
	    noFilename = false;
            docName = name;
	}
    }

    protected void debug_println(Object msg){
    }

    public SourceBuffer getBuffer() {
        return buffer;
    }

    public void setBuffer(SourceBuffer buf) {
        buffer = buf;
    }

    /**
     * The buffer must be set first. Returns true only when includeFile returns 0.
     */
    public boolean importFile(String fname) throws IOException {
	int iRes;

	iRes = buffer.includeFile(fname);
	if (iRes == 0) {
	    return true;
	} else {
	    return false;
	}
    }

    public synchronized void addObserver(Observer o) {
	super.addObserver(o);
    }

    public synchronized void deleteObserver(Observer o) {
	super.deleteObserver(o);
    }

    public String getName() {
        return docName;
    }
    
    /*
     * Utility to return the base name, i.e. the file name without its directory
     */
    public String getBaseName() {
	// A generated name is not a path, so it is returned whole.
	if (noFilename) {
	    return getName();
	} else {
	    File f = new File(docName);
	    if (f != null) {
		return f.getName();
	    }
	}
	return docName;
    }

    // Change name
    public void rename(String newName) {
	// noFilename is left unchanged.
	docName = newName;
    }

    /** register a SourceDocChangeDescriptor with this SourceDoc */
    public abstract void registerChangeDescriptor(SourceDocChangeDescriptor change);

    public abstract void reload();

    public synchronized void shouldNotifyViewers(boolean state) {
	notify = state;
    }

    /**
     * Reports the flag set by shouldNotifyViewers, not the buffer's own changed state.
     */
    public synchronized boolean docHasChanges() {
	return notify;
    }

    boolean notify = false;

    public abstract void sizeChange(int charsAdded, int charsDeleted);

    /** Allow mark to be counted by project and database managers */
    public abstract void manageMark(EditorMark mark);

    /** Identify which logical character offset has changed */
    public abstract void touchMark(EditorMark mark);

    /** Allow mark to be discarded from project and database managers */
    public abstract void unmanageMark(EditorMark mark);

    /** Write to file current contents of the SourceBuffer */
    public abstract void save();

    /** Check for any of the container database have changes */
    public abstract boolean hasChanges();
}
