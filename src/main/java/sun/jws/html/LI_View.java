package sun.jws.html;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.PrintGraphics;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ImageLoader;
import sun.jws.util.Tree;

/**
 * List item view: draws its marker in the left inset, a bullet image when no list encloses it or
 * the list is a UL_View, and a number, letter or roman numeral when it is an OL_View. It observes
 * the bullet image so it can repaint once the image has loaded.
 */
class LI_View extends LH_View implements ImageObserver
{
    /**
     * Entry 0 only pads the table so that lower[1]..lower[26] are 'a'..'z'; getAlphaIndex only
     * uses indexes 1 to 26.
     */
    static final char [] lower = {'a',  'a',  'b',  'c',  'd',  'e',  'f',  'g',  'h',  'i',  'j',  'k',  'l',
				  'm',  'n',  'o',  'p',  'q',  'r',  's',  't',  'u',  'v',  'w',  'x',
				  'y',  'z'};
    
     
    /**
     * Each table holds digit k at entry k-1, and a digit of 0 appends nothing. getRomanIndex keeps
     * values at or below 3999, so only the first three thousand_d entries are ever used.
     */
    static final String [] one_d = {"i","ii","iii","iv","v","vi","vii","viii","ix"};
    static final String [] ten_d = {"x","xx","xxx","xl","l","lx","lxx","lxxx","xc"};
    static final String [] hundred_d = {"c","cc","ccc","cd","d","dc","dcc","dccc","cm"};
    static final String [] thousand_d = {"m","mm","mmm","mv","v","vm","vmm","vmmm","vmmmm"};
 
    // References to the list in which this item appears, and int representing
    // the actual indent "level" crossed in that list.
    TagView enclosingList;
    String itemType;   // The actual string value that may be bullet or num.
    int nestingLevel;
    int start;
    int index;          
    boolean imgLoaded = true;
    int dotX;
    int dotY;
    Image dotImg;

    public LI_View() 
    {
    }

    private static String [] canAppearIn = { "LI", "body.content" };
    protected String [] getCanAppearInStrings(int contentsMode)
    {
	return canAppearIn;
    }

    /**
     * Runs only in work state 1 and leaves state 2; paint expects state 3 and leaves state 4.
     */
    public void layout(Graphics g)
    {
   	if (workDone != 1) {
	    return;
        }
	// The list associated with this list item is the most immediate
	// enclosing parent of class UL or OL (either UL_View or OL_View).
	// nestingLevel counts all enclosing lists.
	enclosingList = null;
	nestingLevel = 0;
	// An item directly inside one list gets nestingLevel 1, and every further enclosing list adds
	// one.
	for (Tree t = parent; t != null; t = t.parent) {
	    if (t instanceof UL_View || t instanceof OL_View) {
		if (enclosingList == null) {
		    enclosingList = (TagView) t;
		    if (t instanceof OL_View) {
			getTextStyle(style);
		    }

		}
		nestingLevel++;
	    }
	}
	// If the enclosing list is an ordered list, compute our index.
	// It defaults to the list's START attribute (or 1); an explicit
	// VALUE attribute takes precedence; otherwise it is one more than
	// the index of the last LI_View sibling before us.
	if (enclosingList != null && enclosingList instanceof OL_View) {
	    boolean value_set = false;
	    index = 1;
	    if (enclosingList.tag.attributes != null) {
		String start_str = (String) 
		    enclosingList.tag.attributes.get("START");
		// A non-numeric START or VALUE is ignored.
		if (start_str != null) {
		    try {
			index = Integer.valueOf(start_str);
		    } catch (NumberFormatException e) {
		    }
		}
	    }
	    if (tag.attributes != null) {
		String value_str =  (String)
		    (tag.attributes.get("VALUE"));
		if (value_str != null) {
		    try {
			index = Integer.valueOf(value_str);
			value_set = true;
		    } catch (NumberFormatException e) {
		    }
		}
	    }
	    if (!value_set) {
		// The loop keeps overwriting, so it ends with the nearest preceding LI_View. That
		// sibling's index must already be set by its own layout. With no earlier item, index keeps
		// the START value.
		for (Tree t = parent.child; t != this; t = t.sibling) {
		    if (t instanceof LI_View) {
			index = ((LI_View) t).index + 1;
		    }

		}
	    } 
	}


	super.layout(g);
	workDone = 2;	
    }

    public void paintPrep(Graphics g)
    {
	if (lastState != null) {
	    // Invalidate bullet at this position that was painted previously.
	    // Don't worry if it's not there anymore, OS will just clip it.
	    Rectangle lastBounds = lastState.bounds();
	    // Only when the item has moved: the old marker strip is the left inset at the old
	    // position, at the old height.
	    if (lastBounds.x != x || lastBounds.y != y) {
		Rectangle lastBullet = 
		    new Rectangle(lastBounds.x, lastBounds.y, getInsets().left, lastBounds.height);
		invalidateBackground(lastBullet);
	    }
	}

	super.paintPrep(g);
    }

    public void paint(Graphics g)
    {
	if (workDone != 3)
	    return;

	// An empty item draws no marker but still ends in the painted state.
	if (child == null) {
	    workDone = 4;
	    lastState = null;
	    return;
	}
	
	ColumnView cv = getColumn();
	Rectangle r = cv.getViewArea();
	
	// mx and my are view-area coordinates of the left edge of the content, past the inset.
	int mx = x - r.x + getInsets().left;
	int my = y - r.y;

	if (enclosingList == null || enclosingList instanceof UL_View) {
	    
	    // The LI type attribute (if supplied) takes precedence over
	    // the type specified in the enclosing list.
	    // The bullets on the 1st, 2nd, and 3rd levels come from the
	    // strings file ("UL.bullet1" .. "UL.bullet3").  If the string
	    // for a bullet is null, then no bullet is displayed.
	
	    String image_str = null;
	    String type = null;
	    int dy = 0;
            int dx = 0;
	    int n = 0;
	    dotImg = null;

	    
	    // Bullets sit 20 px left of the content. The level-below-1 case moves them back to 10 px.
	    mx -= 20;
	    n = nestingLevel;
	    // n is clamped to 1..3 and picks "UL.bulletN".
	    if (nestingLevel > 3)
		n = 3; //use "UL.bullet3" if nestingLevel > the 3rd level.
	    else if (nestingLevel < 1) {
		n = 1; //nestingLevel should not init < 1, but just in case...
		mx += 10;	
	    }
	    // disc, circle or square picks its image regardless of level and nudges it by dx/dy. Any
	    // other type falls back to the level bullet.
	    type = getType();
	    if (type != null) {
		if (type.equalsIgnoreCase("disc")) {
		    image_str = I18N.getNonLocalizedString("UL.bullet1");
		    dx = 3;
		}
		else if (type.equalsIgnoreCase("circle")) {
		    image_str = I18N.getNonLocalizedString("UL.bullet2");
		    dx = 3;
		    dy = 1;
		}
		else if (type.equalsIgnoreCase("square")) {
		    image_str = I18N.getNonLocalizedString("UL.bullet3");
		    dx = 3;
		    dy = 1;
		}
	    }
		// if one of the possibles is not specified or not found...
	    super.paint(g);

            // The content is already painted, so the bullet is drawn on top of it. With no bullet
            // string the item is still marked painted.
            if (image_str == null) 
	        image_str = I18N.getNonLocalizedString("UL.bullet" + n);	     
            if (image_str == null) {
		workDone = 4;
		lastState = null;
		return;
	    }

	    Component win = cv.getWindow();
	    if (win == null) {
		workDone = 4;
		lastState = null;
		return;
	    }

	    dotImg = ImageLoader.getImage(image_str);
	    // prepareImage returns false while the image is still loading. imgLoaded false keeps
	    // paintDot from drawing, and imageUpdate later drops the state to 2 so layout and paint
	    // run again.
	    if (!win.prepareImage(dotImg, this)) {
		imgLoaded = false;
		workDone = 4;
		lastState = null;
		return;
	    }

	    dotX = mx + dx;
	    dotY = my - dy;

	    paintDot(g);
	}
	else if (enclosingList instanceof OL_View) {
	    String displayIndex = getDisplayIndex(); 	    
	    mx -= 10;
	    // The font is measured from this item's own text style before super.paint, which may leave
	    // a different font on g.
	    TextStyle style = new TextStyle();
	    style.init();
	    super.getTextStyle(style);
	    Font font = style.getFont();
	    g.setFont(font);
	    FontMetrics fontMetrics = g.getFontMetrics();
	    // Only the number, not its ".", is measured, so the number ends at mx and the period
	    // follows. For example, "12" 14 px wide with mx 30 is drawn from x 16.
	    int xOffset = fontMetrics.stringWidth(displayIndex);
	    super.paint(g);
	    FontMetrics fm = g.getFontMetrics();
	    Color c = g.getColor();
	    // White text would not show on paper, so it is printed black and the color is then
	    // restored.
	    if (g instanceof PrintGraphics 
		&& c.equals(Color.white)) {
	      g.setColor(Color.black);
	      g.drawString(displayIndex + ".", 
			   mx - xOffset, my + fm.getAscent());
	      g.setColor(c);
	    } else {
	      g.drawString(displayIndex + ".", 
			   mx - xOffset, my + fm.getAscent());
	    }
	}

	workDone = 4;
	lastState = null;
    }

    public boolean imageUpdate(Image img, int imgflags, int x, int y,
			       int w, int h)
    {
	// Lock order is the tag's sync object, then the view's. With no tag the same object is locked
	// twice, which is reentrant.
	Object tagSynchObj = (tag == null ? getSynchObj() : tag.getSynchObj());
	synchronized (tagSynchObj) {
	    synchronized (getSynchObj()) {

		int newWorkDone = workDone;

		// Only a full load lowers the state, to at most 2. After ERROR, imgLoaded stays false and
		// no dot is drawn.
		if ((imgflags & ImageObserver.ALLBITS) != 0) {
		    imgLoaded = true;
		    newWorkDone = Math.min(2, newWorkDone);
		}

		// Invalidate if necessary.
		// Broadcast to parents also.
	
		if (newWorkDone < workDone) {
		    invalidateSelf(newWorkDone);
		    if (parent != null) {
			((TagView) parent).viewInvalidated(this, newWorkDone);
		    }
		}

		draw(500);
		
		// Returning false once ALLBITS or ERROR arrives stops further notifications.
		return ((imgflags & 
			 (ImageObserver.ALLBITS | ImageObserver.ERROR)) 
			== 0);
	    }
	}
    }

    /**
     * Precedence is own TYPE, then the previous LI sibling's cached itemType, then the enclosing
     * list's TYPE. A non-null result is cached in itemType and never recomputed; a null result is
     * looked up again on each call.
     */
    private String getType()
    {

	String retType = null;
	if (itemType != null) {
	    return itemType;
	}
	else if (tag.attributes != null)
	    retType = (String)tag.attributes.get("TYPE");
	if (retType == null){
	    TagView prevSibling = (TagView) getLeftSibling();
	    // The sibling's itemType is set only after its own getType has run.
	    if (prevSibling != null && prevSibling instanceof LI_View) {
		retType = ((LI_View) prevSibling).itemType;
	    }
	}

	if (retType == null && enclosingList != null && 
	    enclosingList.tag.attributes != null) {
	    retType = (String) enclosingList.tag.attributes.get("TYPE");
	}
	itemType = retType;
	return retType;
    }

    /**
     * Matching is case-sensitive. "A"/"a" give letters and "I"/"i" give roman numerals,
     * upper-cased for the capital form. Every other type gives the decimal index.
     */
    private String getDisplayIndex()
    {
	String type = getType() ;
	String itm_number_str = null;
	if (type == null)
	    return String.valueOf(index);
	else if (type.equals("A") || type.equals("a")) {
	    itm_number_str = getAlphaIndex(index);
	    if (type.equals("A"))
		    itm_number_str = itm_number_str.toUpperCase();
	    return itm_number_str;
	}
	else if (type.equals("I") || type.equals("i")) {
	    itm_number_str = getRomanIndex(index);
	    if (type.equals("I"))
		itm_number_str = itm_number_str.toUpperCase();
	    return itm_number_str;
	}
        else // any other bullet values
	    return String.valueOf(index);
    }
    
    /**
     * Base 26 without a zero digit: 1→"a", 26→"z", 27→"aa", 28→"ab". A remainder of 0 becomes 26
     * and borrows one from the quotient, so 26 gives 26 with quotient 0. An index of 0 gives "".
     */
    private String getAlphaIndex(int index)
    {

	StringBuffer tmp = new StringBuffer(4);
	int cur_index = index;
	int cur_remainder = 0;
	
	while (cur_index != 0) {
	    cur_remainder = cur_index % 26;
	    cur_index /= 26;
	    if (cur_remainder == 0) {
		cur_remainder = 26;
		if (cur_index > 0) {
		    cur_index--;
		}	
	    }
	    tmp.insert(0,lower[cur_remainder]);
	}
	return tmp.toString();
    }
    
    private String getRomanIndex(int index)
    {

	StringBuffer tmp = new StringBuffer(10);
	int curIndex;
	
	// Values above 3999 are reduced by repeated % 3999, so 4000→1 and 3999 is kept. An index of 0
	// gives "".
	for (curIndex = index; curIndex > 3999; curIndex %= 3999);
	    
	int thousands, hundreds, tens, ones;
	// Example: 1994 gives "m", "cm", "xc", "iv", which is "mcmxciv".
	thousands = curIndex/1000;
	curIndex %= 1000;
	if (thousands > 0)
	    tmp.append(thousand_d[thousands-1]);
	
	hundreds = curIndex/100;
	curIndex %= 100;
	if (hundreds > 0)
	    tmp.append(hundred_d[hundreds-1]);
	
	tens = curIndex/10;
	curIndex %= 10;
	if (tens > 0)
	    tmp.append(ten_d[tens-1]);
	
	ones = curIndex;
	if (ones > 0)
	    tmp.append(one_d[ones-1]);
	return tmp.toString();
    }

    void paintDot(Graphics g) {
	if (imgLoaded) {
	    // The image is drawn half its height below the point paint computed. paint resets dotY
	    // before each call, so the shift does not pile up.
	    dotY += dotImg.getHeight(this) / 2;
	    g.drawImage(dotImg, dotX, dotY, this);
	}
    }

    protected TagPos insertNewLine(TagPos where, CanonifySpecifierSet set)
    {
	return insertParagraphNewLine(where, set);
    }

    public boolean isListItem()
    {
	return true;
    }

    private static final String [] isClosedBy = { "LI" };
    protected String [] getIsClosedByStrings(int contentsMode)
    {
	return isClosedBy;
    }
}
