package sun.jws.Debugger;

/**
 * An evaluation failed; code is one of the AgentEvalErrors codes.
 */
class EvaluateException extends Exception {
    int code;

    EvaluateException(int code) {
	super("evaluation error " + code);
	this.code = code;
    }
}
