/*
 * A non-modal dialog that steps through WizardCard panels, shown one at a time by a CardLayout
 * keyed on each card's name, with Back, Next, Done, Cancel and Help buttons and a footer message
 * line. Each button handler asks the current card first and only moves, hides or updates buttons
 * when the card allows it. The current field must be set with setCurrentCard before these buttons
 * are used, because every handler except Cancel calls into it; showFirstCard shows a card without
 * setting it.
 */
package sun.jws.awt;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

import sun.jpro.i18n.I18N;

public class Wizard extends Dialog {

    static final int initialTabs = 8;

    UserTextButton backButton;
    UserTextButton nextButton;
    UserTextButton doneButton;
    UserTextButton cancelButton;
    UserTextButton helpButton;
    Label footer;

    Panel innerPanel;
    CardLayout cardlayout;

    WizardCard current;


    public Wizard(Frame parent, String title) {
	super(parent, title, false);
	setLayout(new BorderLayout());
	setFont(I18N.getFont("jws.font"));
	add("West", new UserLabel("jws.projectw.blank"));

	innerPanel = new Panel();
	innerPanel.setLayout(cardlayout = new CardLayout());
	add("North", innerPanel);

	Panel bottom = new Panel();
	bottom.setLayout(new ColumnLayout(0));
	Panel buttonPanel = new Panel();
	buttonPanel.setLayout(new FlowLayout());
	buttonPanel.add(backButton = new UserTextButton("jws.project.back"));
	buttonPanel.add(nextButton = new UserTextButton("jws.project.next"));
	buttonPanel.add(doneButton = new UserTextButton("jws.project.done"));
	buttonPanel.add(cancelButton = new UserTextButton("jws.project.cancel"));
	buttonPanel.add(helpButton = new UserTextButton("jws.project.help"));
	backButton.disable();

	bottom.add(buttonPanel);
	// blank text gives the footer its initial width
	bottom.add(footer = new Label("                                         "));
	add("South", bottom);
    }

    public void showFirstCard() {
      cardlayout.first(innerPanel);
    }

    /**
     * Shows the card by name and records it as current; the card must already have been added
     * through addCard.
     */
    public void setCurrentCard(WizardCard card) {
      cardlayout.show(innerPanel, card.name);
      current = card;
    }

    public void addCard(WizardCard card) {
      innerPanel.add(card.name, card);
    }

    public boolean action(Event evt, Object arg) {
	if (evt.target instanceof Button) {
	    if (evt.target == backButton) {
		applyBackButton();
		return true;
	    }
	    else if (evt.target == nextButton) {
		applyNextButton();
		return true;
	    }
	    else if (evt.target == doneButton) {
		applyDoneButton();
		return true;
	    }
	    else if (evt.target == cancelButton) {
		hide();
		return true;
	    }
	    else if (evt.target == helpButton) {
		applyHelpButton();
		return true;
	    }
	}
	return false;
    }

    public void applyBackButton() {
	// A true result from the card's back() keeps the wizard on this card.
	if (current.back()) { return;  }
	clearFooter();
	// we're allowed to go back, so switch to the previous card
	current = current.getPrev();
	cardlayout.show(innerPanel, current.name);
	if (!nextButton.isEnabled()) {
	  nextButton.enable();
	}
	// Back is disabled again once the shown card has no previous card.
	if (current.prevCard == null) {
	  if (backButton.isEnabled())
            backButton.disable();
	}
    }

    public void applyNextButton() {
        WizardCard newcurrent = current.getNext();
	// getNext returns null when the card's validateCard() returns true, and the wizard then stays
	// put.
	if(newcurrent == null) {
	  // we don't move on because validation fails
	  return;
	}
	// at this point we've validated the current card. Check to see
	// what we should do...
	clearFooter();
	current = newcurrent;
	cardlayout.show(innerPanel, current.name);
	// If this card is the final one, disable next and enable done
	if (!current.isNext) {
	  if (nextButton.isEnabled()) {
	    nextButton.disable();
	    doneButton.enable();
	  }
	}
	// If we weren't on the first card before, we're not on it now, so
	// enable the backbutton.
	if (!backButton.isEnabled()) {
	  backButton.enable();
	}
	pack();
    }

    public void applyDoneButton() {
	// A true result from done() keeps the dialog open.
	if (current.done()) {
	    return;
	}
	hide();
    }

    public void applyHelpButton() {
	current.help();
    }

    public void disableNext() {
	nextButton.disable();
    }

    public void enableNext() {
	nextButton.enable();
    }

    public void disableDone() {
	doneButton.disable();
    }

    public void enableDone() {
	doneButton.enable();
    }

    public void setFooter(String msg) {
      footer.setText(msg);
    }

    public void clearFooter() {
      footer.setText("                                            ");
    }

    public boolean handleEvent(Event evt) {
	switch(evt.id) {
	  // Closing the window only hides the dialog, just as Cancel does.
	  case Event.WINDOW_DESTROY:
	      hide();
              return true;
	  default:
	      return super.handleEvent(evt);
	}
    }

}
