package comm.web;

import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import net.sf.json.JSONSerializer;

/**
 * Each method exports one report image per qualifying row for a project. Connection, query and
 * result sets are instance fields, so each call overwrites whatever an earlier call left in them.
 */
@SuppressWarnings("unchecked")
public class WebSupplyXml {


	Connection connection = null;
	ConnectionPool connectionPool = null;
	DatabaseQuery query = null;
	
	Connection connection_main = null;
	DatabaseQuery query_main = null;
	ResultSet resultSet = null;
	ResultSet resultSet2 = null;
	ResultSet areaResultSet = null;
	
	WebUtil wUtil = new WebUtil();	

	
	/**
	 * Exports one cone penetration image per hole of PROJECT_CODE into path. Errors are printed
	 * and not rethrown, so a failed row or query does not reach the caller.
	 */
	public void getRexpertForFieldCone(String PROJECT_CODE, String path, String server_path) throws SQLException{

		try{
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			// Autocommit is turned off so the commit after the loop ends the transaction.
			connection.setAutoCommit(false);

			// server_path is used as a prefix, so it must not end in '/', or every URL gets a
			// doubled slash.
			String httpURL = server_path + "/RexServer30/rexservice.jsp";
			String rebURL = server_path + "/web/rex/FIELD_CONE_PENETRATION.reb";
			String rexEspUrl =  server_path + "/RexESP/RexSOPServer";
			String exportFilePath = path;	
			String exportFileName = "";
						
			StringBuffer sbQuery_cone = new StringBuffer();
			
			sbQuery_cone.append("  SELECT PROJECT_CODE                                 ");
			sbQuery_cone.append("      , HOLE_CODE                                     ");
			sbQuery_cone.append("      , GRAPH_IMAGE                                   "); 
			sbQuery_cone.append("   FROM TBL_CONE_PENETRATION_IMAGES                   ");
			sbQuery_cone.append("  WHERE PROJECT_CODE = [PROJECT_CODE]                 ");
	
			query = new  DatabaseQuery(sbQuery_cone.toString());
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			resultSet2 = query.execute(connection);	

			// The reference map is serialized once and the same JSON string is passed for every
			// row.
			Map unitMap = getReferenceCode2(PROJECT_CODE, "FIELD_CONE_PENETRATION");
			JSONSerializer serializer = new JSONSerializer();
			String strReferenceMap  = serializer.toJSON( unitMap ).toString();
			
			while(resultSet2.next()){
							
				// Rows whose HOLE_CODE is empty are skipped, so no file named only ".JPG" is
				// produced.
				if(!"".equals(isnull(resultSet2.getString("HOLE_CODE")))){
					
					// The hole code becomes the file name, e.g. H001 gives H001.JPG. Two rows with
					// the same code produce the same name.
					exportFileName = isnull(resultSet2.getString("HOLE_CODE")) + ".JPG";
					// For example, project P0001, hole H001 and image g.png give WebImagePath +
					// "CH/P0001/H001/CONE/g.png". The project segment comes from the argument, not
					// the row.
					String image1 = GlobalsWeb.WebImagePath + "CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/CONE/"+isnull(resultSet2.getString("GRAPH_IMAGE"));
					
					wUtil.getRexpertFileForFieldCone(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName, isnull(resultSet2.getString("PROJECT_CODE")), isnull(resultSet2.getString("HOLE_CODE")), image1,strReferenceMap);

				}
			}
			
			connection.commit();
		}catch (Exception e) {
			e.printStackTrace();
			if(connection != null){
				try{
					connection.setAutoCommit(true);
				}catch(SQLException sqe){
					if(connection != null){
						connection.close();
					}
				}
			}
		}finally{
			// Autocommit is restored before the connection goes back to the pool, so the next
			// borrower gets it in its default mode. All three result set fields are closed because
			// they are shared, even ones this method never set.
			try {
				connection.setAutoCommit(true);
				if (query != null)		query.close();
				if (connectionPool != null)	connectionPool.close(connection);
				if (resultSet != null)		resultSet.close();
				if (resultSet2 != null)  resultSet2.close();
				if (areaResultSet != null)  areaResultSet.close();
		    } catch (SQLException sqe) {
		    	System.out.println("e.getMessage() : " +sqe.getMessage());
		    }
		}
		
	}

	/**
	 * Runs on the connection_main and query_main fields. This method opens no connection and
	 * closes nothing, so the result set stays open after it returns.
	 */
	public void getRexpertForFieldPermea(String PROJECT_CODE, String path, String server_path) throws SQLException{

		String httpURL = server_path + "/RexServer30/rexservice.jsp";
		String rebURL = server_path + "/web/rex/FIELD_PERMEABILITY.reb";
		String rexEspUrl = server_path + "/RexESP/RexSOPServer";
		String exportFilePath = path;
		String exportFileName = "";
	
		StringBuffer sbQuery_permea = new StringBuffer();
		
		sbQuery_permea.append("   SELECT A.*                                                       ");
		// PROJECT_CODE is taken from the leading characters of HOLE_CODE. That column, not the
		// argument, is what gets passed on for each row.
		sbQuery_permea.append("      , SUBSTR(A.HOLE_CODE,0,5) PROJECT_CODE                    ");
		sbQuery_permea.append("      , FUNC_PROJECT_NAME(SUBSTR(A.HOLE_CODE,0,5)) PROJECT_NAME ");
		sbQuery_permea.append("      , FUNC_HOLE_NAME(A.HOLE_CODE) HOLE_NAME                       ");
		sbQuery_permea.append("   FROM TBL_FIELD_PERMEABILITY A                                    ");
		sbQuery_permea.append("      , TBL_HEADER B                                                ");
		sbQuery_permea.append("  WHERE A.HOLE_CODE = B.HOLE_CODE                                   ");
		sbQuery_permea.append("    AND B.PROJECT_CODE = [PROJECT_CODE]                             ");
		// Files are produced in FIELDPER_CODE order.
		sbQuery_permea.append("  ORDER BY FIELDPER_CODE                                            ");

		query_main = new  DatabaseQuery(sbQuery_permea.toString());
		query_main.setParam("PROJECT_CODE", PROJECT_CODE);
		resultSet = query_main.execute(connection_main);
		
	
		while(resultSet.next()){
			if(!"".equals(isnull(resultSet.getString("FIELDPER_CODE")))){
				
				exportFileName = isnull(resultSet.getString("FIELDPER_CODE")) + ".JPG";
				String image1 = GlobalsWeb.WebImagePath + "CH/"+PROJECT_CODE+"/"+isnull(resultSet.getString("HOLE_CODE"))+"/PERMEABILITY/"+isnull(resultSet.getString("GRAPH_IMAGE"));
					
				wUtil.getRexpertFileForFieldPermea(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName, isnull(resultSet.getString("PROJECT_CODE")), isnull(resultSet.getString("HOLE_CODE")), isnull(resultSet.getString("FIELDPER_CODE")), image1);

			}
		}
		
	}

	/**
	 * Same flow as the cone export, keyed by FIELDPRES_CODE. On failure the transaction is rolled
	 * back and the error is printed.
	 */
	public void getRexpertForFieldPress(String PROJECT_CODE, String path, String server_path) throws SQLException{
		
		try{
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);
			
			String httpURL = server_path + "/RexServer30/rexservice.jsp";
			String rebURL = server_path + "/web/rex/FIELD_PRESSUREMETER.reb";
			String rexEspUrl = server_path + "/RexESP/RexSOPServer";
			String exportFilePath = path;
			String exportFileName = "";
			
			
			StringBuffer sbQuery_press = new StringBuffer();
			
			sbQuery_press.append("  SELECT A.*                                         ");
			// The project code passed to the export is cut from FIELDPRES_CODE. The image folder
			// uses the PROJECT_CODE argument.
			sbQuery_press.append("   , SUBSTR(A.FIELDPRES_CODE,0,5) PROJECT_CODE       ");
			sbQuery_press.append("FROM TBL_FIELD_PRESSUREMETER A                       ");
			sbQuery_press.append("   , TBL_HEADER B                                    ");
			sbQuery_press.append("WHERE A.HOLE_CODE = B.HOLE_CODE                      ");
			sbQuery_press.append("  AND B.PROJECT_CODE = [PROJECT_CODE]                ");
			sbQuery_press.append("ORDER BY FIELDPRES_CODE                              ");
			
	
			query = new  DatabaseQuery(sbQuery_press.toString());
			query.setParam("PROJECT_CODE", PROJECT_CODE);

			resultSet2 = query.execute(connection);	
		
			Map unitMap = getReferenceCode2(PROJECT_CODE, "FIELD_PRESSUREMETER");
			JSONSerializer serializer = new JSONSerializer();
			
			
			String strReferenceMap  = serializer.toJSON( unitMap ).toString();
		
			while(resultSet2.next()){
				
				
				// Rows with an empty FIELDPRES_CODE are skipped, since that code names the output
				// file.
				if(!"".equals(isnull(resultSet2.getString("FIELDPRES_CODE")))){
					
					
					exportFileName = isnull(resultSet2.getString("FIELDPRES_CODE")) + ".JPG";
					
					String image1 = GlobalsWeb.WebImagePath + "CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/PRESSUREMETER/"+isnull(resultSet2.getString("GRAPH_IMAGE"));

					
					wUtil.getRexpertFileForFieldPress(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName, isnull(resultSet2.getString("PROJECT_CODE")), isnull(resultSet2.getString("HOLE_CODE")), isnull(resultSet2.getString("FIELDPRES_CODE")),image1,strReferenceMap);

					
				}
			}
			
			connection.commit();
		}catch (Exception e) {
			e.printStackTrace();
			if(connection != null){
				try{
					connection.rollback();
				}catch(SQLException sqe){
					System.out.println(sqe.getMessage());
				}
			}
		}finally{
			try {
				connection.setAutoCommit(true);
				if (query != null)		query.close();
				if (connectionPool != null)	connectionPool.close(connection);
				if (resultSet != null)		resultSet.close();
				if (resultSet2 != null)  resultSet2.close();
				if (areaResultSet != null)  areaResultSet.close();
		    } catch (SQLException sqe) {
		    	System.out.println("e.getMessage() : " +sqe.getMessage());
		    }
		}
		
	}

	
	/**
	 * Water pressure export, keyed by WP_CODE. One file is written per WP_CODE, named after it.
	 */
	public void getRexpertForFieldWater(String PROJECT_CODE, String path, String server_path) throws SQLException{
		
		try{
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);
			
			String httpURL = server_path + "/RexServer30/rexservice.jsp";
			String rebURL = server_path + "/web/rex/FIELD_WATERPRESSURE.reb";
			String rexEspUrl = server_path + "/RexESP/RexSOPServer";
			String exportFilePath = path;
			String exportFileName = "";


			StringBuffer sbQuery_wp = new StringBuffer();
					
			sbQuery_wp.append("SELECT A.*                                              ");
			sbQuery_wp.append("    , SUBSTR(A.WP_CODE,0,5) PROJECT_CODE                ");
			sbQuery_wp.append(" FROM TBL_FIELD_WATERPRESSURE A                         ");
			sbQuery_wp.append("    , TBL_HEADER B                                      ");
			// The join to TBL_PROJECT_INFO limits output to holes whose project has an entry
			// there.
			sbQuery_wp.append("    , TBL_PROJECT_INFO C                                ");
			sbQuery_wp.append(" WHERE A.HOLE_CODE = B.HOLE_CODE                        ");
			sbQuery_wp.append("   AND B.PROJECT_CODE = C.PROJECT_CODE                  ");
			sbQuery_wp.append("   AND C.PROJECT_CODE = [PROJECT_CODE]                  ");
			sbQuery_wp.append("ORDER BY A.WP_CODE                                      ");
			
	
			query = new  DatabaseQuery(sbQuery_wp.toString());
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			resultSet2 = query.execute(connection);	
		
			Map unitMap = getReferenceCode2(PROJECT_CODE, "FIELD_WATERPRESSURE");
			JSONSerializer serializer = new JSONSerializer();
			
			
			String strReferenceMap  = serializer.toJSON( unitMap ).toString();
		
			while(resultSet2.next()){
					
				// Rows with an empty WP_CODE produce no file.
				if(!"".equals(isnull(resultSet2.getString("WP_CODE")))){
					
					exportFileName = isnull(resultSet2.getString("WP_CODE")) + ".JPG";
					String image1 = GlobalsWeb.WebImagePath + "CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/WATERPRESSURE/"+isnull(resultSet2.getString("GRAPH_IMAGE"));

					wUtil.getRexpertFileForFieldWater(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName, isnull(resultSet2.getString("PROJECT_CODE")), isnull(resultSet2.getString("HOLE_CODE")), isnull(resultSet2.getString("WP_CODE")),image1,strReferenceMap);

				}
			}
			connection.close();
		}catch (Exception e) {
			e.printStackTrace();
			if(connectionPool != null){
				try{
					connection.rollback();
				}catch(SQLException se){
					se.getMessage();
				}
			}
		}finally{
			try {
				connection.setAutoCommit(true);
				if (query != null)		query.close();
				if (connectionPool != null)	connectionPool.close(connection);
				if (resultSet != null)		resultSet.close();
				if (resultSet2 != null)  resultSet2.close();
				if (areaResultSet != null)  areaResultSet.close();
		    } catch (SQLException sqe) {
		    	System.out.println("e.getMessage() : " +sqe.getMessage());
		    }
		}
	}
	
}
