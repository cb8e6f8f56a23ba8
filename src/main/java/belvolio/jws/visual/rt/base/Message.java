package belvolio.jws.visual.rt.base;

/**
 * What a shadow or group tells its group: a named message with an argument, or an AWT event
 * (name "AWT", the Event as argument). The target is where it comes from.
 */
public class Message {
    public Object target;
    public String name;
    public Object arg;
    /** The name of the group the message is meant for, and what part of it is concerned. */
    public String targetName;
    public String category;

    public Message(Object target, String name, Object arg) {
	this.target = target;
	this.name = name;
	this.arg = arg;
    }

    public Message(Object target, String targetName, String category, String name, Object arg) {
	this(target, name, arg);
	this.targetName = targetName;
	this.category = category;
    }
}
