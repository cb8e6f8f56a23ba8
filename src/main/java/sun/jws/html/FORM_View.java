package sun.jws.html;

import java.awt.CheckboxGroup;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import sun.jpro.i18n.I18N;

class FORM_View extends Paragraph {
    String action;
    String method;
    String enctype;

    Vector radioInputTagviews = new Vector();
    boolean checkboxesValid = false;
    
    public FORM_View() {
	method = "GET";
    }

    public void tagClosed(Tag tag){
	// Locks the closed tag's object, then this view's own. With a null tag both are the same
	// object, which works because Java monitors are reentrant.
	Object tagSynchObj = (tag == null) ? this.getSynchObj() :
			     tag.getSynchObj();
 	synchronized(tagSynchObj){
 	    synchronized (getSynchObj()){
 		if (!checkboxesValid) {
		    createCheckboxes();
 		}
 	    }
        }
    }

    private void verifyCheckboxes() {
        if (!checkboxesValid) {
            createCheckboxes();
        }
    }

    /**
     * Gives each name its own CheckboxGroup. Only the first baked, ungrouped radio of a name
     * creates a group, and later baked, ungrouped radios with that name join it. Radios that
     * already have a group are left alone. With names a, b, a, the first and third share one group
     * and the second gets its own.
     */
    private void createCheckboxes() {
	createRadioInputTagViewsArray();
	int noOfelements = radioInputTagviews.size();
	
	if (noOfelements == 0) {
	    checkboxesValid = true;
	    return;
	}
	// Group baked radio buttons by name
	for(int i = 0; i < noOfelements; i++) {
	    INPUT_View inputTagView = 
	        (INPUT_View) radioInputTagviews.elementAt(i);
	    if ((inputTagView.getCheckboxGroup() == null) && 
	        (inputTagView.fullyBaked)) {
		// Start a new group and hand it to the later buttons
		// with the same name.
		String prevElementName = inputTagView.name;
		inputTagView.createCheckboxGroup();
		CheckboxGroup prevCheckboxGroup =
	            inputTagView.getCheckboxGroup();
		for(int j = i+1; j < noOfelements; j++) {
		    INPUT_View tv =
	                (INPUT_View) radioInputTagviews.elementAt(j);
		    if ((tv.getCheckboxGroup() == null) && 
		         (tv.fullyBaked)) {
			if (prevElementName.equals(tv.name)) {
			    // Assign the same checkbox group.
			    tv.setCheckboxGroup(prevCheckboxGroup);
			}
		    }
		}
	    }
	}
	checkboxesValid = true;
    }
    
    private void createRadioInputTagViewsArray() {
	// Depth-first walk starting at this view, ending when the climb returns to this view or the
	// root.
	TagView t = (TagView)this;
	do {
	    if((t != null)&&(t instanceof INPUT_View) && 
		(((INPUT_View)t).type.equalsIgnoreCase("RADIO"))) {
	        INPUT_View inputTagView = (INPUT_View) t;
		// Baking first makes the radio count as fullyBaked when groups are assigned.
		if (!inputTagView.fullyBaked) {
		    inputTagView.bake();
		}
		checkboxesValid = false;  // now we need to reassign.
		radioInputTagviews.addElement(inputTagView);
	    }
	    // Go down if there is a child.
	    if (t.child != null) {
		t = (TagView)t.child;	
		continue;
	    }
	    
	    if (t == this)  return;
	    if (t.sibling != null) {
 		t = (TagView)(t.sibling);
 		continue;
	    }
	    
	    // No sibling, ascend till there is one and go down to it.
	    do {
		t = (TagView)t.parent;
		if (t == null || t == this)  return;
	    } while (t.sibling == null);
	    t = (TagView)(t.sibling);
	} while(true);
    }
    
    public void setSize(Dimension newSize, Graphics g) {
	// Runs only while workDone is 0, and setting it to 1 makes later calls return at once.
	if (workDone != 0)
	    return;

	super.setSize(newSize, g);
	workDone = 1;
    }

    public void layout(Graphics g) {
	super.layout(g);
    }
 
    public void paint(Graphics g) {
	// Paints only when workDone is 3, then marks it 4.
	if (workDone != 3)
	    return;

	super.paint(g);
	workDone = 4;
    }

    public boolean handleEvent(String name, Object arg1, Object arg2){
	if (name.equals("submit.elements")) {
		// Submit all the input elements of this form.
		submitElements();
		return true;
	}
	
	if (name.equals("reset.elements")) {	
		resetElements();
		return true;
	}

	return super.handleEvent(name, arg1, arg2);
    }

    public void submitElements() {
		String elementPairString = null;
		String urlString=null;
		// GET encodes the pairs into the action URL and navigates there. If that URL is malformed,
		// the current document's URL is pushed instead.
		if (this.method.equalsIgnoreCase("GET")) {
			URL url = null;
			Page p = this.getPage();
			try {
			    //Get pair store.
			    elementPairString = constructElementPairString();
			    // Append the Elements to URL String.
			    urlString =
	                        constructGetURLString(elementPairString);
		 	    url = new URL(urlString);
			} catch (MalformedURLException e) {
				url = p.getDocument().getURL(false);
			}
			p.getDocumentWindow().push(url.toExternalForm());
			return;
		}

			// Any other method is posted
			URL url = null;
			Page p = this.getPage();
			p.showStatus(
		    		I18N.getMsg("sun.jws.html.FORM_View.Connect__-co-__Host__conta.0"));
			try {
			    //Get elementPair String.
			    elementPairString = constructElementPairString();
			    StringBuffer putUrlStringBuffer = new StringBuffer();
			    // first the base URL
			    url = new URL(p.getDocument().getURL(true), this.action);
			    putUrlStringBuffer.append(url.toString());
			    // Next the Pair part
			    urlString =
	                        constructPutURLString(elementPairString);
			    // The encoded pairs go in the event argument after the "post.form" prefix, and the
			    // action URL, resolved against the document URL, is the event target.
			    p.getWindow().postEvent(new Event(url, Event.ACTION_EVENT,
			        	"post.form" + urlString));
			    p.showStatus(
			        I18N.getMsg("sun.jws.html.FORM_View.Document__Done..."));
			    return;
			} catch (MalformedURLException e) {
				url = p.getDocument().getURL(false);
			}
			p.getDocumentWindow().push(url.toExternalForm());
		    }

    /**
     * Builds "name=value&" for each form element in document order, starting at the first child.
     * Submit and reset inputs are skipped. A missing name or value is written as "null", and the
     * result always ends with "&".
     */
    private String constructElementPairString(){
	StringBuffer elementPairStringBuffer = new StringBuffer();
	TagView t = (TagView)child;
	do {
	    // add only if this is a form element and
	    // not a Submit/Reset rectangle which are
	    // type INPUT.
	    if ((t instanceof FormView) && 
		!(((t instanceof INPUT_View) && 
		(((INPUT_View)t).type.equalsIgnoreCase("SUBMIT") ||
		((INPUT_View)t).type.equalsIgnoreCase("RESET")))))
	    {
		// Now this is the case of attribute type IMAGE.
		if((t instanceof INPUT_View) && 
		        ((INPUT_View)t).getType().equalsIgnoreCase("IMAGE")){
		    // An image input gives two pairs, for example "go.x=12&go.y=30&".
		    INPUT_View inputView = (INPUT_View) t;
		    // We need to generate two pairs, name.x and name.y
		    // name.x
		    if (inputView.getName() != null) {
			elementPairStringBuffer.append(inputView.getName() + ".x");
		    } else {
			elementPairStringBuffer.append("null");
		    }
		    elementPairStringBuffer.append("=");
		    elementPairStringBuffer.append(inputView.getImageX());
		    elementPairStringBuffer.append("&");
		    // name.y
		    if (inputView.getName() != null) {
			elementPairStringBuffer.append(inputView.getName() + ".y");
		    } else {
			elementPairStringBuffer.append("null");
		    }
		    elementPairStringBuffer.append("=");
		    elementPairStringBuffer.append(inputView.getImageY());
		    elementPairStringBuffer.append("&");		    
		} 
		else
		{
		    if (((FormView) t).getName() != null) {
			elementPairStringBuffer.append(((FormView) t).getName());
		    } else {
			elementPairStringBuffer.append("null");
		    }
		    elementPairStringBuffer.append("=");
		    if (((FormView) t).getValue() != null) {
			elementPairStringBuffer.append(((FormView) t).getValue());
		    } else {
			elementPairStringBuffer.append("null");
		    }
		    elementPairStringBuffer.append("&");
		}
            }
	    // Go down if there is a child.
	    if (t.child != null) {
		t = (TagView)(t.child);
		continue;
	    }

	    if (t.sibling != null) {
		t = (TagView)(t.sibling);
		continue;
	    }

	    // No sibling, ascend till there is one and go down to it.
	    do {
		t = (TagView)(t.parent);
		if (t == null || t == this)  return elementPairStringBuffer.toString();
	    } while (t.sibling == null);
	    t = (TagView)(t.sibling);
	} while (true);
    }
    
    private String constructGetURLString(String inputString) {
	// appends the encoded pairs to the action URL
	StringBuffer urlStringBuffer = new StringBuffer();
	// The action is resolved against the document's (base) URL.
	try {
	    urlStringBuffer.append(new URL(getPage().getDocument().getURL(true), this.action).toString());
	} catch (MalformedURLException e) {
	    urlStringBuffer.append(this.action);
	}
	urlStringBuffer.append("?");

	// The same encoding as constructPutURLString: whitespace becomes "+" (a newline "%0D%0A"),
	// while '=', '&', '.' and letters or digits are kept. Anything else becomes a hex escape, so
	// "a b/c" becomes "a+b%2fc".
	char[] elementPairChars = inputString.toCharArray();
	for (int i=0 ; i < elementPairChars.length; i++) {
	    char c = elementPairChars[i];
	    if (Character.isSpace(c) && c != '\n') {
		//encode a space
		urlStringBuffer.append("+");
	    } else if (c == '=' || c == '&' || c == '.') {
		//don't encode '='s, '&'s or '.'s
		urlStringBuffer.append(c);
	    } else if (c == '\n') {
		//encode a new line
		urlStringBuffer.append("%0D");
		urlStringBuffer.append("%0A");
	    } else if (!Character.isLetterOrDigit(c)){
		//encode all non-alphanumerics
		urlStringBuffer.append(toHex((int) c));
	    } else {
		//letters and digits stay as they are
		urlStringBuffer.append(c);
	    }
	}
	return urlStringBuffer.toString();
    }

    private String constructPutURLString(String inputString) {
	// encodes the pairs for posting
	StringBuffer urlStringBuffer = new StringBuffer();
	char[] elementPairChars = inputString.toCharArray();
	for (int i=0 ; i < elementPairChars.length; i++) {
	    char c = elementPairChars[i];
	    if (Character.isSpace(c) && c != '\n') {
		//encode a space
		urlStringBuffer.append("+");
	    } else if (c == '=' || c == '&' || c == '.') {
		//don't encode '='s, '&'s or '.'s
		urlStringBuffer.append(c);
	    } else if (c == '\n') {
		//encode a new line
		urlStringBuffer.append("%0D");
		urlStringBuffer.append("%0A");
	    } else if (!Character.isLetterOrDigit(c)){
		//encode all non-alphanumerics
		urlStringBuffer.append(toHex((int) c));
	    } else {
		//letters and digits stay as they are
		urlStringBuffer.append(c);
	    }
	}
	return urlStringBuffer.toString();
    }

    /**
     * Writes "%" plus two lowercase hex digits, filled from the right with zeros kept for unused
     * places. For '/' (47 = 0x2f) the result is "%2f", and for 5 it is "%05".
     */
    private String toHex(int n) {
	if (n > 0xff) {
	    // Above 0xff the character goes as its UTF-8 bytes: 0x20ac gives "%e2%82%ac".
	    String s = "";
	    byte[] b = String.valueOf((char)n).getBytes(java.nio.charset.StandardCharsets.UTF_8);
	    for (int k = 0; k < b.length; k++)
		s += toHex(b[k] & 0xff);
	    return s;
	}
        char[] str = new char[3];
	int i;
	for (i = 0; i < 3; i++) {
	    str[i] = '0';
	}
	str[0] = '%';
	i = 2;
	while (n != 0) {
	    int d = n & 0xf;
	    str[i] = (char)((d < 10) ? ('0' + d) : ('a' + d - 10));
	    n >>>= 4;
	    i--;
	}
	return new String(str);
    }
    
    /**
     * Walks all descendants in the same order as constructElementPairString and resets each form
     * element.
     */
    public void resetElements() {
	TagView t = (TagView) child;

	do {
	    if (t instanceof FormView) {
		((FormView)t).resetView();
	    }
	    // Go down if there is a child.
	    if (t.child != null) {
		t = (TagView)(t.child);
		continue;
	    }

	    if (t.sibling != null) {
		t = (TagView)(t.sibling);
		continue;
	    }

	    // No sibling, ascend till there is one and go down to it.
	    do {
		t = (TagView)(t.parent);
		if (t == null || t == this)  return;
	    } while (t.sibling == null);
	    t = (TagView)(t.sibling);
	} while (true);
    }


    //---------------------------------------------------
    //
    // Methods relating to initialization of tag view
    //
    //---------------------------------------------------

    public void initialize() {
	setAttributes();
    }

    public void setAttributes() {
	if (tag.attributes!=null){
	    this.action = (String)tag.attributes.get("ACTION");
	    this.method = (String)tag.attributes.get("METHOD");
	    // Without METHOD the form uses GET. The constructor also sets GET for a tag with no
	    // attributes.
	    if (this.method == null)
		this.method = "GET";
	    this.enctype = (String)tag.attributes.get("ENCTYPE");
	}
    }

    public boolean needsEndTag() {
	return true;
    }

    public boolean isLayoutItem(){
	return true;
    }

    // content kinds a form may contain:
    private static final String[] canContain = { "body.content", "block", "text", "INPUT", "input_content", "SELECT", "select_content", "TEXTAREA", "textarea_content", "form_content"};
	protected String[] getCanContainStrings(int contentsMode){
	return canContain;
    }

    // content kinds a form may appear in:
    private static final String[] canAppearIn = { "body.content", "block"};
	protected String[] getCanAppearInStrings(int contentsMode){
	return canAppearIn;
    }
}
