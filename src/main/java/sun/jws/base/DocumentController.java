package sun.jws.base;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.net.URL;

import sun.jws.util.TagProperties;

/**
 * Abstract API of a document panel. This class has no behaviour of its own.
 */
public abstract class DocumentController {
    /*
    * Core API
    */
    public abstract void setURL(URL source);
    /**
     * The template's TagProperties are passed in alongside the document base.
     */
    public abstract void pushTemplate(
        URL docBaseURL, TagProperties templateTp, int flags, String context);
    public abstract void push(URL docBaseURL);
    public abstract void push(URL docBaseURL, int flags);
    public abstract void push(URL docBaseURL, int flags, String context);
    public abstract void push(String url);
    public abstract void push(String url, int flags);
    public abstract void push(String url, int flags, String context);
    public abstract void pushInitialURL();
    public abstract void reload();
    public abstract void show();
    public abstract void hide();

    /*
    * Navigation Services API
    */
    public abstract void register(DeveloperDispatch receiver, String menuItem);
    public abstract void unregister(DeveloperDispatch receiver);
    public abstract void unregister(DeveloperDispatch receiver, String menuItem);
    public abstract DeveloperDispatch getReceiver(String menuItem);

    /*
    * DocumentPanel-level Event Handling
    */
    public abstract boolean action(String itemLabel, Event evt);


    /*
    * User-Interface Support Methods
    */

    public abstract void showStatus(String message);

    /*
     * Get the URL of the html doc associated with this doc controller
     */

    public abstract URL getDocumentBase();

    /*
     * Get the size of the html doc associated with this doc controller
     */

    public abstract Dimension getDocSize();

    /*
    * Access margins
    */
 
    public abstract int getLeftDocMargin();
    public abstract int getRightDocMargin();
    /**
     * Unlike setDocMargins, both single-margin setters return an int.
     */
    public abstract int setLeftDocMargin(int lMargin);
    public abstract int setRightDocMargin(int rMargin);
    public abstract void setDocMargins(int lMargin, int rMargin);

    /*
    * Clone methods
    */

    public abstract DocumentController cloneUnmapped();
    public abstract Object clone();
    public abstract Object cloneEdit();

    /*
    * support function which returns the super applet context
    */

    public abstract SuperAppletContext getSuperAppletContext();

    //
    // repack the enclosing window
    //

    public abstract void repackBars();

    /**
     * Access the tool-bar component of the document panel
     */
    public abstract Container getToolBar();

    /**
     * Scroll the document vertically by an amount.
     */
    public abstract void scrollVertically(int amount);

    /**
     * Return the title string
     */
    public abstract String getTitle();

    /**
     * Change the status/messsage
     */
    public abstract void footerMessage(String message);

    /**
     * Initialize the MP for each type of document
     * in this project.
     */
    public abstract boolean initMasterPortfolios();

    /**
     * Change cursor to busy
     */
    public abstract void setBusy();

    /**
     * Change cursor to default
     */
    public abstract void setNotBusy();

}
