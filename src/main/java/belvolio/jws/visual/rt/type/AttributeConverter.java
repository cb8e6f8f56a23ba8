package belvolio.jws.visual.rt.type;

import java.util.Enumeration;
import java.util.NoSuchElementException;

import belvolio.jws.visual.rt.base.Attribute;

/**
 * Converter for a whole Attribute, saved as its type, name and value, as
 * "java.lang.String text OK". Its code block sets the attribute through the converter of
 * the attribute's type.
 */
public class AttributeConverter extends Converter {
    public AttributeConverter() {
	type = Attribute.class.getName();
    }

    public void convertToString(Object obj, StringBuffer buf) {
	Attribute a = (Attribute) obj;
	ListParser.quote(a.getType(), buf, false);
	buf.append(' ');
	ListParser.quote(a.getName(), buf, false);
	buf.append(' ');
	ListParser.quote(getConverter(a.getType()).convertToString(a.getValue()),
			 buf, false);
    }

    public Object convertFromString(String s) {
	Enumeration e = ListParser.getListElements(s, 3);
	try {
	    String type = (String) e.nextElement();
	    String name = (String) e.nextElement();
	    String value = (String) e.nextElement();
	    Attribute a = new Attribute(name, type, null, 0);
	    a.setValue(getConverter(type).convertFromString(value));
	    return a;
	} catch (NoSuchElementException ex) {
	    throw badValue(s);
	}
    }

    public void convertToCodeBlock(String amName, Attribute a, int indent,
				   StringBuffer buf) {
	getConverter(a.getType()).convertToCodeBlock(amName, a, indent, buf);
    }
}
