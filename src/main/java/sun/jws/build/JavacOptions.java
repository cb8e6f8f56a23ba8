/*
 * Registers a "javac" option that takes a value; its action parses that value as an options file
 * using the given switch characters.
 */
package sun.jws.build;

import java.util.Vector;

/**
 * Option for the javac argument.
 */
class JavacOptions extends CmdLineOption {
    private char[] switchChars;

    JavacOptions( char[] switchChars ) {
	super();
	this.switchChars = switchChars;
	names = new Vector();
	names.addElement( "javac" );
	valueP = true;
    }
    
    protected void action() {
       JavaOptionsFile optFile = new JavaOptionsFile( value, switchChars );
        optFile.parse( this );
    }	 
}
