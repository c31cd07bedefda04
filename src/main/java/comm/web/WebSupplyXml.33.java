/*
 * Builds one XML document per survey line of a project for resistivity and refraction survey data,
 * and requests report images per hole or for the whole project through WebUtil. Each survey method
 * borrows a pooled connection into the shared fields, copies the matching XSL stylesheet into the
 * project's supply area and reads one outer row per line. For each line it runs a nested detail
 * query, appends that line's rows, and hands the finished text to createFile; at the end it
 * commits, or rolls back and rethrows. The connection, query and result-set fields are shared by
 * all methods of an instance, so calls on one instance must not overlap.
 */
package comm.web;

import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;

public class WebSupplyXml {
	
	/**
	 * These are fields rather than locals so the finally blocks can close whatever was opened.
	 * Each survey method overwrites them, and getRexpert uses connection_main, query_main and
	 * resultSet instead.
	 */
	Connection				connection			= null;
	ConnectionPool		connectionPool 	= null;
	DatabaseQuery 		query 					= null;
	DatabaseQuery 		query2 					= null;
	Connection				connection_main				= null;
	DatabaseQuery 		query_main 					= null;
	ResultSet 					resultSet 	 		= null;
	ResultSet 					resultSet2 	 	= null;
	ResultSet 					areaResultSet 	 		= null;	
	/**
	 * Used only by getRexpert; the survey methods declare a local sql that hides this field.
	 */
	String sql = ""; 
	String lineBreak = "\n";
	
	WebUtil wUtil  = new WebUtil();
	
	/**
	 * Writes one XML file per survey line of the project into folder_path. Errors are printed,
	 * rolled back here and rethrown to the caller.
	 */
	public void getResistivitySurveyXml(String PROJECT_CODE, String folder_path ) throws Exception{
		
		try {

			// A new pool object is made per call, and the connection borrowed here goes back
			// through this same pool in the finally block.
			connectionPool = new ConnectionPool();
			connection		 = connectionPool.getConnection();
			// With manual commit, the work is committed only after every line's file is written,
			// and it is rolled back in the catch block.
			connection.setAutoCommit(false);

			String sql = "";
			String sDefaultXML ="";
	
			this.createSupplyFolder(folder_path); //supply 공급 Forder 생성
			
			FileCopy fc = new FileCopy();

			// Copies the shared stylesheet into the project folder, where the stylesheet
			// instruction written into each generated file points with a relative path.
			fc.start(GlobalsWeb.WebSupplyPath+"/LIB/XSL/RESISTIVITY_SURVEY.XSL", GlobalsWeb.WebSupplyPath+PROJECT_CODE+"/LIB/XSL/RESISTIVITY_SURVEY.XSL");  


			sql ="";            
			sql += "\n SELECT A.PROJECT_CODE, FUNC_PROJECT_NAME(A.PROJECT_CODE) PROJECT_NAME, A.LINE_NUMBER, A.RS_CHECKED_BY, B.GRAPH_IMAGE1, B.GRAPH_IMAGE2  ";
			// The inner view yields distinct (project, checker, line) triples, and only for lines
			// that have at least one SUB row. Because RS_CHECKED_BY is part of DISTINCT, a line
			// with two different checker values produces two outer rows.
			sql += "\n FROM  (SELECT DISTINCT A.PROJECT_CODE, A.RS_CHECKED_BY, B.LINE_NUMBER FROM                                                       ";
			sql += "\n       TBL_RESISTIVITY_SURVEY A, TBL_RESISTIVITY_SURVEY_SUB B                                                                     ";
			sql += "\n       WHERE A.PROJECT_CODE = B.PROJECT_CODE                                                                                      ";                     
			sql += "\n       AND A.PROJECT_CODE = [PROJECT_CODE]) A, TBL_RESISTIVITY_SURVEY_FILE B                                                      ";           
			sql += "\n WHERE A.PROJECT_CODE = B.PROJECT_CODE(+)                                                                                         ";   
			sql += "\n AND A.LINE_NUMBER = B.LINE_NUMBER(+)                                                                                             ";         
			// This condition on B carries (+) too, so lines with no TBL_RESISTIVITY_SURVEY_FILE
			// row are kept, with empty graph columns.
			sql += "\n AND B.PROJECT_CODE(+) = [PROJECT_CODE] ORDER BY A.LINE_NUMBER                                                                       ";

			
			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE", PROJECT_CODE);	
			resultSet = query.execute(connection);
	
			// Each pass handles one outer row, and sDefaultXML is reset at the start so each file
			// holds only its own line.
			while(resultSet.next()){
			// xml바로만들기 start
				sDefaultXML ="<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + lineBreak;
				sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + lineBreak;
				sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/RESISTIVITY_SURVEY.XSL\"?>" + lineBreak;
				sDefaultXML += "<GEOINFO><RESISTIVITY>"+ lineBreak;
				sDefaultXML += "<사업명>" + getXmlValue(resultSet.getString("PROJECT_NAME")) + "</사업명>" + lineBreak;
				sDefaultXML += "<조사장비>" + getXmlValue(resultSet.getString("RS_CHECKED_BY")) + "</조사장비>" + lineBreak;
				sDefaultXML += "<측선번호>" + "Line " + getXmlValue(resultSet.getString("LINE_NUMBER")) + "</측선번호>" + lineBreak;
					
				// The image folder prefix is written even when the image column is null, since
				// only the name part comes from the row.
				sDefaultXML += "<GRAPH1>" + "../LIB/IMAGE/RESISTIVITY/" + getXmlValue(resultSet.getString("GRAPH_IMAGE1")) + "</GRAPH1>" + lineBreak;
				sDefaultXML += "<GRAPH2>" + "../LIB/IMAGE/RESISTIVITY/" + getXmlValue(resultSet.getString("GRAPH_IMAGE2")) + "</GRAPH2>" + lineBreak;
				
				// ROWNUM is applied outside the ordered inline view, so NUM runs 1, 2, 3 in SEQ
				// order, and the numbering restarts for each line.
				sql	= "SELECT ROWNUM AS NUM, A.* FROM (SELECT * FROM TBL_RESISTIVITY_SURVEY_SUB WHERE PROJECT_CODE = [PROJECT_CODE] AND LINE_NUMBER = [LINE_NUMBER] ORDER BY SEQ )A ";
						
				query2 = new DatabaseQuery(sql);
				
				// The keys come from the current outer row, so the detail query follows the line
				// being built.
				query2.setParam("PROJECT_CODE", isnull(resultSet.getString("PROJECT_CODE")));
				query2.setParam("LINE_NUMBER", isnull(resultSet.getString("LINE_NUMBER")));
				resultSet2 = query2.execute(connection);
  
			 // Each detail value goes through isnull and then getNumValue. A null column becomes
			 // an empty element, and non-numeric text other than "-" throws NumberFormatException,
			 // which aborts the whole run through the catch block.
			 while(resultSet2.next()){
				sDefaultXML += "<RESISTIVITY_DETAIL>";
				sDefaultXML += "<NUM>" + getNumValue(isnull(resultSet2.getString("NUM"))) + "</NUM>" + lineBreak;
				sDefaultXML += "<FROM_X>" + getNumValue(isnull(resultSet2.getString("FROM_X"))) + "</FROM_X>" + lineBreak;
				sDefaultXML += "<FROM_Y>" + getNumValue(isnull(resultSet2.getString("FROM_Y"))) + "</FROM_Y>" + lineBreak;
				sDefaultXML += "<TO_X>" + getNumValue(isnull(resultSet2.getString("TO_X"))) + "</TO_X>" + lineBreak;
				sDefaultXML += "<TO_Y>" + getNumValue(isnull(resultSet2.getString("TO_Y"))) + "</TO_Y>" + lineBreak;
				sDefaultXML += "</RESISTIVITY_DETAIL>";
			 }				
			 // Closed per line because query2 is recreated on the next pass; the finally block
			 // closes the last one again.
			 query2.close();
				
			 sDefaultXML += "</RESISTIVITY></GEOINFO>";
			// xml바로만들기 end
			createFile( sDefaultXML , folder_path , "전기비저항_Line"+  isnull(resultSet.getString("LINE_NUMBER")) + ".XML" );
			} //main Loop end
	

			 // Reached only when every line's file has been written without an exception.
			 connection.commit();   			
		} catch (Exception e) {
			e.printStackTrace();  
			System.out.println("e.getMessage() : " + e.getMessage());
			// A failed rollback is only printed, so the exception rethrown is still the original
			// one.
			if (connection != null) {
				try {
					connection.rollback();
				} catch (SQLException sqle) {
					System.out.println("e.getMessage() : " + sqle.getMessage());
				}
			}
			 
			throw e;
		} finally {
			try {
				// Auto-commit is restored before the connection goes back to the pool.
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }				

				// Each close has a null check because the try may fail before these are assigned.
				// A SQLException from any close skips the closes after it.
				if (query != null) query.close();
				if (query2 != null) query2.close();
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
	 * Follows the same flow as getResistivitySurveyXml, but over the TBL_REFRACTION_SURVEY tables,
	 * with REFRACTION element names, image folder and stylesheet. Files are again named from each
	 * line's number.
	 */
	public void getRefractionSurveyXml(String PROJECT_CODE, String folder_path ) throws Exception{
		
		try {

			connectionPool = new ConnectionPool();
			connection		 = connectionPool.getConnection();
			connection.setAutoCommit(false);

			String sql = "";
			String sDefaultXML ="";
	
			this.createSupplyFolder(folder_path); //supply 공급 Forder 생성
			
			FileCopy fc = new FileCopy();

			// The refraction stylesheet is copied here because the generated files reference
			// REFRACTION_SURVEY.XSL rather than the resistivity one.
			fc.start(GlobalsWeb.WebSupplyPath+"/LIB/XSL/REFRACTION_SURVEY.XSL", GlobalsWeb.WebSupplyPath+PROJECT_CODE+"/LIB/XSL/REFRACTION_SURVEY.XSL");  


			sql ="";            
			sql += "\n SELECT A.PROJECT_CODE, FUNC_PROJECT_NAME(A.PROJECT_CODE) PROJECT_NAME, A.LINE_NUMBER, A.RS_CHECKED_BY, B.GRAPH_IMAGE1, B.GRAPH_IMAGE2  ";
			sql += "\n FROM  (SELECT DISTINCT A.PROJECT_CODE, A.RS_CHECKED_BY, B.LINE_NUMBER FROM                                                       ";
			sql += "\n       TBL_REFRACTION_SURVEY A, TBL_REFRACTION_SURVEY_SUB B                                                                     ";
			sql += "\n       WHERE A.PROJECT_CODE = B.PROJECT_CODE                                                                                      ";                     
			sql += "\n       AND A.PROJECT_CODE = [PROJECT_CODE]) A, TBL_REFRACTION_SURVEY_FILE B                                                      ";           
			sql += "\n WHERE A.PROJECT_CODE = B.PROJECT_CODE(+)                                                                                         ";   
			sql += "\n AND A.LINE_NUMBER = B.LINE_NUMBER(+)                                                                                             ";         
			// With (+), lines with no TBL_REFRACTION_SURVEY_FILE row are kept.
			sql += "\n AND B.PROJECT_CODE(+) = [PROJECT_CODE] ORDER BY A.LINE_NUMBER                                                                       ";

			
			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE", PROJECT_CODE);	
			resultSet = query.execute(connection);
	
			// As in the resistivity method, one file is built per outer row, and the buffer is
			// reset at the start of each pass.
			while(resultSet.next()){
			// xml바로만들기 start
				sDefaultXML ="<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + lineBreak;
				sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + lineBreak;
				sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/REFRACTION_SURVEY.XSL\"?>" + lineBreak;
				sDefaultXML += "<GEOINFO><REFRACTION>"+ lineBreak;
				sDefaultXML += "<사업명>" + getXmlValue(resultSet.getString("PROJECT_NAME")) + "</사업명>" + lineBreak;
				sDefaultXML += "<조사장비>" + getXmlValue(resultSet.getString("RS_CHECKED_BY")) + "</조사장비>" + lineBreak;
				sDefaultXML += "<측선번호>" + "Line " + getXmlValue(resultSet.getString("LINE_NUMBER")) + "</측선번호>" + lineBreak;
					
				sDefaultXML += "<GRAPH1>" + "../LIB/IMAGE/REFRACTION/" + getXmlValue(resultSet.getString("GRAPH_IMAGE1")) + "</GRAPH1>" + lineBreak;
				sDefaultXML += "<GRAPH2>" + "../LIB/IMAGE/REFRACTION/" + getXmlValue(resultSet.getString("GRAPH_IMAGE2")) + "</GRAPH2>" + lineBreak;
				
				sql	= "SELECT ROWNUM AS NUM, A.* FROM (SELECT * FROM TBL_REFRACTION_SURVEY_SUB WHERE PROJECT_CODE = [PROJECT_CODE] AND LINE_NUMBER = [LINE_NUMBER] ORDER BY SEQ )A ";
						
				query2 = new DatabaseQuery(sql);
				
				query2.setParam("PROJECT_CODE", isnull(resultSet.getString("PROJECT_CODE")));
				query2.setParam("LINE_NUMBER", isnull(resultSet.getString("LINE_NUMBER")));
				resultSet2 = query2.execute(connection);
  
			 // The detail rows are numbered in SEQ order by the ROWNUM query above, and every
			 // value passes through getNumValue.
			 while(resultSet2.next()){
				sDefaultXML += "<REFRACTION_DETAIL>";
				sDefaultXML += "<NUM>" + getNumValue(isnull(resultSet2.getString("NUM"))) + "</NUM>" + lineBreak;
				sDefaultXML += "<FROM_X>" + getNumValue(isnull(resultSet2.getString("FROM_X"))) + "</FROM_X>" + lineBreak;
				sDefaultXML += "<FROM_Y>" + getNumValue(isnull(resultSet2.getString("FROM_Y"))) + "</FROM_Y>" + lineBreak;
				sDefaultXML += "<TO_X>" + getNumValue(isnull(resultSet2.getString("TO_X"))) + "</TO_X>" + lineBreak;
				sDefaultXML += "<TO_Y>" + getNumValue(isnull(resultSet2.getString("TO_Y"))) + "</TO_Y>" + lineBreak;
				sDefaultXML += "</REFRACTION_DETAIL>";
			 }				
			 query2.close();
				
			 sDefaultXML += "</REFRACTION></GEOINFO>";
			// xml바로만들기 end
			createFile( sDefaultXML , folder_path , "굴절법탄성파_Line"+  isnull(resultSet.getString("LINE_NUMBER")) + ".XML" );
			} //main Loop end
	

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
			 
			throw e;
		} finally {
			try {
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }				

				if (query != null) query.close();
				if (query2 != null) query2.close();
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
	 * Maps null to the empty string. getRexpert relies on this to skip rows whose HOLE_CODE is
	 * null or empty.
	 */
	public String isnull(String s) {
		if (s == null) { s = ""; }
		return s;
	}

	/**
	 * Only null is replaced; an empty string is returned as it is.
	 */
	public String isnull(String s, String defaultValue) {
		if (s == null) { s = defaultValue; }
		return s;
	}

	/**
	 * A non-null object is turned into text through string concatenation, which calls its
	 * toString.
	 */
	public String isnull(Object s, String defaultValue) {
		String str	= "";
		if (s == null) { str = defaultValue;} 
		else { str = s + ""; }
		return str;
	}
	

	
/**
 * Returns "" for null or empty input and "-" unchanged. Other text is returned as given unless its
 * value lies strictly between -1 and 1 and is not zero; then it is reformatted. For example, ".5"
 * gives "0.5", "-0.00001" gives "-0.00001" instead of an exponent form, and "12.30" stays "12.30".
 */
public String getNumValue(String str){
	String val = "";
		if ( str == null || "".equals(str) || "-".equals(str) ){
			if ( "-".equals(str) ){
				val = str;
			}else{
				val = "";
			}
		} else {
			// The float parse only decides the branch, and non-numeric text throws
			// NumberFormatException here.
			float f = Float.parseFloat(str);
			// values strictly between -1 and 1 are reformatted to avoid exponent notation
			if ( (f >0 && f <1 && f!=0) || (f <0 && f >-1 && f!=0) ){
				String fs	= String.valueOf(str);
				double num	= Double.parseDouble(fs);
				// The pattern keeps one mandatory fraction digit and many optional ones, and
				// DecimalFormat does not use exponent notation with it.
				DecimalFormat formatter = new DecimalFormat("#####################################0.0######################################");
				val = formatter.format(num);
			}else{
				val = str;
			}
		}  
			
	return val;
}

		
		
	/**
	 * Requests one image per hole of the project that has at least one TBL_LAYER_INFO row; the
	 * GROUP BY collapses the join to one row per hole. Each non-empty HOLE_CODE becomes the file
	 * HOLE_CODE.JPG in path through wUtil.getRexpertFile, using the hole.reb report and service
	 * URLs built from server_path. It runs on connection_main, with no commit or rollback here.
	 */
	public void getRexpert(String PROJECT_CODE, String path, String server_path) throws SQLException
	{ 
		String httpURL = server_path+"/RexServer30/rexservice.jsp";
		String rebURL = server_path+"/web/rex/hole.reb";
		String rexEspUrl = server_path+"/RexESP/RexSOPServer";
		
		String exportFilePath = path;
		String exportFileName = ""; 
		
		
		sql  = "SELECT A.PROJECT_CODE, A.HOLE_CODE FROM TBL_HEADER A, TBL_LAYER_INFO B WHERE A.HOLE_CODE = B.HOLE_CODE AND A.PROJECT_CODE = [PROJECT_CODE] GROUP BY  A.PROJECT_CODE, A.HOLE_CODE";

		
		query_main = new DatabaseQuery(sql);
		query_main.setParam("PROJECT_CODE", PROJECT_CODE);	
		resultSet = query_main.execute(connection_main);

		while(resultSet.next()){
			if ( !"".equals(isnull(resultSet.getString("HOLE_CODE"))) ) {
				exportFileName = isnull(resultSet.getString("HOLE_CODE"))+".JPG"; 	
			  wUtil.getRexpertFile(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName, isnull(resultSet.getString("PROJECT_CODE")) , isnull(resultSet.getString("HOLE_CODE")), server_path );
		  }
		}
		query_main.close();
	}	
	

  /**
   * Makes a single request for the whole project with the PROJECT.reb report, and reads nothing
   * from the database. The file name is PROJECT_CODE.JPG, or ".JPG" when PROJECT_CODE is null,
   * while the raw PROJECT_CODE is passed on unchanged.
   */
  public void getRexpertForProject(String PROJECT_CODE, String path, String server_path) throws SQLException
	{
		String httpURL = server_path+"/RexServer30/rexservice.jsp";
		String rebURL = server_path+"/web/rex/PROJECT.reb";
		String rexEspUrl = server_path+"/RexESP/RexSOPServer";
		
		String exportFilePath = path;
		String exportFileName = ""; 	
		exportFileName = isnull(PROJECT_CODE)+".JPG";
	  wUtil.getRexpertFileForProject(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName, PROJECT_CODE, server_path );
	}
	
}
