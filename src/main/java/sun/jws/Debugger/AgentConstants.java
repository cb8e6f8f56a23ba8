package sun.jws.Debugger;

/**
 * Numbers the agent uses. Type codes (FieldInfo.toTypeCode): 0 boolean, 1 byte, 2 char, 3 short,
 * 4 int, 5 long, 6 float, 7 double, 9 array, 10 object, 11 void, 13 error. Single step types:
 * 1 over, 2 into. Breakpoint type 2 is a oneshot. Thread states: the THR_STATUS values of
 * ThreadInfo. Exception modes (ExceptionInfo): 1 break always, 2 ignore, 3 break when uncaught.
 */
interface AgentConstants {
}
