/*
 * Supplies translators for "prj" files: createTranslator returns a new Translator_prj,
 * getBuildPoint places it at BuildPoint.prj, and the constructor stores the single instance in a
 * static field that access() returns.
 */
package sun.jws.build;

import sun.jpro.i18n.I18N;

public class TranslatorFactory_prj extends TranslatorFactory {
    

    // **************** init **************
    
    private static final String myTypeName = "prj";

    public TranslatorFactory_prj() {
	super(myTypeName);
	if (theInstance != null) {
	    System.err.println(I18N.getMessage(
			     "jws.build.TFprj.SNH1",
			     "should not happen: created > 1 TranslatorFactory_prj."));
	    DB.abort(1);
	}
	theInstance = this;
    }


    /**
     * Null until the constructor runs; a second construction finds it already set, prints a
     * message and calls DB.abort(1).
     */
    private static TranslatorFactory_prj theInstance = null;


    // *************** translator *****************

    /** Creates a Translator. */
    public Translator createTranslator() {
	if (DB.at(8)) {
	    DB.debug("TranslatorFactory_prj: creating");
	}
	return new Translator_prj();
    }


    public BuildPoint getBuildPoint() {
	return BuildPoint.prj;
    }


    // ******************** access ************************
    
    protected static TranslatorFactory access() {
	return theInstance;
    }

}
