package oracle.sysman.prov.remoteinterfaces.plugins;

import oracle.sysman.prov.remoteinterfaces.cluster.NodeInfo;
import oracle.sysman.prov.remoteinterfaces.result.CommandResult;

/**
 * A remote-command plugin: the way commands and files reach a node. The plugin registry loads
 * implementations by class name; each needs a public constructor without arguments. A failure
 * to reach the node, or of the command there, comes back as a result with a status other than 0.
 */
public interface RemoteCommand
{
  /**
   * Runs a command line through the node's shell.
   *
   * @param node the node and how to reach it
   * @param sCommand the command line
   * @param sInput what to feed on the command's standard input, or null
   * @param nTimeout seconds allowed to connect; 0 for no limit of the plugin's own
   * @return the command's result
   */
  CommandResult runCommand(NodeInfo node, String sCommand, String sInput, int nTimeout);

  /**
   * Copies a local file to the node.
   *
   * @param node the node and how to reach it
   * @param sLocalFile the local file
   * @param sRemoteFile the path on the node
   * @param nTimeout seconds allowed to connect; 0 for no limit of the plugin's own
   * @return the copy's result
   */
  CommandResult copyToNode(NodeInfo node, String sLocalFile, String sRemoteFile, int nTimeout);

  /**
   * Copies a file from the node to this machine.
   *
   * @param node the node and how to reach it
   * @param sRemoteFile the path on the node
   * @param sLocalFile the local file
   * @param nTimeout seconds allowed to connect; 0 for no limit of the plugin's own
   * @return the copy's result
   */
  CommandResult copyFromNode(NodeInfo node, String sRemoteFile, String sLocalFile, int nTimeout);
}
