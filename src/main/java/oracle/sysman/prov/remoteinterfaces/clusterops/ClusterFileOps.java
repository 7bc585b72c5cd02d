package oracle.sysman.prov.remoteinterfaces.clusterops;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import oracle.sysman.prov.remoteinterfaces.cluster.NodeInfo;
import oracle.sysman.prov.remoteinterfaces.exception.ClusterException;
import oracle.sysman.prov.remoteinterfaces.exception.FatalException;
import oracle.sysman.prov.remoteinterfaces.nativesystem.NativeSystem;
import oracle.sysman.prov.remoteinterfaces.result.ClusterResult;
import oracle.sysman.prov.remoteinterfaces.result.CommandResult;

/**
 * File operations on the nodes of a cluster, beside the base operations. Directory copies keep
 * symbolic links as links and create missing parents. List files hold one path a line; copy and
 * exclude lists take paths absolute or relative to the source directory, a directory entry taking
 * its whole tree.
 */
public class ClusterFileOps extends ClusterBaseOps
{
  /**
   * Creates an instance that works in the calling thread's session.
   *
   * @throws FatalException when the local command paths cannot be read
   */
  public ClusterFileOps() throws FatalException
  {
    super();
  }

  // ---------------------------------------------------------------- directories

  /**
   * Creates a directory, with its missing parents, on nodes.
   *
   * @param saNodes the node names
   * @param sDirectory the directory
   * @return each node's result
   * @throws FatalException when an argument is bad
   * @throws ClusterException when the directory cannot be made on some nodes
   */
  public ClusterResult createDirInNodes(String[] saNodes, String sDirectory)
    throws FatalException, ClusterException
  {
    checkArgument(sDirectory, "directory");
    return runOnNodes(saNodes, "mkdir " + sDirectory,
                      node -> run(node, command(node, "MKDIR_PATH", "-p", sDirectory)));
  }

  /**
   * Creates the directories a list file names, given by absolute paths, on nodes.
   *
   * @param saNodes the node names
   * @param sListFile the list file
   * @return each node's result
   * @throws FatalException when an argument is bad
   * @throws ClusterException when the directories cannot be made on some nodes
   */
  public ClusterResult createListedDirsOnNodes(String[] saNodes, String sListFile)
    throws FatalException, ClusterException
  {
    return onListed(saNodes, "MKDIR_PATH", "-p", readList(sListFile));
  }

  /**
   * Creates the directories a list file names, given relative to a base directory, on nodes.
   *
   * @param saNodes the node names
   * @param sListFile the list file
   * @param sBaseDirectory the base directory
   * @return each node's result
   * @throws FatalException when an argument is bad or a listed path is absolute
   * @throws ClusterException when the directories cannot be made on some nodes
   */
  public ClusterResult createListedDirsOnNodes(String[] saNodes, String sListFile,
                                               String sBaseDirectory)
    throws FatalException, ClusterException
  {
    checkArgument(sBaseDirectory, "base directory");
    List<String> directories = new ArrayList<String>();
    for (String entry : readList(sListFile))
    {
      if (Path.of(entry).isAbsolute())
      {
        throw new FatalException(entry + " is absolute, but a base directory was given");
      }
      directories.add(sBaseDirectory + "/" + entry);
    }
    return onListed(saNodes, "MKDIR_PATH", "-p", directories);
  }

  /**
   * Tells whether a directory exists on a node.
   *
   * @param sNode the node name
   * @param sDirectory the directory
   * @return the node's result
   * @throws FatalException when it does not exist (error level 1) or cannot be checked
   * @throws ClusterException not thrown for one node
   */
  public ClusterResult dirExists(String sNode, String sDirectory)
    throws FatalException, ClusterException
  {
    checkArgument(sDirectory, "directory");
    return runOnNode(sNode, "check of " + sDirectory,
                     node -> run(node, command(node, "TEST_PATH", "-d", sDirectory)));
  }

  /**
   * Tells whether a directory on a node can be written, or, when it does not exist, made: the
   * nearest existing path above it must be a directory that can be written. Nothing is created.
   *
   * @param sNode the node name
   * @param sDirectory the directory
   * @return the node's result
   * @throws FatalException when it is not a writable directory, or cannot be checked
   * @throws ClusterException not thrown for one node
   */
  public ClusterResult isDirWritable(String sNode, String sDirectory)
    throws FatalException, ClusterException
  {
    checkArgument(sDirectory, "directory");
    return runOnNode(sNode, "check of " + sDirectory, node ->
    {
      String test = path(node, "TEST_PATH");
      return run(node, "p=" + NativeSystem.quote(sDirectory) + "; while ! " + test
                 + " -e \"$p\" -o -h \"$p\"; do p=$(" + path(node, "DIRNAME_PATH")
                 + " \"$p\"); done; " + test + " -d \"$p\" -a -w \"$p\"");
    });
  }

  /**
   * Lists the names in a directory on a node, as a String[].
   *
   * @param sNode the node name
   * @param sDirectory the directory
   * @return the node's result
   * @throws FatalException when the directory cannot be listed
   * @throws ClusterException not thrown for one node
   */
  public ClusterResult listDirectoryOnNode(String sNode, String sDirectory)
    throws FatalException, ClusterException
  {
    checkArgument(sDirectory, "directory");
    return runOnNode(sNode, "listing of " + sDirectory, node ->
    {
      CommandResult result = run(node, command(node, "LS_PATH", "-A", sDirectory));
      List<String> names = new ArrayList<String>();
      for (String line : result.getOutStr().split("\n"))
      {
        if (line.length() > 0)
        {
          names.add(line);
        }
      }
      result.setResult(names.toArray(new String[names.size()]));
      return result;
    });
  }

  /**
   * Removes an empty directory from nodes and, when asked to, its parent if that is left empty.
   *
   * @param saNodes the node names
   * @param sDirectory the directory
   * @param bRemoveEmptyParent whether to remove the parent when it is left empty
   * @return each node's result
   * @throws FatalException when an argument is bad
   * @throws ClusterException when the directory cannot be removed on some nodes
   */
  public ClusterResult removeDirFromNodes(String[] saNodes, String sDirectory,
                                          boolean bRemoveEmptyParent)
    throws FatalException, ClusterException
  {
    checkArgument(sDirectory, "directory");
    Path parent = Path.of(sDirectory).getParent();
    return runOnNodes(saNodes, "rmdir " + sDirectory, node ->
    {
      String line = command(node, "RMDIR_PATH", sDirectory);
      return run(node, !bRemoveEmptyParent || parent == null ? line : line + " && { "
                 + command(node, "RMDIR_PATH", parent.toString()) + " 2>/dev/null || "
                 + path(node, "TRUE") + "; }");
    });
  }

  /**
   * Removes a directory with everything below it from a node.
   *
   * @param sNode the node name
   * @param sDirectory the directory
   * @return the node's result
   * @throws FatalException when an argument is bad or the directory cannot be removed
   * @throws ClusterException not thrown for one node
   */
  public ClusterResult removeDirRecurseFromNode(String sNode, String sDirectory)
    throws FatalException, ClusterException
  {
    checkArgument(sDirectory, "directory");
    return runOnNode(sNode, "rm -r " + sDirectory,
                     node -> run(node, command(node, "RM_PATH", "-rf", sDirectory)));
  }

  /**
   * Removes the directories a list file names, given by absolute paths, with everything below them,
   * from nodes.
   *
   * @param saNodes the node names
   * @param sListFile the list file
   * @return each node's result
   * @throws FatalException when an argument is bad
   * @throws ClusterException when the directories cannot be removed on some nodes
   */
  public ClusterResult removeListedDirsFromNodes(String[] saNodes, String sListFile)
    throws FatalException, ClusterException
  {
    return onListed(saNodes, "RM_PATH", "-rf", readList(sListFile));
  }

  // ---------------------------------------------------------------- files

  /**
   * Tells whether a file exists on a node.
   *
   * @param sNode the node name
   * @param sFile the file
   * @return the node's result
   * @throws FatalException when it does not exist (error level 1) or cannot be checked
   * @throws ClusterException not thrown for one node
   */
  public ClusterResult fileExists(String sNode, String sFile)
    throws FatalException, ClusterException
  {
    checkArgument(sFile, "file");
    return runOnNode(sNode, "check of " + sFile,
                     node -> run(node, command(node, "TEST_PATH", "-f", sFile)));
  }

  /**
   * Copies a local file to the same path on a node.
   *
   * @param sFile the local file
   * @param sNode the node name
   * @return the node's result
   * @throws FatalException when an argument is bad, the file does not exist or the copy failed
   * @throws ClusterException not thrown for one node
   */
  public ClusterResult copyFileToNode(String sFile, String sNode)
    throws FatalException, ClusterException
  {
    return copyFileToNode(sFile, sNode, sFile);
  }

  /**
   * Copies a local file to the same path on nodes.
   *
   * @param sFile the local file
   * @param saNodes the node names
   * @return each node's result
   * @throws FatalException when an argument is bad or the file does not exist
   * @throws ClusterException when the copy failed on some nodes
   */
  public ClusterResult copyFileToNodes(String sFile, String[] saNodes)
    throws FatalException, ClusterException
  {
    return copyFileToNodes(sFile, saNodes, sFile);
  }

  /**
   * Copies a file from a node to this machine.
   *
   * @param sNode the node name
   * @param sRemoteFile the file on the node
   * @param sLocalFile the local file
   * @return the node's result
   * @throws FatalException when an argument is bad or the copy failed
   * @throws ClusterException not thrown for one node
   */
  public ClusterResult copyFileFromNode(String sNode, String sRemoteFile, String sLocalFile)
    throws FatalException, ClusterException
  {
    checkArgument(sRemoteFile, "remote file");
    checkArgument(sLocalFile, "local file");
    return runOnNode(sNode, "copy of " + sRemoteFile,
                     node -> m_system.copyFromNode(node, sRemoteFile, sLocalFile, NO_TIMEOUT));
  }

  /**
   * Moves a file on a node.
   *
   * @param sNode the node name
   * @param sFrom the file
   * @param sTo its new path
   * @return the node's result
   * @throws FatalException when an argument is bad or the move failed
   * @throws ClusterException not thrown for one node
   */
  public ClusterResult moveFileOnNode(String sNode, String sFrom, String sTo)
    throws FatalException, ClusterException
  {
    checkArgument(sFrom, "file");
    checkArgument(sTo, "new path");
    return runOnNode(sNode, "mv " + sFrom,
                     node -> run(node, command(node, "MV_PATH", sFrom, sTo)));
  }

  /**
   * Removes a file from nodes.
   *
   * @param saNodes the node names
   * @param sFile the file
   * @return each node's result
   * @throws FatalException when an argument is bad
   * @throws ClusterException when the file cannot be removed on some nodes
   */
  public ClusterResult removeFileFromNodes(String[] saNodes, String sFile)
    throws FatalException, ClusterException
  {
    checkArgument(sFile, "file");
    return runOnNodes(saNodes, "rm " + sFile, node -> run(node, command(node, "RM_PATH", sFile)));
  }

  /**
   * Removes the files a list file names, given by absolute paths, from nodes; a listed file that
   * is already gone is passed over.
   *
   * @param saNodes the node names
   * @param sListFile the list file
   * @return each node's result
   * @throws FatalException when an argument is bad
   * @throws ClusterException when the files cannot be removed on some nodes
   */
  public ClusterResult removeListedFilesFromNodes(String[] saNodes, String sListFile)
    throws FatalException, ClusterException
  {
    return onListed(saNodes, "RM_PATH", "-f", readList(sListFile));
  }

  /**
   * Extracts a tar or zip archive (told by its .zip ending) on a node, inside the directory given.
   *
   * @param sArchive the archive on the node
   * @param sNode the node name
   * @param sDirectory the directory to extract into
   * @param nTimeout seconds allowed to connect
   * @return the node's result
   * @throws FatalException when an argument is bad or the extraction failed
   * @throws ClusterException not thrown for one node
   */
  public ClusterResult extractArchiveOnNode(String sArchive, String sNode, String sDirectory,
                                            int nTimeout) throws FatalException, ClusterException
  {
    checkArgument(sArchive, "archive");
    checkArgument(sDirectory, "directory");
    return runOnNode(sNode, "extraction of " + sArchive, node -> m_system.exec(node,
        extractCommand(node, sArchive, sDirectory), null, nTimeout));
  }

  // ---------------------------------------------------------------- directory copies

  /**
   * Copies a local directory's tree to a directory on nodes.
   *
   * @param sDirectory the local directory
   * @param saNodes the node names
   * @param sRemoteDirectory the directory on the nodes, made when missing
   * @return each node's result
   * @throws FatalException when an argument is bad or the directory does not exist
   * @throws ClusterException when the copy failed on some nodes
   */
  public ClusterResult copyDirToNodes(String sDirectory, String[] saNodes, String sRemoteDirectory)
    throws FatalException, ClusterException
  {
    return copyDirToNodes(saNodes, sDirectory, sRemoteDirectory, null, null);
  }

  /**
   * Copies a local directory's tree to the same path on nodes, leaving out what an exclude list
   * names.
   *
   * @param saNodes the node names
   * @param sDirectory the local directory
   * @param sExcludeListFile the exclude list, or null
   * @return each node's result
   * @throws FatalException when an argument is bad or the directory does not exist
   * @throws ClusterException when the copy failed on some nodes
   */
  public ClusterResult copyDirToNodes(String[] saNodes, String sDirectory, String sExcludeListFile)
    throws FatalException, ClusterException
  {
    return copyDirToNodes(saNodes, sDirectory, sDirectory, sExcludeListFile, null);
  }

  /**
   * Copies a local directory's tree to a directory on nodes, leaving out what an exclude list
   * names.
   *
   * @param saNodes the node names
   * @param sDirectory the local directory
   * @param sRemoteDirectory the directory on the nodes, made when missing
   * @param sExcludeListFile the exclude list, or null
   * @param sTempDirectory the local temp directory, or null for the preferences' one
   * @return each node's result
   * @throws FatalException when an argument is bad or the directory does not exist
   * @throws ClusterException when the copy failed on some nodes
   */
  public ClusterResult copyDirToNodes(String[] saNodes, String sDirectory,
                                      String sRemoteDirectory, String sExcludeListFile,
                                      String sTempDirectory)
    throws FatalException, ClusterException
  {
    checkLocalDirectory(sDirectory);
    checkArgument(sRemoteDirectory, "remote directory");
    checkNodes(saNodes);
    Selection selection = new Selection(sDirectory, excluded(sDirectory, sExcludeListFile));
    selection.add("", true);
    return copyTree(saNodes, selection, sRemoteDirectory, sTempDirectory);
  }

  /**
   * Copies what a local directory holds into the same directory on nodes.
   *
   * @param saNodes the node names
   * @param sDirectory the local directory
   * @return each node's result
   * @throws FatalException when an argument is bad or the directory does not exist
   * @throws ClusterException when the copy failed on some nodes
   */
  public ClusterResult copyDirContentsToNodes(String[] saNodes, String sDirectory)
    throws FatalException, ClusterException
  {
    return copyDirToNodes(saNodes, sDirectory, null);
  }

  /**
   * Copies what a copy list names from a local directory to the same paths on nodes, leaving out
   * what an exclude list names.
   *
   * @param saNodes the node names
   * @param sDirectory the local directory
   * @param sCopyListFile the copy list
   * @param sExcludeListFile the exclude list, or null
   * @return each node's result
   * @throws FatalException when an argument is bad, a list cannot be read or names nothing
   * @throws ClusterException when the copy failed on some nodes
   */
  public ClusterResult copyListedDirsToNodes(String[] saNodes, String sDirectory,
                                             String sCopyListFile, String sExcludeListFile)
    throws FatalException, ClusterException
  {
    return copyListedDirsToNodes(saNodes, sDirectory, sCopyListFile, sExcludeListFile, null);
  }

  /**
   * Copies what a copy list names from a local directory to the same paths on nodes, leaving out
   * what an exclude list names, with the archive made in a local temp directory given.
   *
   * @param saNodes the node names
   * @param sDirectory the local directory
   * @param sCopyListFile the copy list
   * @param sExcludeListFile the exclude list, or null
   * @param sTempDirectory the local temp directory, or null for the preferences' one
   * @return each node's result
   * @throws FatalException when an argument is bad, a list cannot be read or names nothing, or
   *         the temp directory cannot be written
   * @throws ClusterException when the copy failed on some nodes
   */
  public ClusterResult copyListedDirsToNodes(String[] saNodes, String sDirectory,
                                             String sCopyListFile, String sExcludeListFile,
                                             String sTempDirectory)
    throws FatalException, ClusterException
  {
    checkLocalDirectory(sDirectory);
    checkNodes(saNodes);
    return copyListed(saNodes, sDirectory, readList(sCopyListFile), sExcludeListFile,
                      sTempDirectory);
  }

  /**
   * Copies listed paths of a local directory to the same paths on nodes.
   */
  private ClusterResult copyListed(String[] saNodes, String sDirectory, List<String> entries,
                                   String sExcludeListFile, String sTempDirectory)
    throws FatalException, ClusterException
  {
    Selection selection = new Selection(sDirectory, excluded(sDirectory, sExcludeListFile));
    for (String entry : entries)
    {
      selection.add(relative(sDirectory, entry), true);
    }
    return copyTree(saNodes, selection, sDirectory, sTempDirectory);
  }

  /**
   * Copies the files and directories a copy list names from a local directory to the same paths on
   * nodes.
   *
   * @param saNodes the node names
   * @param sDirectory the local directory
   * @param sCopyListFile the copy list
   * @return each node's result
   * @throws FatalException when an argument is bad, or the list cannot be read or names nothing
   * @throws ClusterException when the copy failed on some nodes
   */
  public ClusterResult copyListedFilesToNodes(String[] saNodes, String sDirectory,
                                              String sCopyListFile)
    throws FatalException, ClusterException
  {
    return copyListedDirsToNodes(saNodes, sDirectory, sCopyListFile, null, null);
  }

  /**
   * Copies the files a copy list names by absolute paths to the same paths on nodes, creating
   * missing directories there.
   *
   * @param saNodes the node names
   * @param sCopyListFile the copy list
   * @return each node's result
   * @throws FatalException when an argument is bad, or the list cannot be read or names nothing
   * @throws ClusterException when the copy failed on some nodes
   */
  public ClusterResult copyListedFilesToNodes(String[] saNodes, String sCopyListFile)
    throws FatalException, ClusterException
  {
    List<String> entries = readList(sCopyListFile);
    checkNodes(saNodes);
    return copyListed(saNodes, File.separator, entries, null, null);
  }

  /**
   * Copies a directory from nodes to this machine, each node's copy in a subdirectory named after
   * the node.
   *
   * @param saNodes the node names
   * @param sRemoteDirectory the directory on the nodes
   * @param sLocalDirectory the local directory the copies go into
   * @return each node's result
   * @throws FatalException when an argument is bad or the local temp directory cannot be written
   * @throws ClusterException when the copy failed on some nodes
   */
  public ClusterResult copyDirFromNodes(String[] saNodes, String sRemoteDirectory,
                                        String sLocalDirectory)
    throws FatalException, ClusterException
  {
    checkArgument(sRemoteDirectory, "remote directory");
    checkArgument(sLocalDirectory, "local directory");
    checkNodes(saNodes);
    File temp = localTemp(saNodes[0], null);
    NodeInfo local = session().getLocalNodeInfo();
    return runOnNodes(saNodes, "copy of " + sRemoteDirectory, node ->
    {
      String remote = remoteTemp(node) + "/ri-" + UUID.randomUUID() + ".tar";
      CommandResult result = run(node, "cd " + NativeSystem.quote(sRemoteDirectory) + " && "
          + command(node, "TAR_PATH", path(node, "TAR_CREATE_ARGS"), remote, "."));
      File archive = new File(temp, "ri-" + UUID.randomUUID() + ".tar");
      if (result.getStatus() == 0)
      {
        result = m_system.copyFromNode(node, remote, archive.getPath(), NO_TIMEOUT);
      }
      run(node, command(node, "RM_PATH", "-f", remote));
      File target = new File(sLocalDirectory, node.getName());
      if (result.getStatus() == 0 && (target.isDirectory() || target.mkdirs()))
      {
        result = run(local, extractCommand(local, archive.getPath(), target.getPath()));
      }
      archive.delete();
      return result;
    });
  }

  // ---------------------------------------------------------------- lists

  /**
   * Runs one command on nodes with the listed paths as its arguments.
   */
  private ClusterResult onListed(String[] saNodes, String sKey, String sOption,
                                 List<String> paths) throws FatalException, ClusterException
  {
    List<String> words = new ArrayList<String>(paths);
    words.add(0, sOption);
    return runOnNodes(saNodes, sKey + " of listed paths",
                      node -> run(node, command(node, sKey, words.toArray(new String[0]))));
  }

  /**
   * Reads a list file: one path a line, blank lines skipped.
   *
   * @param sListFile the list file
   * @return the paths, never empty
   * @throws FatalException when the file is not given, cannot be read or names nothing
   */
  protected static List<String> readList(String sListFile) throws FatalException
  {
    List<String> entries = lines(sListFile);
    if (entries.isEmpty())
    {
      throw new FatalException("the list file " + sListFile + " names nothing");
    }
    return entries;
  }

  /**
   * Reads the paths of a list file, which may name none.
   */
  private static List<String> lines(String sListFile) throws FatalException
  {
    checkArgument(sListFile, "list file");
    List<String> entries = new ArrayList<String>();
    try
    {
      for (String line : Files.readAllLines(Path.of(sListFile)))
      {
        if (line.trim().length() > 0)
        {
          entries.add(line.trim());
        }
      }
    }
    catch (IOException e)
    {
      throw new FatalException("cannot read the list file " + sListFile, e);
    }
    return entries;
  }

  /**
   * Reads an exclude list into paths relative to the source directory.
   */
  private static List<String> excluded(String sDirectory, String sExcludeListFile)
    throws FatalException
  {
    List<String> excluded = new ArrayList<String>();
    if (sExcludeListFile != null)
    {
      for (String entry : lines(sExcludeListFile))
      {
        excluded.add(relative(sDirectory, entry));
      }
    }
    return excluded;
  }

  /**
   * Gives a listed path relative to the source directory.
   *
   * @param sDirectory the source directory
   * @param sEntry the listed path, absolute or relative
   * @return the path relative to the directory, "" for the directory itself
   */
  protected static String relative(String sDirectory, String sEntry)
  {
    Path entry = Path.of(sEntry).normalize();
    if (entry.isAbsolute())
    {
      entry = Path.of(sDirectory).normalize().relativize(entry);
    }
    return entry.toString();
  }
}
