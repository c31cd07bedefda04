/*
 * Exports report image files for a project. Each public method opens a pooled connection and reads
 * one table's rows for the given PROJECT_CODE. For every row with a non-empty key column, it hands
 * a report template URL, a file name and image paths to a WebUtil export method. The three methods
 * differ in the table read, the template file, the image subfolder and the WebUtil method called,
 * and the two triaxial methods also pass a JSON copy of a reference-code map. Connection, pool,
 * query and result set live in instance fields shared by all three methods, which each method
 * assigns and its finally block releases.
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
	 * Assigned afresh by each method on entry, so after a call it still refers to the connection
	 * that call handed to connectionPool.close.
	 */
	Connection connection            = null;
	ConnectionPool connectionPool    = null;
	
	/**
	 * Holds the query built by whichever method ran last, and is closed in that method's finally
	 * block when non-null.
	 */
	DatabaseQuery query              = null;
	
	ResultSet resultSet              = null;
	/**
	 * The result set every method here assigns; it carries the rows being exported and is closed
	 * in finally.
	 */
	ResultSet resultSet2              = null;
	ResultSet areaResultSet          = null;
	/**
	 * One WebUtil is created per instance and reused for every row and every method call on that
	 * instance.
	 */
	WebUtil wUtil					 = new WebUtil();
	
	 /**
	  * Exports one refraction-survey file per qualifying row of TBL_REFRACTION_SURVEY_FILE into
	  * path. server_path is the base of the three service URLs, so a base B gives
	  * B/RexServer30/rexservice.jsp, B/web/rex/REFRACTION_SURVEY.reb and B/RexESP/RexSOPServer.
	  */
	 public void getRexpertForRefSurvey(String PROJECT_CODE, String path, String server_path) throws Exception {
	        StringBuffer sbQuery = null;

	        try {
	            connectionPool = new ConnectionPool();
	            connection     = connectionPool.getConnection();

	            // Autocommit is switched off here and turned back on in finally, so the connection
	            // is handed back with autocommit restored whether the loop succeeds or fails.
	            connection.setAutoCommit(false);

	            // 서버환경에 따라 Context path 를 어떤것으로 할지...
	            String httpURL = server_path  + "/RexServer30/rexservice.jsp";

	            //rebURL 에는 보고서 형식이 담긴 REB 가 필요한대 그것을 지정하기 위한 URL 이다.
	            String rebURL = server_path  + "/web/rex/REFRACTION_SURVEY.reb";

	            //RexESPServer URL
	            String rexEspUrl = server_path  + "/RexESP/RexSOPServer";

	            //파일 저장 경로
	            String exportFilePath = path;

	            //파일 명
	            String exportFileName = "";

	            // The [PROJECT_CODE] token in this text is filled by the setParam call under the
	            // same name.
	            sbQuery = new StringBuffer();

	            sbQuery.append("\tSELECT LINE_NUMBER                ");
	            sbQuery.append("  , PROJECT_CODE                      ");
	            sbQuery.append("  ,GRAPH_IMAGE1                       ");
	            sbQuery.append("  ,GRAPH_IMAGE2                       ");
	            sbQuery.append("\tFROM TBL_REFRACTION_SURVEY_FILE   ");
	            sbQuery.append("\tWHERE PROJECT_CODE = [PROJECT_CODE] ");

	            query = new DatabaseQuery(sbQuery.toString());
	            query.setParam("PROJECT_CODE", PROJECT_CODE);

	            resultSet2 = query.execute(connection);
	            while (resultSet2.next()) {
	            	// Rows whose LINE_NUMBER, after isnull, equals the empty string are skipped
	            	// entirely: no file name is built and no export is attempted for them.
	            	if(!("").equals(isnull(resultSet2.getString("LINE_NUMBER")))){
	            	// The file name is the line number plus .JPG, so LINE_NUMBER L2 gives L2.JPG;
	            	// exportFileName is overwritten on each row.
	            	exportFileName = isnull(resultSet2.getString("LINE_NUMBER")) + ".JPG";		
                    
                    // The project folder comes from the method argument, not the row's column. For
                    // project P1 and GRAPH_IMAGE1 a.png this yields WebImagePath +
                    // CH/P1//REFRACTION/a.png, because the separate "/" literal is followed by
                    // "/REFRACTION/".
                    String image1 = GlobalsWeb.WebImagePath+"CH/"+PROJECT_CODE+"/"+"/REFRACTION/"+isnull(resultSet2.getString("GRAPH_IMAGE1"));
                    String image2 = GlobalsWeb.WebImagePath+"CH/"+PROJECT_CODE+"/"+"/REFRACTION/"+isnull(resultSet2.getString("GRAPH_IMAGE2"));
	                //REXPERT 다운로드 method 호출
	            	wUtil.getRexpertFileForRefSurvey(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName, isnull(resultSet2.getString("PROJECT_CODE")), isnull(resultSet2.getString("LINE_NUMBER")),image1,image2);
	            	}
	            }
	            // Ends the transaction opened above once every row has been exported; an exception
	            // from any row skips this and reaches the rollback instead.
	            connection.commit();
	 
	        } catch (Exception e) {
	            // Any failure, including one thrown by a WebUtil call, is printed, rolled back and
	            // rethrown. Files for earlier rows may already exist.
	            e.printStackTrace();

	            if(connection != null){
	                try {
	                    connection.rollback();
	                } catch (SQLException sqe) {
	                    sqe.printStackTrace();
	                }
	            }
	            // Rethrowing the same exception object lets the caller see the original failure
	            // after the rollback.
	            throw e;
	        } finally {
	            try {
	                // Restoring autocommit has its own try, so a failure there does not stop the
	                // query, connection and result sets from being closed.
	                if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }

	                if (query != null) query.close();
	                if (connectionPool != null) connectionPool.close(connection);
	                if (resultSet != null) resultSet.close();
	                if (resultSet2 != null) resultSet2.close();
	                if (areaResultSet != null) areaResultSet.close();
	            } catch (SQLException sqe) {
	                System.out.println("e.getMessage() : "+ sqe.getMessage());
	            }
	        }
	    }
	 
	 
	 /**
	  * Same flow for TBL_ROCK_REPEATED_TRIAXIAL_U with the REPEATED_U template: rows come back
	  * ordered by RT_SEQ, and each row with a non-empty RT_SEQ becomes one exported file.
	  */
	 public void getRexpertForReapeatU(String PROJECT_CODE, String path, String server_path) throws Exception {
	        StringBuffer sbQuery = null;
	        try {
	            connectionPool = new ConnectionPool();
	            connection     = connectionPool.getConnection();

	            connection.setAutoCommit(false);

	            // 서버환경에 따라 Context path 를 어떤것으로 할지...
	            String httpURL = server_path  + "/RexServer30/rexservice.jsp";

	            //rebURL 에는 보고서 형식이 담긴 REB 가 필요한대 그것을 지정하기 위한 URL 이다.
	            String rebURL = server_path  + "/web/rex/REPEATED_U.reb";

	            //RexESPServer URL
	            String rexEspUrl = server_path  + "/RexESP/RexSOPServer";

	            //파일 저장 경로
	            String exportFilePath = path;

	            //파일 명
	            String exportFileName = "";

	            sbQuery = new StringBuffer();

	            sbQuery.append("   SELECT                                                                                ");
	            sbQuery.append("              ROWNUM AS NUM, RT_SEQ,                                                     ");
	            sbQuery.append("              PROJECT_CODE, HOLE_CODE, FUNC_PROJECT_NAME(PROJECT_CODE) AS PROJECT_NAME,  ");
	            sbQuery.append("              FUNC_HOLE_NAME(HOLE_CODE) AS HOLE_NAME,                                    ");
	            sbQuery.append("              RT_DEPTH_FROM || '~' || RT_DEPTH_TO  RT_DEPTH,                             ");
	            sbQuery.append("              RT_RELATIVE_DENSITY,                                                       ");
	            sbQuery.append("              RT_DRY_UNIT_WEIGHT,                                                        ");
	            sbQuery.append("              RT_EFFECTIVE_PRESSURE,                                                     ");
	            sbQuery.append("              RT_CORRECTION_FACTOR,                                                      ");
	            sbQuery.append("              RT_ARSPRT,                                                                 ");
	            sbQuery.append("              GRAPH_IMAGE                                                                ");
	            sbQuery.append("  FROM TBL_ROCK_REPEATED_TRIAXIAL_U                                                      ");
	            sbQuery.append("  WHERE PROJECT_CODE = [PROJECT_CODE]                                                    ");
	            sbQuery.append("  ORDER BY RT_SEQ                                                                        ");

	            query = new DatabaseQuery(sbQuery.toString());
	            query.setParam("PROJECT_CODE", PROJECT_CODE);
				// The row query runs before the reference map is built, so this cursor stays open
				// while getReferenceCode2 executes.
				resultSet2 = query.execute(connection);
				//참조 코드 추출
	            Map unitMap = getReferenceCode2(PROJECT_CODE, "ROCK_REPEATED_TRIAXIAL");
	            JSONSerializer serializer = new JSONSerializer();
	            String strReferenceMap = serializer.toJSON(unitMap).toString();	
	            while (resultSet2.next()) {
	            	// JDBC matches column labels case-insensitively, so rt_seq here reads the
	            	// RT_SEQ column selected above.
	            	if(!("").equals(isnull(resultSet2.getString("rt_seq")))){
	            	// HOLE_CODE is followed directly by RT_SEQ with no separator, so hole BH1 and
	            	// sequence 3 give BH13.JPG.
	            	exportFileName = isnull(resultSet2.getString("HOLE_CODE")) + isnull(resultSet2.getString("rt_seq")) + ".JPG";		
	                   
	            	// Unlike the refraction paths, the hole code forms its own folder: project P1,
	            	// hole BH1 and image g.png give WebImagePath + CH/P1/BH1/ROCK_REPEATED/g.png.
	            	String image1 = GlobalsWeb.WebImagePath+"CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/ROCK_REPEATED/"+isnull(resultSet2.getString("GRAPH_IMAGE"));
                    
                    
	                //REXPERT 다운로드 method 호출
	            	wUtil.getRexpertFileForRepeatedU(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName, isnull(resultSet2.getString("PROJECT_CODE")), isnull(resultSet2.getString("HOLE_CODE")),isnull(resultSet2.getString("rt_seq")),image1,strReferenceMap);
	            	}
	            }
	            // Reached only after the loop has exported every qualifying row without an
	            // exception.
	            connection.commit();
	 
	        } catch (Exception e) {
	            // As in the other methods, the error is printed, rolled back and rethrown.
	            e.printStackTrace();

	            if(connection != null){
	                try {
	                    connection.rollback();
	                } catch (SQLException sqe) {
	                    sqe.printStackTrace();
	                }
	            }
	            throw e;
	        } finally {
	            try {
	                if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }

	                if (query != null) query.close();
	                if (connectionPool != null) connectionPool.close(connection);
	                if (resultSet != null) resultSet.close();
	                if (resultSet2 != null) resultSet2.close();
	                if (areaResultSet != null) areaResultSet.close();
	            } catch (SQLException sqe) {
	                System.out.println("e.getMessage() : "+ sqe.getMessage());
	            }
	        }
	    }
	 
	 
	 /**
	  * Follows getRexpertForReapeatU step for step; it differs in the table
	  * TBL_REPEATED_TRIAXIAL_USUAL, the REPEATED.reb template, the SAND_REPEATED_TRIAXIAL
	  * reference key, the SAND_REPEATED image folder and the WebUtil method called.
	  */
	 public void getRexpertForReapeat(String PROJECT_CODE, String path, String server_path) throws Exception {
	        StringBuffer sbQuery = null;

	        try {
	            connectionPool = new ConnectionPool();
	            connection     = connectionPool.getConnection();

	            connection.setAutoCommit(false);

	            // 서버환경에 따라 Context path 를 어떤것으로 할지...
	            String httpURL = server_path  + "/RexServer30/rexservice.jsp";

	            //rebURL 에는 보고서 형식이 담긴 REB 가 필요한대 그것을 지정하기 위한 URL 이다.
	            String rebURL = server_path  + "/web/rex/REPEATED.reb";

	            //RexESPServer URL
	            String rexEspUrl = server_path  + "/RexESP/RexSOPServer";

	            //파일 저장 경로
	            String exportFilePath = path;

	            //파일 명
	            String exportFileName = "";

	            sbQuery = new StringBuffer();

	            sbQuery.append("   SELECT                                                                             ");
	            sbQuery.append("             ROWNUM AS NUM, RT_SEQ,                                                   ");
	            sbQuery.append("             PROJECT_CODE, HOLE_CODE, FUNC_PROJECT_NAME(PROJECT_CODE) AS PROJECT_NAME,");
	            sbQuery.append("             FUNC_HOLE_NAME(HOLE_CODE) AS HOLE_NAME,                                  ");
	            sbQuery.append("             RT_DEPTH_FROM || '~' || RT_DEPTH_TO  RT_DEPTH,                           ");
	            sbQuery.append("             RT_RELATIVE_DENSITY,                                                     ");
	            sbQuery.append("             RT_DRY_UNIT_WEIGHT,                                                      ");
	            sbQuery.append("             RT_EFFECTIVE_PRESSURE,                                                   ");
	            sbQuery.append("             RT_CORRECTION_FACTOR,                                                    ");
	            sbQuery.append("             RT_ARSPRT,                                                               ");
	            sbQuery.append("             GRAPH_IMAGE                                                              ");
	            sbQuery.append(" FROM TBL_REPEATED_TRIAXIAL_USUAL                                                     ");
	            sbQuery.append(" WHERE PROJECT_CODE = [PROJECT_CODE]                                                  ");
	            sbQuery.append(" ORDER BY RT_SEQ                                                                      ");

	            query = new DatabaseQuery(sbQuery.toString());
	            query.setParam("PROJECT_CODE", PROJECT_CODE);
	            
				resultSet2 = query.execute(connection);
				//참조 코드 추출
	            Map unitMap = getReferenceCode2(PROJECT_CODE, "SAND_REPEATED_TRIAXIAL");
	            JSONSerializer serializer = new JSONSerializer();
	            String strReferenceMap = serializer.toJSON(unitMap).toString();	            
	            while (resultSet2.next()) {
	            	// Upper-case RT_SEQ here and lower-case rt_seq in the rock variant read the
	            	// same selected column.
	            	if(!("").equals(isnull(resultSet2.getString("RT_SEQ")))){
	            	// Same naming rule as the rock variant: HOLE_CODE then RT_SEQ then .JPG, so
	            	// BH2 and 10 give BH210.JPG.
	            	exportFileName = isnull(resultSet2.getString("HOLE_CODE")) + isnull(resultSet2.getString("RT_SEQ")) + ".JPG";		
	            	// For project P1, hole BH2 and image h.png this gives WebImagePath +
	            	// CH/P1/BH2/SAND_REPEATED/h.png.
	            	String image1 = GlobalsWeb.WebImagePath+"CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/SAND_REPEATED/"+isnull(resultSet2.getString("GRAPH_IMAGE"));
                    
	                //REXPERT 다운로드 method 호출
	            	wUtil.getRexpertFileForRepeated(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName, isnull(resultSet2.getString("PROJECT_CODE")), isnull(resultSet2.getString("HOLE_CODE")),isnull(resultSet2.getString("RT_SEQ")), image1,strReferenceMap);
	            	}
	            }
	            connection.commit();
	 
	        } catch (Exception e) {
	            // Every Exception thrown in the try is printed, rolled back and rethrown,
	            // including one from getReferenceCode2 or the JSON serialization before the loop.
	            e.printStackTrace();

	            if(connection != null){
	                try {
	                    connection.rollback();
	                } catch (SQLException sqe) {
	                    sqe.printStackTrace();
	                }
	            }
	            throw e;
	        } finally {
	            try {
	                // Same cleanup as the other two methods: autocommit is restored first in its
	                // own try, then the query, connection and result sets are released.
	                if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }

	                if (query != null) query.close();
	                if (connectionPool != null) connectionPool.close(connection);
	                if (resultSet != null) resultSet.close();
	                if (resultSet2 != null) resultSet2.close();
	                if (areaResultSet != null) areaResultSet.close();
	            } catch (SQLException sqe) {
	                System.out.println("e.getMessage() : "+ sqe.getMessage());
	            }
	        }
	    }
	 
	 
	
}
