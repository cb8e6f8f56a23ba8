package sun.jws.base;

/**
 * Named events that other threads can wait for, such as the end of a build
 * ("jws.timings.build") awaited by the timing and test harnesses: a waiter
 * waits on the interned event name.
 */
public class Synchronizer {

    /**
     * Wakes every thread waiting on the event's name.
     */
    public static void notifyAll(String event) {
	Object lock = event.intern();
	synchronized (lock) {
	    lock.notifyAll();
	}
    }
}
