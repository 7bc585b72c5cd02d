package oracle.sysman.prov.remoteinterfaces.exception;

/**
 * Thrown when a remote-command plugin cannot be registered or chosen: its class does not load,
 * is not a plugin, or is not registered.
 */
public class PluginException extends Exception
{
  private static final long serialVersionUID = 1L;

  /**
   * Creates the exception.
   *
   * @param sMessage what went wrong
   * @param cause the failure behind it, or null
   */
  public PluginException(String sMessage, Throwable cause)
  {
    super(sMessage, cause);
  }
}
