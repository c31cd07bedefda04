/*
 * Writes one resonant-column XML file per row of TBL_RESONANT_USUAL for a project, with the
 * matching TBL_RESONANT detail rows nested inside each. The method first opens a pooled connection
 * with auto-commit off, creates the target folder, copies the RESONANT XSL into the project's LIB
 * folder and loads the reference map. It then queries the summary rows and, for each one, runs a
 * second query and writes a file. The connection, queries and result sets are instance fields, so
 * the finally block can close whatever was opened, and an instance's state is shared between
 * calls.
 */
package comm.web;

import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

/**
 * 제공용 XML 파일을 만들어 줍니다.
 * 
 */
public class WebSupplyXml {


	/**
	 * Kept as a field so the finally block can restore auto-commit and return it to the pool even
	 * when an exception is thrown part-way.
	 */
	Connection connection = null;
	ConnectionPool connectionPool = null;
	DatabaseQuery query = null;
	/**
	 * Replaced by a new detail query for every summary row; only the last one is still referenced
	 * when the finally block runs.
	 */
	DatabaseQuery query2 = null;
	ResultSet resultSet = null;
	ResultSet resultSet2 = null;
	ResultSet areaResultSet = null;

	String sql = "";
	
	String lineBreak = "\n";
	
	WebUtil wUtil = new WebUtil();

	/**
	 * 공진주
	 * 
	 * @param PROJECT_CODE:조사명코드
	 * @param folder_path:저장될 경로
	 */
	public void getResonantXml(String PROJECT_CODE, String folder_path)	throws Exception {

		try {

			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);

			String sql = "";
			String sDefaultXML = "";

			// 파일이 있는 폴더 만들기
			createSupplyFolder(folder_path);
			
			FileCopy fc = new FileCopy();
			// The XML header's stylesheet href is relative (../LIB/XSL/RESONANT.XSL), so it
			// reaches this copy only when folder_path sits one level below the directory that
			// holds LIB.
			fc.start(GlobalsWeb.WebSupplyPath
					+ "/LIB/XSL/RESONANT.XSL", GlobalsWeb.WebSupplyPath
					+ PROJECT_CODE + "/LIB/XSL/RESONANT.XSL");
			
			// 참조 코드의 키는 시추코드 + "_" + 필드명 이다
			Map map = getReferenceCode(PROJECT_CODE, "RESONANT");

			sql = " \n SELECT ";
			sql += " \n             ROWNUM AS NUM, RC_SEQ, ";
			sql += " \n             PROJECT_CODE, HOLE_CODE, FUNC_PROJECT_NAME(PROJECT_CODE) AS PROJECT_NAME, ";
			sql += " \n             FUNC_HOLE_NAME(HOLE_CODE) AS HOLE_NAME,";
			// Oracle's || joins the depth bounds as text, for example 1.5 and 3.0 giving
			// "1.5~3.0"; Oracle treats a null operand as empty, so a missing upper bound gives
			// "1.5~".
			sql += " \n             RC_DEPTH_FROM || '~' || RC_DEPTH_TO  RC_DEPTH,";
			sql += " \n             RC_DENSITY_IN_SITU,      ";
			sql += " \n             RC_DRY_UNIT_WEIGHT,      ";
			sql += " \n             RC_MOISTURE_CONTENT,     ";
			sql += " \n             RC_REMARK,               ";
			sql += " \n             RC_RESTRAINED_PRESSURE,  ";
			sql += " \n             GRAPH_IMAGE              ";
			sql += " \n FROM TBL_RESONANT_USUAL         ";
			sql += " \n WHERE PROJECT_CODE = [PROJECT_CODE]  ";
			sql += " \n ORDER BY RC_SEQ                      ";

			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			resultSet = query.execute(connection);

			while (resultSet.next()) {

				// Assigned rather than appended, so each summary row starts a new document and
				// becomes its own file.
				sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + lineBreak;
				sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + lineBreak;
				sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/RESONANT.XSL\"?>" + lineBreak;
				sDefaultXML += "<GEOINFO><RESONANT><RES_공진주>" + lineBreak;

				
				sDefaultXML += "<사업명>" + getXmlValue(resultSet.getString("PROJECT_NAME")) + "</사업명>" + lineBreak;
				sDefaultXML += "<공번>" + getXmlValue(resultSet.getString("HOLE_NAME")) + "</공번>" + lineBreak;
				
				sDefaultXML += "<NUM>" + getNumValue(isnull(resultSet.getString("NUM"))) + "</NUM>" + lineBreak;
				sDefaultXML += "<RC_DEPTH>" + getXmlValue(resultSet.getString("RC_DEPTH"))+ "</RC_DEPTH>" + lineBreak;
				sDefaultXML += "<RC_DENSITY_IN_SITU>" + getNumValue(isnull(resultSet.getString("RC_DENSITY_IN_SITU")))+ "</RC_DENSITY_IN_SITU>" + lineBreak;
				sDefaultXML += "<RC_DRY_UNIT_WEIGHT>" + getNumValue(isnull(resultSet.getString("RC_DRY_UNIT_WEIGHT")))+ "</RC_DRY_UNIT_WEIGHT>" + lineBreak;
				sDefaultXML += "<RC_MOISTURE_CONTENT>" + getNumValue(isnull(resultSet.getString("RC_MOISTURE_CONTENT")))+ "</RC_MOISTURE_CONTENT>" + lineBreak;
				sDefaultXML += "<RC_REMARK>" + getXmlValue(resultSet.getString("RC_REMARK")) + "</RC_REMARK>" + lineBreak;
				sDefaultXML += "<RC_RESTRAINED_PRESSURE>" + getNumValue(isnull(resultSet.getString("RC_RESTRAINED_PRESSURE")))+ "</RC_RESTRAINED_PRESSURE>" + lineBreak;
				// Reference-code keys are HOLE_CODE plus "_" plus the field name, for example hole
				// "H1" looks up "H1_RC_DENSITY_IN_SITU"; the unit text is passed to isnull as its
				// second argument.
				sDefaultXML += "<현장밀도>"	+ getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE")+ "_RC_DENSITY_IN_SITU"),"(t/㎥)")) + "</현장밀도>" + lineBreak;
				sDefaultXML += "<건조단위중량>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE")+ "_RC_DRY_UNIT_WEIGHT"),"(kN/㎥)")) + "</건조단위중량>" + lineBreak;
				sDefaultXML += "<구속압>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE")+ "_RC_RESTRAINED_PRESSURE"),"(kPa)"))+ "</구속압>"	+ lineBreak;
				sDefaultXML += "<전단탄성계수>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE")+ "_RC_SHEAR_FACTOR"),"(MPa)")) + "</전단탄성계수>" + lineBreak;
				sDefaultXML += "<정규화전단탄성계수>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE")+ "_RC_REGULAR_SHEAR_MODULUS"),"(MPa)")) + "</정규화전단탄성계수>" + lineBreak;
				// The image path is built from the hole code and file name, giving
				// ../LIB/IMAGE/H1/SAND_RESONANT/g.png for hole H1 and image g.png.
				sDefaultXML += "<GRAPH>"	+ "../LIB/IMAGE/"	+ getXmlValue(resultSet.getString("HOLE_CODE"))	+ "/SAND_RESONANT/"	+ getXmlValue(resultSet.getString("GRAPH_IMAGE"))	+ "</GRAPH>"	+ lineBreak;


				// 공진주 상세 자료
				sql = "SELECT * FROM TBL_RESONANT WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE] AND RC_SEQ = [RC_SEQ]";

				query2 = new DatabaseQuery(sql);
				// The detail rows are matched on project, hole and RC_SEQ taken from the current
				// summary row, so each file only holds the details of its own test.
				query2.setParam("PROJECT_CODE", isnull(resultSet.getString("PROJECT_CODE")));
				query2.setParam("HOLE_CODE", isnull(resultSet.getString("HOLE_CODE")));
				query2.setParam("RC_SEQ", isnull(resultSet.getString("RC_SEQ")));
				resultSet2 = query2.execute(connection);

				while (resultSet2.next()) {

					// 공진주상세
					sDefaultXML += "<RESONANT_DETAIL>";
					sDefaultXML += "<RC_SHEAR_STRAIN>"+ getNumValue(isnull(resultSet2.getString("RC_SHEAR_STRAIN")))+ "</RC_SHEAR_STRAIN>" + lineBreak;
					sDefaultXML += "<RC_SHEAR_FACTOR>"+ getNumValue(isnull(resultSet2.getString("RC_SHEAR_FACTOR")))+ "</RC_SHEAR_FACTOR>" + lineBreak;
					sDefaultXML += "<RC_SHEAR_VELOCITY>"	+ getNumValue(isnull(resultSet2.getString("RC_SHEAR_VELOCITY"))) + "</RC_SHEAR_VELOCITY>" + lineBreak;
					sDefaultXML += "<RC_REGULAR_SHEAR_MODULUS>"	+ getNumValue(isnull(resultSet2.getString("RC_REGULAR_SHEAR_MODULUS"))) + "</RC_REGULAR_SHEAR_MODULUS>"	+ lineBreak;
					sDefaultXML += "<RC_DAMPED_RATIO>"	+ getNumValue(isnull(resultSet2.getString("RC_DAMPED_RATIO"))) + "</RC_DAMPED_RATIO>"	+ lineBreak;
					sDefaultXML += "</RESONANT_DETAIL>";

				}
				// Closed here each time so every summary row's detail query is released before the
				// next one is created.
				query2.close();

				sDefaultXML += "</RES_공진주></RESONANT></GEOINFO>";

				// The file name joins the fixed prefix, the hole code and the row number formatted
				// by wUtil.setNum with 2 as its second argument.
				createFile(sDefaultXML, folder_path, "토질_공진주시험_" + isnull(resultSet.getString("HOLE_CODE")) + wUtil.setNum(resultSet.getInt("NUM"),2) + ".XML");

			}

			// Nothing is committed until every file has been written; a failure on any row rolls
			// back the whole run.
			connection.commit();

		} catch (Exception e) {
			// Errors are printed, rolled back and rethrown, so the caller gets the exception
			// from this block.
			e.printStackTrace();
			System.out.println("e.getMessage() : " + e.getMessage());

			if (connection != null)
				try {
					connection.rollback();
				} catch (SQLException ee) {
					System.out.println("e.getMessage() : " + ee.getMessage());
				}
			// The original exception is rethrown after rollback, so the caller sees the same
			// failure; an error during rollback is only printed.
			throw e;
		} finally {
			try {
				// Auto-commit is switched back on before the connection goes back to the pool, so
				// later users get it in its default mode.
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
				if (query != null)
					query.close();
				if (query2 != null)
					query2.close();
				if (connectionPool != null)
					connectionPool.close(connection);
				if (resultSet != null)
					resultSet.close();
				if (resultSet2 != null)
					resultSet2.close();
				if (areaResultSet != null)
					areaResultSet.close();
			} catch (SQLException se2) {
				System.out.println("e.getMessage() : " + se2.getMessage());
			}
		}
	}

}
