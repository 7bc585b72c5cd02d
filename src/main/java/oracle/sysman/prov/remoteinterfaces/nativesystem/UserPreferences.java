package oracle.sysman.prov.remoteinterfaces.nativesystem;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's preferences, KEY to value. A key that was never set, or was unset, falls back to the
 * system property oracle.sysman.prov.&lt;key in lower case&gt;.
 */
public class UserPreferences
{
  /** The prefix of the system properties that preferences fall back to. */
  private static final String PROPERTY_PREFIX = "oracle.sysman.prov.";

  /** The preferences set on this instance. */
  private final Map<String, String> m_values = new HashMap<String, String>();

  /**
   * Sets a preference.
   *
   * @param sKey the preference key
   * @param sValue its value; null unsets it
   */
  public synchronized void setPreference(String sKey, String sValue)
  {
    if (sValue == null)
    {
      m_values.remove(sKey);
    }
    else
    {
      m_values.put(sKey, sValue);
    }
  }

  /**
   * Gives a preference.
   *
   * @param sKey the preference key
   * @return the value set, else the matching system property, else null
   */
  public synchronized String getPreference(String sKey)
  {
    String value = m_values.get(sKey);
    return value != null ? value : System.getProperty(PROPERTY_PREFIX + sKey.toLowerCase());
  }
}
