/*
 * Writes one cone penetration XML document per hole of a project. It opens a pooled connection
 * with auto-commit off, creates the output folder and copies the shared stylesheet into the
 * project's tree, then loads a reference-code map for the project. Each row from the image query
 * starts a new document, and a second query per hole appends one PERME element per measurement
 * before the file is written. The connection, queries and result sets live in instance fields, so
 * the finally block can close whatever was opened before any failure.
 */
package comm.web;

import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

public class WebSupplyXml {
	/****************************************************
    	Global Variable Space
    ****************************************************/
	Connection connection = null;
	ConnectionPool connectionPool = null;
	DatabaseQuery query = null;
	DatabaseQuery query2 = null;
	
	ResultSet resultSet = null;
	ResultSet resultSet2 = null;
	ResultSet areaResultSet = null;
	String sql = "";
	String lineBreak = "\n";
	
	
	/****************************************************
	 	콘관입시험 XML
	 	Writes one XML file per hole into folder_path.
	****************************************************/	 
	public void getConePenetrationXml(String PROJECT_CODE, String folder_path) throws Exception{
		
		try{
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			// Auto-commit is off so all queries for the project run in one transaction, which is
			// committed after the last file or rolled back on failure.
			connection.setAutoCommit(false);
			
			String sql = "";
			String sDefaultXML = "";
			
			createSupplyFolder(folder_path);
			
			FileCopy fc=new FileCopy();
			// The documents reference FIELD_CONE_PENETRATION.XSL by a relative path, so the
			// stylesheet must exist under the project's LIB folder.
			fc.start(GlobalsWeb.WebSupplyPath+"/LIB/XSL/FIELD_CONE_PENETRATION.XSL", GlobalsWeb.WebSupplyPath+PROJECT_CODE+"/LIB/XSL/FIELD_CONE_PENETRATION.XSL" );
			
			// Keys in this map are a hole code joined to a column name: hole H1 is looked up as
			// H1_CP_EDGE_RESISTENCE, H1_CP_SLEEVE_FRICTIONAL_FORCE and H1_CP_NEUTRALSTRESS.
			Map map = getReferenceCode(PROJECT_CODE,"FIELD_CONE_PENETRATION");
			
			sql = " \n SELECT FUNC_PROJECT_NAME(PROJECT_CODE) PROJECT_NAME               ";
			sql+= " \n      , FUNC_HOLE_NAME(HOLE_CODE) HOLE_NAME                        ";
			sql+= " \n      , HOLE_CODE                                                  ";
			sql+= " \n      , GRAPH_IMAGE                                                ";
			sql+= " \n   FROM TBL_CONE_PENETRATION_IMAGES                                ";
			sql+= " \n  WHERE PROJECT_CODE = [PROJECT_CODE]                              ";
	
			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE",PROJECT_CODE);
			resultSet = query.execute(connection);
			
			while (resultSet.next()) {
	
				// Each hole rebuilds the document from its header, so no content carries over from
				// the previous hole.
				sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + lineBreak;
				sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + lineBreak;
				sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/FIELD_CONE_PENETRATION.XSL\"?>" + lineBreak;
				
				sDefaultXML += "<GEOINFO><SITE><콘관입>" + lineBreak;
				sDefaultXML += "<조사명>" + getXmlValue(resultSet.getString("PROJECT_NAME")) + "</조사명>" + lineBreak;
				sDefaultXML += "<공번>" + getXmlValue(resultSet.getString("HOLE_NAME")) + "</공번>" + lineBreak;
				sDefaultXML += "<콘선단저항력>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE")+"_CP_EDGE_RESISTENCE"),"(Mpa)")) + "</콘선단저항력>" + lineBreak;
				sDefaultXML += "<슬리브마찰력>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE")+"_CP_SLEEVE_FRICTIONAL_FORCE"),"(Mpa)")) + "</슬리브마찰력>" + lineBreak;
				sDefaultXML += "<간극수압>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE")+"_CP_NEUTRALSTRESS"),"(Mpa)")) + "</간극수압>" + lineBreak;
				// The image path is built from hole code and file name: hole H1 with image a.png
				// gives ../LIB/IMAGE/H1/CONE/a.png.
				sDefaultXML += "<GRAPH>../LIB/IMAGE/"+getXmlValue(resultSet.getString("HOLE_CODE"))+"/CONE/" + getXmlValue(resultSet.getString("GRAPH_IMAGE")) + "</GRAPH>" + lineBreak;
	
				// NUM is the last two characters of CP_CODE read as a number, so a code ending in
				// "07" yields 7.
				sql = " \n SELECT TO_NUMBER(SUBSTR(CP_CODE, Length(CP_CODE)-1)) AS NUM       ";
				sql+= " \n      , CP_DEPTH_FROM                                              ";
				sql+= " \n      , CP_DEPTH_TO                                                ";
				sql+= " \n      , CP_EDGE_RESISTENCE                                         ";
				sql+= " \n      , CP_CORRECTED_EDGE_RESISTENCE                               ";
				sql+= " \n      , CP_SLEEVE_FRICTIONAL_FORCE                                 ";
				sql+= " \n      , CP_NEUTRALSTRESS                                           ";
				sql+= " \n      , CP_FRICTIONAL_RATIO                                        ";
				sql+= " \n   FROM TBL_FIELD_CONE_PENETRATION                                 ";
				sql+= " \n  WHERE PROJECT_CODE = [PROJECT_CODE]                              ";
				sql+= " \n    AND HOLE_CODE    = [HOLE_CODE]                                 ";
	
				// A new query2 is made for every hole, so the previous one is closed at the end of
				// each loop pass.
				query2 = new DatabaseQuery(sql);
				query2.setParam("PROJECT_CODE",PROJECT_CODE);
				query2.setParam("HOLE_CODE",isnull(resultSet.getString("HOLE_CODE")));
				resultSet2 = query2.execute(connection);
				
				while (resultSet2.next()) {
					
					sDefaultXML += "<PERME>"+ lineBreak;
					// The depth range is written as the two depth values joined by "~".
					sDefaultXML += "<심도>"+getNumValue(isnull(resultSet2.getString("CP_DEPTH_FROM")))+"~"+getNumValue(isnull(resultSet2.getString("CP_DEPTH_TO")))+"</심도>" + lineBreak;
					sDefaultXML += "<시료번호>"+getXmlValue(resultSet2.getString("NUM"))+"</시료번호>" + lineBreak;
					sDefaultXML += "<CP_EDGE_RESISTENCE>"+getXmlValue(resultSet2.getString("CP_EDGE_RESISTENCE"))+"</CP_EDGE_RESISTENCE>" + lineBreak;
					sDefaultXML += "<CP_CORRECTED_EDGE_RESISTENCE>"+getXmlValue(resultSet2.getString("CP_CORRECTED_EDGE_RESISTENCE"))+"</CP_CORRECTED_EDGE_RESISTENCE>" + lineBreak;
					sDefaultXML += "<CP_SLEEVE_FRICTIONAL_FORCE>"+getXmlValue(resultSet2.getString("CP_SLEEVE_FRICTIONAL_FORCE"))+"</CP_SLEEVE_FRICTIONAL_FORCE>" + lineBreak;
					sDefaultXML += "<CP_NEUTRALSTRESS>"+getNumValue(isnull(resultSet2.getString("CP_NEUTRALSTRESS")))+"</CP_NEUTRALSTRESS>" + lineBreak;
					sDefaultXML += "<CP_FRICTIONAL_RATIO>"+getNumValue(isnull(resultSet2.getString("CP_FRICTIONAL_RATIO")))+"</CP_FRICTIONAL_RATIO>" + lineBreak;
					sDefaultXML += "</PERME>"+ lineBreak;
					
				}
				query2.close();
				
				sDefaultXML += "</콘관입></SITE></GEOINFO>";
				// The file name carries the hole code, for example 콘관입시험_H1.XML for hole H1.
				createFile(sDefaultXML,folder_path,"콘관입시험_"+isnull(resultSet.getString("HOLE_CODE"))+".XML");
				
			}
			
			connection.commit();
		
		}catch (Exception e) {
				// The error is logged and rethrown to the caller. Files written before the failure
				// stay in folder_path.
				e.printStackTrace();
				System.out.println("e.getMessage() : " + e.getMessage()); 
				// Rollback is attempted only if a connection was obtained; a rollback failure is
				// printed and the original exception is still rethrown.
				if(connection != null)
					try{
						connection.rollback(); 
					}catch(SQLException sqlex){
						System.out.println("e.getMessage() : " + sqlex.getMessage());
					}
				throw e;
		}finally{
			try
			{
				// Auto-commit is restored before the connection is handed back to the pool at the
				// close call below, so the next user gets it in its default mode.
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
				if( query != null )	  query.close();					
				if( query2 != null )	  query2.close();
				if( connectionPool != null )connectionPool.close(connection);
				if( resultSet != null ) resultSet.close();	
				if( resultSet2 != null ) resultSet2.close();	
				if( areaResultSet != null ) areaResultSet.close();	
				
			}catch(SQLException sqe){
				System.out.println("e.getMessage() : " + sqe.getMessage());
			}
		}
	}
	  


}
