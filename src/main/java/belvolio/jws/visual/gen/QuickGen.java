package belvolio.jws.visual.gen;

import java.awt.Dimension;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

import belvolio.jws.visual.rt.base.Attribute;
import belvolio.jws.visual.rt.base.Global;
import belvolio.jws.visual.rt.type.AMRef;
import belvolio.jws.visual.rt.type.AttributeConverter;
import belvolio.jws.visual.rt.type.Converter;
import belvolio.jws.visual.rt.type.DoubleHolder;
import belvolio.jws.visual.rt.type.ListParser;
import belvolio.jws.visual.rt.type.Op;
import belvolio.jws.visual.rt.type.ParseException;
import belvolio.jws.visual.rt.type.UnknownTypeConverter;

/**
 * Command line performs Appfactory generation operations.
 */
public class QuickGen {


/**************************************************************************
* Initializers.
***************************************************************************
*/

private static GenFileUtil genFileUtil = new GenFileUtil();

/** Table of legal flags and how many values they take. */
private static Hashtable argTable = new Hashtable();

private Vector fileVector;

private Vector generatedFilesVector;

private String currentFileName;

/**
 * The text generated from in place of the file's, when set (GenMain's loaded tree).
 */
String treeText;

/**
  * Constructor.
  */
public QuickGen() {
	fileVector = new Vector();
	generatedFilesVector = new Vector();
}

/**
  * Hand generate the command in args.
  * Use this method when you want to call the generator from outside of the
  * command line.
  * Returns a Vector of filenames generated.
  */
public Vector generate(String[] args) {
	Hashtable argTable = parseArgs(args);

	// A ParseException (unchecked) of the first failing file stops the rest and goes to the
	// caller, which reports it.
	generate(argTable);

	// This is the instance's own vector, not a copy. parseArgs also keeps appending to fileVector,
	// so both keep growing if the same QuickGen generates again.
	return generatedFilesVector;
}


static {
	// Each value is how many following arguments the flag consumes. parseArgs stores them as a
	// String[] of that length, so a flag taking no values maps to an empty array, and its presence
	// alone is the setting.
	argTable.put("h",       new Integer(0));
	argTable.put("help",    new Integer(0));
	argTable.put("init",    new Integer(0));
	argTable.put("silent",  new Integer(0));

	argTable.put("root",    new Integer(0));
	argTable.put("main",    new Integer(0));
	argTable.put("group",   new Integer(0));
	argTable.put("html",    new Integer(0));

	/*-- internationalization flags. */

	argTable.put("enableI18n", new Integer(0));
	argTable.put("propsDir",   new Integer(1));
	
	argTable.put("d",       new Integer(1));
}

public static void main(String[] args) {
	QuickGen qgen = new QuickGen();

	Hashtable argTable = qgen.parseArgs(args);

	if (argTable.get("init") != null) {
		// The -init path passes only -h, -help, -group, -root, -html, -main and -d on to GenMain.
		// -silent, -enableI18n and -propsDir have no effect there.
		oldStyle(argTable, qgen.fileVector);
	} else {
		try {
			qgen.generate(argTable);
		} catch (ParseException ex) {
			System.out.println(ex.getMessage());
			System.exit(1);
		}
	}

	// This is reached only after success; generation failures exit with status 1 above, and
	// those of the -init path in GenMain.
	System.exit(0);
}

private static void oldStyle(Hashtable argTable, Vector fileVector) {
	Vector vec = new Vector();

	if (argTable.get("h") != null) {
		vec.addElement("-h");
	}
	if (argTable.get("help") != null) {
		vec.addElement("-help");
	}
	if (argTable.get("group") != null) {
		vec.addElement("-group");
	}
	if (argTable.get("root") != null) {
		vec.addElement("-root");
	}
	if (argTable.get("html") != null) {
		vec.addElement("-html");
	}
	if (argTable.get("main") != null) {
		vec.addElement("-main");
	}
	if (argTable.get("d") != null) {
		vec.addElement("-d");
		String[] dir = (String[])argTable.get("d");
		vec.addElement(dir[0]);
	}

	// One extra slot is kept at the end for the input file name. It is overwritten for each file,
	// and GenMain.main is called once per file with the same array.
	String[] args = new String[vec.size() + 1];
	int idx = 0;

	for (Enumeration e = vec.elements(); e.hasMoreElements();) {
		args[idx++] = (String)e.nextElement();
	}

	for (Enumeration e = fileVector.elements(); e.hasMoreElements();) {
		args[idx] = (String)e.nextElement();
		GenMain.main(args);
	}

}

private Hashtable parseArgs(String[] args) {
	Hashtable argTable = new Hashtable();

	for (int i = 0; i < args.length; i++) {
		if (args[i].charAt(0) == '-') {
			String key = args[i].substring(1);
			// this.argTable is the static table of flag arities. It is hidden here by the local
			// table that collects the parsed String[] values.
			Integer val = (Integer)this.argTable.get(key);
			// printUsage always ends with System.exit(1), so an unknown flag never reaches
			// val.intValue() below.
			if (val == null) {
				System.out.println("Unknown flag \"-" + key + "\"" +
				                    Global.newline());
				printUsage();
			}
			int start = i + 1;
			int stop = start + val.intValue();
			String[] array = new String[stop - start];
			for (i++; i < stop; i++) {
				// printUsage exits here too, so a flag given too few values never indexes past the
				// end of args.
				if (i >= args.length) {
					System.out.println("Not enough values specified for " +
                                       "option \"-" + key + "\"" +
                                       Global.newline());
					printUsage();
				}
				array[i - start] = args[i];
			}
			argTable.put(key, array);
			// After the value loop, i equals stop, which is one past the last value; stepping back
			// lets the outer i++ land on the next argument. For "-d out a.gui": start is 1 and
			// stop is 2, the loop copies "out" and leaves i at 2, this makes it 1, and the outer
			// loop resumes at "a.gui".
			i--;
		} else {
			fileVector.addElement(args[i]);
		}
	}

	// At least one input file is required. With none, the usage text is printed and the process
	// exits with status 1.
	if (fileVector.size() == 0) {
		printUsage();
	}

	return argTable;
}

private void printArgs(Hashtable argTable) {
	Enumeration e = argTable.keys();
	System.out.println("ARGS:");
	while (e.hasMoreElements()) {
		String key = (String)e.nextElement();
		String[] val = (String[])argTable.get(key);
		System.out.print("    " + key + " ");
		for (int i = 0; i < val.length; i++) {
			System.out.print(val[i]  +  " ");
		}
		System.out.println("");
	}
	System.out.println("FILES:");
	e = fileVector.elements();
	while (e.hasMoreElements()) {
		System.out.println("    " + e.nextElement());
	}
}

private void printUsage() {
	System.out.println("Usage: vjavagen [-options] file.gui...");
	System.out.println("");
	System.out.println("where options include:");
	System.out.println("    -help    print out this message");
	System.out.println("    -init    instantiate all the shadows and groups " +
	                   "during generation");
	System.out.println("    -silent  do not generate messages");
	System.out.println("    -d dir   output generated files to dir"
                       + Global.newline());
	System.out.println("    Note: When none of the following options are " +
	                   "specified, the files");
	System.out.println("    generated will depend upon the settings " +
	                   "in the input file.");
	System.out.println("    -group   generate the template group java file");
	System.out.println("    -root    generate the root and ops java files");
	System.out.println("    -html    generate the HTML file");
	System.out.println("    -main    generate the main java file");
	System.exit(1);
}

/**
 * Flag telling whether the group file will be generated.
 * Default is false, meaning don't generate group.
 */
private boolean genGroupFlag = false;

/**
 * Flag telling whether the GUI file(s) will be generated.
 * Default is false, meaning don't generate GUI files.
 */
private boolean genGuiFlag = false;

/**
 * Flag telling whether the HTML file(s) will be generated.
 * Default is false, meaning don't generate HTML files.
 */
private boolean genHtmlFlag = false;

/**
 * Flag telling whether the main file(s) will be generated.
 * Default is false, meaning don't generate main files.
 */
private boolean genMainFlag = false;

/**
 * The output directory specified by the -d flag.
 */
private String outputDirectory;

/**
 * Flag telling if this program should generate messages.
 */
private boolean silentFlag = false;

/**
 * Flag telling if the I18N check box was checked.
 */
private boolean enableI18n = false;

/**
 * Properties file directory if Internationalization (i18n) is requested.
 * If non-null then this is the directory we should place our generated
 * properties files in.
 */
private String propsDir;

/**
 * Generator for internationalized code and properties.
 */
private GenI18N genI18N;

/**
 * Version of the GUI file we are generating classes from.
 */
private double fileVersion;

/**
 * Table of root attributes.
 * Contains name-value pairs.  Names are Strings.
 * Values are converted to their runtime objects.
 */
private Hashtable rootAttributes;

/**
 * The table that has mappings of the name used in the file, to
 * the name that will be used as the key substitution for the file.
 * Has names like ROOTCLASSNAME, OPSCLASSNAME.
 * Values are Strings.
 */
private Hashtable replacementTable;

/**
 * Attribute converter converter.
 */
private static Converter ac = new AttributeConverter();


/**
 * Reads the text in <code>args</code>, which is the parsed information
 * from the command line arguments, and generates each file in
 * fileVector.
 * The GUI file is refered to in this class by the variable currentFileName.
 */
void generate(Hashtable args) {
	Vector files = fileVector;

	initArgs(args);

	for (Enumeration e = files.elements(); e.hasMoreElements(); ) {
		currentFileName = (String)e.nextElement();
		genCurrentFile();
	}
}

/**
 * Assigns the flags and options to the member variables.
 */
private void initArgs(Hashtable args) {
	// The -root flag controls the GUI flag, which covers both the root file and the ops file.
	genGroupFlag = (args.get("group") != null);
	genGuiFlag   = (args.get("root")  != null);
	genHtmlFlag  = (args.get("html")  != null);
	genMainFlag  = (args.get("main")  != null);

	silentFlag = (args.get("silent") != null);
	
	enableI18n = (args.get("enableI18n") != null);
	String[] values = (String[])args.get("propsDir");
	// -propsDir takes exactly one value.
	propsDir = (values == null) ? null : values[0];

	initOutputDirectory(args);
}

/**
 * Gets the output directory from the "d" flag
 * and sets the member variable outputDirectory.
 */
private void initOutputDirectory(Hashtable args) {
	String[] values = (String[])args.get("d");
	if (values != null) {
		String dir = values[0];
		File f = new File(dir);
		// The -d directory must already exist; it is not created here, and the process exits with
		// status 1 if it is missing.
		if (!f.isDirectory()) {
			System.out.println("Directory \"" + dir + "\" does not exist.");
			System.exit(1);
		}

		// One trailing separator is stripped, so "out/" is stored as "out".
		int len = dir.length();
		if (dir.charAt(len - 1) == File.separatorChar) {
			dir = dir.substring(0, len - 1);
		}

		outputDirectory = dir;
	}
}

/**
 * Returns true if none of the gen flags are set.
 * Otherwise, return false.
 */
private boolean genDefault() {
	return (!genGroupFlag && !genGuiFlag && !genHtmlFlag && !genMainFlag);
}

/**
 * Generates the java and HTML files for the current file.
 * Sets the member variables <code>rootAttributes</code> and
 * <code>replacementTable</code>.
 */
private void genCurrentFile() {
	String contents;

	try {
		contents = (treeText != null) ? treeText : genFileUtil.fileToString(currentFileName);
	} catch (FileNotFoundException ex) {
		throw new ParseException("File not found: " + ex.getMessage());
	} catch (IOException ex) {
		throw new ParseException("IOException for file " + currentFileName +
		              ": " + ex.getMessage());
	} catch (SecurityException ex) {
		throw new ParseException("SecurityException: " + ex.getMessage());
	}

	DoubleHolder version = new DoubleHolder();
	contents = GenUtil.util.stripVersion(contents, version);

	// Files older than version 3 are handled only by the -init path through GenMain.
	if (version.value < 3.0) {
		String str = Global.newline() +
		             "    File \"" + currentFileName + "\"" +
		             " has version " + version.value + "." +
		             Global.newline() +
		             "    The -init flag must be specified for files " +
		             "that are older than version 3.";
		throw new ParseException(str);
	}

	// parseRoot fills rootAttributes, which both initReplacementTable and makeOutputDirectory
	// read, so it has to run first.
	contents = parseRoot(contents);
	initReplacementTable();

	// The file names below are appended directly to outdir, so it ends with a separator.
	String outdir = makeOutputDirectory(currentFileName) + File.separator;

	try {
		// Each file is written as soon as its step runs. An exception here leaves this GUI file's
		// earlier outputs on disk and skips the later ones.
		genGui(outdir, contents);
		genGroup(outdir);
		genHtml(outdir);
		genMain(outdir);
	} catch (FileNotFoundException ex) {
		throw new ParseException("File not found: " + ex.getMessage());
	} catch (IOException ex) {
		throw new ParseException("IOException: " + ex.getMessage());
	} catch (SecurityException ex) {
		throw new ParseException("SecurityException: " + ex.getMessage());
	}
}

/**
 * Parses the root list and puts each of the elements in the
 * <code>rootAttributes</code> dictionary.
 * Returns the root's child dictionaries list as a string.
 * Sets the value of the rootAttributes Dictionary.
 */
private String parseRoot(String contents) {
	ListParser list = new ListParser(contents);
	Enumeration e = list.elements();

	String type, name;
	type = name = null;
	String value = null;

	try {
		// The top-level list must have at least three elements. Only the third, the root's
		// attribute list, is used.
		type = (String)e.nextElement();
		name = (String)e.nextElement();
		value = (String)e.nextElement();
	} catch (NoSuchElementException ex) {
		String s = Global.newline();
		throw new ParseException(s + 
			"    Error parsing root." + s +
			"    type = " + type + s +
			"    name = " + name + s +
			"    value = " + value);
	}

	value = parseRootAttributes(value);
	return value;
}

/**
 * @param attrText   String of the form: "((<type> <name> <value>)...)"
 * @return the root's child list string.
 */
private String parseRootAttributes(String attrText) {
	rootAttributes = new Hashtable();
	Enumeration e = ListParser.getListElements(attrText, 3);
	String childDict = null;
	// Each entry is read as three consecutive elements: type, name and value. An incomplete entry
	// raises ParseException.
	while (e.hasMoreElements()) {
		String type, name, value;
		type = name = value = null;

		try {
			type = (String)e.nextElement();
			name = (String)e.nextElement();
			value = (String)e.nextElement();
		} catch (NoSuchElementException ex) {
			String s = Global.newline();
			throw new ParseException(s + 
				"    Error parsing root attributes." + s +
				"    type = " + type + s +
				"    name = " + name + s +
				"    value = " + value);
		}

		// The ("child" "list") entry is not an attribute. Its value, the children's list text, is
		// returned unconverted. If the entry is absent the method returns null; if it is repeated,
		// the last one wins.
		if (type.equals("child") && name.equals("list")) {
			childDict = value;
		} else {
			type = fixType(type);
			// A repeated attribute name replaces the earlier value.
			rootAttributes.put(name, convertType(type, value));
		}
	}

	//note return value is a string, not an Enumeration
	return childDict;
}

/**
 * The GBConstraints type will be represented as GBC in the
 * first version of the save file.
 * This routine fixes the GBC to be GBConstraints.
 */
static String fixType(String type) {
	if (type.equals("GBC")) {
		type = "belvolio.jws.visual.rt.awt.GBConstraints";
	}
	return type;
}

/**
 * Convert the value of the type <code>type</code> from a string to
 * the runtime object.
 * Signals ParseException if it cannot locate a converter for type.
 */
static Object convertType(String type, String value) {
	Converter c = Converter.getConverter(type);

	// A type with no registered converter is an error rather than being kept as a string.
	if (c instanceof UnknownTypeConverter) {
		String s = Global.newline();
		throw new ParseException(s +
		                         "    No converter found for type \"" +
		                         type + "\""); 
	}
	return c.convertFromString(value);
}

private void printStuff(String contents) {
	System.out.println("Root attributes:");
	Enumeration e = rootAttributes.keys();
	while (e.hasMoreElements()) {
		String key = (String)e.nextElement();
		System.out.println("    " + key + " " + rootAttributes.get(key));
	}

	System.out.println("contents:");
	System.out.println(contents);
}

/**
 * Creates a table that maps from the string identifiers used in the file,
 * to the actual value they should be substituted with in the file.
 */
private void initReplacementTable() {
	Hashtable table = new Hashtable();

	table.put("MAINCLASSNAME",     getMainClassName());
	table.put("GROUPCLASSNAME",    getGroupClassName());
	table.put("ROOTCLASSNAME",     getRootClassName());
	table.put("OPSCLASSNAME",      getOpsClassName());
	table.put("ADDATTRIBUTES",     getGroupAddAttributes());
	// These keys must match the placeholders in the library templates.
	table.put("RUNTIMEVERSION",    Double.toString(Global.getVersion()));
	table.put("RUNTIMEVENDOR",     Global.getVendor());
	table.put("VISUALVERSION",     Double.toString(GenGlobal.getVersion()));
	table.put("VISUALVENDOR",      GenGlobal.getVendor());
	table.put("PACKAGELINE",       generatePackage());
	table.put("PACKAGEPREFIX",     generatePackagePrefix());

	Dimension d = (Dimension)rootAttributes.get("appletSize");
	if (d == null) {
		// Without an appletSize attribute, the width and height default to 612 and 792.
		d = new Dimension(612, 792);
	}
	table.put("WIDTH",  Integer.toString(d.width));
	table.put("HEIGHT", Integer.toString(d.height));
	
	replacementTable = table;
}

/**
 * Creates and returns the directory the generated files go in,
 * based on the -d flag, the file's location and the root attributes.
 */
private String makeOutputDirectory(String filename) {
	File f = new File(filename);
	String cwdPath = f.getParent();
	String genPath = (String)rootAttributes.get("generateDirectory");

	String pkg = (String)rootAttributes.get("generatePackage");

	return GenUtil.util.makeDirectory(outputDirectory, cwdPath, genPath, pkg);
}

private void genGui(String outdir, String children)
                          throws FileNotFoundException, IOException,
		                         SecurityException {
	// With no flags given, the GUI files (root and ops) and the main file are generated by
	// default, the group file when it is missing; the HTML file is not.
	if (!shouldGenerate(genGuiFlag, "willGenerateGUI", true)) {
		return;
	} 

	Node root = createTree(children);

	Op[] ops = collectOperations(root);

	genRoot(outdir, root, ops);
	genOps(outdir, ops);
}

private void genRoot(String outdir, Node root, Op[] ops)
                                           throws FileNotFoundException,
		                                          IOException,
		                                          SecurityException {
	/*--
	 * i18n variables - enableI18n tells whether the user
	 * clicked on the checkbox for enabling I18n. The propsDir is the
	 * directory where the user wants the .properties file placed in.
	 * The propsBuf is a buffer that accumulates the properties generated
	 * for I18N during code generation. It stays null unless I18N is
	 * enabled and propsDir is set; if non-null it is written to the
	 * properties file from this routine.
	 */
	String filename = outdir + getRootClassName() + ".java";

	String propsFilename = null;
	StringBuffer propsBuf = null;

	// A properties file is produced only when both -enableI18n and -propsDir are given.
	if (enableI18n && propsDir != null) {
		// The properties file takes the GUI file's base name and keeps its extension. For example,
		// "forms/app.gui" gives propsDir, a separator, then "app.gui.properties".
		int fidx = currentFileName.lastIndexOf(File.separator);
		
		propsBuf = new StringBuffer();
		if (fidx < 0) {
			propsFilename = propsDir + File.separator + currentFileName +
		                    ".properties";
		} else {
			propsFilename = propsDir + File.separator +
			                currentFileName.substring(fidx+1) +
							".properties";
		}
	}

	// genI18N is created whenever enableI18n is set, even without propsDir.
	// generateChildAttributes relies on it being non-null in that case.
	if (enableI18n) {
		genI18N = new GenI18N();
	}

	/*-- print out message. */
	if (!silentFlag) {
		System.out.println("Generating " + filename);
	}

	// genRootString fills propsBuf as a side effect, so the properties file can only be written
	// after this call.
	genFileUtil.stringToFile(genRootString(propsBuf, root, ops), filename);

	/*-- write out properties BUF to the properties file. */
	if (propsBuf != null) {
		genFileUtil.stringToFile(new String(propsBuf), propsFilename);
	}

	generatedFilesVector.addElement(filename);
}

private void genOps(String outdir, Op[] ops)
                          throws FileNotFoundException, IOException,
		                         SecurityException {
	String filename = outdir + getOpsClassName() + ".java";

	// With no operations, any ops file left from an earlier run is deleted. This matches the root
	// class, which then does not instantiate an ops class.
	if (ops == null) {
		GenUtil.util.deleteExistingFile(filename);
		return;
	}

	/*-- print out message. */
	if (!silentFlag) {
		System.out.println("Generating " + filename);
	}

	genFileUtil.stringToFile(genOpsString(ops), filename);

	generatedFilesVector.addElement(filename);
}

private void genGroup(String outdir)
                          throws FileNotFoundException, IOException,
		                         SecurityException {
	String filename = outdir + getGroupClassName() + ".java";

	/*-- Unless the design says otherwise, a missing group file is made: the main class needs it. */
	if (!shouldGenerate(genGroupFlag, "willGenerateGroup", !new File(filename).isFile())) {
		return;
	} 

	/*-- Don't overwrite existing group file. */
	if (!genGroupFlag) {
		File f = new File(filename);
		if (f.isFile()) {
			return;
		}
	}


	/*-- print out message. */
	if (!silentFlag) {
		System.out.println("Generating " + filename);
	}

	String text = GenUtil.util.readFromLib("group.java", replacementTable);
	genFileUtil.stringToFile(text, filename);

	generatedFilesVector.addElement(filename);
}

private void genMain(String outdir)
                          throws FileNotFoundException, IOException,
		                         SecurityException {
	if (!shouldGenerate(genMainFlag, "willGenerateMain", true)) {
		return;
	} 

	String filename = outdir + getMainClassName() + ".java";

	/*-- print out message. */
	if (!silentFlag) {
		System.out.println("Generating " + filename);
	}

	String text = GenUtil.util.readFromLib("main.java", replacementTable);
	genFileUtil.stringToFile(text, filename);

	generatedFilesVector.addElement(filename);
}

private void genHtml(String outdir)
                          throws FileNotFoundException, IOException,
		                         SecurityException {
	if (!shouldGenerate(genHtmlFlag, "willGenerateHTML", false)) {
		return;
	} 

	// The HTML file uses the bare class name with no suffix.
	String filename = outdir + getClassName() + ".html";

	/*-- print out message. */
	if (!silentFlag) {
		System.out.println("Generating " + filename);
	}

	String text = GenUtil.util.readFromLib("applet.html", replacementTable);
	genFileUtil.stringToFile(text, filename);

	generatedFilesVector.addElement(filename);
}

/**
 * Any explicit generation flag overrides the file's settings for all four outputs, and flags that
 * were not given count as false. Only when none is given do the root attributes decide, falling
 * back to defVal.
 */
private boolean shouldGenerate(boolean flag, String str, boolean defVal) {
	if (genDefault()) {
		Boolean val = (Boolean)rootAttributes.get(str);
		if (val != null) {
			return val.booleanValue();
		} else {
			return defVal;
		}
	} else {
		return flag;
	}
}

private String getMainClassName() {
	return getClassName() + getGenFileSuffix("suffixForMainClass");
}

private String getGroupClassName() {
	return getClassName() + getGenFileSuffix("suffixForGroupClass");
}

private String getRootClassName() {
	return getClassName() + getGenFileSuffix("suffixForGUIClass");
}

private String getOpsClassName() {
	return getClassName() + getGenFileSuffix("suffixForOpsClass");
}

/**
 * Defaults apply only when the attribute is absent. For class name "Foo" they give FooMain, Foo,
 * FooRoot and FooOps, so the group class uses the bare name. An unrecognized suffixName with no
 * attribute yields null.
 */
public String getGenFileSuffix(String suffixName) {
	String suffix = (String)rootAttributes.get(suffixName);
	
	if(suffix == null) {
	    if(suffixName.equals("suffixForMainClass")) {
		suffix = "Main";
	    } else if(suffixName.equals("suffixForGroupClass")) {
		suffix = "";
	    } else if(suffixName.equals("suffixForGUIClass")) {
		suffix = "Root";
	    } else if(suffixName.equals("suffixForOpsClass")) {
		suffix = "Ops";
	    }
	}
	return suffix;
	
}

private String getClassName() {
	String className = (String)rootAttributes.get("generateClass");
	// An empty generateClass counts as unset, and the name then comes from the GUI file name.
	if (className != null && className.length() != 0) {
		return className;
	} else {
		return GenUtil.util.fileNameToClassName(currentFileName);
	}
}

private String getGroupAddAttributes() {
	String type = (String)rootAttributes.get("groupType");
	if (type != null) {
		// A groupType of "X" yields "addXAttributes();". With none, the placeholder becomes an
		// empty string.
		return "add" + type + "Attributes();";
	} else {
		return "";
	}
}

private String generatePackage() {
	String packageName = (String)rootAttributes.get("generatePackage");
	if (packageName != null && packageName.length() != 0) {
		return "package " + packageName + ";" + Global.newline();
	} else {
		return "";
	}
}

private String generatePackagePrefix() {
	String packageName = (String)rootAttributes.get("generatePackage");
	if (packageName != null && packageName.length() != 0) {
		return packageName + ".";
	} else {
		return "";
	}
}

private String genOpsString(Op[] ops) {
	StringBuffer code = new StringBuffer();

	// The ops file is assembled in this order: header, imports, body template, initialize,
	// callbacks, shared methods, closing brace.
	code.append(GenUtil.util.readFromLib("opsHeader.java", replacementTable));

	GenUtil.util.generateOpImports(code, ops);
	code.append(GenUtil.util.readFromLib("ops.java", replacementTable));
	GenUtil.util.generateOpInitialize(code, ops);
	GenUtil.util.generateOpCallbacks(code, ops);
	code.append(GenUtil.util.readFromLib("methods.java", replacementTable));
	code.append("}" + Global.newline());

	return code.toString();
}

/**
 * Returns array of operations for node tree root.
 * Each Op will already be set for the value of the filter targetRef
 * element.  The Op may not be null.
 * Returns null if root has no ops.
 */
private Op[] collectOperations(Node root) {
	Vector opVector = new Vector();

	recurseCollectOperations(root, opVector);

	// Callers test for null rather than for an empty array to mean "no operations".
	if (opVector.size() == 0) {
		return null;
	} else {
		Op[] ops = new Op[opVector.size()];
		int idx = 0;
		for (Enumeration e = opVector.elements(); e.hasMoreElements();){
			ops[idx++] = (Op)e.nextElement();
		}
		return ops;
	}
}

/**
 * Recursively searches the node tree collecting possible operations.
 * Recurisvely calls node children.
 */
private void recurseCollectOperations(Node node, Vector vector) {
	Attribute attr = node.getAttribute("operations");
	if (attr != null) {
		Op[] ops = (Op[])attr.getValue();
		if (ops != null) {
			for (int i = 0; i < ops.length; i++) {
				// This changes the Op objects stored in the node's attribute, pointing each filter
				// at the node that owns it. Every element must be non-null.
				ops[i].filter.targetRef = new AMRef(node.getName());
				vector.addElement(ops[i]);
			}
		}
	}

	// Traversal is depth-first with the parent before its children, so ops come out in tree order.
	for (Enumeration e = node.children(); e.hasMoreElements();) {
		recurseCollectOperations((Node)e.nextElement(), vector);
	}
}

private String genRootString(StringBuffer propsBuf,
							 Node root, Op[] ops) {
	StringBuffer code = new StringBuffer();

	code.append(GenUtil.util.readFromLib("root.java", replacementTable));

	generateImports(code, root);
	generateRootClass(code, propsBuf, root, ops);

	return code.toString();
}

/**
 * Iterates through the node tree <code>root</code> and prints out
 * import lines for each node.
 */
private void generateImports(StringBuffer buf, Node root) {
	// One table is shared across the whole tree through every recursive call, so genImportLine
	// sees types already handled for earlier nodes.
	Hashtable table = GenUtil.util.newRootImportTable();
	generateImportsHelper(buf, table, root);
	Global.newline(buf);
}

private void generateImportsHelper(StringBuffer buf,
                                   Hashtable alreadyUsed, Node node) {
	GenUtil.util.genImportLine(node.getType(), alreadyUsed, buf);
	for (Enumeration e = node.children(); e.hasMoreElements();) {
		generateImportsHelper(buf, alreadyUsed, (Node)e.nextElement());
	}
}

/**
 * Reads and parses saved root list into Node tree and returns tree root.
 */
private Node createTree(String children) {
	/*-- Root (shadow) node. */
	Node root = new Node("Root", "root1");

	/*-- Recursive children: a design without a child list has none. */
	if (children != null) {
		root.parseChildren(children);
	}
	return root;
}

private void generateRootClass(StringBuffer buf, StringBuffer propsBuf,
							   Node root, Op[] ops) {
	generateClassDeclaration(buf);
	generateClassVariables(buf, root);
	generateClassInitializer(buf, propsBuf, root, ops);
	buf.append(GenUtil.util.readFromLib("methods.java", replacementTable));
	buf.append("}" + Global.newline());
}

private void generateClassDeclaration(StringBuffer buf) {
	if (enableI18n) {
		buf.append("public class " + getRootClassName() + " extends Root " +
				   "/*NOI18N*/{" + Global.newline());
	} else {
		buf.append("public class " + getRootClassName() + " extends Root {" +
					Global.newline());
	}
}

/**
 * Declares a public field for every node in the tree, sorted by name.
 */
private void generateClassVariables(StringBuffer buf, Node root) {
	// The table is keyed by node name, so nodes sharing a name produce a single field. The root
	// node itself is included, which gives a field named root1.
	Hashtable table = new Hashtable();

	makeNodeTable(root, table);

	String[] names = new String[table.size()];
	int idx = 0;
	for (Enumeration e = table.keys(); e.hasMoreElements();) {
		names[idx++] = (String)e.nextElement();
	}

	// Sorting makes the field order independent of Hashtable order, so regenerated output stays
	// stable.
	Global.util.qsort(names);

	for (int i = 0; i < names.length; i++) {
		Node node = (Node)table.get(names[i]);
		String className = Converter.shortClassName(node.getType());
		buf.append("  public " + className + " " + names[i] + ";" +
		                   Global.newline());
	}
}

private void makeNodeTable(Node node, Hashtable table) {
	table.put(node.getName(), node);
	for (Enumeration e = node.children(); e.hasMoreElements(); ) {
		makeNodeTable((Node)e.nextElement(), table);
	}
}

private void generateClassInitializer(StringBuffer buf, StringBuffer propsBuf,
									  Node root, Op[] ops) {
	buf.append(Global.newline() + "  public " + getRootClassName() +
	                 "(Group group) {" + Global.newline());
	buf.append("    setGroup(group);" + Global.newline());
	generateChildren(buf, propsBuf, root);
	// The ops class is referenced only when genOps writes one, i.e. when ops is non-null.
	if (ops != null) {
		buf.append(Global.newline() + "    group.addOperations(new ");
		buf.append(getOpsClassName());
		buf.append("());" + Global.newline());
	}
	buf.append("  }" + Global.newline());
}

/**
 * Iterates through <code>parent's</code> children, generating
 * the creation code for each child, then recursively generates
 * the creation code for the grand-children.
 */
private void generateChildren(StringBuffer buf, StringBuffer propsBuf,
							  Node parent) {
	// Each child is created and added to its parent before its own children are created.
	for (Enumeration e = parent.children(); e.hasMoreElements(); ) {
		Node child = (Node)e.nextElement();
		Global.newline(buf);
		generateChild(buf, propsBuf, parent, child);
		generateChildren(buf, propsBuf, child);
	}
}

/**
 * <code>parent</code> is the node to which we are adding our child.
 */
private void generateChild(StringBuffer buf, StringBuffer propsBuf,
						   Node parent, Node child) {
	String className = Converter.shortClassName(child.getType());
	buf.append( "    " + child.getName() + " = new " + className + "();" +
	                   Global.newline());

	GenUtil.util.generateNameAttribute(buf, child.getName());
	generateChildAdd(buf, propsBuf, parent, child);
	generateChildAttributes(buf, propsBuf, child);
}

private void generateChildAdd(StringBuffer buf, StringBuffer propsBuf,
							  Node parent, Node child) {
	// Nodes directly under the root are added with the generated class's own add(); deeper nodes
	// are added to their parent's field.
	if (parent.getType().equals("Root")) {
		buf.append("    add(" + child.getName() + ");" + Global.newline());
	} else {
		buf.append("    " + parent.getName() + ".add(" + child.getName() +
		                   ");" + Global.newline());
	}
}

/**
 * Generates the code setting each of the node's attributes,
 * except its operations.
 */
private void generateChildAttributes(StringBuffer buf, StringBuffer propsBuf,
									 Node node) {
	for (Enumeration e = node.attributes(); e.hasMoreElements();) {
		String name = (String)e.nextElement();
		// Operations are set up in the ops class, not as attribute code.
		if (name.equals("operations")) {
			continue;
		}

		/*--
		 * Localizable attributes get i18n code when I18N is enabled;
		 * the properties are put in propsBuf *if* a properties file
		 * name was specified.
		 */
		if (enableI18n && genI18N.attrValIsLocalizable(name)) {
			genI18N.convertToCodeBlock(node.getName(),
									   node.getAttribute(name), 4, buf);
		} else {
			ac.convertToCodeBlock(node.getName(), node.getAttribute(name),
								  4, buf);
		}

		// Properties are collected only when genRoot created propsBuf, that is, with both i18n and
		// propsDir given.
		if (enableI18n && propsBuf != null) {
			genI18N.genProps(node.getName(), propsBuf, node.getAttribute(name));
		}
	}
}

}
