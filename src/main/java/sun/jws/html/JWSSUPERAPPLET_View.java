/*
 * Applet view that passes its context and window resizes on to the applet when it is a
 * SuperApplet, and answers "new-window" by posting "set-context" to the new window.
 */
package sun.jws.html;

import java.applet.Applet;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Rectangle;

/**
  A view that is responsible for implementing JWS Super Applets
  */

class  JWSSUPERAPPLET_View extends AppletView {
    SuperApplet myApplet;

    public void initializeContext(Applet applet, AppletPanel panel) {
	super.initializeContext(applet,panel);
	if(applet instanceof SuperApplet) {
	    myApplet = (SuperApplet) applet;
	    myApplet.initializeContext(panel);
	}
    }

    public void windowResized(Rectangle r) {
	// myApplet stays null for other applets, so resizes are then ignored.
	if (myApplet != null) {
	    myApplet.docSizeUpdate(new Dimension(r.width,r.height));
	    myApplet.validate();
	}
    }

    public boolean handleEvent(String event, Object arg1, Object arg2) {
	if (event.equals("new-window")) {
	    Container w = (Container)arg1;
	    if (w != null) {
		w.postEvent(new Event(this,Event.ACTION_EVENT, "set-context"));
	    }
	    return true;
	} 
	return super.handleEvent(event,arg1,arg2);
    }
}
