/*
 * Tests that CreateJDomXml writes query rows as euc-kr XML files into the folder named by
 * GlobalsWeb.WebXmlPath, which the tests point at a temporary folder. The first test seeds
 * TEMP_LAYER_INFO and reads the rows through WebUtil into data and column lists. It has CreateXml
 * and CreateXmlLayer write those lists, then parses the files back with read. The second test runs
 * this class's main in a child JVM forced to UTF-8, so the euc-kr output cannot come from the
 * platform default.
 */
package comm.web;

import static org.junit.Assert.*;

import comm.TestEnv;
import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** J19: layer rows read the way the pages read them, written as XML files in WebXmlPath. */
public class CreateJDomXmlTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /** The file declares euc-kr and parses under it; returns "a,b,..;" per row. */
  String read(String name) throws Exception {
    File f = new File(tmp.getRoot(), name);
    // The bytes are decoded as US-ASCII only to check the declaration prefix, which is plain
    // ASCII; the Korean bytes further on do not affect this check.
    String head = new String(Files.readAllBytes(f.toPath()), StandardCharsets.US_ASCII);
    assertTrue(head, head.startsWith("<?xml version=\"1.0\" encoding=\"euc-kr\"?>"));
    StringBuilder sb = new StringBuilder();
    // SAXBuilder follows the declared encoding, so the Korean text comes back right only if the
    // bytes really are euc-kr; for example a row with columns a and b yields "a,b,;".
    for (Element row : new SAXBuilder().build(f).getRootElement().getChildren("Row")) {
      for (Element col : row.getChildren()) sb.append(col.getText()).append(",");
      sb.append(";");
    }
    return sb.toString();
  }

  @Test public void writesRowsAndPaddedLayerRows() throws Exception {
    TestEnv.start();
    String xmlPath = GlobalsWeb.WebXmlPath;
    // Points output at the temporary folder, with a trailing slash; the previous value is restored
    // in the finally block so later tests see it.
    GlobalsWeb.WebXmlPath = tmp.getRoot() + "/";
    // The second name carries <, & and >, so the expected text shows these characters are escaped
    // on writing and parse back unchanged.
    TestEnv.sql("INSERT INTO TEMP_LAYER_INFO (PROJECT_CODE, HOLE_CODE, LAYER_CODE, LAYER_ENG_NAME) VALUES "
        + "('A1901','A190100001','A190100001L01','점토'),('A1901','A190100001','A190100001L02','풍화암 <&>')");
    WebUtil wu = new WebUtil();
    Connection con = new ConnectionPool().getConnection();
    DatabaseQuery q = new DatabaseQuery("SELECT PROJECT_CODE, HOLE_CODE, LAYER_CODE, LAYER_ENG_NAME FROM TEMP_LAYER_INFO"
        + " WHERE HOLE_CODE = [HOLE_CODE] ORDER BY LAYER_CODE");
    q.setParam("HOLE_CODE", "A190100001");
    ResultSet rs = q.execute(con);
    // Both lists come from the same metadata with 4, the number of selected columns.
    ArrayList data = wu.getDataArrayList(rs, rs.getMetaData(), 4), cols = wu.getColArrayList(rs.getMetaData(), 4);
    // The lists are already filled, so the connection can be closed before any XML is written.
    con.close();
    try {
      CreateJDomXml x = new CreateJDomXml();
      x.CreateXml("A1901.xml", "Row", data, cols);
      // The same two rows go in with 4, the project code and the hole code; the expected file
      // below shows the output padded to four rows.
      x.CreateXmlLayer("A1901L.xml", "Row", data, cols, 4, "A1901", "A190100001");
    } finally {
      GlobalsWeb.WebXmlPath = xmlPath;
    }
    String rows = "A1901,A190100001,A190100001L01,점토,;A1901,A190100001,A190100001L02,풍화암 <&>,;";
    assertEquals(rows, read("A1901.xml"));
    // L03 and L04 are added after the two real rows: they take the hole code with L and a
    // two-digit number, and leave the name empty.
    assertEquals(rows + "A1901,A190100001,A190100001L03,,;A1901,A190100001,A190100001L04,,;", read("A1901L.xml"));
  }

  /** Run by the test below in a JVM whose own charset is UTF-8: one row of Korean text in args[0], and one export file. */
  public static void main(String[] args) throws Exception {
    GlobalsWeb.WebXmlPath = args[0] + "/";
    HashMap<String, String> row = new HashMap<String, String>(), col = new HashMap<String, String>();
    row.put("NAME", "점토");
    col.put("COLUMN_NM", "NAME");
    new CreateJDomXml().CreateXml("K.xml", "Row", new ArrayList(Arrays.asList(row)), new ArrayList(Arrays.asList(col)));
    new CreateJDomXml().CreateXmlLayer("KL.xml", "Row", new ArrayList(Arrays.asList(row)), new ArrayList(Arrays.asList(col)), 1, "", "");
    new WebSupplyXml().createFile("<a>점토</a>", args[0], "W.XML");
  }

  @Test public void writesEucKrWhateverThePlatformCharset() throws Exception {
    File log = new File(tmp.getRoot(), "log.txt");
    // Runs this class's main with the same classpath and the temporary folder as args[0]; stdout
    // and stderr both go to log.txt.
    Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dfile.encoding=UTF-8",
        "-cp", System.getProperty("java.class.path"), getClass().getName(), tmp.getRoot().getPath())
        .redirectErrorStream(true).redirectOutput(log).start();
    // The log text is the failure message, so a non-zero exit shows what the child printed.
    assertEquals(new String(Files.readAllBytes(log.toPath())), 0, p.waitFor());
    assertEquals("점토,;", read("K.xml"));
    assertEquals("점토,;", read("KL.xml"));
    // createFile must also write EUC-KR, since only then does decoding as EUC-KR give the text
    // back.
    assertEquals("<a>점토</a>", new String(Files.readAllBytes(new File(tmp.getRoot(), "W.XML").toPath()), "EUC-KR"));
  }
}
