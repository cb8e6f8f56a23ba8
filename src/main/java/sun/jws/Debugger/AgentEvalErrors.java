package sun.jws.Debugger;

/**
 * Error codes of an evaluation, sent back in the evaluation reply (0 is success):
 * 2 no symbol, 3 no scope, 4 no such thread, 5 no such stack frame, 7 null object,
 * 9 no class, 10 no fields, 11 unknown field type, 12 unknown local variable type,
 * 13 not found in the thread, 14 not found in the stack frame, 15 not a field of the object,
 * 17 not found and some frames have no local variable table.
 */
interface AgentEvalErrors {
}
