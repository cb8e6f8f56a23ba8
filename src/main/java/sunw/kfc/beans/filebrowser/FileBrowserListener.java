package sunw.kfc.beans.filebrowser;

import sunw.util.EventListener;

/**
 * FileBrowserListener interface.
 *
 * @see		FileBrowser
 * @see		FileBrowserEvent
 * @see		FileBrowserListener
 * @see		FileBrowserLayout
 */

public interface FileBrowserListener extends EventListener {
    /**
     * Called on every notification; the event is null unless both directory and file are known.
     */
    void trigger(FileBrowserEvent e);
}
