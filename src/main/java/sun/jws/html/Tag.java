package sun.jws.html;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Stack;

import sun.jpro.i18n.I18N;
import sun.jws.util.DebugImpl;
import sun.jws.util.FastVector;
import sun.jws.util.InvalidTreeException;
import sun.jws.util.TagProperties;
import sun.jws.util.Tree;

/** The Tag class is the base class for all tags, both basic and custom.
 *
 * Each HTML tag can contain many attributes, which are kept in a TagProperties.
 */
public class Tag extends Tree {
    /** Tag constants used to set the contentsMode of this.canBeParentOf(t,cm). */

    /** Indicates that an overlapping parent/child situation must be removed.
     * For example:  <Table><td><p><a><tr><th>foo</table> has an overlapping parent/child
     * hierarchy. <pre>
     *    ...  TABLE p tr th
     *    ...  TR p a td th
     * </pre>
     *   p cannot contain a, a cannot contain td - we need to know when
     *   to delete things for canonify().
     */
    static public final int CONTENTS_STRICT = 0;

    /** Looser containment checking than CONTENTS_STRICT. */
    static public final int CONTENTS_LAX = 1;

    /** Indicates unlimited depth parameter to Tag.canonify(int depth) method. */
    static public final int UNLIMITED_DEPTH = -1;

    /**
     * Observers occupy slots 0 to viewCount - 1. The array is null while viewCount is 0, and loops
     * bounded by viewCount never touch it then.
     */
    protected Object[] views;
    protected int viewCount;
    protected String name;
    protected TagProperties attributes;
    protected Object rawData;  // raw text, written out as is for "error" tags
    /**
     * Apart from cloning, only closeTagNow sets this, and nothing in this class clears it.
     */
    protected boolean isClosed = false;
    /**
     * Logical deletion flag. A marked tag stays in the tree until canonifyDelete or deleteSelf
     * removes it.
     */
    protected boolean deleteMe = false;
    
    protected int debugID = DebugImpl.getNextID();
    protected boolean debug = false;
    static boolean recurse;

    TagView cachedTagView;
    /**
     * The view is looked up once from name and then cached. Many methods below repeat this lazy
     * lookup inline.
     */
    TagView getTagView() {
        if (cachedTagView == null) {
            cachedTagView = TagViewClass.getClass(name);
        }
        return cachedTagView;
    }

    public Tag(String name) {
        this.name=name;
        attributes = new TagProperties();
    }
    public Tag(String _name, TagProperties _attributes) {
        name=_name;
        attributes = _attributes;
        if (attributes == null) attributes = new TagProperties();
    }
    protected Tag(Tag oldTag) {
	this(oldTag, true);
    }
    protected Tag(Tag oldTag, boolean cloneChildren) {
	constructClone(oldTag, cloneChildren);
    }
    // debugging routine
    public String toString() {
        return toString(null);
    }
    /**
     * debugging routine
     */
    public String toString(String s) {

        // For debugID 12, name B, one attribute COLOR=red, closed and one view, this gives "12
        // <class name>[name=B,COLOR=red,closed,nviews=1]". s comes last when given.
        String str = "";
        str += debugID +"";

        String classStr = DebugImpl.getClassName(this);
        str += " "+classStr;

        str += "[name="+name;
        if (attributes != null) {
            Enumeration e = attributes.propertyNames();
            while(e.hasMoreElements()) {
                String key = (String)e.nextElement();
                str += ","+key+"="+((String)attributes.get(key));
            }
        }
        if (isClosed) {
            str += ",closed";
        }
        str += ",nviews="+viewCount;
        if (s != null) {
            str += "," + s;
        }
        str += "]";
        return str;
    }
    /**
     * Attributes are copied key by key into a new TagProperties, so the clone never shares the
     * original's map. If the original has none, attributes stays null. Children are copied through
     * clone(), so each subclass's own clone() is used. The copy gets its own debugID and starts
     * with no views.
     */
    protected void constructClone(Tag oldTag, boolean cloneChildren) {
	name = oldTag.name;
        rawData = oldTag.rawData;
	isClosed = oldTag.isClosed;
	deleteMe = oldTag.deleteMe;

	// clone the attributes
	if (oldTag.attributes != null) {
	    attributes = new TagProperties();
	    Enumeration e = oldTag.attributes.propertyNames();
	    while (e.hasMoreElements()) {
		String key = (String)e.nextElement();
		String value = (String)oldTag.attributes.get(key);
		attributes.put(key, value);
	    }
	}

        if (cloneChildren) {
	    // clone the children
	    Tag t = (Tag) oldTag.child;
	    while (t != null) {
                Tag tClone = (Tag)t.clone();

		appendChild(tClone);
		t = (Tag) t.sibling;
	    }
        }
    }
    /**
     * All tags of one tree lock the same object, the root. A tag moved into another tree changes
     * its lock with it.
     */
    public Object getSynchObj() {
        Tree t=this;
        while(t.parent != null) t=t.parent;
        return t;
    }
    /**
     * Passes a status message to all of this tag's observers.
     */
    protected void showStatus(String s) {
        for (int i=0;i<viewCount;i++) {
            if (views[i] instanceof TagObserver) {
                ((TagObserver)views[i]).tagShowStatus(this,s);
            }
        }
    }

    /** Ensures that each tag has been canonified so as to follow basic rules
     * for HTML and also to fit within a certain number of levels.
     * <p> Synchronizes on the root of the tree.
     *
     * @param suggestedDepth maximum depth to canonify, or UNLIMITED_DEPTH.
     * @return True if the tree required changes.
     */
    public boolean canonify() throws InvalidTreeException {
	return canonify(UNLIMITED_DEPTH);
    }
    public boolean canonify(int suggestedDepth) throws InvalidTreeException {
        synchronized (getSynchObj()) {
            // Mapping UNLIMITED_DEPTH (-1) to Integer.MAX_VALUE keeps the "depth > suggestedDepth"
            // guard in every step false at any reachable depth.
            if (suggestedDepth == UNLIMITED_DEPTH) {
                suggestedDepth = Integer.MAX_VALUE;
            }

            boolean treeRequiredChanges = false;
            boolean treeChanged = true;
            int maxPasses = 10000;                  // for use with watchdogs
            if (Debug.g.on()) {
                maxPasses = 100;  // smaller watchdog for debugging
            }
            int passCount = 0;

            try {
                // Each pass runs the steps in a fixed order. The || short-circuit skips every
                // later step once one step reports a change, and the loop then starts again from
                // the first step, so the order sets priority. canonifyEndTags and canonifyMerge
                // always return false, so the changes they make never start another pass by
                // themselves.
                while (treeChanged) {
                    treeChanged = false;
                    passCount++;

                    if (this instanceof Document) {
                        treeChanged = treeChanged || canonifyDocumentTag();
                    }
                    else if (this.name != null && this.name.equals("HTML")) {
                        treeChanged = treeChanged || canonifyHTMLTag();
                    }
                    
                    treeChanged = (treeChanged || canonifyBODYTag());
                    treeChanged = (treeChanged || canonifyBRTag(1,suggestedDepth));
                    treeChanged = (treeChanged || canonifyDelete(1,suggestedDepth));
                    treeChanged = (treeChanged || canonifyEndTags(1,suggestedDepth));
                    treeChanged = (treeChanged || canonifyParents(this,1,suggestedDepth));
                    treeChanged = (treeChanged || canonifyNesting(1,suggestedDepth));
                    treeChanged = (treeChanged || canonifyEmptyTags(1,suggestedDepth));
                    treeChanged = (treeChanged || canonifyFONT_Tags(1,suggestedDepth));
                    treeChanged = (treeChanged || canonifyMerge(1,suggestedDepth));
                    
                    if (treeChanged) treeRequiredChanges=true;

                    // The watchdog allows maxPasses + 1 passes, so 10001, or 101 when debugging,
                    // before it stops. The method still returns true, because the last pass
                    // reported a change.
                    if (passCount>maxPasses) {
                        Debug.g.println("ERROR: Tag.canonify() required more than "+maxPasses+" passes!");
                        if (Debug.g.on()) {
                            this.display();
                        }
                        break;
                    }

                }
            } catch (InvalidTreeException e) {
                e.printStackTrace();
                Debug.g.println("==========================================");
                this.display();
                Debug.g.println("    ----- view 0 -----");
                if (viewCount==0) { 
                    Debug.g.println("No views"); 
                } else { 
                    ((TagView)(views[0])).display(); 
                }
                Debug.g.println("==========================================");
            } 

            if (Debug.g.on()) {
                this.verify();
            }

            return treeRequiredChanges;
        } // end of synchronized
    }
    
    /** Makes sure the document has an HTML tag holding everything but comments,
     * then canonifies that HTML tag.
     *
     * @return True if something was changed.
     */
    private boolean canonifyDocumentTag() {
        boolean changed = false;

        Tag htmlTag = null;

        // See if the top-level tag is an <HTML> tag
        if (child != null && ((Tag)child).name != null && ((Tag)child).name.equals("HTML")) {
            htmlTag = (Tag) child;
        }

        // Or if there's some <HTML> tag at this level
        else {
            Tag tag;
            for (tag = (Tag)child; tag!=null; tag = (Tag)tag.sibling) {
                if (tag.name != null && tag.name.equals("HTML")) {
                    htmlTag = tag;
                    break;
                }
            }

            // If no HTML tag is present, add one
            if (htmlTag==null) {
                changed = true;

                // Create the new HTML tag
                htmlTag = new Tag("HTML");
                // A null left sibling places the new HTML tag first; the HEAD move in
                // canonifyHTMLTag relies on the same rule.
                htmlTag.reparent(this, null);
            }

            // Move some into the <HTML> body
            Tag nextTag = null;
            // Tags are collected first and moved afterwards, so the moves do not break the sibling
            // walk. Comment tags stay outside HTML.
            FastVector tagsToMove = new FastVector(5);
            for (tag = (Tag)child; tag!=null; tag = (Tag)tag.sibling) {
                nextTag = (Tag)tag.sibling;  // incase we reparent tag
                if (tag!=htmlTag && !tag.name.equalsIgnoreCase("comment")) tagsToMove.addElement(tag);
            }
            for (int index = 0, numToMove = tagsToMove.size(); index < numToMove; index++) {
                tag = (Tag) tagsToMove.elementData[index];
                Tag oldParent = (Tag)tag.parent;
                htmlTag.appendChild(tag);
                // Counts as a change only if appendChild actually gave the tag a new parent.
                changed = changed || (oldParent != tag.parent);
            }
        }

        // Try to make sure everything's OK with the <HTML> tag, and return the result;
        changed = changed || htmlTag.canonifyHTMLTag();
        return changed;
    }


    
    /** Makes sure the HEAD comes first, adds a BODY if there is neither a BODY
     * nor a FRAMESET, and merges duplicate HEAD, BODY, NOFRAMES and FRAMESET tags.
     *
     * @return True if something was changed.
     */
    private boolean canonifyHTMLTag() {
        boolean changed = false;

        Tag headTag = null;
        boolean headTagIsNotFirst = false;
        Tag bodyTag = null;
        Tag framesetTag = null;
        Tag noframesTag = null;
        Tag tag = null;
        Tag nextTag = null;
        Tag htmlTag = this;

        // Check One: Make sure there's a <head> and a <body>
        for (tag = (Tag)this.child; tag!=null; tag = (Tag)tag.sibling) {
            if (tag.name==null) continue;
            if (tag.name.equals("HEAD")) {
                if (headTag == null) {
                    headTag = tag;
                    // HEAD counts as misplaced only when a BODY, FRAMESET or NOFRAMES comes before
                    // it. Other tags before HEAD do not count.
                    if (bodyTag!= null || framesetTag!=null || noframesTag!=null) {
                        headTagIsNotFirst=true;
                    }
                }
            }
            else if (tag.name.equals("BODY")) {
                if (bodyTag == null) {
                    bodyTag = tag;
                }
            }
            else if (tag.name.equals("NOFRAMES")) {
                if (noframesTag==null) {
                    noframesTag = tag;
                }
            }
            else if (tag.name.equals("FRAMESET")) {
                if (framesetTag==null) {
                    framesetTag = tag;
                }
            }
        }

        // if the <HEAD> is there, make sure it's the first child
        if (headTag!=null && headTagIsNotFirst) {
            changed = true;
            
            // reparent the tag so it's before the body tag
            headTag.reparent(htmlTag, null);
        }

        // if the <BODY> is not there, add one, and give it any body elements
        if (bodyTag==null && framesetTag==null) {
            changed = true;

            // Remove any relevent body elements from below the HTML tag
            FastVector tagsToMove = new FastVector(5);
            for (tag = (Tag)htmlTag.child; tag!=null; tag = nextTag) {
                nextTag = (Tag)tag.sibling;  // incase we reparent tag
                if (tag.name==null) continue;
                if (tag.name.equals("HEAD")) continue;
                if (tag.name.equals("NOFRAMES")) continue;
                if (tag.name.equals("FRAMESET")) continue;
                tagsToMove.addElement(tag);
            }

            // Create a new BODY tag and add it below the HTML tag, after the HEAD
            bodyTag = new Tag("BODY");
            // The new BODY goes right after HEAD, or first when there is no HEAD. It takes every
            // child except HEAD, NOFRAMES, FRAMESET and unnamed tags.
            bodyTag.reparent(htmlTag,headTag);

            // Append all of the body elements to the BODY tag
            Tag oldParent;
            for (int index = 0, numToMove = tagsToMove.size(); index < numToMove; index++) {
                tag = (Tag) tagsToMove.elementData[index];
                oldParent = (Tag)tag.parent;
                bodyTag.appendChild(tag);
                changed = changed || (oldParent != tag.parent);
            }
        }

        // Check Two: Make sure there's only one of each type
        for (tag = (Tag)child; tag!=null; tag = nextTag) {
            // nextTag is saved first because mergeWith and delete unlink the current tag.
            nextTag = (Tag)tag.sibling;
            if (tag.name == null) {
                changed = true;
                tag.delete();
            }
            else if (tag.name.equals("HEAD")) {
                if (headTag!=tag) {
                    changed = true;
                    headTag.mergeWith(tag);
                }
            }
            else if (tag.name.equals("BODY")) {
                if (bodyTag!=tag) {
                    changed = true;
                    bodyTag.mergeWith(tag);
                }
            }
            else if (tag.name.equals("NOFRAMES")) {
                if (noframesTag != tag) {
                    changed = true;
                    noframesTag.mergeWith(tag);
                }
            }
            else if (tag.name.equals("FRAMESET")) {
                // A FRAMESET is dropped whenever a BODY exists, including the first FRAMESET. A
                // BODY was created above when neither existed, so the else branch runs only when
                // there is a FRAMESET and no BODY.
                if (bodyTag!=null) {
                    changed = true;
                    tag.delete();
                }
                else if (framesetTag!=tag) {
                    changed = true;
                    framesetTag.mergeWith(tag);
                }
            }
        }

        return changed;
    }




    /** Canonifies the BODY tag; currently makes no changes.
     *
     * @return True if something was changed.
     */
    private boolean canonifyBODYTag() {
        boolean changed = false;
        
        return changed;
    }

    /** Makes sure every <br> is followed by a text tag, inserting an empty one if needed.
     *
     * @param depth Call depth of this function.
     * @param suggestedDepth indicates maximum depth to recurse when fixing a subtree
      * Return true if something was changed.
     */
    private boolean canonifyBRTag(int depth, int suggestedDepth)    {
        // Siblings are reached through this recursion with depth + 1, so suggestedDepth limits the
        // position in a sibling list as well as the nesting. With suggestedDepth 3, the first
        // child is visited at depth 2 and its next sibling at depth 3, but the sibling after that
        // is skipped.
        if (depth > suggestedDepth) return false;

        boolean treeChanged = false;
        if (name.equals("BR")) {
	    Tag nextTag = (Tag)getRightSibling();
            // A BR that is last among its siblings, or is followed by a tag not named "text", gets
            // an empty Text tag inserted through a CmdTagInsert.
            if (nextTag == null || !nextTag.name.equals("text")) {
                Text textTag = new Text("");
                CmdTagInsert cmdInsert = new CmdTagInsert(this, 0, textTag, 1, false);
                cmdInsert.doIt();
	        treeChanged = true;
            }
        }
        if (child != null) {
            // Because of ||, the children are not visited in this pass once this tag has changed.
            // The sibling call below uses |= and always runs.
            treeChanged = treeChanged || ((Tag)child).canonifyBRTag(depth + 1, suggestedDepth);
        }
        if (sibling != null) {
            boolean returnVal = ((Tag)sibling).canonifyBRTag(depth + 1, suggestedDepth);
            treeChanged |= returnVal;
        }
        return treeChanged;
    }


    /** Recursively deletes any tags marked deleted.
     *
     * @return True if something was changed.
     */
    private boolean canonifyDelete(int depth, int suggestedDepth) {
        if (depth > suggestedDepth) return false;

        boolean treeChanged = false;
        boolean childrenChanged = true;

        // First remove any marked children.  This is important because if someone
        // does:  <B><I></B>, we need to delete one _before_ we insert an end tag.
        while (childrenChanged) {
            childrenChanged = false;
            Tree t = child;
            // The scan restarts from the first child after the first child that reports a change,
            // since deleting a tag alters the sibling chain being walked.
            while ((!childrenChanged) && t!=null) {
                childrenChanged = (childrenChanged || (((Tag)t).canonifyDelete(depth+1,suggestedDepth)));
        	t = t.sibling;
            }
            treeChanged = (treeChanged || childrenChanged);
        }
	
	// This tag is checked last, after its children. A true result may mean this tag itself has
	// just been deleted, and it must not be used then.
	return (treeChanged || deleteIfFlagged());
    }
	
    /** Adds end tags for those tags that need them, ie. <b>.
     */
    private boolean canonifyEndTags(int depth, int suggestedDepth) {
        if (depth > suggestedDepth) return false;

        boolean treeChanged = false;
        for (Tree t = child; t != null;  t = t.sibling) {
	    // note:  this assume canonifyendTags always return false right now
	    ((Tag)t).canonifyEndTags(depth + 1, suggestedDepth);
        }
	if (needsEndTag() && !isClosed) {
	    closeTag();
	}
	
        return treeChanged;
    }

    /** Makes sure each child can be contained by this tag, otherwise move the child up the tree.  For
     * example, if the contents are   <em><pre>foo</pre></em>, we would move pre out of EM and into
     * EMs parent where pre can be contained.
     *
     * @param canonRoot root of the canonification; children are not moved above it.
     */
    private boolean canonifyParents(Tree canonRoot, int depth, int suggestedDepth) throws InvalidTreeException {
        if (depth > suggestedDepth) return false;

        boolean treeChanged = false;

        // First fix the children's subtrees
        Tree node = null;
        node = child;
	
        // Stops at the first change anywhere below. After a reparent or delete the sibling chain
        // is stale, and the next canonify pass rescans it.
        while (node != null && !treeChanged)  {
            treeChanged = (treeChanged || ((Tag)node).canonifyParents(canonRoot, depth + 1, suggestedDepth));
	    node = node.sibling;
        }
	
        // Now fix this tag's children
	
        node = child;
        while (node != null && !treeChanged) {
            if (!canBeParentOf((Tag)node, CONTENTS_STRICT)) {
                // Find the first ancestor which the tag could be reparented to
                Tree newParent = parent;
                Tree newLeftSibling = this;
		
                while (newParent != null && newParent != canonRoot.parent 
                       && !((Tag)newParent).canBeParentOf((Tag)node, CONTENTS_STRICT)) {
                    newLeftSibling = newParent;
                    newParent = newParent.parent;
                }
		
                // if node could somehow be reparented
                if (newParent!=null && newParent != canonRoot.parent
                    && ((Tag)newParent).canBeParentOf((Tag)node, CONTENTS_STRICT)) {

                    // Reparent it, and return changed
                    node.reparent(newParent,newLeftSibling);
                    treeChanged = true;
                }
                else {
                    Debug.g.println("=========================================");
                    Debug.g.println("Unable to reparent: "+node);
                    this.display();
                    Debug.g.println("=========================================");
                    node.delete();
                    treeChanged=true;
                }
            }
            node = node.sibling;
        }
        return treeChanged;
    }
    private boolean canonifyNesting(int depth, int suggestedDepth) {
        return false;   // nothing to do
    }
    
    /** Walks the children and right siblings; currently makes no changes itself.
     * Return true if something was changed.
     *@param depth indicates level of recursive call
     *@param suggestedDepth indicates maximum depth to canonify.
     */
    protected boolean canonifyFONT_Tags(int depth, int suggestedDepth) {
        if (depth > suggestedDepth) return false;

        boolean treeChanged = false;
        
        // If present, make sure we process our first child
        if (child != null) {
            treeChanged = treeChanged || ((Tag)child).canonifyFONT_Tags(depth + 1, suggestedDepth);
        }
        // If present, make sure we process our right sibling
        if (sibling != null) {
            boolean returnVal = ((Tag)sibling).canonifyFONT_Tags(depth + 1, suggestedDepth);
            treeChanged |= returnVal;
        }
        return treeChanged;
    }
    private boolean canonifyMerge(int depth, int suggestedDepth) {
        if (depth > suggestedDepth) return false;

        Tree node = null;
        Tree lastNode = null;
        boolean mergeOccurred = true;

        // Merges one pair of adjacent siblings per round, then rescans from the first child,
        // because the merge removes the right sibling from the chain. A pair merges only if the
        // left tag's view allows mergeIfTogether and both names and attributes match.
        while (mergeOccurred && child != null) {
            mergeOccurred = false;
            lastNode = child;
            node = lastNode.sibling;
            while(node!=null) {
                if (((Tag)lastNode).mergeIfTogether()) {
                    if (((Tag)lastNode).sameNameAndAttributes((Tag)node)) {
                        mergeOccurred = true;
                        ((Tag)lastNode).mergeWithRightSibling();
                        break;
                    }
                }
                lastNode = node;
                node = node.sibling;
            }
            // When no sibling pair merged, this tag is compared with its first child. A match
            // removes that child through mergeWithChild, and another round follows.
            if (!mergeOccurred) {
                node = child;
                while(node!=null) {
                    if (sameNameAndAttributes((Tag)child)) {
                        if (mergeIfTogether()) {
                            mergeWithChild((Tag)child);
                            mergeOccurred = true;
    			break;
                        }
                    }
                    node = node.sibling;
                }
            }
        }

        // Recurse into children
        node = child;
        while (node != null) {
            ((Tag)node).canonifyMerge(depth + 1, suggestedDepth);
    	node = node.sibling;
        }
        // Always false, so merges alone never trigger another canonify pass.
        return false;
    }

    /**
     * canonify empty tags
     */
    private boolean canonifyEmptyTags(int depth, int suggestedDepth) {
        if (depth > suggestedDepth) return false;

        boolean treeChanged = false;
        
        // If empty, either delete (p's,...) or insert a dummy text (td)
        if (isEmpty()) {
	    if (shouldDeleteIfEmpty()) {
                markForDeletion(false);
	        treeChanged = true;
            }
            else {
                // An empty tag that is kept gets an empty Text placeholder if its view accepts
                // one. This does not set treeChanged.
                Text textTag = new Text("");
                if (canBeParentOf(textTag, CONTENTS_STRICT)) {
		    textTag.reparent(this, null);
                }
            }
        }

        // If present, make sure we process our first child
        if (child != null) {
            treeChanged = treeChanged || ((Tag)child).canonifyEmptyTags(depth + 1, suggestedDepth);
        }
        // If present, make sure we process our right sibling
        if (sibling != null) {
            boolean returnVal = ((Tag)sibling).canonifyEmptyTags(depth + 1, suggestedDepth);
            treeChanged |= returnVal;
        }
        return treeChanged;
    }


    public Object clone() {
        // This should be overridden for each subType.  returning a subType of tag here
        // could produce errors in your objects which get cloned where they should not.
        return new Tag(this);
    }
    /**
     * Copies name, attributes, rawData and flags, but no children. split() relies on this.
     */
    public Object cloneSelf() {
        return new Tag(this, false);
    }
    /**
     * Deep clone between nodes.
     *
     * @param tillTag tag to clone to.  This method can be recursivly called.
     * @param t The tag that receives this tag or its clone.
     *
     * @return true if tillTag was encountered somewhere in the tree.
     */
    public boolean cloneTill(Tag tillTag, Tag t) {
        boolean results=false;

        // tillTag itself and any childless tag are detached and appended to t rather than copied.
        // Other tags are appended to t as a clone() copy before their children are processed. The
        // walk stops at the first child whose branch reached tillTag.
        if (this == tillTag) {
            this.delete();
            t.appendChild(this);
            return true;
        }
        if (this.child==null) {
            this.delete();
            t.appendChild(this);
            return false;
        }
        t.appendChild((Tag)(this.clone()));
        for (Tag t2=(Tag)this.child; t2!=null; t2=(Tag)t2.sibling) {
            if (t2.cloneTill(tillTag,this) == true) {
                results=true;
                break;
            }
        }
        return results;
    }
    
    /** Writes the tag and all of its children to the writer object.
      *
      *@param out Writer to send the HTML to.
      */
    public void write(Writer out) throws IOException {
        write(out, 0);
    }
    
    /** Writes the current node and its children to the Writer provided,
     * including the tag's attributes.
     * @param out Writer to send the HTML to.
     * @param indent number of spaces to indent block tags by.
      */
    public void write(Writer out, int indent) throws IOException {
        if (cachedTagView == null) {
            cachedTagView = TagViewClass.getClass(name);
        }

        // Only tags whose view is a BlockView start on a new line indented by indent spaces.
        // Children are always written at indent + 2.
        boolean toIndent = cachedTagView instanceof BlockView;

        if (toIndent) {
            out.write('\n');
        }
        for (int i = 0; toIndent && i < indent; i++) {
            out.write(' ');
        }
        // An "error" tag writes rawData as is, without brackets, attributes or end tag, followed
        // by its children. rawData must be a String here.
        if (this.name.equals("error")) {
            String s = (String)rawData;
            char ca[] = new char[s.length()];
            s.getChars(0, s.length(), ca, 0);
            out.write(ca);
            writeChildren(out, indent + 2);
            return;
        } else {
            out.write('<');
            writeString(out, this.name);
            
            if (attributes != null) {
                Enumeration e = attributes.propertyNames();
                while(e.hasMoreElements()) {
                    String key = (String)e.nextElement();
		    String value = (String)attributes.get(key);
		    
		    // quote empty values and values holding anything but upper case letters and digits
		    boolean quoted = value.length() == 0;
		    for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (!Character.isUpperCase(c) && !Character.isDigit(c)) {
			    quoted = true;
			    break;
			}
		    }
		    
		    out.write(' ');
		    writeString(out, key);
		    out.write('=');
		    if (quoted) out.write('\"');
                    writeString(out, value);
		    if (quoted) out.write('\"');
                }
            }
            out.write('>');
	    
	    out.flush();
    	}
	
	writeChildren(out, indent + 2);
	// An end tag is written only for closed tags. canonifyEndTags closes the tags whose view needs
	// one.
	if (hasEndTag()) {
	    writeEndTag(out, indent);
	}
	out.flush();
    }

    /** Write all children to output stream.
     */
    protected void writeChildren(Writer out, int indent) throws IOException {
        Tree t = child;
        while(t!=null) {
            ((Tag)t).write(out, indent);
            t=t.sibling;
        }
    }
    /**
     * Write the end token "</TAGNAME>"
     */
    private void writeEndTag(Writer out, int indent) {
	// Errors while writing the end tag are swallowed, unlike in the rest of write(). The end tag
	// is indented on the current line, with no newline before it.
	try {
	    for (int i = 0; i < indent; i++) {
		out.write(' ');
	    }
	    out.write('<');
	    out.write('/');
	    writeString(out, this.name);
	    out.write('>');
	    out.flush();
	} catch (IOException e) {
	}
    }

    /** writes out a String to the current writer.  
     *
     *@param s String to write
     *@param out Writer currently being used
     */
    void writeString(Writer out, String s) throws IOException {
        for( int i = 0; i < s.length(); i++)  {
            out.write(s.charAt(i));
        }
        out.flush();
    }

    public Document getDocument() {
        Tree n;
        // Returns null when the root is not a Document, for example a detached subtree.
        if (parent != null) {
            n = parent;
            while(n.parent!=null) n = n.parent;
        } else {
            n = this;
        }
        if (n instanceof Document) {
           return (Document) n;
        }
        Debug.g.println("Tag:getDocument = "+n);
        return null;
    }
    public Tree getLeftSibling() {
        Tag leftSiblingTag = (Tag)super.getLeftSibling();
        // Tags marked for deletion are skipped, so this can return a sibling further left, or
        // null.
        while(leftSiblingTag!=null && leftSiblingTag.isDeleted()) {
            leftSiblingTag = (Tag)leftSiblingTag.getLeftSibling();
        }
        return leftSiblingTag;
    }

    /** Returns a string of all the parents for this tag.
      */
    String displayParents() {
        // The stack reverses the parent walk, so the string lists the root first and this tag
        // last.
        Stack par = new Stack();
        Tag cur;
        String s=null;
        cur=this;
        while (cur != null) {
            par.push(cur);
            cur=(Tag)cur.parent;
        }
        cur=(Tag) par.pop();
        s = ""+cur.debugID+" "+DebugImpl.getClassName(cur)+"[name="+cur.name+"]";
        while(!par.empty()) {
            cur = (Tag) par.pop();
            s+=","+cur.debugID+" "+DebugImpl.getClassName(cur)+"[name="+cur.name+"]";
        }
        return s;
    }

    public void display(int indent, boolean showSubtags)  {
        if (!Debug.g.on()) return;
        
        boolean showViews = false;

        for (int i=0; i < indent+Debug.g.getIndent(); ++i) System.out.print("    ");

        System.out.println(this.toString()+(deleteMe?(" [DELETED]"):("")));

        if (showViews && viewCount > 1) {
            int viewIndent = indent+1+Debug.g.getIndent();
            for (int i=0; i < viewIndent; ++i) System.out.print("    ");
            System.out.println("views: ");
            for (int i=0; i < viewCount; ++i) {
                for (int j=0; j < viewIndent; ++j) System.out.print("    ");
                System.out.println(views[i]);
            }
        }
	if (showSubtags) {
            Tree t = child;
	    while(t!=null) {
		((Tag)t).display(indent+1, true);
		t=t.sibling;
	    }
	}
    }

    /**
     * Hook for subclasses to display extra details.
     */
    public void displaySpecial() {
    }
    
    /** Displays the details of all deleted tags in this tag, its right
     *  siblings and their subtrees.
     */
    public void displayDeleted() {
        if (!Debug.g.on()) return;
        
        Debug.g.println("======================================");
        Debug.g.println("Tag.displayDeleted():");
        Tag t=this;
        while(t!=null) { t.displayDeleted(0,true); t=(Tag)t.sibling; }
        Debug.g.println("======================================");
    }

    /** Displays the details of all deleted nodes.
     */
    public void displayDeleted(int indent, boolean showSubtags) {
        if (deleteMe) {
            for (int i=0; i < indent+Debug.g.getIndent(); ++i) System.out.print("    ");
            System.out.println(this.toString());
        }
	if (showSubtags) {
            Tree t=child;
	    while(t!=null) {
		((Tag)t).displayDeleted(indent+1,true);
		t=t.sibling;
	    }
	}
    }

    /**
     * Observers are compared by identity and added only once. The array starts with one slot and
     * doubles when full: 1, 2, 4, 8.
     */
    public void addObserver(Object dv) {
        synchronized(getSynchObj()) {
            for (int i=0;i<viewCount;i++) {
                if (views[i]==dv) return;
            }
            // The duplicate check above is safe before this, since viewCount is 0 whenever views
            // is null.
            if (views==null) {
                views = new Object[1];
                viewCount=0;
            }
            if (viewCount >= views.length) {
                
                Object[] ova = new Object[views.length*2];
                System.arraycopy(views,0,ova,0,views.length);
                views=ova;
            }
            views[viewCount]=dv;
            viewCount++;
        } // end of synchonized
    }
    public void removeObserver(Object dv) {
        synchronized(getSynchObj()) {
            for (int i=0;i<viewCount;i++) {
                if (views[i]==dv) {
                    System.arraycopy(views,i+1,views,i,(viewCount-(i+1)));
                    viewCount--;
                    views[viewCount]=null;
                    break;
                }
            }
            // The array is dropped when the last observer leaves, and the next addObserver
            // allocates a new one.
            if (viewCount==0) views=null;
        } // end of synchonized
    }
    /**
     * addObserver rejects duplicates, so this returns 0 or 1 for observers added through it. It
     * does not synchronize.
     */
    public int checkObserver(Object tv) {
        int count = 0;
        for (int i=0;i<viewCount;i++) {
            if (views[i]==tv) {
                count++;
            }
        }        
        return count;
    }
    /** If any tag was changed, alter the document.
    */
    public void commitChanges() {
        commitChanges(false);
    }
    public void commitChanges(boolean forceUpdate) {
        for (int i=0;i<viewCount;i++) {
            if (views[i] instanceof TagObserver) {
                ((TagObserver)views[i]).tagCommitChanges(this,forceUpdate);
            }
        }
        Debug.g.on();
    }
    /** Indicates to the caller if the Tag should be deleted.
     *  If deleteMe is set, this.deleteSelf is called.  Caller
     *  should not touch this tag if this method returns true.
     */
    protected boolean deleteIfFlagged() {
        if (deleteMe) {
            deleteSelf();
        }
        return deleteMe;
    }
    /** Delete the node from the tree.
      * @see Tree#deleteSelf
      */
    public void deleteSelf() {
        // deleteMe is set before observers are told, so they already see isDeleted() as true.
        deleteMe = true;
        if (viewCount>0) {
            // Observers are notified from a copy taken up front, so an observer that removes
            // itself during tagDeleted does not shift the array being walked.
            int ov=viewCount;
            TagObserver tv[]=new TagObserver[ov];
            System.arraycopy(views,0,tv,0,viewCount);
            for (int i=0;i<ov;i++) {
                if (tv[i] instanceof TagObserver) {
                    tv[i].tagDeleted(this);
                }
            }
        }
        super.deleteSelf();
    }

    /** Changes the parent of a node to newParent, and finds the location
     *  of node when insterted at newParent via newLeftSibling.
     */
    public void reparent(Tree newParent, Tree newLeftSibling) {
        // The old parent must be read before super.reparent changes it.
        Tag oldParent = (Tag)parent;  // this (old parent) is used for notification purposes
        int i=0;

        super.reparent(newParent, newLeftSibling);
        
        // Tell our views we've been reparented
        for (i=0;i<viewCount;i++) {
            if (views[i] instanceof TagObserver) {
                ((TagObserver)views[i]).tagReparented(this,oldParent);
            }
        }
        
        // Tell the new parent's views that they have a new child
        if (parent!=null) {
            for (i=0;i<((Tag)parent).viewCount;i++) {
                if ( ((Tag)parent).views[i] instanceof TagObserver) {
                    ((TagObserver)((Tag)parent).views[i]).tagChildAdded((Tag)parent,this);
                }
            }
        }
        
        Debug.g.on();
    }

    /** Checks to make sure a given Tree hasn't broken its internal rules,
     *  including a looping chain of parents.
     */
    public void verify() throws InvalidTreeException {

        Tree p = parent;
        int count=0;

        // The parent chain is walked with a bound before anything synchronizes, because
        // getSynchObj() climbs the same chain with no limit and would never return on a cycle. A
        // chain of about a million ancestors is treated as a cycle.
        while(p!=null && p.parent != null && ++count <= 1000000) {
            p=p.parent;
        }
        if (count >= 1000000) {
            throw new InvalidTreeException( I18N.fmtMsg("sun.jws.html.Tag.FMT.0", I18N.getMsg("sun.jws.html.Tag.Bad__parent__refs__in__"), this ));
        }

        synchronized(getSynchObj()) {
            super.verify();   // verify structure
            verifyViews();
        }
    }

    /** Verify myself, calls super verifySelf.
      */
    public void verifySelf() throws InvalidTreeException {
        super.verifySelf();
    }
    private void verifyViews() throws InvalidTreeException {
        for (int i=0; i<viewCount; ++i) {
            if (views[i] instanceof Tree) {
                ((TagView)views[i]).verify();
            }
        }
    }
    /**
     * Delete all children
     */
    public void deleteAllChildren() {
	// The loop ends only once each delete() has unlinked the current first child from this tag.
	while (child != null) {
	    child.delete();
	}
    }

    /**
     * Replaces this tag with the newTag specified.
     *
     * @param newTag new tag to replace this tag with
     */
    public void tagReplace(Tag newTag) {
	// Insert the new tag
	insertSiblingLeft(newTag);
	
	// Now replace this with the new tag
	markForDeletion();
	
	// Tell all of our observing views about this
	for (int i = 0; i < viewCount; i++) {
	    // newTag is already in place to the left, while this tag and its descendants are only
	    // marked. They leave the tree on a later canonifyDelete.
	    if (views[i] instanceof TagObserver) {
		((TagObserver) views[i]).tagReplaced(this, newTag);
	    }
	}
    }

    /**
     * Creates a new Tag with the specified name above this tag or tree
     *
     * @param fontView name of the new enclosing tag
     * @return The newly created tag
     */
    public Tag tagEnclose(String fontView) {
        Tag fontViewTag = new Tag(fontView);  // create the enclosing tag
	
	// The new tag is first inserted as the right sibling, then this tag moves inside it as the
	// first child, so the new tag takes this tag's place.
	insertSiblingRight(fontViewTag);
	reparent(fontViewTag, null);
	
	return fontViewTag;
    }
    /**
     * Removes this tag from the doc, moving its children out in front of it.
     *<br>\                          TABLE
     *<br>\                              FONT
     *<br>\                                  text("hi")
     *<br>\                              TR
     *<br>  to this:
     *<br>\                          TABLE
     *<br>\                              text("hi")
     *<br>\                              TR
     *
     * @return The tag that followed this one
     */
    public Tag tagUnEnclose() {
	Tag tag = null;
        Tag firstChild = null;

	// Each round moves the current last child to this tag's left, until no children remain.
	while (this.child != null) {
	    for (tag = (Tag) this.child; tag.sibling != null; tag = (Tag) tag.sibling);
	    insertSiblingLeft(tag);
        }
        // firstChild holds the tag that followed this one, read before delete(). It is null if
        // this tag was last.
        firstChild = (Tag)this.sibling;
        this.delete();
        return firstChild;
    }


    /** Gets the end of this tag.
      */
    public Tag getEnd() {
        return (Tag)getRightLeaf();
    }
    /** Adds an end tag by closing this tag.
     */
    public void addEndTag() {
        closeTag();
    }
    public Tag closeTag() {
        return closeTag(null);
    }
    /** Closes this tag, and all of it's children
     * @param tagName tag to close.  Tag is removed from this parent chain after it is closed
     * @return the tag that we've closed up to.
     */
    public Tag closeTag(String tagName) {
        synchronized(getSynchObj()) {
            Tag tagToClose = this;
            Tag nextPutTag = this;
            if (tagName != null) {
                // With a name, climbs from this tag to the nearest unclosed tag with exactly that
                // name, compared case-sensitively. If none exists, nothing is closed and this tag
                // is returned.
                while(tagToClose!=null && (tagToClose.name==null || tagToClose.isClosed || tagToClose.name.equals(tagName)==false)) {
                    tagToClose = (Tag)tagToClose.parent;
                }
            }
            if (tagToClose!=null) {
                tagToClose.closeTree();
                // Otherwise the result is the parent of the closed tag, which is null when that
                // tag was the root.
                nextPutTag = (Tag)tagToClose.parent;
            }
            return nextPutTag;
        }
    }
    /**
     * Walks the tree, closing all children who need it.
     */
    private void closeTree() {
        if (isClosed) return;
        // Children close before their parent, so tagClosed reaches observers bottom-up. An already
        // closed tag returns at once and its subtree is not revisited.
        Tag t = (Tag)child;
        while(t!=null) {
            if (t.isClosed==false) {
                t.closeTree();
            }
            t=(Tag)t.sibling;
        }
        closeTagNow();
    }
    /**Closes the current tag, doesn't chek that children are already closed.
     */
    private void closeTagNow() {
        if (isClosed) return;
        isClosed = true;
        
        for (int i=0; i < viewCount; i++) {
            Object o = views[i];
            if (o instanceof TagObserver) {
                ((TagObserver)o).tagClosed(this);
            }
        }
    }
    
    /**
     * Merge this tag with another that is adjacent to this tag.
     *Called during canonification when two adjacent or parent/child
     *<br> tags can be merged.  Note that we merge _into_ this object
     *<br> and delete otherTag.  Caller should be aware of this, and not
     *<br> use otherTag.
     *<br> \br
     *<br> \br
     *<br> ->
     *<br> \br
     *
     * @param otherTag tag to merge with this one
     * @return the tag which is left containing everything
     */
    protected Tag mergeWith(Tag otherTag) {
	// In every branch the tag that does not survive is deleted. The return value is the survivor,
	// which is otherTag only when this tag is its child.
	Tag livingTag = this;

	if (this.parent == otherTag) {
	    livingTag = otherTag;
	    otherTag.stealChildren(this, this);
	    this.delete();
	} else if (otherTag.parent == this) {
	    this.stealChildren(otherTag, otherTag);
	    otherTag.delete();
	} else if (otherTag.sibling == this) {
	    this.stealChildren(otherTag, null);
	    otherTag.delete();
	} else {
	    this.stealChildren(otherTag, this.getLastChild());
	    otherTag.delete();
	}
	return livingTag;
    }

    /**
     * Merge this tag with our right sibling.  Any right siblings children 
    * come with.  Note that we merge _into_ this object and delete our right sibling.  
    * Caller should be aware of this, and not use the old right sibling.
    * <br> \br
    * <br> \br
    * <br> ->
    * <br> \br
    */
    protected void mergeWithRightSibling() {
	// sibling must not be null. canonifyMerge calls this only when the right sibling matches.
	stealChildren(sibling);
	sibling.delete();
    }

    /**
     * Merge this tag with our child.
     * Note that we merge _into_ this object and delete our child.  Caller
     * should be aware of this, and not use the old child.
     *
     * <br> \Table
     * <br> \   Table
     * <br> \  ->
     * <br> \Table
     */
    protected void mergeWithChild(Tag child) {
	// Now delete our child
	child.deleteSelf();
    }
    
    /**
     * Called to help canonify determine if this tag should be deleted if empty.    
     *
     * @return True if this object should be deleted if empty
     */
    protected boolean shouldDeleteIfEmpty() {
	if (cachedTagView == null) {
	    cachedTagView = TagViewClass.getClass(name);
	}
	return (cachedTagView.shouldDeleteIfEmpty());
    }
    
    /**
     * Returns whether this tag is empty.  An A tag without attributes is always
     * empty and one with a NAME attribute never is.
     *
     * @return True if this object can be a parent and has no children.  For example
     *         &lt;font&gt;&lt;/font&gt; is probably junk and could be removed.
     */
    protected boolean isEmpty() {
        boolean isIt = false;
        boolean done=false;

        // An A tag that has attributes but no NAME falls through to the general rule below. Both
        // public constructors create attributes, so it is null only for clones of tags without
        // any.
        if (name != null && name.equals("A")) {
            if (attributes==null) {
                isIt = true;
                done=true;
            }
            else {
                String a = (String) attributes.get("NAME");
                if (a!=null) {
                    isIt = false;
                    done=true;
                }
            }
        }
        if (done==false) {
            isIt = canBeParent(CONTENTS_STRICT) && (child == null);
        }
        return isIt;
    }

    /**
     * This should return true if two tags of the same subType should be merged
     * if they appear immediately next to one another.  For example, two <B> or
     * <P> tag that are next to one another can be combined.
     *
     * @return True if two tags of the same subType should be merged if adjacent
     */
    protected boolean mergeIfTogether() {
	if (cachedTagView == null) {
	    cachedTagView = TagViewClass.getClass(name);
	}
	return cachedTagView.mergeIfTogether();
    }

    /**
     * Used to return whether the tag contained an end tag.
     *
     * @return True if tag has end tag, False otherwise.  The general rule used here is that
     *    if we've added an end tag, then it's there.  In other words for <br> this should
     * return True.
     */
    public boolean hasEndTag() {
        // Only reports whether the tag was closed. write() uses it to decide on the end tag, even
        // for tags like BR.
        return isClosed;
    }

    
    /** Used during rendering to findout whether a tag is a layout item.
      */
    protected boolean isLayoutItem() {
        if (cachedTagView == null) {
            cachedTagView = TagViewClass.getClass(name);
        }
        return cachedTagView.isLayoutItem();
    }
    
    /** Used during rendering to find out whether a tag is a layout manager.
     *
     */
    protected boolean isLayoutManager() {
        if (cachedTagView == null) {
            cachedTagView = TagViewClass.getClass(name);
        }
        return cachedTagView.isLayoutManager();
    }

    /** Returns true if "this" can have other tags as children.
     */
    public boolean canBeParent(int contentsMode) {
        if (cachedTagView == null) {
            cachedTagView = TagViewClass.getClass(name);
        }
        return cachedTagView.canBeParent(contentsMode);
    }

    /** Returns true If we can be the parent of tag.  If not, then we should
     *be parented by some other ancestor.  For example if "this" were <br>,
     *we couldn't have tag t = <table> parented by <br>.  But we could have
     *t=<b> be parented by <br>
     */
    public boolean canBeParentOf(Tag t) {
	return canBeParentOf(t, CONTENTS_STRICT);
    }
    /** Returns true If we can be the parent of tag.  If not, then we should
     *be parented by some other ancestor.  For example if "this" were <br>,
     *we couldn't have tag t = <table> parented by <br>.  But we could have
     *t=<b> be parented by <br>
     */
    public boolean canBeParentOf(Tag t, int contentsMode) {
	// An HTMLContainer is never accepted as a child, in any mode.
	if (t instanceof HTMLContainer) {
	    return false;
	}

        TagView thisTV;
        // TagCustom tags build a fresh view on every call instead of using cachedTagView.
        if (this instanceof TagCustom) {
            thisTV = ((TagCustom) this).makeTagView();
        } else {
            if (cachedTagView == null) {
                cachedTagView = TagViewClass.getClass(name);
            }
            thisTV = cachedTagView;
        }

        TagView tTV;
        if (t instanceof TagCustom) {
            tTV = ((TagCustom)t).makeTagView();
        } else {
            if (t.cachedTagView == null) {
                t.cachedTagView= TagViewClass.getClass(t.name);
            }
            tTV = t.cachedTagView;
        }

	return thisTV.canBeParentOf(tTV, contentsMode);
    }

    /** Returns true If we can be the parent of this tag sub type.
     */
    public boolean canBeParentOfType(String tagType, int contentsMode) {
        if (cachedTagView == null) {
            cachedTagView = TagViewClass.getClass(name);
        }
        return cachedTagView.canBeParentOfType(tagType, contentsMode);
    }

    /**Used for which tag closes another.  For example, <P> may close <H2>.
      */
    protected boolean isClosedByTag(String pTag, int contentsMode) {
        TagView thisTV;
        if (this instanceof TagCustom) {
            thisTV = ((TagCustom) this).makeTagView();
        } else {
            if (cachedTagView == null) {
                cachedTagView = TagViewClass.getClass(name);
            }
            thisTV = cachedTagView;
        }
        return thisTV.isClosedByTag(pTag, contentsMode);
    }
    
    /** Returns true if "this" needed an end tag.
      */
    public boolean needsEndTag() {
        if (cachedTagView == null) {
            cachedTagView = TagViewClass.getClass(name);
        }
        return cachedTagView.needsEndTag();
    }
    protected boolean ancestorOrderIsImportant(Tag tag) {
	return false;
    }

    public void setAttrs(TagProperties p) {
	TagProperties old = attributes;

	// p is cloned so that later changes by the caller do not reach this tag. Observers receive the
	// previous attributes.
	this.attributes = (TagProperties) p.clone();
	for (int i = 0; i < this.viewCount; i++) {
	    if (views[i] instanceof TagObserver) {
		((TagObserver) views[i]).tagAttrChanged(this, old);
	    }
	}
    }
    

    /** Splits the tag at splitChild.  Unless splitChild is the first child,
      * a copy of this tag without children is inserted as the right sibling
      * and takes splitChild and all children after it.
      *
      * @return the tag now holding splitChild
      */
    protected Tag split(Tag splitChild) {
	// If splitChild is already the first child, no copy is made and this tag is returned.
	// Otherwise the children are cut by setting sibling, child and parent pointers directly, without
	// reparent() and without observer notifications.
	Tag splitParent = this;
	
	// don't create empty siblings for no reason at all.
	if (this.child != splitChild) {
	    splitParent = (Tag) this.cloneSelf();
	    this.insertSiblingRight(splitParent);

            // Remove the children to the right of this new parent
	    Tree left = this.child;
	    while (left.sibling != splitChild) left = left.sibling;
	    left.sibling = null;
	    splitParent.child = splitChild;
	    for (Tree t = splitChild; t != null; t = t.sibling) t.parent = splitParent;
	}
	return splitParent;
    }

    protected Tag split(int offset) {
	Tag countChild = (Tag) this.child;

	// offset counts children from 0. With three children, offset 1 splits at the second child and
	// offset 0 returns this tag unchanged. An offset of 3 or more, or a negative one, finds no
	// child and returns null.
	for (int i = 0; i != offset && countChild != null; i++, countChild = (Tag) countChild.sibling);

	if (countChild == null) {
	    return null;
	}
	return this.split(countChild);
    }
    
    /**
     * Get an attribute from the attribute list
     *
     * @param attr attribute to get the value of
     * @return null if the attribute was not found in the list, otherwise the
     *       attribute's string value
     */
    public String getAttribute(String attr) {
	String value = null;
	// containsKey keeps the result null for absent keys. attributes must not be null here.
	if (this.attributes.containsKey(attr)) {
	    value = (String) (this.attributes.get(attr));
	}
	return value;
    }
    /** Marks the tag for deletion.
      *<p>Warning:  This is not deleteSelf().  If the tag is
      *removed from the parent hierarchy before
      *commitChanges() is called, the Document's position may
      *be left unspecified, with node pointing to an invalid tag.
      */
    public void markForDeletion() {
        // The no-argument form marks all descendants too.
        markForDeletion(true);
    }
    /** Marks the tag for deletion.
      *<p>Warning:  This is not deleteSelf().  If the tag is
      *removed from the parent hierarchy before
      *commitChanges() is called, the Document's position may
      *be left unspecified, with node pointing to an invalid tag.
      *<p>If goDown is true, all of the tag's descendants are
      *marked for deletion too; otherwise only the tag itself is
      *marked and its children are kept.
      */
    public void markForDeletion(boolean goDown) {
        deleteMe = true;
        if (goDown) {
            Tag t = (Tag)child;
            while (t!=null) {
                t.markForDeletion(true);
                t=(Tag)t.sibling;
            }
        }
    }
    /**
     * Returns true if this tag is marked for deletion.
     */
    public boolean deleted() {
        return deleteMe;
    }
    /**
     * These are overloads, not overrides of Object.equals(Object), so collections and Object-typed
     * calls still compare tags by identity. Names compare ignoring case, and two null names are
     * equal.
     */
    public boolean equals(String s) {
        if (name==null) {
            return s==null;
        }
        if (s==null) {
            return false;
        }
        return name.equalsIgnoreCase(s);
    }
    public boolean equals(Tag t) {
        return this.sameNameAndAttributes(t);
    }

    /**
     * Find out if this tag is of the same type with the same parms as another
     *
     * @param t The tag to compare
     * @return True if other tags subType is the same and if all attrs also are the same
     */
    public boolean sameNameAndAttributes(Tag t) {

        // Names match ignoring case, but attribute values must match exactly. Keys are checked in
        // both directions, so an extra key on either side counts as a difference. A null attribute
        // set equals only another null set.
        if (this.name.equalsIgnoreCase(t.name)) {
            if (attributes!=null) {
                if (t.attributes == null) return false;

                //Check that anything in this attributes is in t.attributes
                Enumeration e = attributes.propertyNames();
                while (e.hasMoreElements()) {
                    String key = (String) e.nextElement();
                    String value = attributes.getProperty(key);
                    String tvalue = t.attributes.getProperty(key);
                    if ((value==null && tvalue!=null)||
                        (value!=null && (tvalue==null || (value.equals(tvalue)==false) ))) {
                        return false;
                    }
                }
                // Check that anything in t's attributes is in this's attributes
                e = t.attributes.propertyNames();
                while (e.hasMoreElements()) {
                    String key = (String) e.nextElement();
                    String value = attributes.getProperty(key);
                    String tvalue = t.attributes.getProperty(key);
                    if ((value==null && tvalue!=null)||
                        (value!=null && (tvalue==null || (value.equals(tvalue)==false) ))) {
                        return false;
                    }
                }                
                return true;
            } else {
                if (t.attributes != null) return false;
            }
            return true;
        } else {
            return false;
        }
    }
    protected int getLength() {
        return 1;
    }

    /** What is the closest ancestor named:  s
     */
    protected Tag getAncestor(String s) {
        // Starts at the parent, compares case-sensitively, and returns null when no ancestor
        // matches. findTagByName below ignores case and searches forward in tree order, starting
        // after this tag.
        Tag t = (Tag)parent;
        while (t != null) {
            if (t.name.equals(s)) {
                break;
            }
            t = (Tag)t.parent;
        }
        return t;
    }
    /** What is the closest left to right node with name s.
     */
    protected Tag findTagByName(String s) {
        Tag n = (Tag)getNextInTree();
        while (n!=null) {
            if (n.name.equalsIgnoreCase(s)) break;
            n = (Tag)n.getNextInTree();
        }
        return n;
    }

    /** Some elements should not be replaced on the screen.
     *
     * @return True if the tag can be replaced when rendered
     */
    public boolean canBeReplaced() {
        if (cachedTagView == null) {
            cachedTagView = TagViewClass.getClass(name);
        }
        return cachedTagView.canBeReplaced();
    }

    /**
     * Get the horizontal alignment of this element.
     * Subclasses may override this if they give hints for layout alignment.  This
     * implementation looks for an "ALIGN" attribute.
     */
    public float getAlignmentX() {
        if (attributes == null) {
            return (float) 0.0;
        }
        // LEFT, a missing ALIGN, or any other value gives 0.0. CENTER gives 0.5 and RIGHT gives
        // 1.0, ignoring case.
        String alignStr = (String) attributes.get("ALIGN");
        if (alignStr != null) {
            if (alignStr.equalsIgnoreCase("LEFT")) {
                return (float) 0.0;
            } else if (alignStr.equalsIgnoreCase("CENTER")) {
                return (float) 0.5;
            } else if (alignStr.equalsIgnoreCase("RIGHT")) {
                return (float) 1.0;
            }
        }
        return (float) 0.0;
    }

    /**
     * Informs any views of this tag that they should scroll to be seen.
     */
    public void scrollToTag() {
        synchronized(getSynchObj()) {
            for (int i = 0; i < viewCount; i++) {
                if (views[i] instanceof TagObserver) {
                    ((TagObserver) views[i]).scrollToTag(this);
                }
            }
        }
    }

    /** Allows us to check if the tag is logically deleted.
     *  For example:    <a...>    -> bob  -> </a>
     * if you markForDeletion() on "a", it may still have a physical
     * position in the tree, but it's logically gone.  isDeleted will
     * tell you that it's here, but going, going, gone.
     *
     * @see Tag#markForDeletion
     * @return True if the tag is to be marked deleted.
     */
    public boolean isDeleted() {
        return deleteMe;
    }

}
