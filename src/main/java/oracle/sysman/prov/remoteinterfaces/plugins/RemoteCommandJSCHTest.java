/*
 * Runs JUnit tests of ClusterBaseOps with the RemoteCommandJSCH plugin against the one node in
 * nodeNames. Each test calls init to set the platform property, register the plugin and make it
 * the default, and start a session whose user preferences name the same plugin. It then runs its
 * commands or file steps and calls shutdown in finally. Any exception is printed and fails the
 * test.
 */
package oracle.sysman.prov.remoteinterfaces.plugins;

import java.io.File;

import junit.framework.Test;
import junit.textui.TestRunner;

import oracle.sysman.prov.remoteinterfaces.RemoteInterfacesTestCase;
import oracle.sysman.prov.remoteinterfaces.clusterops.ClusterBaseOps;
import oracle.sysman.prov.remoteinterfaces.nativesystem.UserPreferences;

public class RemoteCommandJSCHTest extends RemoteInterfacesTestCase
{

	public static final String[] nodeNames ={"testnode1.example"};
	public static ClusterBaseOps s_baseOps = null;
        public static final String s_sTestSrcLoc = System.getProperty("TEST_SRC_LOC");
	/**
	 * Ends with a separator, so testCopyCmd can append a bare file name to it.
	 */
	public static final String testinputsDir = s_sTestSrcLoc + File.separator +
									 "oracle" + File.separator +
									 "sysman" + File.separator +
									 "prov"   + File.separator +
									 "remoteinterfaces" + File.separator +
									 "plugins" + File.separator +
									 "testinputs" + File.separator ;

	private void init() throws Exception
	{
		System.setProperty("oracle.sysman.prov.remotenodes_platform", "46");//Set platform property
		// s_baseOps is static and shared, and each test's init reassigns it.
		s_baseOps = ClusterBaseOps.getInstance();
		// Register and set default plugin. For all the test cases
      		s_baseOps.registerPlugin("oracle.sysman.prov.remoteinterfaces.plugins.RemoteCommandJSCH");
		s_baseOps.setDefaultPlugin("oracle.sysman.prov.remoteinterfaces.plugins.RemoteCommandJSCH");
                // If you want to register and set plugin at user preference level use below code
                UserPreferences userPrefs = new UserPreferences();
                userPrefs.setPreference("REMOTE_COMMAND_PLUGIN_NAME", "oracle.sysman.prov.remoteinterfaces.plugins.RemoteCommandJSCH");
		// Opens the session on nodeNames that the later run, copy and remove calls use, so it must
		// come before them.
		s_baseOps.startup(nodeNames, "testuser", "<password>",userPrefs);
	}
	public static Test suite() { return orderedSuite(RemoteCommandJSCHTest.class); }
	public static void main( String[] sArgs )
	{
      		TestRunner.run(suite());
	}
	public void testRunCmd()
	{
		try
		{
			init();

			// The command run locally is the path stored under the TRUE key in the local paths.
			String true_path = s_baseOps.getLocalPaths().getValue("TRUE");
			s_baseOps.runCmdOnLocalNode(true_path);

			// The remote listing goes into a file on the node, which the next line deletes.
			s_baseOps.runCmdOnNodes("ls -l /scratch > /scratch/lsjsch.txt",null,null,nodeNames);
			s_baseOps.removeFileFromNode(nodeNames[0],"/scratch/lsjsch.txt");

		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
			e.printStackTrace();
			assertTrue("Exception in run command",false);
		}
		finally
		{
			// Ends the session whether or not the steps above succeeded.
			s_baseOps.shutdown();
		}

	}
	public void testCopyCmd()
	{
		try
		{
			init();
                        String sampleFile = testinputsDir +
                                            "samplefile.txt";
			String destFile = "/scratch/" + "samplefile.txt";

			// Copies the sample input from testinputsDir to the same /scratch path on each listed
			// node.
			s_baseOps.copyFileToNodes(sampleFile,nodeNames,destFile);

			// Creates a directory only on the first node and then removes it.
			s_baseOps.createDirInNode(nodeNames[0],"/scratch/testJsch");

			s_baseOps.removeDirFromNode(nodeNames[0],"/scratch/testJsch");
			s_baseOps.removeFileFromNode(nodeNames[0],destFile);

		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
			e.printStackTrace();
			assertTrue("Exception in copy file",false);
		}
		finally
		{
			s_baseOps.shutdown();
		}
	}
}
