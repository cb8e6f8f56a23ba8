package sun.jws.base;

/**
 * Told when a build ends; action 2: failed, 3: succeeded.
 */
public interface BuildNotice {
    void buildNoticeEvent(int action, ProjectItem pi);
}
