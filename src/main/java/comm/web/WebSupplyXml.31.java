package comm.web;

import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

/**
 * Each method assigns the shared connection, query and result-set fields afresh, and its finally
 * block closes whatever they hold at that point.
 */
public class WebSupplyXml {
	Connection connection = null;
	ConnectionPool connectionPool = null;
	DatabaseQuery query = null;

	ResultSet resultSet = null;
	ResultSet resultSet2 = null;
	ResultSet areaResultSet = null;

	String sql = "";
	String vbCrLf = "\n";

	/**
	 * 하향식탄성파(DOWNHOLE) XML파일을 생성한다.
	 * 
	 * @param String
	 *            PROJECT_CODE, String folder_path
	 */
	
	public void getDownholeXml(String PROJECT_CODE, String folder_path) throws Exception {
		// Writes one XML file per TBL_DOWNHOLE row of the project. With no rows, only the folder
		// and the XSL copy are made.
		try {
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);
			Map map = null;

			String sql = "";
			String sDefaultXML = "";

			//stylesheet(xsl) 파일 생성을 위한 파일 복사
			this.createSupplyFolder(folder_path);
			// Each file links its stylesheet by the relative href ../LIB/XSL/DOWNHOLE.XSL, so this
			// copy has to land where that path resolves from the written file.
			FileCopy fc = new FileCopy();
			fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/DOWNHOLE.XSL",
					GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/DOWNHOLE.XSL");

			// Built once per project and read for every hole below.
			map = this.getReferenceCode(PROJECT_CODE, "DOWNHOLE");

			sql = " \n SELECT ";
			sql += " \n        PROJECT_CODE";
			sql += " \n      , HOLE_CODE";
			sql += " \n      , DH_CHECKED_BY";
			sql += " \n      , FUNC_PROJECT_NAME(PROJECT_CODE) AS PROJECT_NAME ";
			sql += " \n      , FUNC_HOLE_NAME(HOLE_CODE) AS HOLE_NAME";
			sql += " \n      , GRAPH_IMAGE";
			sql += " \n  FROM TBL_DOWNHOLE              ";
			sql += " \n WHERE PROJECT_CODE = [PROJECT_CODE]  ";

			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			resultSet = query.execute(connection);

			while (resultSet.next()) {

				// Plain assignment, not +=, so each hole starts a fresh document and no content
				// carries over from the previous hole.
				sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + vbCrLf;
				sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + vbCrLf;
				sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/DOWNHOLE.XSL\"?>" + vbCrLf;
				sDefaultXML += "<GEOINFO><SITE><하향식>" + vbCrLf;

				sDefaultXML += "<사업명>" + isnull(resultSet.getString("PROJECT_NAME")) + "</사업명>" + vbCrLf;
				sDefaultXML += "<공번>" + isnull(resultSet.getString("HOLE_NAME")) + "</공번>" + vbCrLf;
				sDefaultXML += "<조사장비>" + isnull(resultSet.getString("DH_CHECKED_BY")) + "</조사장비>" + vbCrLf;

				// Keys are the hole code with the column name appended. For hole code H1 the key
				// is "H1DH_YOUNGS_MODULUS".
				sDefaultXML += "<영률>" + isnull(map.get(resultSet.getString("HOLE_CODE") + "DH_YOUNGS_MODULUS"), "(kN/㎡)") + "</영률>" + vbCrLf;
				sDefaultXML += "<현장밀도>" + isnull(map.get(resultSet.getString("HOLE_CODE") + "DH_DENSITY"), "(g/㎤)") + "</현장밀도>" + vbCrLf;
				sDefaultXML += "<전단탄성계수>" + isnull(map.get(resultSet.getString("HOLE_CODE") + "DH_SHEAR_MODULUS"), "(kN/㎡)") + "</전단탄성계수>" + vbCrLf;

				sDefaultXML += "<GRAPH>" + "../LIB/IMAGE/" + isnull(resultSet.getString("HOLE_CODE")) + "/DOWNHOLE/" + isnull(resultSet.getString("GRAPH_IMAGE")) + "</GRAPH>" + vbCrLf;

				// Sorting by starting depth makes the DETAIL elements come out top to bottom.
				sql = "SELECT * FROM TBL_DOWNHOLE_PS WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE] ORDER BY DH_DEPTH_FROM";

				query = new DatabaseQuery(sql);
				query.setParam("PROJECT_CODE", isnull(resultSet.getString("PROJECT_CODE")));
				query.setParam("HOLE_CODE", isnull(resultSet.getString("HOLE_CODE")));

				resultSet2 = query.execute(connection);

				while (resultSet2.next()) {
					sDefaultXML += "<DETAIL>";

					// Written as "from~to" with no spaces here, while the density file uses " ~ ".
					sDefaultXML += "<심도>" + getNumValue(isnull(resultSet2.getString("DH_DEPTH_FROM"))) + "~" +
							getNumValue(isnull(resultSet2.getString("DH_DEPTH_TO"))) + "</심도>" + vbCrLf;

					sDefaultXML += "<DH_VP_VELOCITY>" + getNumValue(isnull(resultSet2.getString("DH_VP_VELOCITY"))) + "</DH_VP_VELOCITY>" + vbCrLf;
					sDefaultXML += "<DH_VS_VELOCITY>" + getNumValue(isnull(resultSet2.getString("DH_VS_VELOCITY"))) + "</DH_VS_VELOCITY>" + vbCrLf;
					sDefaultXML += "<DH_POISSONS_RATIO>" + getNumValue(isnull(resultSet2.getString("DH_POISSONS_RATIO"))) + "</DH_POISSONS_RATIO>" + vbCrLf;
					sDefaultXML += "<DH_SHEAR_MODULUS>" + getNumValue(isnull(resultSet2.getString("DH_SHEAR_MODULUS"))) + "</DH_SHEAR_MODULUS>" + vbCrLf;
					sDefaultXML += "<DH_YOUNGS_MODULUS>" + getNumValue(isnull(resultSet2.getString("DH_YOUNGS_MODULUS"))) + "</DH_YOUNGS_MODULUS>" + vbCrLf;
					sDefaultXML += "<DH_DENSITY>" + getNumValue(isnull(resultSet2.getString("DH_DENSITY"))) + "</DH_DENSITY>" + vbCrLf;

					sDefaultXML += "</DETAIL>";
				}
				sDefaultXML += "</하향식></SITE></GEOINFO>";

				// 파일 쓰기
				this.createFile(sDefaultXML, folder_path, "하향식탄성파_" + isnull(resultSet.getString("HOLE_CODE")) + ".XML");
			}

			// The shown statements only read, so this commit just ends the transaction opened by
			// setAutoCommit(false).
			connection.commit();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("e.getMessage() : " + e.getMessage());
			if (connection != null) {
				try {
					connection.rollback();
				} catch (SQLException sqe) {
					System.out.println("e.getMessage() : " + sqe.getMessage());
				}
			}
		} finally {
			try {
				// Autocommit is restored before the connection goes back to the pool, so the next
				// borrower does not inherit manual-commit mode.
				connection.setAutoCommit(true);
				if (query != null)
					query.close();
				if (connectionPool != null)
					connectionPool.close(connection);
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
	 * 밀도검층(DENSITY) XML파일을 생성한다.
	 * 
	 * @param String
	 *            PROJECT_CODE, String folder_path
	 */
	
	public void getDensityXml(String PROJECT_CODE, String folder_path) throws Exception {
		// Writes one XML file per TBL_DENSITY row of the project. With no rows, only the folder
		// and the XSL copy are made.
		try {
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);

			String sql = "";
			String sDefaultXML = "";

			//stylesheet(xsl) 파일 생성을 위한 파일 복사
			this.createSupplyFolder(folder_path);
			FileCopy fc = new FileCopy();
			fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/DENSITY.XSL",
					GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/DENSITY.XSL");

			sql  = " SELECT ROWNUM RNUM                                      " + vbCrLf;
			sql += "      , A.*                                              " + vbCrLf;
			sql += "      , FUNC_PROJECT_NAME(PROJECT_CODE) PROJECT_NAME     " + vbCrLf;
			sql += "      , FUNC_HOLE_NAME(HOLE_CODE) AS HOLE_NAME           " + vbCrLf;
			sql += "   FROM TBL_DENSITY A                                    " + vbCrLf;
			sql += "  WHERE PROJECT_CODE = [PROJECT_CODE]                    " + vbCrLf;

			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			resultSet = query.execute(connection);

			while (resultSet.next()) {
				// Plain assignment resets the document for each hole.
				sDefaultXML  = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + vbCrLf;
				sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"GEOINFO.DTD\">" + vbCrLf;
				sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/DENSITY.XSL\"?>" + vbCrLf;
				sDefaultXML += "<GEOINFO><SITE><밀도검층>" + vbCrLf;
				sDefaultXML += "<조사명>" + isnull(resultSet.getString("PROJECT_NAME")) + "</조사명>" + vbCrLf;
				sDefaultXML += "<공번>" + isnull(resultSet.getString("HOLE_NAME")) + "</공번>" + vbCrLf;
				sDefaultXML += "<조사장비>" + isnull(resultSet.getString("RS_CHECKED_BY")) + "</조사장비>" + vbCrLf;
				sDefaultXML += "<지하수위>" + isnull(resultSet.getString("RS_WATER_LEVEL")) + "</지하수위>" + vbCrLf;
				sDefaultXML += "<GRAPH>" + "../LIB/IMAGE/" + isnull(resultSet.getString("HOLE_CODE")) + "/DENSITY/" + isnull(resultSet.getString("GRAPH_IMAGE")) + "</GRAPH>" + vbCrLf;
				// Always written as an empty element.
				sDefaultXML += "<REMARK>" + "" + "</REMARK>" + vbCrLf;

				// LAYER_NAME is the CODE_TEXT under code CM011 whose CODE_VALUE matches the layer.
				// It comes back null when no code row matches.
				sql = " SELECT A.*, (SELECT CODE_TEXT FROM WEB_COMM_CODE WHERE  CODE = 'CM011' AND A.LAYER = CODE_VALUE )  AS LAYER_NAME FROM TBL_DENSITY_SUB A WHERE PROJECT_CODE = [PROJECT_CODE]  AND HOLE_CODE = [HOLE_CODE] ORDER BY DEPTH_FROM  " + vbCrLf;

				query = new DatabaseQuery(sql);
				// The method argument is used instead of the row's value. The outer query filters
				// on that same code, so both are equal.
				query.setParam("PROJECT_CODE", PROJECT_CODE);
				query.setParam("HOLE_CODE", isnull(resultSet.getString("HOLE_CODE")));
				resultSet2 = query.execute(connection);

				while (resultSet2.next()) {
					sDefaultXML += "<DETAIL>" + vbCrLf;
					sDefaultXML += "<심도>" + getNumValue(isnull(resultSet2.getString("DEPTH_FROM"))) + " ~ " +
							getNumValue(isnull(resultSet2.getString("DEPTH_TO"))) + "</심도>" + vbCrLf;
					sDefaultXML += "<지층명>" + isnull(resultSet2.getString("LAYER_NAME")) + "</지층명>" + vbCrLf;
					sDefaultXML += "<밀도>" + getNumValue(isnull(resultSet2.getString("DENSITY"))) + "</밀도>" + vbCrLf;
					sDefaultXML += "</DETAIL>" + vbCrLf;
				}
				sDefaultXML += "</밀도검층></SITE></GEOINFO>";

				// 파일 쓰기
				this.createFile(sDefaultXML, folder_path, "밀도검층_" + isnull(resultSet.getString("HOLE_CODE")) + ".XML");
			}

			connection.commit();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("e.getMessage() : " + e.getMessage());
			if (connection != null) {
				try {
					connection.rollback();
				} catch (SQLException sqe) {
					System.out.println("e.getMessage() : " + sqe.getMessage());
				}
			}
		} finally {
			try {
				// Autocommit is restored before the connection is handed back to the pool.
				connection.setAutoCommit(true);
				if (query != null)
					query.close();
				if (connectionPool != null)
					connectionPool.close(connection);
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
