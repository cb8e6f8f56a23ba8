/*
 * Debug output and drawing helper whose printing, drawing and exit methods do nothing unless the
 * instance's debugging flag is on. The flag comes from a constructor argument, from a named
 * property read through I18N, or from a property name built from the runtime class's package. Text
 * is written as bytes to System.out, which is fetched again on each call. println(String) adds a
 * prefix and four spaces per indentation level, and indent and unindent set that level. The
 * drawing methods fill or outline rectangles on a Graphics in colors taken from a fixed table in
 * turn, then restore the caller's color; a static counter hands out IDs shared by all instances.
 */
package sun.jws.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.OutputStream;

import sun.jpro.i18n.I18N;

public class	DebugImpl
{


    // ---------------------------------------------------------------------------
    // [debug constants]
    // ---------------------------------------------------------------------------
    public final static boolean ALLOW_DEBUG = true;

    // --------------------------------------------------------------------------
    // [private static]
    // --------------------------------------------------------------------------
    private static int nextID = 0;
    /**
     * Lock for getNextID: every caller synchronizes on this one object, so two threads never
     * receive the same ID.
     */
    private static Boolean nextIDLock = new Boolean(false);

    // --------------------------------------------------------------------------
    // [private fields]
    // --------------------------------------------------------------------------
    private int indentation;
    /**
     * Starts true. The boolean constructor sets it directly, while the other constructors replace
     * it through init.
     */
    private boolean debugging = true;
    /**
     * Set by init, and again to System.out by each print, println and println() call. The boolean
     * constructor skips init, so the field stays null until the first of those calls.
     */
    private OutputStream stdout;
    /**
     * Written ahead of the indentation on every println(String) call; setPrefix replaces it.
     */
    private String prefix = "Debug:";

    ///////////////////////////////////////////////////////////////////////////////
    // [instance] constructors
    ///////////////////////////////////////////////////////////////////////////////
    public       DebugImpl()
    {
        // read in the property that indicates wether or not
        // debugging is on or off
        String	className = this.getClass().toString();
        // Class.toString gives the word "class", a space and the qualified name, so skipping six
        // characters leaves the name: "class sun.jws.util.DebugImpl" becomes
        // "sun.jws.util.DebugImpl".
        int	index = className.indexOf("class");
        if (index >= 0)
            className = className.substring(index + 6);
        className = className.trim();

        // keep only the package name
        index = className.lastIndexOf('.');
        // Everything from the last dot on is dropped, so the example becomes "sun.jws.util". A
        // subclass in another package therefore reads its own package's property.
        if (index > 0)
            className = className.substring(0,index);

        // In the example the property read is "debug.sun.jws.util".
        className = "debug." + className;

        // now setup the initialization
        this.init(className);
    }

    /**
     * The given name is used as it is, with no "debug." added in front.
     */
    public       DebugImpl(String       propertyName)
    {
        // read in the property that indicates wether or not
        // debugging is on or off
        this.init(propertyName);
    }

    public       DebugImpl(boolean   onOffFlag)
    {
        // set turning it on or off
        this.enable(onOffFlag);
    }

    /**
     * Installs System.out, under the runtime class's lock, only when no stream is set yet. It then
     * replaces the debugging flag with what I18N.getBoolean returns for the property name.
     */
    private void init(String       propertyName)
    {
        synchronized (this.getClass())
        {
            if (this.stdout == null)
                this.stdout = System.out;
        }

        // read in the property that indicates wether or not
        // debugging is on or off
        this.debugging = I18N.getBoolean(propertyName);
    }

    ///////////////////////////////////////////////////////////////////////////////
    // [instance] public
    ///////////////////////////////////////////////////////////////////////////////
    public boolean       on()
    {
        return debugging;
    }

    public void          enable()
    {
        this.enable(true);
    }

    public void          enable(boolean      onOffFlag)
    {
        this.debugging = onOffFlag;
    }

    public void          disable()
    {
        this.debugging = false;
    }

    public void		 setPrefix(String	prefix)
    {
	this.prefix = prefix;
    }

    /**
     * Keeps only the text after the last dot of the class's toString, so a java.awt.Rectangle
     * gives "Rectangle".
     */
    public static String getClassName(Object object)
    {
	 String className = object.getClass().toString();
         int index = className.lastIndexOf('.');
	 if (index > 0)
             className = className.substring(index+1);

	 return className;
    }

    /**
     * Ends the JVM with the given status only while debugging is on; otherwise the call returns
     * and the caller carries on.
     */
    public void          exit(int      code)
    {
        // only exit if debugging is set
        if (this.debugging)
            System.exit(code);
    }

    /**
     * Returns the counter's value before the increment, so the first call returns 0 and the next
     * returns 1, across all instances.
     */
    public static int     getNextID()
    {
	int	nextIDLocal = 0;

	// lock
	synchronized (nextIDLock)
	{
	    // get the next id and then increment it by one
	    // for the next caller
	    nextIDLocal = nextID++;
	}

	return nextIDLocal;
    }

    /**
     * Formats a rectangle as [x,y,widthxheight]: one at (5,10) of size 30 by 40 gives
     * "[5,10,30x40]".
     */
    public              String  rectangleToString(Rectangle     r)
    {
	StringBuffer	strbuf = new StringBuffer("[");

	strbuf.append(r.x);
	strbuf.append(",");
	strbuf.append(r.y);
	strbuf.append(",");
	strbuf.append(r.width);
	strbuf.append("x");
	strbuf.append(r.height);
	strbuf.append("]");

	return strbuf.toString();
    }
    ///////////////////////////////////////////////////////////////////////////////
    // [instance] printing
    ///////////////////////////////////////////////////////////////////////////////
    protected void doIndent()
    {
	try
	{
	    // Writes four spaces per level, so level 2 gives eight spaces. An IOException ends the
	    // loop quietly and println goes on to write the text.
	    for (int	i=0; i<(4*this.indentation); i++)
	    {
		this.stdout.write(' ');
	    }
	}
	catch (IOException ex)
	{
	}
    }
    public void          println(String string)
    {
        // A null string is printed as a localized placeholder message, so getBytes is never called
        // on null.
        if (this.debugging)
        {
	    // see if we have useful information

	    if (string == null)
		    string = I18N.getMsg("sun.jws.util.DebugImpl.null");

	    // make sure we are using the correct stdout
	    this.stdout = System.out;




		// Written in order: prefix, indentation, text, newline. Prefix and text are encoded with
		// the default charset. stdout is re-read from System.out first, so
		// a later System.setOut takes effect.

		        // always print the prefix
	    try
	    {
		this.stdout.write(this.prefix.getBytes());

		this.doIndent();

	        this.stdout.write(string.getBytes());

	        // A single '\n' byte ends the line, whatever the platform's line separator is.
	        this.stdout.write('\n');
	    }
	    catch (IOException e)
	    {
	    }
        }
    }

    public void      println(Object      object)
    {
        // String.valueOf turns a null object into the text "null", so the placeholder in
        // println(String) is never reached from here.
        this.println(String.valueOf(object));
    }


    public void          println()
    {
        if (this.debugging)
        {
	    try {
	    // make sure we are using the correct stdout
	    this.stdout = System.out;


	    // Ends the line with no prefix and no indentation.
	    this.stdout.write('\n');
	    } catch (IOException e) {
	    }
        }
    }

    /**
     * Unlike println(String), this writes only the text, with no prefix, indentation or newline.
     * Several calls can build up one line, which a later println() ends.
     */
    public void          print(String string)
    {
        if (this.debugging)
        {
	    // see if we have useful information
	    if (string == null)
		    string = I18N.getMsg("sun.jws.util.DebugImpl.null");


	    try {

	    // make sure we are using the correct stdout
	    this.stdout = System.out;


	    this.stdout.write(string.getBytes());
	    } catch (IOException e)
	    {
	    }
        }
    }

    public void      print(Object      object)
    {
        this.print(String.valueOf(object));
    }


    public int     getIndent()
    {
	return this.indentation;
    }

    public void      indent()
    {
	this.indent(1);
    }

    public void          indent(int     moreIndent)
    {
	this.indentation += moreIndent;
    }

    public void          unindent()
    {
	this.unindent(1);
    }

    public void          unindent(int     lessIndent)
    {
	// The level is clamped at zero, so unindent(3) at level 1 leaves level 0 rather than -2.
	// indent sets no upper bound.
	this.indentation -= lessIndent;

	// make sure we did not go negative
	if (this.indentation < 0)
	    this.indentation = 0;
    }

    public void          printStackTrace(String        optionalMessage)
    {
        if (this.debugging)
        {
            // The markers pass through println, so they carry the prefix and indentation. The
            // stack trace between them is printed by Throwable.printStackTrace to standard error.
            this.println("warning: vvvvvvv " + optionalMessage + " vvvvvvvvvvvv");
            (new Exception()).printStackTrace();
            this.println("warning: ^^^^^^^ " + optionalMessage + " ^^^^^^^^^^^^");
        }
    }

    public void          printStackTrace(Throwable      throable)
    {
        if (this.debugging)
            throable.printStackTrace();
    }

    public void          printStackTrace()
    {
        // The Exception is created here, so its trace shows where printStackTrace() was called. It
        // is printed only while debugging, through the Throwable overload.
        this.printStackTrace(new Exception());
    }

    ///////////////////////////////////////////////////////////////////////////////
    // [instance] screen drawing
    ///////////////////////////////////////////////////////////////////////////////
    public synchronized void      clearRect(Graphics    g,
	                                           int         x,
	                                           int         y,
	                                           int         w,
	                                           int         h)
    {
        if (this.debugging)
            g.clearRect(x,y,w,h);
    }

    /**
     * Eight colors, which getNextDebugColor steps through in order, going back to cyan after
     * yellow.
     */
    private static Color debugColors[] = {Color.cyan,
                                          Color.green,
                                          Color.magenta,
                                          Color.orange,
                                          Color.pink,
                                          Color.red,
                                          Color.white,
                                          Color.yellow};

    protected int   debugColorCount = 0;

    /**
     * debugColorCount is declared earlier and is already 0 here, so the starting color is cyan.
     * The first getNextDebugColor call still moves on to green.
     */
    protected Color debugColor = debugColors[this.debugColorCount];

    public synchronized void      fillRect(Graphics   g,
                                           Rectangle  r)
    {
        // Each call takes the next color in the cycle before filling, then restores the Graphics'
        // previous color so the caller's drawing is unchanged.
        if (!this.debugging)
            return;

        Color newColor = this.getNextDebugColor();
        Color oldColor = g.getColor();

        g.setColor(newColor);
        g.fillRect(r.x,r.y,r.width,r.height);
        g.setColor(oldColor);
    }

    public synchronized void      fillRect(Graphics   g,
                                           int        x,
                                           int        y,
                                           int        w,
                                           int        h)
    {
        this.fillRect(g,new Rectangle(x,y,w,h));
    }

    public synchronized void      paintRect(Graphics  g,
                                            Rectangle r,
                                            int       lineWidth)
    {
        if (!this.debugging)
            return;

	// A null Graphics or a null rectangle makes the call do nothing.
	if (g == null || r == null)
	    return;

         Color newColor = this.getNextDebugColor();
	 Color oldColor = g.getColor();
	 int   i        = 0;

	 // paint the color
	 g.setColor(newColor);

	 int   left    = r.x;
	 // Right and bottom are the last pixels inside the rectangle, so a width of 4 starting at x 0
	 // covers columns 0 to 3.
	 int   right   = r.x + r.width  - 1;
	 int   top     = r.y;
	 int   bottom  = r.y + r.height - 1;

	 // Each pass draws one outline and moves each side one pixel inward, which gives a border
	 // lineWidth pixels thick. Once opposite sides are at most one pixel apart they stop moving,
	 // and later passes redraw the same lines. For a 4x4 rectangle with lineWidth 3, the passes
	 // draw 0..3, then 1..2, then 1..2 again.
	 for (i=0; i< lineWidth; i++)
         {
             // left right
             g.drawLine(left,top,left,bottom);
             g.drawLine(right,top,right,bottom);

             // top bottom
             g.drawLine(left,top,right,top);
             g.drawLine(left,bottom,right,bottom);

             // now walk a little in
             if ((right - left) > 1)
             {
                 left++;
                 right--;
             }

             if ((bottom - top) > 1)
             {
                 top++;
                 bottom--;
             }
	 }

	 // restore old color
	 g.setColor(oldColor);
    }

    public synchronized void      paintRect(Graphics    g,
                                            int         x,
	                                    int         y,
	                                    int         w,
	                                    int         h,
	                                    int         width)
    {
        // Builds a Rectangle and hands it on. The last argument is the border thickness, not the
        // rectangle's width.
        this.paintRect(g,new Rectangle(x,y,w,h),width);
    }

    /**
     * Increments before reading and wraps to 0 past the last index, so with the count at 7 the
     * next call returns cyan. The color advances even when debugging is off.
     */
    public synchronized Color getNextDebugColor()
    {
        // do this first
        this.debugColorCount++;

        // now wrap around if necessary
        if (this.debugColorCount > (this.debugColors.length - 1))
            this.debugColorCount = 0;

        // get the next color
        this.debugColor = this.debugColors[this.debugColorCount];
        return this.debugColor;
    }

    // --------------------------------------------------------------------------
    // [shared instance]
    // --------------------------------------------------------------------------
    public static DebugImpl   g =  new DebugImpl();

}
