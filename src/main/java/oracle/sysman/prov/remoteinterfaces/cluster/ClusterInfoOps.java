package oracle.sysman.prov.remoteinterfaces.cluster;

import oracle.sysman.prov.remoteinterfaces.clusterops.ClusterBaseOps;
import oracle.sysman.prov.remoteinterfaces.exception.ClusterException;
import oracle.sysman.prov.remoteinterfaces.exception.FatalException;
import oracle.sysman.prov.remoteinterfaces.nativesystem.NativeSystem;
import oracle.sysman.prov.remoteinterfaces.nativesystem.Paths;
import oracle.sysman.prov.remoteinterfaces.result.ClusterResult;

/**
 * Answers about a cluster from its CRS home, by running the home's own tools (bin/crsctl and
 * bin/olsnodes): on the local node, with the answer under "localhost", or, for a node's host name
 * and whether it is local-only, on that node, with the answer under the node's name.
 */
public class ClusterInfoOps
{
  /** The CRS home. */
  private final String m_sCRSHome;

  /** Runs the tools, in the calling thread's session. */
  private final ClusterBaseOps m_ops;

  /**
   * Creates the answers of a CRS home.
   *
   * @param sCRSHome the CRS home
   * @throws FatalException when the local command paths cannot be read
   */
  public ClusterInfoOps(String sCRSHome) throws FatalException
  {
    m_sCRSHome = sCRSHome;
    m_ops = new ClusterBaseOps();
  }

  /**
   * Gives the version the cluster runs, as a String.
   *
   * @return the answer under "localhost"
   * @throws FatalException when the tool fails
   * @throws ClusterException not thrown by local tools
   */
  public ClusterResult getCRSActiveVersionString() throws FatalException, ClusterException
  {
    return answer(m_ops.runCmdOnLocalNode(tool("crsctl", "query", "crs", "activeversion")),
                  NativeSystem.LOCAL_NODE, null);
  }

  /**
   * Gives the software version installed on a node, as a String.
   *
   * @param sNode the node name
   * @return the answer under "localhost"
   * @throws FatalException when the tool fails
   * @throws ClusterException not thrown by local tools
   */
  public ClusterResult getCRSSoftwareVersionString(String sNode)
    throws FatalException, ClusterException
  {
    return answer(m_ops.runCmdOnLocalNode(tool("crsctl", "query", "crs", "softwareversion",
                                               sNode)), NativeSystem.LOCAL_NODE, null);
  }

  /**
   * Gives the host name a node gives itself, as a String.
   *
   * @param sNode the node name
   * @return the answer under the node's name
   * @throws FatalException when the node cannot be asked
   * @throws ClusterException not thrown for one node
   */
  public ClusterResult getHostName(String sNode) throws FatalException, ClusterException
  {
    Paths paths = m_ops.getRemotePaths(sNode);
    return answer(m_ops.runCmdOnNode(paths.getValue("NODENAME_PATH"),
                                     new String[] { paths.getValue("NODENAME_AGRS") }, null,
                                     sNode), sNode, null);
  }

  /**
   * Gives the name of the node this CRS home belongs to, as a String.
   *
   * @return the answer under "localhost"
   * @throws FatalException when the tool fails
   * @throws ClusterException not thrown by local tools
   */
  public ClusterResult getLocalNodeName() throws FatalException, ClusterException
  {
    return answer(m_ops.runCmdOnLocalNode(tool("olsnodes", "-l")), NativeSystem.LOCAL_NODE, null);
  }

  /**
   * Gives the names of the cluster's nodes, in the cluster's order, as a String[].
   *
   * @return the answer under "localhost"
   * @throws FatalException when the tool fails
   * @throws ClusterException not thrown by local tools
   */
  public ClusterResult getNodeNames() throws FatalException, ClusterException
  {
    ClusterResult result = m_ops.runCmdOnLocalNode(tool("olsnodes"));
    result.getResultOnNode(NativeSystem.LOCAL_NODE).setResult(
        result.getResultOnNode(NativeSystem.LOCAL_NODE).getOutStr().trim().split("\\s*\n\\s*"));
    return result;
  }

  /**
   * Gives a node's virtual IP name, as a String.
   *
   * @param sNode the node name
   * @return the answer under "localhost"
   * @throws FatalException when the tool fails or does not list the node
   * @throws ClusterException not thrown by local tools
   */
  public ClusterResult getNodeVIP(String sNode) throws FatalException, ClusterException
  {
    return answer(m_ops.runCmdOnLocalNode(tool("olsnodes", "-i")), NativeSystem.LOCAL_NODE,
                  sNode);
  }

  /**
   * Gives a node's private node name, as a String.
   *
   * @param sNode the node name
   * @return the answer under "localhost"
   * @throws FatalException when the tool fails or does not list the node
   * @throws ClusterException not thrown by local tools
   */
  public ClusterResult getPrivateNodeName(String sNode) throws FatalException, ClusterException
  {
    return answer(m_ops.runCmdOnLocalNode(tool("olsnodes", "-p")), NativeSystem.LOCAL_NODE,
                  sNode);
  }

  /**
   * Gives the name by which the cluster software reaches a node on the private interconnect, as
   * a String.
   *
   * @param sNode the node name
   * @return the answer under "localhost"
   * @throws FatalException when the tool fails
   * @throws ClusterException not thrown by local tools
   */
  public ClusterResult getOraclePrivateName(String sNode) throws FatalException, ClusterException
  {
    return answer(m_ops.runCmdOnLocalNode(tool("crsctl", "query", "css", "privatename", sNode)),
                  NativeSystem.LOCAL_NODE, null);
  }

  /**
   * Tells whether the CRS home on a node is configured for that node alone, as a Boolean, by
   * asking the node.
   *
   * @param sNode the node name
   * @return the answer under the node's name
   * @throws FatalException when the node cannot be asked
   * @throws ClusterException not thrown for one node
   */
  public ClusterResult isLocalOnly(String sNode) throws FatalException, ClusterException
  {
    ClusterResult result = answer(m_ops.runCmdOnNode(tool("crsctl", "check", "localonly"), null,
                                                     null, sNode), sNode, null);
    result.getResultOnNode(sNode).setResult(
        Boolean.valueOf((String) result.getResultOnNode(sNode).getResult()));
    return result;
  }

  /**
   * Gives the command line of one of the CRS home's tools.
   */
  private String tool(String sName, String... saArgs)
  {
    StringBuilder line = new StringBuilder(NativeSystem.quote(m_sCRSHome + "/bin/" + sName));
    for (String arg : saArgs)
    {
      line.append(' ').append(NativeSystem.quote(arg));
    }
    return line.toString();
  }

  /**
   * Sets a tool's answer as the result: its trimmed output or, with a node given, the second
   * field of the output line that starts with the node's name.
   */
  private static ClusterResult answer(ClusterResult result, String sKey, String sNode)
    throws FatalException
  {
    String out = result.getResultOnNode(sKey).getOutStr().trim();
    String value = sNode == null ? out : null;
    for (String line : sNode == null ? new String[0] : out.split("\n"))
    {
      String[] fields = line.trim().split("\\s+");
      if (fields.length > 1 && fields[0].equals(sNode))
      {
        value = fields[1];
      }
    }
    if (value == null)
    {
      throw new FatalException("the CRS home lists no node " + sNode);
    }
    result.getResultOnNode(sKey).setResult(value);
    return result;
  }
}
