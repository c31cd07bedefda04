/*
 * Exports rock test reports as JPG images, one file per test row of a project. Each of the four
 * public methods takes a connection from the pool and runs one query for a single rock test type.
 * Each also builds one JSON string from getReferenceCode2 for that test table. It then hands each
 * row's codes, graph image path and that JSON to the matching WebUtil call, along with three
 * service URLs built from server_path. The connection, query and result sets live in instance
 * fields shared by all four methods. Each method's finally block restores auto-commit, closes the
 * query and returns the connection to the pool, and failures are printed and rethrown.
 */
package comm.web;

import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import net.sf.json.JSONSerializer;

/**
 * Calls on one instance must not overlap. A second call would replace the JDBC fields that the
 * first call's finally block later closes.
 */
public class WebSupplyXml {
	/**
	 * Taken from a new pool at the start of each export. Auto-commit is turned off there and
	 * turned back on before the connection goes back to the pool.
	 */
	Connection connection = null;
	ConnectionPool connectionPool = null;
	/**
	 * Closed in finally whenever it is non-null, including when execute failed after the query was
	 * built.
	 */
	DatabaseQuery query = null;
	ResultSet resultSet = null;
	/**
	 * Each export method walks its test rows through this one result set.
	 */
	ResultSet resultSet2 = null;
	ResultSet areaResultSet = null;
	/**
	 * Reused for every row of every export. It receives the service URLs, the target folder, the
	 * file name, the row codes, the graph image path and the reference JSON.
	 */
	WebUtil wUtil = new WebUtil();

	/**
	 * Exports one Rexpert report image per rock joint shear test of the project.
	 */
	public void getRexpertForJoint(String PROJECT_CODE,String path ,String server_path) throws Exception {
		try {
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			// Auto-commit is off for the duration of the export and is switched back on in
			// finally, on both the success and the failure path.
			connection.setAutoCommit(false);
			// All three endpoints are built from server_path. Between the four methods only the
			// .reb report file changes, e.g. server_path S gives S +
			// "/web/rex/ROCK_JOINTSHEAR.reb" here.
			String httpURL = server_path + "/RexServer30/rexservice.jsp";
			String rebURL = server_path + "/web/rex/ROCK_JOINTSHEAR.reb";
			String rexEspUrl = server_path + "/RexESP/RexSOPServer";
			String exportFilePath = path;
			String exportFileName = "";
			StringBuffer sbQuery_joint = new StringBuffer();
			sbQuery_joint.append("  SELECT B.PROJECT_CODE  ");
			sbQuery_joint.append("       , A.HOLE_CODE                                           ");
			sbQuery_joint.append("       , A.RJOINT_CODE                                         ");
			sbQuery_joint.append("       , A.GRAPH_IMAGE                                         ");
			sbQuery_joint.append(" \t  FROM TBL_ROCK_JOINTSHEAR A                          ");
			sbQuery_joint.append("       , TBL_HEADER B                                   ");
			sbQuery_joint.append("   WHERE A.HOLE_CODE = B.HOLE_CODE                      ");
			// [PROJECT_CODE] is a named placeholder that is filled by the setParam call under the
			// same name.
			sbQuery_joint.append("     AND B.PROJECT_CODE = [PROJECT_CODE]");
			// Ordering by RJOINT_CODE makes the files come out in joint code order.
			sbQuery_joint.append("   ORDER BY A.RJOINT_CODE                               ");			
			query = new DatabaseQuery(sbQuery_joint.toString());
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			resultSet2 =query.execute(connection);
			
		    // The reference map is fetched and serialized to JSON once per export, so every row's
		    // report receives the same string.
		    Map unitMap = this.getReferenceCode2(PROJECT_CODE, "ROCK_JOINTSHEAR");

			JSONSerializer json=new JSONSerializer();
		    String strReferenceMap = json.toJSON( unitMap ).toString(); 

			while(resultSet2.next()) {
				// Rows whose joint code comes back empty from isnull are skipped, because that
				// code names the output file.
				if(!("").equals(isnull(resultSet2.getString("RJOINT_CODE")))) {
					// E.g. joint code J-003 exports to J-003.JPG in the folder given by path. Two
					// rows with the same code produce the same file name.
					exportFileName = isnull(resultSet2.getString("RJOINT_CODE")) + ".JPG";

					// Built from the method's PROJECT_CODE argument and the row's hole code, e.g.
					// project P1, hole H1 and image g.png give WebImagePath +
					// "CH/P1/H1/ROCK_JOINTSHEAR/g.png".
					String image1 = GlobalsWeb.WebImagePath	+ "CH/" + PROJECT_CODE + "/" + isnull(resultSet2.getString("HOLE_CODE")) + "/ROCK_JOINTSHEAR/" + 
									isnull(resultSet2.getString("GRAPH_IMAGE"));
 
					wUtil.getRexpertFileForJoint(httpURL
							                   , rebURL
							                   , rexEspUrl
							                   , exportFilePath
							                   , exportFileName
							                   , isnull(resultSet2.getString("PROJECT_CODE"))
							                   , isnull(resultSet2.getString("HOLE_CODE"))
							                   , isnull(resultSet2.getString("RJOINT_CODE"))
							                   , image1
							                   , strReferenceMap); 
				}  
			}
		} catch(Exception e) {
			// Errors are printed and rethrown, so the caller sees a failed export.
			e.printStackTrace();
			// On failure auto-commit is restored here. If even that throws, the connection is
			// closed directly before the original exception is rethrown.
			if (connection != null) {
				try {
					connection.setAutoCommit(true);
				} catch(SQLException sqe) {
					if(connection != null) connection.close();
				}
			}  
			// The caller receives the original exception, not the cleanup error.
			throw e;
		} finally {
			try {
				// Each cleanup step checks for null because the failure may have happened before
				// that field was assigned.
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
				if (query != null) { query.close(); }
				// The connection is returned through the same pool object that issued it.
				if (connectionPool != null) { connectionPool.close(connection); }
				if (resultSet != null) { resultSet.close();}
				if (resultSet2 != null) { resultSet2.close(); }
				if (areaResultSet != null) { areaResultSet.close();	}
			} catch(SQLException sqe) {
				System.out.println("e.getMessage() : " + sqe.getMessage());
			}
		}	
	}

	/**
	 * Exports one Rexpert report image per rock point load test of the project.
	 */
	public void getRexpertForPoint(String PROJECT_CODE,String path ,String server_path) throws Exception 
	{ 
		try {
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);
			String httpURL = server_path + "/RexServer30/rexservice.jsp";
			String rebURL = server_path + "/web/rex/ROCK_POINTLOAD.reb";
			String rexEspUrl = server_path + "/RexESP/RexSOPServer";
			String exportFilePath = path;
			String exportFileName = "";
			StringBuffer sbQuery_point = new StringBuffer(); 
			// DISTINCT folds rows that repeat the same point code, project, hole and image into
			// one export.
			sbQuery_point.append(" SELECT DISTINCT A.ROCK_POINT_CODE                           ");
			sbQuery_point.append("      , B.PROJECT_CODE                                     ");
			sbQuery_point.append("      , A.HOLE_CODE   \t\t                                  ");
			sbQuery_point.append("      , A.GRAPH_IMAGE                                        ");
			sbQuery_point.append(" FROM TBL_ROCK_POINTLOAD A                                 ");
			sbQuery_point.append("     , TBL_HEADER  B                                        ");
			sbQuery_point.append(" WHERE A.HOLE_CODE = B.HOLE_CODE                             ");
			sbQuery_point.append("   AND B.PROJECT_CODE = [PROJECT_CODE] ");
			sbQuery_point.append(" ORDER BY A.ROCK_POINT_CODE                                  ");
			query = new DatabaseQuery(sbQuery_point.toString());		
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			// The joined header row supplies PROJECT_CODE, which is passed to WebUtil per row.
			resultSet2 =query.execute(connection);
			
		    Map unitMap = this.getReferenceCode2(PROJECT_CODE, "ROCK_POINTLOAD");

			JSONSerializer json=new JSONSerializer();
		    String strReferenceMap = json.toJSON( unitMap ).toString(); 

			while(resultSet2.next()) {
				// Rows with an empty point code are skipped, since the code becomes the file name,
				// e.g. PL-01 gives PL-01.JPG.
				if(!("").equals(isnull(resultSet2.getString("ROCK_POINT_CODE")))) {
					exportFileName = isnull(resultSet2.getString("ROCK_POINT_CODE")) + ".JPG";

					// The same folder layout as the joint export is used, but under the
					// ROCK_POINTLOAD subfolder.
					String image1 = GlobalsWeb.WebImagePath	+ "CH/" + PROJECT_CODE + "/" + isnull(resultSet2.getString("HOLE_CODE")) + "/ROCK_POINTLOAD/" + 
									isnull(resultSet2.getString("GRAPH_IMAGE"));
					
					wUtil.getRexpertFileForPoint(httpURL
							                   , rebURL
							                   , rexEspUrl
							                   , exportFilePath
							                   , exportFileName
							                   , isnull(resultSet2.getString("PROJECT_CODE"))
							                   , isnull(resultSet2.getString("HOLE_CODE"))
							                   , isnull(resultSet2.getString("ROCK_POINT_CODE"))
							                   , image1
							                   , strReferenceMap); 
				} 
			}
			// Commit runs only after every row has been exported. Any exception jumps to catch
			// first.
			connection.commit();
		} catch(Exception e) {
			e.printStackTrace();
			if (connection != null) {
				try {
					connection.setAutoCommit(true);
				} catch(SQLException sqe) {
					// This is reached only when restoring auto-commit throws, and the connection
					// is then closed directly.
					connection.close(); 
				}
			}  
			throw e;
		} finally {
			try {
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
				if (query != null) { query.close(); }
				if (connectionPool != null) { connectionPool.close(connection); }
				if (resultSet != null) { resultSet.close();}
				if (resultSet2 != null) { resultSet2.close(); }
				if (areaResultSet != null) { areaResultSet.close();	}
			} catch(SQLException sqe) {
				System.out.println("e.getMessage() : " + sqe.getMessage());
			}
		}		
	}
	
	/**
	 * Exports one Rexpert report image per rock triaxial test of the project.
	 */
	public void getRexpertForRockTri(String PROJECT_CODE,String path ,String server_path) throws Exception 
			{
		try {
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);
			String httpURL = server_path + "/RexServer30/rexservice.jsp";
			String rebURL = server_path + "/web/rex/ROCK_TRIAXIAL.reb";
			String rexEspUrl = server_path + "/RexESP/RexSOPServer";
			String exportFilePath = path;

			String exportFileName = "";
			StringBuffer sbQuery_rtri = new StringBuffer();
			sbQuery_rtri.append(" SELECT DISTINCT RTRI_CODE,                                    ");
			sbQuery_rtri.append(" HOLE_CODE,                                                    ");
			// The project code is derived by cutting the last five characters from the trimmed
			// hole code length. E.g. a 10-character hole code ABCDE12345 yields ABCDE. No header
			// join is used.
			sbQuery_rtri.append(" SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) PROJECT_CODE,   ");
			sbQuery_rtri.append(" GRAPH_IMAGE                                                   ");
			sbQuery_rtri.append(" FROM TBL_ROCK_TRIAXIAL                                        ");			
			// The filter uses the same expression as the selected column, so the returned
			// PROJECT_CODE equals the argument.
			sbQuery_rtri.append(" WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE] ");
			query = new DatabaseQuery(sbQuery_rtri.toString());	
            query.setParam("PROJECT_CODE", PROJECT_CODE);
			resultSet2 =query.execute(connection);
			
		    Map unitMap = this.getReferenceCode2(PROJECT_CODE, "ROCK_TRIAXIAL");

			JSONSerializer json=new JSONSerializer();
		    String strReferenceMap = json.toJSON( unitMap ).toString(); 

			while(resultSet2.next()) {
				if(!("").equals(isnull(resultSet2.getString("RTRI_CODE")))) {
					exportFileName = isnull(resultSet2.getString("RTRI_CODE")) + ".JPG";
					// Unlike the joint and point exports, there is no ORDER BY here, so files are
					// produced in whatever order the database returns rows.
					String image1 = GlobalsWeb.WebImagePath	+ "CH/" + PROJECT_CODE + "/" + isnull(resultSet2.getString("HOLE_CODE")) + "/ROCK_TRIAXIAL/"
							+  isnull(resultSet2.getString("GRAPH_IMAGE"));
					wUtil.getRexpertFileForRockTri(httpURL
							                     , rebURL
							                     , rexEspUrl
							                     , exportFilePath
							                     , exportFileName
							                     , isnull(resultSet2.getString("PROJECT_CODE"))
							                     , isnull(resultSet2.getString("HOLE_CODE"))
							                     , isnull(resultSet2.getString("RTRI_CODE"))
							                     , image1
							                     , strReferenceMap); 
					
				}
			}
			// Commit is reached only when the loop finishes without an exception.
			connection.commit();
		} catch(Exception e) {
			e.printStackTrace();
			if (connection != null) {
				try {
					connection.setAutoCommit(true);
				} catch(SQLException sqe) {
					// This runs only after setAutoCommit itself failed in the catch block.
					if(connection != null) 
						connection.close();
				}
			}  
			throw e;
		} finally {
			try {
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
				if (query != null) { query.close(); }
				if (connectionPool != null) { connectionPool.close(connection); }
				if (resultSet != null) { resultSet.close();}
				if (resultSet2 != null) { resultSet2.close(); }
				if (areaResultSet != null) { areaResultSet.close();	}
			} catch(SQLException sqe) {
				System.out.println("e.getMessage() : " + sqe.getMessage());
			}
		}	
	}

	/**
	 * Exports one Rexpert report image per rock uniaxial test and test order of the project.
	 */	
	public void getRexpertForRockUni(String PROJECT_CODE,String path ,String server_path) throws Exception 
	{
		try {
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);
			String httpURL = server_path + "/RexServer30/rexservice.jsp";
			String rebURL = server_path + "/web/rex/ROCK_UNIAXIAL.reb";
			String rexEspUrl = server_path + "/RexESP/RexSOPServer";
			String exportFilePath = path;
			String exportFileName = "";
			StringBuffer sbQuery_runi = new StringBuffer(); 
			// TEST_ORDER is selected so that several tests on one specimen code produce separate
			// files.
			sbQuery_runi.append("  SELECT DISTINCT A.RUNI_CODE   ");
			sbQuery_runi.append("       , A.HOLE_CODE            ");
			sbQuery_runi.append("       , B.PROJECT_CODE         ");
			sbQuery_runi.append("       , A.TEST_ORDER         ");
			sbQuery_runi.append("       , A.GRAPH_IMAGE1         ");
			sbQuery_runi.append("       , A.GRAPH_IMAGE2         ");
			sbQuery_runi.append("  FROM TBL_ROCK_UNIAXIAL A      ");
			sbQuery_runi.append("     , TBL_HEADER B                    ");
			sbQuery_runi.append("  WHERE A.HOLE_CODE = B.HOLE_CODE      ");
			sbQuery_runi.append("    AND B.PROJECT_CODE = [PROJECT_CODE] ");			
			query = new DatabaseQuery(sbQuery_runi.toString());		
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			resultSet2 =query.execute(connection);
			
		    Map unitMap = this.getReferenceCode2(PROJECT_CODE, "ROCK_UNIAXIAL");

			JSONSerializer json=new JSONSerializer();
		    String strReferenceMap = json.toJSON( unitMap ).toString(); 

			while(resultSet2.next()) {
				if(!("").equals(isnull(resultSet2.getString("RUNI_CODE")))) {
					// E.g. code R01 with test order 2 gives R01_2.JPG. A null test order still
					// yields a name, built from whatever isnull returns.
					exportFileName = isnull(resultSet2.getString("RUNI_CODE")) + "_" + isnull(resultSet2.getString("TEST_ORDER"))  + ".JPG";
					String image1 = GlobalsWeb.WebImagePath	+ "CH/" + PROJECT_CODE + "/" + isnull(resultSet2.getString("HOLE_CODE")) + "/ROCK_UNIAXIAL/" + 
							isnull(resultSet2.getString("GRAPH_IMAGE1"));
					// The uniaxial report takes two graph images from the same hole folder,
					// GRAPH_IMAGE1 and GRAPH_IMAGE2.
					String image2 = GlobalsWeb.WebImagePath	+ "CH/" + PROJECT_CODE + "/" + isnull(resultSet2.getString("HOLE_CODE")) + "/ROCK_UNIAXIAL/" + 
							isnull(resultSet2.getString("GRAPH_IMAGE2"));
					// This is the only export that passes the test order and a second image to
					// WebUtil.
					wUtil.getRexpertFileForRockUni(httpURL
							                     , rebURL
							                     , rexEspUrl
							                     , exportFilePath
							                     , exportFileName
							                     , isnull(resultSet2.getString("PROJECT_CODE"))
							                     , isnull(resultSet2.getString("HOLE_CODE"))
							                     , isnull(resultSet2.getString("RUNI_CODE"))
							                     , isnull(resultSet2.getString("TEST_ORDER"))
							                     , image1
							                     , image2
							                     , strReferenceMap); 
				}
			}
			connection.commit();
		} catch(Exception e) {
			e.printStackTrace();
			if (connection != null) {
				try {
					// Only this method rolls back on failure. The other three only restore
					// auto-commit in their catch blocks.
					connection.rollback();
				} catch(SQLException sqe) {
					sqe.printStackTrace();
					// The rollback error is printed before the connection is closed, and the
					// original exception is still rethrown.
					if(connection != null) 
						connection.close();
				}
			}  
			throw e;
		} finally {
			try {
				// Auto-commit is restored even after a rollback, so the connection returns to the
				// pool in auto-commit mode.
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
				if (query != null) { query.close(); }
				if (connectionPool != null) { connectionPool.close(connection); }
				if (resultSet != null) { resultSet.close();}
				if (resultSet2 != null) { resultSet2.close(); }
				if (areaResultSet != null) { areaResultSet.close();	}
			} catch(SQLException sqe) {
				System.out.println("e.getMessage() : " + sqe.getMessage());
			}
		}		
	}	 
}
