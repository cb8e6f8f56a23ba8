/*
 * Queues a request to push a URL into a frame named by targetName, with a top position, optional
 * template data and the asking window; firing calls the target window's asynchPushURL.
 */
package sun.jws.html;

import sun.jws.util.TagProperties;
import sun.jws.util.ThreadedQueue;
import sun.jws.util.ThreadedQueueEvent;

class DocumentWindowPushURLEvent extends ThreadedQueueEvent
{

	String       urlString;
        int          top;
	String       targetName;
	TagProperties templateData;
        DocumentWindow    sourceDocwin;

	protected DocumentWindowPushURLEvent(String urlString, int top,
            String targetName, TagProperties templateData, DocumentWindow sourceDocwin)
	{
		this.urlString = urlString;
		this.top = top;
		this.targetName = targetName;
		this.templateData = templateData;
		// Template data is cloned, so later changes by the caller do not reach the queued request;
		// null stays null.
		if (this.templateData != null)
			this.templateData = (TagProperties) templateData.clone();
                this.sourceDocwin = sourceDocwin;
	}

	public void fire(ThreadedQueue queue)
	{
		((DocumentWindowQueue)queue).target.asynchPushURL(urlString, top, targetName, templateData, sourceDocwin);
	}
}
