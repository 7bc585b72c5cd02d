package oracle.sysman.prov.remoteinterfaces;

import org.junit.Test;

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
}
