package sun.jws.html;

import java.applet.Applet;

/**
 * Stands in for an applet whose class could not be loaded or instantiated. AppletPanel keeps it
 * as its applet but never adds it to a window.
 */
class ErrorApplet extends Applet {
}
