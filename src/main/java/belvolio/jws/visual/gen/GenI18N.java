package belvolio.jws.visual.gen;

import belvolio.jws.visual.rt.base.Attribute;
import belvolio.jws.visual.rt.base.Global;
import belvolio.jws.visual.rt.type.AttributeConverter;
import belvolio.jws.visual.rt.type.ListParser;

/**
 * Generates internationalized code for the text attributes: the value is looked up at run
 * time with I18N.getMsgNullCheck(key), and "key=text" goes to a properties file. The key is
 * the text with each blank made "__" and each ':' made "-co-", as "Use__this__name-co-".
 */
class GenI18N {
    private static AttributeConverter ac = new AttributeConverter();

    /**
     * The attributes whose text a user reads.
     */
    boolean attrValIsLocalizable(String attrName) {
	return attrName.equals("text") || attrName.equals("title");
    }

    void convertToCodeBlock(String amName, Attribute a, int indent, StringBuffer buf) {
	if (!(a.getValue() instanceof String)) {
	    ac.convertToCodeBlock(amName, a, indent, buf);
	    return;
	}
	for (int i = 0; i < indent; i++) {
	    buf.append(' ');
	}
	buf.append(amName + ".set(");
	ListParser.quote(a.getName(), buf, true);
	buf.append(", sun.jpro.i18n.I18N.getMsgNullCheck(");
	ListParser.quote(key((String) a.getValue()), buf, true);
	buf.append("));" + Global.newline());
    }

    /**
     * Appends the key and text of a localizable attribute to buf, the properties file's
     * contents.
     */
    void genProps(String amName, StringBuffer buf, Attribute a) {
	if (attrValIsLocalizable(a.getName()) && a.getValue() instanceof String) {
	    String text = (String) a.getValue();
	    buf.append(key(text) + "=");
	    for (int i = 0; i < text.length(); i++) {
		char c = text.charAt(i);
		buf.append(c == '\\' ? "\\\\" : c == '\n' ? "\\n" : String.valueOf(c));
	    }
	    buf.append(Global.newline());
	}
    }

    private static String key(String text) {
	return text.replace(" ", "__").replace(":", "-co-");
    }
}
