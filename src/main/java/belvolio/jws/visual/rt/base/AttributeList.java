package belvolio.jws.visual.rt.base;

import java.util.Hashtable;

/**
 * The attributes of an attribute manager, by name.
 */
public class AttributeList extends Hashtable {
    public void add(String name, String type, Object defaultValue) {
	add(name, type, defaultValue, 0);
    }

    public void add(String name, String type, Object defaultValue, int flags) {
	put(name, new Attribute(name, type, defaultValue, flags));
    }
}
