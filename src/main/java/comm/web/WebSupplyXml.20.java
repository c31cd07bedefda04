/*
 * Builds one XML report file per triaxial compression test of a project, for tests of type CU or
 * UU. getTriaxialXml borrows a pooled connection, creates the output folder, copies the two XSL
 * stylesheets, and loads a reference map of unit headings. It then reads the project's test rows
 * joined with sample info. For each CU or UU row it concatenates header elements, queries that
 * test's specimen rows, adds one SAMPLEVALUE per specimen and writes the result with createFile.
 * The connection, queries and result sets live in instance fields, so calls on one instance share
 * them and each call overwrites them.
 */
package comm.web;

import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

/**
 *
 * 각종시험별 XML 을 생성해준다.
 */
public class WebSupplyXml {

    /**
     * Connection and pool are fields rather than locals so the finally block of getTriaxialXml can
     * reach them whichever step failed.
     */
    Connection connection = null;
    ConnectionPool connectionPool = null;
    /**
     * query holds the outer project-level query; query2 is rebuilt for each CU or UU test row, and
     * only the last one assigned is still referenced when the finally block runs.
     */
    DatabaseQuery query = null;
    DatabaseQuery query2 = null;
    /**
     * resultSet iterates the outer test rows and resultSet2 the specimen rows of the current test.
     */
    ResultSet resultSet = null;
    ResultSet resultSet2 = null;
    ResultSet areaResultSet = null;
    /**
     * Shadowed by the local sql declared in getTriaxialXml, so the query text built there never
     * touches this field.
     */
    String sql = "";
    /**
     * Appended after every element so each tag of the generated XML sits on its own line.
     */
    String lineBreak = "\n";

    
    ///////////////////////////////////////// 삼축압축시험  /////////////////////////////////////////
    /**
     * 삼축압축시험
     * @throws Exception
     */
    public void getTriaxialXml(String PROJECT_CODE, String folder_path)
            throws Exception {
        // Writes one XML file into folder_path for each CU or UU triaxial test row of
        // PROJECT_CODE. Exceptions are printed, rolled back and rethrown to the caller.
        try {
            connectionPool = new ConnectionPool();
            connection = connectionPool.getConnection();
            // Auto-commit is switched off so the catch block has a transaction to roll back; the
            // finally block switches it back on before the connection returns to the pool.
            connection.setAutoCommit(false);

            String sql = "";
            String xml = "";
            //폴더 생성
            createSupplyFolder(folder_path);
            //XSL 파일 복사
            FileCopy fc = new FileCopy();
            // Each generated file points at its stylesheet through the relative href
            // ../LIB/XSL/..., so both CU and UU stylesheets are copied into the project's own
            // LIB/XSL folder before any file is written.
            fc.start(comm.web.GlobalsWeb.WebSupplyPath + "/LIB/XSL/SOIL_TRIAXIAL_CU.XSL", comm.web.GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/SOIL_TRIAXIAL_CU.XSL");
            fc.start(comm.web.GlobalsWeb.WebSupplyPath + "/LIB/XSL/SOIL_TRIAXIAL_UU.XSL", comm.web.GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/SOIL_TRIAXIAL_UU.XSL");
            // Keys of this map are a hole code followed by a suffix such as _TRICU_RD0; the
            // lookups below build them from each row's HOLE_CODE.
            Map map = getReferenceCode(PROJECT_CODE, "SAND_TRIAXIAL");

            // NUM is the last two characters of SAMPLE_CODE read as a number: for a code ending in
            // 07, SUBSTR from position length-1 returns 07 and NUM is 7.
            sql += " \n SELECT A.*, TO_NUMBER(SUBSTR(A.SAMPLE_CODE, Length(A.SAMPLE_CODE)-1)) AS NUM, B.SAMPLE_DEPTH_FROM || '~' || B.SAMPLE_DEPTH_TO DEPTH,";
            sql += " \n B.SAMPLE_WC, B.SAMPLE_LL, B.SAMPLE_PI, B.SAMPLE_GS, B.SAMPLE_USCS, B.HOLE_CODE, ";
            // The project code is the sample code minus its last nine characters after trimming: a
            // trimmed 15-character code yields its first 6 characters, used both for
            // FUNC_PROJECT_NAME and for the WHERE filter.
            sql += " \n FUNC_PROJECT_NAME(SUBSTR(A.SAMPLE_CODE,1,LENGTH(TRIM(A.SAMPLE_CODE))-9)) PROJECT_NAME,FUNC_HOLE_NAME(B.HOLE_CODE) HOLE_NAME ";
            sql += " \n FROM TBL_TRIAXIAL_USUAL A, TBL_SAMPLE_INFO B                                                                             ";
            // The bracketed name is the placeholder that setParam fills with the PROJECT_CODE
            // argument.
            sql += " \n WHERE A.SAMPLE_CODE = B.SAMPLE_CODE AND SUBSTR(A.SAMPLE_CODE,1,LENGTH(TRIM(A.SAMPLE_CODE))-9) = [PROJECT_CODE]           ";

            query = new DatabaseQuery(sql);

            query.setParam("PROJECT_CODE", PROJECT_CODE);

            resultSet = query.execute(connection);

            // Each joined test row yields at most one file; rows whose type is neither CU nor UU
            // write nothing.
            while (resultSet.next()) {
                // xml is reset here, at the start of each row, so nothing from the previous row's
                // file carries over.
                xml = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + lineBreak;
                xml += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + lineBreak;

                // The type column goes through isnull before the comparison; because it holds a
                // single value, at most one of the CU and UU branches runs per row.
                if ("CU".equals(isnull(resultSet.getString("TRI_TYPEOFTEST")))) {
                    //파일(CU) 생성

                    xml += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/SOIL_TRIAXIAL_CU.XSL\"?>" + lineBreak;
                    xml += "<GEOINFO><SANDTEST><삼축압축_CU>" + lineBreak;

                    xml += "<조사명>" + getXmlValue(resultSet.getString("PROJECT_NAME")) + "</조사명>" + lineBreak;
                    xml += "<공번>" + getXmlValue(resultSet.getString("HOLE_NAME")) + "</공번>" + lineBreak;
                    xml += "<심도>" + getXmlValue(resultSet.getString("DEPTH")) + "</심도>" + lineBreak;
                    xml += "<TESTDATE>" + getXmlValue(resultSet.getString("TRI_TEST_DATE")) + "</TESTDATE>" + lineBreak;
                    xml += "<TESTEDBY>" + getXmlValue(resultSet.getString("TRI_TESTEDBY")) + "</TESTEDBY>" + lineBreak;
                    xml += "<CHECKEDBY>" + getXmlValue(resultSet.getString("TRI_CHECKEDBY")) + "</CHECKEDBY>" + lineBreak;
                    xml += "<시료번호>" + getXmlValue(resultSet.getString("NUM")) + "</시료번호>" + lineBreak;
                    xml += "<TYPEOFSAMPLE>" + getXmlValue(resultSet.getString("TRI_TYPEOFSAMPLE")) + "</TYPEOFSAMPLE>" + lineBreak;
                    xml += "<LIQUIDLIMITS>" + getNumValue(isnull(resultSet.getString("SAMPLE_LL"))) + "</LIQUIDLIMITS>" + lineBreak;
                    xml += "<TYPEOFTEST>" + getXmlValue(resultSet.getString("TRI_TYPEOFTEST")) + "</TYPEOFTEST>" + lineBreak;
                    xml += "<PLASTICINDEX>" + getNumValue(isnull(resultSet.getString("SAMPLE_PI"))) + "</PLASTICINDEX>" + lineBreak;
                    xml += "<TYPEOFCONTROLLEDTEST>" + getXmlValue(resultSet.getString("TRI_TYPEOFCONTROLLEDTEST")) + "</TYPEOFCONTROLLEDTEST>" + lineBreak;
                    xml += "<DESSAMPLE>" + "</DESSAMPLE>" + lineBreak;
                    xml += "<REMARK>" + getXmlValue(resultSet.getString("TRI_REMARK")) + "</REMARK>" + lineBreak;
                    // Graph paths are relative: with hole code H1 and image g1.png the element
                    // reads ../LIB/IMAGE/H1/SAND_TRIAXIAL/g1.png.
                    xml += "<GRAPH1>" + "../LIB/IMAGE/" + getXmlValue(resultSet.getString("HOLE_CODE")) + "/SAND_TRIAXIAL/" + getXmlValue(resultSet.getString("GRAPH_IMAGE1")) + "</GRAPH1>" + lineBreak;
                    xml += "<GRAPH2>" + "../LIB/IMAGE/" + getXmlValue(resultSet.getString("HOLE_CODE")) + "/SAND_TRIAXIAL/" + getXmlValue(resultSet.getString("GRAPH_IMAGE2")) + "</GRAPH2>" + lineBreak;
                    // Unit headings come from the reference map by hole code, with the unit text
                    // passed to isnull together with the looked-up value.
                    xml += "<건조중량>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_TRICU_RD0"), "(kN/㎥)")) + "</건조중량>" + lineBreak;
                    xml += "<최소주응력>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_TRICU_SIGMA3"), "(kPa)")) + "</최소주응력>" + lineBreak;
                    xml += "<max_title>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_TRICU_MAXSIGMA"), "(kPa)")) + "</max_title>" + lineBreak;

                    // Reassigns the local sql; the outer query has already run, so its text is no
                    // longer needed.
                    sql = "SELECT * FROM TBL_TRIAXIAL_CU WHERE TRI_CODE = [TRI_CODE] ORDER BY TRICU_TESTORDER";

                    query2 = new DatabaseQuery(sql);

                    query2.setParam("TRI_CODE", isnull(resultSet.getString("TRI_CODE")));

                    // The inner query runs on the same connection while the outer result set is
                    // still being read.
                    resultSet2 = query2.execute(connection);

                    // Adds one SAMPLEVALUE element per specimen. Rows are ordered by
                    // TRICU_TESTORDER, so the NO elements follow the test sequence.
                    while (resultSet2.next()) {
                        xml += "<SAMPLEVALUE>" + lineBreak;

                        xml += "<NO>" + getXmlValue(resultSet2.getString("TRICU_TESTORDER")) + "</NO>" + lineBreak;
                        xml += "<WO>" + getNumValue(isnull(resultSet2.getString("TRICU_W0"))) + "</WO>" + lineBreak;
                        xml += "<RDO>" + getNumValue(isnull(resultSet2.getString("TRICU_RD0"))) + "</RDO>" + lineBreak;
                        xml += "<SO>" + getNumValue(isnull(resultSet2.getString("TRICU_S0"))) + "</SO>" + lineBreak;
                        xml += "<EO>" + getNumValue(isnull(resultSet2.getString("TRICU_E0"))) + "</EO>" + lineBreak;
                        xml += "<WC>" + getNumValue(isnull(resultSet2.getString("TRICU_WF"))) + "</WC>" + lineBreak;
                        xml += "<RDC>" + getNumValue(isnull(resultSet2.getString("TRICU_RDF"))) + "</RDC>" + lineBreak;
                        xml += "<SC>" + getNumValue(isnull(resultSet2.getString("TRICU_SF"))) + "</SC>" + lineBreak;
                        xml += "<EC>" + getNumValue(isnull(resultSet2.getString("TRICU_EF"))) + "</EC>" + lineBreak;
                        xml += "<MINORSTRESS>" + getNumValue(isnull(resultSet2.getString("TRICU_SIGMA3"))) + "</MINORSTRESS>" + lineBreak;
                        xml += "<MAXSTRESS>" + getNumValue(isnull(resultSet2.getString("TRICU_MAXSIGMA"))) + "</MAXSTRESS>" + lineBreak;
                        xml += "<DO>" + getNumValue(isnull(resultSet2.getString("TRICU_D0"))) + "</DO>" + lineBreak;
                        xml += "<HO>" + getNumValue(isnull(resultSet2.getString("TRICU_H0"))) + "</HO>" + lineBreak;
                        xml += "</SAMPLEVALUE>" + lineBreak;
                    }
                    // Closed for each test row so inner statements don't pile up over a project
                    // with many tests; the finally block may close this same object again.
                    query2.close();
                    xml += "</삼축압축_CU></SANDTEST></GEOINFO>";
                    // The file name depends only on TRI_CODE. CU and UU tests share this naming
                    // scheme, so two rows with the same TRI_CODE would target the same file name.
                    createFile(xml, folder_path, "삼축압축시험_" + isnull(resultSet.getString("TRI_CODE")) + ".XML");
                }
                if ("UU".equals(isnull(resultSet.getString("TRI_TYPEOFTEST")))) {
                    //파일(UU) 생성

                    xml += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/SOIL_TRIAXIAL_UU.XSL\"?>" + lineBreak;
                    xml += "<GEOINFO><SANDTEST><삼축압축_UU>" + lineBreak;

                    xml += "<조사명>" + getXmlValue(resultSet.getString("PROJECT_NAME")) + "</조사명>" + lineBreak;
                    xml += "<공번>" + getXmlValue(resultSet.getString("HOLE_NAME")) + "</공번>" + lineBreak;
                    xml += "<심도>" + getXmlValue(resultSet.getString("DEPTH")) + "</심도>" + lineBreak;
                    xml += "<TESTDATE>" + getXmlValue(resultSet.getString("TRI_TEST_DATE")) + "</TESTDATE>" + lineBreak;
                    xml += "<TESTEDBY>" + getXmlValue(resultSet.getString("TRI_TESTEDBY")) + "</TESTEDBY>" + lineBreak;
                    xml += "<CHECKEDBY>" + getXmlValue(resultSet.getString("TRI_CHECKEDBY")) + "</CHECKEDBY>" + lineBreak;
                    xml += "<시료번호>" + getXmlValue(resultSet.getString("NUM")) + "</시료번호>" + lineBreak;
                    xml += "<TYPEOFSAMPLE>" + getXmlValue(resultSet.getString("TRI_TYPEOFSAMPLE")) + "</TYPEOFSAMPLE>" + lineBreak;
                    xml += "<LIQUIDLIMITS>" + getNumValue(isnull(resultSet.getString("SAMPLE_LL"))) + "</LIQUIDLIMITS>" + lineBreak;
                    xml += "<TYPEOFTEST>" + getXmlValue(resultSet.getString("TRI_TYPEOFTEST")) + "</TYPEOFTEST>" + lineBreak;
                    xml += "<PLASTICINDEX>" + getNumValue(isnull(resultSet.getString("SAMPLE_PI"))) + "</PLASTICINDEX>" + lineBreak;
                    xml += "<TYPEOFCONTROLLEDTEST>" + getXmlValue(resultSet.getString("TRI_TYPEOFCONTROLLEDTEST")) + "</TYPEOFCONTROLLEDTEST>" + lineBreak;
                    xml += "<DESSAMPLE>" + "</DESSAMPLE>" + lineBreak;
                    xml += "<REMARK>" + getXmlValue(resultSet.getString("TRI_REMARK")) + "</REMARK>" + lineBreak;
                    xml += "<GRAPH1>" + "../LIB/IMAGE/" + getXmlValue(resultSet.getString("HOLE_CODE")) + "/SAND_TRIAXIAL/" + getXmlValue(resultSet.getString("GRAPH_IMAGE1")) + "</GRAPH1>" + lineBreak;
                    xml += "<GRAPH2>" + "../LIB/IMAGE/" + getXmlValue(resultSet.getString("HOLE_CODE")) + "/SAND_TRIAXIAL/" + getXmlValue(resultSet.getString("GRAPH_IMAGE2")) + "</GRAPH2>" + lineBreak;
                    xml += "<건조중량>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_TRICU_RD0"), "(kN/㎥)")) + "</건조중량>" + lineBreak;
                    xml += "<최소주응력>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_TRICU_SIGMA3"), "(kN/㎥)")) + "</최소주응력>" + lineBreak;
                    xml += "<max_title>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_TRICU_MAXSIGMA"), "(kPa)")) + "</max_title>" + lineBreak;
                    sql = "SELECT * FROM TBL_TRIAXIAL_UU WHERE TRI_CODE = [TRI_CODE] ORDER BY TRIUU_TESTORDER";

                    query2 = new DatabaseQuery(sql);

                    query2.setParam("TRI_CODE", isnull(resultSet.getString("TRI_CODE")));

                    resultSet2 = query2.execute(connection);

                    while (resultSet2.next()) {
                        xml += "<SAMPLEVALUE>" + lineBreak;

                        // Same layout as the CU specimen block, but read from the TRIUU_ columns
                        // of TBL_TRIAXIAL_UU.
                        xml += "<NO>" + getXmlValue(resultSet2.getString("TRIUU_TESTORDER")) + "</NO>" + lineBreak;
                        xml += "<WO>" + getNumValue(isnull(resultSet2.getString("TRIUU_W0"))) + "</WO>" + lineBreak;
                        xml += "<RDO>" + getNumValue(isnull(resultSet2.getString("TRIUU_RD0"))) + "</RDO>" + lineBreak;
                        xml += "<SO>" + getNumValue(isnull(resultSet2.getString("TRIUU_S0"))) + "</SO>" + lineBreak;
                        xml += "<EO>" + getNumValue(isnull(resultSet2.getString("TRIUU_E0"))) + "</EO>" + lineBreak;
                        // UU specimens emit WC, RDC, SC and EC as empty elements, keeping the same
                        // SAMPLEVALUE element set as the CU layout.
                        xml += "<WC>" + "</WC>" + lineBreak;
                        xml += "<RDC>" + "</RDC>" + lineBreak;
                        xml += "<SC>" + "</SC>" + lineBreak;
                        xml += "<EC>" + "</EC>" + lineBreak;
                        xml += "<MINORSTRESS>" + getNumValue(isnull(resultSet2.getString("TRIUU_SIGMA3"))) + "</MINORSTRESS>" + lineBreak;
                        xml += "<MAXSTRESS>" + getNumValue(isnull(resultSet2.getString("TRIUU_MAXSIGMA"))) + "</MAXSTRESS>" + lineBreak;
                        xml += "<DO>" + getNumValue(isnull(resultSet2.getString("TRIUU_D0"))) + "</DO>" + lineBreak;
                        xml += "<HO>" + getNumValue(isnull(resultSet2.getString("TRIUU_H0"))) + "</HO>" + lineBreak;
                        xml += "</SAMPLEVALUE>" + lineBreak;
                    }
                    query2.close();
                    xml += "</삼축압축_UU></SANDTEST></GEOINFO>";
                    createFile(xml, folder_path, "삼축압축시험_" + isnull(resultSet.getString("TRI_CODE")) + ".XML");

                }

            }
            // Commit ends the transaction only after every row's file has been written.
            connection.commit();
        } catch (Exception e) {
            // Errors are printed, then rolled back, then rethrown, so the caller still receives
            // the original exception.
            e.printStackTrace();
            System.out.println("e.getMessage() : " + e.getMessage());
            if (connection != null) {
                try {
                    connection.rollback();
                } catch (SQLException sqle) {
                    // A failed rollback is only printed, so it does not replace the original
                    // exception rethrown below.
                    System.out.println("e.getMessage() : " + sqle.getMessage());
                }
            }
            throw e;
        } finally {
            try {
                // Restores auto-commit before the connection goes back to the pool, so whoever
                // borrows it next gets the default mode; a failure here is printed and cleanup
                // goes on.
                if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }

                // Each resource is closed only if it was assigned, so after an early failure, such
                // as in folder creation or file copying, the later fields are still null and are
                // skipped.
                if (query != null) {
                    query.close();
                }
                if (query2 != null) {
                    query2.close();
                }

                if (connectionPool != null) {
                    // The connection is handed back to the pool rather than closed directly.
                    connectionPool.close(connection);
                }

                if (resultSet != null) {
                    resultSet.close();
                }

                if (resultSet2 != null) {
                    resultSet2.close();
                }

                if (areaResultSet != null) {
                    areaResultSet.close();
                }
            } catch (SQLException sqe) {
                // Cleanup errors are printed but not thrown, so they never hide an exception
                // already propagating from the catch block.
                System.out.println("e.getMessage() : " + sqe.getMessage());
            }

        }
    }

    

}
