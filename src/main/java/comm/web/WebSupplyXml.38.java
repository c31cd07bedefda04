/*
 * Writes one PS-logging XML file per borehole of a project, each with its own header, stylesheet
 * reference, hole-level values and one DETAIL element per depth interval. The method opens a
 * pooled connection with auto-commit off, prepares the output folder and stylesheet, and loads
 * per-hole reference values into a map. For each hole row it runs a nested query for that hole's
 * depth rows, appends them, and hands the finished text to createFile. Connection, query and
 * result-set handles are instance fields, so the finally block can close them after either path.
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
      * Kept as fields rather than locals so the finally block can reach whatever was opened before
      * a failure.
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
      * Appended after most elements.
      */
     String lineBreak = "\n";
/**
* 프로젝트내 공별 PS검층 XML생성
*/
    public void getBoreholeWaveXml(String PROJECT_CODE, String folder_path) throws Exception {
        try {
            connectionPool = new ConnectionPool();
            connection = connectionPool.getConnection();
            // With auto-commit off, the commit or rollback at the end decides the transaction, and
            // the finally block turns auto-commit back on before the connection goes back to the
            // pool.
            connection.setAutoCommit(false);

            String sql = "";
            String sDefaultXML = "";
            this.createSupplyFolder(folder_path);
            FileCopy fc = new FileCopy();
            // The copied stylesheet is the one named in each file's xml-stylesheet header.
            fc.start(GlobalsWeb.WebSupplyPath+"/LIB/XSL/BOREHOLE_WAVE.XSL", GlobalsWeb.WebSupplyPath+PROJECT_CODE+"/LIB/XSL/BOREHOLE_WAVE.XSL");

            // Keys are HOLE_CODE, "_" and a column name; for hole "H1" the density key is
            // "H1_BH_DENSITY".
            Map map = getReferenceCode(PROJECT_CODE, "BOREHOLE_WAVE");

            sql = " \n SELECT ";
            sql = sql + " \n        PROJECT_CODE";
            sql = sql + " \n      , HOLE_CODE";
            sql = sql + " \n      , BH_CHECKED_BY";
            sql = sql + " \n      , FUNC_PROJECT_NAME(PROJECT_CODE) AS PROJECT_NAME ";
            sql = sql + " \n      , FUNC_HOLE_NAME(HOLE_CODE) AS HOLE_NAME";
            sql = sql + " \n      , GRAPH_IMAGE";
            sql = sql + " \n  FROM TBL_BOREHOLE_WAVE              ";
            // The bracketed placeholder is filled by the setParam call below, not by string
            // concatenation.
            sql = sql + " \n WHERE PROJECT_CODE = [PROJECT_CODE]  ";
            
            query = new DatabaseQuery(sql);
            query.setParam("PROJECT_CODE", PROJECT_CODE);

            resultSet = query.execute(connection);

            // Each hole row restarts sDefaultXML from the header, so every hole gets a separate,
            // complete document.
            while (resultSet.next()) {
	            sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>"+lineBreak;
	            sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">"+lineBreak;
	            sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/BOREHOLE_WAVE.XSL\"?>"+lineBreak;
	            sDefaultXML += "<GEOINFO><SITE><PS검층>"+lineBreak;
	            sDefaultXML += "<사업명>"+getXmlValue(resultSet.getString("PROJECT_NAME"))+"</사업명>"+lineBreak;
	            sDefaultXML += "<공번>"+getXmlValue(resultSet.getString("HOLE_NAME"))+"</공번>"+lineBreak;
	            sDefaultXML += "<조사장비>"+getXmlValue(resultSet.getString("BH_CHECKED_BY"))+"</조사장비>"+lineBreak;
	            sDefaultXML += "<영률>"+getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE")+"_BH_YOUNGS_MODULUS"), "(kN/㎡)"))+"</영률>"+lineBreak;
	            sDefaultXML += "<현장밀도>"+getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE")+"_BH_DENSITY"), "(g/㎤)"))+"</현장밀도>"+lineBreak;
	            sDefaultXML += "<전단탄성계수>"+getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE")+"_BH_SHEAR_MODULUS"), "(kN/㎡)"))+"</전단탄성계수>"+lineBreak;
	            // The image path is built from the hole code and image name; hole H1 with image
	            // g.png gives ../LIB/IMAGE/H1/BOREHOLE_WAVE/g.png.
	            sDefaultXML += "<GRAPH>"+"../LIB/IMAGE/"+getXmlValue(resultSet.getString("HOLE_CODE"))+"/BOREHOLE_WAVE/"+getXmlValue(resultSet.getString("GRAPH_IMAGE"))+"</GRAPH>"+lineBreak;

	            // The ORDER BY keeps the DETAIL elements in increasing starting depth.
	            sql = "SELECT * FROM TBL_BOREHOLE_WAVE_PS WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE] ORDER BY BH_DEPTH_FROM";

                // The inner query goes in the query2 field, so the outer one stays in query.
                query2 = new DatabaseQuery(sql);
                query2.setParam("PROJECT_CODE", isnull(resultSet.getString("PROJECT_CODE")));
                query2.setParam("HOLE_CODE", isnull(resultSet.getString("HOLE_CODE")));
                
                resultSet2 = query2.execute(connection);

                while (resultSet2.next()) {
		            // No line break follows the opening DETAIL tag or the closing one.
		            sDefaultXML += "<DETAIL>";
                    // The depth range is written as the from and to values joined by "~".
                    sDefaultXML += "<심도>"+getNumValue(isnull(resultSet2.getString("BH_DEPTH_FROM")))+"~"+getNumValue(isnull(resultSet2.getString("BH_DEPTH_TO")))+"</심도>"+lineBreak;
                    sDefaultXML += "<BH_VP_VELOCITY>"+getNumValue(isnull(resultSet2.getString("BH_VP_VELOCITY")))+"</BH_VP_VELOCITY>"+lineBreak;
	                sDefaultXML += "<BH_VS_VELOCITY>"+getNumValue(isnull(resultSet2.getString("BH_VS_VELOCITY")))+"</BH_VS_VELOCITY>"+lineBreak;
	                sDefaultXML += "<BH_POISSONS_RATIO>"+getNumValue(isnull(resultSet2.getString("BH_POISSONS_RATIO")))+"</BH_POISSONS_RATIO>"+lineBreak;
	                sDefaultXML += "<BH_SHEAR_MODULUS>"+getNumValue(isnull(resultSet2.getString("BH_SHEAR_MODULUS")))+"</BH_SHEAR_MODULUS>"+lineBreak;
	                sDefaultXML += "<BH_YOUNGS_MODULUS>"+getNumValue(isnull(resultSet2.getString("BH_YOUNGS_MODULUS")))+"</BH_YOUNGS_MODULUS>"+lineBreak;
	                sDefaultXML += "<BH_DENSITY>"+getNumValue(isnull(resultSet2.getString("BH_DENSITY")))+"</BH_DENSITY>"+lineBreak;
		            sDefaultXML += "</DETAIL>";
                }
                // Closed on each pass; the finally block closes the last one again.
                query2.close();
	            sDefaultXML += "</PS검층></SITE></GEOINFO>";
               
            	// One file per hole, named after its code, e.g. PS검층_H1.XML for hole H1.
            	createFile(sDefaultXML, folder_path, "PS검층_"+isnull(resultSet.getString("HOLE_CODE"))+".XML");
            }
            
            // Files are written inside the loop before this commit, so a later failure rolls back
            // the database work but not files already created.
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

            // The exception is rethrown after logging and rollback, so callers still see the
            // failure.
            throw e;
        } finally {
            try {
                // A failure here is only logged, so the closes below still run.
                if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }

                // All closes share one try, so an SQLException from any of them skips the closes
                // after it.
                if (query != null)
                    query.close();
                if (query2 != null)
                    query2.close();
                if (connectionPool != null)
                    connectionPool.close(connection);
                if (resultSet != null)
                    resultSet.close();
                if (resultSet2 != null)
                    resultSet2.close();
                if (areaResultSet != null)
                    areaResultSet.close();
            } catch (SQLException sqe) {
                System.out.println("e.getMessage() : " + sqe.getMessage());
            }
        }
    }
}
