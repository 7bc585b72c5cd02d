package oracle.sysman.prov.remoteinterfaces.cluster;

import oracle.sysman.prov.remoteinterfaces.nativesystem.Paths;
import oracle.sysman.prov.remoteinterfaces.nativesystem.UserPreferences;

/**
 * What a session knows about one node: its name, the user and password to reach it with, the
 * preferences it was added with, its remote shell, its remote-command plugin and its
 * platform's command paths.
 */
public class NodeInfo
{
  /** The node name as it was given. */
  private final String m_sName;

  /** The user to run commands as. */
  private final String m_sUser;

  /** The user's password, for plugins that log in by password; may be null. */
  private final String m_sPassword;

  /** The preferences the node was added with. */
  private final UserPreferences m_prefs;

  /** The remote shell, ssh or rsh. */
  private final String m_sShell;

  /** The class name of the remote-command plugin; null for the local node. */
  private final String m_sPlugin;

  /** The command paths of the node's platform. */
  private final Paths m_paths;

  /**
   * Creates a node's information.
   *
   * @param sName the node name
   * @param sUser the user to run commands as
   * @param sPassword the user's password, or null
   * @param prefs the preferences the node was added with
   * @param sShell the remote shell, ssh or rsh
   * @param sPlugin the class name of the remote-command plugin, or null for the local node
   * @param paths the command paths of the node's platform
   */
  public NodeInfo(String sName, String sUser, String sPassword, UserPreferences prefs,
                  String sShell, String sPlugin, Paths paths)
  {
    m_sName = sName;
    m_sUser = sUser;
    m_sPassword = sPassword;
    m_prefs = prefs;
    m_sShell = sShell;
    m_sPlugin = sPlugin;
    m_paths = paths;
  }

  /**
   * Gives a copy of this node's information that reaches it another way.
   *
   * @param sUser the user to run commands as
   * @param sShell the remote shell, ssh or rsh
   * @param sPlugin the class name of the remote-command plugin
   * @return the copy
   */
  public NodeInfo reachedAs(String sUser, String sShell, String sPlugin)
  {
    return new NodeInfo(m_sName, sUser, m_sPassword, m_prefs, sShell, sPlugin, m_paths);
  }

  /**
   * Gives the node name.
   *
   * @return the node name as it was given
   */
  public String getName()
  {
    return m_sName;
  }

  /**
   * Gives the user commands run as.
   *
   * @return the user name
   */
  public String getUser()
  {
    return m_sUser;
  }

  /**
   * Gives the user's password.
   *
   * @return the password, or null
   */
  public String getPassword()
  {
    return m_sPassword;
  }

  /**
   * Gives the preferences the node was added with.
   *
   * @return the preferences
   */
  public UserPreferences getPreferences()
  {
    return m_prefs;
  }

  /**
   * Gives the remote shell.
   *
   * @return ssh or rsh
   */
  public String getShell()
  {
    return m_sShell;
  }

  /**
   * Gives the remote-command plugin.
   *
   * @return its class name, or null for the local node
   */
  public String getPluginName()
  {
    return m_sPlugin;
  }

  /**
   * Tells whether this is the local node, on which commands run directly.
   *
   * @return true for the local node
   */
  public boolean isLocal()
  {
    return m_sPlugin == null;
  }

  /**
   * Gives the command paths of the node's platform.
   *
   * @return the paths
   */
  public Paths getPaths()
  {
    return m_paths;
  }
}
