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
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppletViewer extends Frame implements AppletStub, AppletContext {
    public static String theVersion = "1.1";

    private static final Pattern ATTR =
        Pattern.compile("(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

    private Applet applet;
    private URL page, codebase;
    private Map<String, String> attrs;
    private Map<String, String> params = new HashMap<>();
    private Map<String, InputStream> streams = new HashMap<>();
    private Label status = new Label();
    private boolean active;

    /**
     * Shows the first applet of the page at the URL args[0].
     */
    public static void main(String[] args) throws Exception {
        URL page = new URL(args[0]);
        String html;
        try (InputStream in = page.openStream()) {
            html = new String(in.readAllBytes(), "ISO-8859-1");
        }
        Matcher m = Pattern.compile("<applet\\b(.*?)>(.*?)</applet>",
                                    Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(html);
        if (!m.find()) {
            System.err.println(args[0] + ": no <applet> tag");
            System.exit(1);
        }
        new AppletViewer(page, m.group(1), m.group(2)).start();
    }

    static Map<String, String> attributes(String tag) {
        Map<String, String> map = new HashMap<>();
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
            Map<String, String> p = attributes(m.group(1));
            if (p.get("name") != null)
                params.put(p.get("name").toLowerCase(), p.get("value"));
        }
        String cb = attrs.getOrDefault("codebase", ".");
        codebase = new URL(page, cb.endsWith("/") ? cb : cb + "/");
        String code = attrs.get("code");
        if (code.endsWith(".class"))
            code = code.substring(0, code.length() - 6);
        code = code.replace('/', '.');
        setTitle("Applet Viewer: " + code);
        ClassLoader loader = new URLClassLoader(new URL[] {codebase},
                                                AppletViewer.class.getClassLoader());
        applet = (Applet) loader.loadClass(code).getDeclaredConstructor().newInstance();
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
            return Integer.parseInt(attrs.get(key));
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
        return params.get(name.toLowerCase());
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

    public Enumeration<Applet> getApplets() {
        return Collections.enumeration(Collections.singletonList(applet));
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
        return streams.get(key);
    }

    public Iterator<String> getStreamKeys() {
        return streams.keySet().iterator();
    }
}
