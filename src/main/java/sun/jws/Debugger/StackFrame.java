package sun.jws.Debugger;

/**
 * A stack frame of a thread in the debuggee. id counts the frames from the bottom of the stack;
 * pc is the offset in the method, methodSlot the method's slot in its class.
 */
public class StackFrame {
    public int id;
    public String className;
    public String methodName;
    public Class clazz;
    public int lineno;
    public int pc;
    public int methodSlot;
    public LocalVariable[] localVariables;
}
