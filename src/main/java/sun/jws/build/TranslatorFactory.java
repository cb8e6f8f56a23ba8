package sun.jws.build;

import sun.jpro.i18n.I18N;
import sun.jws.explore.Factory;

/** Translators are registered with a Factory.
  * <P>
  * The Factory methods handle the
  * extension/factory/translator mapping.
  * <P>
  * @see Translator */

public class TranslatorFactory extends Factory {
    
    //*********************************************************************
    // Class methods
    //*********************************************************************

    private static TranslatorFactory theInstance = new TranslatorFactory();

    /**
     * Package prefixes handed to Factory.loadFactory when no factory for a type is registered yet.
     */
    private static String[] factoryPackages = {"",
					       "build.",
					       "sun.jws.build." };

    //*********************************************************************
    // Instance methods
    //*********************************************************************

    private String typeName;

    /** Used only to create the registry instance. */
    private TranslatorFactory() {
    }

    /** Constructs a TranslatorFactory. */
    public TranslatorFactory(String typeName) {
	// typeName should be non-null, because isCompatibleWith calls equals on it.
	this.typeName = typeName;
    }

    /** This generates a Translator. This method should be overriden by real
      * subclasses; this definition reports an error and calls DB.abort. */
    public Translator createTranslator() {
	// Concrete factories must override this and getBuildPoint; both base versions abort.
	System.err.println(I18N.getMessage(
			     "jws.build.TF.SNH",
			     "TranslatorFactory.createTranslator: should not happen"));
	DB.abort(1);
	return null;
    }

    public BuildPoint getBuildPoint() {
	DB.abort(2);
	return null;
    }


    // ************** type know and self init *************

    /** Determines whether Translators produced by this factory can translate the
      * typeName specified.
      * @return whether typeName is recognized by this factory's Translator's.
      */
    public boolean isCompatibleWith(String typeName) {
	// Exact, case-sensitive match against the factory's own type name.
	return this.typeName.equals(typeName);
    }


    /** Get the name of this type handled by the Translators that this
      * factory generates.
      * @return typeName of items that this factory can translate.
      */
    public final String getTypeName() {
	return typeName;
    }


    // ********** class management (not type) **************

    static void load(String dirname) {
	// All the static methods work on the single registry instance theInstance.
	theInstance.load_(dirname);
    }

    static void put(String typeName, Factory f) {
	theInstance.put_(typeName, f);
    }

    static TranslatorFactory get(String typeName) {
	if (DB.at(8)) {
	    DB.debug("TranslatorFactory.get: " + typeName);
	}
	// A registered factory is reused. Loading happens only on a miss, and a loaded factory is
	// registered so later calls find it. A type with no loadable factory returns null and is tried
	// again on the next call.
	TranslatorFactory rc = getIfLoaded(typeName);
	if (rc == null) {
	    rc = (TranslatorFactory)
		Factory.loadFactory(factoryPackages, "Translator", typeName);
	    if (rc != null) {
		put(typeName, rc);
		if (DB.at(7)) {
		    DB.debug("TranslatorFactory.get: loaded " + rc.getTypeName());
		}
	    }
	}
	return rc;
    }

    /** Gets an already loaded TranslatorFactory if possible, otherwise returns
      * null.  This should not force the loading of a TranslatorFactory.
      * @param typeName type name of TranslatorFactory to be
      * @return an TranslatorFactory of name typeName. */
    static TranslatorFactory getIfLoaded(String typeName) {
	return (TranslatorFactory) (theInstance.get_(typeName));
    }


    /** Creates a Translator based on a File.
     * Translators will only be created if and only if
     * the type name extracted from the file is recognized
     * by a loadable TranslatorFactory.
     * @param name of file with extension denoting type
     * @return the appropriate translator or null.
     */
    static Translator create(String name) {
	if (DB.at(1)) {
	    DB.debug("TranslatorFactory: creating translator for " + name);
	}
	Translator rc = null;
	// A name without an extension, or one whose type has no factory, gives null rather than an
	// error.
	String typeName = Factory.getExtension(name);
	if (typeName != null) {
	    TranslatorFactory tf = get(typeName);
	    if (tf != null) {
		rc = tf.createTranslator();
	    }
	}
	if (rc != null) {
	    if (DB.at(4)) {
		DB.debug("TranslatorFactory.create->" + rc.getTypeName());
	    }
	}
	if (rc == null) {
	    if (DB.at(4)) {
		DB.debug("TranslatorFactory.create->null");
	    }
	}
	return rc;
    }
}
