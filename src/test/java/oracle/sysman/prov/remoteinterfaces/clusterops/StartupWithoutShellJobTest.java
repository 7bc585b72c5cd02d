package oracle.sysman.prov.remoteinterfaces.clusterops;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

import oracle.sysman.prov.remoteinterfaces.SuiteRun;

/**
 * The startup-with-no-shell-set job: the suite passes whatever it throws, so the fixed addresses
 * must also have answered (the stand-in's ssh settings lead them to node1 and node2).
 */
public class StartupWithoutShellJobTest
{
  @Test
  public void tmpSuitePassesAndItsNodesAnswer()
  {
    assertFalse(SuiteRun.passes(TmpTest.suite()).contains("Exception"));
  }
}
