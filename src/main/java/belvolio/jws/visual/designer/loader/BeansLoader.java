package belvolio.jws.visual.designer.loader;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import sun.jpro.i18n.I18N;

import belvolio.jws.visual.rt.base.CustomClassLoader;

/**
* This is the main loader class for all beans.  It has methods to load a 
* bean each possible way (from the classpath, from a jar file, from a backup
* jar file, and from the generated dir).
* It also has methods, to get images for beans, which load them if they
* aren't already loaded, and provides a registry and jar loading ability.
*/

public class BeansLoader implements CustomClassLoader {
	
	// A Hashtable to look up which jarfile a component is in.  The Key
	// Will be the classname and the Object will be the jarfile name.
	private static Hashtable classToJarHash = new Hashtable();

	/**
	 * Static, so every BeansLoader shares one value and each constructor call replaces it. It is
	 * used as a raw path prefix, so it must already end with a file separator.
	 */
	private static String configDirWithSeparator;
	
	// Name of the ImportedComponents dir where all the shadow
	// class info and the jar info is stored.
	public static final String ImportedComponentsDirName = 
			    "ImportedComponents";
        // name of the Generated sub-dir of the ImportedComponents dir 
	public static final String generatedDirName = 
			    "generated";
        // name of the Jars sub-dir of the ImportedComponents dir 
	public static final String jarsDirName = 
			    "jars";

	/**
	 * Constructor for a beans loader. Whatever client gets a BeansLoader object
	 * needs to decide where to look for configuration files, and pass that
	 * file to this constructor.
	 */
	
	public BeansLoader (String configDir) {
		setConfigDirWithSeparator(configDir);
	}

	/**
	 * This is an instance method, but it replaces the static prefix seen by all BeansLoader
	 * instances.
	 */
	public synchronized void setConfigDirWithSeparator (String configDir) {
		configDirWithSeparator = configDir;
	}

	/**
	 * Loads a class from a jarfile.
	 * 
	 * @param className The name of the class to load
	 * @param jarFileName The jar file to load the class from
	 * @param backupJar Load from a backup jar file.  Backup jars are
	 *					not searched through the loader hash and
	 *					their classes are not registered.
	 * @param reload Reload the VJJarLoader if it already exists
	 */
	private static Class 
		getClassfromJarAux(String className, 
		                   String jarFileName, 
			     boolean backupJar, 
		             boolean reload) 
	{

		try{
		    // A backup jar or an explicit reload asks for a fresh VJJarLoader. Otherwise the
		    // loader already known for this jar name may be returned.
		    VJJarLoader loader = 
			VJJarLoader.getVJJarLoader( jarFileName,
				    backupJar | reload );
 		    Vector    jarItems = loader.getJarItems(VJJarItem.ALL_ITEMS);
		    if ( ! backupJar ) {
			// Only primary jars fill the loader hash. Backup jars are never searched through it.
			loader.loadLoaderHash();
		    }
		    for(int i = 0; i < jarItems.size(); i++){
			VJJarItem item = (VJJarItem)jarItems.elementAt(i);
			// Items with no class name never match.
			if(item.getClassName() != null &&
				    item.getClassName().equals(className)){
			    if ( ! backupJar ) {
				registerJarComponent(item.getClassName(), 
				     jarFileName);
			    }
			    // The class object is cached on the item, so a later lookup of the same class
			    // returns it without defining it again.
			    if(item.getClassObj() == null){
				Class clazz = loader.getVJClassLoader()
					.findClass(item.getClassName());
				item.setClassObj(clazz);
				return clazz;
			    }
			    else
				return item.getClassObj();
			}
		    }
		} 
		catch(Exception e){
		}

		// Reached when no item matches and also after any exception above. Callers treat null as
		// "not found".
		return null;
	}


        /**
         * Returns wether a particular class is in a jar file.
	 *
	 * @param className   is the name of the class that we try
	 *			    to load from the jar file
	 * @param jarFileName is the jar file that we try to load the class from.
	 * @param backupJar  if true, try to load class from a backup jar. (which
	 *			   is the jar file with -bak appended at the end)
	 *		
         */
	private static boolean 
		isClassInJar(String className, 
		             String jarFileName,
			     boolean backupJar) 
	{
		// A null jar name means there is no jar to search.
		if (jarFileName == null) return false;
		String name = jarFileName;
		if (backupJar) {
			// The backup of "beans.jar" is the file "beans.jar-bak" beside it.
			name = new StringBuffer(name).append("-bak").toString();
			File backup = new File(name);
			if((!backup.exists()) ) {
				return false;
			}
		}
		// For a primary jar this lookup also registers the class and caches its class object on
		// the item.
		Class clazz = getClassfromJarAux(className, name, backupJar, false);
		if (clazz == null) {
			return false;
		}
		return true;
	}

	/**
	* Loads a class from a jar file.  When loading from the backup jar,
	* the backup file is first renamed over the jar file.
	*
	* @return null on failure
	* 
	* Same parameters as isClassInJar above.
	*/
	private static Class 
		getClassFromJar(String className, 
		                String jarFileName, 
		                boolean backupJar) 
	{
		if (jarFileName == null) return null;

		// short circuit failure if we already know for sure that the
		// class is not in the jar
		if (!isClassInJar(className, jarFileName, backupJar)) {
			return null;
		}

		// For a backup, the -bak file is renamed over the jar. After that the class is loaded
		// under the jar's own name and no -bak file remains.
		String name = new String(jarFileName);
		if(backupJar){
			name = new StringBuffer(name).append("-bak").toString();
			File backup = new File(name);
			if(!backup.exists()){
				return null;
			}
			File from = new File(name);
			File to = new File(jarFileName);
			if(from.exists())
			    from.renameTo(to);
		}
		Class clazz = null;

		clazz = getClassfromJarAux(className, jarFileName, backupJar, false);

		// Only a primary-jar load updates the registry.
		if(clazz != null && !backupJar){
		    registerJarComponent(className, jarFileName);
		}

		return clazz;
	}

	/**
	 * Load a class from its shadow class file.  The path
	 * is like:  configDir/ImportedComponents/generated/
	 * followed by the package path of the class and ".class".
	 * The file is read and defined directly.
	 */
	public static Class getClassFromGenerated(String className,
						  String jarFileName){
		try{
		    VJJarLoader loader = VJJarLoader.getVJJarLoader(jarFileName,
								    false);
		    

		    // Example: prefix "cfg/" and class "a.b.C" give
		    // "cfg/ImportedComponents/generated/a/b/C.class" where the separator is '/'.
		    String shadowClassFileName = 
			new StringBuffer(String.valueOf(configDirWithSeparator))
			    .append(ImportedComponentsDirName)
			    .append(File.separator)
			    .append(generatedDirName)
			    .append(File.separator)
			    .append(className.replace('.',File.separatorChar))
			    .append(".class")
			    .toString();

		    // These messages print on every call, before it is known whether the shadow file
		    // exists.
		    System.err.println(I18N.fmtMsg
		    ("belvolio.jws.visual.designer.loader.BeansLoader.CantFindClass", 
			 className, jarFileName));
		    System.err.println(I18N.getMsg
		    ("belvolio.jws.visual.designer.loader.BeansLoader.LoadFromGeneratedDir"));
		    System.err.println(I18N.fmtMsg
		    ("belvolio.jws.visual.designer.loader.BeansLoader.CantFindClassWorkaround",
			 shadowClassFileName, jarFileName));
		    // loadFromFile returns null instead of throwing when the file can't be read or
		    // defined.
		    return loader.getVJClassLoader().
			    loadFromFile(shadowClassFileName, className);
		}
		catch(Exception e){
		    // Any exception, including one from getVJJarLoader, turns into null.
		    return null;
		}
	}

	/**
	 * Get a class from the local system or from a jar file.
	 *
	 * @param className   the class to search for.
	 * @param jarFileName a HINT to use to search for a jar file to get the class 
	 *		      from.  If we don't know the jarfile, this can be a 
	 *		      null and the classToJarHash will be searched.
	 *
	 */
	private Class loadClass(String className, String jarFileName) 
							throws ClassNotFoundException {
        	Class c = null;
        	try {
          	    // The classpath always wins. Jar sources are tried only after Class.forName fails.
          	    return Class.forName(className);
       	    	} catch (ClassNotFoundException e) {
            	    VJJarLoader loader = null;
		    Class        shadowClass = null;

                    // Search through hashtable to find correct jarfile.
                    // first find which jar file that className is in.
		    if (jarFileName == null) {
			// A caller's hint overrides the registry. The registry is used only when no hint is
			// given.
			jarFileName = (String)classToJarHash.get(className);
		    }

                    if (jarFileName == null) {
                    	// Returns null instead of throwing when no jar is known, so
                    	// loadClass(String) can also return null.
                    	return null;
                    }

		    // Note: must also check if isClassInJar because class might have been
		    // deleted from a jar leaving the jar otherwise intact.
                    if (isClassInJar(className, jarFileName, false)) {
                    	c = getClassFromJar(className, jarFileName, false);
                    }

                    if(c == null){
                        // Fallback order: the jar, then its -bak copy (which replaces the jar),
                        // then the generated shadow class file.
                        if(isClassInJar(className, jarFileName, true)) {
                            c = getClassFromJar(className, jarFileName, true);
                    	} else {
			// try and load from generated directory
			c = getClassFromGenerated(className, jarFileName);
		    }
            	}

                if(c == null){
		    // Thrown only when a jar was known but every source failed.
		    throw new ClassNotFoundException(I18N.fmtMsg
		    ("belvolio.jws.visual.designer.loader.BeansLoader.CantFindClass", 
			className, jarFileName));
		} 

            	return c;
		}
	}
	


	public Class loadClass(String className) throws ClassNotFoundException{
		
		// With no hint, the lookup depends entirely on classToJarHash.
		return loadClass(className, null);

	}

	/**
	 * Get an image to represent the bean.  The class is loaded from the
	 * current classpath if possible, otherwise from a jar file.
	 */
	public Image getImageForBean(String className, 
				     String jarfile) {
	    
		Class c = null;

		try {
			// Throwable is caught so that linkage errors while loading a bean also just mean "no
			// image".
			c = loadClass(className, jarfile);
		}
		catch (Throwable e){
		        return null;
		}
		if (c == null) {
		    return null;
		}

		Image image = null;

		try {
			BeanInfo bi = java.beans.Introspector.getBeanInfo(c);
			// The colour icon is preferred and the mono one is the fallback. The result is null
			// when BeanInfo provides neither.
			image = bi.getIcon(BeanInfo.ICON_COLOR_16x16);
			if(image == null){
				image = bi.getIcon(BeanInfo.ICON_MONO_16x16);
			}
		} 
		catch (Throwable e) {
			image = null;
		}
		return image;
	}


	/**
	 * Register a jar component into the jar hashtable.
	 */
	public static synchronized void 
		registerJarComponent(String shadowClassname, String jarFileName) {
			// A later registration overwrites an earlier one, so a class maps to the last jar
			// registered for it.
			classToJarHash.put(shadowClassname, jarFileName);
	}

	
	/**
	 * Reads in a jar registry from the filename specified.
	 */
	public static void readJarHash(String filename)
		throws IOException, ClassNotFoundException {

	    FileInputStream fileIn = null;
	    ObjectInputStream in;

	    try {
		fileIn = new FileInputStream(filename);
		in = new ObjectInputStream(fileIn);
		// Replaces the whole registry instead of merging. Entries registered before this call are
		// lost.
		classToJarHash = (Hashtable)in.readObject();
		fileIn.close();
	    } catch (IOException ioe) {
		throw ioe;
	    } catch (ClassNotFoundException cnfe) {
		throw cnfe;
	    } finally {
		if (fileIn != null) {
		    try { fileIn.close(); } catch (IOException ignored) { }
		}
	    }
        }

	/** 
	 * Writes out a jar hash as an ObjectStream to a file.
	 */
	public static void writeJarHash(String filename) 
			throws IOException, SecurityException {

	    FileOutputStream fileOut = null;
	    ObjectOutput out;
	    try {
		fileOut = new FileOutputStream(filename);
		out = new ObjectOutputStream(fileOut);
		// Written with Java serialization, the format readJarHash reads back.
		out.writeObject(classToJarHash);
		out.flush();
		fileOut.close();
	    } catch (SecurityException se) {
		throw se;
	    } catch (IOException ioe) {
		throw ioe;
	    } finally {
		if (fileOut != null) {
		    try { fileOut.close(); } catch (IOException ignored) { }
		}
	    }
        }

	/**
	 *  Finds the jar file that a particular class is in.
	 */
	public static String getJarFromHash(String key) {
		return (String)classToJarHash.get(key);
	}

	/**
	* Loads an entire jar, registering all contents of the jar to
	* the current jarHash.  This can be expensive as the jar must
	* be read through.
	*/
	public static void loadJar(String jarfile) throws IOException {

		try {
                    // true forces a fresh loader, so the jar is read again.
                    VJJarLoader loader = VJJarLoader.getVJJarLoader(jarfile, 
						    true);
		    loader.loadLoaderHash();
		    Vector jarItems = 
			loader.getJarItems(VJJarItem.ALL_ITEMS);
                    for(int i=0; i< jarItems.size(); i++){
			VJJarItem item = (VJJarItem)jarItems.elementAt(i);
			// Registering every named class lets loadClass later find these classes from the class
			// name alone.
			if(item.getClassName()!=null) {
                            registerJarComponent(item.getClassName(), jarfile);
			}
		    }
                } 
		catch(IOException e){
			throw e;
                }
	}

}
