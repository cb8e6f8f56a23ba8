package sun.jws.source;

import java.awt.Container;
import java.awt.Frame;

import sun.jws.base.DocumentController;
import sun.jws.html.SuperApplet;

/**
 * The editor panel embedded in the IDE frame. The frame calls newInit and fileInit while it is
 * built, and newInitFinish when it is shown, so the costly part of the set-up can come later.
 */
public abstract class EditorPanel extends SuperApplet {
    public abstract void newInit(DocumentController dc, boolean reuse, Frame frame);
    public abstract void fileInit(String filename);
    public abstract void newInitFinish(Frame frame);
    /**
     * Null while no file is loaded.
     */
    public abstract String getFileName();
    public abstract Container getButtonBar();
}
