package oracle.sysman.prov.remoteinterfaces.clusterops;

import oracle.sysman.prov.remoteinterfaces.exception.FatalException;

/**
 * Operations on the nodes of a Unix cluster: root commands through sudo and symbolic links,
 * beside the file and base operations, whose implementations it shares.
 */
public class ClusterUnixOps extends ClusterFileOps
{
  /**
   * Creates an instance that works in the calling thread's session.
   *
   * @throws FatalException when the local command paths cannot be read
   */
  public ClusterUnixOps() throws FatalException
  {
    super();
  }
}
