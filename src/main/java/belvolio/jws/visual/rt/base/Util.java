package belvolio.jws.visual.rt.base;

import java.applet.Applet;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

/**
 * The runtime's helpers reached through Global.util.
 */
public class Util {
    private CustomClassLoader classLoader = new CustomClassLoader() {
	public Class loadClass(String className) throws ClassNotFoundException {
	    return Class.forName(className);
	}
    };

    /**
     * Turns a file or URL spec into a URL: relative to the applet's document base when there
     * is an applet, else as a URL when it parses as one, else as a file path. Returns null
     * when it cannot.
     */
    public URL pathToURL(String spec, Applet applet) {
	try {
	    if (applet != null) {
		return new URL(applet.getDocumentBase(), spec);
	    }
	    return new URL(spec);
	} catch (MalformedURLException ex) {
	}
	try {
	    return new File(spec).getAbsoluteFile().toURI().toURL();
	} catch (MalformedURLException ex) {
	    return null;
	}
    }

    /**
     * Sorts the strings in place.
     */
    public void qsort(String[] strings) {
	Arrays.sort(strings);
    }

    /**
     * The loader for classes named in designs and palettes; the system one unless set.
     */
    public CustomClassLoader getClassLoader() {
	return classLoader;
    }

    /**
     * The designer puts in a loader that also finds the classes of imported beans.
     */
    public void setClassLoader(CustomClassLoader loader) {
	classLoader = loader;
    }
}
