/*
 * Measures, breaks and paints a run of characters held in a Text tag so a flowing layout can place
 * it across lines. Before any measuring, formatText rebuilds three cached pieces in order: the
 * style taken from surrounding views, the font metrics from the window, and the filtered text
 * (tabs expanded for monospace, white space trimmed against the preceding text view otherwise).
 * getLayoutSegment uses findSegmentStart, findSegmentEnd and calcSegmentSize to grow a segment
 * break by break until it would pass the layout width, and returns offsets and size in
 * LayoutConstraints. paintSegment draws such a range with selection fill, zigzag marks for
 * highlight hits, underline and strikethrough, using the ranges that select records. reparent,
 * setTag, invalidateSelf and the "reset.text.style" event clear the cached flags so the next
 * formatText recomputes.
 */
package sun.jws.html;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.PrintGraphics;
import java.awt.Rectangle;
import java.text.BreakIterator;
import java.util.Enumeration;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.util.Tree;

/**
 * As a TextObserver it is told when its tag's text grows or shrinks, and passes that on to the
 * view tree before redrawing.
 */
class TextView extends FlowView implements TextObserver { 
    private boolean		debugPaintBounds = false;

    /**
     * Selected range as a start offset and a character count into this view's text; clearing the
     * selection sets both to zero, and paintSegment intersects it with the range being drawn.
     */
    private int			startSelect, lengthSelect;
    /**
     * Highlight intervals as Hit objects, created on first use; clearing a highlight empties it,
     * and each hit is drawn as a zigzag line under the text.
     */
    private Vector		hits;

    /**
     * One style object reused for the life of the view: initStyle resets and refills it, so its
     * contents only count while styleIsValid is true.
     */
    private TextStyle		style;
    private boolean		styleIsValid = false;
    /**
     * Derived from the style and cast to FastFont by every measuring method, so the style must
     * hand out FastFont instances.
     */
    private Font		font;
    private FontMetrics		fontMetrics;
    /**
     * Stays false until a window has supplied metrics, so formatText keeps retrying on each call
     * until then.
     */
    private boolean		fontMetricsAreValid = false;
    /**
     * One line-break iterator shared by every instance; findSegmentEnd sets new text on it before
     * each use.
     */
    private static BreakIterator boundary = BreakIterator.getLineInstance();

    /**
     * Create a text view over a range of the given characters.
     */
    public TextView(char text[], int offset, int length) {
        // Wraps the characters offset..offset+length-1 of the given array in a new Text tag.
        super(new Text(text, offset, length));
	init();
    }
    
    public TextView(String s) { 
	super(new Text(s.toCharArray(), 0, s.length()));
	init();
    }

    /**
     * Create a text view for the given text tag.
     */
    public TextView(Text t) { 
	super(t);
	init();
    }
    
    /**
     * Passes no Text to the superclass; getLength and filterText treat a null tag as empty text.
     */
    public TextView() { 
	init();
    }

    /**
     * Called by every constructor; it creates the reusable style and turns debug output off when
     * Debug.g reports debugging disabled.
     */
    private void init() {
	style = new TextStyle();
	if (Debug.g.on() == false) {  /* debug statements not compiled in? */
	    debugPaintBounds = false;
	    debug = false;
	}
    }
    // TextViews are heavily dependent on the style of the
    // surrounding elements, so text object must be refiltered
    // whenever the view gets a new parent.
    public void reparent(Tree newParent, Tree newLeftSibling) { 
	super.reparent(newParent, newLeftSibling);
	filteringIsValid = false;
    }

    /**
     * Setting the same tag again returns early, so the text is only refiltered when the tag really
     * changes.
     */
    public void setTag(Tag newTag) { 
	if (newTag == tag)
	    return;
	super.setTag(newTag);
	filteringIsValid = false;
    }

    /**
     * A character tag, has no end tags.
     */
    public boolean needsEndTag() { 
        return false;
    }

    /**
     * The order matters: filterText needs the style to tell monospace from proportional text, and
     * the metrics need the font that initStyle reads. Each step runs only while its flag is false,
     * so repeated calls are cheap.
     */
    private void formatText() {
	if (styleIsValid == false)
	    initStyle();
	if (fontMetricsAreValid == false)
	    initFontMetrics();
	if (filteringIsValid == false)
	    filterText();
    }

    /**
     * The style is reset first and then filled by the superclass from the enclosing views, and
     * only afterwards is the font read from it.
     */
    private void initStyle() {
	style.init();
        super.getTextStyle(style);
        font = style.getFont();
        styleIsValid = true;
    }

    /**
     * With no window, fontMetrics stays null, ascent and height keep their earlier values and the
     * flag stays false, so the next formatText tries again. The FastFont is initialized from
     * whatever metrics were found, null included.
     */
    private void initFontMetrics() { 
	Component w = getWindow();
	if (debug)
	    Debug.g.println("initFontMetrics(), w = "+w);
	fontMetrics = null;
	if (w != null) {
	    fontMetrics = w.getFontMetrics(font);
	    ascent = fontMetrics.getAscent();
	    height = fontMetrics.getHeight();
	}
	fontMetricsAreValid = (fontMetrics != null);
	((FastFont)font).initializeMe(fontMetrics);
    }

    private boolean filteringIsValid = false;
    /**
     * The filtered flag lives on the Text, so a Text already filtered by any view is not filtered
     * again here.
     */
    private void filterText() { 
        // don't rerun the filter on cached text
	if (tag == null || ((Text)tag).filtered) {
	    filteringIsValid = true;
	    return;
	}

	if (styleIsValid == false)
	    initStyle();
	// Monospace text keeps its white space and only has tabs expanded; from then on the other
	// methods read tabbedContents instead of contents in this style.
	if (style.isMonospace()) {
	    if (tag != null) {
		((Text)tag).expandTabs();
		((Text)tag).filtered = true;
	    }
	    filteringIsValid = true;
	    return;
	}

	/**
	 * Set up the left/right borders to control white space,
	 * using the previous string.
	 */
	TagView leftView = null;
	Text leftText = null;
        // One trailing space is always allowed; whether one leading space survives depends on what
        // precedes this text in the tree.
        int leadingSpacesAllowed = 0,
            trailingSpacesAllowed = 1;
        
	// Walk back past views that are neither layout managers, line breaks, text nor images. A
	// layout manager or a line break ends the search and allows no leading space.
	for (leftView = 
	         ((TagView)getPreviousInTree());
	     (leftView != null
              && !leftView.isLayoutManager()
              && !(leftView instanceof BR_View)
              && !(leftView instanceof TextView)
              && !(leftView instanceof IMG_View));
	     leftView = ((TagView)leftView.getPreviousInTree()))
	    ;
	// Only a preceding TextView supplies characters to compare. A preceding IMG_View allows one
	// leading space, while a layout manager, a BR_View or no predecessor leaves it at zero.
	if (leftView != null
	    && leftView instanceof TextView) {
	    leftText = (Text)leftView.tag;
        }
        if (debug) {
	    Debug.g.println("left:  "+leftText);
	    Debug.g.println("this:  "+tag);
        }
        
        leadingSpacesAllowed = 0;
	if (leftText != null) {
	    char leftChars[] = leftText.getChars();
	    if (leftChars != null) {
		// A left text that already ends in a space absorbs the separator. Example: after "foo "
		// the text " bar" may keep 0 leading spaces; after "foo" it may keep 1.
		if (!Text.charIsSpace(leftChars[leftChars.length-1]))
		    leadingSpacesAllowed = 1;
	    }
		
	} else if (leftView instanceof IMG_View) {
	    leadingSpacesAllowed = 1;
        }

	((Text)tag).filterWhiteSpace(leadingSpacesAllowed, 
				     trailingSpacesAllowed);
	filteringIsValid = true;
    }

    // --- primary functionality for formatter.

    public void invalidateSelf(int newWorkDone) {
        // Style and metrics are dropped only when workDone ends up below 1; higher levels keep
        // them, and filtering is never reset here.
        super.invalidateSelf(newWorkDone);
        if (workDone < 1) {
            styleIsValid = false;
            fontMetricsAreValid = false;
        }
    }

    /**
     * Text objects are always segmentable into legal layout items.  This
     * class does the setup to allow the primary work to happen in 
     * getLayoutSegment()
     */
    public boolean isLayoutItem() { return true; }
    public boolean layoutIsSegmentable() { return true; }
    /**
     * Formats first so the length is read only after any filtering of the tag.
     */
    protected int getLength() {
        formatText();
	return tag == null ? 0 : tag.getLength();
    }

    /**
     * Layout segmentable of a text item.  This may require filtering to text
     *
     * First make sure the necessary filtering has taken place.  Then try
     * a quick estimate of how much text fits into the layout width, and
     * otherwise fill the line with complete words while there is room left.
     * 
     * Preformatted text breaks at line ends; proportional text adds
     * complete words until there is no more room.
     */
    public boolean getLayoutSegment(int startOffset,
				    boolean atStartOfLine,
				    int layoutWidth,
				    LayoutConstraints constraintsOut) {
	int runOffset = startOffset;
	int endOffset = startOffset;
	int widthCache=0;
        
	if (debug)
	    Debug.g.println("TextView.getLayoutSegment(start="+
			    startOffset+",layoutWidth="+layoutWidth+
			    ") -- ENTER: "+this);

	getPage().debugTextLayoutTimer.cont();

	formatText();
	boolean styleIsPreformatted = style.isMonospace();
	
        // Monospace style breaks and measures in the tab-expanded copy; other styles use the raw
        // contents.
        char[] text = tag == null ? null : ((Text)tag).contents;
        if (text != null && styleIsPreformatted)
            text = ((Text)tag).tabbedContents;
        
        // Defaults: no break wanted before or after, a break allowed after, not at a tab stop, and
        // both offsets at the requested start in case the method returns early.
        constraintsOut.reset();
	constraintsOut.startOffset = startOffset; // in case of space before break
	constraintsOut.endOffset = startOffset;   // in case of space before break
        constraintsOut.wantBreakBefore = false;
        constraintsOut.wantBreakAfter = false;
        constraintsOut.allowBreakAfter = true;
	constraintsOut.atTabStop = false;
        
	// truncated text items and 0-length text items are special cases
        boolean segmentBuilt = false;
        boolean segmentDone = false;

	// Missing or empty text gives one zero-width segment of the line height with endOffset -1 to
	// mark it empty; a nonzero startOffset here asks past the end, and false is returned.
	if (text == null ||
	    text.length == 0) {  // text is null OR no text left
	    if (startOffset != 0) {
		// error
		return false;
	    }
	    constraintsOut.startOffset = 0;
	    constraintsOut.endOffset = -1;
	    constraintsOut.height = height;
	    constraintsOut.width = 0;
	    segmentBuilt = true;
            endOffset = startOffset;
        } else {
            int nTabs = 0;
            Dimension segSize = new Dimension(0,0);
	    // A start at or past the end of the text gives -1, so no segment is built and false is
	    // returned.
	    startOffset = findSegmentStart(startOffset, atStartOfLine);
	    if (startOffset < 0) {
                segmentBuilt = false;
                segmentDone = true;
            }
	    
            if (!segmentDone) {
                // This count may be bogus if text is altered w/out refiltering text;
                // it only decides whether preformatted lines sit at tab stops.
                if (style.isMonospace()) 
                    for (int k=0; k < ((Text)tag).contents.length; k++)
                        if (Text.charIsTab(((Text)tag).contents[k]))
                            nTabs++;
            
                // First break after the start: the line end for monospace, the end of the first
                // word with its trailing white space for proportional text, or the rest of the
                // text when the style allows no breaks.
                endOffset = findSegmentEnd(startOffset, -1);             
                if (endOffset >= startOffset) {

                    // In preformatted text the line-end character is left out of the segment and a
                    // break after is requested; segmentDone then skips both the estimate and the
                    // growth loop.
                    if (styleIsPreformatted &&
                        (text[endOffset] == '\n' || text[endOffset] == '\r')) {
                        endOffset--;
                        // force a <BR> in all controllers
                        constraintsOut.wantBreakAfter = true;
                        segmentDone = true;
                    }

                    if (styleIsPreformatted && nTabs > 0)
                        constraintsOut.atTabStop = true;
                    
                    boolean goodShot = false;
                    int goodEnd = ((Text)tag).contents.length;

                    // TEST FIRST SEGMENT
                    int widthOfLettera = ((FastFont)font).widthOfLettera;
                    if (!segmentDone && widthOfLettera > 0 && layoutWidth > 0) {
                        // Preexisting layout width fast check.
                        int myendOffset = startOffset + layoutWidth / widthOfLettera - 15;
                        if (myendOffset >= goodEnd) myendOffset = goodEnd-1;
                        if (myendOffset > startOffset + 15) {
                            goodEnd = findSegmentEnd(startOffset, myendOffset);
                            calcSegmentSize(startOffset, goodEnd, segSize);
                            if (segSize.width < layoutWidth) {
                                goodShot = true;
                            } else if (myendOffset > startOffset + 30) {
                                myendOffset -= 15;
                                goodEnd = findSegmentEnd(startOffset, myendOffset);
                                calcSegmentSize(startOffset, goodEnd, segSize);
                                if (segSize.width < layoutWidth) {
                                    goodShot = true;
                                }
                            }
                        }
                    }
                    // A failed guess measures only the first break segment; a good guess moves
                    // endOffset to goodEnd so the loop below looks for breaks after it.
                    if (!goodShot) {
                        // Full-on Slow Slog method for segment size
                        calcSegmentSize(startOffset, endOffset, segSize);
                        widthCache = 0;
                        runOffset = startOffset;
                    } else {
                        // Good shot results, move on
                        widthCache = segSize.width;
                        runOffset = goodEnd;
                        endOffset = runOffset;
                    }
                    // Growth runs only while the segment is narrower than the layout and no line
                    // end has closed it. A first word wider than the layout skips the loop and is
                    // returned alone, oversized.
                    if (!segmentDone && segSize.width < layoutWidth) {
                        int newEndOffset = endOffset;
                        Dimension newSegSize = new Dimension(0,0);
                        // runOffset and widthCache are reset here, so the first step measures
                        // startOffset up to the next break in one call, which covers any text from
                        // a good guess; later steps measure only the newly added piece.
                        runOffset = startOffset;
                        widthCache = 0;
                        // findSegmentEnd returns a break past endOffset while text remains; -1 or
                        // no progress ends the loop.
                        while (!segmentDone &&
                               ((newEndOffset = findSegmentEnd(startOffset, endOffset))
                                > endOffset)) {
                            if (styleIsPreformatted && (text[newEndOffset] == '\n' 
                                                        || text[newEndOffset] == '\r')) {
                                newEndOffset--;
                                // force a <BR> in all controllers
                                constraintsOut.wantBreakAfter = true;
                                segmentDone = true;
                            }
                            if (styleIsPreformatted && nTabs > 0)
                                constraintsOut.atTabStop = true;
                            calcSegmentSize(runOffset, newEndOffset, newSegSize);
                            runOffset = newEndOffset+1;
                            widthCache += newSegSize.width;
                            newSegSize.width = widthCache;
                            // The piece that overflows is not kept. Example: layoutWidth 100 and
                            // words 40, 30 and 40 wide: 70 fits and becomes the segment, 110 does
                            // not and stops the loop.
                            if (newSegSize.width > layoutWidth) {
                                segmentDone = true;
                            } else {
                                endOffset = newEndOffset;
                                segSize.width = newSegSize.width;
                                segSize.height = newSegSize.height;
                            }
                        }
                    }

                    // add the offset and segment size to the LayoutConstraints.
                    constraintsOut.startOffset = startOffset;
                    constraintsOut.endOffset = endOffset;
                    constraintsOut.width = segSize.width;
                    constraintsOut.height = segSize.height;
                    
                    segmentBuilt = true;
                }
            }
        }
        
	if (debug) {
	    String str = "[EMPTY]";
            if (segmentBuilt && endOffset >= startOffset &&
                startOffset > 0 && startOffset < ((Text)tag).contents.length && 
                endOffset > 0 && endOffset < ((Text)tag).contents.length)
		str = "'"+
		    new String(((Text)tag).contents, startOffset,
			       endOffset - startOffset + 1)+
		    "'";
	    Debug.g.println("TextView.getLayoutSegment() EXIT->"+
			    (!segmentBuilt ? "false" :
			     ("("+startOffset+","+endOffset+") ("+
			      constraintsOut.width+"x"+
			      constraintsOut.height+"): "+str)));
	}
	getPage().debugTextLayoutTimer.stop();
	return segmentBuilt;
    } 

    /**
     * Text is aligned at the font's baseline height OR
     * at an adjusted value for subscript and superscripting.
     */
    public int getVBaseline(int myHeight, int textAscent, Graphics g) {
	// The unused arguments aside, the result depends only on ascent and the style. Example with
	// ascent 12: superscript gives 18, subscript 6, plain text 11, the same value getTextAscent
	// returns.
	formatText();
	if (style.isSuperscript())
	    return ascent + (ascent / 2);
	else if (style.isSubscript())
	    return ascent - (ascent / 2);
	else
	    return ascent - 1;
    }

    public int getTextAscent(Graphics g) {
	formatText();
	return ascent - 1;
    }

    /**
     * Returns the index where the next segment really starts, or -1 when that is at or past the
     * end of the text.
     */
    private int findSegmentStart(int startOffset, boolean atStartOfLine) {
	if (debug)
	    Debug.g.println("findSegmentStart("+startOffset+") --ENTER: "+this);
	    
	int actualStart = startOffset;
        char[] text = ((Text)tag).contents;
        if (style.isMonospace()) {
            if (((Text)tag).tabbedContents != null)
                text = ((Text)tag).tabbedContents;
            // In monospace a start that sits on a line end which follows an ordinary character
            // skips that line end, so the break already taken is not begun again.
            if (startOffset > 0 && startOffset < text.length
                && (text[startOffset-1] != '\n' &&
                    text[startOffset-1] != '\r')
                && (text[startOffset] == '\n' || text[startOffset] == '\r'))
                actualStart = startOffset + 1;
        }
	if (actualStart >= text.length)
	    actualStart = -1;
	if (debug)
	    Debug.g.println("findSegmentStart() -> "+actualStart);
	return actualStart;
    }

    /**
     * Returns the inclusive index of the last character of the next break segment ending after
     * lastEndOffset, searching no earlier than startOffset (so -1 means "from the start"), or -1
     * when startOffset is at or past the text length.
     */
    private int findSegmentEnd(int startOffset, int lastEndOffset) {
	if (debug)
	    Debug.g.println("findSegmentEnd(start="+startOffset+
			    ",end="+lastEndOffset+") -- ENTER: "+this);
	int length = ((Text)tag).getLength();
        int breakIndex = -1;

        if (startOffset >= length)
	    return -1;

	// With breaks disallowed, the segment always runs to the last character.
	if (!style.breakIsAllowed()) {
	    breakIndex = length -1;              
	} else if (style.isMonospace()) {
	    // Monospace scans to the next '\n' or '\r', including it, or stops at the last index.
	    // Example: "ab\ncd" from 0 stops at 2, and getLayoutSegment then drops the line end.
	    int numTabs = 0;
            char[] text = ((Text)tag).tabbedContents;
	    int maxIndex = text.length - 1;
	    breakIndex = lastEndOffset + 1;
	    if (breakIndex < startOffset)
		breakIndex = startOffset;
	    if (breakIndex > maxIndex)
		breakIndex = -1;
	    else {
		while (breakIndex < maxIndex && 
		       text[breakIndex] != '\n' &&
		       text[breakIndex] != '\r') {
		    breakIndex++;
		}
	    }    
	} else {
	    // Proportional text first skips leading white space, then asks the line-break iterator for
	    // the first boundary in the rest. Example: "hello world" from 0: the boundary is 6, the
	    // character there is not white space, and the final decrement gives 5, so the segment is
	    // "hello ".
	    char c;
            char[] text = ((Text)tag).contents;
	    int maxIndex = text.length - 1;
	    breakIndex = lastEndOffset + 1;
	    if (breakIndex < startOffset)
		breakIndex = startOffset;
	    while (breakIndex <= maxIndex &&
		   ((c = text[breakIndex]) == ' '
		    || c == '\n'
		    || c == '\f'
		    || c == '\t'
		    || c == '\r'))
		breakIndex++;

	    String stringToExamine = new String(text, breakIndex,
						text.length - breakIndex);
	    boundary.setText(stringToExamine);
	    int breakEnd=0;
	    // An exception from next() counts as no boundary. On a remainder of only white space the
	    // iterator gets an empty string and returns -1, and the steps below end on the last index.
	    try {
		breakEnd = boundary.next();
	    } catch (ArrayIndexOutOfBoundsException e) {
		breakEnd = 0;
	    }
	    breakIndex += breakEnd;
	    
	    // Takes one more white-space character into the segment when the boundary lands on one,
	    // before the final decrement makes the index inclusive.
	    if (breakIndex <= maxIndex &&
		((c = text[breakIndex]) == ' '
		 || c == '\n'
		 || c == '\f'
		 || c == '\t'
		 || c == '\r'))
		breakIndex++;
	    breakIndex--;
	}
	if (debug)
	    Debug.g.println("findSegmentEnd() -> "+breakIndex +
			    (breakIndex >=0 ?
			     (" '" + new String(((Text)tag).contents, startOffset,
					 breakIndex - startOffset + 1) +
			      "'") :
			     ""));
	return breakIndex; 
    }

    /**
     * Constant switch for the table-based widths; with it true, measuring falls back to
     * fontMetrics only for characters above 255 or for fonts that are neither fixed-width nor free
     * of kerning.
     */
    private final boolean optimizeFontAccess = true;

    // Measuring text widths is costly, so fixed-width and kerning-free
    // fonts use precomputed widths where possible.
    private void calcSegmentSize(int startOffset, int endOffset, 
                                 Dimension sizeOut) {
	formatText();
	int segmentLength = endOffset - startOffset + 1;
        char[] chars = ((Text)tag).contents;
        if (style.isMonospace() && ((Text)tag).tabbedContents != null)
            chars = ((Text)tag).tabbedContents;
	if (chars.length - startOffset < segmentLength)
	    segmentLength = chars.length - startOffset;
	sizeOut.height = height;
        FastFont fastFont = (FastFont) font;
        if (optimizeFontAccess) {
            boolean allAscii = true;
            int limit = startOffset + segmentLength;
            for (int i=startOffset; i < limit; i++) {
                if (chars[i] < 0 || chars[i] > 255) {
                    allAscii = false;
                    break;
                }
            }
            if (allAscii) {
                if (fastFont.fixedWidth) {
                    // Example: a fixed-width font with widthOfLettera 7 and 10 characters in
                    // 0..255 gives 70 without asking the metrics.
                    sizeOut.width = fastFont.widthOfLettera * segmentLength;
                    return;
                } else if (fastFont.noKerning) {
                    int total = 0;
                    for (int i=startOffset; i < limit; i++) {
                        total += fastFont.widths[chars[i]];
                    }
                    sizeOut.width = total;
                    return;
                }
            }
        } 
	sizeOut.width = fontMetrics.charsWidth(chars, startOffset, segmentLength);
    }
    
    /**
     * Same clipping and text choice as the Dimension form, but it does not call formatText, so the
     * caller must have formatted first.
     */
    private int calcSegmentSize(int startOffset, int endOffset) {
	int segmentLength = endOffset - startOffset + 1;
        char[] chars = ((Text)tag).contents;
        if (style.isMonospace() && ((Text)tag).tabbedContents != null)
            chars = ((Text)tag).tabbedContents;
	if (chars.length - startOffset < segmentLength)
	    segmentLength = chars.length - startOffset;
        return charsWidth(chars, startOffset, segmentLength);
    }

    /**
     * widths is indexed by character value, which is why only runs of characters 0..255 may use
     * it; any other character sends the whole run to fontMetrics.
     */
    private int charsWidth(char[] chars, int startOffset, int segmentLength) {
        FastFont fastFont = (FastFont) font;
        if (optimizeFontAccess) {
            boolean allAscii = true;
            int limit = startOffset + segmentLength;
            for (int i=startOffset; i < limit; i++) {
                if (chars[i] < 0 || chars[i] > 255) {
                    allAscii = false;
                    break;
                }
            }
            if (allAscii) {
                if (fastFont.fixedWidth) {
                    return fastFont.widthOfLettera * segmentLength;
                } else if (fastFont.noKerning) {
                    int total = 0;
                    for (int i=startOffset; i < limit; i++) {
                        total += fastFont.widths[chars[i]];
                    }
                    return total;
                }
            }
        } 
	return fontMetrics.charsWidth(chars, startOffset, segmentLength);
    }

    /**
     * Both handled events are consumed by returning true; any other event goes to the superclass.
     */
    public boolean handleEvent(String event, Object arg1, Object arg2) { 
	if (event.equals("reset.text.style")) { 
	    // Invalidates layout and forces style and metrics to be rebuilt on the next formatText.
	    invalidate();
	    styleIsValid = false;
	    fontMetricsAreValid = false;
	    return true;
	}
	if (event.equals("new.text.col")) {
	    // Changes the color on the cached style directly, without rebuilding it.
	    if (arg1 != null)
		style.setTextColor((Color)arg1);
	    return true;
	}
	return super.handleEvent(event, arg1, arg2);
    }

    /**
     * Draws start..end inclusive with its left edge at x and its top at y; width is the segment
     * width the layout gave it.
     */
    public void paintSegment(Graphics g, int start, int end,
			     int x, int y, int width) {
	if (debugPaintBounds) {
	    Debug.g.fillRect(g, x,y,width,height);
	    try {
		Thread.sleep(25);
	    } catch (Exception e) { }
	}
	formatText();
        char chars[];
	if (style.isMonospace() && ((Text)tag).tabbedContents != null)
            chars = ((Text)tag).tabbedContents;
	else chars = ((Text)tag).contents;

	// end is clipped to the text, and a range left empty draws nothing.
	if (end >= chars.length)
	    end = chars.length-1;
	if (start > end)
	    return;
	g.setFont(font);
	// Text is drawn on the baseline, ascent pixels below the top of the line.
	int baseY = y + ascent;

	if (selected) {
	    Interval text = new Interval(start, end - start + 1);
	    Interval select = new Interval(startSelect, lengthSelect);
	    Interval intersect = select.getIntersection(text);
            if (debug) {
                System.out.print("TextView Selected: text=<");
                for (int i=start; i <= end; i++)
                    System.out.print(chars[i]);
                System.out.println(">");
                System.out.print("              selection=<");
                for (int i=startSelect; i < startSelect + lengthSelect; i++)
                    System.out.print(chars[i]);
                System.out.println(">");
            }
	    // Fills only the selected part. Example: segment 0..9, 100 pixels wide at x=10, selection
	    // 3..5, 10-pixel fixed font: the prefix is 30 so newX = 40, the suffix 6..9 is 40, so
	    // newWidth = 100 - 30 - 40 = 30.
	    if (intersect.length != 0) {
		int newX = x + charsWidth(chars, start, intersect.start-start);
		int newWidth = width - (newX - x) 
		    - charsWidth(chars, 
                                intersect.start+intersect.length,
		               end+1-(intersect.start+intersect.length));
		g.setColor(TagView.selectColor);
		g.fillRect(newX, y, newWidth, height);
	    }
	}
	// Each hit gets the same prefix and suffix trimming as the selection and is drawn as a zigzag
	// just under the baseline.
	if (highlighted && hits != null && !hits.isEmpty()) {
	    g.setColor(TagView.highlightColor);
	    Enumeration e = hits.elements();
	    while (e.hasMoreElements()) {
		Hit hit = (Hit)e.nextElement();
		Interval text = new Interval(start, end - start + 1);
		Interval select = new Interval(hit.start, hit.length);
		Interval intersect = select.getIntersection(text);
                if (debug) {
                    System.out.print("TextView highlighted: text=<");
                    for (int i=start; i <= end; i++)
                        System.out.print(chars[i]);
                    System.out.println(">");
                    System.out.print("              selection=<");
                    for (int i=hit.start; i < hit.start + hit.length; i++)
                        System.out.print(chars[i]);
                    System.out.println(">");
                }
		if (intersect.length != 0) {  
		    int newX = x + charsWidth(chars, start, intersect.start - start);
		    int newWidth = 
		        width - (newX - x) 
		              - charsWidth(chars, 
		                         intersect.start + intersect.length,
		                         end + 1 - (intersect.start 
		                                    + intersect.length));
		    drawZigzagLine(newX, baseY + 3,
				   newX + newWidth, baseY + 2,
				   2, 2,
				   g);
		}
	    }
	}

	// White text sent to a printer, and any selected text, is drawn in the default text color
	// instead of the style's.
	if (g instanceof PrintGraphics &&
	    style.getTextColor().equals(Color.white)) {
	    g.setColor(I18N.getColor("html.default.textcolor", Color.black));
	} else if (selected) { 
            g.setColor(I18N.getColor("html.default.textcolor", Color.black)); 
        } else {
            g.setColor(style.getTextColor());
        }

	g.drawChars(chars, start, end-start+1, x, baseY);
	// Underline sits one pixel below the baseline; strikethrough runs half the ascent above it,
	// both across the whole segment width.
	if (style.isUnderlined()) {
	    g.drawLine(x, baseY + 1, 
		       x + width - 1, baseY + 1);
	}
	if (style.isStrikethrough()) {
	    g.drawLine(x, baseY - ascent / 2, 
		       x + width - 1, baseY - ascent / 2);
	}
    }
	

    // Draws a simple zigzag underline.
    private void drawZigzagLine(int startX, int startY, int endX, int endY,
				int width, int height, Graphics g) {
	// Draws steps of width pixels that alternate between startY+height and startY-height, stopping
	// at the last step that ends at or before endX. Example: startX 0, endX 6, width 2 draws 0→2,
	// 2→4, 4→6; a span shorter than width draws nothing.
	int x1 = startX, y1 = startY + height,
	    x2 = startX + width, y2 = startY - height;
	boolean addHeight = true;
	
	while (x2 <= endX) {
	    g.drawLine(x1, y1, x2, y2);
	    x1 = x2;
	    y1 = y2;
	    x2 += width;
	    if (addHeight) {
		y2 = startY + height;
		addHeight = false;
	    } else {
		y2 = startY - height;
		addHeight = true;
	    }
	}
    }
		
    // The content names a TextView can appear in.
    private static final String appears[] = new String[] { "text", 
							   "pre.content",
							   "PCDATA" };
    /**
     * The same shared array is returned for every contents mode.
     */
    protected String[] getCanAppearInStrings(int contentsMode) {
	return appears; 
    }

    public void textInserted(Tag targetTag, int index, int length) {
        // The tag's lock, or the view's own when there is no tag, is taken before the view's lock,
        // in the same order in textDeleted, so both updates nest their locks alike.
        Object tagSynchObj = (tag == null) ? getSynchObj() : tag.getSynchObj();
        synchronized (tagSynchObj) { // lock the tag before the view
            synchronized (getSynchObj()) { 
                // Tells the view tree a segment was added at index, then redraws at level 1.
                viewSegmentAdded(this, index, length);
                draw(1);
            } 
        } 
    }

    public void textDeleted(Tag targetTag, int index, int length, boolean commitChanges) {
        Object tagSynchObj = (tag == null) ? getSynchObj() : tag.getSynchObj();
        synchronized (tagSynchObj) { // lock the tag before the view
            synchronized (getSynchObj()) { 
                // Tells the view tree a segment was removed at index, then redraws at level 1.
                viewSegmentRemoved(this, index, length);
                draw(1);
            }
        } 
    }

    public BubbleView addBubbleView() { 
	// Text views never create a bubble view.
	return null;
    }

    public void remBubbleView() { }

    public TextStyle getTextStyle() {
	return style;
    }

    /**
     * Returns how many characters of start..end (end included) fit within goalX-xPos pixels,
     * counted in the tab-expanded text if there is one, as all offsets into a Text are.
     * widthOfLettera must be non-zero, because it divides the distance. Example: 50 pixels at 8
     * gives a first estimate of 6, which is then moved one character at a time, forward or back.
     */
    public int getProportionalOffset(int start, int end, int xPos, int width, int goalX) {
        formatText();
        
        char[] text = ((Text)tag).contents;
        // With tabbed contents the caller's end is replaced by the last index of the tag's length.
        if (((Text)tag).tabbedContents != null) {
            text = ((Text)tag).tabbedContents;
	    int textLen = ((Text)tag).getLength();
            end = textLen - 1;
        }
	int len = 1;
	int n = goalX - xPos;
	int estimate = 0;
	int maxLen = end - start + 1;
	int minLen = len; 
	int widthOfLettera = ((FastFont)font).widthOfLettera;
	estimate = n / widthOfLettera;
	if (estimate > maxLen)
	    estimate = maxLen;
	int cache = charsWidth(text, start, estimate);
	// Example: fixed 8-pixel font, n = 50, range of 10: estimate 6 is 48 wide and fits; adding the
	// 7th character makes 56, so 6 is returned. If every character fits, maxLen is returned.
	if (cache <= n) { // Move forward
	    if (estimate == maxLen) return maxLen;
	    for (len = estimate; len < maxLen; len++) {
		cache += charsWidth(text, start+len, 1);
		if (cache > n)
		    return len;
	    }
	}
	else { // Move backward
	    // Too wide: characters are taken off the end until the rest fits; when not even one fits
	    // the loop ends with len 0, which is returned.
	    for (len = estimate-1; len >= minLen; len--) {
		cache -= charsWidth(text, start+len, 1);
		if (cache <= n)
		    return len;
	    }
	}
	return len;
    }


    // This is exact, because it calls charsWidth() which uses fixed or
    // optimized widths where possible.
    public void getHorizontalBounds(int start, int end, int offset, Rectangle boundsRect) {
	if (debug)
	    Debug.g.println("TextView.getHorizontalBounds(start="+start+
			    ", end="+end+
			    ", offset="+offset+
			    ")");
	formatText();
	// Offsets into tabbed monospaced text count its tabs expanded, as paintSegment draws it.
	char chars[] = ((Text)tag).contents;
	if (style.isMonospace() && ((Text)tag).tabbedContents != null)
	    chars = ((Text)tag).tabbedContents;
	try {
	    // x is the width of start..offset-1, relative to the segment's left edge; width is that of
	    // the character at offset, clamped into the text. Example: 8-pixel fixed font, start 2,
	    // offset 5 gives x 24 and width 8. An index out of range gives an empty rectangle at 0.
	    if (offset < start)
		offset = start;
	    boundsRect.x = charsWidth(chars, start, offset-start);
	    if (offset >= chars.length)
		offset = chars.length - 1;
	    if (offset < 0)
		offset = 0;
	    boundsRect.width = charsWidth(chars, offset, 1);
	} catch (ArrayIndexOutOfBoundsException e) {
	    boundsRect.width = 0;
	    boundsRect.x = 0;
	}
    }

    /**
     * Make this text selected from start to end.  This function assumes that
     * the end points are in this view or in a sibling view.  Sibling view
     * point to this view go from start to end, and sibling point out go from
     * 0 to start/end.
     */
    protected void select(TagPos startPos, TagPos endPos, boolean setSelect, int type) { 
	if (debug)
	    Debug.g.println("TextView.select(select="+setSelect+
			    ",   start="+startPos+
			    ",   end="+endPos+
			    "): "+this);

	if (startPos.tag == tag &&
	    startPos.offset >= tag.getLength())
	    return;  // selection starts at the end of this text
	
	if (endPos.tag == tag  &&
	    endPos.offset <= 0)
	    return;  // selection ends at the start of this text

	boolean change = false;
	if (style.isMonospace() && ((Text)tag).tabbedContents != null) {
	}

	// Clearing: a selection's range is zeroed, a highlight drops all hits. change is true only if
	// the flag was set before.
	if (!setSelect) {
	    change = (setSelect != (type == Selection.TYPE_HIGHLIGHT ? highlighted : selected));
            if (type == Selection.TYPE_SELECT) {
                lengthSelect = 0;
                startSelect = 0;
                selected = setSelect;
            } else if (type == Selection.TYPE_HIGHLIGHT) {
                if (hits != null)
                    hits.removeAllElements();
                highlighted = setSelect;
            }
	} else if (startPos.tag != tag &&
		   endPos.tag != tag) {
            if (type == Selection.TYPE_SELECT) {
                startSelect = 0;
                lengthSelect = tag.getLength();
                selected = setSelect;
            } else if (type == Selection.TYPE_HIGHLIGHT) {
                if (hits == null) hits = new Vector();
                hits.addElement(new Hit(0, tag.getLength())); 
                highlighted = setSelect;
            }
	    change = true;
	}     
	else if (startPos.tag != tag &&
		 endPos.tag == tag) {
            if (type == Selection.TYPE_SELECT) {
                startSelect = 0;
                lengthSelect = endPos.offset;
                selected = setSelect;
            } else if (type == Selection.TYPE_HIGHLIGHT) {
                if (hits == null) hits = new Vector();
                hits.addElement(new Hit(0, endPos.offset)); 
                highlighted = setSelect;
            }
	    change = true;
	} else if (startPos.tag == tag &&
		   endPos.tag != tag){
            if (type == Selection.TYPE_SELECT) {
                startSelect = startPos.offset;
                lengthSelect = tag.getLength() - startPos.offset;
                selected = setSelect;
            } else if (type == Selection.TYPE_HIGHLIGHT) {
                if (hits == null) hits = new Vector();
                hits.addElement(new Hit(startPos.offset, 
                                        tag.getLength() - startPos.offset));
                highlighted = setSelect;
            }
	    change = true;
	} else if (startPos.tag == tag &&
		   endPos.tag == tag) {
            if (type == Selection.TYPE_SELECT) {
                startSelect = startPos.offset;
                lengthSelect = endPos.offset - startPos.offset;
                selected = setSelect;
            } else if (type == Selection.TYPE_HIGHLIGHT) {
                if (hits == null) hits = new Vector();
                hits.addElement(new Hit(startPos.offset, 
                                        endPos.offset - startPos.offset));
                highlighted = setSelect;
            }
	    change = true;
	}

	if (debug)
	    Debug.g.println("change = "+change+"  for "+this);

	// Any change invalidates at level 2 and reports the new flag for the given type, with both
	// positions, to the view tree.
	if (change) { 
            invalidate(2);
            if (type == Selection.TYPE_SELECT) { 
                viewSelected(this, selected, startPos, endPos);
            } 
            if (type == Selection.TYPE_HIGHLIGHT) { 
                viewSelected(this, highlighted, startPos, endPos);
            } 
        }
    }

    /**
     * Does nothing when the tag already reports itself filtered; otherwise passes the limits on to
     * the Text.
     */
    public void filterWhiteSpace(int maxLeadingSpaces, int maxTrailingSpaces) { 
	if (((Text)tag).filtered)
	    return;
	((Text)tag).filterWhiteSpace(maxLeadingSpaces, maxTrailingSpaces);
    }
}
