package oracle.sysman.prov.remoteinterfaces;

import java.io.File;

import junit.framework.TestSuite;

import org.junit.Test;

import oracle.sysman.prov.remoteinterfaces.clusterops.ClusterBaseOpsTest;

/**
 * The whole-library job: cluster facts, cluster operations, semaphore, native system and
 * shutdown, in one JVM, on the stand-in cluster.
 */
public class WholeLibraryJobTest
{
  @Test
  public void remoteInterfacesSuitePasses()
  {
    SuiteRun.passes(RemoteInterfacesTest.suite());
  }

  /**
   * With RI_TEST_INPUTS naming the test inputs file, the archive is taken from beside it.
   */
  @Test
  public void archiveIsFoundBesideTheTestInputsFile()
  {
    TestSuite suite = new TestSuite();
    suite.addTest(TestSuite.createTest(ClusterBaseOpsTest.class, "test1Construction"));
    suite.addTest(TestSuite.createTest(ClusterBaseOpsTest.class, "test1extractArchiveOnNode1"));
    System.setProperty("RI_TEST_INPUTS", String.join(File.separator, System.getProperty(
        "TEST_SRC_LOC"), "oracle", "sysman", "prov", "remoteinterfaces", "testinputs_lin.properties"));
    try
    {
      SuiteRun.passes(suite);
    }
    finally
    {
      System.clearProperty("RI_TEST_INPUTS");
    }
  }
}
