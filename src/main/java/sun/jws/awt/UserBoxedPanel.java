/*
 * Builds a BoxedPanel from the message and two fonts looked up under name plus ".text", ".font"
 * and ".bodyfont".
 */
package sun.jws.awt;

import sun.jpro.i18n.I18N;

public class UserBoxedPanel extends BoxedPanel {
    String name;

    public UserBoxedPanel(String name) {
        super(I18N.getMessage(name + ".text"),
                I18N.getFont(name + ".font"),
                I18N.getFont(name + ".bodyfont"));
	this.name = name;
    }
}
