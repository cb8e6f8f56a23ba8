package belvolio.jws.visual.designer.awt;

import java.awt.Component;

import sunw.kfc.beans.flipcard.FlipCard;

/**
 * A folder of named cards with a tab for each; the FlipCard bean with the
 * Container-style add(name, card) and a show(name) that flips to a card.
 */
public class TabbedFolder extends FlipCard {
  /**
   * False while FlipCard's constructor runs: the add calls it makes to lay
   * out its own tab row and card panel must reach Container.
   */
  private boolean built;

  public TabbedFolder() {
    super();
    built = true;
  }

  /**
   * Add a card with the tab name; the first card added is shown.
   */
  public Component add(String name, Component card) {
    if (!built)
      return super.add(name, card);
    addCard(card, name);
    return card;
  }

  /**
   * Show the card added under name; an unknown name is ignored.
   */
  public void show(String name) {
    showCard(name);
  }
}
