package sun.jws.awt;

/**
 * The levels of ErrorDialog.show, each an index into ErrorDialog.title_props.
 */
public interface ErrorConstants {
    int ERROR_LEVEL = 0;
    int WARNING_LEVEL = 1;
    int MESSAGE_LEVEL = 2;
}
