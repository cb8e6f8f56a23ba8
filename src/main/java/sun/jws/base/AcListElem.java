package sun.jws.base;

/**
 * An entry of KeyBind's sorted lookup arrays: a key id or action id and its
 * action.
 */
class AcListElem {
    int sortkey;
    KeyAction action;

    AcListElem(int sortkey, KeyAction action) {
        this.sortkey = sortkey;
        this.action = action;
    }
}
