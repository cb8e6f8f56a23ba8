/*
 * A view type that inherits all of its behavior from AppletView unchanged.
 */
package sun.jws.html;

class APPLET_View extends AppletView {
}
