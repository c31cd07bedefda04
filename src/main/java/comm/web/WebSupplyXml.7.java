package comm.web;

import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

/**
 * Builds one XML file per field test row of a project in a download folder and copies the
 * stylesheet those files reference.
 */
public class WebSupplyXml {

	/**
	 * These fields hold per-call state and are reassigned by each export method, so one instance
	 * must not run two exports at once.
	 */
	Connection connection = null;
	ConnectionPool connectionPool = null;
	DatabaseQuery query = null;
	ResultSet resultSet = null;
	ResultSet resultSet2 = null;
	ResultSet areaResultSet = null;

	String sql = "";
	String vbCrLf = "\n";
	
	
	
	
	/**
	 * 설 명 : 현장투수 조회
	 * @param PROJECT_CODE 과업 코드
	 * @param folder_path 입력할 폴더
	 * @throws Exception
	 */
	public void getPermeabilityXml(String PROJECT_CODE, String folder_path) throws Exception {
		
		try {

			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);

			String sql = "";
			String sDefaultXML = "";

			// 다운로드할 폴더 생성
			createSupplyFolder(folder_path);

			// XSL 복사
			FileCopy fc = new FileCopy();

		    // The stylesheet is copied before any query runs, so the project's XSL folder gets it
		    // even when the project has no test rows and no XML file is written.
		    fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/FIELD_PERMEABILITY.XSL", GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/FIELD_PERMEABILITY.XSL");
		     
			sql = " SELECT A.*                                                         " + vbCrLf;
			sql += "      , FUNC_PROJECT_NAME(SUBSTR(A.FIELDPER_CODE,0,5)) PROJECT_NAME " + vbCrLf;
			sql += "      , FUNC_HOLE_NAME(A.HOLE_CODE) HOLE_NAME                       " + vbCrLf;
			sql += "   FROM TBL_FIELD_PERMEABILITY A                                    " + vbCrLf;
			// A row belongs to the project when the first five characters of its trimmed hole code
			// equal PROJECT_CODE.
			sql += "  WHERE SUBSTR(TRIM(HOLE_CODE),0,5) = [PROJECT_CODE]                " + vbCrLf;
			sql += "  ORDER BY FIELDPER_CODE                                            " + vbCrLf;

			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			resultSet = query.execute(connection);

			while (resultSet.next()) {
                
                // The buffer is reset for every test row, so each row gets its own file. Its
                // content must be written in the declared euc-kr encoding for the Korean tag names
                // to parse.
                sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + vbCrLf;
                sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"GEOINFO.DTD\">" + vbCrLf;
                // The href is relative to the XML file, so it reaches the copied XSL only when
                // folder_path is a direct subfolder of the project folder that holds LIB.
                sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/FIELD_PERMEABILITY.XSL\"?>" + vbCrLf;
                sDefaultXML += "<GEOINFO><SITE><현장투수>" + vbCrLf;

                sDefaultXML += "<조사명>" + isnull(resultSet.getString("PROJECT_NAME")) + "</조사명>" + vbCrLf;
                sDefaultXML += "<공번>" + isnull(resultSet.getString("HOLE_NAME")) + "</공번>" + vbCrLf;
                sDefaultXML += "<심도>" + getNumValue(isnull(resultSet.getString("FIELDPER_DEPTH_FROM"))) + "~" + getNumValue(isnull(resultSet.getString("FIELDPER_DEPTH_TO"))) + "</심도>" + vbCrLf;
                // The sample number is the last two characters of the test code, so a code ending
                // in "07" gives "07". A code shorter than two characters throws here, which ends
                // the loop and leaves only the files already written.
                sDefaultXML += "<시료번호>" + isnull(resultSet.getString("FIELDPER_CODE")).substring(isnull(resultSet.getString("FIELDPER_CODE")).length() - 2) + "</시료번호>" + vbCrLf;
                sDefaultXML += "<TESTDATE>" + "</TESTDATE>" + vbCrLf;
                sDefaultXML += "<TESTEDBY>" + isnull(resultSet.getString("FIELDPER_INSPECTED_BY")) + "</TESTEDBY>" + vbCrLf;
                sDefaultXML += "<CHECKEDBY>" + isnull(resultSet.getString("FIELDPER_CHECKED_BY")) + "</CHECKEDBY>" + vbCrLf;
                sDefaultXML += "<CASINGHEIGHT>" + getNumValue(isnull(resultSet.getString("FIELDPER_CASING_HEIGHT"))) + "</CASINGHEIGHT>" + vbCrLf;
                sDefaultXML += "<CASINGDIAMETER>" + getNumValue(isnull(resultSet.getString("FIELDPER_CASING_DIA"))) + "</CASINGDIAMETER>" + vbCrLf;
                sDefaultXML += "<AVGPERMEABILITY>" + getNumValue(isnull(resultSet.getString("FIELDPER_AVG_PERMEABILITY"))) + "</AVGPERMEABILITY>" + vbCrLf;
                sDefaultXML += "<GRAPH>" + "../LIB/IMAGE/" + isnull(resultSet.getString("HOLE_CODE")) + "/PERMEABILITY/" + isnull(resultSet.getString("GRAPH_IMAGE")) + "</GRAPH>" + vbCrLf;
                sDefaultXML += "<REMARK>" + isnull(resultSet.getString("FIELDPER_REMARK")) + "</REMARK>" + vbCrLf;
                
    			// This sub-query runs on the same connection while the outer result set is still
    			// open. Ordering by time keeps the PERME elements in time order.
    			sql = " SELECT * FROM TBL_FIELDPER_SUB WHERE FIELDPER_CODE = [FIELDPER_CODE] ORDER BY FIELDPER_SUB_TIME  " + vbCrLf;

    			query = new DatabaseQuery(sql);
    			query.setParam("FIELDPER_CODE", isnull(resultSet.getString("FIELDPER_CODE")));
    			resultSet2 = query.execute(connection);

    			while (resultSet2.next()) {

    				sDefaultXML += "<PERME>" + vbCrLf;
    				sDefaultXML += "<TIMESPENT>" + getNumValue(isnull(resultSet2.getString("FIELDPER_SUB_TIME"))) + "</TIMESPENT>" + vbCrLf;
    				sDefaultXML += "<TOTALHEAD>" + getNumValue(isnull(resultSet2.getString("FIELDPER_SUB_TOTAL_HEAD"))) + "</TOTALHEAD>" + vbCrLf;
    				sDefaultXML += "<FALLINGHEAD>" + getNumValue(isnull(resultSet2.getString("FIELDPER_SUB_FALLING_HEAD"))) + "</FALLINGHEAD>" + vbCrLf;
    				sDefaultXML += "<WATERLOOSE>" + getNumValue(isnull(resultSet2.getString("FIELDPER_SUB_WATER_LOOSE"))) + "</WATERLOOSE>" + vbCrLf;
    				sDefaultXML += "<QUANTITY>" + isnull(resultSet2.getString("FIELDPER_SUB_QUANTITY")) + "</QUANTITY>" + vbCrLf;
    				sDefaultXML += "<PERMEABILITY>" + getNumValue(isnull(resultSet2.getString("FIELDPER_SUB_PERMEABILITY"))) + "</PERMEABILITY>" + vbCrLf;
    				sDefaultXML += "</PERME>" + vbCrLf;

    			}

    			sDefaultXML += "</현장투수></SITE></GEOINFO>";
                createFile(sDefaultXML, folder_path, "현장투수_" + isnull(isnull(resultSet.getString("FIELDPER_CODE"))) + ".XML");

			}

			// The statements shown only select, so this commit just ends the transaction opened by
			// setAutoCommit(false).
			connection.commit();

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("e.getMessage() : " + e.getMessage());
			if (connection != null) {
				try {
					connection.rollback();
				} catch (SQLException sqle) {
					System.out.println("e.getMessage() : " + sqle.getMessage());
				}
			}
		} finally {

			try {
				// Auto-commit is restored before the connection goes back to the pool, so the next
				// user of the pool gets it in its default mode.
				connection.setAutoCommit(true);

				if (query != null) query.close();
				if (connectionPool != null) connectionPool.close(connection);
				if (resultSet != null) resultSet.close();
				if (resultSet2 != null) resultSet2.close();
				if (areaResultSet != null) areaResultSet.close();

			} catch (SQLException sqe) {
				System.out.println("e.getMessage() : " + sqe.getMessage());
			}

		}

	}
	
	
	
	
	
	/**
	 * 설 명 : 공내재하조회
	 * @param PROJECT_CODE 과업 코드
	 * @param folder_path 입력할 폴더
	 * @throws Exception
	 */
	public void getPressuremeterXml(String PROJECT_CODE, String folder_path) throws Exception {
		
		try {

			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);

			String sql = "";
			String sDefaultXML = "";

			// 다운로드할 폴더 생성
			createSupplyFolder(folder_path);

			// XSL 복사
			FileCopy fc = new FileCopy();

		    fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/FIELD_PRESSUREMETER.XSL", GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/FIELD_PRESSUREMETER.XSL");

		    Map map = getReferenceCode(PROJECT_CODE, "FIELD_PRESSUREMETER");
		    
			sql = " SELECT A.*                                                         " + vbCrLf;
			sql += "      , FUNC_PROJECT_NAME(SUBSTR(FIELDPRES_CODE,0,5)) PROJECT_NAME " + vbCrLf;
			sql += "      , FUNC_HOLE_NAME(A.HOLE_CODE) HOLE_NAME                       " + vbCrLf;
			sql += "   FROM TBL_FIELD_PRESSUREMETER A WHERE SUBSTR(TRIM(HOLE_CODE), 0,5) = [PROJECT_CODE] ORDER BY FIELDPRES_CODE  " + vbCrLf;

			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE", PROJECT_CODE);

			resultSet = query.execute(connection);

			while (resultSet.next()) {

	             sDefaultXML =  "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + vbCrLf;
	             sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"GEOINFO.DTD\">" + vbCrLf;
	             sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/FIELD_PRESSUREMETER.XSL\"?>" + vbCrLf;
	             sDefaultXML += "<GEOINFO><SITE><공내재하>" + vbCrLf;

	             sDefaultXML += "<조사명>" + isnull(resultSet.getString("PROJECT_NAME")) + "</조사명>" + vbCrLf;
	             sDefaultXML += "<공번>" + isnull(resultSet.getString("HOLE_NAME")) + "</공번>" + vbCrLf;
	             
	             // Reference values are looked up per hole by hole code plus a suffix, so hole
	             // "H1" reads key "H1_FIELDPRES_KP".
	             sDefaultXML += "<변형계수>" + isnull(map.get(resultSet.getString("HOLE_CODE")+"_FIELDPRES_KP"), "(Mpa)") + "</변형계수>" + vbCrLf;
	             sDefaultXML += "<탄성계수>" + isnull(map.get(resultSet.getString("HOLE_CODE")+"_FIELDPRES_EP"), "(Mpa)") + "</탄성계수>" + vbCrLf;

	             // The depth is stored as "from,to" in one column, so "3.0,4.5" becomes "3.0~4.5".
	             // This matches the from~to form the permeability export builds from two columns.
	             sDefaultXML += "<심도>" + getNumValue(isnull(resultSet.getString("FIELDPRES_DEPTH")).replaceAll(",", "~")) + "</심도>" + vbCrLf;
	             sDefaultXML += "<시료번호>" + isnull(resultSet.getString("FIELDPRES_CODE")).substring(isnull(resultSet.getString("FIELDPRES_CODE")).length() - 2) + "</시료번호>" + vbCrLf;
	             
	             sDefaultXML += "<TESTEDBY>" + isnull(resultSet.getString("FIELDPRES_INSPECTED_BY")) + "</TESTEDBY>" + vbCrLf;
	             sDefaultXML += "<CHECKEDBY>" + isnull(resultSet.getString("FIELDPRES_CHECKED_BY")) + "</CHECKEDBY>" + vbCrLf;
	             sDefaultXML += "<TUBETYPE>" + isnull(resultSet.getString("FIELDPRES_TUBE_TYPE")) + "</TUBETYPE>" + vbCrLf;
	             sDefaultXML += "<KP>" + getNumValue(isnull(resultSet.getString("FIELDPRES_KP"))) + "</KP>" + vbCrLf;
	             sDefaultXML += "<EP>" + getNumValue(isnull(resultSet.getString("FIELDPRES_EP"))) + "</EP>" + vbCrLf;
	             sDefaultXML += "<GRAPH>" + "../LIB/IMAGE/" + isnull(resultSet.getString("HOLE_CODE")) + "/PRESSUREMETER/" + isnull(resultSet.getString("GRAPH_IMAGE")) + "</GRAPH>" + vbCrLf;
	             
	             sDefaultXML += "</공내재하></SITE></GEOINFO>";
	             createFile(sDefaultXML, folder_path, "공내재하_" + isnull(isnull(resultSet.getString("FIELDPRES_CODE"))) + ".XML");
			}

			connection.commit();

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("e.getMessage() : " + e.getMessage());
			if (connection != null) {
				try {
					connection.rollback();
				} catch (SQLException sqle) {
					System.out.println("e.getMessage() : " + sqle.getMessage());
				}
			}
		} finally {

			try {
				connection.setAutoCommit(true);

				if (query != null) query.close();
				if (connectionPool != null) connectionPool.close(connection);
				if (resultSet != null) resultSet.close();
				if (resultSet2 != null) resultSet2.close();
				if (areaResultSet != null) areaResultSet.close();

			} catch (SQLException sqe) {
				System.out.println("e.getMessage() : " + sqe.getMessage());
			}

		}

	}
	
	
	
	
}
