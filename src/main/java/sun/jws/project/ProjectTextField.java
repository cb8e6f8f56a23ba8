package sun.jws.project;

import java.awt.Event;

import sun.jws.awt.UserTextField;

/**
 * The project name field of the wizard's first card. Return moves on to the next card.
 */
class ProjectTextField extends UserTextField {
    TypeCard card;

    ProjectTextField(TypeCard card) {
	super("jws.projectw.projectTF");
	this.card = card;
    }

    public boolean action(Event evt, Object arg) {
	card.createproject.wiz.applyNextButton();
	return true;
    }
}
