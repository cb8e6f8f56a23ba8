package sunw.kfc.beans.filebrowser;

import java.util.EventObject;

/**
 * The directory and file a FileBrowserPanel has picked.
 *
 * @see		FileBrowserPanel
 * @see		FileBrowserListener
 */

public class FileBrowserEvent extends EventObject {
    private String dir;
    private String file;

    public FileBrowserEvent(Object source, String dir, String file) {
	super(source);
	this.dir = dir;
	this.file = file;
    }

    public String getDir() {
	return dir;
    }

    public String getFile() {
	return file;
    }
}
