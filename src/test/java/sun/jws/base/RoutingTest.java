/*
 * Checks how an EventRegistry routes a command. Receivers are registered under a command prefix. A
 * frame's own registry offers the command to its matching receiver first and falls back to the
 * session-wide registry when that receiver declines. getReceiver answers the receiver that would
 * be asked first.
 */
package sun.jws.base;

import static org.junit.Assert.*;

import java.awt.Event;
import java.util.Vector;

import org.junit.Test;

public class RoutingTest {

    /**
     * Records every command it is offered and answers the fixed handles flag.
     */
    static class Receiver implements DeveloperDispatch {
        Vector got = new Vector();
        boolean handles;

        Receiver(boolean handles) {
            this.handles = handles;
        }

        public boolean action(String cmd, Event evt) {
            got.addElement(cmd);
            return handles;
        }
    }

    @Test
    public void frameRegistryFallsBackToTheSessionRegistry() {
        Receiver global = new Receiver(true);
        Session.register(global, "jws.routing.");
        try {
            EventRegistry frame = new EventRegistry();
            Receiver local = new Receiver(false);
            frame.register(local, "jws.");
            // "jws.routing.show" matches both the local "jws." prefix and the global
            // "jws.routing." prefix.
            assertTrue(frame.action("jws.routing.show", null));
            // the frame's receiver saw it first, declined, and the global one took it
            assertEquals("[jws.routing.show]", local.got.toString());
            assertEquals("[jws.routing.show]", global.got.toString());
            // The frame's own receiver is named first even though the global prefix is longer.
            assertSame(local, frame.getReceiver("jws.routing.regis.show"));

            // "help" matches no registered prefix in either registry.
            assertFalse(frame.action("help", null));
            frame.unregister(local);
            assertSame(global, frame.getReceiver("jws.routing.regis.show"));
            assertTrue(frame.action("jws.routing.regis.show", null));
            // After unregistering, the local receiver is not offered the command again.
            assertEquals(1, local.got.size());
        } finally {
            // Removing the global receiver keeps it from catching commands in other tests.
            Session.getRegistry().unregister(global, "jws.routing.");
        }
        // With the global receiver gone, a fresh registry handles nothing under that prefix.
        assertFalse(new EventRegistry().action("jws.routing.show", null));
    }
}
