/*
 * Records one occurrence of a Tag at a position, whether it is the end form, and its optional
 * attributes.
 */
package sun.jws.helpsearch;

import java.util.Hashtable;

public class TagRef {
    public Tag     tag;
    public int     pos;
    public boolean isEnd;
    
    Hashtable attributes;
    
    /**
     * Creates a TagRef
     */
    public TagRef(Tag tag, int p, boolean end){
	this.tag = tag;
	this.pos = p;
	this.isEnd = end;
    }
    
    /**
     * Add an attribute/value pair
     */
    public void addAttribute(String key, String value){
	// The table is made on first use. Keys are lowercased on both put and get, so attribute names
	// match in any case.
	if (attributes == null) {
	    attributes = new Hashtable(1);
	}
	attributes.put(key.toLowerCase(), value);
    }

    /**
     * Get the given attribute
     */
    public String getAttribute(String key){
	if (attributes == null) {
	    return null;
	} else {
	    return (String)attributes.get(key.toLowerCase());
	}
    }
}
