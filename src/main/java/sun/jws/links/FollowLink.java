package sun.jws.links;

/**
 * What a Link leads to. The LinkWindow calls followLink when the link is clicked or reached by
 * gotoNextLink/gotoPrevLink.
 */
public interface FollowLink {
    void followLink();
}
