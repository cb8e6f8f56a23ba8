package sun.jws.base;

import java.awt.Event;

/**
 * A component that names itself in the usage log.
 */
public interface UsageLoggable {
    String getContainer(Event e);

    String getExtra(Event e);

    String getName(Event e);
}
