package sun.jws.html;

import java.util.Enumeration;

import sun.jws.util.TagProperties;

/**
 * FONT tag whose attributes can be compared by which keys are set, not only by value, so that
 * nested FONT tags which set the same things can be collapsed.
 */
public class FONT_Tag extends Tag {
    
    static FONT_Tag normalFontTag = null;
    
    protected FONT_Tag(String name, TagProperties atts) {
	super(name, atts);
    }

    public Object cloneSelf(){
	// The clone gets the same attributes reference as this tag, not a new TagProperties.
	return new FONT_Tag(name,attributes);
    }
    

    public Object clone(){
	return cloneSelf();
    }


    public boolean mergeIfTogether(){ 
	return true;    
    }


    // Shared FONT tag carrying only the default size (4).
    protected Tag getNormalFontTag(){
	// Built on first use and then shared by every FONT_Tag through the static field.
	if(normalFontTag == null){
	    TagProperties normalAtts = new TagProperties();
	    normalAtts.put("SIZE",Integer.toString(4));
	    normalFontTag = new FONT_Tag("FONT",normalAtts);
	}
	return normalFontTag;
    }

     

    protected boolean ancestorOrderIsImportant(Tag otherTag){
	// Order matters only against a FONT tag that is not equal to this one.
	if(otherTag instanceof FONT_Tag){
	    boolean result = this.equals(otherTag);
	    return (!result);
	}
	else{
	    return false;
	}
	
    }


    /**
     * Removes FONT tags that have no effect, then recurses into the child and the right sibling.
     * Returns true if anything in this tag, its subtree or its later siblings changed.
     */
    protected boolean canonifyFONT_Tags(int depth, int suggestedDepth){
	// The order is important here since we need to get any potentially
	// deleted Tag's children before we delete the Tag.
	
	if(depth > suggestedDepth){//we have crawled too deep in that direction 
	    return false;
	}

	boolean treeChanged = false;

	if(child != null){
	    Tag childTag = (Tag)child;
	    boolean allFontTags = true;
	    int numChildren = 0;
	    // Every child in the sibling chain must match; one mismatch keeps this tag.
	    while(childTag != null){
		numChildren++;
		if(!sameNameAndSameTypeAttributes(childTag)){
		    allFontTags = false;
		    break;
		}
		childTag = (Tag)childTag.getRightSibling();
	    }

	    if(allFontTags){
		// Every child is a FONT tag setting the same attributes,
		// so this tag has no effect and is removed.
		treeChanged = true; 
		deleteSelf();  
	    }
	}

	if(!treeChanged){
	    if(sameNameAndAttributes(getNormalFontTag())){
		// A default-size FONT tag only matters inside another FONT tag.
		Tag enclosingTag = getAncestor(name);
		if(enclosingTag == null){
		    treeChanged = true; 
		    deleteSelf();	
		}
	    }
	}

	if(child != null){
	    // Short-circuit: once this tag has been deleted, its child is not canonified in this pass.
	    treeChanged = treeChanged || (((Tag)child).canonifyFONT_Tags(depth+1,suggestedDepth));
	}

	if(sibling != null) {
	    boolean returnVal = (((Tag)sibling).canonifyFONT_Tags(depth+1,suggestedDepth));
	    treeChanged |= returnVal;
	}
	return treeChanged;
    }
    
    // Like sameNameAndAttributes, but only compares which attributes are
    // set on both tags, not their values.

    public boolean sameNameAndSameTypeAttributes(Tag cmpTag){
	if (name.equalsIgnoreCase(cmpTag.name)){
	    if(attributes != null){
		if(cmpTag.attributes != null){

		    Enumeration e = attributes.propertyNames();
		    while (e.hasMoreElements()) {
			String key = (String)e.nextElement();
			String value = attributes.getProperty(key);
			String cmpValue = cmpTag.attributes.getProperty(key);
			if(value == null && cmpValue != null)
			    return false;
			if(value != null && cmpValue == null)
			    return false;
			if(value == null && cmpValue == null)
			    return false;
		    }
		    e = cmpTag.attributes.propertyNames();
		    while (e.hasMoreElements()) {
			String key = (String)e.nextElement();
			String value = attributes.getProperty(key);
			String cmpValue = cmpTag.attributes.getProperty(key);
			if(value == null && cmpValue != null)
			    return false;
			if(value != null && cmpValue == null)
			    return false;
			if(value == null && cmpValue == null)
			    return false;
		    }
		    return true;
		}
		else
		    return false;
	    }
	    else
		if(cmpTag.attributes != null)
		    return false;
		else
		    return true; 
	}

	return  false;
    }

}
