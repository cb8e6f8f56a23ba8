package sun.jws.html;

/**
 *  A TagSetTraversal over a Selection that also gives the view of
 *  each tag on the selection's page.  Tags that have no view are
 *  stepped over, so <CODE>tagView</CODE> is null only after the end.
 */
class SelectionTraversal extends TagSetTraversal {

    public TagView tagView;

    private Page page;

    public SelectionTraversal(Selection sel, int traversalType) {
	super(sel, traversalType);
	page = sel.getPage();
    }

    public void getFirst() {
	super.getFirst();
	skipForward();
    }

    public void getNext() {
	super.getNext();
	skipForward();
    }

    public void getLast() {
	super.getLast();
	skipBackward();
    }

    public void getPrevious() {
	super.getPrevious();
	skipBackward();
    }

    private void skipForward() {
	for (tagView = findView(); tag != null && tagView == null; tagView = findView())
	    super.getNext();
    }

    private void skipBackward() {
	for (tagView = findView(); tag != null && tagView == null; tagView = findView())
	    super.getPrevious();
    }

    private TagView findView() {
	return (tag == null) ? null : page.findViewForTag(tag);
    }
}
