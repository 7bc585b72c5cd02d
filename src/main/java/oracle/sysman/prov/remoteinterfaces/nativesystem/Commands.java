package oracle.sysman.prov.remoteinterfaces.nativesystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import oracle.sysman.prov.remoteinterfaces.exception.FatalException;

/**
 * Reads platforms' command paths from the platform information file, platforminfo.properties,
 * whose keys are &lt;platform id&gt;.&lt;KEY&gt;. The file is read from the directory that the
 * system property oracle.sysman.prov.PathsPropertiesLoc names, else from the copy shipped on the
 * class path. A platform the file does not list gets platform 0's entries.
 */
public class Commands
{
  /** The name of the platform information file. */
  public static final String FILE_NAME = "platforminfo.properties";

  /** The system property naming the directory of the platform information file. */
  public static final String LOCATION_PROPERTY = "oracle.sysman.prov.PathsPropertiesLoc";

  /** The platform whose entries serve platforms the file does not list. */
  private static final int DEFAULT_PLATFORM = 0;

  /**
   * Gives a platform's command paths from the platform information file.
   *
   * @param nPlatform the platform id
   * @return the platform's paths
   * @throws FatalException when the file cannot be read
   */
  public Paths createInstance(int nPlatform) throws FatalException
  {
    String location = System.getProperty(LOCATION_PROPERTY);
    if (location != null && new File(location, FILE_NAME).isFile())
    {
      return select(load(new File(location, FILE_NAME)), nPlatform);
    }
    try (InputStream in = Commands.class.getResourceAsStream(FILE_NAME))
    {
      if (in == null)
      {
        throw new FatalException(FILE_NAME + " is not on the class path");
      }
      Properties all = new Properties();
      all.load(in);
      return select(all, nPlatform);
    }
    catch (IOException e)
    {
      throw new FatalException("cannot read " + FILE_NAME + " from the class path", e);
    }
  }

  /**
   * Gives a platform's command paths from the copy of the platform information file in a
   * directory, falling back to the copy that {@link #createInstance(int)} reads when the directory
   * has none.
   *
   * @param nPlatform the platform id
   * @param sDirectory the directory holding the copy
   * @return the platform's paths
   * @throws FatalException when no copy can be read
   */
  public Paths createInstance(int nPlatform, String sDirectory) throws FatalException
  {
    File file = new File(sDirectory, FILE_NAME);
    return file.isFile() ? select(load(file), nPlatform) : createInstance(nPlatform);
  }

  /**
   * Reads a platform information file.
   */
  private static Properties load(File file) throws FatalException
  {
    Properties all = new Properties();
    try (InputStream in = new FileInputStream(file))
    {
      all.load(in);
    }
    catch (IOException e)
    {
      throw new FatalException("cannot read " + file, e);
    }
    return all;
  }

  /**
   * Picks one platform's entries, or platform 0's when the platform has none.
   */
  private static Paths select(Properties all, int nPlatform)
  {
    Properties values = entries(all, nPlatform);
    return new Paths(values.isEmpty() ? entries(all, DEFAULT_PLATFORM) : values);
  }

  /**
   * Gives the entries under one platform's prefix, without the prefix.
   */
  private static Properties entries(Properties all, int nPlatform)
  {
    String prefix = nPlatform + ".";
    Properties values = new Properties();
    for (String key : all.stringPropertyNames())
    {
      if (key.startsWith(prefix))
      {
        values.setProperty(key.substring(prefix.length()), all.getProperty(key));
      }
    }
    return values;
  }
}
