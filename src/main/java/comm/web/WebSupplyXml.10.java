/*
 * Builds one rock joint shear XML document per distinct sample code of a project and writes each
 * one as a file into the given folder. getRockJointShearXml opens a pooled connection with
 * auto-commit off and copies the shared stylesheet into the project's library. It then loads a
 * reference map keyed by hole code plus field suffix and queries the project's distinct sample
 * codes. For each code, a second query reads that sample's test rows in test order: the first row
 * supplies the sample-level elements, and every row adds a JOINTSHEAR entry. The connection,
 * queries and result sets live in instance fields, so one instance should serve one call at a
 * time.
 */
package comm.web;

import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

public class WebSupplyXml {

	Connection       connection = null; 
	ConnectionPool   connectionPool = null; 
	DatabaseQuery    query = null; 
	DatabaseQuery    query2 = null;
	ResultSet        resultSet = null;
	ResultSet        resultSet2 = null; 
	ResultSet        areaResultSet = null;

	String           sql = "";
	String lineBreak = "\n";

	
	
	/**
	 * Failures are caught, logged, rolled back and rethrown to the caller; files already written
	 * stay on disk.
	 */
	public void getRockJointShearXml(String PROJECT_CODE, String folder_path) throws Exception {

		try {

			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			// Auto-commit is off so that the single commit after the loop, or the rollback on
			// failure, spans the whole run; the finally block switches it back on before the
			// connection is handed back to the pool.
			connection.setAutoCommit(false);

			String sql = "";

			String sDefaultXML = "";

			createSupplyFolder(folder_path);

			FileCopy fc = new FileCopy();
			// Copies the common stylesheet from the shared LIB folder into this project's LIB
			// folder; every generated document points at it through a relative xml-stylesheet
			// href.
			fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/ROCK_JOINTSHEAR.XSL",
					GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/ROCK_JOINTSHEAR.XSL");

			// Keys are the hole code followed by a field suffix, e.g. a hole code plus
			// "_RJOINT_C"; each lookup below passes "(MPa)" to isnull as the second argument.
			Map map = getReferenceCode(PROJECT_CODE, "ROCK_JOINTSHEAR");

			sql = " SELECT distinct RJOINT_CODE                                        " + lineBreak;
			sql += "      , FUNC_PROJECT_NAME(SUBSTR(RJOINT_CODE,0,5)) PROJECT_NAME     " + lineBreak;
			sql += "      , FUNC_HOLE_NAME(A.HOLE_CODE) HOLE_NAME, A.HOLE_CODE          " + lineBreak;
			// The first five characters of the sample code hold the project code, so this prefix
			// match selects the project's samples, and DISTINCT gives one row per sample code and
			// hole.
			sql += "   FROM TBL_ROCK_JOINTSHEAR A WHERE SUBSTR(TRIM(RJOINT_CODE), 0,5) = [PROJECT_CODE] ORDER BY RJOINT_CODE  " + lineBreak;
			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			resultSet = query.execute(connection);

			while(resultSet.next()) {

				// The document string is restarted for every sample, so nothing carries over from
				// one file to the next.
				sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + lineBreak;
				sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + lineBreak;
				sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/ROCK_JOINTSHEAR.XSL\"?>" + lineBreak;
				sDefaultXML += "<GEOINFO><ROCKTEST><절리면전단>" + lineBreak;

				sDefaultXML += "<조사명>" + getXmlValue(resultSet.getString("PROJECT_NAME")) + "</조사명>" + lineBreak;

				sDefaultXML += "<공번>" + getXmlValue(resultSet.getString("HOLE_NAME")) + "</공번>" + lineBreak;

				sDefaultXML += "<점착력>" +  getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_RJOINT_C"), "(MPa)")) + "</점착력>" + lineBreak;

				sDefaultXML += "<절리면압축강도>" +  getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_RJOINT_JCS"), "(MPa)")) + "</절리면압축강도>" + lineBreak;

				sDefaultXML += "<수직응력>" +  getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_RJOINT_NORAML_STRESS"), "(MPa)")) + "</수직응력>" + lineBreak;

				sDefaultXML += "<전단응력>" +  getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_RJOINT_SHEAR_STRESS"), "(MPa)")) + "</전단응력>" + lineBreak;

				
				sql = " SELECT A.* FROM TBL_ROCK_JOINTSHEAR A WHERE TRIM(RJOINT_CODE) = [RJOINT_CODE] ORDER BY TEST_ORDER  " + lineBreak;
				query2 = new DatabaseQuery(sql);
				// The code is trimmed to line up with TRIM(RJOINT_CODE) in the query, so padded
				// stored values still match.
				query2.setParam("RJOINT_CODE", isnull(resultSet.getString("RJOINT_CODE")).trim());
				resultSet2 = query2.execute(connection);

				while(resultSet2.next()) {

					// sample-level fields are taken from the first test row only
					if("1".equals(isnull(resultSet2.getString("TEST_ORDER")))) {

						sDefaultXML += "<심도>" + getNumValue(isnull(resultSet2.getString("RJOINT_DEPTH_FROM"))) + "~" + getNumValue(isnull(resultSet2.getString("RJOINT_DEPTH_TO"))) + "</심도>" + lineBreak;
						// The sample number is the last two characters of the sample code; a code
						// ending in "07" gives 07.
						sDefaultXML += "<시료번호>" + isnull(resultSet2.getString("RJOINT_CODE")).substring(isnull(resultSet2.getString("RJOINT_CODE")).length()-2) + "</시료번호>" + lineBreak;

						sDefaultXML += "<TESTDATE>" + "</TESTDATE>" + lineBreak;
						sDefaultXML += "<TESTEDBY>" + getXmlValue(resultSet2.getString("RJOINT_INSPECTED_BY")) + "</TESTEDBY>" + lineBreak;
						sDefaultXML += "<CHECKEDBY>" + getXmlValue(resultSet2.getString("RJOINT_CHECKED_BY")) + "</CHECKEDBY>" + lineBreak;

						sDefaultXML += "<COHESION>" + getNumValue(isnull(resultSet2.getString("RJOINT_C"))) + "</COHESION>" + lineBreak;
						sDefaultXML += "<FRICTIONANGLE>" + getNumValue(isnull(resultSet2.getString("RJOINT_PHI"))) + "</FRICTIONANGLE>" + lineBreak;
						sDefaultXML += "<JCS>" + getNumValue(isnull(resultSet2.getString("RJOINT_JCS"))) + "</JCS>" + lineBreak;

						sDefaultXML += "<GRAPH>" + "../LIB/IMAGE/" + getXmlValue(resultSet2.getString("HOLE_CODE")) + "/ROCK_JOINTSHEAR/" + getXmlValue(resultSet2.getString("GRAPH_IMAGE")) + "</GRAPH>" + lineBreak;
						sDefaultXML += "<REMARK>" + getXmlValue(resultSet2.getString("RJOINT_REMARK")) + "</REMARK>" + lineBreak;

					}

					// Written for every test row, the first one included, so the entries follow
					// TEST_ORDER.
					sDefaultXML += "<JOINTSHEAR>" + lineBreak;
					sDefaultXML += "<NO>" + getXmlValue(resultSet2.getString("TEST_ORDER")) + "</NO>" + lineBreak;				
					sDefaultXML += "<NORMALSTRESS>" + getNumValue(isnull(resultSet2.getString("RJOINT_NORAML_STRESS"))) + "</NORMALSTRESS>" + lineBreak;
					sDefaultXML += "<SHEARSTRESS>" + getNumValue(isnull(resultSet2.getString("RJOINT_SHEAR_STRESS"))) + "</SHEARSTRESS>" + lineBreak;
					sDefaultXML += "</JOINTSHEAR>" + lineBreak;

				}
				// Closed after each sample because query2 is replaced on the next iteration.
				query2.close();

				sDefaultXML += "</절리면전단></ROCKTEST></GEOINFO>";

				// The file name uses the untrimmed sample code, so any padding in the stored value
				// appears in the name.
				createFile(sDefaultXML, folder_path, "절리면전단_" + isnull(resultSet.getString("RJOINT_CODE")) + ".XML");

			}

			connection.commit();

		} catch (final Exception e) {
			
			e.printStackTrace();
			System.out.println("e.getMessage() : " + e.getMessage());

			if (connection != null) {
				try {
					connection.rollback();
				} catch (final SQLException sqle) {
					System.out.println("e.getMessage() : " + sqle.getMessage());
				}
			}
			// The original exception reaches the caller only after the rollback has been
			// attempted; a failed rollback is only printed.
			throw e;
		} finally {

			try {

				// Restored separately so that a failure here does not stop the queries and
				// connection below from being closed.
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }

				if(query != null) query.close();
				if(query2 != null) query2.close();
				if(connectionPool != null) connectionPool.close(connection);
				if(resultSet != null) resultSet.close();
				if(resultSet2 != null) resultSet2.close();
				if(areaResultSet != null) areaResultSet.close();

			} catch (final SQLException sqle) {
				System.out.println("e.getMessage() : " + sqle.getMessage());
			}
		}

	}


}
