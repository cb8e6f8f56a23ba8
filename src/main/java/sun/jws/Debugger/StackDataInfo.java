package sun.jws.Debugger;

/**
 * A local variable of a stack frame.
 */
public class StackDataInfo extends FieldInfo {
    public boolean inScope;
}
