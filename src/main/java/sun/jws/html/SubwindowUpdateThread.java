package sun.jws.html;

//
// Class SubwindowUpdateThread
//
// Used by subwindows to update status bar
//
class SubwindowUpdateThread extends Thread {
  DocumentWindow window;
  SubwindowUpdateThread(DocumentWindow window) {
    this.window = window;
  }

  /**
   * Performs one status update and ends, so each update needs a new thread.
   */
  public void run() {
    window.asynchUpdateStatus();
  }
}
