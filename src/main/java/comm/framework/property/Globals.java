/*
 * Holds application settings as static fields, each read through GeoinfoProperties once, the first
 * time the class is used. Field initializers and the static block run in source order. The three
 * page counters stay mutable, while all other fields are final.
 */
package comm.framework.property;

import comm.util.HangulEncode;


public class Globals {

    public static final String ServerIP = GeoinfoProperties.getProperty("Globals.ServerIP");
    public static final String ServerPort = GeoinfoProperties.getProperty("Globals.ServerPort");
    public static final String DBCPNAME = GeoinfoProperties.getProperty("Globals.DBCPNAME");

    public static final String HTTP_PATH;

    /**
     * A missing key yields "20" from GeoinfoProperties, so the field becomes 20. A value that
     * isn't an integer makes parseInt throw, and the class fails to initialize.
     */
    public static int ViewPageCyber = Integer.parseInt(GeoinfoProperties.getProperty("Globals.VIEWPAGE_CYBER"));
    public static int ViewPage = Integer.parseInt(GeoinfoProperties.getProperty("Globals.VIEWPAGE"));
    public static int PageList = Integer.parseInt(GeoinfoProperties.getProperty("Globals.PAGELIST"));

    public static final String OcxHostUrl = GeoinfoProperties.getProperty("Globals.OcxHostUrl");
    public static final String OcxMapFileVer = GeoinfoProperties.getProperty("Globals.OcxMapFileVer");
    public static final String OcxMapClassID = GeoinfoProperties.getProperty("Globals.OcxMapClassID");
    public static final String OcxSichuFileVer = GeoinfoProperties.getProperty("Globals.OcxSichuFileVer");
    public static final String OcxSichuClassID = GeoinfoProperties.getProperty("Globals.OcxSichuClassID");

    public static final String GeoinfoUrl = GeoinfoProperties.getProperty("Globals.GeoinfoUrl");
    public static final String FilePathDown = GeoinfoProperties.getProperty("Globals.FilePathDown");

    public static final String SystemTitle;
    public static final String Title;

    public static final String FilePath = GeoinfoProperties.getProperty("Globals.FilePath");
    public static final String NoticeFilePath;
    public static final String TestGraphFilePath = GeoinfoProperties.getProperty("Globals.TestGraphFilePath");
    public static final String FilePathZip = GeoinfoProperties.getProperty("Globals.FilePathZip");

    public static final String FlashFilePathTop = GeoinfoProperties.getProperty("Globals.FlashFilePathTop");
    public static final String FlashFilePathBottom = GeoinfoProperties.getProperty("Globals.FlashFilePathBottom");

    static {
        // The block runs after every field initializer above it. HTTP_PATH is assigned first
        // because NoticeFilePath is built by putting it in front of the NoticeFilePath setting.
        HTTP_PATH = GeoinfoProperties.getProperty("Globals.HTTP_PATH");
        SystemTitle = GeoinfoProperties.getProperty("Globals.SystemTitle");
        // Title is SystemTitle passed through HangulEncode.toKSC5601, while SystemTitle keeps the
        // raw value.
        Title = HangulEncode.toKSC5601(SystemTitle);
        NoticeFilePath = HTTP_PATH + GeoinfoProperties.getProperty("Globals.NoticeFilePath");
    }

}
