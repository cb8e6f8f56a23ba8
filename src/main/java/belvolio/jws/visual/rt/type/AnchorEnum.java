package belvolio.jws.visual.rt.type;

import java.awt.GridBagConstraints;

/**
 * Where a component sits in its cell: center, north, northeast, east, southeast, south,
 * southwest, west or northwest, with the GridBagConstraints values.
 */
public class AnchorEnum extends BaseEnum {
    public static final String[] names = {"center", "north", "northeast", "east",
	"southeast", "south", "southwest", "west", "northwest"};
    public static final int[] values = {GridBagConstraints.CENTER,
	GridBagConstraints.NORTH, GridBagConstraints.NORTHEAST,
	GridBagConstraints.EAST, GridBagConstraints.SOUTHEAST,
	GridBagConstraints.SOUTH, GridBagConstraints.SOUTHWEST,
	GridBagConstraints.WEST, GridBagConstraints.NORTHWEST};

    public AnchorEnum(String name) {
	super(name);
    }

    protected String[] getNames() {
	return names;
    }

    protected int[] getValues() {
	return values;
    }
}
