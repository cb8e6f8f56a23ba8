package belvolio.jws.visual.designer.loader;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;

/**
 * A JavaBean of a jar: its VJJarItem, whose class is loaded, and the
 * BeanInfo of that class.
 */
public class BeanItem {

	private VJJarItem item;
	private BeanInfo beanInfo;

	/**
	 * Throws if the bean's class cannot be introspected.
	 */
	public BeanItem(VJJarItem item) throws IntrospectionException {
		this.item = item;
		beanInfo = Introspector.getBeanInfo(item.getClassObj());
	}

	/**
	 * The jar entry name, such as "a/b/C.class" or "a/b/C.ser".
	 */
	public String getName() {
		return item.getName();
	}

	public String getClassName() {
		return item.getClassName();
	}

	public Class getClassObj() {
		return item.getClassObj();
	}

	/**
	 * The bean's 16x16 colour icon, or null if its BeanInfo has none.
	 */
	public Image getColorIcon() {
		return beanInfo.getIcon(BeanInfo.ICON_COLOR_16x16);
	}
}
