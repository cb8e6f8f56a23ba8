package sun.jws.base;

import java.awt.Event;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.util.ChangeManager;
import sun.jws.util.FileName;
import sun.jws.util.Platform;

/**
 * The <code>Session</code> describes the context for a session.
 * It provides access to the DCFactory and the event registries, along with
 * mechanisms for tracking frames so that the session can be smoothly exited,
 * and routing ids for frames.
 */
public class Session {

  static ChangeManager           manager;
  static DCFactory               factory;
  static EventRegistry             registry = new EventRegistry (null);
  static FontChangeRegistry    fontChangeRegistry;
  static PortfolioRegistry      portfolioRegistry;
  static ProjectRegistry         projectRegistry;
  static BuildRegistry           buildRegistry;
  static PCERegistry             pceRegistry;
  static DebuggerRegistry        debuggerRegistry;
  static ExitRegistry            exitRegistry;
  static IconifyRegistry         iconifyRegistry;
  static Frame                  []applicationFrames;
  static Frame                  []userFrames;
  static Frame                           mainBrowser;
  static Frame                           helpBrowser;
  static Frame                           mainIDE;
  static Frame                           mainHTMLEditor;
  static int                     nApplicationFrames;
  static int                     nUserFrames;
  static Hashtable               bookmarkLists = new Hashtable(11);
  static PropertyEdit            propertyEditor;
  static KeyBind                 keyBindings;

  static ErrorFrame              errorFrame;

  static File                    ipcLockFile;
  static JWSClipBoard            clipboard;

  static SelectionService        selectionService;

  protected static boolean             isInstalled;
  protected static boolean             initializedInstalled;


  /**
   * Set up the editor properties object
   */
  public static void setPropertyEditor () {
    propertyEditor = new PropertyEdit();
  }

  /**
   * Return the current editor properties object
   */
  public static PropertyEdit getPropertyEditor () {
    return propertyEditor;
  }

  /**
   * Return a new KeyBind instance
   */
  public static KeyBind newKeyBindings () {  
    KeyBind kb;
    String startCmd = I18N.getNonLocalizedString("jws.startcmd");

    // Only the jws.startcmd values for the main IDE and the HTML editor choose a special binding
    // set. A missing or any other value gets KeyBindBasic.
    if (startCmd == null)
      kb = new KeyBindBasic();
    else if (startCmd.equals("jws.showwin.mainide"))
      kb = new KeyBindPce();
    else if (startCmd.equals("jws.showwin.htmledit"))
      kb = new KeyBindHtml();
    else if (startCmd.equals("jws.showwin.pce"))
      kb = new KeyBindBasic();
    else
      kb = new KeyBindBasic();

    kb.getProperties();
    return kb;
  }
  
  /** Reload key bindings */
  public static void reloadKeyBindings () {
    // Reloading keeps the existing object, so code already holding it sees the new bindings.
    if (keyBindings == null)
      keyBindings = newKeyBindings ();
    else
      keyBindings.getProperties();
  }
  
  /** Return the current KeyBind object */
  public static KeyBind getKeyBindings () {
    if (keyBindings == null)
      keyBindings = newKeyBindings ();

    return keyBindings;
  }
  
  /** Set a KeyBind object */
  public static void setKeyBindings (KeyBind kb) {
    keyBindings = kb;
  }

  public static JWSClipBoard getClipBoard() {
    if (clipboard ==null) 
      clipboard = new JWSClipBoard();
    return clipboard;
  }

  public static SelectionService getSelectionService () {
	  if (selectionService == null)
	    selectionService = new SelectionService();
	  return selectionService;
  }

  /**
   * Set the DCFactory object to be used for the session.
   */
  public static void setFactory (DCFactory newFactory) {
    factory = newFactory;
  }

  /**
   * Sets the change manager for the session.
   */
  public static void setChangeManager (ChangeManager changeManager) {
    // FileName is given the same manager. getChangeManager returns null until this has been
    // called.
    manager = changeManager;
    FileName.setChangeManager (manager);
  }

  /**
   * Stores the bookmark list.
   */
  public static void setBookmarkList (String name, BookmarkList bookmarkList) {
    // Hashtable rejects null keys and values, so name and bookmarkList must be non-null. Storing
    // under an existing name replaces the old list.
    bookmarkLists.put (name, bookmarkList);
  }

  /**
   * Creates the individual registries for the session,
   * one for each kind of event.
   */
  public static void setRegistries () {
    // Each call replaces every per-kind registry with a new instance, and handlers registered with
    // the old instances are no longer reached through the getters. These getters return null until
    // this has run. The global registry is created at class load and is not touched here.
    fontChangeRegistry = new FontChangeRegistry ();
    portfolioRegistry = new PortfolioRegistry ();
    projectRegistry = new ProjectRegistry ();
    pceRegistry = new PCERegistry ();
    debuggerRegistry = new DebuggerRegistry ();
    exitRegistry = new ExitRegistry ();
    iconifyRegistry = new IconifyRegistry ();
    buildRegistry = new BuildRegistry ();
  }

  /**
   * Sets the help browser for the session.
   */
  public static void setHelpBrowser (Frame browser) {
    helpBrowser = browser;
  }

  /**
   * Sets the main browser for the session.
   */
  public static void setMainBrowser (Frame browser) {
    mainBrowser = browser;
  }

  /**
   * Sets the main IDE for the session.
   */
  public static void setMainIDE (Frame ide) {
    mainIDE = ide;
  }

  /**
   * Sets the main HTML Editor for the session.
   */
  public static void setMainHTMLEditor (Frame editor) {
    mainHTMLEditor = editor;
  }

  /**
   * Returns the global change manager.
   */
  public static ChangeManager getChangeManager () {
    return manager;
  }

  /**
   * Returns the global EventRegistry.
   */
  public static EventRegistry getRegistry () {
    return registry;
  }

  /**
   * Returns the FontChangeRegistry for the session.
   */
  public static FontChangeRegistry getFontChangeRegistry () {
    return fontChangeRegistry;
  }

  /**
   * Returns the PortfolioRegistry for the session.
   */
  public static PortfolioRegistry getPortfolioRegistry () {
    return portfolioRegistry;
  }

  /**
   * Returns the ProjectRegistry for the session.
   */
  public static ProjectRegistry getProjectRegistry () {
    return projectRegistry;
  }

  /**
   * Returns the PCERegistry for the session.
   */
  public static PCERegistry getPCERegistry () {
    return pceRegistry;
  }

  /**
   * Returns the DebuggerRegistry for the session.
   */
  public static DebuggerRegistry getDebuggerRegistry () {
    return debuggerRegistry;
  }

  /**
   * Returns the BuildRegistry for the session.
   */
  public static BuildRegistry getBuildRegistry () {
    return buildRegistry;
  }

  /**
   * Returns the ExitRegistry for the session.
   */
  public static ExitRegistry getExitRegistry () {
    return exitRegistry;
  }

  /**
   * Returns the IconifyRegistry for the session.
   */
  public static IconifyRegistry getIconifyRegistry () {
    return iconifyRegistry;
  }

  /**
   * Gets a bookmark list.
   */
  public static BookmarkList getBookmarkList (String name) {
		return (BookmarkList) bookmarkLists.get (name);
  }

  /**
   * Returns the help browser for the session.
   */
  public static Frame getHelpBrowser () {
    // Created lazily on first request, so setFactory must have been called before. The busy
    // notices go to every user frame while the browser is built. If the factory returns null, the
    // next call tries again.
    if (helpBrowser == null) {
      setBusy();
      setHelpBrowser (factory.createHelpBrowser ());
      setNotBusy();
    }
    return helpBrowser;
  }

  /**
   * Shows the help browser for the session.
   * If the help browser is not present, it is created.
   */
  public static boolean showHelp () {
    Frame helpBrowser = getHelpBrowser ();
    if (helpBrowser != null) {
      helpBrowser.postEvent (new Event (helpBrowser, Event.ACTION_EVENT, "help"));
      return true;
    }
    return false;
  }

  /**
   * Shows the help for a specified topic.
   * If the help browser is not present, it is created.
   */
  public static boolean showHelp (String path) {
    if (path != null && path.length() > 0) {
      // path is first looked up as a key. When it has no value or an empty one, path itself is
      // sent to the browser as the URL.
      String url = I18N.getNonLocalizedString (path);
      if (url == null || url.length() == 0)
	url = path;
      Frame helpBrowser = getHelpBrowser ();

      if (helpBrowser != null) {
	helpBrowser.postEvent (new Event (helpBrowser, Event.ACTION_EVENT, "help " + url));
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the main browser for the session.
   */
  public static Frame getMainBrowser () {
    return mainBrowser;
  }

  /**
   * Returns the main IDE for the session.
   */
  public static Frame getMainIDE () {
    return mainIDE;
  }

  /**
   * Returns the main HTML-Editor for the session.
   */
  public static Frame getMainHTMLEditor () {
    return mainHTMLEditor;
  }

  /**
   * Determine whether the session's help browser has been created.
   */
  public static boolean helpBrowserCreated () {
    return helpBrowser != null;
  }

  /**
   * Determine whether the session's main browser has been created.
   */
  public static boolean mainBrowserCreated () {
    return mainBrowser != null;
  }

  /**
   * Determine whether the session's main IDE has been created.
   */
  public static boolean mainIDECreated () {
    return mainIDE != null;
  }

  /**
   * Determine whether the session's main HTMLEditor has been created.
   */
  public static boolean mainHTMLEditorCreated () {
    return mainHTMLEditor != null;
  }

  /**
   * Creates a DocumentController for the IDE.
   *
   * @return        a newly constructed DocumentController
   */
  public static DocumentController createIDEDocumentController() {
    DocumentController dc = null;

    dc = factory.createIDEDocumentController ();
    return dc;
  }

  public static DocumentController createDocumentController (String url) {
    DocumentController dc = null;

    dc = factory.createDocumentController (url);
    return dc;
  }

  public static DocumentController createDocumentEditController (String url) {
    return factory.createDocumentEditController (url);
  }

  public static DocumentController createDebugeeDocumentController (String url) {
    return factory.createDebugeeDocumentController (url);
  }


  /**
   * Registers a DeveloperDispatch object to receive a particular class of
   * JWS event.
   */
  public static void register (DeveloperDispatch receiver, String dcClass) {
	registry.register (receiver, dcClass);
  }

  /**
   * Adds a Frame to the list of frames that the session is managing.
   */
  public static void addApplicationFrame (Frame frame) {
    // Frames are compared by identity, so adding the same frame twice is ignored. The array starts
    // at 4 slots and doubles when full, 4 to 8 to 16, keeping frames in insertion order.
    if (applicationFrames == null)
      applicationFrames = new Frame[4];

    for (int i = 0; i < nApplicationFrames; i++)
      if (applicationFrames[i] == frame)
	      return;

    if (nApplicationFrames >= applicationFrames.length) {
      Frame tmp[] = new Frame[nApplicationFrames * 2];
      System.arraycopy(applicationFrames, 0, tmp, 0, nApplicationFrames);
      applicationFrames = tmp;
    }
    applicationFrames[nApplicationFrames] = frame;

    nApplicationFrames += 1;
  }

  public static void addUserFrame (Frame frame) {
    if (userFrames == null)
      userFrames = new Frame[4];

    for (int i = 0; i < nUserFrames; i++)
      if (userFrames[i] == frame)
        return;

    if (nUserFrames >= userFrames.length) {
      Frame tmp[] = new Frame[nUserFrames * 2];
      System.arraycopy(userFrames, 0, tmp, 0, nUserFrames);
      userFrames = tmp;
    }
    userFrames[nUserFrames] = frame;

    nUserFrames += 1;
  }

  /**
   * Removes a Frame from the list of frames that the session is managing.
   */
  public static void removeApplicationFrame (Frame frame) {
    // If no application frame was ever added, exit(0) gives the exit handlers their say. If they
    // refuse, checkFrames below still finds no frames and exits without asking them again.
    if (applicationFrames == null)
      exit(0);
    for (int i = 0; i < nApplicationFrames; i++) {
      if (applicationFrames[i] == frame) {
        // Shifts the frames after i one place left so the list stays packed and ordered. A frame
        // not in the list leaves it unchanged.
        System.arraycopy(applicationFrames, i+1,
                         applicationFrames, i,
                         nApplicationFrames - (i+1));
        nApplicationFrames -= 1;
        break;
      }
    }
    // Removing an application frame can end the session here; removeUserFrame makes no such check.
    checkFrames ();
  }

  public static void removeUserFrame (Frame frame) {
    if (userFrames == null)
      exit(0);
    for (int i = 0; i < nUserFrames; i++) {
      if (userFrames[i] == frame) {
        System.arraycopy(userFrames, i+1,
                         userFrames, i,
                         nUserFrames - (i+1));
        nUserFrames -= 1;
        break;
      }
    }
  }

  public static void notifyUserFrames (String message) {
    for (int i=0; i < nUserFrames; i++)
      userFrames[i].postEvent(new Event(null, Event.ACTION_EVENT, message));
  }

  /**
   * The session lives only while both lists hold at least one frame. A null or empty list of
   * either kind ends the process at once, without consulting the exit handlers.
   */
  public static void checkFrames () {
    // If there are no application frames or user frames, call for exit immediately.
    if ((applicationFrames == null) || (nApplicationFrames == 0) ||
        (userFrames == null) || (nUserFrames == 0))
      exitNoCheck(0);
  }

  /**
   * Returns the backing array itself, which may be null and is usually longer than the count. Only
   * the first getFrameCount() entries are valid.
   */
  public static Frame [] getFrames () {
    return applicationFrames;
  }

  public static int getFrameCount() {
    return nApplicationFrames;
  }

  /**
   * Checks within the ExitRegistry for ExitHandlers that can safely
   * shut down the session. Returns true if shutting down is a safe and
   * indeed, "do or die" operation.
   */
  public static boolean checkExit () {

    // onExit is evaluated before okToExit in the condition below, so every handler runs even after
    // one has refused. Handlers are visited from the last entry of the registered vector to the
    // first. With no ExitRegistry the answer is true.
    boolean okToExit = true;

    // First, execute all exit handlers.
    // Determine whether to ultimately okToExit or not by inference
    if (exitRegistry != null) { 
    	Vector v = exitRegistry.getRegistered ();
        for (int i = v.size() - 1; i >= 0; i--) {
          ExitHandler eh = (ExitHandler) v.elementAt (i);
          if (eh.onExit() == false && okToExit)
            okToExit = false;
        }
    }
    return okToExit;
  }

  public static void exitNoCheck (int exitCode) {
    // The lock file is deleted only when jws.userendezvous is true and setIpcLockFile supplied a
    // file. System.exit does not return.
    if (I18N.getBoolean ("jws.userendezvous", false) &&
        ipcLockFile != null)
      ipcLockFile.delete ();
    System.exit (exitCode);
  }

  /**
   * Iterates through the exitRegistry of exit handlers doing <code>onExit()</code>
   * and if <code>checkExit()</code> returns true, exits.
   */
  public static void exit (int exitCode) {

    boolean okToExit = checkExit();

    if (okToExit)
      exitNoCheck (exitCode);
  }

  /**
   * Causes all handlers registered with the global
   * IconifyRegistry to notify themselves in response
   * to the event.
   */
  public static void iconify (DocumentController dc) {
    if (iconifyRegistry != null) {
      Vector v = iconifyRegistry.getRegistered();
      for (int i = v.size() - 1; i >= 0; i--) {
        IconifyHandler ih = (IconifyHandler) v.elementAt(i);
        ih.onIconify (dc);
      }
    }
  }

  /**
   * Causes all handlers registered with the global
   * IconifyRegistry to notify themselves in response
   * to the event.
   */
  public static void deiconify (DocumentController dc) {
    if (iconifyRegistry != null) {
      Vector v = iconifyRegistry.getRegistered();
      for (int i = v.size() - 1; i >= 0; i--) {
        IconifyHandler ih = (IconifyHandler) v.elementAt(i);
        ih.onDeiconify (dc);
      }
    }
  }

  /**
   * Converts a string command to an argument list that can be passed to exec() or similar
   */

  public static String [] stringToArgs (String cmd) throws IOException {
    return stringToArgs (cmd, true);
  }
  
  /**
   * Splits cmd into arguments at blanks outside double quotes. A run of blanks counts as one
   * separator, and leading and trailing blanks are trimmed away. For example, a  "b c" d gives
   * three arguments: a, b c and d. The quotes around b c are kept only when preserveQuote is set
   * and the host platform asks for them. An unmatched quote makes the rest of the string one
   * argument. An empty or all-blank cmd yields a one-element array whose element is null.
   */
  public static String [] stringToArgs (String cmd, boolean preserveQuote)
    throws IOException {
    final char BLANK = ' ';
    boolean doubleQuoteOn = false;

    cmd = cmd.trim();
    int maxLen = cmd.length();

    // Count the arguments, treating a run of blanks outside double quotes
    // as one separator, so the array can be allocated up front.
    int paramCount = 1;
    // The loop stops one short of the end because it peeks at i + 1. After trim the last character
    // is never a blank, so no separator is missed. This count must follow the same rules as the
    // split below, or command would be too short or left with null slots.
    for (int i = 0; i < maxLen - 1; i++) {
      char ch = cmd.charAt (i);
      if (doubleQuoteOn) {
        if (ch == '"') {
          doubleQuoteOn = false;
        }
      } else {
        if ((ch == BLANK) && (cmd.charAt (i + 1) != BLANK)) {
          paramCount++;
        } else {
          if (ch == '"') {
            doubleQuoteOn = true;
          }
        }
      }
    }
    String [] command = new String [paramCount];
    
    // Split at blanks outside double quotes. The quotes themselves are kept
    // only if requested and the host platform needs them for process creation.
    int index = 0;
    StringBuffer sb = new StringBuffer(maxLen);
    doubleQuoteOn = false;
    for (int i = 0; i < maxLen; i++) {
      char ch = cmd.charAt(i);
      if (doubleQuoteOn) {
        if (ch == '"') {
          doubleQuoteOn = false;
          if (preserveQuote && Platform.host.needsAddingQuotesForCreateProcess())
            sb.append (ch);
        } else {
          sb.append (ch);
        }
      } else {
        if (ch == BLANK) {
          command[index++] = new String (sb);
          sb = new StringBuffer (maxLen);
          // skip any blanks between arguments
          while (cmd.charAt (i + 1) == BLANK) {
            i++;
          }
          continue;
        } else {
          if (ch == '"') {
            doubleQuoteOn = true;
            if (preserveQuote && Platform.host.needsAddingQuotesForCreateProcess())
              sb.append (ch);
          } else {
            sb.append (ch);
          }
        }
      }
    }

    // The final argument has no trailing blank to flush it, so it is stored here.
    if (sb.length() > 0) {
      command[index++] = new String(sb);
      sb = null;
    }

    return command;
  }

  /**
   * Executes a string command in a generic, OS-specific way.
   */
  public static Process exec (String command)
    throws IOException {
    // Without quotes, the single-string form of Runtime.exec is used, which splits on whitespace
    // by itself. Quoted arguments go through stringToArgs so blanks inside quotes survive.
    if (command.indexOf("\"") == -1) {
      return Runtime.getRuntime().exec(command);
    } else {
      String fields[] = stringToArgs(command);
      return Runtime.getRuntime().exec(fields);
    }
  }

  static Frame[] routes = new Frame[8];

  /**
   * Assigns a routing id to the frame, growing the route table
   * when it is full.
   */
  public synchronized static int assignRoutingId (Frame frame) {
    int i;
    for (i = 0; i < routes.length; i++) {
      if (routes[i] == null) {
        routes[i] = frame;
        return i;
      }
    }
    Frame tmp[] = new Frame[2 * routes.length];
    System.arraycopy(routes, 0, tmp, 0, routes.length);
    routes = tmp;
    routes[i] = frame;
    return i;
  }
  /**
   * id must be one returned by assignRoutingId; anything outside the table throws
   * ArrayIndexOutOfBoundsException.
   */
  public synchronized static void destroyRoutingId (int id) {
    routes[id] = null;
  }
  /**
   * A destroyed id routes to null until the slot is assigned again.
   */
  public synchronized static Frame routeToFrame (int id) {
    return routes[id];
  }

  /**
   * Sets the lock file that is deleted on exit when
   * "jws.userendezvous" is set to true.
   */

  public static void setIpcLockFile (File dyingFile) {
    ipcLockFile = dyingFile;
  }

  public static void setBusy () {
    notifyUserFrames("setbusy");
  }

  public static void setNotBusy () {
    notifyUserFrames("setnotbusy");
  }

  public static void setErrorFrame (ErrorFrame eframe) {
    errorFrame = eframe;
  }

  public static void showError (String s) {
    if (errorFrame != null) {
      errorFrame.showError (s);
    } else {
      System.err.println (s);
    }
  }

  /**
   * Worked out once and cached. Without a jws.home property, isInstalled is true. A Codemgr_wsdata
   * directory under jws.home makes it false.
   */
  public static boolean isInstalled () {
    if (!initializedInstalled) {
	    initializedInstalled = true;
	    
	    Properties p = System.getProperties ();
	    String jwsHome = p.getProperty ("jws.home");
	    if (jwsHome == null) {
		isInstalled = true;
		return isInstalled;
	    }
	    File teamware = new File (jwsHome, "Codemgr_wsdata");
	    
	    if (teamware.isDirectory ()) {
		isInstalled = false;
	    } else {
		isInstalled = true;
	    }
    }
    return isInstalled;
  }


}
