/*
 * An abstract wizard page linked to its neighbours, whose next card is created lazily through
 * createNextCard once and then reused. Subclasses answer the Wizard's navigation hooks.
 */
package sun.jws.awt;

import java.awt.Panel;

import sun.jpro.i18n.I18N;

public abstract class WizardCard extends Panel {

    static int numCards;

    WizardCard prevCard;
    WizardCard nextCard;
    boolean isNext = false;

    String name;

    public WizardCard(String name, WizardCard prevCard, boolean next) {
	this.prevCard = prevCard;
	isNext = next;
	this.name = name;

	setFont(I18N.getFont("jws.font"));
	setLayout(new ColumnLayout(0));
    }

    public WizardCard getPrev() {
      return prevCard;
    }

    public WizardCard getNext() {
      // A true result from validateCard makes this return null, so the Wizard does not advance.
      if (validateCard()) {
        return null;
      }
      if (nextCard == null) {
        nextCard = createNextCard();
      }
      return nextCard;
    }

    public void setNextCard(WizardCard card) {
      // isNext follows whether a next card is set, which tells the Wizard whether this is the last
      // card.
      if (card != null) isNext = true;
      else isNext = false;
      nextCard = card;
    }

    public void setPrevCard(WizardCard card) {
      prevCard = card;
    }

    public abstract boolean done();

    public abstract WizardCard createNextCard();

    public abstract boolean back();

    public abstract boolean validateCard();

    public abstract void help();

}
