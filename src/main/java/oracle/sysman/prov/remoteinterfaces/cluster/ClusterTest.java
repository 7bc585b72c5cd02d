package oracle.sysman.prov.remoteinterfaces.cluster;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import oracle.sysman.prov.util.ProvTestCase;

/**
 *  The <CODE>ClusterTest</CODE> class is responsible for running all of the tests
 *  for the cluster package.
 */
public class ClusterTest extends ProvTestCase
{

	
	/**
	 * Get the suite of unittests for the cluster package.
	 * 
	 * @return the unittests for the cluster package.
	 */
	public static Test suite()
	{
		TestSuite testSuite = new TestSuite();

		// ClusterInfoOpsTest is the only member of the cluster package suite, so a new test class
		// there runs only once it is added here.
		testSuite.addTest(ClusterInfoOpsTest.suite());
		
		return testSuite;
	}
	
	/**
	 * Run the cluster unittest from the command line.
	 * 
	 * Usage:
	 * 
	 * ClusterTest
	 * 
	 * @param sArgs
	 *            the command line arguments.
	 */
	public static void main(String[] sArgs)
	{
		TestRunner.run(suite());
	}

}
