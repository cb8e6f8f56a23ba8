/*
 * A startup window that shows an HTML page in a DocumentWindow above a checkbox whose state is
 * saved as a property. docwinNotify intercepts resolve-URL events (type 1) and turns dev:
 * pseudo-URLs into actions. These actions post action events to the IDE frame, open help or
 * dispatch a start command. After handling such a URL the window hides and the method returns 3;
 * other URLs return 1. handleEvent routes string action events to action(), which handles
 * force-quit, redisplay and font-size commands before deferring to the superclass.
 */
package sun.jws.env;

import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.Panel;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import sun.jpro.i18n.I18N;
import sun.jws.awt.UserCheckbox;
import sun.jws.awt.UserFrame;
import sun.jws.base.FontChangeNotice;
import sun.jws.base.Globals;
import sun.jws.base.Session;
import sun.jws.html.DocumentWindow;
import sun.jws.html.DocumentWindowEvent;
import sun.jws.html.DocumentWindowObserver;
import sun.jws.html.DocumentWindowResolveURLEvent;

public class JWSStartupFrame extends UserFrame implements DocumentWindowObserver {
    protected DocumentWindow viewport;
    protected IDEFrame ide;
    protected UserCheckbox notEveryTimeCb;	// do not display next time


    /**
     * Create the startup window
     */
    public JWSStartupFrame(IDEFrame ide) {
	super("jwsstartupframe");
	this.ide = ide;
	viewport = new DocumentWindow(this);
	setLayout(new BorderLayout());
	add("Center", viewport);
	Panel p;
	p = new Panel();
	p.add(notEveryTimeCb = new UserCheckbox(name + ".noteverytimecb"));
	add("South", p);
	try {
	    // The start page URL is looked up under name + ".url"; if it is malformed, the exception
	    // is ignored and nothing is pushed.
	    push(I18N.getURL(name + ".url"), 0, "_top");
	} catch (MalformedURLException ex) {
	}
    }

    protected synchronized void push(URL url, int top, String target) {
	viewport.push(url.toExternalForm(), top, target);
    }

    /**
     * Handle events.
     */
    public boolean handleEvent(Event evt) {
        // Mouse motion events return unhandled without reaching the superclass.
        if (evt.id == Event.MOUSE_MOVE
        		|| evt.id == Event.MOUSE_ENTER
        		|| evt.id == Event.MOUSE_EXIT) return false;
        else if (evt.id == Event.ACTION_EVENT) {
            if (evt.target == notEveryTimeCb) {
                // Saves the checkbox state as the string true or false each time it changes.
                I18N.putProperty(name + ".noteverytimecb.state", String.valueOf(notEveryTimeCb.getState()));
                return true;
            }
            else if (evt.arg instanceof String) {
                if (action((String)evt.arg, evt)) return true;
            }
        }
	return super.handleEvent(evt);
    }

    public boolean action(String cmd, Event evt) {
	if (cmd.equals("force.quit")) {
	    Session.exit(0);
	    return true;
	}else if (cmd.equals("redisplay")) {
	    viewport.redisplay();
	    return true;
	}
	else if (cmd.startsWith("fontsize.")) {
	    // The text after "fontsize." becomes the default HTML size, e.g. fontsize.3 stores 3.
	    // Settings are then saved and every registered FontChangeNotice is told to refresh.
	    I18N.putProperty("html.default.size", cmd.substring("fontsize.".length()));
	    Globals.save();
	    Vector pr = Session.getFontChangeRegistry().getRegistered();
	    for (int j = 0; j < pr.size(); j++) {
		((FontChangeNotice) pr.elementAt(j)).fontChangeNoticeEvent();
	    }
	    return true;
	}
	return super.action(cmd, evt);
    }

    public int docwinNotify(DocumentWindowEvent docwinEvent) {
	if (docwinEvent.getType() == 1) {
	    DocumentWindowResolveURLEvent resolveEvent = (DocumentWindowResolveURLEvent)docwinEvent;
	    final String url = resolveEvent.getRequestedURLString();
	    // Each dev: command sets the busy state around posting its request and then hides this
	    // window.
	    if (url.equals("dev:createproject")) {
                setBusy();
                ide.postEvent(new Event(this, Event.ACTION_EVENT, "jws.project.create"));
		setNotBusy();
                hide();
		return 3;
            } else if (url.equals("dev:projectmanager")) {
                setBusy();
                ide.postEvent(new Event(this, Event.ACTION_EVENT, "jws.portfolio.update"));
		setNotBusy();
                hide();
		return 3;
            } else if (url.startsWith("dev:help ")) {
                setBusy();
                Session.showHelp(url.substring("dev:help ".length()));
                setNotBusy();
                hide();
		return 3;
            } else if (url.startsWith("dev:start ")) {
                try {
                    setBusy();
		    // 10 is the length of the "dev:start " prefix, so only the command text is dispatched.
		    EnvDispatch.dispatch(url.substring(10));
                    setNotBusy();
                    hide();
                    return 3;
                } catch (Exception ex) {
                    setNotBusy();
                    ex.printStackTrace();
                }
            } else if (url.startsWith("dev:closewin")) {
                // closewin and quit are not handled by action itself, so they go to the superclass
                // with a null event.
                action("closewin", null);
                return 3;
            } else if (url.startsWith("dev:quit")) {
                action("quit", null);
                return 3;
            }
        }
	return 1;
    }

}
