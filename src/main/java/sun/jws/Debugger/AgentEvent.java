package sun.jws.Debugger;

/**
 * The commands of the debugger to the Agent. AgentProxy sends each one over the socket; on the
 * Agent's side AgentMessageHandler reads it into an AgentMessage, which makes the same call on the
 * Agent's handler. Replies come back through DebuggerEvent, addressed with the routing id.
 *
 * @see DebuggerEvent
 */
interface AgentEvent {
    void getThreadGroups(int routing_id, boolean immediate);
    void expandThreadGroup(int routing_id, int group_id, boolean immediate);
    void expandThread(int routing_id, int thread_id, boolean immediate);
    void expandFrame(int routing_id, int thread_id, int frame_index, boolean immediate);
    void expandFieldInfo(int routing_id, FieldInfo info, String key, boolean immediate);
    void dumpThreads(int routing_id);
    void evaluate(int routing_id, int thread_id, int frame_index, int line, String expression);
    void assign(int routing_id, int thread_id, int frame_index, int line,
		String expression, String new_value);
    void stopAt(int routing_id, String className, int line, String condition,
		int stopAfter, boolean oneShot);
    void stopAtSource(int routing_id, String sourceName, int line, boolean oneShot);
    void stopIn(int routing_id, String className, String method, String condition, int stopAfter);
    void clear(int routing_id, String className, int line, String condition);
    void getExceptions(int routing_id);
    void setExceptionHandling(int routing_id, String exception, int new_status);
    void suspend(int routing_id, int thread_id);
    void resume(int routing_id, int thread_id);
    void suspendAll(int routing_id);
    void resumeAll(int routing_id);
    void stepInto(int routing_id, int thread_id);
    void stepOver(int routing_id, int thread_id);
    void restart(int routing_id);
    void synchronizeMessage(int routing_id, String clientData, boolean immediate);
    void breakpointHitDone(int routing_id);
    void loadClass(int routing_id, String className);
    void loadExceptionClass(int routing_id, String className);
    /** argv[0] is not sent; the receiving side gets the class name in its place. */
    void run(int routing_id, String className, String[] argv);
    void shutdown();
}
