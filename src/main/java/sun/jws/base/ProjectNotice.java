package sun.jws.base;

/**
 * Told when projects change.  Actions: 2 default project set, 4 project
 * added to a portfolio, 7 project contents changed, 13 subproject added,
 * 16 and 17 project edited.
 */
public interface ProjectNotice {
    boolean projectNoticeEvent(int action, ProjectItem pi, ProjectList portfolio);
}
