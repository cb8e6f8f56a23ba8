package sun.jws.profile;

import java.awt.Insets;
import java.awt.Panel;

/**
 * The panel that holds the three lists of the profile window, with a margin around them.
 */
public class ProfilePanel extends Panel {
    public Insets getInsets() {
        return new Insets(5, 5, 5, 5);
    }
}
