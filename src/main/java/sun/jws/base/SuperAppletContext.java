package sun.jws.base;

import java.awt.Frame;
import java.net.URL;

/**
 * The IDE context of a window that panels built as applets run in: its
 * frame, its document controller, its command registry.
 */
public interface SuperAppletContext {
    Frame getFrame();

    DocumentController getDocumentController();

    /**
     * Registers a receiver for the commands that start with prefix.
     */
    void register(DeveloperDispatch receiver, String prefix);

    /**
     * The id that routes commands to this window.
     */
    int getRoutingId();

    void showDocument(URL url, String target);
}
