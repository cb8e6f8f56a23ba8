package sunw.kfc.beans.flipcard;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.util.Vector;

/**
 * A stack of cards with a row of tabs above them, one tab per card. A click on
 * a tab, or showCard(title), shows that card and tells the FlipCardListeners.
 *
 * @see		FlipCardEvent
 * @see		FlipCardListener
 */

public class FlipCard extends Panel {
    /** Space left and right of a tab title, and above and below it. */
    private static final int HPAD = 8;
    private static final int VPAD = 3;

    private Vector cards = new Vector();
    private Vector titles = new Vector();
    /** Index of the card shown, -1 while there is none. */
    private int selected = -1;

    private Panel cardPanel;
    private CardLayout cardLayout;
    private Tabs tabs;
    private Vector listeners = new Vector();

    public FlipCard() {
	this(new Component[0], new String[0]);
    }

    /**
     * cards[i] gets the tab titles[i].
     */
    public FlipCard(Component cards[], String titles[]) {
	this(cards, titles, null, null);
    }

    /**
     * A null tabFont or tabColor leaves the tabs with the font and colour
     * of the FlipCard.
     */
    public FlipCard(Component cards[], String titles[], Font tabFont,
		    Color tabColor) {
	setLayout(new BorderLayout());
	tabs = new Tabs();
	if (tabFont != null)
	    tabs.setFont(tabFont);
	if (tabColor != null)
	    tabs.setBackground(tabColor);
	add("North", tabs);

	cardPanel = new Panel();
	cardPanel.setLayout(cardLayout = new CardLayout());
	add("Center", cardPanel);

	for (int i = 0; i < cards.length; i++)
	    addCard(cards[i], titles[i]);
    }

    /**
     * Adds a card at the end; the first card added is the one shown.
     */
    public void addCard(Component card, String title) {
	cards.addElement(card);
	titles.addElement(title);
	cardPanel.add(title, card);
	if (selected == -1)
	    selected = 0;
	tabs.invalidate();
	tabs.repaint();
    }

    /**
     * Shows the card with this title; an unknown title is ignored. The
     * listeners hear of it when another card than the one shown is selected.
     */
    public void showCard(String title) {
	int i = titles.indexOf(title);
	if (i == -1)
	    return;
	cardLayout.show(cardPanel, title);
	tabs.repaint();
	if (i == selected)
	    return;
	selected = i;

	Vector l;
	synchronized (this) {
	    l = (Vector) listeners.clone();
	}
	FlipCardEvent e = new FlipCardEvent(this);
	for (int j = 0; j < l.size(); j++)
	    ((FlipCardListener) l.elementAt(j)).onCardSelect(e);
    }

    public Component getSelectedCard() {
	return (selected == -1) ? null : (Component) cards.elementAt(selected);
    }

    public synchronized void addFlipCardListener(FlipCardListener l) {
	listeners.addElement(l);
    }

    /**
     * The tab row: one tab per card, the selected one drawn raised and joined
     * to the card below.
     */
    class Tabs extends Canvas {

	private int tabWidth(FontMetrics fm, int i) {
	    return fm.stringWidth((String) titles.elementAt(i)) + 2 * HPAD;
	}

	public Dimension preferredSize() {
	    FontMetrics fm = getFontMetrics(getFont());
	    int w = 1;
	    for (int i = 0; i < titles.size(); i++)
		w += tabWidth(fm, i);
	    return new Dimension(w, fm.getHeight() + 2 * VPAD + 2);
	}

	public void paint(Graphics g) {
	    FontMetrics fm = getFontMetrics(getFont());
	    Color light = getBackground().brighter();
	    Color dark = getBackground().darker();
	    int bottom = size().height - 1;
	    int x = 0;

	    for (int i = 0; i < titles.size(); i++) {
		int w = tabWidth(fm, i);
		// The selected tab stands 2 pixels higher and has no line under it.
		int top = (i == selected) ? 0 : 2;
		g.setColor(light);
		g.drawLine(x, bottom, x, top);
		g.drawLine(x, top, x + w - 1, top);
		if (i != selected)
		    g.drawLine(x, bottom, x + w, bottom);
		g.setColor(dark);
		g.drawLine(x + w - 1, top + 1, x + w - 1, bottom - 1);
		g.setColor(getForeground());
		g.drawString((String) titles.elementAt(i), x + HPAD,
			     top + VPAD + fm.getAscent());
		x += w;
	    }
	    g.setColor(light);
	    g.drawLine(x, bottom, size().width, bottom);
	}

	/**
	 * A click on a tab shows its card; a click right of the last tab does
	 * nothing.
	 */
	public boolean mouseDown(Event e, int x, int y) {
	    FontMetrics fm = getFontMetrics(getFont());
	    int right = 0;
	    for (int i = 0; i < titles.size(); i++) {
		right += tabWidth(fm, i);
		if (x < right) {
		    showCard((String) titles.elementAt(i));
		    break;
		}
	    }
	    return true;
	}
    }
}
