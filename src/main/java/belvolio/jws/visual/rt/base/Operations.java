package belvolio.jws.visual.rt.base;

import java.awt.Event;

/**
 * The operations of a .gui file, as the generated ops class holds them: the group hands
 * them each message and event before its own handlers.
 */
public interface Operations {
    void setGroup(Group group);

    boolean handleMessage(Message msg);

    boolean handleEvent(Message msg, Event evt);
}
