package sunw.kfc.beans.raisedpanel;

/**
 * The raised panel bean: the IDE's own raised panel under the bean's name.
 */

public class RaisedPanel extends sun.jws.awt.RaisedPanel {
}
