/*
 * VJJarItem holds one jar entry: its name, class name, raw bytes, a type-specific object, a loaded
 * Class and a bit mask of entry kinds. Package-private setters fill these fields in, while public
 * getters and the isBean, isSerialized and isVJComponent tests read them back, the tests by
 * checking single bits of the mask.
 */
package belvolio.jws.visual.designer.loader;

import java.io.File;

/**
* The VJJarItem contains the components of an individual item in a jar 
* file.  A JarEntry is initially read into a VJJarItem and then the VJJarItem
* can be used to install the item into a jar.
*/

public class VJJarItem {
    
    /**
     * Each kind is a distinct single bit, so one item can carry several kinds at once and each is
     * tested with & against its own flag.
     */
    public static final int BEAN_ITEMS = 0x01;
    public static final int CLASS_ITEMS = 0x02;
    public static final int VJCOMPONENT_ITEMS = 0x04;
    public static final int SERIALIZED_ITEMS = 0x08;
    public static final int ALL_ITEMS = 0x10;
    public static final int MANIFEST_ITEMS = 0x20;
    // private instance variables

    private String 			name;
    private String			className;
    private byte[]			rawBytes;
    private Object 			typeSpecificObject;
    private Class			classObj;

    VJJarItem() {
    }

    /**
     * The mask starts as ALL_ITEMS (0x10), so isBean, isSerialized and isVJComponent return false
     * until a setter adds their bits; no method here clears ALL_ITEMS.
     */
    private int mask = ALL_ITEMS;

    /**
     * Accessors
     */
     
    public String getName() 
    {
	return name;
    }

    public boolean
    isDirectoryName()
    {
	// The name must be set before this call; a name is treated as a directory only when it begins
	// with the platform separator, such as "/" on Unix.
	return (name.startsWith(java.io.File.separator));
    }

    public String getClassName() 
    {
	return className;
    }

    public byte[] getRawBytes() 
    {
	return rawBytes;
    }

    public Object getTypeSpecificObject() 
    {
	return typeSpecificObject;
    }

        public Class getClassObj() 
        {
                return classObj;
        }

    public boolean isBean()
    {
	return ( (mask & BEAN_ITEMS) != 0);
    }

    public boolean isSerialized()
    {
	return ( (mask & SERIALIZED_ITEMS) != 0 );
    }

    public boolean isVJComponent() 
    {
	return ( (mask & VJCOMPONENT_ITEMS) != 0 );
    }

    /**
	 * Utility method to display information.
	 */
    public String toString() {
		
		StringBuffer ret = new StringBuffer("JarItem: ");
		ret.append(new StringBuffer("\n\tName: ").append(name).toString());
		ret.append(new StringBuffer("\n\tClassname: ").append(className)
			.toString());
		// Appending the array prints its type and hash code, not its bytes.
		ret.append(new StringBuffer("\n\tRawbytes: ").append(rawBytes)
			.toString());
		ret.append(new StringBuffer("\n\ttypeSpecificObject: ")
			.append(typeSpecificObject).toString());
		ret.append(new StringBuffer("\n\tisBean: ").append(isBean())
			.toString());
		ret.append(new StringBuffer("\n\tisSerialized: ").append(isSerialized())
			.toString());
		ret.append(new StringBuffer("\n\tisVJComponent: ").append(isVJComponent())
			.toString());
		ret.append(new StringBuffer("\n\tclassObj: ").append(classObj).toString());
		ret.append("\n");

		return ret.toString();
	}

    int getMask()
    {
	return mask;
    }

    /**
     * Mutators for VJJarLoader
     */
     
    void setName (String name){
	this.name = name;
    }

    void setClassName (String className){
	this.className = className;
    }

    void setRawBytes (byte[] rawBytes){
	this.rawBytes = rawBytes;
    }

    void setTypeSpecificObject(Object o){
	this.typeSpecificObject = o;
    }

    void setBean(boolean b){
	if(b){
	    mask |= BEAN_ITEMS;
	}
	else{
	    // Only the BEAN_ITEMS bit is cleared, so for example a mask of 0x11 becomes 0x10 and the
	    // other flags are kept.
	    mask &= ~BEAN_ITEMS;
	}
    }

    void setSerialized(boolean b){
	if(b){
	    mask |= SERIALIZED_ITEMS;
	}
	else{
	    mask &= ~SERIALIZED_ITEMS;
	}
    }

    void setClassObj(Class c){
	classObj = c;
	// CLASS_ITEMS is set even when c is null, and no method here clears it.
	mask |= CLASS_ITEMS;
    }

    void setManifest(boolean b){
	if(b){
	    mask |= MANIFEST_ITEMS;
	}
	else{
	    mask &= ~MANIFEST_ITEMS;
	}
    }

}
