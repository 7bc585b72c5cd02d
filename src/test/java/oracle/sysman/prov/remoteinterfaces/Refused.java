package oracle.sysman.prov.remoteinterfaces;

import static org.junit.Assert.fail;

import oracle.sysman.prov.remoteinterfaces.exception.FatalException;

/**
 * Checks that a call is refused with FatalException.
 */
public final class Refused
{
  /** A call that may throw. */
  public interface Call
  {
    /**
     * Makes the call.
     *
     * @throws Exception what the call throws
     */
    void run() throws Exception;
  }

  private Refused()
  {
  }

  /**
   * Fails unless the call throws FatalException.
   *
   * @param call the call
   * @throws Exception any other exception of the call
   */
  public static void fatal(Call call) throws Exception
  {
    try
    {
      call.run();
      fail("no FatalException");
    }
    catch (FatalException expected)
    {
      // the call was refused
    }
  }
}
