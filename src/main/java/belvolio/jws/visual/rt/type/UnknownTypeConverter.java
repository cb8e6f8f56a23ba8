/*
 * Converter for values with no usable type conversion: both directions throw an Error whose
 * formatted message names the value's class (or "null") or the raw string.
 */
package belvolio.jws.visual.rt.type;

import belvolio.jws.visual.rt.base.Global;

public class UnknownTypeConverter extends Converter {
    public String convertToString(Object value) {
        throw new Error(Global.fmtMsg("belvolio.jws.visual.rt.type.UnknownTypeConverter.NoTypeConverter",
            (value == null) ? "null" : value.getClass().getName()));
    }

    public Object convertFromString(String value) {
	throw new Error(Global.fmtMsg("belvolio.jws.visual.rt.type.UnknownTypeConverter.CantConvert", value));
    }
}
