package sun.jws.build;

import sun.jws.base.Project;
import sun.jws.explore.Factory;

/**
  * TranslatorBase takes care of common code, such as trace stmts, for
  * simple Translators.
  *
  * Translators "translate" source files (such as .gui, .prj, or .java)
  * into other files. Each Translator is created by a TranslatorFactory
  * chosen by the file's extension.
  * 
  * @see TranslatorFactory
  * @see Agenda
  */
public abstract class TranslatorBase implements Translator {

    /** The TranslatorFactory that this Translator was created by.
      */
    private TranslatorFactory tf;

    /** elements that we might want to translate
      */
    protected StringEnumeration translatables = new StringEnumeration();

    // ********** constructor, init phase ***********

    private TranslatorBase() {
    }

    /** Construct a new TranslatorBase
      *
      * @param _tf creator
      */
    protected TranslatorBase(TranslatorFactory _tf) {
	// tf must be non-null: prefix, getTypeName, isCompatibleWith and addTo all dereference it.
	tf = _tf;
	if (DB.at(8)) {
	    DB.debug(prefix() + ": creating");
	}
    }


    /** Prefix to label trace strings with. */
    protected String prefix() {
	// For a factory of type "java" this gives "Translator for java".
	return new StringBuffer().append("Translator for ").append(tf.getTypeName()).toString();
    }

    /** Trace convenience for build */
    protected
    void traceStartBuild() {
	if (DB.at(2)) {
	    DB.debug(prefix() + ": starting translations");
	}
    }

    /** Trace convenience for build */
    protected
    void traceTranslate(String from, String to) {
	if (DB.at(2)) {
	    String msg = prefix() + ": translating " + from;
	    // to may be null, and then only the source file is named.
	    if (to != null) {
		msg += (" to " + to);
	    }
	    DB.debug(msg);
	}
    }


    /** Get the file type this Translator works on.
      */
    public String getTypeName() {
	return tf.getTypeName();
    }


    /** Check if this Translator can take the specified type.
      * The test is delegated to the Factory.
      * @return whether supplied type can be translated.
      */
    public boolean isCompatibleWith(String typeName) {
	return tf.isCompatibleWith(typeName);
    }


    /** Generic addTo an Agenda method -- use with care
      * @param a the Agenda that will receive this Translator via addAt.
      * @exception BuildOrderException if the Agenda rejects the build point.
      */
    public void addTo(Agenda a) throws BuildOrderException {
	if (DB.at(8)) {
	    DB.debug(prefix() + ".addTo");
	}
	// The build point comes from the factory, so every translator of one type is placed at the
	// same point in the Agenda.
	a.addAt(this, tf.getBuildPoint());
    }

    
    /** This method adds a String to this Translator's queue of translatables
      * if its extension is compatible with this Translator's type.
      * Duplicates will be ignored.
      * @param elementName String name of a file to be translated
      * @return whether the file is compatible with this Translator
      */
    public boolean addElement(String elementName) {
	boolean rc = false;
	// The file's extension, not its full name, is compared with the factory's type name.
	if (isCompatibleWith(Factory.getExtension(elementName))) {
	    if (DB.at(1)) {
		DB.debug(prefix() + ": adding " + elementName);
	    }
	    // duplicates are not queued again
	    if (!translatables.contains(elementName)) {
		translatables.addElement(elementName);
	    }
	    // A duplicate also returns true: the result means compatible, not newly queued.
	    rc = true;
	}
	if (DB.at(4)) {
	    DB.debug(prefix() + ".addElement: "+elementName+"->"+rc);
	}
	return rc;
    }
    

    /**
      * Process all buffered Elements.
      *
      * @return build status
      * @see Status
      */
    public abstract Status build(Agenda a,
				 BuildContext bc,
				 Project p,
				 BuildErrorHandler beh);

    /** Interrupt a build.
      * @param status error status that we're interrupting with
      */
    public abstract void interrupt(Status status);
}
