package belvolio.jws.visual.designer.importer;

/**
 * What importing a bean made: the shadow's class file, package and class name, the loaded
 * shadow class and the bean's own name.
 */
public class ShadowName {
    private String shadowFileName;
    private String shadowPackage;
    private String shadowClassName;
    private Class shadowClass;
    private String beanName;

    public ShadowName(String shadowFileName, String shadowPackage, String shadowClassName,
		      Class shadowClass, String beanName) {
	this.shadowFileName = shadowFileName;
	this.shadowPackage = shadowPackage;
	this.shadowClassName = shadowClassName;
	this.shadowClass = shadowClass;
	this.beanName = beanName;
    }

    public String getShadowFileName() { return shadowFileName; }
    public String getShadowPackage() { return shadowPackage; }
    public String getShadowClassName() { return shadowClassName; }
    public Class getShadowClass() { return shadowClass; }
    public String getBeanName() { return beanName; }
}
