package sun.jws.explore;

/**
 * Given to Command.execute and unexecute to receive the errors of the command.
 */
public interface CommandErrorHandler {
}
