package oracle.sysman.prov.remoteinterfaces;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixFunctionOps;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.prov.remoteinterfaces.nativesystem.UserPreferences;
import oracle.sysman.prov.util.ProvTestCase;

/**
 * Base class for remote interface tests. All configuration lives in protected static fields that
 * the static initializer fills once, from test input properties files, system properties and user
 * preferences.
 */
public class RemoteInterfacesTestCase extends ProvTestCase
{
  /**
   * Holds the merged test input settings; every key read below comes from here.
   */
  private static Properties inputProps = new Properties();

  public static final String FILE_SEPARATOR = String.valueOf(File.separatorChar);

  private static final String RI_WORK = "RI_WORK";
  /**
   * Read at class load. The static block falls back to the properties file when this is unset and
   * then appends a per-run subdirectory.
   */
  protected static String s_sLocalWorkDirectory = System.getProperty(RI_WORK);
  protected static String s_sRemoteWorkDirectory = null;

  private static final String REMOTE_NODES = "REMOTE_NODES";
  private static final String REMOTE_NODES1 = "REMOTE_NODES1";
  protected static String[] s_saClusterNodes = null;
  protected static String[] s_saRemoteNodes = null;
  protected static String[] s_saRemoteNodes1 = null;
  protected static String   s_sLocalNode    = null;

  //This will take care of all remotenodes in all testcase
  private static final String REMOTE_PASSWORD = "REMOTE_PASSWORD";
  protected static String m_sPassword = null;

  //path for storing the private and public key during ssh authentication
  private static final String SSH_LOGFILE = "SSH_LOGFILE";
  protected static String m_sLogFile = null;

  //oui location for getting the node list
  protected static String oui_loc = null;

  //standard shared dir_path for all testcases
  private static final String SHAREDDIR_PATH = "SHAREDDIR_PATH";
  protected static String dirPath = null;

  //standard shared dir_username for all testcases
  private static final String SHAREDDIR_USERNAME = "SHAREDDIR_USERNAME";
  protected static String shareddir_uname = null;

  // For cross-platform testing
  public static boolean s_bCrossPlatform = false;
  /**
   * Initial value only; the static block replaces it from the remotePlatformID system property.
   */
  public static int s_nRemotePlatform = s_nLocalPlatform;

  //For source location
  protected static String s_sTestSrcLoc = System.getProperty("TEST_SRC_LOC");

  //OMS nodes for oms related tests
  private static final String OMSHOST = "OMSHOST";
  protected static String s_sOMSHost = null;
  protected static String pathprop_Val = null;
  protected static String correctremote_Path = null;

  private static final String OMSPORT = "OMSPORT";
  protected static String s_sOMSPort = null;

  //Password for sudo
  private static final String SUDO_LOCAL_PASSWORD ="SUDO_LOCAL_PASSWORD";
  protected static String s_sudoLocalPass = null;
  private static final String SUDO_PASSWORD ="SUDO_PASSWORD";
  protected static String s_sudoPass = null;

  //Username for testing diff user execution
  private static final String USERNAME ="USERNAME";
  protected static String s_Username = null;
  private static final String PASSWORD = "PASSWORD";
  protected static String s_Password = null;

  //Shell for testing
  protected static String s_sremoteShell = null;
  private static final String FALLBACK_TO_RSH = "FALLBACK_TO_RSH";
  protected static String s_sFallbackToRsh = null;

  //shared path for testing copy from shared to local
  private static final String SHAREDPATH = "SHAREDPATH";
  protected static String s_sSharedPath = null;

  //Location of RSH and RCP
  private static final String RSH_PATH = "RSH_PATH";
  protected static String s_rshPath = null;
  private static final String RCP_PATH = "RCP_PATH";
  protected static String s_rcpPath = null;

  //Location of SSH and SCP
  private static final String SSH_PATH = "SSH_PATH";
  protected static String s_sshPath = null;
  private static final String SCP_PATH = "SCP_PATH";
  protected static String s_scpPath = null;

  // When SSH and SCP need to be tested in the miscellaneous tests
  private static final String TEST_FALLBACK_TO_RSH = "TEST_FALLBACK_TO_RSH";
  protected static boolean s_testFallBackToRsh = false;

  // Location of .ssh directory
  private static final String SSH_DIR = "SSH_DIR";
  protected static String s_sshDir = null;

  // General temporary location
  private static final String TEMP_LOCATION = "TEMP_LOCATION";
  private static String s_tempLocation = null;

  // Local temporary location
  private static final String LOCAL_TEMP_LOCATION = "LOCAL_TEMP_LOCATION";
  private static String s_localTempLocation = null;

  // Remote temporary location
  private static final String REMOTE_TEMP_LOCATION = "REMOTE_TEMP_LOCATION";
  private static String s_remoteTempLocation = null;

  private static final String CRSHOME = "CRSHOME";
  protected static String s_sCRSHome = null;
  private static final String CRS_NODES = "CRS_NODES";
  protected static String[] s_saCRSNodes = null;
  private static final String CRS_ACTIVE_VERSION = "CRS_ACTIVE_VERSION";
  protected static String s_sCRSActiveVersion = null;
  private static final String CRS_SOFTWARE_VERSION_NODES = "CRS_SOFTWARE_VERSION_NODES";
  protected static String[] s_saCRSSoftwareVersion = null;
  private static final String CRS_HOSTNAMES = "CRS_HOSTNAMES";
  protected static String[] s_saHostName = null;
  private static final String CRS_LOCAL_NODE_NAME = "CRS_LOCAL_NODE_NAME";
  protected static String s_sCRSLocalNodeName = null;
  private static final String CRS_NODES_VIP = "CRS_NODES_VIP";
  protected static String[] s_saNodeVIP = null;
  private static final String CRS_ORACLE_PRIVATE_NAMES = "CRS_ORACLE_PRIVATE_NAMES";
  protected static String[] s_saOraclePrivateName = null;
  private static final String CRS_PRIVATE_NODE_NAMES = "CRS_PRIVATE_NODE_NAMES";
  protected static String[] s_saPrivateNodeName = null;
  private static final String CRS_IS_LOCAL_ONLY = "CRS_IS_LOCAL_ONLY";
  protected static String[] s_saIsLocalOnly = null;

  /**
   * Shared preference store. The static block reads REMOTE_SHELL from it and writes path, platform
   * and temp settings into it.
   */
  protected static UserPreferences prefs = new UserPreferences();
  protected static String ade_view_root = null;

  /**
   * Runs once when the class loads, so every subclass shares one configuration. The sources are,
   * in order: the RI_TEST_INPUTS file or the per-platform files, then system properties and user
   * preferences. Blank or absent keys only print a message and leave a null or empty default. The
   * block ends by deleting and recreating the final local work directory, when there is one, so
   * that step has to stay last to see every suffix chosen above.
   */
  static
  {
    // Falls back to the local platform when remotePlatformID is not set or not an integer.
    s_nRemotePlatform  =  Integer.getInteger("remotePlatformID", s_nLocalPlatform).intValue();

    String testinputs = null;
    String testinputsDir = null;
    FileInputStream fs = null;

    // This overwrites the TEST_SRC_LOC value given at declaration. A value still equal to the
    // unexpanded placeholder ${env.RI_TEST_INPUTS} counts as unset. When this branch is taken only
    // that one file is loaded, with no local and remote merge, so s_sRemoteWorkDirectory stays
    // null until it falls back to the local directory.
    s_sTestSrcLoc = System.getProperty("RI_TEST_INPUTS");

    //Give preference to ${env.RI_TEST_INPUTS}
    if(s_sTestSrcLoc != null && s_sTestSrcLoc.trim().length() != 0 && !s_sTestSrcLoc.equals("${env.RI_TEST_INPUTS}"))
    {
      testinputs = s_sTestSrcLoc;
      try
      {
        fs = new FileInputStream(testinputs);
        inputProps.load(fs);
        fs.close();
      }
      catch (IOException error)
      {
        System.err.println(error.toString());
      }
    }
    else
    {
      s_sTestSrcLoc = System.getProperty("TEST_SRC_LOC");

      // Get local testinputs
      testinputsDir = s_sTestSrcLoc +
                      FILE_SEPARATOR +
                      "oracle" +
                      FILE_SEPARATOR +
                      "sysman" +
                      FILE_SEPARATOR +
                      "prov" +
                      FILE_SEPARATOR +
                      "remoteinterfaces" +
                      FILE_SEPARATOR;


      // The local file is chosen by the local platform id. Any other id gives a name built from
      // that id, so a local id of 999 gives testinputs_999.properties.
      if (s_nLocalPlatform == 46)
      {
        testinputs = "testinputs_lin.properties";
      }
      else if (s_nLocalPlatform == 453)
      {
        testinputs = "testinputs_sol.properties";
      }
      else if (s_nLocalPlatform == 912)
      {
        testinputs = "testinputs_msplats.properties";
      }
      else
      {
        testinputs = "testinputs_" + String.valueOf(s_nLocalPlatform) + ".properties";
      }
      // testinputsDir already ends with a separator. With TEST_SRC_LOC=/src, a '/' separator and
      // id 46 this gives /src/oracle/sysman/prov/remoteinterfaces/testinputs_lin.properties. An
      // unset TEST_SRC_LOC makes the path start with the text "null".
      testinputs = testinputsDir + testinputs;
      System.out.println("Local test inputs file : " + testinputs);

      // Any IOException is only printed and loading continues. A file that cannot be read leaves
      // the properties empty, so every key below reports as not present.
      try
      {
        fs = new FileInputStream(testinputs);
        inputProps.load(fs);
        fs.close();
      }
      catch(IOException error)
      {
        System.err.println(error.toString());
      }

      // Get remote testinputs
      if (s_nRemotePlatform == 46)
      {
        testinputs = "testinputs_lin.properties";
      }
      else if (s_nRemotePlatform == 453)
      {
        testinputs = "testinputs_sol.properties";
      }
      else if (s_nRemotePlatform == 912)
      {
        testinputs = "testinputs_msplats.properties";
      }
      else
      {
        testinputs = "testinputs_" + String.valueOf(s_nRemotePlatform) + ".properties";
      }
      testinputs = testinputsDir + testinputs;
      System.out.println("Remote test inputs file : " + testinputs);

      Properties tempProps = new Properties();
      fs = null;

      try
      {
        fs = new FileInputStream(testinputs);
        tempProps.load(fs);
        fs.close();
      }
      catch (IOException error)
      {
        System.err.println(error.toString());
      }

      // Copy remote nodes and password if Cross-platform
      if (s_nRemotePlatform != s_nLocalPlatform)
      {
        // The remote file is always read but only consulted when the platform ids differ. In that
        // case these four keys override the local values, and every other key comes from the local
        // file only.
        Object propVal = null;

        propVal = tempProps.get(REMOTE_NODES);
        if (propVal != null)
        {
          inputProps.put(REMOTE_NODES, propVal);
        }

        propVal = tempProps.get(USERNAME);
        if (propVal != null)
        {
          inputProps.put(USERNAME, propVal);
        }

        propVal = tempProps.get(SUDO_PASSWORD);
        if (propVal != null)
        {
          inputProps.put(SUDO_PASSWORD, propVal);
        }

        propVal = tempProps.get(REMOTE_TEMP_LOCATION);
        if (propVal != null)
        {
          inputProps.put(REMOTE_TEMP_LOCATION, propVal);
        }

        // RI_WORK from the remote file. It is null when that key is absent, and then the remote
        // side falls back to the local work directory below.
        s_sRemoteWorkDirectory = (String) tempProps.get(RI_WORK);
      }
    }

    ade_view_root = System.getProperty("ADE_VIEW_ROOT");
    if (ade_view_root != null)
    {
      // When ADE_VIEW_ROOT is set, this also sets the oracle.sysman.prov.PathsPropertiesLoc system
      // property for the rest of the JVM. Without it, that property and both paths stay unset.
      String pathProploc =    OiixPathOps.getNativeForm(ade_view_root + "/empp/prov/resources/");
      System.setProperty("oracle.sysman.prov.PathsPropertiesLoc",pathProploc);

      pathprop_Val = OiixPathOps.getNativeForm(ade_view_root + "/empp/prov/jsource/oracle/sysman/prov/remoteinterfaces/nativesystem");
      correctremote_Path =  OiixPathOps.getNativeForm(ade_view_root + "/empp/prov/test/oracle/sysman/prov/remoteinterfaces/nativesystem");
      System.out.println("pathprop_Val " + pathprop_Val + " correctremote_Path " + correctremote_Path);
     }
     else 
     {
       System.out.println("Unable to read ADE_VIEW_ROOT");
     }

    String value = "";

    // Node lists are split on commas; a blank value leaves the field null.
    value = (String)inputProps.get(REMOTE_NODES);

    if (value != null && !value.trim().equals(""))
    {
      s_saRemoteNodes = OiixFunctionOps.explodeString(value, ",");
    }
    else
    {
      System.out.println("REMOTE_NODES is not present in the testinputs.properties.");
    }

    value = (String)inputProps.get(REMOTE_NODES1);

    if (value != null && !value.trim().equals(""))
    {
      s_saRemoteNodes1 = OiixFunctionOps.explodeString(value, ",");
    }
    else
    {
      System.out.println("REMOTE_NODES1 is not present in testinputs.properties");
    }

    value = (String)inputProps.get(REMOTE_NODES1);

    // With bMisc set, a non-blank REMOTE_NODES1 replaces the REMOTE_NODES list. This has to come
    // before the cluster list below, which is built from s_saRemoteNodes.
    if (Boolean.getBoolean("bMisc") && value != null && !value.trim().equals(""))
    {
      s_saRemoteNodes = OiixFunctionOps.explodeString(value, ",");
    }

    InetAddress inetAddr = null;

    try
    {
      inetAddr = InetAddress.getLocalHost();
      // Stays null if the lookup fails, and that null then becomes the first cluster node.
      s_sLocalNode = inetAddr.getHostName();
    }
    catch (UnknownHostException e)
    {
      e.printStackTrace();
    }

    // The cluster list is the local node followed by the remote nodes, so REMOTE_NODES=a,b gives
    // {local, a, b}. It stays null when no remote nodes are configured.
    int len = (s_saRemoteNodes == null) ? 0 : s_saRemoteNodes.length;

    if (len > 0)
    {
      System.out.print("Remote nodes: ");

      // get the list of nodes to run cluster tests
      len++;

      s_saClusterNodes = new String[len];

      s_saClusterNodes[0] = s_sLocalNode;

      for (int i = 1; i < len; i++)
      {
        s_saClusterNodes[i] = s_saRemoteNodes[i - 1];
      }
    }

    //check if the env is set properly
    if (s_sLocalWorkDirectory == null || s_sLocalWorkDirectory.trim().length() == 0 || s_sLocalWorkDirectory.equals("${env.RI_WORK}"))
    {
      // An unset variable or the unexpanded ${env.RI_WORK} falls back to RI_WORK in the
      // properties. If that is blank too, the work directory is null.
      System.out.println("Environment variable RI_WORK is not set.");

      // Read local work directory under RI_WORK name for testing local interfaces
      value = (String)inputProps.get(RI_WORK);

      if (value != null && !value.trim().equals(""))
      {
        s_sLocalWorkDirectory = value;
      }
      else
      {
        s_sLocalWorkDirectory = null;
        System.out.println("RI_WORK value is not present in the testinputs.properties.");
      }
    }

      // Without a remote RI_WORK, the remote side uses the same base as the local side.
      if(s_sRemoteWorkDirectory == null)
      s_sRemoteWorkDirectory = s_sLocalWorkDirectory;

      /***
      set a different work directory below the base directory
      for each kind of test run
      ****/
      //Get the base directory
      String sLocalWorkParentdir = s_sLocalWorkDirectory;
      // Both parent directories are captured here, before any suffix is added. Every later
      // concatPath therefore starts from the base, and the last matching branch wins instead of
      // stacking. bMisc (5) overrides the cross-platform choice for 453 or 912 (6 or 7), which
      // overrides the shell and user choice (1 to 4). For example, with a base of /w, REMOTE_SHELL
      // ssh, the same user and bMisc set, both paths end as /w joined with 5.
      String sRemoteWorkParentdir = s_sRemoteWorkDirectory;
      //Get the preference
      s_sremoteShell= prefs.getPreference("REMOTE_SHELL");

      /*
      set password for sudo
      */
      value = (String)inputProps.get(SUDO_PASSWORD);

      // The SUDO_PASSWORD read here is kept only in different-user runs; same-user runs replace it
      // further down.
      if (value != null && !value.trim().equals(""))
      {
        s_sudoPass = value;
      }
      else
      {
        s_sudoPass = null;
        System.out.println("SUDO_PASSWORD for sudo is not present in the testinputs.properties.");
      }

       value = (String)inputProps.get(SUDO_LOCAL_PASSWORD);

       if (value != null && !value.trim().equals(""))
       {
         s_sudoLocalPass = value;
       }
       else
       {
         s_sudoLocalPass = null;
         System.out.println("SUDO_LOCAL_PASSWORD for sudo is not present in the testinputs.properties.");

       }



       //should be set in case of different user
      if (Boolean.getBoolean("bDifferentUser"))
      {
      /*
      set username for different user
      */
        value = (String)inputProps.get(USERNAME);
        if (value != null && !value.trim().equals(""))
        {
          s_Username=value;
        }
        else
        {
          s_Username=null;
          System.out.println("USERNAME is not present in the testinputs.properties.");
        }

      // A REMOTE_SHELL preference other than ssh or rsh, or none at all, adds no suffix here.
      if (s_sremoteShell!= null)
      {
       if(s_sremoteShell.equals("ssh"))
       {
        /*
        set different user work directory for ssh
        */
        s_sLocalWorkDirectory =  OiixPathOps.concatPath(sLocalWorkParentdir,"3");
        s_sRemoteWorkDirectory =  OiixPathOps.concatPath(sRemoteWorkParentdir,"3");
       }
        else if (s_sremoteShell.equals("rsh"))
        {
        /*
        set different user work directory for rsh
        */
        s_sLocalWorkDirectory =  OiixPathOps.concatPath(sLocalWorkParentdir,"4");
        s_sRemoteWorkDirectory =  OiixPathOps.concatPath(sRemoteWorkParentdir,"4");
        }
      }
      }
      //if the different user is not running should be with sudo access of same host
      else
      {
        if (s_sremoteShell != null)
        {
          if(s_sremoteShell.equals("ssh"))
          {
           /*
           set local work directory for ssh
           */
           s_sLocalWorkDirectory =  OiixPathOps.concatPath(sLocalWorkParentdir,"1");
           s_sRemoteWorkDirectory =  OiixPathOps.concatPath(sRemoteWorkParentdir,"1");
          }
          else if (s_sremoteShell.equals("rsh"))
          {
          /*
          set local work directory for rsh
          */
           s_sLocalWorkDirectory =  OiixPathOps.concatPath(sLocalWorkParentdir,"2");
           s_sRemoteWorkDirectory =  OiixPathOps.concatPath(sRemoteWorkParentdir,"2");
          }
        }

        // In same-user runs the sudo password becomes SUDO_LOCAL_PASSWORD. This replaces
        // SUDO_PASSWORD even when that value was copied from the remote file, and it is null when
        // the local key is blank. This must come after both reads above.
        s_sudoPass = s_sudoLocalPass;
      }
       /*
      set password for ssh
      */
      value = (String)inputProps.get(PASSWORD);

      // Unlike the other keys, these five are only checked for null. A present but empty value
      // stays empty and an absent one becomes "", so these fields are never null after the load.
      if (value != null )
      {
        s_Password =value;
      }
      else
      {
        s_Password=""; //if not mentioned it will be blank
        System.out.println("PASSWORD is not present in the testinputs.properties.");
      }

      /*
           set sshlog file for ssh
      */
      value = (String)inputProps.get(SSH_LOGFILE);

      if (value != null )
      {
        m_sLogFile=value;
      }
      else
      {
        m_sLogFile=""; //if not mentioned it will be blank
        System.out.println("SSH_LOGFILE is not present in the testinputs.properties.");
      }

      /*
           set shared dir path for shared dir (same dir for all cases)
      */
      value = (String)inputProps.get(SHAREDDIR_PATH);

      if (value != null )
      {
        dirPath=value;
      }
      else
      {
        dirPath=""; //if not mentioned it will be blank
        System.out.println("SHAREDDIR_PATH is not present in the testinputs.properties.");
      }


      /*
         Set the remote password that is used for all  nodes requiring password
      */
      value = (String)inputProps.get(REMOTE_PASSWORD);

      if (value != null )
      {
        m_sPassword=value;
      }
      else
      {
        m_sPassword =""; //if not mentioned it will be blank
        System.out.println("REMOTE_PASSWORD is not present in the testinputs.properties.");
      }

      /*
           set shared dir name
      */
      value = (String)inputProps.get(SHAREDDIR_USERNAME);

      if (value != null )
      {
        shareddir_uname=value;
      }
      else
      {
        shareddir_uname=""; //if not mentioned it will be blank
        System.out.println("SHAREDDIR_USERNAME is not present in the testinputs.properties.");
      }

      /*
         Set the OUI location
      */
      ade_view_root = System.getProperty("ADE_VIEW_ROOT");
      // ADE_VIEW_ROOT is read again here; without it oui_loc is "".
      if (ade_view_root != null )
      {
        oui_loc = OiixPathOps.getNativeForm(ade_view_root + "/oracle/oui");
      }
      else
      {
        oui_loc = ""; //if not mentioned it will be blank
        System.out.println("OUI_LOC is not set cannot read ADE_VIEW_ROOT enviornment variable");
      }

      // Cross-platform mode follows the bCrossPlatform system property, not whether
      // remotePlatformID differs from the local id. When it is on, the remote id is published both
      // as a system property and as the REMOTENODES_PLATFORM preference.
      s_bCrossPlatform = Boolean.getBoolean("bCrossPlatform");

      if (s_bCrossPlatform) {
          System.setProperty("oracle.sysman.prov.remotenodes_platform",
                          String.valueOf(s_nRemotePlatform));

          prefs.setPreference("REMOTENODES_PLATFORM", String.valueOf(s_nRemotePlatform));

          //set cross platform work directory for solaris
             if (s_nRemotePlatform == 453)
             {
             s_sLocalWorkDirectory =  OiixPathOps.concatPath(sLocalWorkParentdir,"6");
             s_sRemoteWorkDirectory =  OiixPathOps.concatPath(sRemoteWorkParentdir,"6");
             }

             //set cross platform work directory for windows
             if (s_nRemotePlatform == 912)
             {
             s_sLocalWorkDirectory =  OiixPathOps.concatPath(sLocalWorkParentdir,"7");
             s_sRemoteWorkDirectory =  OiixPathOps.concatPath(sRemoteWorkParentdir,"7");
             }

        }

      if (Boolean.getBoolean("bMisc"))
      {
          //set work space for miscellaneous tests
        s_sLocalWorkDirectory =  OiixPathOps.concatPath(sLocalWorkParentdir,"5");
        s_sRemoteWorkDirectory =  OiixPathOps.concatPath(sRemoteWorkParentdir,"5");



        /*
            Location of RSH and RCP
        */
        value = (String)inputProps.get(RSH_PATH);
        if (value != null && value.trim().length() != 0)
        {
          s_rshPath = value;
          // Only RSH_PATH and SSH_PATH are written to the preferences; RCP_PATH and SCP_PATH are
          // kept in fields only.
          prefs.setPreference("RSH_PATH", s_rshPath);
        }
        else
        {
          System.out.println("RSH_PATH is not present in the testinputs.properties.");
        }

        value = (String)inputProps.get(RCP_PATH);
        if (value != null && value.trim().length() != 0)
        {
          s_rcpPath = value;
        }
        else
        {
          System.out.println("RCP_PATH is not present in the testinputs.properties.");
        }

        /*
            Location of SSH and SCP
        */
        value = (String)inputProps.get(SSH_PATH);
        if (value != null && value.trim().length() != 0)
        {
          s_sshPath = value;
          prefs.setPreference("SSH_PATH", s_sshPath);
        }
        else
        {
          System.out.println("SSH_PATH is not present in the testinputs.properties.");
        }

        value = (String)inputProps.get(SCP_PATH);
        if (value != null && value.trim().length() != 0)
        {
          s_scpPath = value;
        }
        else
        {
          System.out.println("SCP_PATH is not present in the testinputs.properties.");
        }

        /*
        When SSH/SCP is to be tested
        */
        value = (String)inputProps.get(TEST_FALLBACK_TO_RSH);
        if (value != null)
        {
          // Boolean(String) gives true only for "true" in any letter case; other text gives false,
          // and an absent key keeps the default false.
          s_testFallBackToRsh = new Boolean(value).booleanValue();
        }
        // Set to "true" in every misc run, whatever TEST_FALLBACK_TO_RSH says.
        prefs.setPreference("FALLBACK_TO_RSH", "true");

          /*
        Location of .ssh directory
        */
        if( s_testFallBackToRsh)
        {
          // SSH_DIR is read only when fallback testing is on; otherwise s_sshDir keeps its initial
          // null.
          value = (String)inputProps.get(SSH_DIR);
          if (value != null && value.trim().length() != 0)
          {
            s_sshDir = value;
          }
          else
          {
            s_sshDir = null;
            System.out.println("SSH_DIR is not present in the testinputs.properties.");
            System.out.println("\n\n\nTESTS MAY NOT GIVE PROPER RESULTS !!!\n\n\n");
          }
        }
      }

      // Set temp location to be used by RemoteInterfaces unit tests
      value = (String)inputProps.get(TEMP_LOCATION);
      // Each temp location is written as a preference only when it is non-blank; otherwise the
      // field is "" and no preference is set. In cross-platform runs REMOTE_TEMP_LOCATION may come
      // from the remote file.
      if (value != null && value.trim().length() != 0)
      {
        s_tempLocation = value;
        prefs.setPreference("TEMP_LOCATION", s_tempLocation);
      }
      else
      {
        s_tempLocation = "";
        System.out.println("TEMP_LOCATION is not present in the testinputs.properties.");
      }
      // Set local temp location
      value = (String)inputProps.get(LOCAL_TEMP_LOCATION);
      if (value != null && value.trim().length() != 0)
      {
        s_localTempLocation = value;
        prefs.setPreference("LOCAL_TEMP_LOCATION", s_localTempLocation);
      }
      else
      {
        s_localTempLocation = "";
        System.out.println("LOCAL_TEMP_LOCATION is not present in the testinputs.properties.");
      }
      // Set remote temp location
      value = (String)inputProps.get(REMOTE_TEMP_LOCATION);
      if (value != null && value.trim().length() != 0)
      {
        s_remoteTempLocation = value;
        prefs.setPreference("REMOTE_TEMP_LOCATION", s_remoteTempLocation);
      }
      else
      {
        s_remoteTempLocation = "";
        System.out.println("REMOTE_TEMP_LOCATION is not present in the testinputs.properties.");
      }

      /*
      set OMS host for oms related tests
      */
      value = (String)inputProps.get(OMSHOST);

      if (value != null && !value.trim().equals(""))
      {
        s_sOMSHost = value;
      }
      else
      {
        s_sOMSHost = null;
        System.out.println("OMSHOST value is not present in the testinputs.properties.");
      }

      /*
      set OMS port for oms related tests
      */
      value = (String)inputProps.get(OMSPORT);

      if (value != null && !value.trim().equals(""))
      {
        s_sOMSPort = value;
      }
      else
      {
        s_sOMSPort = null;
        System.out.println("OMSPORT value is not present in the testinputs.properties.");
      }

      /*
      set SHAREDPATH for copy from shared path to local
      */
      value = (String)inputProps.get(SHAREDPATH);

      if (value != null && !value.trim().equals(""))
      {
        s_sSharedPath = value;
      }
      else
      {
        s_sSharedPath = null;
        System.out.println("SHAREDPATH value is not present in the testinputs.properties.");
      }

      value = (String)inputProps.get(CRSHOME);
      if (value != null && !value.trim().equals(""))
      {
        s_sCRSHome = value;
      }
      else
      {
        s_sCRSHome = null;
        System.out.println("CRSHOME value is not present. Please specify the value in the testinputs.properties.");
      }

      // CRS settings treat blank like absent and leave the field null; the list values are split
      // on commas.
      value = (String)inputProps.get(CRS_NODES);
      if (value != null && !value.trim().equals(""))
      {
          s_saCRSNodes = OiixFunctionOps.explodeString(value, ",");
      }
      else
      {
        s_saCRSNodes = null;
        System.out.println("CRS nodes list is empty. Please specify the nodes in the testinputs.properties.");
      }

      value = (String)inputProps.get(CRS_ACTIVE_VERSION);
      if (value != null && !value.trim().equals(""))
      {
          s_sCRSActiveVersion = value;
      }
      else
      {
        s_sCRSActiveVersion = null;
        System.out.println("CRS_ACTIVE_VERSION list is empty. Please specify the values in the testinputs.properties.");
      }

      value = (String)inputProps.get(CRS_SOFTWARE_VERSION_NODES);
      if (value != null && !value.trim().equals(""))
      {
          s_saCRSSoftwareVersion = OiixFunctionOps.explodeString(value, ",");
      }
      else
      {
        s_saCRSSoftwareVersion = null;
        System.out.println("CRS nodes software version list is empty. Please specify the values in the testinputs.properties.");
      }

      value = (String)inputProps.get(CRS_HOSTNAMES);
      if (value != null && !value.trim().equals(""))
      {
          s_saHostName = OiixFunctionOps.explodeString(value, ",");
      }
      else
      {
        s_saHostName = null;
        System.out.println("CRS_HOSTNAMES list is empty. Please specify the values in the testinputs.properties.");
      }

      value = (String)inputProps.get(CRS_NODES_VIP);
      if (value != null && !value.trim().equals(""))
      {
          s_saNodeVIP = OiixFunctionOps.explodeString(value, ",");
      }
      else
      {
        s_saNodeVIP = null;
        System.out.println("CRS_NODES_VIP list is empty. Please specify the values in the testinputs.properties.");
      }

      value = (String)inputProps.get(CRS_ORACLE_PRIVATE_NAMES);
      if (value != null && !value.trim().equals(""))
      {
          s_saOraclePrivateName = OiixFunctionOps.explodeString(value, ",");
      }
      else
      {
        s_saOraclePrivateName = null;
        System.out.println("CRS_ORACLE_PRIVATE_NAMES list is empty. Please specify the values in the testinputs.properties.");
      }

      value = (String)inputProps.get(CRS_PRIVATE_NODE_NAMES);
      if (value != null && !value.trim().equals(""))
      {
          s_saPrivateNodeName = OiixFunctionOps.explodeString(value, ",");
      }
      else
      {
        s_saPrivateNodeName = null;
        System.out.println("CRS_PRIVATE_NODE_NAMES list is empty. Please specify the values in the testinputs.properties.");
      }

      value = (String)inputProps.get(CRS_IS_LOCAL_ONLY);
      if (value != null && !value.trim().equals(""))
      {
          s_saIsLocalOnly = OiixFunctionOps.explodeString(value, ",");
      }
      else
      {
        s_saIsLocalOnly = null;
        System.out.println("CRS_IS_LOCAL_ONLY list is empty. Please specify the values in the testinputs.properties.");
      }

      value = (String)inputProps.get(CRS_LOCAL_NODE_NAME);
      if (value != null && !value.trim().equals(""))
      {
          s_sCRSLocalNodeName = value;
      }
      else
      {
        s_sCRSLocalNodeName = null;
        System.out.println("CRS_LOCAL_NODE_NAME is empty. Please specify the value in the testinputs.properties.");
      }


      if (s_sLocalWorkDirectory != null)
      {
        //cleanup the existing directory on local machine for testing
        OiixFileOps.cleanupdelete(new File(s_sLocalWorkDirectory));
        //create the local work directory
        createDirectory(s_sLocalWorkDirectory);
      }

  }

  /**
   * Because isPlatInGroup tests membership, the equality check also accepts the group id -3 itself
   * as the remote platform value.
   */
  public static final boolean isRemotePlatformWindows()
  {
    // -3 is the Windows platform group
    if (OiixPlatform.isPlatInGroup(-3, s_nRemotePlatform)
        || (s_nRemotePlatform == -3))
    {
      return true;
    }

    return false;
  }
 }
