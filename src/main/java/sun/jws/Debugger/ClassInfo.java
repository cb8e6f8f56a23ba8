/*
 * A class's name, source file, methods and static fields, each member held as a FieldInfo.
 */
package sun.jws.Debugger;

public class ClassInfo {
    public String name;
    public String filename;
    public FieldInfo[] methods;
    public FieldInfo[] staticFields;
}
