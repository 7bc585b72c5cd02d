/*
 * Unit tests for ClusterInfoOps that compare each query's answer with expected values held in
 * static fields of RemoteInterfacesTestCase. test1Construction builds one shared ClusterInfoOps
 * from s_sCRSHome and keeps it in s_infoOps, and every later test calls that shared object, so
 * construction has to run before the query tests. Each query returns a ClusterResult whose value
 * is read with getResultOnNode and cast to the expected type. Per-node expectations are arrays
 * indexed in step with s_saCRSNodes, and a null or blank entry turns off the check for that node.
 */
package oracle.sysman.prov.remoteinterfaces.cluster;

import junit.framework.Test;
import junit.textui.TestRunner;

import oracle.sysman.prov.remoteinterfaces.RemoteInterfacesTestCase;
import oracle.sysman.prov.remoteinterfaces.result.ClusterResult;

/**
 * The <CODE>ClusterInfoOpsTest</CODE> class is responsible for providing all of
 * the unit tests for the {@link ClusterInfoOps} class.
 */
public class ClusterInfoOpsTest extends RemoteInterfacesTestCase
{
	/**
	 * Shared across test methods because JUnit creates a new instance for each test; it stays null
	 * until test1Construction succeeds.
	 */
	private static ClusterInfoOps s_infoOps = null;

	/***************************************************************************
	 * The main constructor for <CODE>ClusterInfoOpsTest</CODE>.
	 * 
	 **************************************************************************/
	public ClusterInfoOpsTest()
	{
	}

	/***************************************************************************
	 * Get the Test Suite specific to this class.
	 * 
	 * @return the test suite for the ClusterInfoOps class.
	 * 
	 **************************************************************************/
	public static Test suite()
	{
		// Uses orderedSuite rather than a plain TestSuite, since the numbered tests share
		// s_infoOps and need test1Construction to run first.
		return orderedSuite(ClusterInfoOpsTest.class);
	}

	/***************************************************************************
	 * Run the ClusterInfoOps test from the command line, along with all the
	 * base class tests. Usage: ClusterInfoOpsTest
	 * <p>
	 * 
	 * @param sArgs
	 *            the command line arguments.
	 * 
	 **************************************************************************/
	public static void main(String[] sArgs)
	{
		TestRunner.run(suite());
	}

	/***************************************************************************
	 * Test for the constructor that takes the path to the CRS home.
	 * <p>
	 * 
	 * Conditions Tested: The object is constructed with no exception.
	 * <p>
	 * 
	 * 
	 **************************************************************************/
	public void test1Construction()
	{
		// With no CRS home configured, no ClusterInfoOps is built and the test passes without
		// checking anything.
		if (s_sCRSHome == null)
		{
			return;
		}
		try
		{
			// Any exception thrown by the constructor is printed and turned into a test failure by
			// the catch below.
			s_infoOps = new ClusterInfoOps(s_sCRSHome);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			assertTrue(false);
		}
	}

	public void test2GetCRSActiveVersionString()
	{
		ClusterResult res = null;
		try
		{
			if (s_sCRSActiveVersion != null)
			{
				res = s_infoOps.getCRSActiveVersionString();

				// The active version is read from the "localhost" entry of the result, not from a
				// node name.
				String result = (String) (res.getResultOnNode("localhost").getResult());
				assertTrue(result.equals(s_sCRSActiveVersion));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			assertTrue(false);
		}
	}

	public void test3GetCRSSoftwareVersionString()
	{
		if (s_saCRSSoftwareVersion == null)
		{
			return;
		}
		ClusterResult res = null;
		// Every per-node expectation array must have at least as many entries as s_saCRSNodes; a
		// shorter one throws ArrayIndexOutOfBoundsException, which the catch reports as a failure.
		for (int i = 0; i < s_saCRSNodes.length; i++)
		{
			try
			{
				// A blank entry skips that node; for example, with nodes {"n1","n2"} and versions
				// {"", "v2"}, only n2 is queried.
				if ((s_saCRSSoftwareVersion[i] != null) && !(s_saCRSSoftwareVersion[i].trim().equals("")))
				{
					res = s_infoOps.getCRSSoftwareVersionString(s_saCRSNodes[i]);

					String result = (String) (res.getResultOnNode("localhost").getResult());
					assertTrue(result.equals(s_saCRSSoftwareVersion[i]));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// Assertion failures are Errors and pass through this catch, so it only reports
				// unexpected exceptions from the query or from the cast.
				assertTrue(false);
			}
		}
	}

	public void test4GetHostName()
	{
		if (s_saHostName == null)
		{
			return;
		}
		ClusterResult res = null;
		for (int i = 0; i < s_saCRSNodes.length; i++)
		{
			try
			{
				if ((s_saHostName[i] != null) && !(s_saHostName[i].trim().equals("")))
				{
					res = s_infoOps.getHostName(s_saCRSNodes[i]);

					// Unlike most of the other queries, the host name is looked up under the
					// queried node's own name instead of "localhost".
					String result = (String) (res.getResultOnNode(s_saCRSNodes[i]).getResult());
					assertTrue(result.equals(s_saHostName[i]));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				assertTrue(false);
			}
		}
	}

	public void test5GetLocalNodeName()
	{
		if (s_sCRSLocalNodeName == null)
		{
			return;
		}
		ClusterResult res = null;
		try
		{
			if (s_sCRSLocalNodeName != null)
			{
				res = s_infoOps.getLocalNodeName();

				String result = (String) (res.getResultOnNode("localhost").getResult());
				assertTrue(result.equals(s_sCRSLocalNodeName));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			assertTrue(false);
		}
	}

	public void test6GetNodeNames()
	{
		if (s_saCRSNodes == null)
		{
			return;
		}
		ClusterResult res = null;
		try
		{
			res = s_infoOps.getNodeNames();

			String[] result = (String[]) (res.getResultOnNode("localhost").getResult());
			for (int i = 0; i < s_saCRSNodes.length; i++)
			{
				if ((s_saCRSNodes[i] != null) && !(s_saCRSNodes[i].trim().equals("")))
				{
					// The comparison goes by position, so the returned names must come back in the
					// same order as s_saCRSNodes; blank expected entries are not checked.
					assertTrue(s_saCRSNodes[i].equals(result[i]));
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			assertTrue(false);
		}
	}

	public void test7GetNodeVIP()
	{
		if (s_saNodeVIP == null)
		{
			return;
		}
		ClusterResult res = null;
		for (int i = 0; i < s_saCRSNodes.length; i++)
		{
			try
			{
				if ((s_saNodeVIP[i] != null) && !(s_saNodeVIP[i].trim().equals("")))
				{
					res = s_infoOps.getNodeVIP(s_saCRSNodes[i]);

					String result = (String) (res.getResultOnNode("localhost").getResult());
					assertTrue(result.equals(s_saNodeVIP[i]));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				assertTrue(false);
			}
		}
	}

	public void test8GetOraclePrivateName()
	{
		if (s_saOraclePrivateName == null)
		{
			return;
		}
		ClusterResult res = null;
		for (int i = 0; i < s_saCRSNodes.length; i++)
		{
			try
			{
				if ((s_saOraclePrivateName[i] != null) && !(s_saOraclePrivateName[i].trim().equals("")))
				{
					res = s_infoOps.getOraclePrivateName(s_saCRSNodes[i]);

					String result = (String) (res.getResultOnNode("localhost").getResult());
					assertTrue(result.equals(s_saOraclePrivateName[i]));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				assertTrue(false);
			}
		}
	}

	public void test9GetPrivateNodeName()
	{
		if (s_saPrivateNodeName == null)
		{
			return;
		}
		ClusterResult res = null;
		for (int i = 0; i < s_saCRSNodes.length; i++)
		{
			try
			{
				if ((s_saPrivateNodeName[i] != null) && !(s_saPrivateNodeName[i].trim().equals("")))
				{
					res = s_infoOps.getPrivateNodeName(s_saCRSNodes[i]);

					String result = (String) (res.getResultOnNode("localhost").getResult());
					assertTrue(result.equals(s_saPrivateNodeName[i]));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				assertTrue(false);
			}
		}
	}

	public void test10isLocalOnly()
	{
		ClusterResult res = null;
		if (s_saIsLocalOnly == null)
		{
			return;
		}
		for (int i = 0; i < s_saCRSNodes.length; i++)
		{
			try
			{
				if ((s_saIsLocalOnly[i] != null) && !(s_saIsLocalOnly[i].trim().equals("")))
				{
					res = s_infoOps.isLocalOnly(s_saCRSNodes[i]);

					// Like getHostName, this result is keyed by the node name rather than
					// "localhost".
					Boolean result = (Boolean) (res.getResultOnNode(s_saCRSNodes[i]).getResult());
					// Boolean.toString gives "true" or "false", so the expected strings must match
					// that exact lowercase text.
					assertTrue(s_saIsLocalOnly[i].equals(result.toString()));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				assertTrue(false);
			}
		}
	}
}
