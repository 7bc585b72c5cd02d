package oracle.sysman.prov.remoteinterfaces.result;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The outcome of a call on one or more nodes: each node's result, under the node name as it was
 * given ("localhost" for the local node and for answers about the cluster as a whole).
 */
public class ClusterResult
{
  /** Each node's result, in the order the nodes were given. */
  private final Map<String, CommandResult> m_results = new LinkedHashMap<String, CommandResult>();

  /**
   * Records a node's result.
   *
   * @param sNode the node name
   * @param result its result
   */
  public synchronized void addResult(String sNode, CommandResult result)
  {
    m_results.put(sNode, result);
  }

  /**
   * Gives a node's result.
   *
   * @param sNode the node name as it was given
   * @return its result, or null when the call did not run there
   */
  public synchronized CommandResult getResultOnNode(String sNode)
  {
    return m_results.get(sNode);
  }

  /**
   * Gives the overall status.
   *
   * @return 0 when the call succeeded on every node, else 1
   */
  public int getStatus()
  {
    return getFailedNodeList().isEmpty() ? 0 : 1;
  }

  /**
   * Gives the nodes on which the call failed.
   *
   * @return the failed node names, in order
   */
  public synchronized List<String> getFailedNodeList()
  {
    List<String> failed = new ArrayList<String>();
    for (Map.Entry<String, CommandResult> entry : m_results.entrySet())
    {
      if (entry.getValue().getException() != null)
      {
        failed.add(entry.getKey());
      }
    }
    return failed;
  }
}
