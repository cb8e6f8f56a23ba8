/*
 * Declares one no-argument callback, asynchShow, for implementing classes to provide.
 */
package sun.jws.html;

interface AsynchShow {
    void asynchShow();
}
