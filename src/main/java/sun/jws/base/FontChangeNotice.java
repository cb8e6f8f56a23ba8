package sun.jws.base;

/**
 * Told when the user changes the fonts.
 */
public interface FontChangeNotice {
    void fontChangeNoticeEvent();
}
