%PACKAGELINE%
import java.applet.Applet;

/**
 * Runs %GROUPCLASSNAME% as an application, or as an applet from the generated HTML page.
 */
public class %MAINCLASSNAME% extends Applet {
  private %GROUPCLASSNAME% group;

  public static void main(String args[]) {
    %GROUPCLASSNAME% group = new %GROUPCLASSNAME%();
    group.initialize();
    group.create();
    group.set("visible", Boolean.TRUE);
  }

  public void init() {
    group = new %GROUPCLASSNAME%();
    group.initialize();
    group.create();
  }

  public void start() {
    group.set("visible", Boolean.TRUE);
  }

  public void stop() {
    group.set("visible", Boolean.FALSE);
  }

  public void destroy() {
    group.destroy();
  }
}
