package sun.jws.browse;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.DeclaredType;
import javax.lang.model.type.TypeKind;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.util.Elements;
import javax.tools.Diagnostic;
import javax.tools.DiagnosticListener;
import javax.tools.JavaCompiler;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import com.sun.source.tree.ClassTree;
import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.tree.MethodTree;
import com.sun.source.tree.ModifiersTree;
import com.sun.source.tree.Tree;
import com.sun.source.tree.VariableTree;
import com.sun.source.util.JavacTask;
import com.sun.source.util.TreePath;
import com.sun.source.util.Trees;

import sun.jpro.i18n.I18N;

/**
 * Writes the documentation of a Java source file as an HTML page for the browse window: each
 * class of the file with its superclasses, its declaration and its doc comment, then its
 * variables, constructors and methods with theirs. Every name links to its line in the source
 * ("dev:SourceText.findFile.browsematch file;line"). The file is read with the JDK's compiler,
 * which finds the superclasses on the class path.
 */
public class JavadocMain {
    static final Pattern inlineTag = Pattern.compile("\\{@(\\w+)\\s*((?:[^{}]|\\{[^{}]*\\})*)\\}");

    PrintWriter out;
    String fileName;
    CompilationUnitTree unit;
    Trees trees;
    Elements elements;

    /**
     * Writes the page for javaFile to out, and closes out.
     */
    public JavadocMain(String classPath, PrintWriter out, File javaFile, BrowseDialog dlg)
	throws IOException
    {
	this.out = out;
	fileName = javaFile.getPath();
	JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
	StandardJavaFileManager fm = javac.getStandardFileManager(null, null, null);
	try {
	    Vector options = new Vector();
	    options.addElement("-proc:none");
	    options.addElement("-classpath");
	    options.addElement(classPath);
	    // The compiler's errors are the build's business: the page shows what could be read.
	    DiagnosticListener quiet = new DiagnosticListener() {
		public void report(Diagnostic d) {
		}
	    };
	    JavacTask task = (JavacTask) javac.getTask(null, fm, quiet, options, null,
						       fm.getJavaFileObjects(new File[] {javaFile}));
	    trees = Trees.instance(task);
	    elements = task.getElements();
	    unit = (CompilationUnitTree) task.parse().iterator().next();
	    task.analyze();
	    out.println("<HTML><HEAD><TITLE>" + escape(javaFile.getName())
			+ "</TITLE></HEAD><BODY BGCOLOR=\"#ffffff\">");
	    List decls = unit.getTypeDecls();
	    for (int i = 0; i < decls.size(); i++) {
		Tree t = (Tree) decls.get(i);
		if (t instanceof ClassTree) {
		    writeClass(new TreePath(new TreePath(unit), t), "");
		}
	    }
	    out.println("</BODY></HTML>");
	} finally {
	    try {
		fm.close();
	    } finally {
		out.close();
	    }
	}
    }

    /**
     * Writes the class at path, then its nested classes. outer is the names of the classes
     * around it, each followed by a dot.
     */
    void writeClass(TreePath path, String outer) {
	ClassTree ct = (ClassTree) path.getLeaf();
	String name = outer + ct.getSimpleName();
	String pkg = (unit.getPackageName() == null) ? "" : unit.getPackageName() + ".";
	out.println("<HR><H1>" + link(ct, pkg + name) + "</H1>");
	writeHierarchy(trees.getElement(path));
	String kind = (ct.getKind() == Tree.Kind.ANNOTATION_TYPE) ? "@interface"
	    : ct.getKind().name().toLowerCase();
	String decl = modifiers(ct.getModifiers()) + kind + " " + ct.getSimpleName()
	    + typeParameters(ct.getTypeParameters());
	if (ct.getExtendsClause() != null) {
	    decl += "\nextends " + ct.getExtendsClause();
	}
	if (!ct.getImplementsClause().isEmpty()) {
	    decl += ((ct.getKind() == Tree.Kind.INTERFACE) ? "\nextends " : "\nimplements ")
		+ join(ct.getImplementsClause());
	}
	out.println("<PRE>" + escape(decl) + "</PRE>");
	writeDoc(path);

	Vector variables = new Vector();
	Vector constructors = new Vector();
	Vector methods = new Vector();
	Vector classes = new Vector();
	List members = ct.getMembers();
	for (int i = 0; i < members.size(); i++) {
	    Tree m = (Tree) members.get(i);
	    TreePath mp = new TreePath(path, m);
	    // The compiler adds members the source does not write (a default constructor, an
	    // enum's values and valueOf): they have no line to link to.
	    Element e = trees.getElement(mp);
	    if (e != null && elements.getOrigin(e) != Elements.Origin.EXPLICIT) {
		continue;
	    }
	    if (m instanceof VariableTree) {
		variables.addElement(mp);
	    } else if (m instanceof MethodTree) {
		(((MethodTree) m).getReturnType() == null ? constructors : methods).addElement(mp);
	    } else if (m instanceof ClassTree) {
		classes.addElement(mp);
	    }
	}
	writeMembers("sun.jws.browse.JavadocMain.Variables", variables, ct);
	writeMembers("sun.jws.browse.JavadocMain.Constructors", constructors, ct);
	writeMembers("sun.jws.browse.JavadocMain.Methods", methods, ct);
	for (int i = 0; i < classes.size(); i++) {
	    writeClass((TreePath) classes.elementAt(i), name + ".");
	}
    }

    /**
     * Writes the superclasses of a class, from java.lang.Object down to the class. Interfaces
     * have none; the chain ends early at a superclass the class path does not have.
     */
    void writeHierarchy(Element e) {
	if (!(e instanceof TypeElement) || e.getKind().isInterface()) {
	    return;
	}
	Vector names = new Vector();
	for (TypeMirror t = e.asType(); t.getKind() == TypeKind.DECLARED; ) {
	    TypeElement te = (TypeElement) ((DeclaredType) t).asElement();
	    names.insertElementAt(te.getQualifiedName().toString(), 0);
	    t = te.getSuperclass();
	}
	if (names.size() < 2) {
	    return;
	}
	StringBuffer pre = new StringBuffer();
	String indent = "";
	for (int i = 0; i < names.size(); i++) {
	    if (i > 0) {
		pre.append(indent + "   |\n" + indent + "   +----");
		indent += "        ";
	    }
	    pre.append(names.elementAt(i) + "\n");
	}
	out.println("<PRE>" + escape(pre.toString()) + "</PRE>");
    }

    /**
     * Writes a heading (the message of key) and the members, each with its name, declaration
     * and doc comment. Nothing is written for no members.
     */
    void writeMembers(String key, Vector members, ClassTree ct) {
	if (members.isEmpty()) {
	    return;
	}
	out.println("<H2>" + escape(I18N.getMsg(key)) + "</H2>");
	for (int i = 0; i < members.size(); i++) {
	    TreePath mp = (TreePath) members.elementAt(i);
	    Tree m = mp.getLeaf();
	    String decl;
	    String name;
	    if (m instanceof VariableTree) {
		VariableTree v = (VariableTree) m;
		name = v.getName().toString();
		decl = modifiers(v.getModifiers()) + v.getType() + " " + name;
	    } else {
		MethodTree mt = (MethodTree) m;
		name = (mt.getReturnType() == null) ? ct.getSimpleName().toString()
		    : mt.getName().toString();
		decl = modifiers(mt.getModifiers()) + typeParameters(mt.getTypeParameters());
		if (!mt.getTypeParameters().isEmpty()) {
		    decl += " ";
		}
		if (mt.getReturnType() != null) {
		    decl += mt.getReturnType() + " ";
		}
		decl += name + "(" + join(mt.getParameters()) + ")";
		if (!mt.getThrows().isEmpty()) {
		    decl += " throws " + join(mt.getThrows());
		}
	    }
	    out.println("<H3>" + link(m, name) + "</H3>");
	    out.println("<PRE>" + escape(decl) + "</PRE>");
	    writeDoc(mp);
	}
    }

    /**
     * Writes the doc comment of the declaration at path: its text, then its block tags (@param,
     * @return...) under their headings.
     */
    void writeDoc(TreePath path) {
	String doc = trees.getDocComment(path);
	if (doc == null) {
	    return;
	}
	// Each block tag starts a line; the lines before the first one are the description.
	String[] parts = ("\n" + doc).split("\n(?=[ \t]*@)");
	out.println("<DL><DD>" + inline(parts[0]));
	String last = null;
	for (int i = 1; i < parts.length; i++) {
	    String[] tagText = parts[i].trim().split("\\s+", 2);
	    String tag = tagText[0];
	    String text = (tagText.length > 1) ? tagText[1] : "";
	    if (!tag.equals(last)) {
		String heading = I18N.getMessage("sun.jws.browse.JavadocMain." + tag);
		out.println("<DT><B>" + escape(heading == null ? tag : heading) + "</B>");
		last = tag;
	    }
	    // These tags begin with the name of a parameter or exception.
	    if (tag.equals("@param") || tag.equals("@throws") || tag.equals("@exception")) {
		String[] nameText = text.split("\\s+", 2);
		text = "<CODE>" + escape(nameText[0]) + "</CODE> - "
		    + ((nameText.length > 1) ? nameText[1] : "");
	    }
	    out.println("<DD>" + inline(text));
	}
	out.println("</DL>");
    }

    /**
     * Turns the inline tags of a doc comment text into HTML: {@code x} and {@link ref label}
     * show as code, {@literal x} as text; any other tag is replaced by its text.
     */
    static String inline(String text) {
	Matcher m = inlineTag.matcher(text);
	StringBuffer sb = new StringBuffer();
	while (m.find()) {
	    String tag = m.group(1);
	    String arg = m.group(2).trim();
	    String html;
	    if (tag.equals("code")) {
		html = "<CODE>" + escape(arg) + "</CODE>";
	    } else if (tag.equals("literal")) {
		html = escape(arg);
	    } else if (tag.startsWith("link")) {
		// The label when there is one, else the reference: "C#m" as "C.m", "#m" as "m".
		String[] refLabel = arg.split("\\s+", 2);
		String ref = refLabel[0].startsWith("#") ? refLabel[0].substring(1)
		    : refLabel[0].replace('#', '.');
		html = "<CODE>" + escape((refLabel.length > 1) ? refLabel[1] : ref) + "</CODE>";
	    } else {
		html = arg;
	    }
	    m.appendReplacement(sb, Matcher.quoteReplacement(html));
	}
	m.appendTail(sb);
	return sb.toString();
    }

    /**
     * The name, bold, as a link to the line of the source where tree starts.
     */
    String link(Tree tree, String name) {
	long pos = trees.getSourcePositions().getStartPosition(unit, tree);
	long line = unit.getLineMap().getLineNumber(pos);
	return "<A HREF=\"" + escape("dev:SourceText.findFile.browsematch " + fileName + ";" + line)
	    + "\"><B>" + escape(name) + "</B></A>";
    }

    static String modifiers(ModifiersTree mods) {
	String s = "";
	for (Iterator i = mods.getFlags().iterator(); i.hasNext(); ) {
	    s += i.next() + " ";
	}
	return s;
    }

    static String typeParameters(List params) {
	return params.isEmpty() ? "" : "<" + join(params) + ">";
    }

    static String join(List trees) {
	String s = "";
	for (int i = 0; i < trees.size(); i++) {
	    s += (s.length() == 0 ? "" : ", ") + trees.get(i);
	}
	return s;
    }

    static String escape(String s) {
	return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
	    .replace("\"", "&quot;");
    }
}
