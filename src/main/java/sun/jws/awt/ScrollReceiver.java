package sun.jws.awt;

/**
 * Receives the scroll requests of a ScrollingWindow. op is 1 line up, 2 line down, 3 screen up,
 * 4 screen down, 5 to the vertical position value; 6 to 10 are the same steps left and right
 * (6 line left, 7 line right, 8 screen left, 9 screen right, 10 to the horizontal position value).
 */
public interface ScrollReceiver {
    /**
     * A request that came from the scrollbars themselves, which need no update.
     */
    void scrollActionFromScrollbar(int op, int value);

    /**
     * A request from elsewhere; the receiver brings the scrollbars up to date.
     */
    void scrollAction(int op, int value);
}
