package sun.jpro.i18n;

import java.io.IOException;
import java.util.Properties;

/**
 * This is a class capable of filling a Propertes instance with
 * resource values specified as a list of String key/value pairs.
 * The class can also prints the values as it fills the Properties
 * object if the jws.print.properties system property is defined.
 *
 */

public abstract class ListResourcePropertyFiller 
    extends ResourcePropertyFiller {

    protected ListResourcePropertyFiller() {
    }

    /**
     * Each row is a pair, with index 0 the key and index 1 the value. A later row with the same
     * key overwrites an earlier one.
     */
    protected abstract Object[][] getContents();

    protected void fillProperties(Properties p)
    throws IOException
    {
        Object[][] contents = getContents();
        int cnt = contents.length;
        // Printing is on when jws.print.properties has any non-empty value. An unset or empty
        // value counts as off.
        if (System.getProperty("jws.print.properties", "").equals(""))
        {
            for (int i = 0; i < cnt; i++)
            {
                p.put(contents[i][0], contents[i][1]);
            }
        }
        else
        {
            for (int i = 0; i < cnt; i++)
            {
                p.put(contents[i][0], contents[i][1]);
                System.out.println(contents[i][0] + "=" + contents[i][1]);
            }
        }
    }
}
