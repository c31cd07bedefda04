/*
 * Tests WebUtil's database helpers on connections from ConnectionPool inside manual-commit
 * transactions opened by tx, where the test decides whether to commit or roll back. Result sets
 * are read the way pages read them, through getColArrayList and getDataArrayList, and joined into
 * one comma-separated string per row so whole tables compare as lists. The deletion tests use an
 * image root that setUp redirects to a temporary folder and tearDown restores. They check which
 * rows and files go, which stay, and that odd codes never reach files outside their folder.
 * Further tests cover project-code renaming, the query builders feeding code lists, and quote
 * handling in codes.
 */
package comm.web;

import static org.junit.Assert.*;

import comm.TestEnv;
import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** J8, J9 and the DB half of J15: WebUtil on the pool's connection, the caller committing. */
public class WebUtilDataTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  /**
   * One WebUtil instance is shared by all methods of a test.
   */
  WebUtil wu = new WebUtil();
  /**
   * Holds the global image path so tearDown can put it back.
   */
  String imagePath;

  /**
   * A unit of work that receives the open transaction's connection and returns whatever the test
   * needs.
   */
  interface Job { Object run(Connection c) throws Exception; }

  @Before public void setUp() throws Exception {
    TestEnv.start();
    imagePath = GlobalsWeb.WebImagePath;
    GlobalsWeb.WebImagePath = tmp.getRoot() + "/";
  }

  @After public void tearDown() { GlobalsWeb.WebImagePath = imagePath; }

  static Object tx(Job j, boolean commit) throws Exception {
    Connection c = new ConnectionPool().getConnection();
    // With auto-commit off, all statements of the job form one transaction, ended only by the
    // commit or rollback below.
    c.setAutoCommit(false);
    try {
      Object r = j.run(c);
      // Read-only helpers pass false, so anything they touch is undone; deletions pass true so
      // their effects can be queried from another connection.
      if (commit) c.commit(); else c.rollback();
      return r;
    } finally {
      // The connection is closed even when the job throws, in which case neither commit nor
      // rollback has been called.
      c.close();
    }
  }

  ArrayList data(Connection c, String sql) throws Exception {
    ResultSet rs = new DatabaseQuery(sql).execute(c);
    // Returns the rows as the raw list of row maps that the pages use.
    return wu.getDataArrayList(rs, rs.getMetaData(), rs.getMetaData().getColumnCount());
  }

  /** Rows as the pages read them (getDataArrayList, getColArrayList), one "a,b,.." string per row. */
  List<String> rows(Connection c, String sql) throws Exception {
    ResultSet rs = new DatabaseQuery(sql).execute(c);
    ArrayList cols = wu.getColArrayList(rs.getMetaData(), rs.getMetaData().getColumnCount());
    List<String> out = new ArrayList<String>();
    for (Object row : wu.getDataArrayList(rs, rs.getMetaData(), cols.size())) {
      String line = "";
      // Each row is a Map keyed by column name, and cols holds maps whose COLUMN_NM gives the
      // names in select order. The leading comma is then cut off, so PROJECT_CODE B0901 with
      // HOLE_CODE B090100001 becomes "B0901,B090100001".
      for (Object col : cols) line += "," + ((Map) row).get(((Map) col).get("COLUMN_NM"));
      out.add(line.substring(1));
    }
    return out;
  }

  List<String> rows(final String sql) throws Exception {
    // Runs the query in its own rolled-back transaction on a fresh connection.
    return (List<String>) tx(c -> rows(c, sql), false);
  }

  int count(String sql) throws Exception {
    // Expects a one-column query whose first row is a number, such as a COUNT(*), giving "3" as 3.
    return Integer.parseInt(rows(sql).get(0));
  }

  /** job's result, once every statement it prepared is closed. */
  static Object closesAll(Job job) throws Exception {
    return tx(c -> {
      int open = TestEnv.OPEN.size();
      Object r = job.run(c);
      // The count is checked inside the transaction, before commit, so it covers only what the job
      // itself opened.
      assertEquals(open, TestEnv.OPEN.size());
      return r;
    }, true);
  }

  File img(String path) throws Exception {
    File f = new File(tmp.getRoot(), path);
    // Creates an empty file, with its folders, under the temporary image root and returns it.
    f.getParentFile().mkdirs();
    f.createNewFile();
    return f;
  }

  @Test public void deleteHoleClearsItsTempRowsAndImages() throws Exception {
    String p = "A0801", h = p + "00001", k = p + "00002";
    // Every TEMP table with a HOLE_CODE column gets one row for hole h and one for hole k of the
    // same project.
    List<String> tables = rows("SELECT TABLE_NAME FROM INFORMATION_SCHEMA.COLUMNS"
        + " WHERE COLUMN_NAME = 'HOLE_CODE' AND TABLE_NAME LIKE 'TEMP%'");
    for (String t : tables)
      TestEnv.sql("INSERT INTO " + t + " (PROJECT_CODE, HOLE_CODE) VALUES ('" + p + "','" + h + "'),('" + p + "','" + k + "')");
    File gone = img("CH/" + p + "/" + h + "/SAND_CBR/a.jpg"), kept = img("CH/" + p + "/" + k + "/b.jpg");
    // deleteHole must return true and remove h's rows from every such table, leaving exactly one k
    // row per table.
    assertEquals(true, tx(c -> wu.deleteHole(p, h, null, c), true));
    int left = 0, other = 0;
    for (String t : tables) {
      left += count("SELECT COUNT(*) FROM " + t + " WHERE HOLE_CODE = '" + h + "'");
      other += count("SELECT COUNT(*) FROM " + t + " WHERE HOLE_CODE = '" + k + "'");
    }
    assertEquals(0, left);
    assertEquals(tables.size(), other);
    // gone is CH/p/h/SAND_CBR/a.jpg, so its parent's parent is the hole folder CH/p/h, which must
    // be removed whole, while k's folder keeps its file.
    assertFalse(gone.getParentFile().getParentFile().exists());
    assertTrue(kept.exists());
  }

  @Test public void deleteLinesOneLineThenAll() throws Exception {
    String p = "A0802";
    for (String type : new String[] {"RESISTIVITY", "REFRACTION"}) {
      String t = "TEMP_" + type + "_SURVEY", dir = "CH/" + p + "/" + type + "/";
      // The _FILE insert is positional: project, line, two image names and a third file name, all
      // matching the files created below.
      TestEnv.sql("INSERT INTO " + t + " (PROJECT_CODE) VALUES ('" + p + "')",
          "INSERT INTO " + t + "_FILE VALUES ('" + p + "','L1','a1.jpg','a2.jpg','a.sys'),('" + p + "','L2','b1.jpg',NULL,NULL)",
          "INSERT INTO " + t + "_SUB (PROJECT_CODE, LINE_NUMBER) VALUES ('" + p + "','L1'),('" + p + "','L2')");
      File[] a = {img(dir + "a1.jpg"), img(dir + "a2.jpg"), img(dir + "a.sys")};
      File b = img(dir + "b1.jpg");
      String where = " WHERE PROJECT_CODE = '" + p + "'";
      // Flag "N" with line L1 removes only L1's files and its _FILE and _SUB rows; the survey row
      // stays, which is why the expected result is a count of 1 and L2 is left in both child
      // tables.
      assertEquals(true, closesAll(c -> wu.deleteLines(type, p, "L1", "N", null, c, null)));
      for (File f : a) assertFalse(f.exists());
      assertTrue(b.exists());
      assertEquals(Arrays.asList("1", "L2", "L2"), Arrays.asList(rows("SELECT COUNT(*) FROM " + t + where).get(0),
          rows("SELECT LINE_NUMBER FROM " + t + "_FILE" + where).get(0), rows("SELECT LINE_NUMBER FROM " + t + "_SUB" + where).get(0)));
      // Flag "Y" with an empty line removes every row of the project in all three tables, and then
      // the type folder CH/p/TYPE itself.
      assertEquals(true, tx(c -> wu.deleteLines(type, p, "", "Y", null, c, null), true));
      assertEquals(0, count("SELECT (SELECT COUNT(*) FROM " + t + where + ") + (SELECT COUNT(*) FROM " + t + "_FILE" + where
          + ") + (SELECT COUNT(*) FROM " + t + "_SUB" + where + ") FROM DUAL"));
      assertFalse(b.getParentFile().exists());
    }
  }

  @Test public void deleteSandInfoRemovesOnlyTheOrphanSample() throws Exception {
    String p = "A0803", h = p + "00001", s1 = h + "S001", s2 = h + "S002";
    // Each entry is table, image folder, then image columns; the last three have no folder or
    // columns, so the image loop below skips them.
    String[][] tables = {{"TEMP_CLASSIFICATION", "SAND_CLASSIFICATION", "GRAPH_IMAGE"},
        {"TEMP_CONSOLIDATION_USUAL", "SAND_CONSOLIDATION", "GRAPH_IMAGE"}, {"TEMP_UNCONFINED_USUAL", "SAND_UNCONFINED", "GRAPH_IMAGE"},
        {"TEMP_CBR_COMPAC", "SAND_CBR", "GRAPH_IMAGE1", "GRAPH_IMAGE2"},
        {"TEMP_TRIAXIAL_USUAL", "SAND_TRIAXIAL", "GRAPH_IMAGE1", "GRAPH_IMAGE2"},
        {"TEMP_CONSOLIDATION", ""}, {"TEMP_TRIAXIAL_CU", ""}, {"TEMP_TRIAXIAL_UU", ""}};
    // Only s1 is registered as a sample, so s2's rows in the test tables are the orphans to
    // remove.
    TestEnv.sql("INSERT INTO TEMP_SAMPLE_INFO (PROJECT_CODE, HOLE_CODE, SAMPLE_CODE) VALUES ('" + p + "','" + h + "','" + s1 + "')");
    Map<String, File> files = new HashMap<String, File>();
    for (String[] t : tables)
      for (String s : new String[] {s1, s2}) {
        String cols = "", vals = "";
        for (int i = 2; i < t.length; i++) {
          cols += "," + t[i];
          vals += ",'" + s + i + ".jpg'";
          // Images are named sample + column index + ".jpg", for example A080300001S0012.jpg for
          // the first image column, and keyed by sample, table and index.
          files.put(s + t[0] + i, img("CH/" + p + "/" + h + "/" + t[1] + "/" + s + i + ".jpg"));
        }
        TestEnv.sql("INSERT INTO " + t[0] + " (PROJECT_CODE, HOLE_CODE, SAMPLE_CODE" + cols + ") VALUES ('" + p + "','" + h + "','" + s + "'" + vals + ")");
      }
    assertEquals(true, closesAll(c -> wu.deleteSandInfo(p, h, null, c)));
    for (String[] t : tables) {
      // Each table must keep only s1's row, s1's images must remain, and s2's images must be
      // deleted.
      assertEquals(t[0], Arrays.asList(s1), rows("SELECT SAMPLE_CODE FROM " + t[0] + " WHERE HOLE_CODE = '" + h + "'"));
      for (int i = 2; i < t.length; i++) {
        assertTrue(files.get(s1 + t[0] + i).exists());
        assertFalse(files.get(s2 + t[0] + i).exists());
      }
    }
  }

  @Test public void deletionStaysInsideTheHoleOrLineFolder() throws Exception {
    // If the codes below were joined into paths unchecked, CH/A0804 plus "" would be the whole
    // project folder, CH/A0804/../A0805 would normalise to CH/A0805, CH/A0804/../../out would
    // become out, and CH/../out/RESISTIVITY would become out/RESISTIVITY. Each of these holds one
    // of the files that must survive.
    File[] kept = {img("CH/A0804/A080400001/x.jpg"), img("CH/A0805/y.jpg"), img("out/RESISTIVITY/z.jpg")};
    // The return values are ignored; only the survival of the files is asserted.
    tx(c -> wu.deleteHole("", "", null, c), true);
    tx(c -> wu.deleteHole("A0804", "", null, c), true);
    tx(c -> wu.deleteHole("A0804", "../A0805", null, c), true);
    tx(c -> wu.deleteHole("A0804", "../../out", null, c), true);
    tx(c -> wu.deleteLines("RESISTIVITY", "../out", "", "Y", null, c, null), true);
    for (File f : kept) assertTrue(f.getPath(), f.exists());
  }

  @Test public void projectCodeChangeWithTheCallersSelectAndUpdate() throws Exception {
    String p = "A0901", n = "B0901";
    // The header row with a NULL hole code and the sample row with a NULL sample code are expected
    // to stay under the old project code.
    TestEnv.sql("INSERT INTO TEMP_HEADER (PROJECT_CODE, HOLE_CODE) VALUES ('" + p + "','" + p + "00001'),('" + p + "','" + p + "00002'),('" + p + "', NULL)",
        "INSERT INTO TEMP_SAMPLE_INFO (PROJECT_CODE, HOLE_CODE, SAMPLE_CODE) VALUES ('" + p + "','" + p + "00001','" + p + "00001S001'),"
            + "('" + p + "','" + p + "00002','" + p + "00002S001'),('" + p + "','" + p + "00002', NULL)");
    Connection con = new ConnectionPool().getConnection();
    con.setAutoCommit(false);
    // The caller supplies the select and the update with bracketed placeholders, and both methods
    // must hand back the same connection uncommitted. The test then commits and closes it.
    assertSame(con, wu._updateProjectCodeForDup(p, n, "SELECT PROJECT_CODE, HOLE_CODE FROM TEMP_HEADER WHERE PROJECT_CODE = [pPROJECT_CODE]",
        "UPDATE TEMP_HEADER SET PROJECT_CODE = [nPROJECT_CODE], HOLE_CODE = [nHOLE_CODE]"
            + " WHERE PROJECT_CODE = [pPROJECT_CODE] AND HOLE_CODE = [oldHOLE_CODE]", con));
    assertSame(con, wu.updateProjectCodeForDupWithSample(p, n,
        "SELECT PROJECT_CODE, HOLE_CODE, SAMPLE_CODE FROM TEMP_SAMPLE_INFO WHERE PROJECT_CODE = [pPROJECT_CODE]",
        "UPDATE TEMP_SAMPLE_INFO SET PROJECT_CODE = [nPROJECT_CODE], HOLE_CODE = [nHOLE_CODE], SAMPLE_CODE = [nSAMPLE_CODE]"
            + " WHERE PROJECT_CODE = [pPROJECT_CODE] AND HOLE_CODE = [oldHOLE_CODE] AND SAMPLE_CODE = [oldSAMPLE_CODE]", con));
    con.commit();
    con.close();
    String q = " WHERE PROJECT_CODE IN ('" + p + "','" + n + "') ORDER BY 1, 2";
    // Hole A090100001 becomes B090100001: the project prefix of the hole code is replaced along
    // with the project code, and the same applies to sample codes, as in B090100001S001.
    assertEquals(Arrays.asList("A0901,", "B0901,B090100001", "B0901,B090100002"),
        rows("SELECT PROJECT_CODE, HOLE_CODE FROM TEMP_HEADER" + q));
    assertEquals(Arrays.asList("A0901,A090100002,", "B0901,B090100001,B090100001S001", "B0901,B090100002,B090100002S001"),
        rows("SELECT PROJECT_CODE, HOLE_CODE, SAMPLE_CODE FROM TEMP_SAMPLE_INFO" + q));
  }

  @Test public void queryBuildersRunAndFeedTheCodeLists() throws Exception {
    // WEB_COMM_CODE is filled positionally. The A15A row marked 'N' must not appear, and the last
    // column sets the order, so code 2 (value '1') comes before code 1 (value '2').
    TestEnv.sql("INSERT INTO WEB_COMM_CODE VALUES ('A15A','1','하나',NULL,NULL,'Y','2'),('A15A','2','둘',NULL,NULL,'Y','1'),"
            + "('A15A','3','셋',NULL,NULL,'N','3'),('A15B','x','엑스 \"q\"','A15A','1','Y','1')",
        "INSERT INTO TBL_GL_DISTRICT VALUES ('A1','가도','Y')", "INSERT INTO TBL_GM_DISTRICT VALUES ('A1','B2','나시','Y')",
        "INSERT INTO TBL_GS_DISTRICT VALUES ('A1','B2','C03','다구','Y')", "INSERT INTO TBL_GF_DISTRICT VALUES ('A1','B2','C03','D4','라동','Y')",
        "INSERT INTO TBL_L_DISTRICT VALUES ('A15L','가')", "INSERT INTO TBL_M_DISTRICT VALUES ('A15M','A15L','나')",
        "INSERT INTO TEMP_COORDINATE VALUES ('A15C','A15E','A15P','A15O')",
        "INSERT INTO TEMP_PROJECT_INFO (PROJECT_CODE, PROJECT_NAME) VALUES ('A1501','시험 \"공사\"')");
    List<String> comm = rows(wu.getCommQuery("A15A,A15B"));
    // Double quotes in names come back as &quot;.
    assertEquals(Arrays.asList("A15A,2,둘,,", "A15A,1,하나,,", "A15B,x,엑스 &quot;q&quot;,A15A,1"), comm);
    ArrayList list = (ArrayList) tx(c -> data(c, wu.getCommQuery("A15A,A15B")), false);
    // With "" a leading empty "선택" option is added before the codes; the "notSel" call below omits
    // it.
    HashMap sel = wu.getCommCodeSel("A15A,A15B", list, "");
    assertEquals("<option value=''>선택</option><option value='2'>둘</option><option value='1'>하나</option>", sel.get("A15A"));
    assertEquals("<option value='x'>엑스 &quot;q&quot;</option>", wu.getCommCodeSel("A15B", list, "notSel").get("A15B"));
    assertEquals(" <input type=\"radio\" id=\"A15B\" name=\"A15B\" value=\"x\"  checked class=\"checkBox\" /> 엑스 &quot;q&quot;",
        wu.getCommCodeRad("A15B", list, new HashMap(), "checked").get("A15B"));

    // Each level's row carries the concatenated codes and group names of its parents, as in
    // GF_DIS,D4 under A1B2C03.
    assertTrue(rows(wu.getGDisQuery()).containsAll(Arrays.asList("GL_DIS,A1,가도,GL_DIS,A1", "GM_DIS,B2,나시,GL_DIS,A1",
        "GS_DIS,C03,다구,GL_DISGM_DIS,A1B2", "GF_DIS,D4,라동,GL_DISGM_DISGF_DIS,A1B2C03")));
    assertTrue(rows(wu.getDisQuery()).containsAll(Arrays.asList("L_DIS,A15L,가,L_DIS,A15L", "M_DIS,A15M,나,L_DIS,A15L")));
    assertTrue(rows(wu.getCoordinateQuery()).containsAll(Arrays.asList("COORDINATE_1,A15E,A15E,COORDINATE_1,A15E",
        "COORDINATE_2,A15P,A15P,COORDINATE_1,A15P", "COORDINATE_3,A15C,A15O,COORDINATE_1_COORDINATE_2,A15EA15P")));
    assertEquals("시험 &quot;공사&quot;", tx(c -> wu.getProjectName(new DatabaseQuery(wu.getProjectNameQuery("A1501")).execute(c),
        "PROJECT_NAME"), false));

    // next project code over both project tables (others' rows set aside, then rolled back)
    assertEquals(Arrays.asList("1542,B", "0001,C"), tx(c -> {
      c.createStatement().execute("DELETE FROM TBL_PROJECT_INFO");
      c.createStatement().execute("DELETE FROM TEMP_PROJECT_INFO");
      c.createStatement().execute("INSERT INTO TBL_PROJECT_INFO (PROJECT_CODE) VALUES ('B1541'),('A9999')");
      c.createStatement().execute("INSERT INTO TEMP_PROJECT_INFO (PROJECT_CODE) VALUES ('B1540'),('Z9999')");
      List<String> r = rows(c, wu.getProjectCdQuery());
      c.createStatement().execute("INSERT INTO TEMP_PROJECT_INFO (PROJECT_CODE) VALUES ('B9999')");
      r.addAll(rows(c, wu.getProjectCdQuery()));
      return r;
    }, false));
  }

  @Test public void codesAreQuotedIntoTheQueries() throws Exception {
    TestEnv.sql("INSERT INTO WEB_COMM_CODE VALUES ('A15Q','1','q',NULL,NULL,'Y','1')",
        "INSERT INTO TEMP_PROJECT_INFO (PROJECT_CODE, PROJECT_NAME) VALUES ('A1502','n')");
    // A code given with its own quotes still finds its single row.
    assertEquals(1, rows(wu.getCommQuery("'A15Q'")).size());
    // A code containing quotes and OR must match nothing rather than widen the condition, and the
    // same holds for the project name lookup below, which gives "".
    assertEquals(0, rows(wu.getCommQuery("A15Q') OR ('1'='1")).size());
    assertEquals("", tx(c -> wu.getProjectName(new DatabaseQuery(wu.getProjectNameQuery("A1502' OR '1'='1")).execute(c),
        "PROJECT_NAME"), false));
  }
}
