package sun.jws.env;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.ImageObserver;

import sun.jpro.i18n.I18N;

import belvolio.jws.visual.designer.awt.TooltipPanel;

/**
 * Toolbar whose sizes come from named properties, with fallbacks where a property is absent.
 */
public class ToolBar extends TooltipPanel implements ImageObserver {
    int buttonSize;	// the size of the button in pixels
    int leftMargin;	// the number of pixels from left edge of toolbar
    // to the first button
    int buttonSpacer;	// the number of pixels between each button
    int labelSpacer;	// the number of pixels from the last button
    // to the right of the portfolio name
    int verticalSpace;	// the number of pixels from the top of the toolbar
    // to the top of the button
    int labelx;		// the x position where the label area starts
    
    int imageWidth;     // the image width
    int imageHeight;    // the image height

    /**
     * For proper behavior, the following named parameters should be defined:
     * &lt;id&gt;.toolbar.left.space
     * &lt;id&gt;.toolbar.button.spacer
     *
     * Where &lt;id&gt; is the name of the toolbar.
     * @param name the name of the toolbar
     */
    public ToolBar(String name) {
	super();
	buttonSize = I18N.getInt("toolbar.button.size",24);
	// Left margin and spacer are looked up under the toolbar's own name. The other sizes are
	// shared by all toolbars.
	leftMargin = I18N.getInt(name+".toolbar.left.space",3);
	buttonSpacer = I18N.getInt(name+".toolbar.button.spacer",8);
	labelSpacer = I18N.getInt("toolbar.label.spacer",10);
	verticalSpace = I18N.getInt("toolbar.vertical.space",2);
	imageWidth = -1;
	setFont(new Font("Dialog", Font.PLAIN, 9));
	// FlowLayout puts its gap before the first button too, so the spacer is taken back out. With
	// the defaults this gives 3 - 8 + 10 = 5.
	labelx = leftMargin - buttonSpacer + labelSpacer;
	setLayout(new FlowLayout(FlowLayout.LEFT, buttonSpacer, 4));
    }

    String portfolio = I18N.getMessage("jws.main.portfoliolabel.text");
    String project;

    public void setPortfolio(String text) {
	// Setting the portfolio also resets the project label to its bare prefix.
	portfolio = I18N.getMessage("jws.main.portfoliolabel.text")+text;
	project = I18N.getMessage("jws.main.projectlabel.text");
	Graphics graphics = getGraphics();
	// getGraphics() is null until the panel is displayable, and then no paint happens here.
	if (graphics != null) 
	    paint(graphics);
    }

    public void setProject(String text) {
	project = I18N.getMessage("jws.main.projectlabel.text")+text;
	Graphics graphics = getGraphics();
	if (graphics != null) 
	    paint(graphics);
    }

    public Dimension minimumSize() {
	return preferredSize();
    }

    public Dimension preferredSize() {
	Dimension d = new Dimension();
	// With the defaults the width is 4 + 3 - 8 + 10 = 9 and the height is 4 + 4 + 24 = 32. Shown
	// labels add 9 more, giving 41.
	d.width  = 4 + leftMargin + -1*buttonSpacer + labelSpacer;
	d.height = 4 + 2*verticalSpace + buttonSize;
	if (I18N.getBoolean("imagebutton.showlabels", false))
	    d.height += 9;
	return d;
    }

    public void paint(Graphics g) {
	if (g == null)
	    return;
	super.paint(g);
	Dimension d = size();
	g.setColor(getBackground());
	// Drawing stays inside a 2-pixel border, and only the label area from labelx is cleared.
	g.clipRect(2,2,d.width-4,d.height-4);
        int y = 2+verticalSpace;
	g.clearRect(labelx,y,d.width-labelx-3,d.height-y-3);
	FontMetrics fm=g.getFontMetrics(g.getFont());
	y += fm.getAscent();
	g.setColor(Color.black);
	// The project text is not drawn here. It is posted as an action event with the
	// "jws.rightfooter.message:" prefix on every paint.
	if (project != null) 
	    postEvent(new Event(this, 
				Event.ACTION_EVENT,  
				"jws.rightfooter.message:"+project));	  
    }
}
