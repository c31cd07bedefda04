/*
 * Exports one project's repeated triaxial rock test records as XML, writing one document per
 * summary row into folder_path. The method opens a pooled connection with autocommit off, creates
 * the folder, copies the shared stylesheet into the project's LIB, and loads reference code
 * labels. It then reads summary rows ordered by RT_SEQ. For each row it runs a second query for
 * the detail rows that share its project, hole and sequence, and appends each one as a
 * REPEATED_DETAIL element. Success commits; any exception rolls back and is rethrown, and the
 * finally block restores autocommit and closes what was opened.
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
     * The connection, queries and result sets are held in fields rather than locals, so the
     * finally block can close whatever was opened before an exception.
     */
    Connection connection = null;                // Database Connection
    ConnectionPool connectionPool = null;
    DatabaseQuery query = null;                  // Database Query
    DatabaseQuery query2 = null;
    ResultSet resultSet = null;
    ResultSet resultSet2 = null;
    ResultSet areaResultSet = null;

    String sql = "";
    /**
     * Appended after each element, so the written XML has one element per line.
     */
    String lineBreak = "\n" ;

    WebUtil wUtil = new WebUtil();

    /**
     * Library Export (반복삼축)
     */
    public void getRockRepeatedXml(String PROJECT_CODE , String folder_path) throws Exception {
        // This local shadows the sql field, so the queries built here never touch the field.
        String sql = "";

        String sDefaultXML = "";

        try {
            connectionPool = new ConnectionPool();
            connection       = connectionPool.getConnection();
            // With autocommit off, the run ends with the commit after the loop or the rollback in
            // the catch block.
            connection.setAutoCommit(false);

            sql = ""; sDefaultXML = "";
            // Creates the target folder before any createFile call writes into it.
            this.createSupplyFolder(folder_path);

            FileCopy fc = new FileCopy();

            // Every generated document points to this stylesheet through the relative href
            // ../LIB/XSL/REPEATED.XSL.
            fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/REPEATED.XSL", GlobalsWeb.WebSupplyPath + PROJECT_CODE+"/LIB/XSL/REPEATED.XSL");
            // The lookups below build their keys from HOLE_CODE plus a column suffix, such as
            // H1_RT_DRY_UNIT_WEIGHT.
            Map map = this.getReferenceCode(PROJECT_CODE, "ROCK_REPEATED_TRIAXIAL");

            sql =  " \n SELECT ";
            // The NUM column feeds both the NUM element and the file name suffix.
            sql  += " \n             ROWNUM AS NUM, RT_SEQ, ";
            sql  += " \n             PROJECT_CODE, HOLE_CODE, FUNC_PROJECT_NAME(PROJECT_CODE) AS PROJECT_NAME, ";
            sql  += " \n             FUNC_HOLE_NAME(HOLE_CODE) AS HOLE_NAME,";
            // Joins the depth bounds into one text; for example, 3.5 and 4.0 give 3.5~4.0.
            sql  += " \n             RT_DEPTH_FROM || '~' || RT_DEPTH_TO  RT_DEPTH,";
            sql  += " \n             RT_RELATIVE_DENSITY,      ";
            sql  += " \n             RT_DRY_UNIT_WEIGHT,      ";
            sql  += " \n             RT_EFFECTIVE_PRESSURE,     ";
            sql  += " \n             RT_CORRECTION_FACTOR,               ";
            sql  += " \n             RT_ARSPRT,  ";
            sql  += " \n             GRAPH_IMAGE              ";
            sql  += " \n FROM TBL_ROCK_REPEATED_TRIAXIAL_U         ";
            // The [PROJECT_CODE] placeholder is bound by the setParam call that follows.
            sql  += " \n WHERE PROJECT_CODE = [PROJECT_CODE]  ";
            sql  += " \n ORDER BY RT_SEQ                      ";

            query = new DatabaseQuery(sql);
            query.setParam("PROJECT_CODE", PROJECT_CODE);
            resultSet =  query.execute(connection);


            while(resultSet.next()) {
                // The buffer restarts for each summary row, so each row becomes a complete
                // standalone document rather than one growing file.
                sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + lineBreak ;
                sDefaultXML = sDefaultXML + "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + lineBreak ;
                sDefaultXML = sDefaultXML + "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/REPEATED.XSL\"?>" + lineBreak ;
                sDefaultXML = sDefaultXML + "<GEOINFO><REPEATED><REP_반복삼축>" + lineBreak ;
                sDefaultXML = sDefaultXML + "<사업명>"+ getXmlValue((String)resultSet.getString("PROJECT_NAME"))+"</사업명>"+ lineBreak ;
                sDefaultXML = sDefaultXML + "<공번>"+ getXmlValue((String)resultSet.getString("HOLE_NAME"))+"</공번>"+ lineBreak ;
                sDefaultXML = sDefaultXML + "<NUM>"+ this.getNumValue(isnull((String)resultSet.getString("NUM")))+"</NUM>"+ lineBreak ;
                sDefaultXML = sDefaultXML + "<RT_DEPTH>"+ getXmlValue((String)resultSet.getString("RT_DEPTH"))+"</RT_DEPTH>"+ lineBreak ;
                sDefaultXML = sDefaultXML + "<RT_RELATIVE_DENSITY>"+ this.getNumValue(isnull((String)resultSet.getString("RT_RELATIVE_DENSITY")))+"</RT_RELATIVE_DENSITY>"+ lineBreak ;
                sDefaultXML = sDefaultXML + "<RT_DRY_UNIT_WEIGHT>"+ this.getNumValue(isnull((String)resultSet.getString("RT_DRY_UNIT_WEIGHT")))+"</RT_DRY_UNIT_WEIGHT>"+ lineBreak ;
                sDefaultXML = sDefaultXML + "<RT_EFFECTIVE_PRESSURE>"+ this.getNumValue(isnull((String)resultSet.getString("RT_EFFECTIVE_PRESSURE")))+"</RT_EFFECTIVE_PRESSURE>"+ lineBreak ;
                sDefaultXML = sDefaultXML + "<RT_CORRECTION_FACTOR>"+ this.getNumValue(isnull((String)resultSet.getString("RT_CORRECTION_FACTOR")))+"</RT_CORRECTION_FACTOR>"+ lineBreak ;
                sDefaultXML = sDefaultXML + "<RT_ARSPRT>"+ this.getNumValue(isnull((String)resultSet.getString("RT_ARSPRT")))+"</RT_ARSPRT>"+ lineBreak ;
                // A unit text goes to isnull as its second argument alongside the map lookup.
                sDefaultXML = sDefaultXML + "<건조단위중량>"+ getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") +  "_RT_DRY_UNIT_WEIGHT"), "(kN/㎥)")) +"</건조단위중량>"+ lineBreak ;
                sDefaultXML = sDefaultXML + "<유효압밀압>"+ getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") +  "_RT_EFFECTIVE_PRESSURE"), "(kPa)")) +"</유효압밀압>"+ lineBreak ;
                // Builds a relative image path of the form
                // ../LIB/IMAGE/<hole>/ROCK_REPEATED/<image>.
                sDefaultXML = sDefaultXML + "<GRAPH>"+"../LIB/IMAGE/" + getXmlValue(resultSet.getString("HOLE_CODE")) +"/ROCK_REPEATED/" + getXmlValue(resultSet.getString("GRAPH_IMAGE")) +"</GRAPH>" + lineBreak ;

                // The detail rows are matched on the summary row's three key columns, so they
                // belong only to that row.
                sql = "SELECT * FROM TBL_ROCK_REPEATED_TRIAXIAL WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE] AND RT_SEQ = [RT_SEQ]";

                query2 = new DatabaseQuery(sql);
                query2.setParam("PROJECT_CODE", isnull(resultSet.getString("PROJECT_CODE")));
                query2.setParam("HOLE_CODE", isnull(resultSet.getString("HOLE_CODE")));
                query2.setParam("RT_SEQ", isnull(resultSet.getString("RT_SEQ")));
                resultSet2 =  query2.execute(connection);

                // If no detail rows match, the document is still written, just without any
                // REPEATED_DETAIL elements.
                while(resultSet2.next()) {
                    sDefaultXML = sDefaultXML + "<REPEATED_DETAIL>";
                    sDefaultXML = sDefaultXML + "<RT_RSPR>"+ this.getNumValue(isnull((String)resultSet2.getString("RT_RSPR")))+"</RT_RSPR>"+ lineBreak ;
                    sDefaultXML = sDefaultXML + "<RT_ARSPR>"+ this.getNumValue(isnull((String)resultSet2.getString("RT_ARSPR")))+"</RT_ARSPR>"+ lineBreak ;
                    sDefaultXML = sDefaultXML + "<RT_LNUM>"+ this.getNumValue(isnull((String)resultSet2.getString("RT_LNUM")))+"</RT_LNUM>" + lineBreak ;
                    sDefaultXML = sDefaultXML + "</REPEATED_DETAIL>";
                }
                // A new query2 is created on every pass, so each one is closed here; the finally
                // block closes the last one again.
                query2.close();

                sDefaultXML = sDefaultXML + "</REP_반복삼축></REPEATED></GEOINFO>";
                // The file name joins a fixed prefix, the hole code and the row number passed
                // through setNum with 2, then adds .XML.
                this.createFile(sDefaultXML, folder_path, "암석_반복삼축시험_"+isnull(resultSet.getString("HOLE_CODE"))+wUtil.setNum(resultSet.getInt("NUM"), 2)+".XML");
            }

            // The commit runs only after every file is written; files written before a mid-loop
            // failure stay on disk even though the connection rolls back.
            connection.commit();

        } catch(Exception e) {
            // Logs the failure, attempts a rollback, and rethrows the original exception so the
            // caller still sees it; a failed rollback is only printed.
            e.printStackTrace();

            System.out.println("e.getMessage() : " + e.getMessage());
            if(connection != null) {
                try {
                    connection.rollback();
                } catch(SQLException sqle) {
                    System.out.println("e.getMessage() : " + sqle.getMessage());
                }
            }
            throw e;
        } finally {
            try {
                // Autocommit is set back to true before the connection goes back to the pool.
                if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
                if(query != null)                query.close();
                if(query2 != null)                query2.close();
                if(connectionPool != null)            connectionPool.close(connection);
                if(resultSet != null)            resultSet.close();
                if(resultSet2 != null)            resultSet2.close();
                if(areaResultSet != null)            areaResultSet.close();
            } catch(SQLException sqe) {
                System.out.println("e.getMessage() : " + sqe.getMessage());
            }
        }
    }
}
