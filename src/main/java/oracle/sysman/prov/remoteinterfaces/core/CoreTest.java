/*
 * Gathers the Semaphore tests into one suite, so the core package runs as one JUnit test.
 */
package oracle.sysman.prov.remoteinterfaces.core;

import junit.framework.Test;
import junit.framework.TestSuite;

import oracle.sysman.prov.util.ProvTestCase;

public class CoreTest extends ProvTestCase
{
  static public Test suite(){
    TestSuite suite = new TestSuite();
    
    suite.addTest(SemaphoreTest.suite());
  
    return suite;
  }
}
