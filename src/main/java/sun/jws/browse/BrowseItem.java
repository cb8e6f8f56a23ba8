package sun.jws.browse;

/**
 * A Java file listed by the browse tool.
 */
public class BrowseItem {
    /**
     * The complete file name, which is browsed.
     */
    public String fullname;
    /**
     * The name relative to the project or directory listed, which the list shows.
     */
    public String relname;

    public BrowseItem(String fullname, String relname) {
	this.fullname = fullname;
	this.relname = relname;
    }
}
