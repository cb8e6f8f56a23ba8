package belvolio.jws.visual.designer.loader;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Extended class loader for VJ built-in beans and components:
 * - Loading classes from stored bytecode definitions or class files.
 * - Loading user-specific resources (not global) in VJComponents.
 */
public class VJClassLoader extends ClassLoader {
	/**
		 * If true, lets vanilla class loader load for us before trying custom class loading.
		 */
	private static final boolean TRY_SYSTEM_STUFF_FIRST = false;

	/**
		 * If true, enables debugging messages printed out to system err.
		 */
	private static final boolean debug = false;

	/**
	 * Static, so initialize runs only for the first loader created in the process.
	 */
	private static boolean resourceHookupInitialized = false;
	public static final String urlPrefix = "SIMPLE";

	/**
	 * Each VJClassLoader can belong to a particular cookie (identifier). All
	 * VJClassLoaders that have the same cookie share the same VJClassLoader.
	 */
	private static final String defaultCookie = "DEFAULT";
	private String cookie;

	/**
	 * Allows you to find VJClassLoader based on its cookie.
	 */
	private static Hashtable loaders = new Hashtable();

	/**
	* Creates a loader for the cookie and registers it, replacing any
	* loader previously registered for that cookie.
	*/
	VJClassLoader(String cookie) {
		this.cookie = cookie;
		// Creating a loader for a cookie already in use replaces the registered one. The old
		// loader keeps the classes it defined.
		if (loaders.containsKey(cookie))
			loaders.remove(cookie);

		loaders.put(cookie, this);

		// add VJ resource hookups
		if (!resourceHookupInitialized) {
			resourceHookupInitialized = true;
			initialize();
		}
	}

	/* this the hashtable to store the resources (used for getResources, and typespecificObject) */
	private Hashtable resourceHash = new Hashtable();
	
	/**
	 * Maps class name to bytecode. An entry is removed once it is applied, so each definition is
	 * used at most once.
	 */
	private Hashtable bytecodes = new Hashtable();
	
	public void setDefinition(String name, byte[] buf) {
		bytecodes.put(name,buf);
	}
	
	/**
	 * Loop through the given classes and define those not yet loaded.
	 */
	synchronized void applyDefinitions(Hashtable classList) {
		Class c;
		String classname;
	
		for (Enumeration k = classList.keys(); k.hasMoreElements(); ) {
			classname = (String) k.nextElement();
			// Classes this loader already defined are skipped, because defining the same name
			// twice throws a LinkageError.
			c = findLoadedClass(classname);
			if(c==null){
				applyDefinition(classname, true);
			}
		}
		return;
	}
	
	private Class applyDefinition(String name, boolean resolve){
		byte[] buf;
		buf = (byte[])bytecodes.get(name);
		// The entry is removed before defining, so a failed define is not retried.
		bytecodes.remove(name);
		// No name is passed, so the class name comes from the bytes themselves.
		Class cls = super.defineClass(buf, 0, buf.length);
		if (cls != null && resolve) {
			resolveClass(cls);
		}
		return cls;
	}
	
	/**
	 * Reads a stream fully into a byte array.
	 */
	static byte[] getByteArray(InputStream is) throws IOException {
		int len = 0;
		byte buff[] = new byte[512];
	
		while (true) {	
			// The buffer doubles when full, 512 → 1024 → 2048. A 1500-byte stream ends in a 2048
			// array trimmed to 1500.
			if (len == buff.length) {	
				byte tmp[] = new byte[buff.length*2];
				System.arraycopy(buff, 0, tmp, 0, len);
				buff = tmp;
			}
			
			int r = is.read(buff, len, buff.length - len);
			
			if (r < 0) {
				// trim to the bytes actually read
				byte result[] = new byte[len];
				System.arraycopy(buff, 0, result, 0, len);
				return result;
			}
			
			len += r;
		}
	}
	
	/**
	 * Loads a class from a string that gives a file name.
	 */
	public Class loadFromFile(String fileName, String clsName){
		// A class already defined here is returned without opening the file.
		Class c = findLoadedClass(clsName);
		if(c!=null){
			return c;
		}
		try{
			InputStream is = new FileInputStream(fileName);
			c = loadFromStream(is, clsName);
			is.close();
		
		}catch (Exception ex) {
			return null;
		}
		return c;
	}
	
	/**
	 * Loads a class from a input Stream that gives the bytes to the class.
	 */
	public Class loadFromStream(InputStream is, String clsName){
	
		try{
			byte[] buf = getByteArray(is);
			
			Class c = super.defineClass(buf, 0, buf.length);
	
			// The bytes are kept after defining. applyDefinitions skips them as long as
			// findLoadedClass finds the class under clsName.
			setDefinition(clsName, buf);
			return c;	
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * A hook for the super loadClass.
	 */
	public Class findClass(String name) {
		Class c = null;
		try {
			// Any failure, including linkage errors, becomes null instead of an exception.
			c = loadClass(name, true);
		} catch (Throwable e) {
			return null;
		}
		return c;
	}
	
	protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
		// Lookup order: classes defined here, then pending bytecode, then the system loader. No
		// parent loader is consulted.
		Class cl = findLoadedClass(name);
		if (cl == null) {
			if(bytecodes.get(name)!=null){
				return applyDefinition(name, resolve);
			} else {
				return findSystemClass(name);
			}
		}
		// nothing found
		if (cl == null) {
			throw new ClassNotFoundException(name);
		}
		if (resolve) {
			resolveClass(cl);
		}
		return cl;
	}
	
	void putLocalResource(String name, VJJarItem data) {
		resourceHash.put(name, data);
	}
	
	
	public URL getResource(String name) {
		// Local resources take precedence over system resources with the same name.
		URL back = getLocalResource(name);
	
		if (back != null) {
			return back;
		} else {
			return ClassLoader.getSystemResource(name);
		}
	}
	
	
	public InputStream getResourceAsStream(String name) {
		InputStream back = getLocalResourceAsStream(name);
	
		if (back != null) {
			return back;
		} else {
			return ClassLoader.getSystemResourceAsStream(name);
		}
	}
	
	
	/**
	 * Retrieves a resource from this classLoader by looking it up in the hash table, if not found
	 * then we return null.
	 * 
	 * @param  name the resource name, with format: <relative file path>
	 * @return URL for the resource if successful, null otherwise.
	 */
	private URL 
	getLocalResource(String name) {
		Object o = resourceHash.get(name);
		
		if (o != null) {
			try {
				// Example: cookie "DEFAULT" and name "img/a.gif" give the path
				// "/SIMPLEDEFAULT/+/img/a.gif". An unresolvable protocol throws, and that yields
				// null.
				URL url = new URL("simpleresource", null, 
						new StringBuffer("/")
								.append(urlPrefix)
								.append(cookie)
								.append("/")
								.append("+")
								.append("/") 
								.append(name)
								.toString());
				return url;
			} catch (Exception e) {
				return null;
			}
		} else {			
			return null;
		}
	}
	
	private InputStream 
	getLocalResourceAsStream(String name) {
		Object o = resourceHash.get(name);
		
		if (o != null) {
			byte[] buf = ((VJJarItem)o).getRawBytes();
			return new ByteArrayInputStream(buf);
		} else {
			return null;
		}
	}
	
	
	public static VJClassLoader getLoader(String cookie) {
		VJClassLoader back = (VJClassLoader)loaders.get(cookie);

		if (back != null) {
			return back;
		} else {
			// The constructor registers the new loader under the cookie.
			return new VJClassLoader(cookie);
		}
	}
	
	public static VJClassLoader getLoader() {
		return getLoader(defaultCookie);
	}


	public static Object 
	getLocalResource(String cookie, String name) {
		VJClassLoader cl = getLoader(cookie);
		// The named resource must exist in this cookie's loader, or the cast result is null and
		// dereferencing it throws.
		Object o = ((VJJarItem)cl.resourceHash.get(name)).getTypeSpecificObject();
		
		if (o != null) {
			return o;
		} else {
			// With no type-specific object, the raw bytes are returned as a stream.
			return cl.getLocalResourceAsStream(name);
		}
	}


	public static InputStream 
	getLocalResourceAsStream(String cookie, String name) {
		VJClassLoader cl = getLoader(cookie);
		return cl.getLocalResourceAsStream(name);
	}

	public static void resetCache() {
		// The next getLoader makes fresh loaders, but resourceHookupInitialized stays set, so
		// initialize does not run again.
		loaders.clear();
	}	

	private static void initialize() {
		String protocolPathProp = "java.protocol.handler.pkgs";
		// The property is a '|'-separated package list. This package is appended so URL can find a
		// handler for "simpleresource".
		Properties newP = new Properties(System.getProperties());
		newP.put(protocolPathProp,newP.getProperty(protocolPathProp) 
					+"|belvolio.jws.visual.designer.loader");	
		System.setProperties(newP);
	}

	private static void 
	debug(String msg) {
		System.err.println(new StringBuffer("VJClassLoader:: ").append(msg).toString());
	}
}
