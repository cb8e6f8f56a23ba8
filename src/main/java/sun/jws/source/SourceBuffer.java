package sun.jws.source;

import java.io.IOException;

public abstract class SourceBuffer {
    /**
     * Column width of a tab, in characters.
     */
    public int tabSize = 8;
    public int leftMargin; // character column
    public int topMargin; // line
    public int hpixel; // horizontal offset, in pixels, of leftMargin
    public int vpixel; // vertical offset, in pixels, of topMargin
    public SourceDoc srcDoc;	// Associated SourceDoc
    public abstract boolean canChange();
    public abstract boolean hasChanged();
    public abstract int manageMark(EditorMark mark);
    public abstract int unmanageMark(EditorMark mark);
    public abstract int includeFile(String filename) throws IOException;
    public abstract void clearChanged();
    public abstract void setChanged();  // Forces changed flag to true
    /**
     * Has no effect until a SourceDoc is attached.
     */
    public void shouldNotifyViewers(boolean state) {
	if (srcDoc != null) {
	    srcDoc.shouldNotifyViewers(state);
	}
    }
}
