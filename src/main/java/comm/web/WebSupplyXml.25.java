package comm.web;

import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

/**
 * Writes one stand-alone XML report per test row of a project. Each report points at a shared DTD
 * and XSL under ../LIB. The fields below hold the state of the running call, so one instance must
 * not run two reports at once.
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

	WebUtil wUtil = new WebUtil();
	
	//========================================================================
	// 암석 > 공진주 보고서
	//========================================================================
	public void getRockResonantXml(String PROJECT_CODE, String folder_path) throws Exception {
		
		try {
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			// Auto-commit is off so that every query of a report runs in one transaction. That
			// transaction ends in the commit below or the rollback in the catch.
			connection.setAutoCommit(false);
			
			String sql = "";
			String sDefaultXML = "";
			
			// 폴더 생성!
			createSupplyFolder(folder_path);
			
			// XSL 파일 복사
			FileCopy fc = new FileCopy();
			
			//상세보고서
			fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/RESONANT.XSL", GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/RESONANT.XSL");

			//===========================================================
			//------------------------일반--------------------------------
			//===========================================================
			Map map = getReferenceCode(PROJECT_CODE,"ROCK_RESONANT");

			// [PROJECT_CODE] is a named placeholder filled by setParam. The aliases in the SELECT
			// list are the names read back with getString.
			sql = " \n SELECT "
				+ " \n             ROWNUM AS NUM, RC_SEQ, "
				+ " \n             PROJECT_CODE, HOLE_CODE, FUNC_PROJECT_NAME(PROJECT_CODE) AS PROJECT_NAME, "
				+ " \n             FUNC_HOLE_NAME(HOLE_CODE) AS HOLE_NAME,"
				+ " \n             RC_DEPTH_FROM || '~' || RC_DEPTH_TO  RC_DEPTH," 
				+ " \n             RC_DENSITY_IN_SITU,      " 
				+ " \n             RC_DRY_UNIT_WEIGHT,      " 
				+ " \n             RC_MOISTURE_CONTENT,     " 
				+ " \n             RC_REMARK,               " 
				+ " \n             RC_RESTRAINED_PRESSURE,  " 
				+ " \n             GRAPH_IMAGE              "
				+ " \n FROM TBL_ROCK_RESONANT_USUAL         "
				+ " \n WHERE PROJECT_CODE = [PROJECT_CODE]  "
				+ " \n ORDER BY RC_SEQ                      ";
			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			
			resultSet = query.execute(connection);

			// Every summary row becomes its own file. A project with no rows writes no report and
			// still commits.
			while (resultSet.next())
			{
				// 파일 생성
				sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + vbCrLf;
				// The DTD and stylesheet paths are relative to the written file, so the output
				// folder must sit one level below the folder holding LIB.
				sDefaultXML = sDefaultXML + "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + vbCrLf;
				sDefaultXML = sDefaultXML + "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/RESONANT.XSL\"?>" + vbCrLf;
				// These tags stay open until the detail rows are done, so anything appended in
				// between lands inside RES_공진주.
				sDefaultXML = sDefaultXML + "<GEOINFO><RESONANT><RES_공진주>" + vbCrLf;
		
				//===========================================================
				//------------------------일반--------------------------------
				//===========================================================
				
				sDefaultXML = sDefaultXML + "<사업명>" + isnull(resultSet.getString("PROJECT_NAME")) + "</사업명>" + vbCrLf;
				sDefaultXML = sDefaultXML + "<공번>" + isnull(resultSet.getString("HOLE_NAME")) + "</공번>" + vbCrLf;
				sDefaultXML = sDefaultXML + "<NUM>" + getNumValue(isnull(resultSet.getString("NUM"))) + "</NUM>" + vbCrLf;
				sDefaultXML = sDefaultXML + "<RC_DEPTH>" + isnull(resultSet.getString("RC_DEPTH")) + "</RC_DEPTH>" + vbCrLf;
				sDefaultXML = sDefaultXML + "<RC_DENSITY_IN_SITU>" + getNumValue(isnull(resultSet.getString("RC_DENSITY_IN_SITU"))) + "</RC_DENSITY_IN_SITU>" + vbCrLf;
				sDefaultXML = sDefaultXML + "<RC_DRY_UNIT_WEIGHT>" + getNumValue(isnull(resultSet.getString("RC_DRY_UNIT_WEIGHT"))) + "</RC_DRY_UNIT_WEIGHT>" + vbCrLf;
				sDefaultXML = sDefaultXML + "<RC_MOISTURE_CONTENT>" + getNumValue(isnull(resultSet.getString("RC_MOISTURE_CONTENT"))) + "</RC_MOISTURE_CONTENT>" + vbCrLf;
				sDefaultXML = sDefaultXML + "<RC_REMARK>" + isnull(resultSet.getString("RC_REMARK")) + "</RC_REMARK>" + vbCrLf;
				sDefaultXML = sDefaultXML + "<RC_RESTRAINED_PRESSURE>" + getNumValue(isnull(resultSet.getString("RC_RESTRAINED_PRESSURE"))) + "</RC_RESTRAINED_PRESSURE>" + vbCrLf;
				// The lookup key is HOLE_CODE followed by the column name: hole H01 reads
				// "H01_RC_DENSITY_IN_SITU". Each label carries its own unit text as the second
				// argument.
				sDefaultXML = sDefaultXML + "<현장밀도>" + isnull(map.get(resultSet.getString("HOLE_CODE") + "_RC_DENSITY_IN_SITU"),"(t/㎥)") + "</현장밀도>" + vbCrLf;
				sDefaultXML = sDefaultXML + "<건조단위중량>" + isnull(map.get(resultSet.getString("HOLE_CODE") + "_RC_DRY_UNIT_WEIGHT"),"(kN/㎥)") + "</건조단위중량>" + vbCrLf;
				sDefaultXML = sDefaultXML + "<구속압>" + isnull(map.get(resultSet.getString("HOLE_CODE") + "_RC_RESTRAINED_PRESSURE"),"(kPa)") + "</구속압>" + vbCrLf;
				sDefaultXML = sDefaultXML + "<전단탄성계수>" + isnull(map.get(resultSet.getString("HOLE_CODE") + "_RC_SHEAR_FACTOR"),"(MPa)") + "</전단탄성계수>" + vbCrLf;
				sDefaultXML = sDefaultXML + "<정규화전단탄성계수>" + isnull(map.get(resultSet.getString("HOLE_CODE") + "_RC_REGULAR_SHEAR_MODULUS"),"(MPa)") + "</정규화전단탄성계수>" + vbCrLf;
				// The image is expected under ../LIB/IMAGE/<HOLE_CODE>/ROCK_RESONANT/ with the
				// file name stored in GRAPH_IMAGE.
				sDefaultXML = sDefaultXML + "<GRAPH>" + "../LIB/IMAGE/" + isnull(resultSet.getString("HOLE_CODE")) + "/ROCK_RESONANT/" + isnull(resultSet.getString("GRAPH_IMAGE")) + "</GRAPH>" + vbCrLf;
				
				// Detail rows are matched to the summary row by project, hole and sequence. If
				// none match, the report has no RESONANT_DETAIL elements.
				sql = "SELECT * FROM TBL_ROCK_RESONANT WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE] AND RC_SEQ = [RC_SEQ]";
				query = new DatabaseQuery(sql);
				query.setParam("PROJECT_CODE",isnull(resultSet.getString("PROJECT_CODE")));
				query.setParam("HOLE_CODE",isnull(resultSet.getString("HOLE_CODE")));
				query.setParam("RC_SEQ",isnull(resultSet.getString("RC_SEQ")));
				
				resultSet2 = query.execute(connection);
				
				while (resultSet2.next()) {
					sDefaultXML = sDefaultXML + "<RESONANT_DETAIL>";
					sDefaultXML = sDefaultXML + "<RC_SHEAR_STRAIN>" + getNumValue(isnull(resultSet2.getString("RC_SHEAR_STRAIN"))) + "</RC_SHEAR_STRAIN>" + vbCrLf;
					sDefaultXML = sDefaultXML + "<RC_SHEAR_FACTOR>" + getNumValue(isnull(resultSet2.getString("RC_SHEAR_FACTOR"))) + "</RC_SHEAR_FACTOR>" + vbCrLf;
					sDefaultXML = sDefaultXML + "<RC_SHEAR_VELOCITY>" + getNumValue(isnull(resultSet2.getString("RC_SHEAR_VELOCITY"))) + "</RC_SHEAR_VELOCITY>" + vbCrLf;
					sDefaultXML = sDefaultXML + "<RC_REGULAR_SHEAR_MODULUS>" + getNumValue(isnull(resultSet2.getString("RC_REGULAR_SHEAR_MODULUS"))) + "</RC_REGULAR_SHEAR_MODULUS>" + vbCrLf;
					sDefaultXML = sDefaultXML + "<RC_DAMPED_RATIO>" + getNumValue(isnull(resultSet2.getString("RC_DAMPED_RATIO"))) + "</RC_DAMPED_RATIO>" + vbCrLf;
					sDefaultXML = sDefaultXML + "</RESONANT_DETAIL>";
				}
				
				sDefaultXML = sDefaultXML + "</RES_공진주></RESONANT></GEOINFO>";

				// The file name joins HOLE_CODE and NUM with no separator, so two rows sharing
				// both values produce the same name.
				createFile(sDefaultXML,folder_path, "암석_공진주시험_" + isnull(resultSet.getString("HOLE_CODE")) + wUtil.setNum(resultSet.getInt("NUM"),2) + ".XML");
			}
			
			// Commit runs only after every file is written. The work is all reads, so it only ends
			// the transaction.
			connection.commit();
		}
		catch (Exception e) {
			e.printStackTrace();
			System.out.println("e.getMessage() : " + e.getMessage());
			if (connection != null) {
				try {
					connection.rollback();
				}
				catch (SQLException sqle) {
					System.out.println("e.getMessage() : " + sqle.getMessage());
				}
			}
		}
		finally {
			try {
				// Auto-commit is switched back on before the connection is handed back to the
				// pool.
				connection.setAutoCommit(true);
				if (query != null) {query.close();}
				if (connectionPool != null) {connectionPool.close(connection);}
				if (resultSet != null) {resultSet.close();}
				if (resultSet2 != null) {resultSet2.close();}
				if (areaResultSet != null) {areaResultSet.close();}
			}
			catch (SQLException sqe) {System.out.println("e.getMessage() : " + sqe.getMessage());}
		}
	}
	
	//========================================================================
	// 암석 > 반복삼축 보고서
	//========================================================================
	public void getRockRepeatedXml(String PROJECT_CODE, String folder_path) throws Exception {
		
		try {
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			// Same transaction handling as the resonant report: one transaction per call, ended by
			// commit or rollback.
			connection.setAutoCommit(false);
			
			String sql = "";
			String sDefaultXML = "";
			
			// 폴더 생성!
			createSupplyFolder(folder_path);
			
			// XSL 파일 복사
			FileCopy fc = new FileCopy();
			
			//상세보고서
			fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/REPEATED.XSL", GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/REPEATED.XSL");

			//===========================================================
			//------------------------일반--------------------------------
			//===========================================================
			Map map = getReferenceCode(PROJECT_CODE,"ROCK_REPEATED_TRIAXIAL");

			sql = " \n SELECT "
				+ " \n             ROWNUM AS NUM, RT_SEQ, "
				+ " \n             PROJECT_CODE, HOLE_CODE, FUNC_PROJECT_NAME(PROJECT_CODE) AS PROJECT_NAME, "
				+ " \n             FUNC_HOLE_NAME(HOLE_CODE) AS HOLE_NAME,"
				+ " \n             RT_DEPTH_FROM || '~' || RT_DEPTH_TO  RT_DEPTH," 
				+ " \n             RT_RELATIVE_DENSITY,      " 
				+ " \n             RT_DRY_UNIT_WEIGHT,      " 
				+ " \n             RT_EFFECTIVE_PRESSURE,     " 
				+ " \n             RT_CORRECTION_FACTOR,               " 
				+ " \n             RT_ARSPRT,  "
				+ " \n             GRAPH_IMAGE              "
				+ " \n FROM TBL_ROCK_REPEATED_TRIAXIAL_U         "
				+ " \n WHERE PROJECT_CODE = [PROJECT_CODE]  "
				+ " \n ORDER BY RT_SEQ                      ";
			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			
			resultSet = query.execute(connection);

			// One file per row of TBL_ROCK_REPEATED_TRIAXIAL_U. No rows means no files.
			while (resultSet.next())
			{
				// 파일 생성
				sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + vbCrLf;
				sDefaultXML = sDefaultXML + "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + vbCrLf;
				sDefaultXML = sDefaultXML + "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/REPEATED.XSL\"?>" + vbCrLf;
				sDefaultXML = sDefaultXML + "<GEOINFO><REPEATED><REP_반복삼축>" + vbCrLf;
		
				//===========================================================
				//------------------------일반--------------------------------
				//===========================================================
				
				sDefaultXML = sDefaultXML + "<사업명>" + isnull(resultSet.getString("PROJECT_NAME")) + "</사업명>" + vbCrLf;
				sDefaultXML = sDefaultXML + "<공번>" + isnull(resultSet.getString("HOLE_NAME")) + "</공번>" + vbCrLf;
				sDefaultXML = sDefaultXML + "<NUM>" + getNumValue(isnull(resultSet.getString("NUM"))) + "</NUM>" + vbCrLf;
				sDefaultXML = sDefaultXML + "<RT_DEPTH>" + isnull(resultSet.getString("RT_DEPTH")) + "</RT_DEPTH>" + vbCrLf;
				sDefaultXML = sDefaultXML + "<RT_RELATIVE_DENSITY>" + getNumValue(isnull(resultSet.getString("RT_RELATIVE_DENSITY"))) + "</RT_RELATIVE_DENSITY>" + vbCrLf;
				sDefaultXML = sDefaultXML + "<RT_DRY_UNIT_WEIGHT>" + getNumValue(isnull(resultSet.getString("RT_DRY_UNIT_WEIGHT"))) + "</RT_DRY_UNIT_WEIGHT>" + vbCrLf;
				sDefaultXML = sDefaultXML + "<RT_EFFECTIVE_PRESSURE>" + getNumValue(isnull(resultSet.getString("RT_EFFECTIVE_PRESSURE"))) + "</RT_EFFECTIVE_PRESSURE>" + vbCrLf;
				sDefaultXML = sDefaultXML + "<RT_CORRECTION_FACTOR>" + getNumValue(isnull(resultSet.getString("RT_CORRECTION_FACTOR"))) + "</RT_CORRECTION_FACTOR>" + vbCrLf;
				sDefaultXML = sDefaultXML + "<RT_ARSPRT>" + getNumValue(isnull(resultSet.getString("RT_ARSPRT"))) + "</RT_ARSPRT>" + vbCrLf;
				// Keys follow the same HOLE_CODE plus column name pattern, e.g.
				// "H01_RT_EFFECTIVE_PRESSURE".
				sDefaultXML = sDefaultXML + "<건조단위중량>" + isnull(map.get(resultSet.getString("HOLE_CODE") + "_RT_DRY_UNIT_WEIGHT"),"(kN/㎥)") + "</건조단위중량>" + vbCrLf;
				sDefaultXML = sDefaultXML + "<유효압밀압>" + isnull(map.get(resultSet.getString("HOLE_CODE") + "_RT_EFFECTIVE_PRESSURE"),"(kPa)") + "</유효압밀압>" + vbCrLf;
				// Images for this test are read from the ROCK_REPEATED folder of the hole, not
				// ROCK_RESONANT.
				sDefaultXML = sDefaultXML + "<GRAPH>" + "../LIB/IMAGE/" + isnull(resultSet.getString("HOLE_CODE")) + "/ROCK_REPEATED/" + isnull(resultSet.getString("GRAPH_IMAGE")) + "</GRAPH>" + vbCrLf;
				
				// Detail rows are matched by project, hole and RT_SEQ. Each one adds a
				// REPEATED_DETAIL element.
				sql = "SELECT * FROM TBL_ROCK_REPEATED_TRIAXIAL WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE] AND RT_SEQ = [RT_SEQ]";
				query = new DatabaseQuery(sql);
				query.setParam("PROJECT_CODE",isnull(resultSet.getString("PROJECT_CODE")));
				query.setParam("HOLE_CODE",isnull(resultSet.getString("HOLE_CODE")));
				query.setParam("RT_SEQ",isnull(resultSet.getString("RT_SEQ")));
				
				resultSet2 = query.execute(connection);
				
				while (resultSet2.next()) {
					sDefaultXML = sDefaultXML + "<REPEATED_DETAIL>";
					sDefaultXML = sDefaultXML + "<RT_RSPR>" + getNumValue(isnull(resultSet2.getString("RT_RSPR"))) + "</RT_RSPR>" + vbCrLf;
					sDefaultXML = sDefaultXML + "<RT_ARSPR>" + getNumValue(isnull(resultSet2.getString("RT_ARSPR"))) + "</RT_ARSPR>" + vbCrLf;
					sDefaultXML = sDefaultXML + "<RT_LNUM>" + getNumValue(isnull(resultSet2.getString("RT_LNUM"))) + "</RT_LNUM>" + vbCrLf;
					sDefaultXML = sDefaultXML + "</REPEATED_DETAIL>";
				}
				
				sDefaultXML = sDefaultXML + "</REP_반복삼축></REPEATED></GEOINFO>";

				// As with the resonant files, rows sharing HOLE_CODE and NUM produce the same file
				// name.
				createFile(sDefaultXML,folder_path, "암석_반복삼축시험_" + isnull(resultSet.getString("HOLE_CODE")) + wUtil.setNum(resultSet.getInt("NUM"),2) + ".XML");
			}
			
			connection.commit();
		}
		catch (Exception e) {
			e.printStackTrace();
			System.out.println("e.getMessage() : " + e.getMessage());
			if (connection != null) {
				try {
					connection.rollback();
				}
				catch (SQLException sqle) {
					System.out.println("e.getMessage() : " + sqle.getMessage());
				}
			}
		}
		finally {
			try {
				connection.setAutoCommit(true);
				if (query != null) {query.close();}
				if (connectionPool != null) {connectionPool.close(connection);}
				if (resultSet != null) {resultSet.close();}
				if (resultSet2 != null) {resultSet2.close();}
				if (areaResultSet != null) {areaResultSet.close();}
			}
			catch (SQLException sqe) {System.out.println("e.getMessage() : " + sqe.getMessage());}
		}
	}
}
