package sun.jws.html;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import sun.jws.util.TagProperties;

/**
 * This command needs to insert a frameset/frame tag into a
 * document.
 */
class CmdPageFrameInsert extends CmdPageOp {
    private DocumentWindow leafDocWin;          // The window whose frame gets a new neighbour.
    private DocumentWindow parentDocWin;	// The window holding the frameset, or null if there is none.
    private int orientation;			// Orientation of the new frame: LEFT/RIGHT/ABOVE/BELOW

    // orientation
    public static final int LEFT	= 0;
    public static final int RIGHT	= 1;
    public static final int ABOVE	= 2;
    public static final int BELOW	= 3;

    /**
     * leaf supplies the page this command edits. A null parent means the document gets wrapped in
     * a new frameset. where should be LEFT, RIGHT, ABOVE or BELOW.
     */
    public CmdPageFrameInsert(DocumentWindow leaf, DocumentWindow parent,
                                int where, boolean atomic) {
	super(leaf.getPage(), atomic);	                // Pass page element to super Cmd constructor.
	leafDocWin = leaf;
	parentDocWin = parent;
	orientation = where;
    }

    /**
     * This method is the preferred place to process this command. It is called from doIt;
     * meaning that it may be delayed until an associated atom (t) completes.
     * All tag insertion Cmds return a CanonifySpecifierSet describing the portion
     * of the document that was dirtied by tag insertion. This specifier should
     * be "canonified" after all Cmds for a given document have been executed
     * to allow the Document and Viewables to rebuild their data structures.
     */
    protected void performCommand() {

	if (parentDocWin == null) {			// No frameset yet--wrap the document in a new one.
	    Document oldDoc = page.getDocument();
	    URL mainURL = oldDoc.getURL(false);         // Retrieve top-level document URL.

	    try {					// Need to create TWO new documents: One child, and one main.
		// The existing content moves to a generated name resolved against mainURL, for example
		// Document3.html. The new frameset document then takes over mainURL.
		String oldDocFilename = getUniqueFilename(mainURL);
		URL newURL = new URL(mainURL, oldDocFilename);
		oldDoc.setURL(newURL);		// Save document to a separate file name.
		// The cache entry under mainURL is dropped before the frameset takes that URL, so the
		// moved content is no longer found under its old address.
		DocumentCache.removeDocument(mainURL);
		Document newDoc;
		// Vertical insertion starts a rows frameset and horizontal insertion a cols one. That lets
		// addFrameToFrameset extend it with ",*" instead of nesting another frameset.
		if ((orientation == ABOVE) || (orientation == BELOW)) {
		  newDoc = new Document("<html><frameset rows=\"*\"><frame src=\"" + oldDocFilename + "\"></frameset></html>");
		} else {
		  newDoc = new Document("<html><frameset cols=\"*\"><frame src=\"" + oldDocFilename + "\"></frameset></html>");
		}
		newDoc.setURL(mainURL);
// THINK -- Should be a more robust way to know when the document is complete.

		// Wait until the document has status COMPLETE and its frame tag exists, at most 300 tries.
		int retryCount = 0;
		// The loop ends when the document reaches status COMPLETE and has a frame tag, or after 300 tries
		// of 10 ms each, about 3 seconds.
		while (((newDoc.getStatus() != Document.COMPLETE) || (newDoc.findTagByName("frame") == null)) && (retryCount < 300)) {
		    retryCount++;
		try {
		    Thread.sleep(10);
		} catch (InterruptedException exception) {
		}
		}
		// The frame is inserted and both documents are cached while holding the new document's
		// lock. The frameset is cached under mainURL and the old content under its generated name.
		synchronized(newDoc.getSynchObj()) {
		    Tag frameTag = newDoc.findTagByName("frame");
		    if (frameTag == null) {				// Not ready in time: keep the original document at mainURL.
			Debug.g.println("Frameset document not ready!  mainURL={" + mainURL + "}");
			oldDoc.setURL(mainURL);
			DocumentCache.putDocument(oldDoc);
			return;
		    }
		    addFrameToFrameset(frameTag);
		    DocumentCache.putDocument(newDoc);			// Add this document into the DocumentCache.
		    leafDocWin.push(mainURL.toExternalForm());		// Push the newDoc along url=mainURL on the page stack.
		    DocumentCache.putDocument(oldDoc);			// Put the original document into the DocumentCache under a new name.
		}
		canonifySpecifierSet.add(new CanonifySpecifier(newDoc));		// Indicate that we've changed this new document.	
	    } catch (MalformedURLException e) {
		    Debug.g.println("Malformed URL!  mainURL={" + mainURL + "}");
	    }
	} else {
	    // A frameset already exists, so find the frame showing the leaf window and add the
	    // neighbour next to it.
	    TagView parentFrame = parentDocWin.getPage().findFrameForDocumentWindow(leafDocWin);
	    addFrameToFrameset(parentFrame.tag);
	    canonifySpecifierSet.add(new CanonifySpecifier(parentFrame.tag.getDocument()));		// Indicate that we've changed document containing the frameset tag.	
	}
    }

    /**
     * This method finds the parent frameset tag, then creates a correctly oriented new frame tag within it.
     */
    private void addFrameToFrameset(Tag parentFrameTag) {
	    URL mainURL = page.getDocument().getURL(true);
            String newDocFilename = getUniqueFilename(mainURL);

	    try {					// Create the empty document shown in the new frame.
		URL newURL = new URL(mainURL, newDocFilename);
		Document newDoc = new Document("<html><body></body></html>");
		newDoc.setURL(newURL);
		DocumentCache.putDocument(newDoc);			// Add this document into the DocumentCache.
	    } catch (MalformedURLException e) {
		    Debug.g.println("Malformed URL!  mainURL={" + mainURL + "}");
	    }

	    // Now find the parent frameset tag.
	    Tag parentFramesetTag = (Tag) parentFrameTag.parent;
	    // Changes go into a copy of the attributes, which is then applied through setAttrs.
	    TagProperties attrs = (TagProperties) parentFramesetTag.attributes.clone();
	    String colsAttr = (String) attrs.get("COLS");
	    String rowsAttr = (String) attrs.get("ROWS");
	    // A frameset with both ROWS and COLS is left unchanged, but the empty document has already
	    // been cached by this point.
	    if ((rowsAttr != null) && (colsAttr != null)) {
		    Debug.g.println("Error: Simultaneous ROWS and COLS not supported in FRAMESET!");
		    return;
	    }

	    // Either put this frame in the same frameset, or create a new frameset.
	    if ((colsAttr != null) && ((orientation == LEFT) || (orientation == RIGHT))) {
		// The orientation matches the frameset, so one more equal share is appended. For example
		// "*,*" becomes "*,*,*".
		colsAttr = new String(colsAttr + ",*");
		attrs.put("COLS", colsAttr);
		parentFramesetTag.setAttrs(attrs);
	    } else if ((rowsAttr != null) && ((orientation == ABOVE) || (orientation == BELOW))) {
		rowsAttr = new String(rowsAttr + ",*");
		attrs.put("ROWS", rowsAttr);
		parentFramesetTag.setAttrs(attrs);
	    } else if ((rowsAttr != null) && ((orientation == LEFT) || (orientation == RIGHT)) ||
					((colsAttr != null) && ((orientation == ABOVE) || (orientation == BELOW)))) {
		// The orientation crosses the frameset. The existing frame is wrapped in a new two-slot
		// frameset of the wanted direction, so the new frame can sit beside it.
		TagProperties attributes = new TagProperties();
		if ((orientation == ABOVE) || (orientation == BELOW)) {
		    attributes.put(new String("ROWS"), "*,*");
		} else {
		    attributes.put(new String("COLS"), "*,*");
		}
		Tag framesetTag = new Tag("FRAMESET", attributes);
		framesetTag.reparent(parentFrameTag.parent, parentFrameTag);
		parentFrameTag.reparent(framesetTag, null);
	    }

	    TagProperties attributes = new TagProperties();
	    attributes.put(new String("SRC"), new String(newDocFilename));
	    Tag newTag = new Tag("FRAME", attributes);

	    CmdTagInsert cmdInsert;
	    // LEFT and ABOVE put the new frame before the existing one. RIGHT and BELOW put it after.
	    if ((orientation == LEFT) || (orientation == ABOVE)) {
		// Insert the new FRAME before the existing frame.
		cmdInsert = new CmdTagInsert(parentFrameTag, 0, newTag, 0, false);
                cmdInsert.doIt();
	    } else {
		// Insert the new FRAME after the existing frame.
		cmdInsert = new CmdTagInsert(parentFrameTag, 0, newTag, 1, false);
                cmdInsert.doIt();
	    }
    }

    static int fileNum;
    /**
     * Each call takes the next value of a counter shared by all instances, for example
     * Document1.html and then Document2.html, skipping names of files that already exist
     * next to baseURL.
     */
    private String getUniqueFilename(URL baseURL) {
	String name;
	do {
	    fileNum++;
	    name = "Document" + fileNum + ".html";
	} while (fileExists(baseURL, name));
	return new String(name);
    }

    private static boolean fileExists(URL baseURL, String name) {
	try {
	    URL url = new URL(baseURL, name);
	    return "file".equals(url.getProtocol()) && new File(url.getFile()).exists();
	} catch (MalformedURLException e) {
	    return false;
	}
    }

}
