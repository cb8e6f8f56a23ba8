
/**
 * The operations of %ROOTCLASSNAME%: each op whose filter matches a message or event runs
 * its code.
 */
public class %OPSCLASSNAME% implements Operations {
  private Group group;
  private Op[] ops;

  public %OPSCLASSNAME%() {
    initializeOps();
  }

  public void setGroup(Group group) {
    this.group = group;
  }

  public boolean handleMessage(Message msg) {
    return handle(msg, null);
  }

  public boolean handleEvent(Message msg, Event evt) {
    return handle(msg, evt);
  }

  private boolean handle(Message msg, Event evt) {
    String target = (String) ((AttributeManager) msg.target).get("name");
    boolean handled = false;
    for (int i = 0; i < ops.length; i++) {
      if (ops[i].hasCode() && ops[i].filter.match(target, msg.name, evt)) {
        handleCallback(i, msg, evt);
        handled = true;
      }
    }
    return handled;
  }

