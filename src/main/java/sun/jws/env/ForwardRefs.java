package sun.jws.env;

import sun.jws.base.DocumentController;
import sun.jws.html.SuperApplet;

/**
 * The IDE wiring that env calls without depending on it. Main installs an implementation with
 * IDEFrame.setForwardRefs() before the first IDE frame is built.
 */
public interface ForwardRefs {
    /**
     * Hooks the IDE receivers, tools and debugger up to a freshly built IDE controller.
     */
    boolean forwardRefs(DocumentController dc);

    /**
     * Runs each time the main IDE is requested, after the frame exists.
     */
    void postCreation();

    /**
     * The editor panel that goes in the centre of a new IDE frame.
     */
    SuperApplet getEditorPanel();
}
