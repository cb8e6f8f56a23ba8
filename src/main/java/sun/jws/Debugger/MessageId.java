package sun.jws.Debugger;

/**
 * The message ids of the debugger protocol. Each message is its id byte, the routing id (an int),
 * its fields and the id byte again; the stream from the Agent opens with the protocol version 1.
 * <pre>
 * to the Agent (AgentProxy writes, AgentMessageHandler reads):
 *   100 shutdown, 101 stop at, 102 stop in, 103 clear, 104 stop at source, 105 thread groups,
 *   106 restart, 107 resume all, 108 suspend all, 109 exceptions, 111 expand thread,
 *   112 suspend thread, 113 resume thread, 114 step into, 115 step over, 116 expand frame,
 *   117 evaluate, 118 assign, 119 exception handling, 122 load class, 123 run,
 *   124 load exception class, 125 expand thread group, 127 expand field, 128 dump threads,
 *   131 synchronize, 132 breakpoint hit done
 * from the Agent (DebuggerProxy writes, DebuggerMessage reads):
 *   1 quit (no body, no trailer), 2 breakpoint hit, 3 breakpoint set, 4 breakpoint cleared,
 *   5 message, 6 exception thrown, 7 thread death, 8 thread group, 9 stack dump, 10 stack frame,
 *   11 evaluation, 15 exceptions list, 16 exception request, 17 thread groups, 20 field info,
 *   21 synchronized, 22 message popup, 23 resend breakpoints
 * </pre>
 */
interface MessageId {
}
