package sun.jws.build;

import java.util.Vector;

import sun.jpro.i18n.I18N;

/** 
 * BuildPoint identifies a set of Translators, and is used
 * to order the build.  A build will "start" at BuildPoint 0,
 * and progress upwards into higher BuildPoints.  A given BuildPoint
 * can have any number of Translators added to it, including "children"
 * of other type of source file.  Order is determined by position in
 * the vector {@link #elts elts} in this class.
 *
 * @see TranslatorFactory
 */
public class BuildPoint {

    /**
     * Position in elts, in the range 0 to 99. Higher values run later.
     */
    private int order;
    private String description;
    
    private static final int numElts = 100;
    /**
     * Declared before the predefined points so it already exists when their constructors run.
     * After those points alone its size is 80, since the highest order is 79.
     */
    private static Vector elts = new Vector();

    public static final BuildPoint pre_prj 
    			= new BuildPoint(1, 
    			    I18N.getMessage(
    				"jws.build.BuildPoint.prePrj",
    				"pre - project translation"));
    public static final BuildPoint prj 
    			= new BuildPoint(5, 
    			    I18N.getMessage(
    				"jws.build.BuildPoint.prj",
    				"project"));
    public static final BuildPoint post_prj 
    			= new BuildPoint(9, 
    			    I18N.getMessage(
    				"jws.build.BuildPoint.postPrj",
    				"post - project"));

    public static final BuildPoint pre_gui2java
    			= new BuildPoint(20,
    			    I18N.getMessage(
    				"jws.build.BuildPoint.preGui2java",
    				"pre - gui-to-java"));
    public static final BuildPoint gui2java
    			= new BuildPoint(25, 
    			    I18N.getMessage(
    				"jws.build.BuildPoint.gui2java",
    				"gui-to-java"));
    public static final BuildPoint post_gui2java
    			= new BuildPoint(29, 
    			    I18N.getMessage(
    				"jws.build.BuildPoint.postGui2java",
    				"post - gui-to-java"));

    public static final BuildPoint pre_java2class
    			= new BuildPoint(70,
    			    I18N.getMessage(
    				"jws.build.BuildPoint.preJava2class",
    				"pre - java-to-class"));
    public static final BuildPoint java2class
	 		= new BuildPoint(75,
			    I18N.getMessage(
				"jws.build.BuildPoint.java2class",
				"java-to-class"));
    public static final BuildPoint post_java2class
	 		= new BuildPoint(79, 
			    I18N.getMessage(
				"jws.build.BuildPoint.postJava2class",
				"post - java-to-class"));

    public BuildPoint(int order, String description) 
    		throws IllegalArgumentException {
	if (order < 0 || order >= numElts ) {
	    throw new IllegalArgumentException(
	    	I18N.fmtMsg(
	    		"jws.build.BuildPoint.OutsideRange",
	    		new Integer(order).toString()));
	}
	// The vector grows to order + 1, and unused slots stay null. A new point with an order already
	// in use replaces the older one in the enumeration.
	if (elts.size() < order + 1) {
	    elts.setSize(order + 1);
	}
	this.order = order;
	this.description = description;
	elts.setElementAt(this, order);
    }
    /**
     * @return a descriptive string associated with this BuildPoint
     */
    public String getDescription() {
	return description;
    }
    /**
     * @return the order in which this BuildPoint will occur.  Higher
     * values occur later in the build.
     */
    public int getOrder() {
	return order;
    }
    /**
     * Compares one BuildPoint against another, based upon their
     * order values.
     * @return a boolean specifying if the other BuildPoint happens later
     * in the sequencing.
     */
    public boolean earlierThan(BuildPoint other) {
	return this.order < other.getOrder();
    }
    /**
     * Enumerate over the BuildPoints
     * @return an "iterator" over all of the valid BuildPoints. Note that a
     * build point may not actually have any Translators added.  There is
     * no way to tell the difference between a BuildPoint that has
     * Translators and an empty one.
     */
    static BuildPointEnumeration elements() {
	return new BuildPointEnumeration(elts);
    }
    /**
     * @return a formatted string describing this BuildPoint.
     */
    public String toString() {
        return I18N.fmtMsg("jws.build.BuildPoint.toString", description);
    }
}
