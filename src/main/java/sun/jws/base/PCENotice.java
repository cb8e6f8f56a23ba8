package sun.jws.base;

/**
 * Told about the source editor; action 1: the active file changed.
 */
public interface PCENotice {
    void pceNoticeEvent(int action, String file);
}
