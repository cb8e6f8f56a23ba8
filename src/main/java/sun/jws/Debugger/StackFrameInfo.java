package sun.jws.Debugger;

import sun.jpro.i18n.I18N;

//
// Stack Frame Info
//

public class StackFrameInfo {
    public int id;			// stack frame id
    public int thread_id;	// thread that this stack frame is part of

    public String className;    // class that stack frame is part of
    public String method;       // name of method
    public String sourceFilename;  // of method
    public int lineNumber;		// line number
    public int pc;				// offset in method
    public boolean currentFrame;

    StackDataInfo[] variables;

    public StackFrameInfo() {
    }

    public String toString() { 
	return 
	    "StackFrameInfo[ " 
	    + className 
	    + ", " 
	    + sourceFilename 
	    + ", "
	    + lineNumber
	    + ", "
	    + pc
	    + ", "
	    + id
	    + " ]";
    }

    public String scopeString() {
	return I18N.fmtMsg("sun.jws.Debugger.StackFrameInfo.FMT.1", className, sourceFilename, new Integer(lineNumber));
    }

    //	
    // The key that identifies the stack frame: the thread id plus either
    // the frame index (no class name) or the frame id.
    public String getKey( int index ) {
	// className must be non-null. Example: thread 3, index 1, no class gives "3N1". With a class
	// and id 42 it gives "3J42".
	if ( className.length() == 0 ) {
	    return thread_id + "N" + index;
	} else {
	    return thread_id + "J" + id;
	}
    }
}
