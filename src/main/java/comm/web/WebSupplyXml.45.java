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
 * Exports one report image per test row through the report server. The connection, query and
 * result sets live in fields, so an instance holds one call's state at a time.
 */
public class WebSupplyXml {

	Connection connection = null;
	ConnectionPool connectionPool = null;
	DatabaseQuery query = null;
	ResultSet resultSet = null;
	ResultSet resultSet2 = null;
	ResultSet areaResultSet = null;
	String sql = "";
	WebUtil wUtil = new WebUtil();

	public void getRexpertForTriUu(String PROJECT_CODE, String path,String server_path) throws SQLException{
		try {
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			// All reads run in one transaction, which is ended by the commit or rollback below.
			connection.setAutoCommit(false);

			/** pst set **/
			String httpURL = server_path + "/RexServer30/rexservice.jsp";
			String rebURL = server_path + "/web/rex/SOIL_TRIAXIAL_UU.reb";

			String rexEspUrl = server_path + "/RexESP/RexSOPServer";
			String exportFilePath = path;
			String exportFileName = ""; //export할파일명

			/** qeuery set **/
			StringBuffer sbQuery_triuu	= new StringBuffer();
			sbQuery_triuu.append(" SELECT  C.PROJECT_CODE                           ");
			sbQuery_triuu.append("      , B.HOLE_CODE                               ");
			sbQuery_triuu.append("      , A.SAMPLE_CODE                             ");
			sbQuery_triuu.append("      , A.TRI_CODE                                ");
			sbQuery_triuu.append("      , A.GRAPH_IMAGE1                           ");		//이미지1
			sbQuery_triuu.append("      , A.GRAPH_IMAGE2                           ");		//이미지2

			sbQuery_triuu.append(" FROM TBL_TRIAXIAL_USUAL A, TBL_SAMPLE_INFO B    ");
			sbQuery_triuu.append("    , TBL_HEADER  C                              ");
			sbQuery_triuu.append(" WHERE A.SAMPLE_CODE = B.SAMPLE_CODE             ");
			sbQuery_triuu.append("   AND B.HOLE_CODE = C.HOLE_CODE                 ");
			sbQuery_triuu.append("   AND A.TRI_TYPEOFTEST = 'UU'                   ");
			// The [PROJECT_CODE] marker is filled by setParam under the same name.
			sbQuery_triuu.append("   AND C.PROJECT_CODE = [PROJECT_CODE]           ");

			query = new DatabaseQuery(sbQuery_triuu.toString());
			query.setParam("PROJECT_CODE", PROJECT_CODE);

			resultSet2 = query.execute(connection);

			//reference 값 가져오는 부분
			Map unitMap = getReferenceCode2(PROJECT_CODE, "SAND_TRIAXIAL");

			JSONSerializer json = new JSONSerializer();
			// Serialized once and sent unchanged with every row.
			String strReferenceMap = json.toJSON(unitMap).toString();

			while(resultSet2.next()){
				// Rows whose TRI_CODE is empty get no file. The name is TRI_CODE plus ".JPG", e.g.
				// "T01" gives "T01.JPG".
				if(!"".equals(isnull(resultSet2.getString("TRI_CODE")))){
					exportFileName = isnull(resultSet2.getString("TRI_CODE"))+".JPG" ;
					// Example: WebImagePath + "CH/P1/H1/SAND_TRIAXIAL/g1.png".
					String image1  = GlobalsWeb.WebImagePath+ "CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/SAND_TRIAXIAL/"+isnull(resultSet2.getString("GRAPH_IMAGE1"));
					String image2  = GlobalsWeb.WebImagePath+ "CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/SAND_TRIAXIAL/"+isnull(resultSet2.getString("GRAPH_IMAGE2"));

					wUtil.getRexpertFileForTriUu(
							 httpURL //rex server url
							,rebURL  //reb 파일경로
							,rexEspUrl //rex esp server
							,exportFilePath //export할 파일 경로
							,exportFileName //파일명
							,isnull(resultSet2.getString("PROJECT_CODE"))
							,isnull(resultSet2.getString("TRI_CODE"))
							,image1
							,image2
							,strReferenceMap
					);
				}
			}
			connection.commit();
		}catch(Exception e){
			e.printStackTrace();
			// The exception is printed and not rethrown, so the caller is not told that the export
			// stopped partway.
			if (connection != null) {
				try {
					connection.rollback();
				} catch (SQLException sqe) {
					sqe.printStackTrace();
				}
			}
		}finally{
			try {
			    // Auto-commit is restored before the connection goes back to the pool, so the next
			    // user does not inherit an open transaction.
			    connection.setAutoCommit(true);
			    if (query != null) {
			        query.close();
			    }
			    if (connectionPool != null) {
			        connectionPool.close(connection);
			    }
			    if (resultSet != null) {
			        resultSet.close();
			    }
			    if (resultSet2 != null) {
			        resultSet2.close();
			    }
			    if (areaResultSet != null) {
			        areaResultSet.close();
			    }
			} catch (SQLException sqe) {
			    System.out.println("e.getMessage() : " + sqe.getMessage());
			}
		}
	}

	public void getRexpertForUncon(String PROJECT_CODE, String path,String server_path) throws SQLException{
		try {
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);

			/** pst set **/
			String httpURL = server_path + "/RexServer30/rexservice.jsp";
			String rebURL = server_path + "/web/rex/SOIL_UNCONFINED.reb";

			String rexEspUrl = server_path + "/RexESP/RexSOPServer";
			String exportFilePath = path;
			String exportFileName = ""; //export할파일명

			/** qeuery set **/
			StringBuffer sbQuery_uncon	= new StringBuffer();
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
			query.setParam("PROJECT_CODE", PROJECT_CODE);

			resultSet2 = query.execute(connection);

			// The reference code here is SAND_UNCONFINED_USUAL, but the images are read from the
			// SAND_UNCONFINED folder.
			Map unitMap = getReferenceCode2(PROJECT_CODE, "SAND_UNCONFINED_USUAL");
			JSONSerializer json = new JSONSerializer();
			String strReferenceMap = json.toJSON(unitMap).toString();

			while(resultSet2.next()){
				// Rows whose SAMPLE_CODE is empty are skipped. The file is named after the sample,
				// e.g. "S05.JPG".
				if(!"".equals(isnull(resultSet2.getString("SAMPLE_CODE")))){
					exportFileName = isnull(resultSet2.getString("SAMPLE_CODE"))+".JPG" ;
					String image1  = GlobalsWeb.WebImagePath+ "CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/SAND_UNCONFINED/"+isnull(resultSet2.getString("GRAPH_IMAGE"));

					wUtil.getRexpertFileForUncon(
							 httpURL //rex server url
							,rebURL  //reb 파일경로
							,rexEspUrl //rex esp server
							,exportFilePath //export할 파일 경로
							,exportFileName //파일명
							,isnull(resultSet2.getString("PROJECT_CODE"))
							,isnull(resultSet2.getString("HOLE_CODE"))
							,isnull(resultSet2.getString("SAMPLE_CODE"))
							,image1
							,strReferenceMap
					);
				}
			}
			connection.commit();
		}catch(Exception e){
			e.printStackTrace();
			if (connection != null) {
				try {
				    connection.setAutoCommit(true);
				} catch (SQLException sqe) {
				    connection.close();
				}
			}
		}finally{
			try {
			    connection.setAutoCommit(true);
			    if (query != null) {
			        query.close();
			    }
			    if (connectionPool != null) {
			        connectionPool.close(connection);
			    }
			    if (resultSet != null) {
			        resultSet.close();
			    }
			    if (resultSet2 != null) {
			        resultSet2.close();
			    }
			    if (areaResultSet != null) {
			        areaResultSet.close();
			    }
			} catch (SQLException sqe) {
			    System.out.println("e.getMessage() : " + sqe.getMessage());
			}
		}
	}

	public Map getReferenceCode(String PROJECT_CODE, String ITEM_INFO_CODE) throws SQLException{
		Map<String,String> map = new HashMap<String, String>();

		sql  = " \n SELECT";
		sql += " \n       M.ITEM_INFO_CODE";
		sql += " \n     , C.ITEM_INFO_DESC";
		sql += " \n     , C.REFERENCE_DESC";
		sql += " \n     , M.HOLE_CODE";
		sql += " \n FROM TEMP_REFERENCE M, TEMP_REFERENCE_CODE C";
		sql += " \n WHERE M.TEST_INFO_CODE = C.TEST_INFO_CODE";
		sql += " \n       AND M.ITEM_INFO_CODE = C.ITEM_INFO_CODE";
		sql += " \n       AND M.REFERENCE_GUBUN = C.REFERENCE_GUBUN";
		sql += " \n       AND M.REFERENCE_CODE = C.REFERENCE_CODE";
		sql += " \n       AND M.PROJECT_CODE   = [PROJECT_CODE]";
		sql += " \n       AND M.TEST_INFO_CODE = [TEST_INFO_CODE]";
		sql += " \n ORDER BY ITEM_GRID_NUM, ITEM_INFO_ORDER";

		query = new DatabaseQuery(sql);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		// The item code argument is matched against TEST_INFO_CODE.
		query.setParam("TEST_INFO_CODE"   , ITEM_INFO_CODE);

		resultSet = query.execute(connection);
		while (resultSet.next()) {
			if(!"".equals(isnull(resultSet.getString("HOLE_CODE"))) &&
					!"".equals(isnull(resultSet.getString("ITEM_INFO_CODE")))){
			// Same key as getReferenceCode2, but the value is wrapped, e.g. "kPa" becomes "(kPa)".
			map.put(isnull(resultSet.getString("HOLE_CODE"))+"_"+isnull(resultSet.getString("ITEM_INFO_CODE")),"("+isnull(resultSet.getString("REFERENCE_DESC"))+")");
			}
		}

		return map;
	}

	/**
	 * Uses the connection field, so call it only after a caller has opened it. It replaces the
	 * shared query and resultSet fields, which the caller's finally block then closes.
	 */
	public Map getReferenceCode2(String PROJECT_CODE, String ITEM_INFO_CODE) throws SQLException{
		Map<String,String> map = new HashMap<String, String>();

		sql  = " \n SELECT";
		sql += " \n       M.ITEM_INFO_CODE";
		sql += " \n     , C.ITEM_INFO_DESC";
		sql += " \n     , C.REFERENCE_DESC";
		sql += " \n     , M.HOLE_CODE";
		sql += " \n FROM TEMP_REFERENCE M, TEMP_REFERENCE_CODE C";
		sql += " \n WHERE M.TEST_INFO_CODE = C.TEST_INFO_CODE";
		sql += " \n       AND M.ITEM_INFO_CODE = C.ITEM_INFO_CODE";
		sql += " \n       AND M.REFERENCE_GUBUN = C.REFERENCE_GUBUN";
		sql += " \n       AND M.REFERENCE_CODE = C.REFERENCE_CODE";
		sql += " \n       AND M.PROJECT_CODE   = [PROJECT_CODE]";
		sql += " \n       AND M.TEST_INFO_CODE = [TEST_INFO_CODE]";
		sql += " \n ORDER BY ITEM_GRID_NUM, ITEM_INFO_ORDER";

		query = new DatabaseQuery(sql);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("TEST_INFO_CODE"   , ITEM_INFO_CODE);

		resultSet = query.execute(connection);
		while (resultSet.next()) {
			if(!"".equals(isnull(resultSet.getString("HOLE_CODE"))) &&
					!"".equals(isnull(resultSet.getString("ITEM_INFO_CODE")))){
				// Key is hole and item code, e.g. "H1_C01". The value is stored raw, not in
				// parentheses. On a duplicate key the later row in ITEM_GRID_NUM, ITEM_INFO_ORDER
				// order wins.
				map.put(isnull(resultSet.getString("HOLE_CODE"))+"_"+isnull(resultSet.getString("ITEM_INFO_CODE")),isnull(resultSet.getString("REFERENCE_DESC")));
			}
		}

		return map;
	}
	/**
	 * A value of "" is returned unchanged. A null value throws NullPointerException.
	 */
	public String replaceString(String value, String oriStr, String newStr,String gubun) throws Exception{

		String returnValue = value;
		if(!"".equals(returnValue)){
			if("bracket".equals(gubun)){
				// Example: "(kPa)" becomes " kPa".
				returnValue = returnValue.replace("(", " ");
				returnValue = returnValue.replace(")", "");
			}else if("all".equals(gubun)){
				// oriStr is a regular expression here, and a "$" in newStr is read as a group
				// reference.
				returnValue =  returnValue.replaceAll(oriStr, newStr);
			}else{
				// Any other gubun does a literal replacement of every match.
				returnValue =  returnValue.replace(oriStr, newStr);

			}
		}

		return returnValue;
	}

}
