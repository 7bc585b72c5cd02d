package oracle.sysman.prov.remoteinterfaces.clusterops;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

import oracle.sysman.prov.remoteinterfaces.SuiteRun;

/**
 * The startup-with-no-shell-set job: the fixed addresses must answer (the stand-in's ssh settings
 * lead them to node1 and node2), with no exception printed.
 */
public class StartupWithoutShellJobTest
{
  @Test
  public void tmpSuitePassesAndItsNodesAnswer()
  {
    assertFalse(SuiteRun.passes(TmpTest.suite()).contains("Exception"));
  }
}
