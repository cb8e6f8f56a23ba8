package sun.jws.html;

import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;

/**
 * Leaf tag holding a run of text. Edits replace contents with a new array and then notify the
 * views; justWhiteSpace is set only while a constructor runs.
 */
public
class Text extends Tag {

    protected boolean       justWhiteSpace = false; // true if this text string is just comprised of
                                                    //  white space characters: ' ', '\f','\n','\t','\r'
    protected boolean       filtered = false;       // true if filterWhiteSpace has been called
    protected char[]        contents;               // text characters, with tabs
    /**
     * Null until expandTabs runs or a constructor supplies it; once there, each edit rebuilds it.
     */
    protected char[]        tabbedContents;         // text characters, with tabs expanded to spaces

    /**
     * expandTabs writes tab padding in blocks of this length, so every char here must be a space.
     */
    static char[] tabFill = "       ".toCharArray(); // used by expandTabs; no need to create for
    static int tabSize = 8;                          //  every tag, but must belong to some class

    public Text(String text) {
        super("text");
        contents = text.toCharArray();
        init();
    }

    /**
     * The caller's array is kept, not copied, so later changes to it show through in this tag.
     */
    public Text(char[] array) {
        super("text");
        contents = array;
        init();
    }

    public Text(char[] array, char[] tabbedArray) {
        super("text");
        contents = array;
        if (tabbedArray != null) {tabbedContents = tabbedArray;}
        init();
    }

    /**
     * Copies the characters but not tabbedContents, and recomputes justWhiteSpace.
     */
    public Text(Text tag) {
        super("text");
        contents = new char[tag.contents.length];
        System.arraycopy(tag.contents, 0, contents, 0, contents.length);
        init();
    }

    /**
     * Copies length chars starting at offset; the range must lie inside array or arraycopy throws.
     */
    public Text(char[] array, int offset, int length) {
        super("text");
        contents = new char[length];
        System.arraycopy(array, offset, contents, 0, length);
        init();
    }

    private void init() {
        checkForWhite();
    }

    public String toString() {
        String ret;
        String simpleText;

        ret = super.toString();
        simpleText = new String(contents).replace('\n', '.');
        // The 9-char marker [DELETED] is cut from super's string so the length and text follow it
        // directly.
        if (ret.endsWith("[DELETED]"))
            ret = ret.substring(0, ret.length() - 9);
        ret += (",len=" + contents.length);
        ret += (",<" + simpleText + ">");

        return ret;
    }
    public Object cloneSelf() {
        Text ret;

        // The clone shares both arrays with this tag. Edits replace contents with a new array, but
        // filterWhiteSpace can rewrite it in place when the length stays the same, and the other
        // tag would see that.
        ret = new Text(contents, tabbedContents);
        return ret;
    }

    public Object clone() {
        return cloneSelf();
    }

    protected boolean hasChars() {
        return (contents != null && contents.length > 0);
    }

    /**
     * Returns the live array, not a copy, and null rather than an empty array.
     */
    protected char[] getChars() {
        if ((contents == null) || (contents.length < 1))
            return null;

        return contents;
    }


//
// Filter white space compresses the actual data in the text tags, reducing consecutive whitespace
//	down to a single space character and turning tabs and other white space into spaces. Leading
//	and trailing white space is trimmed down to the given counts.
//

    protected void filterWhiteSpace(int numberToKeepInFrontOfWord, int numberToKeepBehindWord) {
        char newChars[];
        boolean contentsWereChanged = false;
        int neededChars;
        int i;

        if (debug) Debug.g.println("Text.filterWhiteSpace(maxlead=" + numberToKeepInFrontOfWord +
            ",maxtrail=" + numberToKeepBehindWord + ") --ENTER: " + this);
        // Runs once per tag. expandTabs sets the same flag, so after either method has run the
        // other does nothing.
        if (filtered) return;   // only filter once

        if (contents.length > 0) {

            // The first pass, with a null array, only measures. A negative result means nothing
            // would change, and contents stay as they are.
            neededChars = copyAndFilter(null, numberToKeepInFrontOfWord, numberToKeepBehindWord);
            if (neededChars > 0) {
                contentsWereChanged = true;
                // Writing back into the same array works because the write position never passes
                // the read position.
                if (neededChars == contents.length)
                    newChars = contents;
                else
                    newChars = new char[neededChars];
                copyAndFilter(newChars, numberToKeepInFrontOfWord, numberToKeepBehindWord);
                contents = newChars;
            }
        }
        if (contentsWereChanged) {
            for (i = 0; i < viewCount; i++) {
                // don't do notifications if we have no views
                if (views[i] instanceof TagObserver)
                    ((TagObserver) views[i]).tagModified(this);
            }
        }
        if (debug) Debug.g.println("Text.filterWhiteSpace() --EXIT: " + this);
        // Set even when nothing changed, so a later call with other counts has no effect.
        filtered = true;
    }

    /**
     * Trims leading and trailing white space to at most the given counts, then turns each run of
     * white space into one space. With newArray null it only counts; otherwise it writes from
     * index 0. A count below 0 or above the length skips trimming on that side. Returns the result
     * length, negated when didCopy stays false.
     */
    private int copyAndFilter(char[] newArray, int numberToKeepInFrontOfWord, int numberToKeepBehindWord)
{
        int oldLen, neededChars;
        int firstCharIndex, endCharIndex, i;
        boolean didCopy = false;

        if (debug) Debug.g.println("Text.copyAndFilter(lead=" + numberToKeepInFrontOfWord + ",trail=" + numberToKeepBehindWord + "): " + this);
        oldLen = contents.length;
        neededChars = i = 0;
        firstCharIndex = 0;

        if ((numberToKeepBehindWord >= 0) && (numberToKeepBehindWord <= oldLen)) {
            // Counts trailing white space; i ends at the last non-white char, or at -1 if every
            // char is white.
            for (i = contents.length-1,neededChars = 0; i >= 0; i--) {
                char c = contents[i];
                if   (  c != ' ' &&
                        c != '\t' &&
                        c != '\n' &&
                        c != '\f' &&
                        c != '\r'

                    )
                    break;  // end of trailing white space
                neededChars++;
            }
            if (neededChars > numberToKeepBehindWord) {neededChars = numberToKeepBehindWord;}
            // Inclusive end index. For "ab   " with 1 to keep behind: 3 counted, i=1, end=2,
            // keeping "ab ".
            endCharIndex = i + neededChars;
            if (endCharIndex != contents.length-1) didCopy = true;
        }
        else
            endCharIndex = contents.length-1;

        if ((numberToKeepInFrontOfWord >= 0) && (numberToKeepInFrontOfWord <= oldLen)) {
            for (i = 0; i <= endCharIndex; i++) {
                char c = contents[i];
                if   (  c != ' ' &&
                        c != '\t' &&
                        c != '\n' &&
                        c != '\f' &&
                        c != '\r'

                    )
                    break;  // end of leading white space
            }
            // For "   ab" with 1 to keep in front, i stops at 3 and firstCharIndex is 2.
            firstCharIndex = i - numberToKeepInFrontOfWord;
            if (firstCharIndex < 0) {firstCharIndex = 0;}
            if (firstCharIndex != 0)
                didCopy = true;
        }

//
// At this point we've established the following variables: firstCharIndex, endCharIndex, didCopy
//
        if (didCopy == false) {
            // do special thing if didn't remove leading and trailing whitespace already

            neededChars = 0;
            char newChar;
            boolean isWhiteSpace;
            boolean lastWasWhiteSpace = false;
            int c;

            if (newArray != null) {
                // do actual copying from old array to new array

                for (i = firstCharIndex; i <= endCharIndex; i++) {
                    c = contents[i];
                    isWhiteSpace    = (   c == ' ' ||
                                        c == '\t' ||
                                        c == '\n' ||
                                        c == '\f' ||
                                        c == '\r'
                                     );
                    // For "a \t\nb" the first white char of the run is kept as a space and the
                    // rest are skipped, giving "a b".
                    if (!lastWasWhiteSpace || !isWhiteSpace) {
                        // only write chars that are not white space as consecutives, and change white space to
                        //  an actual space, just to keep it clean
                        if (isWhiteSpace) newChar = ' ';
                        else newChar = (char) c;
                        // A char that is turned into a space marks a change here; a skipped
                        // repeat marks one below.
                        if (newChar != c) didCopy = true;
                        newArray[neededChars] = newChar;
                        neededChars++;
                    }
                    else didCopy = true;
                    lastWasWhiteSpace = isWhiteSpace;
                }
            }
            else {
                // don't do copying, just get length that's needed
                for (i = firstCharIndex; i <= endCharIndex; i++) {
                    c = contents[i];
                    isWhiteSpace    = (   c == ' ' ||
                                        c == '\t' ||
                                        c == '\n' ||
                                        c == '\f' ||
                                        c == '\r'
                                     );
                    // Must count exactly what the copying loop above writes, or the array sized
                    // from this count will not fit.
                    if (!lastWasWhiteSpace || !isWhiteSpace) {
                        // count only chars that are not white space as consecutives
                        if (isWhiteSpace) newChar = ' ';
                        else newChar = (char) c;
                        if (newChar != c) didCopy = true;
                        neededChars++;
                    }
                    else didCopy = true;
                    lastWasWhiteSpace = isWhiteSpace;
                }
            }   // end of get length of needed array
        }   // end of removing double white space
        else {
            // Trimming already changed the result, so this branch does not track changes per char.
            neededChars = 0;
            char newChar;
            boolean isWhiteSpace;
            boolean lastWasWhiteSpace = false;
            int c;

            if (newArray != null) {
                // do actual copying from old array to new array

                for (i = firstCharIndex; i <= endCharIndex; i++) {
                    c = contents[i];
                    isWhiteSpace    = (   c == ' ' ||
                                        c == '\t' ||
                                        c == '\n' ||
                                        c == '\f' ||
                                        c == '\r'
                                     );
                    if (!lastWasWhiteSpace || !isWhiteSpace) {
                        // only write chars that are not white space as consecutives, and change white space to
                        //  an actual space, just to keep it clean
                        if (isWhiteSpace) newChar = ' ';
                        else newChar = (char) c;
                        newArray[neededChars] = newChar;
                        neededChars++;
                    }
                    lastWasWhiteSpace = isWhiteSpace;
                }
            }
            else {
                // don't do copying, just get length that's needed
                for (i = firstCharIndex; i <= endCharIndex; i++) {
                    c = contents[i];
                    isWhiteSpace    = (   c == ' ' ||
                                        c == '\t' ||
                                        c == '\n' ||
                                        c == '\f' ||
                                        c == '\r'
                                     );
                    if (!lastWasWhiteSpace || !isWhiteSpace) {
                        // count only chars that are not white space as consecutives
                        if (isWhiteSpace) newChar = ' ';
                        else newChar = (char) c;
                        neededChars++;
                    }
                    lastWasWhiteSpace = isWhiteSpace;
                }
            }   // end of get length of needed array
        }   // end of removing leading and trailing whitespace plus double white space
        // filterWhiteSpace treats a result that is not positive as "leave contents as is".
        if (!didCopy)
            neededChars = -neededChars; // signal that nothing was changed
        return neededChars;
    }

    public static boolean charIsTab(int c) {
        if (c == '\t')
            return true;
        return false;
    }

    /**
     * Same five white space chars as copyAndFilter and checkForWhite use.
     */
    public static boolean charIsSpace(int c) {
        boolean isIt = false;

        switch (c) {
            case ' ':
            case '\t':
            case '\n':
            case '\f':
            case '\r':
                isIt = true;
                break;
            default:
                break;
        }
        return isIt;
    }

    /**
     * Writes <, >, " and & as entity references and every other char as is. Children are written
     * after the text, and the writer is flushed on each call.
     */
    public void write(Writer out, int indent) throws IOException {

//
// Check for special chars like ampersand that need to be written out as entity references
//

	for (int i = 0; i < contents.length; i++) {
		switch (contents[i]) {
		
			// special chars like quote and & are written out as entity references
			case '<':
				out.write('&');		// &lt;
				out.write('l');
				out.write('t');
				out.write(';');
				break;
			case '>':
				out.write('&');		// &gt;
				out.write('g');
				out.write('t');
				out.write(';');
				break;
			case '"':
				out.write('&');		// &quot;
				out.write('q');
				out.write('u');
				out.write('o');
				out.write('t');
				out.write(';');
				break;
			case '&':
				out.write('&');		// &amp;
				out.write('a');
				out.write('m');
				out.write('p');
				out.write(';');
				break;
			default:
				out.write(contents[i]);
				break;
		} // end of switch character
	} // end of for

	writeChildren(out, indent);
	out.flush();

	} // end of write


/**
 * Splits tag into two tags and inserts one as a sibling.
 *
 * @param pos The position in tag contents where split will occur.
 * @return The new siblings tag when split is successful, otherwise returns null.
 */
	public Tag split(int pos) {
		Text newSibling;
		char[] newContents;
		int oldIndex;

		if (pos <= 0)
			// don't allow split to result in this field being empty
			return null;
		if (pos >= contents.length)
			// don't allow split to result in this field being empty
			return null;
		// Original length, passed to observers along with pos.
		oldIndex = contents.length;
		// The sibling takes chars pos to the end and this tag keeps 0 to pos-1: "hello" split at 2
		// gives "he" and "llo".
		newSibling = new Text(contents, pos, contents.length-pos);
		newContents = new char[pos];
		System.arraycopy(contents, 0, newContents, 0, pos);
		contents = newContents;
		reexpandTabs();
		// The sibling is linked in before observers hear of the split. The loop below casts every
		// view, so each view must be a TagObserver.
		insertSiblingRight(newSibling);

		// Notify those interested
		for (int i = 0; i < viewCount; i++) {
			((TagObserver) views[i]).tagWasSplit(this, pos, oldIndex, newSibling);
		}
		return newSibling;
	}

	/**
	 * Text from obj is appended before super.mergeWith runs.
	 */
	protected Tag mergeWith(Tag obj) {
		if (obj instanceof Text) {
			append((Text) obj);
		}
		return super.mergeWith(obj);
	} // end of mergeWith

	protected void mergeWithRightSibling() {
		mergeWith((Tag) sibling);

	} // end of mergeWithRightSibling

	protected void mergeWithChild(Tag tag) {
		// don't deal with merging children into a Text tag

	} // end of mergeWithChild method

/**
 * append()
 * Appends the contents of the incoming text tag to the end of whatever's
 *	currently in contents.
 *
 * @param incomingChunk the incoming tag that should be absorbed into this tag
 *
 **/
	public Text append(Text incomingChunk) {
		// The empty check matters because textInsert throws on an empty buffer. A
		// DocumentException is printed and swallowed, so callers cannot tell that it happened.
		try {
			if (incomingChunk.contents.length > 0)
				textInsert(contents.length, incomingChunk.contents);
		} catch (DocumentException e) {
			e.printStackTrace();
		}

		return this;

	} // end of append


	/**
	 * Unlike the array version, a position out of range is logged and clamped to 0 or the length
	 * instead of throwing.
	 */
	public void textInsert(int firstCharPos, char c) throws DocumentException {

		if (firstCharPos < 0) {
			Debug.g.println("vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv");
			Debug.g.println("WARNING: index(" + firstCharPos + ") < 0 in Text.textInsert!!!");
			Debug.g.println("this={" + this + "}");
			Debug.g.printStackTrace();
			Debug.g.println("^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");
			firstCharPos = 0;

		}

		if (firstCharPos > contents.length) {
			Debug.g.println("vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv");
			Debug.g.println("WARNING: index(" + firstCharPos + ") > length(" + contents.length + ") in Text.textInsert!!!");
			Debug.g.println("this={" + this + "}");
			Debug.g.printStackTrace();
			Debug.g.println("^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");
			firstCharPos = contents.length;
		}

		// Inserting 'x' at 1 into "ab" copies 'a', shifts 'b' to index 2 and gives "axb".
		char[] newContents = new char[contents.length + 1];

		if (firstCharPos > 0) {
			System.arraycopy(contents, 0 , newContents, 0, firstCharPos);
		}
		if (firstCharPos < contents.length) {
			System.arraycopy(contents, firstCharPos, newContents, firstCharPos+1, contents.length - firstCharPos);
		}
		newContents[firstCharPos] = c;
		contents = newContents;
		// Observers are told only after contents holds the new text.
		textInsert(this, firstCharPos, 1);
	} // end of textInsert (1 char)

	/**
	 * A negative position or an empty buffer throws; a position past the end appends.
	 */
	public void textInsert(int firstCharPos, char[] charBuf) throws DocumentException {

		if (firstCharPos < 0)
			throw new DocumentException();

		if (firstCharPos > contents.length)
			firstCharPos = contents.length;

		if (charBuf.length == 0)
			throw new DocumentException();

		char[] newContents = new char[contents.length + charBuf.length];

		if (firstCharPos > 0) {
			System.arraycopy(contents, 0, newContents, 0, firstCharPos);
		}
		if (firstCharPos < contents.length) {
			System.arraycopy(contents, firstCharPos, newContents, firstCharPos+charBuf.length, contents.length - firstCharPos);
		}
		System.arraycopy(charBuf, 0, newContents, firstCharPos, charBuf.length);
		contents = newContents;
		textInsert(this, firstCharPos, charBuf.length);

	} // end of textInsert (char len)

	/**
	 * Only TextObserver views are told; other views are skipped.
	 */
	void textInsert(Tag targetTag, int firstCharPos, int insertedTextLength) throws DocumentException {
		reexpandTabs();

		// Notify those interested
		for (int i = 0; i < viewCount; i++) {
			// don't do notifications if we have no views
			if (views[i] instanceof TextObserver)
				((TextObserver) views[i]).textInserted(targetTag, firstCharPos, insertedTextLength);
		}
	} // end of textInsert


	/**
	 * The range is clamped to the contents: deleting 5 from index 3 of a 6-char text removes 3. A
	 * start at or past the end leaves nothing to delete, so it returns without notifying.
	 */
	public void textDelete(int firstCharPos, int numCharsToDelete, boolean wasForward) {
		char[] newContents;

		if (firstCharPos < 0)
			firstCharPos = 0;
		if ((firstCharPos + numCharsToDelete) > contents.length)
			numCharsToDelete = contents.length - firstCharPos;
		if (numCharsToDelete <= 0)
			return;

		newContents = new char[contents.length - numCharsToDelete];
 
		if (firstCharPos > 0) {
			System.arraycopy(contents, 0, newContents, 0, firstCharPos);
		}
		if ((firstCharPos + numCharsToDelete) < contents.length) {
			System.arraycopy(contents, firstCharPos + numCharsToDelete, newContents, firstCharPos, contents.length - (firstCharPos + numCharsToDelete));
		}
		contents = newContents;
		reexpandTabs();

		// Notify those interested
		for (int i = 0; i < viewCount; i++) {
			// don't do notifications if we have no views
			if (views[i] instanceof TextObserver)
				((TextObserver) views[i]).textDeleted(this, firstCharPos, numCharsToDelete, wasForward);
		}
	} // end of textDelete

	/**
	 * Empty contents count as all white space. Called only from init, so later edits do not update
	 * justWhiteSpace.
	 */
	private void checkForWhite() {
		// assumes that contents is in place, and takes note if all of the chars contained in this
		// string are just composed of white space chars
		int i, offset, len;
		char c;

		offset = 0;
		len = contents.length;
		justWhiteSpace = true;	// assume true, then prove false if just one char disproves
		for (i = 0; i < len; i++) {
			c = contents[offset+i];
			switch (c) {
				case ' ':
				case '\f':
				case '\n':
				case '\t':
				case '\r':
					break;
				default:
					// found a non white space char, so no case for justWhiteSpace being candidate anymore
					justWhiteSpace = false;
					break;
			}
			if (justWhiteSpace == false)
				break;
		} // end of for each char
	
	} // end of checkForWhite

	protected boolean shouldDeleteIfEmpty() {
		return false;
	} // end of shouldDeleteIfEmpty

	protected boolean isEmpty() {
		return (contents == null) || (contents.length < 1) ? true : false;
	} // end of isEmpty

	protected boolean mergeIfTogether() {
		return true;
	} // end of mergeIfTogether

	/**
	 * Overloads rather than overrides Object.equals, so it is chosen only when the argument's
	 * static type is Tag; collections still use identity. Only the characters are compared.
	 */
	public boolean equals(Tag obj) {
		Text tt;

		if (obj instanceof Text) {
			tt = (Text) obj;
			return Arrays.equals(contents, tt.contents);
		}
		else
			return false;

	} // end of equals

	/**
	 * Expanded length once tabbedContents exists, otherwise the raw length.
	 */
	protected int getLength() {
            return (tabbedContents == null ? contents.length : tabbedContents.length);
	} // end of getLength

        /**
         * Maps a position in the tab-expanded text back to an index in contents. Each tab counts
         * as 1 plus its padding, and the result never exceeds contents.length. Without an
         * expanded text the two are the same.
         */
        protected int getNonTabIndex(int index)
        {
            if (tabbedContents == null) return index;
            int min = (index > contents.length ? contents.length : index );
            int j,nMoreSpaces = 0, lastNewLine = -1;
            int tabIndex = 0;

            for (j = 0; j < min; j++) {
                if (contents[j] == '\n' || contents[j] == '\r') lastNewLine = j;
                else if (contents[j] == '\t') {
                        nMoreSpaces = nextTabStop(j, lastNewLine);
                        if (tabIndex + nMoreSpaces >= index) break;
                        tabIndex += 1 + nMoreSpaces;
                        continue;
                }
                if (tabIndex == index) break;
                tabIndex++;
            }
            return j;
         }

        /**
         * Maps an index in contents to its position in the tab-expanded text, the reverse of
         * getNonTabIndex: each tab before the index adds its padding.
         */
        protected int getTabIndex(int index)
        {
            if (tabbedContents == null) return index;
            int tabIndex = index, lastNewLine = -1;

            for (int j = 0; j < index && j < contents.length; j++) {
                if (contents[j] == '\n' || contents[j] == '\r') lastNewLine = j;
                else if (contents[j] == '\t') tabIndex += nextTabStop(j, lastNewLine);
            }
            return tabIndex;
         }


         /**
          * Returns the spaces to add after the tab at index to reach the next stop, a multiple of
          * tabSize columns from the line's start; startOfLine is the index of the line break before
          * the line, -1 on the first. Earlier tabs on the line push this stop further right through
          * the recursive call. For "a\tb" on the first line: -1 + 8 - 1 = 6, so b is in column 8.
          */
         protected int nextTabStop(int index, int startOfLine)
         {
            int distance = index - startOfLine - 1;
            int extra = 0;
            int nTabStop = startOfLine + tabSize*(1 + distance/tabSize);
            // If there is a tab in this tag before this index, get the next tab stop with the index at tab stop + 1
            for ( int k=startOfLine + 1; k < index  ; k++ )
                if ( contents[k] == '\t' ) {
                    extra += nextTabStop(k, startOfLine);       // adjust this index which is at a later tab stop
                    nTabStop = startOfLine + tabSize*(1 + (distance + extra)/tabSize);
                }
            return nTabStop - (index + extra);
         }

        /** Expands the tabs of the edited contents again, if they were expanded before. */
        private void reexpandTabs() {
            if (tabbedContents != null) {
                filtered = false;
                expandTabs();
            }
        }

        public void expandTabs() {

            int i,nMoreSpaces = 0;
            int lastNewLine = -1;

            // Calculate array size.
            if (filtered) return;
            // This pass only sizes tabbedContents; the fill pass below must get the same
            // nextTabStop results.
            for (i = 0; i < contents.length; i++) {
                if (contents[i] == '\n' || contents[i] == '\r') lastNewLine = i;
                else if (charIsTab(contents[i]))  {
                    int leftover = nextTabStop(i, lastNewLine);

                    nMoreSpaces += leftover;
                }
            }

            // For "a\tb" this is 3 + 6 = 9: 'a', the tab written as a space, 6 more spaces, then
            // 'b'.
            tabbedContents = new char[contents.length+nMoreSpaces];
            int tabSpaces  = 0;
            int nToTab = 0;
            lastNewLine = -1;

            for (i = 0; i < contents.length; i++) {

                if (contents[i] == '\n' || contents[i] == '\r') {
                    tabbedContents[i+tabSpaces] = contents[i];
                    lastNewLine = i;
                }
                else if (charIsTab(contents[i]))  {
                      tabbedContents[i+tabSpaces] = ' ';      // blank out tab first
                      nToTab = nextTabStop(i,lastNewLine);

                      // copy a block of spaces at a time rather than one by one
                      int insPos = i+tabSpaces;
                      // Padding longer than tabFill goes in whole blocks; the last part, up to
                      // tabFill.length, is copied after the loop.
                      while(nToTab > tabFill.length )  {
                          System.arraycopy(tabFill,0,tabbedContents,insPos+1,tabFill.length);
                          insPos += tabFill.length;
                          nToTab -= tabFill.length;
                          tabSpaces += tabFill.length;
                      }
                      System.arraycopy(tabFill,0,tabbedContents,insPos+1,nToTab);
                      tabSpaces += nToTab;
                }
                else tabbedContents[i+tabSpaces] = contents[i];
            }

            filtered = true;
        }


} // end of Text
