package belvolio.jws.visual.rt.type;

import belvolio.jws.visual.rt.base.Global;

/**
 * An attribute value that is one of a fixed set of named int constants; saved as its name.
 */
public abstract class BaseEnum {
    private int index;

    /**
     * Picks the constant whose name is given; ParseException for any other name.
     */
    protected BaseEnum(String name) {
	String[] names = getNames();
	for (index = 0; index < names.length; index++) {
	    if (names[index].equals(name)) {
		return;
	    }
	}
	throw new ParseException(Global.fmtMsg(
	    "belvolio.jws.visual.rt.type.Converter.FMT.badValue", name,
	    getClass().getName()));
    }

    protected abstract String[] getNames();

    protected abstract int[] getValues();

    public int intValue() {
	return getValues()[index];
    }

    public String toString() {
	return getNames()[index];
    }
}
