package sun.jpro.i18n;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

/**
 * The class loader that resources are looked up with: the system class
 * loader, and for a resource not found there (such as a name that climbs out
 * with "..") each directory on the class path in turn.
 */
public class SystemClassLoader extends ClassLoader {

    public SystemClassLoader() {
        super(ClassLoader.getSystemClassLoader());
    }

    public InputStream getResourceAsStream(String name) {
        InputStream in = super.getResourceAsStream(name);
        if (in != null)
            return in;
        StringTokenizer st = new StringTokenizer(System.getProperty("java.class.path", ""),
                                                 File.pathSeparator);
        while (st.hasMoreTokens()) {
            File f = new File(st.nextToken(), name);
            try {
                if (f.isFile())
                    return new FileInputStream(f);
            } catch (IOException e) {
            }
        }
        return null;
    }
}
