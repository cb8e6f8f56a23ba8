package sun.jws.util;

/**
 * Abstract class for objects wanting to execute tasks.
 */

public
abstract
class ThreadedQueueEvent
{
/**
 * Link owned by the queue holding this event; it is set and cleared under that queue's lock.
 */
protected ThreadedQueueEvent nextInQueue;

public
String
toString()
{
    return "ThreadedQueueEvent[ next=" + nextInQueue + " ]";
}

public
abstract
void
fire(ThreadedQueue queue);

// override if the event has a delay before firing
public
long
getEarliestTimeToFire()
{
    // 0 means due at once.
    return 0;
}
}
