package belvolio.jws.visual.rt.type;

/**
 * Refers to an attribute manager (a shadow or group) by its name; saved as that name.
 */
public class AMRef {
    private String name;

    public AMRef(String name) {
	this.name = name;
    }

    public String getName() {
	return name;
    }

    public String toString() {
	return name;
    }
}
