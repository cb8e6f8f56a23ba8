/*
 * Stand-in for the JDK's removed sun.applet.AppletViewer: the version string
 * that a project passes to the applet viewer it runs, and a main that shows
 * the first applet of an HTML page (code, codebase, width, height, name and
 * its params) in a window, with a status line.  Closing the window stops the
 * applet and ends the program.
 */
package sun.applet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppletViewer extends Frame implements AppletStub, AppletContext {
    public static String theVersion = "1.1";

    private static final Pattern ATTR =
        Pattern.compile("(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

    private Applet applet;
    private URL page, codebase;
    private Hashtable attrs;
    private Hashtable params = new Hashtable();
    private Hashtable streams = new Hashtable();
    private Label status = new Label();
    private boolean active;

    /**
     * Shows the first applet of the page at the URL args[0].
     */
    public static void main(String[] args) throws Exception {
        URL page = new URL(args[0]);
        StringBuffer html = new StringBuffer();
        Reader in = new InputStreamReader(page.openStream(), "ISO-8859-1");
        try {
            char[] buf = new char[4096];
            for (int n; (n = in.read(buf)) > 0; )
                html.append(buf, 0, n);
        } finally {
            in.close();
        }
        // Only the first applet tag is used, unlike the JDK appletviewer, which opens a window for
        // each applet on the page.
        Matcher m = Pattern.compile("<applet\\b(.*?)>(.*?)</applet>",
                                    Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(html);
        if (!m.find()) {
            System.err.println(args[0] + ": no <applet> tag");
            System.exit(1);
        }
        new AppletViewer(page, m.group(1), m.group(2)).start();
    }

    static Hashtable attributes(String tag) {
        Hashtable map = new Hashtable();
        Matcher m = ATTR.matcher(tag);
        while (m.find()) {
            String v = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
            map.put(m.group(1).toLowerCase(), v);
        }
        return map;
    }

    AppletViewer(URL page, String tag, String body) throws Exception {
        super("Applet Viewer");
        this.page = page;
        attrs = attributes(tag);
        Matcher m = Pattern.compile("<param\\b(.*?)>", Pattern.CASE_INSENSITIVE).matcher(body);
        while (m.find()) {
            Hashtable p = attributes(m.group(1));
            if (p.get("name") != null && p.get("value") != null)
                params.put(((String) p.get("name")).toLowerCase(), p.get("value"));
        }
        String cb = attrs.get("codebase") != null ? (String) attrs.get("codebase") : ".";
        codebase = new URL(page, cb.endsWith("/") ? cb : cb + "/");
        String code = (String) attrs.get("code");
        if (code.endsWith(".class"))
            code = code.substring(0, code.length() - 6);
        code = code.replace('/', '.');
        setTitle("Applet Viewer: " + code);
        ClassLoader loader = new URLClassLoader(new URL[] {codebase},
                                                AppletViewer.class.getClassLoader());
        applet = (Applet) loader.loadClass(code).newInstance();
        applet.setStub(this);
        applet.setPreferredSize(new Dimension(size("width", 500), size("height", 600)));
        add("Center", applet);
        add("South", status);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                active = false;
                applet.stop();
                applet.destroy();
                dispose();
                System.exit(0);
            }
        });
    }

    private int size(String key, int fallback) {
        try {
            return Integer.parseInt((String) attrs.get(key));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    void start() {
        applet.init();
        pack();
        setVisible(true);
        active = true;
        applet.start();
    }

    // AppletStub

    public boolean isActive() {
        return active;
    }

    public URL getDocumentBase() {
        return page;
    }

    public URL getCodeBase() {
        return codebase;
    }

    public String getParameter(String name) {
        return (String) params.get(name.toLowerCase());
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width, int height) {
        applet.setPreferredSize(new Dimension(width, height));
        pack();
    }

    // AppletContext

    public AudioClip getAudioClip(URL url) {
        return new AppletAudioClip(url);
    }

    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public Applet getApplet(String name) {
        return name.equals(attrs.get("name")) ? applet : null;
    }

    public Enumeration getApplets() {
        Vector v = new Vector();
        v.addElement(applet);
        return v.elements();
    }

    public void showDocument(URL url) {
    }

    public void showDocument(URL url, String target) {
    }

    public void showStatus(String text) {
        status.setText(text);
    }

    public void setStream(String key, InputStream stream) {
        if (stream == null)
            streams.remove(key);
        else
            streams.put(key, stream);
    }

    public InputStream getStream(String key) {
        return (InputStream) streams.get(key);
    }

    public Iterator getStreamKeys() {
        return streams.keySet().iterator();
    }
}
