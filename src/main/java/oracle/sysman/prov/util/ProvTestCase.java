package oracle.sysman.prov.util;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.prov.remoteinterfaces.nativesystem.NativeSystem;
import oracle.sysman.prov.remoteinterfaces.nativesystem.Paths;
import oracle.sysman.prov.remoteinterfaces.nativesystem.SystemFactory;
import oracle.sysman.prov.remoteinterfaces.result.CommandResult;

/**
 * Base of the harness's test cases: the local platform id, helpers that make the local files the
 * tests work on, and suites that run their test methods in the order they are declared. The
 * helpers' node argument names the node the file is on, which is always the local node; a helper
 * that cannot do its work fails the test.
 */
public class ProvTestCase extends TestCase
{
  /** The local platform id (46 Linux, 453 Solaris, 912 Windows). */
  public static int s_nLocalPlatform = SystemFactory.s_localPlatId;

  /** The group of the Windows platforms. */
  private static final int WINDOWS_GROUP = -3;

  /** The text createAndPopulateFile writes. */
  private static final String SAMPLE_TEXT = "This file was made by the remote interfaces tests.\n";

  /**
   * Builds the suite of a test class from its public test methods, in the order the class
   * declares them, so that a test may build on what the ones before it did.
   *
   * @param testClass the test class
   * @return the suite
   */
  public static Test orderedSuite(Class<? extends TestCase> testClass)
  {
    TestSuite suite = new TestSuite(testClass.getName());
    try
    {
      for (String name : declaredMethods(testClass))
      {
        if (name.startsWith("test") && testClass.getMethod(name).getReturnType() == void.class)
        {
          suite.addTest(TestSuite.createTest(testClass, name));
        }
      }
    }
    catch (IOException | NoSuchMethodException e)
    {
      suite.addTest(TestSuite.warning("cannot list the tests of " + testClass + ": " + e));
    }
    return suite;
  }

  /**
   * Reads the names of the methods a class declares, without arguments and in declaration
   * order, from its class file, where the compiler keeps them in that order.
   */
  private static Set<String> declaredMethods(Class<?> testClass) throws IOException
  {
    Set<String> names = new LinkedHashSet<String>();
    try (InputStream stream = testClass.getResourceAsStream(testClass.getSimpleName() + ".class"))
    {
      DataInputStream in = new DataInputStream(stream);
      in.skipBytes(8);
      String[] strings = new String[in.readUnsignedShort()];
      for (int i = 1; i < strings.length; i++)
      {
        int tag = in.readUnsignedByte();
        if (tag == 1)
        {
          strings[i] = in.readUTF();
        }
        else
        {
          in.skipBytes(tag == 5 || tag == 6 ? 8 : tag == 15 ? 3 : tag == 7 || tag == 8
                       || tag == 16 || tag == 19 || tag == 20 ? 2 : 4);
          i += tag == 5 || tag == 6 ? 1 : 0;
        }
      }
      in.skipBytes(6);
      in.skipBytes(2 * in.readUnsignedShort());
      skipMembers(in, in.readUnsignedShort());
      for (int count = in.readUnsignedShort(); count > 0; count--)
      {
        in.skipBytes(2);
        String name = strings[in.readUnsignedShort()];
        if ("()V".equals(strings[in.readUnsignedShort()]))
        {
          names.add(name);
        }
        skipAttributes(in);
      }
    }
    return names;
  }

  /**
   * Skips the fields of a class file.
   */
  private static void skipMembers(DataInputStream in, int nCount) throws IOException
  {
    for (int i = 0; i < nCount; i++)
    {
      in.skipBytes(6);
      skipAttributes(in);
    }
  }

  /**
   * Skips the attributes of a class file's member.
   */
  private static void skipAttributes(DataInputStream in) throws IOException
  {
    for (int count = in.readUnsignedShort(); count > 0; count--)
    {
      in.skipBytes(2);
      in.skipBytes(in.readInt());
    }
  }

  /**
   * Tells whether the local platform is a Unix one.
   *
   * @return true on a Unix platform
   */
  public static boolean isUnixPlatform()
  {
    return !isWindowsPlatform();
  }

  /**
   * Tells whether the local platform is a Windows one.
   *
   * @return true on a Windows platform
   */
  public static boolean isWindowsPlatform()
  {
    return OiixPlatform.isPlatInGroup(WINDOWS_GROUP, s_nLocalPlatform);
  }

  /**
   * Creates a directory with its missing parents.
   *
   * @param sDirectory the directory
   */
  public static void createDirectory(String sDirectory)
  {
    File directory = new File(sDirectory);
    if (!directory.isDirectory() && !directory.mkdirs())
    {
      fail("cannot create the directory " + sDirectory);
    }
  }

  /**
   * Creates an empty file, with its missing directories.
   *
   * @param sFile the file
   */
  public static void createFile(String sFile)
  {
    writeStringToFile(sFile, "");
  }

  /**
   * Creates a file holding a line of text, with its missing directories.
   *
   * @param sFile the file
   */
  public static void createAndPopulateFile(String sFile)
  {
    writeStringToFile(sFile, SAMPLE_TEXT);
  }

  /**
   * Creates a list file holding one entry a line.
   *
   * @param sFile the file
   * @param saEntries the entries
   */
  public static void createAndPopulateListedFile(String sFile, String[] saEntries)
  {
    writeStringToFile(sFile, String.join("\n", saEntries) + "\n");
  }

  /**
   * Writes a text to a file, replacing what it held and creating its missing directories.
   *
   * @param sFile the file
   * @param sContents the text
   */
  public static void writeStringToFile(String sFile, String sContents)
  {
    File file = new File(sFile);
    if (file.getParentFile() != null)
    {
      createDirectory(file.getParent());
    }
    try (FileOutputStream out = new FileOutputStream(file))
    {
      out.write(sContents.getBytes(StandardCharsets.UTF_8));
    }
    catch (IOException e)
    {
      fail("cannot write " + sFile + ": " + e);
    }
  }

  /**
   * Reads a file's text.
   *
   * @param sFile the file
   * @param sNode the node the file is on, the local node
   * @return the text
   */
  public static String readFileContents(String sFile, String sNode)
  {
    try
    {
      return Files.readString(Path.of(sFile));
    }
    catch (IOException e)
    {
      fail("cannot read " + sFile + ": " + e);
      return null;
    }
  }

  /**
   * Creates a symbolic link.
   *
   * @param sTarget what the link points to
   * @param sLink the path of the link
   * @param sNode the node the link is made on, the local node
   */
  public static void createSymlink(String sTarget, String sLink, String sNode)
  {
    try
    {
      Files.deleteIfExists(Path.of(sLink));
      Files.createSymbolicLink(Path.of(sLink), Path.of(sTarget));
    }
    catch (IOException e)
    {
      fail("cannot link " + sLink + " to " + sTarget + ": " + e);
    }
  }

  /**
   * Creates a tar archive of a path inside a directory, with the local tar command; the archive's
   * entries start with that path.
   *
   * @param sArchive the archive
   * @param sOrigin the directory the path is in
   * @param sPath the path to archive, relative to the directory
   * @param sNode the node the archive is made on, the local node
   */
  public static void createTar(String sArchive, String sOrigin, String sPath, String sNode)
  {
    Paths local = NativeSystem.getLocalCommands();
    CommandResult result = NativeSystem.execute(Arrays.asList(local.getValue("SH_PATH"), "-c",
        "cd " + NativeSystem.quote(sOrigin) + " && " + local.getValue("TAR_PATH") + " "
        + local.getValue("TAR_CREATE_ARGS") + " " + NativeSystem.quote(sArchive) + " "
        + NativeSystem.quote(sPath)), null, 600, "tar of " + sPath);
    if (result.getException() != null)
    {
      fail(result.getException().getMessage());
    }
  }

  /**
   * Creates a zip archive of a path inside a directory; the archive's entries start with that path.
   *
   * @param sArchive the archive
   * @param sOrigin the directory the path is in
   * @param sPath the path to archive, relative to the directory
   * @param sNode the node the archive is made on, the local node
   */
  public static void createZip(String sArchive, String sOrigin, String sPath, String sNode)
  {
    Path origin = Path.of(sOrigin);
    try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(sArchive));
         Stream<Path> paths = Files.walk(origin.resolve(sPath)))
    {
      for (Path path : (Iterable<Path>) paths::iterator)
      {
        boolean directory = Files.isDirectory(path);
        zip.putNextEntry(new ZipEntry(origin.relativize(path) + (directory ? "/" : "")));
        if (!directory)
        {
          Files.copy(path, zip);
        }
        zip.closeEntry();
      }
    }
    catch (IOException e)
    {
      fail("cannot zip " + sPath + ": " + e);
    }
  }
}
