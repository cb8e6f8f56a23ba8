package sun.jws.html;

import belvolio.jws.visual.designer.awt.DropDownComboBox;

/**
  * A drop down combo box for displaying and setting paragraph styles.
  */
class ParagraphStyleDDCBox extends DropDownComboBox 
		implements StyleChangeObserver
{
    /**
     * Construct a paragraph style drop down combo box.
     */
    public ParagraphStyleDDCBox() {
	// Index 0 of each name list is left out of the box, and the list names follow the paragraph
	// names in the same box.
	String[] styleNames = ParagraphStyles.getParaStyleName();
	int i;

	for (i=1; i<styleNames.length; i++) {
	    addItem(styleNames[i]);
	}
	styleNames = ParagraphStyles.getListStyleName();
	for (i=1; i<styleNames.length; i++) {
	    addItem(styleNames[i]);
	}
	itemSelected(0);
    }

    public void styleChangeNotification(Object newStyle) { }
}
