package sun.jws.awt;

import java.util.EventListener;

/**
 * Told when Enter (with the text) or Escape is pressed in a HistoryTextField, which is the target.
 */
public interface HistoryTextFieldListener extends EventListener {
    void textFieldEntered(Object target, String text);

    void textFieldCancelled(Object target);
}
