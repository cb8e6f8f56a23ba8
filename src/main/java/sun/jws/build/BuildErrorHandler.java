package sun.jws.build;

import sun.jws.base.Project;

/**
 * Where a build sends its output, errors and warnings.
 *
 * @see BuildErrorHandlerBase
 */
public interface BuildErrorHandler {

    void displayError(String s);

    void displayWarning(String s);

    void flush();

    /**
     * Shows a compiler line of the form "file:line:message", linked to the source where the
     * handler can.
     */
    void makeHREF(String s, int column);

    void prepareForOutput();

    void println(String s);

    void printToStream(String s);

    void startTranslation(String shortname, Project proj);

    void finishTranslation(String shortname, String type, Project proj, Status status,
			   int warnings, int errors);

    /**
     * Tells the handler that something was translated in this build.
     */
    void didTranslation();
}
