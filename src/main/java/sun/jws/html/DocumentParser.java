/*
 * Parses one DocumentSource into a Document on a thread of its own, which the constructor starts.
 * run() calls doParse, which opens the source and lets HTMLParser call flush, comment, tag and
 * errorString. Each of these inserts a node after `last` through the PutTagContext, holding the
 * document's synch object. A failed open or read makes doParse return an HTML error page, and
 * run() parses that page next. stopNow ends the work in either of two ways: from run() after a
 * normal finish, or from Document through stop(). It canonifies and commits, reports to
 * Document.parseDone and then clears the references.
 */
package sun.jws.html;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import sun.io.MalformedInputException;
import sun.jpro.i18n.I18N;
import sun.jws.util.HTMLParser;
import sun.jws.util.InvalidTreeException;
import sun.jws.util.TagProperties;

/* HTMLParser subclass that spits events back to a document. */

class DocumentParser extends HTMLParser implements Runnable {
    /**
     * stopNow sets target, last and context to null. The insertion callbacks test last != null, so
     * events arriving after a stop add nothing.
     */
    private Document                target;  // Target or NULL
    private Object                  synchObj;
    private DocumentSource          sourceObject;
    private Tag                     last;    // Last tag put, or NULL.
    private PutTagContext           context; // Context to putTag().
    private URL                     url;
    private boolean                 encodingError = false; // Was there an encoding exception

    /**
     * Non-null from the constructor until stopNow, and stop() acts only while it is set.
     */
    private Thread parseThread; // Thread parsing, or NULL.
    /**
     * Counts every tag() call since the last periodic commit, whether it opens or closes a tag.
     */
    int tagPutCount;              // Tags handled since the last commit.

    /** Flag we set if we should stop. */
    boolean stopParsing = false;

    /** Encoding used to read the source. */
    String encoding;

    /**
     * Fontcount is positive when BIG and negative when SMALL
     */
    int fontCount;

    /**
     * Starts parsing the source into the document in its own thread.
     **/
    DocumentParser(Document doc, DocumentSource src) {
        // No reader exists yet; doParse supplies the input through setInput once the source is
        // open.
        super((Reader)null);
        init(doc);
        sourceObject = src;
        // Because the thread starts under the document lock, stop(), which takes the same lock,
        // sees parseThread already assigned.
        synchronized (synchObj) {
            parseThread = new Thread(this);
            parseThread.setPriority(Thread.NORM_PRIORITY - 1);
            parseThread.start();
        }
    }

    private void init(Document doc) {
        target = doc;
        synchObj = doc.getSynchObj();
        // The new nodes follow the document's current end, which is how appendContents adds to the
        // existing tree rather than replacing it.
        last = doc.getEnd();
        context = new PutTagContext(last, 1, true);
    }

    public void run() {
        // Each pass that returns an error source parses that source as a new pass, and the loop
        // ends when doParse returns null.
        for (DocumentSource newSource = null;
             (newSource = doParse()) != null;
             newSource = null) {
             sourceObject = newSource; // HTML explaining problem
        }

            synchronized (synchObj) {
                // Reaching here means parsing ended without a stop, so the document is reported
                // complete.
                stopNow(true);
            }
    }

    /** Perform the parse operation */
    protected DocumentSource doParse() {
        DocumentSource errorSource = null;
        String errorDesc = null;
        String errorParam = null;
        String errorHTML = null;

        // Tell target we are starting parsing.
        target.parseStarted();
        if (sourceObject instanceof URLDocumentSource) {
            // This may adopt an encoding guessed from the source before `encoding` is read below.
            target.openSource(sourceObject);    // here, where Stop ends it: it may wait on the network
        }

        // Make sure the encoding is set
        if (encoding == null) {
            encoding = target.getEncoding();
        }

        if (sourceObject != null) {
            // Also kept from the first source, so an error page built later is attributed to the
            // URL that failed.
            if (url == null) {
                url = sourceObject.getURL();
            }
            if (url != null) {
                String protocol = url.getProtocol();
                boolean isDocOrFile = protocol.equals("jdoc") || protocol.equals("file");
                // Source caching is requested only for protocols other than jdoc and file.
                setShouldCacheSource(!isDocOrFile);
            }

            try {
                Reader i = sourceObject.openDocumentSource(encoding);
                setInput(i);

                // After an encoding error the source is the error page,
                // so keep the document's URL.

                if (!encodingError) {
                    // Document.setURL re-files the document in DocumentCache and notifies its
                    // observers.
                    target.setURL(sourceObject.getURL());
                }

            } catch (UnknownServiceException e) {
                errorDesc = I18N.getMsg("sun.jws.html.DocumentParser.Unknown__service");
                errorParam = url.getProtocol();
                if (errorParam == null) errorParam = "<unknown>";
            } catch (UnknownHostException e) {
                errorDesc = I18N.getMsg("sun.jws.html.DocumentParser.Unknown__host");
                errorParam = url.getHost();
                if (errorParam == null) 
                    errorDesc = I18N.getMsg("sun.jws.html.DocumentParser.No__host");
            } catch (FileNotFoundException e) {
                errorDesc = I18N.getMsg("sun.jws.html.DocumentParser.File__not__found");
                if (url != null) errorParam = url.getFile();
            } catch (MalformedURLException e) {
                errorDesc = I18N.getMsg("sun.jws.html.DocumentParser.Malformed__URL");
            } catch (IOException e) {
                errorDesc = I18N.getMsg("sun.jws.html.DocumentParser.IO__Exception");
                errorParam = e.toString();
            }

            // Open failures become a one-heading HTML page made of the localized message, then
            // ":<br>" and the detail when there is one. It is returned so that run() parses it
            // next, under the URL that failed.
            if (errorHTML == null && errorDesc != null) {
                // Example: a missing "/a<b>.html" yields the localized message, then
                // ":<br>/a&lt;b&gt;.html", all inside one h1.
                errorHTML = "<html><body><h1>" + errorDesc + ((errorParam == null) ? "" : ":<br>" + escapeHTML(errorParam)) + "</h1></body></html>";
            }

            if (errorHTML != null) {
                errorSource = new StringDocumentSource(errorHTML, url);
            }
        }
        // source is HTMLParser's input, which is parsed only when that field holds a reader.
        if (source != null) {
            try {
                parse();
            } catch (MalformedInputException e) {
                // Build an error page describing the encoding problem.

                encodingError = true;

                errorDesc = I18N.getMsg("sun.jws.html.DocumentParser.Encoding__Exception");
                errorParam = I18N.getMsg("sun.jws.html.DocumentParser.Read__Error");

                if (errorHTML == null) {
                    errorHTML = "<html><body><h1>" + errorDesc + "</h1><hr></hr>" + errorParam + "<h4></h4>" + "</body></html>";
                }

                if (errorHTML != null) {
                    // This page carries no URL, and encodingError keeps the next pass from calling
                    // setURL, so the document keeps its own address.
                    errorSource = new StringDocumentSource(errorHTML);
                }

            } catch (IOException e) {
                // A read that fails part-way gives the same error page as a failed open.
                errorDesc = I18N.getMsg("sun.jws.html.DocumentParser.IO__Exception");
                errorHTML = "<html><body><h1>" + errorDesc + ":<br>" + escapeHTML(e.toString()) + "</h1></body></html>";
                errorSource = new StringDocumentSource(errorHTML, url);
            }
        }

        // Bring the tree into canonical form and publish the changes
        try {
            // Canonify and commit after every pass, so views see what was read even when an error
            // page follows.
            target.getDocument().canonify();
        } catch(InvalidTreeException e) {
            // ignore it
        }

        target.commitChanges(false);

        return errorSource;
    }

    /**
     * Example: a<"b">& becomes a&lt;&quot;b&quot;&gt;&amp;, and every other character is copied
     * unchanged.
     */
    private static String escapeHTML(String s) {
        StringBuffer b = new StringBuffer(s.length());
        for (int n = 0; n < s.length(); n++) {
            char c = s.charAt(n);
            switch (c) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': b.append("&quot;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }

    // **** Object overrides ************************************************

    public String toString() {
        return "DocumentParser[target=" + target + "]";
    }

    // **** External methods ************************************************

    protected void stop() {
        synchronized (synchObj) {
            // Runs on the caller's thread. Passing false makes Document.parseDone treat the load
            // as aborted, unless a reload or redisplay is pending.
            if (parseThread != null) {
                if (target != null) {
                    stopNow(false);
                } else {
                    stopNow(true);
                }
            }
        }
    }

    /**
     * Stop parsing right now.
     * @param documentComplete Is document complete
     */
    private void stopNow(boolean documentComplete) {
        Thread theParser = null;

        try {
            // The tree is finished and published before parseDone. parseDone may call setContents,
            // which starts a new parser on the same document.
            target.canonify();
        } catch(InvalidTreeException e) {
            // ignore it
        }

        target.commitChanges(false);
        target.parseDone(documentComplete);
        // Cleared under the lock the callbacks take, so no event can insert nodes once this block
        // has run.
        synchronized (synchObj) {
            theParser = parseThread;
            parseThread = null;	
            target = null;
            last = null;
            context = null;
        }
        if (theParser != null) {
            // When stopNow is reached from run(), this is the current thread, and Thread.stop ends
            // it here.
            theParser.stop();
            theParser = null;
        }
    }

    // **** features of HTMLParser ***********************************************

    public void flush(char[] buf, int offset, int length) {

        synchronized (synchObj) {
            // A lone newline or carriage return is dropped. Text that is only whitespace is kept
            // only when the last put tag is named PRE.
            if (length == 1
                && (buf[offset] == '\n'
                    || buf[offset] == '\r')) {
                return;
            }
            Text t = new Text(buf, offset, length);
            if (last != null &&
                (!t.justWhiteSpace || (t.justWhiteSpace && last.name.equalsIgnoreCase("PRE"))) &&
                context.putTag(t)) {
                last = t;
            }
        }
    }

    public void comment(String s) {
        synchronized (synchObj) {
            if (last != null) {
                Tag newTag = new Comment(s);
                if (context.putTag(newTag)) {
                    last = newTag;
                }
            }
        }
    }

    public void tag(String name,
                    TagProperties attributes,
                    boolean endTag) {
        synchronized (synchObj) {
            if (endTag &&
                last != null) {
                // An end tag closes a FONT only when the matching start made one: BIG made a tag
                // at counts up to 3, SMALL at counts down to -3.
                if (name.equals("BIG")) {
                    if (fontCount <= 3) {
                        last = last.closeTag("FONT");
                    }
                    fontCount--;
                } else if (name.equals("SMALL")) {
                    if (fontCount >= -3) {
                        last = last.closeTag("FONT");
                    }
                    fontCount++;
                } else {
                    last = last.closeTag(name);
                }
            } else {
                Tag newTag = null;
                int fontSize = 0;

                if (name.equals("FONT")) {
                    newTag = new FONT_Tag(name, attributes);
                } else if(name.equals("BIG")) {
                    // Example: BIG, BIG gives SIZE "+1" then "+2". SMALL from zero gives "-1", and
                    // a BIG inside it gives "+0". A fourth nested BIG reaches count 4, so no tag
                    // is made.
                    fontCount++;
                    if(fontCount <= 3) {
                        fontSize = fontCount;
                        // Any attributes written on BIG or SMALL are replaced by the single SIZE.
                        attributes = new TagProperties();
                        if(fontSize < 0) {
                            attributes.put("SIZE",Integer.toString(fontSize));
                        } else {
                            attributes.put("SIZE","+" + Integer.toString(fontSize));
                        }
                        newTag = new FONT_Tag("FONT", attributes);
                    }
                } else if(name.equals("SMALL")) {
                    fontCount--;
                    if(fontCount >= -3) {
                        fontSize = fontCount;
                        attributes = new TagProperties();
                        if(fontSize < 0) {
                            attributes.put("SIZE",Integer.toString(fontSize));
                        } else {
                            attributes.put("SIZE","+" + Integer.toString(fontSize));
                        }
                        newTag = new FONT_Tag("FONT", attributes);
                    }
                } else {
                    newTag = new Tag(name, attributes);
                }

                // If putTag refuses the node, `last` stays where it was.
                if (last != null &&
                    newTag != null &&
                    context.putTag(newTag)) {
                    last = newTag;
                }
            }
            // The commit runs on the first end tag after more than 100 calls, so views see long
            // documents grow while parsing goes on.
            if (++tagPutCount > 100 && endTag) {
                tagPutCount = 0;
                target.commitChanges(false);
            }
        }
    }

    public String documentAttribute(String s) {
        synchronized (synchObj) {
            // Answers the HTML parser from the attributes of the target's document, or null if it
            // has none.
            TagProperties props = target.getDocument().attributes;
            if (props == null) {
                return null;
            } else {
                return (String) props.get(s);
            }
        }
    }

    public void errorString(String s) {
        synchronized (synchObj) {
            if (last != null) {
                // Parser error messages become ErrorTag nodes in the tree, inserted like comments.
                Tag newTag = new ErrorTag(s);
                if (context.putTag(newTag)) {
                    last = newTag;
                }
            }
        }
    }
}
