package belvolio.jws.visual.designer.loader;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.beans.Beans;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import sun.applet.AppletAudioClip;

/**
 * Reads the entries of a JAR file into VJJarItems, which hold the
 * raw bytes, and defines the classes found there in a VJClassLoader.
 * Reading the content and defining the classes are separate steps.
 *
 * getVJJarLoader() is used to get a VJJarLoader.  Each VJJarLoader has
 * its own class loader (VJClassLoader) and maps 1:1 to a jar file,
 * so VJJarLoaders are cached by jar name in the 'jars' Hashtable.
 *
 * @see     belvolio.jws.visual.designer.loader.VJClassLoader
 * @see     belvolio.jws.visual.designer.loader.VJJarItem
 */

public class VJJarLoader {

  private static final boolean debug = false;

  // Cached VJJarLoader
  private static Hashtable jars = new Hashtable();

  // JAR information
  private String jarName; // jar file name
  /**
   * Null until defineIt() runs. Each defineIt() call replaces it with a fresh VJClassLoader.
   */
  private VJClassLoader loader;
  /**
   * Maps each entry name, exactly as stored in the jar, to its VJJarItem. A later entry with the
   * same name replaces an earlier one.
   */
  private Hashtable jarItems;
  private boolean defined = false;

  /**
   * Return the name of the Jar file that this VJJarLoader was created with
   */
  public String getJarName() {
    return jarName;
  }

  /**
   * Factory creator of VJJarLoader.  This is used to create a new
   * VJJarLoader or get a cached VJJarLoader.
   * @param jarName complete filename to the jar
   */
  public static VJJarLoader getVJJarLoader(String jarName)
       throws IOException {
    return getVJJarLoader(true, jarName, (InputStream)null, null);
  }

  public static VJJarLoader getVJJarLoader(String jarName,
					   VJJarLoaderClient client)
       throws IOException {
    return getVJJarLoader(true, jarName, (InputStream)null, client);
  }

  public static VJJarLoader getVJJarLoader(String jarName, InputStream is,
					   VJJarLoaderClient client)
       throws IOException {
    return getVJJarLoader(true, jarName, is, client);
  }

  /**
   * Factory creator of VJJarLoader.  This is used to create a new
   * VJJarLoader or get a cached VJJarLoader.
   * @param jarName complete filename to the jar
   * @param define defineIt immediately when it creates VJJarLoader
   */
  public static VJJarLoader getVJJarLoader(boolean define, String jarName,
					   VJJarLoaderClient client)
       throws IOException {
    return getVJJarLoader(define, jarName, (InputStream)null, client);
  }

  /**
   * Factory creator of VJJarLoader.  This is used to create a new
   * VJJarLoader or get a cached VJJarLoader.
   * @param jarName complete filename to the jar
   * @param reload reread from the file
   */
  public static VJJarLoader getVJJarLoader(String jarName,
					   boolean reload)
       throws IOException {
    return getVJJarLoader(true, jarName, (InputStream)null, (VJJarLoaderClient)null, reload);
  }

  public static VJJarLoader getVJJarLoader(String jarName,
					   VJJarLoaderClient client,
					   boolean reload)
       throws IOException {
    return getVJJarLoader(true, jarName, (InputStream)null, client, reload);
  }

  /**
   * Factory creator of VJJarLoader.  This is used to create a new
   * VJJarLoader or get a cached VJJarLoader.
   * @param define defineIt immediately when it creates VJJarLoader
   * @param jarName complete filename to the jar
   * @param inputStream if non-null jar is read from this input stream
   */
  public static VJJarLoader getVJJarLoader(boolean define, String jarName,
					   InputStream inputStream,
					   VJJarLoaderClient client)
       throws IOException {
    return getVJJarLoader(define, jarName, inputStream, client, false);
  }

  /**
   * Factory creator of VJJarLoader.  This is used to create a new
   * VJJarLoader or get a cached VJJarLoader.
   * @param define defineIt immediately when it creates VJJarLoader
   * @param jarName complete filename to the jar
   * @param inputStream if non-null jar is read from this input stream
   * @param client VJJarLoader client
   * @param reload reread from input stream or file
   */
  public static VJJarLoader getVJJarLoader(boolean define, String jarName,
					   InputStream inputStream,
					   VJJarLoaderClient client,
					   boolean reload)
       throws IOException {
    // A loader built below is not stored in 'jars'; it is cached only once loadLoaderHash() is
    // called on it. With reload true the cached loader is bypassed but stays in the cache.
    VJJarLoader jarloader = (VJJarLoader)jars.get(jarName);

    if (!reload && jarloader != null) {
      // A cached loader read with define false is defined here only once, because defineIt()
      // builds a new class loader on every call.
      if (define && !jarloader.isDefined())
	jarloader.defineIt();
    }
    else {
      try {
	jarloader = new VJJarLoader(define, jarName, inputStream, client);
      }
      catch (IOException e) {
	if (debug) System.out.println(e);
	throw e;
      }

    }
    return jarloader;
  }

  /**
   * Get the ClasLoader object which are used to load classes
   * from this specific jar file.  This is a convenient method
   * so that we don't have to use ClassLoader.... :-)
   */
  public VJClassLoader getVJClassLoader() {
    // Null while the jar has been read but not yet defined.
    return loader;
  }

  public boolean isDefined() {
    return defined;
  }

  public String toString() {
    StringBuffer ret;

    ret = new StringBuffer("====== VJJarLoader: " + jarName);
    ret.append(" ClassLoader: " + loader + "\n");
    ret.append(" defined: " + defined + "\n");

    Enumeration enumeration = jarItems.elements();
    while (enumeration.hasMoreElements()) {
      VJJarItem item = (VJJarItem)enumeration.nextElement();
      ret.append(item.toString());
    }
    ret.append("==============\n");

    return ret.toString();
  }

  /**
   * Loaders already handed out keep working; only later lookups miss the cache.
   */
  public static void resetCache() {
    jars.clear();
  }

  public VJJarItem getItemByClsName(String clsName) {
    String name;

    // For example, "a.b.C" becomes "a/b/C.class". Entries keyed with '\\' are not found this way.
    name = new String(clsName);
    name = name.replace('.', '/');
    name = name + ".class";
    return getItemByName(name);
  }

  public VJJarItem getItemByName(String name) {
    return (VJJarItem)jarItems.get(name);
  }
  
  /**
   * Get all the VJJarItems in a vector whose masks share a bit
   * with the given mask.
   * @param mask ANDed with each item's mask
   * @see <code>VJJarItem.getMask</code>
   */
  public Vector getJarItems(int mask) {
    Vector items = new Vector();

    Enumeration enumeration = jarItems.elements();
    while (enumeration.hasMoreElements()) {
      VJJarItem item = (VJJarItem)enumeration.nextElement();
      // A mask of 0 always gives an empty Vector.
      if ((mask & item.getMask()) != 0)
	items.addElement(item);
    }

    return items;
  }

  /**
   * Returns the loaded class with the specified className.
   * @return null if not loaded.
   */
  public Class isAlreadyLoaded(String fileName,
			       String className) {
    // Only items that have a class name, set by defineIt() or loadFromFile(), can match. The
    // result may still be null for a matching entry that has no Class recorded, for example a
    // non-bean class in a jar with a manifest.
    String name1, name2;

    // The entry name may use either '/' or '\\' as separator.
    name1 = className.replace('.', '/');
    name1 = name1 + ".class";

    name2 = className.replace('.', '\\');
    name2 = name2 + ".class";

    Enumeration enumeration = jarItems.elements();
    while (enumeration.hasMoreElements()) {
      VJJarItem item = (VJJarItem)enumeration.nextElement();
      if (item.getClassName() != null &&
	  item.getClassName().equals(className) &&
	  (item.getName().equals(name1) ||
	   item.getName().equals(name2)) ) {
	return item.getClassObj();
      }
    }

    return null;
  }

  public Class loadFromFile(String fileName, String className) {
    byte [] buf = null;
    // The key uses the platform separator, so on Windows it is "a\\b\\C.class". isAlreadyLoaded()
    // matches both the '/' and '\\' forms.
    String name = className.replace('.', File.separatorChar);
    name = name + ".class";
    Class c = isAlreadyLoaded(fileName, className);
    if (c != null) return c;
    try {
      FileInputStream fis;
      // If the file cannot be read, null is returned and neither the class loader nor jarItems is
      // touched.
      fis = new FileInputStream(fileName);
      buf = VJClassLoader.getByteArray(fis);
      fis.close();
    }
    catch (Exception ex) {
      return null;
    }

    // Needs defineIt() to have run, because loader is created there.
    c = loader.loadFromFile(fileName, className);
    VJJarItem jarItem = new VJJarItem();
    jarItem.setName(name);
    jarItem.setClassName(className);
    jarItem.setRawBytes(buf);
    jarItem.setClassObj(c);
    jarItems.put(name, jarItem);

    return c;
  }

  public void loadLoaderHash() {
    // Replaces any loader already cached under the same jar name.
    jars.put(jarName, this);
  }

  // -------------------------------------------------------
  // --- private --------------------------------------------
  // -------------------------------------------------------

  private VJJarLoader(boolean define, String jarName, InputStream s,
		      VJJarLoaderClient client)
       throws IOException {
    InputStream is = s;

    this.jarName = jarName;
    // Whether given or opened here, the stream is closed by readContent() when the ZipInputStream
    // is closed.
    if (is == null)
      is = new FileInputStream(jarName);
    InputStream jarStream = new BufferedInputStream(is);
    jarItems = new Hashtable();
    // If readContent() or defineIt() throws, the object is never returned or cached.
    readContent(jarStream, client);
    if (define)
      defineIt();
  }

  private void readContent(InputStream jarStream, VJJarLoaderClient client)
       throws IOException {
    ZipInputStream zis = null;
    int cnt, size;

    try {
      zis = new ZipInputStream(jarStream);

      ZipEntry ent = null;
      while ((ent = zis.getNextEntry()) != null) {
	VJJarItem jarItem = new VJJarItem();
	String name = ent.getName();

	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	// read the whole entry
	BufferedInputStream bufis = new BufferedInputStream(zis);
	// zis returns -1 at the end of the current entry, so this loop and its buffer never take bytes
	// from the next entry.
	byte[] tmpbuf = new byte[1024]; // to read out
	while ((cnt = bufis.read(tmpbuf, 0, tmpbuf.length)) != -1) {
	  baos.write(tmpbuf, 0, cnt);
	}
	baos.flush();
	byte[] buf = baos.toByteArray();
	size = buf.length;
	jarItem.setName(name);
	jarItem.setRawBytes(buf);
	jarItems.put(name, jarItem);

	if (client != null) {
	  // A false reply aborts the whole read with an IOException, which the factory rethrows.
	  if (!client.loadedJarItem(name))
	    throw new IOException("VJJarLoader: loading aborted by VJJarLoaderClient");
	}
      }
    }
    catch (IOException e) {
      throw e;
    }
    catch (Throwable ex) {
      if (debug) System.out.println("VJJarLoader::" + ex.getMessage());
      IOException ioe = new IOException("VJJarLoader: error reading jar: " + ex);
      ioe.initCause(ex);
      throw ioe;
    }
    finally {
      if (zis != null) {
	try {
	  zis.close();
	}
	catch (Exception e) {
	  if (debug) System.out.println("VJJarLoader::finally: caught error: "+e);
	}
      }
    }
  }

  private void defineIt() throws IOException {
    Hashtable classList = new Hashtable();
    Manifest mf = null;
    loader = new VJClassLoader(jarName);

    Enumeration enumeration = jarItems.elements();
    while (enumeration.hasMoreElements()) {
      boolean manifest = false;
      VJJarItem jarItem = (VJJarItem)enumeration.nextElement();
      String name = jarItem.getName();
      String type = null;
      String classname = null;
      Object typeSpecificObject = null;

      byte[] buf = jarItem.getRawBytes();
      int size = buf.length;

      // (1) check filename, then specify MIME type.
      if (Manifest.isManifestName(name)) {
	type = "manifest/manifest";
      }

      // (2) try content inspection
      if (type == null) {
	// guessContentTypeFromStream needs mark/reset, which ByteArrayInputStream supports. A class
	// file's magic number gives "application/java-vm".
	InputStream tmpStream = new ByteArrayInputStream(buf);
	type = URLConnection.guessContentTypeFromStream(tmpStream);
      }
      // Unrecognised content still gets a type, so the startsWith tests below never see null.
      if (type == null)
	type = "input-stream/input-stream";

      // (3) special handling
      // Create typeSpecificObject if it is required.
      if (type.startsWith("image")) {
	Image image = Toolkit.getDefaultToolkit().createImage(buf);
	typeSpecificObject = image.getSource();
      }
      else if (type.startsWith("audio")) {
	typeSpecificObject = new AppletAudioClip(buf);
      }
      else if (type.startsWith("application/java-vm")) {
	// The last six characters are taken to be ".class", so "a/b/C.class" becomes "a.b.C". Both
	// separators are turned into dots.
	classname = name.substring(0, name.length()-6);
	classname = classname.replace('/', '.');
	classname = classname.replace('\\', '.');
	  loader.setDefinition(classname, buf);
	  classList.put(classname, classname);
      }
      else if (type.equals("manifest/manifest")) {
	// If more than one entry is named as a manifest, the last one enumerated wins.
	mf = new Manifest(buf);
	manifest = true;
      }

      // (4)
      jarItem.setClassName(classname);
      jarItem.setTypeSpecificObject(typeSpecificObject);
      if (manifest) jarItem.setManifest(true);

      // Every item is registered as a local resource, whatever its type.
      loader.putLocalResource(name, jarItem);
    }

    // all classes are defined before the JavaBeans are loaded.
    readBeanInfo(mf);
    // Set only after every item is registered and the bean info is read. If a step throws,
    // isDefined() stays false and the factory defines the jar again on the next request.
    defined = true;
  }



  private void readBeanInfo(Manifest mf) {
    String name, isBean;

    // Without a manifest, every class and every .ser entry counts as a bean.
    if (mf == null) {
      Enumeration enumeration = jarItems.elements();
      while (enumeration.hasMoreElements()) {
	VJJarItem item = (VJJarItem)enumeration.nextElement();
	// Only items typed as classes by defineIt() have a class name here.
	if (item.getClassName() != null) {
	  item.setBean(true);
	  try {
	    // A class that fails to load is still marked as a bean, but its Class stays null.
	    item.setClassObj(loader.findClass(item.getClassName()));
	  }
	  catch (Exception e) {
	    if (debug) System.out.println("VJJarLoader: " + e);
	  }
	}
	// serialized beans
	else if (item.getName().endsWith(".ser")) {
	  item.setBean(true);
	  getClassFromSer(item);
	}
      } // while
    } // if
    else {
      // With a manifest, only entries marked "Java-Bean: True" (in any case) are beans. The Name
      // value must match the jar entry name exactly, and names with no matching entry are skipped.
      Enumeration entries = mf.entries();
      while (entries.hasMoreElements()) {
	MessageHeader mh = (MessageHeader)entries.nextElement();
	name = mh.findValue("Name");
	isBean = mh.findValue("Java-Bean");
	if (isBean != null && isBean.equalsIgnoreCase("True")) {
	  VJJarItem item = (VJJarItem)jarItems.get(name);
	  if (item == null) {
	    continue;
	  }

	  item.setBean(true);

	  if (item.getName().endsWith(".ser")) {
	    getClassFromSer(item);
	    continue;
	  }

	  // Classes that already hold a Class, for example from loadFromFile(), are not looked up
	  // again.
	  if (item.getClassObj() == null) {
	    try {
	      item.setClassObj(loader.findClass(item.getClassName()));
	    }
	    catch (Exception e) {
	      if (debug) System.out.println("VJJarLoader: " + e);
	    }
	  }
	}
      }
    }
  }

  private void getClassFromSer(VJJarItem item) {
    try {
      // "a/B.ser" becomes "a/B"; Beans.instantiate adds ".ser" and reads it as a resource through
      // loader. Failures are printed and leave the item without a Class.
      String name = item.getName().substring(0, item.getName().length()-4);
      Object beanInstance = Beans.instantiate(loader, name);
      if (beanInstance != null) {
	item.setClassObj(beanInstance.getClass());
	item.setClassName(beanInstance.getClass().getName());
	item.setSerialized(true);
      }
    }
    catch (Exception e) { e.printStackTrace(); }
  }


  private static void debug(String msg) {
    System.err.println("VJJarLoader:: "+msg);
  }


  public static void main(String [] args) {
    FileDialog fd = new FileDialog(new Frame(), "JAR explorer", FileDialog.LOAD);
    VJJarLoader loader;
    String fname;

    // Runs until the process is killed. Each file chosen builds a new, uncached loader.
    while (true) {
      fd.show();
      fname = fd.getDirectory() + fd.getFile();

      try {
	loader = getVJJarLoader(fname);
	System.out.println(loader);
      } catch (Exception e) {
	System.out.println(e);
      }
    }

  }
}
