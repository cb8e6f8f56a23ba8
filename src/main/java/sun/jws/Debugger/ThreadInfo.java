package sun.jws.Debugger;

import sun.jpro.i18n.I18N;

public class ThreadInfo {

  /** Thread status values. **/

    public static final int THR_STATUS_UNKNOWN	   = -1;
    public static final int THR_STATUS_ZOMBIE      =  0;
    public static final int THR_STATUS_RUNNING     =  1;
    public static final int THR_STATUS_SLEEPING    =  2;
    public static final int THR_STATUS_MONWAIT     =  3;
    public static final int THR_STATUS_CONDWAIT    =  4;
    public static final int THR_STATUS_SUSPENDED   =  5;
    public static final int THR_STATUS_BREAK       =  6;


  /** thread group this thread belongs to **/

    public ThreadGroupInfo group;


  /** id of this thread **/
  public int thread_id;


  /** class name **/
  public String className;


  /** Thread's name **/
  public String threadName;


  /** values will be from the above set of status values **/
  public int threadState;


  /** TRUE if this is a system thread **/
  public boolean systemThread;


  /** Thread's priority **/
  public int priority;


  /** index of the current stack frame **/
  public int currentFrameIndex;


  /** TRUE if this is selected, FALSE if not **/
  public boolean setSelected;


  /** stack frames for this Thread **/
  public StackFrameInfo[] frames;


/*********************************************************************************
 * getThreadState
 * returns a string representation of the state of the thread
 **/

public String getThreadState() {

  // A THR_STATUS_UNKNOWN state shows as an empty string. Any value outside the constants above
  // falls through to the invalid-status message.
  switch (threadState) {
    case THR_STATUS_ZOMBIE:
        return I18N.getMsg("sun.jws.Debugger.ThreadInfo.zombie");
    case THR_STATUS_RUNNING:
        return I18N.getMsg("sun.jws.Debugger.ThreadInfo.running");
    case THR_STATUS_SLEEPING:
        return I18N.getMsg("sun.jws.Debugger.ThreadInfo.sleeping");
    case THR_STATUS_MONWAIT:
        return I18N.getMsg("sun.jws.Debugger.ThreadInfo.waiting__in__a__monitor.8");
    case THR_STATUS_CONDWAIT:
        return I18N.getMsg("sun.jws.Debugger.ThreadInfo.cond.__waiting");
    case THR_STATUS_SUSPENDED:
        return I18N.getMsg("sun.jws.Debugger.ThreadInfo.suspended");
    case THR_STATUS_BREAK:
        return I18N.getMsg("sun.jws.Debugger.ThreadInfo.at__breakpoint");
    case THR_STATUS_UNKNOWN:
        return "";
  }

  // this should really never happen
  // we will return a default string

  return I18N.getMsg("sun.jws.Debugger.ThreadInfo.invalid__status__retur.9");

}


/*********************************************************************************
 * toString
 * prints out a string representation of the object
 *
 * @return	string representation of object
 **/

public String toString() {
    	// This shows the raw threadState number, not the translated text from getThreadState.
    	return "ThreadInfo[ "
	       + thread_id + ", "
	       + className + ", "
	       + threadName + ", "
	       + threadState + ", "
	       + systemThread + " ]";
}


/*********************************************************************************
 * scopeString
 * returns a formatted string containing the class name and thread name
 *
 * @return string representation of the thread's scope
 **/

public String scopeString() {
 String scope;

  // The class name is passed first and the thread name second, so the FMT.1 message must use its
  // placeholders in that order.
  scope = I18N.fmtMsg("sun.jws.Debugger.ThreadInfo.FMT.1", className, threadName);

  return scope;
}


/*********************************************************************************
 * findNextJavaFrame
 *****
 * finds the next frame on the stack, starting from the current frame,
 * that has a valid line number (a java frame)
 *
 * return int of the next frame index that has a valid java frame
 *        this routine returns a -1 if there is no next
 *        valid java frame
 *
 * @param	direction > 0 to search towards higher frame indexes, otherwise towards lower
 * @return	index of the found frame, or -1
 **/

public int findNextJavaFrame(int direction) {

  if (direction > 0) // search towards higher frame indexes
   {

      // The search starts one past the current frame, so the current frame is never returned. A
      // lineNumber of -1 marks a frame with no Java line, and such frames are skipped.
      for (int i = currentFrameIndex+1; i < frames.length; i++)
       {
        if (! (frames[i].lineNumber == -1) )
         {
          return(i);
         }
       }

      return(-1);

   }

  else // search towards frame 0
   {

      // When currentFrameIndex is 0 this loop does not run and the method returns -1.
      for (int i = currentFrameIndex - 1; i >= 0; i--)
       {
        if (! (frames[i].lineNumber == -1))
         {
          return(i);
         }
       }

   }

  // didnt find a match

  return -1;

}


public String getLabel()
 {
  // The arguments must match the ThreadLabel placeholders in order: thread name, class name, state
  // text, then priority.
  return I18N.fmtMsg("sun.jws.Debugger.ThreadLabel", threadName, className, getThreadState(), new Integer(priority));
 }


} // class ThreadInfo
