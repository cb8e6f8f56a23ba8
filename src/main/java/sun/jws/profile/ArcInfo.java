package sun.jws.profile;

/**
 * The data of a profile record, kept on the arc from the caller to the callee: how many calls
 * and the milliseconds they took.
 */
public class ArcInfo {
    public int count;
    public int time;

    public ArcInfo(int count, int time) {
        this.count = count;
        this.time = time;
    }
}
