package sun.jws.source;

/**
 * One button of the editors' button bar: the action it posts and whether it is enabled. A global
 * instance is shared by every editor, so enabling it reaches them all; otherwise each editor gets
 * its own copy. IDE-frame-only buttons go only to the editor inside the IDE frame.
 */
public class EditorButton {
    public String action;
    public boolean enabled;
    boolean globalInstance;
    boolean IDEFrameOnly;
    EditorButton next;

    public EditorButton(String action, boolean enabled, boolean globalInstance,
			boolean ideFrameOnly) {
	this.action = action;
	this.enabled = enabled;
	this.globalInstance = globalInstance;
	this.IDEFrameOnly = ideFrameOnly;
    }

    /**
     * The copy is not linked into the registry's list.
     */
    public EditorButton(EditorButton b) {
	this(b.action, b.enabled, b.globalInstance, b.IDEFrameOnly);
    }
}
