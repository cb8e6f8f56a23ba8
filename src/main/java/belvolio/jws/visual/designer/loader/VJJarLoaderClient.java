package belvolio.jws.visual.designer.loader;

/**
 * Told by a VJJarLoader of each entry as it reads it from a jar.
 */
public interface VJJarLoaderClient {

	/**
	 * Called after the entry called name has been read; false aborts the
	 * reading of the jar.
	 */
	boolean loadedJarItem(String name);
}
