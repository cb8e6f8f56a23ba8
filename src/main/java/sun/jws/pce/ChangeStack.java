package sun.jws.pce;

/**
 * A stack of ChangeDescriptors chained through their next field; list is the top.
 */
class ChangeStack {
    ChangeDescriptor list = null;

    void push(ChangeDescriptor cd) {
	pushElement(cd);
    }

    void pushElement(ChangeDescriptor cd) {
	cd.next = list;
	list = cd;
    }

    /**
     * Returns null when the stack is empty.
     */
    ChangeDescriptor pop() {
	ChangeDescriptor cd = list;
	if (cd != null)
	    list = cd.next;
	return cd;
    }

    ChangeDescriptor top() {
	return list;
    }

    void close() {
	list = null;
    }
}
