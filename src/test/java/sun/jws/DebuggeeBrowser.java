package sun.jws;

import sun.jws.Debugger.Agent;
import sun.jws.base.*;
import sun.jws.env.BasicFrame;
import sun.jws.env.DCFactoryImpl;
import sun.jws.html.AppletSecurity;
import sun.jws.html.VisitedCache;

/**
 * The browser of bin/jws -debug behind the licence check: Main.startDebugeeFrame's steps before
 * the check, for a VM that runs it under the Agent (sun.jws.Debugger.Agent sun.jws.DebuggeeBrowser url).
 */
public class DebuggeeBrowser {
    public static void main(String[] argv) throws Exception {
        Globals.loadUserProps();
        LicenseUtils.loadGLic();
        System.setSecurityManager(new AppletSecurity());
        Session.setFactory(new DCFactoryImpl());
        Session.setPropertyEditor();
        Session.setRegistries();
        Session.register(new LicRegHandler(), "jws.lic.");
        Session.register(new MenuInitHandler(), "jws.menuinit.");
        VisitedCache.load();
        DocumentController controller = Session.createDebugeeDocumentController(argv[0]);
        BasicFrame frame = (BasicFrame) controller.getSuperAppletContext().getFrame();
        controller.show();
        Agent.setBrowser(frame);
        controller.pushInitialURL();
    }
}
