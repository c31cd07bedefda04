/*
 * Holds the web settings as static fields, each filled once, when the class is first used, by a
 * lookup through GeoinfoPropertiesWeb.
 */
package comm.web;

public class GlobalsWeb {
	/**
	 * Every field reopens the properties file; a missing key yields that reader's fallback "20"
	 * rather than null.
	 */
	public static	String WebSystemTitle = 	GeoinfoPropertiesWeb.getProperty("GlobalsWeb.WebSystemTitle").trim();
	public static	String WebXmlPath   = 	GeoinfoPropertiesWeb.getProperty("GlobalsWeb.WebXmlPath").trim();
	public static	String WebImagePath   = 	GeoinfoPropertiesWeb.getProperty("GlobalsWeb.WebImagePath").trim();
	public static	String WebSupplyPath   = 	GeoinfoPropertiesWeb.getProperty("GlobalsWeb.WebSupplyPath").trim();
	public static	String WebManageSystemTitle = 	GeoinfoPropertiesWeb.getProperty("GlobalsWeb.WebManageSystemTitle").trim();
	public static 	String WebSupplyServer = 	GeoinfoPropertiesWeb.getProperty("GlobalsWeb.WebSupplyServer").trim();
	public static	String WebSupplyUser = 	GeoinfoPropertiesWeb.getProperty("GlobalsWeb.WebSupplyUser").trim();
	public static	String WebSupplyPassword = 	GeoinfoPropertiesWeb.getProperty("GlobalsWeb.WebSupplyPassword").trim();
	public static	String WebSupplyPort = 	GeoinfoPropertiesWeb.getProperty("GlobalsWeb.WebSupplyPort").trim();
	public static	String WebSupplyDir = 	GeoinfoPropertiesWeb.getProperty("GlobalsWeb.WebSupplyDir").trim();
	/**
	 * A non-numeric width or height throws during static initialization, which leaves the whole
	 * class unusable.
	 */
	public static   int    GlbWidth = 		Integer.parseInt(GeoinfoPropertiesWeb.getProperty("GlobalsWeb.GlbWidth").trim());
	public static   int    GlbHeight = 		Integer.parseInt(GeoinfoPropertiesWeb.getProperty("GlobalsWeb.GlbHeight").trim());
	/**
	 * Levels is a JSON object from level key to resolution, parsed by MakeSpaceImage; CurrentLevel
	 * selects a key and must also parse as an int.
	 */
	public static	String Levels = 	GeoinfoPropertiesWeb.getProperty("GlobalsWeb.Levels").trim();
	public static	String CurrentLevel = 	GeoinfoPropertiesWeb.getProperty("GlobalsWeb.CurrentLevel").trim();
	public static	String GISwms = 	GeoinfoPropertiesWeb.getProperty("GlobalsWeb.GISwms").trim();
}
