/*
 * Tests WebSupplyXml.call, which builds a project's supply folder of report files and spatial
 * data, zips it, sends the zip by FTP and deletes the local copies. Setup seeds one project with
 * two holes and rows for each kind of test, and starts the FTP server from FtpUtilTest. It also
 * starts a local map server, whose port serves as both the WMS address and the HTTP proxy, and
 * points the supply folder at a temporary one. Teardown restores the saved globals and clears the
 * proxy. The sent zip is read back entry by entry, and field pulls a named value out of a report's
 * text.
 */
package comm.web;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

import org.apache.ftpserver.FtpServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import comm.TestEnv;

public class WebSupplyXmlCallTest {
  @ClassRule public static TemporaryFolder tmp = new TemporaryFolder();
  static FtpServer ftp;
  static HttpServer maps;
  static String[] shipped;
  /**
   * The base address passed to call; it reappears inside the triaxial UU report as the location of
   * its .reb file.
   */
  static final String SERVER = "http://127.0.0.1:8080";

  @BeforeClass public static void start() throws Exception {
    TestEnv.start();
    shipped = new String[] {GlobalsWeb.WebSupplyPath, GlobalsWeb.WebSupplyPort, GlobalsWeb.GISwms};
    // S0001BH001 has layers, a sample with CU and UU triaxial tests, a permeability test with an
    // image and a water pressure test. S0001BH002 has a point-load test and a downhole test whose
    // DH_VP unit is in the TEMP_REFERENCE tables.
    TestEnv.sql("INSERT INTO TBL_PROJECT_INFO (PROJECT_CODE, PROJECT_NAME) VALUES ('S0001', 'supply')",
        "INSERT INTO TBL_HEADER (PROJECT_CODE, HOLE_CODE, HOLE_NAME, HOLE_LOCATION_X, HOLE_LOCATION_Y, HOLE_LOCATION_TM_X, HOLE_LOCATION_TM_Y)"
            + " VALUES ('S0001', 'S0001BH001', 'BH-1', 126.978, 37.566, 198000, 551000),"
            + " ('S0001', 'S0001BH002', 'BH-2', 126.98, 37.57, 198200, 551400)",
        "INSERT INTO TBL_LAYER_INFO (HOLE_CODE, LAYER_CODE) VALUES ('S0001BH001', 'L1'), ('S0001BH001', 'L2')",
        "INSERT INTO TBL_SAMPLE_INFO (HOLE_CODE, SAMPLE_CODE) VALUES ('S0001BH001', 'S0001BH001S001')",
        "INSERT INTO TBL_FIELD_PERMEABILITY (HOLE_CODE, FIELDPER_CODE, GRAPH_IMAGE) VALUES ('S0001BH001', 'S0001BH001P01', 'p.png')",
        "INSERT INTO TBL_FIELD_WATERPRESSURE (HOLE_CODE, WP_CODE) VALUES ('S0001BH001', 'S0001BH001W01')",
        "INSERT INTO TBL_ROCK_POINTLOAD (HOLE_CODE, ROCK_POINT_CODE) VALUES ('S0001BH002', 'S0001BH002R01')",
        "INSERT INTO TBL_TRIAXIAL_USUAL (SAMPLE_CODE, TRI_CODE, TRI_TYPEOFTEST) VALUES ('S0001BH001S001', 'S0001T1', 'CU'),"
            + " ('S0001BH001S001', 'S0001T2', 'UU')",
        "INSERT INTO TBL_DOWNHOLE (PROJECT_CODE, HOLE_CODE) VALUES ('S0001', 'S0001BH002')",
        "INSERT INTO TEMP_REFERENCE (PROJECT_CODE, HOLE_CODE, TEST_INFO_CODE, ITEM_INFO_CODE, REFERENCE_GUBUN, REFERENCE_CODE)"
            + " VALUES ('S0001', 'S0001BH002', 'DOWNHOLE', 'DH_VP', 'U', '1')",
        "INSERT INTO TEMP_REFERENCE_CODE (TEST_INFO_CODE, ITEM_INFO_CODE, REFERENCE_GUBUN, REFERENCE_CODE, REFERENCE_DESC)"
            + " VALUES ('DOWNHOLE', 'DH_VP', 'U', '1', 'km/s')");
    ftp = FtpUtilTest.ftpServer(tmp.newFolder("home"));
    // Port 0 takes a free port; the proxy settings below also route plain HTTP requests through
    // this server.
    maps = mapserver.MapServer.start(0);
    String port = String.valueOf(maps.getAddress().getPort());
    GlobalsWeb.GISwms = "http://127.0.0.1:" + port + "/wms";
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", port);
    GlobalsWeb.WebSupplyPath = tmp.newFolder("supply").getPath() + "/";
  }

  @AfterClass public static void stop() {
    ftp.stop();
    maps.stop(0);
    System.clearProperty("http.proxyHost");
    System.clearProperty("http.proxyPort");
    GlobalsWeb.WebSupplyPath = shipped[0];
    GlobalsWeb.WebSupplyPort = shipped[1];
    GlobalsWeb.GISwms = shipped[2];
  }

  @Test public void sendsTheProjectFolderZipped() throws Exception {
    // The size of TestEnv.OPEN must be the same before and after, so call leaves nothing extra in
    // it.
    int open = TestEnv.OPEN.size();
    assertTrue(new WebSupplyXml().call("S0001", SERVER));
    assertEquals(open, TestEnv.OPEN.size());
    // After a successful send, both the local folder and the local zip are gone.
    assertFalse(new File(GlobalsWeb.WebSupplyPath, "S0001").exists());
    assertFalse(new File(GlobalsWeb.WebSupplyPath, "S0001.zip").exists());

    TreeMap<String, byte[]> zip = new TreeMap<String, byte[]>();
    ZipFile zf = new ZipFile(new File(tmp.getRoot(), "home/S0001.zip"));
    for (Enumeration<? extends ZipEntry> e = zf.entries(); e.hasMoreElements();) {
      ZipEntry entry = e.nextElement();
      zip.put(entry.getName(), readAll(zf, entry));
    }
    zf.close();
    // The TreeMap sorts the names; folder entries end with a slash. Only S0001BH001 has a borehole
    // log, since only it has layer rows, and S0001BH002 appears under the downhole folder.
    assertEquals(Arrays.asList("01_프로젝트정보/", "01_프로젝트정보/S0001.JPG", "02_시료채취정보/", "02_시료채취정보/S0001.JPG",
        "03_현장투수시험/", "03_현장투수시험/S0001BH001P01.JPG", "04_현장수압시험/", "04_현장수압시험/S0001BH001W01.JPG",
        "05_암석_점하중시험/", "05_암석_점하중시험/S0001BH002R01.JPG",
        "06_토질_삼축압축시험/", "06_토질_삼축압축시험/S0001T1.JPG", "06_토질_삼축압축시험/S0001T2.JPG",
        "07_물리검층_하향식탄성파/", "07_물리검층_하향식탄성파/S0001BH002.JPG",
        "공간데이터/", "공간데이터/S0001.cpg", "공간데이터/S0001.dbf", "공간데이터/S0001.png", "공간데이터/S0001.shp", "공간데이터/S0001.shx",
        "시추주상도/", "시추주상도/S0001BH001.JPG"), Arrays.asList(zip.keySet().toArray()));

    assertEquals("S0001", field(zip.get("01_프로젝트정보/S0001.JPG"), "project_code"));
    byte[] permea = zip.get("03_현장투수시험/S0001BH001P01.JPG");
    assertEquals("S0001", field(permea, "project_code"));
    assertEquals("S0001BH001P01", field(permea, "fieldper_code"));
    // The image path is WebImagePath, then CH/, the project code, the hole code, PERMEABILITY/ and
    // the stored file name.
    assertEquals(GlobalsWeb.WebImagePath + "CH/S0001/S0001BH001/PERMEABILITY/p.png", field(permea, "image1"));
    assertEquals("S0001BH002", field(zip.get("05_암석_점하중시험/S0001BH002R01.JPG"), "hole_code"));
    assertTrue(new String(zip.get("06_토질_삼축압축시험/S0001T2.JPG"), "UTF-8").contains(SERVER + "/web/rex/SOIL_TRIAXIAL_UU.reb"));
    // The unit map is JSON keyed by hole code and item code, HTML-escaped inside the field.
    assertEquals("{&quot;S0001BH002_DH_VP&quot;:&quot;km/s&quot;}", field(zip.get("07_물리검층_하향식탄성파/S0001BH002.JPG"), "reference_map"));
    assertEquals("S0001BH001", field(zip.get("시추주상도/S0001BH001.JPG"), "h_code"));

    // The shapefile body is read little-endian: a 100-byte header, then one 28-byte record per
    // point, with an 8-byte record header, a 4-byte shape type and two doubles.
    ByteBuffer shp = ByteBuffer.wrap(zip.get("공간데이터/S0001.shp")).order(ByteOrder.LITTLE_ENDIAN);
    // Two holes give 100 + 2 * 28 = 156 bytes.
    assertEquals(100 + 2 * 28, shp.capacity());
    HashSet<String> points = new HashSet<String>();
    for (int at = 100; at < shp.capacity(); at += 28) {
      // Shape type 1 is a point.
      assertEquals(1, shp.getInt(at + 8));
      points.add(shp.getDouble(at + 12) + " " + shp.getDouble(at + 20));
    }
    // The points use longitude and latitude, not the TM columns.
    assertEquals(new HashSet<String>(Arrays.asList("126.978 37.566", "126.98 37.57")), points);
    // The map image fetched through the map server is 800 pixels wide.
    assertEquals(800, ImageIO.read(new ByteArrayInputStream(zip.get("공간데이터/S0001.png"))).getWidth());
  }

  @Test public void refusesAnEscapingCodeAndKeepsTheZipWhenTheSendFails() throws Exception {
    WebSupplyXml x = new WebSupplyXml();
    // A first successful send, so the failed one below starts from the same state.
    assertTrue(x.call("S0001", SERVER));

    String port = GlobalsWeb.WebSupplyPort;
    // The socket is bound and then closed, so its port has no listener and the FTP connection is
    // refused.
    ServerSocket closed = new ServerSocket(0);
    GlobalsWeb.WebSupplyPort = String.valueOf(closed.getLocalPort());
    closed.close();
    try {
      assertFalse(x.call("S0001", SERVER));
    } finally {
      GlobalsWeb.WebSupplyPort = port;
    }
    // When the send fails, the built folder and the zip are both left in place.
    assertTrue(new File(GlobalsWeb.WebSupplyPath, "S0001/01_프로젝트정보/S0001.JPG").isFile());
    assertTrue(new File(GlobalsWeb.WebSupplyPath, "S0001/03_현장투수시험").isDirectory());
    assertTrue(new File(GlobalsWeb.WebSupplyPath, "S0001.zip").isFile());
    // A code containing ../ is refused, and nothing is created beside the supply folder.
    assertFalse(x.call("../x", SERVER));
    assertFalse(new File(tmp.getRoot(), "x").exists());
    assertFalse(new File(tmp.getRoot(), "x.zip").exists());
  }

  @Test(expected = Exception.class) public void aFailedReportReachesTheCaller() throws Exception {
    // The target folder lies under a regular file, so writing the report fails, and the exception
    // must reach the caller.
    new WebSupplyXml().getRexpertForSample("S0001", tmp.newFile().getPath() + "/", SERVER);
  }

  /** Without a connection from the pool, each report that asks the pool for one passes its error on. */
  @Test public void aMissingPoolReachesTheCallerOfEveryReport() throws Exception {
    // The pool's data source is unbound from JNDI here and bound back in finally, so later tests
    // still find it.
    javax.naming.Context jdbc = (javax.naming.Context) new javax.naming.InitialContext().lookup("java:comp/env/jdbc");
    Object bound = jdbc.lookup("geoinfo");
    jdbc.unbind("geoinfo");
    try {
      // Walks every public getRexpertFor method except the two skipped below.
      for (java.lang.reflect.Method m : WebSupplyXml.class.getMethods()) {
        // getRexpertForProject reads nothing; getRexpertForFieldPermea runs on call()'s connection
        if (!m.getName().startsWith("getRexpertFor") || m.getName().matches("getRexpertFor(Project|FieldPermea)")) continue;
        try {
          // Each report takes the project code, an output folder and the server address.
          m.invoke(new WebSupplyXml(), "S0001", tmp.getRoot().getPath() + "/", SERVER);
          fail(m.getName());
        } catch (java.lang.reflect.InvocationTargetException e) {
          // The cause unwrapped from the reflective call must be the lookup failure.
          assertTrue(m.getName() + ": " + e.getCause(), e.getCause() instanceof javax.naming.NamingException);
        }
      }
    } finally {
      jdbc.bind("geoinfo", bound);
    }
  }

  private static byte[] readAll(ZipFile zf, ZipEntry entry) throws Exception {
    InputStream in = zf.getInputStream(entry);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Copies the entry one byte at a time until read returns -1.
    for (int b; (b = in.read()) != -1;) out.write(b);
    in.close();
    return out.toByteArray();
  }

  private static String field(byte[] job, String name) throws Exception {
    // Captures the text up to the next <, or returns null when no field of that name exists.
    Matcher m = Pattern.compile("<field name=\"" + name + "\">([^<]*)</field>").matcher(new String(job, "UTF-8"));
    return m.find() ? m.group(1) : null;
  }
}
