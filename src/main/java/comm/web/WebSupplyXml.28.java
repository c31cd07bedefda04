/*
 * Exports the rock resonant-column test records of one project as XML files, one file per summary
 * row. getRockResonantXml opens a pooled connection with auto-commit off, prepares the target
 * folder and copies the stylesheet, then loads header values keyed by hole code. It then queries
 * the summary rows, and for each one runs a second query for that row's detail rows on the same
 * connection before writing the file. Connections, queries and result sets are held in instance
 * fields, so one instance must not run two exports at the same time. The finally block restores
 * auto-commit and closes the queries, connection and result sets.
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
	 * Both the summary query and every detail query run on this connection; it is handed back to
	 * the pool in the finally block.
	 */
	Connection connection
					= null;
	ConnectionPool connectionPool
					= null;
	DatabaseQuery query
					= null;
	/**
	 * Reassigned for each summary row, so after the loop it holds only the last detail query,
	 * which the finally block closes again.
	 */
	DatabaseQuery query2
					= null;
	ResultSet resultSet
					= null;
	ResultSet resultSet2
					= null;
	ResultSet areaResultSet
					= null;
	
	String sql = "";
	
	/**
	 * Appended after each element line, so every value sits on its own line of the written file.
	 */
	String lineBreak = "\n";
	
	/**
	 * Used only to format the row number in each output file name.
	 */
	WebUtil wUtil = new WebUtil();
	
	/**
	 * Writes one XML file per TBL_ROCK_RESONANT_USUAL row of the project into folder_path. Errors
	 * inside the try are printed, rolled back and rethrown to the caller.
	 */
	public void getRockResonantXml(String PROJECT_CODE, String folder_path) throws Exception {
		try {
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			// Auto-commit is off so the work ends in one commit after the loop, or one rollback in
			// the catch block.
			connection.setAutoCommit(false);
			
			String sql = "";
			String sDefaultXML = "";
			
			// The folder is prepared before the stylesheet copy and the file writes that depend on
			// it.
			createSupplyFolder( folder_path );
			
			//XSL Copy
			FileCopy fc = new FileCopy();
			// Every generated file names ../LIB/XSL/RESONANT.XSL as its stylesheet, so the copy
			// under the project code must exist for the files to render.
			fc.start( GlobalsWeb.WebSupplyPath+"/LIB/XSL/RESONANT.XSL" , GlobalsWeb.WebSupplyPath+PROJECT_CODE+"/LIB/XSL/RESONANT.XSL");
			
			// The map is read with keys made of the hole code, an underscore and a column name,
			// for example a hole code H1 gives H1_RC_DENSITY_IN_SITU.
			Map map = getReferenceCode(PROJECT_CODE, "ROCK_RESONANT");
			sql =	" \n SELECT ";
			sql+=	" \n             ROWNUM AS NUM, RC_SEQ, ";
			sql+=	" \n             PROJECT_CODE, HOLE_CODE, FUNC_PROJECT_NAME(PROJECT_CODE) AS PROJECT_NAME, ";
			sql+=	" \n             FUNC_HOLE_NAME(HOLE_CODE) AS HOLE_NAME,";
			// The depth range is joined by the database into one string, so depths 1.5 and 3.0
			// give 1.5~3.0.
			sql+=	" \n             RC_DEPTH_FROM || '~' || RC_DEPTH_TO  RC_DEPTH,";
			sql+=	" \n             RC_DENSITY_IN_SITU,      ";
			sql+=	" \n             RC_DRY_UNIT_WEIGHT,      ";   
			sql+=	" \n             RC_MOISTURE_CONTENT,     ";
			sql+=	" \n             RC_REMARK,               ";
			sql+=	" \n             RC_RESTRAINED_PRESSURE,  ";
			sql+=	" \n             GRAPH_IMAGE              ";
			sql+=	" \n FROM TBL_ROCK_RESONANT_USUAL         ";
			// The bracketed placeholder is filled by the setParam call with the same name.
			sql+=	" \n WHERE PROJECT_CODE = [PROJECT_CODE]  ";
			sql+=	" \n ORDER BY RC_SEQ                      ";
			
			query   = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			

			// Each row fetched here produces exactly one output file in the loop below.
			resultSet = query.execute(connection);
			
			while(resultSet.next()) {
				// The string is rebuilt from scratch for each row, so no file carries content from
				// an earlier row.
				sDefaultXML =   "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + lineBreak; 
				sDefaultXML = sDefaultXML + "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + lineBreak;
				sDefaultXML = sDefaultXML + "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/RESONANT.XSL\"?>" + lineBreak;
				sDefaultXML = sDefaultXML + "<GEOINFO><RESONANT><RES_공진주>" + lineBreak;
				sDefaultXML = sDefaultXML + "<사업명>"+getXmlValue(resultSet.getString("PROJECT_NAME"))+"</사업명>" + lineBreak;
				sDefaultXML = sDefaultXML + "<공번>"+getXmlValue(resultSet.getString("HOLE_NAME"))+"</공번>" + lineBreak;
				sDefaultXML = sDefaultXML + "<NUM>"+ getNumValue(isnull(resultSet.getString("NUM")))  +"</NUM>" + lineBreak;
				sDefaultXML = sDefaultXML + "<RC_DEPTH>"+getXmlValue(resultSet.getString("RC_DEPTH"))+"</RC_DEPTH>" + lineBreak;

				sDefaultXML = sDefaultXML + "<RC_DENSITY_IN_SITU>"+ getNumValue(isnull(resultSet.getString("RC_DENSITY_IN_SITU")))  +"</RC_DENSITY_IN_SITU>" + lineBreak;

				sDefaultXML = sDefaultXML + "<RC_DRY_UNIT_WEIGHT>"+ getNumValue(isnull(resultSet.getString("RC_DRY_UNIT_WEIGHT")))  +"</RC_DRY_UNIT_WEIGHT>" + lineBreak;

				sDefaultXML = sDefaultXML + "<RC_MOISTURE_CONTENT>"+ getNumValue(isnull(resultSet.getString("RC_MOISTURE_CONTENT"))) +"</RC_MOISTURE_CONTENT>" + lineBreak;

				sDefaultXML = sDefaultXML + "<RC_REMARK>"+getXmlValue(resultSet.getString("RC_REMARK"))+"</RC_REMARK>" + lineBreak;
				
				sDefaultXML = sDefaultXML + "<RC_RESTRAINED_PRESSURE>"+ getNumValue(isnull(resultSet.getString("RC_RESTRAINED_PRESSURE")))  +"</RC_RESTRAINED_PRESSURE>" + lineBreak;

				//표제부
				sDefaultXML = sDefaultXML + "<현장밀도>"+getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_RC_DENSITY_IN_SITU")   ,"(t/㎥)"   ))+"</현장밀도>" + lineBreak;
				// Each header element looks up the row's hole code in the reference map and passes
				// a unit label, such as (kN/㎥), as the second argument to isnull.
				sDefaultXML = sDefaultXML + "<건조단위중량>"+getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_RC_DRY_UNIT_WEIGHT")   ,"(kN/㎥)"   ))+"</건조단위중량>" + lineBreak;
				sDefaultXML = sDefaultXML + "<구속압>"+getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_RC_RESTRAINED_PRESSURE")   ,"(kPa)"   ))+"</구속압>" + lineBreak;
				sDefaultXML = sDefaultXML + "<전단탄성계수>"+getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_RC_SHEAR_FACTOR")   ,"(MPa)"   ))+"</전단탄성계수>" + lineBreak;
				sDefaultXML = sDefaultXML + "<정규화전단탄성계수>"+getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_RC_REGULAR_SHEAR_MODULUS")   ,"(MPa)"   ))+"</정규화전단탄성계수>" + lineBreak;
				
				//GRAPH_IMAGE GET
				sDefaultXML = sDefaultXML + "<GRAPH>" + "../LIB/IMAGE/" +  getXmlValue(resultSet.getString("HOLE_CODE"))+"/ROCK_RESONANT/" + getXmlValue(resultSet.getString("GRAPH_IMAGE")) + "</GRAPH>" + lineBreak;
				
				// Detail rows are fetched per summary row on the same connection, through query2
				// and resultSet2; each row's query is closed once its details are read.
				sql = "SELECT * FROM TBL_ROCK_RESONANT WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE] AND RC_SEQ = [RC_SEQ]";
				query2   = new DatabaseQuery(sql);
				
				query2.setParam("PROJECT_CODE", isnull(resultSet.getString("PROJECT_CODE")));
				query2.setParam("HOLE_CODE", isnull(resultSet.getString("HOLE_CODE")));
				query2.setParam("RC_SEQ", isnull(resultSet.getString("RC_SEQ")));
				
				
				resultSet2 = query2.execute(connection);
				
				// Each detail row becomes one RESONANT_DETAIL element; if the row has no details,
				// the file has header fields only.
				while(resultSet2.next()) {
					sDefaultXML = sDefaultXML + "<RESONANT_DETAIL>"; 
                    sDefaultXML = 			sDefaultXML + "<RC_SHEAR_STRAIN>"+ getNumValue(isnull( resultSet2.getString("RC_SHEAR_STRAIN") )) +"</RC_SHEAR_STRAIN>" + lineBreak;
                    sDefaultXML = 			sDefaultXML + "<RC_SHEAR_FACTOR>"+  getNumValue(isnull( resultSet2.getString("RC_SHEAR_FACTOR") ))  +"</RC_SHEAR_FACTOR>" + lineBreak; 
                    sDefaultXML = 			sDefaultXML + "<RC_SHEAR_VELOCITY>"+ getNumValue(isnull( resultSet2.getString("RC_SHEAR_VELOCITY") ))  +"</RC_SHEAR_VELOCITY>" + lineBreak;
                    sDefaultXML = 			sDefaultXML + "<RC_REGULAR_SHEAR_MODULUS>"+  getNumValue(isnull( resultSet2.getString("RC_REGULAR_SHEAR_MODULUS")))   +"</RC_REGULAR_SHEAR_MODULUS>" + lineBreak; 
                    sDefaultXML = 			sDefaultXML + "<RC_DAMPED_RATIO>"+  getNumValue(isnull( resultSet2.getString("RC_DAMPED_RATIO")))   +"</RC_DAMPED_RATIO>" + lineBreak;
                    sDefaultXML = sDefaultXML + "</RESONANT_DETAIL>"; 
				}
				query2.close();
				
				// These close tags must mirror the three opened at the start of the row, or the
				// file is not well-formed XML.
				sDefaultXML = sDefaultXML + "</RES_공진주></RESONANT></GEOINFO>" ;
				
				// The file name joins a fixed prefix, the hole code and NUM formatted by setNum
				// with argument 2.
				createFile(sDefaultXML,folder_path, "암석_공진주시험_"+isnull(resultSet.getString("HOLE_CODE")) + wUtil.setNum(resultSet.getInt("NUM"),2) + ".XML" );
			}
			
			// Only queries run here, so the commit just ends the transaction opened when
			// auto-commit was turned off.
			connection.commit();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("e.getMessage() : " + e.getMessage());
			//Rollback
			if ( connection != null ) {
				try {
					connection.rollback();
				} catch (SQLException se) {
					System.out.println("e.getMessage() : " + se.getMessage());
				}
			}
			
			// The exception is rethrown after the rollback, so the caller still sees the failure.
			throw e;
		} finally {
			try {
				// Auto-commit is turned back on before the connection goes back to the pool, so
				// the next borrower does not get a connection left in manual-commit mode.
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
				if (query  != null) query.close();       
				if (query2  != null) query2.close();
				if (connectionPool != null) connectionPool.close(connection);  
		        if (resultSet != null) resultSet.close();			
		        if (resultSet2 != null) resultSet2.close();			
		        if (areaResultSet != null) areaResultSet.close();
		        
			} catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
		}
	}
}
