/*
 * Tests WebUtil helpers that need no data: coordinate conversion, the report job files written by
 * every getRexpertFile* method, file upload, rename and delete helpers, and page helpers. Report
 * methods are found and called by reflection with generated string arguments, and their output is
 * checked against a table of expected titles. The page-helper test builds its request and session
 * from dynamic proxies and is the only one that calls TestEnv.start.
 */
package comm.web;

import static org.junit.Assert.*;

import comm.TestEnv;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/** J10, J11, J14 (WebUtil part) and the page helpers of J15 that need no database. */
public class WebUtilTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  WebUtil wu = new WebUtil();

  @Test public void convertsCoordinates() {
    // From (127.0, 38.0) with codes "4326" and "5186" the expected result is exactly (200000,
    // 600000), within a millimetre.
    HashMap m = wu.setCoordinateChgXY(127.0, 38.0, "4326", "5186");
    assertEquals(200000, (Double) m.get("X"), 0.001);
    assertEquals(600000, (Double) m.get("Y"), 0.001);
    m = wu.setCoordinateConvertXY(127.0, 38.0, "4326", "900913");
    assertEquals(14137575.33, (Double) m.get("X"), 0.01);
    assertEquals(4579425.81, (Double) m.get("Y"), 0.01);
    // 37 degrees + 30/60 + 36/3600 = 37 + 0.5 + 0.01 = 37.51.
    assertEquals(37.51, wu.getDegreeLatLongMS(37.0, 30.0, 36.0), 1e-9);
  }

  @Test public void everyReportJobIsWrittenWithItsTitleAndFields() throws Exception {
    Map<String, String> titles = new HashMap<String, String>();
    // The key is the method name with getRexpertFile or getRexpertFileFor removed, and the value
    // is the title expected in the job. The empty key belongs to getRexpertFile itself.
    for (String s : ("=시추주상도,Project=프로젝트정보,Sample=샘플정보,Borehole=PS검층정보,Density=밀도검층정보,Downhole=하향식탄성파,"
        + "FieldCone=콘관입시험,FieldPermea=현장투수시험,FieldPress=공내재하시험,FieldWater=현장수압시험,RefSurvey=굴절법탄성파,"
        + "ResSurvey=전기비저항탐사,RepeatedU=암석_반복삼축시험,Repeated=토사_반복삼축시험,Resonant=토사_공진주시험,"
        + "RockResonant=암석_공진주시험,Joint=암석_절리면전단시험,Point=암석_점하중시험,RockTri=암석_삼축압축시험,"
        + "RockUni=암석_일축압축시험,Cbr=CBR,Classi=입도분석시험,Consol=압밀시험,TriCu=토질_삼축압축시험,TriUu=토질_삼축압축시험,"
        + "Uncon=토질_일축압축시험").split(","))
      titles.put(s.split("=")[0], s.split("=")[1]);
    int done = 0;
    for (Method m : WebUtil.class.getMethods()) {
      if (!m.getName().startsWith("getRexpertFile")) continue;
      String kind = m.getName().replaceFirst("getRexpertFile(For)?", "");
      Object[] args = new Object[m.getParameterCount()];
      // Every parameter is assumed to be a String; each gets "v" plus its index, so each value in
      // the output can be traced back to its argument.
      for (int i = 0; i < args.length; i++) args[i] = "v" + i;
      args[0] = "http://h/data";
      args[1] = "http://h/" + kind + ".reb";
      // Argument 3 is the output folder and argument 4 the file name, so each job lands in its own
      // file named kind + ".jpg".
      args[3] = tmp.getRoot().getPath();
      args[4] = kind + ".jpg";
      m.invoke(wu, args);
      String job = new String(Files.readAllBytes(new File(tmp.getRoot(), kind + ".jpg").toPath()), StandardCharsets.UTF_8);
      // Argument 2 must appear as espUrl, and both URLs must appear as path attributes.
      assertTrue(job, job.contains("<oof title=\"" + titles.get(kind) + "\"") && job.contains("espUrl=\"v2\"")
          && job.contains("path=\"" + args[0] + "\"") && job.contains("path=\"" + args[1] + "\""));
      // Every argument from index 5 on must be the text of some field.
      for (int i = 5; i < args.length; i++)
        if (i != 6 || !kind.matches("Project|Sample")) // their domain argument is sent to no field
          assertTrue(kind + " " + i, job.contains("\">" + args[i]));
      done++;
    }
    // 26 matches the number of titles, so a report method that is missing or renamed shows up
    // here.
    assertEquals(26, done);
    String cbr = new String(Files.readAllBytes(new File(tmp.getRoot(), "Cbr.jpg").toPath()), StandardCharsets.UTF_8);
    // For CBR, argument 10 specifically goes into the reference_map field.
    assertTrue(cbr.contains("<field name=\"reference_map\">v10</field>"));
  }

  @Test(expected = RuntimeException.class) public void failedReportExportReachesTheCaller() throws Exception {
    // An existing regular file is given as the output folder, so writing the job fails; the test
    // expects that failure as a RuntimeException.
    String notAFolder = tmp.newFile("f").getPath();
    wu.getRexpertFileForFieldPress("http://h/data", "http://h/p.reb", "esp", notAFolder, "a.jpg", "p", "h", "c", "i", "{}");
  }

  @Test public void fileHelpers() throws Exception {
    File d = tmp.newFolder("up");
    String dir = d.getPath();
    new File(d, "a.tmp").createNewFile();
    // The four-argument form renames a.tmp to a generated name ending in suffix + "." + ext, and
    // the temporary file is gone afterwards.
    String name = wu.uploadFile("jpg", "a.tmp", dir, "_s");
    assertTrue(name.endsWith("_s.jpg") && new File(d, name).isFile() && !new File(d, "a.tmp").exists());
    // Generated names are six digit groups, each followed by an underscore, then the suffix
    // without its underscore and the extension.
    assertTrue(wu.uploadFileSaveName("gif", "x", "_t").matches("(\\d+_){6}t\\.gif"));
    // The three-argument form renames an existing file to the given name and returns that name.
    assertEquals("b.jpg", wu.uploadFile(name, "b.jpg", dir));
    assertTrue(new File(d, "b.jpg").isFile() && !new File(d, name).exists());
    wu.deleteFile(dir, "b.jpg");
    assertFalse(new File(d, "b.jpg").exists());
    wu.createFolder(dir + "/x/y");
    new File(d, "x/y/z.jpg").createNewFile();
    new File(d, "x/w.jpg").createNewFile();
    // deleteFolder removes nested files and folders and returns true.
    assertTrue(wu.deleteFolder(new File(d, "x")));
    assertFalse(new File(d, "x").exists());
    assertTrue(wu.isFileExtEquals("jpg,gif", "gif"));
    assertFalse(wu.isFileExtEquals("jpg,gif", "png"));
  }

  @Test public void renameStaysInsideTheUploadFolder() throws Exception {
    File d = tmp.newFolder("up");
    new File(d, "a.jpg").createNewFile();
    tmp.newFile("out.jpg");
    // A "../" in either name must leave every file where it was: nothing is moved out of or into
    // the upload folder.
    wu.uploadFile("a.jpg", "../moved.jpg", d.getPath());
    wu.uploadFile("../out.jpg", "in.jpg", d.getPath());
    assertTrue(new File(d, "a.jpg").exists() && !new File(tmp.getRoot(), "moved.jpg").exists());
    assertTrue(new File(tmp.getRoot(), "out.jpg").exists() && !new File(d, "in.jpg").exists());
  }

  static HttpServletRequest request(String userCls) {
    ClassLoader l = WebUtilTest.class.getClassLoader();
    Object session = Proxy.newProxyInstance(l, new Class[] {HttpSession.class},
        (p, m, a) -> "geoinfoCH.userCls".equals(a[0]) ? userCls : null);
    // Every request method returns the session proxy, so only calls that expect a session give a
    // usable result.
    return (HttpServletRequest) Proxy.newProxyInstance(l, new Class[] {HttpServletRequest.class}, (p, m, a) -> session);
  }

  @Test public void pageHelpers() throws Exception {
    TestEnv.start();
    // User class "9" gets the management title; "1" or no class gets the plain one.
    assertEquals("지반정보 웹 관리 시스템", wu.setTitle(request("9")));
    assertEquals("지반정보 웹 시스템", wu.setTitle(request("1")));
    assertEquals("지반정보 웹 시스템", wu.setTitle(request(null)));
    DateTimeFormatter f = DateTimeFormatter.BASIC_ISO_DATE;
    assertEquals(LocalDate.now().format(f), wu.getToday());
    assertEquals(LocalDate.now().minusMonths(3).format(f), wu.getMonthDay(-3));

    // 25 rows give 3 pages and 0 give 0, and page 3 spans indexes 20 to 30: ten rows per page.
    assertEquals(3, WebUtil.getTotalPage(25));
    assertEquals(0, WebUtil.getTotalPage(0));
    assertEquals(20, wu.getFirstIndex(3));
    assertEquals(30, wu.getLastIndex(3));
    // Tree types: classification gives SAND, rock_uniaxial gives ROCK, downhole gives GP, and
    // header or null give an empty string.
    assertEquals("SAND|ROCK|GP||", wu.getTreeType("classification") + "|" + wu.getTreeType("rock_uniaxial") + "|"
        + wu.getTreeType("downhole") + "|" + wu.getTreeType("header") + "|" + wu.getTreeType(null));
    assertEquals("<span class='selectedTree'>T</span>", wu.curPageStyle("H1", "H1", "m", "m", "T"));
    assertEquals("T", wu.curPageStyle("H1", "H2", "m", "m", "T"));
    // Numbers are zero-padded to the given width, and a number already that wide, such as 123 at
    // width 3, is unchanged.
    assertEquals("007 012 123 5", wu.setNum(7, 3) + " " + wu.setNum(12, 3) + " " + wu.setNum(123, 3) + " " + wu.setNum(5, 1));
    assertEquals("005 042 123", wu.getCishuID(5) + " " + wu.getCishuID(42) + " " + wu.getCishuID(123));

    assertEquals("", wu.isNullOb(null));
    assertEquals("3", wu.isNullOb(3));
    assertEquals("x", wu.isNullOb(null, "x"));
    // A blank string counts as empty and yields the default.
    assertEquals("d", wu.isNullStr(" ", "d"));
    assertEquals("a", wu.isNullStr("a", "d"));
    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new java.io.ByteArrayInputStream("<a><b>2.5</b><c/></a>".getBytes()));
    assertEquals("2.5", wu.isNullNode(doc.getElementsByTagName("b")));
    // An element with no text gives "", and a missing element gives 0 as a float.
    assertEquals("", wu.isNullNode(doc.getElementsByTagName("c")));
    assertEquals(2.5f, wu.isNullNodeFloat(doc.getElementsByTagName("b")), 0);
    assertEquals(0f, wu.isNullNodeFloat(doc.getElementsByTagName("d")), 0);
  }
}
