package sun.jws.base;

import java.util.Vector;

/** Registry class for receivers of portfolio Notifications.
  * Singleton objects can register with this utility class
  *
**/


public class PortfolioRegistry 
{
    PortfolioRegistry () {
    }

    /** The Vector of registered entries.
    */
    Vector portfolioRegistry;

    {
        // An instance initializer, so the Vector exists before any constructor body runs.
        this.portfolioRegistry = new Vector(5);
    }
    /** Register a singleton for the portfolio notification
     * @param	receiver	The receiver of notifications.
    */

    public void register(PortfolioNotice receiver) {
        // Duplicates are not rejected; the same receiver added twice is notified twice.
        portfolioRegistry.addElement(receiver);
    }


    /** Un-register the singleton for the portfolio notifications
     * @param	receiver	The receiver of notifications.
    */

    public void unregister(PortfolioNotice receiver) {
        portfolioRegistry.removeElement(receiver);
    }

    /** Get the Vector of registered panes. Used by
     * objects that send notifications of portfolio changes.
     * @return the registered receivers.
     */

    public Vector getRegistered() {
        // Returns the live Vector, not a copy, so callers see later registrations and
        // unregistrations.
        return(portfolioRegistry);
    }
}
