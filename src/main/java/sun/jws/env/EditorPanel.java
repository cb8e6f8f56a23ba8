/*
 * Builds the editor preferences page with indentation, syntax colouring and font groups, loads it
 * from the session's property editor in reset, and writes it back in apply. Font names and styles
 * appear in Choice controls whose item positions index the parallel fontnames and fontstyles
 * arrays, so selections are mapped to real values by index. deriveSampleFont turns the current
 * font controls into a Font, and apply, reset and action each use it to keep the sample field
 * showing the chosen font. apply checks each number before storing it and returns false at the
 * first bad one, after showing an error.
 */
package sun.jws.env;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import sun.jpro.i18n.I18N;
import sun.jws.awt.UserBorderedPanel;
import sun.jws.awt.UserCheckbox;
import sun.jws.awt.UserLabel;
import sun.jws.awt.UserTextField;
import sun.jws.base.EditorProperties;
import sun.jws.base.PropertyEdit;
import sun.jws.base.Session;

class EditorPanel extends PropsPanel {
    Checkbox autoindent;
    TextField indentsize;
    TextField tabsize;
    Checkbox syntax;
    Choice   syntaxstyle;
    Choice	 fontname;
    Choice   fontstyle;
    TextField fontsize;
    TextField fontsample;
    /**
     * Real font names, parallel to the items of fontname; only the first fontnamecount entries are
     * filled.
     */
    String[] fontnames;
    int      fontnamecount;
    /**
     * Sized to four in the constructor; holds only the styles whose labels were found, in the same
     * order as the fontstyle items.
     */
    Fontstyle[] fontstyles;
    int         fontstylecount;
    int         supportFontCount;

    /**
     * Reads the font count, then for each index i reads the real name from key
     * jws.pce.supported.font.i and its label from the same key plus .displayname; the array is
     * sized to exactly that count, so addFontName fills it completely.
     */
    void setupFontChoices() { 
	Integer fontCount =  I18N.getInteger("jws.pce.supported.font.count");
	supportFontCount = fontCount.intValue();
	fontname = new Choice();
	fontnames = new String[supportFontCount];
	for (int i=0; i<supportFontCount; i++) {
	    String fname =I18N.getMessage("jws.pce.supported.font." + i);
	    String dispName =I18N.getMessage("jws.pce.supported.font." + i + 
					     ".displayname");
	    addFontName(dispName, fname);
	}
    }
    
    /**
     * Treats a font as fixed width when '.' and 'm' have the same advance at 16 point plain.
     */
    boolean isFixedSize(String fn) {
	Font f = new Font(fn, Font.PLAIN, 16);
	FontMetrics fm = getFontMetrics(f);
	return (fm.charWidth('.') == fm.charWidth('m'));
    }
    /**
     * A style is added only when its localized label exists, so a missing label drops it from both
     * the Choice and the array together and keeps their indices aligned.
     */
    void addFontStyle(String propertyname, String stylename, int value) {
	String style = I18N.getMsg(propertyname);
	if (style != null) {
	    fontstyle.addItem(style);
	    fontstyles[fontstylecount++] = new Fontstyle(stylename, value); 
	}
    }
    void addFontName(String displayName, String rfontname) {
	fontname.addItem(displayName);
	fontnames[fontnamecount++] = rfontname;
    }
    EditorPanel(Frame owner) {
        super(new GridBagLayout(), owner);

        Panel box = this;
        // Three stacked groups: indent and tab sizes, syntax colouring, then font.
        box.setLayout(new GridLayout(3, 1));
        Panel p;
        Panel p1;

        p = new UserBorderedPanel("propswin.indenttab", 30, Color.black);
        p.setLayout(new GridLayout(2, 1));
        
        p1 = new Panel();
        p1.add(autoindent = new UserCheckbox("propswin.autoindent"));
        p.add(p1);
        
        p1 = new Panel();
        p1.add(new UserLabel("propswin.indentsize", Label.RIGHT));
        p1.add(indentsize = new UserTextField(3));
        p1.add(new UserLabel("propswin.tabsize", Label.RIGHT));
        p1.add(tabsize = new UserTextField(3));
        p.add(p1);
        
        box.add(p);

        p = new UserBorderedPanel("propswin.color", 30, Color.black);
        p.setLayout(new GridLayout(2, 1));
        
        p1 = new Panel();
        p1.add(syntax = new UserCheckbox("propswin.syntaxonoff"));
        p.add(p1);
        
        p1 = new Panel();
        p1.add(new UserLabel("propswin.syntaxstyle", Label.RIGHT));
        // apply stores the selected index and reset selects by the stored index, so this item
        // order is what saved style numbers mean; inserting or reordering entries changes how
        // existing settings are read.
        syntaxstyle = new Choice();
        syntaxstyle.addItem(I18N.getMsg("sun.jws.env.PropertiesWindow.DarkBlue-/-White"));
        syntaxstyle.addItem(I18N.getMsg("sun.jws.env.PropertiesWindow.Blue-/-White"));
        syntaxstyle.addItem(I18N.getMsg("sun.jws.env.PropertiesWindow.LightGray-/-Black"));
        syntaxstyle.addItem(I18N.getMsg("sun.jws.env.PropertiesWindow.DarkGray-/-White"));
        syntaxstyle.addItem(I18N.getMsg("sun.jws.env.PropertiesWindow.Red-/-White"));
        syntaxstyle.addItem(I18N.getMsg("sun.jws.env.PropertiesWindow.White-/-Blue"));
        syntaxstyle.addItem(I18N.getMsg("sun.jws.env.PropertiesWindow.Magenta-/-White"));
        syntaxstyle.addItem(I18N.getMsg("sun.jws.env.PropertiesWindow.Black-/-White"));
        p1.add(syntaxstyle);
        p.add(p1);

        box.add(p);
        p = new UserBorderedPanel("propswin.font", 30, Color.black);
        p.setLayout(new GridLayout(2, 1));
        
        p1 = new Panel();
        p1.add(new UserLabel("propswin.fontname", Label.RIGHT));
	// Must run before fontname is added below, since it creates that Choice.
	setupFontChoices();
        p1.add(fontname);
        p1.add(new UserLabel("propswin.fontstyle", Label.RIGHT));
	fontstyle = new Choice();
	// Four slots match the four addFontStyle calls below; a fifth call would need a larger array.
	fontstyles = new Fontstyle[4];
	addFontStyle("propswin.fontstyle.Plain", "Plain", Font.PLAIN);
	addFontStyle("propswin.fontstyle.Bold", "Bold", Font.BOLD);
	addFontStyle("propswin.fontstyle.Italic", "Italic", Font.ITALIC);
	// Font.ITALIC + Font.BOLD is 2 + 1 = 3, the same value as Font.BOLD | Font.ITALIC.
	addFontStyle("propswin.fontstyle.BoldItalic", "BoldItalic", 
		     Font.ITALIC+Font.BOLD);
	p1.add(fontstyle);
        p1.add(new UserLabel("propswin.fontsize", Label.RIGHT));
        p1.add(fontsize = new UserTextField(3));
	p.add(p1);
        p1 = new Panel();
        p1.add(new UserLabel("propswin.fontsample", Label.RIGHT));
        p1.add(fontsample = new UserTextField());
        fontsample.setText(I18N.getMsg("propswin.fontsampletext"));
	p.add(p1);
	box.add(p);
    }
    
    /**
     * Settings are written to the editor one by one as they pass their checks, so a false return
     * can leave earlier ones already set; for example a good indent size with tab size "x" stores
     * the indent size and then stops.
     */
    boolean apply() {
        PropertyEdit pe = Session.getPropertyEditor();
        
        pe.setAutoIndent(autoindent.getState());
        int val;

        try {
            val = Integer.parseInt(indentsize.getText());
        } catch (NumberFormatException e) {
            showError(".badindentsize", indentsize.getText());
            return false;
        }
        
        // Zero and negative sizes are rejected the same way as unparsable text.
        if (val <= 0) {
            showError(".badindentsize", indentsize.getText());
            return false;
        }
        
        pe.setIndentSize(val);
        
        try {
            val = Integer.parseInt(tabsize.getText());
        } catch (NumberFormatException e) {
            showError(".badtabsize", tabsize.getText());
            return false;
        }
        
        if (val <= 0) {
            showError(".badtabsize", tabsize.getText());
            return false;
        }
        
        pe.setTabSize(val);
        // syntaxHighlightingOn, a field not declared here, becomes true only when colouring was
        // off before and the box is now checked; it is computed before setSyntaxColoring so it
        // still sees the old value.
        syntaxHighlightingOn = (!pe.syntaxColoring() && syntax.getState());
        pe.setSyntaxColoring(syntax.getState());
        pe.setSyntaxStyle(syntaxstyle.getSelectedIndex());
	pe.setFontName(fontnames[fontname.getSelectedIndex()]);
	pe.setFontStyle(fontstyles[fontstyle.getSelectedIndex()].name);
 	try {
            val = Integer.parseInt(fontsize.getText());
        } catch (NumberFormatException e) {
            showError(".badfontsize", fontsize.getText());
	    return false;
	}
	// Sizes 4 through 132 inclusive are accepted; 3 or 133 are rejected.
	if (val < 4 || val > 132) {
            showError(".badfontsize", fontsize.getText());
	    return false;
	}
        pe.setFontSize(val);
        // The size text has already passed the same range check, so deriveSampleFont reparses an
        // accepted value here.
        Font newfont = deriveSampleFont();
	pe.setTextFont(newfont);
	if (newfont != null) {
	    fontsample.setFont(newfont);
	    fontsample.show();
	}
	// Stores the applied settings into the application's property set, cast to EditorProperties.
	pe.saveProperties((EditorProperties)I18N.getProperties());
        return true;
    }
    void reset() {
        PropertyEdit pe = Session.getPropertyEditor();
        autoindent.setState(pe.autoIndent());
        indentsize.setText(String.valueOf(pe.indentSize()));
        tabsize.setText(String.valueOf(pe.tabSize()));
        syntax.setState(pe.syntaxColoring());
        syntaxstyle.select(pe.syntaxStyle());
	int i;
	// Selecting the first entry beforehand means a stored name or style not in the list falls back
	// to item 0 instead of keeping a stale selection.
	fontname.select(0);
	String val = pe.fontName();
	for (i=0; i<fontnamecount; i++) {
	    if (fontnames[i].equals(val)) {
		fontname.select(i);
		break;
	    }
	}
	fontstyle.select(0);
	val = pe.fontStyle();
	for (i=0; i<fontstylecount; i++) {
	    if (fontstyles[i].name.equals(val)) {
		fontstyle.select(i);
		break;
	    }
	}
	fontsize.setText(String.valueOf(pe.fontSize()));
        // If the stored size is outside 4 to 132, deriveSampleFont shows an error and the sample
        // receives null.
        fontsample.setFont(deriveSampleFont());
    }

    /**
     * On an unparsable or out-of-range size the method shows an error and returns null, so callers
     * check for null before using the result.
     */
    Font deriveSampleFont() {
	String fname = "Monospaced";
	int fstyle = Font.PLAIN;
	int fsize = 10;
	fname = fontnames[fontname.getSelectedIndex()];
	fstyle =fontstyles[fontstyle.getSelectedIndex()].style;
    	try {
            fsize = Integer.parseInt(fontsize.getText());
        } catch (NumberFormatException e) {
            showError(".badfontsize", fontsize.getText());
 	    return null;
        }
	if (fsize < 4 || fsize > 132) {
            showError(".badfontsize", fontsize.getText());
	    return null;
	}
	return new Font(fname, fstyle, fsize);
    }

    /**
     * Rebuilds the sample when the font name or style choice changes or Enter is pressed in the
     * size field, then passes the event on so the base panel handles it too.
     */
    public boolean action(Event evt, Object arg) {
	if (evt.target.equals(fontname) || evt.target.equals(fontstyle) ||
	       evt.target.equals(fontsize)) {
	    Font newfont = deriveSampleFont();
	    if (newfont != null) {
		fontsample.setFont(newfont);
		fontsample.show();
	    }
	}
	return super.action(evt, arg);
    }

    void debug_println(Object obj) {
    	System.out.println(obj);
    }
}
