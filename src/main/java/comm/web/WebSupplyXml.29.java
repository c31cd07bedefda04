package comm.web;

import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

/**
 * <pre>
 * 1. 개요 : 납품데이터 XML 출력
 * </pre>
 */
public class WebSupplyXml {
	/**
	 * Both export methods store their connection, query and result sets in these fields, so an
	 * instance should run only one export at a time.
	 */
	Connection          		connection		= null;
	ConnectionPool      		connectionPool	= null;
	DatabaseQuery       		query			= null;
	ResultSet           		resultSet		= null;
	ResultSet           		resultSet2		= null;
	ResultSet           		areaResultSet	= null;
	String						sql				= "";
	
	String vbCrLf = "\n";    

	WebUtil wUtil	= new WebUtil();

//------------------------------------------------------------------------------------------------------------------------
//	토질 반복삼축시험 ( REPEATED )
//------------------------------------------------------------------------------------------------------------------------
	/**
	 * <pre>
	 * 1. 개요 : 출력
	 * </pre>
	 */
	public void getRepeatedXml(String PROJECT_CODE, String folder_path) throws Exception {

    	try {
    		connectionPool      = new ConnectionPool();
    		connection          = connectionPool.getConnection();
	    	// Auto-commit is turned off here and turned back on in finally, before the connection
	    	// goes back to the pool.
	    	connection.setAutoCommit(false);				    	
	    	String sql = "";   		          	    			
	    	String sDefaultXML = "";    

			createSupplyFolder(folder_path);

	    	// XSL 복사
			FileCopy fc = new FileCopy();
			// The XML files link this stylesheet as ../LIB/XSL/REPEATED.XSL. The link resolves
			// only when the XML sits one directory below the folder that receives this copy.
			fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/REPEATED.XSL", 
					 GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/REPEATED.XSL"); 
			
	    	Map map = getReferenceCode(PROJECT_CODE, "REPEATED_TRIAXIAL");
    	
			sql = " \n SELECT ";
			sql = sql + " \n             ROWNUM AS NUM, RT_SEQ,";
			sql = sql + " \n             PROJECT_CODE, HOLE_CODE, FUNC_PROJECT_NAME(PROJECT_CODE) AS PROJECT_NAME, ";
			sql = sql + " \n             FUNC_HOLE_NAME(HOLE_CODE) AS HOLE_NAME,";
			// Depth is joined in SQL, so from 3.5 and to 4.5 give "3.5~4.5". Unlike the numeric
			// columns, it does not go through getNumValue.
			sql = sql + " \n             RT_DEPTH_FROM || '~' || RT_DEPTH_TO  RT_DEPTH,";			
			sql = sql + " \n             RT_RELATIVE_DENSITY,      ";
			sql = sql + " \n             RT_DRY_UNIT_WEIGHT,      ";
			sql = sql + " \n             RT_EFFECTIVE_PRESSURE,     ";
			sql = sql + " \n             RT_CORRECTION_FACTOR,               ";
			sql = sql + " \n             RT_ARSPRT,  ";
			sql = sql + " \n             GRAPH_IMAGE              ";
			sql = sql + " \n FROM TBL_REPEATED_TRIAXIAL_USUAL         ";
			// The bracketed placeholder is filled by the setParam call with the same name.
			sql = sql + " \n WHERE PROJECT_CODE = [PROJECT_CODE]  ";			
			sql = sql + " \n ORDER BY RT_SEQ                      ";    			
	    							    	
	    	query			= new DatabaseQuery(sql);
	    	query.setParam("PROJECT_CODE" 	, PROJECT_CODE);	    		
			resultSet		= query.execute(connection);
	    					
			while (resultSet.next()) {	     		   
				// The buffer is reset for each summary row, so every row becomes its own file. The
				// declared euc-kr encoding must match the bytes createFile writes, since the tag
				// names are Korean.
				sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + vbCrLf ;
				// The DTD is referenced by a relative path one level up and is not copied here. It
				// must already exist under the supply LIB folder.
				sDefaultXML = sDefaultXML + "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + vbCrLf; 
				sDefaultXML = sDefaultXML + "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/REPEATED.XSL\"?>" + vbCrLf;
				sDefaultXML = sDefaultXML + "<GEOINFO><REPEATED><REP_반복삼축>" + vbCrLf; 
				
				sDefaultXML = sDefaultXML + "<사업명>" + isnull(resultSet.getString("PROJECT_NAME")) +  "</사업명>" + vbCrLf;
				sDefaultXML = sDefaultXML + "<공번>" + isnull(resultSet.getString("HOLE_NAME")) +  "</공번>" + vbCrLf;
				sDefaultXML = sDefaultXML + "<NUM>" + getNumValue(isnull(resultSet.getString("NUM")))  +  "</NUM>" + vbCrLf;
				sDefaultXML = sDefaultXML + "<RT_DEPTH>" + isnull(resultSet.getString("RT_DEPTH")) +  "</RT_DEPTH>" + vbCrLf;
				sDefaultXML = sDefaultXML + "<RT_RELATIVE_DENSITY>" + getNumValue(isnull(resultSet.getString("RT_RELATIVE_DENSITY"))) +  "</RT_RELATIVE_DENSITY>" + vbCrLf;
				sDefaultXML = sDefaultXML + "<RT_DRY_UNIT_WEIGHT>" + getNumValue(isnull(resultSet.getString("RT_DRY_UNIT_WEIGHT"))) +  "</RT_DRY_UNIT_WEIGHT>" + vbCrLf;
				sDefaultXML = sDefaultXML + "<RT_EFFECTIVE_PRESSURE>" + getNumValue(isnull(resultSet.getString("RT_EFFECTIVE_PRESSURE"))) +  "</RT_EFFECTIVE_PRESSURE>" + vbCrLf;
				sDefaultXML = sDefaultXML + "<RT_CORRECTION_FACTOR>" + getNumValue(isnull(resultSet.getString("RT_CORRECTION_FACTOR"))) +  "</RT_CORRECTION_FACTOR>" + vbCrLf;
				sDefaultXML = sDefaultXML + "<RT_ARSPRT>" + getNumValue(isnull(resultSet.getString("RT_ARSPRT")))  +  "</RT_ARSPRT>" + vbCrLf;
				// The lookup key is HOLE_CODE joined to "_RT_DRY_UNIT_WEIGHT", so hole H1 reads
				// "H1_RT_DRY_UNIT_WEIGHT". The unit text is passed to isnull as the second
				// argument.
				sDefaultXML = sDefaultXML + "<건조단위중량>" + isnull(map.get(resultSet.getString("HOLE_CODE") + "_RT_DRY_UNIT_WEIGHT"), "(kN/㎥)")  +  "</건조단위중량>" + vbCrLf;
				sDefaultXML = sDefaultXML + "<유효압밀압>" + isnull(map.get(resultSet.getString("HOLE_CODE") + "_RT_EFFECTIVE_PRESSURE"), "(kPa)")  +  "</유효압밀압>" + vbCrLf;				
				// The image path is relative to the XML file, e.g. hole H1 and image g.png give
				// ../LIB/IMAGE/H1/SAND_REPEATED/g.png.
				sDefaultXML = sDefaultXML + "<GRAPH>" + "../LIB/IMAGE/" + isnull(resultSet.getString("HOLE_CODE")) + "/SAND_REPEATED/" + 
										    isnull(resultSet.getString("GRAPH_IMAGE"))  +  "</GRAPH>" + vbCrLf;

			    // Detail rows belong to the current summary row through PROJECT_CODE, HOLE_CODE
			    // and RT_SEQ. A summary row with no matches still gets a file with no
			    // REPEATED_DETAIL elements.
			    sql = "SELECT * FROM TBL_REPEATED_TRIAXIAL WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE] AND RT_SEQ = [RT_SEQ]" ;							
			    query           = new DatabaseQuery(sql);  
			    query.setParam("PROJECT_CODE"	, isnull(resultSet.getString("PROJECT_CODE")));	    		  
			    query.setParam("HOLE_CODE"		, isnull(resultSet.getString("HOLE_CODE")));
			    query.setParam("RT_SEQ"			, isnull(resultSet.getString("RT_SEQ")));
			    resultSet2      = query.execute(connection);       
			   
			    while (resultSet2.next()) {				   
					sDefaultXML = sDefaultXML + "<REPEATED_DETAIL>";
					sDefaultXML = sDefaultXML + "<RT_RSPR>" + getNumValue(isnull(resultSet2.getString("RT_RSPR"))) +  "</RT_RSPR>" + vbCrLf;
					sDefaultXML = sDefaultXML + "<RT_ARSPR>" + getNumValue(isnull(resultSet2.getString("RT_ARSPR"))) +  "</RT_ARSPR>" + vbCrLf;
					sDefaultXML = sDefaultXML + "<RT_LNUM>" + getNumValue(isnull(resultSet2.getString("RT_LNUM"))) +  "</RT_LNUM>" + vbCrLf;					
					sDefaultXML = sDefaultXML + "</REPEATED_DETAIL>";
				}		
				sDefaultXML = sDefaultXML + "</REP_반복삼축></REPEATED></GEOINFO>";						
			  
 			    // The name includes HOLE_CODE and NUM, so several tests on one hole get separate
 			    // files.
 			    createFile(sDefaultXML, folder_path, "토질_반복삼축시험_" + isnull(resultSet.getString("HOLE_CODE")) + 
 			    		   wUtil.setNum(resultSet.getInt("NUM"), 2) + ".XML");			
			}				
			// The commit is reached only after every file for the project has been written.
			connection.commit();					
		} catch (Exception e) {
			e.printStackTrace(); 
			System.out.println("e.getMessage() : " + e.getMessage());
			// On any failure the transaction is rolled back and the exception is only printed. The
			// caller gets no exception from this path, and files written before the failure stay
			// on disk.
			if(connection != null) { try { connection.rollback(); } catch(SQLException sqle) { System.out.println("e.getMessage() : " + sqle.getMessage());} }
		} finally {
	    	try {  
	    		// Auto-commit is restored before the connection is handed back, so the next user
	    		// of the pooled connection gets the default mode.
	    		connection.setAutoCommit(true);  
	    		if(query != null) query.close();
	    		if(connectionPool != null) connectionPool.close(connection);	    		
	    		if(resultSet != null) resultSet.close();
	    		if(resultSet2 != null) resultSet2.close();
	    		if(areaResultSet != null) areaResultSet.close();
	    	} catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }		    	
	    }
	}		

//------------------------------------------------------------------------------------------------------------------------
//	PS검층 ( BOREHOLE_WAVE )
//------------------------------------------------------------------------------------------------------------------------
	/**
	 * <pre>
	 * 1. 개요 : 출력
	 * </pre>
	 */
	public void getBoreholeWaveXml(String PROJECT_CODE, String folder_path) throws Exception {

    	try {
    		connectionPool      = new ConnectionPool();
    		connection          = connectionPool.getConnection();
	    	connection.setAutoCommit(false);				    	
	    	String sql = "";
	    	String sDefaultXML = "";    

			createSupplyFolder(folder_path);

	    	// XSL 복사
			FileCopy fc = new FileCopy();
			fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/BOREHOLE_WAVE.XSL", 
					 GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/BOREHOLE_WAVE.XSL"); 
			
	    	Map map = getReferenceCode(PROJECT_CODE, "BOREHOLE_WAVE");
    	
			sql = " \n SELECT ";
			sql = sql + " \n        PROJECT_CODE";
			sql = sql + " \n      , HOLE_CODE";
			sql = sql + " \n      , BH_CHECKED_BY";
			sql = sql + " \n      , FUNC_PROJECT_NAME(PROJECT_CODE) AS PROJECT_NAME ";
			sql = sql + " \n      , FUNC_HOLE_NAME(HOLE_CODE) AS HOLE_NAME";			
			sql = sql + " \n      , GRAPH_IMAGE";
			sql = sql + " \n  FROM TBL_BOREHOLE_WAVE              ";
			sql = sql + " \n WHERE PROJECT_CODE = [PROJECT_CODE]  ";
	    							    	
	    	query			= new DatabaseQuery(sql);
	    	query.setParam("PROJECT_CODE" 	, PROJECT_CODE);	    		
			resultSet		= query.execute(connection);
	    					
			while (resultSet.next()) {	     		   
				sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + vbCrLf ;
				sDefaultXML = sDefaultXML + "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + vbCrLf; 
				sDefaultXML = sDefaultXML + "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/BOREHOLE_WAVE.XSL\"?>" + vbCrLf;
				sDefaultXML = sDefaultXML + "<GEOINFO><SITE><PS검층>" + vbCrLf; 
				
				sDefaultXML = sDefaultXML + "<사업명>" + isnull(resultSet.getString("PROJECT_NAME")) +  "</사업명>" + vbCrLf;
				sDefaultXML = sDefaultXML + "<공번>" + isnull(resultSet.getString("HOLE_NAME")) +  "</공번>" + vbCrLf;
				sDefaultXML = sDefaultXML + "<조사장비>" + isnull(resultSet.getString("BH_CHECKED_BY")) +  "</조사장비>" + vbCrLf;
				// The key here is HOLE_CODE joined straight to the column name with no underscore,
				// so hole H1 reads "H1BH_YOUNGS_MODULUS". It must match the keys in the map for
				// BOREHOLE_WAVE.
				sDefaultXML = sDefaultXML + "<영률>" + isnull(map.get(resultSet.getString("HOLE_CODE") + "BH_YOUNGS_MODULUS"),"(kN/㎡)")  +  "</영률>" + vbCrLf;
				sDefaultXML = sDefaultXML + "<현장밀도>" + isnull(map.get(resultSet.getString("HOLE_CODE") + "BH_DENSITY"),"(g/㎤)")  +  "</현장밀도>" + vbCrLf;
				sDefaultXML = sDefaultXML + "<전단탄성계수>" + isnull(map.get(resultSet.getString("HOLE_CODE") + "BH_SHEAR_MODULUS"),"(kN/㎡)")  +  "</전단탄성계수>" + vbCrLf;
				sDefaultXML = sDefaultXML + "<GRAPH>" + "../LIB/IMAGE/" + isnull(resultSet.getString("HOLE_CODE")) + "/BOREHOLE_WAVE/" + 
										    isnull(resultSet.getString("GRAPH_IMAGE"))  +  "</GRAPH>" + vbCrLf;

			    // Detail rows are ordered by starting depth, so the DETAIL elements list shallow
			    // to deep.
			    sql = "SELECT * FROM TBL_BOREHOLE_WAVE_PS WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE] ORDER BY BH_DEPTH_FROM" ;							
			    query           = new DatabaseQuery(sql);  
			    query.setParam("PROJECT_CODE"	, isnull(resultSet.getString("PROJECT_CODE")));	    		  
			    query.setParam("HOLE_CODE"		, isnull(resultSet.getString("HOLE_CODE")));
			    resultSet2      = query.execute(connection);       
			   
			    while (resultSet2.next()) {				   
					sDefaultXML = sDefaultXML + "<DETAIL>";
					sDefaultXML = sDefaultXML + "<심도>" + getNumValue(isnull(resultSet2.getString("BH_DEPTH_FROM"))) + "~" +
														  getNumValue(isnull(resultSet2.getString("BH_DEPTH_TO"))) + "</심도>" + vbCrLf;
					sDefaultXML = sDefaultXML + "<BH_VP_VELOCITY>" + getNumValue(isnull(resultSet2.getString("BH_VP_VELOCITY"))) +  "</BH_VP_VELOCITY>" + vbCrLf;
					sDefaultXML = sDefaultXML + "<BH_VS_VELOCITY>" + getNumValue(isnull(resultSet2.getString("BH_VS_VELOCITY"))) +  "</BH_VS_VELOCITY>" + vbCrLf;
					sDefaultXML = sDefaultXML + "<BH_POISSONS_RATIO>" + getNumValue(isnull(resultSet2.getString("BH_POISSONS_RATIO"))) +  "</BH_POISSONS_RATIO>" + vbCrLf;
					sDefaultXML = sDefaultXML + "<BH_SHEAR_MODULUS>" + getNumValue(isnull(resultSet2.getString("BH_SHEAR_MODULUS"))) +  "</BH_SHEAR_MODULUS>" + vbCrLf;
					sDefaultXML = sDefaultXML + "<BH_YOUNGS_MODULUS>" + getNumValue(isnull(resultSet2.getString("BH_YOUNGS_MODULUS"))) +  "</BH_YOUNGS_MODULUS>" + vbCrLf;
					sDefaultXML = sDefaultXML + "<BH_DENSITY>" + getNumValue(isnull(resultSet2.getString("BH_DENSITY"))) +  "</BH_DENSITY>" + vbCrLf;				
					sDefaultXML = sDefaultXML + "</DETAIL>";
				}		
				sDefaultXML = sDefaultXML + "</PS검층></SITE></GEOINFO>";						
			  
 			    // The name has only HOLE_CODE, so two rows with the same hole write the same file
 			    // name.
 			    createFile(sDefaultXML, folder_path, "PS검층_" + isnull(resultSet.getString("HOLE_CODE")) + ".XML");			
			}				
			connection.commit();					
		} catch (Exception e) {
			e.printStackTrace(); 
			System.out.println("e.getMessage() : " + e.getMessage());
			if(connection != null) { try { connection.rollback(); } catch(SQLException sqle) { System.out.println("e.getMessage() : " + sqle.getMessage());} }
		} finally {
	    	try {  
	    		connection.setAutoCommit(true);  
	    		if(query != null) query.close();
	    		if(connectionPool != null) connectionPool.close(connection);	    		
	    		if(resultSet != null) resultSet.close();
	    		if(resultSet2 != null) resultSet2.close();
	    		if(areaResultSet != null) areaResultSet.close();
	    	} catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }		    	
	    }
	}		
}
