/*
 * Supplies translators for "jar" files: the constructor stores the one instance in a static field,
 * access() hands it to each new Translator_jar, and getBuildPoint places those translators at
 * BuildPoint.post_java2class.
 */
package sun.jws.build;

import sun.jpro.i18n.I18N;

public class TranslatorFactory_jar extends TranslatorFactory {
    

    // **************** init **************
    
    private static final String myTypeName = "jar";

    public TranslatorFactory_jar() {
	super(myTypeName);
	if (theInstance != null) {
	    System.err.println(I18N.getMessage(
			     "jws.build.TFjar.SNH1",
			     "should not happen: created > 1 TranslatorFactory_jar."));
	    DB.abort(1);
	}
	theInstance = this;
    }


    /**
     * Stays null until the constructor runs, so access() returns null before then; a second
     * construction finds it set and calls DB.abort(1).
     */
    private static TranslatorFactory_jar theInstance = null;


    // *************** translator *****************

    /** Creates a Translator. */
    public Translator createTranslator() {
	if (DB.at(8)) {
	    DB.debug("TranslatorFactory_jar: creating");
	}
	return new Translator_jar();
    }


    public BuildPoint getBuildPoint() {
	return BuildPoint.post_java2class;
    }


    // ******************** access ************************
    
    protected static TranslatorFactory access() {
	return theInstance;
    }

}
