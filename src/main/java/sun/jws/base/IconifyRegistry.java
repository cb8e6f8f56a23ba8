package sun.jws.base;

import java.util.Vector;

/**
 * This class tracks the {@link IconifyHandler}s that want to be notified
 * when frames are iconified.
 * This class provides methods for adding and removing
 * handlers for notification.
 *
 * @see IconifyHandler
 **/

public 
class IconifyRegistry {

	/**
	 * This class may be instantiated only from within its package.
	 */
	IconifyRegistry() {}
	
	/**
	 * Handlers are kept in registration order, and duplicates are allowed.
	 */
	Vector iconifyRegistry = new Vector(10);

	/**
	 * Register the given {@link IconifyHandler} component to be
	 * notified when frames are iconified/deiconified
	 **/
	public void addIconifyHandler(IconifyHandler component) {
		iconifyRegistry.addElement(component);
	}

	/**
	 * Unregister the given {@link IconifyHandler} component from
	 * being notified when frames are iconified/deiconified
	 **/
	public void removeIconifyHandler(IconifyHandler component) {
		// Removal happens only when this exact instance (==) is found; a handler that was never
		// added leaves the registry unchanged.
		for (int i = 0; i < iconifyRegistry.size(); i++) {
			IconifyHandler rhc =
				(IconifyHandler)iconifyRegistry.elementAt(i);
			if (rhc == component)
				iconifyRegistry.removeElementAt(i--);
		}
	}

	/**
	 * Get the Vector of the currently registered {@link IconifyHandler} components.
	 **/	
	public Vector getRegistered() {
		// This returns the live Vector itself, not a copy.
		return iconifyRegistry;
	}

}
