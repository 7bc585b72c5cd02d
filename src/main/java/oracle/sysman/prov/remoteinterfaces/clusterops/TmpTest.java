/*
 * Ordered JUnit tests fetch the ClusterBaseOps instance through getInstance into a static field.
 * They then start it on two fixed node addresses, with the REMOTE_SHELL preference cleared first,
 * and ask whether those nodes are alive.
 */
package oracle.sysman.prov.remoteinterfaces.clusterops;

import java.io.File;

import junit.framework.Test;
import junit.textui.TestRunner;

import oracle.sysman.prov.remoteinterfaces.RemoteInterfacesTestCase;
import oracle.sysman.prov.remoteinterfaces.exception.FatalException;

public class TmpTest extends RemoteInterfacesTestCase
{
    /**
     * Static so the instance fetched in test1Construction is still there for
     * test46SystemProperties, which runs on a separate test object.
     */
    private static ClusterBaseOps s_baseOps = null;
    private static final String   s_sBaseDirectory =
        s_sLocalWorkDirectory + File.separator + "clusterBaseOpsTest";

    /**
     * Fixed addresses used for both startup and the alive check.
     */
    String[] s_saRemoteNodes = { "1.1.1.1", "2.2.2.2" };

    public static Test suite()
    {
        return orderedSuite(TmpTest.class);
    }

    public static void main(String[] sArgs)
    {
        TestRunner.run(suite());
    }

    // test constructor
    public void test1Construction()
    {
        try {
            s_baseOps = ClusterBaseOps.getInstance();
        } catch (FatalException e) {
            e.printStackTrace();
            assertTrue(false);
        }
    }

    /**
     * Exceptions are printed to stdout and fail the test.
     */
    public void test46SystemProperties()
    {
        System.out.println("test46SystemProperties");
        try {
            prefs.setPreference("REMOTE_SHELL", null);
            s_baseOps.startup(s_saRemoteNodes);
            // The result of areNodesAlive is not checked, so only an exception from startup or
            // this call fails the test.
            s_baseOps.areNodesAlive(s_saRemoteNodes, 5);
        } catch (Exception e) {
            e.printStackTrace(System.out);
            assertTrue(false);
        }
    }
}
