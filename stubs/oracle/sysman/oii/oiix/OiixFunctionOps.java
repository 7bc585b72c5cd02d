package oracle.sysman.oii.oiix;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Stand-in for the installer utilities' string functions, which this machine lacks: a small
 * working replacement with only the member this project calls.
 */
public class OiixFunctionOps
{
  /**
   * Splits a string at any of the delimiter characters, dropping empty pieces and the blanks
   * around each piece.
   *
   * @param sValue the string to split
   * @param sDelimiters the delimiter characters
   * @return the pieces in order
   */
  public static String[] explodeString(String sValue, String sDelimiters)
  {
    List<String> pieces = new ArrayList<String>();
    StringTokenizer tokens = new StringTokenizer(sValue, sDelimiters);
    while (tokens.hasMoreTokens())
    {
      String piece = tokens.nextToken().trim();
      if (piece.length() > 0)
      {
        pieces.add(piece);
      }
    }
    return pieces.toArray(new String[pieces.size()]);
  }
}
