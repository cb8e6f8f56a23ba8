package sun.jws.html;

import sun.jws.util.DebugImpl;

/// CLASS THAT REPRESENTS ONE ROW OF A COLUMN
class Row {
    public int debugID = DebugImpl.getNextID();
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    protected int vbaseline;
    /**
     * With first=-1 and last=-2 an unfilled row has last < first, which is a count of last-first+1
     * = 0 items.
     */
    protected int firstItem = -1;	// Index of first item in row
    protected int lastItem = -2;	// Index of last item in row

    public String toString() {
        getClass().toString();
        return(debugID + " Row[" + x + "," + y + "," + width + "x" + height
               + ",vbase=" + vbaseline
               + ",first=" + firstItem
               + ",last=" + lastItem
               + "]");
    }
};
