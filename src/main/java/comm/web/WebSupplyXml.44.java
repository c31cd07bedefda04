/*
 * Renders report images for one project and hands each one to WebUtil for export. Each public
 * method builds three endpoint URLs from server_path and a report-definition path, then passes
 * them with an export directory and a .JPG file name to a matching WebUtil method. The per-hole
 * methods query the project's rows and make one call per row whose HOLE_CODE is non-empty, naming
 * the file after the hole; the project and sample methods make a single call named after the
 * project. The sample, borehole, density and downhole methods take a pooled connection with
 * auto-commit off, commit at the end, roll back and rethrow on error, and in finally restore
 * auto-commit and close whatever query, connection and result sets are set. These handles are
 * instance fields that each call reassigns, so their values persist between calls on the same
 * instance.
 */
package comm.web;

import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import net.sf.json.JSONSerializer;

import org.jfree.util.Log;

public class WebSupplyXml {
	
	/**
	 * Each pooled method reassigns these three and releases them in its finally block, so between
	 * calls they still refer to the previous call's objects.
	 */
	Connection connection = null;
	ConnectionPool connectionPool = null;
	DatabaseQuery query = null;

	/**
	 * Only getRexpert uses these two, and it never opens, commits or releases connection_main, so
	 * that connection has to be usable before getRexpert runs.
	 */
	Connection connection_main = null;
	DatabaseQuery query_main = null;
	
	/**
	 * resultSet is assigned only by getRexpert and resultSet2 only by the per-hole pooled methods;
	 * no method here assigns areaResultSet, they only close it when it is non-null.
	 */
	ResultSet resultSet = null;
	ResultSet resultSet2 = null;
	ResultSet areaResultSet = null;
	
	/**
	 * Holds the text of getRexpert's query; no other method reads it.
	 */
	String sql = "";
	
	WebUtil wUtil = new WebUtil();
	
	
	/**
	 * With server_path "S", httpURL becomes "S/RexServer30/rexservice.jsp" and rebURL
	 * "S/web/rex/hole.reb"; the same suffixes are reused by every method, and only the .reb name
	 * changes.
	 */
	public void getRexpert(String PROJECT_CODE, String path, String server_path) throws SQLException{
		String httpURL = server_path + "/RexServer30/rexservice.jsp";
		String rebURL = server_path + "/web/rex/hole.reb";
		String rexEspUrl = server_path + "/RexESP/RexSOPServer"; 
		String exportFilePath = path;
		String exportFileName = "";
		
		// The join keeps only holes with at least one TBL_LAYER_INFO row, and the GROUP BY
		// collapses several layer rows into one row per hole, so each hole's image is requested
		// once.
		sql = "SELECT A.PROJECT_CODE, A.HOLE_CODE "
				+ "FROM TBL_HEADER A, "
				+ "TBL_LAYER_INFO B "
				+ "WHERE A.HOLE_CODE = B.HOLE_CODE "
				+ "AND A.PROJECT_CODE = [PROJECT_CODE] "
				+ "GROUP BY  A.PROJECT_CODE, A.HOLE_CODE";
		
		query_main = new DatabaseQuery(sql);
		query_main.setParam("PROJECT_CODE", PROJECT_CODE);		
		resultSet = query_main.execute(connection_main);
		
		
		while(resultSet.next()){
			// A row is skipped when isnull of its HOLE_CODE equals ""; otherwise a hole code "H01"
			// gives the file name "H01.JPG".
			if(!"".equals(isnull(resultSet.getString("HOLE_CODE")))){
				exportFileName = isnull(resultSet.getString("HOLE_CODE")) +".JPG";   
				
				wUtil.getRexpertFile(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName, isnull(resultSet.getString("PROJECT_CODE")), isnull(resultSet.getString("HOLE_CODE")), server_path);
			}
		}
		// An exception from next() or from the WebUtil call propagates before this close runs.
		query_main.close();
		
	}

	/**
	 * Runs no query: it makes exactly one call with PROJECT.reb, naming the file after the
	 * project, e.g. "P1" gives "P1.JPG". The raw PROJECT_CODE is passed on, while the file name
	 * uses isnull of it.
	 */
	public void getRexpertForProject(String PROJECT_CODE, String path, String server_path) throws SQLException{
		
		String httpURL = server_path + "/RexServer30/rexservice.jsp";
		String rebURL = server_path + "/web/rex/PROJECT.reb";
		String rexEspUrl = server_path + "/RexESP/RexSOPServer"; 
		String exportFilePath = path;
		String exportFileName = "";
		
			exportFileName = isnull(PROJECT_CODE) +".JPG"; 
			wUtil.getRexpertFileForProject(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName, PROJECT_CODE, server_path);
		
		
	}
	

	/**
	 * Opens a pooled connection and a transaction but runs no query itself; the only work before
	 * commit is getReferenceCode2 with "SAMPLE_INFO", the JSON conversion and the single WebUtil
	 * call.
	 */
	public void getRexpertForSample(String PROJECT_CODE, String path, String server_path) throws Exception{
		

		try {
			Log.debug("_____________________________getRexpertForSample ");
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);	
			
			String httpURL = server_path + "/RexServer30/rexservice.jsp";
			String rebURL = server_path + "/web/rex/SAMPLE.reb";
			String rexEspUrl = server_path + "/RexESP/RexSOPServer";
			String exportFilePath = path;
			String exportFileName = "";
			
			exportFileName = isnull(PROJECT_CODE) +".JPG"; 
			
			Map map = this.getReferenceCode2(PROJECT_CODE, "SAMPLE_INFO");
	 		JSONSerializer serializer = new JSONSerializer(); 
	 		// The map is serialized to a JSON string so it can be passed to WebUtil as one String
	 		// argument.
	 		String strReferenceMap = serializer.toJSON( map ).toString();			
			
			wUtil.getRexpertFileForSample(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName, PROJECT_CODE, server_path, strReferenceMap);
			
			connection.commit();
			
		}catch(Exception e) {
			// The exception is printed and the transaction rolled back; a failed rollback is only
			// printed, so the original exception is still the one rethrown.
			e.printStackTrace();
			if(connection != null ) { try{connection.rollback();}catch(SQLException sqle){System.out.println("e.getMessage() : " + sqle.getMessage());} }
			throw e;
		} finally {
			// Auto-commit is restored before the connection is passed to connectionPool.close; all
			// the closes share one try, so an SQLException from one skips the ones after it.
			try {
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
				if(query != null) query.close(); 
				if(connectionPool != null) connectionPool.close(connection);
				if(resultSet != null) resultSet.close();
			} catch(SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage());}
		}
	}	
	
	
	
	/**
	 * Reads the project's TBL_BOREHOLE_WAVE rows and requests one BOREHOLE_WAVE.reb image per row
	 * with a non-empty HOLE_CODE.
	 */
	public void getRexpertForBorehole(String PROJECT_CODE, String path, String server_path) throws Exception{
		

		try {
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);	
			
			String httpURL = server_path + "/RexServer30/rexservice.jsp";
			String rebURL = server_path + "/web/rex/BOREHOLE_WAVE.reb";
			String rexEspUrl = server_path + "/RexESP/RexSOPServer";
			String exportFilePath = path;
			String exportFileName = "";

			StringBuffer sbQuery_ps = new StringBuffer();
			
			sbQuery_ps.append(" SELECT                                                     ");						
			sbQuery_ps.append("        PROJECT_CODE                                        ");						
			sbQuery_ps.append("      , HOLE_CODE                                           ");
			sbQuery_ps.append("      , BH_CHECKED_BY                                       ");
			sbQuery_ps.append("      , FUNC_PROJECT_NAME(PROJECT_CODE) AS PROJECT_NAME     ");
			sbQuery_ps.append("      , FUNC_HOLE_NAME(HOLE_CODE) AS HOLE_NAME              ");
			sbQuery_ps.append("      , GRAPH_IMAGE                                         ");
			sbQuery_ps.append("  FROM TBL_BOREHOLE_WAVE                                    ");
			sbQuery_ps.append(" WHERE PROJECT_CODE = [PROJECT_CODE]                        ");				
	
			query = new DatabaseQuery(sbQuery_ps.toString());
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			resultSet2 = query.execute(connection);
			
			String image1 = "";
			
			// Built once before the loop because it depends only on the project code; every row
			// reuses the same JSON string.
			Map unitMap = this.getReferenceCode2(PROJECT_CODE, "BOREHOLE_WAVE");
	 		JSONSerializer serializer = new JSONSerializer();
	 		String strReferenceMap = serializer.toJSON( unitMap ).toString();			
			
			// Rows are not grouped by hole, so several rows for one hole each trigger a call with
			// the same file name.
			while(resultSet2.next()){
				if(!"".equals(isnull(resultSet2.getString("HOLE_CODE")))){
					
					exportFileName = isnull(resultSet2.getString("HOLE_CODE")) +".JPG";	
					// For project "P1", hole "H01" and GRAPH_IMAGE "g.png" this gives WebImagePath
					// + "CH/P1/H01/BOREHOLE_WAVE/g.png". The path uses the PROJECT_CODE parameter,
					// while WebUtil gets the row's PROJECT_CODE; the WHERE filter makes them
					// equal.
					image1 = GlobalsWeb.WebImagePath + "CH/"+ PROJECT_CODE + "/" + isnull(resultSet2.getString("HOLE_CODE")) + "/BOREHOLE_WAVE/" + isnull(resultSet2.getString("GRAPH_IMAGE"));
											
					wUtil.getRexpertFileForBorehole(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName, isnull(resultSet2.getString("PROJECT_CODE")), isnull(resultSet2.getString("HOLE_CODE")), image1, strReferenceMap);
				}
			}			
			
			connection.commit();
			
		}catch(Exception e) {
			e.printStackTrace();
			if(connection != null ) { try{connection.rollback();}catch(SQLException sqe){ sqe.printStackTrace(); } }
			throw e;
		} finally {
			try {
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
				if(query != null) query.close(); 
				if(connectionPool != null) connectionPool.close(connection);
				if(resultSet != null) resultSet.close();
				if(resultSet2 != null) resultSet2.close();
				if(areaResultSet != null) areaResultSet.close();
			} catch(SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage());}
		}
	}

	/**
	 * Same flow as the borehole method over TBL_DENSITY with DENSITY.reb, but with no reference
	 * map; the loop reads HOLE_CODE, PROJECT_CODE and GRAPH_IMAGE, which must arrive through A.*.
	 */
	public void getRexpertForDensity(String PROJECT_CODE, String path, String server_path) throws Exception{
	

		try {
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);	
			
			String httpURL = server_path + "/RexServer30/rexservice.jsp";
			String rebURL = server_path + "/web/rex/DENSITY.reb";
			String rexEspUrl = server_path + "/RexESP/RexSOPServer";
			String exportFilePath = path;
			String exportFileName = "";
			

			StringBuffer sbQuery_den = new StringBuffer();
			
			// ROWNUM numbers rows in fetch order as RNUM; the loop never reads it.
			sbQuery_den.append("  SELECT ROWNUM RNUM                                     ");
			sbQuery_den.append("          , A.*                                          ");
			sbQuery_den.append("          , FUNC_PROJECT_NAME(PROJECT_CODE) PROJECT_NAME ");
			sbQuery_den.append("          , FUNC_HOLE_NAME(HOLE_CODE) AS HOLE_NAME       ");
			sbQuery_den.append("       FROM TBL_DENSITY A                                ");
			sbQuery_den.append("      WHERE PROJECT_CODE = [PROJECT_CODE]                ");

			query = new DatabaseQuery(sbQuery_den.toString());
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			resultSet2 = query.execute(connection);
			
			String image1 = "";
			
			while(resultSet2.next()){
				if(!"".equals(isnull(resultSet2.getString("HOLE_CODE")))){
					
					exportFileName = isnull(resultSet2.getString("HOLE_CODE")) +".JPG";	
					// The image path follows the borehole pattern with the "DENSITY" folder, e.g.
					// WebImagePath + "CH/P1/H01/DENSITY/g.png".
					image1 = GlobalsWeb.WebImagePath + "CH/"+ PROJECT_CODE + "/" + isnull(resultSet2.getString("HOLE_CODE")) + "/DENSITY/" + isnull(resultSet2.getString("GRAPH_IMAGE"));
											
					wUtil.getRexpertFileForDensity(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName, isnull(resultSet2.getString("PROJECT_CODE")), isnull(resultSet2.getString("HOLE_CODE")), image1 );
				}
			}			
			
			connection.commit();
			
		}catch(Exception e) {
			e.printStackTrace();
			if(connection != null ) { try{connection.rollback();}catch(SQLException sqe){ sqe.printStackTrace(); } }			
			throw e;
		} finally {
			try {
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
				if(query != null) query.close(); 
				if(connectionPool != null) connectionPool.close(connection);
				if(resultSet != null) resultSet.close();
				if(resultSet2 != null) resultSet2.close();
				if(areaResultSet != null) areaResultSet.close();
			} catch(SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage());}
		}
	}
	
	/**
	 * Same flow as the borehole method, using TBL_DOWNHOLE, DOWNHOLE.reb, the "DOWNHOLE" image
	 * folder and a reference map built for "DOWNHOLE".
	 */
	public void getRexpertForDownhole(String PROJECT_CODE, String path, String server_path) throws Exception{

		try {
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);	
			
			String httpURL = server_path + "/RexServer30/rexservice.jsp";
			String rebURL = server_path + "/web/rex/DOWNHOLE.reb";
			String rexEspUrl = server_path + "/RexESP/RexSOPServer";
			String exportFilePath = path;
			String exportFileName = "";

			StringBuffer sbQuery_down = new StringBuffer();
			
			
			sbQuery_down.append("SELECT                                                           ");						
			sbQuery_down.append("        PROJECT_CODE                                     ");						
			sbQuery_down.append("      , HOLE_CODE                                        ");
			sbQuery_down.append("      , DH_CHECKED_BY                                    ");
			sbQuery_down.append("      , FUNC_PROJECT_NAME(PROJECT_CODE) AS PROJECT_NAME  ");
			sbQuery_down.append("      , FUNC_HOLE_NAME(HOLE_CODE) AS HOLE_NAME           ");
			sbQuery_down.append("      , GRAPH_IMAGE                                      ");
			sbQuery_down.append("  FROM TBL_DOWNHOLE                                      ");
			sbQuery_down.append(" WHERE PROJECT_CODE = [PROJECT_CODE]                     ");				
	
			query = new DatabaseQuery(sbQuery_down.toString());
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			resultSet2 = query.execute(connection);
			
			String image1 = "";
			
			Map unitMap = this.getReferenceCode2(PROJECT_CODE, "DOWNHOLE");
	 		JSONSerializer serializer = new JSONSerializer();
	 		String strReferenceMap = serializer.toJSON( unitMap ).toString();			
			
			while(resultSet2.next()){
				if(!"".equals(isnull(resultSet2.getString("HOLE_CODE")))){
					
					exportFileName = isnull(resultSet2.getString("HOLE_CODE")) +".JPG";	
					// For hole "H02" and GRAPH_IMAGE "d.png" in project "P1" this gives
					// WebImagePath + "CH/P1/H02/DOWNHOLE/d.png", and the file is exported as
					// "H02.JPG".
					image1 = GlobalsWeb.WebImagePath + "CH/"+ PROJECT_CODE + "/" + isnull(resultSet2.getString("HOLE_CODE")) + "/DOWNHOLE/" + isnull(resultSet2.getString("GRAPH_IMAGE"));
											
					wUtil.getRexpertFileForDownhole(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName, isnull(resultSet2.getString("PROJECT_CODE")), isnull(resultSet2.getString("HOLE_CODE")), image1, strReferenceMap);
				}
			}			
			
			connection.commit();
			
		}catch(Exception e) {
			e.printStackTrace();
			if(connection != null ) { try{connection.rollback();}catch(SQLException sqe){ sqe.printStackTrace(); } }
			throw e;
		} finally {
			try {
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
				if(query != null) query.close(); 
				if(connectionPool != null) connectionPool.close(connection);
				// This method never assigns resultSet, so the one closed here is whatever
				// getRexpert left on this instance, if any.
				if(resultSet != null) resultSet.close();
				if(resultSet2 != null) resultSet2.close();
				if(areaResultSet != null) areaResultSet.close();
			} catch(SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage());}
		}
	}	
}
