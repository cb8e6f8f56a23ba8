package sun.jws.html;

import sun.jws.util.TagProperties;

/**
 *  This class command sets document properties and insures that the
 *  correct tags exist in a document.
 */
class CmdPageSetDocProperties extends CmdPageOp {
    /**
     *  Atomic flag passed to the sub-commands.
     */
    private boolean subAtomic = false;

    private Tag baseTag;

    private Tag bodyTag;

    private Tag headTag;

    private Tag htmlTag;

    private Tag metaAuthorTag;

    private Tag metaDescriptionTag;

    private Tag titleTag;

    private Tag titleTextTag;

    private TagProperties baseAttribs;

    private TagProperties bodyAttribs;

    private TagProperties metaAuthorAttribs;

    private TagProperties metaDescriptionAttribs;

    private String titleString;

    /**
     *  Takes the existing tags, the new attributes and the new title
     *  in fixed order.
     */
    public CmdPageSetDocProperties(Page page,
				   Document doc,
				   Tag[] tags,
				   TagProperties[] attributes,
				   String[] strings,
				   boolean atomic)
    {
	// Pass atomic and Page element to super Cmd constructor.
        super(page, atomic);

        // tags must hold, in this order, BASE, BODY, HEAD, HTML, author META, description META,
        // TITLE and the TITLE's text tag. Any slot may be null.
        int i = 0;

        baseTag = tags[i];
        i++;
        bodyTag = tags[i];
        i++;
        headTag = tags[i];
        i++;
        htmlTag = tags[i];
        i++;
        metaAuthorTag = tags[i];
        i++;
        metaDescriptionTag = tags[i];
        i++;
        titleTag = tags[i];
        i++;
        titleTextTag = tags[i];
        i++;

        // attributes must hold, in this order, BASE, BODY, author META and description META.
        // strings[0] is the title.
        i = 0;

        baseAttribs = attributes[i];
        i++;
        bodyAttribs = attributes[i];
        i++;
        metaAuthorAttribs = attributes[i];
        i++;
        metaDescriptionAttribs = attributes[i];
        i++;

        i = 0;

        titleString = strings[i];
        i++;
    }

    protected void performCommand() {
	// HEAD must exist before BASE, META or TITLE can be inserted into it, so it is checked first.
	headTag = verifyHeadTag(headTag, htmlTag, titleTag);
    setBODY(bodyTag, bodyAttribs);
	setMiscTag("BASE", headTag, baseTag, baseAttribs);
	setMiscTag("META", headTag, metaAuthorTag, metaAuthorAttribs);
	setMiscTag("META", headTag, metaDescriptionTag,
		   metaDescriptionAttribs);
	setTITLE(headTag, titleTag, titleTextTag, titleString);
	// The document title follows the given string, even when that string is null.
	document.setTitle(titleString);
    }

    /**
     *  This method makes sure that <CODE>headTag</CODE> exists
     *  before it is used to insert more stuff in the source.
     */
    private Tag verifyHeadTag(Tag headTag, Tag htmlTag, Tag titleTag) {
	// A HEAD is created only when some value is non-null. When every value is null, a missing HEAD
	// stays missing.
	if (headTag == null
	    && (baseAttribs != null
		|| bodyAttribs != null
		|| metaAuthorAttribs != null
		|| metaDescriptionAttribs != null
		|| titleString != null))
	{
	    headTag = new Tag("HEAD");
	    Cmd selOp = new CmdTagInsert(htmlTag, 0, headTag,
					 2,
					 subAtomic);
	    selOp.doIt();
	    if (titleTag != null) {
		// Make sure the title tag is inside the head tag.
		titleTag.reparent(headTag, null);
	    }
	}
	return headTag;
    }

    /**
     *  Set attributes for the BODY tag.
     */
    private void setBODY(Tag tag, TagProperties attributes) {
	// A frameset document has no BODY to set.
	if (tag == null)
	    return;
	if (attributes == null) {
	    // Make the attributes empty so they will be removed.
	        attributes = new TagProperties();
	    }
	    // Apply the attributes.
	    Cmd selOp = new CmdTagSetAttributes(tag, attributes,
						subAtomic);
	    selOp.doIt();
    }

    /**
     *  Set the title of this document.
     */
    private void setTITLE(Tag headTag, Tag titleTag, Tag textTag,
			  String text)
    {
	// With no TITLE tag, one is created only if text is given. Null text deletes the existing
	// text. Otherwise the text is replaced, or added if the TITLE has none.
	if (titleTag == null) {
	    // Should create one as needed.
	    if (text != null) {
	            Tag newTitleTag = new Tag("TITLE");
	            Tag newTextTag = new Text(text);
	            newTitleTag.appendChild(newTextTag);
	            Cmd selOp = new CmdTagInsert(headTag, 0, newTitleTag,
					         2,
						 subAtomic);
	            selOp.doIt();
		}
	} else if (text == null) {
	    // Remove the title text when text is null.
	    if (textTag != null) {
		Cmd selOp = new CmdTagDelete(textTag, subAtomic);
	        selOp.doIt();
	    }
	} else {
	    // Should replace the TEXT for the TITLE tag
	    Tag newTextTag = new Text(text);
	    Cmd selOp;
	    if (textTag != null) {
	        selOp = new CmdTagReplace(textTag, newTextTag,
					subAtomic);
	    } else {
		selOp = new CmdTagInsert(titleTag, 0, newTextTag,
					 2,
					 subAtomic);
	    }
	    selOp.doIt();
	}
    }

    /**
     *  Updates, removes or creates a <CODE>&lt;BASE&gt;</CODE> or
     *  <CODE>&lt;META&gt;</CODE> tag in the document <CODE>&lt;HEAD&gt;</CODE>.
     */
    private void setMiscTag(String tagName, Tag headTag,
			    Tag tag, TagProperties attributes)
    {
	    // An existing tag with null attributes is deleted. A missing tag with null attributes is
	    // left missing.
	    if (tag != null) {
	        if (attributes != null) {
	        // Insert/replace the new attributes.
	            Cmd selOp = new CmdTagSetAttributes(tag,
						        attributes,
							subAtomic);
	            selOp.doIt();
	        } else {
                    // Remove the <BASE> or <META> tag.
	            Cmd selOp = new CmdTagDelete(tag, subAtomic);
	            selOp.doIt();
	        }
	    } else if (attributes != null) {
	            // Need to create the <BASE> or <META> tag.
	            tag = new Tag(tagName, attributes);
	            Cmd selOp = new CmdTagInsert(headTag, 0, tag,
					         2,
						 subAtomic);
	            selOp.doIt();
	    }
    }

    private void setMetaDescription() {
    }

    private void setTITLE() {
    }
}
