package comm.web;

import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

/**
 * Connection and query state live in fields, so one instance must not run two exports at once.
 */
public class WebSupplyXml {

  Connection connection = null;
  ConnectionPool connectionPool = null;
  DatabaseQuery query = null;
  ResultSet resultSet = null;
  ResultSet resultSet2 = null;
  ResultSet areaResultSet = null;
  String sql = "";
  String vbCrLf = "\n";

	public void getRockTriaxialXml(String PROJECT_CODE, String path) throws Exception {
    try{
      connectionPool = new ConnectionPool();

	    connection = connectionPool.getConnection();
	    connection.setAutoCommit(false);

			String sql = "";
			String sDefaultXML = "";

			// 지정된 폴더에 대해 폴더를 생성함
			this.createSupplyFolder(path);

			// 스타일시트 화일 복사
			FileCopy fc = new FileCopy();
			// The stylesheet is copied before any XML is written, so the href in each file points
			// to the copied XSL.
			fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/ROCK_TRIAXIAL.XSL", GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/ROCK_TRIAXIAL.XSL");

			// referenceCode 불러오기
			Map map = getReferenceCode(PROJECT_CODE, "ROCK_TRIAXIAL");

			// 지정된 공사에 대해 XML 화일을 생성
			sql = " \n SELECT HOLE_CODE, RTRI_CODE, FUNC_PROJECT_NAME(SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5)) PROJECT_NAME, FUNC_HOLE_NAME(HOLE_CODE) HOLE_NAME  " +
       		 " \n FROM TBL_ROCK_TRIAXIAL WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE]" +
       		 " GROUP BY HOLE_CODE, RTRI_CODE";

	    // The project code is HOLE_CODE minus its last five characters: a trimmed HOLE_CODE
	    // "P1234H0001" (length 10) yields "P1234".
	    query = new DatabaseQuery(sql);
	    query.setParam("PROJECT_CODE", PROJECT_CODE);
	    resultSet = query.execute(connection);

			while (resultSet.next()) {
				// The header is rebuilt for each master row, so each file stands alone. Its
				// relative DTD and XSL paths must resolve from the folder the file is written to.
				sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + vbCrLf;
				sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + vbCrLf;
				sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/ROCK_TRIAXIAL.XSL\"?>" + vbCrLf;
				sDefaultXML += "<GEOINFO><ROCKTEST><ROCK_삼축압축>" + vbCrLf;
				sDefaultXML += "<조사명>" + isnull(resultSet.getString("PROJECT_NAME")) + "</조사명>" + vbCrLf;
				sDefaultXML += "<공번>" + isnull(resultSet.getString("HOLE_NAME")) + "</공번>" + vbCrLf;
				// These values are keyed by HOLE_CODE, so every RTRI_CODE under one hole gets the
				// same header values.
				sDefaultXML += "<점착력>" + isnull(map.get(resultSet.getString("HOLE_CODE") + "_RTRI_C"), "(MPa)") + "</점착력>" + vbCrLf;
				sDefaultXML += "<인장강도>" + isnull(map.get(resultSet.getString("HOLE_CODE") + "_RTRI_TENSILESTRENGTH"), "(MPa)") + "</인장강도>" + vbCrLf;
				sDefaultXML += "<봉압>" + isnull(map.get(resultSet.getString("HOLE_CODE") + "_RTRI_50_CONFPRES"), "(MPa)") + "</봉압>" + vbCrLf;
				sDefaultXML += "<최대압축강도>" + isnull(map.get(resultSet.getString("HOLE_CODE") + "_RTRI_50_MAXSTRENGTH"), "(MPa)") + "</최대압축강도>" + vbCrLf;

				// NUM is the last two characters of RTRI_CODE read as a number: "RT07" has length
				// 4, so SUBSTR from position 3 gives "07", which becomes 7. The query fails if
				// those characters are not digits.
				sql = "SELECT A.* , TO_NUMBER(SUBSTR(A.RTRI_CODE, Length(A.RTRI_CODE)-1)) AS NUM" +
					  " FROM TBL_ROCK_TRIAXIAL A WHERE TRIM(A.RTRI_CODE) = [RTRI_CODE]";

        query = new DatabaseQuery(sql);
        query.setParam("RTRI_CODE", isnull(resultSet.getString("RTRI_CODE")));
  	    resultSet2 = query.execute(connection);

				while (resultSet2.next()) {
					// Only rows with TEST_ORDER "1" write elements. Other rows are skipped. With
					// no such row the file keeps only the header, and two such rows repeat the
					// whole block.
					if ("1".equals(isnull(resultSet2.getString("TEST_ORDER")))) {
						// 심도
						sDefaultXML += "<심도>" + getNumValue(isnull(resultSet2.getString("RTRI_DEPTH_FROM"))) + "~" +
											getNumValue(isnull(resultSet2.getString("RTRI_DEPTH_TO"))) + "</심도>" + vbCrLf;

						sDefaultXML += "<시료번호>" + isnull(resultSet2.getString("NUM")) + "</시료번호>" + vbCrLf;
						sDefaultXML += "<TESTDATE>" + "" + "</TESTDATE>" + vbCrLf;
						sDefaultXML += "<TESTEDBY>" + isnull(resultSet2.getString("RTRI_INSPECTED_BY")) + "</TESTEDBY>" + vbCrLf;
						sDefaultXML += "<CHECKEDBY>" + isnull(resultSet2.getString("RTRI_CHECKED_BY")) + "</CHECKEDBY>" + vbCrLf;
						sDefaultXML += "<C>" + getNumValue(isnull(resultSet2.getString("RTRI_C"))) + "</C>" + vbCrLf;
						sDefaultXML += "<PI>" + getNumValue(isnull(resultSet2.getString("RTRI_PHI"))) + "</PI>" + vbCrLf;
						sDefaultXML += "<TENSILESTRENGTH>" + getNumValue(isnull(resultSet2.getString("RTRI_TENSILESTRENGTH"))) + "</TENSILESTRENGTH>" + vbCrLf;
						sDefaultXML += "<GRAPH>" + "../LIB/IMAGE/" + isnull(resultSet2.getString("HOLE_CODE")) + "/ROCK_TRIAXIAL/" +
											isnull(resultSet2.getString("GRAPH_IMAGE")) + "</GRAPH>" + vbCrLf;
						sDefaultXML += "<REMARK>" + isnull(resultSet2.getString("RTRI_REMARK")) + "</REMARK>" + vbCrLf;

						// 시험 데이터 (50, 100, 150)
						sDefaultXML += "<TRIAXIAL>";
						// Entries 1, 2 and 3 take their values from the 50, 100 and 150 column
						// sets, in that order.
						sDefaultXML += "<NO>" + "1" + "</NO>" + vbCrLf;
						sDefaultXML += "<DIAMETER>" + getNumValue(isnull(resultSet2.getString("RTRI_50_DIA"))) + "</DIAMETER>" + vbCrLf;
						sDefaultXML += "<HEIGHT>" + getNumValue(isnull(resultSet2.getString("RTRI_50_LENGTH"))) + "</HEIGHT>" + vbCrLf;
						sDefaultXML += "<MINORSTRESS>" + getNumValue(isnull(resultSet2.getString("RTRI_50_CONFPRES"))) + "</MINORSTRESS>" + vbCrLf;
						sDefaultXML += "<MAXSTRENGTH>" + getNumValue(isnull(resultSet2.getString("RTRI_50_MAXSTRENGTH"))) + "</MAXSTRENGTH>" + vbCrLf;
						sDefaultXML += "</TRIAXIAL>";

						sDefaultXML += "<TRIAXIAL>";
						sDefaultXML += "<NO>" + "2" + "</NO>" + vbCrLf;
						sDefaultXML += "<DIAMETER>" + getNumValue(isnull(resultSet2.getString("RTRI_100_DIA"))) + "</DIAMETER>" + vbCrLf;
						sDefaultXML += "<HEIGHT>" + getNumValue(isnull(resultSet2.getString("RTRI_100_LENGTH"))) + "</HEIGHT>" + vbCrLf;
						sDefaultXML += "<MINORSTRESS>" + getNumValue(isnull(resultSet2.getString("RTRI_100_CONFPRES"))) + "</MINORSTRESS>" + vbCrLf;
						sDefaultXML += "<MAXSTRENGTH>" + getNumValue(isnull(resultSet2.getString("RTRI_100_MAXSTRENGTH"))) + "</MAXSTRENGTH>" + vbCrLf;
						sDefaultXML += "</TRIAXIAL>";

						sDefaultXML += "<TRIAXIAL>";
						sDefaultXML += "<NO>" + "3" + "</NO>" + vbCrLf;
						sDefaultXML += "<DIAMETER>" + getNumValue(isnull(resultSet2.getString("RTRI_150_DIA"))) + "</DIAMETER>" + vbCrLf;
						sDefaultXML += "<HEIGHT>" + getNumValue(isnull(resultSet2.getString("RTRI_150_LENGTH"))) + "</HEIGHT>" + vbCrLf;
						sDefaultXML += "<MINORSTRESS>" + getNumValue(isnull(resultSet2.getString("RTRI_150_CONFPRES"))) + "</MINORSTRESS>" + vbCrLf;
						sDefaultXML += "<MAXSTRENGTH>" + getNumValue(isnull(resultSet2.getString("RTRI_150_MAXSTRENGTH"))) + "</MAXSTRENGTH>" + vbCrLf;
						sDefaultXML += "</TRIAXIAL>";
					}
				}  // while of child loop

				sDefaultXML += "</ROCK_삼축압축></ROCKTEST></GEOINFO>";
				// The file name depends only on RTRI_CODE, not on HOLE_CODE.
				this.createFile(sDefaultXML, path, "암석_삼축압축시험_" + isnull(resultSet.getString("RTRI_CODE")) + ".XML");
			}  // while of master loop

			connection.commit();
    } catch (Exception e) {
			// Errors end here and are not rethrown. Files written before the failure remain, and
			// the caller returns normally.
			e.printStackTrace();
			System.out.println( "e.getMessage() : " + e.getMessage() );
			if(connection != null){
				try{ connection.rollback(); }catch(SQLException sqle) {	System.out.println( "e.getMessage() : " + sqle.getMessage() ); }
			}
		} finally {
			try {
				if(connection != null) connection.setAutoCommit(true);

				if(query != null) query.close();
				if(connectionPool != null) connectionPool.close(connection);
				if(resultSet != null) resultSet.close();
				if(resultSet2 != null) resultSet2.close();
				if(areaResultSet != null) areaResultSet.close();
			} catch (SQLException sqe)	{ System.out.println( "e.getMessage() : " + sqe.getMessage() ); }
		}
	}

}
