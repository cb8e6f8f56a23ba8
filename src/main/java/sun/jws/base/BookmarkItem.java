package sun.jws.base;

/**
 * One bookmark: a URL and its title.
 */
public class BookmarkItem {
    public String url;
    public String title;

    public BookmarkItem(String url, String title) {
        this.url = url;
        this.title = title;
    }
}
