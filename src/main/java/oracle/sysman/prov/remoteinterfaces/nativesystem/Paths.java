package oracle.sysman.prov.remoteinterfaces.nativesystem;

import java.util.Properties;

/**
 * A platform's command paths and arguments, KEY to value, as the platform information file
 * gives them.
 */
public class Paths
{
  /** The entries of one platform. */
  private final Properties m_values;

  /**
   * Creates the paths of one platform.
   *
   * @param values the platform's entries, without the platform prefix
   */
  Paths(Properties values)
  {
    m_values = values;
  }

  /**
   * Gives an entry.
   *
   * @param sKey the entry key, such as SH_PATH
   * @return its value, or null when the platform has no such entry
   */
  public String getValue(String sKey)
  {
    return m_values.getProperty(sKey);
  }
}
