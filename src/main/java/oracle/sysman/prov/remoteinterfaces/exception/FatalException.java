package oracle.sysman.prov.remoteinterfaces.exception;

/**
 * Thrown when a call cannot be carried out: bad arguments, or a call on one node that failed
 * there, with the node's failure as its cause.
 */
public class FatalException extends Exception
{
  private static final long serialVersionUID = 1L;

  /**
   * Creates the exception with no message.
   */
  public FatalException()
  {
    super();
  }

  /**
   * Creates the exception with a message.
   *
   * @param sMessage what went wrong
   */
  public FatalException(String sMessage)
  {
    super(sMessage);
  }

  /**
   * Creates the exception with a message and its cause.
   *
   * @param sMessage what went wrong
   * @param cause the failure behind it
   */
  public FatalException(String sMessage, Throwable cause)
  {
    super(sMessage, cause);
  }
}
