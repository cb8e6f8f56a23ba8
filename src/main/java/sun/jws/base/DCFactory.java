/*
 * Declares an abstract factory that builds document controllers for templates, the IDE, and a
 * project's edit and debuggee views, plus a help browser frame.
 */
package sun.jws.base;

import java.awt.Frame;

public abstract class DCFactory {

    public abstract DocumentController createDocumentController(String templateName);

    public abstract DocumentController createIDEDocumentController();

    // Debugger document controller specific methods

    public abstract DocumentController createDocumentEditController(String projectPathname);

    public abstract DocumentController createDebugeeDocumentController(String projectPathname);

    public abstract Frame createHelpBrowser();

}
