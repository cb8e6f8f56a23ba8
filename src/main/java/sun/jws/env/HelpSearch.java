/*
 * Runs a help-index search and renders the matches as an HTML page in the help frame's viewport.
 * The constructor builds a SearchThread over the help index URL. If that fails, a warning is shown
 * and the instance stays invalid, so search() returns false. search() runs the search thread on a
 * new Thread, which calls back returnDocs with the matching docs. returnDocs builds the result
 * page tag by tag and switches the frame's stop item to its searching state, and done() then
 * restores the item and stops the runner. dlTag holds the single open list tag so that endDlTag
 * closes it at most once.
 */
package sun.jws.env;

import java.net.URL;
import java.util.Enumeration;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ErrorDialog;
import sun.jws.awt.WarningDialog;
import sun.jws.helpsearch.Doc;
import sun.jws.helpsearch.SearchReturn;
import sun.jws.helpsearch.SearchThread;
import sun.jws.html.A_View;
import sun.jws.html.Document;
import sun.jws.html.PutTagContext;
import sun.jws.html.Tag;
import sun.jws.html.Text;
import sun.jws.util.TagProperties;

class HelpSearch implements SearchReturn {
    HelpFrame helpFrame;
    Document document;
    Tag dlTag;
    SearchThread searchThread;
    Thread runner;
    String pattern;
    /**
     * Stays false until the constructor has built the search thread; search() refuses to run while
     * it is false.
     */
    boolean valid;

    public HelpSearch(HelpFrame frame, String pattern) {
	this.helpFrame = frame;
	this.pattern = pattern;
	try {
	    final URL url = new URL("jdoc:/lib/html/help/");
	    // Any exception here, from the URL or from building the thread, leaves valid false and
	    // shows a warning instead of a failed search later.
	    searchThread = new SearchThread(this, "JavaHelpIndex", url, this.pattern, 100);
	} catch (Exception e) {
	    valid = false;
	    WarningDialog.show(helpFrame, I18N.getMsg("sun.jws.env.HelpFrame.Search__DB__missing"));
	    return;
	}
	valid = true;
    }

    /**
     * Returns false before search() has created a runner, so callers need not check for null.
     */
    public boolean isAlive() {
	if (runner == null) return false;
	return runner.isAlive();
    }

    public void setPattern(String p) {
	pattern = p;
	// Also hands the pattern to the search thread as its parameters, which makeHREF later appends
	// to every result link.
	if (searchThread != null) searchThread.setParams(p);
    }

    public void done() {
	// Disables the stop item and puts back its loading label, undoing the searching state set in
	// returnDocs.
	helpFrame.stopItem.disable();
	helpFrame.stopItem.setLabel(helpFrame.stopLoadingLabel);
	if (runner.isAlive()) runner.stop();
    }

    public boolean search() {
	if (! valid) return false;
	
	// An empty pattern shows an error but still returns true, because the searcher itself is
	// usable.
	if (pattern.length() == 0) {
	    ErrorDialog.show(helpFrame, I18N.getMsg("sun.jws.env.HelpFrame.You__must__enter__a__str.1"));
	} else {
	    // The search thread is kept for its index; each search runs it on a new thread.
	    runner = new Thread(searchThread);
	    runner.start();
	}
	return true;
    }
    
    /**
     * Builds a fresh Document on each call, so earlier results are replaced; the heading is
     * written and the page attached to the viewport before any match is listed.
     */
    public void returnDocs(Enumeration docEnum) {
	TagProperties atts = new TagProperties();
	String titleStr = I18N.fmtMsg("sun.jws.env.HelpFrame.FMT.1.1",
				      I18N.getMessage("helpframe.searchfor.text"),
				      pattern);
	atts.put("BGCOLOR", "#ffffff");
	document = new Document();
	PutTagContext context = new PutTagContext(document, 0, true);
	Tag htmlTag = new Tag("HTML");
	context.putTag(htmlTag);
	Tag headTag = new Tag("HEAD");
	context.putTag(headTag);
	Tag titleTag = new Tag("TITLE");
	context.putTag(titleTag);
	context.putTag(new Text(titleStr));
	headTag.closeTag();
	Tag bodyTag = new Tag("BODY", atts);
	context.putTag(bodyTag);
	writeStr(context,titleStr,"H2");
	// Attaching the page before the links are added lets each match appear through the
	// commitChanges call in makeHREF.
	helpFrame.viewport.setDocument(document);
	helpFrame.stopItem.setLabel(helpFrame.stopSearchingLabel);
	helpFrame.stopItem.enable();
	context.putTag(new Tag("PRE"));
	if (docEnum.hasMoreElements()) {
	    startTag(context, "DL");
	    while (docEnum.hasMoreElements()) {
		Doc doc = (Doc) docEnum.nextElement();
		makeHREF(context, doc.getURLString(), doc.getTitle(), pattern);
	    }
	    endDlTag();
	}else {
	    // No list was opened on this path, so these calls only clear a dlTag left from an earlier
	    // run; the second call is then a no-op.
	    endDlTag();
	    endDlTag();
	    writeStr(context, I18N.getMsg("sun.jws.env.HelpFrame.No__matches__found"),
		     "H3");
	}
	document.commitChanges();
	done();
    }

    /**
     * Closes any open list before opening a new one, so dlTag holds at most one open tag.
     */
    void startTag(PutTagContext context, String tagstr) {
	endDlTag();
	context.putTag(dlTag = new Tag(tagstr));
    }

    void endDlTag() {
	if (dlTag != null) {
	    dlTag.addEndTag();
	    dlTag = null;
	}
    }

    void writeStr(PutTagContext context, String s, String tagname) {
	Tag tag;
	context.putTag(tag = new Tag(tagname));
	context.putTag(new Text(s));
	tag.addEndTag(); 
    }

    public void makeHREF(PutTagContext context, String fullname, String title, String pattern)
    {
	String url = fullname;
	context.putTag(new Tag("DD"));
	A_View dummy = new A_View(url + "?" + searchThread.getParams());
	TagProperties atts = new TagProperties();
	// The link is the document URL with the search thread's parameters as its query, e.g. URL u
	// and params p give u?p.
	atts.put("HREF", url+"?"+searchThread.getParams());
	Tag aTag = new Tag("A", atts);
	context.putTag(aTag);
	context.putTag(new Text(title));
	aTag.addEndTag();
	document.commitChanges();
    }

}
