/*
 * Turns one HTML form INPUT tag into an AWT component and reads that component back when the form
 * is used. initialize copies the tag's attributes into fields through setAttributes. bake then
 * builds a component that matches type, except for HIDDEN. getValue and resetView use the same
 * type switch to read or restore the component's state. HIDDEN inputs never get a component, are
 * not laid out, and do not pass view events up to the superclass. Radio groups are wired through
 * createCheckboxGroup or setCheckboxGroup, which cast the component and so must follow bake.
 */
package sun.jws.html;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.TextField;
import java.net.MalformedURLException;
import java.net.URL;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ImageButton;

class INPUT_View extends FormView
{
    /**
     * Every check compares type ignoring case, so "radio" and "RADIO" behave the same; buildInput
     * turns any unlisted type into a text field.
     */
    public String type = "TEXT";
    boolean initialState;
    /**
     * Column count for text fields; it stays 20 when SIZE is absent or does not parse, for example
     * SIZE="abc".
     */
    int size = 20;
    int maxlength;
    String src;
    String align;
    private CheckboxGroup checkboxGroup;
    
    public INPUT_View()
    {
	super();
	setDefaultShapeValue();
    }

    public String getValue()
    {
	String newValue = null;
	
	// TEXT and PASSWORD return the field's text, CHECKBOX and RADIO return "true" or "false", and
	// HIDDEN returns the VALUE attribute. SUBMIT, RESET, IMAGE and any unlisted type return null,
	// even though buildInput gave the unlisted type a text field.
	if (type.equalsIgnoreCase("TEXT"))
	{
	    newValue = ((TextField)formElemComponent).getText();	
	}
	
	else if (type.equalsIgnoreCase("PASSWORD"))
	{
	    newValue = ((TextField)formElemComponent).getText();	
	}

	else if (type.equalsIgnoreCase("CHECKBOX"))
	{
	    if (((Checkbox)formElemComponent).getState() == true)
		newValue = "true";
	    else
		newValue = "false";	
	}

	else if (type.equalsIgnoreCase("RADIO"))
	{
	    if (((Checkbox)formElemComponent).getState() == true)
		newValue = "true";
	    else
		newValue = "false";
	}

	else if (type.equalsIgnoreCase("SUBMIT"))
	{
	    // submit and reset send no values
	}

	else if (type.equalsIgnoreCase("RESET"))
	{
	}

	else if (type.equalsIgnoreCase("IMAGE"))
	{
	    // this is special, it returns null
	    newValue = null;
	}

	else if (type.equalsIgnoreCase("HIDDEN"))
	{
	    // return the hidden value here
	    newValue = value;
	}
	
	return newValue;
    }
	
    public void initialize()
    {
	setAttributes();
    }
    
    public void bake()
    {	
	// A HIDDEN input never gets a component, so no method that casts formElemComponent may run for
	// it; fullyBaked is still set so it counts as done.
	if (!type.equalsIgnoreCase("HIDDEN"))
	{
	    buildInput();
	    updateFormElemComponent();
	}
	
 	fullyBaked = true;
    }

    private void buildInput()
    {	
	if (type.equalsIgnoreCase("TEXT") || type.equalsIgnoreCase("PASSWORD"))
	{
	    // The field starts with the VALUE attribute; PASSWORD uses the same field but shows '*' in
	    // place of each character.
	    formElemComponent = new TextField(value, size);
	    if (type.equalsIgnoreCase("PASSWORD"))
		((TextField)formElemComponent).setEchoCharacter('*');	
	}
	else if (type.equalsIgnoreCase("CHECKBOX"))
	{
	    formElemComponent = new Checkbox();
	    // set state
	    ((Checkbox)formElemComponent).setState(initialState);
	}

	else if (type.equalsIgnoreCase("RADIO"))
	{
	    formElemComponent = new Checkbox();
	    // set state
	    ((Checkbox)formElemComponent).setState(initialState);
	}

	else if (type.equalsIgnoreCase("SUBMIT"))
	{
	    // When the tag has no VALUE, the button label comes from the localized message resource.
	    if (value != null)
		formElemComponent = new SubmitButton(this, value);
	    else
		formElemComponent = new SubmitButton(this, 
			I18N.getMsg("sun.jws.html.INPUT_View.Submit"));
	}

	else if (type.equalsIgnoreCase("RESET"))
	{
	    if (value != null)
		formElemComponent = new ResetButton(this, value);
	    else
		formElemComponent = new ResetButton(this, 
			I18N.getMsg("sun.jws.html.INPUT_View.Reset"));
	}
	
	else if (type.equalsIgnoreCase("IMAGE"))
	{	    
	    URL url;
	    try {
		// SRC is resolved against the document's URL; if the result is malformed, url becomes null
		// and the cache is still asked with null.
		url = new URL(getPage().getDocument().getURL(true), src);
	    } catch (MalformedURLException e)
	      {
		  url = null;
	      }
	    
	    Image img = ImageCache.getImage(url);
	    formElemComponent = new ImageSubmitButton(this, img);
	    // When no image is returned, images are preloaded for the page's frame.
	    if (img == null)
	    {
		ImageSubmitButton imgb = (ImageSubmitButton)formElemComponent;
		// get window from page
		ImageButton.preloadImages(getPage().getFrame());
	    }
	}

	else
	{
	    formElemComponent = new TextField(value, size);
	}
	
	// The current text style's color is applied to whichever component was just built.
	TextStyle style = new TextStyle();
	getTextStyle(style);
	Color fgColor = style.getTextColor();
	formElemComponent.setForeground(fgColor);
    }    

    public String getType()
    {
	return type;
    }

    public String getImageX()
    {
	if (type.equalsIgnoreCase("IMAGE"))
	{
	    // The last click position inside the image button, as a decimal string; other types return
	    // null.
	    Integer tmpInt = new Integer(((ImageSubmitButton)formElemComponent).getClickX());
	    return tmpInt.toString();
	}	
	else
	    return null;
    }
    
    public String getImageY()
    {
	if (type.equalsIgnoreCase("IMAGE"))
	{
	    Integer tmpInt = new Integer(((ImageSubmitButton)formElemComponent).getClickY());
	    return tmpInt.toString();
	}	
	else
	    return null;
    }

    public void setAttributes()
    {					
	// If the tag has no attribute map, every field keeps its default. CHECKED only needs to be
	// present, so a bare CHECKED sets initialState to true. A SIZE or MAXLENGTH that does not
	// parse leaves the old value in place.
	if (tag.attributes != null)
	{
	    name = (String)tag.attributes.get("NAME");
	    type = (String)tag.attributes.get("TYPE");
	    if (type == null)
		type = "TEXT";
	    value = (String)tag.attributes.get("VALUE");
	    String attributeString = (String)tag.attributes.get("CHECKED");
	    if (attributeString != null)
		initialState = true;
	    attributeString = (String)tag.attributes.get("SIZE");
	    try {
		if (attributeString != null)
		    size = (Integer.valueOf(attributeString)).intValue();
	    } catch (NumberFormatException e) {
	    }
	    attributeString = (String)tag.attributes.get("MAXLENGTH");
	    try {
		if (attributeString != null)
		    maxlength = (Integer.valueOf(attributeString)).intValue();
	    } catch (NumberFormatException e) {
	    }
	    src = (String)tag.attributes.get("SRC");
	    align = (String)tag.attributes.get("ALIGN");
	}	
    }
    
    public void resetView()
    {
	// Restores what bake set up: VALUE text for text fields and CHECKED state for boxes; other
	// types are left as they are.
	if (type.equalsIgnoreCase("TEXT"))
	{
	    ((TextField)formElemComponent).setText(value);
	}
	
	else if (type.equalsIgnoreCase("PASSWORD"))
	{
	    ((TextField)formElemComponent).setText(value);
	}

	else if (type.equalsIgnoreCase("CHECKBOX"))
	{
	    ((Checkbox)formElemComponent).setState(initialState);
	}

	else if (type.equalsIgnoreCase("RADIO"))
	{
	    ((Checkbox)formElemComponent).setState(initialState);
	}

	else if (type.equalsIgnoreCase("SUBMIT"))
	{
	}

	else if (type.equalsIgnoreCase("RESET"))
	{
	}

	else if (type.equalsIgnoreCase("IMAGE"))
	{
	    // images are not reset
	}
    }

    public CheckboxGroup getCheckboxGroup()
    {
	return checkboxGroup;
    }
    
    public void createCheckboxGroup()
    {	
	// Starts a new group with this box in it; a later radio with the same group joins it through
	// setCheckboxGroup and shares the one selection.
	checkboxGroup = new CheckboxGroup();
	((Checkbox)formElemComponent).setCheckboxGroup(checkboxGroup);
    }

    public void setCheckboxGroup(CheckboxGroup cbg)
    {
	checkboxGroup = cbg;
	((Checkbox)formElemComponent).setCheckboxGroup(checkboxGroup);
    }
    
    public boolean needsEndTag()
    {
	return false;
    }

    public boolean isLayoutItem()
    {	
	// Hidden inputs take no space in the layout.
	if (type.equalsIgnoreCase("HIDDEN"))
	{
	    return false;
	}
	else
	    return true;
    }

    public void viewAdded(TagView newItem)
    {
	// Hidden inputs do not pass view changes to the superclass, since they have no component to
	// lay out.
	if (!type.equalsIgnoreCase("HIDDEN"))
	    super.viewAdded(newItem);
    }

    public void viewRemoved(TagView deadView)
    {
	if (!type.equalsIgnoreCase("HIDDEN"))
	    super.viewRemoved(deadView);
    }
    
    public void viewSegmentAdded(TagView view, int offset, int length)
    {
	if (!type.equalsIgnoreCase("HIDDEN"))
	    super.viewSegmentAdded(view, offset, length);    
    }
    
    public void viewSegmentRemoved(TagView view, int delIndex, 
				   int delLength)
    {
	if (!type.equalsIgnoreCase("HIDDEN"))
	    super.viewSegmentRemoved(view, delIndex, delLength);
    }
    
    public void viewInvalidated(TagView view, int newWorkDone)
    {
	if (!type.equalsIgnoreCase("HIDDEN"))
	    super.viewInvalidated(view, newWorkDone);
    }

    public void paint(Graphics g)
    {
	// A hidden input draws nothing; it sets workDone directly instead of calling the superclass
	// paint.
	if (type.equalsIgnoreCase("HIDDEN"))
	    workDone = 4;
	else
	    super.paint(g);	
    }

    /**
     * Content contexts where an INPUT tag is accepted; the same list is returned for every
     * contentsMode.
     */
    private static final String[] canAppearIn = {"body.content", "block",
						 "flow", "FORM",
						 "form_content", "LH",
						 "p.content"};
    protected String[] getCanAppearInStrings(int contentsMode)
    {
	return canAppearIn;		
    }

}
