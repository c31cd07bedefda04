/*
 * Builds one XML document per repeated triaxial summary row of a project and writes each to its
 * own file, with that test's detail rows nested inside. getRepeatedXml opens a pooled connection
 * with auto-commit off. It prepares the output folder, copies the REPEATED.XSL stylesheet under
 * the project's path and loads a reference-code map used for unit labels. For each summary row, a
 * second query on the same connection fetches the matching detail rows. The connection, queries
 * and result sets live in fields so the finally block can release whatever was opened.
 */
package comm.web;

import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

public class WebSupplyXml {

	Connection connection = null;
	ConnectionPool connectionPool = null;
	DatabaseQuery query = null;
	DatabaseQuery query2 = null;
	
	ResultSet resultSet = null;
	ResultSet resultSet2 = null;
	ResultSet areaResultSet = null;
	
	String sql = "";
	
	/**
	 * Appended after each element so every field sits on its own line in the generated files.
	 */
	String lineBreak = "\n";
	
	WebUtil wUtil = new WebUtil();
	  
	/**
	 * Writes one XML file into folder_path for each TBL_REPEATED_TRIAXIAL_USUAL row of the
	 * project. Errors are printed, rolled back and rethrown to the caller.
	 */
	public void getRepeatedXml(String PROJECT_CODE, String folder_path) throws Exception {
		
		try {
			
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection(); 
			// With auto-commit off, all reads run in one transaction that ends in commit or
			// rollback; the finally block switches auto-commit back on before the connection
			// returns to the pool.
			connection.setAutoCommit(false); 
			
			String sql = "";
			String sDefaultXML = "";
			
			createSupplyFolder(folder_path);
			
			//WebSupplyPath/LIB/XSL/REPEATED.XSL 파일을 WebSupplyPath + PROJECT_CODE/LIB/XSL/REPEATED.XSL 로 복사한다.
			
			FileCopy fc = new FileCopy();
			// The generated files point at this stylesheet through the relative href
			// ../LIB/XSL/REPEATED.XSL written into each header.
			fc.start(GlobalsWeb.WebSupplyPath+"/LIB/XSL/REPEATED.XSL", GlobalsWeb.WebSupplyPath+PROJECT_CODE+"/LIB/XSL/REPEATED.XSL");
			
			// Looked up below by HOLE_CODE joined to a column name, e.g. "H1_RT_DRY_UNIT_WEIGHT",
			// to get per-hole unit labels.
			Map map = getReferenceCode(PROJECT_CODE,"REPEATED_TRIAXIAL");
			
			sql = " \n SELECT ";
			sql += " \n             ROWNUM AS NUM, RT_SEQ,";
			sql += " \n             PROJECT_CODE, HOLE_CODE, FUNC_PROJECT_NAME(PROJECT_CODE) AS PROJECT_NAME, ";
			sql += " \n             FUNC_HOLE_NAME(HOLE_CODE) AS HOLE_NAME,";
			// Joins the two depth columns into one text range, e.g. 1.5 and 3.0 become "1.5~3.0".
			sql += " \n             RT_DEPTH_FROM || '~' || RT_DEPTH_TO  RT_DEPTH,";
			sql += " \n             RT_RELATIVE_DENSITY,      ";
			sql += " \n             RT_DRY_UNIT_WEIGHT,      ";
			sql += " \n             RT_EFFECTIVE_PRESSURE,     ";
			sql += " \n             RT_CORRECTION_FACTOR,               ";
			sql += " \n             RT_ARSPRT,  ";
			sql += " \n             GRAPH_IMAGE              ";
			sql += " \n FROM TBL_REPEATED_TRIAXIAL_USUAL         ";
			// [PROJECT_CODE] is a named placeholder that setParam fills before execution.
			sql += " \n WHERE PROJECT_CODE = [PROJECT_CODE]  ";
			sql += " \n ORDER BY RT_SEQ                      ";
						
			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			
			resultSet = query.execute(connection); 
			
			while(resultSet.next()){
				
				//반복삼축 시험 파일 생성
				sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + lineBreak;
				sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + lineBreak;        
 				sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/REPEATED.XSL\"?>" + lineBreak;
				sDefaultXML += "<GEOINFO><REPEATED><REP_반복삼축>" + lineBreak;				
				sDefaultXML += "<사업명>" + getXmlValue(resultSet.getString("PROJECT_NAME")) + "</사업명>" + lineBreak;
				sDefaultXML += "<공번>" + getXmlValue(resultSet.getString("HOLE_NAME")) + "</공번>" + lineBreak;
				sDefaultXML += "<NUM>" + getNumValue(isnull(resultSet.getString("NUM"))) + "</NUM>" + lineBreak;
				sDefaultXML += "<RT_DEPTH>" + getXmlValue(resultSet.getString("RT_DEPTH")) + "</RT_DEPTH>" + lineBreak; 
				sDefaultXML += "<RT_RELATIVE_DENSITY>" + getNumValue(isnull(resultSet.getString("RT_RELATIVE_DENSITY"))) + "</RT_RELATIVE_DENSITY>" + lineBreak;				
				sDefaultXML += "<RT_DRY_UNIT_WEIGHT>" + getNumValue(isnull(resultSet.getString("RT_DRY_UNIT_WEIGHT"))) + "</RT_DRY_UNIT_WEIGHT>" + lineBreak;
				sDefaultXML += "<RT_EFFECTIVE_PRESSURE>" + getNumValue(isnull(resultSet.getString("RT_EFFECTIVE_PRESSURE"))) + "</RT_EFFECTIVE_PRESSURE>" + lineBreak;				
				sDefaultXML += "<RT_CORRECTION_FACTOR>" + getNumValue(isnull(resultSet.getString("RT_CORRECTION_FACTOR"))) + "</RT_CORRECTION_FACTOR>" + lineBreak;
				sDefaultXML += "<RT_ARSPRT>" + getNumValue(isnull(resultSet.getString("RT_ARSPRT"))) + "</RT_ARSPRT>" + lineBreak;
				
				// Takes the unit label from the reference map; the literal "(kN/㎥)" is passed to
				// isnull as the alternative value. The next line does the same with "(kPa)".
				sDefaultXML += "<건조단위중량>" + getXmlValue(isnull( map.get(resultSet.getString("HOLE_CODE") + "_RT_DRY_UNIT_WEIGHT" ), "(kN/㎥)" )) + "</건조단위중량>" + lineBreak;
				sDefaultXML += "<유효압밀압>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_RT_EFFECTIVE_PRESSURE" ), "(kPa)")) + "</유효압밀압>" + lineBreak;
								
				// Builds an image path relative to the output file, e.g. hole H1 and image g.png
				// give ../LIB/IMAGE/H1/SAND_REPEATED/g.png.
				sDefaultXML += "<GRAPH>" + "../LIB/IMAGE/" + getXmlValue(resultSet.getString("HOLE_CODE"))+ "/SAND_REPEATED/" + getXmlValue(resultSet.getString("GRAPH_IMAGE")) + "</GRAPH>" + lineBreak;
				
				// Selects the detail rows that match the current summary row on all three keys.
				sql = "SELECT * FROM TBL_REPEATED_TRIAXIAL WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE] AND RT_SEQ = [RT_SEQ]";
				
				query2 = new DatabaseQuery(sql);
				query2.setParam("PROJECT_CODE", isnull(resultSet.getString("PROJECT_CODE")));
				query2.setParam("HOLE_CODE", isnull(resultSet.getString("HOLE_CODE")));
				query2.setParam("RT_SEQ", isnull(resultSet.getString("RT_SEQ")));
				
				// Runs on the same connection while the outer resultSet is still being iterated.
				resultSet2 = query2.execute(connection); 
				
				while(resultSet2.next()){
					// Each detail row becomes one REPEATED_DETAIL element. A test with no detail
					// rows gets none, and the document still closes normally.
					sDefaultXML += "<REPEATED_DETAIL>";
					
					sDefaultXML += "<RT_RSPR>" + getNumValue(isnull(resultSet2.getString("RT_RSPR"))) + "</RT_RSPR>" + lineBreak;
					sDefaultXML += "<RT_ARSPR>" + getNumValue(isnull(resultSet2.getString("RT_ARSPR"))) + "</RT_ARSPR>" + lineBreak;
					sDefaultXML += "<RT_LNUM>" + getNumValue(isnull(resultSet2.getString("RT_LNUM"))) + "</RT_LNUM>" + lineBreak;
					
					sDefaultXML += "</REPEATED_DETAIL>";
				}
				// Closed for each summary row before the next row builds a new query2.
				query2.close();
								
				sDefaultXML += "</REP_반복삼축></REPEATED></GEOINFO>" ;
				
				// The file name is the fixed prefix, then HOLE_CODE, then NUM passed through
				// wUtil.setNum with 2. Two rows of the same hole are told apart by NUM.
				createFile(sDefaultXML, folder_path, "토질_반복삼축시험_" +  isnull(resultSet.getString("HOLE_CODE")) +  wUtil.setNum(resultSet.getInt("NUM"), 2) + ".XML");
			}
			
			// Only SELECTs run here, so the commit just ends the transaction.
			connection.commit();
											
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("e.getMessage() : " + e.getMessage());
			
			if(connection != null){
				try{
					// If the rollback itself fails, that failure is only printed, and the original
					// exception is still rethrown below.
					connection.rollback();

				}catch(java.sql.SQLException sqle){	
					System.out.println("e.getMessage() : " + sqle.getMessage());
				}
			}
		
			throw e;
		}finally{
			
			try{
				// Restores the auto-commit mode so the pooled connection is not handed out later
				// in manual-commit mode.
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
				if(query != null) query.close();
				if(query2 != null) query2.close();
				if(connectionPool != null) connectionPool.close(connection);
				if(resultSet != null) resultSet.close();
				if(resultSet2 != null) resultSet2.close();
				if(areaResultSet != null) areaResultSet.close();
				
			}catch(SQLException sqe){	
				System.out.println("e.getMessage() : " + sqe.getMessage());
			}
		}
	}
	

}
