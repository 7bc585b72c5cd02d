/*
 * One ordered JUnit test asks SystemFactory for a native system using NativeSystem's default
 * session id. A FatalException prints its trace and fails the test, and the returned object is not
 * checked.
 */
package oracle.sysman.prov.remoteinterfaces.nativesystem;

import junit.framework.Test;
import junit.textui.TestRunner;

import oracle.sysman.prov.remoteinterfaces.exception.FatalException;
import oracle.sysman.prov.util.ProvTestCase;

public class NativeSystemTest extends ProvTestCase
{
  static public Test suite()
  {
    return(orderedSuite(NativeSystemTest.class));
  }

  static public void main(String[] sArgs)
  {
    TestRunner.run(suite());
  }

  
  public void test1Construction()
  {
    try{
      SystemFactory.CreateNativeSystem(NativeSystem.getDefaultSessionId());
    } catch(FatalException fe)
    {
        fe.printStackTrace();
        assertTrue(false);

    }
  }
}
