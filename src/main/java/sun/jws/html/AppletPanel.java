/*
 * Hosts one applet inside a page and acts as its stub and its context. A handler thread works
 * through a queue of Event objects to drive the applet's lifecycle. Callers ask for a lifecycle
 * step with sendEvent, which also queues any earlier steps still needed and appends them all to a
 * linked queue. start() must be called to launch the thread that runs run(). run() takes events in
 * order, checks each against the current status again, calls the applet, and reports each change
 * to the AppletView. Class loaders, images and applet streams are kept in static tables shared by
 * all panels.
 */
package sun.jws.html;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

import sun.applet.AppletAudioClip;
import sun.awt.image.URLImageSource;
import sun.jpro.i18n.I18N;
import sun.jws.util.TagProperties;

public class AppletPanel implements AppletStub, AppletContext, Runnable {
    /**
     * Where the applet sits in its container; setLocation and the LOAD step both lock on it when
     * pushing it to the applet.
     */
    private Point location = new Point(0, 0);

    private Page page;
    private URL baseURL;
    private TagProperties params;
    /**
     * The hosted applet; it is null until LOAD succeeds, becomes an ErrorApplet after a failed
     * load, and is null again after DISPOSE.
     */
    Applet applet;
    private AppletView appletView;

    /**
     * Last column view area passed on by windowResized; it stays null until the first call.
     */
    private Rectangle windowSize;

    /**
     * Class loader for baseURL, taken from the shared per-codebase table at LOAD time.
     */
    private AppletClassLoader loader;

    /*
     * The state of this AppletPanel.
     * Must be one of the following:
     *
     *   DISPOSE    initial state, no applet loaded yet, or all resources released
     *   LOAD       applet loaded
     *   INIT       applet initialized
     *   START      applet started
     *   STOP       applet stopped
     *   DESTROY    applet destroyed
     */
    private int status = APPLET_DISPOSE;

    /*
     * Was an error encountered while loading the applet?
     */
    private boolean loadErrorOccurred;

    /**
     * The thread created by start() that runs the event loop in run().
     */
    private Thread handler;

    /**
     * Ids 0 to 5 double as status values and event ids; SEND, RESIZED and LAYOUT are used only as
     * event ids.
     */
    public static final int APPLET_DISPOSE	= 0;
    public static final int APPLET_LOAD		= 1;
    public static final int APPLET_INIT		= 2;
    public static final int APPLET_START	= 3;
    public static final int APPLET_STOP		= 4;
    public static final int APPLET_DESTROY	= 5;
    public static final int APPLET_SEND		= 6;
    public static final int APPLET_RESIZED	= 7;
    public static final int APPLET_LAYOUT	= 8;

    public static final int APPLET_RESIZE = 51234;

    /**
     * Counter that gives each handler thread a distinct "AppletEvent-n" name.
     */
    private static int nextEventQueueID = 0;

    private boolean debug = false;

    /**
     * Head of a FIFO of pending events, linked through each Event's evt field; null means empty.
     */
    private Event queue;

    public AppletPanel(Page p, TagProperties atts, AppletView appletView)
    {
        if (!Debug.g.on()) {
            debug = false;
        }

        page = p;
        params = atts;
        this.appletView = appletView;

        String att = getParameter("CODEBASE");
        if (att != null) {
            if (!att.endsWith("/")) {
                att = att + "/";
            }
            try {
                baseURL = new URL(getDocumentBase(), att);
            } catch (MalformedURLException e) {
                baseURL = getDocumentBase();
            }
        } else {
            baseURL = getDocumentBase();
        }
    }

    /**
     * Reports the view's rwidth and rheight as the size; preferredSize reuses it, and INIT uses it
     * to size the applet before init().
     */
    public Dimension minimumSize() {
        return new Dimension(appletView.rwidth, appletView.rheight);
    }

    public Dimension preferredSize() {
        return minimumSize();
    }

    public synchronized void sendEvent(int id) {
        sendEvent(new Event(null, id, null));
    }

    /**
     * Decides from the status at call time which events to queue, including any earlier steps
     * still missing. The fall-through cases matter: START while DISPOSE queues LOAD, INIT, START,
     * and INIT while DISPOSE queues LOAD, INIT. Because status changes only later on the handler
     * thread, two quick START calls can queue that chain twice; run() drops the duplicates by
     * checking status again. Any id without a case here, such as SEND, RESIZED or LAYOUT, leaves
     * queueThisEvent false and is not queued.
     */
    public synchronized void sendEvent(Event evt) {
        boolean queueThisEvent = false;

        switch (evt.id) {
        case APPLET_LOAD:
            switch (status) {
            case APPLET_DISPOSE:
                queueThisEvent = true;
                break;

            default:
                break;
            }
            break;

        case APPLET_DISPOSE:
            // Disposing an undisposed applet first asks for DESTROY. That nested call holds the
            // same monitor again and queues STOP before it if the applet is running, so DISPOSE
            // always lands last in the queue.
            if (status != APPLET_DISPOSE) {
                if (status != APPLET_DESTROY) {
                    sendEvent(new Event(null, APPLET_DESTROY, null));
                }
                queueThisEvent = true;
            }
            break;

        case APPLET_INIT:
            switch (status) {
            case APPLET_DISPOSE:
                queueEvent(new Event(null, APPLET_LOAD, null));

            case APPLET_LOAD:
                queueThisEvent = true;
                break;

            default:
                break;
            }
            break;

        case APPLET_START:
            switch (status) {
            case APPLET_DISPOSE:
                queueEvent(new Event(null, APPLET_LOAD, null));

            case APPLET_LOAD:
                queueEvent(new Event(null, APPLET_INIT, null));

            case APPLET_INIT:
            case APPLET_STOP:
                queueThisEvent = true;
                break;

            default:
                break;
            }
            break;

        case APPLET_STOP:
            switch (status) {
            case APPLET_START:
                queueThisEvent = true;
                break;

            default:
                break;
            }
            break;

        case APPLET_DESTROY:
            switch (status) {
            case APPLET_LOAD:
            case APPLET_INIT:
            case APPLET_STOP:
                queueThisEvent = true;
                break;

            // A running applet must be stopped before it is destroyed, so STOP is queued ahead of
            // DESTROY.
            case APPLET_START:
                queueEvent(new Event(null, APPLET_STOP, null));
                queueThisEvent = true;
                break;

            default:
                break;
            }
            break;
        }

        if (queueThisEvent) {
            queueEvent(evt);
        }
    }

    /**
     * The caller must hold this object's monitor, which both sendEvent methods do; otherwise
     * notifyAll throws IllegalMonitorStateException. The incoming event's link is cleared so that
     * no old chain gets attached. The event is then appended at the tail by walking the list.
     */
    private void queueEvent(Event evt) {
        if (debug) {
            Debug.g.println("queue applet event: " + statusToString(evt.id));
        }

        evt.evt = null;
        if (queue != null) {
            Event q = queue;
            while (q.evt != null) {
                q = q.evt;
            }
            q.evt = evt;
        } else {
            queue = evt;
            // A wake-up is needed only when the queue goes from empty to non-empty, because
            // getNextEvent waits only while the head is null.
            notifyAll();
        }

    }

    /**
     * Blocks the handler thread until an event is queued, then removes and returns the head, so
     * events come out in the order they were queued.
     */
    synchronized Event getNextEvent() throws InterruptedException {
        Event evt = null;
        while (queue == null) {
            wait();
        }

        evt = queue;
        queue = queue.evt;
        return evt;
    }

    /**
     * Each call makes and starts a new handler thread inside a new AppletThreadGroup named after
     * the CODE parameter, so this should be called once per panel.
     */
    public void start() {
        handler = new Thread(new AppletThreadGroup("applet-" + (String)params.get("CODE"))
                , this
                , "AppletEvent-" + (nextEventQueueID++));
        handler.start();
    }

    /**
     * The event loop. It raises its own priority by one if its thread group allows, then handles
     * events one at a time until an interrupt, a DISPOSE, a load failure or ThreadDeath ends it.
     * Each case checks the current status, so steps that are out of order or repeated only produce
     * a status message.
     */
    public void run() {
        Event evt = null;
        int priority = Thread.currentThread().getPriority();

        ThreadGroup tg = Thread.currentThread().getThreadGroup();

        // The group's maximum caps the raise, because setPriority above that value is lowered to
        // it anyway.
        if (priority < tg.getMaxPriority()) {
            Thread.currentThread().setPriority(priority + 1);
        }

        while (true) {
            try {
                evt = getNextEvent();
            } catch (InterruptedException e) {
                showStatus(I18N.getMsg("sun.jws.html.AppletPanel.AppletPanel__event__ha.6"));
                return;
            }

            if (debug) {
                Debug.g.println("EVENT = " + statusToString(evt.id));
            }

            try {
                switch (evt.id) {
                 case APPLET_DISPOSE:
                    if (debug) Debug.g.println("APPLET_DISPOSE");

                    // Disposal is done only after DESTROY. A request in any other non-disposed
                    // state is reported and ignored, and the loop keeps running.
                    if (status != APPLET_DESTROY) {
                        if (status != APPLET_DISPOSE) {
                            showStatus(I18N.getMsg("sun.jws.html.AppletPanel.applet-co-__cannot__dispo.12") +
                                    statusString());
                        }
                        break;
                    }

                    // After the applet is taken out of the AWT tree and the view is told, the
                    // method returns, so the handler thread ends once disposal is done.
                    status = APPLET_DISPOSE;

                    // Remove the applet from the AWT hierarchy
                    Container parent = applet.getParent();
                    if (parent != null) {
                        parent.remove(applet);
                    }
                    appletView.appletDisposed(applet, this);
                    applet = null;

                    if (inAppletViewer()) {
                        showStatus(I18N.getMsg("sun.jws.html.AppletPanel.applet__disposed"));
                    }
                    return;

                 case APPLET_LOAD:
                    if (debug) Debug.g.println("APPLET_LOAD");

                    // LOAD runs only from DISPOSE. A repeat request while in states LOAD through
                    // STOP is ignored silently; other states are reported.
                    if (status != APPLET_DISPOSE) {
                        if (status < APPLET_LOAD || status > APPLET_STOP) {
                            showStatus(I18N.getMsg("sun.jws.html.AppletPanel.applet-co-__cannot__load__.7") +
                                    statusString());
                        }
                        break;
                    }

                    // Create classloader (for this codebase)
                    loader = getClassLoader(baseURL);

                    // Create applet instance
                    String code = getParameter("code");

                    // Turns a file-style CODE value into a class name. For example,
                    // "pkg/Foo.class" loses its six-character suffix and becomes "pkg.Foo";
                    // ".java" drops five characters. A missing CODE parameter leaves code null,
                    // and the NullPointerException from endsWith is reported by the outer catch.
                    if (code.endsWith(".class")) {
                        code = code.substring(0, code.length() - 6).replace('/', '.');
                    }
                    if (code.endsWith(".java")) {
                        code = code.substring(0, code.length() - 5).replace('/', '.');
                    }

                    // Jar files are loaded into the loader before the class is looked up, so
                    // classes inside the archives can be found. An IOException or
                    // InterruptedException from this step goes to the outer catch and leaves the
                    // status at DISPOSE.
                    loadErrorOccurred = false;

		    // let AppletPanel extensions load their jar files from here
		    loadJarFiles(loader);

                    try {
                        applet = (Applet) loader.loadClass(code).newInstance();
                        synchronized(location) {
                            applet.setLocation(location);
                        }
                    } catch (ClassNotFoundException e) {
			// Unlike the other handlers this one does not break, but it still reaches the
			// loadErrorOccurred check below, so the result is the same.
			showStatus(I18N.fmtMsg("sun.jws.html.AppletPanel.ClassNotFound", code, baseURL));
                        if (debug) {
                            Debug.g.println("load: class " + code + " not found");
                        }
                        loadErrorOccurred = true;
                    } catch (InstantiationException e) {
                        showStatus(I18N.getMsg("sun.jws.html.AppletPanel.load-co-__") + code +
                           I18N.getMsg("sun.jws.html.AppletPanel.__can't__be__instantiat.8"));
                        Debug.g.println("load: " + code + " can't be instantiated");
                        showAppletException(e);
                        loadErrorOccurred = true;
                        break;
                    } catch (IllegalAccessException e) {
                        showStatus(I18N.getMsg("sun.jws.html.AppletPanel.load-co-__") + code +
                               I18N.getMsg("sun.jws.html.AppletPanel.__is__not__public__or__ha.9"));
                        Debug.g.println("load: " + code + " is not public or has no public constructor");
                        showAppletException(e);
                        loadErrorOccurred = true;
                        break;
                    } catch (Exception e) {
                        showStatus(I18N.getMsg("sun.jws.html.AppletPanel.exception-co-__") + I18N.getMessage(e));
                        showAppletException(e);
                        loadErrorOccurred = true;
                        break;
                    } catch (ThreadDeath death) {
                        showStatus(I18N.getMsg("sun.jws.html.AppletPanel.killed"));
                        return;
                    } catch (Error e) {
                        showStatus(I18N.getMsg("sun.jws.html.AppletPanel.error-co-__") + I18N.getMessage(e));
                        showAppletException(e);
                        loadErrorOccurred = true;
                        break;
                    }

                    // After a failed load the applet slot holds an ErrorApplet and run() returns,
                    // so no later queued event for this panel is handled.
                    if (loadErrorOccurred) {
                        status = APPLET_DISPOSE;
                        applet = new ErrorApplet();
                        return;
                    }
                    else {
                        // this one for appletviewer
                        Object tagSynchObj =
                        (appletView.tag == null)? appletView.getSynchObj()
                             : appletView.tag.getSynchObj();
                        // this one for document tag or whatever
                        synchronized(tagSynchObj) {
                            // The locks are always taken in the same order, the tag's object and
                            // then the view's. When there is no tag both are the view's object and
                            // Java's reentrant monitors make the second lock harmless.
                            synchronized(appletView.getSynchObj()) {
                                // Invoke <applet>.setStub()
                                applet.setStub(this);

                                // Hide the applet panel until it starts
                                applet.hide();

                                // Add the applet to the AWT hierarchy
                                ((Container) page.getWindow()).add(applet);

                                // set the status
                                status = APPLET_LOAD;

                                if (inAppletViewer()) {
                                    showStatus(I18N.getMsg("sun.jws.html.AppletPanel.applet__loaded"));
                                }

                                appletView.initializeContext(applet, this);

                                // applet is now loaded
                                appletView.appletLoaded(applet, this);
                            }
                        }
                    }
                    break;


                case APPLET_INIT:
                    if (debug) Debug.g.println("APPLET_INIT");

                    // INIT runs only from LOAD; repeats in states INIT through STOP are ignored
                    // silently.
                    if (status != APPLET_LOAD) {
                        if (status < APPLET_INIT || status > APPLET_STOP) {
                            showStatus(I18N.getMsg("sun.jws.html.AppletPanel.applet-co-__cannot__init__.10") +
                                    statusString());
                        }
                        break;
                    }

                    // Size the applet before init()
                    applet.resize(preferredSize());
                    // Hook for subclasses, called before init()
                    debugAppletInitHook(applet);

                    // Invoke <applet>.init()

                    try {
                        // An exception thrown by init() is shown, but the status still moves to
                        // INIT, so a later START is still allowed.
                        applet.init();
                    } catch (Exception e) {
                        showStatus(I18N.fmtMsg("sun.jws.html.AppletPanel.FMT.0",
						I18N.getMsg("sun.jws.html.AppletPanel.exception-co-__"),
						e.getClass().getName(),
						": ",
						String.valueOf(e.getMessage())));
                        showAppletException(e);
                    } catch (ThreadDeath death) {
                        showStatus(I18N.getMsg("sun.jws.html.AppletPanel.killed"));
                        return;
                    } catch (Error e) {
                        showStatus(I18N.fmtMsg("sun.jws.html.AppletPanel.FMT.1",
						I18N.getMsg("sun.jws.html.AppletPanel.error-co-__"),
						e.getClass().getName(),
						": ",
						e.getMessage()));
                        showAppletException(e);
                    }

                    // Lays out the applet's components if init() left it invalid, before the view
                    // is told it is ready.
                    if (!applet.isValid()) {
                        applet.validate();
                    }

                    status = APPLET_INIT;

                    // applet initialization complete
                    appletView.appletInited(applet, this);

                    if (inAppletViewer()) {
                        showStatus(I18N.getMsg("sun.jws.html.AppletPanel.applet__initialized"));
                    }

                    break;

                case APPLET_START:
                    if (debug) Debug.g.println("APPLET_START");

                    // START is allowed from INIT or STOP; a START while already running is ignored
                    // silently.
                    if (status != APPLET_INIT && status != APPLET_STOP) {
                        if (status != APPLET_START) {
                            showStatus(I18N.getMsg("sun.jws.html.AppletPanel.applet-co-__cannot__start.11") +
                                   statusString());
                        }
                        break;
                    }

                    // The view shows the applet before start() is called, which reverses the hide
                    // done during LOAD.
                    appletView.showApplet();

                    try {
                        applet.start();
                    } catch (Exception e) {
                        showStatus(I18N.fmtMsg("sun.jws.html.AppletPanel.FMT.2",
						I18N.getMsg("sun.jws.html.AppletPanel.exception-co-__"),
						e.getClass().getName(),
						": ",
						e.getMessage()));
                        showAppletException(e);
                    } catch (ThreadDeath death) {
                        showStatus(I18N.getMsg("sun.jws.html.AppletPanel.killed"));
                        return;
                    } catch (Error e) {
                        showStatus(I18N.fmtMsg("sun.jws.html.AppletPanel.FMT.3",
						I18N.getMsg("sun.jws.html.AppletPanel.error-co-__"),
						e.getClass().getName(),
						": ",
						e.getMessage()));
                        showAppletException(e);
                    }

                    if (!applet.isValid()) {
                        applet.validate();
                    }

                    // As with init(), an exception from start() is only reported and the status
                    // still becomes START.
                    status = APPLET_START;

                    // applet started
                    appletView.appletStarted(applet, this);

                    if (inAppletViewer()) {
                        showStatus(I18N.getMsg("sun.jws.html.AppletPanel.applet__started"));
                    }
                    break;

                case APPLET_STOP:
                    if (debug) Debug.g.println("APPLET_STOP");

                    // Only a running applet is stopped. The status is set before stop() is called,
                    // so isActive() already returns false during the call.
                    if (status == APPLET_START) {
                        status = APPLET_STOP;

                        appletView.hideApplet();

                        try {
                            applet.stop();
                        } catch (Exception e) {
                            showStatus(I18N.fmtMsg("sun.jws.html.AppletPanel.FMT.4",
						I18N.getMsg("sun.jws.html.AppletPanel.exception-co-__"),
						e.getClass().getName(),
						": ",
						e.getMessage()));
                            showAppletException(e);
                        } catch (ThreadDeath death) {
                            showStatus(I18N.getMsg("sun.jws.html.AppletPanel.killed"));
                            return;
                        } catch (Error e) {
                            showStatus(I18N.fmtMsg("sun.jws.html.AppletPanel.FMT.5",
						I18N.getMsg("sun.jws.html.AppletPanel.error-co-__"),
						e.getClass().getName(),
						": ",
						e.getMessage()));
                            showAppletException(e);
                        }
                        appletView.appletStopped(applet, this);

                        if (inAppletViewer()) {
                            showStatus(I18N.getMsg("sun.jws.html.AppletPanel.applet__stopped"));
                        }
                    }
                    break;

                case APPLET_DESTROY:
                    if (debug) Debug.g.println("APPLET_DESTROY");

                    // Only a loaded, initialized or stopped applet is destroyed; sendEvent queues
                    // STOP first for a started one. An exception from destroy() reaches the outer
                    // catch after the status is already DESTROY.
                    if (status == APPLET_LOAD || status == APPLET_INIT || status == APPLET_STOP) {
                        status = APPLET_DESTROY;
                        applet.destroy();
                        appletView.appletDestroyed(applet, this);
                        if (inAppletViewer()) {
                            showStatus(I18N.getMsg("sun.jws.html.AppletPanel.applet__destroyed"));
                        }
                    }
                    break;

                case APPLET_SEND:
                    if (debug) Debug.g.println("APPLET_SEND");

                    if (status == APPLET_INIT || status == APPLET_START) {
                        // The id is changed to ACTION_EVENT so the applet's handleEvent sees an
                        // ordinary action event rather than the internal SEND id.
                        evt.id = Event.ACTION_EVENT;
                        try {
                            applet.handleEvent(evt);
                        } catch (Exception e) {
                            showStatus(I18N.fmtMsg("sun.jws.html.AppletPanel.FMT.6",
						I18N.getMsg("sun.jws.html.AppletPanel.exception-co-__"),
						e.getClass().getName(),
						": ",
						e.getMessage()));
                            showAppletException(e);
                        } catch (ThreadDeath death) {
                            showStatus(I18N.getMsg("sun.jws.html.AppletPanel.killed"));
                            return;
                        } catch (Error e) {
                            showStatus(I18N.fmtMsg("sun.jws.html.AppletPanel.FMT.7",
						I18N.getMsg("sun.jws.html.AppletPanel.error-co-__"),
						e.getClass().getName(),
						": ",
						e.getMessage()));
                            showAppletException(e);
                        }
                    } else {
                        showStatus(I18N.getMsg("sun.jws.html.AppletPanel.send-co-__applet__not__run.13"));
                    }
                    break;

                case APPLET_RESIZED:
                    if (debug) Debug.g.println("APPLET_RESIZED");
                    try {
                        // The handler thread sleeps for five seconds before checking the new
                        // window size, and no other queued event is handled during that time.
                        Thread.currentThread().sleep(5000);
                    } catch (Exception e) {}
                    windowResized();
                    break;

                case APPLET_LAYOUT:
                    if (debug) Debug.g.println("APPLET_LAYOUT");
                    break;
                }
            } catch (Exception e) {
                showStatus(I18N.getMsg("sun.jws.html.AppletPanel.exception-co-__") + e.getClass().getName() +
                           ": " + I18N.getMessage(e));
                showAppletException(e);
            } catch (ThreadDeath death) {
                showStatus(I18N.getMsg("sun.jws.html.AppletPanel.killed"));
                return;
            } catch (Error e) {
                showStatus(I18N.fmtMsg("sun.jws.html.AppletPanel.error-co-__{0}{1}{2}.fmt",
						e.getClass().getName(),
						": ",
						I18N.getMessage(e)));
                showAppletException(e);
            }
        }
    }

    /**
     * Copies the point so that later changes to the caller's object have no effect. It updates the
     * applet only when the position really changes and an applet exists; before LOAD the stored
     * point is applied when the applet is created.
     */
    void setLocation(Point newLocation) {
        if (debug) {
          Debug.g.println("AppletPanel.setLocation(" +
                          newLocation.x + "," +
                          newLocation.y + "): " +
                          this);
        }
        synchronized(location) {
          if (!newLocation.equals(location)) {
            location = new Point(newLocation);
            if (applet != null) {
              applet.setLocation(location);
            }
          }
        }
    }

    /**
     * Returns a copy so callers cannot change the stored position.
     */
    Point getLocation() {
        return new Point(location);
    }

    int getStatus() {
        return status;
    }

    Page getPage() {
        return page;
    }

    /**
     * Active only in the START state; after STOP, DESTROY or a failed load it reports false.
     */
    public boolean isActive() {
        return status == APPLET_START;
    }

    /**
     * Returns false here, so the per-step "loaded", "started" and similar messages are skipped
     * unless a subclass overrides this.
     */
    boolean inAppletViewer()
    {
        return false;
    }

    AppletView getAppletView()
    {
        return appletView;
    }

    /**
     * Parameter names are upper-cased before lookup, so "code" and "CODE" find the same entry, and
     * the stored keys must be upper case. A null name throws NullPointerException.
     */
    public String getParameter(String name)
    {
        return (String) params.get(name.toUpperCase());
    }

    public URL getDocumentBase()
    {
        return page.getDocument().getURL(true);
    }

    public URL getCodeBase()
    {
        return baseURL;
    }

    public AppletContext getAppletContext()
    {
        return this;
    }

    /**
     * Resizes the view first and redraws only while the applet is showing, so an applet hidden
     * between LOAD and START is resized without being drawn.
     */
    public void appletResize(int width, int height)
    {
      appletView.resize(width, height);
        if (applet.isShowing()) {
        appletView.draw();
        }
    }

    /**
     * Passes a changed column view area on to the applet view.
     */
    void windowResized()
    {
        // The view is told only when the area differs from the last one seen, so repeated calls
        // with an unchanged size do nothing. The first call with a column always notifies.
        if (appletView != null) {
            ColumnView cv = appletView.getColumn();

            if (cv != null) {
                Rectangle newSize = cv.getViewArea();

                if (windowSize == null || !windowSize.equals(newSize)) {
                    windowSize = newSize;
                    appletView.windowResized(windowSize);
                }
            }
        }
    }

    public AudioClip getAudioClip(URL url)
    {
        return new AppletAudioClip(url);
    }


    /**
     * Image cache shared by all panels and keyed by URL; entries are never removed.
     */
    static Hashtable imgHash = new Hashtable();

    /**
     * Returns the cached image or creates one from a URLImageSource. If creation fails, null is
     * returned and nothing is cached, so the next call tries again.
     */
    public static synchronized Image getImageFromHash(URL url)
    {
        Image img = (Image) imgHash.get(url);
        if (img == null) {
            try {
                imgHash.put(url,
                img = Toolkit.getDefaultToolkit().createImage(new URLImageSource(url)));
            } catch (Exception e) {
                Debug.g.println("problem trying to get image");
            }
        }
        return img;
    }

    public Image getImage(URL url)
    {
        return getImageFromHash(url);
    }


    private Applet foundApplet;

    /**
     * Clears foundApplet, broadcasts a "find.applet" request naming the applet, and returns
     * whatever setFoundApplet stored during the broadcast, or null if nothing did.
     */
    public Applet getApplet(String name) {
        foundApplet = null;
        page.broadcastEvent("find.applet", this, name);
        return foundApplet;
    }

    public void setFoundApplet(Applet a) {
        foundApplet = a;
    }

    /**
     * Collects applets by broadcasting a Vector that receivers of "collect.applets" fill in; with
     * no receivers the enumeration is empty.
     */
    public Enumeration getApplets() {
        java.util.Vector v = new java.util.Vector();

        page.broadcastEvent("collect.applets", v);

        return v.elements();
    }

    /**
     * The applet streams of each codebase, keyed by codebase URL.
     */
    private static Hashtable streams = new Hashtable();

    /**
     * Finds or creates the stream table for this panel's codebase under the outer table's lock, so
     * two panels with the same codebase share one table.
     */
    private Hashtable getStreams() {
        synchronized (streams) {
            Hashtable h = (Hashtable) streams.get(baseURL);
            if (h == null) {
                h = new Hashtable();
                streams.put(baseURL, h);
            }
            return h;
        }
    }

    /**
     * A null stream removes the key.
     */
    public void setStream(String key, InputStream stream) throws IOException {
        // Hashtable does not accept null values, so a null stream is turned into a removal.
        if (stream == null) {
            getStreams().remove(key);
        } else {
            getStreams().put(key, stream);
        }
    }

    public InputStream getStream(String key) {
        return (InputStream) getStreams().get(key);
    }

    public Iterator getStreamKeys() {
        return getStreams().keySet().iterator();
    }

    /**
     * Prints the stack trace; subclasses can override this to report applet failures in another
     * way.
     */
    protected void showAppletException(Throwable t)
    {
        t.printStackTrace();
    }

    /**
     * Class loaders shared by all panels and keyed by codebase, so applets from one codebase share
     * loaded classes.
     */
    private static java.util.Hashtable classloaders = new java.util.Hashtable();

    /**
     * After a flush, the next getClassLoader call for that codebase creates a fresh loader; panels
     * keep any loader they already hold.
     */
    static synchronized void flushClassLoader(URL codebase) {
        classloaders.remove(codebase);
    }

    static synchronized AppletClassLoader getClassLoader(URL codebase) {
        AppletClassLoader c = (AppletClassLoader) classloaders.get(codebase);
        if (c == null) {
            c = new AppletClassLoader(codebase);
            classloaders.put(codebase, c);
        }
        return c;
    }

    /**
     * Passes the URL to the page's document window; without a window the request is ignored.
     */
    public void showDocument(URL url) {
        DocumentWindow docwin = page.getDocumentWindow();

        if (docwin != null) {
            docwin.push(url.toExternalForm());
        }
    }

    public void showDocument(URL url, String target) {
        DocumentWindow docwin = page.getDocumentWindow();

        if (docwin != null) {
            docwin.push(url.toExternalForm(), 0, target);
        }
    }

    /**
     * Logs the message and posts it to the page window as an ACTION_EVENT whose argument is
     * "show.status". The parameter hides the status field within this method.
     */
    public void showStatus(String status)
    {
        Debug.g.println(status);
        Event evt = new Event(status, Event.ACTION_EVENT, "show.status");
        if (page != null) {
            Component window = page.getWindow();
            if (window != null) {
                window.postEvent(evt);
            }
        }
    }

    /**
     * Names an id for debug output; ids outside 0 to 8, such as APPLET_RESIZE, give
     * "???INVALID???".
     */
    private String statusToString(int status) {
        String str = "???INVALID???";
        switch (status) {
        case APPLET_DISPOSE:
            str = "DISPOSE";
            break;

        case APPLET_LOAD:
            str = "LOAD";
            break;

        case APPLET_INIT:
            str = "INIT";
            break;

        case APPLET_START:
            str = "START";
            break;

        case APPLET_STOP:
            str = "STOP";
            break;

        case APPLET_DESTROY:
            str = "DESTROY";
            break;

        case APPLET_SEND:
            str = "SEND";
            break;

        case APPLET_RESIZED:
            str = "RESIZED";
            break;

        case APPLET_LAYOUT:
            str = "LAYOUT";
            break;
        }
        return str;
    }

    private String statusString() {
        return "[status=" + statusToString(status) + "]";
    }

    /**
     * Empty hook that run() calls after sizing the applet and just before init().
     */
    public void debugAppletInitHook(Applet applet) {
    }

    /** Loads the jar files named by the archive parameter;
        subclasses may override this method
    */
    protected void loadJarFiles(AppletClassLoader loader) throws IOException,InterruptedException {
	if (debug) {
	    Debug.g.println("AppletPanel:CTOR: get list of JarFiles");
	}
	// The archive value is split on commas and each name is trimmed. For example, "a.jar,
	// lib/b.jar" loads "a.jar" and "lib/b.jar" against the code base. StringTokenizer skips empty
	// tokens, so "a.jar,,b.jar" loads two files.
	String jarFiles = getJarFiles();
	if (jarFiles != null) {
	    if (debug) { Debug.g.println("archive parameter is \"" + jarFiles + "\""); }
	    AppletResourceLoader resourceLoader = loader.getResourceLoader();
	    final String separator = ",";
	    final boolean returnDelims = false;
	    StringTokenizer st = new java.util.StringTokenizer(
		jarFiles, separator, returnDelims);
	    while (st.hasMoreTokens()) {
		String tok = st.nextToken().trim();
		if (debug) {
		    Debug.g.println("load archive for codebase " + getCodeBase() +
					   ", file " + tok);
		}
		resourceLoader.loadJar(getCodeBase(), tok);
	    }
        } else {
	    if (debug) {
		Debug.g.println("No jar files specified");
	    }
	}
    }

    /**
     * Reads the ARCHIVE parameter through the upper-casing getParameter; it returns null when
     * there is none.
     */
    public String getJarFiles() {
        return this.getParameter("archive");
    }
}
