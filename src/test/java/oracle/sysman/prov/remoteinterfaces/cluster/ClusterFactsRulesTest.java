package oracle.sysman.prov.remoteinterfaces.cluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

import oracle.sysman.prov.remoteinterfaces.exception.FatalException;

/**
 * Cluster facts come from the CRS home's tools, not from anywhere else: a home whose description
 * says otherwise answers otherwise, and a node it does not list is an error.
 */
public class ClusterFactsRulesTest
{
  @Test
  public void answersFollowTheCrsHome() throws Exception
  {
    Path stand = Path.of("stubs", "crshome");
    File home = Files.createTempDirectory("crshome").toFile();
    new File(home, "bin").mkdir();
    for (String tool : new String[] { "crsctl", "olsnodes" })
    {
      Files.copy(stand.resolve("bin").resolve(tool), home.toPath().resolve("bin").resolve(tool),
                 StandardCopyOption.COPY_ATTRIBUTES);
    }
    Files.writeString(home.toPath().resolve("cluster.txt"),
        Files.readString(stand.resolve("cluster.txt")).replace("node2-vip", "node2-moved"));
    ClusterInfoOps facts = new ClusterInfoOps(home.getPath());
    assertEquals("node2-moved", facts.getNodeVIP("node2").getResultOnNode("localhost").getResult());
    try
    {
      facts.getPrivateNodeName("node9");
      fail("an unlisted node had a private name");
    }
    catch (FatalException expected)
    {
      // the home does not list node9
    }
  }
}
