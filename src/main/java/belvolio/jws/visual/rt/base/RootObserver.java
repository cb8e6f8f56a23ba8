package belvolio.jws.visual.rt.base;

/**
 * Is told of what a root holds: each attribute manager added to it or removed from it, the one
 * selected, and the root being emptied.
 */
public interface RootObserver {
    void add(AttributeManager mgr);

    void remove(AttributeManager mgr);

    void select(AttributeManager mgr);

    void clear();
}
