/*
 * Exports a project's rock triaxial compression test data as one XML file per test code. It
 * borrows a pooled connection, turns auto-commit off, prepares the output folder, copies the
 * shared stylesheet into the project's LIB folder and loads reference values. It then runs an
 * outer query that lists hole/test-code pairs and, for each pair, an inner query that fills in the
 * sample rows. The text is built by string concatenation and written with createFile. On success
 * the connection is committed; on any exception it is rolled back and the exception is rethrown;
 * in every case auto-commit is restored and resources are released in finally.
 */
package comm.web;

import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

public class WebSupplyXml {

    /**
     * Connection, queries and result sets are instance fields rather than locals, so the finally
     * block can close whichever of them were opened before a failure.
     */
    Connection connection = null;
    ConnectionPool connectionPool = null;
    DatabaseQuery query = null;
    DatabaseQuery query2 = null;

    ResultSet resultSet = null;
    ResultSet resultSet2 = null;
    ResultSet areaResultSet = null;

    /**
     * Appended after most elements so each element lands on its own line of the output file.
     */
    String lineBreak = "\n";

    String sql = "";

    //암석삼축압축
    public void getRockTriaxialXml(String PROJECT_CODE, String folder_path) throws Exception {

        try {

            connectionPool = new ConnectionPool();
            connection = connectionPool.getConnection();
            connection.setAutoCommit(false); //트랜젝션 시작

            String sql = "";
            String sDefaultXML = "";

            //경로에 폴더생성
            createSupplyFolder(folder_path);

            //XSL파일 지원자료폴더로 COPY
            FileCopy fc = new FileCopy();
            // The copy goes to the project's own LIB/XSL folder, which is where the stylesheet
            // reference written into each XML points, relative to the XML file.
            fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/ROCK_TRIAXIAL.XSL",  GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/ROCK_TRIAXIAL.XSL");

            // The map is keyed by hole code plus a column suffix, and read per hole when the
            // summary elements are filled in.
            Map map = getReferenceCode(PROJECT_CODE, "ROCK_TRIAXIAL");

            //암석삼축압축
            sql  = " \n SELECT HOLE_CODE, RTRI_CODE, FUNC_PROJECT_NAME(SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5)) PROJECT_NAME, FUNC_HOLE_NAME(HOLE_CODE) HOLE_NAME  ";
            // The project code is the hole code minus its last five characters, e.g. a hole code
            // "ABC0100001" (length 10) gives "ABC01". GROUP BY makes each hole/test-code pair
            // appear once, so one XML file is produced per pair.
            sql += " \n FROM TBL_ROCK_TRIAXIAL WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE] GROUP BY HOLE_CODE, RTRI_CODE";

            query = new DatabaseQuery(sql);
            query.setParam("PROJECT_CODE", PROJECT_CODE);
            resultSet = query.execute(connection);

            while(resultSet.next()){
                //XML 파일 생성
                sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + lineBreak;
                sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + lineBreak;
                sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/ROCK_TRIAXIAL.XSL\"?>" + lineBreak;
                // The Korean element names below are part of the document structure the stylesheet
                // and DTD read, so they must stay as written.
                sDefaultXML += "<GEOINFO><ROCKTEST><ROCK_삼축압축>" + lineBreak;
                sDefaultXML += "<조사명>" + getXmlValue(resultSet.getString("PROJECT_NAME")) + "</조사명>" + lineBreak;
                sDefaultXML += "<공번>" + getXmlValue(resultSet.getString("HOLE_NAME")) + "</공번>" + lineBreak;
                // Summary values come from the reference map rather than the test rows; the unit
                // text "(MPa)" is passed to isnull alongside each looked-up value.
                sDefaultXML += "<점착력>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_RTRI_C"), "(MPa)")) + "</점착력>" + lineBreak;
                sDefaultXML += "<인장강도>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_RTRI_TENSILESTRENGTH"), "(MPa)")) + "</인장강도>" + lineBreak;
                sDefaultXML += "<봉압>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_RTRI_50_CONFPRES"), "(MPa)")) + "</봉압>" + lineBreak;
                sDefaultXML += "<최대압축강도>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_RTRI_50_MAXSTRENGTH"), "(MPa)")) + "</최대압축강도>" + lineBreak;

                // NUM is the last two characters of the trimmed test code read as a number, e.g.
                // "RT0107" has length 6, SUBSTR from position 5 gives "07", so NUM is 7.
                sql  = "SELECT A.* , TO_NUMBER(SUBSTR(TRIM(A.RTRI_CODE), Length(TRIM(A.RTRI_CODE))-1)) AS NUM FROM TBL_ROCK_TRIAXIAL A WHERE TRIM(A.RTRI_CODE) = [RTRI_CODE]";

                query2 = new DatabaseQuery(sql);
                // The code is trimmed because the SQL compares against TRIM(A.RTRI_CODE); an
                // untrimmed value with trailing spaces would match nothing.
                query2.setParam("RTRI_CODE", isnull(resultSet.getString("RTRI_CODE")).trim());
                resultSet2 = query2.execute(connection);

                while(resultSet2.next()){

                    // Only rows whose TEST_ORDER is "1" add content; if several rows have "1",
                    // their elements are appended repeatedly, and if none does, the file holds
                    // only the header and summary values.
                    if("1".equals(isnull(resultSet2.getString("TEST_ORDER")))){
                        sDefaultXML += "<심도>" + getNumValue(isnull(resultSet2.getString("RTRI_DEPTH_FROM"))) + "~" + getNumValue(isnull(resultSet2.getString("RTRI_DEPTH_TO"))) + "</심도>" + lineBreak;
                        sDefaultXML += "<시료번호>" + getXmlValue(resultSet2.getString("NUM")) + "</시료번호>" + lineBreak;
                        sDefaultXML += "<TESTDATE>" + "</TESTDATE>" + lineBreak;
                        sDefaultXML += "<TESTEDBY>" + getXmlValue(resultSet2.getString("RTRI_INSPECTED_BY")) + "</TESTEDBY>" + lineBreak;
                        sDefaultXML += "<CHECKEDBY>" + getXmlValue(resultSet2.getString("RTRI_CHECKED_BY")) + "</CHECKEDBY>" + lineBreak;
                        sDefaultXML += "<C>" + getNumValue(isnull(resultSet2.getString("RTRI_C"))) + "</C>" + lineBreak;
                        sDefaultXML += "<PI>" + getNumValue(isnull(resultSet2.getString("RTRI_PHI"))) + "</PI>" + lineBreak;
                        sDefaultXML += "<TENSILESTRENGTH>" + getNumValue(isnull(resultSet2.getString("RTRI_TENSILESTRENGTH"))) + "</TENSILESTRENGTH>" + lineBreak;
                        sDefaultXML += "<GRAPH>" + "../LIB/IMAGE/" + getXmlValue(resultSet2.getString("HOLE_CODE")) + "/ROCK_TRIAXIAL/" + getXmlValue(resultSet2.getString("GRAPH_IMAGE")) + "</GRAPH>" + lineBreak;
                        sDefaultXML += "<REMARK>" + getXmlValue(resultSet2.getString("RTRI_REMARK")) + "</REMARK>" + lineBreak;

                        //삼축압축상세시험 테이블 그리기
                        sDefaultXML += "<TRIAXIAL>";
                            // The three TRIAXIAL blocks are numbered 1 to 3 and take their values
                            // from the 50, 100 and 150 column groups respectively.
                            sDefaultXML += "<NO>" + "1" + "</NO>" + lineBreak;
                            sDefaultXML += "<DIAMETER>" + getNumValue(isnull(resultSet2.getString("RTRI_50_DIA"))) + "</DIAMETER>" + lineBreak;
                            sDefaultXML += "<HEIGHT>" + getNumValue(isnull(resultSet2.getString("RTRI_50_LENGTH"))) + "</HEIGHT>" + lineBreak;
                            sDefaultXML += "<MINORSTRESS>" + getNumValue(isnull(resultSet2.getString("RTRI_50_CONFPRES"))) + "</MINORSTRESS>" + lineBreak;
                            sDefaultXML += "<MAXSTRENGTH>" + getNumValue(isnull(resultSet2.getString("RTRI_50_MAXSTRENGTH"))) + "</MAXSTRENGTH>" + lineBreak;
                        sDefaultXML += "</TRIAXIAL>";

                        sDefaultXML += "<TRIAXIAL>";
                            sDefaultXML += "<NO>" + "2" + "</NO>" + lineBreak;
                            sDefaultXML += "<DIAMETER>" + getNumValue(isnull(resultSet2.getString("RTRI_100_DIA"))) + "</DIAMETER>" + lineBreak;
                            sDefaultXML += "<HEIGHT>" + getNumValue(isnull(resultSet2.getString("RTRI_100_LENGTH"))) + "</HEIGHT>" + lineBreak;
                            sDefaultXML += "<MINORSTRESS>" + getNumValue(isnull(resultSet2.getString("RTRI_100_CONFPRES"))) + "</MINORSTRESS>" + lineBreak;
                            sDefaultXML += "<MAXSTRENGTH>" + getNumValue(isnull(resultSet2.getString("RTRI_100_MAXSTRENGTH"))) + "</MAXSTRENGTH>" + lineBreak;
                        sDefaultXML += "</TRIAXIAL>";

                        sDefaultXML += "<TRIAXIAL>";
                            sDefaultXML += "<NO>" + "3" + "</NO>" + lineBreak;
                            sDefaultXML += "<DIAMETER>" + getNumValue(isnull(resultSet2.getString("RTRI_150_DIA"))) + "</DIAMETER>" + lineBreak;
                            sDefaultXML += "<HEIGHT>" + getNumValue(isnull(resultSet2.getString("RTRI_150_LENGTH"))) + "</HEIGHT>" + lineBreak;
                            sDefaultXML += "<MINORSTRESS>" + getNumValue(isnull(resultSet2.getString("RTRI_150_CONFPRES"))) + "</MINORSTRESS>" + lineBreak;
                            sDefaultXML += "<MAXSTRENGTH>" + getNumValue(isnull(resultSet2.getString("RTRI_150_MAXSTRENGTH"))) + "</MAXSTRENGTH>" + lineBreak;
                        sDefaultXML += "</TRIAXIAL>";
                  }
                }
                // A new inner query is created for each outer row, so each one is closed here
                // before the next iteration replaces it.
                query2.close();

                // The closing tags are appended whether or not any inner row matched, so every
                // file written is well-formed at its outer level.
                sDefaultXML += "</ROCK_삼축압축></ROCKTEST></GEOINFO>";   //XML 파일의 내용입니다.

                //파일생성
                createFile(sDefaultXML, folder_path, "암석_삼축압축시험_" + isnull(resultSet.getString("RTRI_CODE")) + ".XML");
            }

            // The commit is reached only after every file has been written.
            connection.commit();//커밋

        } catch (Exception e){

            // Errors are printed, rolled back and rethrown; files already written stay on disk.
            e.printStackTrace();
            System.out.println("e.getMessage() : " + e.getMessage());

            //롤백
            if (connection != null) {
                try {
                    // A failure during rollback is only printed, so the original exception is
                    // still the one rethrown.
                    connection.rollback();
                } catch (SQLException sqle) {
                    System.out.println("e.getMessage() : " + sqle.getMessage());
                }
            }
            // Rethrowing lets the caller see the export failed.
            throw e;
        } finally {
            //자원반납
            try {

                //복귀
                if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }

                // Auto-commit is set back to true before the connection is returned to the pool,
                // so the next borrower gets the default mode.
                if (query       != null)    query.close();
                if (query2       != null)    query2.close();
                if (connectionPool != null)    connectionPool.close(connection);
                if (resultSet   != null)    resultSet.close();
                if (resultSet2  != null)    resultSet2.close();
                if (areaResultSet != null)    areaResultSet.close();
            } catch (SQLException sqe) {
                System.out.println("e.getMessage() : " + sqe.getMessage());
            }

        }
    }

}
