package oracle.sysman.prov.remoteinterfaces.exception;

import java.util.Iterator;

import oracle.sysman.prov.remoteinterfaces.result.ClusterResult;

/**
 * Thrown when a call on several nodes failed on some of them. It carries every node's result,
 * so the nodes that succeeded can be told from those that failed.
 */
public class ClusterException extends Exception
{
  private static final long serialVersionUID = 1L;

  /** The result of the call on each node. */
  private final ClusterResult m_result;

  /**
   * Creates the exception.
   *
   * @param sMessage what was being done
   * @param result the result on each node
   */
  public ClusterException(String sMessage, ClusterResult result)
  {
    super(sMessage + " failed on " + result.getFailedNodeList());
    m_result = result;
  }

  /**
   * Gives the failure on a node.
   *
   * @param sNode the node name as it was given
   * @return the node's failure, or null when the call succeeded there
   */
  public CommandException getExceptionOnNode(String sNode)
  {
    return m_result.getResultOnNode(sNode) == null ? null
        : m_result.getResultOnNode(sNode).getException();
  }

  /**
   * Gives the nodes on which the call failed.
   *
   * @return the failed node names
   */
  public Iterator getFailedNodes()
  {
    return m_result.getFailedNodeList().iterator();
  }

  /**
   * Gives the results on every node.
   *
   * @return the cluster result
   */
  public ClusterResult getClusterResult()
  {
    return m_result;
  }
}
