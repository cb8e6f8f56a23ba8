package sun.jws.base;

import java.awt.Event;
import java.util.Vector;

/**
 * Routes commands to the receivers registered for their prefixes.  A
 * command that no receiver here takes goes on to the parent registry: a
 * frame's registry falls back to the session's global one.
 */
public class EventRegistry {
    private EventRegistry parent;
    private Vector prefixes = new Vector();
    private Vector receivers = new Vector();

    /**
     * A registry whose parent is the session's global registry.
     */
    public EventRegistry() {
	this(Session.getRegistry());
    }

    public EventRegistry(EventRegistry parent) {
	this.parent = parent;
    }

    /**
     * Registers receiver for the commands that start with prefix.
     */
    public synchronized void register(DeveloperDispatch receiver, String prefix) {
	prefixes.addElement(prefix);
	receivers.addElement(receiver);
    }

    /**
     * Removes every registration of receiver.
     */
    public synchronized void unregister(DeveloperDispatch receiver) {
	for (int i = receivers.size() - 1; i >= 0; i--)
	    if (receivers.elementAt(i) == receiver) {
		receivers.removeElementAt(i);
		prefixes.removeElementAt(i);
	    }
    }

    /**
     * Removes the registration of receiver for prefix.
     */
    public synchronized void unregister(DeveloperDispatch receiver, String prefix) {
	for (int i = receivers.size() - 1; i >= 0; i--)
	    if (receivers.elementAt(i) == receiver && prefixes.elementAt(i).equals(prefix)) {
		receivers.removeElementAt(i);
		prefixes.removeElementAt(i);
	    }
    }

    /**
     * The receiver registered for the prefix that name starts with, here or
     * in a parent; null if there is none.
     */
    public synchronized DeveloperDispatch getReceiver(String name) {
	for (int i = 0; i < prefixes.size(); i++)
	    if (name.startsWith((String) prefixes.elementAt(i)))
		return (DeveloperDispatch) receivers.elementAt(i);
	return parent == null ? null : parent.getReceiver(name);
    }

    /**
     * Offers cmd to each receiver whose prefix it starts with, in the order
     * they registered, then to the parent; true once one has handled it.
     */
    public boolean action(String cmd, Event evt) {
	Vector p, r;
	synchronized (this) {
	    p = (Vector) prefixes.clone();
	    r = (Vector) receivers.clone();
	}
	for (int i = 0; i < p.size(); i++)
	    if (cmd.startsWith((String) p.elementAt(i))
		&& ((DeveloperDispatch) r.elementAt(i)).action(cmd, evt))
		return true;
	return parent != null && parent.action(cmd, evt);
    }
}
