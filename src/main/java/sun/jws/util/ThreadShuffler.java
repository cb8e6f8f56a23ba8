package sun.jws.util;

import java.io.PrintStream;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.Vector;

/**
 * The constructor calls start(), so run() may begin before construction returns to the caller.
 */
public
class ThreadShuffler
    extends Thread
{
/**
 * Thread that, when debugging is on, keeps track of the live threads
 * and periodically shuffles between them.
 */

    private
    boolean debug = false;

    public static final int MIN_SHUFFLE_DELAY = 1; // in Ms.
    public static final int MAX_SHUFFLE_DELAY = 100; // in Ms.
    public static final int THREAD_CHECK_PERIOD = 500; // in Ms.

    private Vector threadGroups = new Vector();
    private Vector threads = new Vector();
    private Random random = new Random();

    public
    ThreadShuffler()
    {
	super("ThreadShuffler");
	start();
    }

    private int prioBase = 1;
    private int prioRange = 9;

    /**
     * Started by the constructor; returns at once unless debugging is on,
     * otherwise loops forever.
     */
    public
    void run() {
	// Checked once at startup; if off, the thread ends and nothing is ever tracked in the
	// background.
	if (!DebugImpl.g.on()) return;
	// shufflePriorities skips threads already at MAX_PRIORITY, so this thread's priority is never
	// changed.
	setPriority(Thread.MAX_PRIORITY);
	if (debug) System.out.println("ThreadShuffler running!!");
	long nextThreadCheckTime = 0;
	long nowMs = 0;
	int sleepMs = 0;
	while(true) {
	    // With bounds 1 and 100 this is 1..100 ms, so it always sleeps.
	    sleepMs = getRandom(MIN_SHUFFLE_DELAY, MAX_SHUFFLE_DELAY);
	    if (sleepMs > 0) {
		try {
		    sleep(sleepMs);
		}
		catch (Exception e) {
		}
	    }
	    // Check whether enough time has passed since the last check
	    // to actually have found new threads.  Threads are added one
	    // level at a time, so may take several iterations to
	    // get them all.
	    if ((nowMs = System.currentTimeMillis()) >= nextThreadCheckTime) {
		checkAllThreadGroups();
		// Measured from the end of the scan, so checks come at least 500 ms apart.
		nextThreadCheckTime = System.currentTimeMillis()
		    + THREAD_CHECK_PERIOD;
	    }
	    shuffle();
	}
    }

    /**
     * Start tracking the thread group of the given thread.
     */
    public
    void addThread(Thread newThread)
    {
	// Tracks the thread's whole group tree, not just this one thread.
	addThreadGroup(newThread.getThreadGroup());
    }   

    public
    void removeThread(Thread deadThread)
    {
	synchronized (threads) {
	    if (threads.contains(deadThread)) {
		threads.removeElement(deadThread);
		if (debug) System.out.println("ThreadShuffler:Removing thread");
	    }
	}
    }   

    public
    void addThreadGroup(ThreadGroup newGroup)
    {
	boolean itsNew = false;
	synchronized(threadGroups) {
	    if (!threadGroups.contains(newGroup)) {
		threadGroups.addElement(newGroup);
		itsNew = true;
		if (debug) {
		    System.out.println("ThreadShuffler:New group: "
				   +newGroup);
		}
	    }
	}
	// Avoid circular locks by calling outside of synchronization.
	if (itsNew) {
	    // Each group is added only once, so the rescans this sets off in checkThreadGroup come to
	    // an end.
	    checkAllThreadGroups();
	}
    }

    public
    void list(PrintStream out)
    {
	Enumeration allThreads = threads.elements();
	Thread thread = null;

	if (!allThreads.hasMoreElements()) {
	   out.println("ThreadShuffler: empty");
	} else {
	    out.println("ThreadShuffler:");
	    try {
		// Display each live thread
		while(allThreads.hasMoreElements()) {
		    thread = (Thread)allThreads.nextElement();
		    if (thread.isAlive()) {
		    	out.println("    " + thread);
		    }
		}
	    }
	    catch (NoSuchElementException e) {
		// Lost our place: bail out
	    }
	}
    }

    protected
    void checkAllThreadGroups()
    {
	// The Vectors are walked without a lock. If elements vanish during the walk, the scan stops
	// early and the next period retries.
	Enumeration allGroups = threadGroups.elements();
	ThreadGroup group = null;
	ThreadGroup rootGroup = null;
	ThreadGroup tmpGroup = null;

	try {
	    // For each thread group, check the whole tree it belongs to
	    while(allGroups.hasMoreElements()) {
		group = (ThreadGroup)allGroups.nextElement();
		// Find root of tree
		rootGroup = group;
		tmpGroup = null;
		while ((tmpGroup = rootGroup.getParent()) != null) {
		    rootGroup = tmpGroup;
		}
		checkThreadGroup(rootGroup);
	    }
	}
	catch (NoSuchElementException e) {
	    // Lost our place: bail out
	}

	Enumeration allThreads = threads.elements();
	Thread thread = null;

	try {
	    while(allThreads.hasMoreElements()) {
		thread = (Thread)allThreads.nextElement();
		checkThread(thread);
	    }
	}
	catch (NoSuchElementException e) {
	    // Lost our place: bail out
	}
    }

    protected
    void checkThreadGroup(ThreadGroup group)
    {
	// Enumerate threads and subgroups and recurse into the subgroups.
	// Counts are limited by the fixed array sizes.
	int i = 0;

	addThreadGroup(group);

	// enumerate fills at most 1000 entries and drops any extra. It also descends into subgroups,
	// so duplicates occur; the contains checks drop them.
	Thread[] allThreads = new Thread[1000];
	int numThreads = group.enumerate(allThreads);
	for (i = 0; i < numThreads; i++) {
	    checkThread(allThreads[i]);
	}
	ThreadGroup[] childGroups = new ThreadGroup[1000];
	int numChildGroups = group.enumerate(childGroups);
	for (i = 0; i < numChildGroups; i++) {
	    checkThreadGroup(childGroups[i]);
	}
    }

    protected
    void checkThread(Thread t)
    {
	// A thread that is no longer alive is dropped from the list.
	synchronized (t) {
	    if (t.isAlive()) {
		addThreadNow(t);
	    } else {
		removeThread(t);
	    }
	}
    }

    public
    void shuffle()
    {
	// Only logs; run() never calls shufflePriorities().
	if (debug) System.out.println("ThreadShuffler:shuffle!");
    }

    public
    void shufflePriorities()
    {
	// Makes assumptions that run() runs at high priority.
	int numThreads = threads.size();
	int i = 0;
	int newPriority = 0;
	Thread thread = null;

	for (i = 0; i < numThreads; i++) {
	    thread = null;
	    // XXX Check if we shouldn't lock threads while doing this.
	    if (numThreads != 0) {
		try {
		    thread = (Thread) threads.elementAt(i);
		}
		catch (ArrayIndexOutOfBoundsException e) {
		    // No big deal
		}
		if (thread != null
		    && thread != this
		    && thread.getPriority() < Thread.MAX_PRIORITY) {
		    // 1..9 with these fields, always below MAX_PRIORITY.
		    newPriority = getRandom(prioBase, prioBase + prioRange - 1);
		    synchronized (thread) {
			if (thread.isAlive()) {
			    thread.setPriority(newPriority);
			}
		    }
		}
	    }
	}
    }

    private
    void addThreadNow(Thread newThread)
    {
	synchronized(threads) {
	    if (!threads.contains(newThread)) {
		threads.addElement(newThread);
		if (debug) {
		    System.out.println("ThreadShuffler:New thread: "+newThread);
		}
	    }
	}
    }

    protected
    int getRandom(int min, int max)
    {
	// Rounded random value between min and max
	return((int) (min + (random.nextDouble() * (max - min) + .5)));
    }
}
