/*
 * A UserPreferences lookup falls back to a system property, and Commands reads values from a file
 * in the directory that a property or an argument names.
 */
package oracle.sysman.prov.remoteinterfaces.nativesystem;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The fall-backs that preferences and command paths rest on.
 */
public class PreferencesAndPathsTest
{
  @Test
  public void anUnsetPreferenceFallsBackToItsSystemProperty()
  {
    // The key RI_PROBE maps to this property name, lowercased and prefixed with
    // oracle.sysman.prov.
    System.setProperty("oracle.sysman.prov.ri_probe", "from the system");
    UserPreferences prefs = new UserPreferences();
    assertEquals("from the system", prefs.getPreference("RI_PROBE"));
    prefs.setPreference("RI_PROBE", "set");
    assertEquals("set", prefs.getPreference("RI_PROBE"));
    // Setting null drops the override, so the system property answers again.
    prefs.setPreference("RI_PROBE", null);
    assertEquals("from the system", prefs.getPreference("RI_PROBE"));
  }

  @Test
  public void commandPathsFallBackToTheFirstCopyAndToPlatformZero() throws Exception
  {
    File first = Files.createTempDirectory("first").toFile();
    File remote = Files.createTempDirectory("remote").toFile();
    Files.writeString(new File(first, Commands.FILE_NAME).toPath(),
                      "46.SH_PATH=/first/sh\n0.SH_PATH=/zero/sh\n");
    Files.writeString(new File(remote, Commands.FILE_NAME).toPath(), "46.SH_PATH=/remote/sh\n");
    System.setProperty(Commands.LOCATION_PROPERTY, first.getPath());
    Commands commands = new Commands();
    assertEquals("/first/sh", commands.createInstance(46).getValue("SH_PATH"));
    // Platform 23 has no line of its own, so the line for platform 0 answers.
    assertEquals("/zero/sh", commands.createInstance(23).getValue("SH_PATH"));
    assertEquals("/remote/sh", commands.createInstance(46, remote.getPath()).getValue("SH_PATH"));
    // A directory without the file falls back to the file in the first directory.
    assertEquals("/first/sh", commands.createInstance(46, "/no/such/dir").getValue("SH_PATH"));
    System.clearProperty(Commands.LOCATION_PROPERTY);
    // Once the location property is cleared, the value comes from the file that Commands reads
    // when no directory is given.
    assertEquals("-s", commands.createInstance(46).getValue("NODENAME_AGRS"));
  }
}
