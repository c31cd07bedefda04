package comm.web;

import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import net.sf.json.JSONSerializer;

/**
 * Builds Rexpert report images for one project. Connection, pool, query and result sets are
 * instance fields, so each call overwrites what the previous call left, and every finally block
 * closes whatever those fields hold at that moment.
 */
public class WebSupplyXml {
	//커넥션
    Connection connection = null;
    //커넥션풀
    ConnectionPool connectionPool = null;
    //쿼리
    DatabaseQuery query = null;
    //리절트셋
    ResultSet resultSet = null;
    /**
     * Only resultSet2 is assigned by the methods here. resultSet and areaResultSet are read only
     * in the finally blocks.
     */
    ResultSet resultSet2 = null;
	//지사 관련 SQL
	ResultSet areaResultSet = null;
	//REXPERT UTIL
	WebUtil wUtil = new WebUtil();
	
	// 시료 -RexExpert 보고서 생성 
	public void getRexpertForSample(String PROJECT_CODE, String path, String server_path) throws Exception
	{
		// The transaction spans the read query and the WebUtil calls. A failure anywhere inside
		// rolls it back in the catch.
		try
		{
			//JdbcConnectionPool부터 가져온다.
			connectionPool  = new ConnectionPool();
			//실제 사용할 Database Connection
			connection = connectionPool.getConnection();		
		
			//Auto Commit을 False로 한다.(여기서 트랜젝션 시작)
			connection.setAutoCommit(false);
	
			
			//서버URL (서버에 따라 다른 URL보냄.)
			String httpURL = server_path + "/RexServer30/rexservice.jsp"; 
			//지사 REXPERT URL(REXRPT를 보낸다.)
			String rebURL = server_path + "/web/rex/SAMPLE.reb";
			//지사 환경별(리눅스,윈도우) 렉스펄 이미지 폴더에대한 설정(jsp기준)
			String rexEspUrl  = server_path + "/RexESP/RexSOPServer";
			//지사  별 REXPERT 저장파일명
			String exportFilePath = path;  
			String exportFileName = "";
			
			//파일명지정
			exportFileName = isnull(PROJECT_CODE)+".JPG";
			
			// The reference data is serialized to one JSON object string, because WebUtil takes it
			// as text rather than as a Map.
			Map map = getReferenceCode2(PROJECT_CODE, "SAMPLE_INFO");
			
			JSONSerializer serializer = new JSONSerializer() ;
			String strReferenceMap = serializer.toJSON(map).toString();
			
		
			//REXPERT용 XML파일 생성 및 이미지 생성.
			wUtil.getRexpertFileForSample(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName, PROJECT_CODE, server_path, strReferenceMap);
			
			//commit 한다.
			connection.commit();
		}
		catch(Exception e)
		{
			// Any exception, including one from WebUtil, is printed and rethrown to the caller
			// after the rollback.
			e.printStackTrace();
			try 
			{
				if(connection   != null){
		    	//Exception이 발생하면 ROLLBACK.
		    	connection.rollback();
				}
			} 
			catch (SQLException sqle) 
			{
				System.out.println("e.getMessage() : " + sqle.getMessage());
			}
			throw e;
		}
		finally
		{
		    // Auto-commit is restored before the connection goes back to the pool, so the next
		    // borrower gets auto-commit mode. A SQLException from a close skips the remaining
		    // closes in this block.
		    try
		    {
		    	//AutoCommit을 기존값(true)로 되돌린다. (여기서 트랜젝션 끝)
		    	if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
		    	if (query != null) query.close();
		    	//Connection을 close가 아니라 ConnectionPool에 return해준다.
		    	if(connectionPool  != null) connectionPool.close(connection);
		    	if(resultSet  != null) resultSet.close();	
		    } 
		    catch (SQLException sqe) 
	    	{
	    		System.out.println("e.getMessage() : " + sqe.getMessage());
	    	} // end try
		} // end finally
	} // end getRexpertForSample
	
	// 시추공 -RexExpert 보고서 생성 
	public void getRexpertForBorehole(String PROJECT_CODE, String path, String server_path) throws Exception
	{
		try
		{
			//JdbcConnectionPool부터 가져온다.
			connectionPool  = new ConnectionPool();
			//실제 사용할 Database Connection
			connection = connectionPool.getConnection();		
		
			//Auto Commit을 False로 한다.(여기서 트랜젝션 시작)
			connection.setAutoCommit(false);
	
			
			//서버URL (서버에 따라 다른 URL보냄.)
			String httpURL = server_path + "/RexServer30/rexservice.jsp"; 
			//지사 REXPERT URL(REXRPT를 보낸다.)
			String rebURL = server_path + "/web/rex/BOREHOLE_WAVE.reb";
			//지사 환경별(리눅스,윈도우) 렉스펄 이미지 폴더에대한 설정(jsp기준)
			String rexEspUrl  = server_path + "/RexESP/RexSOPServer";
			//지사  별 REXPERT 저장파일명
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
			// [PROJECT_CODE] is a named placeholder that setParam fills below. The value is not
			// concatenated into the SQL text.
			sbQuery_ps.append(" WHERE PROJECT_CODE = [PROJECT_CODE]                        ");
			
			query = new DatabaseQuery(sbQuery_ps.toString());
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			
			resultSet2 = query.execute(connection);
			// The reference map is built once per call and shared by every row in the loop below.
			Map unitMap = getReferenceCode2(PROJECT_CODE, "BOREHOLE_WAVE");
			
			JSONSerializer serializer = new JSONSerializer() ;
			String strReferenceMap = serializer.toJSON(unitMap).toString();
			
			// One report file per row. Rows whose HOLE_CODE is empty after isnull are skipped. The
			// file name is HOLE_CODE plus ".JPG", so two rows with the same HOLE_CODE produce the
			// same file name.
			while(resultSet2.next()){
				if(!"".equals(isnull(resultSet2.getString("HOLE_CODE")))){
					exportFileName = isnull(resultSet2.getString("HOLE_CODE"))+".JPG";
					// For PROJECT_CODE "P1", HOLE_CODE "H1" and GRAPH_IMAGE "g.png", this gives
					// WebImagePath + "CH/P1/H1/BOREHOLE_WAVE/g.png". The path uses the method
					// argument, while the call passes the row's PROJECT_CODE; the WHERE clause
					// makes the two equal.
					String image1 = GlobalsWeb.WebImagePath+ "CH/" + PROJECT_CODE + "/" +isnull(resultSet2.getString("HOLE_CODE")) + "/BOREHOLE_WAVE/" +isnull(resultSet2.getString("GRAPH_IMAGE"));
					wUtil.getRexpertFileForBorehole(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName, 
							isnull(resultSet2.getString("PROJECT_CODE")), isnull(resultSet2.getString("HOLE_CODE")), image1, strReferenceMap);
				}
			}
			
			//commit 한다.
			connection.commit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			try 
			{
		    	if(connection != null){
		    	//Exception이 발생하면 ROLLBACK.
		    	connection.rollback();
		    	}
			} 
			catch (SQLException sqe) 
			{
				sqe.printStackTrace();
			}
			throw e;
		}
		finally
		{
		    try
		    {
		    	//AutoCommit을 기존값(true)로 되돌린다. (여기서 트랜젝션 끝)
		    	if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
		    	// The closing order is the same as in the sample method, with resultSet2 and
		    	// areaResultSet closed after the connection has been returned.
		    	if (query != null) query.close();
		    	//Connection을 close가 아니라 ConnectionPool에 return해준다.
		    	if(connectionPool  != null) connectionPool.close(connection);
		    	if(resultSet  != null) resultSet.close();	
		    	if(resultSet2  != null) resultSet2.close();	
		    	if(areaResultSet  != null) areaResultSet.close();	
		    } 
		    catch (SQLException sqe) 
	    	{
	    		System.out.println("e.getMessage() : " + sqe.getMessage());
	    	} // end try
		} // end finally
	} // end getRexpertForBorehole
	//밀도-RexExpert 보고서를 생성하기위한 등록된 데이터 추출 
	public void getRexpertForDensity(String PROJECT_CODE, String path, String server_path) throws Exception
	{
		try
		{
			//JdbcConnectionPool부터 가져온다.
			connectionPool  = new ConnectionPool();
			//실제 사용할 Database Connection
			connection = connectionPool.getConnection();		
	
			//Auto Commit을 False로 한다.(여기서 트랜젝션 시작)
			connection.setAutoCommit(false);
	
			
			//서버URL (서버에 따라 다른 URL보냄.)
			String httpURL = server_path + "/RexServer30/rexservice.jsp"; 
			//지사 REXPERT URL(REXRPT를 보낸다.)
			String rebURL = server_path + "/web/rex/DENSITY.reb";
			//지사 환경별(리눅스,윈도우) 렉스펄 이미지 폴더에대한 설정(jsp기준)
			String rexEspUrl  = server_path + "/RexESP/RexSOPServer";
			//지사  별 REXPERT 저장파일명
			String exportFilePath = path;
			String exportFileName = "";
					
			
			StringBuffer sbQuery_den = new StringBuffer();
			// ROWNUM numbers the rows as returned, and A.* carries every TBL_DENSITY column. This
			// method builds no reference map, and its WebUtil call takes no JSON argument.
			sbQuery_den.append("  SELECT ROWNUM RNUM                                     ");
			sbQuery_den.append("          , A.*                                          ");
			sbQuery_den.append("          , FUNC_PROJECT_NAME(PROJECT_CODE) PROJECT_NAME ");
			sbQuery_den.append("          , FUNC_HOLE_NAME(HOLE_CODE) AS HOLE_NAME       "); 
			sbQuery_den.append("       FROM TBL_DENSITY A                                ");
			sbQuery_den.append("      WHERE PROJECT_CODE = [PROJECT_CODE]                ");
		
			query = new DatabaseQuery(sbQuery_den.toString());
			query.setParam("PROJECT_CODE", PROJECT_CODE);
		
			resultSet2 	= query.execute(connection);
			
			while(resultSet2.next()){
				if(!"".equals(isnull(resultSet2.getString("HOLE_CODE")))){
					exportFileName = isnull(resultSet2.getString("HOLE_CODE"))+".JPG";
					// The path has the same layout as the borehole one, with the DENSITY folder in
					// place of BOREHOLE_WAVE.
					String image1 = GlobalsWeb.WebImagePath+ "CH/" + PROJECT_CODE + "/" +isnull(resultSet2.getString("HOLE_CODE")) + "/DENSITY/" +isnull(resultSet2.getString("GRAPH_IMAGE"));
					wUtil.getRexpertFileForDensity(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName,
							isnull(resultSet2.getString("PROJECT_CODE")), isnull(resultSet2.getString("HOLE_CODE")), image1);
				}
			}
			

			//commit 한다.
			connection.commit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			try 
			{
				if(connection != null) {
			    	//Exception이 발생하면 ROLLBACK.
			    	connection.rollback();
				}
			} 
			catch (SQLException sqe) 
			{
				sqe.printStackTrace();
			}
			throw e;
		}
		finally
		{
		    try
		    {
		    	//AutoCommit을 기존값(true)로 되돌린다. (여기서 트랜젝션 끝)
		    	if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
		    	if (query != null) query.close();
		    	//Connection을 close가 아니라 ConnectionPool에 return해준다.
		    	if(connectionPool  != null) connectionPool.close(connection);
		    	if(resultSet  != null) resultSet.close();	
		    	if(resultSet2  != null) resultSet2.close();	
		    	if(areaResultSet  != null) areaResultSet.close();	
		    } 
		    catch (SQLException sqe) 
	    	{
	    		System.out.println("e.getMessage() : " + sqe.getMessage());
	    	} // end try
		} // end finally
	} // end getRexpertForDensity
	
	//DOWNHOLE-RexExpert 보고서를 생성하기위한 등록된 데이터 추출 
	public void getRexpertForDownhole(String PROJECT_CODE, String path, String server_path) throws Exception
	{
		try
		{
			//JdbcConnectionPool부터 가져온다.
			connectionPool  = new ConnectionPool();
			//실제 사용할 Database Connection
			connection = connectionPool.getConnection();		
	
			//Auto Commit을 False로 한다.(여기서 트랜젝션 시작)
			connection.setAutoCommit(false);
	
			
			//서버URL (서버에 따라 다른 URL보냄.)
			String httpURL = server_path + "/RexServer30/rexservice.jsp"; 
			//지사 REXPERT URL(REXRPT를 보낸다.) 
			String rebURL = server_path + "/web/rex/DOWNHOLE.reb";
			//지사 환경별(리눅스,윈도우) 렉스펄 이미지 폴더에대한 설정(jsp기준)
			String rexEspUrl  = server_path + "/RexESP/RexSOPServer";
			//지사  별 REXPERT 저장파일명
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
			
				resultSet2 	= query.execute(connection);
			// This runs after the query has executed but before any row is read, so every report
			// in the loop gets the same reference JSON.
			Map unitMap = getReferenceCode2(PROJECT_CODE, "DOWNHOLE");
			
			JSONSerializer serializer = new JSONSerializer() ;
			String strReferenceMap = serializer.toJSON(unitMap).toString();
			
			while(resultSet2.next()){
				if(!"".equals(isnull(resultSet2.getString("HOLE_CODE")))){
					exportFileName = isnull(resultSet2.getString("HOLE_CODE"))+".JPG";
					// The path has the same layout as the borehole one, with the DOWNHOLE folder
					// in place of BOREHOLE_WAVE.
					String image1 = GlobalsWeb.WebImagePath+ "CH/" + PROJECT_CODE + "/" +isnull(resultSet2.getString("HOLE_CODE")) + "/DOWNHOLE/" +isnull(resultSet2.getString("GRAPH_IMAGE"));
					wUtil.getRexpertFileForDownhole(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName,
							isnull(resultSet2.getString("PROJECT_CODE")), isnull(resultSet2.getString("HOLE_CODE")), image1, strReferenceMap);
				}
			}
			

			//commit 한다.
			connection.commit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			try 
			{
				if(connection != null){
			    	//Exception이 발생하면 ROLLBACK.
			    	connection.rollback();
				}
			} 
			catch (SQLException sqe) 
			{
				sqe.printStackTrace();
			}
			throw e;
		}
		finally
		{
		    try
		    {
		    	//AutoCommit을 기존값(true)로 되돌린다. (여기서 트랜젝션 끝)
		    	if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
		    	if (query != null) query.close();
		    	//Connection을 close가 아니라 ConnectionPool에 return해준다.
		    	if(connectionPool  != null) connectionPool.close(connection);
		    	if(resultSet  != null) resultSet.close();	
		    	if(resultSet2  != null) resultSet2.close();	
		    	if(areaResultSet  != null) areaResultSet.close();	
		    } 
		    catch (SQLException sqe) 
	    	{
	    		System.out.println("e.getMessage() : " + sqe.getMessage());
	    	} // end try
		} // end finally
	} // end getRexpertForDownhole
	
	//콘관입시험 -RexExpert 보고서를 생성하기위한 등록된 데이터 추출 
	public void getRexpertForFieldCone (String PROJECT_CODE, String path, String server_path) throws Exception
	{
		try
		{
			//JdbcConnectionPool부터 가져온다.
			connectionPool  = new ConnectionPool();
			//실제 사용할 Database Connection
			connection = connectionPool.getConnection();		
		
			//Auto Commit을 False로 한다.(여기서 트랜젝션 시작)
			connection.setAutoCommit(false);
	
			//서버URL (서버에 따라 다른 URL보냄.)
			String httpURL = server_path + "/RexServer30/rexservice.jsp"; 
			//지사 REXPERT URL(REXRPT를 보낸다.)
			String rebURL = server_path + "/web/rex/FIELD_CONE_PENETRATION.reb";
			//지사 환경별(리눅스,윈도우) 렉스펄 이미지 폴더에대한 설정(jsp기준)
			String rexEspUrl  = server_path + "/RexESP/RexSOPServer";
			//지사  별 REXPERT 저장파일명
			String exportFilePath = path;
			String exportFileName = "";
			
			StringBuffer sbQuery_cone = new StringBuffer();
				sbQuery_cone.append("   SELECT A.PROJECT_CODE                      ");
				sbQuery_cone.append("     , A.HOLE_CODE                            ");
				sbQuery_cone.append("     , B.CP_CODE                              ");
				sbQuery_cone.append("     , A.GRAPH_IMAGE                          "); 
				// A and B are joined on PROJECT_CODE and HOLE_CODE, so each cone-penetration row
				// pairs with the image row of its own hole.
				sbQuery_cone.append("  FROM TBL_CONE_PENETRATION_IMAGES A          "); 
				sbQuery_cone.append("       ,TBL_FIELD_CONE_PENETRATION B          ");
				sbQuery_cone.append(" WHERE A.PROJECT_CODE=B.PROJECT_CODE          ");
				sbQuery_cone.append(" AND A.HOLE_CODE=B.HOLE_CODE                  ");
				sbQuery_cone.append(" AND A.PROJECT_CODE = [PROJECT_CODE]          ");
			
			
				query = new DatabaseQuery(sbQuery_cone.toString());
				query.setParam("PROJECT_CODE", PROJECT_CODE);
						
				resultSet2 = query.execute(connection);
				
				Map unitMap = getReferenceCode2(PROJECT_CODE, "FIELD_CONE_PENETRATION");
			
				JSONSerializer serializer = new JSONSerializer() ;
				String strReferenceMap = serializer.toJSON(unitMap).toString();
	
				while(resultSet2.next()){
					if(!"".equals(isnull(resultSet2.getString("HOLE_CODE")))){
						// The file name comes from CP_CODE, while the skip test above uses
						// HOLE_CODE. Rows that share a CP_CODE therefore get the same file name.
						exportFileName = isnull(resultSet2.getString("CP_CODE"))+".JPG";
						// Images are read from the CONE folder under the row's HOLE_CODE, even
						// though the file is named after CP_CODE.
						String image1 = GlobalsWeb.WebImagePath+ "CH/" + PROJECT_CODE + "/" +isnull(resultSet2.getString("HOLE_CODE")) + "/CONE/" +isnull(resultSet2.getString("GRAPH_IMAGE"));
						wUtil.getRexpertFileForFieldCone(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName, 
								isnull(resultSet2.getString("PROJECT_CODE")), isnull(resultSet2.getString("HOLE_CODE")), isnull(resultSet2.getString("CP_CODE")), image1, strReferenceMap);
					}
				}
		
			//commit 한다.
			connection.commit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			try 
			{
				// This catch does not roll back. It switches auto-commit back on, and under JDBC
				// that change in mid-transaction commits any pending work on this connection.
				if(connection   != null){
			    	//Exception이 발생하면 AutoCommit을 되돌린다.
			    	connection.setAutoCommit(true);
				}
			} 
			catch (SQLException sqe) 
			{
				// If resetting auto-commit fails, the connection is closed here. A SQLException
				// from close() then leaves the method in place of the export's error once the
				// finally block has run.
				if(connection   != null){
			    	//AutoCommit 복원에 실패하면 Connection을 닫는다.
			    	connection.close();
				}
			}
			throw e;
		}
		finally
		{
		    try
		    {
		    	//AutoCommit을 기존값(true)로 되돌린다. (여기서 트랜젝션 끝)
		    	if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
		    	if (query != null) query.close();
		    	//Connection을 close가 아니라 ConnectionPool에 return해준다.
		    	if(connectionPool  != null) connectionPool.close(connection);
		    	if(resultSet  != null) resultSet.close();	
		    	if(resultSet2  != null) resultSet2.close();	
		    	if(areaResultSet  != null) areaResultSet.close();	
		    } 
		    catch (SQLException sqe) 
	    	{
	    		System.out.println("e.getMessage() : " + sqe.getMessage());
	    	} // end try
		} // end finally
	} // end getRexpertForFieldCone 
}
