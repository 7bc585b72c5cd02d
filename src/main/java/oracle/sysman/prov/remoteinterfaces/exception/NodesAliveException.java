package oracle.sysman.prov.remoteinterfaces.exception;

import oracle.sysman.prov.remoteinterfaces.result.ClusterResult;

/**
 * Thrown by the liveness checks when some nodes could not be reached.
 */
public class NodesAliveException extends ClusterException
{
  private static final long serialVersionUID = 1L;

  /**
   * Creates the exception.
   *
   * @param sMessage what was being checked
   * @param result the result on each node
   */
  public NodesAliveException(String sMessage, ClusterResult result)
  {
    super(sMessage, result);
  }
}
