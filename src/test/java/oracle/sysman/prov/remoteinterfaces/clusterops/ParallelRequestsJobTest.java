package oracle.sysman.prov.remoteinterfaces.clusterops;

import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import oracle.sysman.prov.remoteinterfaces.SuiteRun;

/**
 * The parallel-requests job: the suite only prints what its threads throw, so the printed
 * exceptions must be the library's checked ones.
 */
public class ParallelRequestsJobTest
{
  @Test
  public void concurrencySuitePassesWithOnlyCheckedFailures()
  {
    String output = SuiteRun.passes(ConcurrencyTest.suite());
    Matcher thrown = Pattern.compile("([A-Za-z]+(Exception|Error))\\b").matcher(output);
    while (thrown.find())
    {
      assertTrue(thrown.group(1) + " printed",
                 thrown.group(1).matches("(Fatal|Cluster|NodesAlive|Command)Exception"));
    }
  }
}
