package sun.jws.base;

import java.io.File;

import sun.jpro.i18n.I18N;
import sun.jws.util.Platform;

/**
  * Interface to the plug-in API session model
  *
**/

public class PlugInSession {

  /**
   * Return the base directory of a plugin, which lives under
   * PlugIns/$plugin_name.
   *
   * Note that we look in both the JWS directory and the configuration directory.
   *
   * @param plugin_name	Plugin name
   * @return null if the directory exists in neither place
   */
  public String getPlugInBase(String plugin_name) {
    final String suffix = 
      File.separator + "PlugIns" + File.separator + plugin_name;

    // The jws.home tree is checked before the per-user configuration directory, so a plugin found
    // in both resolves to jws.home. Only existence is tested, not whether the path is a directory.
    String path = I18N.getNonLocalizedString("jws.home") + suffix;
    File f = new File(path);
    if (f.exists())
      return path;
    
    path = Platform.host.getConfigDir() + suffix;
    f = new File(path);
    if (f.exists())
      return path;

    return null;
  }
  
  /**
   * Show the given URL as help text
   * @param url	Help html URL
   **/
  public void showHelp(String url) {
    Session.showHelp(url);
  }
}
