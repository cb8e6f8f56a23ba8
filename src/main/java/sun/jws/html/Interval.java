package sun.jws.html;

class Interval {

    int start;
    int length;

    public Interval(int begin, int howLong) {
	this.start = begin;
	this.length = howLong;
    }

    /**
     * Returns the overlapping part, or (0,0) when there is none. The result may be this or the
     * argument itself rather than a copy. Example: (5,10) with (0,8) gives (5,3).
     */
    public Interval getIntersection(Interval interval) {

	if((interval.start < start + length) && (start < interval.start + interval.length)){
	    if (start >= interval.start) {
		if (start + length <= interval.start + interval.length)
		    return this;// this in interval
		else
		    return (new Interval(start, interval.length - (start - interval.start)));// this starts inside interval
	    } else {
		if (start + length >= interval.start + interval.length)
		    return interval;// interval in this
		else
		    return (new Interval(interval.start, length - (interval.start - start)));// interval starts inside this
	    }
    	}
    	else
    	    return (new Interval(0, 0));// no overlap
    }
}
