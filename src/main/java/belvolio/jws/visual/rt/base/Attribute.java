package belvolio.jws.visual.rt.base;

/**
 * A named, typed value of a shadow or group. The type is the value's class name as the
 * converters know it ("java.lang.String", "[I").
 */
public class Attribute {
    private String name;
    private String type;
    private Object value;

    /**
     * The value starts as defaultValue. The flags (how editors treat the attribute) are not
     * kept yet: only the runtime's attribute managers will read them.
     */
    public Attribute(String name, String type, Object defaultValue, int flags) {
	this.name = name;
	this.type = type;
	this.value = defaultValue;
    }

    public String getName() {
	return name;
    }

    public String getType() {
	return type;
    }

    public Object getValue() {
	return value;
    }

    public void setValue(Object value) {
	this.value = value;
    }
}
