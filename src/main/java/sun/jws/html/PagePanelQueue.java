package sun.jws.html;

import sun.jws.util.ThreadedQueue;

/**
  * A ThreadedQueue owned by a PagePanel.
  */
class PagePanelQueue extends ThreadedQueue {

    protected PagePanel owner;

    PagePanelQueue(PagePanel owner) {
	this.owner = owner;
    }

}
