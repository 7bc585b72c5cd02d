package oracle.sysman.prov.remoteinterfaces.nativesystem;

import oracle.sysman.prov.remoteinterfaces.exception.FatalException;

/**
 * Hands out native systems and knows the local platform id (46 Linux, 453 Solaris, 912 Windows).
 */
public class SystemFactory
{
  /** The local platform id. */
  public static final int s_localPlatId = localPlatform();

  /**
   * Gives the platform id of the operating system this JVM runs on.
   */
  private static int localPlatform()
  {
    String os = System.getProperty("os.name").toLowerCase();
    if (os.startsWith("windows"))
    {
      return 912;
    }
    return os.startsWith("sunos") || os.startsWith("solaris") ? 453 : 46;
  }

  /**
   * Creates a native system for work in a session; the nodes it works on carry what it needs.
   *
   * @param sSessionId the session id
   * @return the native system
   * @throws FatalException when the local platform's command paths cannot be read
   */
  public static NativeSystem CreateNativeSystem(String sSessionId) throws FatalException
  {
    try
    {
      NativeSystem.getLocalCommands();
    }
    catch (IllegalStateException e)
    {
      throw new FatalException(e.getMessage(), e.getCause());
    }
    return new NativeSystem();
  }

  /**
   * Creates the native system of a session for work on one node.
   *
   * @param sSessionId the session id
   * @param sNode the node the work is for
   * @return the native system
   * @throws FatalException when the command paths cannot be read
   */
  public static NativeSystem CreateNativeSystem(String sSessionId, String sNode)
    throws FatalException
  {
    return CreateNativeSystem(sSessionId);
  }
}
