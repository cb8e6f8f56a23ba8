package sun.jpro.i18n;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.Vector;

/*
 * The I18N class provides access to all internationalized
 * string resources.
 *
 */
public class I18N {
    // Overriding properties; when null, systemDefaultProps is used.
    protected static Properties props;

    // Resource properties, backed by the system properties as defaults.
    protected static Properties systemDefaultProps;

    // Font decoding table: maps property name to Font
    static Hashtable fontTable;

    // String to represent caching of a font's absence
    static String nullString;

    static {
        // I18NStatus and InitJDOC run before the property table is installed. InitJDOC writes
        // jdoc.path into the current system properties, which then become the defaults of the new
        // table.
        I18NStatus.i18nIsLoading();
        InitJDOC.initJDOC();

        // Install a property table backed by the system properties
        systemDefaultProps = new Properties(System.getProperties());
        // After this, System.getProperty reads through systemDefaultProps, so resource keys and
        // putDefaultProperty entries are visible as system properties.
        System.setProperties(systemDefaultProps);

        // Load the resource properties
        loadResourceBundle("sun.jpro.properties.JWSProperties");

        // Get the version info file for display
        initVersionInfo();

        // fontTable and nullString are only assigned here, after initVersionInfo, so nothing
        // earlier in this initializer may call getFont.
        fontTable = new Hashtable(250);
        nullString = "null";
    }

    /*
     * Attempt to find the real version of JWS from the version file.
     */
    private static void initVersionInfo() {
        // version_text is read before the URL is opened so both the success and the fallback
        // branches can use it. If the key is absent it is null, and the concatenation yields
        // "null".
        String version_text = I18N.getMessage("jws.versionText");

        try {
            // A missing jws.version.url key passes null to the URL constructor, which throws
            // MalformedURLException, an IOException, so the fallback branch handles it.
            URL url = new URL(I18N.getNonLocalizedString("jws.version.url"));
            InputStream version_properties_stream = url.openStream();
            Properties build_props = new Properties();
            try {
                build_props.load(version_properties_stream);
            } finally {
                version_properties_stream.close();
            }
            // If the file lacks jws.versionBuild, version_data is null and the stored text ends in
            // " null".
            String version_data = build_props.getProperty("jws.versionBuild");

            I18N.putDefaultProperty("jws.versionInfo", version_text + " " + version_data);
        }
        catch (IOException file_not_found) {
            I18N.putDefaultProperty("jws.versionInfo", version_text);
        }
        catch (ExceptionInInitializerError no_property_url) {
            I18N.putDefaultProperty("jws.versionInfo", version_text);            
        }
    }

    /**
     * Failing to load the bundle is fatal. The exception is rethrown out of the static
     * initializer, so I18N cannot be initialized.
     */
    private static void loadResourceBundle(String bundle_name) {
        try {
            ResourcePropertyFiller.fillProperties(bundle_name, systemDefaultProps);
        }
        catch (MissingResourceException e) {
            System.out.println("Couldn't find properties class " + bundle_name);
            throw e;
        }
    }

    public static String getDefaultProperty(String key) {
        return systemDefaultProps.getProperty(key);
    }

    public static void putDefaultProperty(Object key, Object value) {
        systemDefaultProps.put(key, value);
    }

    /**
     * Lookups use props when it is non-null, else systemDefaultProps, which itself falls back to
     * the original system properties.
     */
    protected static String getProperty(String key) {
        if (props == null) {
            return systemDefaultProps.getProperty(key);
        }
        else {
            return props.getProperty(key);
        }
    }

    /**
     * Writes go to the same table getProperty reads, so a value put here is read back by
     * getProperty.
     */
    public static void putProperty(Object key, Object value) {
        if (props != null) {
            props.put(key, value);
        }
        else {
            I18N.putDefaultProperty(key, value);
        }
    }

    public static String removeProperty(String key) {
        if (props != null) {
            return (String)props.remove(key);
        }
        else {
            return I18N.removeDefaultProperty(key);
        }
    }

    public static String removeDefaultProperty(String key) {
        return (String) systemDefaultProps.remove(key);
    }

    public static String getMessage(String key) {
        return getProperty(key);
    }

    protected static String getProperty(String key, String def) {
        String rtn = getProperty(key);
        if (rtn != null) {
            return rtn;
        }
        else {
            return def;
        }
    }

    /**
     * Returns props, not systemDefaultProps, so this is null whenever props is null, even though
     * lookups then succeed.
     */
    public static Properties getProperties() {
        return props;
    }

    public static String getMessage(String key, String def) {
        return getProperty(key, def);
    }

    public static String getNonLocalizedString(String key) {
        return getProperty(key);
    }

    public static String getNonLocalizedString(String key, String default_value) {
        String rtn = getProperty(key);
        if (rtn == null) {
            return default_value;
        } else {
            return rtn;
        }
    }


    /**
     * Only "true" or "false", in any case, count. Any other text, such as "yes" or "1", yields
     * fallback.
     */
    public static boolean getBoolean(String key, boolean fallback) {
        String v = getProperty(key);
        if(v != null && v.equalsIgnoreCase("true")) {
            return true;
        } else if(v != null && v.equalsIgnoreCase("false")) {
            return false;
        } else {
            return fallback;
        }
    }
    /**
     * Any value decode rejects, including one outside int range, yields fallback.
     */
    public static int getInt(String key, int fallback) {
        String v = getProperty(key);
        if(v != null) {
            try {
                return decode(v);
            } catch(NumberFormatException e) {
            }
        }
        return fallback;
    }

    /**
     * "0x1F" and "#1F" are hex (31), "017" is octal (15), and "0" alone is decimal 0. Upper-case
     * "0X1F" falls into the octal branch and fails. A leading '-' parses only in the decimal
     * branch.
     */
    private static int decode(String nm) throws NumberFormatException {
        int r = 0;
        if(nm.startsWith("0x")) {
            r = Integer.valueOf(nm.substring(2), 16).
                intValue();
        } else if(nm.startsWith("#")) {
            r = Integer.valueOf(nm.substring(1), 16).
                intValue();
        } else if(nm.startsWith("0") &&
                  nm.length() > 1) {

            r = Integer.valueOf(nm.substring(1), 8).
                intValue();
        } else {
            r = Integer.valueOf(nm).
                intValue();
        }
        return r;
    }

    /** Retrieves an integer from the Properties table, and
     *  returns it as a new Integer object. Returns null if the
     *  value is unset or if the property does not parse correctly.
     */
    public static Integer getInteger(String key) {
        String v = getProperty(key);
        if(v != null) {
            try {
                return new Integer(decode(v));
            } catch(NumberFormatException e) {
            }
        }
        return null;
    }

    /** Retrieves an integer from the Properties table, and
     *  returns it as a new Integer object. Returns the default_value if the
     *  value is unset or if the property does not parse correctly.
     */
    public static Integer getInteger(String key, int default_value) {
        String v = getProperty(key);
        if(v != null) {
            try {
                return new Integer(decode(v));
            } catch(NumberFormatException e) {
            }
        }
        return new Integer(default_value);
    }

    /**
     * Unlike getBoolean(key, fallback), a missing key or any value other than "true" in any case
     * gives false.
     */
    public static boolean getBoolean(String key) {
        String b = getProperty(key);
        if (b != null) {
            return Boolean.valueOf(b).booleanValue();
        } else {
            return false;
        }
    }

    /**
     * The decoded int is taken as 0xRRGGBB by Color(int), so "#FF0000" gives opaque red.
     */
    public static Color getColor(String key) {
        String rgb = getProperty(key);
        if (rgb != null) {
            try {
                int i = decode(rgb);
                return new Color(i);
            } catch (NumberFormatException e) {
            }
        }
        return null;
    }

    public static Color getColor(String key, Color default_value) {
        Color c = getColor(key);
        if (c == null) {
            return default_value;
        } else {
            return c;
        }
    }

    public static Color getColor(String key, int default_value) {
        Color c = getColor(key);
        if (c == null) {
            return new Color(default_value);
        } else {
            return c;
        }
    }
    // Converts a vector of Strings into a single String with
    // the contents of the original Strings separated by ':' and
    // then places that String into the properties
    public static void putPropertyList(Object key, Vector list) {
        // Items are escaped, then joined with ':'. ["a","b:c"] becomes "a:b\:c", which
        // getPropertyList splits back into "a" and "b:c". An empty vector stores "".
        StringBuffer value = new StringBuffer("");
        int n = list.size();
        for (int i = 0; i < n; i++) {
      String s = escape((String) list.elementAt(i));
            if (i != 0) {
                value.append(':');
            }
            value.append(s);
        }
        putProperty(key, value.toString());
    }

    // Extracts a property list with items separate by ':'
    //  and returns a vector of Strings
    public static Vector getPropertyList(String key) {
        return getPropertyList(key, ':');
    }

    // Extracts a property list with user specified delimitting char and
    // returns a vector of Strings
    public static Vector getPropertyList(String key, char delimiter) {
        // Empty items between delimiters are kept, so "a::b" gives "a","","b". A trailing empty
        // item is dropped, so "a:" gives only "a". A missing key makes prop null and prop.length()
        // throws NullPointerException.
        Vector v = new Vector();
        String prop = getProperty(key);
        int len = prop.length();
        char[] temp = new char[len];
        prop.getChars(0, len, temp, 0);
        StringBuffer s = new StringBuffer();
        int i = 0;
        while (i < len) {
            // A backslash not followed by the delimiter is kept as a literal character.
            if (temp[i] == '\\' && i+1 < len && temp[i+1] == delimiter) {
                // Escaped delimiter, just add it to this property in the list
                s.append(delimiter);
                i += 2;
            } else if (temp[i] == delimiter) {
                v.addElement(s.toString());
                s = new StringBuffer();
                i++;
            } else {
                s.append(temp[i]);
                i++;
            }
        }
        if (s.length() != 0) {
            v.addElement(s.toString());
        }
        return v;
    }

    /** Returns a named font, decoded from the property of that name.
        Results, including the absence of a font, are cached. Also see
        getFont(String, Font). */

    public static Font getFont(String nm) {
        // nullString marks a cached absence, so a missing or undecodable font is not looked up
        // again. A property set later under the same name is therefore not seen.
        Object f = fontTable.get(nm);
        if (f != null) {
        if (f instanceof Font)
            return (Font) f;
        else
            return null;
        } else {
            String str = getProperty(nm);
            if (str == null) {
                fontTable.put(nm, nullString);
                return null;
            }
            Font font = Font.decode(str);
            if (font == null) {
                fontTable.put(nm, nullString);
            }
            else {
                fontTable.put(nm, font);
            }

            return font;
        }
    }


    /** Returns a named font, or the default specified if one isn't
        available. */

    public static Font getFont(String nm, Font defaultFont) {
        Font font = getFont(nm);
        if (font == null) {
            return defaultFont;
        }
        return font;
    }


    public static URL getURL(String key) throws MalformedURLException {
        return getURL(key, (URL) null);
    }

    /**
     * new URL(val) is built before the lookup, so a malformed val throws even when the key is set.
     */
    public static URL getURL(String key, String val)
        throws MalformedURLException
    {
        return getURL(key, new URL(val));
    }

    public static URL getURL(String key, URL val)
        throws MalformedURLException
    {
        // A present but malformed value throws MalformedURLException rather than returning val.
        String v = getProperty(key, null);
        return (v != null) ? new URL(v) : val;
    }

    /**
     * <p>Normal format method for formatting a string resource.
     * Note the key is not checked to see if it exists or not.</p>
     */
    public static String fmtMsg(String key, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, Object arg8, Object arg9) {
        // A missing key leaves fmt null. fmtMsgNullCheck only prints a trace, and
        // MessageFormat.format then throws NullPointerException.
        final String fmt = I18N.getProperty(key);
        // Null arguments are replaced with "" in this array before formatting, so "{0}" with a
        // null arg0 formats as "".
        final Object arg[] = new Object[] {arg0,arg1,arg2,arg3,arg4,arg5,arg6,arg7,arg8,arg9};
        fmtMsgNullCheck(fmt, arg);
        return MessageFormat.format(fmt, arg);
    }


    public static String fmtMsg(String key, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, Object arg8) {
        final String fmt = I18N.getProperty(key);
        final Object arg[] = new Object[] {arg0,arg1,arg2,arg3,arg4,arg5,arg6,arg7,arg8};
        fmtMsgNullCheck(fmt, arg);
        return MessageFormat.format(fmt, arg);
    }


    public static String fmtMsg(String key, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7) {
        final String fmt = I18N.getProperty(key);
        final Object arg[] = new Object[] {arg0,arg1,arg2,arg3,arg4,arg5,arg6,arg7};
        fmtMsgNullCheck(fmt, arg);
        return MessageFormat.format(fmt, arg);
    }


    public static String fmtMsg(String key, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6) {
        final String fmt = I18N.getProperty(key);
        final Object arg[] = new Object[] {arg0,arg1,arg2,arg3,arg4,arg5,arg6};
        fmtMsgNullCheck(fmt, arg);
        return MessageFormat.format(fmt, arg);
    }


    public static String fmtMsg(String key, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5) {
        final String fmt = I18N.getProperty(key);
        final Object arg[] = new Object[] {arg0,arg1,arg2,arg3,arg4,arg5};
        fmtMsgNullCheck(fmt, arg);
        return MessageFormat.format(fmt, arg);
    }


    public static String fmtMsg(String key, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4) {
        final String fmt = I18N.getProperty(key);
        final Object arg[] = new Object[] {arg0,arg1,arg2,arg3,arg4};
        fmtMsgNullCheck(fmt, arg);
        return MessageFormat.format(fmt, arg);
    }


    public static String fmtMsg(String key, Object arg0, Object arg1, Object arg2, Object arg3) {
        final String fmt = I18N.getProperty(key);
        final Object arg[] = new Object[] {arg0,arg1,arg2,arg3};
        fmtMsgNullCheck(fmt, arg);
        return MessageFormat.format(fmt, arg);
    }


    public static String fmtMsg(String key, Object arg0, Object arg1, Object arg2) {
        final String fmt = I18N.getProperty(key);
        final Object arg[] = new Object[] {arg0,arg1,arg2};
        fmtMsgNullCheck(fmt, arg);
        return MessageFormat.format(fmt, arg);
    }


    public static String fmtMsg(String key, Object arg0, Object arg1) {
        final String fmt = I18N.getProperty(key);
        final Object arg[] = new Object[] {arg0,arg1};
        fmtMsgNullCheck(fmt, arg);
        return MessageFormat.format(fmt, arg);
    }


    public static String fmtMsg(String key, Object arg0) {
        final String fmt = I18N.getProperty(key);
        final Object arg[] = new Object[] {arg0};
        fmtMsgNullCheck(fmt, arg);
        return MessageFormat.format(fmt, arg);
    }


    /**
     * <p>Returns a message without any argument substitution.</p>
     */
    public static String getMsg(String key) {
        return I18N.getProperty(key);
    }



    /**
     * <p>Get a message from an exception or subclass, returning an
     * empty string when the exception or its message is null.</p>
     */
    public static String getMessage(Throwable t) {
        if (t == null) return "";
        String msg = t.getMessage();
        if (msg == null) return "";
        return msg;
    }



    /**
     * <p>Get a message or print a stack trace and return an empty
     * string if it is null.</p>
     */
    public static String getMsgNullCheck(String key) {
        // Returns "" rather than null, so callers can use the result directly. A stack trace is
        // printed on every lookup of a missing key.
        String s = I18N.getProperty(key);
        if (s != null) {
            return s;
        } else {
        final Exception e = new Exception("I18N.getMsgNullCheck(): unexpected null msg");
        e.printStackTrace();
        return "";
        }
    }


    // Replaces every ':' with an escaped ':' delimiter
    private static String escape(String in) {
        StringBuffer out = new StringBuffer();
        int inputLen = in.length();
        char[] temp = new char[inputLen];
        in.getChars(0, inputLen, temp, 0);
        for (int i = 0; i < inputLen; i++) {
            // Each ':' becomes "\:" so that getPropertyList keeps it inside the item instead of
            // splitting on it.
            if (temp[i] == ':') {
                out.append("\\:");
            }
            else {
                out.append(temp[i]);
            }
        }
        return out.toString();
    }

 


    // Reports a missing format and replaces null arguments with empty strings
    private static void fmtMsgNullCheck(String fmt, Object args[]) {

        // A null fmt is reported but not rejected. The caller still passes it on to MessageFormat.
        if (fmt == null) {
            final Exception e = new Exception("I18N.fmtMsg() fmt == null");
            e.printStackTrace();
        }

        final int len = args.length;
        for (int i = 0; i < len; i++) {
            if (args[i] == null) {
                // The caller's array is changed in place, and that substitute is what
                // MessageFormat receives.
                args[i] = "";

                final Exception e = new Exception("I18N.fmtMsg() arg" + i + " == null");
                e.printStackTrace();
            }
        }
    }

}
