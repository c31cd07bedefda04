/*
 * Exports one JPG-named image file per survey record of a project. Rows are read from the
 * database, and each row goes to WebUtil together with report and service addresses built from a
 * server base path. Each of the three public methods follows the same steps: take a pooled
 * connection with autocommit off, run a query bound to the project code, and build a file name and
 * image path for each row whose key column is not empty. It then calls the matching WebUtil export
 * method, and finally commits, or rolls back and rethrows on failure. The connection, pool, query
 * and result set are instance fields, so calls on one instance must run one at a time.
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
 * comm.web 
 * <br> - 내역설명  :
 * <br>　　1. web서비스와 paramter xml 생성
 * <br>
 */

public class WebSupplyXml {

	/**
	 * Each export method assigns these fields at its start and releases them in its finally block,
	 * so they only hold the resources of the call in progress.
	 */
	Connection connection = null;
	ConnectionPool connectionPool = null;
	DatabaseQuery query = null;
	ResultSet resultSet = null;
	ResultSet resultSet2 = null;
	ResultSet areaResultSet = null;

	/**
	 * Created once per instance and reused by every export method for each row it exports.
	 */
	WebUtil wUtil = new WebUtil();

	/**
	 * Exports one file per resistivity line of the project that has a row in
	 * TBL_RESISTIVITY_SURVEY_FILE, writing into the directory given by path.
	 */
	public void getRexpertForResSurvey(String PROJECT_CODE, String path, String server_path) throws Exception {

	    try {

	        connectionPool = new ConnectionPool();
	        connection = connectionPool.getConnection();
	        // Autocommit is turned off so the work ends in the commit below or the rollback in the
	        // catch block, and the finally block turns it back on.
	        connection.setAutoCommit(false);

	        // All three addresses share server_path as their prefix; for a server_path of S this
	        // gives S/RexServer30/rexservice.jsp, and the next two follow the same pattern.
	        String httpURL = server_path + "/RexServer30/rexservice.jsp";

	        String rebURL = server_path + "/web/rex/RESISTIVITY_SURVEY.reb";

	        String rexEspUrl = server_path + "/RexESP/RexSOPServer";

	        String exportFilePath = path;
	        // Reassigned for every exported row, so only the current row's name is ever passed on.
	        String exportFileName = "";

	        StringBuffer sbQuery_resistivity = new StringBuffer();

	        // The inner query yields each distinct line number that has survey detail rows for the
	        // project, and the outer join adds that line's two graph image names from the file
	        // table; a line with several file rows produces several rows here.
	        sbQuery_resistivity.append("   SELECT A.PROJECT_CODE,  A.LINE_NUMBER, B.GRAPH_IMAGE1, B.GRAPH_IMAGE2      ");
	        sbQuery_resistivity.append("  FROM  (SELECT DISTINCT A.PROJECT_CODE,  B.LINE_NUMBER FROM                  ");
	        sbQuery_resistivity.append("        TBL_RESISTIVITY_SURVEY A, TBL_RESISTIVITY_SURVEY_SUB B                ");
	        sbQuery_resistivity.append("        WHERE A.PROJECT_CODE = B.PROJECT_CODE                                 ");
	        sbQuery_resistivity.append("        AND A.PROJECT_CODE = [PROJECT_CODE]) A, TBL_RESISTIVITY_SURVEY_FILE B ");
	        sbQuery_resistivity.append("  WHERE A.PROJECT_CODE = B.PROJECT_CODE                                       ");
	        sbQuery_resistivity.append("  AND A.LINE_NUMBER = B.LINE_NUMBER                                           ");
	        sbQuery_resistivity.append("  AND B.PROJECT_CODE = [PROJECT_CODE] \t            ");

	        query = new DatabaseQuery(sbQuery_resistivity.toString());
	        query.setParam("PROJECT_CODE", PROJECT_CODE);

	        // The result set is kept in resultSet2 so the finally block can close it.
	        resultSet2 = query.execute(connection);


	        // When the query returns no rows, nothing is exported and the method still commits and
	        // returns normally.
	        while (resultSet2.next()) {

	            // NULL일경우 패스 하기위해 사용

	            if (!"".equals(isnull(resultSet2.getString("LINE_NUMBER")))) {

	                // A line number of L1 gives L1.JPG; rows with the same line number therefore
	                // produce the same file name.
	                exportFileName = isnull(resultSet2.getString("LINE_NUMBER")) + ".JPG";

	                // For project P01 and GRAPH_IMAGE1 g1.png this builds WebImagePath +
	                // "CH/P01//RESISTIVITY/g1.png"; image2 is built the same way from
	                // GRAPH_IMAGE2.
	                String image1 = GlobalsWeb.WebImagePath
	                        + "CH/"
	                        + PROJECT_CODE
	                        + "/" + "/RESISTIVITY/"
	                        + isnull(resultSet2.getString("GRAPH_IMAGE1"));
	                String image2 = GlobalsWeb.WebImagePath
	                        + "CH/"
	                        + PROJECT_CODE
	                        + "/" + "/RESISTIVITY/"
	                        + isnull(resultSet2.getString("GRAPH_IMAGE2"));

	                // Project code and line number come from the row, and the two image paths from
	                // the lines above.
	                wUtil.getRexpertFileForResSurvey(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName, isnull(resultSet2.getString("PROJECT_CODE")), isnull(resultSet2.getString("LINE_NUMBER")), image1, image2);

	            }
	        }

	        // Reached only after every row has been handed to wUtil without an exception.
	        connection.commit();
	    } catch (Exception e) {

	        // The exception is rethrown, so a failed export reaches the caller.
	        e.printStackTrace();


	        // The rollback has its own try so that a failure while rolling back is only printed
	        // and the original exception is still the one thrown.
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
	            // Autocommit is restored before the connection goes back to the pool, and in its
	            // own try so a failure here does not stop the query and pool from being closed.
	            if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
	            if(query != null) query.close();
    		    if(connectionPool != null) connectionPool.close(connection);

    		    if(resultSet != null)  resultSet.close();
    		    if(resultSet2 != null) resultSet2.close();
    		    if(areaResultSet != null) areaResultSet.close();

	        } catch (SQLException sqe) {
	            System.out.println("e.getMessage() : " + sqe.getMessage());
	        }
	    }

	}

	/**
	 * Exports one file per row of TBL_RESONANT_USUAL for the project, using the RESONANT.reb
	 * template and reference values looked up under SAND_RESONANT.
	 */
	public void getRexpertForResonant(String PROJECT_CODE, String path, String server_path) throws Exception {

	    try {

	        connectionPool = new ConnectionPool();
	        connection = connectionPool.getConnection();
	        connection.setAutoCommit(false);

	        String httpURL = server_path + "/RexServer30/rexservice.jsp";

	        String rebURL = server_path + "/web/rex/RESONANT.reb";

	        String rexEspUrl = server_path + "/RexESP/RexSOPServer";

	        String exportFilePath = path;
	        String exportFileName = "";

	        StringBuffer sbQuery_reso = new StringBuffer();

	        // Rows come in RC_SEQ order, so files are exported in sequence order; RC_DEPTH joins
	        // the two depths with a tilde, for example 1.5 and 3.0 become 1.5~3.0.
	        sbQuery_reso.append(" SELECT                                                                                 ");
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
	        query.setParam("PROJECT_CODE", PROJECT_CODE);

	        resultSet2 = query.execute(connection);

	        // The reference map is fetched once per call, before the loop, for this project and
	        // the SAND_RESONANT key.
	        Map unitMap = getReferenceCode2(PROJECT_CODE, "SAND_RESONANT");

	        JSONSerializer js = new JSONSerializer();
	        // The map is serialized to a JSON string once, and that same string is passed with
	        // every row.
	        String strReferenceMap = js.toJSON(unitMap).toString();

	        while (resultSet2.next()) {

	            // NULL일경우 패스 하기위해 사용

	            if (!"".equals(isnull(resultSet2.getString("RC_SEQ")))) {

	                // HOLE_CODE BH-1 and RC_SEQ 3 give BH-13.JPG; the two values are joined with
	                // no separator.
	                exportFileName = isnull(resultSet2.getString("HOLE_CODE"))
	                        + isnull(resultSet2.getString("RC_SEQ")) + ".JPG";

	                // For project P01, hole BH-1 and GRAPH_IMAGE g.png this builds WebImagePath +
	                // "CH/P01/BH-1/SAND_RESONANT/g.png".
	                String image1 = GlobalsWeb.WebImagePath
	                        + "CH/"
	                        + PROJECT_CODE
	                        + "/" + isnull(resultSet2.getString("HOLE_CODE")) + "/"
	                        + "SAND_RESONANT" + "/"
	                        + isnull(resultSet2.getString("GRAPH_IMAGE"));

	                // Each call receives the row's project, hole and sequence plus the image path
	                // and the shared JSON reference string.
	                wUtil.getRexpertFileForResonant(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName, isnull(resultSet2.getString("PROJECT_CODE"))
	                        , isnull(resultSet2.getString("HOLE_CODE")), isnull(resultSet2.getString("RC_SEQ"))
	                        , image1, strReferenceMap);

	            }
	        }

	        // Commit happens only after all rows were exported; any exception skips it and leads
	        // to the rollback.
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
	            // As in the other methods, autocommit is restored in its own try before the
	            // connection is returned to the pool.
	            if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
	            if(query != null) query.close();
    		    if(connectionPool != null) connectionPool.close(connection);

    		    if(resultSet != null)  resultSet.close();
    		    if(resultSet2 != null) resultSet2.close();
    		    if(areaResultSet != null) areaResultSet.close();
	        } catch (SQLException sqe) {
	            System.out.println("e.getMessage() : " + sqe.getMessage());
	        }
	    }

	}

	/**
	 * Follows the same steps as getRexpertForResonant but reads TBL_ROCK_RESONANT_USUAL, uses the
	 * RESONANT_ROCK.reb template and the ROCK_RESONANT reference key.
	 */
	public void getRexpertForRockResonant(String PROJECT_CODE, String path, String server_path) throws Exception {

	    try {

	        connectionPool = new ConnectionPool();
	        connection = connectionPool.getConnection();
	        connection.setAutoCommit(false);

	        String httpURL = server_path + "/RexServer30/rexservice.jsp";

	        String rebURL = server_path + "/web/rex/RESONANT_ROCK.reb";

	        String rexEspUrl = server_path + "/RexESP/RexSOPServer";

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
	        query.setParam("PROJECT_CODE",PROJECT_CODE);

	        resultSet2 = query.execute(connection);

	        // Reference values for this export come from the ROCK_RESONANT key, fetched once
	        // before the row loop.
	        Map unitMap = getReferenceCode2(PROJECT_CODE, "ROCK_RESONANT");

	        JSONSerializer js = new JSONSerializer();
	        String strReferenceMap = js.toJSON(unitMap).toString();

	        while (resultSet2.next()) {

	            // NULL일경우 패스 하기위해 사용

	            if (!"".equals(isnull(resultSet2.getString("RC_SEQ")))) {

	                // File names follow the same hole code plus sequence rule, so BH-2 and 7 give
	                // BH-27.JPG.
	                exportFileName = isnull(resultSet2.getString("HOLE_CODE"))
	                        + isnull(resultSet2.getString("RC_SEQ")) + ".JPG";

	                // The image folder is ROCK_RESONANT, for example WebImagePath +
	                // "CH/P01/BH-2/ROCK_RESONANT/g.png".
	                String image1 = GlobalsWeb.WebImagePath
	                        + "CH/"
	                        + PROJECT_CODE
	                        + "/" + isnull(resultSet2.getString("HOLE_CODE")) + "/"
	                        + "ROCK_RESONANT" + "/"
	                        + isnull(resultSet2.getString("GRAPH_IMAGE"));

	                // Called once per row whose RC_SEQ is not empty, with the same JSON reference
	                // string for every row.
	                wUtil.getRexpertFileForRockResonant(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName, isnull(resultSet2.getString("PROJECT_CODE"))
	                        , isnull(resultSet2.getString("HOLE_CODE")), isnull(resultSet2.getString("RC_SEQ"))
	                        , image1, strReferenceMap);

	            }
	        }

	        // Commits only when the loop finishes without an exception.
	        connection.commit();
	    } catch (Exception e) {

	        e.printStackTrace();

	        // Rollback failures are printed, and the exception that caused the rollback is
	        // rethrown below.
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
	            // Autocommit goes back on in its own try, so a failure here still lets the query
	            // and pooled connection be released.
	            if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
	            if(query != null) query.close();
    		    if(connectionPool != null) connectionPool.close(connection);

    		    if(resultSet != null)  resultSet.close();
    		    if(resultSet2 != null) resultSet2.close();
    		    if(areaResultSet != null) areaResultSet.close();
	        } catch (SQLException sqe) {
	            System.out.println("e.getMessage() : " + sqe.getMessage());
	        }
	    }

	}

}
