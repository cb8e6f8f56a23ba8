package belvolio.jws.visual.rt.base;

/**
 * Loads the classes that the runtime names by string (shadows, beans, palette entries),
 * so that a loader that also searches imported jars can stand in for the system one.
 */
public interface CustomClassLoader {
    Class loadClass(String className) throws ClassNotFoundException;
}
