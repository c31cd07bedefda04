package comm.web;

import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import net.sf.json.JSONSerializer;

/**
 * Builds report files for one project per call. Each method reads one test table, then asks
 * WebUtil to export one file per qualifying row into the given folder.
 */
public class WebSupplyXml {	
	/**
	 * These fields hold the state of the running export, and every method overwrites them, so one
	 * instance must not run two exports at once.
	 */
	Connection connection = null;
	ConnectionPool connectionPool= null;
	DatabaseQuery query	  = null;
	ResultSet resultSet 		= null;
	ResultSet resultSet2 	= null;				
	ResultSet areaResultSet 		= null;			
	WebUtil wUtil = new WebUtil();
	
	
	/**  Rexpert - 반복삼축 파일 생성
	 * @param PROJECT_CODE project code
	 * @param path export folder
	 * @param server_path server base URL
	 */
	public void getRexpertForReapeat(String PROJECT_CODE, String path, String server_path) throws java.sql.SQLException {
		
		try {	
			
			connectionPool= new ConnectionPool();
			connection = connectionPool.getConnection();
			// Auto-commit stays off for the whole read. The finally block turns it back on before
			// the connection returns to the pool, so the next user gets the default mode.
			connection.setAutoCommit(false);
			
			// server_path is joined with a leading "/", so it should not end in a slash, or the
			// URLs get a double slash.
			String httpURL = server_path+"/RexServer30/rexservice.jsp";
			String rebURL = server_path+"/web/rex/REPEATED.reb";
			String rexEspUrl = server_path+"/RexESP/RexSOPServer";
			String exportFilePath = path;
			String exportFileName = "";
			

			StringBuffer sbQuery_reapeat = new StringBuffer();
			sbQuery_reapeat.append("   SELECT                                                                             ");                                            
			// Oracle assigns ROWNUM before ORDER BY is applied, so NUM need not rise with RT_SEQ.
			sbQuery_reapeat.append("             ROWNUM AS NUM, RT_SEQ,                                                   ");                                            
			sbQuery_reapeat.append("             PROJECT_CODE, HOLE_CODE, FUNC_PROJECT_NAME(PROJECT_CODE) AS PROJECT_NAME,");                                            
			sbQuery_reapeat.append("             FUNC_HOLE_NAME(HOLE_CODE) AS HOLE_NAME,                                  ");                                            
			// Yields e.g. "10~12". In Oracle a null bound concatenates as empty, so only the other
			// end stays beside the tilde.
			sbQuery_reapeat.append("             RT_DEPTH_FROM || '~' || RT_DEPTH_TO  RT_DEPTH,                           ");                                            
			sbQuery_reapeat.append("             RT_RELATIVE_DENSITY,                                                     ");                                            
			sbQuery_reapeat.append("             RT_DRY_UNIT_WEIGHT,                                                      ");                                            
			sbQuery_reapeat.append("             RT_EFFECTIVE_PRESSURE,                                                   ");                                            
			sbQuery_reapeat.append("             RT_CORRECTION_FACTOR,                                                    ");                                            
			sbQuery_reapeat.append("             RT_ARSPRT,                                                               ");                                            
			sbQuery_reapeat.append("             GRAPH_IMAGE                                                              ");                                            
			sbQuery_reapeat.append(" FROM TBL_REPEATED_TRIAXIAL_USUAL                                                     ");                                            
			sbQuery_reapeat.append(" WHERE PROJECT_CODE = [PROJECT_CODE]                                                  ");                                            
			sbQuery_reapeat.append(" ORDER BY RT_SEQ                                                                      ");
			

			query = new DatabaseQuery(sbQuery_reapeat.toString());
			query.setParam("PROJECT_CODE",		PROJECT_CODE);
			resultSet2 = query.execute(connection);
			
			// Looked up once per call and turned into a JSON string before the loop, so every
			// row's export gets the same reference text.
			Map unitMap =getReferenceCode2(PROJECT_CODE, "SAND_REPEATED_TRIAXIAL");

			JSONSerializer serializer = new JSONSerializer();
			String strReferenceMap=serializer.toJSON(unitMap).toString();
			
			while (resultSet2.next()) {
				
				// Rows whose RT_SEQ is empty after isnull are skipped and produce no file.
				if(!"".equals(isnull(resultSet2.getString("RT_SEQ")))){
					
					// The parts are joined with no separator: hole "BH1" with sequence "3" gives
					// "BH13.JPG".
					exportFileName =isnull(resultSet2.getString("HOLE_CODE")) +isnull(resultSet2.getString("RT_SEQ"))+ ".JPG";
					
					// For project "P01", hole "BH1" and image "a.png" this is WebImagePath +
					// "CH/P01/BH1/SAND_REPEATED/a.png". An empty GRAPH_IMAGE leaves the path
					// ending at the folder.
					String image1 = GlobalsWeb.WebImagePath+"CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/SAND_REPEATED/"+isnull(resultSet2.getString("GRAPH_IMAGE"));
					
					
					wUtil.getRexpertFileForRepeated( httpURL,rebURL,rexEspUrl,exportFilePath,exportFileName 
								,isnull(resultSet2.getString("PROJECT_CODE"))
								,isnull(resultSet2.getString("HOLE_CODE"))
								,isnull(resultSet2.getString("RT_SEQ"))
								,image1,strReferenceMap);
						
				}

			}  
										
			// The query only reads, so this commit just ends the transaction opened by
			// setAutoCommit(false).
			connection.commit();
			
		 } catch(Exception e) {			
			// Failures are printed and rolled back here, not rethrown, so the caller returns
			// normally even when no file was made.
			e.printStackTrace();
			if (connection != null) {
				try {
					connection.rollback();
				} catch (SQLException sqe) {
					sqe.printStackTrace();
				}
			}
						
		} finally {
			try { 
				// Auto-commit must be restored before connectionPool.close hands the connection
				// back, which is why this step comes first.
				if (connection != null) connection.setAutoCommit(true);
			 if(query 		!= null) query.close();
			 if(connectionPool != null)	connectionPool.close(connection);
			 if(resultSet 	!= null) resultSet.close();
			 if(resultSet2 	!= null) resultSet2.close();
			 if(areaResultSet  != null) areaResultSet.close();
			} catch(SQLException sqe) {
				System.out.println("e.getMessage() : "+ sqe.getMessage());
			}
		}
	}
	

	/**Rexpert - 비저항 TEST
	 * @param PROJECT_CODE project code
	 * @param path export folder
	 * @param server_path server base URL
	 */
	public void getRexpertForResSurvey(String PROJECT_CODE, String path, String server_path) throws java.sql.SQLException {
		
		try {	
			
			connectionPool= new ConnectionPool();
			connection = connectionPool.getConnection();
			// Same transaction handling as getRexpertForReapeat: auto-commit off for the read,
			// restored in finally before the pool gets the connection back.
			connection.setAutoCommit(false);
			String httpURL = server_path+"/RexServer30/rexservice.jsp";
			String rebURL = server_path+"/web/rex/RESISTIVITY_SURVEY.reb";
			String rexEspUrl = server_path+"/RexESP/RexSOPServer";
			String exportFilePath = path;
			String exportFileName = "";
			

			StringBuffer sbQuery_resisty = new StringBuffer();
			sbQuery_resisty.append("   SELECT A.PROJECT_CODE,  A.LINE_NUMBER, B.GRAPH_IMAGE1, B.GRAPH_IMAGE2      ");
			// The inner query lists each line number of the project once. The outer join with the
			// file table then gives one row per file record of that line.
			sbQuery_resisty.append("  FROM  (SELECT DISTINCT A.PROJECT_CODE,  B.LINE_NUMBER FROM                  ");  
			sbQuery_resisty.append("        TBL_RESISTIVITY_SURVEY A, TBL_RESISTIVITY_SURVEY_SUB B                ");
			sbQuery_resisty.append("        WHERE A.PROJECT_CODE = B.PROJECT_CODE                                 ");  
			sbQuery_resisty.append("        AND A.PROJECT_CODE = [PROJECT_CODE]) A, TBL_RESISTIVITY_SURVEY_FILE B ");
			sbQuery_resisty.append("  WHERE A.PROJECT_CODE = B.PROJECT_CODE                                       ");  
			sbQuery_resisty.append("  AND A.LINE_NUMBER = B.LINE_NUMBER                                           ");
			sbQuery_resisty.append("  AND B.PROJECT_CODE = [PROJECT_CODE] \t            ");
			
			query = new DatabaseQuery(sbQuery_resisty.toString());
			query.setParam("PROJECT_CODE",	PROJECT_CODE);
			resultSet2 = query.execute(connection);
			
			while (resultSet2.next()) {
				
				// Rows with an empty LINE_NUMBER after isnull are skipped.
				if(!"".equals(isnull(resultSet2.getString("LINE_NUMBER")))){
					
					// The name uses the line number alone: line "L2" gives "L2.JPG". Every row of
					// one line therefore targets the same file name.
					exportFileName =isnull(resultSet2.getString("LINE_NUMBER"))+ ".JPG";
					
					String image1 = GlobalsWeb.WebImagePath+"CH/"+PROJECT_CODE+"/"+"/RESISTIVITY/"+isnull(resultSet2.getString("GRAPH_IMAGE1"));
					String image2 = GlobalsWeb.WebImagePath+"CH/"+PROJECT_CODE+"/"+"/RESISTIVITY/"+isnull(resultSet2.getString("GRAPH_IMAGE2"));

					wUtil.getRexpertFileForResSurvey( httpURL,rebURL,rexEspUrl,exportFilePath,exportFileName 
								,isnull(resultSet2.getString("PROJECT_CODE"))
								,isnull(resultSet2.getString("LINE_NUMBER"))
								,image1
								,image2
								);
						
				}

			}  
										
			connection.commit();
			
		 } catch(Exception e) {			
			// As in the other exports, the error is printed and rolled back, and the method still
			// returns normally.
			e.printStackTrace();
			if (connection != null) {
				try {
					connection.rollback();
				} catch (SQLException sqe) {
					sqe.printStackTrace();
				}
			}
						
		} finally {
			try { 
				if (connection != null) connection.setAutoCommit(true);
			 if(query 		!= null) query.close();
			 if(connectionPool != null)	connectionPool.close(connection);
			 if(resultSet 	!= null) resultSet.close();
			 if(resultSet2 	!= null) resultSet2.close();
			 if(areaResultSet  != null) areaResultSet.close();
			} catch(SQLException sqe) {
				System.out.println("e.getMessage() : "+ sqe.getMessage());
			}
		}
	}
	

	/** Rexpert - 공진주 Test 파일 생성
	 * @param PROJECT_CODE project code
	 * @param path export folder
	 * @param server_path server base URL
	 */
	public void getRexpertForResonant(String PROJECT_CODE, String path, String server_path) throws java.sql.SQLException {
		
		try {	
			
			connectionPool= new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);
			String httpURL = server_path+"/RexServer30/rexservice.jsp";
			String rebURL = server_path+"/web/rex/RESONANT.reb";
			String rexEspUrl = server_path+"/RexESP/RexSOPServer";
			String exportFilePath = path;
			String exportFileName = "";
			

			StringBuffer sbQuery_reso = new StringBuffer();
			sbQuery_reso.append(" SELECT                                                                                 ");                                             
			// Oracle assigns ROWNUM before ORDER BY, so NUM need not follow RC_SEQ order.
			sbQuery_reso.append("             ROWNUM AS NUM, RC_SEQ,                                                     ");                                             
			sbQuery_reso.append("             PROJECT_CODE, HOLE_CODE, FUNC_PROJECT_NAME(PROJECT_CODE) AS PROJECT_NAME,  ");                                             
			sbQuery_reso.append("             FUNC_HOLE_NAME(HOLE_CODE) AS HOLE_NAME,                                    ");                                             
			sbQuery_reso.append("             RC_DEPTH_FROM || '~' || RC_DEPTH_TO  RC_DEPTH,                             ");                                             
			sbQuery_reso.append("             RC_DENSITY_IN_SITU,                                                        ");                                             
			sbQuery_reso.append("             RC_DRY_UNIT_WEIGHT,                                                        ");                                             
			sbQuery_reso.append("             RC_MOISTURE_CONTENT,                                                       ");                                             
			sbQuery_reso.append("             RC_REMARK,                                                                 ");                                             
			sbQuery_reso.append("             RC_RESTRAINED_PRESSURE,                                                    ");                                             
			sbQuery_reso.append("             GRAPH_IMAGE                                                                ");                                             
			sbQuery_reso.append(" FROM TBL_RESONANT_USUAL                                                                ");                                             
			sbQuery_reso.append(" WHERE PROJECT_CODE = [PROJECT_CODE]                                                    ");                                             
			sbQuery_reso.append(" ORDER BY RC_SEQ                                                                        ");                                             
			
			query = new DatabaseQuery(sbQuery_reso.toString());
			query.setParam("PROJECT_CODE",	PROJECT_CODE);
			resultSet2 = query.execute(connection);
			

			// "SAND_RESONANT" selects this test's reference codes. They are serialized once and
			// shared by every row below.
			Map unitMap =getReferenceCode2(PROJECT_CODE, "SAND_RESONANT");

			JSONSerializer serializer = new JSONSerializer();
			String strReferenceMap=serializer.toJSON(unitMap).toString();
			while (resultSet2.next()) {
				
				// Rows with an empty RC_SEQ after isnull are skipped.
				if(!"".equals(isnull(resultSet2.getString("RC_SEQ")))){
					
					// Hole "BH2" with sequence "5" gives "BH25.JPG". There is no separator between
					// the two parts.
					exportFileName =isnull(resultSet2.getString("HOLE_CODE")) +isnull(resultSet2.getString("RC_SEQ"))+ ".JPG";
					
					
					// Same layout as the repeated-triaxial image, but under the SAND_RESONANT
					// folder, e.g. WebImagePath + "CH/P01/BH2/SAND_RESONANT/g.png".
					String image1 = GlobalsWeb.WebImagePath+"CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/SAND_RESONANT/"+isnull(resultSet2.getString("GRAPH_IMAGE"));
					
					wUtil.getRexpertFileForResonant( httpURL,rebURL,rexEspUrl,exportFilePath,exportFileName 
								,isnull(resultSet2.getString("PROJECT_CODE"))
								,isnull(resultSet2.getString("HOLE_CODE"))
								,isnull(resultSet2.getString("RC_SEQ"))
								,image1,strReferenceMap);
							
				}

			}  
										
			connection.commit();
			
		 } catch(Exception e) {			
			e.printStackTrace();
			if (connection != null) {
				try {
					connection.rollback();
				} catch (SQLException sqe) {
					sqe.printStackTrace();
				}
			}
						
		} finally {
			try { 
				// Restored before connectionPool.close so the pooled connection goes back in
				// auto-commit mode.
				if (connection != null) connection.setAutoCommit(true);
			 if(query 		!= null) query.close();
			 if(connectionPool != null)	connectionPool.close(connection);
			 if(resultSet 	!= null) resultSet.close();
			 if(resultSet2 	!= null) resultSet2.close();
			 if(areaResultSet  != null) areaResultSet.close();
			} catch(SQLException sqe) {
				System.out.println("e.getMessage() : "+ sqe.getMessage());
			}
		}
	}
	

	/**  Rexpert  - Rock resonant 파일 생성
	 * @param PROJECT_CODE project code
	 * @param path export folder
	 * @param server_path server base URL
	 */
	public void getRexpertForRockResonant(String PROJECT_CODE, String path, String server_path) throws java.sql.SQLException {
		
		try {	
			
			connectionPool= new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);
			String httpURL = server_path+"/RexServer30/rexservice.jsp";
			// Rock results use their own report layout and table, but the same three service
			// endpoints as the sand exports.
			String rebURL = server_path+"/web/rex/RESONANT_ROCK.reb";
			String rexEspUrl = server_path+"/RexESP/RexSOPServer";
			String exportFilePath = path;
			String exportFileName = "";
			
			StringBuffer sbQuery_rockreso = new StringBuffer();
			sbQuery_rockreso.append("SELECT                                                                                ");
			sbQuery_rockreso.append("            ROWNUM AS NUM, RC_SEQ,                                                    ");
			sbQuery_rockreso.append("            PROJECT_CODE, HOLE_CODE, FUNC_PROJECT_NAME(PROJECT_CODE) AS PROJECT_NAME, ");
			sbQuery_rockreso.append("            FUNC_HOLE_NAME(HOLE_CODE) AS HOLE_NAME,                                   ");
			sbQuery_rockreso.append("            RC_DEPTH_FROM || '~' || RC_DEPTH_TO  RC_DEPTH,                            ");
			sbQuery_rockreso.append("            RC_DENSITY_IN_SITU,                                                       ");
			sbQuery_rockreso.append("            RC_DRY_UNIT_WEIGHT,                                                       ");
			sbQuery_rockreso.append("            RC_MOISTURE_CONTENT,                                                      ");
			sbQuery_rockreso.append("            RC_REMARK,                                                                ");
			sbQuery_rockreso.append("            RC_RESTRAINED_PRESSURE,                                                   ");
			sbQuery_rockreso.append("            GRAPH_IMAGE                                                               ");
			sbQuery_rockreso.append("FROM TBL_ROCK_RESONANT_USUAL                                                          ");
			sbQuery_rockreso.append("WHERE PROJECT_CODE = [PROJECT_CODE]                                                   ");
			sbQuery_rockreso.append("ORDER BY RC_SEQ                                                                       ");
			

			query = new DatabaseQuery(sbQuery_rockreso.toString());
			query.setParam("PROJECT_CODE",		PROJECT_CODE);
			resultSet2 = query.execute(connection);
			
			// "ROCK_RESONANT" selects the rock reference codes. They are serialized once before
			// the loop and reused for every row.
			Map unitMap =getReferenceCode2(PROJECT_CODE, "ROCK_RESONANT");

			JSONSerializer serializer = new JSONSerializer();
			String strReferenceMap=serializer.toJSON(unitMap).toString();
			while (resultSet2.next()) {
				
				// Rows with an empty RC_SEQ after isnull are skipped and produce no file.
				if(!"".equals(isnull(resultSet2.getString("RC_SEQ")))){
					
					// Hole "BH3" with sequence "1" gives "BH31.JPG". The sand resonant export
					// names its files the same way, so both runs writing into one folder can
					// produce the same name.
					exportFileName =isnull(resultSet2.getString("HOLE_CODE")) +isnull(resultSet2.getString("RC_SEQ"))+ ".JPG";
					
					// For project "P01", hole "BH3" and image "r.png" this is WebImagePath +
					// "CH/P01/BH3/ROCK_RESONANT/r.png".
					String image1 = GlobalsWeb.WebImagePath+"CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/ROCK_RESONANT/"+isnull(resultSet2.getString("GRAPH_IMAGE"));
					
					wUtil.getRexpertFileForRockResonant( httpURL,rebURL,rexEspUrl,exportFilePath,exportFileName 
								,isnull(resultSet2.getString("PROJECT_CODE"))
								,isnull(resultSet2.getString("HOLE_CODE"))
								,isnull(resultSet2.getString("RC_SEQ"))
								,image1,strReferenceMap);
						
				}

			}  
										
			connection.commit();
			
		 } catch(Exception e) {			
			// The error is printed and rolled back, not rethrown, so the caller cannot tell a
			// failed run from one with no rows.
			e.printStackTrace();
			if (connection != null) {
				try {
					connection.rollback();
				} catch (SQLException sqe) {
					
					sqe.printStackTrace();
				}
			}
						
		} finally {
			try { 
				// Must run before connectionPool.close so the connection is returned with
				// auto-commit back on.
				if (connection != null) connection.setAutoCommit(true);
			 if(query 		!= null) query.close();
			 if(connectionPool != null)	connectionPool.close(connection);
			 if(resultSet 	!= null) resultSet.close();
			 if(resultSet2 	!= null) resultSet2.close();
			 if(areaResultSet  != null) areaResultSet.close();
			} catch(SQLException sqe) {
				System.out.println("e.getMessage() : "+ sqe.getMessage());
			}
		}
	}

}
