/*
 * Exports one report image per test record of a project through a report server. Each public
 * method selects the rows of one test table for a PROJECT_CODE and builds the service, .reb and
 * ESP URLs from server_path. From each row it derives an export file name and an image path and
 * hands them to a matching WebUtil method; most methods also pass a reference-code map serialized
 * to JSON. Connections, queries and result sets live in instance fields, so an instance must serve
 * one call at a time. The four methods that open pooled connections share one commit, rollback and
 * cleanup pattern.
 */
package comm.web;

import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import net.sf.json.JSONSerializer;

public class WebSupplyXml {
	
	/**
	 * Each pooled method sets these on entry and reads them again in its finally block. Because
	 * they are fields rather than locals, a second call on the same instance before the first
	 * finishes would overwrite them.
	 */
	Connection connection = null;
	ConnectionPool connectionPool = null;
	DatabaseQuery query = null;
	
	/**
	 * Only getRexpertForFieldPermea reads these, and nothing in this class assigns
	 * connection_main, so that method runs on whatever connection the field holds when called.
	 */
	Connection connection_main = null;
	DatabaseQuery query_main = null;
	
	/**
	 * Only the permeability method fills resultSet, and no method here fills areaResultSet. Every
	 * pooled finally block still closes both, so a pooled call also closes a result set left by an
	 * earlier permeability export.
	 */
	ResultSet resultSet = null;
	ResultSet resultSet2 = null;
    ResultSet areaResultSet = null;
	
	/**
	 * One WebUtil is created per instance and reused for every row of every export.
	 */
	WebUtil wUtil = new WebUtil();
	

	/**
	 * Field Permeability Params Rexpert 변환 파일 생성 
	 * @param PROJECT_CODE
	 * @param path
	 * @param server_path
	 * @throws SQLException
	 */
	public void getRexpertForFieldPermea(String PROJECT_CODE, String path, String server_path) throws SQLException {
		
		// Only the .reb report file differs between methods; for a server_path S the endpoints are
		// S/RexServer30/rexservice.jsp, S/web/rex/FIELD_PERMEABILITY.reb and
		// S/RexESP/RexSOPServer.
		String httpURL = server_path + "/RexServer30/rexservice.jsp";
		String rebURL = server_path + "/web/rex/FIELD_PERMEABILITY.reb";
        String rexEspUrl = server_path + "/RexESP/RexSOPServer";
		
		String exportFilePath = path;
		String exportFileName = "";

		StringBuffer sbQuery_permea = new StringBuffer();
		
		sbQuery_permea.append("   SELECT A.*                                                       ");
		// Oracle's SUBSTR treats a start position of 0 as 1, so this yields the first five
		// characters of HOLE_CODE: hole code AB123H01 gives project code AB123, which also feeds
		// FUNC_PROJECT_NAME.
		sbQuery_permea.append("      , SUBSTR(A.HOLE_CODE,0,5) PROJECT_CODE                    ");
		sbQuery_permea.append("      , FUNC_PROJECT_NAME(SUBSTR(A.HOLE_CODE,0,5)) PROJECT_NAME ");
		sbQuery_permea.append("      , FUNC_HOLE_NAME(A.HOLE_CODE) HOLE_NAME                       ");
		sbQuery_permea.append("   FROM TBL_FIELD_PERMEABILITY A                                    ");
		sbQuery_permea.append("      , TBL_HEADER B                                                ");
		sbQuery_permea.append("  WHERE A.HOLE_CODE = B.HOLE_CODE                                   ");
		// The [PROJECT_CODE] token is paired by name with the setParam call below, and the join to
		// TBL_HEADER keeps only rows whose hole belongs to the requested project.
		sbQuery_permea.append("    AND B.PROJECT_CODE = [PROJECT_CODE]                             ");
		sbQuery_permea.append("  ORDER BY FIELDPER_CODE                                            ");

		query_main = new DatabaseQuery(sbQuery_permea.toString());
		query_main.setParam("PROJECT_CODE", PROJECT_CODE);
		
		// Runs on connection_main rather than a pooled connection, so this method neither commits,
		// rolls back nor returns a connection; the rows land in the shared resultSet field.
		resultSet = query_main.execute(connection_main);
		
		// Rows arrive ordered by FIELDPER_CODE, so files are written in code order; a row whose
		// code comes back from isnull as an empty string is skipped and produces no file.
		while(resultSet.next()) {
			
			/** PROJECT/HOLE 별 이미지 파일 처리 */
			if (!"".equals(isnull(resultSet.getString("FIELDPER_CODE")))) {
				
				// The code becomes the file name inside exportFilePath, e.g. FIELDPER_CODE F0007
				// gives F0007.JPG; two rows with the same code would target the same name.
				exportFileName = isnull(resultSet.getString("FIELDPER_CODE")) + ".JPG";
				// Built from the method's PROJECT_CODE argument, not the row's derived column:
				// project P0001, hole H01 and GRAPH_IMAGE g1.png give WebImagePath followed by
				// CH/P0001/H01/PERMEABILITY/g1.png.
				String image1 = GlobalsWeb.WebImagePath + "CH/" 
						+ PROJECT_CODE 
						+ "/" 
						+ isnull(resultSet.getString("HOLE_CODE")) 
						+ "/" 
						+ "PERMEABILITY/" 
						+ isnull(resultSet.getString("GRAPH_IMAGE"));
				
				// The project code sent to the report is the row's five-character SUBSTR value,
				// while the image path above uses the argument; the two agree only when the hole
				// code starts with the project code.
				wUtil.getRexpertFileForFieldPermea(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName, 
						isnull(resultSet.getString("PROJECT_CODE")), 
						isnull(resultSet.getString("HOLE_CODE")), 
						isnull(resultSet.getString("FIELDPER_CODE")),
						image1);


			}
			
		}				
		// Reached only when the loop ends without an exception; an SQLException from next or
		// getString propagates before this close runs.
		query_main.close();

	}
	/**
	 * Same export as the permeability method, but for TBL_FIELD_PRESSUREMETER, on its own pooled
	 * connection, with the project's reference codes passed as JSON to each report call.
	 */
	public void getRexpertForFieldPress(String PROJECT_CODE, String path, String server_path) throws Exception {
		
		try {
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			// Autocommit is switched off for the duration of the export and restored in the
			// finally block. Any exception is printed and rethrown to the caller.
			connection.setAutoCommit(false);

			String httpURL = server_path + "/RexServer30/rexservice.jsp";
			String rebURL = server_path + "/web/rex/FIELD_PRESSUREMETER.reb";
			String rexEspUrl = server_path + "/RexESP/RexSOPServer";

			String exportFilePath = path;
			String exportFileName = ""; 

			StringBuffer sbQuery_press = new StringBuffer();
			sbQuery_press.append("  SELECT A.*                                         ");
			// Here the project code is cut from FIELDPRES_CODE instead of HOLE_CODE, again the
			// first five characters because start 0 counts as 1.
			sbQuery_press.append("   , SUBSTR(A.FIELDPRES_CODE,0,5) PROJECT_CODE       ");
			sbQuery_press.append("FROM TBL_FIELD_PRESSUREMETER A                       ");
			sbQuery_press.append("   , TBL_HEADER B                                    ");
			sbQuery_press.append("WHERE A.HOLE_CODE = B.HOLE_CODE                      ");
			sbQuery_press.append("  AND B.PROJECT_CODE = [PROJECT_CODE]                ");
			sbQuery_press.append("ORDER BY FIELDPRES_CODE                              ");

			query = new DatabaseQuery(sbQuery_press.toString());
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			resultSet2 = query.execute(connection);
			
		     // Fetched once, after resultSet2 is open, so one lookup serves every row; the second
		     // argument selects the reference set for this test type.
		     Map unitMap = getReferenceCode2 (PROJECT_CODE, "FIELD_PRESSUREMETER");
		     JSONSerializer js = new JSONSerializer(); 
	     
			 // net.sf.json turns the map into JSON object text, and the same string goes unchanged
			 // with every row.
			 String strReferenceMap = js.toJSON(unitMap).toString();
			
			// As in the permeability loop, a row whose FIELDPRES_CODE comes back empty through
			// isnull produces no file.
			while(resultSet2.next()) {
				
				/** PROJECT/HOLE 별 이미지 파일 처리 */
				if (!"".equals(isnull(resultSet2.getString("FIELDPRES_CODE")))) {
					
					exportFileName = isnull(resultSet2.getString("FIELDPRES_CODE")) + ".JPG";
					// Same layout as the permeability image path, but under a PRESSUREMETER/
					// folder.
					String image1 = GlobalsWeb.WebImagePath + "CH/"
							+ PROJECT_CODE 
							+ "/" 
							+ isnull(resultSet2.getString("HOLE_CODE"))
							+ "/" 
							+ "PRESSUREMETER/" 
							+ isnull(resultSet2.getString("GRAPH_IMAGE"));
					
					wUtil.getRexpertFileForFieldPress(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName, 
							isnull(resultSet2.getString("PROJECT_CODE")), 
							isnull(resultSet2.getString("HOLE_CODE")), 
							isnull(resultSet2.getString("FIELDPRES_CODE")),
							image1, strReferenceMap);

				}
				
			}	
			
			// The commit follows the whole loop, so a failure on any row rolls the transaction
			// back rather than committing part of it; the shown queries only read.
			connection.commit();
		} catch(Exception e) {
			e.printStackTrace();
			
			// The null test guards against a failure before getConnection assigns the field;
			// because connection is a field, a value left from an earlier call would also pass
			// this test.
			if(connection != null){
				try{
					connection.rollback();
				} catch(SQLException sqe)  { 
					System.out.println(sqe.getMessage());
				}
			}
	
			throw e;
		} finally {
	        // Cleanup restores autocommit, closes the query, returns the connection to the pool,
	        // then closes result sets. All closes share one try, so an SQLException from one close
	        // skips those after it, and it is printed, never thrown, so it cannot replace an
	        // exception from the try block.
	        try {
	            if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
	            
	            if (query != null) 
	                query.close();
	            if (connectionPool != null)
	                connectionPool.close( connection );                
	            if (resultSet != null)
	                resultSet.close();
	            
	            if (resultSet2 != null)
	                resultSet2.close();
	            if (areaResultSet != null)
	                areaResultSet.close();
	           
	        } catch (SQLException sqe) {
	            System.out.println("e.getMessage() : " + sqe.getMessage());
	        }
		}

	}

	/**
	 * Water-pressure variant of the pressuremeter export, keyed by WP_CODE and using the
	 * FIELD_WATERPRESSURE reference set.
	 */
	public void getRexpertForFieldWater(String PROJECT_CODE, String path, String server_path) throws Exception {
		
		try {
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
			// The extra inner join to TBL_PROJECT_INFO drops water-pressure rows whose project has
			// no entry there, a condition the pressuremeter query does not impose.
			sbQuery_wp.append("    , TBL_PROJECT_INFO C                                ");
			sbQuery_wp.append(" WHERE A.HOLE_CODE = B.HOLE_CODE                        ");
			sbQuery_wp.append("   AND B.PROJECT_CODE = C.PROJECT_CODE                  ");
			sbQuery_wp.append("   AND C.PROJECT_CODE = [PROJECT_CODE]                  ");
			sbQuery_wp.append("ORDER BY A.WP_CODE                                      ");

			
			query = new DatabaseQuery(sbQuery_wp.toString());
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			resultSet2 = query.execute(connection);
			
		     Map unitMap = getReferenceCode2 (PROJECT_CODE, "FIELD_WATERPRESSURE");
		     JSONSerializer js = new JSONSerializer(); 
	     
			 String strReferenceMap = js.toJSON(unitMap).toString();
			
			while(resultSet2.next()) {
				
				/** PROJECT/HOLE 별 이미지 파일 처리 */
				if (!"".equals(isnull(resultSet2.getString("WP_CODE")))) {
					
					exportFileName = isnull(resultSet2.getString("WP_CODE")) + ".JPG";
					// Same path layout as the other hole-based exports, with WATERPRESSURE/ as the
					// test folder.
					String image1 = GlobalsWeb.WebImagePath + "CH/"
							+ PROJECT_CODE 
							+ "/" 
							+ isnull(resultSet2.getString("HOLE_CODE"))
							+ "/" 
							+ "WATERPRESSURE/" 
							+ isnull(resultSet2.getString("GRAPH_IMAGE"));
					
					wUtil.getRexpertFileForFieldWater(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName, 
							isnull(resultSet2.getString("PROJECT_CODE")), 
							isnull(resultSet2.getString("HOLE_CODE")), 
							isnull(resultSet2.getString("WP_CODE")),
							image1, strReferenceMap);


				}
				
			}				
			connection.commit();
		} catch(Exception e) {
			e.printStackTrace();
			if(connection != null){
				try{
					connection.rollback();
				} catch(SQLException se){
					se.getMessage();
				}
			}
			throw e;
		} finally {
	        try {
	            if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
	            
	            if (query != null) 
	                query.close();
	            if (connectionPool != null)
	                connectionPool.close( connection );                
	            if (resultSet != null)
	                resultSet.close();
	            
	            if (resultSet2 != null)
	                resultSet2.close();
	            if (areaResultSet != null)
	                areaResultSet.close();
	           
	        } catch (SQLException sqe) {
	            System.out.println("e.getMessage() : " + sqe.getMessage());
	        }			
		}
	}
	
	/**
	 * Refraction-survey export: one file per survey line of the project, two images per line and
	 * no reference-code map.
	 */
	public void getRexpertForRefSurvey(String PROJECT_CODE, String path, String server_path) throws Exception {
		try {
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();

			connection.setAutoCommit(false);

			String httpURL = server_path + "/RexServer30/rexservice.jsp";
			String rebURL = server_path + "/web/rex/REFRACTION_SURVEY.reb";
			String rexEspUrl = server_path + "/RexESP/RexSOPServer";


			String exportFilePath = path;
			String exportFileName = "";
			
			StringBuffer sbQuery_ref = new StringBuffer();
			
			// Reads TBL_REFRACTION_SURVEY_FILE directly by PROJECT_CODE with no join and no ORDER
			// BY, so files are exported in whatever order the database returns.
			sbQuery_ref.append("\tSELECT LINE_NUMBER                ");
			sbQuery_ref.append("  , PROJECT_CODE                      ");
			sbQuery_ref.append("  ,GRAPH_IMAGE1                       ");
			sbQuery_ref.append("  ,GRAPH_IMAGE2                       ");
			sbQuery_ref.append("\tFROM TBL_REFRACTION_SURVEY_FILE   ");
			sbQuery_ref.append("\tWHERE PROJECT_CODE = [PROJECT_CODE] ");
			
			query = new DatabaseQuery(sbQuery_ref.toString());
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			resultSet2 = query.execute(connection);
			
			while(resultSet2.next()) {
				
				/** PROJECT/HOLE 별 이미지 파일 처리 */
				if (!"".equals(isnull(resultSet2.getString("LINE_NUMBER")))) {
					
					exportFileName = isnull(resultSet2.getString("LINE_NUMBER")) + ".JPG";
					// Survey lines have no hole segment, so the two "/" appends leave an empty
					// segment: project P0001 and image r1.png give WebImagePath followed by
					// CH/P0001//REFRACTION/r1.png.
					String image1 = GlobalsWeb.WebImagePath + "CH/" 
							+ PROJECT_CODE 
							+ "/" 
							+ "/" 
							+ "REFRACTION/" 
							+ isnull(resultSet2.getString("GRAPH_IMAGE1"));
					
					// The second image follows the same layout from GRAPH_IMAGE2.
					String image2 = GlobalsWeb.WebImagePath + "CH/" + PROJECT_CODE + "/" + "/" + "REFRACTION/" + isnull(resultSet2.getString("GRAPH_IMAGE2"));

					wUtil.getRexpertFileForRefSurvey(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName, 
							isnull(resultSet2.getString("PROJECT_CODE")), 
							isnull(resultSet2.getString("LINE_NUMBER")), 
							image1, image2);

				}
				
			}
			connection.commit();
		} catch(Exception e) {
			e.printStackTrace();
			
			// rollback
			if(connection != null){
				try{
					connection.rollback();
				} catch(SQLException se){
					se.printStackTrace();
				}
			}
			
			throw e;
		} finally {  
	        try {
	            if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
	            
	            if (query != null) 
	                query.close();
	            if (connectionPool != null)
	                connectionPool.close( connection );                
	            if (resultSet != null)
	                resultSet.close();
	            
	            if (resultSet2 != null)
	                resultSet2.close();
	            if (areaResultSet != null)
	                areaResultSet.close();
	           
	        } catch (SQLException sqe) {
	            System.out.println("e.getMessage() : " + sqe.getMessage());
	        }			
		}
	}


	/**
	 * Export for the repeated rock triaxial table, one file per row with a non-empty rt_seq, using
	 * the ROCK_REPEATED_TRIAXIAL reference set.
	 */
	public void getRexpertForReapeatU(String PROJECT_CODE, String path, String server_path) throws Exception {
		
		/* 암반 삼축압축시험 반복 */
		try {

			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);

			String httpURL = server_path + "/RexServer30/rexservice.jsp";
			String rebURL = server_path + "/web/rex/REPEATED_U.reb";
			String rexEspUrl = server_path + "/RexESP/RexSOPServer";

			String exportFilePath = path;
			String exportFileName = "";

			StringBuffer sbQuery_repeatu = new StringBuffer();
			sbQuery_repeatu.append("   SELECT                                                                                ");
			// Oracle assigns ROWNUM before ORDER BY is applied, so NUM need not follow RT_SEQ
			// order; this method never reads NUM.
			sbQuery_repeatu.append("              ROWNUM AS NUM, RT_SEQ,                                                     ");
			sbQuery_repeatu.append("              PROJECT_CODE, HOLE_CODE, FUNC_PROJECT_NAME(PROJECT_CODE) AS PROJECT_NAME,  ");
			sbQuery_repeatu.append("              FUNC_HOLE_NAME(HOLE_CODE) AS HOLE_NAME,                                    ");
			// Joins the depth bounds into one text field, e.g. 12.5 and 14.0 give 12.5~14.0.
			sbQuery_repeatu.append("              RT_DEPTH_FROM || '~' || RT_DEPTH_TO  RT_DEPTH,                             ");
			sbQuery_repeatu.append("              RT_RELATIVE_DENSITY,                                                       ");
			sbQuery_repeatu.append("              RT_DRY_UNIT_WEIGHT,                                                        ");
			sbQuery_repeatu.append("              RT_EFFECTIVE_PRESSURE,                                                     ");
			sbQuery_repeatu.append("              RT_CORRECTION_FACTOR,                                                      ");
			sbQuery_repeatu.append("              RT_ARSPRT,                                                                 ");
			sbQuery_repeatu.append("              GRAPH_IMAGE                                                                ");
			sbQuery_repeatu.append("  FROM TBL_ROCK_REPEATED_TRIAXIAL_U                                                      ");
			sbQuery_repeatu.append("  WHERE PROJECT_CODE = [PROJECT_CODE]                                                    ");
			sbQuery_repeatu.append("  ORDER BY RT_SEQ                                                                        ");

			query = new DatabaseQuery(sbQuery_repeatu.toString());
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			resultSet2 = query.execute(connection);
			
		     Map unitMap = getReferenceCode2 (PROJECT_CODE, "ROCK_REPEATED_TRIAXIAL");
		     JSONSerializer js = new JSONSerializer(); 
	     
			 String strReferenceMap = js.toJSON(unitMap).toString();
			
			while(resultSet2.next()) {
				
				/** PROJECT/HOLE 별 이미지 파일 처리 */
				if (!"".equals(isnull(resultSet2.getString("rt_seq")))) {
					
					// The hole code is prefixed to the sequence, so hole H01 with rt_seq 3 writes
					// H013.JPG. JDBC matches column labels without regard to case, so rt_seq reads
					// the RT_SEQ column.
					exportFileName = isnull(resultSet2.getString("HOLE_CODE")) + isnull(resultSet2.getString("rt_seq")) + ".JPG";
					String image1 = GlobalsWeb.WebImagePath + "CH/"
							+ PROJECT_CODE 
							+ "/" 
							+ isnull(resultSet2.getString("HOLE_CODE"))
							+ "/" 
							+ "ROCK_REPEATED/" 
							+ isnull(resultSet2.getString("GRAPH_IMAGE"));
					
					wUtil.getRexpertFileForRepeatedU(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName, 
							isnull(resultSet2.getString("PROJECT_CODE")), 
							isnull(resultSet2.getString("HOLE_CODE")), 
							isnull(resultSet2.getString("rt_seq")),
							image1, strReferenceMap);


				}
				
			}	
			
			connection.commit();
		} catch(Exception e) {
			e.printStackTrace();
			
			// rollback
			if(connection != null){
				try{
					connection.rollback();
				} catch(SQLException sqe)  {
					sqe.printStackTrace();
				}
			}
			
			throw e;
		}  finally {
	        try {
	            if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
	            
	            if (query != null) 
	                query.close();
	            if (connectionPool != null)
	                connectionPool.close( connection );                
	            if (resultSet != null)
	                resultSet.close();
	            
	            if (resultSet2 != null)
	                resultSet2.close();
	            if (areaResultSet != null)
	                areaResultSet.close();
	           
	        } catch (SQLException sqe) {
	            System.out.println("e.getMessage() : " + sqe.getMessage());
	        }			
		}
	}
	
}
