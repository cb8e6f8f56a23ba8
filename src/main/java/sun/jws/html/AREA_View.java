/*
 * Turns the attributes of an image map AREA tag into a clickable region and answers hit tests
 * against it. initialize reads SHAPE, HREF, NOHREF, TARGET, ALT and COORDS from the tag into
 * fields. setImageView then splits the COORDS text into tokens and builds geometry from them: a
 * Polygon for rectangles and polygons, or a center and radius for circles. Percentage coordinates
 * are scaled by the owning image's width or height. isInside uses that geometry, and getHref and
 * getTarget use isInside, so initialize and setImageView need to run before any hit test is
 * meaningful.
 */
package sun.jws.html;

import java.awt.Polygon;
import java.net.URL;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

public class AREA_View extends NullLayoutManager {
    protected static final byte SHAPE_RECT = 0;
    protected static final byte SHAPE_CIRCLE = 1;
    protected static final byte SHAPE_POLY = 2;

    String href; // parsed HREF attribute data
    String target; // parsed TARGET attribute data
    String altName; // parsed ALT attribute data
    byte shape = SHAPE_RECT; // parsed SHAPE attribute data
    String coords; // parsed COORDS attribute data
    boolean fullyBaked = false;
    boolean nohref = false;
    URL url; // the destination href 
    IMG_View imageView; // base image this area belongs to 
    Polygon shapePolygon;
    int centerX, centerY, radius;

    /**
     * Parses the SHAPE, HREF, NOHREF, TARGET, ALT and COORDS attributes of the tag.
     */
    public void initialize() {
        // extract source information
        if(tag.attributes == null)
            return ; 
        String str = "rect";
        /* parse the shape information */
        str = tag.attributes.getProperty("SHAPE", null);

        // Matching uses startsWith on the lowercased value, so "rectangle" and "polygon" also
        // match. An unrecognised value such as "default" leaves shape at its current value, which
        // starts as SHAPE_RECT.
        if (str != null) {
            str = str.trim().toLowerCase();
            if (str.startsWith("rect") == true) {
                shape = SHAPE_RECT;
            }
            else if (str.startsWith("circle") == true) {
                shape = SHAPE_CIRCLE;
            }
            else if (str.startsWith("poly") == true) {
                shape = SHAPE_POLY;
            }
        }
        else {
            shape = SHAPE_RECT;
        }
       
        // get the href information
        href = tag.attributes.getProperty("HREF", null);
        // The mere presence of NOHREF, whatever its value, suppresses getHref and getTarget
        // results.
        str = tag.attributes.getProperty("NOHREF", null);
        target = (String) tag.attributes.get("TARGET");        
        if (str != null)
            nohref = true;
        else
            nohref = false;

        // get the alt name
        str = tag.attributes.getProperty("ALT", null);
        if (str != null) {
            altName = str;
        }
        else {
            altName = null;
        }

        // When COORDS is absent, coords keeps its previous value, initially null, and setImageView
        // later gets an empty token list and builds nothing.
        str = tag.attributes.getProperty("COORDS", null);
        if (str != null) {
            coords = str.trim();
        }

    }

    /**
     * Stores the owning image, whose width and height scale percentage coordinates, and then
     * builds the hit-test geometry from coords according to shape.
     */
    public void setImageView(IMG_View imgView) {
        imageView = imgView;
        String tmp = null;
        String tmp1 = null;
        Vector pt = getPointString(coords);
        if (pt.size() == 0)
            return;
        
        switch (shape) {
            case SHAPE_RECT:
                // The polygon is created before the size check, so with fewer than four values it
                // stays empty and isInside reports false for every point.
                shapePolygon = new Polygon();
                if (pt.size() < 4)
                    break;

                int X1=0, Y1=0, X2=0, Y2=0, X3=0, Y3=0, X4=0, Y4=0;
                tmp = (String) pt.elementAt(0);  // x1
                // A trailing % marks a percentage of the image size. For example, "50%" with an
                // image width of 200 gives 50 * 200 / 100 = 100, and integer division truncates
                // any remainder. A value without % that is not a valid integer throws
                // NumberFormatException out of this method.
                if(tmp.endsWith("%"))
                	X1 = (Integer.valueOf( tmp.substring(0, tmp.length()-1))).intValue() * imageView.width / 100;
                else
                	X1 = Integer.valueOf( tmp.substring(0, tmp.length()));
                
                tmp1 = (String) pt.elementAt(1); // y1
                if(tmp1.endsWith("%"))
                	Y1 = (Integer.valueOf( tmp1.substring(0, tmp1.length()-1))).intValue() * imageView.height / 100;
                else
                	Y1 = Integer.valueOf( tmp1.substring(0, tmp1.length()));
                
                tmp = (String) pt.elementAt(2); // x2
                if(tmp.endsWith("%"))
                	X3 = (Integer.valueOf( tmp.substring(0, tmp.length()-1))).intValue() * imageView.width / 100;
                else
                	X3 = Integer.valueOf( tmp.substring(0, tmp.length()));
                
                tmp1 = (String) pt.elementAt(3); // y2
                if(tmp1.endsWith("%"))
                	Y3 = (Integer.valueOf( tmp1.substring(0, tmp1.length()-1))).intValue() * imageView.height / 100;
                else
                	Y3 = Integer.valueOf( tmp1.substring(0, tmp1.length()));
                
                // The two given corners are expanded into four points in drawing order. For
                // example, coords 10,20,30,40 become (10,20), (30,20), (30,40), (10,40).
                X2 = X3;
                Y2 = Y1;
                X4 = X1;
                Y4 = Y3;
                
                shapePolygon.addPoint(X1,Y1);
                shapePolygon.addPoint(X2,Y2);
                shapePolygon.addPoint(X3,Y3);
                shapePolygon.addPoint(X4,Y4);
                
                break;
            case SHAPE_CIRCLE:
                // With fewer than three values, centerX, centerY and radius keep their previous
                // values.
                if (pt.size() < 3)
                    break;
                tmp1 = null;
                tmp = (String) pt.elementAt(0);
                if(tmp.endsWith("%"))
                	centerX = (Integer.valueOf( tmp.substring(0, tmp.length()-1))).intValue() * imageView.width / 100;
                else
                	centerX = Integer.valueOf( tmp.substring(0, tmp.length()));
                
                tmp1 = (String) pt.elementAt(1);
                if(tmp1.endsWith("%"))
                	centerY = (Integer.valueOf( tmp1.substring(0, tmp1.length()-1))).intValue() * imageView.height / 100;
                else
                	centerY = Integer.valueOf( tmp1.substring(0, tmp1.length()));

                tmp1 = (String) pt.elementAt(2);
                // The radius is read only as a plain pixel count. Unlike the center, it has no
                // percentage branch.
                radius = Integer.valueOf( tmp1.substring(0, tmp1.length()));
                
                break;
            case SHAPE_POLY:
            	shapePolygon = new Polygon();
                
                int Xp = 0, Yp = 0;

                // Values are consumed in x,y pairs, and a trailing unpaired value is ignored. For
                // example, five values give i = 0 and 2, so two points are added and the fifth
                // value is dropped.
                for ( int i = 0; i < pt.size()-1; i += 2) {
                    tmp = (String) pt.elementAt(i);
                    if(tmp.endsWith("%"))
                    	Xp = (Integer.valueOf( tmp.substring(0, tmp.length()-1))).intValue() * imageView.width / 100;
                    else
                    	Xp = Integer.valueOf( tmp.substring(0, tmp.length()));
                    
                    tmp1 = (String) pt.elementAt(i+1);
                    if(tmp1.endsWith("%"))
                    	Yp = (Integer.valueOf( tmp1.substring(0, tmp1.length()-1))).intValue() * imageView.height / 100;
                    else
                    	Yp = Integer.valueOf( tmp1.substring(0, tmp1.length()));
                	
                	shapePolygon.addPoint(Xp,Yp);
                }
                
                break;
            default:
                break;
        }
    }

    /**
     * Check if a given point is within the given shape
     */
    boolean isInside(int x, int y) {
        // Rectangles and polygons share the Polygon test. It returns false when setImageView has
        // not built a polygon.
        if (shape == SHAPE_RECT || shape == SHAPE_POLY) {
            return shapePolygon != null && shapePolygon.inside(x, y);
        } else if (shape == SHAPE_CIRCLE) {
            // The test uses Euclidean distance, and the boundary counts as inside. For example,
            // center (10,10) and point (13,14) give sqrt(9 + 16) = 5, which is inside when radius
            // is 5.
            double dist =
                Math.sqrt((x - centerX) * (x - centerX)
                    + (y - centerY) * (y - centerY));
            if (radius >= dist)
                return true;
            else
                return false;
        } else { // some sort of error here. what do we do ? return false
            // Only the three SHAPE_ constants are handled; any other shape value never hits.
            return false;
        }
    }

    /**
     * return the URL for a given point or null if x,y is outside of the area
     * or if the area in question does not point to an href.
     */
    public String getHref(int x, int y) { // the parameters are relative to the image
        // x and y must be in the image's coordinate space, the same space the percentage scaling
        // used.
        if (nohref == false && isInside(x, y) == true) {
            return href;
        }
        else
            return null;
    }

    /**
     * Uses the same NOHREF and hit rules as getHref, but returns the TARGET value.
     */
    public String getTarget(int x, int y) { // the parameters are relative to the image
        if (nohref == false && isInside(x, y) == true) {
            return target;
        }
        else
            return null;
    }

    /**
     * This routine return a vector of string's which are the points
     * The points could either be percentages or actual pixel numbers.
     *
     */
    private Vector getPointString(String pointString) {
        // Returns an empty vector when pointString is null, which makes setImageView return before
        // touching shapePolygon.
        int aType = 0;
        String point = null;
        Vector pointVector = new Vector();
        if (pointString != null) {
            StringTokenizer ST =
                new StringTokenizer(pointString, ", \t\r\n" );
            int ct = ST.countTokens();
            for (int i = 0; i < ct; i++) {
                try {
                    point = (ST.nextToken()).trim();
                }
                catch (NoSuchElementException nse) {
                }
                pointVector.addElement(point);
            }
            return pointVector;
        }
        else
            return pointVector;
    }

    /**
     * AREA is treated as an empty element, so no closing tag is expected.
     */
    public boolean needsEndTag() {
        return false;
    }

    protected boolean shouldDeleteIfEmpty() {
        return false;
    }

    private static final String[] canContain =
        new String[] { "area_content" };

    /**
     * contentsMode is ignored, so the same list is returned in every mode.
     */
    protected String[] getCanContainStrings(int  contentsMode) {
        return canContain;
    }

    private static final String[] canAppearIn =
        new String[] { "MAP", "map_content" };

    /**
     * As with getCanContainStrings, every contentsMode yields the same MAP-related list.
     */
    protected String[] getCanAppearInStrings(int  contentsMode) {
        return canAppearIn;
    }

}
