package oracle.sysman.prov.remoteinterfaces;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.prov.remoteinterfaces.cluster.ClusterTest;
import oracle.sysman.prov.remoteinterfaces.clusterops.ClusterOpsTest;
import oracle.sysman.prov.remoteinterfaces.clusterops.ShutdownTest;
import oracle.sysman.prov.remoteinterfaces.core.CoreTest;
import oracle.sysman.prov.remoteinterfaces.nativesystem.NativeSystemPkgTest;
import oracle.sysman.prov.util.ProvTestCase;

/**
 *  The <CODE>RemoteInterfacesTest</CODE> class is responsible for testing
 *  the RemoteInterfaces package.
 */
public class RemoteInterfacesTest extends ProvTestCase
{
	
	/**
	 * Get the suite of RemoteInterfaces unit tests.
	 * 
	 * @return the RemoteInterfaces unit tests.
	 */
	public static Test suite()
	{
		TestSuite testSuite = new TestSuite();
		
		// With rsh, return an empty suite if either platform is -3 or in platform group -3
		if ((RemoteInterfacesTestCase.s_sremoteShell != null) && RemoteInterfacesTestCase.s_sremoteShell.equals("rsh")
				&& (OiixPlatform.isPlatInGroup(-3, RemoteInterfacesTestCase.s_nRemotePlatform) 
						|| RemoteInterfacesTestCase.s_nRemotePlatform == -3 
						|| OiixPlatform.isPlatInGroup(-3, RemoteInterfacesTestCase.s_nLocalPlatform) 
						|| RemoteInterfacesTestCase.s_nLocalPlatform == -3))
		{
			// Returning before any addTest means none of the package suite() methods below are
			// even called. The null check keeps an unset shell setting from throwing on equals.
			return testSuite;
		}

		// These suites are built only after the rsh check has passed.
		testSuite.addTest(ClusterTest.suite());
		testSuite.addTest(ClusterOpsTest.suite());
		testSuite.addTest(CoreTest.suite());
		testSuite.addTest(NativeSystemPkgTest.suite());
		testSuite.addTest(ShutdownTest.suite());

		return testSuite;

	}
	
	/**
	 * Run the RemoteInterfaces unit tests from the command line.
	 * 
	 * Usage:
	 * 
	 * RemoteInterfacesTest
	 * 
	 * @param sArgs
	 *            the command line arguments.
	 */
	public static void main(String[] sArgs)
	{
		// This runs the same suite(), so the rsh exclusion also applies when started from the
		// command line.
		TestRunner.run(suite());
	}
	

}
