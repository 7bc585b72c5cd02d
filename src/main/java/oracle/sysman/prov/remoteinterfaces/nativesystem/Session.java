package oracle.sysman.prov.remoteinterfaces.nativesystem;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import oracle.sysman.prov.remoteinterfaces.cluster.NodeInfo;

/**
 * A session: the nodes added to it, the local node, and the thread pool that runs calls on
 * several nodes in parallel. The pool's sizes come from the system properties
 * oracle.sysman.prov.threadpoolsize and threadpoolmaxsize when the session starts (blank means the
 * default); past the largest size, the calling thread runs the work itself.
 */
public class Session
{
  /** The pool size when none is set. */
  private static final int DEFAULT_POOL_SIZE = 4;

  /** The largest pool size when none is set. */
  private static final int DEFAULT_POOL_MAX_SIZE = 16;

  /** The nodes in the session, by the name they were given. */
  private final Map<String, NodeInfo> m_nodes = new LinkedHashMap<String, NodeInfo>();

  /** The local node. */
  private final NodeInfo m_localNode;

  /** The pool that runs work on several nodes. */
  private final ThreadPoolExecutor m_pool;

  /**
   * Starts a session.
   *
   * @param sId the session id
   * @param localNode the local node
   */
  public Session(String sId, NodeInfo localNode)
  {
    m_localNode = localNode;
    UserPreferences prefs = new UserPreferences();
    int size = poolSize(prefs.getPreference("THREADPOOLSIZE"), DEFAULT_POOL_SIZE);
    int maxSize = Math.max(size, poolSize(prefs.getPreference("THREADPOOLMAXSIZE"),
                                          DEFAULT_POOL_MAX_SIZE));
    m_pool = new ThreadPoolExecutor(size, maxSize, 30, TimeUnit.SECONDS,
        new SynchronousQueue<Runnable>(),
        work ->
        {
          Thread thread = new Thread(work, "session " + sId + " worker");
          thread.setDaemon(true);
          return thread;
        },
        (work, pool) ->
        {
          if (pool.isShutdown())
          {
            throw new RejectedExecutionException("session " + sId + " was shut down");
          }
          work.run();
        });
    m_pool.allowCoreThreadTimeOut(true);
  }

  /**
   * Reads a pool size, giving the default for a blank or bad value.
   */
  private static int poolSize(String sValue, int nDefault)
  {
    try
    {
      return sValue == null || sValue.trim().length() == 0 ? nDefault
          : Math.max(1, Integer.parseInt(sValue.trim()));
    }
    catch (NumberFormatException e)
    {
      return nDefault;
    }
  }

  /**
   * Gives a node's information.
   *
   * @param sNode the node name as it was given
   * @return the node's information, or null when the node is not in the session
   */
  public synchronized NodeInfo getNodeInfo(String sNode)
  {
    return m_nodes.get(sNode);
  }

  /**
   * Adds a node unless the session has it already; a node keeps what it was added with.
   *
   * @param node the node's information
   * @return the node's information in the session
   */
  public synchronized NodeInfo addNodeInfo(NodeInfo node)
  {
    NodeInfo known = m_nodes.get(node.getName());
    if (known != null)
    {
      return known;
    }
    m_nodes.put(node.getName(), node);
    return node;
  }

  /**
   * Gives the local node's information.
   *
   * @return the local node
   */
  public NodeInfo getLocalNodeInfo()
  {
    return m_localNode;
  }

  /**
   * Gives the pool that runs work on several nodes.
   *
   * @return the pool
   */
  public ThreadPoolExecutor getPool()
  {
    return m_pool;
  }

  /**
   * Ends the session's pool; work already running finishes.
   */
  void end()
  {
    m_pool.shutdown();
  }
}
