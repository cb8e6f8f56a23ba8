%PACKAGELINE%
import java.awt.Event;
import belvolio.jws.visual.rt.base.*;

/**
 * The group of %ROOTCLASSNAME%: put the behaviour of the window here. The generator writes
 * this file only when it does not exist yet, or when asked with -group.
 */
public class %GROUPCLASSNAME% extends Group {

  private %ROOTCLASSNAME% gui;

  public %GROUPCLASSNAME%() {
    %ADDATTRIBUTES%
  }

  protected Root initRoot() {
    gui = new %ROOTCLASSNAME%(this);
    addAttributeForward(gui.getMainChild());
    return gui;
  }

  protected void initGroup() {
  }

  protected void showGroup() {
  }

  protected void hideGroup() {
  }

  protected void createGroup() {
  }

  protected void destroyGroup() {
  }

  protected void startGroup() {
  }

  protected void stopGroup() {
  }

  protected Object getOnGroup(String key) {
    return super.getOnGroup(key);
  }

  protected void setOnGroup(String key, Object value) {
    super.setOnGroup(key, value);
  }

  public boolean handleMessage(Message msg) {
    return super.handleMessage(msg);
  }

  public boolean handleEvent(Message msg, Event evt) {
    return super.handleEvent(msg, evt);
  }
}
