/*
 * Stand-in for the JDK's removed sun.tools.java.Type: a type read from a JVM
 * signature ("(ILjava/lang/String;)V", "[I", ...) that prints itself as Java
 * source text, e.g. typeString("f", true, true) gives "void f(int, String)".
 */
package sun.tools.java;

import java.util.Vector;

public class Type {
    private final String name;         // full element/return name, e.g. "java.lang.String"
    private final int dims;            // array dimensions
    private final Type[] args;         // null unless a method type
    private final Type ret;            // return type of a method type

    private Type(String name, int dims, Type[] args, Type ret) {
        this.name = name;
        this.dims = dims;
        this.args = args;
        this.ret = ret;
    }

    public static Type tType(String signature) {
        int[] pos = {0};
        return parse(signature, pos);
    }

    private static Type parse(String sig, int[] pos) {
        char c = sig.charAt(pos[0]++);
        switch (c) {
        case 'Z': return new Type("boolean", 0, null, null);
        case 'B': return new Type("byte", 0, null, null);
        case 'C': return new Type("char", 0, null, null);
        case 'S': return new Type("short", 0, null, null);
        case 'I': return new Type("int", 0, null, null);
        case 'J': return new Type("long", 0, null, null);
        case 'F': return new Type("float", 0, null, null);
        case 'D': return new Type("double", 0, null, null);
        case 'V': return new Type("void", 0, null, null);
        case 'L': {
            int end = sig.indexOf(';', pos[0]);
            String cls = sig.substring(pos[0], end).replace('/', '.');
            pos[0] = end + 1;
            return new Type(cls, 0, null, null);
        }
        case '[': {
            Type elem = parse(sig, pos);
            return new Type(elem.name, elem.dims + 1, null, null);
        }
        case '(': {
            Vector v = new Vector();
            while (sig.charAt(pos[0]) != ')')
                v.addElement(parse(sig, pos));
            pos[0]++;
            Type[] a = new Type[v.size()];
            v.copyInto(a);
            return new Type(null, 0, a, parse(sig, pos));
        }
        default:
            throw new IllegalArgumentException("bad signature: " + sig);
        }
    }

    private String typeString(boolean abbrev) {
        String s = name;
        if (abbrev)
            s = s.substring(s.lastIndexOf('.') + 1);
        for (int i = 0; i < dims; i++)
            s += "[]";
        return s;
    }

    /**
     * The type as source text with the name id: "int id" for a field,
     * "int id(String)" for a method (without the return type unless ret).
     * abbrev drops package names.
     */
    public String typeString(String id, boolean abbrev, boolean ret) {
        if (args == null)
            return typeString(abbrev) + (id.length() > 0 ? " " + id : "");
        StringBuffer buf = new StringBuffer();
        if (ret)
            buf.append(this.ret.typeString(abbrev)).append(' ');
        buf.append(id).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0)
                buf.append(", ");
            buf.append(args[i].typeString(abbrev));
        }
        return buf.append(')').toString();
    }
}
