package belvolio.jws.visual.designer.importer;

/**
 * A shadow class and the copied jar it comes from, to register with the BeansLoader when the
 * import is committed.
 */
public class ClassToRegister {
    public String className;
    public String jar;

    public ClassToRegister(String className, String jar) {
	this.className = className;
	this.jar = jar;
    }
}
