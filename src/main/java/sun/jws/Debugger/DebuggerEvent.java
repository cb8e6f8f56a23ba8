package sun.jws.Debugger;

/**
 * What the Agent tells the debugger. DebuggerProxy sends each call over the socket and
 * DebuggerMessage reads it back into the same call on the debugger. requestID is the routing id
 * of the command being answered.
 *
 * @see AgentEvent
 */
interface DebuggerEvent {
    /** The debuggee has ended. */
    void quitDebuggee();
    void breakpointHit(ThreadInfo thread, int cause);
    void breakpointSet(int requestID, BreakpointInfo info, int type);
    void breakpointCleared(int requestID, String className, int lineno, String methodName, int type);
    /** A message to show; kind -1 is an error of the session. */
    void debuggeeMessage(int kind, String desc);
    void exceptionThrown(boolean uncaught, ThreadInfo thread, String notify);
    void threadDeath(ThreadInfo thread);
    void threadGroupInfo(int requestID, ThreadGroupInfo info);
    void stackDump(int requestID, ThreadInfo thread);
    /** The variables are in thread.frames[frame_index].variables. */
    void stackFrame(int requestID, ThreadInfo thread, int frame_index);
    void evaluation(int requestID, FieldInfo info, int eval_action);
    void threadGroups(int requestID, ThreadGroupInfo[] groups);
    void exceptionsList(int requestID, ExceptionInfo[] list);
    void debuggeeExceptionMessage(int requestID, ExceptionInfo info, int request);
    void fieldInfo(int requestID, FieldInfo info, String className);
    void synchronizedMessage(int requestID, String text);
    void debuggeeMessagePopup(int requestID, String text);
    void resendBreakpoints(String filename);
    /** Ends the session. */
    void shutdown();
}
