/*
 * Exports a project's soil grain-size test records as one XML file per sample, each document
 * pointing at a DTD, a stylesheet and a graph image by relative paths. getClassificationXml takes
 * a pooled connection with auto-commit off and prepares the output folder. It then copies the
 * stylesheet into the project's supply tree, joins classification rows to sample info for the
 * given project code, and writes a file for each row. The connection, query and result sets live
 * in instance fields, so concurrent calls on one instance would overwrite each other's handles.
 */
package comm.web;

import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class WebSupplyXml {
	/**
	 * Shared handles set during an export and released in the method's finally block.
	 */
	Connection connection	= null;
	ConnectionPool	connectionPool		=null;
	DatabaseQuery query = null;
	ResultSet resultSet	= null;
	ResultSet resultSet2 = null;
	ResultSet areaResultSet = null;

	String sql	= "";
	/**
	 * Appended after each XML element so each generated tag ends its own line.
	 */
	String lineBreak				="\n";

	/**
	 * PROJECT_CODE is used both as the query's bind value and in the stylesheet destination path;
	 * folder_path receives the XML files; any failure is logged, rolled back and rethrown to the
	 * caller.
	 */
	public void getClassificationXml(String PROJECT_CODE, String folder_path) throws Exception {
		String sql				 		 = "";
		String			sDefaultXML	 		 = "";

		try {
			connectionPool		=new ConnectionPool();
			connection		 	=connectionPool.getConnection();
			// Auto-commit is switched off here, committed after the loop and switched back on in
			// finally before the connection returns to the pool.
			connection.setAutoCommit(false);

			sql 				= "";
			sDefaultXML	 		= "";

			createSupplyFolder(folder_path);

			// XSL 파일은 필요하므로 복사해 놓자..
			FileCopy fc = new FileCopy();

			// The generated files reference the stylesheet relatively, so a copy is placed under
			// the project's own LIB folder; this happens even when the query later returns no
			// rows.
			fc.start(GlobalsWeb.WebSupplyPath+"/LIB/XSL/SOIL_CLASSIFICATION.XSL", GlobalsWeb.WebSupplyPath+PROJECT_CODE+"/LIB/XSL/SOIL_CLASSIFICATION.XSL");

			// NUM takes the last two characters of SAMPLE_CODE as a number, so a code ending in
			// "07" gives 7; a non-numeric tail makes the query fail and the export roll back.
			sql  = sql + " \n "+"SELECT A.*, TO_NUMBER(SUBSTR(A.SAMPLE_CODE, Length(A.SAMPLE_CODE)-1)) AS NUM, B.SAMPLE_DEPTH_FROM || '~' || B.SAMPLE_DEPTH_TO DEPTH,";
			sql  = sql + " \n "+"B.SAMPLE_WC, B.SAMPLE_LL, B.SAMPLE_PI, B.SAMPLE_GS, B.SAMPLE_USCS, B.HOLE_CODE,                                                        ";
			// The project part of a sample code is everything but its last nine characters after
			// trimming, so a 15-character code yields its first 6; DEPTH joins the range as
			// "from~to".
			sql  = sql + " \n "+"FUNC_PROJECT_NAME(SUBSTR(A.SAMPLE_CODE,1,LENGTH(TRIM(A.SAMPLE_CODE))-9)) PROJECT_NAME,FUNC_HOLE_NAME(B.HOLE_CODE) HOLE_NAME ";
			sql  = sql + " \n "+"FROM TBL_CLASSIFICATION A, TBL_SAMPLE_INFO B                                                                             ";
			// [PROJECT_CODE] is the placeholder that setParam fills below.
			sql  = sql + " \n "+"WHERE A.SAMPLE_CODE = B.SAMPLE_CODE AND SUBSTR(A.SAMPLE_CODE,1,LENGTH(TRIM(A.SAMPLE_CODE))-9) = [PROJECT_CODE]           ";

			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE",PROJECT_CODE);
			resultSet 	= query.execute(connection);

			// Each row produces its own document; an empty result writes no XML files.
			while(resultSet.next()){

				// The document string is rebuilt from the header for every row rather than
				// appended across rows.
				sDefaultXML  = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + lineBreak;
				sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + lineBreak;
				sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/SOIL_CLASSIFICATION.XSL\"?>" + lineBreak;

				sDefaultXML += "<GEOINFO>";
				sDefaultXML += "<SANDTEST><입도>" + lineBreak;
				sDefaultXML += "<조사명>" + getXmlValue(resultSet.getString("PROJECT_NAME")) + "</조사명>" + lineBreak;
				sDefaultXML += "<공번>" + getXmlValue(resultSet.getString("HOLE_NAME"))  + "</공번>" + lineBreak;
				sDefaultXML	+= "<심도>" + getXmlValue(resultSet.getString("DEPTH")) + "</심도>" + lineBreak;
				sDefaultXML	+= "<TESTDATE>" + getXmlValue(resultSet.getString("CLASSI_TEST_DATE")) + "</TESTDATE>" + lineBreak;
				sDefaultXML	+= "<TESTEDBY>" + getXmlValue(resultSet.getString("CLASSI_TESTEDBY")) + "</TESTEDBY>" + lineBreak;
				sDefaultXML	+= "<CHECKEDBY>" + getXmlValue(resultSet.getString("CLASSI_CHECKEDBY")) + "</CHECKEDBY>" + lineBreak;
				sDefaultXML	+= "<시료번호>" + getXmlValue(resultSet.getString("NUM")) + "</시료번호>" + lineBreak;

				// Numeric columns go through isnull and then getNumValue, while text columns go
				// through getXmlValue.
				sDefaultXML += "<MC>" + getNumValue(isnull(resultSet.getString("SAMPLE_WC"))) + "</MC>" + lineBreak;
				sDefaultXML += "<LL>" + getNumValue(isnull(resultSet.getString("SAMPLE_LL"))) + "</LL>" + lineBreak;
				sDefaultXML += "<PI>" + getNumValue(isnull(resultSet.getString("SAMPLE_PI"))) + "</PI>" + lineBreak;
				sDefaultXML += "<GS>" + getNumValue(isnull(resultSet.getString("SAMPLE_GS"))) + "</GS>" + lineBreak;
				sDefaultXML += "<CU>" + getNumValue(isnull(resultSet.getString("CLASSI_CU")))  + "</CU>" + lineBreak;
				sDefaultXML += "<CG>" + getNumValue(isnull(resultSet.getString("CLASSI_CG"))) + "</CG>" + lineBreak;
				sDefaultXML += "<NO4>" + getNumValue(isnull(resultSet.getString("CLASSI_NO4"))) + "</NO4>" + lineBreak;
				sDefaultXML += "<NO6>" + getNumValue(isnull(resultSet.getString("CLASSI_NO6"))) + "</NO6>" + lineBreak;
				sDefaultXML += "<NO8>" + getNumValue(isnull(resultSet.getString("CLASSI_NO8"))) + "</NO8>" + lineBreak;
				sDefaultXML += "<NO10>" + getNumValue(isnull(resultSet.getString("CLASSI_NO10"))) + "</NO10>" + lineBreak;
				sDefaultXML += "<NO12>" + getNumValue(isnull(resultSet.getString("CLASSI_NO12"))) + "</NO12>" + lineBreak;
				sDefaultXML += "<NO16>" + getNumValue(isnull(resultSet.getString("CLASSI_NO16"))) + "</NO16>" + lineBreak;
				sDefaultXML += "<NO20>" + getNumValue(isnull(resultSet.getString("CLASSI_NO20"))) + "</NO20>" + lineBreak;
				sDefaultXML += "<NO30>" + getNumValue(isnull(resultSet.getString("CLASSI_NO30"))) + "</NO30>" + lineBreak;
				sDefaultXML += "<NO40>" + getNumValue(isnull(resultSet.getString("CLASSI_NO40"))) + "</NO40>" + lineBreak;
				sDefaultXML += "<NO50>" + getNumValue(isnull(resultSet.getString("CLASSI_NO50"))) + "</NO50>" + lineBreak;
				sDefaultXML += "<NO60>" + getNumValue(isnull(resultSet.getString("CLASSI_NO60"))) + "</NO60>" + lineBreak;
				sDefaultXML += "<NO70>" + getNumValue(isnull(resultSet.getString("CLASSI_NO70"))) + "</NO70>" + lineBreak;
				sDefaultXML += "<NO100>" + getNumValue(isnull(resultSet.getString("CLASSI_NO100"))) + "</NO100>" + lineBreak;
				sDefaultXML += "<NO140>" + getNumValue(isnull(resultSet.getString("CLASSI_NO140"))) + "</NO140>" + lineBreak;
				sDefaultXML += "<NO200>" + getNumValue(isnull(resultSet.getString("CLASSI_NO200"))) + "</NO200>" + lineBreak;
				sDefaultXML += "<NO005>" + getNumValue(isnull(resultSet.getString("CLASSI_NO005"))) + "</NO005>" + lineBreak;
				sDefaultXML += "<D10>" + getNumValue(isnull(resultSet.getString("CLASSI_D10"))) + "</D10>" + lineBreak;
				sDefaultXML += "<D30>" + getNumValue(isnull(resultSet.getString("CLASSI_D30"))) + "</D30>" + lineBreak;
				sDefaultXML += "<D60>" + getNumValue(isnull(resultSet.getString("CLASSI_D60"))) + "</D60>" + lineBreak;
				sDefaultXML	+= "<REMARK>" + getXmlValue(resultSet.getString("CLASSI_REMARK")) + "</REMARK>" + lineBreak;
				// The graph path is assembled relative to the XML file, for example
				// ../LIB/IMAGE/<hole code>/SAND_CLASSIFICATION/<image name>.
				sDefaultXML	+= "<GRAPH>" + "../LIB/IMAGE/" + getXmlValue(resultSet.getString("HOLE_CODE")) + "/SAND_CLASSIFICATION/" + getXmlValue(resultSet.getString("GRAPH_IMAGE")) + "</GRAPH>" + lineBreak;
				sDefaultXML += "</입도></SANDTEST></GEOINFO>";

				// The file name comes from the sample code, so rows sharing a sample code yield
				// the same name.
				createFile(sDefaultXML, folder_path, "입도분포시험_" + isnull(resultSet.getString("SAMPLE_CODE")) + ".XML");

			}
			connection.commit();

		} catch (Exception e){
			e.printStackTrace();
			System.out.println("e.getMessage() : "+e.getMessage());
			if(connection != null){
				try {
					connection.rollback();
				} catch (SQLException sqle) {
					System.out.println("e.getMessage() : "+sqle.getMessage());
				}
			}
			throw e;
		} finally {
			// Auto-commit is restored before the connection is handed back to the pool; a
			// SQLException from any close skips the closes after it.
			try {
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
				if(query != null) query.close();
				if(connectionPool != null) connectionPool.close(connection);
				if(resultSet != null) resultSet.close();
				if(resultSet2 != null) resultSet2.close();
				if(areaResultSet != null) areaResultSet.close();
			} catch (SQLException sqe) {
				System.out.println("e.getMessage() : "+sqe.getMessage());
			}
		}
	} 

}
