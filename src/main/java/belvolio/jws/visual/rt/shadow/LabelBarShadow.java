package belvolio.jws.visual.rt.shadow;

import java.awt.Component;

import belvolio.jws.visual.rt.awt.LabelBar;
import belvolio.jws.visual.rt.shadow.java.awt.ComponentShadow;

/**
 * Stands for a LabelBar, the etched line between parts of a window.
 */
public class LabelBarShadow extends ComponentShadow {
    protected Component makeBody() {
	return new LabelBar();
    }
}
