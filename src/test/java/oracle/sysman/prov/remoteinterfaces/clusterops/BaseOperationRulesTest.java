/*
 * Tests here share static state in ClusterBaseOps and in the default NativeSystem session, so each
 * one undoes what it sets. The registry test ends with JSCH unregistered and SSH as the default.
 * The shell test pairs each startup with a shutdown, because shutdown is what clears the nodes
 * that the session has kept. Each call that should be refused is checked with Refused.fatal, which
 * fails unless FatalException is thrown.
 */
package oracle.sysman.prov.remoteinterfaces.clusterops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import oracle.sysman.prov.remoteinterfaces.exception.CommandException;
import oracle.sysman.prov.remoteinterfaces.Refused;
import oracle.sysman.prov.remoteinterfaces.exception.FatalException;
import oracle.sysman.prov.remoteinterfaces.exception.PluginException;
import oracle.sysman.prov.remoteinterfaces.nativesystem.NativeSystem;
import oracle.sysman.prov.remoteinterfaces.nativesystem.Session;
import oracle.sysman.prov.remoteinterfaces.nativesystem.UserPreferences;

/**
 * The rules of the base operations that the harness's suites do not reach: the plugin
 * registry's refusals, argument checks, session nodes keeping what they were added with, and exit
 * statuses through rsh, which does not pass them on itself. Runs on the stand-in cluster.
 */
public class BaseOperationRulesTest
{
  private static final String JSCH = "oracle.sysman.prov.remoteinterfaces.plugins.RemoteCommandJSCH";

  @Test
  public void theRegistryRefusesWhatIsNotAPluginAndFallsBackToSsh() throws Exception
  {
    // The first name is a class that is not a plugin and the second names no class; each must
    // throw PluginException and leave nothing registered.
    for (String bad : new String[] { "java.lang.String", "no.such.Plugin" })
    {
      try
      {
        ClusterBaseOps.registerPlugin(bad);
        fail(bad + " registered");
      }
      catch (PluginException expected)
      {
        assertFalse(ClusterBaseOps.isRegistered(bad));
      }
    }
    // JSCH is not registered at this point, so making it the default must fail and SSH must stay
    // the default.
    try
    {
      ClusterBaseOps.setDefaultPlugin(JSCH);
      fail("an unregistered plugin became the default");
    }
    catch (PluginException expected)
    {
      assertTrue(ClusterBaseOps.isDefaultPlugin(ClusterBaseOps.SSH_PLUGIN));
    }
    // Unregistering the current default must put SSH_PLUGIN back as the default, which returns the
    // registry to SSH only.
    ClusterBaseOps.registerPlugin(JSCH);
    ClusterBaseOps.setDefaultPlugin(JSCH);
    ClusterBaseOps.unRegisterPlugin(JSCH);
    assertEquals(ClusterBaseOps.SSH_PLUGIN, ClusterBaseOps.getDefaultPlugin());
  }

  @Test
  public void badArgumentsFailBeforeAnythingRuns() throws Exception
  {
    ClusterBaseOps ops = new ClusterBaseOps();
    String[] nodes = { "node1" };
    // The four lists are a null array, an empty array, a list holding an empty name and a list
    // holding a null name.
    String[][] badNodes = { null, {}, { "node1", "" }, { null } };
    for (String[] bad : badNodes)
    {
      Refused.fatal(() -> ops.runCmdOnNodes("true", null, null, bad));
    }
    // The source file does not exist locally, so the copy is refused before any node is reached.
    Refused.fatal(() -> ops.copyFileToNodes("/no/such/file", nodes, "/scratch/file"));
    Refused.fatal(() -> ops.runRootCmdOnNodes("true", null, null, null, nodes));
  }

  @Test
  public void aNodeKeepsItsShellUntilShutdown() throws Exception
  {
    ClusterBaseOps ops = new ClusterBaseOps();
    // The second startup asks for ssh on the same node, but the node keeps the rsh it was first
    // added with.
    ops.startup(new String[] { "node2" }, shell("rsh"));
    ops.startup(new String[] { "node2" }, shell("ssh"));
    assertEquals("rsh", session().getNodeInfo("node2").getShell());
    // Shutdown forgets node2, so the next startup records ssh.
    ops.shutdown();
    ops.startup(new String[] { "node2" }, shell("ssh"));
    assertEquals("ssh", session().getNodeInfo("node2").getShell());
    ops.shutdown();
  }

  @Test
  public void aCommandsExitStatusComesThroughRsh() throws Exception
  {
    ClusterBaseOps ops = new ClusterBaseOps();
    ops.startup(new String[] { "node3" }, shell("rsh"));
    // The trimmed output of uname -n must equal the node name, which shows that the command ran on
    // node3.
    assertEquals("node3", ops.runCmdOnNode("uname -n", null, null, "node3")
                 .getResultOnNode("node3").getOutStr().trim());
    try
    {
      // The command writes output and then exits 3; the failure must reach the caller as a
      // FatalException whose cause carries status 3.
      ops.runCmdOnNode("echo out; exit 3", null, null, "node3");
      fail("a failing command passed");
    }
    catch (FatalException e)
    {
      assertEquals(3, ((CommandException) e.getCause()).getErrLevel());
    }
    ops.shutdown();
  }

  private static UserPreferences shell(String sShell)
  {
    UserPreferences prefs = new UserPreferences();
    prefs.setPreference("REMOTE_SHELL", sShell);
    return prefs;
  }

  /**
   * Startup records node information in the default session, which is looked up by its id.
   */
  private static Session session()
  {
    return (Session) NativeSystem.getSessions().get(NativeSystem.getDefaultSessionId());
  }
}
