package belvolio.jws.visual.rt.type;

import java.util.Hashtable;
import java.util.Vector;

import belvolio.jws.visual.rt.base.Attribute;
import belvolio.jws.visual.rt.base.Global;

/**
 * Turns attribute values into strings, as saved in .gui files, and back, and into the Java
 * code that builds them in generated classes. It also keeps the registry of converters by
 * type name, the name Class.getName() gives ("java.lang.String", "[I").
 */
public abstract class Converter {
    private static Hashtable converters = new Hashtable();

    static {
	add("java.lang.String", new StringConverter());
	add("java.lang.Boolean", new BooleanConverter());
	add("java.lang.Integer", new IntegerConverter());
	add("java.awt.Color", new ColorConverter());
	add("java.awt.Font", new FontConverter());
	add("java.awt.Point", new PointConverter());
	add("java.awt.Dimension", new DimensionConverter());
	add("[I", new IntArrayConverter());
	add("[D", new DoubleArrayConverter());
	add("[Ljava.lang.String;", new StringArrayConverter());
	add("[Lbelvolio.jws.visual.rt.type.Op;", new OpArrayConverter());
	// These types are built from their string form and give it back through toString.
	add("belvolio.jws.visual.rt.awt.GBConstraints", new StringConstructorConverter());
	add("belvolio.jws.visual.rt.type.AnchorEnum", new StringConstructorConverter());
	add("belvolio.jws.visual.rt.type.AlignmentEnum", new StringConstructorConverter());
	add("belvolio.jws.visual.rt.type.ImageRef", new StringConstructorConverter());
	add("belvolio.jws.visual.rt.type.AMRef", new StringConstructorConverter());
    }

    private static void add(String type, Converter c) {
	c.type = type;
	converters.put(type, c);
    }

    /** The type name this converter is registered under. */
    protected String type;

    /**
     * Returns the converter registered for the type, or an UnknownTypeConverter, which
     * refuses every conversion, when there is none.
     */
    public static Converter getConverter(String type) {
	Converter c = (Converter) converters.get(type);
	return (c != null) ? c : new UnknownTypeConverter();
    }

    public static boolean hasConverter(String type) {
	return converters.containsKey(type);
    }

    /**
     * Returns the class name without its package: "a.b.FooShadow" gives "FooShadow".
     */
    public static String shortClassName(String className) {
	return className.substring(className.lastIndexOf('.') + 1);
    }

    /**
     * A converter overrides this or convertToString(Object, StringBuffer); each of them
     * calls the other.
     */
    public String convertToString(Object obj) {
	StringBuffer buf = new StringBuffer();
	convertToString(obj, buf);
	return buf.toString();
    }

    public void convertToString(Object obj, StringBuffer buf) {
	buf.append(convertToString(obj));
    }

    public abstract Object convertFromString(String s);

    /**
     * Returns a Java expression that makes the value. This one has the generated class's
     * convert(type, value) helper parse the saved string; converters of simple types give
     * a constructor call instead.
     */
    public String convertToCode(Object obj) {
	if (obj == null) {
	    return "null";
	}
	StringBuffer buf = new StringBuffer("convert(");
	ListParser.quote(type, buf, true);
	buf.append(", ");
	ListParser.quote(convertToString(obj), buf, true);
	buf.append(")");
	return buf.toString();
    }

    /**
     * Appends the statement that sets attribute a on the object named amName, as in
     * button1.set("text", "OK");
     */
    public void convertToCodeBlock(String amName, Attribute a, int indent,
				   StringBuffer buf) {
	indent(buf, indent);
	buf.append(amName);
	buf.append(".set(");
	ListParser.quote(a.getName(), buf, true);
	buf.append(", ");
	buf.append(convertToCode(a.getValue()));
	buf.append(");");
	newline(buf);
    }

    protected static void indent(StringBuffer buf, int indent) {
	for (int i = 0; i < indent; i++) {
	    buf.append(' ');
	}
    }

    protected static void newline(StringBuffer buf) {
	Global.newline(buf);
    }

    /**
     * Reads comma-separated integers, as "311,44"; count is how many there must be, or -1
     * for any number.
     */
    protected int[] parseInts(String s, int count) {
	String[] parts = split(s, ',');
	if (count >= 0 && parts.length != count) {
	    throw badValue(s);
	}
	int[] values = new int[parts.length];
	try {
	    for (int i = 0; i < parts.length; i++) {
		values[i] = Integer.parseInt(parts[i].trim());
	    }
	} catch (NumberFormatException ex) {
	    throw badValue(s);
	}
	return values;
    }

    /**
     * Splits s at each separator; an empty string gives no parts.
     */
    protected static String[] split(String s, char sep) {
	Vector v = new Vector();
	int start = 0;
	for (int i = 0; s.length() > 0 && i <= s.length(); i++) {
	    if (i == s.length() || s.charAt(i) == sep) {
		v.addElement(s.substring(start, i));
		start = i + 1;
	    }
	}
	String[] parts = new String[v.size()];
	v.copyInto(parts);
	return parts;
    }

    /**
     * The error for a string this converter cannot read.
     */
    protected ParseException badValue(String s) {
	return new ParseException(Global.fmtMsg(
	    "belvolio.jws.visual.rt.type.Converter.FMT.badValue", s, type));
    }
}
