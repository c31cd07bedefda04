/*
 * Exports a project's unconfined compression test results as XML, writing one file per sample. The
 * method first creates the output folder and copies the shared stylesheet into the project's LIB
 * tree. It then loads reference codes, joins the test rows with their sample info, and turns each
 * row into a document. The connection, query and result set are instance fields that are
 * reassigned on each call, and the finally block reads them for cleanup.
 */
package comm.web;

import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

public class WebSupplyXml
{
	/**
	 * These fields are shared between the main body and the finally block, which closes whichever
	 * ones are non-null.
	 */
	Connection connection = null;
	ConnectionPool connectionPool = null;
	DatabaseQuery query = null;
	ResultSet resultSet = null;
	ResultSet resultSet2 = null;
	ResultSet areaResultSet = null;
	String sql = "";
	String lineBreak = "\n";

	public void getUnconfinedXml(String PROJECT_CODE, String folder_path) throws Exception {
	    
		try 
		{
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);	
			
			// This local sql shadows the field of the same name, so the query text is built here
			// and the field stays empty.
			String sql = "";
			String sDefaultXML = "";
			
			this.createSupplyFolder( folder_path);
			FileCopy fc = new FileCopy();
			fc.start( GlobalsWeb.WebSupplyPath+"/LIB/XSL/SOIL_UNCONFINED.XSL", GlobalsWeb.WebSupplyPath+PROJECT_CODE+"/LIB/XSL/SOIL_UNCONFINED.XSL");

			Map map = getReferenceCode(PROJECT_CODE, "SAND_UNCONFINED_USUAL");

			// NUM takes the last two characters of SAMPLE_CODE as a number, so a code ending in
			// "07" gives 7. DEPTH joins the two depth bounds with "~", giving for example
			// "1.5~2.0".
			sql = " \n SELECT A.*, TO_NUMBER(SUBSTR(A.SAMPLE_CODE, Length(A.SAMPLE_CODE)-1)) AS NUM, B.SAMPLE_DEPTH_FROM || '~' || B.SAMPLE_DEPTH_TO DEPTH," ;
			sql +=" \n B.SAMPLE_WC, B.SAMPLE_LL, B.SAMPLE_PI, B.SAMPLE_GS, B.SAMPLE_USCS, B.HOLE_CODE, " ;        
			sql +=" \n FUNC_PROJECT_NAME(SUBSTR(A.SAMPLE_CODE,1,LENGTH(TRIM(A.SAMPLE_CODE))-9)) PROJECT_NAME,FUNC_HOLE_NAME(B.HOLE_CODE) HOLE_NAME "; 
			sql +=" \n FROM TBL_UNCONFINED_USUAL A, TBL_SAMPLE_INFO B                                                                             "; 
			sql +=" \n WHERE A.SAMPLE_CODE = B.SAMPLE_CODE AND SUBSTR(A.SAMPLE_CODE,1,LENGTH(TRIM(A.SAMPLE_CODE))-9) = [PROJECT_CODE]           "; 

			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE", PROJECT_CODE);		
			resultSet = query.execute(connection);
			
			while ( resultSet.next() )
			{
				// Each row starts a fresh document, so no text carries over from one sample file
				// to the next.
				sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>"+lineBreak;
				sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">"+lineBreak;
				sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/SOIL_UNCONFINED.XSL\"?>"+lineBreak;
				sDefaultXML += "<GEOINFO><SANDTEST><일축압축>"+lineBreak;
				sDefaultXML += "<조사명>"+getXmlValue(resultSet.getString("PROJECT_NAME"))+"</조사명>"+lineBreak;
				sDefaultXML += "<공번>"+getXmlValue(resultSet.getString("HOLE_NAME"))+"</공번>"+lineBreak;	
				sDefaultXML += "<심도>"+getXmlValue(resultSet.getString("DEPTH"))+"</심도>"+lineBreak;
				sDefaultXML += "<TESTDATE>"+getXmlValue(resultSet.getString("UNCONF_TEST_DATE"))+"</TESTDATE>"+lineBreak;
				sDefaultXML += "<TESTEDBY>"+getXmlValue(resultSet.getString("UNCONF_TESTEDBY"))+"</TESTEDBY>"+lineBreak;
				sDefaultXML += "<CHECKEDBY>"+getXmlValue(resultSet.getString("UNCONF_CHECKEDBY"))+"</CHECKEDBY>"+lineBreak;
				sDefaultXML += "<시료번호>"+getXmlValue(resultSet.getString("NUM"))+"</시료번호>"+lineBreak;
				sDefaultXML += "<GRAVITY>"+getNumValue(isnull(resultSet.getString("SAMPLE_GS")))+"</GRAVITY>"+lineBreak;
				sDefaultXML += "<RINGFACTOR>"+getNumValue(isnull(resultSet.getString("UNCONF_RINGFACTOR")))+"</RINGFACTOR>"+lineBreak;
				sDefaultXML += "<SAMPLECONDITION>"+""+"</SAMPLECONDITION>"+lineBreak;
				sDefaultXML += "<UD_HEIGHT>"+getNumValue(isnull(resultSet.getString("UNCONF_UNDISTURB_HEIGHT")))+"</UD_HEIGHT>"+lineBreak;
				sDefaultXML += "<UD_DIA>"+getNumValue(isnull(resultSet.getString("UNCONF_UNDISTURB_DIA")))+"</UD_DIA>"+lineBreak;
				sDefaultXML += "<UD_WATERCONTENT>"+getNumValue(isnull(resultSet.getString("UNCONF_UNDISTURB_W"),"-"))+"</UD_WATERCONTENT>"+lineBreak;
				sDefaultXML += "<UD_UINTWEIGHT>"+getNumValue(isnull(resultSet.getString("UNCONF_UNDISTURB_RT"),"-"))+"</UD_UINTWEIGHT>"+lineBreak;
				sDefaultXML += "<UD_VOIDRATIO>"+getNumValue(isnull(resultSet.getString("UNCONF_UNDISTURB_E"),"-"))+"</UD_VOIDRATIO>"+lineBreak;
				sDefaultXML += "<UD_DEGREEOFSATURATION>"+getNumValue(isnull(resultSet.getString("UNCONF_UNDISTURB_S"),"-"))+"</UD_DEGREEOFSATURATION>"+lineBreak;
				sDefaultXML += "<UD_COMPRESSIVESTRENGTH>"+getNumValue(isnull(resultSet.getString("UNCONF_UNDISTURB_COMPSTRENGTH"),"-"))+"</UD_COMPRESSIVESTRENGTH>"+lineBreak;		
				sDefaultXML += "<RM_HEIGHT>"+getNumValue(isnull(resultSet.getString("UNCONF_REMOULD_HEIGHT")))+"</RM_HEIGHT>"+lineBreak;
				sDefaultXML += "<RM_DIA>"+getNumValue(isnull(resultSet.getString("UNCONF_REMOULD_DIA")))+"</RM_DIA>"+lineBreak;
				sDefaultXML += "<RM_WATERCONTENT>"+getNumValue(isnull(resultSet.getString("UNCONF_REMOULD_W")))+"</RM_WATERCONTENT>"+lineBreak;
				sDefaultXML += "<RM_UNITWIGHT>"+getNumValue(isnull(resultSet.getString("UNCONF_REMOULD_RT")))+"</RM_UNITWIGHT>"+lineBreak;
				sDefaultXML += "<RM_VOIDRATIO>"+getNumValue(isnull(resultSet.getString("UNCONF_REMOULD_E")))+"</RM_VOIDRATIO>"+lineBreak;
				sDefaultXML += "<RM_DEGREEOFSATURATION>"+getNumValue(isnull(resultSet.getString("UNCONF_REMOULD_S")))+"</RM_DEGREEOFSATURATION>"+lineBreak;
				sDefaultXML += "<RM_COMPRESSIVESTRENGTH>"+getNumValue(isnull(resultSet.getString("UNCONF_REMOULD_COMPSTRENGTH")))+"</RM_COMPRESSIVESTRENGTH>"+lineBreak;																	
				sDefaultXML += "<REMARK>"+ getXmlValue(resultSet.getString("UNCONF_REMARK"))+"</REMARK>"+lineBreak;
				// The graph path is relative, like the stylesheet:
				// ../LIB/IMAGE/<HOLE_CODE>/SAND_UNCONFINED/<GRAPH_IMAGE>.
				sDefaultXML += "<GRAPH>"+"../LIB/IMAGE/" +getXmlValue(resultSet.getString("HOLE_CODE"))+"/SAND_UNCONFINED/"+getXmlValue(resultSet.getString("GRAPH_IMAGE"))+"</GRAPH>"+lineBreak;

				// unit labels from the reference codes, with the brackets stripped
				sDefaultXML += "<UnitWeightU>"+getXmlValue(replaceString(isnull(map.get(resultSet.getString("HOLE_CODE")+"_UNCONF_UNDISTURB_RT"),"(kN/㎥)"),"","","bracket"))+"</UnitWeightU>"+lineBreak;
				// When the map has no entry for the key, "(kPa)" is passed to isnull as the second
				// argument in place of the looked-up label.
				sDefaultXML += "<ComperssiveStrengthU>"+getXmlValue(replaceString(isnull(map.get(resultSet.getString("HOLE_CODE")+"_UNCONF_UNDISTURB_COMPSTRENGTH"),"(kPa)"),"","","bracket"))+"</ComperssiveStrengthU>"+lineBreak;

				sDefaultXML += "<UnitWeightR>"+getXmlValue(replaceString(isnull(map.get(resultSet.getString("HOLE_CODE")+"_UNCONF_REMOULD_RT"),"(kN/㎥)"),"","","bracket"))+"</UnitWeightR>"+lineBreak;
				sDefaultXML += "<ComperssiveStrengthR>"+getXmlValue(replaceString(isnull(map.get(resultSet.getString("HOLE_CODE")+"_UNCONF_REMOULD_COMPSTRENGTH"),"(kPa)"),"","","bracket"))+"</ComperssiveStrengthR>"+lineBreak;

				sDefaultXML += "</일축압축></SANDTEST></GEOINFO>";

				// The file name comes from the sample code, so a sample code S is written as
				// 일축압축시험_S.XML inside folder_path.
				createFile(sDefaultXML, folder_path, "일축압축시험_"+isnull(resultSet.getString("SAMPLE_CODE"))+".XML");
			
			}			
			// The commit runs only after every row has been written, and it ends the transaction
			// that setAutoCommit(false) began.
			connection.commit();	
	    } 
	    catch (Exception e) 
	    {
			// Failures are printed and rethrown. The rollback touches only the database, so
			// XML files written before the error stay on disk.
			e.printStackTrace();
			System.out.println("e.getMessage() : " + e.getMessage());
			// The connection is null when the pool failed to supply one, and then there is nothing
			// to roll back.
			if (connection != null)
			{
	
			    try 
			    {
				connection.rollback();
			    } catch (SQLException sqle) 
			    {
				System.out.println("e.getMessage() : " + sqle.getMessage());
			    }
			}
			// The original exception is rethrown, so callers see the failure rather than the
			// rollback's own error.
			throw e;
	    } 
	    finally 
	    {
			try 
			{
				// Auto-commit is restored in its own try block before the connection goes back to
				// the pool, so a failure here does not skip the close calls.
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
					
				// A SQLException from any of these close calls jumps to the catch below, and the
				// closes after it do not run.
				if (query != null)
					query.close();
				if (connectionPool != null)
				    connectionPool.close(connection);
				if (resultSet != null)
					resultSet.close();
				if (resultSet2 != null)
					resultSet2.close();
				if (areaResultSet != null)
					areaResultSet.close();
				
			} catch (SQLException sqe) 
			{
			    System.out.println("e.getMessage() : " + sqe.getMessage());
			}
	    }
}	
	

}
