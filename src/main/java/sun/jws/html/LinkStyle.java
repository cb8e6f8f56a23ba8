/*
 * Three nullable link colors are kept in public fields. reset clears them to null, and copyInto
 * overwrites every field of the destination, nulls included, so copying a cleared style also
 * clears the target.
 */
package sun.jws.html;

import java.awt.Color;

/**
 * LinkStyle holds color styles related to linking that can be 
 * applied to text.
 */
class LinkStyle {

    public Color unvisitedColor;
    public Color selectedColor;
    public Color visitedColor;

    public LinkStyle() {
    }

    public String toString() {
        return  new StringBuffer("LinkStyle[")
	    .append("visited=").append(visitedColor)
	    .append(",unvisited=").append(unvisitedColor)
	    .append(",selected=").append(selectedColor)
	    .append("]").toString();
    }

    public void reset() {
	unvisitedColor = null;
	selectedColor = null;
	visitedColor = null;
    }

    /**
     * dest must be non-null; the same Color objects are assigned to it rather than new ones.
     */
    public void copyInto(LinkStyle dest) {
	dest.unvisitedColor = unvisitedColor;
	dest.selectedColor = selectedColor;
	dest.visitedColor = visitedColor;
    }
}
