package oracle.sysman.prov.remoteinterfaces.exception;

/**
 * The failure of a command on one node. Its error level is the command's exit status: for the
 * existence checks, level 1 means that the path does not exist.
 */
public class CommandException extends Exception
{
  private static final long serialVersionUID = 1L;

  /** The exit status of the command. */
  private final int m_nErrLevel;

  /**
   * Creates the exception.
   *
   * @param sMessage what went wrong, with what the command wrote to its error output
   * @param nErrLevel the exit status of the command
   */
  public CommandException(String sMessage, int nErrLevel)
  {
    super(sMessage);
    m_nErrLevel = nErrLevel;
  }

  /**
   * Gives the error level.
   *
   * @return the exit status of the command
   */
  public int getErrLevel()
  {
    return m_nErrLevel;
  }
}
