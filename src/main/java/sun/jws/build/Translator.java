package sun.jws.build;

import sun.jws.base.Project;

/**
 * Translates the files of one type (.prj, .java, .gui, .jar) at its build point.
 *
 * @see TranslatorBase
 * @see TranslatorFactory
 */
public interface Translator {

    String getTypeName();

    boolean isCompatibleWith(String typeName);

    /**
     * Queues a file; false if the file is not of this translator's type.
     */
    boolean addElement(String elementName);

    void addTo(Agenda a) throws BuildOrderException;

    Status build(Agenda a, BuildContext bc, Project p, BuildErrorHandler beh);

    void interrupt(Status status);
}
