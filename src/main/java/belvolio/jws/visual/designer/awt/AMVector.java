/*
 * A vector whose elementAt casts each element to AttributeManager, so a stored non-manager throws
 * ClassCastException.
 */
package belvolio.jws.visual.designer.awt;

import java.util.Vector;

import belvolio.jws.visual.rt.base.AttributeManager;

/**
 * A vector of attribute managers.
 */
public class AMVector extends Vector {
    public AttributeManager elementAt(int index) {
	return (AttributeManager) super.elementAt(index);
    }
}
