/*
 * Base for factories that are found by class name and kept in a per-instance table keyed by
 * suffix. loadFactory builds candidate class names from a list of package prefixes and returns the
 * first one it can instantiate. getExtension reduces a path or URL to its extension, and load_
 * instantiates the classes that FactoryFilter accepts in a directory.
 */
package sun.jws.explore;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;

import sun.jpro.i18n.I18N;

public abstract class Factory {

    /**
     * Tries each path entry in order, building names as prefix + baseName + "Factory_" + suffix.
     * With the prefix "sun.jws.explore.", baseName "Explorable" and suffix "html", the name is
     * sun.jws.explore.ExplorableFactory_html. Returns the first instance created, or null when the
     * path is empty or every attempt fails.
     */
    protected static Factory loadFactory(String[] path,
                                         String baseName, String suffix) {
        Factory rc = null;
        int last = path.length;
        for (int i = 0; i < last; i++) {
            String name = new StringBuffer(String.valueOf(path[i])).append(baseName).append("Factory_").append(suffix).toString();
            // With printWarning false, the warn calls below print nothing, so a candidate that
            // fails is skipped silently.
            boolean printWarning = false;
            try {
                rc = (Factory) Class.forName(name).newInstance();
            } catch (ClassNotFoundException e) {
                warn(printWarning, I18N.getMsg("sun.jws.explore.Factory.Could__not__find"), baseName, suffix);
            } catch (InstantiationException e) {
                warn(printWarning, I18N.getMsg("sun.jws.explore.Factory.Could__not__instantiat.9"), baseName, suffix);
            } catch (IllegalAccessException e) {
                warn(printWarning, I18N.getMsg("sun.jws.explore.Factory.Illegal__access__when__.10"), baseName, suffix);
            } catch (IllegalArgumentException e) {
                warn(printWarning, I18N.getMsg("sun.jws.explore.Factory.Illegal__argument__whe.11"), baseName, suffix);
            } catch (ClassCastException e) {
                warn(printWarning, I18N.getMsg("sun.jws.explore.Factory.Could__not__create"), baseName, suffix);
            }
            if (rc != null) {
                break;
            }
        }
        return rc;
    }

    /**
     * Returns the text after the first dot of the last path segment, cut at a second dot or,
     * failing that, at a tilde, and returns null when there is no dot. For example, /src/Foo.java~
     * gives java, and lib.tar.gz gives tar.
     */
    public static String getExtension(String filename) {
        if (ExplorableLog.at(1)) {
            ExplorableLog.debug(new StringBuffer("F.gE: ").append(filename).toString());
        }
        String separator = File.separator;
        // A name that parses as a URL is split on / rather than on the platform separator.
        try {
            URL u = new URL(filename);
            if (u != null) {
                // this is a URL, and the separator is "/"
                separator = "/";
            }
        } catch (Exception e) {}

        // separator is "/" or File.separator
        String rc = null;

        // One trailing separator is removed, so with / as the separator, dir.d/ still yields d.
        if (filename.endsWith(separator) && (filename.length() >= 2)) {
            // the file ends with a slash, strip
            filename = filename.substring(0, filename.length() - separator.length());
        }
        // file isn't terminated by a slash. strip off everything up to and
        // including the last slash character.
        int start = filename.lastIndexOf(separator);
        // When the only separator sits at index 0, the name is kept whole. That separator holds no
        // dot, so the extension comes out the same.
        if (start > 0) {
            filename = filename.substring(start + 1);
        }
        if (ExplorableLog.at(7)) {
            ExplorableLog.debug(new StringBuffer("F.gE: tail: ").append(filename).toString());
        }
        // look for an extension
        int extStart = filename.indexOf('.');
        if (extStart != -1) {
            rc = filename.substring(extStart + 1);
            int extEnd = rc.indexOf('.');

            if (extEnd < 0) extEnd = rc.indexOf('~');

            if (extEnd >= 0) {
                rc = rc.substring(0, extEnd);
            }
        }

        if (ExplorableLog.at(4)) {
            ExplorableLog.debug(new StringBuffer("EF.gE: ").append(filename).append("->").append(rc).toString());
        }

        return rc;
    }

    private static void warn(boolean printWarning, String theMsg,
                             String baseName, String suffix) {
        if (printWarning)
            ExplorableLog.warn(I18N.fmtMsg("sun.jws.explore.Factory.warning", theMsg, baseName, suffix));
    }


    /**
     * Instantiates each entry that FactoryFilter accepts and discards the instance, using the
     * entry name without its last dot suffix as the class name, so Foo.class loads class Foo. An
     * entry with no dot is skipped. Any other failure, including a path that is not a directory,
     * silently ends the whole scan.
     */
    protected void load_(String filename) {
        try {
            File f = new File(filename);
            if (f.isDirectory() == false) {
                throw new IOException(new StringBuffer("Factory.load_: ").append(filename).append(I18N.getMsg("sun.jws.explore.Factory.__is__not__a__directory..12")).toString());
            }

            String elts[] =
                    f.list(FactoryFilter.instance());
            for (int i = 0; i < elts.length; i++) {
                String elt = elts[i];
                String f_ = null;
                // strip off the .class
                int dotPos = elt.lastIndexOf('.');
                try {
                    f_ = elt.substring(0, dotPos);
                } catch (Exception ex) {
                    continue;
                }

                Class c = Class.forName(f_);
                c.newInstance();
            }

        } catch (Exception e) {
            //todo: should probably print a warning?
        }

    }

    /**
     * A later put with the same suffix replaces the earlier factory, and Hashtable rejects a null
     * key or value with a NullPointerException.
     */
    protected void put_(String suffix, Factory theFactory) {
        elts.put(suffix, theFactory);
    }

    /**
     * Returns null when no factory is registered under the suffix.
     */
    protected Factory get_(String suffix) {
        return (Factory) elts.get(suffix);
    }

    protected void dump_() {
        System.err.println(elts.toString());
    }

    private Hashtable elts = new Hashtable();
}
