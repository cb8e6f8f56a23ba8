/*
 * Builds DocumentControllerImpl objects bound to the right frame type: IDE, browser, HTML editor
 * or debuggee browser. Each method creates the controller, then the frame, and stores the frame in
 * the controller's frame field, so later controller calls go to that frame.
 */
package sun.jws.env;

import java.awt.Frame;

import sun.jws.base.DCFactory;
import sun.jws.base.DocumentController;
import sun.jws.base.Globals;

/**
 * This is the implementation of DCFactory in the ENV package.
 * See DCFactory for more info.
 *
 * @see DocumentController
 */

public class DCFactoryImpl extends DCFactory {

  public DocumentController createIDEDocumentController() {
    DocumentControllerImpl dc = new DocumentControllerImpl();
    IDEFrame ide = new IDEFrame(dc);
    dc.frame = ide;
    // Runs only after dc.frame is set, so references handed on from the IDE frame see a complete
    // controller.
    IDEFrame.fr.forwardRefs(dc);

    return dc;
  }

  public DocumentController createDocumentController(String initialURL) {
    DocumentControllerImpl dc = new DocumentControllerImpl();
    dc.frame = new BrowserFrame (dc, initialURL);
    return dc;
  }

  public DocumentController createDocumentEditController(String initialURL) {

     // Returns null, with no frame made, when the HTML editor is unavailable.
     if (!Globals.HTMLEditorAvailable())
        return null;

     DocumentControllerImpl dc = new DocumentControllerImpl();
     dc.frame = new EditorFrame(dc, initialURL);
     return dc;
  }


  public DocumentController createDebugeeDocumentController(String initialURL) {
      DocumentControllerImpl dc = new DocumentControllerImpl();
      // This frame is built without the controller, so the link runs only from controller to
      // frame.
      dc.frame = new DebugeeBrowserFrame(initialURL);

      return dc;
  }


    public Frame createHelpBrowser() {
        return new HelpFrame();
    }

}
