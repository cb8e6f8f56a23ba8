package sun.jws.html;

//
// StyleChangeObserver - To be implemented by classes that want to know when
//                       a selection/cursor has been made in the most last 
//                       focused page (document window)
//
public interface StyleChangeObserver
{
  /**
   * StyleTracker always passes null, so the new style must be read back through its static
   * getters.
   */
  public void styleChangeNotification(Object obj);
}
