/*
 * Exercises Commands.createInstance, which yields Paths objects for a platform id, either alone or
 * with a remote path. Each test sets the paths-properties system property to the inherited
 * pathprop_Val. It then builds a local Paths from SystemFactory.s_localPlatId, followed by one or
 * two Paths for a given id with either the inherited correctremote_Path or a fixed directory. The
 * NODENAME_AGRS and SH_PATH values read back are only printed. A FatalException prints its trace
 * and fails the test, and nothing else is asserted.
 */
package oracle.sysman.prov.remoteinterfaces.nativesystem;

import junit.framework.Test;
import junit.textui.TestRunner;

import oracle.sysman.prov.remoteinterfaces.RemoteInterfacesTestCase;
import oracle.sysman.prov.remoteinterfaces.exception.FatalException;

public class CommandsTest extends RemoteInterfacesTestCase
{
 /**
  * Name of the system property each test sets to pathprop_Val before building its Commands.
  */
 private final static String PATH_PROPERTIES_LOC_PROPERTY = "oracle.sysman.prov.PathsPropertiesLoc"; 
 /**
  * Remote directory passed in tests 5, 9 and 10. Their messages expect the remote platforminfo
  * file to be absent there and the values to come from the OMS home file instead.
  */
 private final static String wrongremote_Path = "/scratch/ipall_ri_porting/empp/prov/test/oracle/sysman/prov/remoteinterfaces/nativesystem"; 
  // Builds the test suite for this class
  static public Test suite()
  {
    return(orderedSuite(CommandsTest.class));
  }

  // Main method for running the test suite
  static public void main(String[] sArgs)
  {
    TestRunner.run(suite());
  }

  /**
   * Has no body, so it checks nothing by itself; each later test builds its own Commands.
   */
  public void test1Construction()
  {
     
    
  }

  /**
   * One local-platform request: builds Commands and asks for the Paths of the platform id held in
   * SystemFactory.s_localPlatId.
   */
  public void test2createInstance()
  {        
     System.setProperty(PATH_PROPERTIES_LOC_PROPERTY, pathprop_Val);
     int plat=0;
    try{
        Paths p1 = null;
        plat =  SystemFactory.s_localPlatId;
        Commands c1 = new Commands();
        p1 = c1.createInstance(plat);
        System.out.println("createInstance: for Local Platform, single creation");
        // Printed only, never compared, so a null from getValue is printed as null and the test
        // still passes.
        System.out.println("NODENAME ARGS " + p1.getValue("NODENAME_AGRS") + " shell " + p1.getValue("SH_PATH"));
    }catch(FatalException fe)
    {
         fe.printStackTrace();
        assertTrue(false);

    }
  }
  /**
   * Asks one Commands twice for the local platform, so a repeated call on the same object must
   * also return without a FatalException.
   */
  public void test3createInstance()
  {        
     System.setProperty(PATH_PROPERTIES_LOC_PROPERTY, pathprop_Val);
     int plat=0;
    try{
        Paths p1 = null;
        Paths p2 = null;
        Commands c1 = new Commands();
        plat =  SystemFactory.s_localPlatId;
        p1 = c1.createInstance(plat);
        p2 = c1.createInstance(plat);
        
        System.out.println("createInstance: for Local Platform, double object creation ");
        System.out.println("NODENAME ARGS " + p1.getValue("NODENAME_AGRS") + " shell " + p1.getValue("SH_PATH"));
        System.out.println("NODENAME ARGS " + p2.getValue("NODENAME_AGRS") + " shell " + p2.getValue("SH_PATH"));
         
    }catch(FatalException fe)
    {
         fe.printStackTrace();
        assertTrue(false);

    }
  }
  
 /**
  * After the local request, asks for platform id 453 with correctremote_Path. Only p2's values are
  * printed.
  */
 public void test4createInstance()
  {        
     System.setProperty(PATH_PROPERTIES_LOC_PROPERTY, pathprop_Val);
     int plat=0;
    try{
        Paths p1 = null;
        Paths p2 = null;
        Commands c1 = new Commands();
        plat =  SystemFactory.s_localPlatId;
        p1 = c1.createInstance(plat);
        p2 = c1.createInstance(453,correctremote_Path);
        System.out.println("createInstance: for Remote  Platform Solaris, single  object creation and Remote file present ");
        System.out.println("NODENAME ARGS " + p2.getValue("NODENAME_AGRS") + " shell " + p2.getValue("SH_PATH"));
         
    }catch(FatalException fe)
    {
         fe.printStackTrace();
        assertTrue(false);

    }
  } 
 
  /**
   * Same as test4 but with wrongremote_Path, so passing depends on the fallback that the printed
   * message describes rather than on a remote file.
   */
  public void test5createInstance()
  {        
     System.setProperty(PATH_PROPERTIES_LOC_PROPERTY, pathprop_Val);
     int plat=0;
    try{
        Paths p1 = null;
        Paths p2 = null;
        Commands c1 = new Commands();
        plat =  SystemFactory.s_localPlatId;
        p1 = c1.createInstance(plat);
        p2 = c1.createInstance(453,wrongremote_Path);
        System.out.println("createInstance: for Remote  Platform Solaris, single  object creation and Remote file not  present so reading from OMS HOME platforminfo.properties");
        System.out.println("NODENAME ARGS " + p2.getValue("NODENAME_AGRS") + " shell " + p2.getValue("SH_PATH"));
         
    }catch(FatalException fe)
    {
         fe.printStackTrace();
        assertTrue(false);

    }
  }
  
   /**
    * Platform id 46 with correctremote_Path; the message expects the remote file to hold an entry
    * for that platform.
    */
   public void test6createInstance()
  {        
     System.setProperty(PATH_PROPERTIES_LOC_PROPERTY, pathprop_Val);
     int plat=0;
    try{
        Paths p1 = null;
        Paths p2 = null;
        Commands c1 = new Commands();
        plat =  SystemFactory.s_localPlatId;
        p1 = c1.createInstance(plat);
        p2 = c1.createInstance(46, correctremote_Path);
        System.out.println("createInstance: for Remote  Platform Linux, single  object creation and Remote file present and containts the entry for Linux");
        System.out.println("NODENAME ARGS " + p2.getValue("NODENAME_AGRS") + " shell " + p2.getValue("SH_PATH"));
         
    }catch(FatalException fe)
    {
         fe.printStackTrace();
        assertTrue(false);

    }
  }
   /**
    * Platform id 23 with correctremote_Path; the message expects the lookup to default to remote
    * platform 0. Lines prefixed with test7 also show both paths in use.
    */
   public void test7createInstance()
  {        
     System.setProperty(PATH_PROPERTIES_LOC_PROPERTY, pathprop_Val);
     System.out.println("test7 " + pathprop_Val);
     int plat=0;
    try{
        Paths p1 = null;
        Paths p2 = null;
        Commands c1 = new Commands();
        plat =  SystemFactory.s_localPlatId;
        p1 = c1.createInstance(plat);
        System.out.println("test7 rpath " + correctremote_Path);
        p2 = c1.createInstance(23, correctremote_Path);
        System.out.println("createInstance: for Remote  Platform unknown, single  object creation and Remote file present and defaulting to remote platform 0");
        System.out.println("test7 NODENAME ARGS " + p2.getValue("NODENAME_AGRS") + " shell " + p2.getValue("SH_PATH"));
         
    }catch(FatalException fe)
    {
         fe.printStackTrace();
        assertTrue(false);

    }
  } 
  
   /**
    * Two remote requests on one Commands with the same id and path, so a repeated remote lookup
    * must also return without a FatalException.
    */
   public void test8createInstance()
  {        
     System.setProperty(PATH_PROPERTIES_LOC_PROPERTY, pathprop_Val);
     int plat=0;
    try{
        Paths p1 = null;
        Paths p2 = null;
        Paths p3 = null;
        Commands c1 = new Commands();
        plat =  SystemFactory.s_localPlatId;
        p1 = c1.createInstance(plat);
        p2 = c1.createInstance(453,correctremote_Path);
        p3 = c1.createInstance(453,correctremote_Path);
        System.out.println("createInstance: for Remote  Platform Solaris, Double object creation and Remote file present ");
        System.out.println("NODENAME ARGS " + p2.getValue("NODENAME_AGRS") + " shell " + p2.getValue("SH_PATH"));
        System.out.println("NODENAME ARGS " + p3.getValue("NODENAME_AGRS") + " shell " + p3.getValue("SH_PATH"));
    }catch(FatalException fe)
    {
         fe.printStackTrace();
        assertTrue(false);

    }
  }

   /**
    * Platform id 23 with wrongremote_Path combines both fallbacks the message names: no remote
    * file, and platform 0 read from the OMS home file.
    */
   public void test9createInstance()
  {        
     System.setProperty(PATH_PROPERTIES_LOC_PROPERTY, pathprop_Val);
     int plat=0;
    try{
        Paths p1 = null;
        Paths p2 = null;
        Commands c1 = new Commands();
        plat =  SystemFactory.s_localPlatId;
        p1 = c1.createInstance(plat);
        p2 = c1.createInstance(23,wrongremote_Path);
        System.out.println("createInstance: for Remote  Platform unknown, single  object creation and Remote file not  present and defaulting to remote platform 0 from the OMS HOME platforminfo.properties");
        System.out.println("NODENAME ARGS " + p2.getValue("NODENAME_AGRS") + " shell " + p2.getValue("SH_PATH"));
         
    }catch(FatalException fe)
    {
         fe.printStackTrace();
        assertTrue(false);

    }
  }

   /**
    * Repeats test5's remote request twice on one Commands object.
    */
   public void test10createInstance()
  {        
     System.setProperty(PATH_PROPERTIES_LOC_PROPERTY, pathprop_Val);
     int plat=0;
    try{
        Paths p1 = null;
        Paths p2 = null;
        Paths p3 = null;
        Commands c1 = new Commands();
        plat =  SystemFactory.s_localPlatId;
        p1 = c1.createInstance(plat);
        // Both calls use wrongremote_Path with platform id 453, so both fall back to the OMS home
        // file.
        p2 = c1.createInstance(453,wrongremote_Path);
        p3 = c1.createInstance(453,wrongremote_Path);
        System.out.println("createInstance: for Remote  Platform Solaris, Double object creation and Remote platforminfo file not  present so trying to read from OMSHOME file");
        System.out.println("NODENAME ARGS " + p2.getValue("NODENAME_AGRS") + " shell " + p2.getValue("SH_PATH"));
        System.out.println("NODENAME ARGS " + p3.getValue("NODENAME_AGRS") + " shell " + p3.getValue("SH_PATH"));
    }catch(FatalException fe)
    {
         fe.printStackTrace();
        assertTrue(false);

    }
  }
 }
