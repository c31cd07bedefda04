/*
 * Reads the rows for one soil test type of one project by joining the test table through
 * TBL_SAMPLE_INFO to TBL_HEADER, and passes each row to a matching WebUtil export call. Each call
 * also gets three service URLs built from a server base path and graph image paths built from the
 * row's hole code and stored image names. All four public methods run the same sequence: take a
 * pooled connection with auto-commit off, run one query, in most of them serialize a
 * reference-code map to JSON once, loop over the rows, then commit. Their finally blocks restore
 * auto-commit and release the query and connection. The connection, pool, query and result sets
 * are instance fields shared by all four methods, so one instance must not run two of them at
 * once.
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
   * Kept as fields rather than locals so the finally blocks can reach them; each public method
   * reassigns connectionPool, connection, query and resultSet2 at its start, replacing whatever an
   * earlier call left there.
   */
  Connection connection = null;
  ConnectionPool connectionPool = null;
  DatabaseQuery query = null;
  ResultSet resultSet = null;
  ResultSet resultSet2 = null;
  ResultSet areaResultSet = null;

  /**
   * A single helper instance serves every row of every method; each of its getRexpertFileFor...
   * calls receives the URLs, export target and image paths built here.
   */
  WebUtil wUtil = new WebUtil();

  /**
   * Handles the SOIL_CBR report: selects project, hole, sample and two graph image names from
   * TBL_CBR_COMPAC for one project and calls wUtil.getRexpertFileForCbr once per row that has a
   * sample code. path is the export directory and server_path is the base for the three URLs; any
   * exception is rethrown after a rollback.
   */
  public void getRexpertForCbr(String PROJECT_CODE, String path, String server_path) throws Exception {
    try {
      connectionPool = new ConnectionPool();
      connection = connectionPool.getConnection();
      // With auto-commit off, the whole call ends in either the single commit after the loop or
      // the rollback in the catch; finally turns auto-commit back on before the connection goes
      // back to the pool.
      connection.setAutoCommit(false);

      // The URLs are plain concatenation, so server_path needs no trailing slash: with server_path
      // "S" the report URL below is "S/web/rex/SOIL_CBR.reb", while "S/" would give
      // "S//web/rex/SOIL_CBR.reb".
      String httpURL = server_path+"/RexServer30/rexservice.jsp";
      String rebURL = server_path+"/web/rex/SOIL_CBR.reb";
      String rexEspUrl = server_path+"/RexESP/RexSOPServer";

      String exportFilePath = path;

      // Reassigned for every exported row, so after the loop it holds only the last row's name.
      String exportFileName="";

      StringBuffer sbQuery_cbr = new StringBuffer();
      sbQuery_cbr.append(" SELECT C.PROJECT_CODE                       ");
      sbQuery_cbr.append("      , B.HOLE_CODE                                                               ");
      sbQuery_cbr.append("      , B.SAMPLE_CODE                                                             ");
      sbQuery_cbr.append("      , A.GRAPH_IMAGE1                                                            ");
      sbQuery_cbr.append("      , A.GRAPH_IMAGE2                                                             ");
      sbQuery_cbr.append(" FROM TBL_CBR_COMPAC A, TBL_SAMPLE_INFO B                                   ");
      sbQuery_cbr.append("    , TBL_HEADER C                                                          ");
      sbQuery_cbr.append(" WHERE A.SAMPLE_CODE = B.SAMPLE_CODE                                        ");
      sbQuery_cbr.append("   AND B.HOLE_CODE = C.HOLE_CODE                                            ");
      // The bracketed PROJECT_CODE marker has the same name as the parameter set on the query
      // below. The joins keep only CBR rows whose sample belongs to a hole of that project.
      sbQuery_cbr.append("   AND C.PROJECT_CODE = [PROJECT_CODE]                                      ");


      query = new DatabaseQuery(sbQuery_cbr.toString());
      query.setParam("PROJECT_CODE", PROJECT_CODE);
      resultSet2 = query.execute(connection);

      //reference
      Map unitMap =  getReferenceCode2(PROJECT_CODE,"SAND_CBR") ;
      // The reference map is fetched and serialized with json-lib once per call, after the query
      // runs but before the first row is read, and every row's export gets the same JSON string.
      JSONSerializer serializer = new JSONSerializer();
      String strReferenceMap = (serializer.toJSON( unitMap )).toString();

      while (resultSet2.next()) {
        // A row whose sample code comes back as an empty string is skipped, so it gets no export
        // call and no file name.
        if(!"".equals(isnull(resultSet2.getString("SAMPLE_CODE")))) {
          // The file name comes only from the sample code: sample "S01" gives "S01.JPG", so two
          // rows with the same sample code get the same name in the same export directory.
          exportFileName = isnull(resultSet2.getString("SAMPLE_CODE"))+".JPG";
          // With project P1, hole H1 and GRAPH_IMAGE1 "g1.png" this gives WebImagePath +
          // "CH/P1/H1/SAND_CBR/g1.png". The method argument supplies the project part here, while
          // the row's PROJECT_CODE is passed separately below.
          String image1 = GlobalsWeb.WebImagePath+"CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/SAND_CBR/"+isnull(resultSet2.getString("GRAPH_IMAGE1"));
          String image2 = GlobalsWeb.WebImagePath+"CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/SAND_CBR/"+isnull(resultSet2.getString("GRAPH_IMAGE2"));
          wUtil.getRexpertFileForCbr(httpURL,rebURL,rexEspUrl, exportFilePath, exportFileName
              , isnull(resultSet2.getString("PROJECT_CODE"))
              , isnull(resultSet2.getString("HOLE_CODE"))
              , isnull(resultSet2.getString("SAMPLE_CODE"))
              , image1
              , image2
              , strReferenceMap );
        }
      }

      // Reached only when every row has gone through without an exception.
      connection.commit();

    } catch (Exception e)
    {
      // Any failure, including one from a single row's export, ends the loop. It is printed,
      // rolled back and rethrown, and later rows are not exported.
      e.printStackTrace();

      // A rollback failure is printed and swallowed, so the exception rethrown below is still the
      // original one.
      if (connection != null){
        try{
          connection.rollback();
        }catch(SQLException sqe){
          sqe.printStackTrace();
        }
      }

      throw e;
    } finally {
      try {
        // A failure to restore auto-commit is caught on its own, so the query and connection are
        // still released after it.
        if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
        if(query != null){ query.close();	}
        // Hands the connection back through the pool object created at the start of this call.
        if(connectionPool != null){ connectionPool.close(connection); }
        if(resultSet != null) resultSet.close();
        if(resultSet2 != null) resultSet2.close();
        if(areaResultSet != null) areaResultSet.close();
      } catch (SQLException sqe) {
        System.out.println("e.getMessage() : " + sqe.getMessage());
      }
    }
  }

  /**
   * Same sequence as getRexpertForCbr for the SOIL_CLASSIFICATION report, with one graph image per
   * row from TBL_CLASSIFICATION under the SAND_CLASSIFICATION folder. No reference map is fetched
   * or passed, and the sample code is read from the classification table rather than from sample
   * info.
   */
  public void getRexpertForClassi(String PROJECT_CODE, String path, String server_path) throws Exception {
    try {
      connectionPool = new ConnectionPool();
      connection = connectionPool.getConnection();
      connection.setAutoCommit(false);

      String httpURL = server_path+"/RexServer30/rexservice.jsp";
      String rebURL = server_path+"/web/rex/SOIL_CLASSIFICATION.reb";
      String rexEspUrl = server_path+"/RexESP/RexSOPServer";

      String exportFilePath = path;

      String exportFileName="";

      StringBuffer sbQuery_classi = new StringBuffer();

      // The tabs and padding inside these fragments are only whitespace in the SQL text and do not
      // change the query.
      sbQuery_classi.append("    \tSELECT C.PROJECT_CODE   ");
      sbQuery_classi.append("          , A.SAMPLE_CODE                                                                         ");
      sbQuery_classi.append("          , B.HOLE_CODE                                                                           ");
      sbQuery_classi.append("    \t     , A.GRAPH_IMAGE                                                                         ");
      sbQuery_classi.append("    \tFROM TBL_CLASSIFICATION A, TBL_SAMPLE_INFO B                          ");
      sbQuery_classi.append("        , TBL_HEADER C                                  ");
      sbQuery_classi.append("     WHERE A.SAMPLE_CODE = B.SAMPLE_CODE                                                   ");
      sbQuery_classi.append("       AND B.HOLE_CODE = C.HOLE_CODE                                                    ");
      sbQuery_classi.append("       AND C.PROJECT_CODE =  [PROJECT_CODE]            ");


      query = new DatabaseQuery(sbQuery_classi.toString());
      query.setParam("PROJECT_CODE", PROJECT_CODE);
      resultSet2 = query.execute(connection);

      while (resultSet2.next()) {
        if(!"".equals(isnull(resultSet2.getString("SAMPLE_CODE")))) {
          exportFileName = isnull(resultSet2.getString("SAMPLE_CODE"))+".JPG";
          String image1 = GlobalsWeb.WebImagePath+"CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/SAND_CLASSIFICATION/"+isnull(resultSet2.getString("GRAPH_IMAGE"));
          // Writes each row's full image path to standard output before the export call.
          System.out.println("image1_______________________________"+image1);

          wUtil.getRexpertFileForClassi(httpURL,rebURL,rexEspUrl, exportFilePath, exportFileName
              , isnull(resultSet2.getString("PROJECT_CODE"))
              , isnull(resultSet2.getString("HOLE_CODE"))
              , isnull(resultSet2.getString("SAMPLE_CODE"))
              , image1 );
        }
      }

      connection.commit();

    } catch (Exception e)
    {
      e.printStackTrace();

      if (connection != null){
        try{
          connection.rollback();
        }catch(SQLException sqe){
          sqe.printStackTrace();
        }
      }

      // Failures here follow the same path as in getRexpertForCbr: later rows are not exported,
      // and the caller receives the exception.
      throw e;
    } finally {
      try {
        if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
        if(query != null){ query.close();	}
        if(connectionPool != null){ connectionPool.close(connection); }
        if(resultSet != null) resultSet.close();
        if(resultSet2 != null) resultSet2.close();
        if(areaResultSet != null) areaResultSet.close();
      } catch (SQLException sqe) {
        System.out.println("e.getMessage() : " + sqe.getMessage());
      }
    }
  }

  /**
   * Same flow for the SOIL_CONSOLIDATION report: one graph image per row from
   * TBL_CONSOLIDATION_USUAL under the SAND_CONSOLIDATION folder. The SAND_CONSOLIDATION reference
   * map is serialized to JSON once and passed with every row.
   */
  public void getRexpertForConsol(String PROJECT_CODE, String path, String server_path) throws Exception {
    try {
      connectionPool = new ConnectionPool();
      connection = connectionPool.getConnection();
      connection.setAutoCommit(false);

      String httpURL = server_path+"/RexServer30/rexservice.jsp";
      String rebURL = server_path+"/web/rex/SOIL_CONSOLIDATION.reb";
      String rexEspUrl = server_path+"/RexESP/RexSOPServer";

      String exportFilePath = path;

      String exportFileName="";

      StringBuffer sbQuery_consol = new StringBuffer();
      sbQuery_consol.append("  SELECT C.PROJECT_CODE,    ");
      sbQuery_consol.append(" \t    B.HOLE_CODE,                                                               ");
      sbQuery_consol.append("         B.SAMPLE_CODE,                                                                ");
      sbQuery_consol.append(" \t    A.GRAPH_IMAGE                                                              ");
      sbQuery_consol.append("    FROM TBL_CONSOLIDATION_USUAL A, TBL_SAMPLE_INFO B                             ");
      sbQuery_consol.append("       , TBL_HEADER C                                                      ");
      sbQuery_consol.append("  WHERE A.SAMPLE_CODE = B.SAMPLE_CODE                                           ");
      sbQuery_consol.append("     AND B.HOLE_CODE = C.HOLE_CODE                                            ");
      sbQuery_consol.append(" \tAND C.PROJECT_CODE =[PROJECT_CODE]  ");


      query = new DatabaseQuery(sbQuery_consol.toString());
      query.setParam("PROJECT_CODE", PROJECT_CODE);
      resultSet2 = query.execute(connection);

      //reference
      Map unitMap =  getReferenceCode2(PROJECT_CODE,"SAND_CONSOLIDATION") ;
      JSONSerializer serializer = new JSONSerializer();
      String strReferenceMap = (serializer.toJSON( unitMap )).toString();

      while (resultSet2.next()) {
        if(!"".equals(isnull(resultSet2.getString("SAMPLE_CODE")))) {
          // As in the CBR method, sample "S01" is exported as "S01.JPG", and empty sample codes
          // are skipped just above.
          exportFileName = isnull(resultSet2.getString("SAMPLE_CODE"))+".JPG";
          String image1 = GlobalsWeb.WebImagePath+"CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/SAND_CONSOLIDATION/"+isnull(resultSet2.getString("GRAPH_IMAGE"));

          wUtil.getRexpertFileForConsol(httpURL,rebURL,rexEspUrl, exportFilePath, exportFileName
              , isnull(resultSet2.getString("PROJECT_CODE"))
              , isnull(resultSet2.getString("HOLE_CODE"))
              , isnull(resultSet2.getString("SAMPLE_CODE"))
              , image1
              , strReferenceMap );
        }
      }

      connection.commit();

    } catch (Exception e)
    {
      e.printStackTrace();

      if (connection != null){
        try{
          connection.rollback();
        }catch(SQLException sqe){
          sqe.printStackTrace();
        }
      }

      throw e;
    } finally {
      try {
        if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
        if(query != null){ query.close();	}
        if(connectionPool != null){ connectionPool.close(connection); }
        if(resultSet != null) resultSet.close();
        if(resultSet2 != null) resultSet2.close();
        if(areaResultSet != null) areaResultSet.close();
      } catch (SQLException sqe) {
        System.out.println("e.getMessage() : " + sqe.getMessage());
      }
    }
  }

  /**
   * Same flow for the SOIL_TRIAXIAL_CU report, limited by TRI_TYPEOFTEST = 'CU'. Rows are keyed by
   * TRI_CODE instead of sample code: it decides which rows are skipped and names the export file.
   * wUtil.getRexpertFileForTriCu receives the project and TRI_CODE but not the hole or sample
   * code.
   */
  public void getRexpertForTriCu(String PROJECT_CODE, String path, String server_path) throws Exception {
    try {
      connectionPool = new ConnectionPool();
      connection = connectionPool.getConnection();
      connection.setAutoCommit(false);

      String httpURL = server_path+"/RexServer30/rexservice.jsp";
      String rebURL = server_path+"/web/rex/SOIL_TRIAXIAL_CU.reb";
      String rexEspUrl = server_path+"/RexESP/RexSOPServer";

      String exportFilePath = path;

      String exportFileName="";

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
      sbQuery_tricu.append("   AND A.TRI_TYPEOFTEST = 'CU'                    ");
      sbQuery_tricu.append("   AND C.PROJECT_CODE = [PROJECT_CODE]             ");


      query = new DatabaseQuery(sbQuery_tricu.toString());
      query.setParam("PROJECT_CODE", PROJECT_CODE);
      resultSet2 = query.execute(connection);

      //reference
      Map unitMap =  getReferenceCode2(PROJECT_CODE,"SAND_TRIAXIAL") ;
      JSONSerializer serializer = new JSONSerializer();
      String strReferenceMap = (serializer.toJSON( unitMap )).toString();

      while (resultSet2.next()) {
        // Skipping and naming depend only on TRI_CODE, so a row with TRI_CODE "T7" is exported as
        // "T7.JPG" even when another row has the same sample code.
        if(!"".equals(isnull(resultSet2.getString("TRI_CODE")))) {
          exportFileName = isnull(resultSet2.getString("TRI_CODE"))+".JPG";
          // The hole code is read only to build both image paths under SAND_TRIAXIAL; it is not
          // passed to the export call.
          String image1 = GlobalsWeb.WebImagePath+"CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/SAND_TRIAXIAL/"+isnull(resultSet2.getString("GRAPH_IMAGE1"));
          String image2 = GlobalsWeb.WebImagePath+"CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/SAND_TRIAXIAL/"+isnull(resultSet2.getString("GRAPH_IMAGE2"));
          wUtil.getRexpertFileForTriCu(httpURL,rebURL,rexEspUrl, exportFilePath, exportFileName
              , isnull(resultSet2.getString("PROJECT_CODE"))
              , isnull(resultSet2.getString("TRI_CODE"))
              , image1
              , image2
              , strReferenceMap );
        }
      }

      connection.commit();

    } catch (Exception e)
    {
      e.printStackTrace();

      if (connection != null){
        try{
          connection.rollback();
        }catch(SQLException sqe){
          sqe.printStackTrace();
        }
      }

      // The rollback covers only this connection. wUtil is never given the connection, so whatever
      // earlier rows' export calls did stays outside the rollback.
      throw e;
    } finally {
      try {
        if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
        if(query != null){ query.close();	}
        if(connectionPool != null){ connectionPool.close(connection); }
        if(resultSet != null) resultSet.close();
        if(resultSet2 != null) resultSet2.close();
        if(areaResultSet != null) areaResultSet.close();
      } catch (SQLException sqe) {
        System.out.println("e.getMessage() : " + sqe.getMessage());
      }
    }
  }

}
