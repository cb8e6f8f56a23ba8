package belvolio.jws.visual.rt.type;

/**
 * What an Op does: the Java code that the generated ops class runs for it.
 */
public class OpAction {
    public String code;
}
