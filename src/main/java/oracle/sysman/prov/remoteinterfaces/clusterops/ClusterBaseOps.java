package oracle.sysman.prov.remoteinterfaces.clusterops;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

import oracle.sysman.prov.remoteinterfaces.cluster.NodeInfo;
import oracle.sysman.prov.remoteinterfaces.exception.ClusterException;
import oracle.sysman.prov.remoteinterfaces.exception.FatalException;
import oracle.sysman.prov.remoteinterfaces.exception.NodesAliveException;
import oracle.sysman.prov.remoteinterfaces.exception.PluginException;
import oracle.sysman.prov.remoteinterfaces.nativesystem.NativeSystem;
import oracle.sysman.prov.remoteinterfaces.nativesystem.Paths;
import oracle.sysman.prov.remoteinterfaces.nativesystem.Session;
import oracle.sysman.prov.remoteinterfaces.nativesystem.SystemFactory;
import oracle.sysman.prov.remoteinterfaces.nativesystem.UserPreferences;
import oracle.sysman.prov.remoteinterfaces.plugins.RemoteCommand;
import oracle.sysman.prov.remoteinterfaces.result.ClusterResult;
import oracle.sysman.prov.remoteinterfaces.result.CommandResult;

/**
 * Operations on the nodes of a cluster, in the calling thread's session. Nodes are added to the
 * session by startup, or with the defaults (current user, current preferences) by the first
 * operation on them. Bad arguments throw FatalException before anything runs. A call on one node
 * that fails there throws FatalException with the node's failure as its cause; a call on several
 * nodes runs on all of them in parallel and, when some fail, throws ClusterException with every
 * node's result. Every operation declares both, so callers can treat them alike.
 * <p>
 * The class also keeps the registry of remote-command plugins, which holds RemoteCommandSSH
 * from the start.
 */
public class ClusterBaseOps
{
  /** The plugin registered from the start, and the default when no other is chosen. */
  public static final String SSH_PLUGIN =
      "oracle.sysman.prov.remoteinterfaces.plugins.RemoteCommandSSH";

  /** No limit of the library's own on connecting. */
  protected static final int NO_TIMEOUT = 0;

  /** The registered plugin class names. */
  private static final List<String> s_plugins = new ArrayList<String>(Arrays.asList(SSH_PLUGIN));

  /** The default plugin's class name. */
  private static String s_defaultPlugin = SSH_PLUGIN;

  /** The shared instance. */
  private static ClusterBaseOps s_instance = null;

  /** Runs commands and moves files on single nodes. */
  protected final NativeSystem m_system;

  /**
   * Work done on one node of a call.
   */
  protected interface NodeTask
  {
    /**
     * Does the work on one node.
     *
     * @param node the node
     * @return the result on the node
     */
    CommandResult run(NodeInfo node);
  }

  /**
   * Gives the shared instance.
   *
   * @return the shared instance
   * @throws FatalException when the local command paths cannot be read
   */
  public static synchronized ClusterBaseOps getInstance() throws FatalException
  {
    if (s_instance == null)
    {
      s_instance = new ClusterBaseOps();
    }
    return s_instance;
  }

  /**
   * Creates an instance that works in the calling thread's session.
   *
   * @throws FatalException when the local command paths cannot be read
   */
  public ClusterBaseOps() throws FatalException
  {
    m_system = SystemFactory.CreateNativeSystem(NativeSystem.getDefaultSessionId());
  }

  // ---------------------------------------------------------------- plugin registry

  /**
   * Registers a remote-command plugin by class name; registering it again does nothing.
   *
   * @param sPlugin the plugin's class name
   * @throws FatalException when the name is null
   * @throws PluginException when the class does not load or is not a plugin
   */
  public static void registerPlugin(String sPlugin) throws FatalException, PluginException
  {
    checkArgument(sPlugin, "plugin name");
    try
    {
      if (!RemoteCommand.class.isAssignableFrom(Class.forName(sPlugin)))
      {
        throw new PluginException(sPlugin + " is not a remote-command plugin", null);
      }
    }
    catch (ClassNotFoundException | LinkageError e)
    {
      throw new PluginException("cannot load the plugin class " + sPlugin, e);
    }
    synchronized (s_plugins)
    {
      if (!s_plugins.contains(sPlugin))
      {
        s_plugins.add(sPlugin);
      }
    }
  }

  /**
   * Removes a plugin from the registry; when it was the default, RemoteCommandSSH becomes the
   * default again.
   *
   * @param sPlugin the plugin's class name
   * @throws FatalException when the name is null
   */
  public static void unRegisterPlugin(String sPlugin) throws FatalException
  {
    checkArgument(sPlugin, "plugin name");
    synchronized (s_plugins)
    {
      s_plugins.remove(sPlugin);
      if (sPlugin.equals(s_defaultPlugin))
      {
        s_defaultPlugin = SSH_PLUGIN;
      }
    }
  }

  /**
   * Gives the registered plugins.
   *
   * @return their class names
   */
  public static String[] getAllRegisteredPlugins()
  {
    synchronized (s_plugins)
    {
      return s_plugins.toArray(new String[s_plugins.size()]);
    }
  }

  /**
   * Tells whether a plugin is registered.
   *
   * @param sPlugin the plugin's class name
   * @return true when it is registered
   */
  public static boolean isRegistered(String sPlugin)
  {
    synchronized (s_plugins)
    {
      return s_plugins.contains(sPlugin);
    }
  }

  /**
   * Makes a registered plugin the default for nodes added from now on.
   *
   * @param sPlugin the plugin's class name
   * @throws PluginException when the plugin is not registered
   */
  public static void setDefaultPlugin(String sPlugin) throws PluginException
  {
    synchronized (s_plugins)
    {
      if (!s_plugins.contains(sPlugin))
      {
        throw new PluginException(sPlugin + " is not a registered plugin", null);
      }
      s_defaultPlugin = sPlugin;
    }
  }

  /**
   * Gives the default plugin.
   *
   * @return its class name, never null
   */
  public static String getDefaultPlugin()
  {
    synchronized (s_plugins)
    {
      return s_defaultPlugin;
    }
  }

  /**
   * Tells whether a plugin is the default.
   *
   * @param sPlugin the plugin's class name
   * @return true when it is the default
   */
  public static boolean isDefaultPlugin(String sPlugin)
  {
    return getDefaultPlugin().equals(sPlugin);
  }

  // ---------------------------------------------------------------- sessions

  /**
   * Adds nodes to the session as the current user, with the current preferences.
   *
   * @param saNodes the node names
   * @throws FatalException when the node list is bad
   */
  public void startup(String[] saNodes) throws FatalException
  {
    startup(saNodes, null, null, null);
  }

  /**
   * Adds nodes to the session as the current user.
   *
   * @param saNodes the node names
   * @param prefs the preferences: remote shell, plugin, platform, paths, temp directories
   * @throws FatalException when the node list is bad
   */
  public void startup(String[] saNodes, UserPreferences prefs) throws FatalException
  {
    startup(saNodes, null, null, prefs);
  }

  /**
   * Adds nodes to the session with the current preferences.
   *
   * @param saNodes the node names
   * @param sUser the user to reach them as
   * @param sPassword the user's password, for plugins that log in by password
   * @throws FatalException when the node list is bad
   */
  public void startup(String[] saNodes, String sUser, String sPassword) throws FatalException
  {
    startup(saNodes, sUser, sPassword, null);
  }

  /**
   * Adds nodes to the session without contacting them. A node already in the session keeps what
   * it was added with until shutdown.
   *
   * @param saNodes the node names
   * @param sUser the user to reach them as, or null for the current user
   * @param sPassword the user's password, or null
   * @param prefs the preferences, or null for the current ones
   * @throws FatalException when the node list is bad
   */
  public void startup(String[] saNodes, String sUser, String sPassword, UserPreferences prefs)
    throws FatalException
  {
    checkNodes(saNodes);
    Session session = session();
    for (String node : saNodes)
    {
      NativeSystem.addNode(session, node, sUser, sPassword, prefs);
    }
  }

  /**
   * Ends the calling thread's session; the next operation starts a new one. Safe to call twice.
   */
  public void shutdown()
  {
    NativeSystem.endSession(NativeSystem.getDefaultSessionId());
  }

  // ---------------------------------------------------------------- commands

  /**
   * Runs a command on nodes. The command and its arguments are joined with spaces and run by each
   * node's shell, after each NAME=value of the environment is exported.
   *
   * @param sCommand the command
   * @param saArgs its arguments, or null
   * @param saEnv the environment, NAME=value, or null
   * @param saNodes the node names
   * @return each node's result
   * @throws FatalException when an argument is bad
   * @throws ClusterException when the command failed on some nodes
   */
  public ClusterResult runCmdOnNodes(String sCommand, String[] saArgs, String[] saEnv,
                                     String[] saNodes) throws FatalException, ClusterException
  {
    String line = commandLine(sCommand, saArgs, saEnv);
    return runOnNodes(saNodes, line, node -> m_system.exec(node, line, null, NO_TIMEOUT));
  }

  /**
   * Runs a command on one node, as {@link #runCmdOnNodes} does.
   *
   * @param sCommand the command
   * @param saArgs its arguments, or null
   * @param saEnv the environment, NAME=value, or null
   * @param sNode the node name
   * @return the node's result
   * @throws FatalException when an argument is bad or the command failed
   * @throws ClusterException not thrown for one node
   */
  public ClusterResult runCmdOnNode(String sCommand, String[] saArgs, String[] saEnv,
                                    String sNode) throws FatalException, ClusterException
  {
    String line = commandLine(sCommand, saArgs, saEnv);
    return runOnNode(sNode, line, node -> m_system.exec(node, line, null, NO_TIMEOUT));
  }

  /**
   * Runs a command line on the local node.
   *
   * @param sCommand the command line
   * @return the result under "localhost"
   * @throws FatalException when the command failed
   * @throws ClusterException not thrown for one node
   */
  public ClusterResult runCmdOnLocalNode(String sCommand) throws FatalException, ClusterException
  {
    String line = commandLine(sCommand, null, null);
    return runOnLocalNode(line, node -> m_system.exec(node, line, null, NO_TIMEOUT));
  }

  /**
   * Runs a command as root on nodes through sudo, with the password fed on standard input and
   * never cached between calls; the environment reaches the command run as root.
   *
   * @param sCommand the command
   * @param saArgs its arguments, or null
   * @param saEnv the environment, NAME=value, or null
   * @param sPassword the sudo password
   * @param saNodes the node names
   * @return each node's result
   * @throws FatalException when an argument is bad
   * @throws ClusterException when the command failed on some nodes
   */
  public ClusterResult runRootCmdOnNodes(String sCommand, String[] saArgs, String[] saEnv,
                                         String sPassword, String[] saNodes)
    throws FatalException, ClusterException
  {
    String line = commandLine(sCommand, saArgs, saEnv);
    checkArgument(sPassword, "sudo password");
    return runOnNodes(saNodes, line, node -> runAsRoot(node, line, sPassword));
  }

  /**
   * Runs a command as root on one node, as {@link #runRootCmdOnNodes} does.
   *
   * @param sCommand the command
   * @param saArgs its arguments, or null
   * @param saEnv the environment, NAME=value, or null
   * @param sPassword the sudo password
   * @param sNode the node name
   * @return the node's result
   * @throws FatalException when an argument is bad or the command failed
   * @throws ClusterException not thrown for one node
   */
  public ClusterResult runRootCmdOnNode(String sCommand, String[] saArgs, String[] saEnv,
                                        String sPassword, String sNode)
    throws FatalException, ClusterException
  {
    String line = commandLine(sCommand, saArgs, saEnv);
    checkArgument(sPassword, "sudo password");
    return runOnNode(sNode, line, node -> runAsRoot(node, line, sPassword));
  }

  /**
   * Runs a command as root on the local node, as {@link #runRootCmdOnNodes} does.
   *
   * @param sCommand the command
   * @param saArgs its arguments, or null
   * @param saEnv the environment, NAME=value, or null
   * @param sPassword the sudo password
   * @return the result under "localhost"
   * @throws FatalException when an argument is bad or the command failed
   * @throws ClusterException not thrown for one node
   */
  public ClusterResult runRootCmdOnLocalNode(String sCommand, String[] saArgs, String[] saEnv,
                                             String sPassword)
    throws FatalException, ClusterException
  {
    String line = commandLine(sCommand, saArgs, saEnv);
    checkArgument(sPassword, "sudo password");
    return runOnLocalNode(line, node -> runAsRoot(node, line, sPassword));
  }

  /**
   * Runs a command line as root through the node's sudo and shell.
   */
  private CommandResult runAsRoot(NodeInfo node, String sLine, String sPassword)
  {
    String sudo = path(node, "SUDO_PATH") + " -S -k -p '' " + path(node, "SH_PATH") + " -c "
                  + NativeSystem.quote(sLine);
    return m_system.exec(node, sudo, sPassword + "\n", NO_TIMEOUT);
  }

  // ---------------------------------------------------------------- files

  /**
   * Creates a symbolic link on a node.
   *
   * @param sNode the node name
   * @param sTarget what the link points to
   * @param sLink the path of the link
   * @return the node's result
   * @throws FatalException when an argument is bad or the link cannot be made
   * @throws ClusterException not thrown for one node
   */
  public ClusterResult createSymLinkOnNode(String sNode, String sTarget, String sLink)
    throws FatalException, ClusterException
  {
    checkArgument(sTarget, "link target");
    checkArgument(sLink, "link path");
    return runOnNode(sNode, "ln -s " + sLink,
                     node -> run(node, command(node, "LN_PATH", "-s", sTarget, sLink)));
  }

  /**
   * Creates a directory, with its missing parents, on a node.
   *
   * @param sNode the node name
   * @param sDirectory the directory
   * @return the node's result
   * @throws FatalException when an argument is bad or the directory cannot be made
   * @throws ClusterException not thrown for one node
   */
  public ClusterResult createDirInNode(String sNode, String sDirectory)
    throws FatalException, ClusterException
  {
    checkArgument(sDirectory, "directory");
    return runOnNode(sNode, "mkdir " + sDirectory,
                     node -> run(node, command(node, "MKDIR_PATH", "-p", sDirectory)));
  }

  /**
   * Removes a file from a node.
   *
   * @param sNode the node name
   * @param sFile the file
   * @return the node's result
   * @throws FatalException when an argument is bad or the file cannot be removed
   * @throws ClusterException not thrown for one node
   */
  public ClusterResult removeFileFromNode(String sNode, String sFile)
    throws FatalException, ClusterException
  {
    checkArgument(sFile, "file");
    return runOnNode(sNode, "rm " + sFile, node -> run(node, command(node, "RM_PATH", sFile)));
  }

  /**
   * Removes an empty directory from a node.
   *
   * @param sNode the node name
   * @param sDirectory the directory
   * @return the node's result
   * @throws FatalException when an argument is bad or the directory cannot be removed
   * @throws ClusterException not thrown for one node
   */
  public ClusterResult removeDirFromNode(String sNode, String sDirectory)
    throws FatalException, ClusterException
  {
    checkArgument(sDirectory, "directory");
    return runOnNode(sNode, "rmdir " + sDirectory,
                     node -> run(node, command(node, "RMDIR_PATH", sDirectory)));
  }

  /**
   * Copies a local file to a path on a node; the directory it goes into must exist there.
   *
   * @param sFile the local file
   * @param sNode the node name
   * @param sRemoteFile the path on the node
   * @return the node's result
   * @throws FatalException when an argument is bad, the file does not exist or the copy failed
   * @throws ClusterException not thrown for one node
   */
  public ClusterResult copyFileToNode(String sFile, String sNode, String sRemoteFile)
    throws FatalException, ClusterException
  {
    checkLocalFile(sFile);
    checkArgument(sRemoteFile, "remote file");
    return runOnNode(sNode, "copy of " + sFile,
                     node -> m_system.copyToNode(node, sFile, sRemoteFile, NO_TIMEOUT));
  }

  /**
   * Copies a local file to a path on nodes; the directory it goes into must exist there.
   *
   * @param sFile the local file
   * @param saNodes the node names
   * @param sRemoteFile the path on the nodes
   * @return each node's result
   * @throws FatalException when an argument is bad or the file does not exist
   * @throws ClusterException when the copy failed on some nodes
   */
  public ClusterResult copyFileToNodes(String sFile, String[] saNodes, String sRemoteFile)
    throws FatalException, ClusterException
  {
    checkLocalFile(sFile);
    checkArgument(sRemoteFile, "remote file");
    return runOnNodes(saNodes, "copy of " + sFile,
                      node -> m_system.copyToNode(node, sFile, sRemoteFile, NO_TIMEOUT));
  }

  /**
   * Copies a local directory to the same path on nodes, creating missing parents there; symbolic
   * links stay links; the flag tells whether the copy goes down into subdirectories.
   *
   * @param sDirectory the local directory
   * @param saNodes the node names
   * @param bRecurse true to copy the whole tree, false for only the files directly in the directory
   * @return each node's result
   * @throws FatalException when an argument is bad or the directory does not exist
   * @throws ClusterException when the copy failed on some nodes
   */
  public ClusterResult copyDirToNodes(String sDirectory, String[] saNodes, boolean bRecurse)
    throws FatalException, ClusterException
  {
    checkLocalDirectory(sDirectory);
    Selection selection = new Selection(sDirectory, null);
    selection.add("", bRecurse);
    return copyTree(saNodes, selection, sDirectory, null);
  }

  /**
   * Extracts an archive on a node with the extract command given, inside the directory given; a
   * relative archive path is taken from that directory.
   *
   * @param sArchive the archive
   * @param sNode the node name
   * @param sDirectory the directory to extract into
   * @param sExtractCommand the extract command, to which the archive path is added
   * @return the node's result
   * @throws FatalException when an argument is bad or the extraction failed
   * @throws ClusterException not thrown for one node
   */
  public ClusterResult extractArchiveOnNode(String sArchive, String sNode, String sDirectory,
                                            String sExtractCommand)
    throws FatalException, ClusterException
  {
    checkArgument(sArchive, "archive");
    checkArgument(sDirectory, "directory");
    checkArgument(sExtractCommand, "extract command");
    return runOnNode(sNode, "extraction of " + sArchive, node -> run(node, "cd "
        + NativeSystem.quote(sDirectory) + " && " + sExtractCommand + " "
        + NativeSystem.quote(sArchive)));
  }

  /**
   * Extracts a tar or zip archive (told by its .zip ending) on a node, inside the directory given,
   * and removes the archive afterwards when the flag asks for it.
   *
   * @param sArchive the archive
   * @param sNode the node name
   * @param sDirectory the directory to extract into
   * @param bRemoveArchive whether to remove the archive once it is extracted
   * @return the node's result
   * @throws FatalException when an argument is bad or the extraction failed
   * @throws ClusterException not thrown for one node
   */
  public ClusterResult extractArchiveOnNode(String sArchive, String sNode, String sDirectory,
                                            boolean bRemoveArchive)
    throws FatalException, ClusterException
  {
    checkArgument(sArchive, "archive");
    checkArgument(sDirectory, "directory");
    return runOnNode(sNode, "extraction of " + sArchive, node ->
    {
      String line = extractCommand(node, sArchive, sDirectory);
      return run(node, bRemoveArchive ? line + " && " + command(node, "RM_PATH", sArchive) : line);
    });
  }

  /**
   * Gives the command line that extracts a tar or zip archive into a directory.
   */
  protected static String extractCommand(NodeInfo node, String sArchive, String sDirectory)
  {
    if (sArchive.toLowerCase().endsWith(".zip"))
    {
      return command(node, "UNZIP_PATH", "-o", "-q", sArchive, "-d", sDirectory);
    }
    return "cd " + NativeSystem.quote(sDirectory) + " && "
           + command(node, "TAR_PATH", node.getPaths().getValue("TAR_EXTRACT_ARGS"), sArchive);
  }

  // ---------------------------------------------------------------- paths

  /**
   * Gives the local platform's command paths.
   *
   * @return the paths
   * @throws FatalException when the platform information file cannot be read
   */
  public Paths getLocalPaths() throws FatalException
  {
    try
    {
      return NativeSystem.getLocalCommands();
    }
    catch (IllegalStateException e)
    {
      throw new FatalException(e.getMessage(), e.getCause());
    }
  }

  /**
   * Gives a node's command paths.
   *
   * @param sNode the node name
   * @return the paths of the node's platform
   * @throws FatalException when the node name is bad or its paths cannot be read
   */
  public Paths getRemotePaths(String sNode) throws FatalException
  {
    checkNodes(new String[] { sNode });
    return node(sNode).getPaths();
  }

  // ---------------------------------------------------------------- checks

  /**
   * Checks that nodes answer: TRUE runs on each through its remote shell or plugin.
   *
   * @param saNodes the node names
   * @param nTimeout seconds allowed to connect
   * @return each node's result
   * @throws FatalException when an argument is bad
   * @throws NodesAliveException naming each node that did not answer
   */
  public ClusterResult areNodesAlive(String[] saNodes, int nTimeout)
    throws FatalException, NodesAliveException
  {
    return alive(saNodes, "liveness check",
                 node -> m_system.exec(node, path(node, "TRUE"), null, nTimeout));
  }

  /**
   * Checks that nodes answer, with a choice of checks: that their ssh server answers, that their
   * rsh server answers, and that the user reaches them through their own remote shell without a
   * password. With none chosen, the last one is made.
   *
   * @param saNodes the node names
   * @param nTimeout seconds allowed to connect
   * @param bSSHServer whether the ssh server must answer
   * @param bRSHServer whether the rsh server must answer
   * @param bUserEquivalence whether the user must reach the node without a password
   * @return each node's result
   * @throws FatalException when an argument is bad
   * @throws NodesAliveException naming each node that failed a check
   */
  public ClusterResult areNodesAliveEx(String[] saNodes, int nTimeout, boolean bSSHServer,
                                       boolean bRSHServer, boolean bUserEquivalence)
    throws FatalException, NodesAliveException
  {
    return alive(saNodes, "liveness check", node ->
    {
      CommandResult result = null;
      if (bSSHServer)
      {
        result = serverAnswers(node, "ssh", nTimeout);
      }
      if (bRSHServer && (result == null || result.getStatus() == 0))
      {
        result = serverAnswers(node, "rsh", nTimeout);
      }
      if ((bUserEquivalence || result == null) && (result == null || result.getStatus() == 0))
      {
        result = m_system.exec(node, path(node, "TRUE"), null, nTimeout);
      }
      return result;
    });
  }

  /**
   * Runs a liveness check on nodes, reporting failures as NodesAliveException.
   */
  private ClusterResult alive(String[] saNodes, String sWhat, NodeTask task)
    throws FatalException, NodesAliveException
  {
    try
    {
      return runOnNodes(saNodes, sWhat, task);
    }
    catch (ClusterException e)
    {
      throw new NodesAliveException(sWhat, e.getClusterResult());
    }
  }

  /**
   * Checks that the ssh server of each node answers.
   *
   * @param saNodes the node names
   * @return each node's result
   * @throws FatalException when an argument is bad
   * @throws ClusterException naming each node whose server did not answer
   */
  public ClusterResult checkSSHServer(String[] saNodes) throws FatalException, ClusterException
  {
    return runOnNodes(saNodes, "ssh server check", node -> serverAnswers(node, "ssh", NO_TIMEOUT));
  }

  /**
   * Checks that the rsh server of each node answers.
   *
   * @param saNodes the node names
   * @return each node's result
   * @throws FatalException when an argument is bad
   * @throws ClusterException naming each node whose server did not answer
   */
  public ClusterResult checkRSHServer(String[] saNodes) throws FatalException, ClusterException
  {
    return runOnNodes(saNodes, "rsh server check", node -> serverAnswers(node, "rsh", NO_TIMEOUT));
  }

  /**
   * Tells whether a node's ssh or rsh server answers: the client either runs TRUE or is refused
   * the log-in, which only a server can do.
   */
  private CommandResult serverAnswers(NodeInfo node, String sShell, int nTimeout)
  {
    CommandResult result = m_system.exec(node.reachedAs(node.getUser(), sShell, SSH_PLUGIN),
                                         path(node, "TRUE"), null, nTimeout);
    return result.getStatus() != 0 && result.getErrStr().contains("denied")
        ? new CommandResult(0, result.getOutStr(), result.getErrStr(), sShell + " server check")
        : result;
  }

  /**
   * Checks that the session's user reaches each node through its remote shell without a
   * password.
   *
   * @param saNodes the node names
   * @return each node's result
   * @throws FatalException when an argument is bad
   * @throws ClusterException naming each node that cannot be reached
   */
  public ClusterResult validateUserEquivalence(String[] saNodes)
    throws FatalException, ClusterException
  {
    return runOnNodes(saNodes, "user equivalence check",
                      node -> m_system.exec(node, path(node, "TRUE"), null, NO_TIMEOUT));
  }

  /**
   * Checks that the session's user reaches each node with ssh without a password.
   *
   * @param saNodes the node names
   * @return each node's result
   * @throws FatalException when an argument is bad
   * @throws ClusterException naming each node that cannot be reached
   */
  public ClusterResult validateSSHEquivalence(String[] saNodes)
    throws FatalException, ClusterException
  {
    return validateSSHEquivalence(saNodes, null);
  }

  /**
   * Checks that a user reaches each node with ssh without a password.
   *
   * @param saNodes the node names
   * @param sUser the user, or null for the session's user
   * @return each node's result
   * @throws FatalException when an argument is bad
   * @throws ClusterException naming each node that cannot be reached
   */
  public ClusterResult validateSSHEquivalence(String[] saNodes, String sUser)
    throws FatalException, ClusterException
  {
    return equivalence(saNodes, sUser, "ssh");
  }

  /**
   * Checks that the session's user reaches each node with rsh without a password.
   *
   * @param saNodes the node names
   * @return each node's result
   * @throws FatalException when an argument is bad
   * @throws ClusterException naming each node that cannot be reached
   */
  public ClusterResult validateRSHEquivalence(String[] saNodes)
    throws FatalException, ClusterException
  {
    return validateRSHEquivalence(saNodes, null);
  }

  /**
   * Checks that a user reaches each node with rsh without a password.
   *
   * @param saNodes the node names
   * @param sUser the user, or null for the session's user
   * @return each node's result
   * @throws FatalException when an argument is bad
   * @throws ClusterException naming each node that cannot be reached
   */
  public ClusterResult validateRSHEquivalence(String[] saNodes, String sUser)
    throws FatalException, ClusterException
  {
    return equivalence(saNodes, sUser, "rsh");
  }

  /**
   * Runs TRUE on each node as a user through one remote shell.
   */
  private ClusterResult equivalence(String[] saNodes, String sUser, String sShell)
    throws FatalException, ClusterException
  {
    return runOnNodes(saNodes, sShell + " equivalence check", node -> m_system.exec(
        node.reachedAs(sUser != null ? sUser : node.getUser(), sShell, SSH_PLUGIN),
        path(node, "TRUE"), null, NO_TIMEOUT));
  }

  /**
   * Checks that a user reaches every node with ssh without a password from every other node.
   *
   * @param sUser the user, or null for the session's user
   * @param saNodes the node names
   * @return each node's result, failing where that node cannot reach all the others
   * @throws FatalException when an argument is bad
   * @throws ClusterException naming each node that cannot reach all the others
   */
  public ClusterResult validateAdvancedSSHEquivalence(String sUser, String[] saNodes)
    throws FatalException, ClusterException
  {
    return runOnNodes(saNodes, "ssh equivalence check between the nodes", node ->
    {
      String user = sUser != null ? sUser : node.getUser();
      StringBuilder line = new StringBuilder();
      for (String other : saNodes)
      {
        line.append(line.length() > 0 ? " && " : "").append(command(node, "SSH_PATH", "-o",
            "BatchMode=yes", "-l", user, other, path(node, "TRUE")));
      }
      return m_system.exec(node.reachedAs(user, node.getShell(), node.getPluginName()),
                           line.toString(), null, NO_TIMEOUT);
    });
  }

  /**
   * Checks that a path is shared: a file made in it on the first node must be seen on the others.
   *
   * @param sPath the directory
   * @param saNodes the node names, the first one being the reference
   * @return each node's result
   * @throws FatalException when an argument is bad
   * @throws ClusterException naming each node that does not share the directory with the first
   */
  public ClusterResult isSharedPath(String sPath, String[] saNodes)
    throws FatalException, ClusterException
  {
    checkArgument(sPath, "path");
    checkNodes(saNodes);
    String marker = sPath + "/.shared-" + UUID.randomUUID();
    NodeInfo first = node(saNodes[0]);
    CommandResult made = run(first, command(first, "TOUCH_PATH", marker));
    ClusterResult result = new ClusterResult();
    result.addResult(saNodes[0], made);
    try
    {
      collect(Arrays.copyOfRange(saNodes, 1, saNodes.length), result, node -> made.getStatus() != 0
          ? new CommandResult(-1, "", "no file could be made on " + saNodes[0], "shared path check")
          : run(node, command(node, "TEST_PATH", "-f", marker)));
    }
    finally
    {
      if (made.getStatus() == 0)
      {
        run(first, command(first, "RM_PATH", "-f", marker));
      }
    }
    return failOnAny("shared path check of " + sPath, result);
  }

  /**
   * Gives the free space in a directory on a node, in kilobytes, as a Long.
   *
   * @param sNode the node name
   * @param sDirectory the directory
   * @return the node's result
   * @throws FatalException when an argument is bad or the space cannot be read
   * @throws ClusterException not thrown for one node
   */
  public ClusterResult getFreeSpaceOnNode(String sNode, String sDirectory)
    throws FatalException, ClusterException
  {
    checkArgument(sDirectory, "directory");
    return runOnNode(sNode, "free space of " + sDirectory, node ->
    {
      CommandResult result = run(node, command(node, "DF_PATH", "-Pk", sDirectory));
      String[] lines = result.getOutStr().trim().split("\n");
      try
      {
        if (result.getStatus() == 0)
        {
          result.setResult(Long.valueOf(lines[1].trim().split("\\s+")[3]));
        }
        return result;
      }
      catch (RuntimeException e)
      {
        return new CommandResult(-1, result.getOutStr(), "no free space in the output", "df");
      }
    });
  }

  /**
   * Gives how far the nodes' clocks are apart: the largest difference between two nodes, in
   * seconds, as an Integer under "localhost".
   *
   * @param saNodes the node names
   * @return the result under "localhost"
   * @throws FatalException when an argument is bad
   * @throws ClusterException naming each node whose clock cannot be read
   */
  public ClusterResult getNodesSyncInterval(String[] saNodes)
    throws FatalException, ClusterException
  {
    ClusterResult clocks = runOnNodes(saNodes, "clock reading", node ->
    {
      long before = System.currentTimeMillis();
      CommandResult result = run(node, path(node, "DATE_PATH") + " +%s");
      long after = System.currentTimeMillis();
      try
      {
        result.setResult(Long.valueOf(Long.parseLong(result.getOutStr().trim()) * 1000
                                      - (before + after) / 2));
        return result;
      }
      catch (NumberFormatException e)
      {
        return result.getStatus() != 0 ? result
            : new CommandResult(-1, result.getOutStr(), "not a time", "date");
      }
    });
    long min = Long.MAX_VALUE;
    long max = Long.MIN_VALUE;
    for (String node : saNodes)
    {
      long offset = ((Long) clocks.getResultOnNode(node).getResult()).longValue();
      min = Math.min(min, offset);
      max = Math.max(max, offset);
    }
    int seconds = (int) Math.round((max - min) / 1000.0);
    CommandResult answer = new CommandResult(0, String.valueOf(seconds), "", "clock reading");
    answer.setResult(Integer.valueOf(seconds));
    ClusterResult result = new ClusterResult();
    result.addResult(NativeSystem.LOCAL_NODE, answer);
    return result;
  }

  // ---------------------------------------------------------------- helpers for the operations

  /**
   * Gives the calling thread's session.
   *
   * @return the session
   */
  protected Session session()
  {
    return NativeSystem.getSession(NativeSystem.getDefaultSessionId());
  }

  /**
   * Gives a node of the session, adding it with the defaults when it is not there.
   *
   * @param sNode the node name
   * @return the node's information
   * @throws FatalException when the node's platform paths cannot be read
   */
  protected NodeInfo node(String sNode) throws FatalException
  {
    return NativeSystem.addNode(session(), sNode, null, null, null);
  }

  /**
   * Runs a command line on a node without throwing.
   *
   * @param node the node
   * @param sLine the command line
   * @return the result
   */
  protected CommandResult run(NodeInfo node, String sLine)
  {
    return m_system.exec(node, sLine, null, NO_TIMEOUT);
  }

  /**
   * Runs work on one node.
   *
   * @param sNode the node name
   * @param sWhat what the work is, for messages
   * @param task the work
   * @return the result under the node's name
   * @throws FatalException when the node name is bad or the work failed
   */
  protected ClusterResult runOnNode(String sNode, String sWhat, NodeTask task)
    throws FatalException
  {
    checkNodes(new String[] { sNode });
    return single(sNode, sWhat, task.run(node(sNode)));
  }

  /**
   * Runs work on the local node.
   *
   * @param sWhat what the work is, for messages
   * @param task the work
   * @return the result under "localhost"
   * @throws FatalException when the work failed
   */
  protected ClusterResult runOnLocalNode(String sWhat, NodeTask task) throws FatalException
  {
    return single(NativeSystem.LOCAL_NODE, sWhat, task.run(session().getLocalNodeInfo()));
  }

  /**
   * Wraps one node's result, throwing its failure.
   */
  private static ClusterResult single(String sNode, String sWhat, CommandResult result)
    throws FatalException
  {
    if (result.getException() != null)
    {
      throw new FatalException(sWhat + " failed on " + sNode + ": "
                               + result.getException().getMessage(), result.getException());
    }
    ClusterResult cluster = new ClusterResult();
    cluster.addResult(sNode, result);
    return cluster;
  }

  /**
   * Runs work on nodes in parallel, on the session's pool.
   *
   * @param saNodes the node names
   * @param sWhat what the work is, for messages
   * @param task the work
   * @return each node's result, under the names given
   * @throws FatalException when the node list is bad or the session ended meanwhile
   * @throws ClusterException when the work failed on some nodes
   */
  protected ClusterResult runOnNodes(String[] saNodes, String sWhat, NodeTask task)
    throws FatalException, ClusterException
  {
    checkNodes(saNodes);
    return failOnAny(sWhat, collect(saNodes, new ClusterResult(), task));
  }

  /**
   * Throws ClusterException when the work failed on some nodes.
   *
   * @param sWhat what the work was
   * @param result each node's result
   * @return the result, when it failed nowhere
   * @throws ClusterException when it failed somewhere
   */
  protected static ClusterResult failOnAny(String sWhat, ClusterResult result)
    throws ClusterException
  {
    if (result.getStatus() != 0)
    {
      throw new ClusterException(sWhat, result);
    }
    return result;
  }

  /**
   * Runs work on nodes in parallel and adds each node's result.
   */
  private ClusterResult collect(String[] saNodes, ClusterResult result, NodeTask task)
    throws FatalException
  {
    Session session = session();
    List<Future<CommandResult>> futures = new ArrayList<Future<CommandResult>>();
    try
    {
      for (String name : saNodes)
      {
        NodeInfo node = NativeSystem.addNode(session, name, null, null, null);
        futures.add(session.getPool().submit(() -> task.run(node)));
      }
    }
    catch (RejectedExecutionException e)
    {
      throw new FatalException(e.getMessage(), e);
    }
    for (int i = 0; i < saNodes.length; i++)
    {
      try
      {
        result.addResult(saNodes[i], futures.get(i).get());
      }
      catch (ExecutionException e)
      {
        result.addResult(saNodes[i], new CommandResult(-1, "", String.valueOf(e.getCause()),
                                                       "work on " + saNodes[i]));
      }
      catch (InterruptedException e)
      {
        Thread.currentThread().interrupt();
        throw new FatalException("interrupted", e);
      }
    }
    return result;
  }

  /**
   * Gives a command path of a node's platform.
   *
   * @param node the node
   * @param sKey the key, such as RM_PATH
   * @return the path
   */
  protected static String path(NodeInfo node, String sKey)
  {
    return node.getPaths().getValue(sKey);
  }

  /**
   * Builds a command line from a command path of the node's platform and words, each quoted.
   *
   * @param node the node
   * @param sKey the key of the command path
   * @param saWords the arguments
   * @return the command line
   */
  protected static String command(NodeInfo node, String sKey, String... saWords)
  {
    StringBuilder line = new StringBuilder(path(node, sKey));
    for (String word : saWords)
    {
      line.append(' ').append(NativeSystem.quote(word));
    }
    return line.toString();
  }

  /**
   * Joins a command and its arguments with spaces, after exporting each NAME=value of the
   * environment.
   *
   * @param sCommand the command
   * @param saArgs its arguments, or null
   * @param saEnv the environment, or null
   * @return the command line
   * @throws FatalException when the command is empty
   */
  protected static String commandLine(String sCommand, String[] saArgs, String[] saEnv)
    throws FatalException
  {
    checkArgument(sCommand, "command");
    StringBuilder line = new StringBuilder();
    for (String entry : saEnv != null ? saEnv : new String[0])
    {
      int equals = entry.indexOf('=');
      line.append("export ").append(entry, 0, equals + 1)
          .append(NativeSystem.quote(entry.substring(equals + 1))).append("; ");
    }
    line.append(sCommand);
    for (String arg : saArgs != null ? saArgs : new String[0])
    {
      line.append(' ').append(arg);
    }
    return line.toString();
  }

  /**
   * Checks a node list: not null or empty, and no null or empty name.
   *
   * @param saNodes the node names
   * @throws FatalException when the list is bad
   */
  protected static void checkNodes(String[] saNodes) throws FatalException
  {
    if (saNodes == null || saNodes.length == 0)
    {
      throw new FatalException("no nodes given");
    }
    for (String node : saNodes)
    {
      if (node == null || node.trim().length() == 0)
      {
        throw new FatalException("a node name is null or empty");
      }
    }
  }

  /**
   * Checks that an argument is given.
   *
   * @param sValue the argument
   * @param sName what it is, for the message
   * @throws FatalException when it is null or empty
   */
  protected static void checkArgument(String sValue, String sName) throws FatalException
  {
    if (sValue == null || sValue.length() == 0)
    {
      throw new FatalException("no " + sName + " given");
    }
  }

  /**
   * Checks that a local file exists.
   *
   * @param sFile the file
   * @throws FatalException when it is not given or does not exist
   */
  protected static void checkLocalFile(String sFile) throws FatalException
  {
    checkArgument(sFile, "local file");
    if (!new File(sFile).isFile())
    {
      throw new FatalException("the local file " + sFile + " does not exist");
    }
  }

  /**
   * Checks that a local directory exists.
   *
   * @param sDirectory the directory
   * @throws FatalException when it is not given or does not exist
   */
  protected static void checkLocalDirectory(String sDirectory) throws FatalException
  {
    checkArgument(sDirectory, "local directory");
    if (!new File(sDirectory).isDirectory())
    {
      throw new FatalException("the local directory " + sDirectory + " does not exist");
    }
  }

  // ---------------------------------------------------------------- tree copies

  /**
   * Copies a selection of a local directory's tree to a directory on nodes, creating missing
   * parents there. The files go in one tar archive, made in the local temp directory, copied to
   * each node's temp directory, extracted there and removed; symbolic links stay links.
   *
   * @param saNodes the node names
   * @param selection what to copy
   * @param sDestination the directory on the nodes
   * @param sTempDirectory the local temp directory, or null for the preferences' one
   * @return each node's result
   * @throws FatalException when the local temp directory cannot be written or the archive made
   * @throws ClusterException when the copy failed on some nodes
   */
  protected ClusterResult copyTree(String[] saNodes, Selection selection, String sDestination,
                                   String sTempDirectory) throws FatalException, ClusterException
  {
    checkNodes(saNodes);
    File archive = selection.m_files.isEmpty() ? null
        : localArchive(saNodes[0], sTempDirectory, selection);
    try
    {
      return runOnNodes(saNodes, "copy of " + selection.m_sRoot, node ->
      {
        List<String> directories = new ArrayList<String>(Arrays.asList("-p", sDestination));
        for (String directory : selection.m_directories)
        {
          directories.add(sDestination + "/" + directory);
        }
        String line = command(node, "MKDIR_PATH",
                              directories.toArray(new String[directories.size()]));
        if (archive == null)
        {
          return run(node, line);
        }
        String remote = remoteTemp(node) + "/ri-" + UUID.randomUUID() + ".tar";
        CommandResult copied = m_system.copyToNode(node, archive.getPath(), remote, NO_TIMEOUT);
        if (copied.getStatus() != 0)
        {
          return copied;
        }
        return run(node, line + " && " + extractCommand(node, remote, sDestination)
                   + "; s=$?; " + command(node, "RM_PATH", "-f", remote) + "; "
                   + path(node, "TEST_PATH") + " $s -eq 0");
      });
    }
    finally
    {
      if (archive != null)
      {
        archive.delete();
      }
    }
  }

  /**
   * Makes the tar archive of a selection's files in the local temp directory.
   */
  private File localArchive(String sNode, String sTempDirectory, Selection selection)
    throws FatalException
  {
    File archive;
    try
    {
      archive = File.createTempFile("ri-", ".tar", localTemp(sNode, sTempDirectory));
    }
    catch (IOException e)
    {
      throw new FatalException("cannot make an archive in the local temp directory", e);
    }
    NodeInfo local = session().getLocalNodeInfo();
    List<String> words = new ArrayList<String>(Arrays.asList(
        local.getPaths().getValue("TAR_CREATE_ARGS"), archive.getPath()));
    words.addAll(selection.m_files);
    CommandResult made = run(local, "cd " + NativeSystem.quote(selection.m_sRoot) + " && "
                             + command(local, "TAR_PATH", words.toArray(new String[0])));
    if (made.getStatus() != 0)
    {
      archive.delete();
      throw new FatalException("cannot archive " + selection.m_sRoot, made.getException());
    }
    return archive;
  }

  /**
   * Gives the local temp directory: the one given, else the node's LOCAL_TEMP_LOCATION or
   * TEMP_LOCATION preference, else java.io.tmpdir.
   *
   * @param sNode the node whose preferences count
   * @param sTempDirectory the directory given, or null
   * @return the directory
   * @throws FatalException when it is not a directory that can be written
   */
  protected File localTemp(String sNode, String sTempDirectory) throws FatalException
  {
    UserPreferences prefs = node(sNode).getPreferences();
    String name = firstOf(sTempDirectory, prefs.getPreference("LOCAL_TEMP_LOCATION"),
                          prefs.getPreference("TEMP_LOCATION"),
                          System.getProperty("java.io.tmpdir"));
    File directory = new File(name);
    if (!directory.isDirectory() || !Files.isWritable(directory.toPath()))
    {
      throw new FatalException("cannot write the local temp directory " + name);
    }
    return directory;
  }

  /**
   * Gives a node's temp directory: its REMOTE_TEMP_LOCATION or TEMP_LOCATION preference, else /tmp.
   *
   * @param node the node
   * @return the directory
   */
  protected static String remoteTemp(NodeInfo node)
  {
    UserPreferences prefs = node.getPreferences();
    return firstOf(prefs.getPreference("REMOTE_TEMP_LOCATION"),
                   prefs.getPreference("TEMP_LOCATION"), "/tmp");
  }

  /**
   * Gives the first value that is neither null nor blank.
   */
  private static String firstOf(String... saValues)
  {
    for (String value : saValues)
    {
      if (value != null && value.trim().length() > 0)
      {
        return value;
      }
    }
    return null;
  }

  /**
   * What to copy from a local directory: the files and symbolic links to archive, and the
   * directories that are to exist with nothing copied into them, all relative to the directory.
   * Excluded paths, and everything below an excluded directory, are left out.
   */
  protected static class Selection
  {
    /** The local directory. */
    final String m_sRoot;

    /** The files and links to copy. */
    final List<String> m_files = new ArrayList<String>();

    /** The directories to create that receive no file. */
    final List<String> m_directories = new ArrayList<String>();

    /** The excluded paths. */
    private final List<String> m_excluded;

    /**
     * Starts a selection.
     *
     * @param sRoot the local directory
     * @param excluded the excluded paths, relative to the directory, or null
     */
    Selection(String sRoot, List<String> excluded)
    {
      m_sRoot = sRoot;
      m_excluded = excluded != null ? excluded : new ArrayList<String>();
    }

    /**
     * Adds a path of the directory: a file, or a directory with its tree.
     *
     * @param sPath the path, relative to the directory; "" for the directory itself
     * @param bRecurse false to take only the files directly in a directory
     * @throws FatalException when the path does not exist
     */
    void add(String sPath, boolean bRecurse) throws FatalException
    {
      Path path = Path.of(m_sRoot).resolve(sPath);
      if (!Files.exists(path, LinkOption.NOFOLLOW_LINKS))
      {
        throw new FatalException(path + " does not exist");
      }
      walk(sPath, path, bRecurse ? Integer.MAX_VALUE : 1);
    }

    /**
     * Adds a path and what lies below it, down to a depth.
     */
    private void walk(String sRelative, Path path, int nDepth) throws FatalException
    {
      if (isExcluded(sRelative))
      {
        return;
      }
      if (!Files.isDirectory(path, LinkOption.NOFOLLOW_LINKS))
      {
        m_files.add(sRelative);
        return;
      }
      int before = m_files.size() + m_directories.size();
      File[] children = path.toFile().listFiles();
      if (nDepth > 0 && children != null)
      {
        Arrays.sort(children);
        for (File child : children)
        {
          if (nDepth > 1 || !Files.isDirectory(child.toPath(), LinkOption.NOFOLLOW_LINKS))
          {
            walk(sRelative.isEmpty() ? child.getName() : sRelative + "/" + child.getName(),
                 child.toPath(), nDepth - 1);
          }
        }
      }
      if (before == m_files.size() + m_directories.size() && !sRelative.isEmpty())
      {
        m_directories.add(sRelative);
      }
    }

    /**
     * Tells whether a path is excluded, itself or through a directory above it.
     */
    private boolean isExcluded(String sRelative)
    {
      for (String excluded : m_excluded)
      {
        if (sRelative.equals(excluded) || sRelative.startsWith(excluded + "/"))
        {
          return true;
        }
      }
      return false;
    }
  }
}
