/*
 * Loads the user's properties into the shared I18N property set, installs that set as the JVM
 * system properties, and offers cached lookups of home directories and product names.
 * loadUserProps reads jws.properties, or jws_jws.properties when the jws_jws flag is set, from the
 * config directory. If that file is absent but an older copy sits under .jws in the user home, the
 * older copy is read and its keys are renamed by fixUpUserProps. checkProductVersion then clears
 * trial serial numbers when the stored version is older or missing. save triggers a load first if
 * none has happened.
 */
package sun.jws.base;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import sun.jpro.i18n.I18N;
import sun.jws.util.Platform;
import sun.net.www.http.HttpClient;

public class Globals extends I18N {

	/**
	 * Set as soon as a load starts, and again after a failed one, so save attempts at most one
	 * load through loadUserPropsNoException.
	 */
	private static boolean propsLoaded = false;

	public static final int doubleClickTime = 300;
	public static final int clickDistance = 5;
	public static final String PROD_VERS_PROP = "productVersion";

	static String userHome = null;
	/**
	 * These caches are filled on the first call to the matching getter and are never refreshed, so
	 * later property changes are not seen.
	 */
	static String userDir = null;
	static String jwsHome = null;
	static String javaHome = null;
	static String productShortName = null;

	public static void loadUserProps() throws Exception {
		propsLoaded = true;
		boolean convert = false;
		// The current system properties are passed to EditorProperties as its defaults.
		Properties defaults = System.getProperties();
		String oldProps = null;
		String file;
		if (!I18N.getBoolean("jws_jws", false)) {
			file = "jws.properties";
		} else {
			file = "jws_jws.properties";
		}

		String propsPath = Platform.host.getConfigDirWithSeparator()
			+ file;
		File propsFile = new File(propsPath);
		// Falls back to the older location only for reading: the property set below is still built
		// with the config-directory path.
		if (!propsFile.exists()) {
		  oldProps = getUserHomeWithSeparator() + ".jws" +
		    File.separator + file;
		  propsFile = new File(oldProps);
		  if (propsFile.exists()) {
		    convert = true;
		  }
		}

		try {
			I18N.props = new EditorProperties(defaults, propsPath);
			if(convert) {
  			    InputStream in = new BufferedInputStream(new FileInputStream(propsFile.getPath()));
			    try {
			        I18N.props.load(in);
			    } finally {
			        in.close();
			    }
			}
		} catch (Exception e) {
			// Any failure, including one while reading the older file, is replaced by a localized
			// message and the original cause is dropped.
			throw new Exception(I18N.getMsg("sun.jws.base.Globals.Failed__to__load__user__.1"));
		}
		// Must come before checkProductVersion, whose Integer.getInteger calls read system
		// properties.
		System.setProperties(I18N.props);

		checkProductVersion();

		// reset properties for http client
		HttpClient.resetProperties();
		// HttpClient has already been reset above; fixUpUserProps resets it again only if it
		// copies proxy settings.
		fixUpUserProps(convert);
	}

	/**
	 * Example: stored productVersion 2 and currentVersion 3 for the product short name gives 2 <
	 * 3, so the trial serial is cleared and productVersion becomes "3". Stored value missing with
	 * a current value present also updates. With no current value, nothing changes.
	 */
	private static void checkProductVersion() {
		// check productVersion values to see if
		// features accessible for a trial version
		// of a product should be reset.
		boolean updateVers = false;
		String userPropVerStr = I18N.getNonLocalizedString(PROD_VERS_PROP);
		String prodCurVer = I18N.getNonLocalizedString(getProductShortName()+
							       ".currentVersion");
		if (userPropVerStr != null && prodCurVer != null) {
			int userPropVer = 0;
			int currentVers = 0;
			// Integer.getInteger yields null for a missing or non-numeric value, which counts as 0
			// here. For example, a stored "abc" against a current "3" still triggers a reset.
			Integer userPropVerInt = Integer.getInteger(PROD_VERS_PROP);
			Integer currentVersInt = Integer.getInteger(getProductShortName()+
								    ".currentVersion");
			if (userPropVerInt != null) {				
				userPropVer = userPropVerInt.intValue();
			}
			if (currentVersInt != null) {
				currentVers =  currentVersInt.intValue();
			}
			if (userPropVer < currentVers) {
				updateVers = true;
			}
		} else if (prodCurVer != null) {
			updateVers = true;
		}

		if (updateVers) {
			// clear trial serial numbers.
			LicenseUtils.clearTrialSerialNumber();
			I18N.putProperty(PROD_VERS_PROP, prodCurVer);
		}
	}

	private static void fixUpUserProps(boolean convert) {
		// rename properties from the old properties file to their new names
		if(convert) {
			// Pairs of old and new names at even and odd indexes. For example, a value under
			// browser.x moves to ide.x and browser.x is removed. Keys that are not present are
			// left alone.
			String[] propName = {"browser.height", "ide.height",
					     "browser.width", "ide.width",
					     "browser.x", "ide.x",
					     "browser.y", "ide.y",
					     "pce.height", "pceframe.height",
					     "pce.width", "pceframe.width",
					     "pce.x", "pceframe.x",
					     "pce.y", "pceframe.y"
			};
			for (int i = 0; i < propName.length; i+=2) {
				if (I18N.getProperty(propName[i]) != null) {
					I18N.putProperty(propName[i+1],
							 I18N.getProperty(propName[i]));
					I18N.removeProperty(propName[i]);
				}
			}
		}

		String proxyHost = null;
		// Fix up firewall properties to new properties
		if (I18N.getNonLocalizedString("http.proxyHost") == null) {
			proxyHost = I18N.getNonLocalizedString("firewallHost");
			if (proxyHost != null && proxyHost.length() > 0) {
				I18N.putProperty("http.proxyHost", proxyHost);
				I18N.putProperty("http.proxyPort", I18N.getNonLocalizedString("firewallPort"));
				// reset properties for http client
				HttpClient.resetProperties();
			}
		}
	}

	/**
	 * Lets save load properties without throwing; any exception from loadUserProps is discarded.
	 */
	private static void loadUserPropsNoException() {
		boolean success = true;
		try {
			loadUserProps();
		} catch (Exception e) {
			success = false;
		}
		propsLoaded = true;
	}

	/**
	 * Returns false when no property set exists, for example when the load failed before
	 * EditorProperties was created.
	 */
	public static boolean save() {
		if (!propsLoaded) {
			loadUserPropsNoException();
		}
		if (I18N.props != null) {
			// The cast relies on I18N.props having been created by loadUserProps.
			return ((EditorProperties)I18N.props).save();
		} else {
			return false;
		}
	}

	public static File getSource() {
		if (I18N.props != null) {
			return ((EditorProperties)I18N.props).getSource();
		}
		return null;
	}

	/**
	 * Not cached; Platform is asked on every call.
	 */
	public static String getUserHome() {
		return Platform.host.getUserHome();
	}

	public static String getUserHomeWithSeparator() {
		return Platform.addSeparator(getUserHome());
	}

	public static String getUserDir() {
		if (userDir == null)
			userDir = I18N.getProperty("user.dir");
		return userDir;
	}

	public static String getUserDirWithSeparator() {
		return Platform.addSeparator(getUserDir());
	}

	public static String getJWSHome() {
		if (jwsHome == null)
			jwsHome = I18N.getProperty("jws.home");
		return jwsHome;
	}

	public static String getJWSHomeWithSeparator() {
		return Platform.addSeparator(getJWSHome());
	}

	public static String getJavaHome() {
		if (javaHome == null)
			javaHome = I18N.getProperty("java.home");
		return javaHome;
	}

	public static String getJavaHomeWithSeparator() {
		return Platform.addSeparator(getJavaHome());
	}

	/**
	 * The message key is the short name plus ".productname", for example "jws.productname" when no
	 * runproduct message exists.
	 */
	public static String getProductName() {
		return I18N.getMessage(getProductShortName() + ".productname");
	}
	
	public static String getProductShortName() {
		if (productShortName == null) {
			// Falls back to "jws" when no runproduct message is found; the result is cached.
			productShortName = I18N.getMessage("runproduct", "jws");
		}
		return productShortName;
	}

	private static boolean classAvailable(String className) {
		try {
			// Class.forName also initializes the class, so this check can run its static
			// initializers.
			Class.forName(className);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	public static boolean IDEAvailable() {
		return classAvailable("sun.jws.env.IDEFrame");
	}

	/**
	 * Both this method and HTMLEditorAvailable return a constant false.
	 */
	public static boolean VJAvailable() {
		return false;
	}

	public static boolean HTMLEditorAvailable() {
		return false;
	}
	
}
