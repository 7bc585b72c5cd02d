package oracle.sysman.oii.oiix;

import java.io.File;

/**
 * Stand-in for the installer utilities' path operations, which this machine lacks: a small working
 * replacement with only the members this project calls. The standard form of a path uses '/'
 * between its parts; the native form uses this platform's separator.
 */
public class OiixPathOps
{
  /**
   * Gives a path in this platform's form.
   *
   * @param sPath a path in either form
   * @return the path with this platform's separator
   */
  public static String getNativeForm(String sPath)
  {
    return sPath.replace('/', File.separatorChar).replace('\\', File.separatorChar);
  }

  /**
   * Gives a path in the standard form.
   *
   * @param sPath a path in either form
   * @return the path with '/' between its parts
   */
  public static String getStandardForm(String sPath)
  {
    return sPath.replace('\\', '/');
  }

  /**
   * Joins a directory and a name with one separator between them.
   *
   * @param sParent the directory
   * @param sChild the name below it
   * @return the joined path in native form
   */
  public static String concatPath(String sParent, String sChild)
  {
    String parent = getNativeForm(sParent);
    while (parent.length() > 1 && parent.endsWith(File.separator))
    {
      parent = parent.substring(0, parent.length() - 1);
    }
    String child = getNativeForm(sChild);
    while (child.startsWith(File.separator))
    {
      child = child.substring(1);
    }
    return parent.endsWith(File.separator) ? parent + child : parent + File.separator + child;
  }
}
