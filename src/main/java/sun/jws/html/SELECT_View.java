package sun.jws.html;

import java.awt.Choice;
import java.awt.List;

import sun.jws.util.Tree;

/**
 * SELECT field shown as a multi-select List when MULTIPLE is present, otherwise as a Choice.
 */
class SELECT_View extends FormView {
    boolean multiple = false;	// true if field allows multiple selections.
    int size;			// number of items displayed
    Choice choice;
    List list;
    int[] selectedIndexes;
    boolean listOrChoiceBuilt = false;

    public SELECT_View() {
	setDefaultShapeValue();
    }

    public void initialize() {
        setAttributes();
    }

    /**
     * Clearing the flag lets a later bake or tagClosed rebuild the component.
     */
    public void deleteSelf() {
	if (multiple)
	{
	    list = null;
	    listOrChoiceBuilt = false;
	}
	else
	{
	    choice = null;
	    listOrChoiceBuilt = false;
	}
	super.deleteSelf();
    }

    public void tagClosed(Tag tag) {
	// The tag's lock is always taken before the view's lock, the same order as in
	// buildListOrChoice. Java monitors are reentrant, so that nested call does not block.
	// All the options are known now: a field that a layout baked before is built again. One not
	// baked yet is left to bake, since the page may have no window to put it in yet.
	Object tagSynchObj = tag == null ? getSynchObj() : tag.getSynchObj();
	synchronized (tagSynchObj) {
	    synchronized (getSynchObj()) {
		if (listOrChoiceBuilt) {
		    if (formElemComponent.getParent() != null) {
			formElemComponent.getParent().remove(formElemComponent);
		    }
		    buildListOrChoice();
		}
		super.tagClosed(tag);
            }
        }
    }

    /**
     * Maps the shown text back to the OPTION's VALUE. For a Choice the first option with matching
     * text wins; without a VALUE the text itself is returned.
     */
    public String getValue() {
	String newValue;

	if (multiple)
	{
	    // getSelectedItem is null when several are picked. The list has one item per text of
	    // each OPTION, in order; each picked one gives its OPTION's VALUE or its text, joined as
	    // "v1&NAME=v2", which the form sends as NAME=v1&NAME=v2.
	    newValue = null;
	    int item = 0;
	    for (Tree t = child; t != null; t = t.sibling)
		for (Tree c = (t instanceof OPTION_View) ? t.child : null; c != null; c = c.sibling)
		    if (c instanceof TextView && list.isIndexSelected(item++)) {
			String v = ((OPTION_View) t).value;
			v = (v != null) ? v : new String(((Text) ((TagView) c).tag).contents);
			newValue = (newValue == null) ? v : newValue + "&" + name + "=" + v;
		    }
	    return(newValue);
	}
	else
	{
	    newValue = choice.getSelectedItem();
	}
	for (Tree t = child; t != null; t = t.sibling) {
	    if (t instanceof OPTION_View)
	    {
		for (Tree childTree = t.child; childTree != null;
			childTree = childTree.sibling)
		{
		    TagView tv = (TagView) childTree;
		    if (tv.tag instanceof Text)
		    {
			char[] x = ((Text)tv.tag).contents;
			String str = new String(x);
			if ((((OPTION_View)(TagView)t).value != null) &&
				(str.equals(newValue)))
			{
			    return(((OPTION_View)(TagView)t).value);
			}
		    }
		}
	    }
	}
	return(newValue);
    }

    public void bake() {
	if (!listOrChoiceBuilt) {
	    buildListOrChoice();
        }
	fullyBaked = true;
    }

    private void buildListOrChoice() {
	Object tagSynchObj = tag == null ? getSynchObj() : tag.getSynchObj();
	synchronized (tagSynchObj) {
	    synchronized (getSynchObj()) {
		if (multiple)
		{
		    // With SIZE absent, size stays 0, and AWT then shows four rows by default.
		    list = new List(size, true);
		    formElemComponent = list;
		}
		else
		{
		    choice = new Choice();
		    formElemComponent = choice;
		}

		for (Tree t = child; t != null; t = t.sibling) {
		    if (t instanceof OPTION_View) {
			Tree childTree = t.child;		
			while (childTree != null)
			{
			    TagView tv = (TagView)childTree;
			    if (tv instanceof TextView)
			    {
				char[] x = ((Text)tv.tag).contents;
				String str = new String(x);
				if (multiple)
				{
				    list.addItem(str);
				    if (t instanceof OPTION_View)
				    {
					if (((OPTION_View)t).optionSelected)
					{
					    // Select the item just added.
					    list.select(list.countItems() - 1);
					}
				    }
				}
				else
				{
				    choice.addItem(str);
				    if (t instanceof OPTION_View)
				    {
					if (((OPTION_View)t).optionSelected)
					{
					    choice.select(str);
					}
				    }
				}
			    }	
			    childTree = childTree.sibling;
			}
		    }
		}
		if (multiple)
		{
		    list.validate();
		    // Initial selection kept for resetView.
		    selectedIndexes = list.getSelectedIndexes();
		}
		else
		{
		    choice.validate();
		    // Initial single selection kept for resetView.
		    value = choice.getSelectedItem();
                }
		listOrChoiceBuilt = true;
		updateFormElemComponent();
            }
        }
    }

    public void setAttributes() {
	String attributeString;

	if (tag.attributes != null) {
	    name = (String) tag.attributes.get("NAME");
	    attributeString = (String) tag.attributes.get("SIZE");
	    if (attributeString != null)
	    {
		// A non-numeric SIZE falls back to 0.
		try {
		    size = Integer.valueOf(attributeString);
		} catch (NumberFormatException e) {
		    size = 0;
		}
	    }
	    attributeString = (String) tag.attributes.get("MULTIPLE");
	    if (attributeString != null)
	    {
		// Presence alone turns on multiple selection; the value is ignored.
		multiple = true;
            }	    
	}
    }

    /**
     * Restores the selection captured when the component was built, so it requires the list or
     * choice to exist.
     */
    public void resetView() {
	if (multiple)
	{
	    int count = list.countItems();
	    for (int i = 0; i < count; i++)
	    {
		list.deselect(i);
	    }
	    for (int j = 0; j < selectedIndexes.length; j++)
	    {
		list.select(selectedIndexes[j]);
	    }
	}
	else
	{
	    choice.select(value);
	}
    }	

    public boolean needsEndTag() {
	return true;
    }

    public boolean isLayoutItem() {
	return true;
    }


    // Contents this view may contain and contexts it may appear in.

    private static final String[] canContain = {
      // <!ENTITY % select_content "OPTION">
      "OPTION",
      "select_content",
      "text",
    };

    protected String[] getCanContainStrings(int contentsMode) {
        return canContain;
    }

    private static final String[] canAppearIn = {
      "body.content",
      "block",
      "flow",
      "FORM",
      "form_content",
      "p.content",
    };

    protected String[] getCanAppearInStrings(int contentsMode) {
        return canAppearIn;
    }
}
