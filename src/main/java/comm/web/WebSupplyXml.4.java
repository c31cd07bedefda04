/*
 * Builds one project's sample XML file. It prepares the folder and copies the sample stylesheet
 * into the project's supply folder. It then queries the distinct holes for the project and, for
 * each hole, runs a second query over that hole's samples, appending nested elements to one string
 * that is written out at the end. The pooled connection runs with auto-commit off, is committed
 * after the file is written, and is rolled back on failure before the exception is rethrown.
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
	 * Connection, queries and result sets are instance fields so the finally block can close
	 * whichever were opened; each call reassigns them.
	 */
	Connection connection = null;
	ConnectionPool connectionPool = null;
	DatabaseQuery query = null;
	DatabaseQuery query2 = null;
	ResultSet resultSet = null;
	ResultSet resultSet2 = null;
	
	ResultSet areaResultSet = null;
	
	String sql = "";
	String lineBreak = "\n";
	
	public void getSampleXml(String PROJECT_CODE, String folder_path) throws Exception{
		
		try{
			
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			// Auto-commit is turned off so the commit happens only after the file is written;
			// finally restores it before the connection goes back to the pool.
			connection.setAutoCommit(false);

			// This local sql shadows the field of the same name.
			String sql = "";
			String sDefaultXML = "";

			this.createSupplyFolder(folder_path);
			
			// copy the sample stylesheet into the project's supply folder
			FileCopy fc = new FileCopy();
			fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/SAMPLE.XSL", GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/SAMPLE.XSL");

			// The map is read with keys of the form hole code plus "_SAMPLE_RD" to find each
			// hole's unit weight unit.
			Map map = this.getReferenceCode(PROJECT_CODE, "SAMPLE_INFO");
			
			sql = "SELECT HOLE_CODE, FUNC_HOLE_NAME(HOLE_CODE) HOLE_NAME FROM  TBL_SAMPLE_INFO ";
			// Cuts the last five characters off the trimmed hole code and compares the rest with
			// the project code, so hole "PRJ0100001" (10 characters) matches project "PRJ01";
			// GROUP BY yields each hole once.
			sql += " WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE] "
					+ "GROUP BY HOLE_CODE ORDER BY HOLE_CODE ";
			
			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			resultSet = query.execute(connection);
			
			sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\" ?> " + lineBreak;
			sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + lineBreak;
			sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/SAMPLE.XSL\"?>"+ lineBreak;
			sDefaultXML += "<GEOINFO><SAMPLES>" + lineBreak;

			while(resultSet.next()) {
				// The unit element is written once per hole, before its SAMPLE_HOLE, falling back
				// to "(KN/㎥)" when the map has no entry.
				sDefaultXML += "<단위중량단위>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_SAMPLE_RD"), "(KN/㎥)")) + "</단위중량단위>" + lineBreak;
				sDefaultXML += "<SAMPLE_HOLE>" + lineBreak;
				sDefaultXML += "<공번>" + getXmlValue(resultSet.getString("HOLE_NAME")) + "</공번>" + lineBreak;
				
				sql = "SELECT HOLE_CODE, SAMPLE_CODE, SAMPLE_DEPTH_TO, SAMPLE_DEPTH_FROM, FUNC_COMM_NAME('CM013',SAMPLE_SAMPLING_METHOD) SAMPLE_SAMPLING_METHOD, FUNC_COMM_NAME('CM014', SAMPLE_SHAPE) SAMPLE_SHAPE, ";
				// NUM takes the last two characters of SAMPLE_CODE as a number, so a code ending
				// in "03" gives sample number 3.
				sql += " SAMPLE_WC, SAMPLE_GS, SAMPLE_LL, SAMPLE_PI, SAMPLE_RD, SAMPLE_USCS, TO_NUMBER(SUBSTR(SAMPLE_CODE, Length(SAMPLE_CODE)-1)) AS NUM  FROM TBL_SAMPLE_INFO"; 
				sql += " WHERE HOLE_CODE = [HOLE_CODE] ";
				query2 = new DatabaseQuery(sql);
				query2.setParam("HOLE_CODE", isnull( resultSet.getString("HOLE_CODE")));
				resultSet2 = query2.execute(connection);
				while(resultSet2.next()){
					sDefaultXML += "<SAMPLE>" + lineBreak;
					sDefaultXML += "<시료번호>" + getXmlValue(resultSet2.getString("NUM")) + "</시료번호>" + lineBreak;
					// Depth is written as from~to, for example 1.5~2.0.
					sDefaultXML += "<심도>" + this.getNumValue(isnull(resultSet2.getString("SAMPLE_DEPTH_FROM"))) +"~"+ this.getNumValue(isnull(resultSet2.getString("SAMPLE_DEPTH_TO"))) +"</심도>" + lineBreak;
					sDefaultXML += "<샘플링방법>" +getXmlValue(resultSet2.getString("SAMPLE_SAMPLING_METHOD")) + "</샘플링방법>" + lineBreak;
					sDefaultXML += "<시료형태>" + getXmlValue(resultSet2.getString("SAMPLE_SHAPE")) + "</시료형태>" + lineBreak;
					sDefaultXML += "<함수비>" + this.getNumValue( isnull(resultSet2.getString("SAMPLE_WC"))) +"</함수비>" + lineBreak;
					sDefaultXML += "<비중>" + this.getNumValue( isnull(resultSet2.getString("SAMPLE_GS")))+"</비중>" + lineBreak;
					sDefaultXML += "<액성한계>" + this.getNumValue(isnull(resultSet2.getString("SAMPLE_LL"))) + "</액성한계>" + lineBreak;
					sDefaultXML += "<소성지수>" + this.getNumValue( isnull(resultSet2.getString("SAMPLE_PI"))) + "</소성지수>" + lineBreak;
					sDefaultXML += "<단위중량>" + this.getNumValue( isnull(resultSet2.getString("SAMPLE_RD"))) +"</단위중량>" + lineBreak;
					sDefaultXML += "<USCS>" + getXmlValue(resultSet2.getString("SAMPLE_USCS")) + "</USCS>" + lineBreak;
					sDefaultXML += "</SAMPLE>" + lineBreak;
				}
				// A new inner query is built for every hole, so each one is closed here before the
				// next hole.
				query2.close();
				sDefaultXML += "</SAMPLE_HOLE>" + lineBreak;
			}			
			
			sDefaultXML += "</SAMPLES></GEOINFO>";
			
			// The file is written only after every hole has been appended, and the transaction
			// commits after that.
			this.createFile(sDefaultXML, folder_path, "시료채취정보.XML");
			
			connection.commit();
			
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("e.getMessage() : " + e.getMessage());
			if (connection != null)
				try {
					connection.rollback();
				} catch (SQLException e1) {
					System.out.println("e.getMessage() : " + e1.getMessage());
				}
			// The exception is rethrown after rollback so the caller still sees the failure.
			throw e;
		}finally{
		      try {
		    	  if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
		    	  if (query != null) query.close();
		    	  if (query2 != null) query2.close();
				  // The connection is returned to the pool only after auto-commit has been
				  // restored above.
				  if (connectionPool != null) connectionPool.close(connection);
				  if (resultSet != null) resultSet.close();
				  if (resultSet2 != null) resultSet2.close();
				  if (areaResultSet != null) areaResultSet.close();
				} catch (SQLException e1) {
					System.out.println("e.getMessage() : " + e1.getMessage());
			}
		}
	}
}
