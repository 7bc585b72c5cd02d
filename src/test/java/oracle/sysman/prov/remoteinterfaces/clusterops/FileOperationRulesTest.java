/*
 * A flat copy of a directory is checked, and then a zip archive is extracted with removal of the
 * archive afterwards, all on node1. fileExists and dirExists act as assertions here, since a
 * missing path makes them throw FatalException.
 */
package oracle.sysman.prov.remoteinterfaces.clusterops;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.prov.remoteinterfaces.Refused;
import oracle.sysman.prov.util.ProvTestCase;

/**
 * The rules of the file operations that the harness's suites do not reach: the members the
 * harness calls only with nulls. Runs on node1 of the stand-in.
 */
public class FileOperationRulesTest
{
  private static final String[] NODE = { "node1" };

  @Test
  public void aFlatDirectoryCopyLeavesSubdirectoriesAndAnExtractionCanRemoveItsArchive()
    throws Exception
  {
    ClusterFileOps ops = new ClusterFileOps();
    // The nanoTime suffix keeps repeated runs from sharing a directory.
    File source = new File("/scratch", "flat-" + System.nanoTime());
    new File(source, "sub").mkdirs();
    Files.writeString(new File(source, "top.txt").toPath(), "top\n");
    Files.writeString(new File(source, "sub/low.txt").toPath(), "low\n");
    // With false as the last argument, only top.txt is copied, so asking for sub must be refused.
    ops.copyDirToNodes(source.getPath(), NODE, false);
    ops.fileExists(NODE[0], source + "/top.txt");
    Refused.fatal(() -> ops.dirExists(NODE[0], source + "/sub"));

    String archive = source + "/top.zip";
    // The entry is named top.txt relative to source, so extracting into out gives out/top.txt.
    ProvTestCase.createZip(archive, source.getPath(), "top.txt", "localhost");
    ops.copyFileToNodes(archive, NODE);
    ops.createDirInNode(NODE[0], source + "/out");
    // The true flag deletes the archive after extraction, which the refusal below checks.
    ops.extractArchiveOnNode(archive, NODE[0], source + "/out", true);
    ops.fileExists(NODE[0], source + "/out/top.txt");
    Refused.fatal(() -> ops.fileExists(NODE[0], archive));
    ops.removeDirRecurseFromNode(NODE[0], source.getPath());
    OiixFileOps.cleanupdelete(source);
  }
}
