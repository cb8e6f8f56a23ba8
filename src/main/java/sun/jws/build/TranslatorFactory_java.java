package sun.jws.build;

import sun.jpro.i18n.I18N;

// **********************************************************************
// This class takes care of ".java"
//
// Translators know their type by a String name, factories by the
// targeted file suffix
//
// **********************************************************************
public class TranslatorFactory_java extends TranslatorFactory {
    

    // **************** init **************
    
    private static final String myTypeName = "java";

    /**
     * Only one instance may be constructed. A second construction exits the VM directly instead of
     * calling DB.abort. Translator_java reaches this instance through access().
     */
    public TranslatorFactory_java() {
	super(myTypeName);
	if (theInstance != null) {
	    System.err.println(I18N.getMessage(
			     "jws.build.TFjava.SNH1",
			     "should not happen: created > 1 TranslatorFactory_java."));
	    System.exit(1);
	}
	theInstance = this;
    }


    private static TranslatorFactory_java theInstance = null;


    // *************** translator *****************

    /** Creates a Translator. */
    public Translator createTranslator() {
	if (DB.at(8)) {
	    DB.debug("TranslatorFactory_java: creating");
	}
	return new Translator_java();
    }


    public BuildPoint getBuildPoint() {
	return BuildPoint.java2class;
    }


    // ******************** access ************************
    
    protected static TranslatorFactory access() {
	return theInstance;
    }

}
