/*
 * Runs the CommandsTest suite and fails unless tests ran and every one passed.
 */
package oracle.sysman.prov.remoteinterfaces.nativesystem;

import org.junit.Test;

import oracle.sysman.prov.remoteinterfaces.SuiteRun;

/**
 * The platform-command-paths job.
 */
public class CommandPathsJobTest
{
  @Test
  public void commandsSuitePasses()
  {
    SuiteRun.passes(CommandsTest.suite());
  }
}
