package sun.jws.build;

import java.io.PrintStream;

import sun.jpro.i18n.I18N;

/** Implements BuildErrorHandler to stream all "output" to two streams
  * @see        TranslatorFactory
  *
  * @see  Agenda 
  * @see  TranslatorBase 
  */
class StreamBuildErrorHandler extends BuildErrorHandlerBase {
    
    /**
     * out takes general output and err takes errors and warnings. Each write is flushed at once,
     * so text appears without waiting for later writes.
     */
    private PrintStream out, err;

    /** Implement BuildErrorHandler to stream all "output" to two streams
      * Uses BuildErrorHandlerBase for all error management.
      *
      * @param out PrintStream to receive general "output"
      * @param err PrintStream to receive error messages
      */
    public StreamBuildErrorHandler(PrintStream out, PrintStream err) {
	this.out = out;
	this.err = err;
    }
    

    /** Display an error message on the error stream */
    public void displayError(String str) {
	err.println(I18N.getMessage("jws.build.Error", "Error: ") + str);
	err.flush();
    }


    /** Display a warning message on the error stream */
    public void displayWarning(String str) {
	err.println(I18N.getMessage("jws.build.Warning", "Warning: ") + str);
	err.flush();
    }


    /** Flush both streams */
    public void flush () {
	out.flush();
	err.flush();
    }

    /** Write the string on its own line to the output stream
      *
      * @param str text to be displayed
      * @param linenumber ignored
      */
    public void makeHREF(String str, int linenumber) {
	// A plain stream cannot link to a line, so only the text is written.
	out.println(str); out.flush();
    }
    

    /** Do any setup for output (nothing to do here) */
    public void prepareForOutput() {
    }

    
    /** Write a blank line to output */
    public void blankLine() {
	out.println(""); out.flush();
    }


    /** Print a line to the output stream
      * @param str the string to be printed. */
    public synchronized void println(String str) {
	// println and printToStream are synchronized on this handler, so concurrent callers do not
	// interleave a line with its flush. The other writers are not synchronized.
	out.println(str); out.flush();
    }


    /** Routes data to output stream without judgement */
    public synchronized void printToStream(String str) {
	out.println(str); out.flush();
    }
}
