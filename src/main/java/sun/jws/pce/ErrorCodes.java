package sun.jws.pce;

/**
 * Return codes of the text buffers and lines: 0 is success, -1 means the line or the mark asked
 * for is not there, and -2 means a save was given an empty file name.
 */
interface ErrorCodes {
}
