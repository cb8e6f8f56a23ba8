package sun.jws.html;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Loads the archives (ARCHIVE attribute) of an applet for its AppletClassLoader: every class in a
 * jar is handed to the loader, which defines it the first time the class is asked for.
 */
class AppletResourceLoader {
    AppletClassLoader loader;

    AppletResourceLoader(AppletClassLoader loader) {
	this.loader = loader;
    }

    /**
     * Reads the jar named jarName, relative to codebase. An entry "pkg/Foo.class" becomes the
     * class "pkg.Foo"; other entries are skipped.
     */
    void loadJar(URL codebase, String jarName) throws IOException {
	URL jarURL = new URL(codebase, jarName);
	InputStream in = jarURL.openStream();
	try {
	    ZipInputStream zip = new ZipInputStream(new BufferedInputStream(in));
	    ZipEntry entry;
	    byte buf[] = new byte[0x1000];
	    while ((entry = zip.getNextEntry()) != null) {
		String name = entry.getName();
		if (entry.isDirectory() || !name.endsWith(".class")) {
		    continue;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		int n;
		while ((n = zip.read(buf, 0, buf.length)) >= 0) {
		    bytes.write(buf, 0, n);
		}
		byte classBytes[] = bytes.toByteArray();
		String className = name.substring(0, name.length() - 6).replace('/', '.');
		loader.defineClassFromBytes(className, classBytes, 0, classBytes.length);
	    }
	} finally {
	    in.close();
	}
    }
}
