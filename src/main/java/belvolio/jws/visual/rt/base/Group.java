package belvolio.jws.visual.rt.base;

import java.awt.Event;
import java.awt.Frame;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import belvolio.jws.visual.rt.shadow.java.awt.FrameShadow;
import belvolio.jws.visual.rt.shadow.java.awt.WindowShadow;

/**
 * The behaviour of a window design: a subclass builds its root (the generated shadow tree)
 * in initRoot and answers the messages and events of its shadows. The life of a group is
 * initialize (root made), create (AWT bodies made), show and hide (through its "visible"
 * attribute), destroy; each step calls the subclass's hook of the same name. Attributes
 * that the group does not hold itself can be forwarded to its main window.
 */
public class Group extends AttributeManager {
    private Root root;
    private Operations operations;
    private boolean created;
    private boolean showing;
    private boolean layoutMode;
    private Vector forwardTargets = new Vector();
    private Hashtable forwardNames = new Hashtable();
    private boolean forwardAll;
    /** Forwarded values set before a target that holds them was added. */
    private Hashtable pending = new Hashtable();
    /** The group's own attributes set before it was initialized, for its hooks. */
    private Vector early = new Vector();

    public Group() {
	attributes.add("visible", "java.lang.Boolean", Boolean.FALSE);
    }

    protected Root initRoot() {
	return null;
    }

    protected void initGroup() {
    }

    protected void showGroup() {
    }

    protected void hideGroup() {
    }

    protected void createGroup() {
    }

    protected void destroyGroup() {
    }

    protected void startGroup() {
    }

    protected void stopGroup() {
    }

    public Root getRoot() {
	return root;
    }

    public void initialize() {
	if (root == null) {
	    root = initRoot();
	    initGroup();
	    for (Enumeration e = early.elements(); e.hasMoreElements();) {
		String key = (String) e.nextElement();
		setOnGroup(key, super.get(key));
	    }
	    early.removeAllElements();
	}
    }

    public void create() {
	initialize();
	if (!created) {
	    root.create();
	    created = true;
	    createGroup();
	}
    }

    public void destroy() {
	if (created) {
	    hide();
	    root.destroy();
	    created = false;
	    destroyGroup();
	}
    }

    public boolean isCreated() {
	return created;
    }

    /**
     * Whether the group runs, rather than being laid out in the designer: every initialized
     * group runs until the designer puts it in layout mode.
     */
    public boolean isLive() {
	return root != null && !layoutMode;
    }

    public void layoutMode() {
	layoutMode = true;
    }

    public boolean isShowing() {
	return showing;
    }

    public boolean isVisible() {
	return ((Boolean) get("visible")).booleanValue();
    }

    public void show() {
	set("visible", Boolean.TRUE);
    }

    public void hide() {
	set("visible", Boolean.FALSE);
    }

    private void setShowing(boolean show) {
	if (show == showing) {
	    return;
	}
	if (show) {
	    create();
	    showing = true;
	    showGroup();
	    showWindows();
	    startGroup();
	} else {
	    stopGroup();
	    showing = false;
	    showWindows();
	    hideGroup();
	}
    }

    private void showWindows() {
	for (Enumeration e = root.getChildList(); e.hasMoreElements();) {
	    Object child = e.nextElement();
	    if (child instanceof WindowShadow) {
		((WindowShadow) child).showWindow();
	    }
	}
    }

    /**
     * The group that holds this one in its root, or null.
     */
    public Group getParentGroup() {
	Root r = (getParent() == null) ? null : getParent().getRoot();
	return (r == null) ? null : r.getGroup();
    }

    /**
     * The frame of this group or, when it has none, of the group that holds it.
     */
    public Frame getTopLevel() {
	if (root != null) {
	    for (Enumeration e = root.getChildList(); e.hasMoreElements();) {
		Object child = e.nextElement();
		if (child instanceof FrameShadow && ((FrameShadow) child).isCreated()) {
		    return (Frame) ((FrameShadow) child).getBody();
		}
	    }
	}
	Group parent = getParentGroup();
	return (parent == null) ? null : parent.getTopLevel();
    }

    public void addOperations(Operations ops) {
	operations = ops;
	ops.setGroup(this);
    }

    /**
     * Hands the message (an event when its argument is an Event) to this group and, if it
     * does not handle it, to the group that holds this one. Returns whether one handled it.
     */
    public boolean postMessage(Message msg) {
	boolean handled = (msg.arg instanceof Event)
	    ? handleEvent(msg, (Event) msg.arg) : handleMessage(msg);
	if (!handled && getParentGroup() != null) {
	    return getParentGroup().postMessage(msg);
	}
	return handled;
    }

    public void postMessageToParent(Message msg) {
	if (getParentGroup() != null) {
	    getParentGroup().postMessage(msg);
	}
    }

    public boolean handleMessage(Message msg) {
	return operations != null && operations.handleMessage(msg);
    }

    /**
     * The operations first, then action for an action event and keyDown for a key press. The
     * close box of one of the group's windows hides it; that of its main window hides the group,
     * or destroys a group that no other holds (a program's), so that a program its generated
     * main started ends once its windows are gone.
     */
    public boolean handleEvent(Message msg, Event evt) {
	if (operations != null && operations.handleEvent(msg, evt)) {
	    return true;
	}
	switch (evt.id) {
	case Event.ACTION_EVENT:
	    return action(msg, evt, evt.arg);
	case Event.KEY_PRESS:
	case Event.KEY_ACTION:
	    return keyDown(msg, evt, evt.key);
	case Event.WINDOW_DESTROY:
	    if (((AttributeManager) msg.target).getRoot() != root) {
		return false;
	    }
	    if (msg.target != root.getMainChild()) {
		((AttributeManager) msg.target).set("visible", Boolean.FALSE);
	    } else if (getParentGroup() != null) {
		hide();
	    } else {
		destroy();
	    }
	    return true;
	}
	return false;
    }

    public boolean action(Message msg, Event evt, Object what) {
	return false;
    }

    public boolean keyDown(Message msg, Event evt, int key) {
	return false;
    }

    public Object get(String key) {
	return getOnGroup(key);
    }

    /**
     * Before the group is initialized its own attributes (but "visible", which shows it) are
     * only kept; initialize hands them to setOnGroup once the root exists.
     */
    public void set(String key, Object value) {
	if (root == null && hasAttribute(key) && !key.equals("visible")) {
	    super.set(key, value);
	    if (!early.contains(key)) {
		early.addElement(key);
	    }
	    return;
	}
	setOnGroup(key, value);
    }

    protected Object getOnGroup(String key) {
	if (isForwarded(key)) {
	    AttributeManager target = forwardTarget(key);
	    return (target != null) ? target.get(key) : pending.get(key);
	}
	return super.get(key);
    }

    protected void setOnGroup(String key, Object value) {
	if (isForwarded(key)) {
	    AttributeManager target = forwardTarget(key);
	    if (target != null) {
		target.set(key, value);
	    } else if (value == null) {
		pending.remove(key);
	    } else {
		pending.put(key, value);
	    }
	    return;
	}
	super.set(key, value);
	if (key.equals("visible")) {
	    setShowing(Boolean.TRUE.equals(value));
	}
    }

    private boolean isForwarded(String key) {
	return !hasAttribute(key) && (forwardAll || forwardNames.containsKey(key));
    }

    private AttributeManager forwardTarget(String key) {
	for (Enumeration e = forwardTargets.elements(); e.hasMoreElements();) {
	    AttributeManager m = (AttributeManager) e.nextElement();
	    if (m.hasAttribute(key)) {
		return m;
	    }
	}
	return null;
    }

    /**
     * Forwarded attributes go to mgr (to the first target that holds them), values set
     * before included.
     */
    protected void addAttributeForward(AttributeManager mgr) {
	forwardTargets.addElement(mgr);
	for (Enumeration e = ((Hashtable) pending.clone()).keys(); e.hasMoreElements();) {
	    String key = (String) e.nextElement();
	    if (mgr.hasAttribute(key)) {
		mgr.set(key, pending.remove(key));
	    }
	}
    }

    /**
     * Forwards every attribute that the group does not hold.
     */
    protected void addForwardedAttributes() {
	forwardAll = true;
    }

    /**
     * Forwards the attributes of a frame.
     */
    protected void addFrameAttributes() {
	String[] names = {"title", "location", "size", "layoutLocation", "layoutSize",
			  "background", "foreground", "font"};
	for (int i = 0; i < names.length; i++) {
	    forwardNames.put(names[i], names[i]);
	}
    }

    /**
     * Forwards the attributes of a dialog.
     */
    protected void addDialogAttributes() {
	addFrameAttributes();
	forwardNames.put("modal", "modal");
    }
}
