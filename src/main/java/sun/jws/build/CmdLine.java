/*
 * Base of the jwsbuild command-line parser. It treats each positional argument as a project file
 * and turns parse failures into a printed message and process exit, leaving usage to subclasses.
 */
package sun.jws.build;

import java.io.File;

import sun.jpro.i18n.I18N;

abstract class CmdLine extends ProcessOptions {

  CmdLine() {
    super();
    cmdName = "jwsbuild";
  }

  //build prj files list in command line may or may not have .prj
  protected void addArgs(String name) {
    // For example build/demo is stored as the absolute path of build/demo.prj.
    if (!name.endsWith(".prj")) {
      name = name + ".prj";
    }
    File f = new File(name);
    args.addElement(f.getAbsolutePath());
  }

  protected Object getArgs() {
    return args;
  }

  /**
   * Returns true only for an existing, readable project file and otherwise throws, which parse
   * reports with exit status 2.
   */
  protected boolean isArg(String name) throws IllegalArgumentException {
    if (!name.endsWith(".prj")) {
      name = name + ".prj";
    }
    File f = new File(name);
    if (f.exists() && f.canRead()) {
      return true;
    }
    throw new IllegalArgumentException(I18N.fmtMsg("jws.build.IllegalArgumentException",
                                                   name));
  }

  /**
   * With no tokens, usage is printed and the process exits with status 0. Unknown options and
   * missing option values print their message and usage before exiting with 2.
   */
  protected void parse() {
    if (optionsTokenizer.countTokens() == 0) {
      usage();
      System.exit(0);
    }
    String token = null;
    try {
      while (optionsTokenizer.hasMoreTokens()) {
        token = optionsTokenizer.nextToken();
        parse(token);
      }
    } catch (IllegalArgumentException IAE) {
      System.out.println(IAE.getMessage());
      System.out.println(I18N.fmtMsg("jws.build.IllegalArgumentExceptionCatch",
                                             cmdName));
      System.exit(2);
    } catch (UnknownOptionException IOE) {
      System.out.println(IOE.getMessage());
      usage();
      System.exit(2);
    } catch (OptionRequiresArgException ORAE) {
      System.out.println(ORAE.getMessage());
      usage();
      System.exit(2);
    } catch (Exception e) {
      e.printStackTrace();
      System.exit(2);
    }
  }

  protected abstract void usage();
} // end cmdln
