package sun.jws.html;

/**
 * One highlighted find hit inside a text: length characters from start.
 */
class Hit {

    int start;
    int length;

    Hit(int start, int length) {
	this.start = start;
	this.length = length;
    }
}
