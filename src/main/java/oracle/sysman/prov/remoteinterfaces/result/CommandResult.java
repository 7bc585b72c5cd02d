package oracle.sysman.prov.remoteinterfaces.result;

import oracle.sysman.prov.remoteinterfaces.exception.CommandException;

/**
 * The outcome of a command on one node: its exit status, its output, the value it was run for
 * (such as a String[] listing, an Integer or a Boolean) and, when it failed, the failure.
 */
public class CommandResult
{
  /** The exit status; 0 is success. */
  private final int m_nStatus;

  /** What the command wrote to its standard output. */
  private final String m_sOut;

  /** What the command wrote to its error output. */
  private final String m_sErr;

  /** The value the command was run for. */
  private Object m_result;

  /** The failure, when the status is not 0. */
  private CommandException m_exception;

  /**
   * Creates a result. A status other than 0 makes it a failure.
   *
   * @param nStatus the exit status
   * @param sOut the standard output
   * @param sErr the error output, or null for none
   * @param sWhat a short description of the command, for the failure's message
   */
  public CommandResult(int nStatus, String sOut, String sErr, String sWhat)
  {
    m_nStatus = nStatus;
    m_sOut = sOut;
    m_sErr = sErr != null ? sErr : "";
    m_result = sOut;
    if (nStatus != 0)
    {
      m_exception = new CommandException(sWhat + " exited with status " + nStatus
          + (m_sErr.trim().length() > 0 ? ": " + m_sErr.trim() : ""), nStatus);
    }
  }

  /**
   * Gives the exit status.
   *
   * @return the exit status; 0 is success
   */
  public int getStatus()
  {
    return m_nStatus;
  }

  /**
   * Gives the standard output.
   *
   * @return what the command wrote to its standard output
   */
  public String getOutStr()
  {
    return m_sOut;
  }

  /**
   * Gives the error output.
   *
   * @return what the command wrote to its error output
   */
  public String getErrStr()
  {
    return m_sErr;
  }

  /**
   * Gives the value the command was run for; the standard output unless a caller set another.
   *
   * @return the value
   */
  public Object getResult()
  {
    return m_result;
  }

  /**
   * Sets the value the command was run for.
   *
   * @param result the value
   */
  public void setResult(Object result)
  {
    m_result = result;
  }

  /**
   * Gives the failure.
   *
   * @return the failure, or null when the command succeeded
   */
  public CommandException getException()
  {
    return m_exception;
  }
}
