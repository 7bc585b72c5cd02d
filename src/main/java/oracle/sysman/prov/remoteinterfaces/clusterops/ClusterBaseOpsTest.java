/*
 * Exercises ClusterBaseOps against the nodes, credentials and preferences supplied by the
 * RemoteInterfacesTestCase base: plugin registration, construction, local and root commands, file
 * and archive operations, node liveness, user, SSH and RSH equivalence, shared paths, free space,
 * and repeated startup and shutdown. Tests share two static ClusterBaseOps handles and the base
 * class's prefs object, so many depend on earlier tests having created, started or reconfigured
 * them. Negative tests call an operation and hit assertTrue(false) if it returns. Their catch
 * blocks then either accept FatalException or cast to ClusterException and check which nodes
 * failed. Because assertTrue(false) throws AssertionFailedError, an Error, none of these
 * catch(Exception) blocks swallow that failure.
 */
package oracle.sysman.prov.remoteinterfaces.clusterops;

import java.io.File;
import java.net.InetAddress;
import java.util.Iterator;

import junit.framework.Test;
import junit.textui.TestRunner;

import oracle.sysman.prov.remoteinterfaces.RemoteInterfacesTestCase;
import oracle.sysman.prov.remoteinterfaces.cluster.NodeInfo;
import oracle.sysman.prov.remoteinterfaces.exception.ClusterException;
import oracle.sysman.prov.remoteinterfaces.exception.FatalException;
import oracle.sysman.prov.remoteinterfaces.exception.NodesAliveException;
import oracle.sysman.prov.remoteinterfaces.exception.PluginException;
import oracle.sysman.prov.remoteinterfaces.nativesystem.NativeSystem;
import oracle.sysman.prov.remoteinterfaces.nativesystem.Paths;
import oracle.sysman.prov.remoteinterfaces.nativesystem.Session;
import oracle.sysman.prov.remoteinterfaces.nativesystem.SystemFactory;
import oracle.sysman.prov.remoteinterfaces.result.ClusterResult;

/**
 * Tests for ClusterBaseOps.
 **/
public class ClusterBaseOpsTest extends RemoteInterfacesTestCase
{
    /**
     * Shared handle from getInstance(), first set by test1Construction and replaced by tests that
     * shut it down; most cluster tests dereference it, so they need it set before they run.
     */
    private static ClusterBaseOps s_baseOps = null;
    /**
     * Built with the public constructor in test1Contructio and used only by the local-command,
     * root-command, symlink, copy and extract tests; it stays null until that test has run.
     */
    private static ClusterBaseOps s_baseOps1 = null;
    /**
     * Local scratch root under the base class's work directory; test31RunCmdOnNodes creates a
     * subdirectory here and creates the same path on the remote nodes.
     */
    private final static String s_sBaseDirectory = s_sLocalWorkDirectory + File.separator + "clusterBaseOpsTest";
    /**
     * Plugin class name that the registration tests load, look up, unregister and set as default.
     */
    private static final String correctPlugin = "oracle.sysman.prov.remoteinterfaces.plugins.RemoteCommandSSH";
    
    /**
     * Builds the suite through the base class's orderedSuite rather than a plain TestSuite, so the
     * run order of these interdependent tests is decided there.
     */
    public static Test suite()
    {
        return orderedSuite(ClusterBaseOpsTest.class);
    }


    /**
     * Runs the whole suite with the JUnit text runner when launched directly.
     */
    public static void main(String []sArgs)
    {
        TestRunner.run(suite());
    }

    
    /**
     * Registers a class name that no shown class matches; both exception types are only printed,
     * so this test passes whether registration succeeds or fails.
     */
    public void test1registerPlugin() 
    {
    	try
    	{
    		ClusterBaseOps.registerPlugin("oracle.sysman.prov.xyz");
		}	
    	catch(FatalException fe)
    	{
    		System.out.println("Register Plugin : " + fe.getMessage());
    	}
    	catch(PluginException pe)
    	{
    		System.out.println("Register Plugin : " + pe.getMessage());
    	}
    }
    
    /**
     * A null class name must be rejected: a normal return reaches assertTrue(false), while
     * FatalException or PluginException pass.
     */
    public void test2registerPlugin() 
    {
    	try
    	{
    		ClusterBaseOps.registerPlugin(null);
    		assertTrue(false);
		}	
    	catch(FatalException fe)
    	{
    		System.out.println("Register Plugin : " + fe.getMessage());
    		assertTrue(true);
    	}
    	catch(PluginException pe)
    	{
    		System.out.println("Register Plugin : " + pe.getMessage());
    		assertTrue(true);
    	}
    }
    
    /**
     * Registration of correctPlugin must complete without either exception; the success message is
     * reached only when no catch block ran, since assertTrue(false) throws.
     */
    public void test3registerPlugin() 
    {
    	try
    	{
    		ClusterBaseOps.registerPlugin(correctPlugin);
		}	
    	catch(FatalException fe)
    	{
    		System.out.println("Register Plugin : " + fe.getMessage());
    		assertTrue(false);
    	}
    	catch(PluginException pe)
    	{
    		System.out.println("Register Plugin : " + pe.getMessage());
    		assertTrue(false);
    	}
		System.out.println("Register Plugin successful");
		assertTrue(true);
    }
    
    
    /**
     * Reads index 0 of the registered list, so it expects at least one plugin to be registered, as
     * test3registerPlugin arranges.
     */
    public void test1getallPlugins()
    {   
    	String plugins[] = ClusterBaseOps.getAllRegisteredPlugins();
    	System.out.println("Registered Plugin " + plugins[0]);
    	assertTrue(true);
    }
    
    public void test1isRegistered()
    {
    	// Passes only while correctPlugin is registered, which needs test3registerPlugin to have
    	// run and test1unregisterPlugin not yet to have run.
    	if (ClusterBaseOps.isRegistered(correctPlugin)) 
    	{
    		System.out.println("isRegistered Successfull");
    		assertTrue(true);
    	}
    	else
    		assertTrue(false);
    }
    
    public void test1unregisterPlugin()
    {
    	try
    	{
    		// Any exception from unRegisterPlugin fails the test; success is shown only by the
    		// printed message.
    		ClusterBaseOps.unRegisterPlugin(correctPlugin);
    		System.out.println("UnRegisterPlugin Succesfull");
    	}
    	catch (Exception e)
    	{
    		assertTrue(false);
    	}
    		assertTrue(true);
    }
    
    public void test1getDefaultPlugin()
    {
    	// The plugin that getDefaultPlugin names must be reported as the default.
    	String def_plugin = ClusterBaseOps.getDefaultPlugin();
    	System.out.println("default plugin : " + def_plugin );
    	// Passes only if isDefaultPlugin agrees with the value just read, so the two methods must
    	// report the same default.
    	if(ClusterBaseOps.isDefaultPlugin(def_plugin))
    		assertTrue(true);
    	else
    		assertTrue(false);
    }
    
    /**
     * Sets correctPlugin as the default plugin; any exception is printed and fails the test.
     */
    public void setDefaultPlugin()
    {
    	try
    	{
    		ClusterBaseOps.setDefaultPlugin(correctPlugin);
    	}
    	catch (Exception e)
    	{
    		System.out.println("setDefaultPlugin " + e.getMessage());
    		assertTrue(false);
    	}
    	assertTrue(true);
    }
    
    public void test1Construction()
    {
        try
        {
            // FatalException from getInstance prints a trace and fails; on success s_baseOps is
            // ready for later tests.
            s_baseOps = ClusterBaseOps.getInstance();
        }
        catch (FatalException e)
        {
            e.printStackTrace();
            assertTrue(false);
        }
        
    }
    
    public void test1Contructio()
    {
        try
        {
        	// Uses the public constructor instead of getInstance, giving a second handle that is
        	// kept apart from s_baseOps.
        	s_baseOps1 = new ClusterBaseOps();
        	
        }
        catch (FatalException e)
        {
            e.printStackTrace();
            assertTrue(false);
        }
        
    }
    
   	
	public void test1runCmdOnLocalNode()
	{
		ClusterResult res = null;
		try
		{
			// Looks up the "TRUE" entry of the local node's Paths and runs that program; the
			// status is printed but not asserted.
			String true_path = s_baseOps1.getLocalPaths().getValue("TRUE");
			System.out.println("runCmdOnLocalNode TRUE_PATH = " + true_path);
		    res = s_baseOps1.runCmdOnLocalNode(true_path);
		}
		catch(FatalException fe)
		{
			System.out.println(fe.getMessage());
			assertTrue(false);
		}
		catch(ClusterException ce)
		{
			System.out.println(ce.getMessage());
			assertTrue(false);
		}
		
		// res is set here, since either catch branch ends in assertTrue(false), which throws.
		System.out.println("Status: "+res.getStatus());
		assertTrue(true);
	}
	
	public void test1runRootCmdOnNode()
	{
		try
		{
			// With null args and env, this call must raise FatalException; a ClusterException or a
			// normal return fails the test.
			s_baseOps1.runRootCmdOnNode("ls", null, null, "abcdef", "stabcd12");
			assertTrue(false);
		}
		catch(FatalException fe)
		{
			System.out.println(fe.getMessage());
			assertTrue(true);
		}
		catch(ClusterException ce)
		{
			assertTrue(false);
		}
	}
	
	public void test1runRootCmdOnLocalNode()
	{
		try
		{
			// Same contract as the remote variant: only FatalException counts as a pass.
			s_baseOps1.runRootCmdOnLocalNode("ls", null, null, "abcde");
			assertTrue(false);
		}
		catch(FatalException fe)
		{
			System.out.println(fe.getMessage());
			assertTrue(true);
		}
		catch(ClusterException ce)
		{
			assertTrue(false);
		}
	}
	
	public void test1runRootCmdOnNodes() 
	{
		String[] args = null;
		String[] env = null;
		String[] nodeNames = null;
		try 
		{
			// A null node list together with null args and env must give FatalException, not a
			// per-node ClusterException.
			s_baseOps1.runRootCmdOnNodes("ls", args, env, "abcd", nodeNames);
			assertTrue(false);
		}
		catch(FatalException fe)
		{
			System.out.println(fe.getMessage());
			assertTrue(true);
		}
		catch(ClusterException ce)
		{
			assertTrue(false);
		}
		
	}
	
	public void test1createSymLinkOnNode()
	{
		try
		{
			// All-null arguments must be refused with FatalException before any node is contacted
			// as a ClusterException.
			s_baseOps1.createSymLinkOnNode(null, null, null);
			assertTrue(false);
		}
		catch(FatalException fe)
		{
			System.out.println(fe.getMessage());
			assertTrue(true);
		}
		catch(ClusterException ce)
		{
			assertTrue(false);
		}
	}
	
	public void test1copyDirToNodes()
	{
		try
		{
			// A null source and null node list must give FatalException even with the boolean flag
			// set.
			s_baseOps1.copyDirToNodes(null, null, true);
			assertTrue(false);
		}
		catch(FatalException fe)
		{
			System.out.println(fe.getMessage());
			assertTrue(true);
		}
		catch(ClusterException ce)
		{
			assertTrue(false);
		}
	}
	
	public void test1extractArchiveOnNode()
	{
		try
		{
			// All-null archive, node and directory arguments must give FatalException.
			s_baseOps1.extractArchiveOnNode(null, null, null, true);
			assertTrue(false);
		}
		catch(FatalException fe)
		{
			System.out.println(fe.getMessage());
			assertTrue(true);
		}
		catch(ClusterException ce)
		{
			assertTrue(false);
		}
	}
	
	
	/**
	 * Copies test.tar to the first remote node, extracts it there with that node's own tar
	 * command, then deletes the archive and the files the test expects extraction to leave in
	 * /scratch.
	 */
	public void test1extractArchiveOnNode1()
	{
		Paths p1 = null;
		String sTestSrcLoc = null;
		
		String   testinputsDir=null;
		
    	sTestSrcLoc = System.getProperty("RI_TEST_INPUTS");
    	// Falls back to TEST_SRC_LOC when RI_TEST_INPUTS is unset, blank, or still holds the
    	// literal text ${env.RI_TEST_INPUTS}, meaning it was never substituted.
    	if(sTestSrcLoc  == null || sTestSrcLoc.trim().length()==0 || sTestSrcLoc.equals("${env.RI_TEST_INPUTS}"))
    	{
    	    sTestSrcLoc = System.getProperty("TEST_SRC_LOC");
    		// Example: TEST_SRC_LOC=/src gives /src/oracle/sysman/prov/remoteinterfaces; if
    		// TEST_SRC_LOC is also unset, string concatenation yields a path starting with "null".
    		testinputsDir = sTestSrcLoc + FILE_SEPARATOR + "oracle" + FILE_SEPARATOR + "sysman"
    		+ FILE_SEPARATOR + "prov" + FILE_SEPARATOR + "remoteinterfaces";
    	}
    	else
    	{
    		// RI_TEST_INPUTS names the test inputs file, and the archive lies beside it.
    		testinputsDir = new File(sTestSrcLoc).getParent();
    	}
    	
		// Example: with the directory /src/oracle/sysman/prov/remoteinterfaces and a "/"
		// separator, archivefile is /src/oracle/sysman/prov/remoteinterfaces/test.tar.
		String archivefile = testinputsDir+ FILE_SEPARATOR + "test.tar";
    
		System.out.println("extractArchiveOnNode : archivefile : " + archivefile);
    
		try 
		{
			// Startup must come before getRemotePaths; if either throws, assertTrue(false) ends
			// the test, so p1 is non-null below.
			s_baseOps.startup(s_saRemoteNodes);
			p1 = s_baseOps.getRemotePaths(s_saRemoteNodes[0]);
		}
		catch (Exception e)
		{
			e.printStackTrace();	    
			assertTrue(false);
		}

		// Joins the remote node's TAR_PATH and TAR_EXTRACT_ARGS with a space; for example, values
		// /bin/tar and xf would give "/bin/tar xf".
		String cmd = p1.getValue("TAR_PATH") + " " + p1.getValue("TAR_EXTRACT_ARGS");
		System.out.println("Tar command " + cmd);
		try 
		{
			s_baseOps.copyFileToNode(archivefile, s_saRemoteNodes[0], "/scratch/test.tar");
			// Passes the archive's base name and the directory it was copied into, along with the
			// command built above.
			ClusterResult cl = s_baseOps.extractArchiveOnNode("test.tar", s_saRemoteNodes[0],"/scratch/", cmd);
			
			// Each result overwrites cl without being checked; only an exception from a removal
			// fails the test.
			cl = s_baseOps.removeFileFromNode( s_saRemoteNodes[0], "/scratch/test.tar" );
			cl = s_baseOps.removeFileFromNode( s_saRemoteNodes[0], "/scratch/testinputs.properties" );
			cl = s_baseOps.removeFileFromNode( s_saRemoteNodes[0], "/scratch/testinputs_lin.properties" );
			cl = s_baseOps.removeFileFromNode( s_saRemoteNodes[0], "/scratch/testinputs_msplats.properties" );
			cl = s_baseOps.removeFileFromNode( s_saRemoteNodes[0], "/scratch/testinputs_sol.properties" );

		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
			e.printStackTrace();	    
			assertTrue(false);
		}
		System.out.println("extractArchiveOnNode sucessfull");
		assertTrue(true);
	}    
		
	public void test1getLocalPaths()
	{
		Paths p1 = null;
		try 
		{
			// Starts the remote nodes again before reading paths; the CHMOD_PATH value is printed,
			// not checked.
			s_baseOps.startup(s_saRemoteNodes);
			p1 = s_baseOps.getLocalPaths();
			System.out.println("Test1getLocalPaths CHMOD_PATH" + p1.getValue("CHMOD_PATH"));
			assertTrue(true);
		}
		catch (Exception e)
		{
			e.printStackTrace();	    
			assertTrue(false);
		}
	}
		
	public void test1getRemotePaths()
	{
		Paths p1 = null;
		try 
		{
			// Reads the Paths map of the first remote node after startup; only an exception fails
			// the test.
			s_baseOps.startup(s_saRemoteNodes);
			p1 = s_baseOps.getRemotePaths(s_saRemoteNodes[0]);
			System.out.println("Test1getRemotePaths CHMOD_PATH" + p1.getValue("CHMOD_PATH"));
			assertTrue(true);
		}
		catch (Exception e)
		{
			e.printStackTrace();	    
			assertTrue(false);
		}	
	}
    
	public void test1checkSSHServer()
	{
		System.out.println("test1 checkSSHServer");
		try 
		{
			ClusterResult res = null;
			// The result is not inspected, so only an exception from checkSSHServer fails the
			// test.
			res = s_baseOps.checkSSHServer(s_saRemoteNodes);
			System.out.println("test1 checkSSHServer sucessful");
			assertTrue(true);
		}
		catch (Exception e)
		{
			e.printStackTrace();	    
			assertTrue(false);
		}	
	}

	public void test1checkRSHServer()
	{
		System.out.println("test1 checkRSHServer");
		try 
		{
			ClusterResult res = null;
			// As with the SSH check, only an exception fails this test.
			res = s_baseOps.checkRSHServer(s_saRemoteNodes);
			System.out.println("test1 checkRSHServer sucessful");
			assertTrue(true);
		}
		catch (Exception e)
		{
			e.printStackTrace();	    
			assertTrue(false);
		}	
	}
	   
	public void test1validateAdvancedSSHEquivalence()
	{
		
		// Uses the base class's second node list and the shared-directory user name; startup with
		// those credentials must come before the validation, and status 0 is required.
		String[] nodes = s_saRemoteNodes1;
		ClusterResult res = null;
		try 
		{
			s_baseOps.startup(nodes, shareddir_uname, s_Password, prefs);
			res = s_baseOps.validateAdvancedSSHEquivalence(shareddir_uname, nodes);
			System.out.println("test1validateAdvancedSSHEquivalenceWithoutStartup SUCCESSFUL");
			assertTrue( res.getStatus() == 0 );
		}
		catch (Exception e)
		{
			e.printStackTrace();	    
			assertTrue(false);
		}
	}
	
	public void test46SystemProperties()
	{
		System.out.println("test46SystemProperties");
		try
		{
		 	// Clears REMOTE_SHELL before startup; exceptions are printed to standard output and
		 	// swallowed, so this test cannot fail.
		 	prefs.setPreference("REMOTE_SHELL", null);
		 	s_baseOps.startup(s_saRemoteNodes);
		}
		catch( Exception e )
		{
			e.printStackTrace(System.out);
		}
	}
	
	/**
	 * Restarts the handle under different thread pool sizes read from system properties and probes
	 * liveness each time; the areNodesAlive results are not checked, only exceptions fail.
	 */
	public void test39ThreadPool()
	{
		System.out.println("test39ThreadPool");
		try
		{
			s_baseOps.shutdown();
			
			// The property is set before getInstance, which creates the handle this test then
			// probes with a pool size of 1.
			System.setProperty("oracle.sysman.prov.threadpoolsize","1");
			s_baseOps = ClusterBaseOps.getInstance();
			s_baseOps.areNodesAlive(s_saRemoteNodes, 5);
			
			// This branch indexes s_saRemoteNodes up to position 2, so it needs at least three
			// remote nodes whenever the cluster has four or more nodes.
			if(s_saClusterNodes.length >= 4)
			{
				s_baseOps.shutdown();
						
				System.setProperty("oracle.sysman.prov.threadpoolsize","2");
			 	System.setProperty("oracle.sysman.prov.threadpoolmaxsize","4");			 	
			 	
			 	// Without a configured user name startup runs with prefs only; otherwise it also
			 	// passes the user name and password, a pattern repeated through this class.
			 	if(s_Username == null)
					s_baseOps.startup(s_saRemoteNodes, prefs );
				else
					s_baseOps.startup(s_saRemoteNodes, s_Username, s_Password, prefs );

				s_baseOps.areNodesAlive(s_saRemoteNodes, 5);
			
				s_baseOps.shutdown();
						
				System.setProperty("oracle.sysman.prov.threadpoolsize","2");
			 	System.setProperty("oracle.sysman.prov.threadpoolmaxsize","4");			 	
			 	
			 	if(s_Username == null)
			 		s_baseOps.startup(s_saRemoteNodes, prefs );
			 	else
			 		s_baseOps.startup(s_saRemoteNodes, s_Username, s_Password, prefs );

			 	// Probes subsets of two and then three remote nodes, then the full cluster list,
			 	// all under the pool of size 2 with a maximum of 4.
			 	s_baseOps.areNodesAlive(new String[] { s_saRemoteNodes[0], s_saRemoteNodes[1] }, 5);
			 	  s_baseOps.areNodesAlive(new String[] { s_saRemoteNodes[0], s_saRemoteNodes[1], s_saRemoteNodes[2]}, 5);

				s_baseOps.areNodesAlive(s_saClusterNodes, 5);
			}
			
			// Shuts down and takes a fresh handle from getInstance, so later tests do not inherit
			// the running session.
			s_baseOps.shutdown();
			s_baseOps = ClusterBaseOps.getInstance();
		}
		catch( Exception e )
		{
			e.printStackTrace();
			assertTrue(false);
		}
		
		// Sets the pool size property to an empty string, leaving it defined but empty for later
		// tests in the same JVM.
		System.setProperty("oracle.sysman.prov.threadpoolsize","");
	}
  
    public void test4Startup()
    {
    	// if the cluster nodes are windows, then exit...
    	if( isRemotePlatformWindows() )
    		return;
    	
        System.out.println("test4Startup");
        
        try
        {
        	// Forces rsh as the remote shell for this startup; remote Windows platforms skip the
        	// test via the base class check.
        	prefs.setPreference("REMOTE_SHELL", "rsh");

        	if(s_Username == null)
        		s_baseOps.startup(s_saRemoteNodes, prefs);
        	else
        		s_baseOps.startup(s_saRemoteNodes, s_Username, s_Password, prefs);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            assertTrue(false);
        }
        
    }
    
    public void test14StartupAgain()
    {
    	System.out.println("test14StartupAgain");
        
        try
        {
        	// Forces ssh as the remote shell for a second startup on the same handle.
        	prefs.setPreference("REMOTE_SHELL", "ssh");
        	
        	if(s_Username == null)
        		s_baseOps.startup(s_saRemoteNodes, prefs);
        	else
        		s_baseOps.startup(s_saRemoteNodes, s_Username, s_Password, prefs);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            assertTrue(false);
        }
    	
    }
    
    public void test6ShutdownAndStartupAgain()
    {
    	System.out.println("test6ShutdownAndStartupAgain");
    	
        // After shutdown, running a command must throw; any exception passes, including one raised
        // while looking up the default session's NodeInfo.
        s_baseOps.shutdown();
        
        try
        {
            NodeInfo nodeinfo = ((Session)NativeSystem.getSessions().get(NativeSystem.getDefaultSessionId())).getNodeInfo(s_saRemoteNodes[0]);
            s_baseOps.runCmdOnNodes(nodeinfo.getPaths().getValue("LS_PATH"), null, null, s_saRemoteNodes);
            assertTrue(false);
        }
        catch (Exception e)
        {
            // do nothing, this is expected because we are trying to run command on the node
            // without startup()'ing the session
        }
        
        try
        {
        	// Clears REMOTE_SHELL, then starts the cluster nodes and the remote nodes one after
        	// the other, so startup over a different node set must succeed on a running handle.
        	prefs.setPreference("REMOTE_SHELL", null);
        	
        	if(s_Username == null)
        		s_baseOps.startup(s_saClusterNodes, prefs);
        	else
        		s_baseOps.startup(s_saClusterNodes, s_Username, s_Password, prefs);

        	if(s_Username == null)
        		s_baseOps.startup(s_saRemoteNodes, prefs);
        	else
        		s_baseOps.startup(s_saRemoteNodes, s_Username, s_Password, prefs);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            assertTrue(false);
        }
        
    }
    
    
    public void test15ShutdownAndStartup()
    {
    	System.out.println("test15ShutdownAndStartup");
    	
        s_baseOps.shutdown();
        
        try
        {
            NodeInfo nodeinfo = ((Session)NativeSystem.getSessions().get(NativeSystem.getDefaultSessionId())).getNodeInfo(s_saRemoteNodes[0]);
            s_baseOps.runCmdOnNodes(nodeinfo.getPaths().getValue("LS_PATH"), null, null, s_saRemoteNodes);
            assertTrue(false);
        }
        catch (Exception e)
        {
            // do nothing, this is expected because we are trying to run command on the node
            // without startup()'ing the session
        }
        
        try
        {
        	// With three or more cluster nodes, starts the first two remote nodes one at a time,
        	// then the whole remote list if there are four or more; smaller clusters start all
        	// remote nodes at once.
        	if(s_saClusterNodes.length >= 3)
        	{
        		if(s_Username == null)
            		s_baseOps.startup(new String[] { s_saRemoteNodes[0] }, prefs);
            	else
            		s_baseOps.startup(new String[] { s_saRemoteNodes[0] }, s_Username, s_Password, prefs);

            	if(s_Username == null)
            		s_baseOps.startup(new String[] { s_saRemoteNodes[1] }, prefs);
            	else
            		s_baseOps.startup(new String[] { s_saRemoteNodes[1] }, s_Username, s_Password, prefs);

        		if(s_saClusterNodes.length >= 4)
        		{
        			if(s_Username == null)
        				s_baseOps.startup(s_saRemoteNodes, prefs);
        			else
        				s_baseOps.startup(s_saRemoteNodes, s_Username, s_Password, prefs);
        		}
        	}
        	else
        	{
        		if(s_Username == null)
            		s_baseOps.startup(s_saRemoteNodes, prefs);
            	else
            		s_baseOps.startup(s_saRemoteNodes, s_Username, s_Password, prefs);
        	}
        }
        catch (Exception e)
        {
            e.printStackTrace();
            assertTrue(false);
        }
    }
    
    public void test36AreNodesAliveWithoutStartup()
    {
        System.out.println("test36AreNodesAliveWithoutStartup");
        
        ClusterResult res = null;
        try
        {
            // Shuts down and calls areNodesAlive on a fresh instance without startup; status 0 is
            // required.
            s_baseOps.shutdown();
            
            s_baseOps = ClusterBaseOps.getInstance();
            res = s_baseOps.areNodesAlive(s_saRemoteNodes, 5);
        }
        catch (Exception e)
        {
            e.printStackTrace();	    
            assertTrue(false);
        }
        assertTrue( res.getStatus() == 0 );
    }
    
    public void test37validateUserEquivalenceWithoutStartup()
    {
    	// Runs only when no user name is configured; validates user equivalence over the cluster
    	// nodes on a fresh, unstarted instance.
    	if(s_Username != null)
    		return;
    	
        System.out.println("test37validateUserEquivalenceWithoutStartup");
        
        ClusterResult res = null;
        try
        {
            s_baseOps.shutdown();
            
            s_baseOps = ClusterBaseOps.getInstance();
            res = s_baseOps.validateUserEquivalence(s_saClusterNodes);
        }
        catch (Exception e)
        {
            e.printStackTrace();	    
            assertTrue(false);
        }
        assertTrue( res.getStatus() == 0 );
    }
    
    public void test38validateSSHEquivalenceWithoutStartup()
    {
    	// Runs only without a user name; the printed message marks this check as expected to fail
    	// when the nodes use rsh.
    	if(s_Username != null) 
    		return;
    	
        System.out.println("test38validateSSHEquivalenceWithoutStartup");
        
        ClusterResult res = null;
        try
        {
            s_baseOps.shutdown();
            
            s_baseOps = ClusterBaseOps.getInstance();
            res = s_baseOps.validateSSHEquivalence(s_saClusterNodes);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.out.println("THIS TEST SHOULD FAIL FOR RSH");
            assertTrue(false);
        }
        assertTrue( res.getStatus() == 0 );
    }
    
    public void test44StartupAgain()
    {
        System.out.println("test44StartupAgain");
    	
        try
        {
            // Only with a configured user: restarts with that user, then calls startup again with
            // a different user name and the same password, and the ls run that follows must not
            // throw.
            if(s_Username != null)
            {
                s_baseOps.shutdown();
                prefs.setPreference("REMOTE_SHELL", null);
                
                s_baseOps.startup(s_saRemoteNodes, s_Username, s_Password, prefs );
                
                s_baseOps.startup(s_saRemoteNodes, "abcde", s_Password, prefs );
                
                NodeInfo nodeinfo = ((Session)NativeSystem.getSessions().get(NativeSystem.getDefaultSessionId())).getNodeInfo(s_saRemoteNodes[0]);
                s_baseOps.runCmdOnNodes(nodeinfo.getPaths().getValue("LS_PATH"), null, null, s_saRemoteNodes);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            assertTrue(false);
        }
    }
    
    public void test16StartupAgain()
    {
        System.out.println("test16StartupAgain");
    	
        try
        {
        	// Starts with the default shell and runs ls on the remote nodes; any exception fails.
        	prefs.setPreference("REMOTE_SHELL", null);
        	if(s_Username == null)
        		s_baseOps.startup(s_saRemoteNodes, prefs);
        	else
        		s_baseOps.startup(s_saRemoteNodes, s_Username, s_Password, prefs);

            NodeInfo nodeinfo = ((Session)NativeSystem.getSessions().get(NativeSystem.getDefaultSessionId())).getNodeInfo(s_saRemoteNodes[0]);
            s_baseOps.runCmdOnNodes(nodeinfo.getPaths().getValue("LS_PATH"), null, null, s_saRemoteNodes);
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            assertTrue(false);
        }


        try
        {
            // Two consecutive shutdowns must not throw; the base class's shell paths and shell
            // name are then put back into prefs so later tests start with the configured shell.
            s_baseOps.shutdown();
            s_baseOps.shutdown();
            
            prefs.setPreference("RSH_PATH", s_rshPath);
            prefs.setPreference("SSH_PATH", s_sshPath);
            prefs.setPreference("REMOTE_SHELL", s_sremoteShell);
            
            if(s_Username == null)
        		s_baseOps.startup(s_saRemoteNodes, prefs);
        	else
        		s_baseOps.startup(s_saRemoteNodes, s_Username, s_Password, prefs);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            assertTrue(false);
        }
    }
    
    public void test2RunCmdOnNodes() 
    {
        System.out.println("test2RunCmdOnNodes");
        
        ClusterResult res = null;
        try 
        {
            // The LS_PATH found for the first remote node is used as the command for every remote
            // node; the result is not checked.
            NodeInfo nodeinfo = ((Session)NativeSystem.getSessions().get(NativeSystem.getDefaultSessionId())).getNodeInfo(s_saRemoteNodes[0]);
            res = s_baseOps.runCmdOnNodes(nodeinfo.getPaths().getValue("LS_PATH"), null, null, s_saRemoteNodes);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            assertTrue(false);
        }
    }
    
    public void test31RunCmdOnNodes()
    {
        ClusterResult res = null;

        // Builds a local directory and file, creates the same directory on the remote nodes,
        // copies the file and runs chown to root there.
        String dir = s_sBaseDirectory + File.separator + "test31RunCmdOnNodes";
        String file1 =  null;
        
        ClusterFileOps fileops = null;
        try
        {
            fileops = new ClusterFileOps();
        }
        catch (FatalException e)
        {
            e.printStackTrace();
            assertTrue(false);
        }
        
        try
        {
            createDirectory(dir);
            file1 = dir + File.separator + "file1.txt";
            
            createAndPopulateFile(file1);
            
            fileops.createDirInNodes(s_saRemoteNodes, dir);
            res = fileops.copyFileToNodes(file1, s_saRemoteNodes);
            // The chown must fail on each remote node; FatalException is also accepted.
            res = s_baseOps.runCmdOnNodes("/bin/chown", new String[] { "root", file1 }, null, s_saRemoteNodes);
            assertTrue(false);
        }
        catch (FatalException e)
        {
        }
        catch (Exception e)
        {
            // Any exception type other than ClusterException or FatalException fails the test here
            // with ClassCastException.
            ClusterException ce = (ClusterException)e;
            for (int i = 0; i < s_saRemoteNodes.length; i++)
            {
                assertTrue((ce.getExceptionOnNode(s_saRemoteNodes[i])) != null);
            }
        }
    }
    
    public void test3RunCmdOnNodes()
    {
        ClusterResult res = null;
        // Skipped unless both the host and port used as the script's arguments are configured.
        if (s_sOMSHost == null || s_sOMSPort == null)
        	return;
        
        try
        {
            ClusterFileOps fileOps = new ClusterFileOps();
            String srcLoc = s_sTestSrcLoc + File.separator + "oracle" + File.separator + "sysman" + File.separator + "prov" 
        						  + File.separator + "remoteinterfaces" + File.separator + "clusterops" + File.separator
        						  + "testinputs" + File.separator + "agentDownload.linux";
            String destDir = s_sLocalWorkDirectory + File.separator + "clusterBaseOpsTest" + File.separator + "test3RunCmdOnNodes";
            String destLoc = destDir + File.separator + "agentDownload.linux";

            Session sess =  ((Session)NativeSystem.getSessions().get(NativeSystem.getDefaultSessionId()));
            NodeInfo nodeinfo = sess.getLocalNodeInfo();
            // Runs a cp2local command naming destLoc on the local node through the native system
            // of the default session.
            SystemFactory.CreateNativeSystem(NativeSystem.getDefaultSessionId()).runcmd(nodeinfo, "cp2local "  + destLoc, true);

            fileOps.createDirInNodes(s_saRemoteNodes, destDir);
            res = fileOps.copyFileToNodes(srcLoc, s_saRemoteNodes, destLoc);
            nodeinfo = sess.getNodeInfo(s_saRemoteNodes[0]);
            // Makes the copied script executable with mode 775 on each remote node, then runs it
            // with the host and port arguments and ORACLE_HOME set under destDir.
            res = s_baseOps.runCmdOnNodes(nodeinfo.getPaths().getValue("CHMOD_PATH"), new String[] { "775", destLoc }, null, s_saRemoteNodes);
            res = s_baseOps.runCmdOnNodes(destLoc, 
					new String[] { s_sOMSHost, s_sOMSPort },
					new String[] { "ORACLE_HOME=" + destDir + File.separator + "TestAgentHome" }, 
					s_saRemoteNodes);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            assertTrue(false);
        }
    }
    
    public void test5RunCmdOnNodes() 
    {
        ClusterResult res = null;
        try 
        {
            // Passes ORACLE_HOME=abcd123 in the environment and echoes $ORACLE_HOME on every
            // cluster node.
            res = s_baseOps.runCmdOnNodes("echo", new String[] { "$ORACLE_HOME"}, new String[] { "ORACLE_HOME=abcd123" }, s_saClusterNodes);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            assertTrue(false);
        }
        for (int i = 0; i < s_saClusterNodes.length; i++)
        {
            String outStr = res.getResultOnNode(s_saClusterNodes[i]).getOutStr();
            // Each node's output must contain abcd123, which shows the environment entry reached
            // the command and the variable was expanded there.
            if (outStr.indexOf("abcd123") == -1)
            {
                assertTrue(false);
            }
        }
    }

    public void test19RunCmdOnNodes()
    {
        ClusterResult res = null;
        
        try
        {
            NodeInfo nodeinfo = ((Session)NativeSystem.getSessions().get(NativeSystem.getDefaultSessionId())).getNodeInfo(s_saRemoteNodes[0]);
            // An invalid option is passed to ls, so every remote node must report its own
            // exception.
            res = s_baseOps.runCmdOnNodes(nodeinfo.getPaths().getValue("LS_PATH"), new String[] { "-3462" }, null, s_saRemoteNodes);
            assertTrue(false);
        }
        catch (FatalException e)
        {
        }
        catch (Exception e)
        {
            ClusterException ce = (ClusterException)e;
            for (int i = 0; i < s_saRemoteNodes.length; i++)
            {
                assertTrue((ce.getExceptionOnNode(s_saRemoteNodes[i])) != null);
            }
        }
    }
    
    public void test30RunCmdOnNodes()
    {
        ClusterResult res = null;
        
        try
        {
            NodeInfo nodeinfo = ((Session)NativeSystem.getSessions().get(NativeSystem.getDefaultSessionId())).getNodeInfo(s_saRemoteNodes[0]);
            // Two unknown names and one real node: the real node must succeed and exactly two
            // failed nodes must be reported.
            res = s_baseOps.runCmdOnNodes(nodeinfo.getPaths().getValue("LS_PATH"), null, null, new String[] { "a", "b", s_saRemoteNodes[0] });
        }
        catch (FatalException e)
        {
        }
        catch (Exception e)
        {
            ClusterException ce = (ClusterException)e;
            assertTrue(ce.getExceptionOnNode(s_saRemoteNodes[0]) == null);
            assertTrue(ce.getExceptionOnNode("a") != null);
            assertTrue(ce.getExceptionOnNode("b") != null);
            // Counts the failed nodes by walking the iterator; for the names a and b alone the
            // count must come to 2.
            Iterator iter = ce.getFailedNodes();
            int i = 0;
            while (iter.hasNext())
            {
                iter.next();
                i++;
            }
            assertTrue(i == 2);
        }
    }
    
    public void test7AreNodesAlive() 
    {
        ClusterResult res = null;
        try 
        {
            // Status 0 is required for the remote nodes with an argument of 5.
            res = s_baseOps.areNodesAlive(s_saRemoteNodes, 5);
        }
        catch (Exception e)
        {
            e.printStackTrace();	    
            assertTrue(false);
        }
        assertTrue(res.getStatus() == 0);
    }
    
    public void test1AreNodesAliveEx()
    {
    	ClusterResult res = null;
		try
		{
			// Covers one of four flag combinations tried across these tests: (true,true,true),
			// (true,false,false), (false,true,true) and (false,true,false); each must return
			// status 0.
			res=s_baseOps.areNodesAliveEx(s_saRemoteNodes, 5, true, true, true);
			System.out.println("areNodesAliveEx Sucessfull");
		}
		catch (Exception e)
		{
			e.printStackTrace();	    
			assertTrue(false);
		}
		assertTrue(res.getStatus()== 0);
    }
    
    public void test2AreNodesAliveEx() 
    {
    	ClusterResult res = null;
		try
		{
			res=s_baseOps.areNodesAliveEx(s_saRemoteNodes, 5, true, false, false);
			System.out.println("areNodesAliveEx Sucessfull");
		}
		catch (Exception e)
		{
			e.printStackTrace();	    
			assertTrue(false);
		}
		assertTrue(res.getStatus()== 0);
    }
    public void test3AreNodesAliveEx() 
    {
    	ClusterResult res = null;
		try
		{
			res=s_baseOps.areNodesAliveEx(s_saRemoteNodes, 5, false, true, true);
			System.out.println("areNodesAliveEx Sucessfull");
		}
		catch (Exception e)
		{
			e.printStackTrace();	    
			assertTrue(false);
		}
		assertTrue(res.getStatus()== 0);
    }
   
    public void test4AreNodesAliveEx() 
    {
    	ClusterResult res = null;
		try
		{
			res=s_baseOps.areNodesAliveEx(s_saRemoteNodes, 5, false, true, false);
			System.out.println("areNodesAliveEx Sucessfull");
		}
		catch (Exception e)
		{
			e.printStackTrace();	    
			assertTrue(false);
		}
		assertTrue(res.getStatus()== 0);
    }
    
    public void test20AreNodesAlive() 
    {
        ClusterResult res = null;
        try 
        {
            // Catches NodesAliveException specifically: a and b must fail, the real node must not,
            // and exactly two failures must be listed.
            res = s_baseOps.areNodesAlive(new String[] { "a", s_saRemoteNodes[0], "b" }, 5);
            assertTrue(false);
        }
        catch (FatalException e)
        {
        }
        catch (NodesAliveException e)
        {
            assertTrue(e.getExceptionOnNode("a") != null);
            assertTrue(e.getExceptionOnNode("b") != null);
            assertTrue(e.getExceptionOnNode(s_saRemoteNodes[0]) == null);
            Iterator iter = e.getFailedNodes();
            int i = 0;
            while (iter.hasNext())
            {
                iter.next();
                i++;
            }
            assertTrue(i == 2);
        }
    }
    
    public void test21AreNodesAlive() 
    {
        ClusterResult res = null;
        try 
        {
            // With only unknown names, both must appear as failed, for a count of exactly 2.
            res = s_baseOps.areNodesAlive(new String[] { "a", "b" }, 5);
            assertTrue(false);
        }
        catch (FatalException e)
        {
        }
        catch (Exception e)
        {
            ClusterException ce = (ClusterException)e;
            assertTrue((ce.getExceptionOnNode("a")) != null);
            assertTrue((ce.getExceptionOnNode("b")) != null);
            Iterator iter = ce.getFailedNodes();
            int i = 0;
            while (iter.hasNext())
            {
                iter.next();
                i++;
            }
            assertTrue(i == 2);
        }
    }
    
    public void test9ValidateUserEquivalence() 
    {
        ClusterResult res = null;
        try 
        {
            // User equivalence over the remote nodes must give status 0.
            res = s_baseOps.validateUserEquivalence(s_saRemoteNodes);
        }
        catch (Exception e)
        {
            e.printStackTrace();	 			
            assertTrue(false);
        }
        assertTrue(res.getStatus() == 0);
    }
    
    public void test10ValidateUserEquivalence() 
    {
        ClusterResult res = null;
        try 
        {
            // The same check over the full cluster list, which may include nodes the remote list
            // lacks.
            res = s_baseOps.validateUserEquivalence(s_saClusterNodes);
        }
        catch (Exception e)
        {
            e.printStackTrace();	    
            assertTrue(false);
        }
        assertTrue(res.getStatus() == 0);
    }
    
    public void test25ValidateUserEquivalence() 
    {
        ClusterResult res = null;

        try
        {
            // The real node must pass and the unknown name a must fail.
            res = s_baseOps.validateUserEquivalence(new String[] { s_saRemoteNodes[0], "a" });	
            assertTrue(false);
        }
        catch (FatalException e)
        {
        }
        catch (Exception e)
        {
            ClusterException ce = (ClusterException)e;
            assertTrue((ce.getExceptionOnNode("a")) != null);
            assertTrue((ce.getExceptionOnNode(s_saRemoteNodes[0])) == null);
        }
    }
    
    public void test26ValidateUserEquivalence() 
    {
        ClusterResult res = null;

        try
        {
            // Both unknown names must report an exception; FatalException is also accepted.
            res = s_baseOps.validateUserEquivalence(new String[] { "b", "a" });	
            assertTrue(false);
        }
        catch (FatalException e)
        {
        }
        catch (Exception e)
        {
            ClusterException ce = (ClusterException)e;
            assertTrue((ce.getExceptionOnNode("a")) != null);
            assertTrue((ce.getExceptionOnNode("b")) != null);
        }		
    }
    
    public void test11IsSharedPath()
    {
    	System.out.println("test11IsSharedPath");
    	// Skipped for cross-platform runs; the local work directory is expected to fail the
    	// shared-path check on every remote node.
    	if(s_bCrossPlatform)
    	    return;

        ClusterResult res = null;
        try
        {
            res = s_baseOps.isSharedPath(s_sLocalWorkDirectory, s_saClusterNodes);
            assertTrue(false);
        }
        catch (FatalException e)
        {
        }
        catch (Exception e)
        {
        	ClusterException ce = (ClusterException)e;
        	for(int i = 0; i < s_saRemoteNodes.length; i++)
        	    assertTrue( (ce.getExceptionOnNode(s_saRemoteNodes[i])) != null );
        }
    }
    
    public void test12IsSharedPath()
    {
    	System.out.println("test12IsSharedPath");
    	// Needs at least two remote nodes; the loop starts at index 1, so the first remote node is
    	// not required to report an exception.
    	if(s_bCrossPlatform || s_saRemoteNodes.length < 2)
    	    return;

        ClusterResult res = null;
        try
        {
            res = s_baseOps.isSharedPath(s_sLocalWorkDirectory, s_saRemoteNodes);
            assertTrue(false);
        }
        catch (FatalException e)
        {
        }
        catch (Exception e)
        {
        	ClusterException ce = (ClusterException)e;
        	for(int i = 1; i < s_saRemoteNodes.length; i++)
        	    assertTrue( (ce.getExceptionOnNode(s_saRemoteNodes[i])) != null );
        }
    }

    public void test17IsSharedPath()
    {
    	System.out.println("test17IsSharedPath");
    	// The configured shared path must pass over all cluster nodes; skipped when none is set or
    	// the run is cross-platform.
    	if(s_bCrossPlatform || s_sSharedPath == null)
    		return;

        ClusterResult res = null;
        try
        {
        	res = s_baseOps.isSharedPath(s_sSharedPath, s_saClusterNodes);
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        	assertTrue(false);
        }
    }
    
    public void test27IsSharedPath()
    {
    	System.out.println("test27IsSharedPath");
    	if(s_bCrossPlatform || s_sSharedPath == null)
    		return;

        ClusterResult res = null;
        String[] testnodes = new String[s_saClusterNodes.length];
        // Copies cluster nodes from index 1 into the same slots and puts "localhost" at index 0;
        // for example [n0,n1,n2] becomes [localhost,n1,n2].
        System.arraycopy(s_saClusterNodes, 1, testnodes, 1, s_saClusterNodes.length - 1);
        testnodes[0] = "localhost";
        
        try
        {
        	res = s_baseOps.isSharedPath(s_sSharedPath, testnodes);
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        	assertTrue(false);
        }
    }

    public void test18IsSharedPath()
    {
    	System.out.println("test18IsSharedPath");
    	if(s_bCrossPlatform || s_saRemoteNodes.length < 2 || s_sSharedPath == null)
    		return;

        ClusterResult res = null;
        try
        {
        	// The shared path must also pass over the remote nodes alone, which needs at least two
        	// of them.
        	res = s_baseOps.isSharedPath(s_sSharedPath, s_saRemoteNodes);
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        	assertTrue(false);
        }
    }
    
    public void test28IsSharedPath()
    {
    	System.out.println("test28IsSharedPath");
    	if(s_bCrossPlatform || s_sSharedPath == null)
    		return;

        ClusterResult res = null;
        String[] testnodes = new String[s_saClusterNodes.length];
        // Shifts the cluster nodes left by one and fills the last slot with the local host name;
        // for example [n0,n1,n2] becomes [n1,n2,host].
        System.arraycopy(s_saClusterNodes, 1, testnodes, 0, s_saClusterNodes.length - 1);
        
        try
        {
        	String localhost = InetAddress.getLocalHost().getHostName();
        	testnodes[s_saClusterNodes.length - 1] = localhost;
        	res = s_baseOps.isSharedPath(s_sSharedPath, testnodes);
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        	assertTrue(false);
        }
    }

    public void test33IsSharedPath()
    {
    	System.out.println("test33IsSharedPath");
    	if(s_bCrossPlatform || s_sSharedPath == null)
    		return;

        ClusterResult res = null;
        String[] testnodes = new String[s_saClusterNodes.length];
        // Same arrangement as test28, for example [n1,n2,host], but checks the local work
        // directory instead of the shared path.
        System.arraycopy(s_saClusterNodes, 1, testnodes, 0, s_saClusterNodes.length - 1);
        
        try
        {
        	String localhost = InetAddress.getLocalHost().getHostName();
        	testnodes[s_saClusterNodes.length - 1] = localhost;
            res = s_baseOps.isSharedPath(s_sLocalWorkDirectory, testnodes);
            assertTrue(false);
        }
        catch (FatalException e)
        {
        }
        catch (Exception e)
        {
        	ClusterException ce = (ClusterException)e;
        	// The first entry must not fail while every later entry must, the local host name
        	// included.
        	assertTrue( (ce.getExceptionOnNode(testnodes[0])) == null );
        	for(int i = 1; i < testnodes.length; i++)
        	    assertTrue( (ce.getExceptionOnNode(testnodes[i])) != null );
        }
    }
    
    public void test13GetFreeSpaceOnNode()
    {
    	if( isRemotePlatformWindows() )
    		return;
    	
        ClusterResult res = null;
        try
        {
        	// Free space for the local work directory path on the first remote node must return
        	// status 0; skipped for remote Windows.
        	res = s_baseOps.getFreeSpaceOnNode(s_saRemoteNodes[0], s_sLocalWorkDirectory);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            assertTrue(false);
        }
        assertTrue(res.getStatus() == 0);

    }

    public void test29GetFreeSpaceOnNode()
    {
    	if( isRemotePlatformWindows() )
    		return;
    	
        ClusterResult res = null;
        try
        {
        	// An unknown node name must appear with its own exception, unless FatalException is
        	// thrown.
        	res = s_baseOps.getFreeSpaceOnNode("noSuchNode", s_sLocalWorkDirectory);
            assertTrue(false);
        }
        catch (FatalException e)
        {
        }
        catch (Exception e)
        {
        	ClusterException ce = (ClusterException)e;
        	assertTrue( (ce.getExceptionOnNode("noSuchNode")) != null );
        }
    }
		
    public void test34ValidateSSHEquivalence()
    {
    	System.out.println("test34ValidateSSHEquivalence");
    	
    	boolean okay = false;
    	if(s_sremoteShell != null)
    	{
    		// Runs only when the configured shell ends with ssh in any case, for example
    		// "/usr/bin/ssh" or "SSH"; only an exception fails.
    		String s = s_sremoteShell.toLowerCase();
    		if(s.endsWith("ssh"))
    			okay = true;
    	}
    	
    	if(!okay)
    		return;
    	
    	ClusterResult res = null;
        try
        {
            res = s_baseOps.validateSSHEquivalence(s_saClusterNodes);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            assertTrue(false);
        }
    }
    
    public void test35GetNodesSyncInterval()
    {
        ClusterResult res = null;
        try
        {
        	res = s_baseOps.getNodesSyncInterval(s_saClusterNodes);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            assertTrue(false);
        }
        
		// Reads the result stored under the key "localhost", so the returned results must be keyed
		// that way; a null value fails the test.
		Integer obj = (Integer)res.getResultOnNode("localhost").getResult();
        
		if (obj == null)
			assertTrue(false);
		else
		    System.out.println("Max. wait time for nodes to be in sync: " + obj.intValue());
    }
    
    public void test40ValidateRSHEquivalence()
    {
    	System.out.println("test40ValidateRSHEquivalence");
		// Requires the shell name to equal rsh ignoring case, a stricter test than the endsWith
		// check used for ssh.
		if( s_sremoteShell != null && s_sremoteShell.equalsIgnoreCase("rsh") )
		{
	        ClusterResult res = null;
			try
			{
		    	res = s_baseOps.validateRSHEquivalence(s_saClusterNodes);	    
			}
			catch (Exception e)
			{
				e.printStackTrace();
				assertTrue(false);
			}
		}
    }

    public void test45ValidateRSHEquivalence()
    {
    	System.out.println("test45ValidateRSHEquivalence");
		// Runs only with a configured user and rsh; validates equivalence for that user over the
		// cluster nodes.
		if( s_Username != null && s_sremoteShell != null && s_sremoteShell.equalsIgnoreCase("rsh") )
		{
	        ClusterResult res = null;
			try
			{
		    	res = s_baseOps.validateRSHEquivalence(s_saClusterNodes, s_Username);	    
			}
			catch (Exception e)
			{
				e.printStackTrace();
				assertTrue(false);
			}
		}
    }

    public void test41validateRSHEquivalenceWithoutStartup()
    {
    	// Runs only without a user and with rsh; validates on a fresh, unstarted instance and
    	// requires status 0.
    	if( !(s_Username == null && s_sremoteShell != null && s_sremoteShell.equalsIgnoreCase("rsh")) )
    		return;
    	
        System.out.println("test41validateRSHEquivalenceWithoutStartup");
        
        ClusterResult res = null;
        try
        {
            s_baseOps.shutdown();
            
            s_baseOps = ClusterBaseOps.getInstance();
            res = s_baseOps.validateRSHEquivalence(s_saClusterNodes);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            assertTrue(false);
        }
        assertTrue( res.getStatus() == 0 );
    }

    public void test42ValidateSSHEquivalence()
    {
    	System.out.println("test42ValidateSSHEquivalence");
		// Runs only with a configured user and ssh; validates SSH equivalence for that user.
		if( s_Username != null && s_sremoteShell != null && s_sremoteShell.equalsIgnoreCase("ssh") )
		{
	        ClusterResult res = null;
			try
			{
		    	res = s_baseOps.validateSSHEquivalence(s_saClusterNodes, s_Username);	    
			}
			catch (Exception e)
			{
				e.printStackTrace();
				assertTrue(false);
			}
		}
    }

    public void test43ValidateSSHEquivalence()
    {
    	System.out.println("test43ValidateSSHEquivalence");
    	if( !(s_sremoteShell != null && s_sremoteShell.equalsIgnoreCase("ssh")) )
    	    return;
    	
        ClusterResult res = null;
        try
        {
            // Must throw for the user name abcd; any Exception passes, while a normal return
            // reaches assertTrue(false), whose Error this catch does not swallow.
            res = s_baseOps.validateSSHEquivalence(s_saClusterNodes, "abcd");	    
            assertTrue(false);
        }
        catch (Exception e)
        {
        }
    }

}
