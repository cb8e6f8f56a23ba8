package sun.jws.explore;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
* An ExplorableFactory will take a "fullName" for an
* Explorable, and will fabricate one based on the 
* file extension or (failing that) on the MIME type
* for the file content
*/
public class ExplorableFactory extends Factory {
  /**
   * Holds the shared table from type name to factory, used by put and get. getBySubtype also
   * treats it as the "no real factory" marker.
   */
  private static ExplorableFactory theInstance =
      new ExplorableFactory();

  /**
   * Package prefixes handed to loadFactory, along with "Explorable" and the subtype, when no
   * factory is registered.
   */
  private static String[] factoryPackages =
      new String[]{"", "explore.", "sun.jws.explore."};

  protected ExplorableFactory() {
  }

  /* Override these functions in any ExplorableFactorys */
  public Explorable createExplorable(Explorable parent,
                                     String childName,
                                     String fullName) {
    // The base returns null. getBySubtype never calls it on theInstance.
    return null;
  }

// STATIC

  public static Explorable fromFile(Explorable parent,
                                    File f) {
    return fromString(parent, f.getPath());
  }

  public static Explorable fromURL(Explorable parent,
                                   URL u) {
    return fromString(parent, u.toString());
  }


  /**
   * An absolute path or a URL is used as is; otherwise childName is joined to the parent's full
   * name. If neither gives a usable name, fullName stays null and the result is ExplorableUnknown.
   */
  public static Explorable fromString(Explorable parent,
                                      String childName) {
    Explorable rc = null;
    String fullName = null;
    
    if (isExplorableName(childName)) {
      fullName = childName;
    } else if (parent != null) {
      String pname = parent.getName(true);
      String name = null;

      if (childName.startsWith("#")) {
        /* Add child to parent */

        if (string2URL(pname) != null) {
          /* Parent is a URL so add reference without a separator (often '/') */
          name = pname+childName;
        } else {
          /* Reference should follow a file: */
          name = "file:" +pname+childName;
        }
      } else {
        /* Assume childname is relative to the parent
            * and insert a separator if needed
            */
        if (pname.endsWith(File.separator)) {
          // For example, "/d" plus "x" gives "/d/x", and "/d/" plus "x" also gives "/d/x", without
          // a doubled separator.
          name = pname+childName;
        } else {
          name = pname+File.separator+childName;
        }
      }
      if (isExplorableName(name)) {
        fullName = name;
      }
    }
    rc = fromString(parent, childName, fullName);
    return rc;
  }


  /**
   * The order is: a factory registered for the extension, then a real directory or file on disk,
   * then the content type. The result is never null; ExplorableUnknown is the fallback.
   */
  public static Explorable fromString(Explorable parent,
                                      String childName,
                                      String fullName) {
    Explorable rc = null;

    if (Log.at(1)) 
      Log.debug("EF.fromString: "+parent+", "+childName+", "+fullName);

    if (fullName != null) {
      /* First try to identify via extension */
      URL url = string2URL(fullName);
      rc = getByExtension(parent, childName, fullName);
      if (rc == null) {
        /* 
          * Try to convert to an absolute filename. Otherwise try using the whole url
          * as a last resort
          */
        if ((url != null) && (url.getProtocol().equals("file"))) {
          // A file: URL is reduced to its path so that string2File can test it on disk.
          fullName = url.getFile();
        }

        File f = string2File(fullName);

        if (f != null) {
          if (f.isDirectory()) {
            rc = new ExplorableDirectory(parent, childName, fullName);
          } else if (f.isFile()) {
            rc = new ExplorableFile(parent, childName, fullName);
          }
        }
      }
      // With a null url, getByContent returns null because its exception is swallowed.
      if (rc == null) {
        /* Cannot determine by extension so try by MIME-type */
        rc = getByContent(parent, childName, fullName, url);
      }
    }

    if (rc == null) {
      rc = new ExplorableUnknown(childName, fullName);
    }
    if (Log.at(4)) 
      Log.debug("EF.fromString: "+fullName+"->"+rc);
    return rc;
  }

  /* Load classes that match extensions */
  public static void load(String dirName) {
    theInstance.load_(dirName);
  }

  /* extension should not have leading '.' */
  public static void put(String typeName, ExplorableFactory ef) {

    if (Log.at(3))
      Log.debug("EF.put: adding "+typeName+": "+ef);

    theInstance.put_(typeName, ef);
  }

  private static ExplorableFactory get(String typeName) {
    return (ExplorableFactory) theInstance.get_(typeName);
  }

  private static Explorable getByExtension(Explorable parent,
                                           String childName,
                                           String fullName) {
    Explorable rc = null;

    if (Log.at(2))
      Log.debug("EF.gBE fullname: "+fullName);

    String ext = getExtension(fullName);
    if (ext != null) {
      // An extension containing '#', such as "html#top", makes an anchor reference instead of
      // dispatching on the type.
      String anchor = getAnchor(ext);
      if (anchor != null) {
        rc = new ExplorableAnchorRef(parent, childName, fullName);
      } else {
        rc = getBySubtype(parent, childName, fullName, ext);
      }
    }

    if (Log.at(5))
      Log.debug("EF.gBE->"+rc);
    return rc;
  }

  /**
   * Returns the text after the first '#', or null. "html#" yields an empty, non-null anchor.
   */
  private static String getAnchor(String name) {
    String rc = null;
    int pos = name.indexOf('#');
    if (pos >= 0) {
      rc = name.substring(pos+1);
    }
    return rc;
  }

  private static Explorable getByContent(Explorable parent,
                                         String childName,
                                         String fullName,
                                         URL url) {
    Explorable rc = null;
    URLConnection uc = null;
    try {
      uc = url.openConnection();
      String mime = uc.getContentType();
      // For example, "text/html" gives the subtype "html". A missing content type throws, which is
      // ignored, and null is returned.
      String subtype = mime.substring(mime.indexOf("/")+1);

      rc = getBySubtype(parent, childName, fullName, subtype);
    } catch (Exception e) {
    } finally {
      closeConnection(uc);
    }
    return rc;
  }

  private static void closeConnection(URLConnection uc) {
    if (uc instanceof HttpURLConnection) {
      ((HttpURLConnection) uc).disconnect();
    } else if (uc != null) {
      try {
        uc.getInputStream().close();
      } catch (Exception e) {}
    }
  }

  private static Explorable getBySubtype(Explorable parent,
                                         String childName,
                                         String fullName,
                                         String subtype) {
    Explorable rc = null;
    /*
      * First check this factory to see if we can fabricate a class
      * for this type
      */
    ExplorableFactory f = get(subtype);

    if (Log.at(7))
      Log.debug("EF.getBySubtype: for "+subtype+" got "+f);

    if (f == null) {
      /* Otherwise try to load in a class for this type */
      f = (ExplorableFactory) loadFactory(factoryPackages, "Explorable", subtype);
    }

    // Results are cached by subtype, so loadFactory is tried only once per subtype. A subtype
    // mapped to theInstance returns null here, letting the caller fall through to the next method.
    if (f == null) {
      rc = new ExplorableUnknown(childName, fullName);
      if (rc != null) {
        put(subtype, get(rc.getTypeName()));
      } else {
        put(subtype, theInstance);
      }
    } else if (f != theInstance) {
      /* If this factory can create a valid type then use it */
      put(subtype, f);
      rc = f.createExplorable(parent, childName, fullName);
    }

    if (Log.at(5))
      Log.debug("EF.getBySubtype->"+rc);
    return rc;
  }

  /* String to URL mapping */
  public static URL string2URL(String name) {
    // Returns null for strings with no known protocol, such as plain paths.
    URL rc = null;
    try {
      rc = new URL(name);
    } catch (MalformedURLException e) {
      rc = null;
    }
    return rc;
  }

  /* String to File mapping */
  public static File string2File(String name) {
    // Only absolute paths yield a File; relative paths and any exception yield null. If the
    // canonical path differs from the absolute one, for example because of "..", the canonical
    // path is used.
    if (Log.at(3))
      Log.debug("EF.string2File: "+name);
    File f = null;
    try {
      f = new File(name);
      if ((f != null) && (! f.isAbsolute())) {
        f = null;
      } else {
        /* Now canonicalize the path */
        String name2 = f.getCanonicalPath();
        if (!name2.equals(f.getAbsolutePath())) {
          /* If canonical path is different then MIGHT want to
            * use it instead
            */
          f = new File(name2);
          if ((f != null) && (! f.isAbsolute())) {
            f = null;
          }
        }
      }
    } catch(Exception e) {}
    if (Log.at(6)) 
      Log.debug("EF.string2File: "+name+"->"+f);
    return f;
  }

  private static boolean isExplorableName(String name) {
    // True for an absolute path or any parseable URL.
    return ((string2File(name) != null) || (string2URL(name) != null));
  }
}
