package belvolio.jws.visual.rt.type;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Converter for Op[], the "operations" attribute. Each op is a group of key and value pairs:
 * target (optional), then message with a name or event with an id, then code (optional), as
 * <code>{target button1 event 1001 code {System.out.println("pressed");}}</code>.
 */
public class OpArrayConverter extends Converter {
    public void convertToString(Object obj, StringBuffer buf) {
	Op[] ops = (Op[]) obj;
	for (int i = 0; i < ops.length; i++) {
	    OpFilter f = ops[i].filter;
	    buf.append(i == 0 ? "{" : " {");
	    if (f.targetRef != null) {
		buf.append("target ");
		ListParser.quote(f.targetRef.getName(), buf, false);
		buf.append(' ');
	    }
	    if (f.name != null) {
		buf.append("message ");
		ListParser.quote(f.name, buf, false);
	    } else {
		buf.append("event " + f.id);
	    }
	    if (ops[i].action != null && ops[i].action.code != null) {
		buf.append(" code ");
		ListParser.quote(ops[i].action.code, buf, false);
	    }
	    buf.append('}');
	}
    }

    public Object convertFromString(String s) {
	Vector v = new Vector();
	for (Enumeration e = ListParser.getListElements(s, 1); e.hasMoreElements();) {
	    Hashtable t = ListParser.makeListTable((String) e.nextElement());
	    Op op = new Op();
	    op.filter = new OpFilter();
	    if (t.get("target") != null) {
		op.filter.targetRef = new AMRef((String) t.get("target"));
	    }
	    op.filter.name = (String) t.get("message");
	    if (op.filter.name == null) {
		String id = (String) t.get("event");
		if (id == null) {
		    throw badValue(s);
		}
		op.filter.id = parseInts(id, 1)[0];
	    }
	    if (t.get("code") != null) {
		op.action = new OpAction();
		op.action.code = (String) t.get("code");
	    }
	    v.addElement(op);
	}
	Op[] ops = new Op[v.size()];
	v.copyInto(ops);
	return ops;
    }
}
