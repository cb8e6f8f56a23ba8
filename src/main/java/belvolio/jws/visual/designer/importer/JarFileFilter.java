package belvolio.jws.visual.designer.importer;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Lets the file dialog show jar files only.
 */
public class JarFileFilter implements FilenameFilter {
    public boolean accept(File dir, String name) {
	return name.toLowerCase().endsWith(".jar");
    }
}
