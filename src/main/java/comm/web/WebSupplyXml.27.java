package comm.web;

import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

/*
 * Cone penetration and resonant column XML export routines. Each one queries the
 * database, copies the XSL stylesheet into the project folder and writes one XML
 * file per result row.
 */
public class WebSupplyXml {
	/**
	 * Both exports reassign these fields, so one instance must not run two exports at once.
	 */
	Connection connection = null;
	ConnectionPool connectionPool = null;
	DatabaseQuery query = null;
	ResultSet resultSet = null;
	ResultSet resultSet2 = null;
	ResultSet areaResultSet = null;
	/**
	 * Both routines declare a local sql that hides this field.
	 */
	String sql = "";
	/**
	 * Lines are separated by a bare newline.
	 */
	String vbCrLf = "\n";
	WebUtil wUtil = new WebUtil();
	//콘관입시험 XML
	public void getConePenetrationXml(String PROJECT_CODE, String folder_path) throws Exception {
		// Errors are printed and rolled back, not rethrown, so the caller sees a normal return.
		// Files already written before the failure stay in the folder.
		try {
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();       
			connection.setAutoCommit(false);            

			String sql = "";
			String sDefaultXML = "";
			
			createSupplyFolder(folder_path);
			FileCopy fc = new FileCopy();
			// The stylesheet is copied before any row is read, so it is present even when the
			// project has no rows.
			fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/FIELD_CONE_PENETRATION.XSL",GlobalsWeb.WebSupplyPath+PROJECT_CODE + "/LIB/XSL/FIELD_CONE_PENETRATION.XSL");
			
			//부가적인 정보를 Map으로 뽑아온다.
			Map map = getReferenceCode(PROJECT_CODE,"FIELD_CONE_PENETRATION");	
			//CP 대표 정보를 담는다.
			sql =		" \n SELECT FUNC_PROJECT_NAME(PROJECT_CODE) PROJECT_NAME               "; 
			sql = sql + " \n      , FUNC_HOLE_NAME(HOLE_CODE) HOLE_NAME                        ";
			sql = sql + " \n      , HOLE_CODE                                                  ";
			sql = sql + " \n      , GRAPH_IMAGE                                                ";
			sql = sql + " \n   FROM TBL_CONE_PENETRATION_IMAGES                                ";
			sql = sql + " \n  WHERE PROJECT_CODE = [PROJECT_CODE]                              ";
			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE",PROJECT_CODE);
			
			resultSet = query.execute(connection);
			//CP관입 정보를 담는다.
			while(resultSet.next()){
				// The buffer is reset for every image row, giving one XML file per row.
				sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + vbCrLf;
				sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"GEOINFO.DTD\">" +vbCrLf;
				// The stylesheet link is relative to the XML file, so folder_path must sit one
				// level below the project folder that holds the copied LIB/XSL.
				sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/FIELD_CONE_PENETRATION.XSL\"?>"+vbCrLf;				
				sDefaultXML += "<GEOINFO><SITE><콘관입>" +vbCrLf;
				sDefaultXML += "<조사명>"+ isnull(resultSet.getString("PROJECT_NAME")) +"</조사명>" +vbCrLf;
				sDefaultXML += "<공번>"+ isnull(resultSet.getString("HOLE_NAME")) +"</공번>" +vbCrLf;
				// Map keys are the hole code joined to the column name, e.g. hole H1 gives
				// "H1_CP_EDGE_RESISTENCE". The unit text is the second argument to isnull.
				sDefaultXML += "<콘선단저항력>" +isnull(map.get(resultSet.getString("HOLE_CODE")+"_CP_EDGE_RESISTENCE"),"(Mpa)") +"</콘선단저항력>" +vbCrLf;
				sDefaultXML += "<슬리브마찰력>" +isnull(map.get(resultSet.getString("HOLE_CODE")+"_CP_SLEEVE_FRICTIONAL_FORCE"),"(Mpa)") +"</슬리브마찰력>" +vbCrLf;
				sDefaultXML += "<간극수압>" +isnull(map.get(resultSet.getString("HOLE_CODE")+"_CP_NEUTRALSTRESS"),"(Mpa)") +"</간극수압>" +vbCrLf;
				sDefaultXML += "<GRAPH>"+"../LIB/IMAGE/"+isnull(resultSet.getString("HOLE_CODE"))+"/CONE/"+isnull(resultSet.getString("GRAPH_IMAGE"))+"</GRAPH>"+vbCrLf;
			
				// The last two characters of CP_CODE are read as the sample number, e.g. a code
				// ending in "07" gives 7. If those two characters are not digits, the query fails
				// and the whole export rolls back.
				sql =		" \n SELECT TO_NUMBER(SUBSTR(CP_CODE, Length(CP_CODE)-1)) AS NUM       "; 
				sql = sql + " \n      , CP_DEPTH_FROM                                              ";
				sql = sql + " \n      , CP_DEPTH_TO                                                ";
				sql = sql + " \n      , CP_EDGE_RESISTENCE                                         ";
				sql = sql + " \n      , CP_CORRECTED_EDGE_RESISTENCE                               ";
				sql = sql + " \n      , CP_SLEEVE_FRICTIONAL_FORCE                                 ";
				sql = sql + " \n      , CP_NEUTRALSTRESS                                           ";
				sql = sql + " \n      , CP_FRICTIONAL_RATIO                                        ";
				sql = sql + " \n   FROM TBL_FIELD_CONE_PENETRATION                                 ";
				sql = sql + " \n  WHERE PROJECT_CODE = [PROJECT_CODE]                              ";
				sql = sql + " \n    AND HOLE_CODE    = [HOLE_CODE]                                 ";
				// This query has no ORDER BY, so PERME elements appear in whatever order the
				// database returns.
				query = new DatabaseQuery(sql);
				query.setParam("PROJECT_CODE",PROJECT_CODE);
				query.setParam("HOLE_CODE",isnull(resultSet.getString("HOLE_CODE")));
					
				resultSet2 = query.execute(connection);					
				while(resultSet2.next()){
					sDefaultXML += "<PERME>" +vbCrLf;
					sDefaultXML += "<심도>" +getNumValue(isnull(resultSet2.getString("CP_DEPTH_FROM")))+"~"+ getNumValue(isnull(resultSet2.getString("CP_DEPTH_TO")))+"</심도>" +vbCrLf;
					sDefaultXML += "<시료번호>" +isnull(resultSet2.getString("NUM"))+"</시료번호>" +vbCrLf;
					sDefaultXML += "<CP_EDGE_RESISTENCE>" +isnull(resultSet2.getString("CP_EDGE_RESISTENCE"))+"</CP_EDGE_RESISTENCE>" +vbCrLf;
					sDefaultXML += "<CP_CORRECTED_EDGE_RESISTENCE>" +isnull(resultSet2.getString("CP_CORRECTED_EDGE_RESISTENCE"))+"</CP_CORRECTED_EDGE_RESISTENCE>" +vbCrLf;
					sDefaultXML += "<CP_SLEEVE_FRICTIONAL_FORCE>" +isnull(resultSet2.getString("CP_SLEEVE_FRICTIONAL_FORCE"))+"</CP_SLEEVE_FRICTIONAL_FORCE>" +vbCrLf;
					sDefaultXML += "<CP_NEUTRALSTRESS>" +getNumValue(isnull(resultSet2.getString("CP_NEUTRALSTRESS")))+"</CP_NEUTRALSTRESS>" +vbCrLf;
					sDefaultXML += "<CP_FRICTIONAL_RATIO>" +getNumValue(isnull(resultSet2.getString("CP_FRICTIONAL_RATIO")))+"</CP_FRICTIONAL_RATIO>" +vbCrLf;
					sDefaultXML += "</PERME>" +vbCrLf;
				}		
				sDefaultXML += "</콘관입></SITE></GEOINFO>";
				
				// Two image rows for the same hole produce the same file name.
				createFile(sDefaultXML,folder_path,"콘관입시험_"+isnull(resultSet.getString("HOLE_CODE"))+".XML");
			}	
			// The commit is reached only after every file has been written.
			connection.commit();    
			
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("e.getMessage() : " + e.getMessage());
            if (connection != null)  {
                try {
                	connection.rollback();
                } catch (SQLException sqle) {
                	System.out.println("e.getMessage() : " + sqle.getMessage());
                }
            }
       } finally {
        	try {
        		// Auto-commit is restored before the connection goes back to the pool, so the next
        		// user gets it in its default mode.
        		connection.setAutoCommit(true);
         		if(query           !=null) query.close();
        		if(connectionPool  !=null) connectionPool.close(connection);
        		if(resultSet       !=null) resultSet.close();
        		if(resultSet2      !=null) resultSet2.close();
        		if(areaResultSet   !=null) areaResultSet.close();
        	} catch (SQLException sqe) {
        		System.out.println("e.getMessage() : " + sqe.getMessage());
        	}
        }
    } 
	
	//공진주시험 XML
	public void getResonantXml(String PROJECT_CODE, String folder_path) throws Exception {
		// Errors are printed and rolled back, not rethrown, so the caller sees a normal return.
		// Files already written before the failure stay in the folder.
		try {
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();       
			connection.setAutoCommit(false);            

			String sql = "";
			String sDefaultXML = "";
			
			createSupplyFolder(folder_path);
			FileCopy fc = new FileCopy();
			fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/RESONANT.XSL",GlobalsWeb.WebSupplyPath+PROJECT_CODE + "/LIB/XSL/RESONANT.XSL");
			
			//부가적인 정보를 Map으로 뽑아온다.
			Map map = getReferenceCode(PROJECT_CODE,"RESONANT");
			
			//대표 정보를 담는다.
			sql =		" \n SELECT ";
			// Oracle assigns ROWNUM before ORDER BY, so NUM follows retrieval order, not RC_SEQ.
			// It also counts across the whole project, not per hole.
			sql = sql + " \n             ROWNUM AS NUM, RC_SEQ, ";
			sql = sql + " \n             PROJECT_CODE, HOLE_CODE, FUNC_PROJECT_NAME(PROJECT_CODE) AS PROJECT_NAME, ";
			sql = sql + " \n             FUNC_HOLE_NAME(HOLE_CODE) AS HOLE_NAME,";
			// The depth range is joined in SQL, so unlike the cone depths it does not pass through
			// getNumValue.
			sql = sql + " \n             RC_DEPTH_FROM || '~' || RC_DEPTH_TO  RC_DEPTH,";
			sql = sql + " \n             RC_DENSITY_IN_SITU,      ";
			sql = sql + " \n             RC_DRY_UNIT_WEIGHT,      ";
			sql = sql + " \n             RC_MOISTURE_CONTENT,     ";
			sql = sql + " \n             RC_REMARK,               ";
			sql = sql + " \n             RC_RESTRAINED_PRESSURE,  ";
			sql = sql + " \n             GRAPH_IMAGE              ";
			sql = sql + " \n FROM TBL_RESONANT_USUAL         ";
			sql = sql + " \n WHERE PROJECT_CODE = [PROJECT_CODE]  ";
			sql = sql + " \n ORDER BY RC_SEQ                      ";
			
			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE",PROJECT_CODE);
			
			resultSet = query.execute(connection);
			//대표 정보를 담는다.
			while(resultSet.next()){
				sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + vbCrLf;
				// Unlike the cone export, this DTD is looked up under LIB/DTD rather than beside
				// the XML file.
				sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" +vbCrLf;
				sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/RESONANT.XSL\"?>"+vbCrLf;				
				sDefaultXML += "<GEOINFO><RESONANT><RES_공진주>" +vbCrLf;

				sDefaultXML += "<사업명>"		+ isnull(resultSet.getString("PROJECT_NAME"))  		+ "</사업명>" 			+ vbCrLf;
				sDefaultXML += "<공번>" 		+ isnull(resultSet.getString("HOLE_NAME"))			+ "</공번>"				+ vbCrLf;
				sDefaultXML += "<NUM>" 			+ getNumValue(isnull(resultSet.getString("NUM")))	+ "</NUM>"				+ vbCrLf;
				sDefaultXML += "<RC_DEPTH>" 	+ isnull(resultSet.getString("RC_DEPTH"))			+ "</RC_DEPTH>"			+ vbCrLf;
				sDefaultXML += "<RC_DENSITY_IN_SITU>"+ getNumValue(isnull(resultSet.getString("RC_DENSITY_IN_SITU")))	+ "</RC_DENSITY_IN_SITU>"	+ vbCrLf;
				sDefaultXML += "<RC_DRY_UNIT_WEIGHT>"+ getNumValue(isnull(resultSet.getString("RC_DRY_UNIT_WEIGHT")))	+ "</RC_DRY_UNIT_WEIGHT>"	+ vbCrLf;
				sDefaultXML += "<RC_MOISTURE_CONTENT>"+ getNumValue(isnull(resultSet.getString("RC_MOISTURE_CONTENT")))	+ "</RC_MOISTURE_CONTENT>"	+ vbCrLf;
				sDefaultXML += "<RC_REMARK>" 	+ isnull(resultSet.getString("RC_REMARK"))			+ "</RC_REMARK>"		+ vbCrLf;
				sDefaultXML += "<RC_RESTRAINED_PRESSURE>"+ getNumValue(isnull(resultSet.getString("RC_RESTRAINED_PRESSURE")))+ "</RC_RESTRAINED_PRESSURE>"	+ vbCrLf;			
				// Map keys are the hole code joined to the column name, e.g. hole H1 gives
				// "H1_RC_DENSITY_IN_SITU".
				sDefaultXML += "<현장밀도>"+isnull(map.get(resultSet.getString("HOLE_CODE")+"_RC_DENSITY_IN_SITU"),"(t/㎥)") +"</현장밀도>" +vbCrLf;
				sDefaultXML += "<건조단위중량>" +isnull(map.get(resultSet.getString("HOLE_CODE")+"_RC_DRY_UNIT_WEIGHT"),"(kN/㎥)") +"</건조단위중량>" +vbCrLf;
				sDefaultXML += "<구속압>" +isnull(map.get(resultSet.getString("HOLE_CODE")+"_RC_RESTRAINED_PRESSURE"),"(kPa)") +"</구속압>" +vbCrLf;
				sDefaultXML += "<전단탄성계수>" +isnull(map.get(resultSet.getString("HOLE_CODE")+"_RC_SHEAR_FACTOR"),"(MPa)") +"</전단탄성계수>" +vbCrLf;
				sDefaultXML += "<정규화전단탄성계수>" +isnull(map.get(resultSet.getString("HOLE_CODE")+"_RC_REGULAR_SHEAR_MODULUS"),"(MPa)") +"</정규화전단탄성계수>" +vbCrLf;
			
				
				sDefaultXML += "<GRAPH>"+"../LIB/IMAGE/"+isnull(resultSet.getString("HOLE_CODE"))+"/SAND_RESONANT/"+isnull(resultSet.getString("GRAPH_IMAGE"))+"</GRAPH>"+vbCrLf;
			
				//상세 정보를 담는다.
				sql = 		" SELECT *                                                       ";
				sql =sql+	" FROM TBL_RESONANT       										 ";
				sql =sql+	" WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE] AND RC_SEQ = [RC_SEQ]";
				query = new DatabaseQuery(sql);
				// This takes the project code from the row, which equals the parameter because of
				// the outer WHERE clause.
				query.setParam("PROJECT_CODE",isnull(resultSet.getString("PROJECT_CODE")));
				query.setParam("HOLE_CODE",isnull(resultSet.getString("HOLE_CODE")));
				query.setParam("RC_SEQ",isnull(resultSet.getString("RC_SEQ")));
				
				resultSet2 = query.execute(connection);
				while(resultSet2.next()){
					sDefaultXML += "<RESONANT_DETAIL>";

					sDefaultXML += "<RC_SHEAR_STRAIN>"		+ getNumValue(isnull(resultSet2.getString("RC_SHEAR_STRAIN"))) 		+ "</RC_SHEAR_STRAIN>"  		+ vbCrLf;     
					sDefaultXML += "<RC_SHEAR_FACTOR>"		+ getNumValue(isnull(resultSet2.getString("RC_SHEAR_FACTOR"))) 		+ "</RC_SHEAR_FACTOR>"  			+ vbCrLf;     
					sDefaultXML += "<RC_SHEAR_VELOCITY>"		+ getNumValue(isnull(resultSet2.getString("RC_SHEAR_VELOCITY"))) 		+ "</RC_SHEAR_VELOCITY>"  		+ vbCrLf;     
					sDefaultXML += "<RC_REGULAR_SHEAR_MODULUS>"		+ getNumValue(isnull(resultSet2.getString("RC_REGULAR_SHEAR_MODULUS"))) 		+ "</RC_REGULAR_SHEAR_MODULUS>"  		+ vbCrLf;     
					sDefaultXML += "<RC_DAMPED_RATIO>"		+ getNumValue(isnull(resultSet2.getString("RC_DAMPED_RATIO"))) 		+ "</RC_DAMPED_RATIO>"  		+ vbCrLf;     

					sDefaultXML += "</RESONANT_DETAIL>";
				}		
				sDefaultXML += "</RES_공진주></RESONANT></GEOINFO>";
				
				// NUM keeps counting across holes, so the second hole's files do not restart at 1.
				createFile(sDefaultXML,folder_path,"토질_공진주시험_"+isnull(resultSet.getString("HOLE_CODE"))+wUtil.setNum(resultSet.getInt("NUM"),2)+".XML");
			}	

			connection.commit();    
			
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("e.getMessage() : " + e.getMessage());
            if (connection != null)  {
                try {
                	connection.rollback();
                } catch (SQLException sqle) {
                	System.out.println("e.getMessage() : " + sqle.getMessage());
                }
            }
       } finally {
        	try {
        		// Auto-commit is restored before the connection goes back to the pool, so the next
        		// user gets it in its default mode.
        		connection.setAutoCommit(true);
         		if(query           !=null) query.close();
        		if(connectionPool  !=null) connectionPool.close(connection);
        		if(resultSet       !=null) resultSet.close();
        		if(resultSet2      !=null) resultSet2.close();
        		if(areaResultSet   !=null) areaResultSet.close();
        	} catch (SQLException sqe) {
        		System.out.println("e.getMessage() : " + sqe.getMessage());
        	}
        }
    } 
	
}
