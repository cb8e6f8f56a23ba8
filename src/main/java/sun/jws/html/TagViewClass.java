/*
 * Maps tag names to shared TagView instances in a static Hashtable, seeded lazily with five
 * built-in views. Looking up an unknown name loads a class named by I18N, or by the name plus
 * _View in this package, and falls back to the unknown view. Each result is cached by name.
 * getNames fills the cache from class files under sun/jws/tags on the class path before returning
 * the keys.
 */
package sun.jws.html;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import sun.jpro.i18n.I18N;

/**
TagView class name registry.
@see TagView
 */
class TagViewClass {

	static synchronized void init() {
		if (classes == null) {
			// Entries are built in a local table and assigned only when complete.
			Hashtable tempT = new Hashtable();
			
			tempT.put("text", new TextView("tmp"));
			tempT.put("document", new Page());
			tempT.put("comment", new CommentView());
			tempT.put("error", new ErrorTagView());
			tempT.put("unknown", new UnknownTagView());
			classes = tempT;
		}
	}

	public String toString() {
		String className = getClass().toString();
		if (className.startsWith("class ")) {
			className = className.substring(6);
		}
		return new StringBuffer(String.valueOf(className)).append("[").append("]").toString();
	}

	/**
 	Returns the TagView subclass that handles renderings of Tags named <i>name</i>.
	@param name Name of the Tag, ie, "img"
	@return the TagView subclass responsible for name
	@see Tag
	 */
	public static TagView getClass(String name) {
 
   	if (classes == null)  init();
 
	TagView t;
	if (classes.containsKey(name)) {
		t = (TagView) classes.get(name);
	} else {
		try {
			String classnm;
			try {
				// A NullPointerException from the lookup is treated as no mapping.
				classnm = I18N.getNonLocalizedString(name + "_View.class");
			} catch (NullPointerException e) {
				classnm = null;
			}
			if (classnm == null) {
				classnm = "sun.jws.html."+name+"_View";
			}
			t = (TagView) Class.forName(classnm).newInstance();
		}
		catch (ClassNotFoundException ce) {
			t = (TagView) classes.get("unknown");
		} catch (InstantiationException ae) {
			t = (TagView) classes.get("unknown");
		} catch (IllegalAccessException ae) {
			t = (TagView) classes.get("unknown");
		}
		if (t == null) {
			t = (TagView) classes.get("unknown");
		} 
		if (name == null) {
			return t;
		}
		// Fallback results are cached too, so a name that failed to load is not tried again.
		classes.put(name, t);
	}
	return t;
	}

	/**
	Returns all known tag view names.
	@returns enumeration of known view names
	 */
	public static Enumeration getNames() {
		if (classes == null) {
			init();
		}


		if (!alldone) {
			String classpath = I18N.getNonLocalizedString("java.class.path");
			String pathsep   = File.pathSeparator;
			String filesep   = File.separator;
			StringTokenizer st = new StringTokenizer(classpath, pathsep);
			while (!alldone && st.hasMoreTokens()) {
				// Each class-path entry is checked for a sun/jws/tags directory. Every .class file
				// there is looked up by its name minus the six-character extension, so "img.class"
				// becomes "img", and this caches it.
				File f = new File(st.nextToken() + filesep +  "sun" + filesep +  "jws" + filesep + "tags");
				if (f.isDirectory()) {
					String[] nms = f.list();
					for (int i = nms.length -1; i >= 0; i--) {
						if (nms[i].endsWith(".class")) {
							getClass(nms[i].substring(0, nms[i].length()-6));
						}
					}
				}
			}
		}
		// The keys include the seeded names and every name looked up so far.
		return classes.keys();
	}

   	static Hashtable  classes;
	static boolean 	  alldone;
}
