package sun.jws.html;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.util.TagProperties;
import sun.jws.util.Tree;

/**
 * View for an A tag. It serves both as a link (HREF) and as a named scroll target (NAME), and
 * tracks the pressed and visited state used for link colouring.
 */
public class A_View extends FlowView {
    protected static final String SRC_DEFAULT = null;
    protected static final String NAME_DEFAULT = null;
    protected static final String HREF_DEFAULT = null;
    protected static final String TARGET_DEFAULT = null;
    protected static final String REF_DEFAULT = null;
    protected static final String REV_DEFAULT = null;
    protected static final String TITLE_DEFAULT = null;
    protected static final String SHAPE_DEFAULT = null;
    protected static final String ID_DEFAULT = null;

    String href; // parsed HREF attribute data
    String target;
    String name; // parsed NAME attribute data
    boolean clicked = false;
    boolean visited = false;
    URL url; // the destination href 
    LinkStyle linkStyle = new LinkStyle();

    public                                                           A_View() {
                                                                            super();
                                                                           }

    public                                                           A_View (String hrefValue) {
        // Builds a synthetic A tag; its attributes are not parsed into fields until initialize
        // runs.
        TagProperties p = new TagProperties();
        p.put("HREF", hrefValue);
        tag = new Tag("A", p);
    }

    public                                                           A_View (String hrefValue, String targetValue) {
        TagProperties p = new TagProperties();
        p.put("HREF", hrefValue);
        p.put("TARGET", targetValue);
        tag = new Tag("A", p);
    }

    /**
     * Parses the HREF, TARGET and NAME attributes of the tag.
     */
    public void              initialize() {
        if (tag != null && tag.attributes != null) {
            // parse source information
            href = (String)tag.attributes.get("HREF");
            target = (String) tag.attributes.get("TARGET");
            name = (String)tag.attributes.get("NAME");
            // This url is resolved once and later used by getTextStyle for the visited check;
            // click and mouse-enter handling call getURL again.
            if (href != null)
                url = getURL();
        }
    }

    // <a href=><img src/></a>

    // Find a contained img tag: the first IMG found among the
    // anchor's contents.

    protected IMG_View findImageView() {
        return child==null ? null : findImageViewRecurse(child);
    }

    /**
     * The search order is the node itself, then its following siblings (with their subtrees), then
     * its own children. The first IMG_View in that order wins.
     */
    private IMG_View findImageViewRecurse(Tree descendant) {
        IMG_View imageView = null;
        if (descendant instanceof IMG_View)
            imageView = (IMG_View)descendant;
        if (imageView==null && descendant.sibling!=null)
            imageView = findImageViewRecurse(descendant.sibling);
        if (imageView==null && descendant.child!=null)
            imageView = findImageViewRecurse(descendant.child);
        return imageView;
    }

    /**
     * Registers this anchor with the page. If the page's seek anchor
     * is the same as our name, scrolls to the first laid out view
     * that follows this anchor within our layout manager.
     */
    public void                          layout (Graphics g) {
        // workDone of 2 or more means layout already ran, so the anchor is not registered again
        // and the page does not scroll again.
        if (workDone >= 2)
            return;
        super.layout(g);
        if (name != null) {
            Page p = getPage();
            // The name is registered before the seek anchor is checked, so the page knows the
            // anchor even when no scroll happens.
            p.addAnchor(name);
            String s = p.getSeekAnchor();
            if (s != null) {
                if (s.equals(name)) {
                    scrollHere();
                }
            }
        }
        workDone = 2;
    }

    private void                         scrollHere() {
        TagView positionView = null;
        // Walks forward from this anchor through views still under the same layout manager. It
        // picks the first one already laid out with a positive y, and falls back to the manager's
        // own position.
        TagView view = (TagView)getNextInTree();
        TagView mgr = getLayoutManager();
        for (; 
            positionView == null && 
            mgr.hasDescendant(view) != false && 
            view != null;
            view = (TagView)view.getNextInTree()) {
            if (view.workDone >= 2 && view.y > 0) {
                positionView = view;
            }
        }
        if (positionView == null) 
            positionView = mgr;
        getPage().scrollToAnchor(positionView.y);
    }

    /*
     * handleEvent responds to one of the following events:
     * "anchor":click - push the URL referenced by the anchor
     * "anchor":mouse enter
     * "anchor":mouse exit
     * 
     **/
    public boolean handleEvent(String eventType, Object arg1, Object arg2) {
        if (eventType.equals("click")) {
            if (href == null || getPage().editMode())
                return false;
            // Check to see if this is (or is within) an IMG with ISMAP set.
            URL url = getURL();
            if (url == null)
                return false;
            // For an ISMAP image, the click position is appended to the URL as "?x,y".
            url = transformURLForImageMap(url, arg1, arg2);
            // The first click, or a click after a press, marks the link visited and redraws it in
            // the new colour. The redraw is skipped when the anchor contains an image.
            if (clicked || !visited) {
                clicked = false;
                visited = true;
                IMG_View imageView = findImageView();
                if (imageView == null) {
                    invalidate(2);
                    draw();
                }
            }
            DocumentWindow docwin = getPage().getDocumentWindow();
            String t = target;
            // With no TARGET on the anchor, the document's BASE tag supplies one if it has it.
            if (t == null) {
                // if no target found then look for a base target tag
                Tag baseTag = getPage().getDocument().findTagByName("BASE");
                if (baseTag != null)
                    t = (String)baseTag.attributes.get("TARGET");
            }
            // With no target the URL is pushed into the current window; otherwise it is pushed
            // with the target name.
            if (t == null) {
                docwin.push(url.toExternalForm());
            } else {
                docwin.push(url.toExternalForm(), 0, t);
            }
            return true;
        } else
        if (eventType.equals("start.select")) {
            if (href == null || getPage().editMode())
                return false;
            // Pressing marks the link selected, so getTextStyle uses selectedColor until the click
            // completes or the mouse leaves.
            clicked = true;
            IMG_View imageView = findImageView();
            if (imageView == null) {
                invalidate(2);
                draw();
            }
            return true;
        } else
        if (eventType.equals("mouse.enter")) {
            if (href == null || getPage().editMode())
                return false;
            URL url = getURL();
            setMouseCursorType(Cursor.HAND_CURSOR);
            // A null url means href could not form a URL; one fixed href value gets its own status
            // message instead of the malformed-URL one.
            if(url != null)
                getPage().showURL(I18N.fmtMsg(
                        "sun.jws.html.A_View.Go__to__{0}.fmt",
                        url.toExternalForm()));
            else {
                //non url based reference.  Currently only the hot source text link.
                //new reference types must be handled here.
                if(href.equals("dev:SourceText.findFile"))
                    getPage().showURL(I18N.getMsg("sun.jws.html.A_View.href"));
                else
                    getPage().showURL(
                            I18N.fmtMsg("sun.jws.html.A_View.Malformed__url-co-__{0}.fmt",
                            href));
            }
            return true;
        }
        else if (eventType.equals("mouse.leave")) {
            if (href == null)
                return false;
            // Leaving while pressed cancels the selected state and redraws the normal colour.
            if (clicked) {
                clicked = false;
                IMG_View imageView = findImageView();
                if (imageView == null) {
                    invalidate(2);
                    draw();
                }
            }
            Component w = getPage().getWindow();
            if (w != null)
                setMouseCursorType(Cursor.DEFAULT_CURSOR);
            getPage().showURL("");
            return true;
        } else if (eventType.equals("goto.anchor")) {
            // arg1 - name of anchor that user entered on the command line.
            if (name == null || workDone < 2)
                return false;
            // Requires a completed layout because scrollHere reads laid-out positions. This match
            // ignores case, unlike the seek-anchor match in layout.
            if (name.equalsIgnoreCase((String)arg1)) {
                scrollHere();
            }
            return true;
        } else if (eventType.equals("new.link.col") ||    // Update link color info
                      eventType.equals("new.alink.col") ||
                      eventType.equals("new.link.col")) {
            // Nothing to do here other than return true since TagView 
            // will recurse for us.  The getLinkStyle methods will automatically
            // be called after a layout or draw method call.
            return true;
        } else {
            return super.handleEvent(eventType, arg1, arg2);
        }
    }

    public URL getURL() {
        URL url;
        try {
            URL base = getPage().getDocument().getURL(true);
            if (base != null) {
                // If the base URL isn't pointing directly to an html file,
                // then we must be loading a relative anchor from a directory.
                boolean baseURLIsHtml = false;
                String baseFile = base.getFile();
                if (baseFile != null) {
                    int fileExtOff = baseFile.lastIndexOf('.');
                    if (fileExtOff >= 0) {
                        String fileExt = baseFile.substring(fileExtOff+1);
                        baseURLIsHtml = fileExt.equalsIgnoreCase("html") ||
                                         fileExt.equalsIgnoreCase("htm");
                    }
                }
                if (!baseURLIsHtml) {
                    String filename = base.getFile();
                    if (!filename.endsWith("/"))
                        filename += "/";
                    base = new URL(base.getProtocol(), base.getHost(),
                                    base.getPort(), filename);
                }
            }
            url = new URL(base, href);
        } catch (MalformedURLException e) {
            url = null;
        }
        return url;
    }

    /** Taking in URL and <x,y> coords, does map stuff for ISMAP
        Returns a new URL, appended "?x,y" */
    protected URL transformURLForImageMap(URL url, Object arg1, Object arg2) {
        IMG_View imageView = findImageView();
        if (imageView != null && imageView.isMap()) {
            Event awtEvent = null;
            if (arg1 != null && arg1 instanceof Event) {
                awtEvent = (Event)arg1;
            } else  if (arg2 != null && arg2 instanceof Event) {
                awtEvent = (Event)arg2;
            }
            if (awtEvent == null) 
                return url; // there is no valid awt event
            
            // Event coordinates, of the window, are made relative to the image on the page as
            // scrolled. Only points within its width and height get map info appended.
            Rectangle va = imageView.getColumn().getViewArea();
            int imageX = awtEvent.x - imageView.x + va.x;
            int imageY = awtEvent.y - imageView.y + va.y;
            if (imageX >= 0 && imageX < imageView.width &&
                imageY >= 0 && imageY < imageView.height) {
                url = addMapInfoToURL(url, imageX, imageY);
            }
        }
        return url;
    }

    /**
     * Inserts "?x,y" before any trailing slashes of the file part. For example, "/cgi/map" with
     * (5,7) becomes "/cgi/map?5,7", and "/cgi/map/" becomes "/cgi/map?5,7/". If the result is
     * malformed, the original URL is returned.
     */
    public URL    addMapInfoToURL (URL anchorURL, int x, int y) {
        String protocol, host;
        int port;
        StringBuffer file;
        String mapString;
        int slashIndex;
        URL url;
        protocol = anchorURL.getProtocol();
        host = anchorURL.getHost();
        port = anchorURL.getPort();
        file = new StringBuffer(anchorURL.getFile());
        mapString = "?"+x+","+y;
        for (slashIndex = file.length() - 1;
              slashIndex >= 0 && file.charAt(slashIndex) == '/';
              slashIndex--)
            ;
        file.insert(slashIndex + 1, mapString);
        url = null;
        try {
            url = new URL(protocol, host, port, file.toString());
        } catch (MalformedURLException e) {
            url = anchorURL;
        }
        return url;
    }

    protected void updateLinkStyle() {
        // Reset first so colours from an earlier lookup do not carry over into this one.
        linkStyle.reset();
        getLinkStyle(linkStyle); // recurse only up the tree
    }

    public void getTextStyle(TextStyle style) {
        super.getTextStyle(style);
        updateLinkStyle();
        if (href != null) {
            if (clicked) {
                style.setTextColor(linkStyle.selectedColor);
            } else {
                // Once VisitedCache reports the URL, visited stays true for this view.
                if (visited || (url != null && VisitedCache.visited(url))) {
                    visited = true;
                    style.setTextColor(linkStyle.visitedColor);
                } else {
                    style.setTextColor(linkStyle.unvisitedColor);
                }
            }
            style.setIsUnderlined(true);
        }
    }
  
    public boolean underlineText() {
        return true;
    }
  
    private static final String[] laxCanContainStrings =
        new String[] { "text", "heading", "DL", "DT", "DD" };    
    private static final String[] laxCanAppearInStrings =
        new String[] { "text", "pre.content", "p.content", "DL" };
    /**
     * Strict mode uses the same lists as lax mode.
     */
    static final String[] strictCanContainStrings = laxCanContainStrings;
    static final String[] strictCanAppearInStrings = laxCanAppearInStrings;
                                
    protected String[]                    getCanContainStrings(int contentsMode) {
        // contentsMode 1 selects the lax lists.
        return (contentsMode == 1) ?
                laxCanContainStrings : strictCanContainStrings;
    }
    
    protected String[]                    getCanAppearInStrings(int contentsMode) {
        return (contentsMode == 1) ?
                laxCanAppearInStrings : strictCanAppearInStrings;
    }

    /* Return true, if the given TagView can be added as a parent. 
     */
    protected boolean parentOK(TagView t, int contentsMode) {
        // Anchors may not nest directly inside another anchor.
        if (t instanceof A_View)
            return false; // can't have parent of same class A_View
        return super.parentOK(t, contentsMode);
    }

    public boolean needsEndTag() {
        return true;
    }

    Vector attributeList() {
        Vector attrlist = new Vector();
        TagAttribute attr = null;
        attrlist.addElement(new TextAttribute("NAME", true, NAME_DEFAULT));
        attrlist.addElement(new TextAttribute("HREF", true, HREF_DEFAULT));
        attrlist.addElement(new TextAttribute("TARGET", true, TARGET_DEFAULT));
        attrlist.addElement(new NullAttribute());

        // REF, REV, TITLE, SHAPE and ID are offered for editing but flagged as not implemented.
        attr = new TextAttribute("REF", true, REF_DEFAULT );
        attr.setIsImplemented(false);
        attrlist.addElement(attr);
        
        attr = new TextAttribute("REV", true, REV_DEFAULT );
        attr.setIsImplemented(false);
        attrlist.addElement(attr);
        
        attr = new TextAttribute("TITLE", true, TITLE_DEFAULT );
        attr.setIsImplemented(false);
        attrlist.addElement(attr);
        
        attr = new TextAttribute("SHAPE", true, SHAPE_DEFAULT );
        attr.setIsImplemented(false);
        attrlist.addElement(attr);
        
        attr = new TextAttribute("ID", true, ID_DEFAULT );
        attr.setIsImplemented(false);
        attrlist.addElement(attr);
        return attrlist;
    }

    public boolean isDelimiter() {
        return false;
    }
}
