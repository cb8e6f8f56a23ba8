/*
 * Generates, compiles and loads a wrapper "shadow" class for an imported JavaBean so the designer
 * can edit the bean's properties. For one bean item, importBeanItem introspects the bean class and
 * creates a sample instance through the loader. It then writes XShadow.java under codeGenDir in
 * the bean's own package, runs an external javac through compile, and loads and test-instantiates
 * the result in addToShadowItems. The generated class exposes read/write non-indexed properties
 * through attributes and through getOnBody/setOnBody key switches. The type-name helpers turn
 * Class names into converter keys or into source-code casts. Handled failures are reported on the
 * inherited status label and end in a null result.
 */
package belvolio.jws.visual.designer.importer;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.Beans;
import java.beans.IndexedPropertyDescriptor;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.StringTokenizer;

import sun.jpro.i18n.I18N;
import sun.jws.util.Platform;

import belvolio.jws.visual.designer.base.Designer;
import belvolio.jws.visual.designer.loader.BeanItem;
import belvolio.jws.visual.rt.type.Converter;

/**
 * Uses the loader, codeGenDir and copiedImportedJar fields and the status label, none of which are
 * declared here; each bean item goes through importBeanItem on its own.
 */
public	class	ShadowGen	extends ImportBeans	{

    Designer	designer;

    static final private boolean debug = false;

    public	ShadowGen(Frame f, boolean rebuildPalOnly, boolean halt,
						   Designer des) {
	super(f, rebuildPalOnly, halt, des);
	// Design-time mode is switched on before the dialog is shown, so beans instantiated during
	// import see Beans.isDesignTime() as true.
	Beans.setDesignTime(true);
	// rebuildPalOnly picks between the palette-customizing and component-import titles, and the
	// same flag is also handed to the superclass.
	if (rebuildPalOnly) setTitle(I18N.getMsg("belvolio.jws.visual.designer.importer.ImportBeans.CustomizePalette"));
	else	setTitle(I18N.getMsg("belvolio.jws.visual.designer.importer.ImportBeans.ImportComponents"));
	setVisible(true);
    }

    /**
     * Passes rebuildPalOnly=false to the superclass and uses the palette-customizing title.
     */
    public	ShadowGen(Frame f, boolean halt, Designer des) {
	super(f, false, halt, des);
	Beans.setDesignTime(true);
	setTitle(I18N.getMsg("belvolio.jws.visual.designer.importer.ImportBeans.CustomizePalette"));
	setVisible(true);
    }


    /**
     * Strips one trailing ".ser" or ".class" and, in class style, turns both '/' and '\\' into
     * dots; "pkg/Foo.class" and "pkg/Foo.ser" both give "pkg.Foo", and a name with neither suffix
     * keeps its full text.
     */
    private String	getInstantiationName(String name, boolean bClassStyle)
    {
	String new_name;

	if (name.endsWith(".ser"))
	    new_name = name.substring(0, name.length() - 4);
	else if (name.endsWith(".class"))
	    new_name = name.substring(0, name.length() - 6);
	else
	    new_name = name;

	if ( bClassStyle ) {
	    return new_name.replace('/', '.').replace('\\', '.');
	} else {
	    return new_name;
	}
    }


    /**
     * Beans.instantiate first looks for a serialized form (the dotted name with dots turned to
     * slashes plus ".ser") and otherwise loads and constructs the class; ClassNotFoundException
     * and IOException are reported and give null, while other exceptions propagate to the caller.
     */
    private Object getBeanInstanceAux(String new_name) {
	try {
	    return Beans.instantiate(loader.getVJClassLoader(), new_name);
	} catch (ClassNotFoundException e) {
	    setStatusLabel(I18N.fmtMsg("belvolio.jws.visual.designer.importer.ShadowGen.ClassNotFoundFor",
				       new_name),
			   true);
	} catch (IOException e) {
	    setStatusLabel(I18N.fmtMsg("belvolio.jws.visual.designer.importer.ShadowGen.IOExceptionFor",
				       new_name),
			   true);
	}
	return null;
    }

    private Object	getBeanInstance(BeanItem beantosave) {
	// Beans.instantiate expects a dotted class-style name, so the item's path-style name is
	// converted first.
	String		new_name = getInstantiationName(beantosave.getName(), true); // convert to class name style
	return getBeanInstanceAux(new_name);
    }

    /**
     * Rewrites a constructor-style default into source text: for "Color(r=1,g=2)" with ltparen 5
     * and rtparen 13, the comma tokens "(r=1" and "g=2" keep only the text after '=', giving "new
     * Color(1,2)".
     */
    private String
    constructPropDefaultString(String pdUntrimmed, int ltparen, int rtparen) {
	boolean first = true;

	StringTokenizer st = new StringTokenizer(pdUntrimmed.substring(ltparen, rtparen), ",");
	String s = new String("new " + pdUntrimmed.substring(0, ltparen) + "(");
	for (; st.hasMoreTokens();) {
	    if (first)
		first = false;
	    else s = s + ",";
	    String tok = st.nextToken();
	    int eqs = tok.indexOf('=');
	    s = s + tok.substring(eqs + 1);
	}
	s = s + ")";
	return s;
    }

    /**
     * Matches the eight primitive names as Class.getName reports them; array names such as "[I"
     * and the name "void" are not matched.
     */
    private boolean isStringAPrimitiveType(String type) {
	if (type.equals("byte"))
	    return true;
	else if (type.equals("short"))
	    return true;
	else if (type.equals("char"))
	    return true;
	else if (type.equals("int"))
	    return true;
	else if (type.equals("long"))
	    return true;
	else if (type.equals("boolean"))
	    return true;
	else if (type.equals("float"))
	    return true;
	else if (type.equals("double"))
	    return true;
	return false;
    }

    private boolean isaPrimitiveType(PropertyDescriptor pdmethod) {
	// Uses the property type's Class name, so only scalar primitive properties count and primitive
	// arrays do not.
	String type = pdmethod.getPropertyType().getName();
	return isStringAPrimitiveType(type);
    }

	
    /**
     * Turns a Class.getName type into either a converter key or a source-code type. With
     * forceNoArray false an array name comes back unchanged, e.g. "[[I". With true it becomes
     * source form: "[[I" gives "int[][]", and "[Ljava.lang.String;" gives the text between 'L' and
     * ';' plus "[]", i.e. "java.lang.String[]". For non-array names, PrimsToObjects maps
     * primitives to their wrappers, e.g. "int" to "java.lang.Integer"; all other names are
     * returned as given.
     */
    private String stringToObjectType(String baseType, boolean forceNoArray, boolean PrimsToObjects) {
	        
        int arrayDimensions = 0;
	String toReturn;
       
        String teststr = baseType;
        if( baseType.startsWith( "[" ) ) { //[[[I -> int[][][]
	    // Every bracket leads the descriptor, so lastIndexOf('[')+1 is the dimension count: "[[I"
	    // gives 1+1 = 2 and leaves element code "I".
	    arrayDimensions = baseType.lastIndexOf( "[" ) + 1;
            teststr = baseType.substring( arrayDimensions );
        }
        if( arrayDimensions > 0 ) { //array case straight into the if's
            if( teststr.startsWith("L") ) {
                if( !forceNoArray ) return baseType;
                int semi = teststr.indexOf( ';' );
                if( semi != -1 ) {
                    toReturn = teststr.substring( 1, semi );
                    for( int ii = 0; ii < arrayDimensions; ii++ ) {
                        toReturn += "[]";
                    }
                    return toReturn;
                } else {
                    toReturn = teststr;
                    for( int ii = 0; ii < arrayDimensions; ii++ ) {
                        toReturn += "[]";
                    }
                    return toReturn;
                }
            } else if( teststr.startsWith( "B" ) ) {
                if( !forceNoArray ) return baseType;
                toReturn = "byte";
                for( int ii = 0; ii < arrayDimensions; ii++ ) {
                    toReturn += "[]";
                }
                return toReturn;

            } else if( teststr.startsWith( "C" ) ) { 
                if( !forceNoArray ) return baseType;
                toReturn = "char";
                for( int ii = 0; ii < arrayDimensions; ii++ ) {
                    toReturn += "[]";
                }
                return toReturn;

            } else if( teststr.startsWith( "D" ) ) {
                if( !forceNoArray ) return baseType;
                toReturn = "double";
                for( int ii = 0; ii < arrayDimensions; ii++ ) {
                    toReturn += "[]";
                }
                return toReturn;

            } else if( teststr.startsWith( "F" ) ) { 
                if( !forceNoArray ) return baseType;
                toReturn = "float";
                for( int ii = 0; ii < arrayDimensions; ii++ ) {
                    toReturn += "[]";
                }
                return toReturn;

            } else if( teststr.startsWith( "I" ) ) {
                if( !forceNoArray ) return baseType;
                toReturn = "int";
                for( int ii = 0; ii < arrayDimensions; ii++ ) {
                    toReturn += "[]";
                }
                return toReturn;

            } else if( teststr.startsWith( "J" ) ) {
                if( !forceNoArray ) return baseType;
                toReturn = "long";
                for( int ii = 0; ii < arrayDimensions; ii++ ) {
                    toReturn += "[]";
                }
                return toReturn;

            } else if( teststr.startsWith( "S" ) ) {
                if( !forceNoArray ) return baseType;
                toReturn = "short";
                for( int ii = 0; ii < arrayDimensions; ii++ ) {
                    toReturn += "[]";
                }
                return toReturn;

            } else if( teststr.startsWith( "Z" ) ) { 
                if( !forceNoArray ) return baseType;
                toReturn = "boolean";
                for( int ii = 0; ii < arrayDimensions; ii++ ) {
                    toReturn += "[]";
                }
                return toReturn;
            }
        }
        //all primitive stuff now ...
	if( PrimsToObjects ) {
	    if (baseType.equals("byte")) 
		return("java.lang.Byte");
	    else if (baseType.equals("char"))
		return("java.lang.Character");
	    else if (baseType.equals("double"))
		return("java.lang.Double");
	    else if (baseType.equals("float"))
		return("java.lang.Float");
	    else if (baseType.equals("int"))
		return("java.lang.Integer");
	    else if (baseType.equals("long"))
		return("java.lang.Long");
	    else if (baseType.equals("short"))
		return("java.lang.Short");
	    else if (baseType.equals("boolean"))
		return("java.lang.Boolean");
	}
	return baseType;
    }

    /**
     * useCast is passed as forceNoArray: false keeps array descriptors for converter lookup, while
     * true yields source types that can appear in a generated cast.
     */
    private String PDtoObjectType(PropertyDescriptor pdmethod, boolean useCast) {
        String type = pdmethod.getPropertyType().getName();
	return stringToObjectType( type, useCast, true );
    }


    protected	void warnAboutStupidAppletBean(Object bean) {
	// Only delegates; importBeanItem calls it when an applet bean's preferred size comes from its
	// empty FlowLayout alone.
	super.warnAboutStupidAppletBean(bean);
    }

    // An empty applet whose preferred size is just that of its FlowLayout
    private boolean childHasStupidPreferredSize(Applet bean) {
	if (bean instanceof	Container) {
	    Container	c = (Container) bean;
	    LayoutManager lay = c.getLayout();
	    // Only a childless container laid out by a FlowLayout qualifies, since only then is the
	    // layout's own preferred size the whole story.
	    if ((c.getComponentCount() == 0) &&
		(lay instanceof FlowLayout)) {
		FlowLayout f = (FlowLayout) lay;
		Dimension cd = bean.getPreferredSize();
		Dimension fd = f.preferredLayoutSize(c);
		// Equal width and height mean the bean reports nothing beyond what the empty FlowLayout
		// computes from insets and gaps.
		if ((cd.width == fd.width) &&
		    (cd.height == fd.height))
		    return true;
	    }
	}
	return false;
    }
    
    private String discoverClasspathForCompile() {
	// javac receives the class path this process was started with, so the generated imports are
	// resolved against that same path.
	return System.getProperty("java.class.path");
    }

    private static void drainAndClose(final InputStream in) {
	// Reads the stream to its end on a separate thread so the child process cannot block on a full
	// output pipe; read errors just end the loop, and the stream is closed either way.
	Thread t = new Thread() {
	    public void run() {
		byte[] buf = new byte[1024];
		try {
		    while (in.read(buf) != -1) { }
		} catch (IOException e) {
		    // ignore
		} finally {
		    try { in.close(); } catch (IOException e) { }
		}
	    }
	};
	// As a daemon, the draining thread will not keep the JVM running after the rest of the program
	// ends.
	t.setDaemon(true);
	t.start();
    }

    /**
     * Runs javac as a separate process, as in "javac -d codeGenDir -classpath jar<sep>classpath
     * file.java". It returns true only on exit status 0. A launch failure, an interruption or a
     * nonzero status each give false with an error status.
     */
    public boolean compile(String codefilename) {
	String	args[] = new String[6];

	args[0] = Platform.host.getJavacPath(true);
	args[1] = "-d";
	args[2] = codeGenDir;
	args[3] = "-classpath";
	// The copied imported jar is listed first, so its bean classes win over same-named classes on
	// the runtime path.
	args[4] = copiedImportedJar + File.pathSeparator +
	    discoverClasspathForCompile();
	args[5] = codefilename;

	setStatusLabel(I18N.fmtMsg("belvolio.jws.visual.designer.importer.ShadowGen.Compiling",getFilename(codefilename)), false);
        Process javacProc = null;

	try {
	    javacProc = Runtime.getRuntime().exec(args);
	    // Closing stdin gives javac end-of-file at once, and both output streams are drained
	    // before waitFor; otherwise a verbose compile could fill a pipe, and waitFor would never
	    // return.
	    javacProc.getOutputStream().close();
	    drainAndClose(javacProc.getInputStream());
	    drainAndClose(javacProc.getErrorStream());
            if (javacProc.waitFor() != 0) {
		setStatusLabel(I18N.fmtMsg("belvolio.jws.visual.designer.importer.ShadowGen.FailedCompiling",getFilename(codefilename)), true);
		return false;
	    }
	} catch (Throwable e) {
	    setStatusLabel(I18N.fmtMsg("belvolio.jws.visual.designer.importer.ShadowGen.FailedCompiling",getFilename(codefilename)), true);
	    return false;
	}
	setStatusLabel(I18N.fmtMsg("belvolio.jws.visual.designer.importer.ShadowGen.SuccessCompiling",getFilename(codefilename)), false);
	return true;
    }

    /**
     * Loads the compiled shadow through the loader, and a null class ends here with an error
     * status. A throwaway newInstance then checks that the generated no-arg constructor, which
     * also creates the bean body, actually runs. Access or instantiation failures are reported and
     * printed, but the class is still returned.
     */
    private Class addToShadowItems(String shadowclassfilename, BeanItem bi, String shadowname) {
	Class shadowclass = null;

	shadowclass = loader.loadFromFile(shadowclassfilename, shadowname);
	if ( shadowclass == null ) {
	    setStatusLabel(I18N.fmtMsg("belvolio.jws.visual.designer.importer.ShadowGen.FailureLocatingClass",
				       shadowname), true);
	    return shadowclass;
	}
	if (shadowclass != null) {
	    try {
		shadowclass.newInstance();
	    } catch (IllegalAccessException iae) {
		setStatusLabel(I18N.fmtMsg("belvolio.jws.visual.designer.importer.ShadowGen.FailureInstantiating",
					   shadowclass) + " (IllegalAccessException)", true);
		iae.printStackTrace();
	    } catch (InstantiationException inae) {
		setStatusLabel(I18N.fmtMsg("belvolio.jws.visual.designer.importer.ShadowGen.FailureInstantiating",
					   shadowclass) + " (InstantiationException)", true);
		inae.printStackTrace();
	    }
	} else {
	    setStatusLabel(I18N.fmtMsg("belvolio.jws.visual.designer.importer.ShadowGen.FailureLocatingClass",
				       shadowclassfilename), true);
	}
	return shadowclass;
    }

    private static String getPackageName(String classname) {
	// "a.b.Foo" gives "a.b"; a name with no dot gives null, which importBeanItem treats as the
	// default package.
	int i = classname.lastIndexOf('.');
	if (i != -1) return classname.substring(0, i);
	else return null;
    }

    private static String getClassNameFromPath(String filepath) {
	String filename = getFilename(filepath);
	// Keeps the file name only up to its first dot, so "Foo.class" and "Foo.ser" both give "Foo".
	int i = filename.indexOf('.');
	if (i != -1) return filename.substring(0, i);
	else return filename;
    }

    private static String getClassName(String classname) {
	// "a.b.Foo" gives "Foo"; a name with no dot is returned whole.
	int i = classname.lastIndexOf('.');
	if (i != -1) return classname.substring(i + 1);
	else return classname;
    }
    /**
     * "a.b.c" becomes "a", separator, "b", separator, "c" with the platform separator, matching
     * the directory tree that javac -d writes into.
     */
    private static String packageNameToDir(String packageName) {
	int len = packageName.length();
	StringBuffer dest = new StringBuffer(len);
	for (int i = 0; i < len; i++) {
	    if (packageName.charAt(i) == '.') {
		dest.append(File.separator);
	    } else {
		dest.append(packageName.charAt(i));
	    }
	}
	return dest.toString();
    }

    /**
     * Produces the shadow for one bean and returns its ShadowName, or null after a reported
     * failure. The order of steps matters. Paths are derived first, and the bean is introspected
     * and instantiated, since the transitional, applet and Component checks need a live instance.
     * The source is then written and closed, and only after that compiled and loaded.
     */
    public ShadowName	importBeanItem(BeanItem bi) throws IOException {
	PrintWriter		out = null;
	PropertyDescriptor[]	allProps = null;
	String			filename, shadowclassfilename, shadowname, classname;
	BeanInfo		bri = null;
	String			enclosedClassname;
	boolean			isAppletBean = false;
	
	Class			beanClass = bi.getClassObj();
	String			new_name = getInstantiationName(bi.getName(), true);
	String                  packageName = getPackageName(beanClass.getName());
        File                    tmp;
	enclosedClassname = getClassNameFromPath(bi.getName());
	// With item file Foo.class and bean class pkg.Foo, the shadow is pkg.FooShadow, written to
	// codeGenDir/pkg/FooShadow.java and expected back as codeGenDir/pkg/FooShadow.class.
	classname = enclosedClassname + "Shadow";
	setStatusLabel(I18N.fmtMsg("belvolio.jws.visual.designer.importer.ShadowGen.GeneratingShadow",
				   beanClass.getName()), false);
        if (packageName != null) {
	    shadowname = packageName + "." + classname;
	    shadowclassfilename = codeGenDir + File.separator +
		packageNameToDir(packageName) + File.separator + classname + ".class";
	    filename = codeGenDir + File.separator + 
		packageNameToDir(packageName) + File.separator + classname + ".java";
	    tmp = new File(codeGenDir + File.separator +
                     packageNameToDir(packageName) );
	} else {
	    shadowname = classname;
	    shadowclassfilename = codeGenDir + File.separator + classname + ".class";
	    filename = codeGenDir + File.separator + classname + ".java";
            tmp = new File(codeGenDir);
	}
	// Creates the package directories so FileWriter can open the source file; javac -d later
	// writes the class file into the same directory.
	tmp.mkdirs();
	//this can actually throw
	try {
	    // Any failure here, including one thrown by a bean's own BeanInfo, ends the import before
	    // a file is written.
	    bri = Introspector.getBeanInfo(beanClass);
	    allProps = bri.getPropertyDescriptors();	
	} catch( Throwable thr ) {
	    setStatusLabel(I18N.fmtMsg("belvolio.jws.visual.designer.importer.ShadowGen.NoBeanInfo",
				       beanClass.getName()), true);
	    return null;
	}

	try	{
	    out = new PrintWriter(new FileWriter(filename), true);
	} catch( Exception e ) {
	    setStatusLabel(I18N.fmtMsg("belvolio.jws.visual.designer.importer.ShadowGen.CantOpenShadowFile",
				       filename), true);
	    return null;
	}
	boolean isTransitional = false;
	// A bean that cannot be instantiated leaves no partial source behind: the writer is closed and
	// the file deleted.
	Object obj = getBeanInstance(bi);
	if (obj == null) {
	    out.close();
	    new File(filename).delete();
	    return null;
	}
	try {
	    // The class is looked up by name, and when it is absent the bean stays non-transitional.
	    Class sunwserclass = Class.forName("sunw.io.Serializable");
	    isTransitional = Beans.isInstanceOf(obj, sunwserclass);
	} catch (ClassNotFoundException e) {
	    // ignore
	}
	// Fixed to true, so the generated class always imports java.beans, returns true from
	// needsJDK1_1 and needsBeans, and creates its body through Beans.instantiate.
	boolean deserialized = true;
	out.println("");
	if (packageName != null)
	    out.println("package " + packageName + ";\n");
	out.println("import belvolio.jws.visual.rt.shadow.java.awt.*;");
	out.println("import belvolio.jws.visual.rt.base.*;");
	out.println("import belvolio.jws.visual.rt.awt.*;");
	out.println("import java.awt.*;");
	out.println("import java.util.*;");
	if (deserialized)
	    out.println("import java.beans.*;");
	try {
	    // Applet beans get the java.applet import, which the generated createBody uses, and are
	    // checked after loading for an empty-layout preferred size.
	    Class aplclass = Class.forName("java.applet.Applet");
	    if (Beans.isInstanceOf(obj, aplclass)) {
		out.println("import java.applet.*;");
		isAppletBean = true;
	    }
	} catch (ClassNotFoundException e) {
	    // ignore
	}
	out.println("");
	out.println("/**");
	out.println(" * Wraps a " + enclosedClassname +
		    (isTransitional ? " transitional Java Bean" : " Java Bean"));
	out.println(" **/\n");
	out.print("public class " + classname + " extends ");
	try {
	    Class aplclass = Class.forName("java.awt.Component");
	    // Component beans get BeanComponentShadow as their base class; all others get BeanShadow.
	    if (Beans.isInstanceOf(obj, aplclass)) {
		out.print("BeanComponentShadow ");
	    } else {
		out.print("BeanShadow ");
	    }
	} catch (ClassNotFoundException e) {
	    // ignore
	}
	out.println(" {");
	out.println("\n    public boolean needsJDK1_1() {");
	out.println("	return " + ((deserialized | !isTransitional) ? "true;" : "false;"));
	out.println("    }");
	out.println("\n    public boolean needsBeans() {");
	out.println("	// returns true only when java.beans.Beans.instantiate() is needed");
	out.println("	return " + (deserialized ? "true;" : "false;"));
	out.println("    }");
	out.println("\n    // No arg constructor");
	out.println("    public " + classname + "() {");
	// The generated constructor creates the body before registering any attribute.
	out.println("	if (bodyCreated == false) {");
	out.println("	    createBody();");
	out.println("	}");

	// Indexed, hidden and expert properties, and any lacking a read or write method, are skipped.
	// The rest are added only when Converter knows the boxed type name. An int property "width"
	// yields attributes.add("width", "java.lang.Integer", null, DEFAULT), while an int[] property
	// keeps "[I" as its key.
	if (allProps != null) {
	    for (int i = 0; i < allProps.length; i++) {
		PropertyDescriptor pd = allProps[i];
		String pn = pd.getName();
		if (pd instanceof IndexedPropertyDescriptor ) {
		    IndexedPropertyDescriptor ipd = (IndexedPropertyDescriptor) pd;
		} else if (pd.isHidden() || pd.isExpert()) { 
		    // does not support hidden and expert
		} else if (pd.getReadMethod() == null && pd.getWriteMethod() != null) {
		    // write-only properties are skipped
		} else if (pd.getReadMethod() != null && pd.getWriteMethod() == null) {
		    // read-only properties are skipped
		} else if (pd.getWriteMethod() == null || pd.getReadMethod() == null) {
		    // no accessors at all
		} else {
		    String conv = PDtoObjectType(pd, false);
		    if (Converter.hasConverter(conv)) {
			out.println("	attributes.add(\"" + pn + "\", \"" + conv + "\", null, DEFAULT);");
		    }
		    
		}
	    }
	} 

	if (bri != null) {
	    BeanDescriptor bd = bri.getBeanDescriptor();
	    // A bean with a customizer also gets a hidden String attribute, serializationData, with no
	    // editor.
	    if (bd.getCustomizerClass() != null) {
		out.println("	attributes.add(\"serializationData\", \"java.lang.String\", null, HIDDEN | NOEDITOR);");
	    }
	}
	out.println("    }");
	out.println("\n    public void createBody() {");
	out.println("	if (bodyCreated == false) {");
	out.println("	    " + beanClass.getName() + " obj;");
	// The generated createBody instantiates through Beans.instantiate, using the bean class's own
	// loader and the dotted item name, so a serialized form under that name is used when present.
	if (deserialized) {
	    out.println("	    try {");
	    out.println("		Class clazz = Class.forName(\""+beanClass.getName()+"\");");
	    out.println("		ClassLoader cl = null;");
	    out.println("		if (clazz != null) {");
	    out.println("		    cl = clazz.getClassLoader();");
	    out.println("		    if (cl != null && clazz.getName().equals(\"belvolio.jws.visual.rt.base.VBClassLoader\"))");
	    out.println("			cl = null; // Avoid SecurityException when deploying outside of JWS");
	    out.println("		}");
	    out.println("		obj = (" + beanClass.getName() + ")Beans.instantiate(cl, \"" + new_name + "\");");
	    out.println("		beanBody = (Object)obj;");
	    out.println("	    }");
	    out.println("	    catch (Exception ex) {");
	    out.println("		System.err.println(\"Component Exception instantiating bean from "+new_name+"\");");
	    out.println("	    }");
	} else {
	    out.println("	    obj = (" + beanClass.getName() + ")new " + beanClass.getName() + "();");
	    out.println("	    beanBody = (Object)obj;");
	}
	out.println("	    bodyCreated = true;");
	if (isAppletBean) {
	    out.println("	    Applet apl = (Applet) Beans.getInstanceOf(beanBody, Applet.class);");
	    // Applet bodies are given the default locale right after creation.
	    out.println("	    apl.setLocale(java.util.Locale.getDefault());");
	}
	out.println("	}");
	out.println("	else {\n");
	// When the body already exists, the generated else branch only copies beanBody into body.
	out.println("	    body = beanBody;");
	out.println("	}");
	out.println("    }");
	// The generated getOnBody has one key test per non-indexed property with both accessors,
	// hidden and expert ones included. Primitive results are boxed with the wrapper constructor,
	// e.g. new java.lang.Integer(obj.getWidth()). Unmatched keys fall through to the superclass,
	// and a thrown exception is printed and yields null.
	out.println("\n    protected Object getOnBody(String key) {");
	out.println("      " + beanClass.getName() + " obj = (" + beanClass.getName() + ")beanBody;\n");
	out.println("      try {");
	if (allProps != null) {
	    for (int i = 0; i < allProps.length; i++) {
		PropertyDescriptor pd = allProps[i];
		String pn = pd.getName();
		if (pd instanceof IndexedPropertyDescriptor ) {
		    IndexedPropertyDescriptor ipd = (IndexedPropertyDescriptor) pd;
		} else if (pd.getReadMethod() != null && pd.getWriteMethod() != null) {
		    out.println("	if (key.equals(\"" + pn + "\"))");
		    if (isaPrimitiveType(pd)) {
			out.println("	    return (new " + PDtoObjectType(pd, false) + "(obj." + pd.getReadMethod().getName() + "()));");
		    } else {
			out.println("	    return obj." + pd.getReadMethod().getName() + "();");
		    }
		}
	    }
	}
	out.println("      }\n      catch (Exception ex) {");
	out.println("          System.out.println(\"Component Exception reading property in getOnBody(\" + key + \") \" + ex);");
	out.println("          return null;");
	out.println("      }");
	out.println("      return (super.getOnBody(key));");
	out.println("    }");
	// The generated setOnBody mirrors getOnBody. Values are cast to the source-form type, and
	// primitives are unboxed by wrapper plus type name plus "Value", e.g.
	// ((java.lang.Integer)value).intValue(). Each match returns at once; unmatched keys go to the
	// superclass.
	out.println("\n    protected void setOnBody(String key, Object value) {");
	out.println("      " + beanClass.getName() + " obj = (" + beanClass.getName() + ")beanBody;\n");
	out.println("      try {");
	if (allProps != null) {
	    for (int i = 0; i < allProps.length; i++) {
		PropertyDescriptor pd = allProps[i];
		String pn = pd.getName();
		if (pd instanceof IndexedPropertyDescriptor ) {
		    IndexedPropertyDescriptor ipd = (IndexedPropertyDescriptor) pd;
		} else if (pd.getReadMethod() != null && pd.getWriteMethod() != null) {
		    out.println("	if (key.equals(\"" + pn + "\")) {");
		    if (isaPrimitiveType(pd)) {
			// useCast true turns array property types into source form such as "int[]", which the
			// cast needs.
			out.println("	    obj." + pd.getWriteMethod().getName() + "(((" + PDtoObjectType(pd, true) + ")value)." + pd.getPropertyType().getName() + "Value());");
		    } else {
			out.println("	    obj." + pd.getWriteMethod().getName() + "((" + PDtoObjectType(pd, true) + ")value);");
		    }
		    out.println("	    return;");
		    out.println("	}");
		}
	    }
	}

	out.println("      }\n      catch (Exception ex) {");
	out.println("          System.out.println(\"Component Exception setting property in setOnBody(\" + key + \") \" + ex);");
	out.println("          return;");
	out.println("      }");
	out.println("      super.setOnBody(key, value);");
	out.println("    }");
	out.println("}");
	// The writer must be closed before compiling so javac reads the complete file.
	out.close();
	
	// A failing compile or load returns null with the status already set, and the applet check
	// runs only after a successful load.
	if (!compile(filename)) return null;
	Class shadowClazz = addToShadowItems(shadowclassfilename, bi, shadowname);
	if (shadowClazz == null) {
	    return null;
	}
	if (isAppletBean) {
	    // obj is the sample bean created earlier for introspection checks, not an instance of the
	    // shadow.
	    Applet bean = (Applet) obj;
	    if (childHasStupidPreferredSize(bean)) {
		warnAboutStupidAppletBean(obj);
	    }
	}
	return new ShadowName(shadowclassfilename, packageName,
			      shadowClazz.getName(), shadowClazz, enclosedClassname);
    }



    protected static void debug(String s) {
	// Prints every message it is given; the debug flag is not checked here.
	System.out.println(s);
    }
}
