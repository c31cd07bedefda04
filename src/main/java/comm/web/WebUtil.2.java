/*
 * Groups web-side helpers that keep no fields of their own. They rename an uploaded file, kept
 * inside its folder by the canonical-path check in isInsideFolder, and recursively delete a
 * folder. They convert a point between coordinate systems through GeoProcessor and turn degrees,
 * minutes and seconds into decimal degrees. Two database routines rewrite project, hole and sample
 * codes row by row, and deleteSandInfo removes test-result rows and their graph image files for
 * samples no longer listed in TEMP_SAMPLE_INFO. Every database method runs its statements on the
 * caller's Connection and neither commits nor closes it, so transaction handling stays with the
 * caller.
 */
package comm.web;
import com.ictway.coordinate.GeoProcessor;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;

import comm.framework.dbcp.DatabaseQuery;

import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 웹 공통 관련 클래스.
 */
public class WebUtil {

    /**
     * Renames fileName to saveName within savePathReal, but only when both paths resolve inside
     * that folder and the source is an existing regular file; otherwise nothing changes. saveName
     * is returned whether or not the rename happened, and any exception is printed rather than
     * thrown, so the caller cannot tell success from the return value.
     */
    public String uploadFile(String fileName, String saveName, String savePathReal) {

        try {
            File sourceFile = new File(savePathReal + "/" + fileName);
            File targetFile = new File(savePathReal + "/" + saveName);
            // The trailing slash does not matter here, because getCanonicalPath in isInsideFolder
            // normalises it away.
            File baseDir = new File(savePathReal + "/");
            // A fileName or saveName such as '../x' canonicalises to a path outside baseDir and
            // fails this check, so no file outside savePathReal is moved or overwritten.
            if (isInsideFolder(baseDir, sourceFile) && isInsideFolder(baseDir, targetFile) && sourceFile.isFile()) {
                sourceFile.renameTo(targetFile);
            }
        }
        catch (Exception e) {
            System.out.println("e.getMessage() : " + e.getMessage());
        }

        return saveName;
    }

    /**
     * Compares canonical paths, which resolve '.', '..' and symbolic links, and accepts target
     * when it is base itself or lies below it. The separator is appended before startsWith so that
     * a sibling folder sharing a prefix is refused: with base /data/up and target
     * /data/upload/a.txt, '/data/upload/a.txt'.startsWith('/data/up/') is false. If either path
     * cannot be canonicalised, the answer is false.
     */
    private static boolean isInsideFolder(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.equals(basePath) || targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /***
     * 폴더 및 폴더에 있는 파일을 재귀적으로 삭제
     * @param targetFolder 지울 타겟 폴더
     * @return 삭제 성공 여부
     */
   public boolean deleteFolder(File targetFolder){
       // For a path that is not a directory nothing is deleted, so the result is true only when
       // the path does not exist at all; passing a regular file yields false.
       if(targetFolder.isDirectory()){
           File[] childFiles = targetFolder.listFiles();
           boolean confirm = false;
           int size = childFiles.length;
           if(size > 0){
               for(int i=0; i<size; i++){
                   if(childFiles[i].isFile()){
                       confirm = childFiles[i].delete();
                   } else {
                       // Subdirectories are emptied and removed recursively before the parent,
                       // because File.delete removes a directory only when it is empty. The
                       // recursive result is not checked here; the final exists test accounts for
                       // it.
                       deleteFolder(childFiles[i]);
                   }
               }
           }
           targetFolder.delete();
       }
       // Success is judged by whether the folder is gone afterwards, so any child that could not
       // be deleted leaves the folder in place and makes the method return false.
       return !targetFolder.exists();
   }

   /**
    * 좌표계를 입력좌표계에서 목표좌표계로 전환한다
    * @param x
    * @param y
    * @param code
    * @param targetcode
    */
    public HashMap setCoordinateChgXY(Double x, Double y, String code, String targetcode) {
        // Wraps (x, y) in a Point2D and asks the GeoProcessor obtained for 'sr-org:' plus code to
        // convert it to targetcode with degree2Target. The converted point is returned under the
        // keys 'X' and 'Y'. A null x or y throws NullPointerException when it is unboxed into the
        // point fields.
        HashMap map = new HashMap();

        GeoProcessor geoProcessor = GeoProcessor.getInstance("sr-org:" + code);
        Point2D.Double sourcePoint = new Point2D.Double();
        sourcePoint.x = x;
        sourcePoint.y = y;
        Point2D.Double p2dDst = geoProcessor.degree2Target(sourcePoint, targetcode);

        map.put("X", new Double(p2dDst.x));
        map.put("Y", new Double(p2dDst.y));

        return map;
    }

    /**
     * Takes the same input and returns the same map shape as setCoordinateChgXY, but converts a
     * JTS point through convertGeometryTargetProjection, passing both codes explicitly. The return
     * value of that call is not kept; X and Y are read back from geom afterwards, so the result is
     * whatever the call leaves in that point's coordinate.
     */
    public HashMap setCoordinateConvertXY(Double x, Double y, String code, String targetcode) {
        HashMap map = new HashMap();

        GeoProcessor geoProcessor = GeoProcessor.getInstance("sr-org:" + code);
        GeometryFactory geomFac = new GeometryFactory();
        Geometry geom = geomFac.createPoint(new Coordinate(x, y));
        geoProcessor.convertGeometryTargetProjection(geom, code, targetcode);

        map.put("X", new Double(geom.getCoordinate().x));
        map.put("Y", new Double(geom.getCoordinate().y));

        return map;
    }

   /**
    * 위도 경도 관련 변환
    * DMS형태로 표현된 위도(경도)를 십진수 형태로 변환
    * @param degrees
    * @param minutes
    * @param seconds
    * @return
    */
    public Double getDegreeLatLongMS(Double degrees, Double minutes, Double seconds){
    	// Decimal degrees = degrees + (minutes + seconds/60)/60. Example: 37, 30, 36 gives 36/60 =
    	// 0.6, then 30.6/60 = 0.51, for a result of 37.51. Minutes and seconds are always added to
    	// degrees, and a null argument throws NullPointerException on unboxing.
    	Double decimalDegrees = 0.0;
    	Double secondsInMinutes = seconds/60;
    	Double totalMinutes = minutes+secondsInMinutes;
    	Double minutesInDegrees = totalMinutes/60;
    	decimalDegrees = degrees+minutesInDegrees;
    	return decimalDegrees;
    }

    /***
     * 프로젝트코드 동일을 위한 수정
     *
     * @param pProjectCode
     * @param nProjectCode
     * @param strQueryForSelect
     * @param strQueryForUpdate
     * @param connection
     * @return
     * @throws SQLException
     */
    public Connection _updateProjectCodeForDup(String pProjectCode, String nProjectCode, String strQueryForSelect, String strQueryForUpdate, Connection connection) throws SQLException {
       
        // Reads every row matching pPROJECT_CODE with strQueryForSelect, then rewrites each row's
        // hole code so that its leading project-code part becomes nProjectCode, issuing
        // strQueryForUpdate once per qualifying row.
        DatabaseQuery queryForSelect = null;
        ResultSet rs = null;
        ResultSetMetaData rsmd = null;
        int count = 0;
        ArrayList arrayDataList = null;
        int oldProjectCodeLength = 0;
        int oldHoleCodeLength = 0;

        //쿼리관련 
        DatabaseQuery query = null;
        String oldProjectCode = "";
        String oldHoleCode = "";
        String newHoleCode = "";
        int affectRow = 0;
        int affectvalue = 0;
        //프로젝트코드의 수정 조회
        queryForSelect = new DatabaseQuery(strQueryForSelect);
        queryForSelect.setParam("pPROJECT_CODE", pProjectCode);
        rs = queryForSelect.execute(connection);
        rsmd = rs.getMetaData();
        count = rsmd.getColumnCount();

        //ArrayList에 조회 결과 저장
        arrayDataList = this.getDataArrayList(rs, rsmd, count);

        // All rows are buffered into arrayDataList and the select is closed before any update
        // runs, so no update executes while this result set is still open on the same connection.
        queryForSelect.close();
        rs.close();

        //프로젝트 코드 수정
        for (int i = 0; i < arrayDataList.size(); i++) {
            Map dataMap = (HashMap) arrayDataList.get(i);

            oldHoleCode = (String) dataMap.get("HOLE_CODE");

            oldProjectCode = (String) dataMap.get("PROJECT_CODE");

            // Rows whose HOLE_CODE is null or empty are skipped, and no update is issued for them.
            if ((oldHoleCode != null) && !"".equals(oldHoleCode)) {
                newHoleCode = "";

                oldProjectCodeLength = oldProjectCode.length();
                oldHoleCodeLength = oldHoleCode.length();

                // The first oldProjectCode.length() characters of the hole code are replaced by
                // the new project code. Example: PROJECT_CODE 'P01', HOLE_CODE 'P01-H3' and
                // nProjectCode 'Q7' give 'Q7-H3'. A hole code shorter than the project code throws
                // StringIndexOutOfBoundsException, and a null PROJECT_CODE with a non-empty hole
                // code throws NullPointerException at the length call.
                newHoleCode = nProjectCode + oldHoleCode.substring(oldProjectCodeLength, oldHoleCodeLength);

                query = new DatabaseQuery(strQueryForUpdate);

                // strQueryForUpdate must use these four named parameters. Here pPROJECT_CODE
                // carries the row's own project code, not the pProjectCode argument.
                query.setParam("pPROJECT_CODE", oldProjectCode);
                query.setParam("nPROJECT_CODE", nProjectCode);
                query.setParam("oldHOLE_CODE", oldHoleCode);
                query.setParam("nHOLE_CODE", newHoleCode);

                affectvalue = query.executeUpdate(connection);
                affectRow = affectRow + affectvalue;

                query.close();
            }
        }

        // The caller's connection is returned as it was passed in; nothing here commits or closes
        // it, so committing the updates is left to the caller.
        return connection;
    }

    /**
     * 프로젝트코드 동일을 위한 수정(샘플코드까지처리)
     *
     * @param pProjectCode
     * @param nProjectCode
     * @param strQueryForSelect
     * @param strQueryForUpdate
     * @param connection
     * @return
     * @throws SQLException
     */
    public Connection updateProjectCodeForDupWithSample(String pProjectCode, String nProjectCode, String strQueryForSelect, String strQueryForUpdate, Connection connection) throws SQLException {
        // Works like _updateProjectCodeForDup, but each row also needs a non-empty SAMPLE_CODE and
        // gets its sample code rewritten as well; strQueryForUpdate receives six named parameters.
        DatabaseQuery queryForSelect = null;
        ResultSet rs = null;
        ResultSetMetaData rsmd = null;
        int count = 0;
        ArrayList arrayDataList = null;
        int oldProjectCodeLength = 0;
        int oldHoleCodeLength = 0;

        //쿼리관련 
        DatabaseQuery query = null;
        String oldProjectCode = "";
        String oldHoleCode = "";
        String newHoleCode = "";
        String newSampleCode = "";
        String oldSampleCode = "";
        int affectRow = 0;
        int affectvalue = 0;
       
        //프로젝트코드의 수정 조회
        queryForSelect = new DatabaseQuery(strQueryForSelect);
        queryForSelect.setParam("pPROJECT_CODE", pProjectCode);
        rs = queryForSelect.execute(connection);
        rsmd = rs.getMetaData();
        count = rsmd.getColumnCount();

        //ArrayList에 조회 결과 저장
        arrayDataList = this.getDataArrayList(rs, rsmd, count);

        queryForSelect.close();
        rs.close();

        //프로젝트 코드 수정
        for (int i = 0; i < arrayDataList.size(); i++) {
            Map dataMap = (HashMap) arrayDataList.get(i);

            oldHoleCode = (String) dataMap.get("HOLE_CODE");
          
            oldProjectCode = (String) dataMap.get("PROJECT_CODE");
          
            oldSampleCode = (String) dataMap.get("SAMPLE_CODE");
            

            // A row missing either the hole code or the sample code is skipped entirely, so its
            // hole code is not rewritten either.
            if ((oldHoleCode != null) && !"".equals(oldHoleCode) && (oldSampleCode != null) && !"".equals(oldSampleCode)) {
                newHoleCode = "";

                oldProjectCodeLength = oldProjectCode.length();
                oldHoleCodeLength = oldHoleCode.length();

                newSampleCode = "";
                int endPoint = oldSampleCode.length();
                String startPointCode = oldHoleCode;
                int startPoint = startPointCode.length();

                newHoleCode = nProjectCode + oldHoleCode.substring(oldProjectCodeLength, oldHoleCodeLength);

                // The sample code's prefix, taken to be the whole old hole code, is swapped for
                // the new hole code. Continuing the example above, SAMPLE_CODE 'P01-H3-S2' with
                // old hole 'P01-H3' and new hole 'Q7-H3' gives 'Q7-H3-S2'. A sample code shorter
                // than the hole code throws StringIndexOutOfBoundsException.
                newSampleCode = newHoleCode + oldSampleCode.substring(startPoint, endPoint);


                query = new DatabaseQuery(strQueryForUpdate);

                query.setParam("pPROJECT_CODE", oldProjectCode);
                query.setParam("nPROJECT_CODE", nProjectCode);
                query.setParam("oldHOLE_CODE", oldHoleCode);
                query.setParam("nHOLE_CODE", newHoleCode);
                query.setParam("oldSAMPLE_CODE", oldSampleCode);
                query.setParam("nSAMPLE_CODE", newSampleCode);

                affectvalue = query.executeUpdate(connection);
                affectRow = affectRow + affectvalue;

                query.close();
            }
        }

        return connection;
    }

    /**
     * <pre>
     * deleteSandInfo
     * 조회한 시료정보 중 존재하지 않는 자료들을 삭제한다.
     * @param	PROJECT_CODE String - 프로젝트 코드
     * @returns boolean 			- 성공적으로 삭제여부
     */
    public boolean deleteSandInfo(String PROJECT_CODE, String HOLE_CODE, DatabaseQuery query,  Connection connection) throws SQLException {
        // For one project and hole, finds the rows in each test table whose SAMPLE_CODE no longer
        // appears in TEMP_SAMPLE_INFO, passes the graph image names on those rows to deleteFile,
        // and then deletes the rows. Each step builds its own DatabaseQuery and fills
        // [PROJECT_CODE] and [HOLE_CODE] through setParam. The method returns true whenever no
        // SQLException is thrown, including when the guard skips all of the work.
        String qry = "";
        ResultSet rs = null;
        
        // Images are stored under WebImagePath + 'CH/<project>/<hole>/', and each test type
        // appends its own subfolder name to this path.
        String savePath = GlobalsWeb.WebImagePath 
        		+ "CH" + "/" + PROJECT_CODE + "/" + HOLE_CODE + "/";

        // Both codes must be non-empty, and the built path must stay under the CH folder, so codes
        // containing '..' cannot direct file deletion elsewhere. A null code passes the empty
        // check and appears as 'null' in the path.
        if (!"".equals(PROJECT_CODE) && !"".equals(HOLE_CODE)
                && isInsideFolder(new File(GlobalsWeb.WebImagePath + "CH"), new File(savePath))) {

            //TEMP_CLASSIFICATION
            qry = "\n SELECT NVL(GRAPH_IMAGE,'') GRAPH_IMAGE FROM TEMP_CLASSIFICATION " +
            "WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE] AND GRAPH_IMAGE IS NOT NULL";
            // The NOT IN subquery limits the sample list to the same project and hole, so samples
            // belonging to other holes have no effect on which rows are chosen.
            qry += " \n AND SAMPLE_CODE NOT IN ";
            qry += " \n (SELECT SAMPLE_CODE FROM TEMP_SAMPLE_INFO WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE])";

            query = new DatabaseQuery(qry);
            query.setParam("PROJECT_CODE", PROJECT_CODE);
            query.setParam("HOLE_CODE", HOLE_CODE);

            rs = query.execute(connection);


            // Image names are collected before the matching DELETE removes the rows; running the
            // DELETE first would lose the names needed to find the files.
            while (rs.next()) {
                if (!"".equals(isNullStr(rs.getString("GRAPH_IMAGE"), ""))) {
                    deleteFile(savePath + "SAND_CLASSIFICATION", rs.getString("GRAPH_IMAGE"));
                }
            }
            query.close();

            qry = "\n DELETE FROM TEMP_CLASSIFICATION WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE] ";
            qry += " \n AND SAMPLE_CODE NOT IN ";
            qry += " \n (SELECT SAMPLE_CODE FROM TEMP_SAMPLE_INFO WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE])";

            query = new DatabaseQuery(qry);
            query.setParam("PROJECT_CODE", PROJECT_CODE);
            query.setParam("HOLE_CODE", HOLE_CODE);

            query.executeUpdate(connection);

            //TEMP_CONSOLIDATION
            qry = "\n SELECT NVL(GRAPH_IMAGE,'') GRAPH_IMAGE FROM TEMP_CONSOLIDATION_USUAL " +
            "WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE] AND GRAPH_IMAGE IS NOT NULL";
            // Consolidation images are read from TEMP_CONSOLIDATION_USUAL only, while rows are
            // then removed from both TEMP_CONSOLIDATION and TEMP_CONSOLIDATION_USUAL.
            qry += " \n AND SAMPLE_CODE NOT IN ";
            qry += " \n (SELECT SAMPLE_CODE FROM TEMP_SAMPLE_INFO WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE])";

            query = new DatabaseQuery(qry);
            query.setParam("PROJECT_CODE", PROJECT_CODE);
            query.setParam("HOLE_CODE", HOLE_CODE);

            rs = query.execute(connection);

            while (rs.next()) {
                if (!"".equals(isNullStr(rs.getString("GRAPH_IMAGE"), ""))) {
                    deleteFile(savePath + "SAND_CONSOLIDATION", rs.getString("GRAPH_IMAGE"));
                }
            }
            query.close();

            qry = "\n DELETE FROM TEMP_CONSOLIDATION WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE] ";
            qry += " \n AND SAMPLE_CODE NOT IN ";
            qry += " \n (SELECT SAMPLE_CODE FROM TEMP_SAMPLE_INFO WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE])";

            query = new DatabaseQuery(qry);
            query.setParam("PROJECT_CODE", PROJECT_CODE);
            query.setParam("HOLE_CODE", HOLE_CODE);

            query.executeUpdate(connection);

            qry = "\n DELETE FROM TEMP_CONSOLIDATION_USUAL WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE] ";
            qry += " \n AND SAMPLE_CODE NOT IN ";
            qry += " \n (SELECT SAMPLE_CODE FROM TEMP_SAMPLE_INFO WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE])";

            query = new DatabaseQuery(qry);
            query.setParam("PROJECT_CODE", PROJECT_CODE);
            query.setParam("HOLE_CODE", HOLE_CODE);

            query.executeUpdate(connection);

            //TEMP_CBR
            qry =
            "\n SELECT NVL(GRAPH_IMAGE1,'') GRAPH_IMAGE1, NVL(GRAPH_IMAGE2,'') GRAPH_IMAGE2 FROM TEMP_CBR_COMPAC " +
            "WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE] AND (GRAPH_IMAGE1 IS NOT NULL OR GRAPH_IMAGE2 IS NOT NULL) ";
            qry += " \n AND SAMPLE_CODE NOT IN ";
            qry += " \n (SELECT SAMPLE_CODE FROM TEMP_SAMPLE_INFO WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE])";

            query = new DatabaseQuery(qry);
            query.setParam("PROJECT_CODE", PROJECT_CODE);
            query.setParam("HOLE_CODE", HOLE_CODE);

            rs = query.execute(connection);

            // GRAPH_IMAGE1 and GRAPH_IMAGE2 are checked separately, because the select keeps a row
            // when either one is set; an empty column is skipped.
            while (rs.next()) {
                if (!"".equals(isNullStr(rs.getString("GRAPH_IMAGE1"), ""))) {
                    deleteFile(savePath + "SAND_CBR", rs.getString("GRAPH_IMAGE1"));
                }
                if (!"".equals(isNullStr(rs.getString("GRAPH_IMAGE2"), ""))) {
                    deleteFile(savePath + "SAND_CBR", rs.getString("GRAPH_IMAGE2"));
                }
            }
            query.close();

            qry = "\n DELETE FROM TEMP_CBR_COMPAC WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE] ";
            qry += " \n AND SAMPLE_CODE NOT IN ";
            qry += " \n (SELECT SAMPLE_CODE FROM TEMP_SAMPLE_INFO WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE])";

            query = new DatabaseQuery(qry);
            query.setParam("PROJECT_CODE", PROJECT_CODE);
            query.setParam("HOLE_CODE", HOLE_CODE);

            query.executeUpdate(connection);

            //TEMP_UNCONFINED
            qry = "\n SELECT NVL(GRAPH_IMAGE,'') GRAPH_IMAGE FROM TEMP_UNCONFINED_USUAL " +
            "WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE] AND GRAPH_IMAGE IS NOT NULL ";
            qry += " \n AND SAMPLE_CODE NOT IN ";
            qry += " \n (SELECT SAMPLE_CODE FROM TEMP_SAMPLE_INFO WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE])";

            query = new DatabaseQuery(qry);
            query.setParam("PROJECT_CODE", PROJECT_CODE);
            query.setParam("HOLE_CODE", HOLE_CODE);

            rs = query.execute(connection);

            while (rs.next()) {
                if (!"".equals(isNullStr(rs.getString("GRAPH_IMAGE"), ""))) {
                    deleteFile(savePath + "SAND_UNCONFINED", rs.getString("GRAPH_IMAGE"));
                }
            }
            query.close();

            qry = "\n DELETE FROM TEMP_UNCONFINED_USUAL WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE] ";
            qry += " \n AND SAMPLE_CODE NOT IN ";
            qry += " \n (SELECT SAMPLE_CODE FROM TEMP_SAMPLE_INFO WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE])";

            query = new DatabaseQuery(qry);
            query.setParam("PROJECT_CODE", PROJECT_CODE);
            query.setParam("HOLE_CODE", HOLE_CODE);

            query.executeUpdate(connection);

            //TEMP_TRIAXIAL
            qry =
            "\n SELECT NVL(GRAPH_IMAGE1,'') GRAPH_IMAGE1, NVL(GRAPH_IMAGE2,'') GRAPH_IMAGE2 FROM TEMP_TRIAXIAL_USUAL " +
            "WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE] AND (GRAPH_IMAGE1 IS NOT NULL OR GRAPH_IMAGE2 IS NOT NULL) ";
            // Triaxial images are read from TEMP_TRIAXIAL_USUAL, and the rows are then deleted
            // from the CU, UU and USUAL tables in turn.
            qry += " \n AND SAMPLE_CODE NOT IN ";
            qry += " \n (SELECT SAMPLE_CODE FROM TEMP_SAMPLE_INFO WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE])";

            query = new DatabaseQuery(qry);
            query.setParam("PROJECT_CODE", PROJECT_CODE);
            query.setParam("HOLE_CODE", HOLE_CODE);

            rs = query.execute(connection);

            while (rs.next()) {
                if (!"".equals(isNullStr(rs.getString("GRAPH_IMAGE1"), ""))) {
                    deleteFile(savePath + "SAND_TRIAXIAL", rs.getString("GRAPH_IMAGE1"));
                }
                if (!"".equals(isNullStr(rs.getString("GRAPH_IMAGE2"), ""))) {
                    deleteFile(savePath + "SAND_TRIAXIAL", rs.getString("GRAPH_IMAGE2"));
                }
            }
            query.close();

            qry = "\n DELETE FROM TEMP_TRIAXIAL_CU WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE] ";
            qry += " \n AND SAMPLE_CODE NOT IN ";
            qry += " \n (SELECT SAMPLE_CODE FROM TEMP_SAMPLE_INFO WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE])";

            query = new DatabaseQuery(qry);
            query.setParam("PROJECT_CODE", PROJECT_CODE);
            query.setParam("HOLE_CODE", HOLE_CODE);

            query.executeUpdate(connection);

            qry = "\n DELETE FROM TEMP_TRIAXIAL_UU WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE] ";
            qry += " \n AND SAMPLE_CODE NOT IN ";
            qry += " \n (SELECT SAMPLE_CODE FROM TEMP_SAMPLE_INFO WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE])";

            query = new DatabaseQuery(qry);
            query.setParam("PROJECT_CODE", PROJECT_CODE);
            query.setParam("HOLE_CODE", HOLE_CODE);

            query.executeUpdate(connection);

            qry = "\n DELETE FROM TEMP_TRIAXIAL_USUAL WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE] ";
            qry += " \n AND SAMPLE_CODE NOT IN ";
            qry += " \n (SELECT SAMPLE_CODE FROM TEMP_SAMPLE_INFO WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE])";

            query = new DatabaseQuery(qry);
            query.setParam("PROJECT_CODE", PROJECT_CODE);
            query.setParam("HOLE_CODE", HOLE_CODE);

            query.executeUpdate(connection);

        }

        // rs is null here only when the guard skipped every query; otherwise it holds the result
        // set of the last select that ran.
        if (rs != null) {
            rs.close();
        }

        return true;
    }
}
