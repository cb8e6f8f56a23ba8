/*
 * A command that does nothing. It always reports itself as active and executed with an empty
 * message, and both execute and unexecute leave everything unchanged.
 */
package sun.jws.explore;

public class NullCommand extends Command {

    private static final String nullName = "Null";

    public NullCommand() {
        super(nullName);
    }

    /**
     * A null name falls back to "Null".
     */
    public NullCommand(String name) {
        super((name != null ? name : nullName));
    }

    public boolean isActive() {
        return true;
    }

    public CommandStatus getStatus() {
        return CommandStatus.executed;
    }

    public String getMessage() {
        return "";
    }

    public boolean isUnexecutable() {
        return false;
    }

    public void execute(CommandErrorHandler handler) {}

    public void unexecute(CommandErrorHandler handler) {}
}
