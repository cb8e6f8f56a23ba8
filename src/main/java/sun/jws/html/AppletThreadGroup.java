package sun.jws.html;

/**
 * The thread group an applet's handler thread runs in, one per AppletPanel, named after the
 * applet's CODE attribute.
 */
class AppletThreadGroup extends ThreadGroup {

    AppletThreadGroup(String name) {
	super(name);
    }
}
