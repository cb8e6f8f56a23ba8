package belvolio.jws.visual.rt.type;

/**
 * An operation of a .gui file: when its filter matches a message or event, its action runs.
 * The action's code goes into the generated ops class's callback for the op.
 */
public class Op {
    public OpFilter filter;
    public OpAction action;

    public boolean hasCode() {
	return action != null;
    }

    /**
     * Appends the statements that build this op, less its code, into the variable var.
     */
    public void genInitCode(StringBuffer buf, String var) {
	line(buf, var + " = new Op();");
	line(buf, var + ".filter = new OpFilter();");
	if (filter.targetRef != null) {
	    StringBuffer name = new StringBuffer();
	    ListParser.quote(filter.targetRef.getName(), name, true);
	    line(buf, var + ".filter.targetRef = new AMRef(" + name + ");");
	}
	if (filter.name != null) {
	    StringBuffer name = new StringBuffer();
	    ListParser.quote(filter.name, name, true);
	    line(buf, var + ".filter.name = " + name + ";");
	} else {
	    line(buf, var + ".filter.id = " + filter.id + ";");
	}
	if (action != null) {
	    line(buf, var + ".action = new OpAction();");
	}
    }

    private static void line(StringBuffer buf, String s) {
	buf.append("    ");
	buf.append(s);
	Converter.newline(buf);
    }
}
