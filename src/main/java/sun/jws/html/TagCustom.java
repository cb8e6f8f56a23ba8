/*
 * A Tag tied to an existing TagView: it takes that view's tag attributes and returns the view
 * itself from makeTagView.
 */
package sun.jws.html;

public class TagCustom extends Tag {
    TagView tagview;

    public TagCustom(String s, TagView tv) {
	super(s);

	if (tv.tag != null)
	    attributes = tv.tag.attributes;
	tagview = tv;
    }

    public TagView makeTagView() {
	return tagview;
    }
}
