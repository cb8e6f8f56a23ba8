package belvolio.jws.visual.designer.palette;

import belvolio.jws.visual.rt.base.Global;

/**
 * An entry of a palette folder: the shadow (manager) class that the palette button creates,
 * its footer description and tooltip, the jar it came from (source) and whether it is one
 * of the standard components.
 * @see ClassComponent
 * @see JarComponent
 */
public class PaletteComponent implements Cloneable {
    private String mgrClassName;
    private String description;
    private String tooltip;
    private String source;
    private boolean standard;
    private PaletteFolder folder;

    public PaletteComponent(String mgrClassName, String description, String tooltip) {
	this.mgrClassName = mgrClassName;
	this.description = description;
	this.tooltip = tooltip;
    }

    public Object clone() {
	try {
	    return super.clone();
	} catch (CloneNotSupportedException e) {
	    throw new Error(e.toString());
	}
    }

    public String getMgrClassName() { return mgrClassName; }

    /**
     * The manager class through the runtime's class loader, or null when it cannot be loaded.
     */
    public Class getMgrClass() {
	try {
	    return Global.util.getClassLoader().loadClass(mgrClassName);
	} catch (ClassNotFoundException e) {
	    return null;
	}
    }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getTooltip() { return tooltip; }
    public void setTooltip(String tooltip) { this.tooltip = tooltip; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public boolean getStandard() { return standard; }
    public void setStandard(boolean standard) { this.standard = standard; }
    public PaletteFolder getFolder() { return folder; }
    public void setFolder(PaletteFolder folder) { this.folder = folder; }

    /**
     * Puts comp into this component's folder, right after this one.
     */
    public void appendComponent(PaletteComponent comp) {
	folder.appendComponentAfter(comp, this);
    }

    /**
     * Whether the entry makes a visible component that is placed in a window.
     */
    public boolean isComponent() {
	return true;
    }
}
