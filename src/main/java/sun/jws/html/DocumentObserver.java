package sun.jws.html;

import java.net.URL;

/**
 * Receives notice of changes to a Document as a whole. Every callback takes the document first.
 */
interface DocumentObserver {

/** The document's title changed. */
	void docTitleChanged(Document doc, String newTitle);

/** The document's URL changed. */
	void docURLChanged(Document doc, URL newURL);

/** The parse status changed (Document.PARSE_STARTED ... Document.COMPLETE). */
	void docStatusChanged(Document doc, int newStatus);

/** An undo restored the document; cursorTagPos is where the cursor belongs now. */
	void docUndo(Document doc, TagPos cursorTagPos);

/** A redo restored the document; cursorTagPos is where the cursor belongs now. */
	void docRedo(Document doc, TagPos cursorTagPos);

/** Entries were added to or taken from the undo queue. */
	void docUndoStateChanged(Document doc);
}
