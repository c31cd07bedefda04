/*
 * Exports a project's field water-pressure tests and rock joint shear tests as standalone XML
 * documents, one file per test code. Each public method opens a pooled connection with auto-commit
 * off and copies the matching XSL stylesheet into the project's LIB folder. It then loads per-hole
 * unit labels and walks an outer query of test codes, running an inner query of detail rows for
 * each code. Elements are concatenated into a string that createFile writes out. The connection,
 * queries and result sets are instance fields shared by both methods, so each call reassigns them
 * and its finally block closes whatever they hold then. On any exception the transaction is rolled
 * back and the exception rethrown.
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
     * Set at the start of each export method and released in its finally block; because these are
     * fields rather than locals, one instance should run one export at a time.
     */
    Connection connection = null;
    ConnectionPool connectionPool = null;
    DatabaseQuery query = null;
    /**
     * Reassigned for every outer row; closed inside the loop and again in finally.
     */
    DatabaseQuery query2 = null;
    ResultSet resultSet = null;
    ResultSet resultSet2 = null;
    ResultSet areaResultSet = null;

    /**
     * Each method declares a local sql that shadows this field, so the field stays empty.
     */
    String sql = "";
    /**
     * Appended after each SQL fragment and XML element, so generated queries and documents carry
     * one element per line.
     */
    String lineBreak = "\n";

    /**
     * Writes one XML file per matching row of TBL_FIELD_WATERPRESSURE, holding that test's header
     * values and one PRESS/LUGEON pair per row of TBL_WP_TEST with the same WP_CODE.
     */
    public void getWaterpressureXml(String PROJECT_CODE, String folder_path) throws Exception {

        try {
            connectionPool = new ConnectionPool();
            connection = connectionPool.getConnection();
            // Auto-commit is switched off so the reads share one transaction, committed after the
            // last file or rolled back in the catch; finally switches it back on.
            connection.setAutoCommit(false);

            String sql = "";
            String sDefaultXML = "";

            // Called before the query runs, so the folder step happens even when the project has
            // no test rows.
            createSupplyFolder(folder_path);

            FileCopy fc = new FileCopy();
            // Copies the stylesheet from the shared LIB/XSL folder under WebSupplyPath into the
            // project's own LIB/XSL folder; each generated document points at it with the relative
            // path ../LIB/XSL/FIELD_WATERPRESSURE.XSL.
            fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/FIELD_WATERPRESSURE.XSL", GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/FIELD_WATERPRESSURE.XSL");
            
            // Keys in this map are a hole code joined to a column suffix, read per row below to
            // label the pressure elements.
            Map map = getReferenceCode(PROJECT_CODE, "FIELD_WATERPRESSURE");
            

            sql =  " SELECT A.*                                                         " + lineBreak;
            sql += "      , FUNC_PROJECT_NAME(SUBSTR(WP_CODE,0,5)) PROJECT_NAME         " + lineBreak;
            sql += "      , FUNC_HOLE_NAME(A.HOLE_CODE) HOLE_NAME                       " + lineBreak;
            sql += "   FROM TBL_FIELD_WATERPRESSURE A                                   " + lineBreak;
            // [PROJECT_CODE] is a named placeholder whose value is bound by setParam below.
            sql += "  WHERE SUBSTR(TRIM(HOLE_CODE),0,5) = [PROJECT_CODE]                " + lineBreak;
            sql += "  ORDER BY WP_CODE                                                  " + lineBreak;

            query = new DatabaseQuery(sql); 
            query.setParam("PROJECT_CODE", PROJECT_CODE);
            
            resultSet = query.execute(connection);


            // Each outer row becomes a separate document; sDefaultXML is reset here, so nothing
            // carries over from the previous test.
            while (resultSet.next()) {

            	sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" +lineBreak;
                sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">"+lineBreak;
                sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/FIELD_WATERPRESSURE.XSL\"?>"+lineBreak;
                sDefaultXML += "<GEOINFO><SITE><현장수압>"+lineBreak;
                sDefaultXML += "<조사명>" + getXmlValue(resultSet.getString("PROJECT_NAME")) + "</조사명>"+lineBreak;
                sDefaultXML += "<공번>" + getXmlValue(resultSet.getString("HOLE_NAME")) + "</공번>"+lineBreak;
                sDefaultXML += "<심도>" + getNumValue(isnull(resultSet.getString("FIELDWP_DEPTH_FROM"))) + "~" + getNumValue(isnull(resultSet.getString("FIELDWP_DEPTH_TO")))+ "</심도>"+lineBreak;
                // The sample number is the last two characters of WP_CODE: a code of length 9
                // gives substring(7), its final two characters. A code shorter than two characters
                // makes substring throw, which aborts the whole export through the catch below.
                sDefaultXML += "<시료번호>" + isnull(resultSet.getString("WP_CODE")).substring((isnull(resultSet.getString("WP_CODE")).length() - 2)) + "</시료번호>"+lineBreak;
                // TESTDATE is always written empty.
                sDefaultXML += "<TESTDATE>" + "" + "</TESTDATE>"+lineBreak;
                sDefaultXML += "<TESTEDBY>" + getXmlValue(resultSet.getString("FIELDWP_INSPECTED_BY")) + "</TESTEDBY>"+lineBreak;
                sDefaultXML += "<CHECKEDBY>" + getXmlValue(resultSet.getString("FIELDWP_CHECKED_BY"))+ "</CHECKEDBY>"+lineBreak;
                sDefaultXML += "<PACKER>" + getXmlValue(resultSet.getString("FIELDWP_PACKER_TYPE")) + "</PACKER>"+lineBreak;
                sDefaultXML += "<INJECTIONTIME>" + getXmlValue(resultSet.getString("FIELDWP_TEST_SPACING")) + "</INJECTIONTIME>"+lineBreak;
                sDefaultXML += "<WATERPRESSURE>" + getXmlValue(resultSet.getString("FIELDWB_WATER_PRESSURE")) + "</WATERPRESSURE>"+lineBreak;
                sDefaultXML += "<AVGPERMEABILITY>" + getNumValue(isnull(resultSet.getString("FIELDWP_AVG_PERMEABILITY"))) + "</AVGPERMEABILITY>"+lineBreak;
                sDefaultXML += "<LU>" + getNumValue(isnull(resultSet.getString("FIELDWP_LU"))) + "</LU>"+lineBreak;
                sDefaultXML += "<GRAPH>" + "../LIB/IMAGE/" + getXmlValue(resultSet.getString("HOLE_CODE")) + "/WATERPRESSURE/" + getXmlValue(resultSet.getString("GRAPH_IMAGE")) + "</GRAPH>"+lineBreak;
                sDefaultXML += "<REMARK>" + getXmlValue(resultSet.getString("FIELDWP_REMARK")) + "</REMARK>"+lineBreak;
                // Labels are looked up by hole, e.g. hole code H01 reads key
                // H01_FIELDWB_WATER_PRESSURE; isnull receives that lookup together with the label
                // written here, such as (Mpa).
                sDefaultXML += "<수압>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_FIELDWB_WATER_PRESSURE"),"(Mpa)")) + "</수압>"+lineBreak;
                sDefaultXML += "<수압2>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_WPTEST_WATER_PRESSURE"),"(P,(Mpa))")) + "</수압2>"+lineBreak;
                sDefaultXML += "<루전수압>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_WPLUGEON_PRESSURE"),"(Mpa)")) + "</루전수압>"+lineBreak;
                
                
                // Only the local string is overwritten; the outer result set keeps running while
                // the inner query executes on the same connection.
                sql =  " SELECT * FROM TBL_WP_TEST WHERE TRIM(WP_CODE) = [WP_CODE] ORDER BY WPTEST_ORDER " + lineBreak;
                
                query2 = new DatabaseQuery(sql); 
                // The parameter is trimmed because the SQL compares against the trimmed column.
                query2.setParam("WP_CODE", isnull(resultSet.getString("WP_CODE")).trim());
                resultSet2 = query2.execute(connection);
                
                
                // Each test row yields one PRESS element and one LUGEON element built from that
                // same row, in WPTEST_ORDER order.
                while (resultSet2.next()) {
                	
            			sDefaultXML += "<PRESS>"+lineBreak;
            			sDefaultXML += "<PRESSURE>" + getXmlValue(resultSet2.getString("WPTEST_WATER_PRESSURE")) + "</PRESSURE>"+lineBreak;
            			sDefaultXML += "<TOTALHEAD>" + getNumValue(isnull(resultSet2.getString("WPTEST_TOTAL_HEAD"))) + "</TOTALHEAD>"+lineBreak;
            			sDefaultXML += "<QUANTITY>" + getNumValue(isnull(resultSet2.getString("WPTEST_QUANTITY"))) + "</QUANTITY>"+lineBreak;
            			sDefaultXML += "<K>" + getNumValue(isnull(resultSet2.getString("WPTEST_PERMEABILITY"))) + "</K>"+lineBreak;
            			sDefaultXML += "</PRESS>"+lineBreak;
            			sDefaultXML += "<LUGEON>"+lineBreak;
            			sDefaultXML += "<PRESSURE>" + getNumValue(isnull(resultSet2.getString("WPLUGEON_PRESSURE"))) + "</PRESSURE>"+lineBreak;
            			sDefaultXML += "<INJECTEDWATER>" + getNumValue(isnull(resultSet2.getString("WPLUGEON_INJECT_WATER"))) + "</INJECTEDWATER>"+lineBreak;
            			sDefaultXML += "<VALUEOFLUGEON>" + getNumValue(isnull(resultSet2.getString("WPLUGEON_LU"))) + "</VALUEOFLUGEON>"+lineBreak;
            			sDefaultXML += "</LUGEON>"+lineBreak;
                }
                // Closed per outer row so each inner query is released before the next one opens;
                // finally closes the last one again.
                query2.close();
                
                // Closing tags are added only after the inner loop, so every PRESS and LUGEON sits
                // inside 현장수압; the file is then named 현장수압_ plus the WP_CODE.
                sDefaultXML += "</현장수압></SITE></GEOINFO>";
                //파일 생성
                createFile(sDefaultXML, folder_path, "현장수압_" + isnull(isnull(resultSet.getString("WP_CODE"))) +".XML");

            }
            // Commit follows the last written file; the transaction contains only reads.
            connection.commit();

        } catch (Exception e) {
            // The stack trace and message are printed, the transaction is rolled back if a
            // connection was obtained, and the original exception is rethrown so callers see the
            // failure; a rollback failure is only printed.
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
                // Auto-commit is restored before connectionPool.close hands the connection back,
                // so it returns with auto-commit on. All the closes share one try, so a
                // SQLException from one of them skips the closes after it.
                if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
                
                if(query != null) query.close();
                if(query2 != null) query2.close();
                if(connectionPool != null) connectionPool.close(connection); 
                if(resultSet != null) resultSet.close();
                if(resultSet2 != null) resultSet2.close();
                if(areaResultSet != null) areaResultSet.close();
                
            } catch (SQLException sqe) {
                System.out.println("e.getMessage() : " + sqe.getMessage());
            }
        }

    }

    
    
    /**
     * Writes one XML file per distinct joint code of the project, with header values taken from
     * the test row whose TEST_ORDER is 1 and one JOINTSHEAR element for each test row.
     */
    public void getRockJointShearXml(String PROJECT_CODE, String folder_path) throws Exception {

        try {
            connectionPool = new ConnectionPool();
            connection = connectionPool.getConnection();
            connection.setAutoCommit(false);

            String sql = "";
            String sDefaultXML = "";
            
            createSupplyFolder(folder_path);

            FileCopy fc = new FileCopy();
            // Same copy step as the water-pressure export, here for ROCK_JOINTSHEAR.XSL.
            fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/ROCK_JOINTSHEAR.XSL", GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/ROCK_JOINTSHEAR.XSL");
            
            Map map = getReferenceCode(PROJECT_CODE, "ROCK_JOINTSHEAR");
            
            // DISTINCT collapses the several test rows of one RJOINT_CODE into one outer row;
            // since the hole code is selected too, a code found under two holes would give one
            // outer row per hole.
            sql =  " SELECT distinct RJOINT_CODE                                        " + lineBreak;
            sql += "      , FUNC_PROJECT_NAME(SUBSTR(RJOINT_CODE,0,5)) PROJECT_NAME     " + lineBreak;
            sql += "      , FUNC_HOLE_NAME(A.HOLE_CODE) HOLE_NAME, A.HOLE_CODE          " + lineBreak;
            sql += "   FROM TBL_ROCK_JOINTSHEAR A WHERE SUBSTR(TRIM(RJOINT_CODE), 0,5) = [PROJECT_CODE] ORDER BY RJOINT_CODE  " + lineBreak;

            query = new DatabaseQuery(sql); 
            query.setParam("PROJECT_CODE", PROJECT_CODE);
            
            resultSet = query.execute(connection);


            while (resultSet.next()) {

            	sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" +lineBreak;
                sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">"+lineBreak;
                sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/ROCK_JOINTSHEAR.XSL\"?>"+lineBreak;
                sDefaultXML += "<GEOINFO><ROCKTEST><절리면전단>"+lineBreak;
                sDefaultXML += "<조사명>" + getXmlValue(resultSet.getString("PROJECT_NAME")) + "</조사명>"+lineBreak;
                sDefaultXML += "<공번>" + getXmlValue(resultSet.getString("HOLE_NAME")) + "</공번>"+lineBreak;
                // Labels are keyed as hole code plus column name, e.g. H01_RJOINT_C, with (MPa)
                // passed alongside to isnull.
                sDefaultXML += "<점착력>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_RJOINT_C"),"(MPa)")) + "</점착력>"+lineBreak;
                sDefaultXML += "<절리면압축강도>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_RJOINT_JCS"),"(MPa)")) + "</절리면압축강도>"+lineBreak;
                sDefaultXML += "<수직응력>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_RJOINT_NORAML_STRESS"),"(MPa)")) + "</수직응력>"+lineBreak;
                sDefaultXML += "<전단응력>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_RJOINT_SHEAR_STRESS"),"(MPa)")) + "</전단응력>"+lineBreak;
                
                sql =  " SELECT A.* FROM TBL_ROCK_JOINTSHEAR A WHERE TRIM(RJOINT_CODE) = [RJOINT_CODE] ORDER BY TEST_ORDER  " + lineBreak;
                
                query2 = new DatabaseQuery(sql); 
                // The outer code is trimmed to match the TRIM applied to the column, pulling every
                // test row of this joint code.
                query2.setParam("RJOINT_CODE", isnull(resultSet.getString("RJOINT_CODE")).trim());
                resultSet2 = query2.execute(connection);
                
                
                while (resultSet2.next()) {
                	
                		// Depth, sample number, names, strength values, graph and remark are
                		// written only for the row whose TEST_ORDER is "1"; if no such row exists
                		// these elements are left out. Ordering by TEST_ORDER puts order 1 ahead
                		// of orders 2 and up, so the header precedes the JOINTSHEAR entries.
                		if("1".equals(isnull(resultSet2.getString("TEST_ORDER")))) {
                			sDefaultXML += "<심도>" + getNumValue(isnull(resultSet2.getString("RJOINT_DEPTH_FROM"))) + "~" + getNumValue(isnull(resultSet2.getString("RJOINT_DEPTH_TO")))+ "</심도>"+lineBreak;
                    		// Same last-two-characters rule as for WP_CODE, applied to the inner
                    		// row's RJOINT_CODE.
                    		sDefaultXML += "<시료번호>" + isnull(resultSet2.getString("RJOINT_CODE")).substring((isnull(resultSet2.getString("RJOINT_CODE")).length() - 2)) + "</시료번호>"+lineBreak;
                    		sDefaultXML += "<TESTDATE>" + "" + "</TESTDATE>"+lineBreak;
                    		sDefaultXML += "<TESTEDBY>" + getXmlValue(resultSet2.getString("RJOINT_INSPECTED_BY")) + "</TESTEDBY>"+lineBreak;
                    		sDefaultXML += "<CHECKEDBY>" + getXmlValue(resultSet2.getString("RJOINT_CHECKED_BY")) + "</CHECKEDBY>"+lineBreak;
                    		sDefaultXML += "<COHESION>" + getNumValue(isnull(resultSet2.getString("RJOINT_C"))) + "</COHESION>"+lineBreak;
                    		sDefaultXML += "<FRICTIONANGLE>" + getNumValue(isnull(resultSet2.getString("RJOINT_PHI"))) + "</FRICTIONANGLE>"+lineBreak;
                    		sDefaultXML += "<JCS>" + getNumValue(isnull(resultSet2.getString("RJOINT_JCS"))) + "</JCS>"+lineBreak;
                    		sDefaultXML += "<GRAPH>" + "../LIB/IMAGE/" + getXmlValue(resultSet2.getString("HOLE_CODE")) +  "/ROCK_JOINTSHEAR/"+ getXmlValue(resultSet2.getString("GRAPH_IMAGE")) + "</GRAPH>"+lineBreak;
                    		sDefaultXML += "<REMARK>" + getXmlValue(resultSet2.getString("RJOINT_REMARK")) + "</REMARK>"+lineBreak;
                    	}
                		
            			// Every test row, order 1 included, adds a JOINTSHEAR element with its
            			// order number and its normal and shear stress.
            			sDefaultXML += "<JOINTSHEAR>"+lineBreak;
            			sDefaultXML += "<NO>" + getXmlValue(resultSet2.getString("TEST_ORDER")) + "</NO>"+lineBreak;
            			sDefaultXML += "<NORMALSTRESS>" + getNumValue(isnull(resultSet2.getString("RJOINT_NORAML_STRESS"))) + "</NORMALSTRESS>"+lineBreak;
            			sDefaultXML += "<SHEARSTRESS>" + getNumValue(isnull(resultSet2.getString("RJOINT_SHEAR_STRESS"))) + "</SHEARSTRESS>"+lineBreak;
            			sDefaultXML += "</JOINTSHEAR>"+lineBreak;
                }
                query2.close();
                
                // The document is closed and written as 절리면전단_ plus the RJOINT_CODE, one file per
                // outer row.
                sDefaultXML += "</절리면전단></ROCKTEST></GEOINFO>";
                
                //파일 생성
                createFile(sDefaultXML, folder_path, "절리면전단_" + isnull(resultSet.getString("RJOINT_CODE")) +".XML");

            }
            // As in the water-pressure export, commit follows the last file.
            connection.commit();

        } catch (Exception e) {
            // Failure handling matches the water-pressure export: print, roll back, then rethrow.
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
                // Cleanup mirrors the first method, including the second close of query2 and the
                // single try around every close.
                if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
                
                if(query != null) query.close();
                if(query2 != null) query2.close();
                if(connectionPool != null) connectionPool.close(connection); 
                if(resultSet != null) resultSet.close();
                if(resultSet2 != null) resultSet2.close();
                if(areaResultSet != null) areaResultSet.close();
                
            } catch (SQLException sqe) {
                System.out.println("e.getMessage() : " + sqe.getMessage());
            }
        }

    }
    
  
}
