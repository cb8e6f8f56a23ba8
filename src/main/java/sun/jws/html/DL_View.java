/*
 * View for a DL definition list, shown as a Paragraph with its own indent and fixed lists of the
 * tags it may contain and appear in.
 */
package sun.jws.html;

//****************************************************************
//*****  sun.jws.html.DL_View.java
//****************************************************************
class DL_View extends Paragraph {
    public DL_View() {
    }

    // Nested lists (any enclosing DL_View) get a smaller indent.
    public int getLeftMargin() {
	int nestingLevel = 0;
	// Climbs the whole parent chain and counts DL_View ancestors. Only whether the count is above
	// zero affects the result.
	for (TagView t = (TagView)parent; t!=null; t=(TagView)t.parent) {
	    if (t instanceof DL_View)
		nestingLevel += 1;
	}
	// A top-level list adds 30 to the inherited margin, and any nested list adds 20.
	return((nestingLevel>0? 20 : 30) + super.getLeftMargin());
    }


    private static final String[] canContain = { "DL", "A", "P" };
    /**
     * The same shared array is returned for every contentsMode.
     */
    protected String[] getCanContainStrings(int contentsMode) {
	return(canContain);
    }

    static final String[] canAppearIn = { "DL", "block", "A" };
    public String[] getCanAppearInStrings(int contentsMode) {
				return(canAppearIn);
    }
    public boolean isLayoutItem() {
				return(true);
    }
}
