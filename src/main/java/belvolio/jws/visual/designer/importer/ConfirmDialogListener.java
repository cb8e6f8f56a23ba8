package belvolio.jws.visual.designer.importer;

/**
 * Is told how a ConfirmDialog was closed: operation 0 for OK, 1 for Cancel, with the user
 * data that was given with the listener.
 */
public interface ConfirmDialogListener {
    void confirmDialogClosing(int operation, Object userData);
}
