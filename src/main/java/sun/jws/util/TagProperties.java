package sun.jws.util;

import java.util.Properties;

/**
 * The attributes of one HTML tag, keyed by upper-case attribute name.
 */
public class TagProperties extends Properties {
}
