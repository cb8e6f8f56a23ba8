package sun.jws.pce;

import java.io.IOException;

import sun.jws.source.EditorMark;
import sun.jws.source.SourceDoc;
import sun.jws.source.SourceDocChangeDescriptor;
import sun.jws.source.SourceText;

/**
 * The document of one file, shared by all the editors that show it. It holds the FileBuffer and
 * passes the buffer's change descriptors to its observers, the views.
 */
public class ContextDoc extends SourceDoc {

    public ContextDoc(String name, FileBuffer buf) {
	super(name);
	buffer = buf;
	buf.srcDoc = this;
    }

    public void registerChangeDescriptor(SourceDocChangeDescriptor change) {
	setChanged();
	notifyObservers(change);
    }

    /**
     * Reads the file again. The edits and their undo records are dropped; a file that cannot be
     * read leaves the buffer empty. The carets keep their place in the text.
     */
    public void reload() {
	FileBuffer buf = (FileBuffer)buffer;
	PosList poses = buf.managedPoses;
	buf.managedPoses = null;
	buf.makeEmpty();
	buf.resetChangeStacks();
	try {
	    buf.includeFile(docName);
	} catch (IOException e) {
	}
	buf.managedPoses = poses;
	for (PosList pl = poses; pl != null; pl = pl.next)
	    pl.pos.zap(pl.pos.lpos + pl.pos.offset);
	buf.clearChanged();
	buf.setSaveMark();
	SourceText.updateLastModifiedTime(docName, true);
	buf.changeLineFrom(0);
    }

    public void sizeChange(int width, int height) {
	registerChangeDescriptor(new ContextChangeDescriptor(
		ContextChangeDescriptor.SIZE_CHANGED, width, height));
    }

    /**
     * No project or database manager counts marks; EditorMark puts itself on the buffer.
     */
    public void manageMark(EditorMark mark) {
    }

    /**
     * Repaints the mark's line.
     */
    public void touchMark(EditorMark mark) {
	((FileBuffer)buffer).changeLine(mark.curlineno - 1);
    }

    public void unmanageMark(EditorMark mark) {
    }

    /**
     * A document without a file name is not written. When the write fails, hasChanges stays
     * true.
     */
    public void save() {
	if (noFilename)
	    return;
	FileBuffer buf = (FileBuffer)buffer;
	try {
	    buf.save(docName, true);
	} catch (IOException e) {
	    return;
	}
	buf.setSaveMark();
	SourceText.updateLastModifiedTime(docName, true);
    }

    /**
     * Undoing back to the last save counts as no change.
     */
    public boolean hasChanges() {
	FileBuffer buf = (FileBuffer)buffer;
	return buf.hasChanged() && !buf.isOnSaveMark();
    }
}
