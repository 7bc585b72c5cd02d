package oracle.sysman.prov.remoteinterfaces;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import junit.framework.Test;
import junit.framework.TestResult;
import junit.textui.TestRunner;

/**
 * Runs a harness suite as its main does, and fails unless it passed with tests run.
 */
public final class SuiteRun
{
  private SuiteRun()
  {
  }

  /**
   * Runs a suite through the text runner, echoing and returning what it printed.
   *
   * @param suite the suite
   * @return what the run printed on standard output and standard error
   */
  public static String passes(Test suite)
  {
    PrintStream console = System.out;
    PrintStream errors = System.err;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    PrintStream capture = new PrintStream(printed, true, StandardCharsets.UTF_8);
    System.setOut(capture);
    System.setErr(capture);
    TestResult result;
    try
    {
      result = TestRunner.run(suite);
    }
    finally
    {
      System.setOut(console);
      System.setErr(errors);
    }
    String output = printed.toString(StandardCharsets.UTF_8);
    console.print(output);
    assertTrue("no tests ran", result.runCount() > 0);
    assertTrue(result.failureCount() + " failures, " + result.errorCount() + " errors",
               result.wasSuccessful());
    return output;
  }
}
