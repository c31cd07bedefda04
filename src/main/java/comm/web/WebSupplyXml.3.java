package comm.web;

import com.ictway.util.ShapeMakerHelper;

import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class WebSupplyXml {

	Connection connection_main    = null;
	ConnectionPool connectionPool_main = null;
	DatabaseQuery query_main		   = null;
	ResultSet resultSet			   = null;
	ResultSet resultSet2			   = null;
	ResultSet areaResultSet		   = null;
	String sql					   = "";
	int folderCnt				   = 2;
	boolean resultBool			   = false;
	
	WebUtil wUtil = new WebUtil();

	/**
	 * Builds the supply folder for one project, packs it into a zip, sends it with FtpUtil, and
	 * returns true only when the send succeeded and no exception was thrown.
	 */
	public boolean call(String PROJECT_CODE, String SERVER_NAME){
		try{

			connectionPool_main = new ConnectionPool();
			connection_main = connectionPool_main.getConnection() ;

			// Auto-commit is turned off so the commit at the end covers the whole run. On an
			// exception, the catch block rolls it back.
			connection_main.setAutoCommit( false );

			String path = GlobalsWeb.WebSupplyPath+PROJECT_CODE;
			createFolder(PROJECT_CODE);

			// Each subquery yields 'Y' when at least one row matches and 'N' otherwise. Selecting
			// from DUAL gives exactly one row holding every flag.
			sql = "\n SELECT " ;
			// Hole codes are matched as the project code plus five trailing characters. For a hole
			// code 12 characters long after TRIM, the first 7 characters are compared with
			// PROJECT_CODE.
			sql += "\n (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN FROM TBL_FIELD_PERMEABILITY WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE] ) AS PERMEABILITY,    ";
			sql += "\n (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN FROM TBL_FIELD_PRESSUREMETER WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE] ) AS PRESSUREMETER,  ";
			sql += "\n (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN FROM TBL_FIELD_WATERPRESSURE WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE] ) AS WATERPRESSURE, ";
			sql += "\n (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN FROM TBL_ROCK_JOINTSHEAR WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE] ) AS ROCK_JOINTSHEAR,         ";
			sql += "\n (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN FROM TBL_ROCK_POINTLOAD WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE]) AS ROCK_POINTLOAD,            ";
			sql += "\n (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN FROM TBL_ROCK_TRIAXIAL WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE] ) AS ROCK_TRIAXIAL,             ";
			sql += "\n (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN FROM TBL_ROCK_UNIAXIAL WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE] ) AS ROCK_UNIAXIAL,             ";
			// Sample codes carry nine trailing characters after the project code, so nine are cut
			// instead of five.
			sql += "\n (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN FROM TBL_CBR_COMPAC WHERE SUBSTR(SAMPLE_CODE,1,LENGTH(TRIM(SAMPLE_CODE))-9) = [PROJECT_CODE] ) AS CBR_COMPAC,                   ";
			sql += "\n (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN FROM TBL_CLASSIFICATION WHERE SUBSTR(SAMPLE_CODE,1,LENGTH(TRIM(SAMPLE_CODE))-9) = [PROJECT_CODE] ) AS CLASSIFICATION,           ";
			sql += "\n (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN FROM TBL_CONSOLIDATION_USUAL WHERE SUBSTR(SAMPLE_CODE,1,LENGTH(TRIM(SAMPLE_CODE))-9) = [PROJECT_CODE] ) AS CONSOLIDATION,       ";
			sql += "\n (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN FROM TBL_TRIAXIAL_USUAL WHERE SUBSTR(SAMPLE_CODE,1,LENGTH(TRIM(SAMPLE_CODE))-9) = [PROJECT_CODE] ) AS TRIAXIAL_USUAL,           ";
			sql += "\n (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN FROM TBL_UNCONFINED_USUAL WHERE SUBSTR(SAMPLE_CODE,1,LENGTH(TRIM(SAMPLE_CODE))-9) = [PROJECT_CODE] ) AS UNCONFINED_USUAL,       ";
			// These tables store PROJECT_CODE directly, so no code slicing is needed.
			sql += "\n (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN FROM TBL_ROCK_RESONANT_USUAL WHERE PROJECT_CODE = [PROJECT_CODE] ) AS ROCK_RESONANT,         ";
			sql += "\n (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN FROM TBL_ROCK_REPEATED_TRIAXIAL_U WHERE PROJECT_CODE = [PROJECT_CODE] ) AS ROCK_REPEATED,    ";
			sql += "\n (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN FROM TBL_RESONANT_USUAL WHERE PROJECT_CODE = [PROJECT_CODE] ) AS RESONANT,         ";
			sql += "\n (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN FROM TBL_REPEATED_TRIAXIAL_USUAL WHERE PROJECT_CODE = [PROJECT_CODE] ) AS REPEATED,    ";
			sql += "\n (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN FROM TBL_FIELD_CONE_PENETRATION WHERE PROJECT_CODE = [PROJECT_CODE] ) AS CONE_PENETRATION,    ";
			sql += "\n (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN FROM TBL_BOREHOLE_WAVE WHERE PROJECT_CODE = [PROJECT_CODE] ) AS BOREHOLE_WAVE,    ";
			sql += "\n (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN FROM TBL_DOWNHOLE WHERE PROJECT_CODE = [PROJECT_CODE] ) AS DOWNHOLE,    ";
			sql += "\n (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN FROM TBL_DENSITY WHERE PROJECT_CODE = [PROJECT_CODE] ) AS DENSITY,    ";
			sql += "\n (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN FROM TBL_RESISTIVITY_SURVEY WHERE PROJECT_CODE = [PROJECT_CODE] ) AS RESISTIVITY_SURVEY,    ";
			sql += "\n (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN FROM TBL_REFRACTION_SURVEY WHERE PROJECT_CODE = [PROJECT_CODE] ) AS REFRACTION_SURVEY  ";
			sql += "\n FROM DUAL ";

			query_main = new DatabaseQuery(sql);
			query_main.setParam("PROJECT_CODE",PROJECT_CODE);
			resultSet = query_main.execute(connection_main);

			//각각의 자료검사후 자료가 있을때만 폴더를 생성하여 삽입 변수 생성
			String PERMEABILITY="";
			String PRESSUREMETER="";
			String WATERPRESSURE="";
			String ROCK_JOINTSHEAR="";
			String ROCK_POINTLOAD="";
			String ROCK_TRIAXIAL="";
			String ROCK_UNIAXIAL="";
			String CBR_COMPAC="";
			String CLASSIFICATION="";
			String CONSOLIDATION="";
			String TRIAXIAL_USUAL="";
			String UNCONFINED_USUAL="";
			String ROCK_RESONANT="";
			String ROCK_REPEATED="";
			String CONE_PENETRATION="";
			String RESONANT="";
			String REPEATED="";
			String BOREHOLE_WAVE="";
			String DOWNHOLE="";
			String DENSITY="";
			String RESISTIVITY_SURVEY="";
			String REFRACTION_SURVEY="";



			// If no row comes back, every flag stays "" and only the fixed folders are produced.
			if (resultSet.next()){
				PERMEABILITY    = isnull(resultSet.getString("PERMEABILITY"));
				PRESSUREMETER   = isnull(resultSet.getString("PRESSUREMETER"));
				WATERPRESSURE   = isnull(resultSet.getString("WATERPRESSURE"));
				ROCK_JOINTSHEAR = isnull(resultSet.getString("ROCK_JOINTSHEAR"));
				ROCK_POINTLOAD  = isnull(resultSet.getString("ROCK_POINTLOAD"));
				ROCK_TRIAXIAL   = isnull(resultSet.getString("ROCK_TRIAXIAL"));
				ROCK_UNIAXIAL   = isnull(resultSet.getString("ROCK_UNIAXIAL"));
				CBR_COMPAC      = isnull(resultSet.getString("CBR_COMPAC"));
				CLASSIFICATION  = isnull(resultSet.getString("CLASSIFICATION"));
				CONSOLIDATION   = isnull(resultSet.getString("CONSOLIDATION"));
				TRIAXIAL_USUAL  = isnull(resultSet.getString("TRIAXIAL_USUAL"));
				UNCONFINED_USUAL= isnull(resultSet.getString("UNCONFINED_USUAL"));
				ROCK_RESONANT   = isnull(resultSet.getString("ROCK_RESONANT"));
				ROCK_REPEATED   = isnull(resultSet.getString("ROCK_REPEATED"));
				CONE_PENETRATION   = isnull(resultSet.getString("CONE_PENETRATION"));
				RESONANT   = isnull(resultSet.getString("RESONANT"));
				REPEATED   = isnull(resultSet.getString("REPEATED"));
				BOREHOLE_WAVE   = isnull(resultSet.getString("BOREHOLE_WAVE"));
				DOWNHOLE   = isnull(resultSet.getString("DOWNHOLE"));
				DENSITY   = isnull(resultSet.getString("DENSITY"));
				RESISTIVITY_SURVEY   = isnull(resultSet.getString("RESISTIVITY_SURVEY"));
				REFRACTION_SURVEY   = isnull(resultSet.getString("REFRACTION_SURVEY"));

			}

			// The fixed folders are always written, whatever the flags say.
			getRexpertForProject(PROJECT_CODE, path+"/01_프로젝트정보/", SERVER_NAME);

			getRexpertForSample(PROJECT_CODE, path+"/02_시료채취정보/", SERVER_NAME);

			// Folders 01 and 02 are fixed, so with folderCnt at 2 the first optional folder gets
			// 03. The order of these blocks sets the numbering: if only PERMEABILITY and
			// CONE_PENETRATION are "Y", they become 03 and 04 with no gaps. Reordering the blocks
			// renumbers the folders.
			if("Y".equals(PERMEABILITY)){	//추가 되는 폴더이므로 2부터 연결
				folderCnt++;
				getRexpertForFieldPermea(PROJECT_CODE, path+"/"+wUtil.setNum(folderCnt,2)+"_현장투수시험/", SERVER_NAME);
			}
			if("Y".equals(PRESSUREMETER)){	//추가 되는 폴더이므로 2부터 연결
				folderCnt++;
				getRexpertForFieldPress(PROJECT_CODE, path+"/"+wUtil.setNum(folderCnt,2)+"_공내재하시험/", SERVER_NAME);
			}
			if("Y".equals(WATERPRESSURE)){	//추가 되는 폴더이므로 2부터 연결
				folderCnt++;
				getRexpertForFieldWater(PROJECT_CODE, path+"/"+wUtil.setNum(folderCnt,2)+"_현장수압시험/", SERVER_NAME);
			}
			if("Y".equals(CONE_PENETRATION)){
				folderCnt++;
				getRexpertForFieldCone(PROJECT_CODE, path+"/"+wUtil.setNum(folderCnt,2)+"_콘관입시험/", SERVER_NAME);
			}
			if("Y".equals(ROCK_JOINTSHEAR)){
				folderCnt++;
				getRexpertForJoint(PROJECT_CODE, path+"/"+wUtil.setNum(folderCnt,2)+"_암석_절리면전단시험/", SERVER_NAME);
			}
			if("Y".equals(ROCK_POINTLOAD)){

				folderCnt++;
				getRexpertForPoint(PROJECT_CODE, path+"/"+wUtil.setNum(folderCnt,2)+"_암석_점하중시험/", SERVER_NAME);
			}
			if("Y".equals(ROCK_TRIAXIAL)){

				folderCnt++;
				getRexpertForRockTri(PROJECT_CODE, path+"/"+wUtil.setNum(folderCnt,2)+"_암석_삼축압축시험/", SERVER_NAME);
			}
			if("Y".equals(ROCK_UNIAXIAL)){

				folderCnt++;
				getRexpertForRockUni(PROJECT_CODE, path+"/"+wUtil.setNum(folderCnt,2)+"_암석_일축압축시험/", SERVER_NAME);
			}
			if("Y".equals(ROCK_RESONANT)){

				folderCnt++;
				getRexpertForRockResonant(PROJECT_CODE, path+"/"+wUtil.setNum(folderCnt,2)+"_암석_공진주시험/", SERVER_NAME);
			}
			if("Y".equals(ROCK_REPEATED)){

				folderCnt++;
				getRexpertForReapeatU(PROJECT_CODE, path+"/"+wUtil.setNum(folderCnt,2)+"_암석_반복삼축시험/", SERVER_NAME);
			}
			if("Y".equals(CBR_COMPAC)){

				folderCnt++;
				getRexpertForCbr(PROJECT_CODE, path+"/"+wUtil.setNum(folderCnt,2)+"_토질_CBR시험/", SERVER_NAME);
			}
			if("Y".equals(CLASSIFICATION)){

				folderCnt++;
				getRexpertForClassi(PROJECT_CODE, path+"/"+wUtil.setNum(folderCnt,2)+"_토질_입도분포시험/", SERVER_NAME);
			}
			if("Y".equals(CONSOLIDATION)){

				folderCnt++;
				getRexpertForConsol(PROJECT_CODE, path+"/"+wUtil.setNum(folderCnt,2)+"_토질_압밀시험/", SERVER_NAME);
			}
			if("Y".equals(TRIAXIAL_USUAL)){

				// CU and UU results share one folder and one number. Both calls use the same
				// folderCnt value.
				folderCnt++;
				getRexpertForTriCu(PROJECT_CODE, path+"/"+wUtil.setNum(folderCnt,2)+"_토질_삼축압축시험/", SERVER_NAME);
				getRexpertForTriUu(PROJECT_CODE, path+"/"+wUtil.setNum(folderCnt,2)+"_토질_삼축압축시험/", SERVER_NAME);
			}
			if("Y".equals(UNCONFINED_USUAL)){

				folderCnt++;
				getRexpertForUncon(PROJECT_CODE, path+"/"+wUtil.setNum(folderCnt,2)+"_토질_일축압축시험/", SERVER_NAME);
			}
			if("Y".equals(RESONANT)){

				folderCnt++;
				getRexpertForResonant(PROJECT_CODE, path+"/"+wUtil.setNum(folderCnt,2)+"_토질_공진주시험/", SERVER_NAME);
			}
			if("Y".equals(REPEATED)){

				folderCnt++;
				getRexpertForReapeat(PROJECT_CODE, path+"/"+wUtil.setNum(folderCnt,2)+"_토질_반복삼축시험/", SERVER_NAME);
			}
			if("Y".equals(BOREHOLE_WAVE)){

				folderCnt++;
				getRexpertForBorehole(PROJECT_CODE, path+"/"+wUtil.setNum(folderCnt,2)+"_물리검층_PS검층정보/", SERVER_NAME);
			}
			if("Y".equals(DOWNHOLE)){

				folderCnt++;
				getRexpertForDownhole(PROJECT_CODE, path+"/"+wUtil.setNum(folderCnt,2)+"_물리검층_하향식탄성파/", SERVER_NAME);
			}
			if("Y".equals(DENSITY)){

				folderCnt++;
				getRexpertForDensity(PROJECT_CODE, path+"/"+wUtil.setNum(folderCnt,2)+"_물리검층_밀도검층/", SERVER_NAME);
			}
			if("Y".equals(RESISTIVITY_SURVEY)){

				folderCnt++;
				getRexpertForResSurvey(PROJECT_CODE, path+"/"+wUtil.setNum(folderCnt,2)+"_지표물리탐사_전기비저항탐사/", SERVER_NAME);
			}
			if("Y".equals(REFRACTION_SURVEY)){

				folderCnt++;
				getRexpertForRefSurvey(PROJECT_CODE, path+"/"+wUtil.setNum(folderCnt,2)+"_지표물리탐사_굴절법탄성파탐사/", SERVER_NAME);
			}

			// The borehole log folder has no number prefix and is always produced.
			getRexpert(PROJECT_CODE, path+"/시추주상도/", SERVER_NAME);


			sql = "SELECT PROJECT_CODE, HOLE_NAME, HOLE_CODE, HOLE_LOCATION_X, HOLE_LOCATION_Y FROM TBL_HEADER WHERE PROJECT_CODE = [PROJECT_CODE]   ";

			query_main = new DatabaseQuery(sql);
			query_main.setParam("PROJECT_CODE",PROJECT_CODE);

			areaResultSet = query_main.execute(connection_main);

			// areaResultSet is consumed here and closed only in the finally block.
			ShapeMakerHelper helper = new ShapeMakerHelper();     //공간자료변환
			helper.makeShapeFile(areaResultSet, PROJECT_CODE, path+"/공간데이터/","HOLE_LOCATION_X","HOLE_LOCATION_Y");

			MakeSpaceImage spaceImage = new MakeSpaceImage(connection_main, PROJECT_CODE, path+"/공간데이터/" );
			spaceImage.runMake();

			new ZipUtils();
			// The zip is written next to the project folder, named PROJECT_CODE.zip.
			ZipUtils.createZipFile(path,GlobalsWeb.WebSupplyPath+PROJECT_CODE+".zip" , false);

			FtpUtil fileSend = new FtpUtil();

			// The folder and the zip are deleted only after a successful send. On failure both
			// stay on disk and resultBool stays false, but the commit below still runs.
			if(fileSend.call(PROJECT_CODE)){
				deleteSupplyFolder(path);
				wUtil.deleteFile(GlobalsWeb.WebSupplyPath,PROJECT_CODE+".zip");
				resultBool = true;
			}

			connection_main.commit();

		}catch( Exception e ) {

			e.printStackTrace();
			System.out.println("e.getMessage() : "+e.getMessage());
			if( connection_main != null ) {
				try {
					resultBool = false;
					connection_main.rollback();
				}catch( SQLException sqle ) {
					System.out.println("e.getMessage() : "+sqle.getMessage());
				}
			}

		}finally {
			// Auto-commit is restored before the connection goes back to the pool, so the next
			// user gets the default mode.
			try{
				if( connection_main != null ) connection_main.setAutoCommit( true );
				if( query_main != null ) query_main.close();
				if( connectionPool_main    != null ) connectionPool_main.close(connection_main);
				if( resultSet  != null ) resultSet.close();
				if( resultSet2 != null ) resultSet2.close();
				if( areaResultSet != null ) areaResultSet.close();
			}catch( SQLException sqe ){
				System.out.println("e.getMessage() : "+sqe.getMessage());
			}
		}

		return resultBool;
	}
	
}
