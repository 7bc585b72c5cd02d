/*
 * Two ordered JUnit tests share one static ClusterBaseOps: the first constructs it, and the second
 * starts it on the inherited remote node list and then shuts it down. Any construction or startup
 * exception prints its trace and fails the test.
 */
package oracle.sysman.prov.remoteinterfaces.clusterops;

import junit.framework.Test;
import junit.textui.TestRunner;

import oracle.sysman.prov.remoteinterfaces.RemoteInterfacesTestCase;
import oracle.sysman.prov.remoteinterfaces.exception.FatalException;

public class ShutdownTest extends RemoteInterfacesTestCase
{
  /**
   * Static so the object built in test1Construction survives into test2Shutdown, which JUnit runs
   * on a new test instance. It is still null if construction failed.
   */
  private static ClusterBaseOps s_baseOps = null;

  public static Test suite()
  {
    return orderedSuite(ShutdownTest.class);
  }

  public static void main(String[] sArgs)
  {
    TestRunner.run(suite());
  }

  // test constructor
  public void test1Construction()
  {
    try
    {
      s_baseOps =  new ClusterBaseOps();
    }
    catch (FatalException e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }

  // test shutdown -- after startup.
  public void test2Shutdown()
  {
    System.out.println("test2Shutdown");

    try
    {
      // With no user name set, the overload without credentials is used. Otherwise the inherited
      // user name and password go to startup as well.
      if (s_Username == null)
        s_baseOps.startup(s_saRemoteNodes, prefs);
      else
        s_baseOps.startup(s_saRemoteNodes, s_Username, s_Password, prefs);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }

    // now shutdown
    s_baseOps.shutdown();

  }
}
