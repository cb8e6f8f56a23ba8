package sun.jws.base;

/**
 * One record of a .map file: the source lines a class spans.
 */
class OneClass {
    int startLine;
    int endLine;
    String className;
    String pkgName;

    OneClass(String startLine, String endLine, String className, String pkgName) {
	this.startLine = Integer.parseInt(startLine.trim());
	this.endLine = Integer.parseInt(endLine.trim());
	this.className = className;
	this.pkgName = pkgName;
    }
}
