package sunw.kfc.beans.flipcard;

import sunw.util.EventListener;

/**
 * Told when a FlipCard shows another card.
 *
 * @see		FlipCard
 * @see		FlipCardEvent
 */

public interface FlipCardListener extends EventListener {
    void onCardSelect(FlipCardEvent e);
}
