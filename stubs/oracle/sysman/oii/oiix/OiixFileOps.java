package oracle.sysman.oii.oiix;

import java.io.File;

/**
 * Stand-in for the installer utilities' file operations, which this machine lacks: a small working
 * replacement with only the member this project calls.
 */
public class OiixFileOps
{
  /**
   * Deletes a file, or a directory with everything below it, without following symbolic links.
   * Whatever cannot be deleted is left in place; nothing is thrown.
   *
   * @param file the file or directory to delete
   */
  public static void cleanupdelete(File file)
  {
    File[] children = file.isDirectory() && !java.nio.file.Files.isSymbolicLink(file.toPath())
        ? file.listFiles() : null;
    if (children != null)
    {
      for (File child : children)
      {
        cleanupdelete(child);
      }
    }
    file.delete();
  }
}
