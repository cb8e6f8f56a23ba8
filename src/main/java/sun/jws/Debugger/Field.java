package sun.jws.Debugger;

/**
 * A field or method of a class: name, type signature, slot, access flags (java.lang.reflect.Modifier)
 * and the class that holds it.
 */
public class Field {
    public String name;
    public String signature;
    public int slot;
    public int access;
    public Class clazz;
}
