package sun.jws.base;

import static org.junit.Assert.*;

import java.awt.Event;
import java.util.Vector;

import org.junit.Test;

public class RoutingTest {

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
        Session.register(global, "jws.lic.");
        try {
            EventRegistry frame = new EventRegistry();
            Receiver local = new Receiver(false);
            frame.register(local, "jws.");
            assertTrue(frame.action("jws.lic.show", null));
            // the frame's receiver saw it first, declined, and the global one took it
            assertEquals("[jws.lic.show]", local.got.toString());
            assertEquals("[jws.lic.show]", global.got.toString());
            assertSame(local, frame.getReceiver("jws.lic.regis.show"));

            assertFalse(frame.action("help", null));
            frame.unregister(local);
            assertSame(global, frame.getReceiver("jws.lic.regis.show"));
            assertTrue(frame.action("jws.lic.regis.show", null));
            assertEquals(1, local.got.size());
        } finally {
            Session.getRegistry().unregister(global, "jws.lic.");
        }
        assertFalse(new EventRegistry().action("jws.lic.show", null));
    }
}
