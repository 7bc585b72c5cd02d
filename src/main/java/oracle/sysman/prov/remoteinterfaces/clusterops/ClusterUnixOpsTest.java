/*
 * Ordered JUnit tests for ClusterUnixOps: building it, creating a symbolic link on a remote node,
 * and running commands as root through a sudo password, on remote nodes and on the local node.
 * test1Construction stores the instance in a static field, and every later test uses that field,
 * so the tests depend on running in name order. Most tests build a local directory under the work
 * area, write files into it and copy them with ClusterFileOps to the matching remote directory
 * before calling ClusterUnixOps. Tests that need a password return early when none is configured.
 * Cross-platform runs against a Windows remote skip some status checks.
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

public class ClusterUnixOpsTest extends RemoteInterfacesTestCase
{
    
  /**
   * Set only by test1Construction; if that test fails or is skipped, it stays null for every later
   * test.
   */
  private static ClusterUnixOps s_unixOps = null;
  /**
   * Each test adds its own method name under these local and remote roots, so the tests do not
   * share file paths.
   */
  private static final String s_sLocalBaseDirectory  = s_sLocalWorkDirectory +File.separator+ "clusterUnixOpsTest";
  private static final String s_sRemoteBaseDirectory = s_sRemoteWorkDirectory +File.separator+ "clusterUnixOpsTest";
  
  public static Test suite()
  {
    return orderedSuite(ClusterUnixOpsTest.class);
  }
  
  public static void main(final String[] sArgs)
  {
    TestRunner.run(suite());
  }
  
  public void test1Construction()
  {
    try
    {
      s_unixOps = new ClusterUnixOps();
    }
    catch (FatalException e)
    {
      e.printStackTrace();
      // assertTrue(false) fails the test; the field then stays null.
      assertTrue(false);
    }    
  }
  
  public void test2CreateSymLinkOnNode()
  {
    // True only for a cross-platform run whose remote is Windows; in that case the status asserts
    // and the failure in the catch block are skipped, so the calls run without being judged.
    boolean error = s_bCrossPlatform && isRemotePlatformWindows();
    ClusterResult res = null;
    final String dir = s_sLocalBaseDirectory +File.separator+ "test2CreateSymLinkOnNode";
    final String dirRemote = s_sRemoteBaseDirectory +File.separator+ "test2CreateSymLinkOnNode"; 
    String file1=null, fileR1=null, fileR2=null;
    try
    {
      createDirectory(dir);
      file1 = dir + File.separator + "file1.txt";
      fileR1 = dirRemote + File.separator + "file1.txt";
      createAndPopulateFile(file1);
      
      ClusterFileOps fileOps = new ClusterFileOps();
      // Only the first remote node is used, and the remote directory must exist before the copy
      // into it.
      fileOps.createDirInNode(s_saRemoteNodes[0], dirRemote);
      fileOps.copyFileToNode(file1, s_saRemoteNodes[0], fileR1);
      
      fileR2 = dirRemote + File.separator + "file2.txt";
      // The later existence check looks for fileR2, so fileR2 is the link created here and fileR1
      // is the existing file it points to.
      res = s_unixOps.createSymLinkOnNode(s_saRemoteNodes[0], fileR1, fileR2);
      if (!error)
        assertTrue(res.getStatus() == 0);
      // Checks the link through the native system layer rather than through ClusterUnixOps, so it
      // is verified independently of the call under test.
      res = SystemFactory.CreateNativeSystem(NativeSystem.getDefaultSessionId(), s_saRemoteNodes[0]).pathExistsOnNode(NativeSystem.getDefaultSessionId(), s_saRemoteNodes[0], fileR2,10);
      if (!error)
        assertTrue(res.getStatus() == 0);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      if (!error)
        assertTrue(false);
    }      
  }
  
    
  /**
   * Copies four files to every remote node, then tries three forms of a root chown (full command
   * string; path plus argument array; path, arguments and an environment array). A plain chown of
   * file2 as the ordinary user must throw.
   */
  public void test4RunRootCmdOnNodes()
  {
    ClusterResult res =null;

    // Skip when no sudo password is configured.
    if (s_sudoPass == null)
      return;
    
    boolean error = s_bCrossPlatform && isRemotePlatformWindows();
    final String dir = s_sLocalBaseDirectory +File.separator+ "test4RunRootCmdOnNodes";
    final String dirRemote = s_sRemoteBaseDirectory +File.separator+ "test4RunRootCmdOnNodes"; 
    String file1=null, file2=null, file3=null, file4=null;
    String fileR1=null, fileR2=null, fileR3=null, fileR4=null;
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
    // The chown path comes from the first remote node's NodeInfo and is then used on every node,
    // so all nodes must keep chown at that same path.
    NodeInfo nodeinfo = ((Session)NativeSystem.getSessions().get(NativeSystem.getDefaultSessionId())).getNodeInfo(s_saRemoteNodes[0]);
    try
    {
      createDirectory(dir);

      file1 = dir + File.separator + "file1.txt";
      fileR1 = dirRemote + File.separator + "file1.txt";
      createAndPopulateFile(file1);
      
      file2 = dir + File.separator + "file2.txt";
      fileR2 = dirRemote + File.separator + "file2.txt";
      createAndPopulateFile(file2);
      
      file3 = dir + File.separator + "file3.txt";
      fileR3 = dirRemote + File.separator + "file3.txt";
      createAndPopulateFile(file3);
      
      file4 = dir + File.separator + "file4.txt";
      fileR4 = dirRemote + File.separator + "file4.txt";
      createAndPopulateFile(file4);

      fileops.createDirInNodes(s_saRemoteNodes, dirRemote); 
      
      // Each copy overwrites res; only the value left at the end is asserted.
      res = fileops.copyFileToNodes(file1, s_saRemoteNodes, fileR1);
      res = fileops.copyFileToNodes(file2, s_saRemoteNodes, fileR2);
      res = fileops.copyFileToNodes(file3, s_saRemoteNodes, fileR3);
      res = fileops.copyFileToNodes(file4, s_saRemoteNodes, fileR4);
      
      // change owner of file to root
      res = s_unixOps.runRootCmdOnNodes(nodeinfo.getPaths().getValue("CHOWN_PATH")+" root "+fileR1,null,null,s_sudoPass,s_saRemoteNodes);
      // Same chown as above but with the arguments split into an array; fileR3 is changed instead
      // of fileR1.
      res = s_unixOps.runRootCmdOnNodes(nodeinfo.getPaths().getValue("CHOWN_PATH"),new String[]{ "root", fileR3 },null, s_sudoPass, s_saRemoteNodes);
      // Adds an environment array to check that the argument and environment forms can be
      // combined.
      res = s_unixOps.runRootCmdOnNodes(nodeinfo.getPaths().getValue("CHOWN_PATH"),new String[]{ "root", fileR4 },new String[]{"ORACLE_HOME_NAME=a"}, s_sudoPass, s_saRemoteNodes);
      
      // change owner of a file as the normal user with runCmdOnNodes, which is expected to fail
      try
      {
        res = s_unixOps.runCmdOnNodes(nodeinfo.getPaths().getValue("CHOWN_PATH")+" root "+fileR2,null,null, s_saRemoteNodes);
        // The AssertionFailedError thrown here is an Error, not an Exception, so the catch below
        // does not swallow it and the test fails if the chown succeeds.
        assertTrue(false);
      }
      catch(Exception ce)
      {
        // Intentionally left blank: a non-root user cannot chown to root.
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      if (!error)
        assertTrue(false);
    }
    // The expected failure leaves res unchanged, so this checks the result of the fileR4 root
    // chown.
    if (!error)
      assertTrue(res.getStatus() == 0);
    
  }
  
  /**
   * Local-node version of test4: two root chowns through runRootCmdOnLocalNode, then a plain chown
   * that must throw. Skipped on Windows or when no local sudo password is set.
   */
  public void test5RunRootCmdOnLocalNode()
  {
    ClusterResult res =null;

    // Skip on Windows or when no local sudo password is configured.
    if (s_sudoLocalPass == null || isWindowsPlatform())
      return;
    
    final String dir = s_sLocalBaseDirectory +File.separator+ "test5RunRootCmdOnLocalNode";
    String file1=null, file2=null, file3=null;
    try
    {
      createDirectory(dir);

      file1 = dir + File.separator + "file1.txt";
      createAndPopulateFile(file1);
      
      file2 = dir + File.separator + "file2.txt";
      createAndPopulateFile(file2);
      
      file3 = dir + File.separator + "file3.txt";
      createAndPopulateFile(file3);
      
      // change owner of file to root
      res = s_unixOps.runRootCmdOnLocalNode(NativeSystem.getLocalCommands().getValue("CHOWN_PATH")+" root "+file1,null,null,s_sudoLocalPass);
      // Only file1 and file3 are changed to root; file2 is kept for the ordinary-user attempt
      // below.
      res = s_unixOps.runRootCmdOnLocalNode(NativeSystem.getLocalCommands().getValue("CHOWN_PATH"),new String[]{ "root", file3 },null,s_sudoLocalPass);
      
      // change owner of a file as the normal user with runCmdOnNode, which is expected to fail
      try
      {
        res = s_unixOps.runCmdOnNode(NativeSystem.getLocalCommands().getValue("CHOWN_PATH")+" root "+file2,null,null,s_sLocalNode);
        assertTrue(false);
      }
      catch(Exception ce)
      {
        // Intentionally left blank: a non-root user cannot chown to root.
      }      
    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
    // res still holds the file3 chown result, because the expected failure never assigns it.
    assertTrue(res.getStatus() == 0);
    
  }
  
  /**
   * Passes an argument chown should reject ("--list1"), so the root command must fail. Either a
   * FatalException or a ClusterException that holds an error for every remote node passes the
   * test.
   */
  public void test6RunRootCmdOnNodes()
  {
    ClusterResult res =null;

    // Skip when no sudo password is configured.
    if (s_sudoPass == null)
      return;
    
    final String dir = s_sLocalBaseDirectory +File.separator+ "test6RunRootCmdOnNodes";
    final String dirRemote = s_sRemoteBaseDirectory +File.separator+ "test6RunRootCmdOnNodes"; 
    String file1=null;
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
      // create directories 
      createDirectory(dir);

      file1 = dir + File.separator + "file1.txt";
      // Declared final inside the try because it is not needed after the block.
      final String fileR1 = dirRemote + File.separator + "file1.txt";
      createAndPopulateFile(file1);
      
      fileops.createDirInNodes(s_saRemoteNodes, dirRemote); 
      res = fileops.copyFileToNodes(file1, s_saRemoteNodes, fileR1);
      
      NodeInfo nodeinfo = ((Session)NativeSystem.getSessions().get(NativeSystem.getDefaultSessionId())).getNodeInfo(s_saRemoteNodes[0]);
      
      // change owner of file to root
      res = s_unixOps.runRootCmdOnNodes(nodeinfo.getPaths().getValue("CHOWN_PATH"),new String[]{ "--list1", "root", fileR1 },null, s_sudoPass, s_saRemoteNodes);
      /* sudo will fail with wrong arguments and all nodes will have failed with ClusterException */      
      assertTrue(false);
    }
    catch (FatalException e)
    {
      // A FatalException is also an accepted outcome, so the test returns here without further
      // checks.
      return;
    }
    catch (Exception e)
    {
      ClusterException ce = (ClusterException) e;
      // Each remote node must appear in the exception with its own error, so a failure on only
      // some nodes does not pass.
      for(int i=0;i<s_saRemoteNodes.length;++i)
      {
        assertTrue(ce.getExceptionOnNode(s_saRemoteNodes[i]) != null);
      }
    }
    
  }
  
  /**
   * Runs a root command at a fixed path with an environment entry, expecting it to fail on the
   * nodes, with the same pass rules as test6.
   */
  public void test8RunRootCmdOnNodes()
  {
    System.out.println("test8RunRootCmdOnNodes");
    ClusterResult res =null;

    // Skip when no sudo password is configured.
    if (s_sudoPass == null)
      return;
    
    try
    {
      res = s_unixOps.runRootCmdOnNodes("/sbin/abcd", new String[]{"--list"},new String[]{"ORACLE_HOME_NAME=a"}, s_sudoPass, s_saRemoteNodes);
      assertTrue(false);
    }
    catch (FatalException e)
    {
      return;
    }
    catch (Exception e)
    {
      ClusterException ce = (ClusterException) e;
      for(int i=0;i<s_saRemoteNodes.length;++i)
      {
        assertTrue(ce.getExceptionOnNode(s_saRemoteNodes[i]) != null);
      }
    }
    
  }

  /**
   * Opens up permissions on the local and remote directories, chowns a file
   * to root with runRootCmdOnNodes and then expects a chown of another file
   * with the normal runCmdOnNodes to fail.
   */
  public void test9RunRootCmdOnNodes()
  {
    // The chmod calls open up both directories before the copies, so the copied files are writable
    // and the root and plain chowns act on files the ordinary user owns.
    ClusterResult res =null;

    // Skip when no sudo password is configured.
    if (s_sudoPass == null)
      return;
    
    final String dir = s_sLocalBaseDirectory +File.separator+ "test9RunRootCmdOnNodes";
    final String dirRemote = s_sRemoteBaseDirectory +File.separator+ "test9RunRootCmdOnNodes"; 
    String file1=null, file2=null;
    String fileR1=null, fileR2=null;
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
      // create directories 
      createDirectory(dir);

      file1 = dir + File.separator + "file1.txt";
      fileR1 = dirRemote + File.separator + "file1.txt";
      createAndPopulateFile(file1);
      
      file2 = dir + File.separator + "file2.txt";
      fileR2 = dirRemote + File.separator + "file2.txt";
      createAndPopulateFile(file2);
      
      fileops.createDirInNodes(s_saRemoteNodes, dirRemote); 
      

      Session sess = (Session)NativeSystem.getSessions().get(NativeSystem.getDefaultSessionId());
      NodeInfo nodeinfo = sess.getLocalNodeInfo();
      // The local chmod goes through the native system's runcmd, using the local node's command
      // paths rather than a remote node's.
      SystemFactory.CreateNativeSystem(NativeSystem.getDefaultSessionId()).runcmd(nodeinfo, NativeSystem.getLocalCommands().getValue("CHMOD_PATH") + " -R 777 " + dir,true);
      // nodeinfo is switched to the first remote node here, and its CHMOD_PATH and CHOWN_PATH are
      // used on all remote nodes.
      nodeinfo = sess.getNodeInfo(s_saRemoteNodes[0]);
      fileops.runCmdOnNodes(nodeinfo.getPaths().getValue("CHMOD_PATH") + " -R 777 " + dirRemote,null,null, s_saRemoteNodes);
      
      res = fileops.copyFileToNodes(file1, s_saRemoteNodes, fileR1);
      res = fileops.copyFileToNodes(file2, s_saRemoteNodes, fileR2);
      
      // change owner of file to root
      res = s_unixOps.runRootCmdOnNodes(nodeinfo.getPaths().getValue("CHOWN_PATH") + " root " + fileR1,null,null,s_sudoPass,s_saRemoteNodes);
      
      // change owner of a file as the normal user with runCmdOnNodes, which is expected to fail
      try
      {
        res = s_unixOps.runCmdOnNodes(nodeinfo.getPaths().getValue("CHOWN_PATH") + " root " + fileR2,null,null, s_saRemoteNodes);
        assertTrue(false);
      }
      catch(Exception ce)
      {
          // Intentionally left blank: a non-root user cannot chown to root.
      }            
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // The same as !(s_bCrossPlatform && isRemotePlatformWindows()): a failure is tolerated only
      // on a cross-platform run against a Windows remote.
      if (!s_bCrossPlatform || !isRemotePlatformWindows())
        assertTrue(false);
    }
    
  }
 
  /**
   * Passes ORACLE_HOME=abcd123 in the environment array and echoes $ORACLE_HOME as root. Each
   * remote node's output must contain abcd123, which shows the variable reached the shell that
   * expands the command.
   */
  public void test10RunRootCmdOnNodes()
  {
    System.out.println("test10RunRootCmdOnNodes");
    ClusterResult res =null;

    // Skip when no sudo password is configured.
    if (s_sudoPass == null)
      return;
    
    try
    {
      res = s_unixOps.runRootCmdOnNodes("echo $ORACLE_HOME", null, new String[]{"ORACLE_HOME=abcd123"}, s_sudoPass, s_saRemoteNodes);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      if (!s_bCrossPlatform || !isRemotePlatformWindows())
        assertTrue(false);
    }
    
    if (!s_bCrossPlatform || !isRemotePlatformWindows())
    {
      for (int i = 0; i < s_saRemoteNodes.length; i++)
      {
        // Output is read per node by name, so every node in s_saRemoteNodes must have an entry in
        // the result.
        final String outStr = res.getResultOnNode(s_saRemoteNodes[i]).getOutStr();
        if (outStr.indexOf("abcd123") == -1) {
          assertTrue(false);
        }
      }
    }
    
  }
  
  /**
   * Local counterpart of test10, skipped on Windows or without a local sudo password.
   */
  public void test11RootCmdOnLocalNode()
  {
    System.out.println("test11RootCmdOnLocalNode");
    ClusterResult res =null;

    // Skip on Windows or when no local sudo password is configured.
    if (s_sudoLocalPass == null || isWindowsPlatform())
      return;
    
    try
    {
      res = s_unixOps.runRootCmdOnLocalNode("echo $ORACLE_HOME", null, new String[]{"ORACLE_HOME=abcd123"}, s_sudoLocalPass);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
    
    // The local node's result is looked up under the key "localhost", not under s_sLocalNode.
    final String outStr = res.getResultOnNode("localhost").getOutStr();
    if (outStr.indexOf("abcd123") == -1) {
      assertTrue(false);
    }

  }
  
}
