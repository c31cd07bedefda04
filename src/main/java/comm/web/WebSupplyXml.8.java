package comm.web;

import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

/**
 * Connection, query and result sets are instance fields, so one instance must not run two exports
 * at once.
 */
public class WebSupplyXml	{
	Connection connection = null;
	ConnectionPool connectionPool = null;
	DatabaseQuery query = null;
	ResultSet resultSet = null;
	ResultSet resultSet2 = null;
	ResultSet areaResultSet = null;
	String sql = "";

	String vbCrLf = "\n";

	public void getWaterpressureXml(String PROJECT_CODE, String folder_path)throws Exception {
		try{
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);

			String sql = "";

			String sDefaultXML = "";

			createSupplyFolder(folder_path);

			FileCopy fc = new FileCopy();
			// Each XML file points at ../LIB/XSL/FIELD_WATERPRESSURE.XSL, so the stylesheet is
			// copied under the project's own LIB/XSL.
			fc.start((new StringBuilder(String.valueOf(GlobalsWeb.WebSupplyPath))).append("/LIB/XSL/FIELD_WATERPRESSURE.XSL").toString(), (new StringBuilder(String.valueOf(GlobalsWeb.WebSupplyPath))).append(PROJECT_CODE).append(
				"/LIB/XSL/FIELD_WATERPRESSURE.XSL").toString());


			Map map = getReferenceCode(PROJECT_CODE, "FIELD_WATERPRESSURE");

			sql = " SELECT A.*                                                         " + vbCrLf;
			sql += "      , FUNC_PROJECT_NAME(SUBSTR(WP_CODE,0,5)) PROJECT_NAME         " + vbCrLf;
			sql += "      , FUNC_HOLE_NAME(A.HOLE_CODE) HOLE_NAME                       " + vbCrLf;
			sql += "   FROM TBL_FIELD_WATERPRESSURE A                                   " + vbCrLf;
			sql += "  WHERE SUBSTR(TRIM(HOLE_CODE),0,5) = [PROJECT_CODE]                " + vbCrLf;
			sql += "  ORDER BY WP_CODE                                                  " + vbCrLf;

			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			resultSet = query.execute(connection);

			while (resultSet.next()) {
					// Each record starts a new document and becomes its own file, named after its
					// WP_CODE.
					sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + vbCrLf;
					sDefaultXML+= "<!DOCTYPE GEOINFO SYSTEM \"GEOINFO.DTD\">" + vbCrLf;
					sDefaultXML+= "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/FIELD_WATERPRESSURE.XSL\"?>" + vbCrLf;
					sDefaultXML+= "<GEOINFO><SITE><현장수압>" + vbCrLf;

					sDefaultXML+= "<조사명>"  	 +	isnull(resultSet.getString("PROJECT_NAME"))	+ "</조사명>" 	+ vbCrLf;
					sDefaultXML+= "<공번>"  	 +	isnull(resultSet.getString("HOLE_NAME"))	+ "</공번>" 	+ vbCrLf;
					// Depth is written as from~to, e.g. 3~5.
					sDefaultXML+= "<심도>"  	 +	getNumValue(isnull(resultSet.getString("FIELDWP_DEPTH_FROM")))	+ "~" +   getNumValue(isnull(resultSet.getString("FIELDWP_DEPTH_TO"))) + "</심도>" 	+ vbCrLf;
					// WP_CODE must have at least two characters, or substring throws and the catch
					// below ends the whole export; e.g. a code ending in 07 gives sample number
					// 07.
					sDefaultXML+= "<시료번호>"  	 +	isnull(resultSet.getString("WP_CODE")).substring(isnull(resultSet.getString("WP_CODE")).length() -2)+ "</시료번호>" 	+ vbCrLf;
					// TESTDATE is always written empty.
					sDefaultXML+= "<TESTDATE>" + "</TESTDATE>" 	+ vbCrLf;
					sDefaultXML+= "<TESTEDBY>" + isnull(resultSet.getString("FIELDWP_INSPECTED_BY")) + "</TESTEDBY>" 	+ vbCrLf;
					sDefaultXML+= "<CHECKEDBY>"  	 +	isnull(resultSet.getString("FIELDWP_CHECKED_BY"))	+ "</CHECKEDBY>" 	+ vbCrLf;
					sDefaultXML+= "<PACKER>"  	 +	isnull(resultSet.getString("FIELDWP_PACKER_TYPE"))	+ "</PACKER>" 	+ vbCrLf;
					sDefaultXML+= "<INJECTIONTIME>"  	 +	isnull(resultSet.getString("FIELDWP_TEST_SPACING"))	+ "</INJECTIONTIME>" 	+ vbCrLf;
					sDefaultXML+= "<WATERPRESSURE>"  	 +	isnull(resultSet.getString("FIELDWB_WATER_PRESSURE"))	+ "</WATERPRESSURE>" 	+ vbCrLf;
					sDefaultXML+= "<AVGPERMEABILITY>"  	 +	getNumValue(isnull(resultSet.getString("FIELDWP_AVG_PERMEABILITY")))	+ "</AVGPERMEABILITY>" 	+ vbCrLf;
					sDefaultXML+= "<LU>"  	 +	getNumValue(isnull(resultSet.getString("FIELDWP_LU")))	+ "</LU>" 	+ vbCrLf;
					// For hole H1 and image g.png this gives ../LIB/IMAGE/H1/WATERPRESSURE/g.png.
					sDefaultXML+= "<GRAPH>"  	 +	"../LIB/IMAGE/" + isnull(resultSet.getString("HOLE_CODE")) + "/WATERPRESSURE/" + isnull(resultSet.getString("GRAPH_IMAGE")) + "</GRAPH>" 	+ vbCrLf;
					sDefaultXML+= "<REMARK>"  	 +	isnull(resultSet.getString("FIELDWP_REMARK"))	+ "</REMARK>" 	+ vbCrLf;
					// Lookup keys are the hole code plus a column suffix; for hole H1 the key is
					// H1_FIELDWB_WATER_PRESSURE.
					sDefaultXML+= "<수압>"  	 +	isnull(map.get(resultSet.getString("HOLE_CODE") + "_FIELDWB_WATER_PRESSURE"),"(Mpa)")	+ "</수압>" 	+ vbCrLf;
					sDefaultXML+= "<수압2>"  	 +	isnull(map.get(resultSet.getString("HOLE_CODE") + "_WPTEST_WATER_PRESSURE"),"(P,(Mpa))")	+ "</수압2>" 	+ vbCrLf;
					sDefaultXML+= "<루전수압>"  	 +	isnull(map.get(resultSet.getString("HOLE_CODE") + "_WPLUGEON_PRESSURE"),"(Mpa)")	+ "</루전수압>" 	+ vbCrLf;



					sql = " SELECT * FROM TBL_WP_TEST WHERE TRIM(WP_CODE) = [WP_CODE] ORDER BY WPTEST_ORDER " + vbCrLf;
					query = new DatabaseQuery(sql);
					query.setParam("WP_CODE", isnull(resultSet.getString("WP_CODE")));
					resultSet2 = query.execute(connection);


					// Each test row, in WPTEST_ORDER, adds one PRESS block and one LUGEON block.
					while(resultSet2.next()) {
						sDefaultXML += "<PRESS>" + vbCrLf;
						sDefaultXML += "<PRESSURE>" + isnull(resultSet2.getString("WPTEST_WATER_PRESSURE")) + "</PRESSURE>" + vbCrLf;
						sDefaultXML += "<TOTALHEAD>" + getNumValue(isnull(resultSet2.getString("WPTEST_TOTAL_HEAD"))) + "</TOTALHEAD>" + vbCrLf;
						sDefaultXML += "<QUANTITY>" + getNumValue(isnull(resultSet2.getString("WPTEST_QUANTITY"))) + "</QUANTITY>" + vbCrLf;
						sDefaultXML += "<K>" + getNumValue(isnull(resultSet2.getString("WPTEST_PERMEABILITY"))) + "</K>" + vbCrLf;
						sDefaultXML += "</PRESS>" + vbCrLf;

						sDefaultXML += "<LUGEON>" + vbCrLf;
						sDefaultXML += "<PRESSURE>" + getNumValue(isnull(resultSet2.getString("WPLUGEON_PRESSURE"))) + "</PRESSURE>" + vbCrLf;
						sDefaultXML += "<INJECTEDWATER>" + getNumValue(isnull(resultSet2.getString("WPLUGEON_INJECT_WATER"))) + "</INJECTEDWATER>" + vbCrLf;
						sDefaultXML += "<VALUEOFLUGEON>" + getNumValue(isnull(resultSet2.getString("WPLUGEON_LU"))) + "</VALUEOFLUGEON>" + vbCrLf;
						sDefaultXML += "</LUGEON>" + vbCrLf;

					}

					sDefaultXML+= "</현장수압></SITE></GEOINFO>";

					          createFile(sDefaultXML, folder_path, "현장수압_" + isnull(isnull(resultSet.getString("WP_CODE"))) + ".XML");


			}

			connection.commit();

		}
		catch (Exception e)	{
			e.printStackTrace();
			System.out.println((new StringBuilder("e.getMessage() : ")).append(e.getMessage()).toString());
			if (connection != null) {
				try	{
					connection.rollback();
				}
				catch (SQLException sqe) {
					System.out.println((new StringBuilder("e.getMessage() : ")).append(sqe.getMessage()).toString());
				}
			}
		}
		finally	{
			// Autocommit is restored before the connection goes back to the pool, so the next user
			// does not get it in manual-commit mode.
			try{
				if (connection != null) {
					connection.setAutoCommit(true);
				}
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
			}
			catch (SQLException sqe) {
				System.out.println((new StringBuilder("e.getMessage() : ")).append(sqe.getMessage()).toString());
			}
		}
	}
}
