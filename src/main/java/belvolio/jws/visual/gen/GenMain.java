package belvolio.jws.visual.gen;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import belvolio.jws.visual.rt.base.Attribute;
import belvolio.jws.visual.rt.base.AttributeManager;
import belvolio.jws.visual.rt.base.DesignerAccess;
import belvolio.jws.visual.rt.base.Global;
import belvolio.jws.visual.rt.base.Root;
import belvolio.jws.visual.rt.type.Converter;
import belvolio.jws.visual.rt.type.DoubleHolder;
import belvolio.jws.visual.rt.type.ListParser;
import belvolio.jws.visual.rt.type.ParseException;

/**
 * The generator behind "QuickGen -init", which also reads files older than version 3: it
 * loads the .gui file into a live tree of runtime shadows under a Root and generates from
 * that tree. Its arguments are [-h] [-help] [-group] [-root] [-html] [-main] [-d dir] file;
 * a file that cannot be loaded or generated ends the program with status 1. The designer
 * opens and saves its designs with the same loader and writer.
 */
public class GenMain {
    public static void main(String[] args) {
	String file = null;
	Vector flags = new Vector();
	for (int i = 0; i < args.length; i++) {
	    String arg = args[i];
	    if (arg.equals("-h") || arg.equals("-help")) {
		System.out.println("Usage: GenMain [-group] [-root] [-html] [-main] [-d dir] file.gui");
		return;
	    } else if (arg.equals("-d")) {
		if (++i >= args.length) {
		    System.out.println(GenGlobal.getMsg(
			"belvolio.jws.visual.gen.GenMain.Missing_directory_argument"));
		    return;
		}
		flags.addElement(arg);
		flags.addElement(args[i]);
	    } else if (arg.equals("-group") || arg.equals("-root")
		       || arg.equals("-html") || arg.equals("-main")) {
		flags.addElement(arg);
	    } else if (arg.startsWith("-")) {
		System.out.println(GenGlobal.fmtMsg(
		    "belvolio.jws.visual.gen.GenMain.FMT.Unknown_cmd_line_option", arg));
		return;
	    } else {
		file = arg;
	    }
	}
	if (file == null) {
	    System.out.println(GenGlobal.getMsg(
		"belvolio.jws.visual.gen.GenMain.Cannot_generate_without_input_file"));
	    return;
	}

	if (Global.getVersion() < GenGlobal.getVersion()) {
	    System.out.println(GenGlobal.fmtMsg(
		"belvolio.jws.visual.gen.GenMain.FMT.Warning__need_runtime_version",
		new Double(GenGlobal.getVersion()), new Double(Global.getVersion())));
	}

	try {
	    QuickGen gen = new QuickGen();
	    gen.treeText = toText(load(file));
	    flags.addElement(file);
	    String[] a = new String[flags.size()];
	    flags.copyInto(a);
	    if (gen.generate(a).isEmpty()) {
		throw new ParseException(GenGlobal.getMsg(
		    "belvolio.jws.visual.gen.GenMain.Error_couldnt_write"));
	    }
	    return;
	} catch (FileNotFoundException ex) {
	    System.out.println(GenGlobal.fmtMsg(
		"belvolio.jws.visual.gen.GenMain.FMT.File_not_found", file));
	} catch (IOException ex) {
	    System.out.println(GenGlobal.fmtMsg(
		"belvolio.jws.visual.gen.GenMain.FMT.Error_while_reading_file", file));
	} catch (SecurityException ex) {
	    System.out.println(GenGlobal.fmtMsg(
		"belvolio.jws.visual.gen.GenMain.FMT.Security_exception_while_reading_file",
		file));
	} catch (ParseException ex) {
	    System.out.println(ex.getMessage());
	    System.out.println(GenGlobal.fmtMsg(
		"belvolio.jws.visual.gen.GenFile.FMT.Failed_to_load_file", file));
	}
	System.exit(1);
    }

    /**
     * Loads the .gui file (of the current version or an older one) into a new Root holding
     * a shadow of each object the file names, with its attributes set.
     */
    public static Root load(String file) throws IOException {
	DoubleHolder version = new DoubleHolder();
	String text = GenUtil.util.stripVersion(GenUtil.genFileUtil.fileToString(file), version);
	Enumeration e = ListParser.getListElements(
	    new Compat().upgradeOldFile(text, version.value), 3);
	try {
	    e.nextElement();
	    return (Root) load(Root.class.getName(), (String) e.nextElement(),
			       (String) e.nextElement());
	} catch (NoSuchElementException ex) {
	    throw new ParseException(GenGlobal.fmtMsg(
		"belvolio.jws.visual.gen.GenFile.FMT.Failed_to_load_file", file));
	}
    }

    private static AttributeManager load(String type, String name, String contents) {
	AttributeManager mgr;
	try {
	    mgr = (AttributeManager) Global.util.getClassLoader().loadClass(type).newInstance();
	} catch (Exception ex) {
	    throw new ParseException(type + ": " + ex);
	}
	mgr.set("name", name);
	Enumeration e = ListParser.getListElements(contents, 3);
	while (e.hasMoreElements()) {
	    String t = (String) e.nextElement();
	    String n = (String) e.nextElement();
	    String v = (String) e.nextElement();
	    if (t.equals("child") && n.equals("list")) {
		Enumeration c = ListParser.getListElements(v, 3);
		while (c.hasMoreElements()) {
		    mgr.add(load((String) c.nextElement(), (String) c.nextElement(),
				 (String) c.nextElement()));
		}
	    } else {
		t = QuickGen.fixType(t);
		try {
		    mgr.set(n, QuickGen.convertType(t, v));
		} catch (IllegalArgumentException ex) {
		    throw new ParseException(ex.getMessage());
		}
	    }
	}
	return mgr;
    }

    /**
     * The text of a .gui file of the current version that holds the tree of root.
     */
    public static String toText(Root root) {
	StringBuffer buf = new StringBuffer(GenGlobal.getGuiString());
	buf.append(GenGlobal.getGuiVersion()).append(Global.newline());
	write(root, "Root", buf, "");
	return buf.toString();
    }

    /**
     * Writes root as a .gui file.
     */
    public static void save(Root root, String file) throws IOException {
	GenUtil.genFileUtil.stringToFile(toText(root), file);
    }

    /**
     * A new tree made like mgr's, with the same attributes.
     */
    public static AttributeManager copy(AttributeManager mgr) {
	StringBuffer buf = new StringBuffer();
	write(mgr, mgr.getClass().getName(), buf, "");
	Enumeration e = ListParser.getListElements(buf.toString(), 3);
	return load((String) e.nextElement(), (String) e.nextElement(),
		    (String) e.nextElement());
    }

    /**
     * Writes mgr as "type name {attributes child list {...}}", leaving out the attributes
     * that hold their initial value.
     */
    private static void write(AttributeManager mgr, String type, StringBuffer buf,
			      String indent) {
	String nl = Global.newline();
	AttributeManager fresh;
	try {
	    fresh = (AttributeManager) mgr.getClass().newInstance();
	} catch (Exception ex) {
	    fresh = null;
	}
	buf.append(indent).append(type).append(' ');
	ListParser.quote((mgr.getName() == null) ? "root1" : mgr.getName(), buf, false);
	buf.append(" {").append(nl);
	for (Enumeration e = DesignerAccess.getAttributes(mgr).elements(); e.hasMoreElements();) {
	    Attribute a = (Attribute) e.nextElement();
	    Object value = mgr.get(a.getName());
	    if (a.getName().equals("name") || value == null) {
		continue;
	    }
	    Converter c = Converter.getConverter(a.getType());
	    String s = c.convertToString(value);
	    Object initial = (fresh == null) ? null : fresh.get(a.getName());
	    if (initial != null && s.equals(c.convertToString(initial))) {
		continue;
	    }
	    buf.append(indent).append("  ").append(a.getType()).append(' ');
	    buf.append(a.getName()).append(' ');
	    ListParser.quote(s, buf, false);
	    buf.append(nl);
	}
	Enumeration e = DesignerAccess.getChildList(mgr);
	if (e.hasMoreElements()) {
	    buf.append(indent).append("  child list {").append(nl);
	    while (e.hasMoreElements()) {
		AttributeManager child = (AttributeManager) e.nextElement();
		write(child, child.getClass().getName(), buf, indent + "    ");
	    }
	    buf.append(indent).append("  }").append(nl);
	}
	buf.append(indent).append("}").append(nl);
    }
}
