package sun.jws.html;

/**
 * This class stores hash values for an array of bytes.
 */
class HashValues {
    byte[] sha;
    byte[] md5;

    /**
     * Keeps the given array references as they are.
     */
    HashValues(byte[] sha, byte[] md5) {
	this.sha = sha;
	this.md5 = md5;
    }
}
