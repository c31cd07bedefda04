package comm.web;

import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import net.sf.json.JSONSerializer;

/**
 * Exports one JPG per test record of a project through the report server, with one method per rock
 * test table; each method builds the same URLs and differs in query, report file and image
 * columns.
 */
public class WebSupplyXml {

	/**
	 * Every method reassigns these shared fields, so they hold only the latest call's state and
	 * one instance should run one export at a time.
	 */
	Connection connection = null;
	ConnectionPool connectionPool = null;
	DatabaseQuery query = null;
	ResultSet resultSet = null;
	ResultSet resultSet2 = null;
	ResultSet areaResultSet = null;

   WebUtil wUtil = new WebUtil();
	
   /**
    * Exports a report JPG for each joint shear record in PROJECT_CODE's holes, in RJOINT_CODE
    * order, saving them under path.
    */
   public void getRexpertForJoint(String PROJECT_CODE, String path,String server_path) throws SQLException {
	   try {
		   		connectionPool = new ConnectionPool();
				connection = connectionPool.getConnection();
				// Auto-commit stays off until the finally block turns it back on.
				connection.setAutoCommit(false);   //오토 커밋을 해지 시켜줌
				
				String httpURL 			= server_path + "/RexServer30/rexservice.jsp";  //리포트를 생성할때 사용되는 URL
				
				String rebURL  		= server_path + "/web/rex/ROCK_JOINTSHEAR.reb";
				
				String rexESPURL 		= server_path + "/RexESP/RexSOPServer";  //RexESP 경로
				
				String exportFilePath = path; //jpg 파일이 저장될 경로
				String exportFileName = "";  //jpg 파일이름
				
				StringBuffer sbQuery_joint = new StringBuffer();
				
				sbQuery_joint.append("  SELECT B.PROJECT_CODE  ");
				sbQuery_joint.append("       , A.HOLE_CODE                                           ");
				sbQuery_joint.append("       , A.RJOINT_CODE                                         ");
				sbQuery_joint.append("       , A.GRAPH_IMAGE                                         ");
				sbQuery_joint.append(" \t  FROM TBL_ROCK_JOINTSHEAR A                          ");
				sbQuery_joint.append("       , TBL_HEADER B                                   ");
				sbQuery_joint.append("   WHERE A.HOLE_CODE = B.HOLE_CODE                      ");
				// setParam below fills the [PROJECT_CODE] placeholder.
				sbQuery_joint.append("     AND B.PROJECT_CODE = [PROJECT_CODE]");
				sbQuery_joint.append("   ORDER BY A.RJOINT_CODE                               ");		      
				
				query = new DatabaseQuery(sbQuery_joint.toString());
				query.setParam("PROJECT_CODE",PROJECT_CODE);
				resultSet2 = query.execute(connection);
				
				
				// The reference map is read and turned into JSON once, and the same string goes to
				// every row's report.
				Map unitMap=this.getReferenceCode2(PROJECT_CODE,"ROCK_JOINTSHEAR");  
	            // json데이터로 변환
	            new JSONSerializer();
	            String strReferenceMap = JSONSerializer.toJSON(unitMap).toString();
	            
				 while(resultSet2.next()) {				
						
					 // Rows whose code comes back empty from isnull are skipped, since the code
					 // becomes the file name.
					 if ((!"".equals(isnull(resultSet2.getString("RJOINT_CODE")))) ) {
						 // For example, code RJ001 gives RJ001.JPG in exportFilePath.
						 exportFileName = isnull(resultSet2.getString("RJOINT_CODE"))+".JPG";
						 
						 // 이미지를 웹상에서 보여주기 위한 가상경로 지정
			            String image1 =GlobalsWeb.WebImagePath 
			                  + "CH/"
			                  + PROJECT_CODE
			                  + "/"
			                  + isnull(resultSet2.getString("HOLE_CODE"))
			                  + "/ROCK_JOINTSHEAR/"
			                  + isnull(resultSet2.getString("GRAPH_IMAGE"));
				
						 // For project P1, hole H1 and image g.png, image1 is WebImagePath +
						 // "CH/P1/H1/ROCK_JOINTSHEAR/g.png".
						 wUtil.getRexpertFileForJoint(httpURL, rebURL,rexESPURL,exportFilePath,exportFileName,isnull(resultSet2.getString("PROJECT_CODE")), isnull(resultSet2.getString("HOLE_CODE")), isnull(resultSet2.getString("RJOINT_CODE")),image1,strReferenceMap);
						 
					 }
				 }			 
		   } catch(Exception e) {
				// Errors are printed, not rethrown; only a failing close in the handler below lets
				// a SQLException reach the caller.
				e.printStackTrace();  
				if(connection!=null) {
					try {
						// Under JDBC, turning auto-commit back on commits pending work, so this
						// path does not roll back.
						connection.setAutoCommit(true);
					} catch (SQLException sqe) {
						if(connection!=null) connection.close(); //connection close()
						
					}
				}
		   } finally {
			  try {
				    // Auto-commit must be restored before the connection goes back to the pool, so
				    // the next borrower gets the default mode.
				    connection.setAutoCommit(true);
					if(query != null) query.close();
					if(connectionPool != null) connectionPool.close(connection);
					if (resultSet != null) resultSet.close();
				   if (resultSet2 != null) resultSet2.close();
				   if (areaResultSet != null) areaResultSet.close();
			  } catch(SQLException sqe) {
				 // The first close that throws skips every close after it.
				 System.out.println("e.getMessage() : " + sqe.getMessage());
			  }
		   }
	   }
   
   /**
    * Exports a report JPG for each point load record in PROJECT_CODE's holes, in ROCK_POINT_CODE
    * order.
    */
   public void getRexpertForPoint(String PROJECT_CODE, String path,String server_path) throws SQLException {
	   try {
		   		connectionPool = new ConnectionPool();
				connection = connectionPool.getConnection();
				connection.setAutoCommit(false);   //오토 커밋을 해지 시켜줌
				
				String httpURL 			= server_path + "/RexServer30/rexservice.jsp";  //리포트를 생성할때 사용되는 URL
				
				String rebURL  		= server_path + "/web/rex/ROCK_POINTLOAD.reb";
				
				String rexESPURL 		= server_path + "/RexESP/RexSOPServer";  //RexESP 경로
				
				String exportFilePath = path; //jpg 파일이 저장될 경로
				String exportFileName = "";  //jpg 파일이름
				
				StringBuffer sbQuery_point = new StringBuffer();
				
				// DISTINCT covers every selected column, so a code with two GRAPH_IMAGE values
				// gives two rows with the same file name, and the later export gets the same name.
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
				query.setParam("PROJECT_CODE",PROJECT_CODE);
				resultSet2 = query.execute(connection);
				
				Map unitMap=this.getReferenceCode2(PROJECT_CODE,"ROCK_POINTLOAD");  
	            // json데이터로 변환
	            new JSONSerializer();
	            String strReferenceMap = JSONSerializer.toJSON(unitMap).toString();
				 while(resultSet2.next()) {
						
					 
					 if ((!"".equals(isnull(resultSet2.getString("ROCK_POINT_CODE")))) ) {
						 
						 exportFileName = isnull(resultSet2.getString("ROCK_POINT_CODE"))+".JPG";
						 
							 // 이미지를 웹상에서 보여주기 위한 가상경로 지정
				            String image1 =GlobalsWeb.WebImagePath 
				                  + "CH/"
				                  + PROJECT_CODE
				                  + "/"
				                  + isnull(resultSet2.getString("HOLE_CODE"))
				                  + "/ROCK_POINTLOAD/"
				                  + isnull(resultSet2.getString("GRAPH_IMAGE"));
					
						 wUtil.getRexpertFileForPoint(httpURL, rebURL,rexESPURL,exportFilePath,exportFileName,isnull(resultSet2.getString("PROJECT_CODE")), isnull(resultSet2.getString("HOLE_CODE")), isnull(resultSet2.getString("ROCK_POINT_CODE")),image1,strReferenceMap);
					 }
				 }			 
				 // Commits only after every row is exported; a failure in the loop goes to the
				 // handler first.
				 connection.commit();
		   } catch(Exception e) {
				e.printStackTrace();  
				if(connection!=null) {
					try {
						connection.setAutoCommit(true);
					} catch (SQLException sqe) {
						
						connection.close(); //connection close()
						
						
					}
				}
		   } finally {
			  try {
				    connection.setAutoCommit(true);
					if(query != null) query.close();
					if(connectionPool != null) connectionPool.close(connection);
					if (resultSet != null) resultSet.close();
				   if (resultSet2 != null) resultSet2.close();
				   if (areaResultSet != null) areaResultSet.close();
			  } catch(SQLException sqe) {
				 System.out.println("e.getMessage() : " + sqe.getMessage());
			  }
		   }
	   }
		   
   /**
    * Exports a report JPG for each triaxial record whose hole code belongs to PROJECT_CODE; the
    * query has no ORDER BY, so row order is not fixed.
    */
   public void getRexpertForRockTri(String PROJECT_CODE, String path,String server_path) throws SQLException {
	   try {
		   		connectionPool = new ConnectionPool();
				connection = connectionPool.getConnection();
				connection.setAutoCommit(false);   //오토 커밋을 해지 시켜줌
				
				String httpURL 		= server_path + "/RexServer30/rexservice.jsp";  //리포트를 생성할때 사용되는 URL
				
				String rebURL  		= server_path + "/web/rex/ROCK_TRIAXIAL.reb";
				
				String rexESPURL 		= server_path + "/RexESP/RexSOPServer";  //RexESP 경로
				
				String exportFilePath = path; //jpg 파일이 저장될 경로
				String exportFileName = "";  //jpg 파일이름
				
				// 접속한 프로젝트 삼축데이터 조회쿼리
				StringBuffer sbQuery_rtri = new StringBuffer();			
				sbQuery_rtri.append(" SELECT DISTINCT RTRI_CODE,                                    ");
				sbQuery_rtri.append(" HOLE_CODE,                                                    ");
				// The project code is the trimmed hole code minus its last five characters, e.g.
				// PRJ01H0001 (10 characters) gives PRJ01; this table is not joined to TBL_HEADER,
				// so it relies on that naming.
				sbQuery_rtri.append(" SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) PROJECT_CODE,   ");
				sbQuery_rtri.append(" GRAPH_IMAGE                                                   ");
				sbQuery_rtri.append(" FROM TBL_ROCK_TRIAXIAL                                        ");
				sbQuery_rtri.append(" WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE] ");
				
				query = new DatabaseQuery(sbQuery_rtri.toString());
				query.setParam("PROJECT_CODE", PROJECT_CODE);
				resultSet2 = query.execute(connection);
				
				Map unitMap=this.getReferenceCode2(PROJECT_CODE,"ROCK_TRIAXIAL");  
	            // json데이터로 변환
	            new JSONSerializer();
	            String strReferenceMap = JSONSerializer.toJSON(unitMap).toString();
				 while(resultSet2.next()) {
						
					 
					 if ((!"".equals(isnull(resultSet2.getString("RTRI_CODE")))) ) {
						 
						 exportFileName = isnull(resultSet2.getString("RTRI_CODE"))+".JPG";
						 
							 // 이미지를 웹상에서 보여주기 위한 가상경로 지정
				            String image1 =GlobalsWeb.WebImagePath 
				                  + "CH/"
				                  + PROJECT_CODE
				                  + "/"
				                  + isnull(resultSet2.getString("HOLE_CODE"))
				                  + "/ROCK_TRIAXIAL/"
				                  + isnull(resultSet2.getString("GRAPH_IMAGE"));
					
						 wUtil.getRexpertFileForRockTri(httpURL, rebURL,rexESPURL,exportFilePath,exportFileName,isnull(resultSet2.getString("PROJECT_CODE")), isnull(resultSet2.getString("HOLE_CODE")), isnull(resultSet2.getString("RTRI_CODE")),image1,strReferenceMap);
					 }
				 }			 
				 connection.commit();
		   } catch(Exception e) {
				e.printStackTrace();  
				if(connection!=null) {
					try {
						connection.setAutoCommit(true);
					} catch (SQLException sqe) {
						if(connection!=null) connection.close(); //connection close()
						
					}
				}
		   } finally {
			  try {
				    connection.setAutoCommit(true);
					if(query != null) query.close();
					if(connectionPool != null) connectionPool.close(connection);
					if (resultSet != null) resultSet.close();
				   if (resultSet2 != null) resultSet2.close();
				   if (areaResultSet != null) areaResultSet.close();
			  } catch(SQLException sqe) {
				 System.out.println("e.getMessage() : " + sqe.getMessage());
			  }
		   }
	   }
   /**
    * Exports a report JPG for each uniaxial record in PROJECT_CODE's holes, passing two graph
    * images per record.
    */
   public void getRexpertForRockUni(String PROJECT_CODE, String path,String server_path) throws SQLException {
	   try {
		   		connectionPool = new ConnectionPool();
				connection = connectionPool.getConnection();
				connection.setAutoCommit(false);   //오토 커밋을 해지 시켜줌
				
				String httpURL 		= server_path + "/RexServer30/rexservice.jsp";  //리포트를 생성할때 사용되는 URL
				
				String rebURL  		= server_path + "/web/rex/ROCK_UNIAXIAL.reb";
				
				String rexESPURL 		= server_path + "/RexESP/RexSOPServer";  //RexESP 경로
				
				String exportFilePath = path; //jpg 파일이 저장될 경로
				String exportFileName = "";  //jpg 파일이름
				
				 StringBuffer sbQuery_runi = new StringBuffer();
			       sbQuery_runi.append("  SELECT DISTINCT A.RUNI_CODE   ");
			       sbQuery_runi.append("       , A.HOLE_CODE            ");
			       sbQuery_runi.append("       , B.PROJECT_CODE         ");
			       sbQuery_runi.append("       , A.GRAPH_IMAGE1         ");
			       sbQuery_runi.append("       , A.GRAPH_IMAGE2         ");
			       sbQuery_runi.append("  FROM TBL_ROCK_UNIAXIAL A      ");
			       sbQuery_runi.append("     , TBL_HEADER B                    ");
			       sbQuery_runi.append("  WHERE A.HOLE_CODE = B.HOLE_CODE      ");
			       sbQuery_runi.append("    AND B.PROJECT_CODE = [PROJECT_CODE] ");
	      
				
				query = new DatabaseQuery(sbQuery_runi.toString());
				query.setParam("PROJECT_CODE", PROJECT_CODE);
				resultSet2 = query.execute(connection);
				Map unitMap=this.getReferenceCode2(PROJECT_CODE,"ROCK_UNIAXIAL");  
	            // json데이터로 변환
	            new JSONSerializer();
	            String strReferenceMap = JSONSerializer.toJSON(unitMap).toString();
				 while(resultSet2.next()) {
						
					 
					 if ((!"".equals(isnull(resultSet2.getString("RUNI_CODE")))) ) {
						 
						 exportFileName = isnull(resultSet2.getString("RUNI_CODE"))+".JPG";
						 
							 // 이미지를 웹상에서 보여주기 위한 가상경로 지정
				            String image1 =GlobalsWeb.WebImagePath 
				                  + "CH/"
				                  + PROJECT_CODE
				                  + "/"
				                  + isnull(resultSet2.getString("HOLE_CODE"))
				                  + "/ROCK_UNIAXIAL/"
				                  + isnull(resultSet2.getString("GRAPH_IMAGE1"));
				            
				            // Both images sit in the same hole folder and differ only in the image
				            // column read.
				            String image2 =GlobalsWeb.WebImagePath 
					                  + "CH/"
					                  + PROJECT_CODE
					                  + "/"
					                  + isnull(resultSet2.getString("HOLE_CODE"))
					                  + "/ROCK_UNIAXIAL/"
					                  + isnull(resultSet2.getString("GRAPH_IMAGE2"));
					
						 wUtil.getRexpertFileForRockUni(httpURL, rebURL,rexESPURL,exportFilePath,exportFileName,isnull(resultSet2.getString("PROJECT_CODE")), isnull(resultSet2.getString("HOLE_CODE")), isnull(resultSet2.getString("RUNI_CODE")),image1,image2,strReferenceMap);
					 }
				 }			 
				 connection.commit();
		   } catch(Exception e) {
				e.printStackTrace();  
				if(connection!=null) {
					try {
						// Unlike the other methods, this one rolls back uncommitted work on
						// failure before the finally block resets auto-commit.
						connection.rollback();
					} catch (SQLException sqe) {
						sqe.printStackTrace();
						if(connection!=null) connection.close(); //connection close()
						
						
					}
				}
		   } finally {
			  try {
				    connection.setAutoCommit(true);
					if(query != null) query.close();
					if(connectionPool != null) connectionPool.close(connection);
					if (resultSet != null) resultSet.close();
				   if (resultSet2 != null) resultSet2.close();
				   if (areaResultSet != null) areaResultSet.close();
			  } catch(SQLException sqe) {
				 System.out.println("e.getMessage() : " + sqe.getMessage());
			  }
		   }
	   }
   
   
}
