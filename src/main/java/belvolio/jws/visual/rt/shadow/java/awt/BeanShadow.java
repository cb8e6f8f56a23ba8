package belvolio.jws.visual.rt.shadow.java.awt;

import belvolio.jws.visual.rt.base.Attribute;
import belvolio.jws.visual.rt.base.AttributeManager;
import java.util.Enumeration;

/**
 * The base of the shadows that the bean import generates for beans that are not components:
 * the generated shadow makes its bean (beanBody) in createBody, at once from its constructor,
 * and reads and writes the bean's properties in getOnBody and setOnBody. Once the shadow is
 * created its attributes go to the bean.
 */
public abstract class BeanShadow extends AttributeManager {
    protected boolean bodyCreated;
    protected Object beanBody;
    protected Object body;

    public abstract void createBody();

    public void create() {
	if (body == null) {
	    createBody();
	    body = beanBody;
	    for (Enumeration e = attributes.elements(); e.hasMoreElements();) {
		Attribute a = (Attribute) e.nextElement();
		if (a.getValue() != null) {
		    setOnBody(a.getName(), a.getValue());
		}
	    }
	}
    }

    public void destroy() {
	body = null;
    }

    public boolean isCreated() {
	return body != null;
    }

    public Object getBody() {
	return body;
    }

    public Object get(String key) {
	return (body != null) ? getOnBody(key) : super.get(key);
    }

    public void set(String key, Object value) {
	super.set(key, value);
	if (body != null) {
	    setOnBody(key, value);
	}
    }

    protected Object getOnBody(String key) {
	return super.get(key);
    }

    protected void setOnBody(String key, Object value) {
    }
}
