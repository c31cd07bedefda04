package comm.web;

import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

/**
 * Writes one XML file per triaxial compression test of a project, each linked to a CU or UU
 * stylesheet for display. The connection, query and result sets are held in fields, not locals, so
 * they stay reachable from the finally block.
 */
public class WebSupplyXml
{

    Connection connection = null;
    ConnectionPool connectionPool = null;
    DatabaseQuery query = null;
    ResultSet resultSet = null;
    ResultSet resultSet2 = null;
    ResultSet areaResultSet = null;
    String sql = "";
    String vbCrLf = "\n";

    // 삼축압축시험 XML 파일을 생성하는 메서드
    public void getTriaxialXml(String PROJECT_CODE, String folder_path)
            throws Exception
    {

        try
        {
            connectionPool = new ConnectionPool();
            connection = connectionPool.getConnection();
            // The statements in this method only read, so the commit and rollback change no rows;
            // auto-commit is switched back on in the finally block.
            connection.setAutoCommit(false);

            // This local sql shadows the field of the same name, so the field keeps its value.
            String sql = "";
            String sDefaultXML = "";

            // The supply folder is created before any XSL is copied or XML is written into it.
            createSupplyFolder(folder_path);

            // 관련 XSL 파일을 프로젝트 폴더로 복사한다.
            FileCopy fc = new FileCopy();
            fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/SOIL_TRIAXIAL_CU.XSL", GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/SOIL_TRIAXIAL_CU.XSL");
            fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/SOIL_TRIAXIAL_UU.XSL", GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/SOIL_TRIAXIAL_UU.XSL");

            // 항목별 단위 표기 참조 코드를 가져온다.
            Map map = getReferenceCode(PROJECT_CODE, "SAND_TRIAXIAL");

            // NUM takes the last two characters of SAMPLE_CODE as a number, so a code ending in
            // "07" gives 7; TO_NUMBER fails the query if those two characters are not digits.
            // DEPTH joins the two depths with '~', such as 1.5~2.0.
            sql = sql + " \n SELECT A.*, TO_NUMBER(SUBSTR(A.SAMPLE_CODE, Length(A.SAMPLE_CODE)-1)) AS NUM, B.SAMPLE_DEPTH_FROM || '~' || B.SAMPLE_DEPTH_TO DEPTH,";
            sql = sql + " \n B.SAMPLE_WC, B.SAMPLE_LL, B.SAMPLE_PI, B.SAMPLE_GS, B.SAMPLE_USCS, B.HOLE_CODE, ";
            sql = sql + " \n FUNC_PROJECT_NAME(SUBSTR(A.SAMPLE_CODE,1,LENGTH(TRIM(A.SAMPLE_CODE))-9)) PROJECT_NAME,FUNC_HOLE_NAME(B.HOLE_CODE) HOLE_NAME ";
            sql = sql + " \n FROM TBL_TRIAXIAL_USUAL A, TBL_SAMPLE_INFO B                                                                             ";
            // A sample code is the project code followed by exactly nine more characters, so the
            // first LENGTH-9 characters of the trimmed code select the project; for a 12-character
            // code with project code "P01", characters 1 to 3 are compared.
            sql = sql + " \n WHERE A.SAMPLE_CODE = B.SAMPLE_CODE AND SUBSTR(A.SAMPLE_CODE,1,LENGTH(TRIM(A.SAMPLE_CODE))-9) = [PROJECT_CODE]           ";
            query = new DatabaseQuery(sql);
            query.setParam("PROJECT_CODE", PROJECT_CODE);

            resultSet = query.execute(connection);
            while (resultSet.next())
            {

                // This is an assignment, not an append, so each test row starts a fresh document
                // and each file holds exactly one test.
                sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"" + "?>" + vbCrLf;
                sDefaultXML = sDefaultXML + "<" + "!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\"" + ">" + vbCrLf;
                // Only CU and UU tests produce a file; a row with any other test type is read and
                // skipped without output.
                if ("CU".equals(isnull(resultSet.getString("TRI_TYPEOFTEST"))))
                {
                    // The stylesheet href is relative, so the XSL copied into the project's
                    // LIB/XSL folder must sit one level above the folder the XML is written to, or
                    // the browser finds no stylesheet.
                    sDefaultXML = sDefaultXML + "<" + "?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/SOIL_TRIAXIAL_CU.XSL\"" + "?>" + vbCrLf;
                    sDefaultXML = sDefaultXML + "<GEOINFO><SANDTEST><삼축압축_CU>" + vbCrLf;
                    sDefaultXML = sDefaultXML + "<조사명>" + isnull(resultSet.getString("PROJECT_NAME")) + "" + "</조사명>" + vbCrLf;
                    sDefaultXML = sDefaultXML + "<공번>" + isnull(resultSet.getString("HOLE_NAME")) + "" + "</공번>" + vbCrLf;
                    sDefaultXML = sDefaultXML + "<심도>" + isnull(resultSet.getString("DEPTH")) + "</심도>" + vbCrLf;
                    sDefaultXML = sDefaultXML + "<TESTDATE>" + isnull(resultSet.getString("TRI_TEST_DATE")) + "</TESTDATE>" + vbCrLf;
                    sDefaultXML = sDefaultXML + "<TESTEDBY>" + isnull(resultSet.getString("TRI_TESTEDBY")) + "</TESTEDBY>" + vbCrLf;
                    sDefaultXML = sDefaultXML + "<CHECKEDBY>" + isnull(resultSet.getString("TRI_CHECKEDBY")) + "</CHECKEDBY>" + vbCrLf;
                    sDefaultXML = sDefaultXML + "<시료번호>" + isnull(resultSet.getString("NUM")) + "</시료번호>" + vbCrLf;
                    sDefaultXML = sDefaultXML + "<TYPEOFSAMPLE>" + isnull(resultSet.getString("TRI_TYPEOFSAMPLE")) + "</TYPEOFSAMPLE>" + vbCrLf;
                    sDefaultXML = sDefaultXML + "<LIQUIDLIMITS>" + getNumValue(isnull(resultSet.getString("SAMPLE_LL"))) + "</LIQUIDLIMITS>" + vbCrLf;
                    sDefaultXML = sDefaultXML + "<TYPEOFTEST>" + isnull(resultSet.getString("TRI_TYPEOFTEST")) + "</TYPEOFTEST>" + vbCrLf;
                    sDefaultXML = sDefaultXML + "<PLASTICINDEX>" + getNumValue(isnull(resultSet.getString("SAMPLE_PI"))) + "</PLASTICINDEX>" + vbCrLf;
                    sDefaultXML = sDefaultXML + "<TYPEOFCONTROLLEDTEST>" + isnull(resultSet.getString("TRI_TYPEOFCONTROLLEDTEST")) + "</TYPEOFCONTROLLEDTEST>" + vbCrLf;
                    // DESSAMPLE is always written empty.
                    sDefaultXML = sDefaultXML + "<DESSAMPLE>" + "</DESSAMPLE>" + vbCrLf;
                    sDefaultXML = sDefaultXML + "<REMARK>" + isnull(resultSet.getString("TRI_REMARK")) + "</REMARK>" + vbCrLf;
                    sDefaultXML = sDefaultXML + "<GRAPH1>" + "../LIB/IMAGE/" + isnull(resultSet.getString("HOLE_CODE")) + "/SAND_TRIAXIAL/" + isnull(resultSet.getString("GRAPH_IMAGE1")) + "</GRAPH1>" + vbCrLf;
                    sDefaultXML = sDefaultXML + "<GRAPH2>" + "../LIB/IMAGE/" + isnull(resultSet.getString("HOLE_CODE")) + "/SAND_TRIAXIAL/" + isnull(resultSet.getString("GRAPH_IMAGE2")) + "</GRAPH2>" + vbCrLf;
                    // Unit labels are looked up per hole code from the reference map; the second
                    // argument is the label written when the map has no entry for that hole.
                    sDefaultXML = sDefaultXML + "<건조중량>" + isnull(map.get(resultSet.getString("HOLE_CODE") + "_TRICU_RD0"), "(kN/㎥)") + "</건조중량>" + vbCrLf;
                    sDefaultXML = sDefaultXML + "<최소주응력>" + isnull(map.get(resultSet.getString("HOLE_CODE") + "_TRICU_SIGMA3"), "(kPa)") + "</최소주응력>" + vbCrLf;
                    sDefaultXML = sDefaultXML + "<max_title>" + isnull(map.get(resultSet.getString("HOLE_CODE") + "_TRICU_MAXSIGMA"), "(kPa)") + "</max_title>" + vbCrLf;

                    // Ordering by test order keeps the SAMPLEVALUE elements in the order of the
                    // specimens within the test.
                    sql = "SELECT * FROM TBL_TRIAXIAL_CU WHERE TRI_CODE = [TRI_CODE] ORDER BY TRICU_TESTORDER";
                    query = new DatabaseQuery(sql);
                    query.setParam("TRI_CODE", isnull(resultSet.getString("TRI_CODE")));
                    resultSet2 = query.execute(connection);
                    while (resultSet2.next())
                    {
                        sDefaultXML = sDefaultXML + "<SAMPLEVALUE>" + vbCrLf;
                        sDefaultXML = sDefaultXML + "<NO>" + isnull(resultSet2.getString("TRICU_TESTORDER")) + "</NO>" + vbCrLf;
                        sDefaultXML = sDefaultXML + "<WO>" + getNumValue(isnull(resultSet2.getString("TRICU_W0"))) + "</WO>" + vbCrLf;
                        sDefaultXML = sDefaultXML + "<RDO>" + getNumValue(isnull(resultSet2.getString("TRICU_RD0"))) + "</RDO>" + vbCrLf;
                        sDefaultXML = sDefaultXML + "<SO>" + getNumValue(isnull(resultSet2.getString("TRICU_S0"))) + "</SO>" + vbCrLf;
                        sDefaultXML = sDefaultXML + "<EO>" + getNumValue(isnull(resultSet2.getString("TRICU_E0"))) + "</EO>" + vbCrLf;
                        sDefaultXML = sDefaultXML + "<WC>" + getNumValue(isnull(resultSet2.getString("TRICU_WF"))) + "</WC>" + vbCrLf;
                        sDefaultXML = sDefaultXML + "<RDC>" + getNumValue(isnull(resultSet2.getString("TRICU_RDF"))) + "</RDC>" + vbCrLf;
                        sDefaultXML = sDefaultXML + "<SC>" + getNumValue(isnull(resultSet2.getString("TRICU_SF"))) + "</SC>" + vbCrLf;
                        sDefaultXML = sDefaultXML + "<EC>" + getNumValue(isnull(resultSet2.getString("TRICU_EF"))) + "</EC>" + vbCrLf;
                        sDefaultXML = sDefaultXML + "<MINORSTRESS>" + getNumValue(isnull(resultSet2.getString("TRICU_SIGMA3"))) + "</MINORSTRESS>" + vbCrLf;
                        sDefaultXML = sDefaultXML + "<MAXSTRESS>" + getNumValue(isnull(resultSet2.getString("TRICU_MAXSIGMA"))) + "</MAXSTRESS>" + vbCrLf;
                        sDefaultXML = sDefaultXML + "<DO>" + getNumValue(isnull(resultSet2.getString("TRICU_D0"))) + "</DO>" + vbCrLf;
                        sDefaultXML = sDefaultXML + "<HO>" + getNumValue(isnull(resultSet2.getString("TRICU_H0"))) + "</HO>" + vbCrLf;
                        sDefaultXML = sDefaultXML + "</SAMPLEVALUE>" + vbCrLf;
                    }

                    sDefaultXML = sDefaultXML + "</삼축압축_CU></SANDTEST></GEOINFO>";
                    // The file name comes only from TRI_CODE, so two rows with the same TRI_CODE
                    // aim at the same file name regardless of test type.
                    createFile(sDefaultXML, folder_path, "삼축압축시험_" + isnull(resultSet.getString("TRI_CODE")) + ".XML");

                }
                else if ("UU".equals(isnull(resultSet.getString("TRI_TYPEOFTEST"))))
                {
                    sDefaultXML = sDefaultXML + "<" + "?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/SOIL_TRIAXIAL_UU.XSL\"" + "?>" + vbCrLf;
                    sDefaultXML = sDefaultXML + "<GEOINFO><SANDTEST><삼축압축_UU>" + vbCrLf;
                    sDefaultXML = sDefaultXML + "<조사명>" + isnull(resultSet.getString("PROJECT_NAME")) + "" + "</조사명>" + vbCrLf;
                    sDefaultXML = sDefaultXML + "<공번>" + isnull(resultSet.getString("HOLE_NAME")) + "" + "</공번>" + vbCrLf;
                    sDefaultXML = sDefaultXML + "<심도>" + isnull(resultSet.getString("DEPTH")) + "</심도>" + vbCrLf;
                    sDefaultXML = sDefaultXML + "<TESTDATE>" + isnull(resultSet.getString("TRI_TEST_DATE")) + "</TESTDATE>" + vbCrLf;
                    sDefaultXML = sDefaultXML + "<TESTEDBY>" + isnull(resultSet.getString("TRI_TESTEDBY")) + "</TESTEDBY>" + vbCrLf;
                    sDefaultXML = sDefaultXML + "<CHECKEDBY>" + isnull(resultSet.getString("TRI_CHECKEDBY")) + "</CHECKEDBY>" + vbCrLf;
                    sDefaultXML = sDefaultXML + "<시료번호>" + isnull(resultSet.getString("NUM")) + "</시료번호>" + vbCrLf;
                    sDefaultXML = sDefaultXML + "<TYPEOFSAMPLE>" + isnull(resultSet.getString("TRI_TYPEOFSAMPLE")) + "</TYPEOFSAMPLE>" + vbCrLf;
                    sDefaultXML = sDefaultXML + "<LIQUIDLIMITS>" + getNumValue(isnull(resultSet.getString("SAMPLE_LL"))) + "</LIQUIDLIMITS>" + vbCrLf;
                    sDefaultXML = sDefaultXML + "<TYPEOFTEST>" + isnull(resultSet.getString("TRI_TYPEOFTEST")) + "</TYPEOFTEST>" + vbCrLf;
                    sDefaultXML = sDefaultXML + "<PLASTICINDEX>" + getNumValue(isnull(resultSet.getString("SAMPLE_PI"))) + "</PLASTICINDEX>" + vbCrLf;
                    sDefaultXML = sDefaultXML + "<TYPEOFCONTROLLEDTEST>" + isnull(resultSet.getString("TRI_TYPEOFCONTROLLEDTEST")) + "</TYPEOFCONTROLLEDTEST>" + vbCrLf;
                    sDefaultXML = sDefaultXML + "<DESSAMPLE>" + "</DESSAMPLE>" + vbCrLf;
                    sDefaultXML = sDefaultXML + "<REMARK>" + isnull(resultSet.getString("TRI_REMARK")) + "</REMARK>" + vbCrLf;
                    sDefaultXML = sDefaultXML + "<GRAPH1>" + "../LIB/IMAGE/" + isnull(resultSet.getString("HOLE_CODE")) + "/SAND_TRIAXIAL/" + isnull(resultSet.getString("GRAPH_IMAGE1")) + "</GRAPH1>" + vbCrLf;
                    sDefaultXML = sDefaultXML + "<GRAPH2>" + "../LIB/IMAGE/" + isnull(resultSet.getString("HOLE_CODE")) + "/SAND_TRIAXIAL/" + isnull(resultSet.getString("GRAPH_IMAGE2")) + "</GRAPH2>" + vbCrLf;

                    // This branch looks up the same _TRICU_ keys as the CU branch, so both test
                    // types share one set of unit entries per hole.
                    sDefaultXML = sDefaultXML + "<건조중량>" + isnull(map.get(resultSet.getString("HOLE_CODE") + "_TRICU_RD0"), "(kN/㎥)") + "</건조중량>" + vbCrLf;
                    sDefaultXML = sDefaultXML + "<최소주응력>" + isnull(map.get(resultSet.getString("HOLE_CODE") + "_TRICU_SIGMA3"), "(kN/㎥)") + "</최소주응력>" + vbCrLf;
                    sDefaultXML = sDefaultXML + "<max_title>" + isnull(map.get(resultSet.getString("HOLE_CODE") + "_TRICU_MAXSIGMA"), "(kPa)") + "</max_title>" + vbCrLf;

                    sql = "SELECT * FROM TBL_TRIAXIAL_UU WHERE TRI_CODE = [TRI_CODE] ORDER BY TRIUU_TESTORDER";
                    query = new DatabaseQuery(sql);
                    query.setParam("TRI_CODE", isnull(resultSet.getString("TRI_CODE")));
                    resultSet2 = query.execute(connection);
                    while (resultSet2.next())
                    {
                        sDefaultXML = sDefaultXML + "<SAMPLEVALUE>" + vbCrLf;
                        sDefaultXML = sDefaultXML + "<NO>" + isnull(resultSet2.getString("TRIUU_TESTORDER")) + "</NO>" + vbCrLf;
                        sDefaultXML = sDefaultXML + "<WO>" + getNumValue(isnull(resultSet2.getString("TRIUU_W0"))) + "</WO>" + vbCrLf;
                        sDefaultXML = sDefaultXML + "<RDO>" + getNumValue(isnull(resultSet2.getString("TRIUU_RD0"))) + "</RDO>" + vbCrLf;
                        sDefaultXML = sDefaultXML + "<SO>" + getNumValue(isnull(resultSet2.getString("TRIUU_S0"))) + "</SO>" + vbCrLf;
                        sDefaultXML = sDefaultXML + "<EO>" + getNumValue(isnull(resultSet2.getString("TRIUU_E0"))) + "</EO>" + vbCrLf;
                        // UU rows have no post-consolidation values, but the four elements are
                        // still written empty so both test types share the same element layout.
                        sDefaultXML = sDefaultXML + "<WC>" + "</WC>" + vbCrLf;
                        sDefaultXML = sDefaultXML + "<RDC>" + "</RDC>" + vbCrLf;
                        sDefaultXML = sDefaultXML + "<SC>" + "</SC>" + vbCrLf;
                        sDefaultXML = sDefaultXML + "<EC>" + "</EC>" + vbCrLf;
                        sDefaultXML = sDefaultXML + "<MINORSTRESS>" + getNumValue(isnull(resultSet2.getString("TRIUU_SIGMA3"))) + "</MINORSTRESS>" + vbCrLf;
                        sDefaultXML = sDefaultXML + "<MAXSTRESS>" + getNumValue(isnull(resultSet2.getString("TRIUU_MAXSIGMA"))) + "</MAXSTRESS>" + vbCrLf;
                        sDefaultXML = sDefaultXML + "<DO>" + getNumValue(isnull(resultSet2.getString("TRIUU_D0"))) + "</DO>" + vbCrLf;
                        sDefaultXML = sDefaultXML + "<HO>" + getNumValue(isnull(resultSet2.getString("TRIUU_H0"))) + "</HO>" + vbCrLf;
                        sDefaultXML = sDefaultXML + "</SAMPLEVALUE>" + vbCrLf;
                    }

                    sDefaultXML = sDefaultXML + "</삼축압축_UU></SANDTEST></GEOINFO>";

                    createFile(sDefaultXML, folder_path, "삼축압축시험_" + isnull(resultSet.getString("TRI_CODE")) + ".XML");
                }

            }

            connection.commit();

        } catch (Exception e)
        {
            e.printStackTrace();
            System.out.println("e.getMessage() : " + e.getMessage());
            if (connection != null)
            {
                try
                {
                    connection.rollback();
                } catch (SQLException sqe)
                {
                    System.out.println("e.getMessage() : " + sqe.getMessage());
                }
            }
        } finally
        {
            try
            {
                if (connection != null)
                {
                    // Auto-commit is restored before the connection goes back to the pool, so the
                    // next user of that pooled connection gets the default mode.
                    connection.setAutoCommit(true);
                }

                if (query != null)
                {
                    query.close();
                }
                if (connectionPool != null)
                {
                    connectionPool.close(connection);
                }
                if (resultSet != null)
                {
                    resultSet.close();
                }
                if (resultSet2 != null)
                {
                    resultSet2.close();
                }
                if (areaResultSet != null)
                {
                    areaResultSet.close();
                }
            } catch (SQLException sqe)
            {
                System.out.println("e.getMessage() : " + sqe.getMessage());
            }
        }
    }

}
