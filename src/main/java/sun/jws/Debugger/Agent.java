/*
 * Runs inside the debuggee VM as a debugger agent: it accepts debugger connections on a server
 * socket and turns VM state read through AgentVM (threads, stack frames, fields, classes) into
 * Info records for the debugger. main builds the singleton Agent, whose constructor binds the
 * socket and prints a password encoding the bound port, then starts it on a daemon thread,
 * optionally runs a target class's main, and suspends itself. run wires BreakpointHandler,
 * SingleStep, VMQueue and Debuggee together and hands each accepted socket to an AgentHandler.
 * Threads and thread groups get small numeric ids from lazily grown tables, and every marshalled
 * array or object is registered in the objects table so a later expansion request can find it by
 * id. Suspend, resume and mark calls use native methods under Java 1.1.3 and AgentVM otherwise.
 */
package sun.jws.Debugger;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;

import sun.jpro.i18n.I18N;
import sun.jws.env.BasicFrame;
import sun.jws.util.StringUtils;
import sun.tools.java.Type;

/**
 * Agent -- Java Debugger Agent Class.
 *
 */

public class Agent implements Runnable, AgentConstants
{
	/**
	 * Singleton set by main; setBrowser, marshallFieldInfoObject and doSingleStep reach the agent
	 * through it, so main must have run first.
	 */
	private static Agent agent;
	/**
	 * Computed once at class load and true only for exactly "1.1.3"; it routes suspend, resume and
	 * mark calls to the native methods instead of AgentVM.
	 */
	private static boolean usingJDK113 = System.getProperty("java.version").equals("1.1.3");
    ServerSocket	socket;
    /**
     * Replaced on each accepted connection; reportAppExit notifies whichever debugger connected
     * last.
     */
    DebuggerEvent	debugger;
    AgentEvent		handler;
    /**
     * Maps object id to object, filled whenever an array or object value is marshalled;
     * marshallFieldInfo finds values here by info.objectId. Nothing in this class removes entries.
     */
    Hashtable		objects;
    BreakpointHandler   bkptHandler;
    VMQueue			vmQueue;
    Debuggee        debuggee;
    /**
     * Filled from index 0 with no gaps by appletLoader, so every scan stops at the first null.
     */
    Class[]     appletClasses;
    static boolean      verbose; 		// option to write [agent] messages

    private SingleStep singleStep;

    // flag to suppress exit detection and debugger notification at the
    // end of exit(0)
    boolean notifyDebuggerOnExit = true;

    // fudge factor for arrays of threads/threadgroups in case the active
    // count changes out from under us.

    private final static int extraActiveCount = 10;

    // attach to the running VM through JDI (AgentVM)
    static {
	// Runs when the class loads, before main; if attaching fails the process exits with status 1,
	// so no Agent exists without an attached AgentVM.
	try {
	    AgentVM.attach();
	} catch (Exception e) {
	    System.err.println(I18N.getMsg("sun.jws.Debugger.Agent.Agent__static__intiali.5"));
	    error(I18N.fmtMsg("sun.jws.Debugger.Agent.Agent__static__initia.fmt", e.toString()));
	    System.exit(1);
	}
    }

    /**
     * Create the agent object.  Create and bind the server socket
     * but do not yet accept connections.
     */
    Agent(int port) {
	// Records the creating thread's group as the root for thread enumeration, then tries to bind
	// up to 11 times (i from 0 to 10) with a 5-second pause after each failure; after the last
	// failure it logs an error and returns with socket still null. Port 0, which main passes, lets
	// the system choose a free port.
	int i;

	systemGroup = Thread.currentThread().getThreadGroup();

        for (i = 0; true; i++) {
            try {
                socket = new ServerSocket(port , 10 /* queue depth */);
                // The password encodes the port actually bound, which with port 0 is known only
                // after binding.
                System.out.println("Agent password=" + makePassword(socket.getLocalPort()));
                break;
            } catch (Exception e) {
                message("[Waiting to create port]");
                try {
		    Thread.sleep(5000); // 5 seconds.
		} catch (InterruptedException e1) {
		    // Restores the interrupt flag that sleep cleared; the attempt still counts toward the
		    // limit.
		    Thread.currentThread().interrupt();
		}
                if (i >= 10 ) {
                    error(I18N.getMsg("sun.jws.Debugger.Agent.**Failed__to__create__p.2"));
                    return;
                }
            }
        }
    }
    
    //************************* Browser support *************************

    static BasicFrame	browser;

    /**
     * A non-null browser needs the agent singleton and its breakpoint handler, which exist only
     * after main and run have started.
     */
    public static void setBrowser(BasicFrame b) {
	browser = b;
	if (b != null) {
	    agent.bkptHandler.setBrowserProbes(-1);
	}
    }

    //************************* Scrambled Password *************************

    private String cookieToString(int cookie) {
	// Writes a positive cookie in base radix, where radix is the length of cookieMap and each
	// digit value indexes one of its characters. Digits are appended least significant first, and
	// the reversal below restores most-significant-first order. Example with radix 32 and cookie
	// 70: 70 % 32 = 6 and 70 / 32 = 2, so buf holds map[6] then map[2] and the result is map[2]
	// followed by map[6]. A cookie of 0 or less yields "0".
	int radix = cookieMap.length();
	int digitCount = 0;
	@SuppressWarnings("unused")
	boolean minval = false;
	StringBuffer buf;

	buf = new StringBuffer(32);
	while (cookie > 0) {
	    if ( cookie < radix ) {
		// this is the last digit
		buf.append(cookieMap.charAt(cookie));
		cookie = 0;
	    } else {
		int j = cookie % radix ;
		cookie = cookie / radix ;
		buf.append(cookieMap.charAt(j));
	    }
	    digitCount++;
	}

	if ( digitCount > 0 ) {
	    int j = buf.length( );
	    char[] m1 = new char[j];
	    int i = 0;
	    while ( j-- > 0 )
		m1[j] = buf.charAt(i++);
	    return String.valueOf(m1);
	} else
	    return "0";
    }

    /**
     * Interleaves the port with an 11-bit random mask: for each i from 0 to 7, mask bit i lands at
     * cookie bit 3i and port bits 2i and 2i+1 land at bits 3i+1 and 3i+2, so the low 24 bits hold
     * 16 port bits and 8 mask bits. Example: port 5 (binary 101) with mask 0 puts port bit 0 at
     * bit 1 and port bit 2 at bit 4, giving cookie 18.
     */
    private String makePassword(int port) {
	int mask, cookie, slice;
	int i;
	int portbits, maskbits;

	// A port above 65535 would not fit the 16 port bits packed below, so the process exits
	// instead.
	if ( port > 65535 ) {
	    System.err.println(I18N.fmtMsg("sun.jws.Debugger.Agent.FMT.0", I18N.getMsg("sun.jws.Debugger.Agent.Invalid__port__number__.0"), new Integer(port), I18N.getMsg("sun.jws.Debugger.Agent.)???")));
	    System.exit(1);
	}
	
	// nextInt(2048) gives 0..2047, exactly 11 bits: eight are spread through the loop and three go
	// into the high bits after it.
	mask = new java.security.SecureRandom().nextInt(2048);
	cookie = 0;
	slice = 3;
	for (i = 0; i < 8; i++) {
	    portbits = (port & slice) << (i + 1);
	    maskbits = (mask & (1 << i)) << (i * 2);
	    cookie |= (portbits | maskbits);
	    slice <<= 2;
	}
	// Mask bits 8 to 10 move to bits 24 to 26, so the cookie stays below 2^27 and positive, which
	// cookieToString needs to produce digits.
	cookie |= (mask & 0x700) << 16; // stash more mask bits in the high
										// order of "cookie"
	return cookieToString(cookie);
    }

    /**
     * Accept connections and hand each one to an AgentHandler.
     * Returns only when the loop is ended by an exception.
     */
    public void run() {
        // Builds the breakpoint machinery once, then serves debugger connections one after another
        // on this thread; the next connection is accepted only after readSocket returns for the
        // previous one. Each connection replaces the debugger and handler fields and the
        // breakpoint handler's event target. The loop ends only through ThreadDeath or an
        // IOException, and only the most recently accepted socket is closed afterwards.
        Socket	sock = null;

        try {
	    Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

	    objects = new Hashtable<Integer, Object>();
	    bkptHandler = new BreakpointHandler(this);
	    singleStep = new SingleStep(bkptHandler, this);
	    vmQueue = new VMQueue(bkptHandler);
	    debuggee = new Debuggee();
	    // bkptHandler needs access to the queue and the debuggee.
	    bkptHandler.setVMQueue(vmQueue);
	    bkptHandler.setDebuggee(debuggee);
	    // Registered as a system thread, so suspendThread, resumeThread, stepInto and stepOver
	    // leave the handler thread alone.
	    addSystemThread(bkptHandler);
	    // initAgent starts AgentVM with the queue; this comes after the handler has received its
	    // queue and debuggee and before the handler thread starts.
	    initAgent(bkptHandler, vmQueue, debuggee);
	    bkptHandler.start();

	    while (true) {
	        // Blocks until a debugger connects; the constructor set a backlog of 10 for clients
	        // waiting meanwhile.
	        sock = socket.accept();

				// create the DebuggerProxy object;

			    debugger = new DebuggerProxy(sock);
			    bkptHandler.setDebuggerEvent(debugger);
			    AgentHandler agentHandler = new AgentHandler(sock, this, debugger, debuggee);
			    handler = agentHandler;
					// "Here is the command loop"
			    agentHandler.readSocket();
        }
    	}
	catch(ThreadDeath d){
	    message("ThreadDeath caught.");
	}
	catch (IOException e) {
	    message("IOException caught.");
	}
	if (sock != null)
	    try {
	    	sock.close();
	    } catch (Exception e) {
	    	/* ignore errors on close() */
	    }
    }

    /*********************************************************************
     * THREAD AND THREAD GROUP FUNCTIONS
     ********************************************************************/

    Hashtable	threadGroupIds;
    /**
     * threadGroupMap and threadGroupIds form a two-way table: an id is the group's index in the
     * map, and the hashtable maps the group back to that index. threadGroupId creates both lazily.
     */
    ThreadGroup[]	threadGroupMap;
    /**
     * Frees the slot so threadGroupId can hand the same id to a later group; the caller must pass
     * the id that was assigned to t.
     */
    public synchronized void purgeThreadGroup(ThreadGroup t, 
						int threadGroup_id) {
	threadGroupMap[threadGroup_id] = null;
	threadGroupIds.remove(t);
    }
    /**
     * Returns tg's existing id, or assigns the lowest free slot and doubles the map when no slot
     * is free. Example: with all 8 initial slots taken, a new group finds i = 8, the map grows to
     * 16 and the group gets id 8.
     */
    public synchronized int threadGroupId(ThreadGroup tg) {
	int i;
	ThreadGroup t2[];

	if (threadGroupMap == null) {
	    threadGroupMap = new ThreadGroup[8];
	    threadGroupIds = new Hashtable<>();
	}

	Integer   idobj = (Integer) threadGroupIds.get(tg);
	if (idobj == null) {
	    // find open entry in thread group map

	    for (i = 0; i < threadGroupMap.length; i++) {
		if (threadGroupMap[i] == null) {
		    break;
		}
	    }

	    // if none found, expand the thread group map.

	    if (i >= threadGroupMap.length) {
		t2 = new ThreadGroup[threadGroupMap.length * 2];
		System.arraycopy(threadGroupMap, 0, t2, 0, threadGroupMap.length);
		threadGroupMap = t2;
	    }
	    threadGroupMap[i] = tg;
	    threadGroupIds.put(tg, Integer.valueOf(i));
	    return i;
	} else {
	    return idobj.intValue();
	}
    }

    /**
     * Returns null for ids outside the map and for purged slots; it reads threadGroupMap directly,
     * so threadGroupId must have run at least once before.
     */
    public synchronized ThreadGroup
    getThreadGroup(int group_id) {
	if (group_id >= 0 && group_id < threadGroupMap.length) {
	    return threadGroupMap[group_id];
	} else {
	    return null;
	}
    }

    /**
     * Same two-way id scheme as the thread group tables, applied to threads.
     */
    Hashtable	threadIds;
    Thread[]	threadMap;
    /**
     * Assigns ids exactly as threadGroupId does, reusing the first free slot or doubling, so the
     * id of a purged thread can later go to another thread.
     */
    public synchronized int threadId(Thread t) {
	int i;
	Thread t2[];

	if (threadMap == null) {
	    threadMap = new Thread[8];
	    threadIds = new Hashtable<>();
	}

	Integer   idobj = (Integer) threadIds.get(t);
	if (idobj == null) {
	    // find open entry in thread map

	    for (i = 0; i < threadMap.length; i++) {
		if (threadMap[i] == null) {
		    break;
		}
	    }

	    // if none found, expand the thread map.

	    if (i >= threadMap.length) {
		t2 = new Thread[threadMap.length * 2];
		System.arraycopy(threadMap, 0, t2, 0, threadMap.length);
		threadMap = t2;
	    }
	    threadMap[i] = t;
	    threadIds.put(t, Integer.valueOf(i));
	    return i;
	} else {
	    return idobj.intValue();
	}
    }

    /**
     * Needs threadId to have allocated threadMap; out-of-range ids and purged slots give null.
     */
    public synchronized Thread
    getThread(int thread_id) {
	if (thread_id < threadMap.length && thread_id >= 0) {
	    return threadMap[thread_id];
	} else {
	    return null;
	}
    }

    public synchronized void
    purgeThread(Thread t, int thread_id) {
	threadMap[thread_id] = null;
	threadIds.remove(t);
    }

    /**
     * System threads are tracked by AgentVM; suspendThread, resumeThread, stepInto and stepOver
     * skip them.
     */
    public static synchronized boolean systemThread(Thread t) { return AgentVM.systemThread(t); }
    public static synchronized void addSystemThread(Thread t) { AgentVM.addSystemThread(t); }
    public static native synchronized void removeSystemThread(Thread t);

    /*********************************************************************
     * CLASS FUNCTIONS 
     ********************************************************************/

    public String getSourceFilename(String classname) {
        // Returns an empty string rather than null for a missing name or a class that cannot be
        // found, so callers can store the result directly.
        if ((classname == null) || (classname.length() == 0)) return "";
		
	Class clazz = getClassFromName(classname);
    if(clazz == null) return "";
    else {
	    return getSourceFilename(clazz);
    }
    }

    /**
     * Prefixes the package name joined with dots, not directory separators. Example: class a.b.C
     * with source name C.java gives a.b.C.java; a class in the unnamed package gets the bare
     * source name, and an empty string comes back when AgentVM has no source name.
     */
    public String getSourceFilename(Class clazz) {
		// first, get the filename of the source file for this class

	String sourceName = getClassSourceName(clazz);
	if (sourceName == null) return "";

	// Now find the package name and prefix it to the source name.

		String classname = clazz.getName();
		int index = classname.lastIndexOf('.');
		// Index -1 means the unnamed package and index 0 a name starting with '.'; both keep the
		// bare source name.
		if (index <= 0) return sourceName;
		String packageName = classname.substring(0, index);
		if (packageName == null) return sourceName;

		// for packages, the hierarchy is flat as far as we are concerned.
		// so components of names separated by '.' are not separate directories
		// in the eyes of the filesystem

		return packageName + "." + sourceName;
    }

    /*********************************************************************
     * CLASS LOADER FUNCTIONS 
     ********************************************************************/
    public boolean isAppletClass(String className) {
		// Matches the full class name against registered applet classes only; the class-loader
		// lookups of getClassFromName are not consulted.
		if (appletClasses != null) {
		    for (int i = 0; (i < appletClasses.length) && 
				 (appletClasses[i] != null); 
			 i++) {
			if (className.equals(appletClasses[i].getName())) {
			    return true;
			}
		    }
		    return false;
		} else {
		    return false;
		}
    }
    /**
     * Looks in three places in order: registered applet classes, the agent's own class loader, and
     * finally the classes AgentVM knows from other loaders. The first hit wins, so a registered
     * applet class shadows a class of the same name on the agent's path.
     */
    public Class getClassFromName(String className) { 
        int x;
    	for (x = 0; (appletClasses != null) && (x < appletClasses.length) && 
    		 (appletClasses[x] != null); 
             x++) {
            if (className.equals(appletClasses[x].getName())) return appletClasses[x];
        }

        try {
            // linked for JDI, not initialised: a breakpoint in its static initialiser is set before it runs
            Class c = Class.forName(className, false, Agent.class.getClassLoader());
            c.getDeclaredMethods();
            return c;
        } catch (Exception e) { }
        // one of another class loader, e.g. of an applet in the browser
        return AgentVM.loadedClass(className);
    }

    /**
     * Registers c, replacing any entry of the same name, or else filling the first free slot. If
     * every slot holds another name, the array doubles and c goes at the old length, for example
     * index 8 when growing from 8 to 16.
     */
    public void appletLoader(Class c) {
        String name = c.getName();
        if (appletClasses == null) {
	    appletClasses = new Class[8];
	}
        int i;
        for (i = 0; i < appletClasses.length; i++) {
            if (appletClasses[i] == null) {
            	appletClasses[i] = c;
            	return;
            } else if (name.equals(appletClasses[i].getName())){
		appletClasses[i] = c;
		return;
	    }
        }// expand array
	Class[] x = new Class[appletClasses.length * 2];
	System.arraycopy(appletClasses, 0, x, 0, appletClasses.length);
	appletClasses = x;
	appletClasses[i] = c;
    }

    /*********************************************************************
     * MARSHALLING FUNCTIONS
     ********************************************************************/

    // type codes: 0 boolean, 1 byte, 2 char, 3 short, 4 int, 5 long,
    // 6 float, 7 double, 9 array, 10 object, 11 void
    private void marshallSlotValue(FieldInfo info, Object obj, int slot) {
	// Reads one field slot of obj by info.typeCode and stores its text in info.value. Array and
	// object values are also registered in objects with their id put in info.objectId, so
	// marshallFieldInfo can expand them later. Byte, char and short come back as int and are
	// narrowed first, so a char shows as its numeric code, e.g. 'A' as 65; float is narrowed from
	// double so the text has float precision.
	String		s     = null;
	Object		o     = null;
	int		length = 0;

	// Cleared first so a primitive result carries no object id or class name left from earlier
	// contents of info.
	info.objectId = 0;
	info.className = null;

	switch (info.typeCode) {
	case 0: s = String.valueOf(getSlotBoolean(obj, slot)); break;
	  // some types below treated specially because they are handled as ints
	case 1:    s = Integer.toString((byte) getSlotInt(obj, slot)); break;
	case 2:    s = Integer.toString((char) getSlotInt(obj, slot)); break;
	case 3:   s = Integer.toString((short) getSlotInt(obj, slot)); break;
	case 4:     s = Integer.toString(getSlotInt(obj, slot)); break;
	case 5:    s = Long.toString(getSlotLong(obj, slot)); break;
	case 6:   s = Float.toString((float)getSlotFloat(obj, slot)); break;
	case 7:  s = Double.toString(getSlotFloat(obj, slot)); break;
	case 11:    s = "<void>"; break;

	case 9:
	    o = getSlotArray(obj, slot);
	    if (o != null) {
	    	info.className = o.getClass().getName();
			length = getSlotArraySize(obj, slot);
	    	// Shows only the length, e.g. "[3] = <...>"; marshallFieldInfoArray produces the
	    	// elements later.
	    	s = "[" + Integer.toString(length) + "] = <...>";
	    	objects.put(Integer.valueOf(info.objectId = objectId(o)), o);
	    } else {
			s = "<null>";
	    }
	    break;

	case 10:
	    o = getSlotObject(obj, slot);
            s = getObjectDescriptor(o,info);
	    break;

	default:
	    s = "<unhandled field type>";
	    break;
	}
	info.value = s;
    }

    /**
     * Also sets info.className and info.objectId and registers o in objects, even for strings and
     * Class objects. The text is the quoted string with control characters made visible, "[] { ...
     * }" for arrays (class names starting with '['), the name for a Class object, or else the
     * object's class name.
     */
    String getObjectDescriptor(Object o, FieldInfo info){
	if (o == null)
	    return "<null>";
	// else non-null description of o
	info.className = o.getClass().getName();
	objects.put(Integer.valueOf(info.objectId = objectId(o)), o);
	if (info.className == null) {
	    return "<unknown class>";
	}
	if (info.className.equals("java.lang.String")) {
	    return "\"" + StringUtils.makeControlCharsVisible(o.toString()) + "\"";
	}
	if (info.className.charAt(0) == '[') {
	    return "[] { ... }";
	}
	if (o instanceof Class) {
	    return ((Class)o).getName();
	}
	return info.className;
	
    }

    /**
     * Stack counterpart of marshallSlotValue, reading slot in frame frameNum of thread t. Slot -1
     * marks a local that is not in scope and is shown as "<null>" without reading the VM. An
     * array's length is read from the array object itself through marshallObjectArrayLength and
     * info.typeCodeIfArray.
     */
    private void marshallStackValue(FieldInfo info, Thread t, int frameNum, int slot) {
		String       s = null;
		Object       o = null;
		int          length = 0;

		info.objectId = 0;
		info.className = null;

		if (slot == -1) {
		    info.value = "<null>";
		    return;
		}
		
		switch (info.typeCode) {
			case 0:  s = String.valueOf(getStackBoolean(t, frameNum, slot)); break;
			// some types below treated specially because they are handled as ints
			case 1:     s = Integer.toString(getStackInt(t, frameNum, slot)); break;
			case 2:     s = Integer.toString(getStackInt(t, frameNum, slot)); break; 
			case 3:    s = Integer.toString(getStackInt(t, frameNum, slot)); break;
			case 4:      s = Integer.toString(getStackInt(t, frameNum, slot)); break;
			case 5:     s = Long.toString(getStackLong(t, frameNum, slot)); break;
			case 6:    s = Float.toString(getStackFloat(t, frameNum, slot)); break;
			case 7:   s = Double.toString(getStackDouble(t, frameNum, slot)); break;
			case 11:     s = "<void>"; break;
			case 9:
			    o = getStackObjectById(t, frameNum, slot);
			    if (o != null) {
				info.className = o.getClass().getName();
				length = marshallObjectArrayLength(o, info.typeCodeIfArray);
				s = "[" + Integer.toString(length) + "] = <...>";
				objects.put(Integer.valueOf(info.objectId = objectId(o)), o);
			    } else {
				s = "<null>";
			    }
			    break;				
			case 10:
				o = getStackObjectById(t, frameNum, slot);
                s = getObjectDescriptor(o,info);
                break;
			default:           s = "<unhandled field type>"; break;
		}//end switch
		info.value = s;
	}

	/**
	 * Builds the child FieldInfo for one element, named like "arr[3]" and inheriting file and line
	 * from the array; its typeCode is the array's element code. The overflow warning is appended
	 * only to the element at endIndex, the last one shown. info.className must be non-null, since
	 * its first character is read.
	 */
	private void marshallFieldInfoArrayElement(FieldInfo info, int index, String value,  int endIndex, String overflowWarning) {
	    info.fields[index] = new FieldInfo();
	    info.fields[index].name = info.name + "[" + index + "]";
	    info.fields[index].className = info.className;
	    info.fields[index].filename = info.filename;
	    info.fields[index].value = (index == endIndex && overflowWarning != null) ? value + overflowWarning : value;
	    info.fields[index].typeCode = info.typeCodeIfArray;
	    info.fields[index].line_number = info.line_number;
	    // info.className is the element's class when getObjectDescriptor set it, e.g. "P"
	    if (info.className.charAt(0) == '[')
		info.fields[index].typeCodeIfArray = FieldInfo.toTypeCode(info.className.charAt(1));
	}	

    	/**
    	 * Casts obj to the primitive array type named by typeCode to read its length; codes 9 and
    	 * 10 share the Object[] cast, which also fits arrays of arrays. null gives 0 and any other
    	 * code gives 1.
    	 */
    	private int marshallObjectArrayLength(Object obj, int typeCode) {
    	    if (obj == null)
    	    	return 0;
    	    switch (typeCode) {
		case 0:	  boolean[] a1 = (boolean[])obj; return a1.length;
		case 1:		  byte[] a3 = (byte[])obj; return a3.length;
		case 2:		  char[] a2 = (char[])obj; return a2.length;
		case 3:		  short[] a5 = (short[])obj; return a5.length;
		case 4:		  int[] a7 = (int[])obj; return a7.length;
		case 5:		  long[] a9 = (long[])obj; return a9.length;
		case 6:		  float[] a11 = (float[])obj; return a11.length;
		case 7:	  double[] a13 = (double[])obj; return a13.length;
		case 9:		  
		case 10:	  Object[] a15 = (Object[])obj; return a15.length;
	    }
	    return 1;
 	}

    /**
     * Reads the limit from the non-localized resource; a missing key or a non-numeric value keeps
     * 100.
     */
    private int getDebuggerMaxArrayDisplay(){
	int max = 100;
	try {
	    String maxstring = I18N.getNonLocalizedString("jws.debug.arraymaxdisplay");
	    if (maxstring != null){
		max = Integer.parseInt(maxstring);
	    }
	}catch (NumberFormatException e) {
	}
	return max;
    }

    /**
     * Expands the array registered under info.objectId into info.fields, one child per element
     * shown, capped at the display limit. Example with 250 elements and limit 100: endIndex starts
     * at 249, the warning is formatted with 100 and 249, endIndex becomes 99, 100 children are
     * built and child 99 carries the warning. An empty or unregistered array leaves info.fields
     * untouched.
     */
    private void marshallFieldInfoArray(FieldInfo info) {
	boolean[] a1;
	byte[] a3;
	char[] a2;
	short[] a5;
	int[] a7;
	long[] a9;
	float[] a11;
	double[] a13;
	Object[] a15;

	Object obj = objects.get(Integer.valueOf(info.objectId));
	 
	String s = null;
	int beginIndex = 0, endIndex = -1;
	String overflowWarning = null;	
	int size = marshallObjectArrayLength(obj, info.typeCodeIfArray);

	if ( size == 0 )
	    return;

	endIndex = (endIndex == -1 || endIndex >= size) ? size - 1 : endIndex;	
	
	int displayMax = getDebuggerMaxArrayDisplay();
	if ( endIndex >= displayMax){
	    overflowWarning = I18N.fmtMsg("sun.jws.Debugger.Agent.OverflowFmt",
				  Integer.toString(displayMax),
				  Integer.toString(endIndex));			
	    endIndex = displayMax-1;
	}

	info.fields = new FieldInfo[endIndex + 1];
	if ( info.fields == null )
	    return;

	// This builds a list of individual FieldInfos, one per
	// displayed array element.

	switch (info.typeCodeIfArray) {
	case 0:
	    a1 = (boolean[])obj;
	    for (int i = beginIndex; i <= endIndex; i++) {
		s = String.valueOf(a1[i]); 
		marshallFieldInfoArrayElement(info, i, s, endIndex, overflowWarning);
	    }
	    break;
	case 1:					    
	    a3 = (byte[])obj;
	    for (int i = beginIndex; i <= endIndex; i++) {
		s = Integer.toString(a3[i]); 
		marshallFieldInfoArrayElement(info, i, s, endIndex, overflowWarning);
	    }
	    break;
	case 2:	
	    a2 = (char[])obj;
	    for (int i = beginIndex; i <= endIndex; i++) {
		s = Integer.toString((int)a2[i]);
		marshallFieldInfoArrayElement(info, i, s, endIndex, overflowWarning);
	    }
	    break;
	case 3:
	    a5 = (short[])obj;
	    for (int i = beginIndex; i <= endIndex; i++) {
		s = Integer.toString((int)a5[i]);
		marshallFieldInfoArrayElement(info, i, s, endIndex, overflowWarning);
	    }
	    break;
	case 4:	
	    a7 = (int[])obj;
	    for (int i = beginIndex; i <= endIndex; i++) {
		s = Integer.toString(a7[i]);
		marshallFieldInfoArrayElement(info, i, s, endIndex, overflowWarning);
	    }
	    break;
	case 5:
	    a9 = (long[])obj;
	    for (int i = beginIndex; i <= endIndex; i++) {
		s = Long.toString(a9[i]);
		marshallFieldInfoArrayElement(info, i, s, endIndex, overflowWarning);
	    }
	    break;
	case 6:
	    a11 = (float[])obj;
	    for (int i = beginIndex; i <= endIndex; i++) {
		s = Float.toString(a11[i]);
		marshallFieldInfoArrayElement(info, i, s, endIndex, overflowWarning);
	    }

	    break;
	case 7:
	    a13 = (double[])obj;
	    for (int i = beginIndex; i <= endIndex; i++) {
		s = Double.toString(a13[i]);
		marshallFieldInfoArrayElement(info, i, s, endIndex, overflowWarning);
	    }
	    break;
	case 9:
	case 10:
	    a15 = (Object[])obj;
	    for (int i = beginIndex; i <= endIndex; i++) {
		if (a15[i] == null){
		    s = "<null>";
		    marshallFieldInfoArrayElement(info, i, s, endIndex, overflowWarning);
		} else {
		    // getObjectDescriptor overwrites info.objectId and info.className with the element's;
		    // the array's id is restored before the child is built, the element's id moves onto
		    // the child, and the array's class name is put back for the next element.
		    int save_id = info.objectId;
		    String save_class = info.className;
		    s = getObjectDescriptor(a15[i], info);
		    int id = info.objectId;
		    info.objectId = save_id;
		    marshallFieldInfoArrayElement(info, i, s, endIndex, overflowWarning);
		    info.fields[i].objectId = id;
		    info.className = save_class;
		}
	    }
	    break;

	default:
	    marshallFieldInfoArrayElement(info, 0, s, endIndex, overflowWarning);
	    break;
	}

    }

    /**
     * Expands the object registered under info.objectId into one child per field that getFields
     * returns for its class, each read by slot through marshallSlotValue. info.value becomes the
     * class name, or the toString text for a Class object. The first signature character picks the
     * type code and, for arrays, the second picks the element code; a missing signature uses ' '.
     */
    private void marshallFieldInfoObject(FieldInfo info) {
	Object obj = objects.get(Integer.valueOf(info.objectId));
	if (obj == null)
	    return;
	Class c = obj.getClass();
	if (c == null)
	    return;
	Field[] fields = agent.getFields(c);
	if (fields == null)
	    return;

    	info.fields = new FieldInfo[fields.length];

    	String className = c.getName();
	if (obj instanceof Class)
		info.value = obj.toString();
	else
    		info.value = className;
    	char sig;
    	for (int i = 0; i < info.fields.length; i++) {
	    info.fields[i] = new FieldInfo();
	    info.fields[i].name      = fields[i].name;
	    info.fields[i].filename  = info.filename;
	    info.fields[i].line_number = -1;

	    // set typeCode
	    sig = fields[i].signature ==null ? ' ' : fields[i].signature.charAt(0);
	    info.fields[i].typeCode = FieldInfo.toTypeCode(sig);
	    if (info.fields[i].typeCode == 9) {
			char sigArray = fields[i].signature ==null ? ' ' : fields[i].signature.charAt(1);
		info.fields[i].typeCodeIfArray = FieldInfo.toTypeCode(sigArray);
	    }
	    marshallSlotValue(info.fields[i], obj, fields[i].slot);
	}
	return;
    }

    /**
     * Expands a value already marshalled: only array (9) and object (10) codes have children, and
     * both need info.objectId to be a key in objects.
     */
    public void marshallFieldInfo(FieldInfo info) {
    if (info == null)
	    return;
    switch (info.typeCode) {
        case 9:
            marshallFieldInfoArray(info);
            break;
        case 10:
            marshallFieldInfoObject(info);
            break;
        default:
                // nothing
            break;
    }
    }

    /**
     * Wraps an evaluated expression result: the given text becomes the value and a non-null obj is
     * registered so it can be expanded later, while a null obj returns only name and value. For
     * arrays the element code comes from the class name, whose second character is the element
     * descriptor, e.g. "[I" yields the code for 'I'.
     */
    public FieldInfo marshallFieldInfo(Object obj, char sig, String expr, String value) {
        FieldInfo info = new FieldInfo();
        if (info == null)
            return null;
        info.name = expr;
        info.value = value;
        if (obj == null) {
             return info;
        }
        info.className = obj.getClass().getName();
        info.line_number = -1;
        info.filename = getSourceFilename(info.className);
        String signature = info.className;
        info.typeCode = FieldInfo.toTypeCode(sig);

        if (info.typeCode == 9) {
            char sigArray = signature == null ? ' ' : signature.charAt(1);
            info.typeCodeIfArray = FieldInfo.toTypeCode(sigArray);
        }
        objects.put(Integer.valueOf(info.objectId = objectId(obj)), obj);
        return info;
    }

    /**
     * Maps a frame id to its index in info.frames by linear search; -1 when info, its frames or a
     * matching id is missing.
     */
    public int findFrame(ThreadInfo info, int frameId) {
        if(info == null) return -1;
        else if (info.frames == null) return -1;
        else{
            for(int i = 0; i < info.frames.length; i++){
		if (info.frames[i].id == frameId) {
		    return i;
		}
            }
            
        }
        return -1;
    }

    /**
     * Fills the local variables of the frame whose id is frame_id and returns that frame's index,
     * or -1. info must come from marshallThreadInfo so that info.frames is populated. Every local
     * gets an entry; a null local descriptor leaves an empty StackDataInfo, and slot -1 marks one
     * as out of scope.
     */
    public int marshallStackFrame(ThreadInfo info, int frame_id) {
        Thread t = getThread(info.thread_id);
        
        if (t == null) return -1;
        if (info == null) return -1;
        else if (info.frames == null) return -1;
        else{
            StackFrameInfo frame;
            int frame_index = findFrame(info, frame_id);
            if (frame_index < 0 || frame_index >= info.frames.length)
                return -1;
            frame = info.frames[frame_index];
            if (frame == null)
                return -1;

	    StackFrame sf = getStackFrameById(t, frame_id);
	    if (sf == null) {
                return -1;
            }

            frame.variables = new StackDataInfo[sf.localVariables.length];
            if (frame.variables == null)
                return frame_index;
            for (int j = 0; j < frame.variables.length; j++) {
		frame.variables[j] = new StackDataInfo();
		if (sf.localVariables[j] != null) {
		    int slotId = sf.localVariables[j].slot;
		
		    frame.variables[j].name = sf.localVariables[j].name;
		    frame.variables[j].filename = null;
		    frame.variables[j].line_number = -1;
		    frame.variables[j].inScope = (slotId != -1);

		    char sig = sf.localVariables[j].signature == null ? ' '
			: sf.localVariables[j].signature.charAt(0);
		    frame.variables[j].typeCode = FieldInfo.toTypeCode(sig);
		    if (frame.variables[j].typeCode == 9) {
			char sigArray = sf.localVariables[j].signature == null ? ' ' 
			    : sf.localVariables[j].signature.charAt(1);
			frame.variables[j].typeCodeIfArray = FieldInfo.toTypeCode(sigArray);
		    }
		    marshallStackValue(frame.variables[j], t, frame_id, slotId);
		}
	    }
	    return frame_index;
	}
    }
    
    public ThreadInfo marshallThreadInfo(int thread_id) {
        Thread t = getThread(thread_id);
        if (t == null)
            return null;
        return marshallThreadInfo(t);
    }

    /**
     * Snapshots one thread: its ids (new thread and group ids are assigned on first sight), state,
     * system flag, priority, and a summary of each frame without locals, which marshallStackFrame
     * adds later. A frame that getStackFrame cannot supply stays null in info.frames, and a thread
     * with no group gets group id -1 and an empty name.
     */
    public ThreadInfo marshallThreadInfo(Thread t) {
        if (t == null)
            return null;
        ThreadInfo info = new ThreadInfo();

	StackFrameInfo sfi; // NOTE: perf: share this among threads.
	StackFrame sf;

	info.thread_id = threadId(t);
	info.className = t.getClass().getName();
	info.threadName = t.getName();
	info.threadState = getThreadStatus(t);
	info.systemThread = systemThread(t);
	info.priority = t.getPriority();
	info.group = new ThreadGroupInfo();
	ThreadGroup tg = t.getThreadGroup();
	info.group.name = (tg == null) ? "" : tg.getName();
	if (tg != null) {
	    info.group.id = threadGroupId(tg);
	} else {
	    info.group.id = -1;
	}
	
	int n = AgentVM.countStackFrames(t);
	info.frames = new StackFrameInfo[n];
	if (info.frames == null)
	    return null;
	for (int i = 0; i < n; i++) {
	    sfi = new StackFrameInfo();
	    sf = getStackFrame(t, i);
	    if (sf != null) {
	    	sfi.id = sf.id;
    		sfi.thread_id = info.thread_id;
	    	sfi.className = sf.className;
	    	sfi.method = sf.methodName;
	    	if (sf.clazz != null) {
	    		// The Class gives the source name directly; the lookup by class name is the
	    		// fallback when the frame has no Class.
	    		sfi.sourceFilename = getSourceFilename(sf.clazz);
	    	} else { 
	    		sfi.sourceFilename = getSourceFilename(sf.className);
	    	}
            sfi.lineNumber = sf.lineno;
            sfi.pc = sf.pc;
	        info.frames[i] = sfi;
	    }
	}
	return info;
    }

    /**
     * Lists only the threads directly in tg (enumerate with recurse false), each with id, class,
     * name, state, system flag and priority but no frames. Threads beyond the spare capacity are
     * left out by enumerate.
     */
    public ThreadGroupInfo marshallThreadGroupInfo(ThreadGroup tg) {

	// figure out how many threads to make space for.  we allocate 
	// extra threads in case they are created after our initial count
	// but before we call enumerate.

	Thread[] list = new Thread[tg.activeCount() + extraActiveCount];
	int n = tg.enumerate(list, false);
	ThreadGroupInfo info = new ThreadGroupInfo();
	info.name = tg.getName();
	info.id = threadGroupId(tg);
	info.threads = new ThreadInfo[n];
	
	if (info.threads == null)
	    return null;

	for (int i = 0; i < n; i++) {
	    info.threads[i] = new ThreadInfo();
	    info.threads[i].thread_id = threadId(list[i]);
	    info.threads[i].className = list[i].getClass().getName();
	    info.threads[i].threadName = list[i].getName();
	    info.threads[i].threadState = getThreadStatus(list[i]);
	    info.threads[i].systemThread = systemThread(list[i]);
	    info.threads[i].priority = list[i].getPriority();
	}
	return info;
    }

    /**
     * Builds the class view: every method with its rendered signature and first line, then only
     * the static fields with their current values. Static fields are counted first so the array
     * fits exactly; 5 fields of which 2 are static give a staticFields array of 2. Static values
     * are read through marshallSlotValue with the field's class in place of an instance.
     */
    public ClassInfo marshallClassInfo(Class clazz) {
    if (clazz == null)
        return null;
	ClassInfo c = new ClassInfo();
	if (c == null) return null;
	c.name = clazz.getName();
	c.filename = getSourceFilename(c.name);

    Field[] methods = getMethods(clazz);
	c.methods = new FieldInfo[methods.length];
        
	for(int i = 0; c.methods != null && i < c.methods.length; i++){
	    FieldInfo m = new FieldInfo();
	    m.name = methods[i].name;
	    // Type.tType parses the method descriptor and typeString renders it together with the
	    // method name, so the debugger sees a declaration rather than the raw descriptor.
	    m.value = Type.tType(methods[i].signature).typeString(methods[i].name, 
							    true, true);
	    m.className = c.name;
	    m.filename = c.filename;
	    m.line_number = getLineNumber(clazz, methods[i].slot);
	    m.objectId = 0;
	    c.methods[i] = m;    
	}
	
    Field[] fields = getFields(clazz);
	if(fields == null) return c;

	// count static fields and allocate fieldlist only as big as we need
	int length = 0;
    for(int i=0; i< fields.length; i++) {
        if ((fields[i].access & Modifier.STATIC) != 0) {
            length++;
        }
    }
	c.staticFields =  new FieldInfo[length];
    int counter = 0;
    for(int i=0; i< fields.length; i++) {
        if ((fields[i].access & Modifier.STATIC) != 0) {
            FieldInfo s = new FieldInfo();
            s.name = (fields[i].name == null) ? "" : fields[i].name;
            s.filename = null;
            s.line_number = -1;
            char sig;
            if (fields[i].signature == null) {
                s.typeCode = FieldInfo.toTypeCode(' ');
            } else {
                sig = fields[i].signature.charAt(0);
                s.typeCode = FieldInfo.toTypeCode(sig);
                if (s.typeCode == 9) {
                    sig = fields[i].signature.charAt(1);
                    s.typeCodeIfArray = FieldInfo.toTypeCode(sig);
                }
            }
            marshallSlotValue(s, fields[i].clazz, fields[i].slot);
            c.staticFields[counter++] = s;
        }
    }
    return c;
    }

    /**
     * Maps a method's start pc from method2pc back to a line; -1 when the class is null or no
     * start pc is known.
     */
    int getLineNumber(Class c, int slot) {
	LineNumber ln;
	int pc;

	if ( c == null ) {
	    return -1;
	}
	ln = method2pc(c, slot);
	pc = (ln == null) ? -1 : ln.startPC;
	if ( pc == -1 )
	    return -1;
	else
	    return pc2lineno(c, pc) ;
    }

    /**
     * Starts a step of type 2 for a non-system thread; stepOver differs only in using type 1.
     */
    void stepInto(Thread t) {

	if (!systemThread(t)) {
	    message("stepping " + t.getName()); 
	    doSingleStep(t, 2);
	}
    }

    void stepOver(Thread t) {

	if (! systemThread(t)) {
	    message("next stepping " + t.getName());
	    doSingleStep(t, 1);
	}
    }

    /**
     * Hands SingleStep the pc ranges of the current line and the thread's absolute pc. It does
     * nothing unless the thread status is 5 or 6 and the top frame has a class, method name and
     * line number. The LineNumber objects are created first so that every entry exists for
     * lineno2pc to fill.
     */
    private void doSingleStep(Thread t,  int ssType) {

	// only threads in status 5 or 6 can be stepped
	if (agent.getThreadStatus(t) == 5 ||
	    agent.getThreadStatus(t) == 6) {

	    LineNumber[] lnArray;
	    int    tableSize;
	    StackFrame sf;

	    sf = getStackFrame(t, 0);
	    if (sf == null || sf.clazz == null || sf.methodName == null ||
                            sf.lineno == -1) return;
	    
	    tableSize = pcRanges(sf.clazz, sf.lineno);
	    if (tableSize <= 0)
	    	return;
	    lnArray = new LineNumber[tableSize];
	    for (int i = 0; i < tableSize; i++) {
			lnArray[i] = new LineNumber();
	    }
	    
	    // fill in the pc ranges of the current line
	    lineno2pc(sf.clazz, sf.lineno, lnArray);

	    // send pc information back to single step manager
	    int slotnum = sf.methodSlot;
	    LineNumber ln = method2pc(sf.clazz, slotnum);
	    // Absolute pc is the method's start pc plus the frame's pc, e.g. start 40 and frame pc 7
	    // give 47.
	    int pc = ln.startPC + sf.pc;
		singleStep.startSingleStep(sf.clazz, t, ssType, pc, lnArray);
	}
    }

    public static void suspendListOfThreads(int count, Thread[] list) { AgentVM.suspendList(count, list); }

    public static void suspendSpecificThread(Thread t) { AgentVM.suspend(t); }

    /**
     * Under Java 1.1.3 it returns the native call's result; otherwise it suspends through AgentVM
     * unless t is a system thread, and returns true even when it skipped t.
     */
    public boolean suspendThread(Thread t) {
		if (usingJDK113) {
		    return suspendThread0(t);
		}
		else {
		    if (! systemThread(t)) {
			suspendSpecificThread(t);
		    }
		    return true;
		}
    }

    public  native boolean suspendThread0(Thread t); 

    public  native void resumeThread0(Thread t); 

    public  native boolean suspendAllThreads0(); 

    public  native void resumeAllThreads0(); 

    public  native void markThreadSuspended0(Thread t); 

    /**
     * Enumerates every thread under the system group, recursing into subgroups, with ten spare
     * slots, and passes the count so only filled entries are read. Unlike suspendThread, this
     * method does not filter out system threads.
     */
    public synchronized boolean suspendAllThreads() {
		message("suspendAllThreads()");
		if (usingJDK113) {
		    return suspendAllThreads0();
		}
		else {
		    Thread[] list = new Thread[systemGroup.activeCount() + 10];
		    int n = systemGroup.enumerate(list);
		    suspendListOfThreads(n, list);
		    return true;
		}
    }

    public void resumeThread(Thread t) {
		if (usingJDK113) {
		    resumeThread0(t);
		}
		else if (! systemThread(t)) {
		    AgentVM.resume(t);
		}
    }


    /**
     * Resumes through resumeThread, which skips system threads, or through the native resume-all
     * under 1.1.3; either way message dispatch is then turned off.
     */
    public synchronized void resumeAllThreads() {
		message("resumeAllThreads()");
		if (!usingJDK113) {
		    Thread[] list = new Thread[systemGroup.activeCount() + 10];
		    int n = systemGroup.enumerate(list);
		    for (int i = 0; i < n; i++) {
		    	resumeThread(list[i]);
		    }
		} else {
		    resumeAllThreads0();
		}
    
		// point of continuation...
		AgentMessageHandler.setDispatchable(false);
    }

    /**
     * Has an effect only under Java 1.1.3.
     */
    public void markThreadSuspended(Thread t) {
		if (usingJDK113) {
		    markThreadSuspended0(t);
		}
    }

    static void DumpThreads() { AgentVM.dumpThreads(); }
    static native void DumpMonitors();

    /**
     * The accessors below forward to AgentVM; slot and stack values come back as VM values that
     * longValue, doubleValue or object convert, and narrower types are cast from those.
     */
    int getThreadStatus(Thread t) { return AgentVM.threadStatus(t); }
    StackFrame getStackFrame(Thread t, int frame) { return AgentVM.stackFrame(t, frame); }
    public StackFrame getStackFrameById(Thread t, int frameId) { return AgentVM.stackFrameById(t, frameId); }

    int stackFrameIdToIndex(Thread t, int frameId) { return AgentVM.frameIdToIndex(t, frameId); }
    Field[] getMethods(Class clazz) { return AgentVM.getMethods(clazz); }
    Field[] getFields(Class clazz) { return AgentVM.getFields(clazz); }
    Class   [] getClasses() { return AgentVM.getClasses(); }
    Object  getSlotObject(Object obj, int slot) { return AgentVM.object(AgentVM.slotValue(obj, slot)); }
    native int []    getSlotSignature(Class clazz, int slot);
    boolean getSlotBoolean(Object obj, int slot) { return AgentVM.longValue(AgentVM.slotValue(obj, slot)) != 0; }
    int getSlotInt(Object obj, int slot) { return (int) AgentVM.longValue(AgentVM.slotValue(obj, slot)); }
    long  getSlotLong(Object obj, int slot) { return AgentVM.longValue(AgentVM.slotValue(obj, slot)); }
    double   getSlotFloat(Object obj, int slot) { return AgentVM.doubleValue(AgentVM.slotValue(obj, slot)); }
    Object getSlotArray(Object obj, int slot) { return AgentVM.object(AgentVM.slotValue(obj, slot)); }
    int getSlotArraySize(Object obj, int slot) { return AgentVM.arrayLength(AgentVM.slotValue(obj, slot)); }

    native Object getStackObjectByIndex(Thread t, int frame, int slot);
    Object getStackObjectById(Thread t, int frame, int slot) { return AgentVM.object(AgentVM.stackValue(t, frame, slot)); }

    boolean getStackBoolean(Thread t, int frame, int slot) { return AgentVM.longValue(AgentVM.stackValue(t, frame, slot)) != 0; }
    int getStackInt(Thread t, int frame, int slot) { return (int) AgentVM.longValue(AgentVM.stackValue(t, frame, slot)); }
    long getStackLong(Thread t, int frame, int slot) { return AgentVM.longValue(AgentVM.stackValue(t, frame, slot)); }
    float getStackFloat(Thread t, int frame, int slot) { return (float) AgentVM.doubleValue(AgentVM.stackValue(t, frame, slot)); }
    double getStackDouble(Thread t, int frame, int slot) { return AgentVM.doubleValue(AgentVM.stackValue(t, frame, slot)); }

    void   lineno2pc(Class clazz, int lineno, LineNumber[] table) { AgentVM.lineno2pc(clazz, lineno, table); }
    int lineno2firstpc(Class clazz, int lineno) { return AgentVM.lineno2firstpc(clazz, lineno); }
    /**
     * Counts the pc ranges of a line; doSingleStep sizes its LineNumber array from this.
     */
    int   pcRanges(Class clazz, int lineno) { return AgentVM.ranges(clazz, lineno).size(); }
    int   linenoInClass(Class clazz, int lineno) { return AgentVM.linenoInClass(clazz, lineno); }
    int   pc2lineno(Class clazz, int pc) { return AgentVM.pc2lineno(pc); }
    LineNumber
				 method2pc(Class clazz, int slot) { return AgentVM.method2pc(slot); }
    String exceptionStackTrace(Throwable throwable) { return AgentVM.stackTrace(throwable); }
    void setSingleStep(Thread t, boolean on) { AgentVM.setSingleStep(t, on); }

    void initAgent(BreakpointHandler bkptHandler, VMQueue vmQueue,
			  Object debuggee) { AgentVM.start(vmQueue); }

    String getClassSourceName(Class clazz) { return AgentVM.sourceName(clazz); }

    static void myPrintf(String msg) { message(msg); }

	/**
	 * Returns the slot of the first method with the given name, so among overloads the one
	 * getMethods lists first wins; -1 for a null argument or no match.
	 */
	int getMethodSlot(Class c, String name) {
		if (c == null || name == null) return -1;

		Field[] methods = getMethods(c);
		for(int i = 0; methods != null && i < methods.length; i++){
	    	if(name.equals(methods[i].name)) return methods[i].slot;
		}
		return -1;
	}
   /**
    * Makes a list of the thread groups, with the system thread
    * group first.
    */
    public ThreadGroupInfo[] getThreadGroupInfo(){
	// Room for the shift by one below plus ten spare groups. Example: enumerate returns 3 groups,
	// the second with no active threads; after the shift they sit at 1..3, compaction keeps two at
	// 1 and 2, and the result has 3 entries with the system group first. The system group is
	// listed whatever its own active count.
	ThreadGroup	tgList[] = new ThreadGroup[ systemGroup.activeGroupCount() + 
						   extraActiveCount + 1];
	int n = systemGroup.enumerate(tgList, true);
	//
	// the list from ThreadGroup.enumerate does not include the
	// system thread group itself, so shift the list up by one and
	// put it first.  Only groups with nonzero active counts are listed.

	System.arraycopy(tgList, 0, tgList, 1, n);
	tgList[0] = systemGroup;
	
	int i, j=1;
	for (i = 1; i <= n; i++){
	    if (tgList[i].activeCount( ) > 0) {
		tgList[j] = tgList[i];
		j++;
	    }	
	}
	ThreadGroupInfo[] list = new ThreadGroupInfo[j];
	for (i = 0; i < list.length; i++) {
	    list[i] = new ThreadGroupInfo();
	    list[i].name = tgList[i].getName();
	    list[i].id = threadGroupId(tgList[i]);
	}

	return list;
    }
    /**
     * Checks that the class's package, read backwards from its last '.', matches the directories
     * just before the file name, with '.' matching the separator. Example with '/': "a.b.C" and
     * "x/a/b/C.java" start at i = 3 and j = 5, compare "a.b" with "a/b" backwards, end with j = 1
     * on a separator, and return true. No '.' in the class, no separator in the file, or i > j
     * give false.
     */
    static boolean packagesMatch(String classname, String filename) {
	int i, j;
	char c, f;

	i = classname.lastIndexOf('.');
	if (i < 0)
	    return false;
	j = filename.lastIndexOf(File.separatorChar);
	if(j < 0)
	    return false;
	if(i > j)
	    return false;
	i--;
	j--;
	while ( i >= 0 ) {
	    c = classname.charAt(i);
	    f = filename.charAt(j);
	    if (c != f) {
		if ( c != '.' ) {
		    return false;
		} else {
		    if ( f != File.separatorChar )
			return false;
		}
	    }
	    i--;
	    j--;
	}
	// case where filename is in unnamed package.
	if ( j > 0 && filename.charAt(j) != File.separatorChar)
	    return false;
	return true;
    }
    int objectId(Object obj) { return AgentVM.objectId(obj); }

    void runMain(Class clazz, String[] args) throws Exception { AgentVM.runMain(this, clazz, args); }

	void setExitNotification(boolean onOff) {
		notifyDebuggerOnExit = onOff;
	}

    /**
     * debugger is set only when run accepts a connection, so one must have connected;
     * setExitNotification(false) suppresses the call.
     */
    void reportAppExit() throws IOException {
		if (notifyDebuggerOnExit)
	    	debugger.quitDebuggee();
    }

    /**
     * Always printed, unlike message, which prints only when verbose is set.
     */
    public static void error(String msg) {
		System.out.println(I18N.fmtMsg("sun.jws.Debugger.Agent.FMT.9", msg));
		System.out.flush();
    }
    public static void message(String msg) {

        if (verbose) {
	    System.out.println("[agent: " + msg + "]");
	    System.out.flush();
        }
    }
    /**
     * main stores its own thread here before suspending it.
     */
    static Thread emptyAppThread = null;
    /**
     * Set by the constructor to the group of the thread that created the agent; the thread
     * enumeration methods start from it.
     */
    private static ThreadGroup systemGroup;
    /**
     * Digit alphabet for cookieToString; its length is the radix.
     */
    private static final String cookieMap = "23456789abcdefghijkmnpqrstuvwxyz";

    /**
     * Creates the agent on port 0, starts it on a daemon thread, and marks that thread and the
     * main thread as system threads. With arguments, argv[0] names the class to run and the rest
     * are its arguments, e.g. "C x y" runs C with {x, y}; any failure there exits with status 1.
     * The main thread then suspends itself and, as a live non-daemon thread, keeps the VM running
     * while the agent serves.
     */
    public static void main(String[] argv) {
        int port = 0;
	Thread t;

        agent = new Agent(port);
        t = new Thread(agent);
	t.setDaemon(true);	// so the VM doesn't wait for the agent when all
							// user threads exit.
	t.setName("Debugger agent");
	t.start();
		addSystemThread(t);
	addSystemThread(Thread.currentThread());
	Thread.currentThread().setPriority(Thread.MIN_PRIORITY); 
	Agent.emptyAppThread = Thread.currentThread();
	// a class named after the agent runs under it at once, with the rest as its arguments
	// (bin/jws -debug runs the browser so)
	if (argv.length > 0) {
	    String[] args = new String[argv.length - 1];
	    System.arraycopy(argv, 1, args, 0, args.length);
	    try {
		agent.runMain(Class.forName(argv[0]), args);
	    } catch (Exception e) {
		error(e.toString());
		System.exit(1);
	    }
	}
        Thread.currentThread().suspend();
    }

}
