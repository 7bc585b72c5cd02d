package oracle.sysman.oii.oiix;

/**
 * Stand-in for the installer utilities' platform class, which this machine lacks: a small working
 * replacement with only the member this project calls. Platform ids are ints (46 Linux, 453
 * Solaris, 912 Windows); negative ids name groups of platforms.
 */
public class OiixPlatform
{
  /** The group of the Windows platforms. */
  private static final int WINDOWS_GROUP = -3;

  /** The Windows platform id. */
  private static final int WINDOWS = 912;

  /**
   * Tells whether a platform belongs to a platform group.
   *
   * @param nGroup the group id, such as -3 for Windows
   * @param nPlatform the platform id
   * @return true when the platform is a member of the group
   */
  public static boolean isPlatInGroup(int nGroup, int nPlatform)
  {
    return nGroup == WINDOWS_GROUP && nPlatform == WINDOWS;
  }
}
