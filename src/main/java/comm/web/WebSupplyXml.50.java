/*
 * Exports one report image per test record of a project for four soil tests: CU triaxial,
 * consolidation, classification and CBR. Each public method follows the same path. It takes a
 * pooled connection with auto-commit off and runs a join of the test table with TBL_SAMPLE_INFO
 * and TBL_HEADER, filtered by project code. For the three tests that use one, it turns the map
 * from getReferenceCode2 into a JSON string once. It then walks the rows, builds a .JPG file name
 * and graph image paths under GlobalsWeb.WebImagePath, and passes them with the server URLs to the
 * matching WebUtil method. The connection, query and result-set fields are instance state that
 * every method reassigns and releases in its finally block, so calls on one instance must not
 * overlap.
 */
package comm.web;

import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import net.sf.json.JSON;
import net.sf.json.JSONSerializer;

/*
 * Builds Rexpert report exports for several test types, each by querying the
 * database and handing the rows to WebUtil.
 */
public class WebSupplyXml {

    /**
     * Set at the start of each export method from a new ConnectionPool and handed back to that
     * same pool in the method's finally block.
     */
    Connection            connection     = null;
    ConnectionPool        connectionPool = null;
    DatabaseQuery         query          = null;
    /**
     * None of the four methods assigns this; finally closes it only when it is non-null.
     */
    ResultSet             resultSet      = null;
    /**
     * Holds the rows of whichever query the running method executed; the loop reads it forward
     * once.
     */
    ResultSet             resultSet2     = null;
    /**
     * Like resultSet, never assigned by these methods and closed in finally only if non-null.
     */
    ResultSet             areaResultSet  = null;
    /**
     * One WebUtil per instance, shared by all four methods; each row's URLs, file name, field
     * values and image paths are handed to it.
     */
    WebUtil               wUtil = new WebUtil();

    // 三轴CU
    public void getRexpertForTriCu(String PROJECT_CODE, String path, String server_path) throws Exception
    {
        try{
        	    connectionPool = new ConnectionPool();
                connection = connectionPool.getConnection();
                // Auto-commit is turned off so the work on this connection ends either in the
                // commit after the loop or in the rollback in catch.
                connection.setAutoCommit(false);

                // The URLs are built by plain concatenation, so server_path needs no trailing
                // slash: with server_path "S" this gives "S/RexServer30/rexservice.jsp", while
                // "S/" would give "S//RexServer30/rexservice.jsp".
                String httpURL = server_path+"/RexServer30/rexservice.jsp";                            // rexservice.jsp가 실행되는 URL
                // This is the only one of the three URLs that changes between the four test types.
                String rebURL = server_path+"/web/rex/SOIL_TRIAXIAL_CU.reb";                         // 사용할 REB 파일의 URL
                String rexEspUrl = server_path+"/RexESP/RexSOPServer";        // RexESP 서버 URL            
                String exportFilePath = path;        // 추출물이 저장되는 경로
                String exportFileName="";
             // 이미지용
                String image1="";
                String image2="";

                String strReferenceMap="";

                StringBuffer sbQuery_tricu = new StringBuffer();
                sbQuery_tricu.append(" SELECT  C.PROJECT_CODE           ");
                sbQuery_tricu.append("      , B.HOLE_CODE             ");
                sbQuery_tricu.append("      , A.SAMPLE_CODE           ");
                sbQuery_tricu.append("      , A.TRI_CODE              ");
                sbQuery_tricu.append("      , A.GRAPH_IMAGE1          ");
                sbQuery_tricu.append("      , A.GRAPH_IMAGE2          ");
                sbQuery_tricu.append(" FROM TBL_TRIAXIAL_USUAL A, TBL_SAMPLE_INFO B    ");
                sbQuery_tricu.append("    , TBL_HEADER C                                ");
                sbQuery_tricu.append(" WHERE A.SAMPLE_CODE = B.SAMPLE_CODE              ");
                sbQuery_tricu.append("   AND B.HOLE_CODE = C.HOLE_CODE                  ");
                // Only CU rows of TBL_TRIAXIAL_USUAL are exported; rows of other test types in the
                // same table are left out.
                sbQuery_tricu.append("   AND A.TRI_TYPEOFTEST = 'CU'                    ");
                // [PROJECT_CODE] is a named placeholder filled by setParam below, so the key
                // passed there must match this name exactly.
                sbQuery_tricu.append("   AND C.PROJECT_CODE = [PROJECT_CODE]             ");
                
                query = new DatabaseQuery(sbQuery_tricu.toString());
                query.setParam("PROJECT_CODE", PROJECT_CODE);
                resultSet2 = query.execute(connection);
                
                // Fetched once per call, before the loop. Every row of this project is exported
                // with the same JSON text, built from the map getReferenceCode2 returns for this
                // project and "SAND_TRIAXIAL".
                Map unitMap = this.getReferenceCode2(PROJECT_CODE, "SAND_TRIAXIAL");
                JSONSerializer json_serial = new JSONSerializer();
                JSON json_data = json_serial.toJSON(unitMap);
                // json-lib serializes the Map as a JSON object, e.g. a map {A=1} becomes the text
                // {"A":1}.
                strReferenceMap = json_data.toString();

                // 수행된 결과가 여러 레코드일 수 있으므로 
                // ResultSet을 루프하면서 추출물을 만든다
                while(resultSet2.next()) {  
                    if (!"".equals(isnull(resultSet2.getString("TRI_CODE")))){ // 코드가 빈 값일때는 추출물을 만들지 않는다  
     
                        // The file name comes from TRI_CODE alone, e.g. "T01" gives "T01.JPG"; two
                        // rows with the same TRI_CODE pass the same name to WebUtil.
                        exportFileName = isnull(resultSet2.getString("TRI_CODE"))+".JPG";
                    
                        // The path is WebImagePath + "CH/" + project + "/" + hole +
                        // "/SAND_TRIAXIAL/" + stored image name. With project P1, hole H1 and
                        // GRAPH_IMAGE1 g1.png, WebImagePath is followed by
                        // "CH/P1/H1/SAND_TRIAXIAL/g1.png". The project part is the method
                        // argument, not the row column.
                        image1=GlobalsWeb.WebImagePath+"CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/SAND_TRIAXIAL/"+isnull(resultSet2.getString("GRAPH_IMAGE1"));
                        image2=GlobalsWeb.WebImagePath+"CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/SAND_TRIAXIAL/"+isnull(resultSet2.getString("GRAPH_IMAGE2"));
          
                        // The row's PROJECT_CODE column and TRI_CODE are sent here, not hole and
                        // sample codes as in the other three exports.
                        wUtil.getRexpertFileForTriCu(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName,
                                                        isnull(resultSet2.getString("PROJECT_CODE")), isnull(resultSet2.getString("TRI_CODE")), image1, image2,  strReferenceMap);
                    }
                }
                
            // Reached only after every row was handled. An exception from any WebUtil call skips
            // this and goes to catch. WebUtil is not given the connection, so the rollback there
            // does not reach anything done for earlier rows.
            connection.commit();
    
        } catch (Exception e) {
            
            // Errors are printed, rolled back here and rethrown, so the caller learns that the
            // export failed.
            e.printStackTrace();

            // connection is still null if the pool failed to hand one out, so rollback is skipped
            // then. A rollback failure is only printed, so the original exception still reaches
            // the caller.
            if (connection != null) {
                try {
                    connection.rollback();
                } catch (SQLException sqe) {
                    sqe.printStackTrace();
                }
            }

            throw e;
        } finally {
            try {
                // Auto-commit is restored while the connection is still held, before it goes back
                // to the pool, so the next user of that pooled connection does not get it with
                // auto-commit off. A failure here is caught on its own so the release steps below
                // still run.
                if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
                if(query != null) { query.close(); }
                // Returns the connection to the pool created at the top of this call; each call
                // builds its own ConnectionPool.
                if(connectionPool != null) { connectionPool.close(connection); }
                if(resultSet != null) { resultSet.close(); }
                if(resultSet2 != null) { resultSet2.close(); }
                if(areaResultSet != null) { areaResultSet.close(); }
            } catch (SQLException sqle) {
                System.out.println("e.getMessage() : " + sqle.getMessage());
                
            }
        }
    } // 3축
    
    // 압밀
    public void getRexpertForConsol(String PROJECT_CODE, String path, String server_path) throws Exception
    {
    	try{
    	    connectionPool = new ConnectionPool();
            connection = connectionPool.getConnection();
            connection.setAutoCommit(false);

            String httpURL = server_path+"/RexServer30/rexservice.jsp";                            // rexservice.jsp가 실행되는 URL
            // Same flow as the triaxial export, but with one image and the SAND_CONSOLIDATION
            // reference key; among the URLs only the report file differs.
            String rebURL = server_path+"/web/rex/SOIL_CONSOLIDATION.reb";                         // 사용할 REB 파일의 URL
            String rexEspUrl = server_path+"/RexESP/RexSOPServer";        // RexESP 서버 URL            
            String exportFilePath = path;        // 추출물이 저장되는 경로
            String exportFileName="";
         // 이미지용
            String image1="";

            String strReferenceMap="";

            StringBuffer sbQuery_consol = new StringBuffer();
            sbQuery_consol.append("  SELECT C.PROJECT_CODE,    ");
            sbQuery_consol.append(" \t    B.HOLE_CODE,                                                               ");
            sbQuery_consol.append("         B.SAMPLE_CODE,                                                                ");
            sbQuery_consol.append(" \t    A.GRAPH_IMAGE                                                              ");
            sbQuery_consol.append("    FROM TBL_CONSOLIDATION_USUAL A, TBL_SAMPLE_INFO B                             ");
            sbQuery_consol.append("       , TBL_HEADER C                                                      ");
            sbQuery_consol.append("  WHERE A.SAMPLE_CODE = B.SAMPLE_CODE                                           ");
            sbQuery_consol.append("     AND B.HOLE_CODE = C.HOLE_CODE                                            ");
            // No test-type filter here: every consolidation row of the project's holes is read.
            sbQuery_consol.append(" \tAND C.PROJECT_CODE =[PROJECT_CODE]  ");
            
            query = new DatabaseQuery(sbQuery_consol.toString());
            query.setParam("PROJECT_CODE", PROJECT_CODE);
            resultSet2 = query.execute(connection);
            
            // As in the triaxial export, one JSON string is built before the loop and shared by
            // all rows.
            Map unitMap = this.getReferenceCode2(PROJECT_CODE, "SAND_CONSOLIDATION");
            JSONSerializer json_serial = new JSONSerializer();
            JSON json_data = json_serial.toJSON(unitMap);
            strReferenceMap = json_data.toString();

            // 수행된 결과가 여러 레코드일 수 있으므로 
            // ResultSet을 루프하면서 추출물을 만든다
            while(resultSet2.next()) {  
                // Rows are keyed by SAMPLE_CODE rather than a test code. A sample that joins to
                // several consolidation rows produces the same file name each time, e.g. "S01.JPG"
                // twice.
                if (!"".equals(isnull(resultSet2.getString("SAMPLE_CODE")))){ // 코드가 빈 값일때는 추출물을 만들지 않는다  
 
                    exportFileName = isnull(resultSet2.getString("SAMPLE_CODE"))+".JPG";
                
                    // A single image from GRAPH_IMAGE under the SAND_CONSOLIDATION folder, e.g.
                    // WebImagePath followed by "CH/P1/H1/SAND_CONSOLIDATION/c1.png".
                    image1=GlobalsWeb.WebImagePath+"CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/SAND_CONSOLIDATION/"+isnull(resultSet2.getString("GRAPH_IMAGE"));
          
                    // Passes the row's project, hole and sample codes, then the one image path and
                    // the shared JSON string.
                    wUtil.getRexpertFileForConsol(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName,
                                                    isnull(resultSet2.getString("PROJECT_CODE")), isnull(resultSet2.getString("HOLE_CODE")), isnull(resultSet2.getString("SAMPLE_CODE")), image1,  strReferenceMap);
                
                }
            }
            
        connection.commit();

    } catch (Exception e) {
        
        e.printStackTrace();

        // Same error path as the triaxial export: print, roll back if a connection exists,
        // rethrow.
        if (connection != null) {
            try {
                connection.rollback();
            } catch (SQLException sqe) {
                sqe.printStackTrace();
            }
        }

        throw e;
    } finally {
        try {
            // Auto-commit is reset before the connection returns to the pool, for the same reason
            // as in the triaxial export.
            if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
            if(query != null) { query.close(); }
            if(connectionPool != null) { connectionPool.close(connection); }
            if(resultSet != null) { resultSet.close(); }
            if(resultSet2 != null) { resultSet2.close(); }
            if(areaResultSet != null) { areaResultSet.close(); }
        } catch (SQLException sqle) {
            System.out.println("e.getMessage() : " + sqle.getMessage());
            
        }
    }
    } // 압밀
    
 // 분류
    public void getRexpertForClassi(String PROJECT_CODE, String path, String server_path) throws Exception
    {
    	try{
    	    connectionPool = new ConnectionPool();
            connection = connectionPool.getConnection();
            connection.setAutoCommit(false);

            String httpURL = server_path+"/RexServer30/rexservice.jsp";                            // rexservice.jsp가 실행되는 URL
            // Only the report file name differs from the other exports' URLs.
            String rebURL = server_path+"/web/rex/SOIL_CLASSIFICATION.reb";                         // 사용할 REB 파일의 URL
            String rexEspUrl = server_path+"/RexESP/RexSOPServer";        // RexESP 서버 URL            
            String exportFilePath = path;        // 추출물이 저장되는 경로
            String exportFileName="";
         // 이미지용
            String image1="";

            // Classification builds no reference map, so no JSON string is computed or passed on.
            StringBuffer sbQuery_classi = new StringBuffer();
            sbQuery_classi.append("    \tSELECT C.PROJECT_CODE   ");
            sbQuery_classi.append("          , A.SAMPLE_CODE                                                                         ");
            sbQuery_classi.append("          , B.HOLE_CODE                                                                           ");
            sbQuery_classi.append("    \t     , A.GRAPH_IMAGE                                                                         ");
            sbQuery_classi.append("    \tFROM TBL_CLASSIFICATION A, TBL_SAMPLE_INFO B                          ");
            sbQuery_classi.append("        , TBL_HEADER C                                  ");
            sbQuery_classi.append("     WHERE A.SAMPLE_CODE = B.SAMPLE_CODE                                                   ");
            sbQuery_classi.append("       AND B.HOLE_CODE = C.HOLE_CODE                                                    ");
            // Every classification row joined to a sample and hole of this project is read, with
            // no test-type filter.
            sbQuery_classi.append("       AND C.PROJECT_CODE =  [PROJECT_CODE]            ");

            query = new DatabaseQuery(sbQuery_classi.toString());
            query.setParam("PROJECT_CODE", PROJECT_CODE);
            resultSet2 = query.execute(connection);

            // 수행된 결과가 여러 레코드일 수 있으므로 
            // ResultSet을 루프하면서 추출물을 만든다
            while(resultSet2.next()) {  
                // Rows with an empty SAMPLE_CODE get no file; others are named by sample, so
                // repeated samples repeat the name.
                if (!"".equals(isnull(resultSet2.getString("SAMPLE_CODE")))){ // 코드가 빈 값일때는 추출물을 만들지 않는다  
 
                    exportFileName = isnull(resultSet2.getString("SAMPLE_CODE"))+".JPG";
                
                    // The folder is SAND_CLASSIFICATION, e.g. hole H2 and image c.png give
                    // WebImagePath followed by "CH/P1/H2/SAND_CLASSIFICATION/c.png".
                    image1=GlobalsWeb.WebImagePath+"CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/SAND_CLASSIFICATION/"+isnull(resultSet2.getString("GRAPH_IMAGE"));
          
                    // This WebUtil method takes one argument fewer than the consolidation one:
                    // there is no reference JSON.
                    wUtil.getRexpertFileForClassi(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName,
                                                    isnull(resultSet2.getString("PROJECT_CODE")), isnull(resultSet2.getString("HOLE_CODE")), isnull(resultSet2.getString("SAMPLE_CODE")), image1);
                
                }
            }
            
        // Commit happens only when the whole loop finished without an exception.
        connection.commit();

    } catch (Exception e) {
        
        e.printStackTrace();

        if (connection != null) {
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
            if(query != null) { query.close(); }
            if(connectionPool != null) { connectionPool.close(connection); }
            if(resultSet != null) { resultSet.close(); }
            if(resultSet2 != null) { resultSet2.close(); }
            if(areaResultSet != null) { areaResultSet.close(); }
        } catch (SQLException sqle) {
            System.out.println("e.getMessage() : " + sqle.getMessage());
            
        }
    }
    } // 분류
    
    // CBR
    public void getRexpertForCbr(String PROJECT_CODE, String path, String server_path) throws Exception
    {
    	try{
    	    connectionPool = new ConnectionPool();
            connection = connectionPool.getConnection();
            connection.setAutoCommit(false);

            String httpURL = server_path+"/RexServer30/rexservice.jsp";                            // rexservice.jsp가 실행되는 URL
            // Only the report file changes here too; the server URLs are shared with the other
            // exports.
            String rebURL = server_path+"/web/rex/SOIL_CBR.reb";                         // 사용할 REB 파일의 URL
            String rexEspUrl = server_path+"/RexESP/RexSOPServer";        // RexESP 서버 URL            
            String exportFilePath = path;        // 추출물이 저장되는 경로
            String exportFileName="";
         // 이미지용
            String image1="";
            String image2="";

            String strReferenceMap="";

            StringBuffer sbQuery_cbr = new StringBuffer();
            sbQuery_cbr.append(" SELECT C.PROJECT_CODE                       ");
            sbQuery_cbr.append("      , B.HOLE_CODE                                                               ");
            sbQuery_cbr.append("      , B.SAMPLE_CODE                                                             ");
            sbQuery_cbr.append("      , A.GRAPH_IMAGE1                                                            ");
            sbQuery_cbr.append("      , A.GRAPH_IMAGE2                                                             ");
            // Rows come from TBL_CBR_COMPAC joined to samples and holes, without a test-type
            // filter.
            sbQuery_cbr.append(" FROM TBL_CBR_COMPAC A, TBL_SAMPLE_INFO B                                   ");
            sbQuery_cbr.append("    , TBL_HEADER C                                                          ");
            sbQuery_cbr.append(" WHERE A.SAMPLE_CODE = B.SAMPLE_CODE                                        ");
            sbQuery_cbr.append("   AND B.HOLE_CODE = C.HOLE_CODE                                            ");
            sbQuery_cbr.append("   AND C.PROJECT_CODE = [PROJECT_CODE]                                      ");

            query = new DatabaseQuery(sbQuery_cbr.toString());
            query.setParam("PROJECT_CODE", PROJECT_CODE);
            resultSet2 = query.execute(connection);
            
            // The SAND_CBR reference map is serialized once per call and the same text goes with
            // every row.
            Map unitMap = this.getReferenceCode2(PROJECT_CODE, "SAND_CBR");
            JSONSerializer json_serial = new JSONSerializer();
            JSON json_data = json_serial.toJSON(unitMap);
            strReferenceMap = json_data.toString();

            // 수행된 결과가 여러 레코드일 수 있으므로 
            // ResultSet을 루프하면서 추출물을 만든다
            while(resultSet2.next()) {  
                // File naming follows SAMPLE_CODE, e.g. "S07" gives "S07.JPG"; an empty code skips
                // the row.
                if (!"".equals(isnull(resultSet2.getString("SAMPLE_CODE")))){ // 코드가 빈 값일때는 추출물을 만들지 않는다  
 
                    exportFileName = isnull(resultSet2.getString("SAMPLE_CODE"))+".JPG";
                
                    // Two images per row, both under the SAND_CBR folder, taken from GRAPH_IMAGE1
                    // and GRAPH_IMAGE2 respectively.
                    image1=GlobalsWeb.WebImagePath+"CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/SAND_CBR/"+isnull(resultSet2.getString("GRAPH_IMAGE1"));
                    image2=GlobalsWeb.WebImagePath+"CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/SAND_CBR/"+isnull(resultSet2.getString("GRAPH_IMAGE2"));
          
                    // Same argument order as the consolidation call, with the second image path
                    // inserted before the JSON string.
                    wUtil.getRexpertFileForCbr(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName,
                                                    isnull(resultSet2.getString("PROJECT_CODE")), isnull(resultSet2.getString("HOLE_CODE")), isnull(resultSet2.getString("SAMPLE_CODE")), image1, image2,  strReferenceMap);
                
                }
            }
            
        // As in the other exports, a commit only follows a loop that finished without an
        // exception.
        connection.commit();

    } catch (Exception e) {
        
        e.printStackTrace();

        if (connection != null) {
            try {
                connection.rollback();
            } catch (SQLException sqe) {
                sqe.printStackTrace();
            }
        }

        throw e;
    } finally {
        try {
            // Auto-commit is reset before the connection goes back to the pool; the remaining
            // closes follow.
            if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
            if(query != null) { query.close(); }
            if(connectionPool != null) { connectionPool.close(connection); }
            if(resultSet != null) { resultSet.close(); }
            if(resultSet2 != null) { resultSet2.close(); }
            if(areaResultSet != null) { areaResultSet.close(); }
        } catch (SQLException sqle) {
            System.out.println("e.getMessage() : " + sqle.getMessage());
            
        }
    }
    } // CBR
}
