package sun.jws.Debugger;

/**
 * A local variable of a stack frame: its slot (-1 when out of scope), name and type signature.
 */
public class LocalVariable {
    public int slot;
    public String name;
    public String signature;
}
