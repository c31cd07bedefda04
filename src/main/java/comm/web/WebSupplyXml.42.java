/*
 * Builds one survey XML file per survey line for a project from database rows. One method handles
 * electrical resistivity surveys and one handles refraction surveys, and small null and number
 * helpers format the values they write. Each generator copies its stylesheet into the project
 * folder and runs a driving query that returns one row per line. For each row it runs a second
 * query for that line's detail points and writes the finished document as a file. Connection,
 * queries and result sets sit in instance fields that each call reassigns, so a call overwrites
 * whatever the previous call left there.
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
	  * Both generators share these fields: each call assigns a fresh pool and connection here, and
	  * the finally block of that same call closes the queries and result sets and returns the
	  * connection through them.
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
	 * Appended after most elements; inside a detail block it follows each child element, not the
	 * opening detail tag.
	 */
	String lineBreak = "\n";	
	/**
	 * 전기비저항 탐사 XML 파일생성 (측선별 파일)
	 * @param PROJECT_CODE
	 * @param folder_path
	 * @throws Exception
	 */
	public void getResistivitySurveyXml(String PROJECT_CODE, String folder_path) throws Exception {		
		try {
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			// Auto-commit stays off for the whole call and is switched back on in finally before
			// the connection goes back to the pool.
			connection.setAutoCommit(false);
			
			String sql = "";
			String sDefaultXML = "";
			
			//해당 프로젝트의 스타일시트 IMPORT
            /** 폴더생성 **/
            createSupplyFolder(folder_path);              
			FileCopy fc = new FileCopy();
			// The generated files point to this copy through the relative href
			// ../LIB/XSL/RESISTIVITY_SURVEY.XSL, so the copy must exist beside their folder.
			fc.start(GlobalsWeb.WebSupplyPath+"/LIB/XSL/RESISTIVITY_SURVEY.XSL", GlobalsWeb.WebSupplyPath+PROJECT_CODE+"/LIB/XSL/RESISTIVITY_SURVEY.XSL");
			    
			// The inner query pairs the project's header row with the distinct line numbers of its
			// detail rows. The (+) outer join to the file table keeps a line even when it has no
			// file row, leaving GRAPH_IMAGE1 and GRAPH_IMAGE2 null. Bracketed names are matched by
			// the setParam calls.
			sql ="\n SELECT A.PROJECT_CODE, FUNC_PROJECT_NAME(A.PROJECT_CODE) PROJECT_NAME, A.LINE_NUMBER, A.RS_CHECKED_BY, B.GRAPH_IMAGE1, B.GRAPH_IMAGE2  ";
			sql +="\n FROM  (SELECT DISTINCT A.PROJECT_CODE, A.RS_CHECKED_BY, B.LINE_NUMBER FROM                                                       ";
			sql +="\n       TBL_RESISTIVITY_SURVEY A, TBL_RESISTIVITY_SURVEY_SUB B                                                                     ";
			sql +="\n       WHERE A.PROJECT_CODE = B.PROJECT_CODE                                                                                      ";
			sql +="\n       AND A.PROJECT_CODE = [PROJECT_CODE]) A, TBL_RESISTIVITY_SURVEY_FILE B                                                      ";
			sql +="\n WHERE A.PROJECT_CODE = B.PROJECT_CODE(+)                                                                                         ";
			sql +="\n AND A.LINE_NUMBER = B.LINE_NUMBER(+)                                                                                             ";
			sql +="\n AND B.PROJECT_CODE(+) = [PROJECT_CODE] ORDER BY A.LINE_NUMBER                                                                       ";			
			
			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			resultSet = query.execute(connection);			
			
			// The document string restarts on every driving row, so nothing carries over between
			// lines; when the project has no rows, no file is written.
			while(resultSet.next()){
				sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + lineBreak;
                sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + lineBreak;
                sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/RESISTIVITY_SURVEY.XSL\"?>" + lineBreak;
                sDefaultXML += "<GEOINFO>" + "<RESISTIVITY>" + lineBreak;
                sDefaultXML += "<사업명>" + getXmlValue(resultSet.getString("PROJECT_NAME")) + "</사업명>" + lineBreak;
                sDefaultXML += "<조사장비>" +  getXmlValue(resultSet.getString("RS_CHECKED_BY")) +"</조사장비>" + lineBreak;
                sDefaultXML += "<측선번호>" + "Line " + getXmlValue(resultSet.getString("LINE_NUMBER")) +"</측선번호>" + lineBreak;
                sDefaultXML += "<GRAPH1>" + "../LIB/IMAGE/RESISTIVITY/" + getXmlValue(resultSet.getString("GRAPH_IMAGE1")) + "</GRAPH1>" + lineBreak;                  
                sDefaultXML += "<GRAPH2>" + "../LIB/IMAGE/RESISTIVITY/" + getXmlValue(resultSet.getString("GRAPH_IMAGE2")) + "</GRAPH2>" + lineBreak;                  
    				
				// ROWNUM is applied outside the ordered subquery, so NUM is the 1-based position
				// by SEQ within this line, e.g. SEQ values 10, 20, 30 give NUM 1, 2, 3.
				sql = "SELECT ROWNUM AS NUM, A.* FROM (SELECT * FROM TBL_RESISTIVITY_SURVEY_SUB WHERE PROJECT_CODE = [PROJECT_CODE] AND LINE_NUMBER = [LINE_NUMBER] ORDER BY SEQ )A ";
				query2 = new DatabaseQuery(sql);
				// Both keys come from the current driving row, and isnull turns a null into an
				// empty string before binding.
				query2.setParam("PROJECT_CODE", isnull(resultSet.getString("PROJECT_CODE")));
				query2.setParam("LINE_NUMBER", isnull(resultSet.getString("LINE_NUMBER")));
				resultSet2 = query2.execute(connection);
								
				while(resultSet2.next()){
					sDefaultXML += "<RESISTIVITY_DETAIL>";					
					// Each value passes through isnull and then getNumValue, so a null column
					// becomes an empty element and text such as 1.0E-5 is written as 0.00001.
					sDefaultXML += "<NUM>" + getNumValue(isnull(resultSet2.getString("NUM"))) + "</NUM>" + lineBreak;
					sDefaultXML += "<FROM_X>" + getNumValue(isnull(resultSet2.getString("FROM_X"))) + "</FROM_X>" + lineBreak;
					sDefaultXML += "<FROM_Y>" + getNumValue(isnull(resultSet2.getString("FROM_Y"))) + "</FROM_Y>" + lineBreak;
					sDefaultXML += "<TO_X>" + getNumValue(isnull(resultSet2.getString("TO_X"))) + "</TO_X>" + lineBreak;
					sDefaultXML += "<TO_Y>" + getNumValue(isnull(resultSet2.getString("TO_Y"))) + "</TO_Y>" + lineBreak;
					sDefaultXML += "</RESISTIVITY_DETAIL>";
				}
				// Closed on every line because query2 is replaced on the next iteration; the
				// finally block closes the last one again.
				query2.close();
				
				sDefaultXML += "</RESISTIVITY>" + "</GEOINFO>";
				
				createFile(sDefaultXML, folder_path, "전기비저항_Line"+isnull(resultSet.getString("LINE_NUMBER"))+".XML");
			}
			
			// Commit runs only after every line file is written. Any exception is logged, rolled
			// back here and rethrown to the caller.
			connection.commit();
		} catch(Exception e) {	
			e.printStackTrace();
			System.out.println("e.getMessage() : " + e.getMessage());
			// A rollback failure is only printed, so the caller still receives the original
			// exception from the throw below.
			if(connection != null){
				try {connection.rollback();} catch (SQLException sqle) {
					
					System.out.println("e.getMessage() : " + sqle.getMessage());
				}				
			}
			throw e;
		} finally {
			try {				
				// Auto-commit is reset before the pool takes the connection back. These closes
				// share one try block, so an SQLException from any of them skips the closes after
				// it and is only printed.
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
				if (query != null) query.close();		
				if (query2 != null) query2.close();
				if (connectionPool != null) connectionPool.close(connection);
				if (resultSet != null) resultSet.close();
				if (resultSet2 != null) resultSet2.close();
				if (areaResultSet != null) areaResultSet.close();
			} catch(SQLException sqe) {
				System.out.println("e.getMessage() : " + sqe.getMessage());
			}
		}	
	}
	
	public void getRefractionSurveyXml(String PROJECT_CODE, String folder_path) throws Exception {		
		try {
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);
			
			String sql = "";
			String sDefaultXML = "";
			
			//해당 프로젝트의 스타일시트 IMPORT
            /** 폴더생성 **/
            createSupplyFolder(folder_path);              
			FileCopy fc = new FileCopy();
			fc.start(GlobalsWeb.WebSupplyPath+"/LIB/XSL/REFRACTION_SURVEY.XSL", GlobalsWeb.WebSupplyPath+PROJECT_CODE+"/LIB/XSL/REFRACTION_SURVEY.XSL");
			    
			sql ="\n SELECT A.PROJECT_CODE, FUNC_PROJECT_NAME(A.PROJECT_CODE) PROJECT_NAME, A.LINE_NUMBER, A.RS_CHECKED_BY, B.GRAPH_IMAGE1, B.GRAPH_IMAGE2  ";
			sql +="\n FROM  (SELECT DISTINCT A.PROJECT_CODE, A.RS_CHECKED_BY, B.LINE_NUMBER FROM                                                       ";
			sql +="\n       TBL_REFRACTION_SURVEY A, TBL_REFRACTION_SURVEY_SUB B                                                                     ";
			sql +="\n       WHERE A.PROJECT_CODE = B.PROJECT_CODE                                                                                      ";
			sql +="\n       AND A.PROJECT_CODE = [PROJECT_CODE]) A, TBL_REFRACTION_SURVEY_FILE B                                                      ";
			sql +="\n WHERE A.PROJECT_CODE = B.PROJECT_CODE(+)                                                                                         ";
			sql +="\n AND A.LINE_NUMBER = B.LINE_NUMBER(+)                                                                                             ";
			sql +="\n AND B.PROJECT_CODE(+) = [PROJECT_CODE] ORDER BY A.LINE_NUMBER                                                                       ";			
			
			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			resultSet = query.execute(connection);			
			
			while(resultSet.next()){
				sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + lineBreak;
                sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + lineBreak;
                sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/REFRACTION_SURVEY.XSL\"?>" + lineBreak;
                sDefaultXML += "<GEOINFO>" + "<REFRACTION>" + lineBreak;
                sDefaultXML += "<사업명>" + getXmlValue(resultSet.getString("PROJECT_NAME")) + "</사업명>" + lineBreak;
                sDefaultXML += "<조사장비>" +  getXmlValue(resultSet.getString("RS_CHECKED_BY")) +"</조사장비>" + lineBreak;
                sDefaultXML += "<측선번호>" + "Line " + getXmlValue(resultSet.getString("LINE_NUMBER")) +"</측선번호>" + lineBreak;
                sDefaultXML += "<GRAPH1>" + "../LIB/IMAGE/REFRACTION/" + getXmlValue(resultSet.getString("GRAPH_IMAGE1")) + "</GRAPH1>" + lineBreak;                  
                sDefaultXML += "<GRAPH2>" + "../LIB/IMAGE/REFRACTION/" + getXmlValue(resultSet.getString("GRAPH_IMAGE2")) + "</GRAPH2>" + lineBreak;                  
    				
				// As in the resistivity query, NUM is the 1-based position by SEQ within the line,
				// because ROWNUM is taken after the inner ORDER BY.
				sql = "SELECT ROWNUM AS NUM, A.* FROM (SELECT * FROM TBL_REFRACTION_SURVEY_SUB WHERE PROJECT_CODE = [PROJECT_CODE] AND LINE_NUMBER = [LINE_NUMBER] ORDER BY SEQ )A ";
				query2 = new DatabaseQuery(sql);
				query2.setParam("PROJECT_CODE", isnull(resultSet.getString("PROJECT_CODE")));
				query2.setParam("LINE_NUMBER", isnull(resultSet.getString("LINE_NUMBER")));
				resultSet2 = query2.execute(connection);
								
				while(resultSet2.next()){
					sDefaultXML += "<REFRACTION_DETAIL>";					
					sDefaultXML += "<NUM>" + getNumValue(isnull(resultSet2.getString("NUM"))) + "</NUM>" + lineBreak;
					sDefaultXML += "<FROM_X>" + getNumValue(isnull(resultSet2.getString("FROM_X"))) + "</FROM_X>" + lineBreak;
					sDefaultXML += "<FROM_Y>" + getNumValue(isnull(resultSet2.getString("FROM_Y"))) + "</FROM_Y>" + lineBreak;
					sDefaultXML += "<TO_X>" + getNumValue(isnull(resultSet2.getString("TO_X"))) + "</TO_X>" + lineBreak;
					sDefaultXML += "<TO_Y>" + getNumValue(isnull(resultSet2.getString("TO_Y"))) + "</TO_Y>" + lineBreak;
					sDefaultXML += "</REFRACTION_DETAIL>";
				}
				// Closed here for each line; the finally block repeats the close for the last
				// query2 assigned.
				query2.close();
				
				sDefaultXML += "</REFRACTION>" + "</GEOINFO>";
				
				createFile(sDefaultXML, folder_path, "굴절법탄성파_Line"+isnull(resultSet.getString("LINE_NUMBER"))+".XML");
			}
			
			// Reached only after every line's file has been written.
			connection.commit();
		} catch(Exception e) {	
			e.printStackTrace();
			System.out.println("e.getMessage() : " + e.getMessage());
			if(connection != null){
				try {connection.rollback();} catch (SQLException sqle) {
					
					System.out.println("e.getMessage() : " + sqle.getMessage());
				}				
			}
			throw e;
		} finally {
			try {				
				// Same cleanup order as the resistivity method: restore auto-commit, close both
				// queries, return the connection, then close the result sets.
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
				if (query != null) query.close();		
				if (query2 != null) query2.close();
				if (connectionPool != null) connectionPool.close(connection);
				if (resultSet != null) resultSet.close();
				if (resultSet2 != null) resultSet2.close();
				if (areaResultSet != null) areaResultSet.close();
			} catch(SQLException sqe) {
				System.out.println("e.getMessage() : " + sqe.getMessage());
			}
		}	
	}
	
	/**
	 * null값 -> "" 공백으로 바꿈
	 */
	public String isnull(String s){
		if(s == null){s = "";}		
		return s;
	}
	
	/**
	 * Returns defaultValue instead of null, e.g. isnull(null, "-") gives "-".
	 */
	public String isnull(String s, String defaultValue){
		if(s == null){s = defaultValue;}		
		return s;
	}
	
	/**
	 * A non-null object becomes text through string concatenation, which calls its toString, e.g.
	 * an Integer 5 gives "5"; null gives defaultValue.
	 */
	public String isnull(Object s, String defaultValue){
		String str = "";
		if(s == null){str = defaultValue;}		
		else{
			str = s+"";
		}
		return str;
	}
	
	/**
	 * Returns "" for null or empty input and "-" unchanged. Any other text must parse as a float,
	 * or NumberFormatException propagates to the caller. Only nonzero values strictly between -1
	 * and 1 are reformatted, so "2.50" stays "2.50" and "0" stays "0".
	 */
	public String getNumValue(String str){
		String val = "";
		if (str != null && !"".equals(str) && !"-".equals(str))	{
			// -1과 1 사이의 0이 아닌 값은 소숫점 형식으로 다시 포맷, 그 외에는 원래 값 사용
			float f = Float.parseFloat(str);
			if((f > 0 && f < 1 && f != 0) || (f < 0 && f > -1 && f != 0))
			{
				String fs = String.valueOf(str);
				double num = Double.parseDouble(fs);
				// The pattern forces at least one integer digit and one fraction digit and allows
				// many more, so scientific text is expanded: "-1.5E-3" becomes "-0.0015" and ".5"
				// becomes "0.5".
				DecimalFormat formatter = new DecimalFormat("#####################################0.0######################################");
				val = formatter.format(num);
			}else	val = str;
		}else if ("-".equals(str))
		{
			val = str;
		}
		
		return val;
	}
	
 }
