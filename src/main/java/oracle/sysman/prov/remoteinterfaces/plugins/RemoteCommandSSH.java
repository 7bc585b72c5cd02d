package oracle.sysman.prov.remoteinterfaces.plugins;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.sysman.prov.remoteinterfaces.cluster.NodeInfo;
import oracle.sysman.prov.remoteinterfaces.nativesystem.NativeSystem;
import oracle.sysman.prov.remoteinterfaces.result.CommandResult;

/**
 * The default remote-command plugin: runs commands with the ssh client and copies files with
 * scp, or with rsh and rcp when the node's remote shell is rsh. Both rely on user equivalence
 * (keys, .rhosts) and never prompt. With the FALLBACK_TO_RSH preference set to true, a node that
 * ssh cannot connect to is tried again with rsh. The client paths come from the SSH_PATH and
 * RSH_PATH preferences, else from the local platform's command paths.
 */
public class RemoteCommandSSH implements RemoteCommand
{
  /** The exit status of the ssh client when it cannot connect or log in. */
  private static final int SSH_CONNECT_FAILURE = 255;

  /** The longest a command may run, in seconds. */
  private static final long LIMIT = 3600;

  /** Marks the line on which a command run through rsh reports its exit status. */
  private static final String STATUS_MARK = "#RI_STATUS=";

  /**
   * {@inheritDoc}
   */
  public CommandResult runCommand(NodeInfo node, String sCommand, String sInput, int nTimeout)
  {
    if (isRsh(node))
    {
      return runRsh(node, sCommand, sInput, nTimeout);
    }
    List<String> command = client(node, "SSH_PATH", nTimeout);
    command.addAll(Arrays.asList("-l", node.getUser(), node.getName(), sCommand));
    CommandResult result = NativeSystem.execute(command, sInput, LIMIT, sCommand);
    if (result.getStatus() == SSH_CONNECT_FAILURE && fallsBack(node))
    {
      return runRsh(node, sCommand, sInput, nTimeout);
    }
    return result;
  }

  /**
   * {@inheritDoc}
   */
  public CommandResult copyToNode(NodeInfo node, String sLocalFile, String sRemoteFile,
                                  int nTimeout)
  {
    return copy(node, sLocalFile, node.getUser() + "@" + node.getName() + ":" + sRemoteFile,
                nTimeout);
  }

  /**
   * {@inheritDoc}
   */
  public CommandResult copyFromNode(NodeInfo node, String sRemoteFile, String sLocalFile,
                                    int nTimeout)
  {
    return copy(node, node.getUser() + "@" + node.getName() + ":" + sRemoteFile, sLocalFile,
                nTimeout);
  }

  /**
   * Copies with scp, keeping modes and times, or with rcp for rsh nodes and as the fall-back.
   */
  private CommandResult copy(NodeInfo node, String sFrom, String sTo, int nTimeout)
  {
    String what = "copy of " + sFrom + " to " + sTo;
    CommandResult result = null;
    if (!isRsh(node))
    {
      List<String> command = client(node, "SCP_PATH", nTimeout);
      command.addAll(Arrays.asList("-q", "-p", sFrom, sTo));
      result = NativeSystem.execute(command, null, LIMIT, what);
      if (result.getStatus() == 0 || !fallsBack(node))
      {
        return result;
      }
    }
    return NativeSystem.execute(Arrays.asList(path(node, "RCP_PATH"), "-p", sFrom, sTo), null,
                                limit(nTimeout), what);
  }

  /**
   * Runs a command with rsh. The rsh client does not pass on the command's exit status, so the
   * command runs in a subshell, after which its status is reported on a last line of its own,
   * which is taken off the output.
   */
  private CommandResult runRsh(NodeInfo node, String sCommand, String sInput, int nTimeout)
  {
    CommandResult result = NativeSystem.execute(Arrays.asList(path(node, "RSH_PATH"), "-l",
        node.getUser(), node.getName(), "(" + sCommand + "\n)\necho \"" + STATUS_MARK + "$?\""),
        sInput,
        limit(nTimeout), sCommand);
    String out = result.getOutStr();
    int mark = out.lastIndexOf(STATUS_MARK);
    if (mark < 0)
    {
      return result.getStatus() != 0 ? result
          : new CommandResult(-1, out, result.getErrStr(), sCommand);
    }
    int status = Integer.parseInt(out.substring(mark + STATUS_MARK.length()).trim());
    return new CommandResult(status, out.substring(0, mark), result.getErrStr(), sCommand);
  }

  /**
   * The rsh client has no connect timeout of its own, so a timeout limits the whole command.
   */
  private static long limit(int nTimeout)
  {
    return nTimeout > 0 ? nTimeout : LIMIT;
  }

  /**
   * Starts an ssh or scp command line: batch mode, and the connect timeout when one is given.
   */
  private static List<String> client(NodeInfo node, String sKey, int nTimeout)
  {
    List<String> command = new ArrayList<String>(Arrays.asList(path(node, sKey), "-o",
                                                               "BatchMode=yes"));
    if (nTimeout > 0)
    {
      command.addAll(Arrays.asList("-o", "ConnectTimeout=" + nTimeout));
    }
    return command;
  }

  /**
   * Gives a client's path: the node's preference for ssh and rsh, else the local command paths.
   */
  private static String path(NodeInfo node, String sKey)
  {
    String preferred = node.getPreferences().getPreference(sKey);
    return preferred != null && preferred.trim().length() > 0 ? preferred
        : NativeSystem.getLocalCommands().getValue(sKey);
  }

  /**
   * Tells whether the node is reached with rsh.
   */
  private static boolean isRsh(NodeInfo node)
  {
    return "rsh".equals(node.getShell());
  }

  /**
   * Tells whether a node that ssh cannot reach is tried with rsh.
   */
  private static boolean fallsBack(NodeInfo node)
  {
    return "true".equalsIgnoreCase(node.getPreferences().getPreference("FALLBACK_TO_RSH"));
  }
}
