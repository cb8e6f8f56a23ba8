package sun.jws.base;

import java.util.Vector;

/** Registry class for receivers of Parsed Code Events.
  * The purpose of this class is to provide a notification 
  * mechanism to the components that know about PCE.
  * 
  * Singleton objects can register with this utility class
  *
**/


public class PCERegistry 
{
    PCERegistry () {
    }

    /** The Vector of registered entries.
     */
    Vector pceRegistry;

    { 
	// An instance initializer, so it runs before any constructor body and the Vector is never
	// null.
	this.pceRegistry = new Vector(10);
    }
    /** Register a singleton for the PCE notifications
     * @param	receiver	The receiver of notifications.
     */

    public void register(PCENotice receiver) {
	// Duplicates are not rejected; the same receiver added twice is notified twice.
	pceRegistry.addElement(receiver);
    }


    /** Un-register the singleton for the PCE notifications
     * @param	receiver	The receiver of notifications.
     */

    public void unregister(PCENotice receiver) {
	// Vector.removeElement removes only the first matching entry.
	pceRegistry.removeElement(receiver);
    }

    /** Get the Vector of registered panes. Used by
     * objects that send notifications of PCE changes.
     * @return the registered receivers.
     */
    public Vector getRegistered() {
	// Returns the live Vector, not a copy, so callers see later registrations and unregistrations.
	return(pceRegistry);
    }
}
