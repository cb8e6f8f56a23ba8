/*
 * Carries out DocumentController by passing each call to its BasicFrame. HTML-specific calls act
 * only when that frame is an HTMLFrame; otherwise they do nothing or return null or 0. Other
 * calls, such as busy state, status and the developer-command registry, go to any frame. The clone
 * methods open a new browser or editor window in a fresh controller, optionally restoring the
 * current view state. The portfolio setup is guarded to run once and needs the frame to be an
 * IDEFrame.
 */
package sun.jws.env;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import sun.jpro.i18n.I18N;
import sun.jws.awt.ErrorDialog;
import sun.jws.base.DeveloperDispatch;
import sun.jws.base.DocumentController;
import sun.jws.base.Globals;
import sun.jws.base.Portfolios;
import sun.jws.base.ProjectContext;
import sun.jws.base.ProjectList;
import sun.jws.base.SuperAppletContext;
import sun.jws.html.DocumentWindowState;
import sun.jws.util.TagProperties;

/**
 * This is the implementation class for DocumentController
 * in the ENV package.  See DocumentController for more info.
 *
 * @see DocumentController
 */

public class DocumentControllerImpl extends DocumentController {

  /**
   * Set right after construction by the factory or clone methods; most methods need it to be
   * non-null.
   */
  protected BasicFrame frame;

  /**
   * Cleared at the start of the first initMasterPortfolios call, so later calls return true
   * without redoing the work, even if the first attempt failed.
   */
  boolean first = true;

  public boolean initMasterPortfolios() {
      if (!first) return true;
      first = false;

      Portfolios portfolios = null;
      //Create MASTER portfolios list

      try {
          portfolios = new Portfolios();
      } catch (IOException e) {
          ErrorDialog.show(getSuperAppletContext().getFrame(), I18N.getMessage(e));
          return false;
      }

      ProjectContext.setPortfolios(portfolios);

      // A non-empty status from reading the master list is shown to the user, but setup still goes
      // on.
      String status = portfolios.readMaster();
      if (status != null && status.length() > 0)
          ErrorDialog.show(getSuperAppletContext().getFrame(), status);
      return initPortfolios(portfolios);
  }


    private boolean initPortfolios(Portfolios portfolios) {

        if (portfolios != null) {
            // set the current Portfolio to master, and pick up projects and
            // their properties

            ProjectList pl = portfolios.getDefault();
            if (!ProjectContext.setCurrentPortfolio(pl))
                return false;
            // The cast needs this controller's frame to be an IDEFrame, as the factory's IDE
            // controller has.
            IDEFrame frame = (IDEFrame)getSuperAppletContext().getFrame();
            frame.setProject();
        }
        return true;
    }


  /**
   * The new browser window is loaded with its initial URL but not shown. This window shows busy
   * only while it is built.
   */
  public DocumentController cloneUnmapped() {
    frame.setBusy();
    DocumentControllerImpl dc = new DocumentControllerImpl();
    dc.frame = new BrowserFrame(dc, null);
    dc.pushInitialURL();
    this.frame.setNotBusy();
    return dc;
  }

  /**
   * Returns null for frames that are not HTMLFrames.
   */
  public Object clone() {
      if (frame instanceof HTMLFrame)
          return clone(((HTMLFrame)frame).getDocumentWindowState());
      else
          return null;
  }

  public DocumentController clone(DocumentWindowState window) {
    if (frame instanceof HTMLFrame) {
        frame.setBusy();
        DocumentControllerImpl dc = new DocumentControllerImpl();
        dc.frame = new BrowserFrame(dc, null);
        ((HTMLFrame)dc.frame).viewport.restoreState(window);
        dc.show();
        frame.setNotBusy();
        return dc;
      }
    else
        return null;
  }

  public Object cloneEdit() {
      if (frame instanceof HTMLFrame)
          return cloneEdit(((HTMLFrame)frame).getDocumentWindowState());
      else
          return null;
  }

  public DocumentController cloneEdit(DocumentWindowState window) {
    if (frame instanceof HTMLFrame) {

      // Returns null before any busy state is set.
      if (!Globals.HTMLEditorAvailable())
          return null;

      frame.setBusy();
      DocumentControllerImpl dc = new DocumentControllerImpl();
      dc.frame = new EditorFrame(dc, null);
      ((HTMLFrame)dc.frame).viewport.restoreState(window);
      dc.show();
      this.frame.setNotBusy();
      return dc;
    }
    else
        return null;
  }

  public void setURL(URL newURL) {
      if (frame instanceof HTMLFrame)
          ((HTMLFrame)frame).viewport.setDocumentURL(newURL);
  }

  public void pushTemplate(URL templateURL, TagProperties newTags,
                             int scrollY, String replaceURLStr) {
    if (frame instanceof HTMLFrame)
        ((HTMLFrame)frame).pushTemplate(templateURL, newTags, scrollY, replaceURLStr);
  }

  /**
   * The shorter push overloads default to scroll position 0 and the "_top" target.
   */
  public void push(String url) {
      if (frame instanceof HTMLFrame)
          ((HTMLFrame)frame).push( url, 0, "_top" );
  }

  public void push(URL url) {
      if (frame instanceof HTMLFrame)
          ((HTMLFrame)frame).push( url, 0, "_top" );
  }

  public void push(String url, int scrollY) {
      if (frame instanceof HTMLFrame)
          ((HTMLFrame)frame).push( url, scrollY, "_top" );
  }

  public void push(URL url, int scrollY) {
      if (frame instanceof HTMLFrame)
          ((HTMLFrame)frame).push( url, scrollY, "_top" );
  }

  public void push(String url, int scrollY, String target) {
      if (frame instanceof HTMLFrame)
          ((HTMLFrame)frame).push( url, scrollY, target );
  }

  public void push(URL url, int scrollY, String target) {
      if (frame instanceof HTMLFrame)
          ((HTMLFrame)frame).push( url, scrollY, target );
  }

  public synchronized void pushInitialURL() {
      if (frame instanceof HTMLFrame)
          ((HTMLFrame)frame).pushInitialURL();
  }

  public synchronized void reload() {
      if (frame instanceof HTMLFrame)
          ((HTMLFrame)frame).reload();
  }

  public synchronized void show() {
    frame.show();
    if (frame instanceof HTMLFrame)
        ((HTMLFrame)frame).viewport.redisplay();
  }

  public synchronized void hide() {
    frame.hide();
  }

  public synchronized void scrollVertically(int y) {
      if (frame instanceof HTMLFrame)
          ((HTMLFrame)frame).scrollVertically(y);
  }

  /**
   * Returns null when the frame is not HTML or its URL string cannot be parsed.
   */
  public synchronized URL getDocumentBase() {
      if (frame instanceof HTMLFrame)
          {
              String urlStr = ((HTMLFrame)frame).getURLString();
              URL url = null;
              try {
                  url = new URL(urlStr);
              } catch (MalformedURLException e) {
                  url = null;
              }
              return url;
          }
      else
          return null;
  }

  public synchronized Dimension getDocSize() {
    if (frame instanceof HTMLFrame)
        return ((HTMLFrame)frame).getDocSize();
    else
        return null;
  }

  /**
   * The margin getters and setters return 0 when the frame is not an HTMLFrame.
   */
  public synchronized int getRightDocMargin() {
      if (frame instanceof HTMLFrame)
          return ((HTMLFrame)frame).getRightDocMargin();
      else
          return 0;
  }

  public synchronized int getLeftDocMargin() {
      if (frame instanceof HTMLFrame)
          return ((HTMLFrame)frame).getLeftDocMargin();
      else
          return 0;
  }

  public synchronized int setRightDocMargin(int x) {
      if (frame instanceof HTMLFrame)
          return ((HTMLFrame)frame).setRightDocMargin(x);
      else
          return 0;
  }

  public synchronized int setLeftDocMargin(int x) {
      if (frame instanceof HTMLFrame)
          return ((HTMLFrame)frame).setLeftDocMargin(x);
      else
          return 0;
  }

  public synchronized void setDocMargins(int leftWidth, int rightWidth) {
      if (frame instanceof HTMLFrame)
          ((HTMLFrame)frame).setDocMargins(leftWidth, rightWidth);
  }

    public DeveloperDispatch getReceiver( String developerClassName ) {

        return frame.registry.getReceiver( developerClassName );
    }

    public void register( DeveloperDispatch d, String prefixName ) {
        frame.registry.register(d, prefixName);
    }

    public void unregister( DeveloperDispatch d ) {
        frame.registry.unregister(d);
    }

    public void unregister( DeveloperDispatch d, String className ) {
        frame.registry.unregister(d, className);
    }

    public boolean action(String cmd, Event arg) {
        return frame.registry.action(cmd, arg);
    }

    public void  showStatus(String s) {
        frame.showStatus(s);
    }

    public synchronized SuperAppletContext getSuperAppletContext() {
        return frame.getDeveloperContext();
    }

    public synchronized void repackBars() {
        frame.repackBars();
    }

    public synchronized Container getToolBar() {
        return frame.getToolBar();
    }

    public synchronized String getTitle() {
        if (frame instanceof HTMLFrame)
            return ((HTMLFrame)frame).getDocumentTitle();
        else
            return null;
    }

    public synchronized void footerMessage(String msg) {
        // With msg "Done", this dispatches "jws.footer.message:Done" through the frame's registry,
        // like any other developer command.
        String act = new StringBuffer("jws.footer.message:").append(msg).toString();
        action(act, new Event(null, Event.ACTION_EVENT, act));
    }

    public BasicFrame getFrame() {
        return frame;
    }

    public void setBusy() {
        frame.setBusy();
    }

    public void setNotBusy() {
        frame.setNotBusy();
    }
};
