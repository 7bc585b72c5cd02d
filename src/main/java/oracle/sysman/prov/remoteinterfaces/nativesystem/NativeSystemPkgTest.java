/*
 * Collects the NativeSystemTest suite into one TestSuite, so the nativesystem package's tests run
 * as one unit.
 */
package oracle.sysman.prov.remoteinterfaces.nativesystem;

import junit.framework.Test;
import junit.framework.TestSuite;

import oracle.sysman.prov.util.ProvTestCase;

public class NativeSystemPkgTest extends ProvTestCase
  {
    public static Test suite()
    {
      TestSuite suite = new TestSuite();

      suite.addTest(NativeSystemTest.suite());

      return(suite);
    }
  }
