package belvolio.jws.visual.designer;

import belvolio.jws.visual.rt.base.AttributeManager;

/**
 * Is told of selection changes by the AMTracker: it may refuse one (AMConfirm), and then
 * gets AMCancel, else AMUpdate with the new selection.
 */
public interface AMObserver {
    boolean AMConfirm(AttributeManager am);

    void AMUpdate(AttributeManager am);

    void AMCancel();
}
