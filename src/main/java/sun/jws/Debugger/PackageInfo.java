/*
 * Holds a package's name, empty by default, and its ClassInfo records.
 */
package sun.jws.Debugger;

//
// PackageInfo
//

public class PackageInfo {
    public String	name;
    public ClassInfo[] classes;

    public PackageInfo() { name = ""; }
    public String toString() { return "PackageInfo[ " + name; }
}
