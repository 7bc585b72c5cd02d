package oracle.sysman.prov.remoteinterfaces.plugins;

import org.junit.Test;

import oracle.sysman.prov.remoteinterfaces.SuiteRun;

/**
 * The JSch plugin job, on the stand-in's testnode1.example with a password log-in.
 */
public class JschPluginJobTest
{
  @Test
  public void jschSuitePasses()
  {
    SuiteRun.passes(RemoteCommandJSCHTest.suite());
  }
}
