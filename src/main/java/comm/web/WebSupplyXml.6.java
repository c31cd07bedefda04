/*
 * Writes one XML file per field-test record of a project, for permeability tests and for
 * pressuremeter tests, each file pointing at a shared DTD and a copied XSL stylesheet. Each public
 * method takes a pooled connection with auto-commit off, creates the output folder, copies the
 * stylesheet into the project folder, queries the project's test rows and builds one XML string
 * per row before passing it to createFile. The connection, queries and result sets live in
 * instance fields shared by both methods, so calls on one instance must not overlap; each finally
 * block restores auto-commit and releases them.
 */
package comm.web;

import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

public class WebSupplyXml {

	/**
	 * These fields hold the resources of the current call so the finally block can reach and close
	 * them; each method overwrites them when it starts.
	 */
	Connection connection = null;
	ConnectionPool connectionPool = null;
	DatabaseQuery query = null;
	DatabaseQuery query2 = null;
	ResultSet resultSet = null;
	ResultSet resultSet2 = null;
	ResultSet areaResultSet = null;
	String sql = "";

	/**
	 * Appended after every SQL fragment and XML element, so both the query text and the generated
	 * files are line-separated.
	 */
	String lineBreak = "\n";

	/**
	 * 설명 : PERMEABILITY Subply XML 생성
	 * @param PROJECT_CODE
	 * @param folder_path
	 * @throws Exception
	 */
	public void getPermeabilityXml(String PROJECT_CODE, String folder_path) throws Exception{
		try {
			this.connectionPool = new ConnectionPool();
			this.connection = this.connectionPool.getConnection();
			// Auto-commit is off so the call ends in one commit on success or one rollback in the
			// catch block.
			this.connection.setAutoCommit(false);

			String sql = "";
			String sDefaultXML = "";

			// Supply Folder 생성
			createSupplyFolder(folder_path);

			// XSL COPY
			FileCopy fc = new FileCopy();
			// Every generated file refers to ../LIB/XSL/FIELD_PERMEABILITY.XSL, so the stylesheet
			// is copied from the shared library folder into the project's folder for the files to
			// render.
			fc.start( GlobalsWeb.WebSupplyPath + "/LIB/XSL/FIELD_PERMEABILITY.XSL"
				  	, GlobalsWeb.WebSupplyPath + PROJECT_CODE+"/LIB/XSL/FIELD_PERMEABILITY.XSL" );

			// 현장투수시험 정보 조회
			sql =  " SELECT A.*                                                         "+lineBreak;
			sql += "      , FUNC_PROJECT_NAME(SUBSTR(A.FIELDPER_CODE,0,5)) PROJECT_NAME "+lineBreak;
			sql += "      , FUNC_HOLE_NAME(A.HOLE_CODE) HOLE_NAME                       "+lineBreak;
			sql += "   FROM TBL_FIELD_PERMEABILITY A                                    "+lineBreak;
			// Oracle treats a SUBSTR start of 0 as 1, so this matches rows whose trimmed hole code
			// begins with the five-character project code; [PROJECT_CODE] is a named placeholder
			// filled by setParam.
			sql += "  WHERE SUBSTR(TRIM(HOLE_CODE),0,5) = [PROJECT_CODE]                "+lineBreak;
			sql += "  ORDER BY FIELDPER_CODE                                            "+lineBreak;

			this.query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			resultSet = query.execute(connection);

       	 	while (resultSet.next()) {
       	 		// The string is restarted for each row, so every file holds exactly one test.
       	 		sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + lineBreak;
       	 		sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + lineBreak;
       	 		sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/FIELD_PERMEABILITY.XSL\"?>" + lineBreak;
       	 		sDefaultXML += "<GEOINFO><SITE><현장투수>" + lineBreak;
       	 		sDefaultXML += "<조사명>"+getXmlValue(resultSet.getString("PROJECT_NAME"))+"</조사명>" + lineBreak;
       	 		sDefaultXML += "<공번>"+getXmlValue(resultSet.getString("HOLE_NAME"))+"</공번>" + lineBreak;
       	 		// The from and to depths are joined with a tilde into one range value.
       	 		sDefaultXML += "<심도>"+getNumValue(isnull(resultSet.getString("FIELDPER_DEPTH_FROM")))+"~"+getNumValue(isnull(resultSet.getString("FIELDPER_DEPTH_TO")))+"</심도>" + lineBreak;
       	 		// The sample number is the last two characters of the test code, e.g. a code
       	 		// ending in 07 gives 07; a code shorter than two characters makes substring throw
       	 		// StringIndexOutOfBoundsException and aborts the whole run.
       	 		sDefaultXML += "<시료번호>"+isnull(resultSet.getString("FIELDPER_CODE")).substring( isnull(resultSet.getString("FIELDPER_CODE")).length()-2)+"</시료번호>" + lineBreak;

       	 		// The test date element is always written empty.
       	 		sDefaultXML += "<TESTDATE>"+"</TESTDATE>" + lineBreak;
       	 		sDefaultXML += "<TESTEDBY>"+getXmlValue(resultSet.getString("FIELDPER_INSPECTED_BY"))+"</TESTEDBY>" + lineBreak;
       	 		sDefaultXML += "<CHECKEDBY>"+getXmlValue(resultSet.getString("FIELDPER_CHECKED_BY"))+"</CHECKEDBY>" + lineBreak;
       	 		sDefaultXML += "<CASINGHEIGHT>"+getNumValue(isnull(resultSet.getString("FIELDPER_CASING_HEIGHT")))+"</CASINGHEIGHT>" + lineBreak;
       	 		sDefaultXML += "<CASINGDIAMETER>"+getNumValue(isnull(resultSet.getString("FIELDPER_CASING_DIA")))+"</CASINGDIAMETER>" + lineBreak;
       	 		sDefaultXML += "<AVGPERMEABILITY>"+getNumValue(isnull(resultSet.getString("FIELDPER_AVG_PERMEABILITY")))+"</AVGPERMEABILITY>" + lineBreak;
       	 		// The graph path is relative to the output file: ../LIB/IMAGE/, then the hole
       	 		// code, then PERMEABILITY/, then the image name from the row.
       	 		sDefaultXML += "<GRAPH>"+"../LIB/IMAGE/"+getXmlValue(resultSet.getString("HOLE_CODE"))+"/PERMEABILITY/"+getXmlValue(resultSet.getString("GRAPH_IMAGE"))+"</GRAPH>" + lineBreak;
       	 		sDefaultXML += "<REMARK>"+getXmlValue(resultSet.getString("FIELDPER_REMARK"))+"</REMARK>" + lineBreak;

		    	// 현장투수시험(시간별) 정보 생성
   				sql =  " SELECT * FROM TBL_FIELDPER_SUB WHERE FIELDPER_CODE = [FIELDPER_CODE] ORDER BY FIELDPER_SUB_TIME  "+lineBreak;

				// For each test the timed readings are fetched in time order, and each reading
				// becomes one PERME element.
				this.query2 = new DatabaseQuery(sql);
				this.query2.setParam("FIELDPER_CODE", isnull(resultSet.getString("FIELDPER_CODE")));
				resultSet2 = this.query2.execute(connection);
				while(resultSet2.next()){

					sDefaultXML+="<PERME>"+lineBreak;

					sDefaultXML+="<TIMESPENT>"+getNumValue(isnull(resultSet2.getString("FIELDPER_SUB_TIME")))+"</TIMESPENT>"+lineBreak;
					sDefaultXML+="<TOTALHEAD>"+getNumValue(isnull(resultSet2.getString("FIELDPER_SUB_TOTAL_HEAD")))+"</TOTALHEAD>"+lineBreak;
					sDefaultXML+="<FALLINGHEAD>"+getNumValue(isnull(resultSet2.getString("FIELDPER_SUB_FALLING_HEAD")))+"</FALLINGHEAD>"+lineBreak;
					sDefaultXML+="<WATERLOOSE>"+getNumValue(isnull(resultSet2.getString("FIELDPER_SUB_WATER_LOOSE")))+"</WATERLOOSE>"+lineBreak;
					sDefaultXML+="<QUANTITY>"+getXmlValue(resultSet2.getString("FIELDPER_SUB_QUANTITY"))+"</QUANTITY>"+lineBreak;
					sDefaultXML+="<PERMEABILITY>"+getNumValue(isnull(resultSet2.getString("FIELDPER_SUB_PERMEABILITY")))+"</PERMEABILITY>"+lineBreak;
					sDefaultXML+="</PERME>"+lineBreak;

				}
				// query2 is recreated for every test row, so it is closed here each time; the
				// finally block also closes whatever the field holds last.
				query2.close();
       	 		sDefaultXML+="</현장투수></SITE></GEOINFO>";
       	 		// The file name is the test code prefixed with the Korean test name, so a
       	 		// duplicate code would write to the same file name.
       	 		createFile(sDefaultXML, folder_path, "현장투수_"+this.isnull(this.isnull(resultSet.getString("FIELDPER_CODE")))+".XML");
       	 	}
			// Commit runs only after every row has been written to disk.
			this.connection.commit();
		} catch (Exception e) {
			// Errors are printed, rolled back and rethrown, so the caller learns when only some
			// files were written.
			e.printStackTrace();
			System.out.println("e.getMessage() : "+e.getMessage());
			if (this.connection != null) {
				try {
					this.connection.rollback();
				} catch (SQLException sqle) {
					System.out.println("e.getMessage() : "+sqle.getMessage());
				}
			}
			throw e;
		}finally {
			try {
				// Auto-commit is restored before the connection goes back to the pool, so the next
				// borrower gets the default mode.
				if (this.connection != null) try { this.connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }

				if (this.query != null) {
					this.query.close();
				}
				if (this.query2 != null) {
					this.query2.close();
				}
				if (this.connectionPool != null) {
					// Hands the connection back to the pool rather than closing it directly.
					this.connectionPool.close(this.connection);
				}
				if(this.resultSet!=null){
					this.resultSet.close();
				}
				if(this.resultSet2!=null){
					this.resultSet2.close();
				}
				if(this.areaResultSet!=null){
					this.areaResultSet.close();
				}
			} catch (SQLException sqe) {
				System.out.println("e.getMessage() : "+sqe.getMessage());
			}
		}
	}

	/**
	 * Writes one pressuremeter XML file per test row of the project, following the same
	 * connection, folder and stylesheet steps as the permeability method, but with reference Kp
	 * and Ep values taken from getReferenceCode and no per-reading sub-query.
	 */
	public void getPressuremeterXml(String PROJECT_CODE, String folder_path) throws Exception{
		try {
			this.connectionPool = new ConnectionPool();
			this.connection = this.connectionPool.getConnection();
			this.connection.setAutoCommit(false);

			String sql = "";
			String sDefaultXML = "";
			Map map;

			// Supply Folder 생성
			createSupplyFolder(folder_path);

			// XSL COPY
			FileCopy fc = new FileCopy();
			fc.start( GlobalsWeb.WebSupplyPath + "/LIB/XSL/FIELD_PRESSUREMETER.XSL"
				  	, GlobalsWeb.WebSupplyPath + PROJECT_CODE+"/LIB/XSL/FIELD_PRESSUREMETER.XSL" );

			// 변형계수(Kp), 탄성계수(Ep) 참조정보 추출
			map = getReferenceCode(PROJECT_CODE, "FIELD_PRESSUREMETER");

			// Unlike the permeability query, FIELDPRES_CODE here is not qualified with the table
			// alias; the filter and ordering work the same way.
			sql =  " SELECT A.*                                                         "+lineBreak;
			sql += "      , FUNC_PROJECT_NAME(SUBSTR(FIELDPRES_CODE,0,5)) PROJECT_NAME "+lineBreak;
			sql += "      , FUNC_HOLE_NAME(A.HOLE_CODE) HOLE_NAME                       "+lineBreak;
			sql += "   FROM TBL_FIELD_PRESSUREMETER A WHERE SUBSTR(TRIM(HOLE_CODE), 0,5) = [PROJECT_CODE] ORDER BY FIELDPRES_CODE  "+lineBreak;

			this.query = new DatabaseQuery(sql);
			this.query.setParam("PROJECT_CODE", PROJECT_CODE);
			this.resultSet = this.query.execute(connection);

       	 	while (resultSet.next()) {
       	 		sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + lineBreak;
       	 		sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + lineBreak;
       	 		sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/FIELD_PRESSUREMETER.XSL\"?>" + lineBreak;
       	 		sDefaultXML += "<GEOINFO><SITE><공내재하>" + lineBreak;
       	 		sDefaultXML += "<조사명>"+getXmlValue(resultSet.getString("PROJECT_NAME"))+"</조사명>" + lineBreak;
       	 		sDefaultXML += "<공번>"+getXmlValue(resultSet.getString("HOLE_NAME"))+"</공번>" + lineBreak;
       	 		// The reference map is keyed by hole code plus column name, e.g. hole H1 looks up
       	 		// H1_FIELDPRES_KP here and H1_FIELDPRES_EP on the next line; the lookup result
       	 		// goes through isnull with the text (Mpa).
       	 		sDefaultXML += "<변형계수>"+getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE")+"_"+"FIELDPRES_KP"), "(Mpa)"))+"</변형계수>" + lineBreak;
       	 		sDefaultXML += "<탄성계수>"+getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE")+"_"+"FIELDPRES_EP"), "(Mpa)"))+"</탄성계수>" + lineBreak;

       	 		// Depth is stored as a comma pair and shown as a range, e.g. "3.0,4.5" becomes
       	 		// "3.0~4.5".
       	 		sDefaultXML += "<심도>"+isnull(resultSet.getString("FIELDPRES_DEPTH")).replaceAll(",", "~")+"</심도>" + lineBreak;
       	 		// As in the permeability file, the sample number is the last two characters of the
       	 		// test code and needs a code of at least two characters.
       	 		sDefaultXML += "<시료번호>"+isnull(resultSet.getString("FIELDPRES_CODE")).substring( isnull(resultSet.getString("FIELDPRES_CODE")).length()-2)+"</시료번호>" + lineBreak;

       	 		sDefaultXML += "<TESTEDBY>"+getXmlValue(resultSet.getString("FIELDPRES_INSPECTED_BY"))+"</TESTEDBY>" + lineBreak;
       	 		sDefaultXML += "<CHECKEDBY>"+getXmlValue(resultSet.getString("FIELDPRES_CHECKED_BY"))+"</CHECKEDBY>" + lineBreak;

       	 		sDefaultXML += "<TUBETYPE>"+getXmlValue(resultSet.getString("FIELDPRES_TUBE_TYPE"))+"</TUBETYPE>" + lineBreak;
       	 		// These are the row's own Kp and Ep values, separate from the reference values
       	 		// looked up in the map above.
       	 		sDefaultXML += "<KP>"+getNumValue(isnull(resultSet.getString("FIELDPRES_KP")))+"</KP>" + lineBreak;
       	 		sDefaultXML += "<EP>"+getNumValue(isnull(resultSet.getString("FIELDPRES_EP")))+"</EP>" + lineBreak;

				sDefaultXML += "<GRAPH>"+"../LIB/IMAGE/"+getXmlValue(resultSet.getString("HOLE_CODE"))+"/PRESSUREMETER/"+getXmlValue(resultSet.getString("GRAPH_IMAGE"))+"</GRAPH>" + lineBreak;

				// Each file is closed right after the graph element, since this test type has no
				// timed readings.
				sDefaultXML += "</공내재하></SITE></GEOINFO>";
       	 		createFile(sDefaultXML, folder_path, "공내재하_"+this.isnull(this.isnull(resultSet.getString("FIELDPRES_CODE")))+".XML");
       	 	}

			// Commit runs only after every row has been written to disk.
			this.connection.commit();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("e.getMessage() : "+e.getMessage());
			if (this.connection != null) {
				try {
					this.connection.rollback();
				} catch (SQLException sqle) {
					System.out.println("e.getMessage() : "+sqle.getMessage());
				}
			}
			// The exception is rethrown after rollback, so the caller learns that the run stopped
			// partway.
			throw e;
		}finally {
			try {
				if (this.connection != null) try { this.connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }

				// Only query is closed here, since this method creates no second query.
				if (this.query != null) {
					this.query.close();
				}
				if (this.connectionPool != null) {
					this.connectionPool.close(this.connection);
				}
				if(this.resultSet!=null){
					this.resultSet.close();
				}
				if(this.resultSet2!=null){
					this.resultSet2.close();
				}
				if(this.areaResultSet!=null){
					this.areaResultSet.close();
				}
			} catch (SQLException sqe) {
				System.out.println("e.getMessage() : "+sqe.getMessage());
			}
		}
	}

}
