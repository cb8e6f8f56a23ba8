package sun.jws.env;

import java.awt.BorderLayout;
import java.awt.Panel;

/**
 * The Debug card of the IDE output area. It starts empty; the debugger fills it.
 */
public class DebugTab extends Panel {
    public DebugTab() {
	setLayout(new BorderLayout());
    }
}
