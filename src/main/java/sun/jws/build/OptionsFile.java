package sun.jws.build;

import sun.jpro.i18n.I18N;
import sun.jws.env.JavacInfo;

/**
 * Class for parsing javac option files.
 */
abstract class OptionsFile extends ProcessOptions {
    // This is to hold the options that we eventually want
    // to pass as is to CmdLine
    StringBuffer listOfOptions;
    
    OptionsFile() {
	super();
	this.cmdName = "Translator Option File";
	this.listOfOptions = new StringBuffer(10);
    }

    /**
     * Since the super class will detect when the options are not 
     * valid, all we care about for the files is to get the valid
     * options out and set them so that the javac runtime knows them.
     */
     protected void addArgs(String name) {
	// add the arg to the list of files
	this.listOfOptions.append(" "+name);
    }

    /**
     * Each argument is prefixed with a space, so this gives " -g -O" for -g and -O, or "" when
     * there are none.
     */
    protected Object getArgs() {
	return this.listOfOptions.toString();
    }

    /**
     * parse options file, and how to handle them.
     */
    protected void parse(CmdLineOption opt) {
	String token = null;
	while( optionsTokenizer.hasMoreTokens() ) {
	    token = optionsTokenizer.nextToken();
	    try {
		    // Options the parser does not know are passed through to javac unchanged.
		    parse( token );
		} catch( UnknownOptionException e ) {
		    // we pass through javac options, so we don't worry
		    // whether they are bad or not.
		    addArgs( token );
		} catch( OptionRequiresArgException ORAE ) {
		    // A missing option argument ends the whole process with status 2.
		    System.out.println( ORAE.getMessage() );
		    System.exit(2);		    
		} catch( IllegalArgumentException IAE ) {
		    System.out.println( IAE.getMessage() );
		    System.out.println( I18N.fmtMsg("jws.build.IllegalArgumentExceptionCatchOF", this.cmdName) );
		    System.exit(2);
		} catch( Exception e ) {
		    // Not expected to occur, so just print the stack
		    // trace and exit.
		    e.printStackTrace();
		    System.exit(2);
	    }
	}
		
	// getArgs never returns null here, so the options are always set, possibly to an empty string.
	if( this.getArgs()!=null )
	    JavacInfo.setOptions( (String) this.getArgs() );
    }

    /** 
     * Convenience method for accepting all cmdline options
     */
    protected boolean isArg(String name) throws IllegalArgumentException {
	// Every name is accepted as an argument.
	return true;
    }								   
}
