package sun.jws.html;

/**
 * Receives notice of selection and cursor changes on a Page.
 */
interface PageObserver {

/** The selection changed; selection is a copy, or null when nothing is selected. */
	void selectionChanged(Page page, Selection selection);

/** The cursor moved; cursorPos is a copy, or null when there is no cursor. */
	void cursorMoved(Page page, CursorPos cursorPos);
}
