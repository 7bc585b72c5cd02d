package oracle.sysman.prov.remoteinterfaces.clusterops;

import java.io.File;

import junit.framework.Test;
import junit.textui.TestRunner;

import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.prov.remoteinterfaces.RemoteInterfacesTestCase;
import oracle.sysman.prov.remoteinterfaces.cluster.NodeInfo;
import oracle.sysman.prov.remoteinterfaces.exception.ClusterException;
import oracle.sysman.prov.remoteinterfaces.exception.CommandException;
import oracle.sysman.prov.remoteinterfaces.exception.FatalException;
import oracle.sysman.prov.remoteinterfaces.nativesystem.NativeSystem;
import oracle.sysman.prov.remoteinterfaces.nativesystem.Session;
import oracle.sysman.prov.remoteinterfaces.nativesystem.SystemFactory;
import oracle.sysman.prov.remoteinterfaces.result.ClusterResult;
import oracle.sysman.prov.remoteinterfaces.result.CommandResult;

/**
 * JUnit 3 tests for ClusterFileOps against the nodes in s_saRemoteNodes. Most tests build a tree
 * under the local base directory, push it with one ClusterFileOps call, then check each node
 * through the helpers below. Tests that must not run on a platform return early and so count as
 * passed.
 */
public class ClusterFileOpsTest extends RemoteInterfacesTestCase
{
  /**
   * Static because JUnit 3 creates a new instance for each test method, so an instance field set
   * in test1Construction would be gone in the next test. Every other test dereferences it, so
   * test1Construction has to run first in the same JVM. If it does not, the other tests fail
   * through their catch blocks with a NullPointerException.
   */
  private static ClusterFileOps s_fileOps = null;

  /**
   * Local root for this class's scratch files. With a work directory of /w on Unix this is
   * /w/clusterFileOpsTest, and every test adds its own subdirectory named after the test.
   */
  private static final String s_sLocalBaseDirectory = s_sLocalWorkDirectory + File.separator
      + "clusterFileOpsTest";

  /**
   * Remote counterpart of the local root, built the same way from the remote work directory.
   * Several tests instead use local-base paths on the remote nodes, where the copy places files at
   * the same path.
   */
  private static final String s_sRemoteBaseDirectory = s_sRemoteWorkDirectory + File.separator
      + "clusterFileOpsTest";

  /**
   * The suite holds every public test* method in the order declared, so test1Construction runs
   * first and a new test needs only the name prefix.
   */
  public static Test suite()
  {
    return orderedSuite(ClusterFileOpsTest.class);
  }

  /**
   * Runs the suite with the text runner when started directly; sArgs is ignored.
   */
  public static void main(String[] sArgs)
  {
    TestRunner.run(suite());
  }

  // Helper functions

  private void fileExistsOnRemoteNodes(String file)
  {
    // Fails unless file exists on every remote node. Each node is asked separately. An exception
    // carried in that node's result with error level 1 is reported as the file being missing, and
    // any other carried exception fails with a stack trace. assertTrue(false) throws an Error, not
    // an Exception, so the catch below never swallows these failures; it only turns a thrown call
    // into a failure.
    try
    {
      ClusterResult res = null;
      // The loop stops at the first node that fails, so later nodes are not queried.
      for (int i = 0; i < s_saRemoteNodes.length; ++i)
      {
        res = s_fileOps.fileExists(s_saRemoteNodes[i], file);
        CommandException ex = res.getResultOnNode(s_saRemoteNodes[i]).getException();
        if (ex != null)
        {
          if (ex.getErrLevel() == 1)
          {
            assertTrue(file + " does not exist on node " + s_saRemoteNodes[i], false);
          }
          ex.printStackTrace();
          assertTrue(false);
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }

  private void fileDoesnotExistOnRemoteNodes(String file)
  {
    // Fails if file exists on any remote node. Here a normal return from fileExists counts as
    // present and a thrown exception as absent, unlike fileExistsOnRemoteNodes, which inspects the
    // per-node result. All nodes are queried before failing, so the message names every node that
    // still has the file.
    ClusterResult res = null;
    String fileExistsOnNodes = null;
    for (int i = 0; i < s_saRemoteNodes.length; ++i)
    {
      try
      {
        res = s_fileOps.fileExists(s_saRemoteNodes[i], file);
        if (fileExistsOnNodes == null)
          fileExistsOnNodes = s_saRemoteNodes[i];
        else
          fileExistsOnNodes = fileExistsOnNodes + "' " + s_saRemoteNodes[i];
      }
      catch (Exception e)
      {}
    }
    if (fileExistsOnNodes != null)
    {
      assertTrue(file + " exists on nodes " + fileExistsOnNodes, false);
    }
  }

  /**
   * Directory version of fileExistsOnRemoteNodes, with the same error-level 1 rule and the same
   * handling of thrown calls.
   */
  private void dirExistsOnRemoteNodes(String dir)
  {
    try
    {
      ClusterResult res = null;
      for (int i = 0; i < s_saRemoteNodes.length; ++i)
      {
        res = s_fileOps.dirExists(s_saRemoteNodes[i], dir);
        CommandException ex = res.getResultOnNode(s_saRemoteNodes[i]).getException();
        if (ex != null)
        {
          if (ex.getErrLevel() == 1)
          {
            assertTrue(dir + " does not exist on node " + s_saRemoteNodes[i], false);
          }
          ex.printStackTrace();
          assertTrue(false);
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }

  /**
   * Directory version of fileDoesnotExistOnRemoteNodes. A thrown dirExists means absent, a normal
   * return means present, and all offending nodes are named in one failure.
   */
  private void dirDoesnotExistOnRemoteNodes(String dir)
  {
    ClusterResult res = null;
    String dirsExists = null;
    for (int i = 0; i < s_saRemoteNodes.length; ++i)
    {
      try
      {
        res = s_fileOps.dirExists(s_saRemoteNodes[i], dir);
        if (dirsExists == null)
          dirsExists = s_saRemoteNodes[i];
        else
          dirsExists = dirsExists + "' " + s_saRemoteNodes[i];
      }
      catch (Exception e)
      {}
    }
    if (dirsExists != null)
    {
      assertTrue(dir + " exists on nodes " + dirsExists, false);
    }
  }

  public void test1Construction()
  {
    // Creates the shared instance used by all other tests. A FatalException from the constructor
    // fails this test and leaves s_fileOps null for the rest.
    try
    {
      s_fileOps = new ClusterFileOps();
    }
    catch (FatalException e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }

  /**
   * 1) create base directory 
   */
  public void test5CreateDirInNodes()
  {
    // Creates the remote base directory on all nodes. The tests treat a status of 0 as success.
    try
    {
      ClusterResult res = s_fileOps.createDirInNodes(s_saRemoteNodes, s_sRemoteBaseDirectory);
      assertTrue(res.getStatus() == 0);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }

  public void test46CreateDirInNodes()
  {
    String dir = null;
    // Picks a path each remote platform must reject: a colon in the middle of a Windows path is
    // invalid, and a new directory directly under / needs rights the Unix test account is assumed
    // not to have.
    if (isRemotePlatformWindows())
      // Invalid characters on windows
      dir = "abcd:\\cannotcreate";
    else
      // No permissions
      dir = "/cannotcreate";
    // Success here means createDirInNodes throws. If it returns, assertTrue(false) raises an
    // Error, which the empty catch(Exception) below does not absorb, so the test fails.
    try
    {
      s_fileOps.createDirInNodes(s_saRemoteNodes, dir);
      assertTrue(false);
    }
    catch (Exception e)
    {}
  }

  /**
   * Basic functionality:
   * Create a directory on all remote nodes
   * Copy a file to all nodes
   * Check if file present on all nodes 
   */
  public void test2CopyFileToNodes()
  {
    ClusterResult res = null;
    String dir = s_sRemoteBaseDirectory + File.separator + "test2CopyFileToNodes";
    String dirLocal = s_sLocalBaseDirectory + File.separator + "test2CopyFileToNodes";
    String file1 = null;
    String file2 = null;
    try
    {
      // The file is created locally first so there is something to send. The remote directory is
      // made before the copy because a missing destination directory makes the copy fail on that
      // node, as test35 expects.
      createDirectory(dirLocal);
      file1 = dirLocal + File.separator + "file1.txt";
      createAndPopulateFile(file1);
      s_fileOps.createDirInNodes(s_saRemoteNodes, dir);
      file2 = dir + File.separator + "file2.txt";
      res = s_fileOps.copyFileToNodes(file1, s_saRemoteNodes, file2);
      assertTrue(res.getStatus() == 0);
      fileExistsOnRemoteNodes(file2);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }

  /**
   * Basic functionality
   * Create a file locally, change its mode to 775 and copy it to all remote nodes.
   */
  public void test47CopyFileToNodes()
  {
    ClusterResult res = null;
    String dirLocal = s_sLocalBaseDirectory + File.separator + "test47CopyFileToNodes";
    String dirRemote = s_sRemoteBaseDirectory + File.separator + "test47CopyFileToNodes";
    String file1 = null;
    String file2 = null;
    try
    {
      createDirectory(dirLocal);
      file1 = dirLocal + File.separator + "file1.txt";
      createAndPopulateFile(file1);
      // Node info for the local host from the default session; the chmod below runs locally, not
      // on a remote node.
      NodeInfo nodeinfo = ((Session) NativeSystem.getSessions().get(
          NativeSystem.getDefaultSessionId())).getLocalNodeInfo();
      // Sets mode 775 on the local source file with the local CHMOD_PATH command, so the copy is
      // exercised with execute bits set. The test checks only that the copy succeeds and that the
      // file exists remotely.
      SystemFactory.CreateNativeSystem(NativeSystem.getDefaultSessionId()).runcmd(nodeinfo,
          NativeSystem.getLocalCommands().getValue("CHMOD_PATH") + " 775 " + file1,
          true);
      s_fileOps.createDirInNodes(s_saRemoteNodes, dirRemote);
      file2 = dirRemote + File.separator + "file2.txt";
      res = s_fileOps.copyFileToNodes(file1, s_saRemoteNodes, file2);
      assertTrue(res.getStatus() == 0);
      fileExistsOnRemoteNodes(file2);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }

  /**
   * Try to copy file to all nodes and make sure it fails with ClusterException.
   */
  public void test16CopyFileToNodes()
  {
    ClusterResult res = null;
    String dirLocal = s_sLocalBaseDirectory + File.separator + "test16CopyFileToNodes";
    String file1 = null;
    try
    {
      createDirectory(dirLocal);
      file1 = dirLocal + File.separator + "file1.txt";
      createAndPopulateFile(file1);
      // The two-argument form gives no remote name. Either of two outcomes passes: a
      // FatalException passes silently, and anything else must be a ClusterException with an
      // exception recorded for every node. Any other exception type makes the cast throw
      // ClassCastException out of the catch, and the test errors.
      res = s_fileOps.copyFileToNodes(file1, s_saRemoteNodes);
      assertTrue(false);
    }
    catch (FatalException fe)
    {}
    catch (Exception e)
    {
      ClusterException ce = (ClusterException) e;
      for (int i = 0; i < s_saRemoteNodes.length; ++i)
      {
        assertTrue(ce.getExceptionOnNode(s_saRemoteNodes[i]) != null);
      }
    }
    // file1 is a local path; nothing must have appeared at that path on any remote node.
    fileDoesnotExistOnRemoteNodes(file1);
  }

  /**
   * Bogus call -- need to specify remote file name
   * Try to copy file to all nodes and make sure it fails with FatalException.
   */
  public void test32CopyFileToNodes()
  {
    ClusterResult res = null;
    String dir = s_sLocalBaseDirectory + File.separator + "test32CopyFileToNodes";
    String file1 = dir + File.separator + "file1.txt";
    try
    {
      // file1 is never created here, since the test directory is not made. Only a FatalException
      // passes; any other exception or a normal return fails.
      res = s_fileOps.copyFileToNodes(file1, s_saRemoteNodes);
      assertTrue(false);
    }
    catch (FatalException fe)
    {
      assertTrue(true);
    }
    catch (Exception e)
    {
      assertTrue(false);
    }
  }

  /**
   * Bogus call -- arguments screwed up.
   * Try to copy file to all nodes and make sure it fails with FatalException.
   */
  public void test33CopyFileToNodes()
  {
    ClusterResult res = null;
    String dir = s_sLocalBaseDirectory + File.separator + "test33CopyFileToNodes";
    String file1 = dir + File.separator + "file1.txt";
    // Four argument checks, each in its own try so one outcome does not skip the rest: a null node
    // array, an empty array, an array with an empty node name, and one with a null entry. Each
    // must be rejected with a FatalException. The last two need at least one remote node
    // configured.
    try
    {
      res = s_fileOps.copyFileToNodes(file1, null);
      assertTrue(false);
    }
    catch (FatalException fe)
    {
      assertTrue(true);
    }
    catch (Exception e)
    {
      assertTrue(false);
    }

    try
    {
      res = s_fileOps.copyFileToNodes(file1, new String[] {});
      assertTrue(false);
    }
    catch (FatalException fe)
    {
      assertTrue(true);
    }
    catch (Exception e)
    {
      assertTrue(false);
    }

    try
    {
      res = s_fileOps.copyFileToNodes(file1, new String[] { s_saRemoteNodes[0], "" });
      assertTrue(false);
    }
    catch (FatalException fe)
    {
      assertTrue(true);
    }
    catch (Exception e)
    {
      assertTrue(false);
    }

    try
    {
      res = s_fileOps.copyFileToNodes(file1, new String[] { null, s_saRemoteNodes[0] });
      assertTrue(false);
    }
    catch (FatalException fe)
    {
      assertTrue(true);
    }
    catch (Exception e)
    {
      assertTrue(false);
    }
  }

  /**
   * On Unix, copy a file to remote nodes and overwrite the file.
    Confirm the remote copy has the contents of the second file, not the first one.
   */
  public void test31CopyFileToNodes()
  {
    // Unix remote only; the check below runs the remote CAT_PATH command.
    if (isRemotePlatformWindows())
      return;

    ClusterResult res = null;
    String contents1 = "THIS IS FILE1.";
    String contents2 = "OVERWRITTEN FILE1.";
    String dirLocal = s_sLocalBaseDirectory + File.separator + "test31CopyFileToNodes";
    String dirRemote = s_sRemoteBaseDirectory + File.separator + "test31CopyFileToNodes";
    createDirectory(dirLocal);
    try
    {
      String fileName1 = dirLocal + File.separator + "file1";
      String fileNameR1 = dirRemote + File.separator + "file1";
      fileNameR1 = OiixPathOps.getStandardForm(fileNameR1); // on Windows, convert back to native path for windows cluster operations
      writeStringToFile(fileName1, contents1);
      String fileName2 = dirLocal + File.separator + "file2";
      writeStringToFile(fileName2, contents2);
      s_fileOps.createDirInNodes(s_saRemoteNodes, dirRemote);
      // Both copies target the same remote path, so the second must overwrite the first. contents1
      // does not contain contents2, so a remote file still holding the first text fails the check
      // below.
      res = s_fileOps.copyFileToNodes(fileName1, s_saRemoteNodes, fileNameR1);
      res = s_fileOps.copyFileToNodes(fileName2, s_saRemoteNodes, fileNameR1);
      Session sess = (Session) NativeSystem.getSessions()
          .get(NativeSystem.getDefaultSessionId());
      for (int i = 0; i < s_saRemoteNodes.length; ++i)
      {
        // Reads the file back on each node with that node's own CAT_PATH. Only containment is
        // checked, so output with extra characters around the text still passes.
        res = s_fileOps.runCmdOnNode(sess.getNodeInfo(s_saRemoteNodes[i]).getPaths().getValue(
            "CAT_PATH"), new String[] { fileNameR1 }, null, s_saRemoteNodes[i]);

        String outStr = res.getResultOnNode(s_saRemoteNodes[i]).getOutStr();
        if (outStr.indexOf(contents2) == -1)
          assertTrue(false);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }

  /**
   * Create a file locally, and a symbolic link to that file locally.
   * Copy the symbolic link to remote nodes.
   * Pull the file back from remote nodes and check that the contents are the same.
   */
  public void test34CopyFileFromNode()
  {
    // symlink broken on windows
    if (!isUnixPlatform())
      return;

    // Local and remote paths are the same in this test. The remote directory is created at the
    // local path, and the two-argument copy writes to the same path on each node.
    ClusterResult res = null;
    String dir = s_sLocalBaseDirectory + File.separator + "test34CopyFileFromNode";
    String file1 = null;
    String file2 = null;
    try
    {
      createDirectory(dir);
      file1 = dir + File.separator + "file1.txt";
      createAndPopulateFile(file1);
      file2 = dir + File.separator + "file2.txt";
      // file2 is a symbolic link to file1, so the copy sends through a link rather than a regular
      // file.
      createSymlink(file1, file2, s_sLocalNode);
      s_fileOps.createDirInNodes(s_saRemoteNodes, dir);
      res = s_fileOps.copyFileToNodes(file2, s_saRemoteNodes);
      // The copy from the first node is written back over the local path file2. Reading file2
      // afterwards must then give the same contents as file1.
      res = s_fileOps.copyFileFromNode(s_saRemoteNodes[0], file2, file2);
      File f2 = new File(file2);
      if (!f2.exists())
      {
        assertTrue(false);
      }
      String c1 = readFileContents(file1, s_sLocalNode);
      String c2 = readFileContents(file2, s_sLocalNode);
      if (!c1.equals(c2))
      {
        assertTrue(false);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }

  /**
   * If only one node, just exit.
     Copy a file to remote nodes where the destination directory exists only on the first node.
     Make sure that it fails, with a Cluster Exception with information on the nodes without the directory.
   */
  public void test35CopyFileFromNode()
  {
    if (s_saRemoteNodes.length < 2)
      return;

    ClusterResult res = null;
    String dir = s_sLocalBaseDirectory + File.separator + "test35CopyFileFromNode";
    String file1 = null;
    try
    {
      createDirectory(dir);
      file1 = dir + File.separator + "file1.txt";
      createAndPopulateFile(file1);

      // Create target directory on only one node.
      s_fileOps.createDirInNode(s_saRemoteNodes[0], dir);
      // Attempt to copy file to all nodes, but destination directory does not exist on other nodes.
      res = s_fileOps.copyFileToNodes(file1, s_saRemoteNodes);
      // Reaching this line means the copy succeeded everywhere, which fails the test. A
      // FatalException also fails, because the partial failure must come back as a
      // ClusterException.
      assertTrue(false);
    }
    catch (FatalException fe)
    {
      assertTrue(false);
    }
    catch (ClusterException ce)
    {
      // Should be success on the first node.
      assertTrue(ce.getExceptionOnNode(s_saRemoteNodes[0]) == null);
      // The rest should be failures.
      for (int i = 1; i < s_saRemoteNodes.length; ++i)
      {
        assertTrue(ce.getExceptionOnNode(s_saRemoteNodes[i]) != null);
      }
    }
    catch (Exception e)
    {
      // Should not get arbitrary exception.
      assertTrue(false);
    }
  }

  /**
   * Create simple file on local host. Copy to another node. Copy back to local host.
   */
  public void test17CopyFileFromNode()
  {
    ClusterResult res = null;
    String dirLocal = s_sLocalBaseDirectory + File.separator + "test17CopyFileFromNode";
    String dirRemote = s_sRemoteBaseDirectory + File.separator + "test17CopyFileFromNode";
    String file1 = null;
    String file2 = null;
    String file3 = null;
    try
    {
      createDirectory(dirLocal);
      file1 = dirLocal + File.separator + "file1.txt";
      createAndPopulateFile(file1);
      // Only the first node is used. The remote directory is made there alone, and the file comes
      // back under a different local name so file1 is not overwritten.
      s_fileOps.createDirInNode(s_saRemoteNodes[0], dirRemote);
      file2 = dirRemote + File.separator + "file2.txt";
      file3 = dirLocal + File.separator + "file2.txt";
      res = s_fileOps.copyFileToNode(file1, s_saRemoteNodes[0], file2);
      res = s_fileOps.copyFileFromNode(s_saRemoteNodes[0], file2, file3);
      assertTrue(res.getStatus() == 0);
      File f2 = new File(file3);
      if (!f2.exists())
      {
        assertTrue(false);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }

  /**
   * create a file on remote nodes.
   * give everyone read/write/execute permission on it.
   * from local host, pull the file off of the first node
   * and make sure it is there.
   */
  public void test48CopyFileFromNode()
  {
    ClusterResult res = null;
    String dirLocal = s_sLocalBaseDirectory + File.separator + "test48CopyFileFromNode";
    String dirRemote = s_sRemoteBaseDirectory + File.separator + "test48CopyFileFromNode";
    String file1 = null;
    String file1R = null;
    String file2 = null;
    try
    {
      createDirectory(dirLocal);
      file1 = dirLocal + File.separator + "file1.txt";
      createAndPopulateFile(file1);
      file1R = dirRemote + File.separator + "file1.txt";
      file2 = dirLocal + File.separator + "file2.txt";
      s_fileOps.createDirInNodes(s_saRemoteNodes, dirRemote);
      res = s_fileOps.copyFileToNodes(file1, s_saRemoteNodes, file1R);
      Session sess = (Session) NativeSystem.getSessions()
          .get(NativeSystem.getDefaultSessionId());
      for (int i = 0; i < s_saRemoteNodes.length; ++i)
      {
        // Runs the remote node's own CHMOD_PATH on every node; its status is not checked. Only the
        // first node is then pulled from.
        res = s_fileOps.runCmdOnNode(sess.getNodeInfo(s_saRemoteNodes[i]).getPaths().getValue("CHMOD_PATH"), new String[] { "777", OiixPathOps.getStandardForm(file1R)}, null, s_saRemoteNodes[i]);
      }
      res = s_fileOps.copyFileFromNode(s_saRemoteNodes[0], file1R, file2);
      File f2 = new File(file2);
      if (!f2.exists())
      {
        assertTrue(false);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }

  /**
   * Same as test17, but pulls into file3.txt, a name distinct from both file1.txt and the remote
   * file2.txt.
   */
  public void test49CopyFileFromNode()
  {
    ClusterResult res = null;
    String dirLocal = s_sLocalBaseDirectory + File.separator + "test49CopyFileFromNode";
    String dirRemote = s_sRemoteBaseDirectory + File.separator + "test49CopyFileFromNode";
    String file1 = null;
    String file2 = null;
    String file3 = null;
    try
    {
      createDirectory(dirLocal);
      file1 = dirLocal + File.separator + "file1.txt";
      createAndPopulateFile(file1);
      s_fileOps.createDirInNode(s_saRemoteNodes[0], dirRemote);
      file2 = dirRemote + File.separator + "file2.txt";
      res = s_fileOps.copyFileToNode(file1, s_saRemoteNodes[0], file2);
      file3 = dirLocal + File.separator + "file3.txt";
      res = s_fileOps.copyFileFromNode(s_saRemoteNodes[0], file2, file3);
      assertTrue(res.getStatus() == 0);
      File f3 = new File(file3);
      if (!f3.exists())
        assertTrue(false);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }

  /**
   * Create a directory, local and global. 
   * Create a simple file.
   * Create a tar file, using simple file.
   * Copy tar file to remote nodes.
   * Extract tar file on remote nodes.
   * Extract file strategy is to create directory (including tar file) on remote nodes
   * Copy tar file to remote node.
   * extract remote node.
   * Check to see if the directory created in extracting the tar file includes all of the files added.
   */
  public void test4ExtractTarOnNode()
  {

    /* This test uses the UNIX tar utility available for Unix platforms only 
     */
    if (isWindowsPlatform() || isRemotePlatformWindows())
      return;
    ClusterResult res = null;
    String dirName = s_sLocalBaseDirectory + File.separator + "TransferToRemoteNodes";
    String destDir = s_sLocalBaseDirectory + File.separator + "test4ExtractTarOnNode";
    createDirectory(dirName);
    createDirectory(destDir);
    String[] filelist = new String[2];
    String fileName = dirName + File.separator + "file";
    String subdir;
    String fileName2;
    try
    {
      // Four files, file0 to file3, plus dir0/file5 below; the checks after extraction look for
      // all five.
      for (int i = 0; i < 4; ++i)
      {
        createAndPopulateFile(fileName + i);
      }
      subdir = dirName + File.separator + "dir0";
      createDirectory(subdir);
      fileName2 = subdir + File.separator + "file5";
      createAndPopulateFile(fileName2);
      String archive = destDir + File.separator + "archive0.tar";

      // The archive is rooted at the local base directory with TransferToRemoteNodes as the entry,
      // so its paths start with that name. Extracting into destDir therefore yields
      // destDir/TransferToRemoteNodes, which the checks below rebuild.
      createTar (archive, s_sLocalBaseDirectory /*pathTarOrigin*/, "TransferToRemoteNodes", s_sLocalNode);
      // destDir is a local path used as is on the remote nodes. It must exist there before the
      // archive can be copied into it at the same path.
      s_fileOps.createDirInNodes(s_saRemoteNodes, destDir);
      s_fileOps.copyFileToNodes(archive, s_saRemoteNodes, archive);
      for (int i = 0; i < s_saRemoteNodes.length; ++i)
      {
        // Each node is extracted in its own call; the checks below verify every node.
        res = s_fileOps.extractArchiveOnNode(archive, s_saRemoteNodes[i], destDir, 5);
      }

      dirName = destDir + File.separator + "TransferToRemoteNodes";
      subdir = dirName + File.separator + "dir0";
      fileName = dirName + File.separator + "file";
      fileName2 = subdir + File.separator + "file5";
      dirExistsOnRemoteNodes(dirName);
      dirExistsOnRemoteNodes(subdir);
      for (int i = 0; i < 4; ++i)
      {
        fileExistsOnRemoteNodes(fileName + i);
      }
      fileExistsOnRemoteNodes(fileName2);

    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }

  /**
   * Create a directory locally. 
   * Create a simple file.
   * Create a tar file, using simple file.
   * Copy tar file to remote nodes.
   * Extract tar file on remote nodes.
   */
  public void test36ExtractTarOnNode()
  {

    /* This test uses the UNIX tar utility available for Unix platforms only
     */
    if (isWindowsPlatform() || isRemotePlatformWindows())
      return;
    ClusterResult res = null;
    String dirName = s_sLocalBaseDirectory + File.separator + "test36ExtractTarOnNode";
    createDirectory(dirName);
    String[] filelist = new String[2];
    String fileName = dirName + File.separator + "file";
    String subdir;
    String fileName2;
    try
    {
      for (int i = 0; i < 4; ++i)
      {
        createAndPopulateFile(fileName + i);
      }
      subdir = dirName + File.separator + "dir0";
      createDirectory(subdir);
      fileName2 = subdir + File.separator + "file5";
      createAndPopulateFile(fileName2);
      String archive = s_sLocalBaseDirectory + File.separator + "archive1.tar";

      //Creating the tar using UNIX shell commands and no OIIX methods
      String cmdArray[] = new String[3];
      // The tar command is passed to SH_PATH -c as one string, so the shell splits the TAR_PATH,
      // TAR_CREATE_ARGS, archive and directory words. dirName is passed as an absolute path,
      // unlike test4, which archives a relative entry.
      cmdArray[0] = NativeSystem.getLocalCommands().getValue("SH_PATH");
      cmdArray[1] = "-c";
      cmdArray[2] = "(" + NativeSystem.getLocalCommands().getValue("TAR_PATH") + " "+ NativeSystem.getLocalCommands().getValue("TAR_CREATE_ARGS") + " " + archive + " " + dirName + " )";
      CommandResult result = null;
      // A failure to run tar fails the test here, before any copy is tried.
      try
      {
        Session sess = (Session) NativeSystem.getSessions().get(NativeSystem.getDefaultSessionId());
        result = SystemFactory.CreateNativeSystem(NativeSystem.getDefaultSessionId()).runcmd(sess.getLocalNodeInfo(), cmdArray, true);
      }
      catch (Exception e)
      {
        e.printStackTrace();
        assertTrue(false);
      }
      s_fileOps.copyFileToNodes(archive, s_saRemoteNodes, archive);
      for (int i = 0; i < s_saRemoteNodes.length; ++i)
      {
        res = s_fileOps.extractArchiveOnNode(archive, s_saRemoteNodes[i], s_sLocalBaseDirectory, 102946);
      }
      dirExistsOnRemoteNodes(s_sLocalBaseDirectory + dirName);
      dirExistsOnRemoteNodes(s_sLocalBaseDirectory + subdir);
      for (int i = 0; i < 4; ++i)
      {
        fileExistsOnRemoteNodes(s_sLocalBaseDirectory + fileName + i);
      }
      fileExistsOnRemoteNodes(s_sLocalBaseDirectory + fileName2);

    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }
  
  public void test37ExtractTarOnNode()
  {
    // Unix on both sides. It extracts file1, a plain file rather than an archive, on the first
    // node, then file2, which is never created. Both calls must fail; their errors are printed.
    if (isWindowsPlatform() || isRemotePlatformWindows())
      return;
    ClusterResult res = null;
    String dirName = s_sLocalBaseDirectory + File.separator + "test37ExtractTarOnNode";
    String fileName = dirName + File.separator + "file1";
    String fileName2 = dirName + File.separator + "file2";
    createDirectory(dirName);
    try
    {
      createAndPopulateFile(fileName);
      s_fileOps.createDirInNodes(s_saRemoteNodes, dirName);
      // The two-argument form copies to the same path, which is why dirName was created on the
      // remote nodes first.
      s_fileOps.copyFileToNode(fileName, s_saRemoteNodes[0]);
      try
      {
        res = s_fileOps.extractArchiveOnNode(fileName, s_saRemoteNodes[0], dirName, 5);
        assertTrue(false);
      }
      catch (Exception e)
      {
        System.out.println(e.toString());
      }
      try
      {
        res = s_fileOps.extractArchiveOnNode(fileName2, s_saRemoteNodes[0], s_sLocalBaseDirectory, 5);
        assertTrue(false);
      }
      catch (Exception e)
      {
        System.out.println(e.toString());
      }
    }
    catch (Exception e)
    {
      System.out.println(e.toString());
    }
  }
  
  /**
   * Create a directory, local and global.
   * Create a simple file.
   * Create a zip file, using simple file.
   * Copy zip file to remote nodes.
   * Extract zip file on remote nodes.
   * Extract file strategy is to create directory (including zip file) on remote nodes
   * Copy zip file to remote node.
   * extract zip node.
   * Check to see if the directory created in extracting the zip file includes all of the files added.
   */
  public void test6ExtractZipOnNode()
  {
    ClusterResult res = null;
    String dirName = s_sLocalBaseDirectory + File.separator + "test6ExtractZipOnNode";
    String dirRemote = s_sRemoteBaseDirectory + File.separator + "test6ExtractZipOnNode";
    createDirectory(dirName);
    String[] filelist = new String[2];
    String fileName = dirName + File.separator + "file";
    String subdir;
    String fileName2;
    try
    {
      for (int i = 0; i < 4; ++i)
      {
        createAndPopulateFile(fileName + i);
      }
      subdir = dirName + File.separator + "dir0";
      createDirectory(subdir);
      fileName2 = subdir + File.separator + "file5";
      createAndPopulateFile(fileName2);
      String archive = s_sLocalBaseDirectory + File.separator + "archive1.zip";
      String archiveRemote = s_sRemoteBaseDirectory + File.separator + "archive1.zip";

      // The zip is rooted at the local base with test6ExtractZipOnNode as the entry, so extracting
      // into the remote base recreates dirRemote with file0 to file3 and dir0/file5.
      createZip(archive, s_sLocalBaseDirectory, "test6ExtractZipOnNode", s_sLocalNode);

      s_fileOps.copyFileToNodes(archive, s_saRemoteNodes, archiveRemote);

      for (int i = 0; i < s_saRemoteNodes.length; ++i)
      {
        res = s_fileOps.extractArchiveOnNode(archiveRemote, s_saRemoteNodes[i],
            s_sRemoteBaseDirectory, 6);
        // Status is asserted per node, since each extraction is a separate call.
        assertTrue(res.getStatus() == 0);
      }

      subdir = dirRemote + File.separator + "dir0";
      fileName = dirRemote + File.separator + "file";
      fileName2 = subdir + File.separator + "file5";
      dirExistsOnRemoteNodes(dirRemote);
      dirExistsOnRemoteNodes(subdir);
      for (int i = 0; i < 4; ++i)
      {
        fileExistsOnRemoteNodes(fileName + i);
      }
      fileExistsOnRemoteNodes(fileName2);

      // clean up
      try
      {
        // removeDir cannot remove a non-empty directory, so the directory is expected to remain
        s_fileOps.removeDirFromNode(s_saRemoteNodes[0], dirRemote);
      }
      catch (Exception e)
      {}
      // The non-recursive remove touched only the first node, and dirRemote must still exist on
      // all nodes. The recursive removal below also runs on the first node only, so other nodes
      // keep the tree.
      dirExistsOnRemoteNodes(dirRemote);
      s_fileOps.removeDirRecurseFromNode(s_saRemoteNodes[0], dirRemote);

    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }

  /**
   * Create a directory, local and remote.
   * Create a simple file.
   * Copy directory and its members to remote node(s).
   * check for existence of directory, subdirectories, and files on remote nodes.
   */
  public void test3CopyDirToNodes()
  {
    ClusterResult res = null;
    String dirName = s_sLocalBaseDirectory + File.separator + "test3CopyDirToNodes";
    String dirRemote = s_sRemoteBaseDirectory + File.separator + "test3CopyDirToNodes";
    createDirectory(dirName);
    String[] filelist = new String[2];
    String fileName = dirName + File.separator + "file";
    String subdir;
    String fileName2;
    try
    {
      for (int i = 0; i < 4; ++i)
      {
        createAndPopulateFile(fileName + i);
      }
      subdir = dirName + File.separator + "dir0";
      createDirectory(subdir);
      fileName2 = subdir + File.separator + "file5";
      createAndPopulateFile(fileName2);

      // The remote directory exists before the copy here; test19 and test45 cover a destination
      // that has not been created.
      s_fileOps.createDirInNodes(s_saRemoteNodes, dirRemote);

      res = s_fileOps.copyDirToNodes(dirName, s_saRemoteNodes, dirRemote);
      assertTrue(res.getStatus() == 0);
      fileName = dirRemote + File.separator + "file";
      subdir = dirRemote + File.separator + "dir0";
      fileName2 = subdir + File.separator + "file5";
      dirExistsOnRemoteNodes(dirRemote);
      dirExistsOnRemoteNodes(subdir);
      for (int i = 0; i < 4; ++i)
      {
        fileExistsOnRemoteNodes(fileName + i);
      }
      fileExistsOnRemoteNodes(fileName2);

    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }

  /**
   * Same as test3, but the remote directory is nested below a directory
   * that is not created beforehand.
   */
  public void test19CopyDirToNodes()
  {
    ClusterResult res = null;
    String dirName = s_sLocalBaseDirectory + File.separator + "test19CopyDirToNodes" + File.separator
        + "srcDir";
    // The parent test19CopyDirToNodes is not created remotely, so copyDirToNodes must create every
    // missing level, as in <remote base>/test19CopyDirToNodes/srcDir.
    String dirRemote = s_sRemoteBaseDirectory + File.separator + "test19CopyDirToNodes"
        + File.separator + "srcDir";
    createDirectory(dirName);
    String[] filelist = new String[2];
    String fileName = dirName + File.separator + "file";
    String subdir;
    String fileName2;
    try
    {
      for (int i = 0; i < 4; ++i)
      {
        createAndPopulateFile(fileName + i);
      }
      subdir = dirName + File.separator + "dir0";
      createDirectory(subdir);
      fileName2 = subdir + File.separator + "file5";
      createAndPopulateFile(fileName2);

      res = s_fileOps.copyDirToNodes(dirName, s_saRemoteNodes, dirRemote);
      assertTrue(res.getStatus() == 0);
      fileName = dirRemote + File.separator + "file";
      subdir = dirRemote + File.separator + "dir0";
      fileName2 = subdir + File.separator + "file5";
      dirExistsOnRemoteNodes(dirRemote);
      dirExistsOnRemoteNodes(subdir);
      for (int i = 0; i < 4; ++i)
      {
        fileExistsOnRemoteNodes(fileName + i);
      }
      fileExistsOnRemoteNodes(fileName2);

    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }

  /**
   * Copy an empty directory to remote nodes and check that it exists there.
   */
  public void test41CopyDirToNodes()
  {
    ClusterResult res = null;
    String dirName = s_sLocalBaseDirectory + File.separator + "test41CopyDirToNodes";
    String dirRemote = s_sRemoteBaseDirectory + File.separator + "test41CopyDirToNodes";
    createDirectory(dirName);
    try
    {
      // An empty source directory must still be created at the destination.
      res = s_fileOps.copyDirToNodes(dirName, s_saRemoteNodes, dirRemote);
      assertTrue(res.getStatus() == 0);
      dirExistsOnRemoteNodes(dirRemote);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }

  /**
   * On Unix,Create a directory, local and remote.
   * Create a simple file. 
   * Create a symbolic link to a file, both in same directory, and in a subdirectory.
   * Create the target files for each one.
   * Copy directory and its members to remote node(s).
   * check for existence of directory, subdirectories, and files on remote nodes.
   */
  public void test18CopyDirToNodes()
  {
    //this test can be run only on Unix platform, symlink not supported for windows
    if (isWindowsPlatform() )
    {
      return;
    }
    
    ClusterResult res = null;
    String parentdir = s_sLocalBaseDirectory + File.separator + "test18CopyDirToNodes";
    String parentdirRemote = s_sRemoteBaseDirectory + File.separator + "test18CopyDirToNodes";
    String dirName = parentdir + File.separator + "dir0";
    String dirRemote = parentdirRemote + File.separator + "dir0";
    createDirectory(dirName);
    String file1 = parentdir + File.separator + "file1.txt";
    String file2 = parentdir + File.separator + "file2.txt";
    String file3 = dirName + File.separator + "file3.txt";
    String file4 = dirName + File.separator + "file4.txt";
    String c1 = "This is file1.";
    String c2 = "This is file2.";
    try
    {
      writeStringToFile(file1, c1);
      writeStringToFile(file2, c2);
      // file3 and file4 in dir0 are links to file1 and file2, which sit in the parent and so lie
      // outside the copied directory.
      createSymlink(file1, file3, s_sLocalNode);
      createSymlink(file2, file4, s_sLocalNode);

      res = s_fileOps.copyDirToNodes(dirName, s_saRemoteNodes, dirRemote);
      file1 = parentdirRemote + File.separator + "file1.txt";
      file2 = parentdirRemote + File.separator + "file2.txt";
      file3 = dirRemote + File.separator + "file3.txt";
      file4 = dirRemote + File.separator + "file4.txt";

      // Only dir0 is copied, so the link targets in the parent must not reach the remote nodes.
      fileDoesnotExistOnRemoteNodes(file1);
      fileDoesnotExistOnRemoteNodes(file2);
      // Only a cross-platform copy to a Windows remote is expected to turn the links into regular
      // files. Otherwise file3 and file4 must not be found: either they are not copied, or they
      // arrive as links whose targets are absent on the remote node.
      if ((s_bCrossPlatform) && (isRemotePlatformWindows()))
      {
        fileExistsOnRemoteNodes(file3);
        fileExistsOnRemoteNodes(file4);
      }
      else
      {
        fileDoesnotExistOnRemoteNodes(file3);
        fileDoesnotExistOnRemoteNodes(file4);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }

  public void test45CopyDirToNodes()
  {
    ClusterResult res = null;
    String dirName = s_sLocalBaseDirectory + File.separator + "test45CopyDirToNodes";
    createDirectory(dirName);
    String[] filelist = new String[2];
    String fileName = dirName + File.separator + "file";
    String subdir, fileName2;
    try
    {
      for (int i = 0; i < 4; ++i)
      {
        createAndPopulateFile(fileName + i);
      }
      subdir = dirName + File.separator + "dir0";
      createDirectory(subdir);
      fileName2 = subdir + File.separator + "file5";
      createAndPopulateFile(fileName2);

      // Remote directory that is not created beforehand.
      String dirName2 = s_sRemoteBaseDirectory + File.separator + "test45CopyDirToNodes" + "1";

      // The destination takes a "1" suffix, as in <remote base>/test45CopyDirToNodes1, a directory
      // not created beforehand. The copy must create it along with dir0.
      res = s_fileOps.copyDirToNodes(dirName, s_saRemoteNodes, dirName2);
      assertTrue(res.getStatus() == 0);
      dirExistsOnRemoteNodes(dirName2);
      dirExistsOnRemoteNodes(dirName2 + File.separator + "dir0");
      String rfileName = dirName2 + File.separator + "file";
      for (int i = 0; i < 4; ++i)
      {
        fileExistsOnRemoteNodes(rfileName + i);
      }
      fileExistsOnRemoteNodes(dirName2 + File.separator + "dir0" + File.separator + "file5");

    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }

  /**
   * Create a directory, local and remote.
   * Create a simple file.
   * Create an exclude file list.
   * Copy directory and its members to remote node(s) using exclude list.
   * check for existence of directory, subdirectories, and files on remote nodes, based on exclude list.
   */
  public void test10CopyDirToNodesExcludeFileList()
  {
    ClusterResult res = null;
    String dirName = s_sLocalBaseDirectory + File.separator + "test10CopyDirToNodesExcludeFileList";
    String dirRemote = s_sRemoteBaseDirectory + File.separator
        + "test10CopyDirToNodesExcludeFileList";
    String excludeListFile = dirName + File.separator + "excludeListFile";
    createDirectory(dirName);
    String[] filelist = new String[2];
    String fileName = dirName + File.separator + "file";
    String subdir;
    String fileName2;
    try
    {
      for (int i = 0; i < 4; ++i)
      {
        createAndPopulateFile(fileName + i);
      }
      subdir = dirName + File.separator + "dir0";
      createDirectory(subdir);
      fileName2 = subdir + File.separator + "file5";
      createAndPopulateFile(fileName2);

      // Exclude entries are absolute local paths, such as <dirName>/file0 and <dirName>/file2.
      // file1, file3 and dir0/file5 must still be copied.
      filelist[0] = fileName + "0";
      filelist[1] = fileName + "2";

      createAndPopulateListedFile(excludeListFile, filelist);

      // Cross-platform runs pass the remote destination explicitly plus a trailing null; otherwise
      // only nodes, source and exclude list are passed.
      if (s_bCrossPlatform)
        res = s_fileOps.copyDirToNodes(s_saRemoteNodes, dirName, dirRemote, excludeListFile, null);
      else
        res = s_fileOps.copyDirToNodes(s_saRemoteNodes, dirName, excludeListFile);

      assertTrue(res.getStatus() == 0);
      fileName = dirRemote + File.separator + "file";
      subdir = dirRemote + File.separator + "dir0";
      fileName2 = subdir + File.separator + "file5";
      dirExistsOnRemoteNodes(dirRemote);
      dirExistsOnRemoteNodes(subdir);
      fileExistsOnRemoteNodes(fileName + "1");
      fileExistsOnRemoteNodes(fileName + "3");
      fileExistsOnRemoteNodes(fileName2);
      fileDoesnotExistOnRemoteNodes(fileName + "0");
      fileDoesnotExistOnRemoteNodes(fileName + "2");

    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }

  /**
   * Same as test10, but exclude list file uses relative paths from base of source directory.
   */
  public void test11CopyDirToNodesExcludeFileList()
  {
    ClusterResult res = null;
    String dirName = s_sLocalBaseDirectory + File.separator + "test11CopyDirToNodesExcludeFileList";
    String dirRemote = s_sRemoteBaseDirectory + File.separator
        + "test11CopyDirToNodesExcludeFileList";
    String excludeListFile = dirName + File.separator + "excludeListFile";
    createDirectory(dirName);
    String[] filelist = new String[2];
    String fileName = dirName + File.separator + "file";
    String subdir, fileName2;
    try
    {
      for (int i = 0; i < 4; ++i)
      {
        createAndPopulateFile(fileName + i);
      }
      subdir = dirName + File.separator + "dir0";
      createDirectory(subdir);
      fileName2 = subdir + File.separator + "file5";
      createAndPopulateFile(fileName2);

      // Entries here are relative to the source directory, unlike test10's absolute paths.
      filelist[0] = "file0";
      filelist[1] = "file2";
      createAndPopulateListedFile(excludeListFile, filelist);

      if (s_bCrossPlatform)
        res = s_fileOps.copyDirToNodes(s_saRemoteNodes, dirName, dirRemote, excludeListFile, null);
      else
        res = s_fileOps.copyDirToNodes(s_saRemoteNodes, dirName, excludeListFile);

      assertTrue(res.getStatus() == 0);
      fileName = dirRemote + File.separator + "file";
      subdir = dirRemote + File.separator + "dir0";
      fileName2 = subdir + File.separator + "file5";
      dirExistsOnRemoteNodes(dirRemote);
      dirExistsOnRemoteNodes(subdir);
      fileExistsOnRemoteNodes(fileName + "1");
      fileExistsOnRemoteNodes(fileName + "3");
      fileExistsOnRemoteNodes(fileName2);
      fileDoesnotExistOnRemoteNodes(fileName + "0");
      fileDoesnotExistOnRemoteNodes(fileName + "2");

    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }

  /**
   * Same as test10, but exclude list includes a directory name under
   * the directory to be copied, as well as a file underneath that directory.
   */
  public void test42CopyDirToNodesExcludeFileList()
  {
    ClusterResult res = null;
    String dirName = s_sLocalBaseDirectory + File.separator + "test42CopyDirToNodesExcludeFileList";
    String dirRemote = s_sRemoteBaseDirectory + File.separator
        + "test42CopyDirToNodesExcludeFileList";
    String excludeListFile = dirName + File.separator + "excludeListFile";
    createDirectory(dirName);
    String[] filelist = new String[3];
    String fileName = dirName + File.separator + "file0";
    String subdir;
    String fileName2;
    try
    {
      subdir = dirName + File.separator + "dir0";
      createDirectory(subdir);
      fileName2 = subdir + File.separator + "file1";
      createAndPopulateFile(fileName2);

      filelist[0] = "file0";
      // Excludes both the file inside dir0 and dir0 itself, so dir0 must be absent remotely as a
      // whole. The file entry uses File.separator, while the directory entry carries a trailing
      // "/" when either side runs Windows.
      filelist[1] = "dir0" + File.separator + "file1";
      if (isWindowsPlatform() || isRemotePlatformWindows())
      {
        filelist[2] = "dir0/";
      }
      else
      {
        filelist[2] = "dir0";
      }

      createAndPopulateListedFile(excludeListFile, filelist);

      if (s_bCrossPlatform)
        res = s_fileOps.copyDirToNodes(s_saRemoteNodes, dirName, dirRemote, excludeListFile, null);
      else
        res = s_fileOps.copyDirToNodes(s_saRemoteNodes, dirName, excludeListFile);

      assertTrue(res.getStatus() == 0);
      fileName = dirRemote + File.separator + "file0";
      subdir = dirRemote + File.separator + "dir0";
      fileName2 = subdir + File.separator + "file1";
      dirExistsOnRemoteNodes(dirRemote);
      dirDoesnotExistOnRemoteNodes(subdir);
      fileDoesnotExistOnRemoteNodes(fileName);
      fileDoesnotExistOnRemoteNodes(fileName2);

    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }

  /**
   * Variation on test10:
   * Copy a directory to remote nodes without an exclude list.
   */
  public void test43CopyDirToNodesExcludeFileList()
  {
    ClusterResult res = null;
    String dirName = s_sLocalBaseDirectory + File.separator + "test43CopyDirToNodesExcludeFileList";
    String dirRemote = s_sRemoteBaseDirectory + File.separator
        + "test43CopyDirToNodesExcludeFileList";
    createDirectory(dirName);
    String[] filelist = new String[2];
    String fileName = dirName + File.separator + "file";
    String subdir;
    String fileName2;
    try
    {
      for (int i = 0; i < 2; ++i)
      {
        createAndPopulateFile(fileName + i);
      }
      subdir = dirName + File.separator + "dir0";
      createDirectory(subdir);
      fileName2 = subdir + File.separator + "file5";
      createAndPopulateFile(fileName2);

      // A null exclude list means nothing is excluded; the cross-platform branch uses the overload
      // without an exclude list.
      if (s_bCrossPlatform)
        res = s_fileOps.copyDirToNodes(dirName, s_saRemoteNodes, dirRemote);
      else
        res = s_fileOps.copyDirToNodes(s_saRemoteNodes, dirName, null);

      assertTrue(res.getStatus() == 0);
      fileName = dirRemote + File.separator + "file";
      subdir = dirRemote + File.separator + "dir0";
      fileName2 = subdir + File.separator + "file5";
      dirExistsOnRemoteNodes(dirRemote);
      dirExistsOnRemoteNodes(subdir);
      fileExistsOnRemoteNodes(fileName + "0");
      fileExistsOnRemoteNodes(fileName + "1");
      fileExistsOnRemoteNodes(fileName2);

    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }

  /**
   * Same as test10, but with an empty exclude list file.
   */
  public void test44CopyDirToNodesExcludeFileList()
  {
    ClusterResult res = null;
    String dirName = s_sLocalBaseDirectory + File.separator + "test44CopyDirToNodesExcludeFileList";
    String dirRemote = s_sRemoteBaseDirectory + File.separator
        + "test44CopyDirToNodesExcludeFileList";
    createDirectory(dirName);
    String excludeListFile = dirName + File.separator + "excludeListFile";
    String[] filelist = new String[2];
    String fileName = dirName + File.separator + "file";
    String subdir;
    String fileName2;
    try
    {
      for (int i = 0; i < 2; ++i)
      {
        createAndPopulateFile(fileName + i);
      }
      subdir = dirName + File.separator + "dir0";
      createDirectory(subdir);
      fileName2 = subdir + File.separator + "file5";
      createAndPopulateFile(fileName2);
      // The exclude list file is created but left empty, so every file must still be copied.
      createFile(excludeListFile);

      if (s_bCrossPlatform)
        res = s_fileOps.copyDirToNodes(s_saRemoteNodes, dirName, dirRemote, excludeListFile, null);
      else
        res = s_fileOps.copyDirToNodes(s_saRemoteNodes, dirName, excludeListFile);

      assertTrue(res.getStatus() == 0);
      fileName = dirRemote + File.separator + "file";
      subdir = dirRemote + File.separator + "dir0";
      fileName2 = subdir + File.separator + "file5";
      dirExistsOnRemoteNodes(dirRemote);
      dirExistsOnRemoteNodes(subdir);
      fileExistsOnRemoteNodes(fileName + "0");
      fileExistsOnRemoteNodes(fileName + "1");
      fileExistsOnRemoteNodes(fileName2);

    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }

  /**
   * Create a source directory without a trailing backslash,
   * copy the contents of a source directory (excluding the directory itself)
   * to the remote nodes. All directories (other than the source) and files
   * under the source directory should be copied to all remote nodes.
   */
  public void test12CopyDirContentsToNodes()
  {
    // Skipped in cross-platform runs. copyDirContentsToNodes takes no destination; the checks look
    // under dirRemote, which is created first.
    if (s_bCrossPlatform)
      return;
    ClusterResult res = null;
    String dirName = s_sLocalBaseDirectory + File.separator + "test12CopyDirContentsToNodes";
    String dirRemote = s_sRemoteBaseDirectory + File.separator + "test12CopyDirContentsToNodes";
    createDirectory(dirName);
    String fileName = dirName + File.separator + "file";
    String subdir;
    String fileName2;
    try
    {
      for (int i = 0; i < 4; ++i)
      {
        createAndPopulateFile(fileName + i);
      }
      subdir = dirName + File.separator + "dir0";
      createDirectory(subdir);
      fileName2 = subdir + File.separator + "file5";
      createAndPopulateFile(fileName2);

      s_fileOps.createDirInNodes(s_saRemoteNodes, dirRemote);

      res = s_fileOps.copyDirContentsToNodes(s_saRemoteNodes, dirName);
      assertTrue(res.getStatus() == 0);
      subdir = dirRemote + File.separator + "dir0";
      fileName = dirRemote + File.separator + "file";
      fileName2 = subdir + File.separator + "file5";
      dirExistsOnRemoteNodes(dirRemote);
      dirExistsOnRemoteNodes(subdir);
      for (int i = 0; i < 4; ++i)
      {
        fileExistsOnRemoteNodes(fileName + i);
      }
      fileExistsOnRemoteNodes(fileName2);

    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }

  /**
   * Copy a subset of directories from a source directory to all remote nodes,
   * using absolute paths in the copy and exclude lists:
   * subdir/
   * subdir / * on windows
   * subdir / * / * on windows
   * <p>
   * Source directory and files:
   * /dir1   
   *    /file0 
   *    /file1
   *  /dir2
   *    /file0
   *    /file1
   *   /dir3
   *     /file0
   *     /file1
   *   /dir4
   *     /file0
   *     /file1
   * <p>
   * Source files to copy: dir1/ (includes two files), dir2/ (includes dir3 AND dir4, with four files)
   * Source files to exclude: dir1/file0, dir2/dir3/file1
   * <p>
   * Total remote tree structure
   * /dir1
   *    /file1
   *  /dir2
   *    /file0
   *    /file1
   *   /dir3
   *     /file0
   *   /dir4
   *     /file0
   *     /file1
   */
  public void test13CopyListedDirsToNodes()
  {
    if ((s_bCrossPlatform) && (isRemotePlatformWindows()))
    {
      return;
    }
    ClusterResult res = null;
    String dirName = s_sLocalBaseDirectory + File.separator + "test13CopyListedDirsToNodes";
    String dirRemote = dirName;  // local and remote are the same
    String copyListFileName = dirName + File.separator + "copyListFile";
    String excludeListFileName = dirName + File.separator + "excludeListFile";
    createDirectory(dirName);
    // Joined with '/' and ending in '/'. These strings go into the copy list as they are, in the
    // "subdir/" form the method comment shows.
    String subdir1 = dirName + '/' + "dir1" + '/';
    String subdir2 = dirName + '/' + "dir2" + '/';
    String subdir3 = subdir2 + "dir3" + '/';
    String subdir4 = subdir2 + "dir4" + '/';
    createDirectory(subdir1);
    createDirectory(subdir2);
    createDirectory(subdir3);
    createDirectory(subdir4);
    String fileName1 = subdir1 + "file";
    String fileName2 = subdir2 + "file";
    String fileName3 = subdir3 + "file";
    String fileName4 = subdir4 + "file";
    String[] copyfilelist = new String[2];
    String[] exclfilelist = new String[2];
    try
    {
      // Create the source directory tree.
      for (int i = 0; i < 2; i++)
      {
        createAndPopulateFile(fileName1 + i);
        createAndPopulateFile(fileName2 + i);
        createAndPopulateFile(fileName3 + i);
        createAndPopulateFile(fileName4 + i);
      }

      // Put together the copy list.
      // The entries need to be absolute names
      copyfilelist[0] = subdir1;
      copyfilelist[1] = subdir2;
      if (isWindowsPlatform())
      {
        copyfilelist = new String[3];
        copyfilelist[0] = subdir1 + "*";
        copyfilelist[1] = subdir2 + "*/*";
        copyfilelist[2] = subdir2 + "*";
      }

      // Add the list to a file. 
      createAndPopulateListedFile(copyListFileName, copyfilelist);

      // Put together the exclude list, using absolute names.
      exclfilelist[0] = subdir1 + "file0";
      exclfilelist[1] = subdir3 + "file1";
      createAndPopulateListedFile(excludeListFileName, exclfilelist);

      // Need to put down the base directory.
      s_fileOps.createDirInNodes(s_saRemoteNodes, dirRemote);

      // The base directory was created remotely at the same path, since local and remote paths are
      // equal here.
      res = s_fileOps.copyListedDirsToNodes(s_saRemoteNodes, dirName, copyListFileName,
          excludeListFileName);
      assertTrue(res.getStatus() == 0);
      // Rebuilt for the checks with File.separator between parts that already end in '/'. On Unix
      // this gives paths such as .../dir2//dir3//file0, and repeated slashes name the same file as
      // single ones.
      subdir1 = dirRemote + File.separator + "dir1" + '/';
      subdir2 = dirRemote + File.separator + "dir2" + '/';
      subdir3 = subdir2 + File.separator + "dir3" + '/';
      subdir4 = subdir2 + File.separator + "dir4" + '/';
      fileName1 = subdir1 + File.separator + "file";
      fileName2 = subdir2 + File.separator + "file";
      fileName3 = subdir3 + File.separator + "file";
      fileName4 = subdir4 + File.separator + "file";

      // Present should be:
      // /dir1/file1
      // /dir2/file0
      // /dir2/file1
      //     /dir3/file0
      //     /dir4/file0
      //     /dir4/file1
      dirExistsOnRemoteNodes(subdir1);
      dirExistsOnRemoteNodes(subdir2);
      fileExistsOnRemoteNodes(fileName1 + "1");
      fileExistsOnRemoteNodes(fileName2 + "0");
      fileExistsOnRemoteNodes(fileName2 + "1");
      fileExistsOnRemoteNodes(fileName3 + "0");
      fileExistsOnRemoteNodes(fileName4 + "0");
      fileExistsOnRemoteNodes(fileName4 + "1");
      fileDoesnotExistOnRemoteNodes(fileName1 + "0");
      fileDoesnotExistOnRemoteNodes(fileName3 + "1");
    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }

  /**
   * Same as test13, but the copy and exclude lists use paths relative
   * to the source directory:
   * subdir/
   * subdir / * on windows
   * subdir / * / * on windows
   * <p>
   * Source files to copy: dir1/ (includes two files), dir2/ (includes dir3 AND dir4, with four files)
   * Source files to exclude: dir1/file0, dir2/dir3/file1
   * <p>
   * Total remote tree structure
   * /dir1
   *    /file1
   *  /dir2
   *    /file0
   *    /file1
   *   /dir3
   *     /file0
   *   /dir4
   *     /file0
   *     /file1
   */
  public void test14CopyListedDirsToNodes()
  {
    if ((s_bCrossPlatform) && (isRemotePlatformWindows()))
    {
      return;
    }
    ClusterResult res = null;
    String dirName = s_sLocalBaseDirectory + File.separator + "test14CopyListedDirsToNodes";
    String dirRemote = dirName;  // local and remote are the same
    String copyListFileName = dirName + File.separator + "copyListFile";
    String excludeListFileName = dirName + File.separator + "excludeListFile";
    createDirectory(dirName);
    String subdir1 = dirName + File.separator + "dir1";
    String subdir2 = dirName + File.separator + "dir2";
    String subdir3 = subdir2 + File.separator + "dir3";
    String subdir4 = subdir2 + File.separator + "dir4";
    createDirectory(subdir1);
    createDirectory(subdir2);
    createDirectory(subdir3);
    createDirectory(subdir4);
    String fileName1 = subdir1 + File.separator + "file";
    String fileName2 = subdir2 + File.separator + "file";
    String fileName3 = subdir3 + File.separator + "file";
    String fileName4 = subdir4 + File.separator + "file";
    String[] copyfilelist = new String[2];
    String[] exclfilelist = new String[2];
    try
    {
      // Create the source directory tree.
      for (int i = 0; i < 2; i++)
      {
        createAndPopulateFile(fileName1 + i);
        createAndPopulateFile(fileName2 + i);
        createAndPopulateFile(fileName3 + i);
        createAndPopulateFile(fileName4 + i);
      }
      // Put together the copy list.
      // The entries need to be relative names
      copyfilelist[0] = "dir1/";
      copyfilelist[1] = "dir2/";
      if (isWindowsPlatform())
      {
        copyfilelist = new String[3];
        copyfilelist[0] = "dir1/*";
        copyfilelist[1] = "dir2/*/*";
        copyfilelist[2] = "dir2/*";
      }

      // Add the list to a file. 
      createAndPopulateListedFile(copyListFileName, copyfilelist);

      // Put together the exclude list, relative to the base directory being copied
      exclfilelist[0] = "dir1" + File.separator + "file0";
      // Exclude entries use File.separator, while the copy list uses '/'.
      exclfilelist[1] = "dir2" + File.separator + "dir3" + File.separator + "file1";
      createAndPopulateListedFile(excludeListFileName, exclfilelist);

      // Need to put down the base directory.
      s_fileOps.createDirInNodes(s_saRemoteNodes, dirRemote);

      res = s_fileOps.copyListedDirsToNodes(s_saRemoteNodes, dirName, copyListFileName,
          excludeListFileName);
      assertTrue(res.getStatus() == 0);

      subdir1 = dirRemote + File.separator + "dir1";
      subdir2 = dirRemote + File.separator + "dir2";
      subdir3 = subdir2 + File.separator + "dir3";
      subdir4 = subdir2 + File.separator + "dir4";
      fileName1 = subdir1 + File.separator + "file";
      fileName2 = subdir2 + File.separator + "file";
      fileName3 = subdir3 + File.separator + "file";
      fileName4 = subdir4 + File.separator + "file";

      // Present should be:
      // /dir1/file1
      // /dir2/file0
      // /dir2/file1
      //     /dir3/file0
      //     /dir4/file0
      //     /dir4/file1
      dirExistsOnRemoteNodes(subdir1);
      dirExistsOnRemoteNodes(subdir2);
      fileExistsOnRemoteNodes(fileName1 + "1");
      fileExistsOnRemoteNodes(fileName2 + "0");
      fileExistsOnRemoteNodes(fileName2 + "1");
      fileExistsOnRemoteNodes(fileName3 + "0");
      fileExistsOnRemoteNodes(fileName4 + "0");
      fileExistsOnRemoteNodes(fileName4 + "1");
      fileDoesnotExistOnRemoteNodes(fileName1 + "0");
      fileDoesnotExistOnRemoteNodes(fileName3 + "1");
    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }

  /**
   * Same as test14, but first passes a read-only temporary directory, which
   * must fail with a FatalException, and then uses the local base directory
   * as the temporary directory.
   */
  public void test20CopyListedDirsToNodes()
  {
    if ((s_bCrossPlatform) && ((isRemotePlatformWindows()) || isWindowsPlatform()))
    {
      return;
    }
    ClusterResult res = null;
    String dirName = s_sLocalBaseDirectory + File.separator + "test20CopyListedDirsToNodes";
    String dirRemote = dirName;  // local and remote are the same
    String copyListFileName = dirName + File.separator + "copyListFile";
    String excludeListFileName = dirName + File.separator + "excludeListFile";
    createDirectory(dirName);
    String subdir1 = dirName + File.separator + "dir1";
    String subdir2 = dirName + File.separator + "dir2";
    String subdir3 = subdir2 + File.separator + "dir3";
    String subdir4 = subdir2 + File.separator + "dir4";
    createDirectory(subdir1);
    createDirectory(subdir2);
    createDirectory(subdir3);
    createDirectory(subdir4);
    String fileName1 = subdir1 + File.separator + "file";
    String fileName2 = subdir2 + File.separator + "file";
    String fileName3 = subdir3 + File.separator + "file";
    String fileName4 = subdir4 + File.separator + "file";
    String[] copyfilelist = new String[2];
    String[] exclfilelist = new String[2];
    try
    {
      // Create the source directory tree.
      for (int i = 0; i < 2; i++)
      {
        createAndPopulateFile(fileName1 + i);
        createAndPopulateFile(fileName2 + i);
        createAndPopulateFile(fileName3 + i);
        createAndPopulateFile(fileName4 + i);
      }
      // Put together the copy list.
      // The entries need to be relative names
      copyfilelist[0] = "dir1/";
      copyfilelist[1] = "dir2/";
      if (isWindowsPlatform())
      {
        copyfilelist = new String[3];
        copyfilelist[0] = "dir1/*";
        copyfilelist[1] = "dir2/*/*";
        copyfilelist[2] = "dir2/*";
      }

      // Add the list to a file. 
      createAndPopulateListedFile(copyListFileName, copyfilelist);

      // Put together the exclude list, relative to the base directory being copied
      exclfilelist[0] = "dir1" + File.separator + "file0";
      exclfilelist[1] = "dir2" + File.separator + "dir3" + File.separator + "file1";
      createAndPopulateListedFile(excludeListFileName, exclfilelist);
      // Need to put down the base directory on the remote nodes.
      s_fileOps.createDirInNodes(s_saRemoteNodes, dirRemote);

      // A read-only temporary directory must be rejected.
      try
      {
        // tmpdir is made on the local host and on every remote node, then the local copy is marked
        // read-only with File.setReadOnly. Only a FatalException passes; any other exception
        // reaches the outer catch and fails.
        String tmpdir = s_sLocalBaseDirectory + File.separator + "tmpdir";
        createDirectory(tmpdir);
        s_fileOps.createDirInNodes(s_saRemoteNodes, tmpdir);

        File d = new File(tmpdir);
        d.setReadOnly();

        res = s_fileOps.copyListedDirsToNodes(s_saRemoteNodes, dirName, copyListFileName,
            excludeListFileName, tmpdir);
        assertTrue(false);
      }
      catch (FatalException fe)
      {
        assertTrue(true);
      }
      // Retried with the local base directory as the temporary directory. This call must succeed
      // and produce the same tree as test14.
      res = s_fileOps.copyListedDirsToNodes(s_saRemoteNodes, dirName, copyListFileName,
          excludeListFileName, s_sLocalBaseDirectory);
      assertTrue(res.getStatus() == 0);
      subdir1 = dirRemote + File.separator + "dir1";
      subdir2 = dirRemote + File.separator + "dir2";
      subdir3 = subdir2 + File.separator + "dir3";
      subdir4 = subdir2 + File.separator + "dir4";
      fileName1 = subdir1 + File.separator + "file";
      fileName2 = subdir2 + File.separator + "file";
      fileName3 = subdir3 + File.separator + "file";
      fileName4 = subdir4 + File.separator + "file";

      dirExistsOnRemoteNodes(subdir1);
      dirExistsOnRemoteNodes(subdir2);
      fileExistsOnRemoteNodes(fileName1 + "1");
      fileExistsOnRemoteNodes(fileName2 + "0");
      fileExistsOnRemoteNodes(fileName2 + "1");
      fileExistsOnRemoteNodes(fileName3 + "0");
      fileExistsOnRemoteNodes(fileName4 + "0");
      fileExistsOnRemoteNodes(fileName4 + "1");
      fileDoesnotExistOnRemoteNodes(fileName1 + "0");
      fileDoesnotExistOnRemoteNodes(fileName3 + "1");
    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }

  /**
   * Copy a subset of files from a source directory to all remote nodes,
   * using absolute paths in the copy list:
   * two files under dir1, and dir2/ as a whole
   * (on Windows, dir2 / * / * and dir2 / *).
   *<p>
   * Source directory and files:
   *<p>
   * /dir1   
   *    /file0 
   *    /file1
   *  /dir2
   *    /file0
   *    /file1
   *   /dir3
   *     /file0
   *     /file1
   *   /dir4
   *     /file0
   *     /file1
   *<p>
   * Total remote tree structure is the same as the source.
   */
  public void test15CopyListedFilesToNodes()
  {
    if ((s_bCrossPlatform) && (isRemotePlatformWindows()))
    {
      return;
    }
    ClusterResult res = null;
    String dirName = s_sLocalBaseDirectory + File.separator + "test15CopyListedFilesToNodes";
    String dirRemote = dirName;  // local and remote are the same
    String copyListFileName = dirName + File.separator + "copyListFile";
    createDirectory(dirName);
    String subdir1 = dirName + File.separator + "dir1";
    // subdir2 ends in "/" and later parts add File.separator, giving paths like .../dir2//dir3 on
    // Unix; these still name the same directories.
    String subdir2 = dirName + File.separator + "dir2/";
    String subdir3 = subdir2 + File.separator + "dir3";
    String subdir4 = subdir2 + File.separator + "dir4";
    createDirectory(subdir1);
    createDirectory(subdir2);
    createDirectory(subdir3);
    createDirectory(subdir4);
    String fileName1 = subdir1 + File.separator + "file";
    String fileName2 = subdir2 + File.separator + "file";
    String fileName3 = subdir3 + File.separator + "file";
    String fileName4 = subdir4 + File.separator + "file";
    String[] copyfilelist = new String[3];

    try
    {
      // Create the source directory tree.
      for (int i = 0; i < 2; i++)
      {
        createAndPopulateFile(fileName1 + i);
        createAndPopulateFile(fileName2 + i);
        createAndPopulateFile(fileName3 + i);
        createAndPopulateFile(fileName4 + i);
      }

      // Put together the copy list.
      // The entries need to be absolute names
      copyfilelist[0] = fileName1 + "0";
      copyfilelist[1] = fileName1 + "1";
      copyfilelist[2] = subdir2;
      if (isWindowsPlatform())
      {
        copyfilelist = new String[4];
        copyfilelist[0] = fileName1 + "0";
        copyfilelist[1] = fileName1 + "1";
        copyfilelist[2] = subdir2 + "*/*";
        copyfilelist[3] = subdir2 + "*";
      }
      // Add the list to a file. 
      createAndPopulateListedFile(copyListFileName, copyfilelist);

      // Need to put down the base directory.
      s_fileOps.createDirInNodes(s_saRemoteNodes, dirRemote);

      res = s_fileOps.copyListedFilesToNodes(s_saRemoteNodes, dirName, copyListFileName);
      assertTrue(res.getStatus() == 0);
      subdir1 = dirRemote + File.separator + "dir1";
      subdir2 = dirRemote + File.separator + "dir2/";
      subdir3 = subdir2 + File.separator + "dir3";
      subdir4 = subdir2 + File.separator + "dir4";
      fileName1 = subdir1 + File.separator + "file";
      fileName2 = subdir2 + File.separator + "file";
      fileName3 = subdir3 + File.separator + "file";
      fileName4 = subdir4 + File.separator + "file";
      // Present should be:
      // /dir1/file0
      // /dir1/file1
      //  /dir2/file0
      //  /dir2/file1
      // /dir2/dir3/file0
      // /dir2/dir3/file1
      // /dir2/dir4/file0
      // /dir2/dir4/file1
      dirExistsOnRemoteNodes(subdir1);
      dirExistsOnRemoteNodes(subdir2);
      fileExistsOnRemoteNodes(fileName1 + "0");
      fileExistsOnRemoteNodes(fileName1 + "1");
      fileExistsOnRemoteNodes(fileName2 + "0");
      fileExistsOnRemoteNodes(fileName2 + "1");
      fileExistsOnRemoteNodes(fileName3 + "0");
      fileExistsOnRemoteNodes(fileName3 + "1");
      fileExistsOnRemoteNodes(fileName4 + "0");
      fileExistsOnRemoteNodes(fileName4 + "1");
    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }

  /**
   * Try to copy null list of files, ensure that exception is thrown.
   */
  public void test39CopyListedFilesToNodes()
  {
    ClusterResult res = null;
    String dirName = s_sLocalBaseDirectory + File.separator + "test39CopyListedFilesToNodes";
    createDirectory(dirName);
    try
    {
      // A null list file name must raise an exception of any type. assertTrue(false) throws an
      // Error, which the empty catch does not absorb.
      res = s_fileOps.copyListedFilesToNodes(s_saRemoteNodes, dirName, null);
      assertTrue(false);
    }
    catch (Exception e)
    {}
  }

  /**
   * Try to copy an empty list of files, ensure that exception is thrown.
   */
  public void test40CopyListedFilesToNodes()
  {
    ClusterResult res = null;
    String dirName = s_sLocalBaseDirectory + File.separator + "test40CopyListedFilesToNodes";
    String copyListFileName = dirName + File.separator + "copyListFile";
    createDirectory(dirName);
    try
    {
      // The list file exists but is empty; an empty list must also raise an exception.
      createFile(copyListFileName);
      res = s_fileOps.copyListedFilesToNodes(s_saRemoteNodes, dirName, copyListFileName);
      assertTrue(false);
    }
    catch (Exception e)
    {}
  }

  /**
    Copy a list of files, given by absolute paths, to all remote nodes
    without a source directory argument.
    <p>
    Not supported on windows.
    </p><p>
     /dir1   
        /file0 
        /file1
      /dir2
       /dir3 
         /file0
         /file1
     <p>
     Source files to copy: dir1/file0, dir1/file1, dir2/dir3/file0, dir2/dir3/file1
     <p>
     Total remote tree structure preserved
   */
  public void test29CopyListedFilesToNodes()
  {
    if (isRemotePlatformWindows() || isWindowsPlatform())
    {
      return;
    }
    ClusterResult res = null;
    String dirName = s_sLocalBaseDirectory + File.separator + "test29CopyListedFilesToNodes";
    String copyListFileName = dirName + File.separator + "copyListFile";
    createDirectory(dirName);
    String subdir1 = dirName + File.separator + "dir1";
    String subdir2 = dirName + File.separator + "dir2";
    String subdir3 = subdir2 + File.separator + "dir3";
    createDirectory(subdir1);
    createDirectory(subdir3);
    String fileName1 = subdir1 + File.separator + "file";
    String fileName3 = subdir3 + File.separator + "file";
    String[] copyfilelist = new String[4];

    try
    {
      // Create the source directory tree.
      for (int i = 0; i < 2; i++)
      {
        createAndPopulateFile(fileName1 + i);
        createAndPopulateFile(fileName3 + i);
      }

      // Put together the copy list.
      // The entries need to be absolute names
      copyfilelist[0] = fileName1 + "0";
      copyfilelist[1] = fileName1 + "1";
      copyfilelist[2] = fileName3 + "0";
      copyfilelist[3] = fileName3 + "1";

      // Add the list to a file. 
      createAndPopulateListedFile(copyListFileName, copyfilelist);

      // Create the remote base directory.
      s_fileOps.createDirInNodes(s_saRemoteNodes, dirName);

      // No source directory is given, so the absolute paths in the list are used as they are. Only
      // the base directory is created remotely beforehand, so dir1 and dir2/dir3 must be created
      // by the copy.
      res = s_fileOps.copyListedFilesToNodes(s_saRemoteNodes, copyListFileName);
      assertTrue(res.getStatus() == 0);

      // Present should be:
      // /dir1/file0
      // /dir1/file1
      //  /dir2/dir3/file0
      //  /dir2/dir3/file1
      fileExistsOnRemoteNodes(fileName1 + "0");
      fileExistsOnRemoteNodes(fileName1 + "1");
      fileExistsOnRemoteNodes(fileName3 + "0");
      fileExistsOnRemoteNodes(fileName3 + "1");
    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }

  /** Not supported on windows.
   * Create the directories named by absolute paths in a list file on all remote nodes.
   */
  public void test21CreateListedDirsInNodes()
  {
    if (isWindowsPlatform() || isRemotePlatformWindows())
    {
      return;
    }
    ClusterResult res = null;
    String dirName = s_sLocalBaseDirectory + File.separator + "test21CreateListedDirsInNodes";
    String createListFileName = dirName + File.separator + "createListFile";
    String subdir1 = dirName + File.separator + "dir1";
    String subdir2 = dirName + File.separator + "dir2";
    String subdir3 = subdir2 + File.separator + "dir3";
    String subdir4 = subdir2 + File.separator + "dir4";
    String[] createfilelist = new String[3];
    try
    {
      createDirectory(dirName);
      createDirectory(subdir1);
      createDirectory(subdir3);
      createDirectory(subdir4);
      // ensure absolute names work
      createfilelist[0] = subdir1;
      createfilelist[1] = subdir3;
      createfilelist[2] = subdir4;

      createAndPopulateListedFile(createListFileName, createfilelist);
      res = s_fileOps.createListedDirsOnNodes(s_saRemoteNodes, createListFileName);
      assertTrue(res.getStatus() == 0);
      dirExistsOnRemoteNodes(subdir1);
      // dir2 is never listed, yet it must exist remotely as the parent of dir3 and dir4, so listed
      // directories are created with their missing parents.
      dirExistsOnRemoteNodes(subdir2);
      dirExistsOnRemoteNodes(subdir3);
      dirExistsOnRemoteNodes(subdir4);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }

  /**
     Not supported on windows.
     <p>
     Same test, but using relative paths in the list file from a base directory.
     <p>
      **/
  public void test22CreateListedDirsInNodes()
  {
    if (isWindowsPlatform() || isRemotePlatformWindows())
    {
      return;
    }
    ClusterResult res = null;
    String dirName = s_sLocalBaseDirectory + File.separator + "test22CreateListedDirsInNodes";
    String createListFileName = dirName + File.separator + "createListFile";
    String subdir1 = dirName + File.separator + "dir1";
    String subdir2 = dirName + File.separator + "dir2";
    String subdir3 = subdir2 + File.separator + "dir3";
    String subdir4 = subdir2 + File.separator + "dir4";
    String[] createfilelist = new String[3];
    try
    {
      createDirectory(dirName);
      createDirectory(subdir1);
      createDirectory(subdir3);
      createDirectory(subdir4);

      // ensure relative names work
      createfilelist[0] = "dir1";
      createfilelist[1] = "dir2" + File.separator + "dir3";
      createfilelist[2] = "dir2" + File.separator + "dir4";

      createAndPopulateListedFile(createListFileName, createfilelist);
      // The third argument is the base the relative entries resolve against, so dir2/dir3 becomes
      // <dirName>/dir2/dir3.
      res = s_fileOps.createListedDirsOnNodes(s_saRemoteNodes, createListFileName, dirName);
      assertTrue(res.getStatus() == 0);
      dirExistsOnRemoteNodes(subdir1);
      dirExistsOnRemoteNodes(subdir2);
      dirExistsOnRemoteNodes(subdir3);
      dirExistsOnRemoteNodes(subdir4);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }

  /**
     Not supported on windows.
     <p>
     Same test, but absolute names in the list combined with a base directory
     are expected to fail.
     <p>
      **/
  public void test23CreateListedDirsInNodes()
  {
    if (isWindowsPlatform() || isRemotePlatformWindows())
    {
      return;
    }
    ClusterResult res = null;
    String dirName = s_sLocalBaseDirectory + File.separator + "test23CreateListedDirsInNodes";
    String createListFileName = dirName + File.separator + "createListFile";
    String subdir1 = dirName + File.separator + "dir1";
    String subdir2 = dirName + File.separator + "dir2";
    String subdir3 = subdir2 + File.separator + "dir3";
    String subdir4 = subdir2 + File.separator + "dir4";
    String[] createfilelist = new String[3];
    try
    {
      createDirectory(dirName);
      createDirectory(subdir1);
      createDirectory(subdir3);
      createDirectory(subdir4);

      createfilelist[0] = subdir1;
      createfilelist[1] = subdir3;
      createfilelist[2] = subdir4;

      createAndPopulateListedFile(createListFileName, createfilelist);
      // Absolute entries together with a base directory must be rejected; any exception type
      // passes.
      res = s_fileOps.createListedDirsOnNodes(s_saRemoteNodes, createListFileName, subdir2);
      assertTrue(false);
    }
    catch (Exception e)
    {
      assertTrue(true);
    }
  }

  /**
   * Make sure that a directory is writable if we can write into it.
   */
  public void test8IsDirWritable()
  {
    ClusterResult res = null;
    // A local-base path in standard form, used on the remote nodes as is. Only the first node gets
    // the chmod and the writability check.
    String dirName = OiixPathOps.getStandardForm(s_sLocalBaseDirectory + File.separator
        + "test8IsDirWritable");
    try
    {
      s_fileOps.createDirInNodes(s_saRemoteNodes, dirName);
      NodeInfo nodeinfo = ((Session) NativeSystem.getSessions().get(
          NativeSystem.getDefaultSessionId())).getNodeInfo(s_saRemoteNodes[0]);
      s_fileOps.runCmdOnNode(nodeinfo.getPaths().getValue(
          "CHMOD_PATH"), new String[] { "775", dirName}, null, s_saRemoteNodes[0]);
      // Must return without throwing for a directory with mode 775.
      s_fileOps.isDirWritable(s_saRemoteNodes[0], dirName);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }

  /**
   * Pass dir name in to isDirWritable which is not writable, and a file which is not a directory.
   * Need to make sure that the test fails in each of these cases.
   */
  public void test9IsDirWritable()
  {
    ClusterResult res = null;
    String dirName = OiixPathOps.getStandardForm(s_sLocalBaseDirectory + File.separator
        + "test9IsDirWritable");
    NodeInfo nodeinfo = ((Session) NativeSystem.getSessions().get(
        NativeSystem.getDefaultSessionId())).getNodeInfo(s_saRemoteNodes[0]);

    // Any exception reaching the outer catch counts as a pass; only a normal return from either
    // isDirWritable call fails the test.
    try
    {
      s_fileOps.createDirInNodes(s_saRemoteNodes, dirName);
      try
      {
        // Mode 555 removes write permission, so isDirWritable must throw and the empty catch lets
        // the test go on. A normal return hits assertTrue(false), whose Error escapes both
        // catches.
        s_fileOps.runCmdOnNode(nodeinfo.getPaths().getValue(
            "CHMOD_PATH"), new String[] { "555", dirName}, null, s_saRemoteNodes[0]);
        s_fileOps.isDirWritable(s_saRemoteNodes[0], dirName);
        assertTrue(false);
      }
      catch (Exception e)
      {}
      String file1 = dirName + File.separator + "file.txt";
      createAndPopulateFile(file1);
      // Write permission is restored before the copy into the directory. A path to a regular file
      // must then be rejected by isDirWritable.
      s_fileOps.runCmdOnNode(nodeinfo.getPaths().getValue(
          "CHMOD_PATH"), new String[] { "777", dirName}, null, s_saRemoteNodes[0]);
      s_fileOps.copyFileToNode(file1, s_saRemoteNodes[0]);
      s_fileOps.isDirWritable(s_saRemoteNodes[0], file1);
      assertTrue(false);
    }
    catch (Exception e)
    {}
  }

  /**
   * Pass a directory name which does not exist; isDirWritable must succeed
   * without creating the directory.
   */
  public void test28IsDirWritable()
  {
    ClusterResult res = null;
    String dirName = s_sRemoteBaseDirectory + File.separator + "test28IsDirWritable";
    try
    {
      // The directory does not exist. The check must still return, and dirExists below must then
      // throw, showing the check did not create it.
      s_fileOps.isDirWritable(s_saRemoteNodes[0], dirName);
      try
      {
        res = s_fileOps.dirExists(s_saRemoteNodes[0], dirName);
        assertTrue(false);
      }
      catch (Exception e)
      {}
    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }

  /**
   * Create a file on remote node, delete it.
   */
  public void test24RemoveFileFromNodes()
  {
    ClusterResult res = null;
    String dirName = s_sLocalBaseDirectory + File.separator + "test24RemoveFileFromNodes";
    String dirRemote = s_sRemoteBaseDirectory + File.separator + "test24RemoveFileFromNodes";
    try
    {
      createDirectory(dirName);
      String file1 = dirName + File.separator + "file1.txt";
      String fileR1 = dirRemote + File.separator + "file1.txt";
      createAndPopulateFile(file1);
      s_fileOps.createDirInNodes(s_saRemoteNodes, dirRemote);
      res = s_fileOps.copyFileToNodes(file1, s_saRemoteNodes, fileR1);
      // Removes the copy at the remote path; the check then covers every node.
      s_fileOps.removeFileFromNodes(s_saRemoteNodes, fileR1);
      fileDoesnotExistOnRemoteNodes(fileR1);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }

  /**
   * Take parent directory without subfiles, meaning that no removeRecurse needed.
   */
  public void test7RemoveDirFromNodesEmptyParent()
  {
    ClusterResult res = null;
    String dirRemote = s_sRemoteBaseDirectory + File.separator + "test7RemoveDirFromNodesEmptyParent";
    try
    {
      s_fileOps.createDirInNodes(s_saRemoteNodes, dirRemote);
      String subdir = dirRemote + File.separator + "dir0";
      s_fileOps.createDirInNodes(s_saRemoteNodes, subdir);
      // With the flag set, the test expects a parent left empty to be removed too. The parent here
      // holds only dir0, so dirRemote must be gone as well.
      s_fileOps.removeDirFromNodes(s_saRemoteNodes, subdir, true);
      dirDoesnotExistOnRemoteNodes(dirRemote);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }

  /**
   * Parent directory still holds a file, so only the subdirectory is removed.
   */
  public void test38RemoveDirFromNodesEmptyParent()
  {
    ClusterResult res = null;
    String dirName = s_sLocalBaseDirectory + File.separator + "test38RemoveDirFromNodesEmptyParent";
    String dirRemote = s_sRemoteBaseDirectory + File.separator + "test38RemoveDirFromNodesEmptyParent";
    try
    {
      createDirectory(dirName);
      String file1 = dirName + File.separator + "file1.txt";
      String fileR1 = dirRemote + File.separator + "file1.txt";
      createAndPopulateFile(file1);
      s_fileOps.createDirInNodes(s_saRemoteNodes, dirRemote);
      String subdir = dirRemote + File.separator + "dir0";
      s_fileOps.createDirInNodes(s_saRemoteNodes, subdir);
      s_fileOps.copyFileToNodes(file1, s_saRemoteNodes, fileR1);
      // Same call as test7, but the parent still holds file1.txt, so only dir0 goes and the parent
      // and file stay.
      s_fileOps.removeDirFromNodes(s_saRemoteNodes, subdir, true);
      dirDoesnotExistOnRemoteNodes(subdir);
      dirExistsOnRemoteNodes(dirRemote);
      fileExistsOnRemoteNodes(fileR1);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }

  /**
   * Copy listed directories to remote nodes, then remove the files from remote
   * using a list file of absolute paths.
   * Not supported on windows platform
   */
  public void test25RemoveListedFilesFromNodes()
  {
    if (isWindowsPlatform() || isRemotePlatformWindows())
    {
      return;
    }
    ClusterResult res = null;
    String dirName = s_sLocalBaseDirectory + File.separator + "test25RemoveListedFilesFromNodes";
    String copyListFileName = dirName + File.separator + "copyListFile";
    String removeListFileName = dirName + File.separator + "removeListFile";
    String[] copyfilelist = new String[2];
    String[] removefilelist = new String[8];
    try
    {
      // Create the source directory tree.
      createDirectory(dirName);
      String subdir1 = dirName + File.separator + "dir1";
      String subdir2 = dirName + File.separator + "dir2";
      String subdir3 = subdir2 + File.separator + "dir3";
      String subdir4 = subdir2 + File.separator + "dir4";
      createDirectory(subdir1);
      createDirectory(subdir3);
      createDirectory(subdir4);
      String fileName1 = subdir1 + File.separator + "file";
      String fileName2 = subdir2 + File.separator + "file";
      String fileName3 = subdir3 + File.separator + "file";
      String fileName4 = subdir4 + File.separator + "file";
      for (int i = 0; i < 2; i++)
      {
        createAndPopulateFile(fileName1 + i);
        createAndPopulateFile(fileName2 + i);
        createAndPopulateFile(fileName3 + i);
        createAndPopulateFile(fileName4 + i);
      }

      // Relative names with no exclude list. The copy lands at the same absolute paths remotely,
      // which the checks below use.
      copyfilelist[0] = "dir1";
      copyfilelist[1] = "dir2";
      createAndPopulateListedFile(copyListFileName, copyfilelist);
      s_fileOps.copyListedDirsToNodes(s_saRemoteNodes, dirName, copyListFileName, null);
      removefilelist[0] = fileName1 + "0";
      removefilelist[1] = fileName1 + "1";
      removefilelist[2] = fileName2 + "0";
      removefilelist[3] = fileName2 + "1";
      removefilelist[4] = fileName3 + "0";
      removefilelist[5] = fileName3 + "1";
      removefilelist[6] = fileName4 + "0";
      removefilelist[7] = fileName4 + "1";
      // Each file is confirmed present first, so the later absence checks show the removal rather
      // than a failed copy.
      fileExistsOnRemoteNodes(removefilelist[0]);
      fileExistsOnRemoteNodes(removefilelist[1]);
      fileExistsOnRemoteNodes(removefilelist[2]);
      fileExistsOnRemoteNodes(removefilelist[3]);
      fileExistsOnRemoteNodes(removefilelist[4]);
      fileExistsOnRemoteNodes(removefilelist[5]);
      fileExistsOnRemoteNodes(removefilelist[6]);
      fileExistsOnRemoteNodes(removefilelist[7]);
      createAndPopulateListedFile(removeListFileName, removefilelist);

      s_fileOps.removeListedFilesFromNodes(s_saRemoteNodes, removeListFileName);
      fileDoesnotExistOnRemoteNodes(removefilelist[0]);
      fileDoesnotExistOnRemoteNodes(removefilelist[1]);
      fileDoesnotExistOnRemoteNodes(removefilelist[2]);
      fileDoesnotExistOnRemoteNodes(removefilelist[3]);
      fileDoesnotExistOnRemoteNodes(removefilelist[4]);
      fileDoesnotExistOnRemoteNodes(removefilelist[5]);
      fileDoesnotExistOnRemoteNodes(removefilelist[6]);
      fileDoesnotExistOnRemoteNodes(removefilelist[7]);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }

  /**
   * Copy listed directories to remote nodes, then remove some of them
   * using a list file.
   */
  public void test26RemoveListedDirsFromNodes()
  {
    if ((s_bCrossPlatform) && (isRemotePlatformWindows()))
    {
      return;
    }
    else if ((s_bCrossPlatform) && (isWindowsPlatform()))
    {
      return;
    }
    ClusterResult res = null;
    String dirName = s_sLocalBaseDirectory + File.separator + "test26RemoveListedDirsFromNodes";
    String copyListFileName = dirName + File.separator + "copyListFile";
    String removeListFileName = dirName + File.separator + "removeListFile";
    String[] copyfilelist = new String[2];
    String[] removefilelist = new String[2];
    try
    {
      // Create the source directory tree.
      createDirectory(dirName);
      String subdir1 = dirName + File.separator + "dir1";
      String subdir2 = dirName + File.separator + "dir2";
      String subdir3 = subdir2 + File.separator + "dir3";
      String subdir4 = subdir2 + File.separator + "dir4";
      createDirectory(subdir1);
      createDirectory(subdir3);
      createDirectory(subdir4);
      String fileName1 = subdir1 + File.separator + "file";
      String fileName2 = subdir2 + File.separator + "file";
      String fileName3 = subdir3 + File.separator + "file";
      String fileName4 = subdir4 + File.separator + "file";
      for (int i = 0; i < 2; i++)
      {
        createAndPopulateFile(fileName1 + i);
        createAndPopulateFile(fileName2 + i);
        createAndPopulateFile(fileName3 + i);
        createAndPopulateFile(fileName4 + i);
      }

      copyfilelist[0] = "dir1";
      copyfilelist[1] = "dir2";

      // On a Windows remote, reachable only outside cross-platform runs, the list uses wildcards
      // instead of plain directory names.
      if (isRemotePlatformWindows())
      {
        copyfilelist = new String[3];
        copyfilelist[0] = "dir1/*";
        copyfilelist[1] = "dir2" + "/*";
        copyfilelist[2] = "dir2" + "/*/*";
      }
      createAndPopulateListedFile(copyListFileName, copyfilelist);

      s_fileOps.copyListedDirsToNodes(s_saRemoteNodes, dirName, copyListFileName, null);
      // Absolute directory names that still hold files, so removal must take their contents too.
      // dir2 and dir4 are not listed and must remain.
      removefilelist[0] = subdir1;
      removefilelist[1] = subdir3;
      createAndPopulateListedFile(removeListFileName, removefilelist);
      s_fileOps.removeListedDirsFromNodes(s_saRemoteNodes, removeListFileName);
      dirDoesnotExistOnRemoteNodes(subdir1);
      dirDoesnotExistOnRemoteNodes(subdir3);
      dirExistsOnRemoteNodes(subdir4);
      dirExistsOnRemoteNodes(subdir2);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }

  /**
   * Create simple file on remote host. Move it around on remote host. 
   * Call exists on each node.
   */
  public void test27MoveFileOnNode()
  {
    ClusterResult res = null;
    String file1 = null;
    String file1R = null;
    String file2 = null;
    String dir = s_sLocalBaseDirectory + File.separator + "test27MoveFileOnNode";
    String dirRemote = s_sRemoteBaseDirectory + File.separator + "test27MoveFileOnNode";
    try
    {
      createDirectory(dir);
      file1 = dir + File.separator + "file1.txt";
      createAndPopulateFile(file1);
      s_fileOps.createDirInNode(s_saRemoteNodes[0], dirRemote);
      file1R = dirRemote + File.separator + "file1.txt";
      s_fileOps.copyFileToNode(file1, s_saRemoteNodes[0], file1R);
      file2 = dirRemote + File.separator + "file2.txt";

      // Moves within the first node; the new path must exist and the old one must be gone.
      res = s_fileOps.moveFileOnNode(s_saRemoteNodes[0], file1R, file2);
      assertTrue(res.getStatus() == 0);

      // this throws if the file does not exist.
      res = s_fileOps.fileExists(s_saRemoteNodes[0], file2);
      try
      {
        // fileExists must throw for the old path after the move; a normal return fails.
        res = s_fileOps.fileExists(s_saRemoteNodes[0], file1R);
        assertTrue(false);
      }
      catch (Exception e)
      {}
    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }

  /**
   * Create directory on remote node with some files on it. Call listDirectory.
   * Check to make sure all files in directory are in list. 
   */
  public void test30ListDirectoryOnNode()
  {
    ClusterResult res = null;
    String dirName = s_sLocalBaseDirectory + File.separator + "test30ListDirectoryOnNode";
    String dirRemote = s_sRemoteBaseDirectory + File.separator + "test30ListDirectoryOnNode";
    createDirectory(dirName);
    String subdir1 = dirName + File.separator + "dir1";
    String subdir2 = dirName + File.separator + "dir2";
    String subdir3 = subdir2 + File.separator + "dir3";
    createDirectory(subdir1);
    createDirectory(subdir3);
    String fileName1 = dirName + File.separator + "file";
    String fileName2 = subdir3 + File.separator + "file";
    try
    {
      for (int i = 0; i < 2; i++)
      {
        // Empty files are enough here, since only names are counted.
        createFile(fileName1 + i);
        createFile(fileName2 + i);
      }

      s_fileOps.copyDirToNodes(dirName, s_saRemoteNodes, dirRemote);

      for (int i = 0; i < s_saRemoteNodes.length; ++i)
      {
        res = s_fileOps.listDirectoryOnNode(s_saRemoteNodes[i], dirRemote);
        String[] filelist = (String[]) res.getResultOnNode(s_saRemoteNodes[i]).getResult();
        // The top level holds dir1, dir2, file0 and file1, so 4 entries; dot entries and nested
        // names are not counted. dir2/dir3 holds file0 and file1, so 2.
        assertTrue(filelist.length == 4); // 2 dirs, 2 files
        res = s_fileOps.listDirectoryOnNode(s_saRemoteNodes[i], dirRemote + File.separator + "dir2"
            + File.separator + "dir3");
        filelist = (String[]) res.getResultOnNode(s_saRemoteNodes[i]).getResult();
        assertTrue(filelist.length == 2); // 2 files
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }

  /**
   * Create a directory, local and global. 
   * Create a simple file.
   * Call copyDirToNodes.
   * Call copyDirFromNodes.
   * Check local directory structure for existence of remote dirs/subdirs.
   */
  public void test51CopyDirFromNodes()
  {
    ClusterResult res = null;
    String dirName = s_sLocalBaseDirectory + File.separator + "test51CopyDirFromNodes";
    String dirRemote = s_sRemoteBaseDirectory + File.separator + "test51CopyDirFromNodes";
    createDirectory(dirName);
    String[] filelist = new String[2];
    String fileName = dirName + File.separator + "file";
    String subdir;
    String fileName2;
    try
    {
      // Create directory contents.
      for (int i = 0; i < 4; ++i)
      {
        createAndPopulateFile(fileName + i);
      }
      subdir = dirName + File.separator + "dir0";
      createDirectory(subdir);
      fileName2 = subdir + File.separator + "file5";
      createAndPopulateFile(fileName2);

      // The push happens before dirName2 is created, so the tree sent to the nodes does not
      // contain it even though dirName2 lies inside dirName.
      res = s_fileOps.copyDirToNodes(dirName, s_saRemoteNodes, dirRemote);

      // Copy remote dir to local directory called "copyFromNodes".
      String dirName2 = dirName + File.separator + "copyFromNodes";

      res = s_fileOps.copyDirFromNodes(s_saRemoteNodes, dirRemote, dirName2);

      assertTrue(new File(dirName2).exists());
      for (int i = 0; i < s_saRemoteNodes.length; ++i)
      {
        // Each node's copy is expected in its own subdirectory named after the node, as in
        // <dirName2>/<node>.
        assertTrue(new File(dirName2 + File.separator + s_saRemoteNodes[i]).exists());
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      assertTrue(false);
    }
  }
}
