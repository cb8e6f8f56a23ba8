package sun.jws.build;

import sun.jpro.i18n.I18N;

/**
 * BuildOrderException is thrown when attempting to register a
 * Translator in a BuildPoint that is earlier than the BuildPoint
 * already reached.  
 * @see BuildPoint
 */
public
class    BuildOrderException extends Exception {
    private String typeName;
    private BuildPoint attempted;
    private BuildPoint current;
    BuildOrderException(String typeName, BuildPoint attempted, 
			BuildPoint current) {
	this.typeName = typeName;
	this.attempted = attempted;
        this.current = current;
    }
    /**
     * @return an error message describing which Translator
     * attempted to be run too early in which BuildPoint.
     */
    public String toString() {
	// Both build points must be non-null, since getDescription is called on each.
	return 
	I18N.getMsg(
		    "sun.jws.build.BuildOrderException.BuildOrderException__.0")
	+typeName
	+I18N.getMsg("sun.jws.build.BuildOrderException.__at__")
	+attempted.getDescription() 
	+I18N.getMsg(
		"sun.jws.build.BuildOrderException.when__already__at__")
	+current.getDescription(); 
    }

}
