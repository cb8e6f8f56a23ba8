package belvolio.jws.visual.designer.base;

import sun.jpro.i18n.I18N;

import belvolio.jws.visual.rt.base.DesignerErrorInterface;

/**
 * Routes instantiation errors to the Designer's error dialog.
 */
public class DesignerErrorImpl implements DesignerErrorInterface {
    private Designer	designer;

    public DesignerErrorImpl() {
	// Looked up once; if no Designer exists at construction, messages go to standard output for
	// this object's lifetime.
	designer = Designer.getDesigner();
    }


    /*******************************************
     *
     *   METHODS FROM DESIGNERERRORINTERFACE
     *
     *******************************************/

    /**
     * Report an instantiation error in the specified component : used for shadowed 
     * components that check their init() strings for errors.
     */
    public void reportInstantiationError(String errMsg) {
	if (designer != null) {
	    String title = I18N.getMsg("belvolio.jws.visual.designer.base.DesignerErrorImpl.InstErr");
	    designer.showError(title, errMsg);
	} else {
	    System.out.println(errMsg);
	}
    }
}
