/*
 * Evaluates while it reads, as a recursive descent parser with one method per precedence level:
 * assignment, or, and, equality, relation, sum, product, unary, postfix and primary, each calling
 * the next tighter level for its operands and combining the JDI values those return. Two fields
 * carry state through the descent: pos, the read position in text, which every reader advances,
 * and place, where the value last produced can be stored, which operators clear. evaluate creates
 * each instance and parses; evaluateSignature reports on the value of the latest successful
 * evaluate.
 */
package sun.jws.javac;

import java.util.List;

import com.sun.jdi.*;

import sun.jpro.i18n.I18N;
import sun.jws.Debugger.AgentVM;

/**
 * The debugger's evaluator, written for the agent in place of the compiler's: it evaluates a Java
 * expression in a stack frame of a suspended thread of its own VM, through JDI (AgentVM). It
 * knows names (locals, then fields of this and of the frame's class), this, literals, field
 * access, array length and elements, the unary, arithmetic, comparison and logical operators, and
 * assignment to a local, a field or an array element.
 * <p>
 * What it can't evaluate it reports with an IllegalArgumentException that says why.
 */
public class JavaCompiler {
    /**
     * Shared by every evaluation; it changes only when evaluate succeeds and stays ' ' before
     * that.
     */
    private static char signature = ' ';

    private final StackFrame frame;
    /**
     * Every value the evaluator creates is made in this VM through mirrorOf.
     */
    private final VirtualMachine vm;
    private final String text;
    private int pos;

    private JavaCompiler(StackFrame frame, String text) {
	this.frame = frame;
	this.vm = frame.virtualMachine();
	this.text = text;
    }

    /**
     * Evaluates expr in the frame (by id) of t. pc is where the frame is; the frame knows it too.
     * @return The value: a boxed primitive (Integer also for byte and short), or the object.
     */
    public static synchronized Object evaluate(Thread t, int frameId, int pc, String expr) {
	StackFrame f = AgentVM.frame(t, frameId);
	if (f == null)
	    throw new IllegalArgumentException(I18N.getMsg("sun.jws.javac.JavaCompiler.NoFrame"));
	JavaCompiler c = new JavaCompiler(f, expr);
	// The whole text must be one expression: for "x y" the descent stops after x, and the leftover
	// "y" becomes a syntax error.
	Value v = c.assignment();
	c.skip();
	if (c.pos < c.text.length())
	    throw c.syntax();
	signature = signature(v);
	return toObject(v);
    }

    /** The signature character of the last value evaluate returned: 'I', 'Z', 'L', '['... */
    public static synchronized char evaluateSignature() {
	return signature;
    }

    private static char signature(Value v) {
	// null counts as an object and gives 'L'; a primitive gives the first char of its JDI type
	// signature, such as 'I' for int.
	if (v == null || v instanceof ObjectReference)
	    return v instanceof ArrayReference ? '[' : 'L';
	return v.type().signature().charAt(0);
    }

    private static Object toObject(Value v) {
	if (v instanceof BooleanValue)
	    return Boolean.valueOf(((BooleanValue) v).value());
	if (v instanceof CharValue)
	    return Character.valueOf(((CharValue) v).value());
	if (v instanceof LongValue)
	    return Long.valueOf(((LongValue) v).value());
	if (v instanceof FloatValue)
	    return Float.valueOf(((FloatValue) v).value());
	if (v instanceof DoubleValue)
	    return Double.valueOf(((DoubleValue) v).value());
	// Only int, byte and short remain here, all boxed as Integer; char was caught above, so it is
	// not widened.
	if (v instanceof PrimitiveValue)
	    return Integer.valueOf(((PrimitiveValue) v).intValue());
	return AgentVM.object(v);
    }

    //************************* reading *************************

    private IllegalArgumentException error(String key, Object arg) {
	return new IllegalArgumentException(I18N.fmtMsg("sun.jws.javac.JavaCompiler." + key, arg));
    }

    private IllegalArgumentException syntax() {
	// The message quotes the unread rest of the text, showing where parsing stopped.
	return error("Syntax", text.substring(Math.min(pos, text.length())));
    }

    private void skip() {
	while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
	    pos++;
    }

    /** Takes op if it comes next; of two operators that start alike the longer is tried first. */
    private boolean take(String op) {
	skip();
	// Matching is literal, so callers test longer operators first: if relation tried "<" before
	// "<=", "a <= b" would take "<" and then fail reading "= b".
	if (!text.startsWith(op, pos))
	    return false;
	pos += op.length();
	return true;
    }

    private String name() {
	skip();
	int start = pos;
	while (pos < text.length() && Character.isJavaIdentifierPart(text.charAt(pos)))
	    pos++;
	if (start == pos || !Character.isJavaIdentifierStart(text.charAt(start)))
	    throw syntax();
	return text.substring(start, pos);
    }

    /** Moves over an operand left unevaluated, up to stop, "||", '=', ')' or ']' outside brackets and literals. */
    private void pass(String stop) {
	// Used for the right operand of || after true and of && after false, so that operand is
	// neither evaluated nor able to assign. depth keeps "(a || b)" in one piece, and quoted
	// literals are jumped so that a bracket inside them is ignored. A lone '=' stops the scan,
	// while "==", "!=", "<=" and ">=" are passed over; an empty operand is a syntax error.
	skip();
	int start = pos, depth = 0;
	for (; pos < text.length(); pos++) {
	    char c = text.charAt(pos);
	    if (c == '"' || c == '\'') {
		int end = text.indexOf(c, pos + 1);
		if (end < 0)
		    throw syntax();
		pos = end;
	    } else if (c == '(' || c == '[')
		depth++;
	    else if (depth > 0 && (c == ')' || c == ']'))
		depth--;
	    else if (depth == 0 && (c == ')' || c == ']' || text.startsWith(stop, pos) || text.startsWith("||", pos)
		     || c == '=' && !text.startsWith("==", pos) && "=!<>".indexOf(text.charAt(pos - 1)) < 0))
		break;
	}
	if (pos == start)
	    throw syntax();
    }

    //************************* expressions *************************

    /** A place that can be assigned: a local, a field or an array element. */
    private interface Place {
	void set(Value v) throws Exception;
	String signature();
    }

    /**
     * Only reads of locals, fields and array elements set this, and operators clear it, so "a + b
     * = 1" reports NotAssignable.
     */
    private Place place;

    private Value assignment() {
	int start = pos;
	Value v = or();
	// Captured before the right side is read, since reading it overwrites place. The recursion
	// makes "a = b = 3" store into b first, then into a.
	Place p = place;
	if (!take("="))
	    return v;
	if (p == null)
	    throw error("NotAssignable", text.substring(start, pos - 1).trim());
	// The value is converted to the place's type, then stored and returned: 300 assigned to a byte
	// gives 44.
	Value nv = convert(assignment(), p.signature());
	try {
	    p.set(nv);
	} catch (Exception e) {
	    // Any exception from the JDI set becomes NotAssignable, quoting the whole assignment.
	    throw error("NotAssignable", text.substring(start).trim());
	}
	// "(a = 1) = 2" is rejected, because an assignment's result is not a place.
	place = null;
	return nv;
    }

    private Value or() {
	Value v = and();
	while (take("||")) {
	    // With a true left side the operand is passed over; the || below then short-circuits, so
	    // and() is not called.
	    if (bool(v))
		pass("||");
	    v = bool(bool(v) || bool(and()));
	}
	return v;
    }

    private Value and() {
	Value v = equality();
	while (take("&&")) {
	    if (!bool(v))
		pass("&&");
	    v = bool(bool(v) && bool(equality()));
	}
	return v;
    }

    private Value equality() {
	Value v = relation();
	while (true) {
	    // "==" is taken here, below assignment, so a later test for "=" never sees it.
	    if (take("=="))
		v = bool(equal(v, relation()));
	    else if (take("!="))
		v = bool(!equal(v, relation()));
	    else
		return v;
	}
    }

    private Value relation() {
	Value v = sum();
	while (true) {
	    String op = take("<=") ? "<=" : take(">=") ? ">=" : take("<") ? "<" : take(">") ? ">" : null;
	    if (op == null)
		return v;
	    // Both sides compare as doubles, so chars and numbers mix: 'a' < 98 is true.
	    double a = number(v, op), b = number(sum(), op);
	    v = bool(op.equals("<") ? a < b : op.equals(">") ? a > b : op.equals("<=") ? a <= b : a >= b);
	}
    }

    private Value sum() {
	Value v = product();
	while (true) {
	    if (take("+")) {
		Value w = product();
		// A string on either side concatenates. Evaluation runs left to right, so 1 + 2 + "x"
		// gives "3x".
		if (v instanceof StringReference || w instanceof StringReference)
		    v = vm.mirrorOf(string(v) + string(w));
		else
		    v = arithmetic('+', v, w);
		place = null;
	    } else if (take("-"))
		v = arithmetic('-', v, product());
	    else
		return v;
	}
    }

    private Value product() {
	Value v = unary();
	while (true) {
	    char op = take("*") ? '*' : take("/") ? '/' : take("%") ? '%' : 0;
	    if (op == 0)
		return v;
	    v = arithmetic(op, v, unary());
	}
    }

    private Value unary() {
	// Negation is 0 - x, so arithmetic picks the type: a byte, short or char result is int, while
	// a long stays long.
	if (take("-"))
	    return arithmetic('-', vm.mirrorOf(0), unary());
	if (take("!"))
	    return bool(!bool(unary()));
	return postfix();
    }

    private Value postfix() {
	Value v = primary();
	while (true) {
	    if (take(".")) {
		String n = name();
		if (v instanceof ArrayReference && n.equals("length")) {
		    place = null;
		    v = vm.mirrorOf(((ArrayReference) v).length());
		    continue;
		}
		if (!(v instanceof ObjectReference))
		    throw error(v == null ? "Null" : "Unknown", n);
		// obj is non-null here, so both instance and static fields of its runtime type resolve.
		v = field((ObjectReference) v, ((ObjectReference) v).referenceType(), n);
		if (v == NONE)
		    throw error("Unknown", n);
	    } else if (take("[")) {
		if (!(v instanceof ArrayReference))
		    throw error(v == null ? "Null" : "Type", "[]");
		final ArrayReference a = (ArrayReference) v;
		// The index is a full expression narrowed to int: a[7 / 2] reads a[3] and a[1.9] reads
		// a[1].
		final int i = (int) number(assignment(), "[]");
		if (!take("]"))
		    throw syntax();
		// Checked before getValue, so the message names the bad index.
		if (i < 0 || i >= a.length())
		    throw error("Index", Integer.valueOf(i));
		v = a.getValue(i);
		// The component signature makes values assigned to the element convert to its type.
		place = new Place() {
		    public void set(Value nv) throws Exception { a.setValue(i, nv); }
		    public String signature() { return ((ArrayType) a.referenceType()).componentSignature(); }
		};
	    } else
		return v;
	}
    }

    /**
     * null cannot mark a missing field, because a field holding a null reference also yields null.
     */
    private static final Value NONE = new Value() {
	public Type type() { return null; }
	public VirtualMachine virtualMachine() { return null; }
    };

    /** The field's value, NONE when the type has no field of that name, or no static one when obj is null. obj is null for statics. */
    private Value field(final ObjectReference obj, final ReferenceType type, String n) {
	final Field f = type.fieldByName(n);
	// With no object, as in a static frame, only static fields are reachable.
	if (f == null || obj == null && !f.isStatic())
	    return NONE;
	place = new Place() {
	    public void set(Value nv) throws Exception {
		if (f.isStatic())
		    ((ClassType) f.declaringType()).setValue(f, nv);
		else
		    obj.setValue(f, nv);
	    }
	    public String signature() { return f.signature(); }
	};
	return f.isStatic() ? f.declaringType().getValue(f) : obj.getValue(f);
    }

    private Value primary() {
	// Cleared first, so literals, this and keyword results are never assignable.
	place = null;
	skip();
	if (pos >= text.length())
	    throw syntax();
	char c = text.charAt(pos);
	if (take("(")) {
	    Value v = assignment();
	    if (!take(")"))
		throw syntax();
	    return v;
	}
	if (Character.isDigit(c))
	    return numberLiteral();
	// A string literal runs to the next double quote; the characters between the quotes are taken
	// as written.
	if (c == '"') {
	    int end = text.indexOf('"', pos + 1);
	    if (end < 0)
		throw syntax();
	    String s = text.substring(pos + 1, end);
	    pos = end + 1;
	    return vm.mirrorOf(s);
	}
	// A char literal is exactly three chars; after pos += 3, pos - 2 is the char between the
	// quotes.
	if (c == '\'' && pos + 2 < text.length() && text.charAt(pos + 2) == '\'') {
	    pos += 3;
	    return vm.mirrorOf(text.charAt(pos - 2));
	}
	String n = name();
	if (n.equals("true") || n.equals("false"))
	    return vm.mirrorOf(n.equals("true"));
	if (n.equals("null"))
	    return null;
	// thisObject is null in a static frame, so variable then searches the frame's declaring type.
	ObjectReference self = frame.thisObject();
	if (n.equals("this"))
	    return self;
	return variable(n, self);
    }

    /** A local, then a field of this or of the frame's class. */
    private Value variable(String n, ObjectReference self) {
	try {
	    // Locals are tried before fields; AbsentInformationException skips straight to fields.
	    final LocalVariable lv = frame.visibleVariableByName(n);
	    if (lv != null) {
		place = new Place() {
		    public void set(Value nv) throws Exception { frame.setValue(lv, nv); }
		    public String signature() { return lv.signature(); }
		};
		return frame.getValue(lv);
	    }
	} catch (AbsentInformationException e) {
	}
	Value v = field(self, self != null ? self.referenceType() : frame.location().declaringType(), n);
	if (v == NONE)
	    throw error("Unknown", n);
	return v;
    }

    private Value numberLiteral() {
	int start = pos;
	while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '.'))
	    pos++;
	String s = text.substring(start, pos);
	try {
	    // The suffix decides the type: "10L" is long, "2f" is float, "1.5", "1e3" and "4d" are
	    // double, and plain digits are int. A parse failure, such as an int too large, becomes a
	    // syntax error quoting s.
	    char last = Character.toUpperCase(s.charAt(s.length() - 1));
	    if (last == 'L')
		return vm.mirrorOf(Long.parseLong(s.substring(0, s.length() - 1)));
	    if (last == 'F')
		return vm.mirrorOf(Float.parseFloat(s));
	    if (last == 'D' || s.indexOf('.') >= 0 || s.indexOf('e') >= 0 || s.indexOf('E') >= 0)
		return vm.mirrorOf(Double.parseDouble(s));
	    return vm.mirrorOf(Integer.parseInt(s));
	} catch (NumberFormatException e) {
	    throw error("Syntax", s);
	}
    }

    //************************* values *************************

    private Value bool(boolean b) {
	place = null;
	return vm.mirrorOf(b);
    }

    private boolean bool(Value v) {
	if (!(v instanceof BooleanValue))
	    throw error("Type", "boolean");
	return ((BooleanValue) v).value();
    }

    private double number(Value v, String op) {
	// Booleans are rejected, and chars count by their code.
	if (!(v instanceof PrimitiveValue) || v instanceof BooleanValue)
	    throw error("Type", op);
	return ((PrimitiveValue) v).doubleValue();
    }

    private boolean equal(Value a, Value b) {
	if (a instanceof PrimitiveValue && b instanceof PrimitiveValue) {
	    // With a boolean on either side, JDI value equality decides, so true == 1 is false rather
	    // than an error.
	    if (a instanceof BooleanValue || b instanceof BooleanValue)
		return a.equals(b);
	    // Other primitives compare as doubles: 1 == 1.0 and 'a' == 97 are both true.
	    return ((PrimitiveValue) a).doubleValue() == ((PrimitiveValue) b).doubleValue();
	}
	return a == null ? b == null : a.equals(b);
    }

    private String string(Value v) {
	if (v instanceof StringReference)
	    return ((StringReference) v).value();
	Object o = toObject(v);
	return String.valueOf(o);
    }

    private Value arithmetic(char op, Value a, Value b) {
	place = null;
	String o = String.valueOf(op);
	double x = number(a, o), y = number(b, o);
	// Any float or double operand makes the operation floating point, with no divide-by-zero
	// error. The result is double if either side is double, else float, so 7 / 2.0 gives 3.5.
	if (a instanceof DoubleValue || b instanceof DoubleValue || a instanceof FloatValue || b instanceof FloatValue) {
	    double r = op == '+' ? x + y : op == '-' ? x - y : op == '*' ? x * y : op == '/' ? x / y : x % y;
	    return (a instanceof DoubleValue || b instanceof DoubleValue) ? vm.mirrorOf(r) : vm.mirrorOf((float) r);
	}
	long p = ((PrimitiveValue) a).longValue(), q = ((PrimitiveValue) b).longValue();
	if ((op == '/' || op == '%') && q == 0)
	    throw error("Type", "/ 0");
	long r = op == '+' ? p + q : op == '-' ? p - q : op == '*' ? p * q : op == '/' ? p / q : p % q;
	// The result is narrowed to int unless a side was long, so 2147483647 + 1 wraps to -2147483648
	// and 7 / 2 gives 3.
	return (a instanceof LongValue || b instanceof LongValue) ? vm.mirrorOf(r) : vm.mirrorOf((int) r);
    }

    /** The value in the type of a place of that signature; objects stay as they are. */
    private Value convert(Value v, String sig) {
	char t = sig.charAt(0);
	if (t == 'L' || t == '[')
	    return v;
	if (t == 'Z')
	    return bool(bool(v));
	double d = number(v, "=");
	// l holds the integral value, taken from the char code or by narrowing, while d keeps the
	// fraction. Assigning 3.7 to an int stores 3, and 'A' stores 65.
	long l = (v instanceof CharValue) ? ((CharValue) v).value() : ((PrimitiveValue) v).longValue();
	switch (t) {
	case 'B': return vm.mirrorOf((byte) l);
	case 'C': return vm.mirrorOf((char) l);
	case 'S': return vm.mirrorOf((short) l);
	case 'I': return vm.mirrorOf((int) l);
	case 'J': return vm.mirrorOf(l);
	case 'F': return vm.mirrorOf((float) d);
	default:  return vm.mirrorOf(d);
	}
    }
}
