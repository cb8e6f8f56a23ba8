package sun.jws.explore;

/**
 * An action an Explorable offers on itself or on its children.
 */
public abstract class Command {
  private String name;

  public Command(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public abstract boolean isActive();

  public abstract CommandStatus getStatus();

  public abstract String getMessage();

  public abstract boolean isUnexecutable();

  public abstract void execute(CommandErrorHandler handler);

  public abstract void unexecute(CommandErrorHandler handler);
}
