package comm.web;

import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

@SuppressWarnings("all")
public class WebSupplyXml {
    /**
     * These are instance fields shared by every call, so one instance must not run getProjectXml
     * concurrently.
     */
    Connection connection = null;
    ConnectionPool connectionPool = null;
    DatabaseQuery query = null;
    
    ResultSet resultSet = null;
    ResultSet resultSet2 = null;
    ResultSet areaResultSet = null;
    
    String sql = "";
    String vbCrLf = "\n";
    WebUtil wUtil = new WebUtil();
    
    /**
     * 방명 : createSupplyFolder(String folder_path)
     * 기능 : 폴더를 생성.
     * @param folder_path 폴더경로
     */
    public void createSupplyFolder(String folder_path) {
        File newFolder = new File(folder_path);
        
        if (!newFolder.isDirectory()) newFolder.mkdirs();
    }
    //----------------------------------------------------------------------
    //	01. 지원폴더 삭제
    //----------------------------------------------------------------------
    
    /**
     * 방명 : deleteSupplyFolder(String folder_path)
     * 기능 : 폴더를 삭제.
     * @param folder_path 폴더경로
     */
    public void deleteSupplyFolder(String folder_path) {
        File delFolder = new File(folder_path);
                
        // Only a directory is deleted. A plain file at this path is left in place.
        if (delFolder.isDirectory()) wUtil.deleteFolder(delFolder);
    }
    //----------------------------------------------------------------------
    //	02. 파일생성
    //----------------------------------------------------------------------
    public void createFile(String fileXml, String file_path, String file_name) throws IOException  {
        // Nothing is written when the content is empty, and an existing file of the same name is
        // overwritten.
        if (!isnull(fileXml).equals("")) {
            File file = new File(file_path + "/" + file_name);
            BufferedWriter out = new BufferedWriter(new FileWriter(file));
            
            out.write(fileXml);
            out.flush();
            out.close();
        }
    }
    
    private String projectPath(String PROJECT_CODE) throws IOException {
        File base = new File(GlobalsWeb.WebSupplyPath).getCanonicalFile();
        File target = new File(GlobalsWeb.WebSupplyPath + PROJECT_CODE).getCanonicalFile();
        
        // Both paths are made canonical, so ".." segments are resolved before comparing. A code
        // such as "../x" lands outside the base and is rejected, and a code such as "." resolves
        // to the base itself and is rejected too. The returned string is the uncanonical base plus
        // code.
        if (target.equals(base) || !target.toPath().startsWith(base.toPath())) {
            throw new IOException("Invalid project code: " + PROJECT_CODE);
        }
        return GlobalsWeb.WebSupplyPath + PROJECT_CODE;
    }
    
    public void createFolder(String PROJECT_CODE) throws Exception {
        FileCopy fc = new FileCopy();
        
        //시추폴더 경로 설정
        String PROJECT_PATH = projectPath(PROJECT_CODE);
        
        //삭제 --------------------------------------------------------
        deleteSupplyFolder(PROJECT_PATH);
        
        //생성 --------------------------------------------------------
        createSupplyFolder(PROJECT_PATH); //시추폴더
        
        createSupplyFolder(PROJECT_PATH + "/시추주상도"); //시추주상도
        createSupplyFolder(PROJECT_PATH + "/공간데이터"); //공간데이터
    }
    
    public void __createFolder(String PROJECT_CODE) throws Exception {
        FileCopy fc = new FileCopy();
        
        //시추폴더 dtd폴더, xsl폴더, image폴더 설정
        String PROJECT_PATH = projectPath(PROJECT_CODE);
        
        //삭제 --------------------------------------------------------
        deleteSupplyFolder(PROJECT_PATH);
        
        //생성 --------------------------------------------------------
        createSupplyFolder(PROJECT_PATH); //시추폴더
        
        createSupplyFolder(PROJECT_PATH + "/LIB/DTD");//dtd폴더
        createSupplyFolder(PROJECT_PATH + "/LIB/XSL");//xsl폴더
        createSupplyFolder(PROJECT_PATH + "/LIB/IMAGE");//IMAGE폴더
        
        //dtd 파일 생성 -----------------------------------------------
        fc.start(GlobalsWeb.WebSupplyPath + "/LIB/DTD/GeoInfo.dtd", GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/DTD/GeoInfo.dtd");
        
        //시추주상도 폴더 추가 -------------------------------------------
        createSupplyFolder(PROJECT_PATH + "/시추주상도"); //시추주상도
        createSupplyFolder(PROJECT_PATH + "/공간데이터"); //공간데이터
        
        File srcFile = new File(GlobalsWeb.WebImagePath + "CH/" + PROJECT_CODE);
        File desFile = new File(GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/IMAGE");
        
        // The image folder is copied only when it exists, and its absence is not an error.
        if (srcFile.isDirectory()) {
            fc.copy(srcFile, desFile);
        }
    }
    
    //프로젝트 XML생성
    public void getProjectXml(String PROJECT_CODE, String Path) throws Exception {
        // Every failure, including an invalid code from projectPath, is caught here: it is printed
        // and rolled back, never rethrown to the caller.
        try {
            connectionPool = new ConnectionPool();
            connection = connectionPool.getConnection();
            connection.setAutoCommit(false);
            
            String sql = "";
            String sDefaultXML = "";

            //폴더생성
            createSupplyFolder(Path);
            
            //XSL 가져오기
            FileCopy fc = new FileCopy();
            fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/PROJECT.XSL", projectPath(PROJECT_CODE) + "/LIB/XSL/PROJECT.XSL");
            
            //프로젝트 정보 조회
            sql = "SELECT FUNC_COMM_NAME('CM004',CLASS_CODE) CLASS_NAME, CLASS_CODE, PROJECT_NAME, PRO_GOAL, PROJECT_START_SPOT, PROJECT_END_SPOT ,PROJECT_START_DATE,";
            sql += " PROJECT_END_DATE, PROJECT_HOLE_NUMBER, TGEO_TOPOGRAPHY, TGEO_GEOLOGY, TGEO_REMARK,  ";
            // The spot code is split as characters 1-3 for the large district, 4-6 for the middle
            // district, and the rest from character 7. For example, "AAABBBxyz" becomes the two
            // district names followed by "xyz".
            sql += " FUNC_L_DISTRICT_NAME(SUBSTR(PROJECT_START_SPOT,1,3)) ||' ' || FUNC_M_DISTRICT_NAME(SUBSTR(PROJECT_START_SPOT,1,3), SUBSTR(PROJECT_START_SPOT,4,3))|| ' ' || SUBSTR(PROJECT_START_SPOT,7) START_SPOT , ";
            sql += " FUNC_L_DISTRICT_NAME(SUBSTR(PROJECT_END_SPOT,1,3)) ||' ' || FUNC_M_DISTRICT_NAME(SUBSTR(PROJECT_END_SPOT,1,3), SUBSTR(PROJECT_END_SPOT,4,3))|| ' ' || SUBSTR(PROJECT_END_SPOT,7) END_SPOT";
            sql += " FROM TBL_PROJECT_INFO P, TBL_TOPO_GEOLOGY T  ";
            // [PROJECT_CODE] is filled by setParam. TRIM lets stored codes with padding match. The
            // (+) outer join keeps the project row when it has no TBL_TOPO_GEOLOGY row, and those
            // columns then come back null.
            sql += " WHERE P.PROJECT_CODE = T.PROJECT_CODE(+) AND TRIM(P.PROJECT_CODE) = [PROJECT_CODE]";
            
            query = new DatabaseQuery(sql);
            query.setParam("PROJECT_CODE", PROJECT_CODE);
            
            resultSet = query.execute(connection);
            
            // Only the first row is used. With no row, sDefaultXML stays empty and createFile then
            // writes no file.
            if (resultSet.next()) {
                //XML 생성
                sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\" ?> " + vbCrLf;
                // The DTD and XSL hrefs are relative to the XML file's folder, so they expect Path
                // to sit one level below the folder that holds LIB.
                sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + vbCrLf;
                sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/PROJECT.XSL\"?>" + vbCrLf;
                sDefaultXML += "<GEOINFO><PROJECT>" + vbCrLf;
                    sDefaultXML += "<구분>" + isnull(resultSet.getString("CLASS_NAME")) + "</구분>" + vbCrLf;
                    sDefaultXML += "<조사명>" + isnull(resultSet.getString("PROJECT_NAME")) + "</조사명>" + vbCrLf;
                    sDefaultXML += "<목적>" + isnull(resultSet.getString("PRO_GOAL")) + "</목적>" + vbCrLf;
                    sDefaultXML += "<지역>" + vbCrLf;
                    // The region line is tested on the raw spot code, so it is left out when no
                    // spot was stored.
                    if (!"".equals(isnull(resultSet.getString("PROJECT_START_SPOT")))) {
                        sDefaultXML += "<시작지역>" + isnull(resultSet.getString("START_SPOT")) + "</시작지역>" + vbCrLf;
                    }
                    if (!"".equals(isnull(resultSet.getString("PROJECT_END_SPOT")))) {
                        sDefaultXML += "<종료지역>" + isnull(resultSet.getString("END_SPOT")) + "</종료지역>" + vbCrLf;
                    }
                    // Angle brackets are stripped from these free-text fields so their content
                    // cannot open or close elements.
                    String TGEO_TOPOGRAPHY = isnull(resultSet.getString("TGEO_TOPOGRAPHY")).replace("<", "");
                    TGEO_TOPOGRAPHY = TGEO_TOPOGRAPHY.replace(">", "");
                    String TGEO_GEOLOGY = isnull(resultSet.getString("TGEO_GEOLOGY")).replace("<", "");
                    TGEO_GEOLOGY = TGEO_GEOLOGY.replace(">", "");
                    String TGEO_REMARK = isnull(resultSet.getString("TGEO_REMARK")).replace("<", "");
                    TGEO_REMARK = TGEO_REMARK.replace(">", "");
                    
                    sDefaultXML += "</지역>" + vbCrLf;
                    sDefaultXML += "<기간>" + isnull(resultSet.getString("PROJECT_START_DATE")) + "~" + isnull(resultSet.getString("PROJECT_END_DATE")) + "</기간>" + vbCrLf;
                    sDefaultXML += "<시추공수>" + isnull(resultSet.getString("PROJECT_HOLE_NUMBER")) + "</시추공수>" + vbCrLf;
                    sDefaultXML += "<지형>" + TGEO_TOPOGRAPHY + "</지형>" + vbCrLf;
                    sDefaultXML += "<지질>" + TGEO_GEOLOGY + "</지질>" + vbCrLf;
                    sDefaultXML += "<비고>" + TGEO_REMARK + "</비고>" + vbCrLf;
                    
                    sDefaultXML += "</PROJECT></GEOINFO>";
            }
            
            createFile(sDefaultXML, Path, "프로젝트정보.XML");
            
            connection.commit();
            
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("e.getMessage() : " + e.getMessage());
            if (connection != null) {
                try {
                    connection.rollback();
                } catch(SQLException sqle) {
                    System.out.println("e.getMessage() : " + sqle.getMessage());
                }
            }
        } finally {
            try {
                // Auto-commit is restored before the connection is handed to connectionPool.close.
                connection.setAutoCommit(true);
                if (query != null) query.close();
                if (connectionPool != null) connectionPool.close(connection);
                if (resultSet != null) resultSet.close();
                if (resultSet2 != null) resultSet2.close();
                if (areaResultSet != null) areaResultSet.close();
            } catch(SQLException sqe) {
                System.out.println("e.getMessage() : " + sqe.getMessage());
            }
        }
    }
    
    
}
