package sun.jws.build;

import sun.jpro.i18n.I18N;

// **********************************************************************
// This class takes care of ".gui"
//
// Translators know their type by a String name, factories by the
// targeted file suffix
//
// **********************************************************************
public class TranslatorFactory_gui extends TranslatorFactory {
    

    // **************** init **************
    
    private static final String myTypeName = "gui";

    /**
     * Only one instance may be constructed, and a second construction aborts. The instance is kept
     * so that Translator_gui can reach it through access().
     */
    public TranslatorFactory_gui() {
	super(myTypeName);
	if (theInstance != null) {
	    System.err.println(I18N.getMessage(
			     "jws.build.TFgui.SNH1",
			     "should not happen: created > 1 TranslatorFactory_gui."));
	    DB.abort(1);
	}
	theInstance = this;
    }


    /**
     * Stays null until the factory is constructed, so the factory must exist before any
     * Translator_gui is made.
     */
    private static TranslatorFactory_gui theInstance = null;


    // *************** translator *****************

    /** Creates a Translator. */
    public Translator createTranslator() {
	if (DB.at(8)) {
	    DB.debug("TranslatorFactory_gui: creating");
	}
	return new Translator_gui();
    }


    public BuildPoint getBuildPoint() {
	return BuildPoint.gui2java;
    }


    // ******************** access ************************
    
    protected static TranslatorFactory access() {
	return theInstance;
    }

}
