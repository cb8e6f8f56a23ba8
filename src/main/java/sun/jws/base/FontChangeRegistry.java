package sun.jws.base;

import java.util.Vector;

/**
 * This class tracks components that want to be notified when the user changes
 * the font or its size.
 * This class provides methods for <code>register</code>ing and <code>unregister</code>ing
 * components for notification.
 *
 * @see FontChangeNotice
 **/

public class FontChangeRegistry {

	/**
	 * This class may be instantiated only from within its package.
	 */
	FontChangeRegistry() {}
	
	/**
	 * Handlers are kept in registration order, and a component registered twice is held twice.
	 */
	Vector fontChangeRegistry = new Vector(10);

	/**
	 * Register the given {@link FontChangeNotice} component to be
	 * notified when the font or its size changes.
	 **/
	public void register(FontChangeNotice component) {
		fontChangeRegistry.addElement(component);
	}

	/**
	 * Unregister the given {@link FontChangeNotice} component from
	 * being notified when the font or its size changes.
	 **/
	public void unregister(FontChangeNotice component) {
		// Only the first entry equal to the component is removed; a component that was never
		// registered leaves the registry unchanged.
		fontChangeRegistry.removeElement(component);
	}

	/**
	 * Get the Vector of the currently registered {@link FontChangeNotice} components.
	 **/	
	public Vector getRegistered() {
		// This returns the live Vector itself, so changes made through it change the registry.
		return fontChangeRegistry;
	}

}
