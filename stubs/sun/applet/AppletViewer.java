/*
 * Stand-in for the JDK's removed sun.applet.AppletViewer: the version string
 * that a project passes to the applet viewer it runs.
 */
package sun.applet;

public class AppletViewer {
    public static String theVersion = "1.1";
}
