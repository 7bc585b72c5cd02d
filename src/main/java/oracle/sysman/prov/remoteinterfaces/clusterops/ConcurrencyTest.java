/*
 * Starts worker threads that each build their own ClusterBaseOps or ClusterFileOps, call startup,
 * run a few node queries or file operations, and shut down, all at the same time. This checks how
 * the framework behaves under concurrent requests, including threads that share a name or a
 * Runnable instance. The test thread joins every worker and then calls shutdown on a new
 * ClusterBaseOps. Workers only print their exceptions and nothing is asserted, so a test fails
 * only if the test thread itself throws.
 */
package oracle.sysman.prov.remoteinterfaces.clusterops;

import java.io.File;

import junit.framework.Test;
import junit.textui.TestRunner;

import oracle.sysman.prov.remoteinterfaces.RemoteInterfacesTestCase;
import oracle.sysman.prov.remoteinterfaces.cluster.NodeInfo;
import oracle.sysman.prov.remoteinterfaces.exception.ClusterException;
import oracle.sysman.prov.remoteinterfaces.exception.FatalException;
import oracle.sysman.prov.remoteinterfaces.nativesystem.NativeSystem;
import oracle.sysman.prov.remoteinterfaces.nativesystem.Session;
import oracle.sysman.prov.remoteinterfaces.nativesystem.SystemFactory;
import oracle.sysman.prov.remoteinterfaces.result.ClusterResult;

/**
 * This class will exercise requests coming in parallel and how it reacts
 * with various components of the framework.
 *
 */
public class ConcurrencyTest extends RemoteInterfacesTestCase
{
	/**
	 * Local root for Execute3's files; Execute3 later creates a directory at this same path on the
	 * target node.
	 */
	private static final String s_sBaseDirectory      = s_sLocalWorkDirectory +File.separator+ "ConcurrencyTest";

	public static Test suite()
	{
		return orderedSuite(ConcurrencyTest.class);
	}

	public static void main(final String[] sArgs)
	{
		TestRunner.run(suite());
	}


	/**
	 * It will run two nodeops in two threads.
	 */
	public void test1TwoThreads()
	{
		// Each Runnable keeps no fields, so all state for a run lives in locals created inside
		// run().
		final Execute1 exec1 = new Execute1();
		final Execute2 exec2 = new Execute2();

		final Thread th1 = new Thread(exec1, "ONE");
		th1.start();
		final Thread th2 = new Thread(exec2, "TWO");
		th2.start();

		try
		{
			// If the wait is interrupted, the remaining joins are skipped and the code goes
			// straight to shutdown.
			th1.join();
			th2.join();
		}
		catch (InterruptedException ie)
		{
			ie.printStackTrace();
		}

		try
		{
			(new ClusterBaseOps()).shutdown();
		}
		catch (FatalException e)
		{
			e.printStackTrace();
		}
	}



	/**
	 * It will run two nodeops of same name in two threads.
	 */
	public void test2TwoThreadsOfSameName()
	{
		final Execute1 exec1 = new Execute1();
		final Execute2 exec2 = new Execute2();

		// Two different Runnables are started under one thread name, to see whether name-keyed
		// state in the framework collides.
		final Thread th1 = new Thread(exec1, "COMMON_NAME");
		th1.start();
		final Thread th2 = new Thread(exec2, "COMMON_NAME");
		th2.start();

		try
		{
			th1.join();
			th2.join();
		}
		catch (InterruptedException ie)
		{
			ie.printStackTrace();
		}

		try
		{
			(new ClusterBaseOps()).shutdown();
		}
		catch (FatalException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * It will run two nodeops of same name and type in two threads.
	 */
	public void test3TwoThreadsOfSameName()
	{
		final Execute1 exec1 = new Execute1();

		final Thread th1 = new Thread(exec1, "COMMON_NAME");
		th1.start();
		// The same Execute1 instance runs in both threads; sharing it is possible because run()
		// uses only local variables.
		final Thread th2 = new Thread(exec1, "COMMON_NAME");
		th2.start();

		try
		{
			th1.join();
			th2.join();
		}
		catch (InterruptedException ie)
		{
			ie.printStackTrace();
		}

		try
		{
			(new ClusterBaseOps()).shutdown();
		}
		catch (FatalException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * It will run different kind nodeops in four threads.
	 */
	public void test4FourThreads()
	{
		final Execute1 exec1 = new Execute1();
		final Execute2 exec2 = new Execute2();
		final Execute3 exec3 = new Execute3();
		final Execute2 exec4 = new Execute2();

		final Thread th1 = new Thread(exec1, "ONE");
		th1.start();
		final Thread th2 = new Thread(exec2, "TWO");
		th2.start();
		final Thread th3 = new Thread(exec3, "THREE");
		th3.start();
		// th3 and th4 both use the name "THREE" but run different Runnables (Execute3 and
		// Execute2).
		final Thread th4 = new Thread(exec4, "THREE");
		th4.start();

		try
		{
			th1.join();
			th2.join();
			th3.join();
			th4.join();
		}
		catch (InterruptedException ie)
		{
			ie.printStackTrace();
		}

		try
		{
			(new ClusterBaseOps()).shutdown();
		}
		catch (FatalException e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * It will run different kind nodeops in ten threads.
	 */
	public void test5TenThreads()
	{
		final Execute1 exec1 = new Execute1();
		final Execute2 exec2 = new Execute2();
		final Execute3 exec3 = new Execute3();
		final Execute2 exec4 = new Execute2();

		final Thread th1 = new Thread(exec1, "ONE");
		th1.start();
		final Thread th2 = new Thread(exec2, "TWO");
		th2.start();
		final Thread th3 = new Thread(exec3, "THREE");
		th3.start();
		final Thread th4 = new Thread(exec4, "THREE");
		th4.start();
		// Threads five to ten share exec1, so seven threads run Execute1 at once, each under a
		// different name except that THREE is used twice.
		final Thread th5 = new Thread(exec1, "FIVE");
		th5.start();
		final Thread th6 = new Thread(exec1, "SIX");
		th6.start();
		final Thread th7 = new Thread(exec1, "SEVEN");
		th7.start();
		final Thread th8 = new Thread(exec1, "EIGHT");
		th8.start();
		final Thread th9 = new Thread(exec1, "NINE");
		th9.start();
		final Thread th10 = new Thread(exec1, "TEN");
		th10.start();

		try
		{
			th1.join();
			th2.join();
			th3.join();
			th4.join();
			th5.join();
			th6.join();
			th7.join();
			th8.join();
			th9.join();
			th10.join();
		}
		catch (InterruptedException ie)
		{
			ie.printStackTrace();
		}

		try
		{
			(new ClusterBaseOps()).shutdown();
		}
		catch (FatalException e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Runs the nodeops areNodesAlive, startup and getNodesSyncInterval.
	 */
	private class Execute1 implements Runnable
	{
		/**
		 * Checks whether the remote nodes are alive, starts up against one fixed host, then reads
		 * the sync interval from the result stored under "localhost".
		 */
		Execute1()
		{
			System.out.println("Entering Constructor: Exceute1()");
		}

		public void run()
		{
			System.out.println("Entering run() - Thread name - " +Thread.currentThread().getName());
			ClusterResult res = null;
			ClusterBaseOps baseOps = null;
			final String [] nodes = { "node1.example"};

			try
			{
				baseOps = new ClusterBaseOps();
				res = baseOps.areNodesAlive(s_saRemoteNodes, 5);

				// startup must come before getNodesSyncInterval, because the query targets the
				// node list passed here.
				baseOps.startup(nodes, "testuser1", "");
				res = baseOps.getNodesSyncInterval(nodes);
				final Integer obj  = (Integer) res.getResultOnNode("localhost").getResult();
				// A missing value is turned into a FatalException so that it goes to the catch
				// below and is printed like any other failure.
				if (obj == null)
					throw new FatalException();
				System.out.println("Max. wait time for nodes to be in sync: " + obj.intValue());

				baseOps.shutdown();
			}
			catch (FatalException e)
			{
				e.printStackTrace();
			}
			catch (ClusterException e)
			{
				e.printStackTrace();
			}
		}
	}


	/**
	 * Validates SSH equivalence before and after startup, then repeats the free-space and liveness
	 * queries to overlap with the other threads.
	 */
	private class Execute2 implements Runnable
	{
		Execute2()
		{
			System.out.println("Entering Constructor: Exceute2()");
		}

		public void run()
		{
			System.out.println("Entering run() - Thread name - " +Thread.currentThread().getName());
			ClusterResult res = null;
			ClusterBaseOps baseOps = null;
			final String [] nodes = { "node2.example"};


			try
			{
				baseOps = new ClusterBaseOps();
				res = baseOps.validateSSHEquivalence(nodes, "testuser3");

				baseOps.startup(nodes, "testuser2", "");

				res = baseOps.validateSSHEquivalence(nodes, "testuser3");

				res = baseOps.getFreeSpaceOnNode(nodes[0], s_sLocalWorkDirectory);
				res = baseOps.areNodesAlive(s_saRemoteNodes, 5);

				res = baseOps.areNodesAlive(s_saRemoteNodes, 5);

				res = baseOps.getFreeSpaceOnNode(nodes[0], s_sLocalWorkDirectory);

				baseOps.shutdown();
			}
			catch (FatalException e)
			{
				e.printStackTrace();
			}
			catch (ClusterException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Creates a local file, sets it to mode 775, creates the same directory path on the node,
	 * copies the file there as file2, and checks that it exists. Every failure, including I/O, is
	 * caught and printed.
	 */
	private class Execute3 implements Runnable
	{
		Execute3()
		{
			System.out.println("Entering Constructor: Exceute3()");
		}

		public void run()
		{
			System.out.println("Entering run() - Thread name - " +Thread.currentThread().getName());
			ClusterResult res = null;
			ClusterFileOps fileOps= null;

			final String [] nodes = { "node2.example"};
		final String dir = s_sBaseDirectory + File.separator+ "test47CopyFileToNodes";
		String file1=null;
		String file2=null;
		
		try
		{	
			fileOps = new ClusterFileOps();

			fileOps.startup(nodes, "testuser2", "");
				
		    // create the local base directory
            createDirectory(dir);
            
            // create input file
            file1 = dir + File.separator + "file1.txt";
            createAndPopulateFile(file1);
            
            Session sess = (Session)NativeSystem.getSessions().get(NativeSystem.getDefaultSessionId());
            NodeInfo nodeinfo = sess.getLocalNodeInfo();
            // Runs chmod through the native system with the local node's command paths, not
            // through fileOps.
            SystemFactory.CreateNativeSystem(NativeSystem.getDefaultSessionId()).runcmd(nodeinfo,NativeSystem.getLocalCommands().getValue("CHMOD_PATH")+" 775 "+file1,true);
		        
	        // create directories in all nodes
            fileOps.createDirInNodes(nodes, dir); 
    
    		file2 = dir + File.separator + "file2.txt";
 
            
            // copy files to each directory
            res = fileOps.copyFileToNodes(file1, nodes, file2);
            
            // The result of the existence check is stored but not tested, so a missing file is not
            // reported.
            res = fileOps.fileExists(nodes[0], file2); 

			fileOps.shutdown();
		}
		catch (FatalException e)
		{
			e.printStackTrace();
		}
		catch (ClusterException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		}
	}
	/**
	 * Starts up against one host, prints the path properties location and the local SH_PATH, and
	 * queries free space on that host before shutting down.
	 */
	private class Execute4 implements Runnable
	{
		Execute4()
		{
			System.out.println("Entering Constructor: Exceute4()");
		}

		public void run()
		{
			System.out.println("Entering run() - Thread name - " +Thread.currentThread().getName());
			ClusterResult res = null;
			ClusterFileOps fileOps= null;

			final String [] nodes = { "node2.example"};
		final String dir = s_sBaseDirectory + File.separator+ "test47CopyFileToNodes";
		String file1=null;
		String file2=null;
		
		try
		{	
			fileOps = new ClusterFileOps();

			fileOps.startup(nodes, "testuser2", "");
			
			final String  shPath = NativeSystem.getLocalCommands().getValue("SH_PATH");
			System.out.println(System.getProperty("oracle.sysman.prov.PathsPropertiesLoc"));
			System.out.println("shPath "+shPath);
		                        
		    // query free space on the first node
		    fileOps.getFreeSpaceOnNode(nodes[0], s_sLocalWorkDirectory);
		    
				fileOps.shutdown();
		}
		catch (FatalException e)
		{
			e.printStackTrace();
		}
		catch (ClusterException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		}
	}
}
