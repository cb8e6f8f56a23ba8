package sun.jws.base;

import java.util.Vector;

/**
 * A project as the build and plug-ins see it.
 */
public interface Project {
    String getName();

    String getDir();

    String getClasspath();

    String getClassdir();

    String getJavacOptions();

    String getJarfile();

    Vector getClassFiles();

    Vector getBeansFiles();

    Vector getSourceFiles();

    boolean addToSourceFiles(String file);

    boolean addToClasspath(String path);
}
