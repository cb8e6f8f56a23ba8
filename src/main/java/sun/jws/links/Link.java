package sun.jws.links;

/**
 * Text of a LinkWindow that leads somewhere: a click on it, or reaching it with
 * gotoNextLink/gotoPrevLink, calls its FollowLink.
 */
public class Link extends NormalText {

    protected FollowLink follow;

    Link(LinkWindow win, String text, FollowLink follow) {
        super(win, text, Span.LINK);
        this.follow = follow;
    }

    public FollowLink getFollow() {
        return follow;
    }
}
