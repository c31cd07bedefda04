package comm.web;

import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

/**
 * One instance keeps the connection, query and result sets in fields so each finally block can
 * reach them. Every export call overwrites them, so one instance should run only one export at a
 * time.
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

	/********************************************************/
	/**
	 * 인장/점하중 Xml 생성
	 *
	 ********************************************************/
	public void getRockPointLoadXml(String PROJECT_CODE, String folder_path) throws Exception {
		try {
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);

			String sql = "";
			String sDefaultXML = "";

			createSupplyFolder(folder_path);

			FileCopy fc = new FileCopy();
			// The XML files link to the stylesheet as ../LIB/XSL/, so folder_path must sit one
			// level below WebSupplyPath + PROJECT_CODE for the copied XSL to resolve.
			fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/ROCK_POINTLOAD.XSL", GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/ROCK_POINTLOAD.XSL");

			// 인장/점하중/일축압축강도
			Map map = this.getReferenceCode(PROJECT_CODE, "ROCK_POINTLOAD");

			// DISTINCT gives one row, and so one XML file, per ROCK_POINT_CODE. In Oracle SUBSTR,
			// a start of 0 acts as 1, so the project code is the first five characters.
			sql = " SELECT distinct ROCK_POINT_CODE           " +vbCrLf;
			sql+= "      , FUNC_PROJECT_NAME(SUBSTR(ROCK_POINT_CODE,0,5)) PROJECT_NAME     " +vbCrLf;
			sql+= "      , FUNC_HOLE_NAME(A.HOLE_CODE) HOLE_NAME, A.HOLE_CODE   \t\t\t" +vbCrLf;
			sql+= "   FROM TBL_ROCK_POINTLOAD A WHERE SUBSTR(TRIM(ROCK_POINT_CODE), 0,5) = [PROJECT_CODE] ORDER BY ROCK_POINT_CODE  "+vbCrLf;

			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			resultSet = query.execute(connection);

			while(resultSet.next()) {
				// The buffer is reset for every point code, so each file holds only that code's
				// tests.
				sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>"+vbCrLf;
				// This DTD path resolves next to the XML file itself, not under LIB.
				sDefaultXML+= "<!DOCTYPE GEOINFO SYSTEM \"GEOINFO.DTD\">"+vbCrLf;
				sDefaultXML+= "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/ROCK_POINTLOAD.XSL\"?>"+vbCrLf;

				// These three opening tags must stay in step with the closing tags written after
				// the inner loop.
				sDefaultXML+= "<GEOINFO><ROCKTEST><점하중>"+vbCrLf;
				sDefaultXML+= "<조사명>"+this.isnull(resultSet.getString("PROJECT_NAME"))+"</조사명>"+vbCrLf;
				sDefaultXML+= "<공번>"+this.isnull(resultSet.getString("HOLE_NAME"))+"</공번>"+vbCrLf;
				sDefaultXML=sDefaultXML+"<TESTDATE>"+"</TESTDATE>"+vbCrLf;
				sDefaultXML=sDefaultXML+"<TESTEDBY>"+"</TESTEDBY>"+vbCrLf;
				sDefaultXML=sDefaultXML+"<CHECKEDBY>"+"</CHECKEDBY>"+vbCrLf;
				// Reference values are looked up by hole code plus a suffix, so all point codes in
				// the same hole show the same reference strengths.
				sDefaultXML+= "<인장강도>"+this.isnull(map.get(resultSet.getString("HOLE_CODE")+"_TESILESTRENGTH"), "(MPa)")+"</인장강도>"+vbCrLf;
				sDefaultXML+= "<점하중강도>"+this.isnull(map.get(resultSet.getString("HOLE_CODE")+"_POINTSTRENGTH"), "(MPa)")+"</점하중강도>"+vbCrLf;
				sDefaultXML+= "<일축압축강도>"+this.isnull(map.get(resultSet.getString("HOLE_CODE")+"_UNIAXIAL"), "(MPa)")+"</일축압축강도>"+vbCrLf;

				// The column is trimmed to match the trimmed code the outer query used to pick the
				// project.
				sql = " SELECT A.* FROM TBL_ROCK_POINTLOAD A WHERE TRIM(ROCK_POINT_CODE) = [ROCK_POINT_CODE] ORDER BY TEST_ORDER  "+vbCrLf;

				query = new DatabaseQuery(sql);
				query.setParam("ROCK_POINT_CODE", this.isnull(resultSet.getString("ROCK_POINT_CODE")));
				resultSet2 = query.execute(connection);

				while(resultSet2.next()) {
					// GRAPH and REMARK are written only for the row whose TEST_ORDER is "1".
					// Because rows are ordered by TEST_ORDER, they come before the POINTLOAD
					// elements. Without such a row, the file has no GRAPH.
					if("1".equals(this.isnull(resultSet2.getString("TEST_ORDER")))){
						sDefaultXML+="<GRAPH>"+"../LIB/IMAGE/"+this.isnull(resultSet2.getString("HOLE_CODE"))+"/ROCK_POINTLOAD/"+this.isnull(resultSet2.getString("GRAPH_IMAGE"))+"</GRAPH>"+vbCrLf;
						sDefaultXML=sDefaultXML+"<REMARK>"+"</REMARK>"+vbCrLf;
					}

					sDefaultXML+= "<POINTLOAD>"+vbCrLf;
					sDefaultXML+= "<NO>"+this.isnull(resultSet2.getString("TEST_ORDER"))+"</NO>"+vbCrLf;
					sDefaultXML+= "<DEPTH>"+this.isnull(resultSet2.getString("RPOINT_DEPTH_FROM"))+"~"+this.isnull(resultSet2.getString("RPOINT_DEPTH_TO"))+"</DEPTH>"+vbCrLf;
					sDefaultXML+= "<DIAMETER>"+this.getNumValue(this.isnull(resultSet2.getString("RPOINT_DIA")))+"</DIAMETER>"+vbCrLf;
					sDefaultXML+= "<LENGTH>"+this.getNumValue(this.isnull(resultSet2.getString("RPOINT_LENGTH")))+"</LENGTH>"+vbCrLf;
					sDefaultXML+= "<인장강도>"+this.isnull(resultSet2.getString("RPOINT_TESILESTRENGTH"))+"</인장강도>"+vbCrLf;
					sDefaultXML+= "<점하중강도>"+this.getNumValue(this.isnull(resultSet2.getString("RPOINT_POINTSTRENGTH")))+"</점하중강도>"+vbCrLf;
					sDefaultXML+= "<일축압축강도>"+this.getNumValue(this.isnull(resultSet2.getString("RPOINT_UNIAXIAL")))+"</일축압축강도>"+vbCrLf;
					sDefaultXML+= "</POINTLOAD>"+vbCrLf;

				}
				sDefaultXML+= "</점하중></ROCKTEST></GEOINFO>";

				this.createFile(sDefaultXML, folder_path, "점하중_"+this.isnull(resultSet.getString("ROCK_POINT_CODE"))+".XML");
			}

			// Only SELECTs run here. Files already written stay on disk whether this commits or
			// the catch rolls back.
			connection.commit();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("e.getMessage() : " + e.getMessage()); 
			if (connection != null) {
				try {
					connection.rollback(); 
				} catch (SQLException sqle) {
					System.out.println("e.getMessage() : " + sqle.getMessage());
				}
			}
		} finally {
			// Auto-commit is restored before the connection goes back to the pool, so the next
			// borrower gets the default mode.
			try {
				// Connection 원상태 복귀
				connection.setAutoCommit(true);

				// Connection 반납
				if (query != null) query.close();
				if (connectionPool != null) connectionPool.close(connection);
				if (resultSet != null) resultSet.close();
				if (resultSet2 != null) resultSet2.close();
				if (areaResultSet != null) areaResultSet.close();
			} catch (SQLException sqe) {
				System.out.println("e.getMessage() : " + sqe.getMessage()); 
			}
		}
	}
	
	/********************************************************/
	/**
	 * 입도 Xml 생성
	 *
	 ********************************************************/
	public void getClassificationXml(String PROJECT_CODE, String folder_path) throws Exception {
		try {
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);

			String sql = "";
			String sDefaultXML = "";

			createSupplyFolder(folder_path);

			FileCopy fc = new FileCopy();
			fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/SOIL_CLASSIFICATION.XSL", GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/SOIL_CLASSIFICATION.XSL");

			// NUM is the last two characters of SAMPLE_CODE as a number. For example, a code
			// ending in "07" gives 7. If those characters are not digits, TO_NUMBER fails the
			// whole query and no file is written.
			sql += " \n SELECT A.*, TO_NUMBER(SUBSTR(A.SAMPLE_CODE, Length(A.SAMPLE_CODE)-1)) AS NUM, B.SAMPLE_DEPTH_FROM || '~' || B.SAMPLE_DEPTH_TO DEPTH,";
			sql += " \n B.SAMPLE_WC, B.SAMPLE_LL, B.SAMPLE_PI, B.SAMPLE_GS, B.SAMPLE_USCS, B.HOLE_CODE,                                                        ";
			// The project code is the trimmed SAMPLE_CODE minus its last nine characters. For
			// example, a 14-character code yields its first 5 characters.
			sql += " \n FUNC_PROJECT_NAME(SUBSTR(A.SAMPLE_CODE,1,LENGTH(TRIM(A.SAMPLE_CODE))-9)) PROJECT_NAME,FUNC_HOLE_NAME(B.HOLE_CODE) HOLE_NAME ";
			sql += " \n FROM TBL_CLASSIFICATION A, TBL_SAMPLE_INFO B                                                                             ";
			// This is an inner join, so classification rows with no matching TBL_SAMPLE_INFO row
			// produce no file.
			sql += " \n WHERE A.SAMPLE_CODE = B.SAMPLE_CODE AND SUBSTR(A.SAMPLE_CODE,1,LENGTH(TRIM(A.SAMPLE_CODE))-9) = [PROJECT_CODE]           ";
			
			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			resultSet = query.execute(connection);

			// One file is written per classification row. With no ORDER BY, the order in which
			// files are written is not fixed.
			while(resultSet.next()) {
				// The declared encoding must match the bytes createFile writes, because the
				// element names are Korean.
				sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>"+vbCrLf;
				sDefaultXML+= "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">"+vbCrLf;
				sDefaultXML+= "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/SOIL_CLASSIFICATION.XSL\"?>"+vbCrLf;

				sDefaultXML+= "<GEOINFO><SANDTEST><입도>"+vbCrLf;
				sDefaultXML+= "<조사명>"+this.isnull(resultSet.getString("PROJECT_NAME"))+"</조사명>"+vbCrLf;
				sDefaultXML+= "<공번>"+this.isnull(resultSet.getString("HOLE_NAME"))+"</공번>"+vbCrLf;
				sDefaultXML+= "<심도>"+this.isnull(resultSet.getString("DEPTH"))+"</심도>"+vbCrLf;
				sDefaultXML+= "<TESTDATE>"+this.isnull(resultSet.getString("CLASSI_TEST_DATE"))+"</TESTDATE>"+vbCrLf;
				sDefaultXML+= "<TESTEDBY>"+this.isnull(resultSet.getString("CLASSI_TESTEDBY"))+"</TESTEDBY>"+vbCrLf;
				sDefaultXML+= "<CHECKEDBY>"+this.isnull(resultSet.getString("CLASSI_CHECKEDBY"))+"</CHECKEDBY>"+vbCrLf;
				sDefaultXML+= "<시료번호>"+this.isnull(resultSet.getString("NUM"))+"</시료번호>"+vbCrLf;
				sDefaultXML+= "<MC>"+this.getNumValue(this.isnull(resultSet.getString("SAMPLE_WC")))+"</MC>"+vbCrLf;
				sDefaultXML+= "<LL>"+this.getNumValue(this.isnull(resultSet.getString("SAMPLE_LL")))+"</LL>"+vbCrLf;
				sDefaultXML+= "<PI>"+this.getNumValue(this.isnull(resultSet.getString("SAMPLE_PI")))+"</PI>"+vbCrLf;
				sDefaultXML+= "<GS>"+this.getNumValue(this.isnull(resultSet.getString("SAMPLE_GS")))+"</GS>"+vbCrLf;
				sDefaultXML+= "<CU>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_CU")))+"</CU>"+vbCrLf;
				sDefaultXML+= "<CG>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_CG")))+"</CG>"+vbCrLf;
				sDefaultXML+= "<NO4>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_NO4")))+"</NO4>"+vbCrLf;
				sDefaultXML+= "<NO6>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_NO6")))+"</NO6>"+vbCrLf;
				sDefaultXML+= "<NO8>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_NO8")))+"</NO8>"+vbCrLf;
				sDefaultXML+= "<NO10>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_NO10")))+"</NO10>"+vbCrLf;
				sDefaultXML+= "<NO12>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_NO12")))+"</NO12>"+vbCrLf;
				sDefaultXML+= "<NO16>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_NO16")))+"</NO16>"+vbCrLf;
				sDefaultXML+= "<NO20>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_NO20")))+"</NO20>"+vbCrLf;
				sDefaultXML+= "<NO30>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_NO30")))+"</NO30>"+vbCrLf;
				sDefaultXML+= "<NO40>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_NO40")))+"</NO40>"+vbCrLf;
				sDefaultXML+= "<NO50>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_NO50")))+"</NO50>"+vbCrLf;
				sDefaultXML+= "<NO60>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_NO60")))+"</NO60>"+vbCrLf;
				sDefaultXML+= "<NO70>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_NO70")))+"</NO70>"+vbCrLf;
				sDefaultXML+= "<NO100>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_NO100")))+"</NO100>"+vbCrLf;
				sDefaultXML+= "<NO140>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_NO140")))+"</NO140>"+vbCrLf;
				sDefaultXML+= "<NO200>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_NO200")))+"</NO200>"+vbCrLf;
				sDefaultXML+= "<NO005>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_NO005")))+"</NO005>"+vbCrLf;
				sDefaultXML+= "<D10>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_D10")))+"</D10>"+vbCrLf;
				sDefaultXML+= "<D30>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_D30")))+"</D30>"+vbCrLf;
				sDefaultXML+= "<D60>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_D60")))+"</D60>"+vbCrLf;
				sDefaultXML+= "<REMARK>"+this.isnull(resultSet.getString("CLASSI_REMARK"))+"</REMARK>"+vbCrLf;
				sDefaultXML+="<GRAPH>"+"../LIB/IMAGE/"+this.isnull(resultSet.getString("HOLE_CODE"))+"/SAND_CLASSIFICATION/"+this.isnull(resultSet.getString("GRAPH_IMAGE"))+"</GRAPH>"+vbCrLf;
				sDefaultXML+= "</입도></SANDTEST></GEOINFO>";

				this.createFile(sDefaultXML, folder_path, "입도분포시험_"+this.isnull(resultSet.getString("SAMPLE_CODE"))+".XML");
			}

			connection.commit();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("e.getMessage() : " + e.getMessage()); 
			if (connection != null) {
				try {
					connection.rollback(); 
				} catch (SQLException sqle) {
					System.out.println("e.getMessage() : " + sqle.getMessage());
				}
			}
		} finally {
			try {
				// Connection 원상태 복귀
				connection.setAutoCommit(true);

				// Connection 반납
				if (query != null) query.close();
				if (connectionPool != null) connectionPool.close(connection);
				if (resultSet != null) resultSet.close();
				if (resultSet2 != null) resultSet2.close();
				if (areaResultSet != null) areaResultSet.close();
			} catch (SQLException sqe) {
				System.out.println("e.getMessage() : " + sqe.getMessage()); 
			}
		}
	}
}
