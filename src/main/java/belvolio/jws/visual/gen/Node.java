package belvolio.jws.visual.gen;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

import belvolio.jws.visual.rt.base.Attribute;
import belvolio.jws.visual.rt.base.Global;
import belvolio.jws.visual.rt.type.ListParser;
import belvolio.jws.visual.rt.type.ParseException;

/**
 * Node is a class for producing and using 
 * a tree of objects that represent the tree of Objects
 * in the GUI building tool.  This allows for building a tree
 * model using lightweight non-Object classes. Objects
 * are then constructed using the node tree.
 */
class Node {

    private String		type;
    private String		name;
    private Hashtable		attributes = new Hashtable();
    private Vector		children = new Vector();

    /**
     * This is shared by every Node, so printTree relies on each incrIndent being paired with a
     * decrIndent.
     */
    static private int		indentLevel;

    public Node() {}

    public Node(String type, String name) {
	// Turn "java.awt.Color" to just "Color"
	// in order to simplify FINAL code generation
	// and to make r.background=Coloryellow rather than
	// r.background=java.awt.Coloryellow
	// Also, we still have to import java.awt.* to get this class
	int len = type.length();
	// Only the leading "java.awt." is removed: "java.awt.Color" becomes "Color" and
	// "java.awt.event.X" becomes "event.X". type must be non-null.
	if (len > 9 && type.substring(0, 9).equals("java.awt.")) {
	    type = type.substring(9);
	}
	this.type = type;
	this.name = name;
    }

    public Node(String type, String name, String contents) {
	this(type, name);

	// Parse the attributes and add them to the tree.
	// If a child list is present, extract it and return it
	// so that we can parse the components in the child list
	String children = parseContents(contents);
	// Children are built recursively through this constructor, so nesting depth is stack depth.
	if (children != null) {
	    parseChildren(children);
	}
    }

    public String getType() {
	return type;
    }

    public String getName() {
	return name;
    }

    public Attribute getAttribute(String name) {
	return (Attribute) attributes.get(name);
    }

    public Enumeration children() {
	return children.elements();
    }

    public Enumeration attributes() {
	return attributes.keys();
    }

    public String parseContents(String str) {
	Enumeration e;
	String childstr = null;

	// Parse the attributes and add them to the attribute table.
	// The attribute list is represented as a list of triples
	// of type, name, and value (textual).
	// An attribute of type "child" with name "list" is taken as the
	// child list and returned, and is *not* added to the
	// attribute table

	// This is the current format for a component
	//   field GridBagConstraints constraints {gridwidth 1 gridheight 1 ... }

	e = ListParser.getListElements(str, 3);

	// Loop through the attributes
	while (e.hasMoreElements()) {
	    String value = null;
	    String name = null;
	    String type = null;
	    // Get type, name, value of attribute
	    try {
		// Elements are taken in threes; if the enumeration ends mid-triple, the error lists what
		// was read.
		type = (String) e.nextElement();
		name = (String) e.nextElement();
		value = (String) e.nextElement();
	    } catch (NoSuchElementException ex) {
		String nl = Global.newline();
		throw new ParseException(
			    nl +
			    "    Incomplete attribute line:" + nl +
			    "      type = " + type + nl +
			    "      name = " + name + nl +
			    "      value = " + value);
	    }

	    // Add another attribute to the attribute list (Hashtable)
	    if (type.equals("child") && name.equals("list")) {
		// If several child lists appear, the last one wins. null is returned when there is none.
		childstr = value;
	    } else {
		// The type is normalised once so that the Attribute and the value conversion agree on it.
		type = QuickGen.fixType(type);
		Attribute attr = new Attribute(name, type, null, 0);
		attr.setValue(QuickGen.convertType(type, value));
		// A repeated attribute name replaces the earlier entry.
		attributes.put(name, attr);
	    }
	}
	return childstr;
    }

    public void parseChildren(String str) {
	Enumeration e;

	// Parse the child list and add a child node for each entry.
	// The child list is represented as a list of triples
	// of type, name, and contents (textual).

	e = ListParser.getListElements(str, 3);

	// Loop through the children
	while (e.hasMoreElements()) {
	    String value = null;
	    String name = null;
	    String type = null;
	    // Get type, name, value of child
	    try {
		// Each triple's third element is the child's own contents, parsed by the Node constructor.
		// Children stay in file order.
		type = (String) e.nextElement();
		name = (String) e.nextElement();
		value = (String) e.nextElement();
	    } catch (NoSuchElementException ex) {
		String nl = Global.newline();
		throw new ParseException(
			    nl +
			    "    Incomplete attribute manager line:" + nl +
			    "      type = " + type + nl +
			    "      name = " + name + nl +
			    "      value = " + value);
	    }

	    // Add another child to the vector
	    children.addElement(new Node(type, name, value));
	}
    }

    // Method for debugging - print out the generated tree to stdout
    public void printTree() {
	indent();
	System.out.println(type + " " + name + " {");
	incrIndent();
	Enumeration e;
	// Attributes print in Hashtable key order, not file order.
	e = attributes.keys();
	while (e.hasMoreElements()) {
	    String key = (String) e.nextElement();
	    Attribute attr = (Attribute) attributes.get(key);
	    indent();
	    System.out.println(
		attr.getType() + " " + attr.getName() + " " + attr.getValue());
	}
	if (children.size() > 0) {
	    indent();
	    System.out.println("child list {");
	    incrIndent();
	    e = children.elements();
	    while (e.hasMoreElements()) {
		Node child = (Node) e.nextElement();
		child.printTree();
	    }
	    decrIndent();
	    indent();
	    System.out.println("}");
	}
	decrIndent();
	indent();
	System.out.println("}");
    }
    private void incrIndent() {
	indentLevel++;
    }
    private void decrIndent() {
	indentLevel--;
    }
    private void indent() {
	for (int i = 0; i < indentLevel; i++) { System.out.print("  "); }
    }
}
