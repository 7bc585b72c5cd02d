/*
 * Drives Semaphore with pairs of threads: Execute1 calls acquire a set number of times and then
 * flags itself done, while Execute2 calls release a set number of times. Each test builds a fresh
 * semaphore with count 0 and starts both threads in some order. It joins only the releaser and
 * waits one second before reading the acquirer's flag. The tests expect acquire to return once
 * enough releases happen, whichever thread starts first, and to keep blocking while releases fall
 * short.
 */
package oracle.sysman.prov.remoteinterfaces.core;

import junit.framework.Assert;
import junit.framework.Test;
import junit.textui.TestRunner;

import oracle.sysman.prov.util.ProvTestCase;

public class SemaphoreTest extends ProvTestCase
{
  /**
   * Read by both inner Runnables through the enclosing test object, and reassigned by each test
   * before its threads start.
   */
  Semaphore m_blockingSemaphore;


  static public Test suite()
  {
    return(orderedSuite(SemaphoreTest.class));
  }

  static public void main(String[] sArgs)
  {
    TestRunner.run(suite());
  }

  public void testConstruction()
  {
    m_blockingSemaphore = new Semaphore(0, Thread.currentThread().getName());
    assertTrue(m_blockingSemaphore != null);
    String name = m_blockingSemaphore.getID();
    assertTrue(name.equals(Thread.currentThread().getName()));
  }


  public void testAcquireRelease1()
  {
    m_blockingSemaphore = new Semaphore(0, Thread.currentThread().getName());
    Execute1  exec1 = new Execute1(3);
    Execute2  exec2 = new Execute2(3);
    Thread th1 = new Thread(exec1, "ONE");
    th1.start();
    Thread th2 = new Thread(exec2, "TWO");
    th2.start();
    try
    {
      th2.join();
      // Thread ONE is never joined, so this pause gives it time to finish its acquires after the
      // last release before getDone is read.
      Thread.sleep(1000);
    }
    catch(InterruptedException ie)
    {
      assertTrue(ie.toString(), false);
    }

    assertTrue(exec1.getDone());
  }

  public void testAcquireRelease2()
  {
    m_blockingSemaphore = new Semaphore(0, Thread.currentThread().getName());
    Execute1  exec1 = new Execute1(3);
    Execute2  exec2 = new Execute2(3);
     // Starting the releaser first lets releases happen before any acquire, so the semaphore must
     // keep the count until thread ONE asks.
     Thread th2 = new Thread(exec2, "TWO");
    th2.start();
    Thread th1 = new Thread(exec1, "ONE");
    th1.start();
    try
    {
      th2.join();
      Thread.sleep(1000);
    }
    catch(InterruptedException ie)
    {
      assertTrue(ie.toString(), false);
    }

    assertTrue(exec1.getDone());
  }

  // acuire(n+1) where exec2's release(n)
  public void testAcquireRelease3()
  {
    m_blockingSemaphore = new Semaphore(0, Thread.currentThread().getName());
    Execute1  exec1 = new Execute1(4);
    Execute2  exec2 = new Execute2(3);
    Thread th1 = new Thread(exec1, "ONE");
    th1.start();
    Thread th2 = new Thread(exec2, "TWO");
    th2.start();
    try
    {
      th2.join();
      Thread.sleep(1000);
    }
    catch(InterruptedException ie)
    {
      assertTrue(ie.toString(), false);
    }

    // Four acquires against three releases must leave thread ONE blocked on its fourth acquire, so
    // done is still false.
    assertTrue(!exec1.getDone());
    // One more release lets the pending fourth acquire return, so thread ONE can end.
    m_blockingSemaphore.release();
  }


  // acuire(n) where exec2's release(n+2)
  public void testAcquireRelease4()
  {
    m_blockingSemaphore = new Semaphore(0, Thread.currentThread().getName());
    Execute1  exec1 = new Execute1(3);
    // Five releases against three acquires. The two extra stay on this semaphore and are dropped
    // when the next test builds a new one.
    Execute2  exec2 = new Execute2(5);
    Thread th2 = new Thread(exec2, "TWO");
    th2.start();
    Thread th1 = new Thread(exec1, "ONE");
    th1.start();
    try
    {
      th2.join();
      Thread.sleep(1000);
    }
    catch(InterruptedException ie)
    {
      assertTrue(ie.toString(), false);
    }

    assertTrue(exec1.getDone());
  }

  private class Execute1 implements Runnable
    {
      int m_num;
      /**
       * Volatile so the test thread sees the write made by thread ONE.
       */
      volatile boolean done = false;

      Execute1(int num)
      {
        m_num = num;
      }

      public void run()
      {
        try
        {
          for (int i = 0; i < m_num; i++ )
          {
            m_blockingSemaphore.acquire();
          }
          done = true;
        }
        catch(InterruptedException ie)
        {
          Assert.assertTrue(ie.toString(), false);
        }
      }

      boolean getDone()
      {
        return done;
      }
    }

  private class Execute2 implements  Runnable
    {
      int m_num;

      Execute2(int num)
      {
        m_num = num;
      }

    public void run()
    {
        for (int i = 0; i < m_num; i++ )
        {
          m_blockingSemaphore.release();
        }
      }
    }

}
