package sun.jws.explore;

/**
 * The state of a Command; compared by identity.
 */
public final class CommandStatus {
  public static final CommandStatus executed = new CommandStatus();

  private CommandStatus() {
  }
}
