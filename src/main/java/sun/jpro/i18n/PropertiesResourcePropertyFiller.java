package sun.jpro.i18n;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.MissingResourceException;
import java.util.Properties;

/**
 * This is a class capable of filling a Propertes instance with
 * resource values specified in a Properties resource file.
 *
 */

public class PropertiesResourcePropertyFiller 
    extends ResourcePropertyFiller {

    protected BufferedInputStream is;
    
    protected PropertiesResourcePropertyFiller(String name,
                                               ClassLoader loader) 
        throws MissingResourceException 
    {
        // A missing resource throws MissingResourceException, which findFiller takes as the cue to
        // try a shorter locale name.
        InputStream stream = loader.getResourceAsStream(name +
                                                        ".properties");
        if (stream == null)
        {
            throw new MissingResourceException("can't find resource for " +
                                               name,
                                               name,
                                               "");
        }
        is = new BufferedInputStream(stream);
    }

    protected void fillProperties(Properties p)
        throws IOException
    {
        // The stream is consumed and closed by the first call, so a later call on the same instance
        // adds no entries.
        if (is == null)
        {
            return;
        }
        try
        {
            p.load(is);
        }
        finally
        {
            is.close();
            is = null;
        }
    }
}
