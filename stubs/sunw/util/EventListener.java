package sunw.util;

/**
 * The JDK 1.1 transitional bean listener type: a plain java.util.EventListener.
 */
public interface EventListener extends java.util.EventListener {
}
