package sun.jws.html;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;

import sun.jpro.i18n.I18N;
import sun.jws.base.Globals;
import sun.jws.util.TagProperties;

/**
 * Root of a tag tree whose children are loaded from a URL, a string or a DocumentSource by a
 * DocumentParser running on its own thread. Title, URL, load status and undo changes are reported
 * to every attached view that implements DocumentObserver.
 */
public class Document extends Tag {

    /* Parse states: */
    public static final byte PARSE_STARTED         = 0;
    public static final byte PARSE_DONE            = 1;
    public static final byte ABORTED               = 2;
            
    /* A complete document */
    public static final byte COMPLETE              = 3;

    /**
     * Current status.
     * @see getStatus
     */
    byte status = COMPLETE;

    /**
     * Document's URL.
     */
    URL  thisURL;

    /** Base URL if any.    */
    URL  baseURL;

    /** File URL date, if appropriate. */
    long date;

    /** Title of document */
    String title;

    /** The parser or null */
    DocumentParser parser;

    private UndoQueue undoQueue;

    /** Document encoding */
    String documentEncoding;

    /**
     * Set when the document source supplied its own encoding. If set then
     * encodings passed to setEncoding are ignored.
     */
    private boolean docHasMetaTag = false;

    /**
     * Set when caller wants us to reload from the URL once we have completed
     * parsing or stopped.
     */
    private boolean reloading = false;

    /**
     * When a encoding is explicitly set and a contents already exists then this
     * is set to true to indicate that the contents should be reloaded as soon
     * as the parsing stops.
     */
    private boolean redisplaying = false;

    /**
     * Tag properties for Document.
     */
    private TagProperties templateData;

    /**
     * The current DocumentSource
     */
    private URLDocumentSource currentDocumentSource;

    /**
     * Create an empty document
     */
    public Document() {
        super("document");
    }

    /**
     * Create a document from a URL
     * @param url the URL for this document
     */
    public Document(URL url) {
        this(url, null);
    }

    /**
     * Create a document from a URL
      * @param url  the URL for this document
     * @param encoding the encoding for this document
     */
    public Document(URL url, String encoding) {
        super("document");

        // The encoding must be in place before setContents, because the parser thread it starts
        // reads getEncoding when it begins. A guessed encoding from a URL source can still replace
        // it.
        if (encoding != null)
            documentEncoding = encoding;
        else
            documentEncoding = I18N.getMessage("file.encoding");

        setContents(url);
    }

    /**
     * Create a document from a string.
     * @param htmlString the html
     */
    public Document(String htmlString) {
        super("document");

        setContents(htmlString);
    }

    /**
     * Create a document from a DocumentSource
     * @param src the document source
     */
    public Document(DocumentSource src) {
        super("document");

        setContents(src);
    }

    /**
     * Used by clone. Only the title, URL, date and a clone of the template properties are copied.
     * The copy starts with no parser, source, encoding or undo queue, and its status is COMPLETE.
     */
    protected Document(Document oldDoc) {
        super(oldDoc);
        title = oldDoc.title;
        thisURL = oldDoc.thisURL;
        date = oldDoc.date;
        templateData = null;
        if (oldDoc.templateData != null) {
            templateData = (TagProperties) oldDoc.templateData.clone();
        }
    }

    /**
     * Keeps a clone rather than the caller's object.
     */
    protected void setTemplateData(TagProperties props) {
        templateData = (TagProperties) props.clone();
    }

    /*
     * The following are overridden so I can make them public; they're protected
     * in Tag.
     */

    /**
     * Overriden to make public.
     **/
    public void addObserver(Object o) {
        super.addObserver(o);
    }

    /**
     * Overriden to make public.
     **/
    public void removeObserver(Object o) {
        super.removeObserver(o);
    }

    /**
     * Overridden to do a deeper clone.
     */
    public Object clone() {
        return new Document(this);
    }

    public String toString() {
        return super.toString("url=" + thisURL);
    }

    public String getTitle() {
        return title;
    }

    /**
     * Get the raw data stream if there is one.
     * @return Array of bytes undecoded from the document's source (a URL)
     */
    public byte[] getRawData() {
        // Only appendContents(URL) sets the source, so documents built from a string or another
        // DocumentSource return null.
        if (currentDocumentSource != null) {
            return currentDocumentSource.getRawData();
        } else {
            return null;
        }
    }

    /**
     * Get the decoded data from the DocumentSource (if there is one)
     * Used to export the document's contents.
     * @return StringBuffer holding the readable document contents.
     */
    public StringBuffer getDecodedData() {
        if (currentDocumentSource == null) {
            return null;
        }

        StringBuffer sbuf = new StringBuffer();

        // The source's encoding is set to the document's before reading, so the export decodes the
        // same way the display does. Reading stops at end of input or at the first IOException,
        // and whatever was read up to then is returned.
        currentDocumentSource.setEncoding(documentEncoding);

        char[] cbuf = new char[1024];

        try {
            int len;
            while ((len = currentDocumentSource.read(cbuf, 0, 1024)) != -1) {
                sbuf.append(cbuf, 0, len);
            }
        } catch(IOException e) {
        } return sbuf;
    }

    /**
     * Put a state on the undo queue.
     */
    protected void addToUndoQueue(UndoState undoState) {
        // The queue is created on the first state pushed. Undo, redo and push all hold the
        // document lock, and observers are told after each one that undo/redo availability may
        // have changed.
        synchronized (this) {
            if (undoQueue == null) {
                undoQueue = new UndoQueue(this);
            }
            undoQueue.addToQueue(undoState);
            undoStateChangeNotify();
        }
    }

    protected void undo(TagPos cursorTagPos) {
        synchronized (this) {
            if (undoQueue != null) {
                undoQueue.undo(cursorTagPos);
                undoStateChangeNotify();
            }
        }        
    }

    protected void redo(TagPos cursorTagPos) {
        synchronized (this) {
            if (undoQueue != null) {
                undoQueue.redo(cursorTagPos);
                undoStateChangeNotify();
            }
        }
    }

    protected boolean hasUndoEntries() {
        return undoQueue != null && undoQueue.hasUndoEntries();
    }

    protected boolean hasRedoEntries() {
        return undoQueue != null && undoQueue.hasRedoEntries();
    }

    protected void copyDocumentData(Document savedDocument) {
        if (savedDocument.title == null) {
            title = null;
        } else {
            // The title is copied into a new String. The URL object is shared with the saved
            // document.
            title = new String(savedDocument.title);
        }
        thisURL = savedDocument.thisURL;
        date = savedDocument.date;
    }

    public void setTitle(String s) {
        title = s;

        for (int i = 0; i < viewCount; i++) {
            if (views[i] instanceof DocumentObserver) {
                ((DocumentObserver) views[i]).docTitleChanged(this, title);
            }
        }
    }

    public URL getURL(boolean getBaseURL) {
        URL url = thisURL;
        if (getBaseURL) {
            if (baseURL == null) {
                Tag baseTag = findTagByName("BASE");
                if (baseTag != null) {
                    String urlStr = (String) baseTag.attributes.get("HREF");
                    if (urlStr != null) {
                        try {
                            baseURL = new URL(thisURL, urlStr);
                        } catch (MalformedURLException e) {
                        }
                    }
                }
            }
            if (baseURL != null) {
                url = baseURL;
            }
        }
        return url;
    }

    protected byte getStatus() {
        return status;
    }

    /**
     * Observers hear only about real changes, so setting the same status twice is a no-op.
     */
    private void setStatus(byte newStatus) {
        if (status == newStatus) return;

        status = newStatus;

        for (int i = 0; i < viewCount; i++) {
            if (views[i] instanceof DocumentObserver) {
                ((DocumentObserver) views[i]).docStatusChanged(this, status);
            }
        }
    }

    /**
     * thisURL holds the form returned by DocumentWindow.urlToDocumentURL, while the date is taken
     * from the URL as passed. The cache entry moves from the old key to the new one. A null URL
     * removes the old entry, adds none, and sets the date to -1.
     */
    public void setURL(URL url) {
        URL oldURL = thisURL;
        thisURL = DocumentWindow.urlToDocumentURL(url);
        date = urlDate(url);

        DocumentCache.changeDocumentURL(this, oldURL, thisURL);

        for (int i = 0; i < viewCount; i++) {
            if (views[i] instanceof DocumentObserver) {
                ((DocumentObserver) views[i]).docURLChanged(this, thisURL);
            }
        }
    }

    public void undoNotify(TagPos cursorTagPos) {
        for (int i = 0; i < viewCount; i++) {
            if (views[i] instanceof DocumentObserver) {
                ((DocumentObserver) views[i]).docUndo(this, cursorTagPos);
            }
        }
    }

    public void redoNotify(TagPos cursorTagPos) {
        for (int i = 0; i < viewCount; i++) {
            if (views[i] instanceof DocumentObserver) {
                ((DocumentObserver) views[i]).docRedo(this, cursorTagPos);
            }
        }
    }

    public void undoStateChangeNotify() {
        for (int i = 0; i < viewCount; i++) {
            if (views[i] instanceof DocumentObserver) {
                ((DocumentObserver) views[i]).docUndoStateChanged(this);
            }
        }
    } 
    
    public boolean parserIsRunning() {
        return parser != null;
    }

    /**
     * url must not be null. A URL ending in ".gif", ".jpg" or ".jpeg" (case-sensitive) is not
     * parsed; the document becomes a single IMG tag pointing at it.
     */
    public void setContents(URL url) {
        deleteContents();
        setURL(url);
        String s = url.toExternalForm();
        if(s.endsWith(".gif") || s.endsWith(".jpg") || s.endsWith(".jpeg")) {
            imageDoc(s);
        } else {
            appendContents(url);
        }
    }

    public void setContents(String htmlString) {
        // Clearing the URL first drops this document from DocumentCache and sets the date to -1.
        setURL(null);
        deleteContents();
        appendContents(htmlString);
    }

    public void setContents(DocumentSource src) {
        deleteContents();
        URL url = src.getURL();
        setURL(url);
        appendContents(src);
    }

    /**
     * Set a new encoding for this document, and re-display the current document
     * contents if necessary.
     *
     * Don't set this if the document source specified an encoding.
     * @param encoding the new encoding
     */
    public void setEncoding(String encoding) {
        // An encoding guessed from the source always wins over later requests. A null encoding
        // falls back to the "file.encoding" message, or "8859_1" when that is absent. Only a
        // different encoding triggers a redisplay.
        if (docHasMetaTag) return;

        if (encoding == null) {
            encoding = I18N.getMessage("file.encoding","8859_1");
        }

        if (!encoding.equals(getEncoding())) {
            documentEncoding = encoding;
            redisplayContents();
        }
    }

    /**
     * Get the current encoding
     * @return the current encoding of the document
     */
    public String getEncoding() {
        return documentEncoding;
    }

    /**
     * Append the contents from a URL
     * @param url the URL that the contents should come from
     */
    public void appendContents(URL url) {
        // The parser opens the source (openSource), on its thread: a server that does not answer
        // then holds neither the caller (a window's queue) nor the DocumentCache lock it may hold,
        // and Stop ends the load.
        URLDocumentSource src = new URLDocumentSource(url);

        currentDocumentSource = src;

        appendContents(src);
    }

    /**
     * Run by the parser on a URL source before it reads it: the source is opened here so that an
     * encoding guessed from the HTTP header is known before parsing. An open failure is ignored at
     * this point: the parser opens the source again and turns the error into a page.
     */
    void openSource(DocumentSource src) {
        /*
         * If we don't open the source here to ensure that we guess the
         * encoding from the HTTP header then the encoding won't be set before
         * the parser reads it
         */ 

        try {
            src.openDocumentSource();
        } catch (IOException e) {}

        String genc = src.getGuessedEncoding();

        // docHasMetaTag is never cleared, so once a guessed encoding is adopted, setEncoding has
        // no effect for the rest of this document's life.
        if (genc != null) {
            // Use the encoding guessed from the source.
            documentEncoding = genc;
            docHasMetaTag = true;
        }
    }

    /**
     * Append the contents from a string
     * @param htmlString the html from which the contents will be parsed
     */
    public void appendContents(String htmlString) {
        StringDocumentSource src = new StringDocumentSource(htmlString);
        appendContents(src);
    }

    /**
     * Append the contents from a document source
     * @param docSrc a DocumentSource that definies the encoding and source
     */
    public void appendContents(DocumentSource docSrc) {
        // Each call starts a new parser thread that appends after the document's current last tag.
        // Any earlier parser reference is replaced. The parse counts as started from here: until
        // its thread runs, the status would still tell of the contents before (a new one: COMPLETE).
        setStatus(PARSE_STARTED);
        parser = new DocumentParser(this, docSrc);
    }

    /** Can the current loading operation be stopped? */
    protected boolean canStop() {
        return parser != null;
    }

    protected void stop() {
        // A local copy is taken because parseDone may set the field to null from the parser
        // thread.
        DocumentParser docParser = parser;

        if (docParser != null) {

            docParser.stop();
        }
    }

    /**
     * Can the document be reloaded from its URL?
     */
    protected boolean canReload() {
        return thisURL != null;
    }

    void reloadIfIncomplete() {
        if (status == ABORTED) {
            reload();
        }
    }

    /**
     * A running parse cannot switch encoding part-way through. It is stopped instead, and the
     * redisplaying flag makes parseDone restart from the same source with the new encoding. Only
     * documents loaded from a URL have a source to redisplay.
     */
    protected void redisplayContents() {
        synchronized (getSynchObj()) {
            if (currentDocumentSource != null) {
                if (parserIsRunning()) {
                    redisplaying = true;
                    stop();
                } else {
                    currentDocumentSource.setEncoding(getEncoding());
                    setContents(currentDocumentSource);
                }
            }
        }
    }

    /**
     * As with redisplayContents, a running parse is stopped and parseDone then reloads from
     * thisURL.
     */
    protected void reload() {
        synchronized (getSynchObj()) {
            if (parserIsRunning()) {
                // Already a request running.
                // Ask the parser to stop, and then re-start it when
                // the stop completes.
                reloading = true;
                stop();

            } else if (thisURL != null) {
                setContents(thisURL);
            }
        }
    }

    /**
     * Use a copy of ourselves to obliterate my contents.
     **/
    private void deleteContents() {
        // Move the children into a throwaway document and delete it
        Document deadDoc = new Document();
        // The children are moved into a throwaway Document and deleted there, so this document's
        // own state and observers stay in place.
        deadDoc.stealChildren(this);
        deadDoc.delete();
    }
    
    private void imageDoc(String urlstr) {
        Tag imgTag = new Tag("IMG");
        imgTag.attributes.put("SRC", urlstr);
        PutTagContext context = new PutTagContext(this, 1, false);
        context.putTag(imgTag);
        commitChanges(false);
        setTitle(urlstr);
    }

    /**
     * Parse has started.
     **/
    protected void parseStarted() {
        synchronized (getSynchObj()) {
            setStatus(PARSE_STARTED);
        }
    }

    /**
     * Parse has terminated, either because it encountered EOF, or because
     * we stopped it.
     * If it's because we stopped it then the document is incomplete.
     */
    protected void parseDone(boolean documentComplete) {
        // parser is cleared first so that parserIsRunning is false and the setContents calls below
        // can start a new parser. A complete parse moves through PARSE_DONE and then COMPLETE, so
        // observers see both. A stop requested by reload clears both restart flags. Finally,
        // thisURL follows the source's own URL if that URL's string form differs.
        synchronized (getSynchObj()) {
            parser = null;
            if (documentComplete) {
                setStatus(PARSE_DONE);
                setStatus(COMPLETE);

            } else if (redisplaying && !reloading) {
                // We'd stopped parsing in order to reload
                // ourselves because of encoding.
                redisplaying = false;
                currentDocumentSource.setEncoding(getEncoding());
                setContents(currentDocumentSource);
            } else {
                setStatus(ABORTED);
            }

            if (reloading) {
                // We'd stopped parsing in order to reload from the URL.
                redisplaying = false;
                reloading = false;
                if (thisURL != null) {
                    setContents(thisURL);
                }
            }

            if (currentDocumentSource != null) {
                URL realURL = currentDocumentSource.getURL();
                if (thisURL != null && realURL != null && !thisURL.toString().equals(realURL.toString())) {
                    setURL(realURL); // will do notify
                }
            }
        }
    }

    /**
     * Write document to own URL
     */
    public boolean writeToOwnURL() {
        return false;
    }

    /**
     * Is load time different from current file modification time?
     */
    public boolean outOfDate() {
        // urlDate gives -1 for null and 0 for protocols other than "file" and "jdoc", so in
        // practice only those two can be out of date. File.lastModified returns 0 for a missing
        // file, so a deleted file also counts as changed.
        return date != urlDate(thisURL);
    }


    /**
     * What's modification date of url?  -1 if none.
     */
    public static long urlDate(URL url) {
        if (url == null) {
            return -1;
        }
        String protocol = url.getProtocol();
        if (protocol.equals("file")) {
            return new File(url.getFile()).lastModified();
        } else if (protocol.equals("jdoc")) {
            // "jdoc" paths are resolved under Globals.getJWSHome().
            return new File(Globals.getJWSHome() + url.getFile()).lastModified();
        } else {
            return 0;
        }
    }

    /**
     * Write document HTML to stream.  Remember the encoding.
     **/
    public void write(OutputStream out, int indent) throws IOException {
        // An unknown encoding name makes OutputStreamWriter throw UnsupportedEncodingException,
        // which is an IOException.
        OutputStreamWriter writer = new OutputStreamWriter(out, documentEncoding);
        writeChildren(writer, indent);
        writer.flush();
    }

    /**
     * Get an index for the first character in the document.
     */
    public TagPos getFirstTagPos() {
        return new TagPos((Tag) getRoot(), 0);
    }

    /**
     * Get an index for the last character in the document.
     */
    public TagPos getLastTagPos() {
        Tag node;
        // The loop follows last children down to the deepest last node. The position returned is
        // just past that node's last character.
        for (node = (Tag) getRoot();
             node != null && node.child != null;
             node = (Tag) node.getLastChild()) ;
        return new TagPos(node, node.getLength());
    }

    /**
     * Returns the lowest work done of any TagView of this document.
     **/
    public int hackGetPagesWorkDone() {
        // 4 is the starting ceiling: with no TagView attached the result is 4, and each view can
        // only lower it.
        int workDone = 4;
        synchronized (this) {
            for (int i = 0; i < viewCount; i++) {
                Object o = views[i];
                if (o instanceof TagView) {
                    workDone = Math.min(workDone,
                                 ((TagView) o).getWorkDone());
                }
            }
        }
        return workDone;
    }

    /**
     * Invalidate work done on all TagViews of this document.
     **/
    public void hackInvalidatePages(int newWorkDone) {
        int workDone = 4;
        synchronized (this) {
            for (int i = 0; i < viewCount; i++) {
                Object o = views[i];
                if (o instanceof TagView) {
                    ((TagView) o).invalidate(newWorkDone);
                }
            }
        }
    }
}
