/*
 * Exports each rock point-load record set of a project as its own XML document in the given
 * folder. First it prepares the folder, passes the shared point-load stylesheet path and a
 * project-specific path to FileCopy, and loads a reference map. A header query lists the distinct
 * point codes of the project. For each code, a nested detail query appends one POINTLOAD element
 * per test row. All queries share one pooled connection with auto-commit off, which is committed
 * after the last file and rolled back if any step throws.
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
	 * Connection, queries and result sets live in instance fields so the finally block can close
	 * whatever was opened, which means calls on one instance share them.
	 */
	Connection connection = null;
	ConnectionPool connectionPool = null;
	DatabaseQuery query = null;
	DatabaseQuery query2 = null;
	ResultSet   resultSet = null;
	ResultSet   resultSet2 = null;
	ResultSet   areaResultSet = null;
	String sql="";
	String lineBreak = "\n";
 
	public void getRockPointLoadXml(String PROJECT_CODE, String folder_path) throws Exception {
		try
		{
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			// Auto-commit is switched back on in finally before the connection returns to the
			// pool.
			connection.setAutoCommit(false);

			String sql="";
			String StrXML = "";
			
			createSupplyFolder(folder_path);
			FileCopy fc = new FileCopy();
			fc.start(GlobalsWeb.WebSupplyPath+"/LIB/XSL/ROCK_POINTLOAD.XSL", GlobalsWeb.WebSupplyPath+PROJECT_CODE+"/LIB/XSL/ROCK_POINTLOAD.XSL");

			// Map keys are a hole code plus a suffix such as "_UNIAXIAL", read per header row
			// below.
			Map map = getReferenceCode(PROJECT_CODE, "ROCK_POINTLOAD");

			// 점하중 Header
			sql = " SELECT distinct ROCK_POINT_CODE           "+lineBreak ;
			sql +="      , FUNC_PROJECT_NAME(SUBSTR(ROCK_POINT_CODE,0,5)) PROJECT_NAME     "+lineBreak ;
			sql +="      , FUNC_HOLE_NAME(A.HOLE_CODE) HOLE_NAME, A.HOLE_CODE   \t\t\t"+lineBreak ;
			// SUBSTR from position 0 takes the first five characters, so a point code "P0001-03"
			// belongs to project "P0001".
			sql +="   FROM TBL_ROCK_POINTLOAD A WHERE SUBSTR(TRIM(ROCK_POINT_CODE), 0,5) = [PROJECT_CODE] ORDER BY ROCK_POINT_CODE  "+lineBreak ;
			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			resultSet = query.execute(connection);

			while(resultSet.next()) {
				// StrXML restarts here, so each written file holds exactly one point code.
				StrXML = ("<?xml version=\"1.0\" encoding=\"euc-kr\"?>")+lineBreak;
				StrXML +=("<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">")+lineBreak;
				StrXML +=("<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/ROCK_POINTLOAD.XSL\"?>")+lineBreak;
				StrXML +=("<GEOINFO><ROCKTEST><점하중>")+lineBreak;
				StrXML +=("<조사명>")+getXmlValue(resultSet.getString("PROJECT_NAME"))+("</조사명>")+lineBreak;
				StrXML +=("<공번>")+getXmlValue(resultSet.getString("HOLE_NAME"))+("</공번>")+lineBreak;
				StrXML +=("<TESTDATE>")+("</TESTDATE>")+lineBreak;
				StrXML +=("<TESTEDBY>")+("</TESTEDBY>")+lineBreak;
				StrXML +=("<CHECKEDBY>")+("</CHECKEDBY>")+lineBreak;
				StrXML +=("<인장강도>")+getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE")+"_TESILESTRENGTH"),"(MPa)")) +("</인장강도>")+lineBreak;
				StrXML +=("<점하중강도>")+getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE")+"_POINTSTRENGTH"),"(MPa)")) +("</점하중강도>")+lineBreak;
				StrXML +=("<일축압축강도>")+getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE")+"_UNIAXIAL"),"(MPa)")) +("</일축압축강도>")+lineBreak;

				// 점하중 Detail
				sql = " SELECT A.* FROM TBL_ROCK_POINTLOAD A WHERE TRIM(ROCK_POINT_CODE) = [ROCK_POINT_CODE] ORDER BY TEST_ORDER  "+lineBreak ;
				query2 = new DatabaseQuery(sql);
				query2.setParam("ROCK_POINT_CODE", isnull(resultSet.getString("ROCK_POINT_CODE")).trim());
				resultSet2 = query2.execute(connection);
				while(resultSet2.next()) {

					// Only the row with TEST_ORDER "1" adds GRAPH and REMARK, ahead of its own
					// POINTLOAD; with no such row the document has no GRAPH.
					if("1".equals(isnull(resultSet2.getString("TEST_ORDER")))){
						StrXML +=("<GRAPH>")+("../LIB/IMAGE/")+getXmlValue(resultSet2.getString("HOLE_CODE"))+("/ROCK_POINTLOAD/")+getXmlValue(resultSet2.getString("GRAPH_IMAGE"))+("</GRAPH>")+lineBreak;
						StrXML +=("<REMARK>")+("</REMARK>")+lineBreak;
					}
					
					StrXML +=("<POINTLOAD>")+lineBreak;
					StrXML +=("<NO>")+getXmlValue(resultSet2.getString("TEST_ORDER"))+("</NO>")+lineBreak;
					StrXML +=("<DEPTH>")+getXmlValue(resultSet2.getString("RPOINT_DEPTH_FROM"))+("~")+getXmlValue(resultSet2.getString("RPOINT_DEPTH_TO"))+("</DEPTH>")+lineBreak;
					StrXML +=("<DIAMETER>")+getNumValue(isnull(resultSet2.getString("RPOINT_DIA")))+("</DIAMETER>")+lineBreak;
					StrXML +=("<LENGTH>")+getNumValue(isnull(resultSet2.getString("RPOINT_LENGTH")))+("</LENGTH>")+lineBreak;
					StrXML +=("<인장강도>")+getXmlValue(resultSet2.getString("RPOINT_TESILESTRENGTH"))+("</인장강도>")+lineBreak;
					StrXML +=("<점하중강도>")+getNumValue(isnull(resultSet2.getString("RPOINT_POINTSTRENGTH")))+("</점하중강도>")+lineBreak;
					StrXML +=("<일축압축강도>")+getNumValue(isnull(resultSet2.getString("RPOINT_UNIAXIAL")))+("</일축압축강도>")+lineBreak;
					StrXML +=("</POINTLOAD>")+lineBreak;
				}
				// A new detail query is built for every header row, so each one is closed here;
				// finally closes only the last.
				query2.close();
				StrXML +=("</점하중></ROCKTEST></GEOINFO>");
				// File name is the prefix plus the untrimmed point code, so a later code with the
				// same name overwrites an earlier file.
				createFile(StrXML, folder_path , "점하중_"+isnull(resultSet.getString("ROCK_POINT_CODE"))+".XML");
			}
			// Commit follows all files; a failure midway still leaves files already written on
			// disk.
			connection.commit();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("e.getMessage() : "+ e.getMessage());
			if (connection != null) {
				try {
					connection.rollback();
				} catch (SQLException e2) {
					System.out.println("e.getMessage() : "+ e2.getMessage());
				}
			}
			// The original exception is rethrown after logging and rollback, so callers see the
			// failure.
			throw e;
		} finally {
			try {
					if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
					if (query != null) {
						query.close();
					}
					if (query2 != null) {
						query2.close();
					}
					if (connectionPool != null) {
						connectionPool.close(connection);
					}

					if ( resultSet != null ) resultSet.close() ;
					if ( resultSet2 != null ) resultSet2.close() ;
					if ( areaResultSet != null ) areaResultSet.close() ;

			} catch (SQLException se) {
				System.out.println("e.getMessage() : "+ se.getMessage());
			}
		}
	}

}
