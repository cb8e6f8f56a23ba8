package sun.jws.pce;

import sun.jws.source.SourceBuffer;

/**
 * The SourceBuffer that the editor views work on.
 */
public abstract class EditBuffer extends SourceBuffer {

    public EditBuffer(int tabsz) {
	tabSize = tabsz;
    }

    public void setTabSize(int tabsz) {
	tabSize = tabsz;
    }
}
