package belvolio.jws.visual.designer.palette;

/**
 * A palette component whose shadow class is on the class path; its button shows the image
 * of its icon file.
 */
public class ClassComponent extends PaletteComponent {
    private String iconFile;

    public ClassComponent(String mgrClassName, String description, String tooltip) {
	super(mgrClassName, description, tooltip);
    }

    public String getIconFile() { return iconFile; }
    public void setIconFile(String iconFile) { this.iconFile = iconFile; }
}
