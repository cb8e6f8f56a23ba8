/*
 * Records user-interface activity through a UtLog while tracking is on. The constructor decides
 * isOn from the preference flag and the app name, may print the status, and when on creates the
 * log and writes user and platform lines. handleEvent routes AWT Event ids to one handler per
 * event kind. Each handler returns if tracking is off, checks its bit in logFilter, and writes
 * "target frame Kind extra". Those parts come from getTargetName, getFrameName and getExtra, which
 * prefer values supplied by a UsageLoggable target and replace spaces with underscores.
 */
package sun.jws.base;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.MenuComponent;
import java.awt.MenuContainer;
import java.awt.MenuItem;
import java.awt.Scrollbar;
import java.awt.TextComponent;

import sun.jpro.i18n.I18N;

public class UsageTracking {

    /**
     * Each flag is one bit of logFilter; a handler writes only when its bit is set.
     */
    public static final int LOG_MOUSE_ENTER = 1 << 0;
    public static final int LOG_MOUSE_EXIT  = 1 << 1;
    public static final int LOG_MOUSE_MOVE  = 1 << 2;
    public static final int LOG_MOUSE_DOWN  = 1 << 3;
    public static final int LOG_MOUSE_DRAG  = 1 << 4;
    public static final int LOG_MOUSE_UP    = 1 << 5;
    public static final int LOG_KEY_DOWN    = 1 << 6;
    public static final int LOG_KEY_UP      = 1 << 7;
    public static final int LOG_ACTION      = 1 << 8;
    public static final int LOG_GOT_FOCUS   = 1 << 9;
    public static final int LOG_LOST_FOCUS  = 1 << 10;

    /**
     * -1 has every bit set, so all event kinds pass.
     */
    public static final int LOG_ALL = -1;

    protected int logFilter = LOG_ALL;

    /**
     * Created only when tracking is on, and null otherwise.
     */
    UtLog log;

    boolean isOn = true;

    public UsageTracking(String appName, String toAddress, boolean preferenceValue) {

        // Either condition turns tracking off for the object's lifetime, since nothing later sets
        // isOn back to true.
        if (
            (preferenceValue == false) ||
            (appName.equals(I18N.getNonLocalizedString("UT_NO_USAGE_TRACKING")))
            ) {
            isOn = false;
        }
        // The status prints whenever "UT_USAGE_TRACKING_P" is defined, including when tracking is
        // off.
        if (I18N.getNonLocalizedString("UT_USAGE_TRACKING_P") != null) {
            displayStatus();
        }

        // Returning here leaves log null; every later use of log is guarded by isOn or a null
        // check.
        if (isOn == false)
            return;

        log = new UtLog(appName, toAddress, this, null);

        log("user: " + I18N.getNonLocalizedString("user.name"));
        log("platform: "
            + I18N.getNonLocalizedString("os.arch") + " "
            + I18N.getNonLocalizedString("os.name") + " "
            + I18N.getNonLocalizedString("os.version")
            );

    }

    public UsageTracking(String appName, String toAddress, boolean preferenceValue,
			 int maxAge, int maxLength) {
	// The limits apply only if the delegated constructor created log; otherwise both setters do
	// nothing.
	this(appName, toAddress, preferenceValue);
	setMaxAge(maxAge);
	setMaxLength(maxLength);
    }

    /**
     * Returns the previous filter so a caller can restore it; for example, setFilter(LOG_ACTION |
     * LOG_KEY_UP) sets 256 | 128 = 384.
     */
    public int setFilter(int newFilter) {
	int oldFilter = logFilter;
	logFilter = newFilter;
	return oldFilter;
    }

    public int getFilter() {
	return logFilter;
    }

    public void setMaxAge(int days) {
	if (log != null)
	    log.maxAge = days;
    }

    public void setMaxLength(int length) {
	if (log != null)
	    log.maxLength = length;
    }

    public void displayStatus() {
        System.out.println(I18N.fmtMsg("sun.jws.base.UsageTracking.For__this__session__Usa.3", (String.valueOf(isOn))));
    }
    
    public boolean getStatus() {
        return isOn;
    }

    /**
     * Returns true whether or not anything was written.
     */
    public boolean log(String text) {
        if (isOn == false)
            return true;
        log.write(text);
        return true;
    }

    /*
      UsageTracking is a mixin usage tracking class.  A client application need only pass on any
      wanted events to this event handler, which will notice that it is something that is wanted
      and dispatch to the appropriate handler.
     */

    public void handleEvent(Event event) {

        if (isOn == false)
            return;

	// Key press and key action both go to keyDown, and both release ids go to keyUp; ids not
	// listed are ignored.
	switch (event.id) {
	case Event.MOUSE_MOVE:
	    mouseMove(event, event.x, event.y);
	    break;
	case Event.MOUSE_DOWN:
	    mouseDown(event, event.x, event.y);
	    break;
	case Event.MOUSE_UP:
	    mouseUp(event, event.x, event.y);
	    break;
	case Event.MOUSE_ENTER:
	    mouseEnter(event, event.x, event.y);
	    break;
	case Event.MOUSE_EXIT:
	    mouseExit(event, event.x, event.y);
	    break;
	case Event.MOUSE_DRAG:
	    mouseDrag(event, event.x, event.y);
	    break;
	case Event.KEY_PRESS:
	case Event.KEY_ACTION:
	    keyDown(event, event.key);
	    break;
	case Event.KEY_RELEASE:
	case Event.KEY_ACTION_RELEASE:
	    keyUp(event, event.key);
	    break;
        case Event.ACTION_EVENT:
            action(event, event.arg);
            break;
        case Event.GOT_FOCUS:
            gotFocus(event, event.arg);
            break;
        case Event.LOST_FOCUS:
            lostFocus(event, event.arg);
            break;
	}
    }

    public void mouseEnter(Event e, int x, int y) {
        if (isOn == false) {
            return;
        }

	if ((logFilter & LOG_MOUSE_ENTER) != 0) {
	    String targetName = getTargetName(e);
	    String frameName = getFrameName(e);
	    String extra = getExtra(e);
	    
	    // For example, a Button labelled "Save As" in a Frame titled "Editor" with no extra info
	    // writes "java.awt.Button[Save_As] java.awt.Frame[Editor] MouseEnter " with a trailing
	    // space.
	    log.write(targetName + " " + frameName + " MouseEnter" + " " + extra);
	}
    }

    public void mouseExit(Event e, int x, int y) {
        if (isOn == false) {
            return;
        }

	if ((logFilter & LOG_MOUSE_EXIT) != 0) {
            String targetName = getTargetName(e);
	    String frameName = getFrameName(e);
	    String extra = getExtra(e);

	    log.write(targetName + " " + frameName + " MouseExit" + " " + extra);
	}
    }

    public void mouseMove(Event e, int x, int y) {
        if (isOn == false) {
            return;
        }

	if ((logFilter & LOG_MOUSE_MOVE) != 0) {
            String targetName = getTargetName(e);
	    String frameName = getFrameName(e);
	    String extra = getExtra(e);

 	    log.write(targetName + " " + frameName + " MouseMove" + " " + extra);
	}
    }

    public void mouseDown(Event e, int x, int y) {
        if (isOn == false) {
            return;
        }

	if ((logFilter & LOG_MOUSE_DOWN) != 0) {
            String targetName = getTargetName(e);
	    String frameName = getFrameName(e);
	    String extra = getExtra(e);

	    log.write(targetName + " " + frameName + " MouseDown" + " " + extra);
        }
    }

    public void mouseDrag(Event e, int x, int y) {
        if (isOn == false) {
            return;
        }

	if ((logFilter & LOG_MOUSE_DRAG) != 0) {
            String targetName = getTargetName(e);
	    String frameName = getFrameName(e);
	    String extra = getExtra(e);

	    log.write(targetName + " " + frameName + " MouseDrag" + " " + extra);
        }
    }

    public void mouseUp(Event e, int x, int y) {
        if (isOn == false) {
            return;
        }

	if ((logFilter & LOG_MOUSE_UP) != 0) {
            String targetName = getTargetName(e);
	    String frameName = getFrameName(e);
	    String extra = getExtra(e);

 	    log.write(targetName + " " + frameName + " MouseUp" + " " + extra);
        }
    }

    public void keyDown(Event e, int key) {
        if (isOn == false) {
            return;
        }

	if ((logFilter & LOG_KEY_DOWN) != 0) {
            String targetName = getTargetName(e);
	    String frameName = getFrameName(e);
	    String extra = getExtra(e);

 	    // The key code sits between the kind word and the extra text.
 	    log.write(targetName + " " + frameName + " KeyDown " + key + " " + extra);
        }
    }

    public void keyUp(Event e, int key) {
        if (isOn == false) {
            return;
        }

	if ((logFilter & LOG_KEY_UP) != 0) {
            String targetName = getTargetName(e);
	    String frameName = getFrameName(e);
	    String extra = getExtra(e);

  	    log.write(targetName + " " + frameName + " KeyUp " + key + " " + extra);
	}
    }

    public void gotFocus(Event e, Object o) {
        if (isOn == false) {
            return;
        }

	if ((logFilter & LOG_GOT_FOCUS) != 0) {
            String targetName = getTargetName(e);
	    String frameName = getFrameName(e);
	    String extra = getExtra(e);

	    log.write(targetName + " " + frameName + " gotFocus" + " " + extra);
	}
    }

    public void lostFocus(Event e, Object o) {
        if (isOn == false) {
            return;
        }

	if ((logFilter & LOG_LOST_FOCUS) != 0) {
            String targetName = getTargetName(e);
	    String frameName = getFrameName(e);
	    String extra = getExtra(e);

	    log.write(targetName + " " + frameName + " lostFocus" + " " + extra);
	}
    }

    public void action(Event e, Object o) {
        if (isOn == false) {
            return;
        }

        if ((logFilter & LOG_ACTION) != 0) {
            String targetName = getTargetName(e);
            String frameName = getFrameName(e);
            String extra = getExtra(e);
	    if (extra == null)
		extra = "";
            // The first matching test picks the type: a menu item, then a button or checkbox, then
            // a KEY_RELEASE id, then a frame.
            String type = "UnknownInputType";
            if (e.target instanceof MenuItem) {
                type = "Menu";
            } else if ((e.target instanceof Button) || (e.target instanceof Checkbox)) {
                type = "Btn";
            } else if (e.id == Event.KEY_RELEASE) {
                type = "KBD";
	    } else if (e.target instanceof Frame) {
                type = "Frame";
		// Only for frames is the event id put in front of extra; for example, id 1001 with empty
		// extra gives "Frame 1001 ".
		extra = " " + e.id + " " + extra;
	    }

            // type and extra are joined with no separator, so a button with empty extra produces a
            // line ending in "Btn".
            log.write(targetName + " " + frameName + " " + type + extra);
        }
    }

    /**
     * extract a frame name className[title] of the enclosing frame or dialog,
     * or "UnknownFrame" if none can be found
     *
     */
    private final String getFrameName(Event e) {
	String name = null;

	// A UsageLoggable target names its own container; the search below runs only if that returns
	// null.
	if (e.target instanceof UsageLoggable)
	    name = ((UsageLoggable) e.target).getContainer(e);

	if (name == null) {
	    if (e.target instanceof Component) {
		Component test = (Component) e.target;
		// The walk starts at the target itself, so a Frame or Dialog target names itself.
		while ((test != null) &&
                       (!(test instanceof Frame)) &&
                       (!(test instanceof Dialog))) {
		    test = test.getParent();
                }

		if (test != null) {
		    name = test.getClass().getName();
		    if (test instanceof Frame)
			name += "[" + ((Frame)test).getTitle() + "]";
		    else if (test instanceof Dialog)
			name += "[" + ((Dialog)test).getTitle() + "]";
		}	    
	    } else if (e.target instanceof MenuComponent) {
		// Menu targets start at their parent and climb menu parents until a Frame is reached, for
		// example item to menu to menu bar to frame.
		MenuContainer test = ((MenuComponent)e.target).getParent();
		while ((test != null) && (!(test instanceof Frame)))
		    test = ((MenuComponent)test).getParent();
		if (test != null) {
		    name = test.getClass().getName();
		    name += "[" + ((Frame)test).getTitle() + "]";
		}
	    }
	}
	if (name == null)
	    name = "UnknownFrame";
	// Spaces become underscores so the name stays one space-separated token in the logged line.
	name = name.replace(' ', '_');
	return name;
    }

    /**
     * extract extra info from an object
     * return an empty string if we can't find any extra info
     *
     */
    private final String getExtra(Event e) {
	String info = "";

	if (e.target instanceof UsageLoggable)
	    info = ((UsageLoggable) e.target).getExtra(e);
	
	if (info == null) 
	    info = "";
	// Spaces are replaced for the same reason, keeping extra as one token.
	info = info.replace(' ', '_');
	return info;
    }

    /**
     * extract a target name className[value] from an object,
     * falling back to the target's toString()
     *
     */
    protected String getTargetName(Event e) {
	String name = null;

	if (e.target instanceof UsageLoggable)
	    name = ((UsageLoggable) e.target).getName(e);

	if (name == null) {
	    // Choice and List give "[null]" when nothing is selected, because string concatenation
	    // prints null; Scrollbar shows its orientation number.
	    String className = e.target.getClass().getName();

	    if (e.target instanceof Button) {
		name = className + "[" + ((Button)e.target).getLabel() + "]";
	    } else if (e.target instanceof Checkbox) {
		name = className + "[" + ((Checkbox)e.target).getLabel() + "]";
	    } else if (e.target instanceof Choice) {
		name = className + "[" + ((Choice)e.target).getSelectedItem() + "]";
	    } else if (e.target instanceof Label) {
		name = className + "[" + ((Label)e.target).getText() + "]";
	    } else if (e.target instanceof List) {
		name = className + "[" + ((List)e.target).getSelectedItem() + "]";
	    } else if (e.target instanceof Scrollbar) {
		name = className + "[" + ((Scrollbar)e.target).getOrientation() + "]";
	    } else if (e.target instanceof TextComponent) {
		name = className + "[" + ((TextComponent)e.target).getText() + "]";
	    } else if (e.target instanceof Frame) {
		name = className + "[" + ((Frame)e.target).getTitle() + "]";
	    } else if (e.target instanceof Dialog) {
		name = className + "[" + ((Dialog)e.target).getTitle() + "]";
	    } else if (e.target instanceof MenuItem) {
		name = className + "[" + ((MenuItem)e.target).getLabel() + "]";
	    }
	    else {
		// Other targets fall back to toString(), whose spaces are also replaced below.
		name = e.target.toString();
	    }
	}

	name = name.replace(' ', '_');		
	return name;
    }

    public void exit() {
        if (isOn == false)
            return;

	// Reached only when tracking is on, because log exists only then.
	log.exit();
    }

    public static void main(String args[]) {
	// Runs the lifecycle once: tracking is on unless the app name matches the opt-out string, then
	// one line is logged and the log is exited.
	UsageTracking ut = new UsageTracking("UsageTrackingUnitTest", "ut-test@mail.example", true);

	ut.log("this is a test!");
	
	ut.exit();
    }
}
