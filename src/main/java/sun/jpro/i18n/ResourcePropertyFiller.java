package sun.jpro.i18n;

import java.io.IOException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;

/**
 * This is a base class capable of filling an instance passed as an
 * argument with the resource specified by a base name and current default
 * locale, using the state of the system's default class loader.
 *
 */

public abstract class ResourcePropertyFiller {

    // Use this shared instance of the default loader
    private static SystemClassLoader systemClassLoader =  new SystemClassLoader();

    // Default locale, read once when the class is loaded
    private static Locale defaultLocale = Locale.getDefault();

    public static void fillProperties(String baseName,
                                      Properties p)
        throws MissingResourceException 
    {
        // Uses the default class loader
        fillProperties(baseName, systemClassLoader, p);
    }

    
    public static void fillProperties(String baseName,
                                      ClassLoader loader,
                                      Properties p)
        throws MissingResourceException 
    {
        // The locale is captured when the class loads, so a later Locale.setDefault does not
        // change which bundle is chosen.
        Locale l = defaultLocale;
        // For fr_CA, localeName is "_fr_CA". findFiller tries "_fr_CA", then "_fr", then "" (the
        // base name alone).
        String localeName = "_" + l.toString();
        ResourcePropertyFiller lookup = null;

        lookup = findFiller(baseName, localeName, loader);

        if (lookup == null) 
        {
            // localeName already starts with '_', so the reported name reads like "base__fr_CA".
            throw new MissingResourceException("can't find resource for " +
                                               baseName +
                                               "_" +
                                               localeName,
                                               baseName + "_" + localeName,
                                               "");
        }
        else
        {
            try
            {
                lookup.fillProperties(p);
            }
            catch (IOException e)
            {
                // An I/O error while loading is also reported as MissingResourceException, so
                // callers handle a single exception type.
                throw new MissingResourceException("can't find resource for " +
                                                   baseName +
                                                   "_" +
                                                   localeName,
                                                   baseName + "_" + localeName,
                                                   "");
            }
        }
    }

    protected static ResourcePropertyFiller findFiller(String baseName,
                                                       String localeName,
                                                       ClassLoader loader)
    {
        Object lookup = null;

        String resourceBaseName = baseName.replace('.', '/');

        // now what we need to do is to logically traverse from the 
        // full locale name to the root.

        while (true)
        {

            // For each name, a class is tried first, then a .properties resource, then the next
            // shorter locale suffix.
            String searchName = baseName + localeName;

            // Is it a class?
            try
            {
                // Any failure to load or instantiate the class falls through to the
                // properties-file lookup.
                lookup = loader.loadClass(searchName).newInstance();
            }
            catch (Exception classException)
            {
                // nope, try a properties file
                try
                {
                    lookup = new PropertiesResourcePropertyFiller(resourceBaseName + localeName,
                                                                  loader);
                }
                catch (Exception propertiesException)
                {
                    // nope, try shorter locale names.
                    int lastUnderbar = localeName.lastIndexOf('_');
                    // Once localeName is empty there is no '_' left, so the loop ends with lookup
                    // null and the caller reports the resource as missing.
                    if (lastUnderbar != -1)
                    {
                        localeName = localeName.substring(0, lastUnderbar);
                        continue;
                    }
                }
            }
            break;
        }
        // The cast happens only here, so a loaded class that is not a ResourcePropertyFiller
        // throws ClassCastException instead of falling back.
        return (ResourcePropertyFiller) lookup;
    }

    protected ResourcePropertyFiller() {
    }

    /**
     * Fill the specified instance with resources.
     */
    protected abstract void fillProperties(Properties p)
        throws IOException;

    /**
     * Test with a list of properties:
     *
     *      java ResourcePropertyFiller foo.bar foo.baz ...
     */
    public static void main(String[] args) 
    {
        int len = args.length;
        if (len < 1) 
        {
            // With no arguments, prints usage and exits with status 1.
            System.err.println("Usage: java ResourcePropertyFiller [props]...");
            System.exit(1);
        }

        for (int i = 0; i < len; i++) 
        {
            String propName = args[i];
            // Each name gets a fresh Properties and its own timing. A failure prints "failed" and
            // moves on to the next name.
            Properties p = new Properties();
            
            System.out.print("loading " + propName + "...");

            long start = System.currentTimeMillis();
            boolean filled = true;
            try 
            {
                fillProperties(propName, p);
            }
            catch (Exception e) 
            {
                filled = false;
            }
            long end = System.currentTimeMillis();
            long duration = end - start;
            if (filled == true) 
            {
                System.out.print("loaded " + p.size() + " keys in");
            }
            else 
            {
                System.out.print("failed in");
            }
            System.out.println(" " + duration + " ms.");
        }
    }
}
