package comm.web;

import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

/**
 * Connection, query and cursors are instance fields shared across calls, so one instance must not
 * run two exports at once.
 */
public class WebSupplyXml {
    //DB 사용
	Connection connection				    = null;
    ConnectionPool connectionPool           = null;  
    DatabaseQuery  query                    = null;

    ResultSet resultSet					    = null;
    ResultSet resultSet2					= null;
	ResultSet areaResultSet					= null;	
	
	String sql = "";
	
	String vbCrLf = "\n";

	// Builds one uniaxial rock test XML file per RUNI_CODE of the project
	public void getRockUniaxialXml(String PROJECT_CODE, String folder_path) throws Exception {
		String sql 			= "";
		String sDefaultXML 	= "";

		try {
			try {
				// DB 연결
				connectionPool = new ConnectionPool();
				connection     = connectionPool.getConnection();
				// Errors below are printed and rolled back, not rethrown, so the caller returns
				// normally even if files are missing.
				connection.setAutoCommit(false);

				createSupplyFolder(folder_path);				//각종 폴더 생성						
				
				// XSL 정보 업데이트
				FileCopy fc = new FileCopy();					
				// Copied first so the stylesheet href in each generated file resolves.
				fc.start(GlobalsWeb.WebSupplyPath+"/LIB/XSL/ROCK_UNIAXIAL.XSL", 		GlobalsWeb.WebSupplyPath+PROJECT_CODE+"/LIB/XSL/ROCK_UNIAXIAL.XSL");
				
				Map map = getReferenceCode(PROJECT_CODE, "ROCK_UNIAXIAL");				
				
				// The project code is the trimmed HOLE_CODE minus its last 5 characters, e.g.
				// "ABCD12345" gives "ABCD".
				sql = " \n SELECT HOLE_CODE, RUNI_CODE, FUNC_PROJECT_NAME(SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5)) PROJECT_NAME, FUNC_HOLE_NAME(HOLE_CODE) HOLE_NAME  ";
				// GROUP BY yields one row, and so one XML file, per HOLE_CODE and RUNI_CODE pair.
				sql += " \n FROM TBL_ROCK_UNIAXIAL WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE] GROUP BY HOLE_CODE, RUNI_CODE";

				query = new DatabaseQuery(sql);
				query.setParam("PROJECT_CODE", PROJECT_CODE);
				resultSet = query.execute(connection);

				while(resultSet.next()) {
					// Reset for each RUNI_CODE so files do not share content.
					sDefaultXML  = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + vbCrLf;
					// The relative DTD, XSL and image paths resolve only from a folder one level
					// below the project's LIB folder.
					sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + vbCrLf;
					sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/ROCK_UNIAXIAL.XSL\"?>" + vbCrLf;
					sDefaultXML += "<GEOINFO><ROCKTEST><ROCK_일축압축>" + vbCrLf;
					sDefaultXML += "<조사명>" + isnull(resultSet.getString("PROJECT_NAME")) + "</조사명>" + vbCrLf;
					sDefaultXML += "<공번>" + isnull(resultSet.getString("HOLE_NAME")) + "</공번>" + vbCrLf;
					sDefaultXML += "<탄성계수>" + isnull(map.get(resultSet.getString("HOLE_CODE")+"_RUNI_YOUNG"),    "(MPa)") + "</탄성계수>" + vbCrLf;
					sDefaultXML += "<일축압축강도>" + isnull(map.get(resultSet.getString("HOLE_CODE")+"_RUNI_UNI_STRENGTH"),       "(MPa)") + "</일축압축강도>" + vbCrLf;
					
					// NUM is the last two characters of RUNI_CODE as a number, e.g. "...07" gives
					// 7; a non-numeric ending makes TO_NUMBER fail and stops the whole export.
					sql = "SELECT A.*, TO_NUMBER(SUBSTR(A.RUNI_CODE, Length(A.RUNI_CODE)-1)) AS NUM FROM TBL_ROCK_UNIAXIAL A WHERE TRIM(A.RUNI_CODE) = [RUNI_CODE]";
					query = new DatabaseQuery(sql);
					query.setParam("RUNI_CODE", isnull(resultSet.getString("RUNI_CODE")) );
					resultSet2 = query.execute(connection);					

					// Only the TEST_ORDER "1" row fills the sample details; with no such row the
					// file holds just the header fields.
					while(resultSet2.next()) {
						// Default Data								
						if( "1".equals(isnull(resultSet2.getString("TEST_ORDER"))) ) {
							
							sDefaultXML += "<심도>" + isnull(resultSet2.getString("RUNI_DEPTH_FROM")) + "~" + isnull(resultSet2.getString("RUNI_DEPTH_TO")) + "</심도>" + vbCrLf;
							sDefaultXML += "<시료번호>" + isnull(resultSet2.getString("NUM")) + "</시료번호>" + vbCrLf;
							
							sDefaultXML += "<TESTDATE>" + "</TESTDATE>" + vbCrLf;
							sDefaultXML += "<TESTEDBY>" + isnull(resultSet2.getString("RUNI_INSPECTED_BY")) + "</TESTEDBY>" + vbCrLf;
							sDefaultXML += "<CHECKEDBY>" + isnull(resultSet2.getString("RUNI_CHECKED_BY")) + "</CHECKEDBY>" + vbCrLf;						   
							sDefaultXML += "<DIAMETER>" + getNumValue(isnull(resultSet2.getString("RUNI_DIA"))) + "</DIAMETER>" + vbCrLf;
							sDefaultXML += "<HEIGHT>" + getNumValue(isnull(resultSet2.getString("RUNI_LENGTH"))) + "</HEIGHT>" + vbCrLf;
							sDefaultXML += "<GRAVITY>" + getNumValue(isnull(resultSet2.getString("RUNI_GS"))) + "</GRAVITY>" + vbCrLf;
							sDefaultXML += "<WAVE>" + isnull(resultSet2.getString("RUNI_WAVEV")) + "</WAVE>" + vbCrLf;													
							sDefaultXML += "<POROSITY>" + getNumValue(isnull(resultSet2.getString("RUNI_POROSITY"))) + "</POROSITY>" + vbCrLf;
							sDefaultXML += "<COMPSTRENGTH>" + getNumValue(isnull(resultSet2.getString("RUNI_UNI_STRENGTH"))) + "</COMPSTRENGTH>" + vbCrLf;
							sDefaultXML += "<YOUNGS>" + getNumValue(isnull(resultSet2.getString("RUNI_YOUNG"))) + "</YOUNGS>" + vbCrLf;
							sDefaultXML += "<POISSON>" + getNumValue(isnull(resultSet2.getString("RUNI_POISSON"))) + "</POISSON>" + vbCrLf;

							sDefaultXML += "<GRAPH1>"+ "../LIB/IMAGE/"+isnull(resultSet2.getString("HOLE_CODE"))+"/ROCK_UNIAXIAL/"+isnull(resultSet2.getString("GRAPH_IMAGE1"))+ "</GRAPH1>" + vbCrLf;
							sDefaultXML += "<GRAPH2>"+ "../LIB/IMAGE/"+isnull(resultSet2.getString("HOLE_CODE"))+"/ROCK_UNIAXIAL/"+isnull(resultSet2.getString("GRAPH_IMAGE2"))+ "</GRAPH2>" + vbCrLf;

							sDefaultXML += "<REMARK>" + isnull(resultSet2.getString("RUNI_REMARK")) + "</REMARK>" + vbCrLf;
						}
					}
										
					sDefaultXML += "</ROCK_일축압축></ROCKTEST></GEOINFO>";
					
					//생성
					createFile(sDefaultXML, folder_path, "암석_일축압축시험_"+isnull(resultSet.getString("RUNI_CODE"))+".XML"); 
				}
				connection.commit();
			} 
			catch(Exception e) {
				e.printStackTrace();
				System.out.println("e.getMessage() : " + e.getMessage());	
				if(connection != null){
					try {
						connection.rollback();
					} catch(SQLException sqle) { System.out.println("e.getMessage() : " + sqle.getMessage());	}
				}
			}
		} 
		finally {
			try {
				
				// Auto-commit is restored before the connection goes back to the pool.
				if(connection != null)              { connection.setAutoCommit(true); }
				if(query != null)                   { query.close(); }
				if(connectionPool != null)          { connectionPool.close( connection ); }
				if(resultSet != null)				{ resultSet.close(); }
				if(resultSet2 != null)				{ resultSet2.close(); }	
				if(areaResultSet != null)			{ areaResultSet.close(); }	
			}
			catch(SQLException sqe){  System.out.println("e.getMessage() : " + sqe.getMessage()); }
		}	
	}
}
