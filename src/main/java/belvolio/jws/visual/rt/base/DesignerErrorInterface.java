package belvolio.jws.visual.rt.base;

/**
 * Where the designer wants to hear of errors that shadows find while they are made.
 */
public interface DesignerErrorInterface {
    /** A shadowed component found an error in its init() string. */
    void reportInstantiationError(String errMsg);
}
