package sun.jws.Debugger;

import sun.jpro.i18n.I18N;

/**
 * Steps one thread through the pc ranges of a source line. It either single-steps bytecodes or
 * sets a oneshot breakpoint at the pc that traceFlow returns.
 */
class SingleStep implements AgentConstants {

    private BreakpointHandler bkptHandler;
    private Agent agent;
    private Thread thread;
    private BreakpointSet bkpt;
    private int type;
    private LineNumber[] pcRanges;
    private int curPC;
    private Class clazz;
    private boolean suspended;
    private boolean byteCodeSS;
    private int byteCodeSSPC;
    private int nFrames;

    SingleStep( BreakpointHandler bp, Agent ag )
    {
	bkptHandler = bp;
	agent = ag;
	thread = null;
	bkpt = null;
	type = 0;
	pcRanges = null;
	curPC = 0;
	suspended = false;
	byteCodeSS = false;
	byteCodeSSPC = 0;
	nFrames = 0;
    }

    public synchronized void setSuspended( boolean sus )
    {
	suspended = sus;
    }

    public synchronized Thread getThread() {
	return thread;
    }
 
    /**
     * Returns the first non-null entry whose inclusive startPC..endPC holds pc. For example, range
     * 10..14 holds 14 but not 15.
     */
    private LineNumber isPCWithinRange( int pc ) {

	LineNumber[] ln = pcRanges;
	if ( ln == null )
	    return null;

	for ( int i=0; i<ln.length; i++ )
	    if ( ln[i] != null && pc >= ln[i].startPC && pc <= ln[i].endPC )
		return ln[i];

	return null;
    }

    private LineNumber isCurPCWithinRange() {
	return isPCWithinRange( curPC );
    }

    /**
     * Removes any oneshot left from an earlier step and records the frame depth for overOurHead.
     * It also marks threads as suspended, so that contSingleStep resumes them.
     */
    public synchronized boolean 
    startSingleStep( Class objClass,
		     Thread t, int ssType, int pc, LineNumber[] lnArray )
    {
	thread = t;
	if ( bkpt != null ) {
	    bkptHandler.deleteBreakpoint( bkpt.pc, "" );
	    bkpt = null;
	}
	type = ssType;
	pcRanges = lnArray;
	curPC = 0;
	clazz = objClass;
	suspended = true;
	byteCodeSS = false;
	byteCodeSSPC = 0;

	// t is suspended, so its frames can be counted.
	nFrames = AgentVM.countStackFrames(t);

	return contSingleStep( t, pc );
    }


    /**
     * Returns false once pc leaves every range, which ends stepping. Otherwise it returns true,
     * even if traceFlow or adding the breakpoint fails.
     */
    public synchronized boolean contSingleStep( Thread t, int pc )
    {
	curPC = pc;
	LineNumber ln = isCurPCWithinRange();

	if ( ln == null ) {
	    // step out of the range. stop single stepping
	    agent.setSingleStep( t, false );
	    byteCodeSS = false;
	    bkpt = null;
	    return false;
	}

	// if haven't moved, continue single step
	if ( byteCodeSS && byteCodeSSPC == curPC )
	    return true;

	try {
	    int bpPC = traceFlow( type, curPC, ln.endPC );
	    // If traceFlow returns the current pc, stepping goes bytecode by bytecode. Any other pc
	    // gets a oneshot breakpoint instead.
	    if ( bpPC == curPC )
		{
		    int opcode = bkptHandler.getByteCodeAtPC( bpPC );

		    if ( opcode == 0xca )
		    {
			// opcode was a breakpoint.  Since for the purpose
			// of this single step, we just ignore it, but have
			// to temporarily remove it.
			bkptHandler.temporarilyLiftBreakpoint( bpPC );
		    }

		    if ( byteCodeSS == false ) {

			// we can't rule out the possibility that
			// we will change methods during bytecode
			// single stepping, so register a single
			// step object with the breakpoint
			// handler so that the it thread gets
			// properly removed from the list of
			// suspended threads.

			byteCodeSS = true;
			agent.setSingleStep( t, true );
			bkptHandler.setSingleStep( this );
		    }
		    byteCodeSSPC = curPC;
		}
	    else
		{
		    // don't single step, set a breakpoint instead
		    agent.setSingleStep( t, false );
		    byteCodeSS = false;
		    
		    try {
			// Stored in bkpt so that deleteOneshot or the next step can remove it. A failure here
			// is only reported.
			bkpt = bkptHandler.addBreakpoint( clazz, bpPC, 2, "", 0 );
		    } catch ( Exception e ) {
			Agent.message( agent.exceptionStackTrace( e ) );
		    }
		    bkptHandler.setSingleStep( this );
		}

	    // resume all threads

	    if ( suspended )
		{
		    // Threads are resumed only when suspended was set by startSingleStep or
		    // setSuspended(true).
		    suspended = false;
		    agent.resumeAllThreads();
		}
	}
	catch ( Exception e) {
	    Agent.error( I18N.getMsg("sun.jws.Debugger.SingleStep.next__failed__#2-co-__") +
				      I18N.getMessage(e) );
	}

	return true;
    }

    public synchronized void deleteOneshot()
    {
	if ( bkpt != null ) {
	    bkptHandler.deleteBreakpoint( bkpt.pc, "" );
	    bkpt = null;
	}
    }

    /**
     * Any breakpoint other than our oneshot always matches. The oneshot matches only the stepping
     * thread.
     */
    public boolean isRightThread( BreakpointSet bp, Thread t )
    {
	if ( bkpt != bp )
	    return true;

	if ( thread == t )
	    return true;

	return false;
    }

    /**
     * Ordinal counted from the stack bottom. For example, 8 frames with the catch frame at index 2
     * gives 6, which is over our head if stepping started at depth 6 or more.
     */
    public boolean overOurHead( Thread t, int catchFrame ) 
    {
	int catchFrameOrd = AgentVM.countStackFrames(t)
	    - agent.stackFrameIdToIndex( t, catchFrame );

	if ( catchFrameOrd <= nFrames )
	    return true;
	else
	    return false;
    }

    /**
     * Replaces any oneshot with one at catchPC. Failures to add are ignored.
     */
    public void setExceptionCatchBreakpoint( int catchPC )
    {
	if ( bkpt != null ) {
	    bkptHandler.deleteBreakpoint( bkpt.pc, "" );
	    bkpt = null;
	}

	try {
	    bkpt = bkptHandler.addBreakpoint( clazz, catchPC, 2, "", 0 );
	} catch ( Exception e ) {
	    // do nothing	    
	}
    }

    private int     traceFlow( int type, int pc, int endPC ) { return AgentVM.traceFlow( type, pc ); }

}
