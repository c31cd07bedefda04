package comm.web;

import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

public class WebSupplyXml {
	/**
	 * These fields hold per-call state, so one instance must not run two exports at once.
	 */
	Connection connection			= null;
	ConnectionPool connectionPool	= null;
	DatabaseQuery query				= null;
	ResultSet resultSet				= null;
	ResultSet resultSet2			= null;		
	ResultSet areaResultSet			= null;
	
	String sql = "";
	
	String vbCrLf = "\n";
	
	/* 압밀 시험 XML */
	public void getConsolidationXml(String PROJECT_CODE, String folder_path) throws Exception {	
		try {
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);
			
			String sql = "";
			String sDefaultXML = "";			
			/* 폴더 생성 */
			createSupplyFolder(folder_path);
			
			FileCopy fc = new FileCopy();			
			// The XML links the stylesheet as ../LIB/XSL relative to its own folder, so the copy
			// must sit under the project path.
			fc.start(GlobalsWeb.WebSupplyPath +"/LIB/XSL/SOIL_CONSOLIDATION.XSL", 
					 GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/SOIL_CONSOLIDATION.XSL");
			
			/* 기준코드 조회 */
			Map map = getReferenceCode(PROJECT_CODE, "SAND_CONSOLIDATION");
			
			// NUM is the last two characters of SAMPLE_CODE as a number, so a code ending in "07"
			// gives 7. Rows whose code does not end in two digits make TO_NUMBER fail the whole
			// query.
			sql += " \n SELECT A.*, TO_NUMBER(SUBSTR(A.SAMPLE_CODE, Length(A.SAMPLE_CODE)-1)) AS NUM, B.SAMPLE_DEPTH_FROM || '~' || B.SAMPLE_DEPTH_TO DEPTH,";
			sql += " \n B.SAMPLE_WC, B.SAMPLE_LL, B.SAMPLE_PI, B.SAMPLE_GS, B.SAMPLE_USCS, B.HOLE_CODE, ";
			sql += " \n FUNC_PROJECT_NAME(SUBSTR(A.SAMPLE_CODE,1,LENGTH(TRIM(A.SAMPLE_CODE))-9)) PROJECT_NAME,FUNC_HOLE_NAME(B.HOLE_CODE) HOLE_NAME ";
			sql += " \n FROM TBL_CONSOLIDATION_USUAL A, TBL_SAMPLE_INFO B                                                                             ";
			// The project part of a sample code is the trimmed code minus its last 9 characters,
			// so a 15-character code matches on its first 6.
			sql += " \n WHERE A.SAMPLE_CODE = B.SAMPLE_CODE AND SUBSTR(A.SAMPLE_CODE,1,LENGTH(TRIM(A.SAMPLE_CODE))-9) = [PROJECT_CODE]           ";
			
			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			resultSet = query.execute(connection);
							
			// Each row produces its own XML file. With zero rows no file is written, and the
			// commit still runs.
			while (resultSet.next()){
				// Reassigning here rather than appending keeps each file to a single record.
				sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + vbCrLf;
				sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + vbCrLf;
				sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/SOIL_CONSOLIDATION.XSL\"?>" + vbCrLf;	
				sDefaultXML += "<GEOINFO><SANDTEST><압밀>" + vbCrLf;			
	
				sDefaultXML += "<조사명>" + isnull(resultSet.getString("PROJECT_NAME")) + "</조사명>" + vbCrLf;
				sDefaultXML += "<공번>" + isnull(resultSet.getString("HOLE_NAME")) + "</공번>" + vbCrLf;
				sDefaultXML += "<심도>" + isnull(resultSet.getString("DEPTH")) + "</심도>" + vbCrLf;
				sDefaultXML += "<TESTDATE>" + isnull(resultSet.getString("CONSOL_TEST_DATE")) + "</TESTDATE>" + vbCrLf;
				sDefaultXML += "<TESTEDBY>" + isnull(resultSet.getString("CONSOL_TESTEDBY")) + "</TESTEDBY>" + vbCrLf;
				sDefaultXML += "<CHECKEDBY>" + isnull(resultSet.getString("CONSOL_CHECKEDBY")) + "</CHECKEDBY>" + vbCrLf;
				sDefaultXML += "<시료번호>" + isnull(resultSet.getString("NUM")) + "</시료번호>" + vbCrLf;
				sDefaultXML += "<HEIGHT>" + getNumValue(isnull(resultSet.getString("CONSOL_SAMPLE_HEIGHT"))) + "</HEIGHT>" + vbCrLf;
				sDefaultXML += "<DIAMETER>" + getNumValue(isnull(resultSet.getString("CONSOL_SAMPLE_DIA"))) + "</DIAMETER>" + vbCrLf;
				sDefaultXML += "<WATERCONTENT>" + getNumValue(isnull(resultSet.getString("CONSOL_WS"))) + "</WATERCONTENT>" + vbCrLf;
				sDefaultXML += "<WETUNITWEIGHT>" + getNumValue(isnull(resultSet.getString("CONSOL_RF"))) + "</WETUNITWEIGHT>" + vbCrLf;
				sDefaultXML += "<DRYUNITWEIGHT>" + getNumValue(isnull(resultSet.getString("CONSOL_RD"))) + "</DRYUNITWEIGHT>" + vbCrLf;
				sDefaultXML += "<VOIDRATIO>" + "</VOIDRATIO>" + vbCrLf;
				sDefaultXML += "<SATURATION>" + "</SATURATION>" + vbCrLf;
				sDefaultXML += "<WN>" + getNumValue(isnull(resultSet.getString("CONSOL_WF"))) + "</WN>" + vbCrLf;
				sDefaultXML += "<GS>" + getNumValue(isnull(resultSet.getString("SAMPLE_GS"))) + "</GS>" + vbCrLf;
				sDefaultXML += "<CC>" + getNumValue(isnull(resultSet.getString("CONSOL_CC"))) + "</CC>" + vbCrLf;
				sDefaultXML += "<PC>" + getNumValue(isnull(resultSet.getString("CONSOL_PC"))) + "</PC>" + vbCrLf;
				sDefaultXML += "<PO>" + "</PO>" + vbCrLf;
				sDefaultXML += "<OCR>" + "</OCR>" + vbCrLf;
				// The graph path is also relative, using the hole code and image name from the
				// same row.
				sDefaultXML += "<GRAPH>" + "../LIB/IMAGE/" + isnull(resultSet.getString("HOLE_CODE")) + "/SAND_CONSOLIDATION/" + isnull(resultSet.getString("GRAPH_IMAGE")) + "</GRAPH>" + vbCrLf;
				sDefaultXML += "<REMARK>" + isnull(resultSet.getString("CONSOL_REMARK")) + "</REMARK>" + vbCrLf;
				// Reference values are keyed per hole, so each sample reads the units of its own
				// hole.
				sDefaultXML += "<습윤단위중량>" + isnull(map.get(resultSet.getString("HOLE_CODE") + "_CONSOL_RF"), "(kN/㎥)") + "</습윤단위중량>" + vbCrLf;
				sDefaultXML += "<건조단위중량>" + isnull(map.get(resultSet.getString("HOLE_CODE") + "_CONSOL_RD"), "(kN/㎥)") + "</건조단위중량>" + vbCrLf;
				sDefaultXML += "<선행압밀하중>" + isnull(map.get(resultSet.getString("HOLE_CODE") + "_CONSOL_PC"), "(Pc, kPa)") + "</선행압밀하중>" + vbCrLf;
				sDefaultXML += "<압축계수>" + isnull(map.get(resultSet.getString("HOLE_CODE") + "_CONSOL_AV"), "(av,㎡/kN)") + "</압축계수>" + vbCrLf;
				sDefaultXML += "<체적압축계수>" + isnull(map.get(resultSet.getString("HOLE_CODE") + "_CONSOL_MV"), "(Mv,㎡/kN)") + "</체적압축계수>" + vbCrLf;
				sDefaultXML += "</압밀></SANDTEST></GEOINFO>";

				/* 결과값 파일로 생성 */
				createFile(sDefaultXML, folder_path , "압밀시험_" + isnull(resultSet.getString("SAMPLE_CODE"))+".XML");
			
			}			
			connection.commit();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("e.getMessage() : "+e.getMessage());
			if (connection != null){
				try {
					connection.rollback();
				} catch (SQLException sqle) {
					System.out.println("e.getMessage() : "+sqle.getMessage());
				}	
			}
		} finally {
			try {
				connection.setAutoCommit(true);
				if(query != null) query.close();
				if(connectionPool != null) connectionPool.close(connection);
				if(resultSet != null) resultSet.close();
			    if(resultSet2 != null) resultSet2.close();
				if(areaResultSet != null) areaResultSet.close();
			} catch (SQLException sqe) {
				System.out.println("e.getMessage() : " + sqe.getMessage());
			}
		}
	}
}
