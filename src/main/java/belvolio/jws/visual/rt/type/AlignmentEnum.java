package belvolio.jws.visual.rt.type;

import java.awt.Label;

/**
 * Text alignment: left, center or right, with the java.awt.Label values.
 */
public class AlignmentEnum extends BaseEnum {
    private static final String[] names = {"left", "center", "right"};
    private static final int[] values = {Label.LEFT, Label.CENTER, Label.RIGHT};

    public AlignmentEnum(String name) {
	super(name);
    }

    protected String[] getNames() {
	return names;
    }

    protected int[] getValues() {
	return values;
    }
}
