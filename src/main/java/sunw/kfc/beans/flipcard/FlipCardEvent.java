package sunw.kfc.beans.flipcard;

import java.util.EventObject;

/**
 * Sent by a FlipCard when it shows another card; the source is the FlipCard.
 *
 * @see		FlipCard
 * @see		FlipCardListener
 */

public class FlipCardEvent extends EventObject {
    public FlipCardEvent(FlipCard source) {
	super(source);
    }
}
