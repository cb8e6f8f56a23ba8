package sun.jws.profile;

/**
 * A method of the profile, kept on its graph node: its name in parts, the totals processData
 * computes and the item that shows it in the method list.
 */
public class MethodInfo {
    public String fullName;
    public String packageName;
    public String className;
    public String methodName;
    public String methodArgs;

    public long totalTime;
    public int totalCount;
    public long selfTime;
    public BarListItem item;

    public MethodInfo(String fullName, String packageName, String className,
                      String methodName, String methodArgs) {
        this.fullName = fullName;
        this.packageName = packageName;
        this.className = className;
        this.methodName = methodName;
        this.methodArgs = methodArgs;
    }
}
