package belvolio.jws.visual.rt.awt;

import java.awt.Panel;

/**
 * A list with several columns per row. Callers only recognise it as the
 * target of the LIST_SELECT and LIST_DESELECT events it posts; nothing in
 * the tree builds one yet.
 */
public class ColumnList extends Panel {
}
