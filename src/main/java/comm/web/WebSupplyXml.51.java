/*
 * Builds report image files for a project's soil lab test results by querying the database and
 * handing each result row to WebUtil along with report server URLs, image paths and a JSON map of
 * reference descriptions. getRexpertForTriUu covers UU triaxial results and getRexpertForUncon
 * covers unconfined results. Each one opens a pooled connection into the shared connection field,
 * runs its main query, and then calls getReferenceCode2, which reads that same field.
 * getReferenceCode and getReferenceCode2 build HOLE_CODE_ITEM_INFO_CODE keyed maps on whatever
 * connection is currently held. replaceString is a standalone text helper.
 */
package comm.web;

import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONSerializer;

/**
 * 웹xml을 반환한다.
 *
 */
public class WebSupplyXml {
	/**
	 * Set only by the two getRexpert methods. Both getReferenceCode methods run their query on
	 * this field without opening a connection, so they work only while one of those methods holds
	 * it open.
	 */
	Connection connection = null;
	ConnectionPool connectionPool = null;
	DatabaseQuery query = null;
	ResultSet resultSet = null;
	ResultSet resultSet2 = null;
	ResultSet areaResultSet = null;
	/**
	 * Overwritten on every getReferenceCode or getReferenceCode2 call, so it holds only the most
	 * recently built query.
	 */
	String sql = "";
	/**
	 * Does the per-row export. This class only supplies it with URLs, file names, image paths and
	 * the reference JSON.
	 */
	WebUtil wUtil = new WebUtil();
	
	/**
	 * 삼축압축(UU) 시험결과
	 */
	public void getRexpertForTriUu(String PROJECT_CODE, String path, String server_path) throws Exception {
		try{
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			// Manual commit mode. The commit after the loop ends the transaction, and in this
			// method a failure rolls it back. Exceptions are printed and rethrown.
			connection.setAutoCommit(false);
			
			// All three URLs are plain concatenations onto server_path. A server_path of "S" gives
			// "S/RexServer30/rexservice.jsp", so server_path must not end with a slash.
			String httpURL = server_path + "/RexServer30/rexservice.jsp";
			String rebURL = server_path + "/web/rex/SOIL_TRIAXIAL_UU.reb";
			String rexEspUrl = server_path + "/RexESP/RexSOPServer";

			String exportFilePath = path;
			String exportFileName ="";
			
			StringBuffer sbQuery_triuu = new StringBuffer();
			sbQuery_triuu.append(" SELECT  C.PROJECT_CODE                           ");
			sbQuery_triuu.append("      , B.HOLE_CODE                               ");
			sbQuery_triuu.append("      , A.SAMPLE_CODE                             ");
			sbQuery_triuu.append("      , A.TRI_CODE                                ");
			sbQuery_triuu.append("      , A.GRAPH_IMAGE1                           ");
			sbQuery_triuu.append("      , A.GRAPH_IMAGE2                           ");
			sbQuery_triuu.append(" FROM TBL_TRIAXIAL_USUAL A, TBL_SAMPLE_INFO B    ");
			sbQuery_triuu.append("    , TBL_HEADER  C                              ");
			sbQuery_triuu.append(" WHERE A.SAMPLE_CODE = B.SAMPLE_CODE             ");
			sbQuery_triuu.append("   AND B.HOLE_CODE = C.HOLE_CODE                 ");
			sbQuery_triuu.append("   AND A.TRI_TYPEOFTEST = 'UU'                   ");
			// [PROJECT_CODE] is a named placeholder that setParam fills below. The name passed to
			// setParam must match this token exactly.
			sbQuery_triuu.append("   AND C.PROJECT_CODE = [PROJECT_CODE]           ");
			
			query = new DatabaseQuery(sbQuery_triuu.toString());
			query.setParam("PROJECT_CODE"	, 		PROJECT_CODE);
			resultSet2 = query.execute(connection);

			// getReferenceCode2 reads the shared connection field, so it must run after the
			// connection above is opened. Its query is its own and closed before it returns. The
			// map is serialized to JSON once and passed unchanged for every row.
			Map unitMap = getReferenceCode2(PROJECT_CODE, "SAND_TRIAXIAL");
			JSONSerializer jsonSerializer = new JSONSerializer();
			String strReferenceMap = jsonSerializer.toJSON(unitMap).toString();
			
			// Each row with a non-empty TRI_CODE produces one export call, and rows with an empty
			// TRI_CODE are skipped. For a TRI_CODE of "T1", the export file is "T1.JPG" under
			// exportFilePath.
			while( resultSet2.next() ){
				if(!"".equals(isnull(resultSet2.getString("TRI_CODE")))){
					exportFileName = isnull(resultSet2.getString("TRI_CODE"))+".JPG";
					// The path uses the PROJECT_CODE argument rather than the row column, which
					// the WHERE clause makes equal. With project "P", hole "H" and GRAPH_IMAGE1
					// "g.png", it gives WebImagePath + "CH/P/H/SAND_TRIAXIAL/g.png".
					String image1 = GlobalsWeb.WebImagePath+"CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/SAND_TRIAXIAL/"+isnull(resultSet2.getString("GRAPH_IMAGE1"));
					String image2 = GlobalsWeb.WebImagePath+"CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/SAND_TRIAXIAL/"+isnull(resultSet2.getString("GRAPH_IMAGE2"));
					wUtil.getRexpertFileForTriUu(httpURL, rebURL,rexEspUrl, exportFilePath, exportFileName, isnull(resultSet2.getString("PROJECT_CODE")), isnull(resultSet2.getString("TRI_CODE")),  image1,  image2,  strReferenceMap);
				}
			}
			connection.commit();
		}catch(Exception e){
			e.printStackTrace();
			if(connection != null){
				try {
					// If the rollback itself fails, that error is only printed, and the original
					// exception is still the one rethrown.
					connection.rollback();
				} catch(SQLException sqe) {
					sqe.printStackTrace();
				}
			}
			throw e;
		}finally{
			try {
				// Auto-commit is restored before the connection goes back to the pool, so the next
				// borrower does not inherit manual-commit mode.
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
				if( query != null ){
					query.close();
				}
				if(connectionPool != null){
					connectionPool.close(connection);
				}
				if( resultSet != null ){
					resultSet.close();
				}
				if( resultSet2 != null ){
					resultSet2.close();
				}
				if( areaResultSet != null ){
					areaResultSet.close();
				}
			} catch(SQLException sqe) {
				System.out.println("e.getMessage() : "+sqe.getMessage());
			}
		}
	}

	/**
	 * 일축압축 시험결과
	 */
	public void getRexpertForUncon(String PROJECT_CODE, String path, String server_path) throws Exception {
		try{
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);
			
			String httpURL = server_path + "/RexServer30/rexservice.jsp";
			String rebURL = server_path + "/web/rex/SOIL_UNCONFINED.reb";
			String rexEspUrl = server_path + "/RexESP/RexSOPServer";

			String exportFilePath = path;
			String exportFileName ="";

			StringBuffer sbQuery_uncon = new StringBuffer();
			sbQuery_uncon.append(" SELECT A.SAMPLE_CODE                                                       ");
			sbQuery_uncon.append("      , B.HOLE_CODE                                                         ");
			sbQuery_uncon.append("      , C.PROJECT_CODE  ");
			sbQuery_uncon.append("      , A.GRAPH_IMAGE                                                       ");
			sbQuery_uncon.append("  FROM TBL_UNCONFINED_USUAL A                                               ");
			sbQuery_uncon.append("     , TBL_SAMPLE_INFO B                                                    ");
			sbQuery_uncon.append("     , TBL_HEADER C                                                         ");
			sbQuery_uncon.append("  WHERE A.SAMPLE_CODE = B.SAMPLE_CODE                                        ");
			sbQuery_uncon.append("    AND B.HOLE_CODE = C.HOLE_CODE                                            ");
			sbQuery_uncon.append("    AND C.PROJECT_CODE =   [PROJECT_CODE]  ");

			query = new DatabaseQuery(sbQuery_uncon.toString());
			query.setParam("PROJECT_CODE"	, 		PROJECT_CODE);
			resultSet2 = query.execute(connection);
			
			// The reference lookup uses "SAND_UNCONFINED_USUAL", while the image folder below is
			// "SAND_UNCONFINED". The two names are separate keys and are not interchangeable.
			Map unitMap = getReferenceCode2(PROJECT_CODE, "SAND_UNCONFINED_USUAL");
			JSONSerializer jsonSerializer = new JSONSerializer(); 
			String strReferenceMap = jsonSerializer.toJSON(unitMap).toString();
			
			while( resultSet2.next() ){
				// Unconfined rows are keyed by SAMPLE_CODE, which names the export file, for
				// example "S1.JPG". Rows with an empty SAMPLE_CODE are skipped.
				if(!"".equals(isnull(resultSet2.getString("SAMPLE_CODE")))){
					exportFileName = isnull(resultSet2.getString("SAMPLE_CODE"))+".JPG";
					String image1 = GlobalsWeb.WebImagePath+"CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/SAND_UNCONFINED/"+isnull(resultSet2.getString("GRAPH_IMAGE"));
					wUtil.getRexpertFileForUncon(httpURL, rebURL,rexEspUrl, exportFilePath, exportFileName, isnull(resultSet2.getString("PROJECT_CODE")), isnull(resultSet2.getString("HOLE_CODE")), isnull(resultSet2.getString("SAMPLE_CODE")),  image1,  strReferenceMap);
				}
			}
			connection.commit();
		}catch(Exception e){
			e.printStackTrace();
			// On failure the connection is switched back to auto-commit, or closed directly if
			// that switch throws. The exception is then rethrown, and the finally block still
			// runs.
			if(connection != null){
				try {
					connection.setAutoCommit(true);
				} catch(SQLException sqe) {
					connection.close(); 
				}
			}
			throw e;
		}finally{
			try {
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
				if( query != null ){
					query.close();
				}
				if(connectionPool != null){
					connectionPool.close(connection);
				}
				if( resultSet != null ){
					resultSet.close();
				}
				if( resultSet2 != null ){
					resultSet2.close();
				}
				if( areaResultSet != null ){
					areaResultSet.close();
				}
			} catch(SQLException sqe) {
				System.out.println("e.getMessage() : "+sqe.getMessage());
			}
		}
	}

	/**
	 * 보고서 선택항목 가져오기(TEMP_REFERENCE기준)
	 */
	public Map getReferenceCode(String PROJECT_CODE, String TEST_INFO_CODE) throws SQLException {
		// Builds a map from HOLE_CODE + "_" + ITEM_INFO_CODE to the REFERENCE_DESC wrapped in
		// parentheses. For hole "H1", item "I2" and description "x", the entry is "H1_I2" ->
		// "(x)".
		Map<String, String> map = new HashMap<String, String>();

		this.sql = " \n SELECT";
		this.sql += " \n       M.ITEM_INFO_CODE";
		this.sql += " \n     , C.ITEM_INFO_DESC";
		this.sql += " \n     , C.REFERENCE_DESC";
		this.sql += " \n     , M.HOLE_CODE";
		this.sql += " \n FROM TEMP_REFERENCE M, TEMP_REFERENCE_CODE C";
		this.sql += " \n WHERE M.TEST_INFO_CODE = C.TEST_INFO_CODE";
		this.sql += " \n       AND M.ITEM_INFO_CODE = C.ITEM_INFO_CODE";
		this.sql += " \n       AND M.REFERENCE_GUBUN = C.REFERENCE_GUBUN";
		this.sql += " \n       AND M.REFERENCE_CODE = C.REFERENCE_CODE";
		this.sql += " \n       AND M.PROJECT_CODE   = [PROJECT_CODE]";
		this.sql += " \n       AND M.TEST_INFO_CODE = [TEST_INFO_CODE]";
		this.sql += " \n ORDER BY ITEM_GRID_NUM, ITEM_INFO_ORDER";

		// This local query and resultSet shadow the fields of the same names, so calling this from
		// inside a getRexpert method leaves that method's query field untouched.
		DatabaseQuery query = new DatabaseQuery(this.sql);
		query.setParam("PROJECT_CODE"	, 		PROJECT_CODE);
		query.setParam("TEST_INFO_CODE"	, 		TEST_INFO_CODE);
		ResultSet resultSet = query.execute(connection);
		
		// Rows come in ITEM_GRID_NUM, ITEM_INFO_ORDER order. When two rows share a hole and item
		// key, the later row overwrites the earlier one. Rows whose hole or item code is empty
		// after isnull are dropped.
		while (resultSet.next()) { 
			if(!"".equals(isnull(resultSet.getString("HOLE_CODE"))) && !"".equals(isnull(resultSet.getString("ITEM_INFO_CODE")))){
				map.put(isnull(resultSet.getString("HOLE_CODE"))+"_"+isnull(resultSet.getString("ITEM_INFO_CODE")), "("+isnull(resultSet.getString("REFERENCE_DESC"))+")");
			}
		}
		query.close();
		
		return map;
	}
	/**
	 * 보고서 선택항목 가져오기(TEMP_REFERENCE기준)
	 */
	public Map getReferenceCode2(String PROJECT_CODE, String TEST_INFO_CODE) throws SQLException {
		// Same query and keys as getReferenceCode, but the description is stored as-is without
		// parentheses. Both getRexpert methods call this variant and serialize its result to JSON.
		Map<String, String> map = new HashMap<String, String>();

		this.sql = " \n SELECT";
		this.sql += " \n       M.ITEM_INFO_CODE";
		this.sql += " \n     , C.ITEM_INFO_DESC";
		this.sql += " \n     , C.REFERENCE_DESC";
		this.sql += " \n     , M.HOLE_CODE";
		this.sql += " \n FROM TEMP_REFERENCE M, TEMP_REFERENCE_CODE C";
		this.sql += " \n WHERE M.TEST_INFO_CODE = C.TEST_INFO_CODE";
		this.sql += " \n       AND M.ITEM_INFO_CODE = C.ITEM_INFO_CODE";
		this.sql += " \n       AND M.REFERENCE_GUBUN = C.REFERENCE_GUBUN";
		this.sql += " \n       AND M.REFERENCE_CODE = C.REFERENCE_CODE";
		this.sql += " \n       AND M.PROJECT_CODE   = [PROJECT_CODE]";
		this.sql += " \n       AND M.TEST_INFO_CODE = [TEST_INFO_CODE]";
		this.sql += " \n ORDER BY ITEM_GRID_NUM, ITEM_INFO_ORDER";

		DatabaseQuery query = new DatabaseQuery(this.sql);
		query.setParam("PROJECT_CODE"	, 		PROJECT_CODE);
		query.setParam("TEST_INFO_CODE"	, 		TEST_INFO_CODE);
		ResultSet resultSet = query.execute(connection);
		
		while (resultSet.next()) { 
			if(!"".equals(isnull(resultSet.getString("HOLE_CODE"))) && !"".equals(isnull(resultSet.getString("ITEM_INFO_CODE")))){
				map.put(isnull(resultSet.getString("HOLE_CODE"))+"_"+isnull(resultSet.getString("ITEM_INFO_CODE")), isnull(resultSet.getString("REFERENCE_DESC")));
			}
		}
		query.close();
		
		return map;
	}
    /**
     * 문자열 치환 (bracket: 괄호 제거, all: 정규식 치환, 그 외: 일반 치환)
     */
    public String replaceString(String value, String oriStr, String newStr, String gubun) throws Exception {
    String returnValue = value;
    // An empty value is returned unchanged. A null value fails this check and reaches
    // String.replace, which throws NullPointerException.
    if(!"".equals(returnValue)){
      if("bracket".equals(gubun)){
        returnValue = returnValue.replace("("," "); returnValue = returnValue.replace(")","");
      }else if("all".equals(gubun)){
        returnValue = returnValue.replaceAll(oriStr, newStr);
      }else{
        returnValue = returnValue.replace(oriStr, newStr);
      }
    }
    return returnValue;
  }
}
