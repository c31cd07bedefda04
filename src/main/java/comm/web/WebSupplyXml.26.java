/*
 * Writes XML files for a survey's uniaxial compression rock tests, one file per hole and test-code
 * pair, each pointing at a stylesheet copied into the project folder. The instance fields hold the
 * pooled connection, queries and result sets, so the finally block can release whatever the call
 * opened. The call opens a connection with auto-commit off, creates the output folder, copies the
 * XSL and loads a reference-code map. An outer grouped query then drives one document per row, and
 * an inner query per test code fills in the sample details. Work is committed at the end; on any
 * exception it is rolled back and the exception is rethrown.
 */
package comm.web;

import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

/**
 * WebSupplyXml.java : WEB에서 사용하는 제공용 파일을 XML로 변환하는 클래스
 */
public class WebSupplyXml 
{	 	
	
	/**
	 * These fields are reused by each call and read again in the finally block, which closes any
	 * that are non-null.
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
	 * Appended after each element, so every tag in the output sits on its own line.
	 */
	String lineBreak = "\n";
	
	
	
    /**
	 * 암석 > 일축압축시험 성과표
	 * @param PROJECT_CODE - 조사번호
	 * @throws Exception - 에러 발생시 예외 처리
	 */	
	public void getRockUniaxialXml(String PROJECT_CODE, String folder_path) 
			throws Exception 
    {
		
        try 
        {
	    	connectionPool = new ConnectionPool();
	        connection = connectionPool.getConnection();
	        // With auto-commit off, the commit near the end or the rollback in the catch ends the
	        // transaction; the finally block turns auto-commit back on.
	        connection.setAutoCommit(false);
	
        	String sql = "";
        	String sDefaultXML = "";
        	
        	createSupplyFolder(folder_path);
        	
        	//파일복사
        	FileCopy fc = new FileCopy();
        	// The generated files link to the stylesheet by the relative path written in the
        	// xml-stylesheet line, so the copy lands under the project's LIB/XSL folder.
        	fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/ROCK_UNIAXIAL.XSL"
        			, GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/ROCK_UNIAXIAL.XSL");
			
        	// Map keys are a hole code followed by a suffix such as "_RUNI_YOUNG", as looked up
        	// for the modulus and strength elements below.
        	Map map = this.getReferenceCode(PROJECT_CODE, "ROCK_UNIAXIAL");
        	
        	sql = "";
        	
        	// The project code is the trimmed HOLE_CODE minus its last five characters; a
        	// 12-character hole code matches on its first 7 characters.
        	sql += " \n SELECT HOLE_CODE, RUNI_CODE, FUNC_PROJECT_NAME(SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5)) PROJECT_NAME, FUNC_HOLE_NAME(HOLE_CODE) HOLE_NAME  ";
        	// Grouping by HOLE_CODE and RUNI_CODE gives one row, and so one output file, per test
        	// code within each hole.
        	sql += " \n FROM TBL_ROCK_UNIAXIAL WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE] GROUP BY HOLE_CODE, RUNI_CODE";
        	
        	query = new DatabaseQuery(sql);
        	query.setParam("PROJECT_CODE", PROJECT_CODE);    	
        	resultSet = query.execute(connection);
        	while (resultSet.next())
            {
	        	// Reset for each outer row so each file starts from an empty document.
	        	sDefaultXML = "";
	        	sDefaultXML += "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + lineBreak;
	        	sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + lineBreak;
	            sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/ROCK_UNIAXIAL.XSL\"?>" + lineBreak;
	            sDefaultXML += "<GEOINFO><ROCKTEST><ROCK_일축압축>" + lineBreak;
	                      
	            sDefaultXML += "<조사명>" + this.getXmlValue(resultSet.getString("PROJECT_NAME")) + "</조사명>" + lineBreak;            
	            sDefaultXML += "<공번>" + this.getXmlValue(resultSet.getString("HOLE_NAME")) + "</공번>" + lineBreak;
	            sDefaultXML += "<탄성계수>" + getXmlValue(this.isnull(map.get(resultSet.getString("HOLE_CODE") + "_RUNI_YOUNG"),"(MPa)")) + "</탄성계수>" + lineBreak;
	            sDefaultXML += "<일축압축강도>" + getXmlValue(this.isnull(map.get(resultSet.getString("HOLE_CODE") + "_RUNI_UNI_STRENGTH"), "(MPa)")) + "</일축압축강도>" + lineBreak;
	
	            /**
				 * ROCK_일축압축 하위노드 작성
				 */
	            //하위 노드 쿼리  
	            sql = "SELECT A.*, TO_NUMBER(SUBSTR(TRIM(A.RUNI_CODE), Length(TRIM(A.RUNI_CODE))-1)) AS NUM FROM TBL_ROCK_UNIAXIAL A WHERE TRIM(A.RUNI_CODE) = [RUNI_CODE]";	
	            // NUM is the last two characters of the trimmed RUNI_CODE converted to a number; a
	            // code ending in "03" gives 3.
	            query2 = new DatabaseQuery(sql);
	            // Trimmed so the value can match TRIM(A.RUNI_CODE) in the WHERE clause.
	            query2.setParam("RUNI_CODE", this.isnull(resultSet.getString("RUNI_CODE")).trim());	
	            resultSet2 = query2.execute(connection);	
	            
	
	                     
	            while (resultSet2.next( ))
	            {
	                // Only rows whose TEST_ORDER is "1" add elements; if several rows qualify,
	                // each appends its own full set of elements to the same document.
	                if ("1".equals(this.isnull(resultSet2.getString("TEST_ORDER")))) 
	                {
	
		                sDefaultXML += "<심도>" + this.getXmlValue(resultSet2.getString("RUNI_DEPTH_FROM")) + "~" + this.getXmlValue(resultSet2.getString("RUNI_DEPTH_TO")) + "</심도>" +  lineBreak;
		                sDefaultXML += "<시료번호>" + this.getXmlValue(resultSet2.getString("NUM")) + "</시료번호>" +  lineBreak;
		                // Always written empty; no column feeds it.
		                sDefaultXML += "<TESTDATE>" + "</TESTDATE>"  +  lineBreak;
		
		                sDefaultXML += "<TESTEDBY>" + this.getXmlValue(resultSet2.getString("RUNI_INSPECTED_BY")) + "</TESTEDBY>" +  lineBreak;
		                sDefaultXML += "<CHECKEDBY>" + this.getXmlValue(resultSet2.getString("RUNI_CHECKED_BY")) + "</CHECKEDBY>" +  lineBreak;
		
		                sDefaultXML += "<DIAMETER>" + this.getNumValue(this.isnull(resultSet2.getString("RUNI_DIA"))) + "</DIAMETER>" +  lineBreak;
		                sDefaultXML += "<HEIGHT>" + this.getNumValue(this.isnull(resultSet2.getString("RUNI_LENGTH"))) + "</HEIGHT>" +  lineBreak;
		                sDefaultXML += "<GRAVITY>" + this.getNumValue(this.isnull(resultSet2.getString("RUNI_GS"))) + "</GRAVITY>" +  lineBreak;
		
		                sDefaultXML += "<WAVE>" + this.getXmlValue(resultSet2.getString("RUNI_WAVEV")) + "</WAVE>" +  lineBreak;
		                sDefaultXML += "<POROSITY>" + this.getNumValue(this.isnull(resultSet2.getString("RUNI_POROSITY"))) + "</POROSITY>" +  lineBreak;
		
		                sDefaultXML += "<COMPSTRENGTH>" + this.getNumValue(this.isnull(resultSet2.getString("RUNI_UNI_STRENGTH"))) + "</COMPSTRENGTH>" +  lineBreak;
		                sDefaultXML += "<YOUNGS>" + this.getNumValue(this.isnull(resultSet2.getString("RUNI_YOUNG"))) + "</YOUNGS>" +  lineBreak;
		                sDefaultXML += "<POISSON>" + this.getNumValue(this.isnull(resultSet2.getString("RUNI_POISSON"))) + "</POISSON>" +  lineBreak;
		                // The image path is relative to the output file and is built from the hole
		                // code and the stored image file name.
		                sDefaultXML += "<GRAPH1>" + "../LIB/IMAGE/" + this.getXmlValue(resultSet2.getString("HOLE_CODE")) + "/ROCK_UNIAXIAL/" + this.getXmlValue(resultSet2.getString("GRAPH_IMAGE1")) + "</GRAPH1>" +  lineBreak;
		                sDefaultXML += "<GRAPH2>" + "../LIB/IMAGE/" + this.getXmlValue(resultSet2.getString("HOLE_CODE")) + "/ROCK_UNIAXIAL/" + this.getXmlValue(resultSet2.getString("GRAPH_IMAGE2")) + "</GRAPH2>" +  lineBreak;
		                sDefaultXML += "<REMARK>" + this.getXmlValue(resultSet2.getString("RUNI_REMARK")) + "</REMARK>" +  lineBreak;
	
	                }
	            }
	            // A new inner query is created for every outer row, so each one is closed before
	            // the next pass.
	            query2.close();
	            
	            // Closes the three elements opened together at the top of the document.
	            sDefaultXML += "</ROCK_일축압축></ROCKTEST></GEOINFO>";
	            
	            // The file name carries the test code, so each group writes its own file in the
	            // given folder.
	            this.createFile(sDefaultXML, folder_path, "암석_일축압축시험_"+this.isnull(resultSet.getString("RUNI_CODE"))+".XML");
            }
        	
        	// Reached only after every file has been written; an exception in any pass skips it
        	// and goes to the rollback.
        	connection.commit();
        }	
	    catch (Exception e) 
	    {
	        // The error is printed and rethrown, so the caller learns of it.
	        e.printStackTrace();
	        System.out.println("e.getMessage() : " + e.getMessage());
	        if (connection!=null) 
	        {
		        try 
		        {			        
		            connection.rollback();
		        } 
		        catch (SQLException sqe) 
		        {
		        	System.out.println("e.getMessage() : " + sqe.getMessage());
		        }
	        }	
	        throw e;
	    }	
	    finally 
	    {
	    	try 
	    	{	
	            // Auto-commit is restored before the connection goes back to the pool, so its next
	            // user gets the default mode.
	            if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
	        	if (query!=null) query.close();
	        	if (query2!=null) query2.close();
	        	if (connectionPool!=null) connectionPool.close(connection);
	        	if (resultSet!=null)        resultSet.close( );
	        	if (resultSet2!=null)        resultSet2.close( );
	        	if (areaResultSet!=null)    areaResultSet.close( );
		    } 	
	    	catch (SQLException sqe) 
	    	{
	    		System.out.println("e.getMessage() : " + sqe.getMessage());
		    }
	    	
	    }
    }
    
    
}
