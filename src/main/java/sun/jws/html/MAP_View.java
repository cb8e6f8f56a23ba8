package sun.jws.html;

/**
 * Client-side image map. Its AREA children are joined to the IMG whose USEMAP names it by
 * Page.updateImageMaps, which runs only once a MAP has told the page that there is one.
 */
class MAP_View extends NullLayoutManager {

    public void initialize() {
	super.initialize();
	Page page = getPage();
	if (page != null) {
	    page.SetPageContainsImageMaps(true);
	}
    }

    /** The NAME attribute, matched against the IMG's USEMAP (without its '#'). */
    String getMapName() {
	return (tag.attributes == null) ? null : (String) tag.attributes.get("NAME");
    }

    private static final String[] canContain = {"AREA", "map_content"};
    protected String[] getCanContainStrings(int contentsMode) {
	return canContain;
    }

    private static final String[] canAppearIn = {"text"};
    protected String[] getCanAppearInStrings(int contentsMode) {
	return canAppearIn;
    }
}
