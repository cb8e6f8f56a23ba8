package belvolio.jws.visual.rt.type;

import java.awt.Event;

/**
 * What an Op waits for: the message of the given name or, when name is null, the event of
 * the given id, sent by the target (by any sender when targetRef is null).
 */
public class OpFilter {
    public AMRef targetRef;
    public String name;
    public int id;

    /**
     * Whether a message (evt null) or event from the named target matches.
     */
    public boolean match(String targetName, String messageName, Event evt) {
	if (targetRef != null && !targetRef.getName().equals(targetName)) {
	    return false;
	}
	if (name != null) {
	    return evt == null && name.equals(messageName);
	}
	return evt != null && evt.id == id;
    }
}
