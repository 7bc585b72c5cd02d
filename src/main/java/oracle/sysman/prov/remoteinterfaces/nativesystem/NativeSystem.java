package oracle.sysman.prov.remoteinterfaces.nativesystem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import oracle.sysman.prov.remoteinterfaces.cluster.NodeInfo;
import oracle.sysman.prov.remoteinterfaces.clusterops.ClusterBaseOps;
import oracle.sysman.prov.remoteinterfaces.exception.FatalException;
import oracle.sysman.prov.remoteinterfaces.plugins.RemoteCommand;
import oracle.sysman.prov.remoteinterfaces.result.ClusterResult;
import oracle.sysman.prov.remoteinterfaces.result.CommandResult;

/**
 * Runs commands and moves files on single nodes of a session: on the local node directly, on the
 * others through their remote-command plugin. It also keeps the sessions, one per session id; a
 * thread's default session id is its name.
 */
public class NativeSystem
{
  /** The name under which the local node's results are kept. */
  public static final String LOCAL_NODE = "localhost";

  /** The longest a local command may run, in seconds. */
  private static final long LOCAL_LIMIT = 3600;

  /** The sessions, by id. */
  private static final Map<String, Session> s_sessions = new Hashtable<String, Session>();

  /** The plugin instances, by class name. */
  private static final Map<String, RemoteCommand> s_plugins = new HashMap<String, RemoteCommand>();

  /** The local platform's command paths, read once. */
  private static Paths s_localCommands = null;

  /**
   * Creates a native system; {@link SystemFactory} hands these out.
   */
  NativeSystem()
  {
  }

  /**
   * Gives the sessions.
   *
   * @return the sessions, session id to {@link Session}
   */
  public static Map getSessions()
  {
    return s_sessions;
  }

  /**
   * Gives the calling thread's session id, which is the thread's name.
   *
   * @return the session id
   */
  public static String getDefaultSessionId()
  {
    return Thread.currentThread().getName();
  }

  /**
   * Gives the local platform's command paths.
   *
   * @return the paths
   * @throws IllegalStateException when the platform information file cannot be read
   */
  public static synchronized Paths getLocalCommands()
  {
    if (s_localCommands == null)
    {
      try
      {
        s_localCommands = new Commands().createInstance(SystemFactory.s_localPlatId);
      }
      catch (FatalException e)
      {
        throw new IllegalStateException(e.getMessage(), e);
      }
    }
    return s_localCommands;
  }

  /**
   * Gives a session, starting it when it does not exist.
   *
   * @param sSessionId the session id
   * @return the session
   */
  public static Session getSession(String sSessionId)
  {
    synchronized (s_sessions)
    {
      Session session = s_sessions.get(sSessionId);
      if (session == null)
      {
        Paths local = getLocalCommands();
        session = new Session(sSessionId, new NodeInfo(LOCAL_NODE,
            System.getProperty("user.name"), null, new UserPreferences(), null, null, local));
        s_sessions.put(sSessionId, session);
      }
      return session;
    }
  }

  /**
   * Ends a session; the next call in it starts a new one. Ending a session that does not exist
   * does nothing.
   *
   * @param sSessionId the session id
   */
  public static void endSession(String sSessionId)
  {
    Session session = s_sessions.remove(sSessionId);
    if (session != null)
    {
      session.end();
    }
  }

  /**
   * Gives a node of a session, adding it with the given user, password and preferences when the
   * session does not have it yet.
   *
   * @param session the session
   * @param sNode the node name
   * @param sUser the user, or null for the current user
   * @param sPassword the password, or null
   * @param prefs the preferences, or null for a fresh set
   * @return the node's information in the session
   * @throws FatalException when the node's platform paths cannot be read
   */
  public static NodeInfo addNode(Session session, String sNode, String sUser, String sPassword,
                                 UserPreferences prefs) throws FatalException
  {
    NodeInfo known = session.getNodeInfo(sNode);
    if (known != null)
    {
      return known;
    }
    UserPreferences nodePrefs = prefs != null ? prefs : new UserPreferences();
    String shell = nodePrefs.getPreference("REMOTE_SHELL");
    String plugin = nodePrefs.getPreference("REMOTE_COMMAND_PLUGIN_NAME");
    int platform = SystemFactory.s_localPlatId;
    try
    {
      String value = nodePrefs.getPreference("REMOTENODES_PLATFORM");
      platform = value == null || value.trim().length() == 0 ? platform
          : Integer.parseInt(value.trim());
    }
    catch (NumberFormatException e)
    {
      throw new FatalException("REMOTENODES_PLATFORM is not a platform id", e);
    }
    return session.addNodeInfo(new NodeInfo(sNode,
        sUser != null ? sUser : System.getProperty("user.name"), sPassword, nodePrefs,
        shell != null && shell.toLowerCase().endsWith("rsh") ? "rsh" : "ssh",
        plugin != null ? plugin : ClusterBaseOps.getDefaultPlugin(),
        new Commands().createInstance(platform)));
  }

  /**
   * Runs a command line on a node through the node's shell.
   *
   * @param node the node
   * @param sCommand the command line
   * @param bFailOnError whether a status other than 0 throws
   * @return the command's result
   * @throws FatalException when bFailOnError is set and the command failed
   */
  public CommandResult runcmd(NodeInfo node, String sCommand, boolean bFailOnError)
    throws FatalException
  {
    return check(exec(node, sCommand, null, 0), bFailOnError);
  }

  /**
   * Runs a command given as its words on a node: directly on the local node, else joined into a
   * command line with each word quoted.
   *
   * @param node the node
   * @param saCommand the command and its arguments
   * @param bFailOnError whether a status other than 0 throws
   * @return the command's result
   * @throws FatalException when bFailOnError is set and the command failed
   */
  public CommandResult runcmd(NodeInfo node, String[] saCommand, boolean bFailOnError)
    throws FatalException
  {
    if (node.isLocal())
    {
      return check(execute(Arrays.asList(saCommand), null, LOCAL_LIMIT, saCommand[0]),
                   bFailOnError);
    }
    StringBuilder line = new StringBuilder();
    for (String word : saCommand)
    {
      line.append(line.length() > 0 ? " " : "").append(quote(word));
    }
    return runcmd(node, line.toString(), bFailOnError);
  }

  /**
   * Throws the result's failure when asked to.
   */
  private static CommandResult check(CommandResult result, boolean bFailOnError)
    throws FatalException
  {
    if (bFailOnError && result.getException() != null)
    {
      throw new FatalException(result.getException().getMessage(), result.getException());
    }
    return result;
  }

  /**
   * Checks that a path exists on a node.
   *
   * @param sSessionId the session the node belongs to
   * @param sNode the node name
   * @param sPath the path
   * @param nTimeout seconds allowed to connect
   * @return the result under the node's name
   * @throws FatalException when the path does not exist or the node cannot be reached
   */
  public ClusterResult pathExistsOnNode(String sSessionId, String sNode, String sPath,
                                        int nTimeout) throws FatalException
  {
    NodeInfo node = addNode(getSession(sSessionId), sNode, null, null, null);
    String test = node.getPaths().getValue("TEST_PATH");
    CommandResult result = check(exec(node, test + " -e " + quote(sPath) + " -o -h "
                                      + quote(sPath), null, nTimeout), true);
    ClusterResult cluster = new ClusterResult();
    cluster.addResult(sNode, result);
    return cluster;
  }

  /**
   * Runs a command line on a node through the node's shell, without throwing.
   *
   * @param node the node
   * @param sCommand the command line
   * @param sInput what to feed on standard input, or null
   * @param nTimeout seconds allowed to connect; 0 for no limit
   * @return the command's result
   */
  public CommandResult exec(NodeInfo node, String sCommand, String sInput, int nTimeout)
  {
    if (node.isLocal())
    {
      return execute(Arrays.asList(node.getPaths().getValue("SH_PATH"), "-c", sCommand), sInput,
                     LOCAL_LIMIT, sCommand);
    }
    try
    {
      return plugin(node.getPluginName()).runCommand(node, sCommand, sInput, nTimeout);
    }
    catch (FatalException e)
    {
      return new CommandResult(-1, "", e.getMessage(), sCommand);
    }
  }

  /**
   * Copies a local file to a node.
   *
   * @param node the node
   * @param sLocalFile the local file
   * @param sRemoteFile the path on the node
   * @param nTimeout seconds allowed to connect; 0 for no limit
   * @return the copy's result
   */
  public CommandResult copyToNode(NodeInfo node, String sLocalFile, String sRemoteFile,
                                  int nTimeout)
  {
    try
    {
      return plugin(node.getPluginName()).copyToNode(node, sLocalFile, sRemoteFile, nTimeout);
    }
    catch (FatalException e)
    {
      return new CommandResult(-1, "", e.getMessage(), "copy of " + sLocalFile);
    }
  }

  /**
   * Copies a file from a node to this machine.
   *
   * @param node the node
   * @param sRemoteFile the path on the node
   * @param sLocalFile the local file
   * @param nTimeout seconds allowed to connect; 0 for no limit
   * @return the copy's result
   */
  public CommandResult copyFromNode(NodeInfo node, String sRemoteFile, String sLocalFile,
                                    int nTimeout)
  {
    try
    {
      return plugin(node.getPluginName()).copyFromNode(node, sRemoteFile, sLocalFile, nTimeout);
    }
    catch (FatalException e)
    {
      return new CommandResult(-1, "", e.getMessage(), "copy of " + sRemoteFile);
    }
  }

  /**
   * Gives the instance of a plugin class, loading it the first time.
   *
   * @param sClassName the plugin's class name
   * @return the plugin
   * @throws FatalException when the class does not load or is not a plugin
   */
  public static RemoteCommand plugin(String sClassName) throws FatalException
  {
    synchronized (s_plugins)
    {
      RemoteCommand plugin = s_plugins.get(sClassName);
      if (plugin == null)
      {
        try
        {
          plugin = (RemoteCommand) Class.forName(sClassName).getDeclaredConstructor()
              .newInstance();
        }
        catch (ReflectiveOperationException | ClassCastException | LinkageError e)
        {
          throw new FatalException("cannot load the remote-command plugin " + sClassName, e);
        }
        s_plugins.put(sClassName, plugin);
      }
      return plugin;
    }
  }

  /**
   * Quotes a word for a POSIX shell.
   *
   * @param sWord the word
   * @return the word in single quotes
   */
  public static String quote(String sWord)
  {
    return "'" + sWord.replace("'", "'\\''") + "'";
  }

  /**
   * Runs a program on this machine, feeds it its input and collects its output.
   *
   * @param command the program and its arguments
   * @param sInput what to feed on standard input, or null
   * @param nLimit the longest it may run, in seconds
   * @param sWhat a short description for the failure's message
   * @return the result; a program that cannot start or runs too long gives status -1
   */
  public static CommandResult execute(List<String> command, String sInput, long nLimit,
                                      String sWhat)
  {
    Process process;
    try
    {
      process = new ProcessBuilder(command).start();
    }
    catch (IOException e)
    {
      return new CommandResult(-1, "", e.getMessage(), sWhat);
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ByteArrayOutputStream err = new ByteArrayOutputStream();
    Thread outReader = drain(process.getInputStream(), out);
    Thread errReader = drain(process.getErrorStream(), err);
    try (OutputStream in = process.getOutputStream())
    {
      if (sInput != null)
      {
        in.write(sInput.getBytes(StandardCharsets.UTF_8));
      }
    }
    catch (IOException e)
    {
      // The program ended without reading its input; its status tells the rest.
    }
    try
    {
      if (!process.waitFor(nLimit, TimeUnit.SECONDS))
      {
        process.destroyForcibly();
        return new CommandResult(-1, "", "no answer within " + nLimit + " seconds", sWhat);
      }
      outReader.join();
      errReader.join();
    }
    catch (InterruptedException e)
    {
      process.destroyForcibly();
      Thread.currentThread().interrupt();
      return new CommandResult(-1, "", "interrupted", sWhat);
    }
    return new CommandResult(process.exitValue(), out.toString(StandardCharsets.UTF_8),
                             err.toString(StandardCharsets.UTF_8), sWhat);
  }

  /**
   * Copies a stream into a buffer on a thread of its own.
   */
  private static Thread drain(InputStream in, ByteArrayOutputStream buffer)
  {
    Thread reader = new Thread(() ->
    {
      try (InputStream stream = in)
      {
        stream.transferTo(buffer);
      }
      catch (IOException e)
      {
        // The program closed its output; what was read stays.
      }
    });
    reader.setDaemon(true);
    reader.start();
    return reader;
  }
}
