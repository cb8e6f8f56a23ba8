/*
 * Loads applet classes relative to a code base URL and caches each class it fetches together with
 * the date of its source, so a class whose file has changed is dropped and fetched again on the
 * next request. A lookup enters through loadClass(String, boolean), which checks that cache and
 * its date, then the system classes, then findClass_2. findClass_2 first defines any raw bytes
 * registered by defineClassFromBytes, else reads name.class under the code base, falling back to
 * the current project's class path. The classes and classDates tables are always filled and
 * emptied together.
 */
package sun.jws.html;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.base.ProjectContext;
import sun.jws.base.ProjectItem;
import sun.jws.util.LocalName;

/**
 *  class AppletClassLoader -- this class loader is used to load
 *  applet classes relative to a code base, falling back to the
 *  current project's class path.
 */

class AppletClassLoader extends ClassLoader {

    /**
     * Maps a class name to its Class; classDates maps the same name to the Document.urlDate value
     * recorded when it was loaded.
     */
    Hashtable classes = new Hashtable();
    Hashtable classDates = new Hashtable();
    URL base;
    /**
     * Each pending AppletClassEntry is stored under two keys, the entry itself and its class name,
     * and findClass_2 removes both.
     */
    protected Hashtable rawClasses = new Hashtable();
    AppletResourceLoader resources;

    /**
     * Construct an AppletClassLoader
     */
    public AppletClassLoader(URL base) {
	String file = base.getFile();
	int idx = file.lastIndexOf('/');
    
	if ((idx > 0) && (idx < (file.length() - 1))) {
	    try {
		base = new URL(base, file.substring(0,idx+1));
	    } catch (MalformedURLException e) {
	    }
	}

	this.base = base;
	resources = new AppletResourceLoader(this);
    }

    /**
     * Load the class reference named by the url argument.
     */
    private Class loadClass(URL url) throws IOException {
        InputStream in = null;

        try {
            URLConnection conn = url.openConnection();
            conn.setAllowUserInteraction (false);

	    in = conn.getInputStream();
	    int contentLength = conn.getContentLength();
	    // With an unknown length (-1) the buffer starts at 4096 bytes and doubles when full: a
	    // 5000-byte class fills 4096, grows to 8192, reads 904 more, then read returns -1 and
	    // datalen is 5000. With a known length the loop stops once the buffer is full.
	    byte data[] = new byte[contentLength == -1 ? 0x1000 : contentLength];
	    int datalen = 0, i;

	    while ((i = in.read(data, datalen, data.length - datalen)) >= 0) {
		if ((datalen += i) != data.length) {
		    continue;
		} 

		if (contentLength >= 0) {
		    break;
		}

		byte newdata[] = new byte[datalen * 2];
		System.arraycopy(data, 0, newdata, 0, datalen);
		data = newdata;
	    }

	    return defineClass(data, 0, datalen);
        }

	catch (IOException e) {
	    // Rethrown unchanged so a FileNotFoundException reaches findClass_2 and triggers the class
	    // path fallback.
	    throw e;
	}
	
        catch (Throwable th) {
            // Any other failure, including a ClassFormatError from defineClass, becomes an
            // IOException naming the URL.
            throw new IOException(I18N.getMsg("sun.jws.html.AppletClassLoader.class__not__loaded-co-__")+url);
        }

	finally {
	    if (in != null) {
		in.close();
	    }
	}
    }

    /**
     * Load the named class and resolve it.
     */
    public Class loadClass(String name) throws ClassNotFoundException {
	return loadClass(name, true);
    }

    /**
     * Internal method: Load the given class.
     */
    protected Class loadClass(String name, boolean resolve)
	throws ClassNotFoundException
    {
	Class cl = (Class)classes.get(name);
        if (cl != null) {
            // Drop the cached class if its file has changed since it was loaded.
            try {
		String cname = name.replace('.', '/') + ".class";
		URL url = new URL(base, cname);
		// Any exception here, such as a missing date entry, is swallowed and the cached class is
		// kept.
		if (Document.urlDate(url) != ((Long)classDates.get(name)).longValue()) {
		    classes.remove(name);
		    classDates.remove(name);
		    cl = null;
		}
	    } catch (Exception e) {}
        }

	if (cl == null) {
	    SecurityManager security = System.getSecurityManager(); 
	    if (security != null) { 
		int i = name.lastIndexOf('.'); 
		if (i >= 0) { 
		    security.checkPackageAccess(name.substring(0, i)); 
		} 
	    }

	    // First try the system classes.
	    try {
		// System classes win over the code base, and a class found here returns without resolve or
		// debugReloadHook.
		return findSystemClass(name);
	    } catch (Throwable th) { }

	    // Checked again, since another caller may have loaded the class meanwhile.
	    cl = (Class)classes.get(name);
	    if (cl == null) {				// maybe already loaded...
		cl = findClass_2(name);
	    }
	}
	if (cl == null) {				// if its still null
	    throw new ClassNotFoundException(name);
	}

	if (resolve) {
	    resolveClass(cl);
	}

	if (cl != null)
	    debugReloadHook(cl);
	
	return cl;
    }

    /**
     * Synchronized so only one thread defines classes at a time. Returns null after printing a
     * message on failure; only ThreadDeath propagates.
     */
    synchronized private Class findClass_2(String name) {
	// First check if it's loaded
	Class cl = findLoadedClass(name);
	if (cl != null)
	    return cl;

	// Try the rawClasses hashtable
	AppletClassEntry entry = (AppletClassEntry)rawClasses.get(name);
	if (entry != null) {
	    cl = null;
	    try {
		// The finally block drops both keys even if defineClass throws, so bad bytes are not
		// retried. Classes defined here are not put in classes, so they get no date check.
		cl = super.defineClass(entry.classBuf, entry.start, entry.len);
		if (entry.ids != null) {
		    setSigners(cl, entry.ids);
		}
	    } finally {
		rawClasses.remove(name);
		rawClasses.remove(entry);
	    }
	    return cl;
	}

	SecurityManager security = System.getSecurityManager(); 
	if (security != null) { 
	    int i = name.lastIndexOf('.'); 
	    if (i >= 0) { 
		security.checkPackageDefinition(name.substring(0, i)); 
	    } 
	}

	String cname = name.replace('.', '/') + ".class";
	try {
	    URL url = new URL(base, cname);
	    cl = loadClass(url);
	    // Bytes that define a different class than requested are rejected and not cached.
	    if (!name.equals(cl.getName())) {
		Class oldcl = cl;
		cl = null;
		throw
		new ClassFormatError(name + I18N.getMsg("sun.jws.html.AppletClassLoader.__!-eq-__") + oldcl.getName());
	    }

	    classes.put(name, cl);
	    classDates.put(name, new Long(Document.urlDate(url)));
	} catch (FileNotFoundException e) {
	    cl = findClasspathClass(cname, name);
            if (cl == null) {
	        System.err.println(I18N.getMsg("sun.jws.html.AppletClassLoader.File__not__found__when__.0")+name);
            }
	} catch (ClassFormatError e) {
            System.err.println(I18N.fmtMsg("sun.jws.html.AppletClassLoader.File__format__excepti.fmt",name));
	} catch (IOException e) {
            System.err.println(I18N.fmtMsg("sun.jws.html.AppletClassLoader.I-/-O__exception__when__.fmt",name));
	} catch (Exception e) {
            System.err.println(I18N.fmtMsg("sun.jws.html.AppletClassLoader.{0}__exception__when.fmt",e,name));
	} catch (ThreadDeath e) {
            System.err.println(I18N.fmtMsg("sun.jws.html.AppletClassLoader.{0}__killed__when__lo.fmt",e,name));
	    throw e;
	} catch (Error e) {
            System.err.println(I18N.fmtMsg("sun.jws.html.AppletClassLoader.{0}__error__when__loa.fmt",e,name));
	}
	return cl;
    }

    /**
     * Tries each entry of the project's sun.jws.classpath list in order as a file URL; the first
     * entry yielding a class with the requested name wins, and any failure moves to the next.
     * Returns null with no project, no list or no match.
     */
    private Class findClasspathClass(String classname, String name) {
        Vector v;
        ProjectItem projItem = ProjectContext.getCurrentProject();
        if (projItem == null) { return null; }
        v = projItem.getPathlist("sun.jws.classpath");
        if (v != null) {
            for (int i=0; i < v.size(); i++) {
                String classpath = "file:" + LocalName.replace((String)v.elementAt(i));
                try { 
                    Class cl;
                    URL url = new URL(classpath+"/"+classname);
                    cl = loadClass(url);
                    if (!name.equals(cl.getName())) {
                        Class oldcl = cl;
                        cl = null;
                        throw
                        new ClassFormatError(I18N.fmtMsg("sun.jws.html.AppletClassLoader.{0}__!-eq-__{1}.fmt", name, oldcl.getName()));
                    }
                    classes.put(name, cl);
                    classDates.put(name, new Long(Document.urlDate(url)));
                    return cl;
                } catch (ClassFormatError ex) {
                    // try the next class path entry
                } catch (Exception ex) {
                    // try the next class path entry
                }
            }
        }
        return null;
    }

    /**
     * Hook called for every class handed out; does nothing here.
     */
    public void debugReloadHook(Class cl) {
    }

    /**
     * Only registers the bytes after the package definition check (the default package is checked
     * as ""); the class is defined lazily by findClass_2 on its first lookup.
     */
    public AppletClassEntry defineClassFromBytes(String name, byte classbuf[], int start, int len) {
	SecurityManager security = System.getSecurityManager(); 
	String packageName = "";

	int i = name.lastIndexOf('.');
	if (i >= 0) {
	    packageName = name.substring(0, i);
	}

	if (security != null) {
	    security.checkPackageDefinition(packageName);
	}

	AppletClassEntry ent = new AppletClassEntry(classbuf, start, len,
						    name, null);
	rawClasses.put(ent, ent);
	rawClasses.put(name, ent);
	return ent;
    }

    /**
     * Retrieve the URL of the code base from the initial setup parameters.
     */
    protected URL getCodeBase() {
	return base;
    }

    /**
     * Retrieve the AppletResourceLoader that this AppletClassLoader
     * can use to load resources from the code base.
     */
    public AppletResourceLoader getResourceLoader() {
	return resources;
    }
}
