package sun.jws.Debugger;

/**
 * An event of the VM (a breakpoint hit, a single step, an exception) queued by VMQueue for the
 * breakpoint handler, which takes the messages in order and processes each one.
 */
abstract class VMMessage {
    VMMessage next;

    abstract void process();
}
