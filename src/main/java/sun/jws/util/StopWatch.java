package sun.jws.util;

import sun.jpro.i18n.I18N;

/**
 * Adds up elapsed milliseconds over running spells. Timing methods return 0 and change nothing
 * unless "jws.timing" was set when the watch was built. startCount counts nested starts for
 * maybeStop.
 */
public class StopWatch {

    private static final byte STATE_UNDEF = -1;
    private static final byte STATE_STOPPED = 0;
    private static final byte STATE_RUNNING = 1;

    String   name;
    long     total_time;
    long     start_tm;
    byte     state=STATE_UNDEF;
    boolean  isEnabled;
    private int startCount;

    /**
     * Starts running at once with one start counted, so no constructor leaves it in STATE_UNDEF.
     */
    public StopWatch() {
	// start timer automatically when instantiated
	start_tm = System.currentTimeMillis();
	total_time = 0;
	state = STATE_RUNNING;
	startCount=1;
	name = " ";
	isEnabled = (I18N.getNonLocalizedString("jws.timing") != null);
    }

    public StopWatch(String nameID) {
	this();
	name = nameID;
    }

    /*********************************************************************/
    /* Continue the active timer.                                        */
    /* Add the current active time delta to the total                    */
    /* Don`t stop.                                                       */
    /*********************************************************************/
    public long cont() {

	if ( !isEnabled ) return(0);

	long temp_tm = System.currentTimeMillis();

	// If the timer is currently running (active) then
	// update the total time and the start time
	if ( state == STATE_RUNNING ) {
	    // Example: started at 1000 and continued at 1250, this adds 250. The spell then restarts
	    // at 1250, so no time is counted twice.
	    total_time += (temp_tm - start_tm);
	}
	// Reset even when stopped, so a stopped watch picks up from now and the pause is not counted.
	start_tm = temp_tm;

	state = STATE_RUNNING;
	// Each cont() counts as one more start for maybeStop().
	startCount++;
	return(total_time);
    }

    /*********************************************************************/
    /* Continue the active timer.                                        */
    /* Add the current active time delta to the total                    */
    /* Don`t stop.                                                       */
    /* Print out the specified message and current time stamp            */
    /*********************************************************************/
    public long cont(String msg) {

	if ( !isEnabled ) return(0);

	long returnVal = cont();

	System.out.println(name+"-->Cont : "+total_time+"ms "+msg);

	return(returnVal);
    }

    /*********************************************************************/
    /* Stop the active timer.                                            */
    /* Add the current active time delta to the total                    */
    /*********************************************************************/
    public long stop() {

	if ( !isEnabled ) return(0);

	long stop_tm = System.currentTimeMillis();

	// If the timer is currently running (active) then
	// update the total time
	if ( state == STATE_RUNNING ) {
	    total_time += (stop_tm - start_tm);
	}
	state = STATE_STOPPED;

	// Held at zero so that extra stops do not push the count negative.
	if (--startCount < 0) {
	    startCount = 0;
	}
	return(total_time);
    }

    /*********************************************************************/
    /* Stop the active timer.                                            */
    /* Add the current active time delta to the total                    */
    /* Print out the specified message and current time stamp            */
    /*********************************************************************/
    public long stop(String msg) {

	if ( !isEnabled ) return(0);

	long returnVal = stop();

	System.out.println(name+"-->Stop : "+total_time+"ms "+msg);

	return(returnVal);
    }

    /*********************************************************************/
    /* Stop the active timer only if its the corresponding start(). In this 
     * way different people can start/stop the global timer. Specifying
     * a null will do the same reset operations as stop(String), specifying
     * a msg string will do the same reset operations as cont(String)
     *********************************************************************/
    public long maybeStop() {
        return maybeStop(null);
    }

    /**
     * With more than one start pending, this continues instead of stopping. When enabled, cont()
     * adds one and then two are taken off, a net change of minus one (2 becomes 1). Otherwise the
     * watch really stops.
     */
    public long maybeStop(String msg) {
        long returnVal = -1;
        if (startCount > 1) {
            if (msg == null) {
                returnVal = cont();
            } else {
                returnVal = cont(msg);
            }
            startCount -= 2;
        } else {
            if (msg == null) {
                returnVal = stop();
            } else {
                returnVal = stop(msg);
            }
        }
        return returnVal;
    }
    /*********************************************************************/
    /* Reset both the total and active time.                             */
    /*********************************************************************/
    public void reset() {

	// Not gated on isEnabled and leaves the state unchanged. A stopped watch stays stopped with
	// count 0; a running one restarts now with count 1.
	total_time = 0;
	start_tm = 0;
	startCount = 0;
		
	// If the timer is currently running (active) then
	// restart the active time
	if ( state == STATE_RUNNING ) {
	    startCount++;
	    start_tm = System.currentTimeMillis();
	}
    }

    /*********************************************************************/
    /* Reset both the total and active time.                             */
    /* Print out the specified message                                   */
    /*********************************************************************/
    public void reset(String msg) {

	System.out.println(name+"-->Reset: "+msg);
	reset();
    }

    /*********************************************************************/
    /* Return the currently elapsed time for the active timer.            */
    /*********************************************************************/
    public long getElapsed() {

	if ( !isEnabled ) return(0);

	long curr_tm = System.currentTimeMillis();
	// -1 marks a watch never started. The isEnabled check comes first, so a disabled watch gives
	// 0.
	if ( state == STATE_UNDEF )
	    return(-1);	
	else if ( state == STATE_STOPPED )
	    return(total_time);
	else
	    return(total_time + curr_tm - start_tm);
    }

    public void print() {
	print("");
    }


    public void print(String msg) {
	   
	if ( !isEnabled ) return;

	if ( state == STATE_UNDEF ) 
	    System.out.println(name+"-->Time : "+"StopWatch not started yet");
	else if ( state == STATE_STOPPED )
	    System.out.println(name+"-->Time : "+total_time+"ms "+msg);
	else {
	    long curr_tm = System.currentTimeMillis();
	    System.out.println(name+"-->Time : "+(total_time + curr_tm - start_tm)+"ms "+msg);
	}
    }
}
