package sun.jws.build;

/**
 * What a translator may ask of the build it runs in.
 *
 * @see BuildContextBase
 */
public interface BuildContext {

    /**
     * Print the commands only, without running them.
     */
    boolean isPreview();

    /**
     * Translate every file, whether or not it is out of date.
     */
    boolean isBuildAll();

    /**
     * Go on with the build after a failure.
     */
    boolean isContinuable();

    boolean canClearMapFile();
}
