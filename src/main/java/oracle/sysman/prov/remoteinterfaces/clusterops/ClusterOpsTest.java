package oracle.sysman.prov.remoteinterfaces.clusterops;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.prov.remoteinterfaces.RemoteInterfacesTestCase;
import oracle.sysman.prov.util.ProvTestCase;

/**
 * The <CODE>ClusterOpsTest</CODE> class is responsible for running all of the
 * tests for the clusterops package.
 */
public class ClusterOpsTest extends ProvTestCase
{
	/***************************************************************************
	 * Get the suite of unittests for the clusterops package.
	 * 
	 * @return the unittests for the clusterops package.
	 **************************************************************************/
	public static Test suite()
	{
		TestSuite testSuite = new TestSuite();

		// The base and file tests run on every platform pair, unlike the Unix tests below.
		testSuite.addTest(ClusterBaseOpsTest.suite());
		testSuite.addTest(ClusterFileOpsTest.suite());
		// The Unix tests run only if neither platform is -3 or in platform group -3
		if (!(OiixPlatform.isPlatInGroup(-3, RemoteInterfacesTestCase.s_nRemotePlatform) 
				|| RemoteInterfacesTestCase.s_nRemotePlatform == -3 
				|| OiixPlatform.isPlatInGroup(-3, RemoteInterfacesTestCase.s_nLocalPlatform)
				|| RemoteInterfacesTestCase.s_nLocalPlatform == -3))
		{
			// This platform check does not depend on the remote shell, unlike the one in
			// RemoteInterfacesTest. The Unix tests are therefore dropped for these platforms with
			// any shell.
			testSuite.addTest(ClusterUnixOpsTest.suite());
		}
		return testSuite;
	}

	/***************************************************************************
	 * Run the clusterops unittest from the command line.
	 * 
	 * Usage:
	 * 
	 * ClusterOpsTest
	 * 
	 * @param sArgs
	 *            the command line arguments.
	 **************************************************************************/
	public static void main(String[] sArgs)
	{
		TestRunner.run(suite());
	}

}
