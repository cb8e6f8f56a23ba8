package belvolio.jws.visual.gen;

/**
 * Brings the text of a .gui file older than the current version up to date.
 */
public class Compat {
    /**
     * Before version 3 the palette's images were under ../lib/images/palette/; they moved
     * to ../lib/visual/images/palette/, as the palette file's version 2 reader also knows.
     */
    public String upgradeOldFile(String text, double version) {
	if (version < 3.0) {
	    text = text.replace("../lib/images/palette/", "../lib/visual/images/palette/");
	}
	return text;
    }
}
