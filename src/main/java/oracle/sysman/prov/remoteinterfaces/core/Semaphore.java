package oracle.sysman.prov.remoteinterfaces.core;

/**
 * A counting semaphore: acquire waits until a permit is free and takes it, release gives one
 * back and wakes a waiting thread.
 */
public class Semaphore
{
  /** The permits free now. */
  private int m_nCount;

  /** The name given at construction. */
  private final String m_sID;

  /**
   * Creates a semaphore.
   *
   * @param nCount the permits free at the start
   * @param sID the name of the semaphore
   */
  public Semaphore(int nCount, String sID)
  {
    m_nCount = nCount;
    m_sID = sID;
  }

  /**
   * Gives the name of the semaphore.
   *
   * @return the name given at construction
   */
  public String getID()
  {
    return m_sID;
  }

  /**
   * Takes a permit, waiting until one is free.
   *
   * @throws InterruptedException when the waiting thread is interrupted
   */
  public synchronized void acquire() throws InterruptedException
  {
    while (m_nCount <= 0)
    {
      wait();
    }
    m_nCount--;
  }

  /**
   * Gives a permit back and wakes one waiting thread.
   */
  public synchronized void release()
  {
    m_nCount++;
    notify();
  }
}
