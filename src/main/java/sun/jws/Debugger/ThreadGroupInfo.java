/*
 * A thread group with its protocol id and its member threads.
 */
package sun.jws.Debugger;

public class ThreadGroupInfo {
    public String name;
    public int id;
    public ThreadInfo[] threads;
}
