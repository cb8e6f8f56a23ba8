package belvolio.jws.visual.rt.shadow;

import java.awt.Component;

import belvolio.jws.visual.rt.base.Global;
import belvolio.jws.visual.rt.shadow.java.awt.ComponentShadow;

/**
 * Stands for a component of any class with a no-argument constructor, named by its "class"
 * attribute.
 */
public class GenericComponentShadow extends ComponentShadow {
    public GenericComponentShadow() {
	attributes.add("class", "java.lang.String", null);
    }

    protected Component makeBody() {
	String name = (String) get("class");
	try {
	    return (Component) Global.util.getClassLoader().loadClass(name).newInstance();
	} catch (Exception ex) {
	    throw new Error(ex.toString());
	}
    }
}
