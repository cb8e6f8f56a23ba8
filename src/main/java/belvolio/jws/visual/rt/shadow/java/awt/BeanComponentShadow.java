package belvolio.jws.visual.rt.shadow.java.awt;

import java.awt.Component;

/**
 * The base of the shadows that the bean import generates for beans that are components. A
 * generated shadow makes its bean (beanBody) in createBody, at once from its constructor, and
 * reads and writes the bean's properties in getOnBody and setOnBody; the bean becomes the
 * shadow's body when the shadow is created.
 */
public abstract class BeanComponentShadow extends ComponentShadow {
    protected boolean bodyCreated;
    protected Object beanBody;
    /**
     * What the generated createBody sets when it is called again; the component shadow's own
     * body field is set by create.
     */
    protected Object body;

    public abstract void createBody();

    protected Component makeBody() {
	createBody();
	return (Component) beanBody;
    }
}
