/*
 * Exports a project's downhole seismic and density logging data as XML files, one per header row,
 * each linked to a stylesheet copied into the project's supply folder. Both public methods follow
 * the same path: take a pooled connection with auto-commit off, prepare the folder and stylesheet,
 * and run a header query by project. For each header row they run a detail query ordered by depth,
 * append DETAIL elements and write the file. They then commit, or roll back and rethrow. The
 * connection, queries and result sets are instance fields, so two calls running at once on one
 * instance would overwrite each other's connection.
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
	 * Shared by both methods and reassigned at the start of every call; the finally blocks read
	 * them to release whatever the current call opened.
	 */
	Connection 		connection   		= null;
	ConnectionPool 	connectionPool 		= null;
	DatabaseQuery 	query 				= null;
	DatabaseQuery 	query2 				= null;
	ResultSet 		resultSet 			= null;
	ResultSet 		resultSet2 			= null;
	ResultSet 		areaResultSet 		= null;
	
	/**
	 * Both methods declare a local sql that shadows this field, so the field keeps its initial
	 * value.
	 */
	String sql = "";
	/**
	 * Used as the separator in both the built SQL text and the generated XML.
	 */
	String lineBreak = "\n";
	
	
	/**
	 * Writes one downhole XML per TBL_DOWNHOLE row of the project, with header values from that
	 * row, unit values from the reference map and one DETAIL per TBL_DOWNHOLE_PS row of the same
	 * hole.
	 */
	public void getDownholeXml(String PROJECT_CODE, String folder_path) throws Exception { // xml 만들기
		
		try {
			
			// 생성자로 Connection 생성
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			// With auto-commit off, the rollback in the catch covers this call's work; finally
			// turns it back on before the connection goes back to the pool.
			connection.setAutoCommit(false);
			
			String sql 			= "";
			String sDefaultXML 	= "";
			this.createSupplyFolder(folder_path);
			
			FileCopy fc = new FileCopy();
			// Copies the stylesheet that each generated file names in its xml-stylesheet href,
			// ../LIB/XSL/DOWNHOLE.XSL.
			fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/DOWNHOLE.XSL"		// 원본파일
						, GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/DOWNHOLE.XSL");	// 대상폴더
				
			// Keys here are HOLE_CODE, "_" and the column name, e.g. hole "BH1" gives
			// "BH1_DH_DENSITY".
			Map map = this.getReferenceCode( PROJECT_CODE, "DOWNHOLE" );

			
			/************* HEADER 쿼리 ************************/
			
						
			sql  = " \n SELECT "; 
			sql += " \n        PROJECT_CODE";
		    sql += " \n      , HOLE_CODE";
		    sql += " \n      , DH_CHECKED_BY";
		    // Project and hole display names are resolved by database functions, so the Java code
		    // never reads the master tables.
		    sql += " \n      , FUNC_PROJECT_NAME(PROJECT_CODE) AS PROJECT_NAME ";
		    sql += " \n      , FUNC_HOLE_NAME(HOLE_CODE) AS HOLE_NAME";
		    sql += " \n      , GRAPH_IMAGE";
		    sql += " \n  FROM TBL_DOWNHOLE              ";
		    // [PROJECT_CODE] is a named placeholder filled by the setParam call with the same
		    // name.
		    sql += " \n WHERE PROJECT_CODE = [PROJECT_CODE]  ";
		    
		    query = new DatabaseQuery(sql);
		    query.setParam("PROJECT_CODE", PROJECT_CODE);					// 보고서코드
			
			resultSet = query.execute(connection);
			
			while(resultSet.next()){
		    	
				// The buffer is reset for every header row, so each file starts from its own XML
				// prolog and DOCTYPE.
				sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + lineBreak;
				sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + lineBreak;
				sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/DOWNHOLE.XSL\"?>" + lineBreak;
				sDefaultXML += "<GEOINFO><SITE><하향식>" + lineBreak;
				sDefaultXML += "<사업명>" + this.getXmlValue(resultSet.getString("PROJECT_NAME")) + "</사업명>" + lineBreak;
				sDefaultXML += "<공번>" + this.getXmlValue(resultSet.getString("HOLE_NAME")) + "</공번>" + lineBreak;
				sDefaultXML += "<조사장비>" + this.getXmlValue(resultSet.getString("DH_CHECKED_BY")) + "</조사장비>" + lineBreak;
				// For hole BH1 this looks up "BH1_DH_YOUNGS_MODULUS"; a hole with no such entry
				// gets null from map.get, which is passed on to isnull with the unit text.
				sDefaultXML += "<영률>" + getXmlValue(this.isnull(map.get(resultSet.getString("HOLE_CODE") + "_DH_YOUNGS_MODULUS"), "(kN/㎡)")) + "</영률>" + lineBreak;
				sDefaultXML += "<현장밀도>" + getXmlValue(this.isnull(map.get(resultSet.getString("HOLE_CODE") + "_DH_DENSITY"), "(g/㎤)")) + "</현장밀도>" + lineBreak;
				sDefaultXML += "<전단탄성계수>" + getXmlValue(this.isnull(map.get(resultSet.getString("HOLE_CODE") + "_DH_SHEAR_MODULUS"), "(kN/㎡)")) + "</전단탄성계수>" + lineBreak;
				// The image path is built from the hole code and image name, e.g. BH1 and a.png
				// give ../LIB/IMAGE/BH1/DOWNHOLE/a.png.
				sDefaultXML += "<GRAPH>" + "../LIB/IMAGE/" + this.getXmlValue(resultSet.getString("HOLE_CODE")) + "/DOWNHOLE/" + this.getXmlValue(resultSet.getString("GRAPH_IMAGE")) + "</GRAPH>" + lineBreak;
				
				// Ordering by DH_DEPTH_FROM makes the DETAIL elements run from shallow to deep;
				// both parameters come from the current header row.
				sql = "SELECT * FROM TBL_DOWNHOLE_PS WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE] ORDER BY DH_DEPTH_FROM";
				query2 = new DatabaseQuery(sql);
				query2.setParam("PROJECT_CODE", this.isnull(resultSet.getString("PROJECT_CODE")));
				query2.setParam("HOLE_CODE", this.isnull(resultSet.getString("HOLE_CODE")));
				
				resultSet2 = query2.execute(connection);
				while(resultSet2.next()){
					sDefaultXML += "<DETAIL>";
					// The depth interval is written as from, "~", to with no spaces.
					sDefaultXML += "<심도>" + this.getNumValue(this.isnull(resultSet2.getString("DH_DEPTH_FROM"))) + "~" + this.getNumValue(this.isnull(resultSet2.getString("DH_DEPTH_TO"))) + "</심도>" + lineBreak;
					sDefaultXML += "<DH_VP_VELOCITY>" 		+ this.getNumValue(this.isnull(resultSet2.getString("DH_VP_VELOCITY"))) + "</DH_VP_VELOCITY>" + lineBreak;
					sDefaultXML += "<DH_VS_VELOCITY>" 		+ this.getNumValue(this.isnull(resultSet2.getString("DH_VS_VELOCITY"))) + "</DH_VS_VELOCITY>" + lineBreak;
					sDefaultXML += "<DH_POISSONS_RATIO>" 	+ this.getNumValue(this.isnull(resultSet2.getString("DH_POISSONS_RATIO"))) + "</DH_POISSONS_RATIO>" + lineBreak;
					sDefaultXML += "<DH_SHEAR_MODULUS>" 	+ this.getNumValue(this.isnull(resultSet2.getString("DH_SHEAR_MODULUS"))) + "</DH_SHEAR_MODULUS>" + lineBreak;
					sDefaultXML += "<DH_YOUNGS_MODULUS>"	+ this.getNumValue(this.isnull(resultSet2.getString("DH_YOUNGS_MODULUS"))) + "</DH_YOUNGS_MODULUS>" + lineBreak;
					sDefaultXML += "<DH_DENSITY>" 			+ this.getNumValue(this.isnull(resultSet2.getString("DH_DENSITY"))) + "</DH_DENSITY>" + lineBreak;
					sDefaultXML += "</DETAIL>";
				}
				// Closed here because the next header row reassigns query2; finally closes the
				// last one again.
				query2.close();
				
				// The file name is 하향식탄성파_ plus the hole code, e.g. 하향식탄성파_BH1.XML, so two header
				// rows with the same hole code produce the same name.
				sDefaultXML += "</하향식></SITE></GEOINFO>";
				this.createFile(sDefaultXML, folder_path, "하향식탄성파_" + this.isnull(resultSet.getString("HOLE_CODE")) + ".XML");
			}
	
			// Commits only after every hole's file is written. On an exception the transaction is
			// rolled back and the exception is rethrown, and files already written for earlier
			// holes stay on disk.
			connection.commit();
			
		} catch ( Exception e ){
    		// The original exception is rethrown after rollback; a failed rollback is only
    		// printed, so it does not replace the first error.
    		e.printStackTrace();
    		System.out.println( "e.getMessage() : " + e.getMessage() );
    		if (connection != null)
    			try {
    				connection.rollback();
    		    } catch (SQLException sqle) {
    		    	System.out.println( "e.getMessage() : " + sqle.getMessage() );
    		    }
    		throw e;
		} finally {
			
			try {
				// All release steps share one try, so an SQLException from one skips those after
				// it; autocommit is restored before the connection is returned.
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
				if(query != null) 				query.close();
				if(query2 != null) 				query2.close(); 				// querry 객체 해제
				if(connectionPool != null) 		connectionPool.close(connection); 	// connection 객체 반환		
				if(resultSet != null) 			resultSet.close();
				if(resultSet2 != null) 			resultSet2.close();
				if(areaResultSet != null) 		areaResultSet.close();					
			} catch (SQLException sqe) {
				System.out.println( "e.getMessage() : " + sqe.getMessage() );
			}
		}
	}
	
	/**
	 * Writes one density-logging XML per TBL_DENSITY row of the project, with DETAIL elements from
	 * TBL_DENSITY_SUB for the same hole.
	 */
	public void getDensityXml(String PROJECT_CODE, String folder_path) throws Exception { // xml 만들기
		
		try { 
			
			// 생성자로 Connection 생성
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);
			
			String sql 			= "";
			String sDefaultXML 	= "";
			this.createSupplyFolder(folder_path);
			
			FileCopy fc = new FileCopy();
			fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/DENSITY.XSL"		// 원본파일
						, GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/DENSITY.XSL");	// 대상폴더
			

			/********** HEADER 쿼리************/
			
			
			sql = " SELECT ROWNUM RNUM                                      " + lineBreak;
			// A.* supplies RS_CHECKED_BY, RS_WATER_LEVEL, HOLE_CODE and GRAPH_IMAGE, which the
			// loop below reads by name.
			sql += "      , A.*                                              " + lineBreak;
			sql += "      , FUNC_PROJECT_NAME(PROJECT_CODE) PROJECT_NAME     " + lineBreak;
			sql += "      , FUNC_HOLE_NAME(HOLE_CODE) AS HOLE_NAME           " + lineBreak;
			sql += "   FROM TBL_DENSITY A                                    " + lineBreak;
			sql += "  WHERE PROJECT_CODE = [PROJECT_CODE]                    " + lineBreak;
			
		    query = new DatabaseQuery(sql);
		    query.setParam("PROJECT_CODE", PROJECT_CODE);					// 보고서코드
			
			resultSet = query.execute(connection);
			
			while(resultSet.next()){
				sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + lineBreak;
				sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + lineBreak;
				sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/DENSITY.XSL\"?>" + lineBreak;
				sDefaultXML += "<GEOINFO><SITE><밀도검층>" + lineBreak;
				sDefaultXML += "<조사명>" + this.getXmlValue(resultSet.getString("PROJECT_NAME")) + "</조사명>" + lineBreak;
				sDefaultXML += "<공번>" + this.getXmlValue(resultSet.getString("HOLE_NAME")) + "</공번>" + lineBreak;
				sDefaultXML += "<조사장비>" + this.getXmlValue(resultSet.getString("RS_CHECKED_BY")) + "</조사장비>" + lineBreak;
				sDefaultXML += "<지하수위>" + this.getXmlValue(resultSet.getString("RS_WATER_LEVEL")) + "</지하수위>" + lineBreak;
				sDefaultXML += "<GRAPH>" + "../LIB/IMAGE/" + this.getXmlValue(resultSet.getString("HOLE_CODE")) + "/DENSITY/" +  this.getXmlValue(resultSet.getString("GRAPH_IMAGE")) + "</GRAPH>" + lineBreak;
				// REMARK is always written as an empty element.
				sDefaultXML += "<REMARK>" + "</REMARK>" + lineBreak;
				
				// The scalar subquery turns the LAYER code into its text from code group CM011; no
				// match gives a null LAYER_NAME, and more than one match makes the query fail.
				sql = " SELECT A.*, (SELECT CODE_TEXT FROM WEB_COMM_CODE WHERE  CODE = 'CM011' AND A.LAYER = CODE_VALUE )  AS LAYER_NAME FROM TBL_DENSITY_SUB A WHERE PROJECT_CODE = [PROJECT_CODE]  AND HOLE_CODE = [HOLE_CODE] ORDER BY DEPTH_FROM  " + lineBreak;
				
				query2 = new DatabaseQuery(sql);
				// Binds the method argument rather than the header column; both are equal because
				// the header query filters on it.
				query2.setParam("PROJECT_CODE", PROJECT_CODE);
				query2.setParam("HOLE_CODE", this.isnull(resultSet.getString("HOLE_CODE")));
				
				resultSet2 = query2.execute(connection);
				
				while(resultSet2.next()){
					sDefaultXML += "<DETAIL>" + lineBreak;
					// Unlike the downhole output, the depth interval here has spaces around the
					// tilde.
					sDefaultXML += "<심도>" + this.getNumValue(this.isnull(resultSet2.getString("DEPTH_FROM"))) + " ~ " + this.getNumValue(this.isnull(resultSet2.getString("DEPTH_TO"))) + "</심도>" + lineBreak;
					// LAYER_NAME goes to getXmlValue without isnull, so an unmatched layer code
					// reaches it as null.
					sDefaultXML += "<지층명>" + this.getXmlValue(resultSet2.getString("LAYER_NAME")) + "</지층명>" + lineBreak;
					sDefaultXML += "<밀도>" + this.getNumValue(this.isnull(resultSet2.getString("DENSITY"))) + "</밀도>" + lineBreak;
					sDefaultXML += "</DETAIL>" + lineBreak;
				}
				query2.close();
				
				sDefaultXML += "</밀도검층></SITE></GEOINFO>";
				// The file name is 밀도검층_ plus the hole code, e.g. 밀도검층_BH1.XML.
				this.createFile(sDefaultXML, folder_path, "밀도검층_" + this.isnull(resultSet.getString("HOLE_CODE")) + ".XML");
			}
			
			// Committed only after every density file is written; files written before a failure
			// stay on disk after the rollback.
			connection.commit();
			
		} catch ( Exception e ){ 		
			e.printStackTrace();
    		System.out.println( "e.getMessage() : " + e.getMessage() );
    		if (connection != null)
    			try {
    				connection.rollback();
    		    } catch (SQLException sqle) {
    		    	System.out.println( "e.getMessage() : " + sqle.getMessage() );
    		    }
			throw e;
		} finally {
			try {
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
				if(query != null) 				query.close();
				if(query2 != null) 				query2.close(); 				// querry 객체 해제
				if(connectionPool != null) 		connectionPool.close(connection); 	// connection 객체 반환		
				if(resultSet != null) 			resultSet.close();
				if(resultSet2 != null) 			resultSet2.close();
				if(areaResultSet != null) 		areaResultSet.close();					
			} catch (SQLException sqe) {
				System.out.println( "e.getMessage() : " + sqe.getMessage() );
			}
		}
	}
}
