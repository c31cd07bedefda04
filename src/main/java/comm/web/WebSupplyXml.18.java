/*
 * Writes one XML file per consolidation-test sample of a project into a supply folder.
 * getConsolidationXml opens a pooled connection with auto-commit off, creates the folder, copies
 * the stylesheet into the project's LIB tree and loads reference labels with getReferenceCode. It
 * then reads the joined consolidation and sample rows and passes each built document to
 * createFile. The connection, pool, query and result sets are instance fields shared across calls,
 * and the finally block restores auto-commit and releases them.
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
	 * These hold the JDBC resources of the current export so that the finally block can release
	 * whichever of them were opened before a failure.
	 */
	Connection connection = null;
	ConnectionPool connectionPool = null;
	DatabaseQuery query = null;

	ResultSet resultSet = null;
	ResultSet resultSet2 = null;
	ResultSet areaResultSet = null;

	String sql = "";
	/**
	 * This is appended after each element line, so every generated document has one element per
	 * line except the closing tags.
	 */
	String lineBreak  = "\n";


	//===============================================================
	/**
	 * 압밀시험 결과를 시료별 XML 파일로 생성한다.
	 * @param PROJECT_CODE
	 * @param folder_path
	 * @throws Exception
	 */
	public void getConsolidationXml(String PROJECT_CODE, String folder_path) throws Exception {
		try	{
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			// Auto-commit stays off until the commit or rollback below, and the finally block
			// turns it back on before the connection goes back to the pool.
			connection.setAutoCommit(false);

			// This local sql shadows the field of the same name, so the field keeps its empty
			// value.
			String sql = "";
			String sDefaultXML = "";

			//Project 폴더생성
			this.createSupplyFolder(folder_path);
			
			//XSL 파일 복사
			FileCopy fc = new FileCopy();
			// The stylesheet is copied before any row is read, so it is placed even when the
			// project has no consolidation rows.
			fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/SOIL_CONSOLIDATION.XSL", 
					 GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/SOIL_CONSOLIDATION.XSL");
			
			// Keys in this map are a hole code plus a suffix such as _CONSOL_RF, matching the
			// lookups built per row further down.
			Map map = getReferenceCode(PROJECT_CODE, "SAND_CONSOLIDATION");

			// SUBSTR from Length-1 takes the last two characters, so a sample code ending in 07
			// gives NUM 7, and DEPTH joins the bounds, as in 3.5~4.0.
			sql += " \n SELECT A.*, TO_NUMBER(SUBSTR(A.SAMPLE_CODE, Length(A.SAMPLE_CODE)-1)) AS NUM, B.SAMPLE_DEPTH_FROM || '~' || B.SAMPLE_DEPTH_TO DEPTH," ;
			sql += " \n B.SAMPLE_WC, B.SAMPLE_LL, B.SAMPLE_PI, B.SAMPLE_GS, B.SAMPLE_USCS, B.HOLE_CODE, " ;
			// The project code is the trimmed sample code minus its last 9 characters, the same
			// rule the WHERE clause uses to match the PROJECT_CODE parameter.
			sql += " \n FUNC_PROJECT_NAME(SUBSTR(A.SAMPLE_CODE,1,LENGTH(TRIM(A.SAMPLE_CODE))-9)) PROJECT_NAME,FUNC_HOLE_NAME(B.HOLE_CODE) HOLE_NAME " ;
			sql += " \n FROM TBL_CONSOLIDATION_USUAL A, TBL_SAMPLE_INFO B                                                                             "  ;
			// The bracketed [PROJECT_CODE] is a named placeholder that the setParam call below
			// fills in.
			sql += " \n WHERE A.SAMPLE_CODE = B.SAMPLE_CODE AND SUBSTR(A.SAMPLE_CODE,1,LENGTH(TRIM(A.SAMPLE_CODE))-9) = [PROJECT_CODE]           "  ;

			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			resultSet = query.execute(connection);

			// Each row produces one file, and an empty result writes no files but still commits.
			while(resultSet.next()){
				//압밀시험 시료 한 건을 XML 문서로 구성
				sDefaultXML  = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + lineBreak;
				sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + lineBreak;
				sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/SOIL_CONSOLIDATION.XSL\"?>" + lineBreak;
				sDefaultXML += "<GEOINFO>" + "<SANDTEST>" + "<압밀>" + lineBreak;
				sDefaultXML += "<조사명>"+	getXmlValue(resultSet.getString("PROJECT_NAME")) + "</조사명>" + lineBreak;
				sDefaultXML += "<공번>"+ getXmlValue(resultSet.getString("HOLE_NAME")) +"</공번>" + lineBreak;
				sDefaultXML += "<심도>"+ getXmlValue(resultSet.getString("DEPTH")) +"</심도>" + lineBreak;
				sDefaultXML += "<TESTDATE>"+ getXmlValue(resultSet.getString("CONSOL_TEST_DATE")) + "</TESTDATE>" + lineBreak;
				sDefaultXML += "<TESTEDBY>"+ getXmlValue(resultSet.getString("CONSOL_TESTEDBY")) +"</TESTEDBY>" + lineBreak;
				sDefaultXML += "<CHECKEDBY>"+ getXmlValue(resultSet.getString("CONSOL_CHECKEDBY")) +"</CHECKEDBY>" + lineBreak;
				sDefaultXML += "<시료번호>"+ getXmlValue(resultSet.getString("NUM")) +"</시료번호>" + lineBreak;
				sDefaultXML += "<HEIGHT>"+ getNumValue(isnull(resultSet.getString("CONSOL_SAMPLE_HEIGHT"))) +"</HEIGHT>" + lineBreak;
				sDefaultXML += "<DIAMETER>"+ getNumValue(isnull(resultSet.getString("CONSOL_SAMPLE_DIA")))+"</DIAMETER>" + lineBreak;
				sDefaultXML += "<WATERCONTENT>"+ getNumValue(isnull(resultSet.getString("CONSOL_WS"))) +"</WATERCONTENT>" + lineBreak;
				sDefaultXML += "<WETUNITWEIGHT>"+ getNumValue(isnull(resultSet.getString("CONSOL_RF"))) +"</WETUNITWEIGHT>" + lineBreak;
				sDefaultXML += "<DRYUNITWEIGHT>"+ getNumValue(isnull(resultSet.getString("CONSOL_RD"))) +"</DRYUNITWEIGHT>" + lineBreak;
				// VOIDRATIO and SATURATION, like PO and OCR below, are written as empty elements.
				sDefaultXML += "<VOIDRATIO>"+ "</VOIDRATIO>" + lineBreak;
				sDefaultXML += "<SATURATION>"+ "</SATURATION>" + lineBreak;
				sDefaultXML += "<WN>"+ getNumValue(isnull(resultSet.getString("CONSOL_WF")))+"</WN>" + lineBreak;
				sDefaultXML += "<GS>"+ getNumValue(isnull(resultSet.getString("SAMPLE_GS")))+"</GS>" + lineBreak;
				sDefaultXML += "<CC>"+ getNumValue(isnull(resultSet.getString("CONSOL_CC")))+"</CC>" + lineBreak;
				sDefaultXML += "<PC>"+ getNumValue(isnull(resultSet.getString("CONSOL_PC")))+"</PC>" + lineBreak;
				sDefaultXML += "<PO>"+ "</PO>" + lineBreak;
				sDefaultXML += "<OCR>"+ "</OCR>" + lineBreak;
				// The image path is relative to the XML file, as in
				// ../LIB/IMAGE/<HOLE_CODE>/SAND_CONSOLIDATION/<GRAPH_IMAGE>.
				sDefaultXML += "<GRAPH>"+ "../LIB/IMAGE/"+ getXmlValue(resultSet.getString("HOLE_CODE")) + "/SAND_CONSOLIDATION/" + getXmlValue(resultSet.getString("GRAPH_IMAGE"))
									    +"</GRAPH>" + lineBreak;
				sDefaultXML += "<REMARK>"+ getXmlValue(resultSet.getString("CONSOL_REMARK")) +"</REMARK>" + lineBreak;
				// Each unit label is looked up under this row's hole code, and the second argument
				// to isnull gives the unit text, such as (kN/㎥), paired with that lookup.
				sDefaultXML += "<습윤단위중량>"+ getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_CONSOL_RF"),"(kN/㎥)")) + "</습윤단위중량>" + lineBreak;
				sDefaultXML += "<건조단위중량>"+ getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_CONSOL_RD"),"(kN/㎥)")) + "</건조단위중량>" + lineBreak;
				sDefaultXML += "<선행압밀하중>"+ getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_CONSOL_PC"),"(Pc, kPa)"))+ "</선행압밀하중>" + lineBreak;
				sDefaultXML += "<압축계수>"+ getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_CONSOL_AV"),"(av,㎡/kN)")) + "</압축계수>" + lineBreak;
				sDefaultXML += "<체적압축계수>"+ getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_CONSOL_MV"),"(Mv,㎡/kN)"))+"</체적압축계수>" + lineBreak;
				sDefaultXML += "</압밀></SANDTEST></GEOINFO>";

				// The file name is built from the sample code, giving 압밀시험_<SAMPLE_CODE>.XML
				// inside folder_path.
				this.createFile(sDefaultXML, folder_path, "압밀시험_" + isnull(resultSet.getString("SAMPLE_CODE")) + ".XML");
			}

			connection.commit();

		} catch (Exception e) {
			// Errors are logged, rolled back here and rethrown, so the caller gets the exception
			// from a failed export.
			e.printStackTrace();
			System.out.println("e.getMessage() : " + e.getMessage());

			if (connection != null){
				try {
					connection.rollback();
				} catch (SQLException sqle) {
					System.out.println("e.getMessage() : " + sqle.getMessage());
				}
			}

			// The exception is rethrown after the rollback, so callers still see that the export
			// failed.
			throw e;
		} finally {
			try {
				// Auto-commit is restored before the connection is returned to the pool.
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
				if (query != null) query.close();
				if (connectionPool != null) connectionPool.close(connection);

				if ( resultSet != null ) resultSet.close();
				if ( resultSet2 != null ) resultSet2.close();
				if ( areaResultSet != null ) areaResultSet.close();
			} catch (SQLException sqe) {
				System.out.println("e.getMessage() : " + sqe.getMessage());
			}
		}
	}

}
