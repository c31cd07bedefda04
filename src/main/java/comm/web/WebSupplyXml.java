package comm.web;

import com.ictway.util.ShapeMakerHelper;

import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Builds a per-project export folder of report outputs and a shape file, zips it and sends it with
 * FtpUtil. Connection, result set and counter state lives in fields, so one instance serves one
 * call at a time.
 */
public class WebSupplyXml {
	Connection connection       = null; 
	ConnectionPool connectionPool = null;
	DatabaseQuery  query          = null;
	
	Connection connection_main       = null; 
	ConnectionPool connectionPool_main = null;
	DatabaseQuery  query_main          = null;
	
	ResultSet resultSet                = null;
	ResultSet resultSet2               = null;
	ResultSet areaResultSet            = null;	
	
	String sql = "";
	String vbCrLf = "\n";
	
	int resultCnt = 0;
	
	/**
	 * Folders 01 and 02 are fixed, so numbered test folders start from 3. folderCnt is incremented
	 * before each numbered folder is used.
	 */
	int folderCnt = 2;
	
	boolean resultBool = false;
	
	WebUtil wUtil = new WebUtil();
	
	public boolean call(String PROJECT_CODE, String SERVER_NAME) {
		try {	
			connectionPool_main = new ConnectionPool();
			connection_main     = connectionPool_main.getConnection();
			// Auto-commit is off so the work is committed once at the end, or rolled back when an
			// exception is thrown.
			connection_main.setAutoCommit(false);
			
			String path = GlobalsWeb.WebSupplyPath+PROJECT_CODE; // 경로 설정 웹에서 필요하면 변경
			            createFolder(PROJECT_CODE) ;
			
			sql  = vbCrLf + " SELECT ";
			// Each subquery gives 'Y' if the table has at least one row for the project and 'N'
			// otherwise. Selecting from DUAL makes the result a single row.
			sql += vbCrLf + " (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN "
		           	           + "FROM TBL_FIELD_PERMEABILITY "
		           	           + "WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE] ) AS PERMEABILITY,    ";
			sql += vbCrLf + " (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN "
		           	           + "FROM TBL_FIELD_PRESSUREMETER "
		           	           + "WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE] ) AS PRESSUREMETER,  ";
			sql += vbCrLf + " (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN "
		           	           + "FROM TBL_FIELD_WATERPRESSURE "
		           	           + "WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE] ) AS WATERPRESSURE, ";
			sql += vbCrLf + " (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN "
		           	           + "FROM TBL_ROCK_JOINTSHEAR "
		           	           + "WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE] ) AS ROCK_JOINTSHEAR,         ";
			sql += vbCrLf + " (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN "
		           	           + "FROM TBL_ROCK_POINTLOAD "
		           	           + "WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE]) AS ROCK_POINTLOAD,            ";
			sql += vbCrLf + " (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN "
		           	           + "FROM TBL_ROCK_TRIAXIAL "
		           	           + "WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE] ) AS ROCK_TRIAXIAL,             ";
			sql += vbCrLf + " (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN "
		           	           + "FROM TBL_ROCK_UNIAXIAL "
		           	           + "WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE] ) AS ROCK_UNIAXIAL,             ";
			sql += vbCrLf + " (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN "
		           	           + "FROM TBL_CBR_COMPAC "
		           	           + "WHERE SUBSTR(SAMPLE_CODE,1,LENGTH(TRIM(SAMPLE_CODE))-9) = [PROJECT_CODE] ) AS CBR_COMPAC,                   ";
			sql += vbCrLf + " (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN "
		           	           + "FROM TBL_CLASSIFICATION "
		           	           + "WHERE SUBSTR(SAMPLE_CODE,1,LENGTH(TRIM(SAMPLE_CODE))-9) = [PROJECT_CODE] ) AS CLASSIFICATION,           ";
			sql += vbCrLf + " (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN "
		           	           + "FROM TBL_CONSOLIDATION_USUAL "
		           	           + "WHERE SUBSTR(SAMPLE_CODE,1,LENGTH(TRIM(SAMPLE_CODE))-9) = [PROJECT_CODE] ) AS CONSOLIDATION,       ";
			sql += vbCrLf + " (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN "
				           	   + "FROM TBL_TRIAXIAL_USUAL "
		         	           + "WHERE SUBSTR(SAMPLE_CODE,1,LENGTH(TRIM(SAMPLE_CODE))-9) = [PROJECT_CODE] ) AS TRIAXIAL_USUAL,           ";
			sql += vbCrLf + " (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN "
		           	           + "FROM TBL_UNCONFINED_USUAL "
		           	           + "WHERE SUBSTR(SAMPLE_CODE,1,LENGTH(TRIM(SAMPLE_CODE))-9) = [PROJECT_CODE] ) AS UNCONFINED_USUAL,       ";
			// From here on the tables hold PROJECT_CODE directly, so no suffix is cut.
			sql += vbCrLf + " (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN "
		           	           + "FROM TBL_ROCK_RESONANT_USUAL "
		           	           + "WHERE PROJECT_CODE = [PROJECT_CODE] ) AS ROCK_RESONANT,         ";
			sql += vbCrLf + " (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN "
		           	           + "FROM TBL_ROCK_REPEATED_TRIAXIAL_U "
		           	           + "WHERE PROJECT_CODE = [PROJECT_CODE] ) AS ROCK_REPEATED,    ";
			sql += vbCrLf + " (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN "
		           	           + "FROM TBL_RESONANT_USUAL "
		           	           + "WHERE PROJECT_CODE = [PROJECT_CODE] ) AS RESONANT,         ";
			sql += vbCrLf + " (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN "
		           	           + "FROM TBL_REPEATED_TRIAXIAL_USUAL "
		           	           + "WHERE PROJECT_CODE = [PROJECT_CODE] ) AS REPEATED,    ";
			sql += vbCrLf + " (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN "
		           	           + "FROM TBL_FIELD_CONE_PENETRATION "
		           	           + "WHERE PROJECT_CODE = [PROJECT_CODE] ) AS CONE_PENETRATION,    ";
			sql += vbCrLf + " (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN "
		           	           + "FROM TBL_BOREHOLE_WAVE "
		           	           + "WHERE PROJECT_CODE = [PROJECT_CODE] ) AS BOREHOLE_WAVE,    ";
			sql += vbCrLf + " (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN "
		           	           + "FROM TBL_DOWNHOLE "
		           	           + "WHERE PROJECT_CODE = [PROJECT_CODE] ) AS DOWNHOLE,    ";
			sql += vbCrLf + " (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN "
		           	           + "FROM TBL_DENSITY "
		           	           + "WHERE PROJECT_CODE = [PROJECT_CODE] ) AS DENSITY,    ";
			sql += vbCrLf + " (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN "
		           	           + "FROM TBL_RESISTIVITY_SURVEY "
		           	           + "WHERE PROJECT_CODE = [PROJECT_CODE] ) AS RESISTIVITY_SURVEY,    ";
			sql += vbCrLf + " (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN "
		           	           + "FROM TBL_REFRACTION_SURVEY "
		           	           + "WHERE PROJECT_CODE = [PROJECT_CODE] ) AS REFRACTION_SURVEY  ";
			sql += vbCrLf + " FROM DUAL ";
			            
			query_main = new DatabaseQuery(sql);
			query_main.setParam("PROJECT_CODE", PROJECT_CODE);
			resultSet = query_main.execute(connection_main);
			
			// The flags default to "". If the query returns no row, no numbered test folder is
			// made.
			String PERMEABILITY       = "" ;   String PRESSUREMETER  = "" ;       String WATERPRESSURE        = "" ;
			String ROCK_JOINTSHEAR    = "" ;   String ROCK_POINTLOAD = "" ;       String ROCK_TRIAXIAL        = "" ;
			String ROCK_UNIAXIAL      = "" ;   String CBR_COMPAC     = "" ;       String CLASSIFICATION       = "" ;
			String CONSOLIDATION      = "" ;   String TRIAXIAL_USUAL = "" ;       String UNCONFINED_USUAL     = "" ;
			String ROCK_RESONANT      = "" ;   String ROCK_REPEATED  = "" ;       String CONE_PENETRATION     = "" ;
			String RESONANT           = "" ;   String REPEATED       = "" ;       String BOREHOLE_WAVE        = "" ;
			String DOWNHOLE           = "" ;   String DENSITY        = "" ;       String RESISTIVITY_SURVEY   = "" ;     
			String REFRACTION_SURVEY  = "" ;   
			
			if (resultSet.next()) {
				PERMEABILITY	   	   = isnull(resultSet.getString("PERMEABILITY"		 ));
				PRESSUREMETER  		   = isnull(resultSet.getString("PRESSUREMETER"		 ));
				WATERPRESSURE  		   = isnull(resultSet.getString("WATERPRESSURE"		 ));
				ROCK_JOINTSHEAR   	   = isnull(resultSet.getString("ROCK_JOINTSHEAR"	 ));
				ROCK_POINTLOAD 		   = isnull(resultSet.getString("ROCK_POINTLOAD"	 ));
				ROCK_TRIAXIAL  		   = isnull(resultSet.getString("ROCK_TRIAXIAL"	 	 ));
				ROCK_UNIAXIAL  		   = isnull(resultSet.getString("ROCK_UNIAXIAL"	 	 ));
				CBR_COMPAC         	   = isnull(resultSet.getString("CBR_COMPAC"	 	 ));
				CLASSIFICATION     	   = isnull(resultSet.getString("CLASSIFICATION"	 ));
				CONSOLIDATION      	   = isnull(resultSet.getString("CONSOLIDATION"		 ));
				TRIAXIAL_USUAL     	   = isnull(resultSet.getString("TRIAXIAL_USUAL"	 ));
				UNCONFINED_USUAL   	   = isnull(resultSet.getString("UNCONFINED_USUAL"	 ));
				ROCK_RESONANT      	   = isnull(resultSet.getString("ROCK_RESONANT" 	 ));
				ROCK_REPEATED      	   = isnull(resultSet.getString("ROCK_REPEATED" 	 ));
				CONE_PENETRATION   	   = isnull(resultSet.getString("CONE_PENETRATION"   ));
				RESONANT        	   = isnull(resultSet.getString("RESONANT" 		  	 ));
				REPEATED      		   = isnull(resultSet.getString("REPEATED" 		  	 ));
				BOREHOLE_WAVE  		   = isnull(resultSet.getString("BOREHOLE_WAVE" 	 ));
				DOWNHOLE         	   = isnull(resultSet.getString("DOWNHOLE" 		  	 ));
				DENSITY        		   = isnull(resultSet.getString("DENSITY"            ));
				RESISTIVITY_SURVEY 	   = isnull(resultSet.getString("RESISTIVITY_SURVEY" ));
				REFRACTION_SURVEY  	   = isnull(resultSet.getString("REFRACTION_SURVEY"  ));
				
			}
			
			// These two folders are always produced, whatever the flags say.
			getRexpertForProject (PROJECT_CODE, path + "/01_프로젝트정보/",SERVER_NAME);
			getRexpertForSample  (PROJECT_CODE, path + "/02_시료채취정보/",SERVER_NAME);
			
			// Folder numbers follow the order of these if blocks, not the column order of the
			// query. Only tests that are present take a number, so numbering has no gaps. For
			// example, if only PERMEABILITY and CLASSIFICATION are 'Y', they get 3 and 4.
			// Reordering or adding a block shifts the numbers of every folder after it.
			if (("Y").equals(PERMEABILITY)) {  folderCnt++;
				getRexpertForFieldPermea(PROJECT_CODE, path + "/" + wUtil.setNum(folderCnt,2) + "_현장투수시험/",SERVER_NAME);
			}
			if (("Y").equals(PRESSUREMETER)) {  folderCnt++;
				getRexpertForFieldPress(PROJECT_CODE,  path + "/" + wUtil.setNum(folderCnt,2) + "_공내재하시험/",SERVER_NAME);
			}
			if (("Y").equals(WATERPRESSURE)) {  folderCnt++;
				getRexpertForFieldWater(PROJECT_CODE,  path + "/" + wUtil.setNum(folderCnt,2) + "_현장수압시험/",SERVER_NAME);
			}
			if (("Y").equals(CONE_PENETRATION)) {  folderCnt++;
				getRexpertForFieldCone (PROJECT_CODE,  path + "/" + wUtil.setNum(folderCnt,2) + "_콘관입시험/",SERVER_NAME);
			}
			if (("Y").equals(ROCK_JOINTSHEAR)) {  folderCnt++;
				getRexpertForJoint (PROJECT_CODE,  path + "/" + wUtil.setNum(folderCnt,2) + "_암석_절리면전단시험/",SERVER_NAME);
			}
			if (("Y").equals(ROCK_POINTLOAD)) {  folderCnt++;
				getRexpertForPoint (PROJECT_CODE,  path + "/" + wUtil.setNum(folderCnt,2) + "_암석_점하중시험/",SERVER_NAME);
			}
			if (("Y").equals(ROCK_TRIAXIAL)) {  folderCnt++;
				getRexpertForRockTri (PROJECT_CODE,  path + "/" + wUtil.setNum(folderCnt,2) + "_암석_삼축압축시험/",SERVER_NAME);
			}	
			if (("Y").equals(ROCK_UNIAXIAL)) {  folderCnt++;
				getRexpertForRockUni (PROJECT_CODE,  path + "/" + wUtil.setNum(folderCnt,2) + "_암석_일축압축시험/",SERVER_NAME);
			}
			if (("Y").equals(ROCK_RESONANT)) {  folderCnt++;
				getRexpertForRockResonant (PROJECT_CODE,  path + "/" + wUtil.setNum(folderCnt,2) + "_암석_공진주시험/",SERVER_NAME);
			}
			if (("Y").equals(ROCK_REPEATED)) {  folderCnt++;
				getRexpertForReapeatU (PROJECT_CODE,  path + "/" + wUtil.setNum(folderCnt,2) + "_암석_반복삼축시험/",SERVER_NAME);
			}
			if (("Y").equals(CBR_COMPAC)) {  folderCnt++;
				getRexpertForCbr (PROJECT_CODE,  path + "/" + wUtil.setNum(folderCnt,2) + "_토질_CBR시험/",SERVER_NAME);
			}
			if (("Y").equals(CLASSIFICATION)) {  folderCnt++;
				getRexpertForClassi (PROJECT_CODE,  path + "/" + wUtil.setNum(folderCnt,2) + "_토질_입도분포시험/",SERVER_NAME);
			}
			if (("Y").equals(CONSOLIDATION)) {  folderCnt++;
				getRexpertForConsol (PROJECT_CODE,  path + "/" + wUtil.setNum(folderCnt,2) + "_토질_압밀시험/",SERVER_NAME);    
			}
			// CU and UU reports share one folder number and one path, so folderCnt is incremented
			// only once for both.
			if (("Y").equals(TRIAXIAL_USUAL)) {  folderCnt++;
				getRexpertForTriCu (PROJECT_CODE,  path + "/" + wUtil.setNum(folderCnt,2) + "_토질_삼축압축시험/",SERVER_NAME);
				getRexpertForTriUu (PROJECT_CODE,  path + "/" + wUtil.setNum(folderCnt,2) + "_토질_삼축압축시험/",SERVER_NAME);
			}	 
			if (("Y").equals(UNCONFINED_USUAL)) {  folderCnt++;
				getRexpertForUncon (PROJECT_CODE,  path + "/" + wUtil.setNum(folderCnt,2) + "_토질_일축압축시험/",SERVER_NAME);
			}  
			if (("Y").equals(RESONANT)) {  folderCnt++;
				getRexpertForResonant (PROJECT_CODE,  path + "/" + wUtil.setNum(folderCnt,2) + "_토질_공진주시험/",SERVER_NAME);
			}       
			if (("Y").equals(REPEATED)) {  folderCnt++;
				getRexpertForReapeat (PROJECT_CODE,  path + "/" + wUtil.setNum(folderCnt,2) + "_토질_반복삼축시험/",SERVER_NAME);
			}                                                                                                                                             	
			if (("Y").equals(BOREHOLE_WAVE)) {  folderCnt++;
				getRexpertForBorehole (PROJECT_CODE,  path + "/" + wUtil.setNum(folderCnt,2) + "_물리검층_PS검층정보/",SERVER_NAME);
			}
			if (("Y").equals(DOWNHOLE)) {  folderCnt++;
				getRexpertForDownhole (PROJECT_CODE,  path + "/" + wUtil.setNum(folderCnt,2) + "_물리검층_하향식탄성파/",SERVER_NAME);
			}   
			if (("Y").equals(DENSITY)) {  folderCnt++;
				getRexpertForDensity (PROJECT_CODE,  path + "/" + wUtil.setNum(folderCnt,2) + "_물리검층_밀도검층/",SERVER_NAME);
			}
			if (("Y").equals(RESISTIVITY_SURVEY)) {  folderCnt++;
				getRexpertForResSurvey (PROJECT_CODE,  path + "/" + wUtil.setNum(folderCnt,2) + "_지표물리탐사_전기비저항탐사/",SERVER_NAME);
			}
			if (("Y").equals(REFRACTION_SURVEY)) {  folderCnt++;
				getRexpertForRefSurvey (PROJECT_CODE,  path + "/" + wUtil.setNum(folderCnt,2) + "_지표물리탐사_굴절법탄성파탐사/",SERVER_NAME);
			}
												
			// The borehole log folder has no number and is produced for every project.
			getRexpert (PROJECT_CODE,  path + "/시추주상도/",SERVER_NAME);
			
			// TBL_HEADER rows supply the hole coordinates for the shape file. The two coordinate
			// column names passed below must match the columns selected here.
			sql = "SELECT PROJECT_CODE, HOLE_NAME, HOLE_CODE, HOLE_LOCATION_X, HOLE_LOCATION_Y FROM TBL_HEADER WHERE PROJECT_CODE = [PROJECT_CODE]   " ;
			query_main = new DatabaseQuery(sql);
			query_main.setParam("PROJECT_CODE",PROJECT_CODE);
			areaResultSet = query_main.execute(connection_main);
			
			ShapeMakerHelper helper = new ShapeMakerHelper();
			helper.makeShapeFile(areaResultSet, PROJECT_CODE, path + "/공간데이터/", "HOLE_LOCATION_X", "HOLE_LOCATION_Y");
			
			// zip 생성
			new ZipUtils();
			// The zip is named PROJECT_CODE.zip and sits beside the project folder. That name is
			// also used for the delete after a successful send.
			ZipUtils.createZipFile(path, GlobalsWeb.WebSupplyPath + PROJECT_CODE + ".zip", false);
			
			// 웹에 zip 파일 ftp 전송
			
			FtpUtil fileSend = new FtpUtil();
			// The folder and the zip are removed only when the transfer succeeds. Otherwise both
			// stay on disk and resultBool keeps its current value.
			if (fileSend.call(PROJECT_CODE)) {
				// 성공 > PROJECT_CODE 폴더와 zip 파일 삭제
				deleteSupplyFolder(path);
				wUtil.deleteFile(GlobalsWeb.WebSupplyPath, PROJECT_CODE + ".zip");
				resultBool = true;
			}
			
			// The commit runs whether or not the transfer succeeded. Only an exception leads to a
			// rollback.
			connection_main.commit();
			    
		}
		catch (Exception e){
			e.printStackTrace();
			System.out.println("e.getMessage() : "+e.getMessage());
			
			if (connection_main != null) {
				// resultBool is cleared before the rollback, so any exception in the try block
				// makes the call return false.
				try { resultBool = false;
					connection_main.rollback();
				}catch (SQLException sqe){
					System.out.println("e.getMessage() : "+sqe.getMessage());
				}
			}
			
		}finally{
			
			try {
					// Auto-commit is restored before the connection is handed back to the pool, so
					// the next user of the connection gets the default mode.
					connection_main.setAutoCommit(true);					
					if (query_main      != null) query_main.close();
					if (connectionPool_main != null) connectionPool_main.close(connection_main);
					if (resultSet       != null) resultSet.close();	
					if (resultSet2      != null) resultSet2.close();	
					if (areaResultSet   != null) areaResultSet.close();						
			}catch (SQLException sqe){
				System.out.println("e.getMessage() : "+sqe.getMessage());
			}
		}
		
		// The return value is true only when the zip was sent and cleaned up without an exception.
		return resultBool;
	} // call()
}
