/*
 * Builds the delivery package of one survey project under GlobalsWeb.WebSupplyPath. call checks
 * which test tables hold rows for the project, has the report server render JPG images into fixed
 * folders 01 and 02 plus one numbered folder per present test, adds a shape file and a space
 * image, zips the tree and sends it through FtpUtil. The get...Xml methods instead write one
 * euc-kr XML file per test record, each pointing at ../LIB/DTD/GEOINFO.DTD and at an XSL copied
 * into LIB/XSL. Connections, queries and cursors live in shared fields; getRexpert and
 * getRexpertForFieldPermea need connection_main, which only call opens.
 */
package comm.web;

import com.ictway.util.ShapeMakerHelper;

import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONSerializer;

@SuppressWarnings("all")
public class WebSupplyXml {
	//DB 사용
	Connection connection       = null; 
	/**
	 * Pool and connection pair that every get...Xml method and most getRexpertFor... methods
	 * reassign on entry and hand back through connectionPool.close(connection) in their finally.
	 * getReferenceCode and getReferenceCode2 run on whatever connection this pair holds at that
	 * moment, so they must be called between the open and the release.
	 */
	ConnectionPool connectionPool= null;
	/**
	 * Outer query of the export that is running. Each method closes it in its finally, and the
	 * getRexpertFor... methods run their single main query through it.
	 */
	DatabaseQuery  query          = null;
	/**
	 * Detail query of the XML exporters. It is rebuilt for every outer row and closed as soon as
	 * that row's details are read, so at most one detail cursor is open at a time.
	 */
	DatabaseQuery  query2         = null;
	
	/**
	 * Opened only in call. getRexpert, getRexpertForFieldPermea and MakeSpaceImage read through
	 * it, so those three depend on call having set it first.
	 */
	Connection connection_main       = null; 
	/**
	 * The pool that connection_main came from; call's finally is the only place that hands
	 * connection_main back.
	 */
	ConnectionPool connectionPool_main = null;
	/**
	 * Query on connection_main. call and the two helpers that run on that connection reassign it
	 * and close it after reading their rows.
	 */
	DatabaseQuery  query_main          = null;
	
	/**
	 * Cursor field reused by call's flag query, by getRexpert, by getRexpertForFieldPermea and by
	 * the outer query of each XML exporter. Every finally closes whatever it points to last.
	 */
	ResultSet resultSet                = null;
	/**
	 * Cursor for detail rows in the XML exporters; the getRexpertFor... methods keep their single
	 * main cursor here instead, leaving resultSet to call.
	 */
	ResultSet resultSet2               = null;
	/**
	 * Holds the hole coordinate rows that ShapeMakerHelper reads in call. Every finally in the
	 * class closes it when set.
	 */
	ResultSet areaResultSet= null;
	
	/**
	 * Shared SQL text written by call, getRexpert and both getReferenceCode methods. Each XML
	 * exporter declares its own local sql, which hides this field inside that method.
	 */
	String sql = "";
	//개행
	String lineBreak = "\n";
	
	int resultCnt = 0;
	
	/**
	 * Number of the last test folder handed out. Folders 01 and 02 are fixed, so the first
	 * optional folder takes 3 after the increment from 2.
	 */
	int folderCnt = 2;
	
	/**
	 * Result of the latest call: true only after the send reported success and the folder and zip
	 * were both deleted.
	 */
	boolean resultBool = false;
	
	/**
	 * Helper that renders report-server images, formats folder numbers and deletes files; one
	 * instance serves every method of this object.
	 */
	WebUtil wUtil = new WebUtil();

	/**
	 * Assembles, zips and sends the package for PROJECT_CODE and returns true only when the send
	 * reports success. Any exception, including an invalid project code, is printed, rolled back
	 * and turned into false. SERVER_NAME is the base URL from which every report-server address is
	 * built.
	 */
	public boolean call(String PROJECT_CODE, String SERVER_NAME){
		// Both start afresh on every call, so an instance that is called again numbers its
		// folders from 03 and reports only this call's send.
		resultBool = false;
		folderCnt = 2;
		try{

			// connection_main must be open before getRexpertForFieldPermea, getRexpert and
			// MakeSpaceImage run, because they use it instead of opening a connection of their
			// own.
			connectionPool_main = new ConnectionPool();
			connection_main = connectionPool_main.getConnection() ;

			// Auto-commit stays off until the finally turns it back on, so the flag query, the
			// boring-log query, the coordinate query and MakeSpaceImage all share one transaction.
			connection_main.setAutoCommit( false );

			// Plain concatenation, so WebSupplyPath must end with a separator. The same code is
			// checked inside createFolder through projectPath, which throws for a code that
			// resolves outside the base; that throw reaches the catch below before any query runs.
			String path = GlobalsWeb.WebSupplyPath+PROJECT_CODE;
			// createFolder deletes any earlier tree for this code and then makes only 시추주상도 and
			// 공간데이터, so files from a previous run do not end up in the new zip.
			createFolder(PROJECT_CODE);

			// One row from DUAL with one Y or N column per test table: each subquery counts rows
			// and DECODE maps a count of 0 to 'N' and any other count to 'Y'. Hole-keyed tables
			// match when the trimmed hole code without its last five characters equals the project
			// code, so "ABCDE00001" counts for "ABCDE".
			sql = "\n SELECT " ;
			sql += "\n (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN FROM TBL_FIELD_PERMEABILITY WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE] ) AS PERMEABILITY,    ";
			sql += "\n (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN FROM TBL_FIELD_PRESSUREMETER WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE] ) AS PRESSUREMETER,  ";
			sql += "\n (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN FROM TBL_FIELD_WATERPRESSURE WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE] ) AS WATERPRESSURE, ";
			sql += "\n (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN FROM TBL_ROCK_JOINTSHEAR WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE] ) AS ROCK_JOINTSHEAR,         ";
			sql += "\n (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN FROM TBL_ROCK_POINTLOAD WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE]) AS ROCK_POINTLOAD,            ";
			sql += "\n (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN FROM TBL_ROCK_TRIAXIAL WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE] ) AS ROCK_TRIAXIAL,             ";
			sql += "\n (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN FROM TBL_ROCK_UNIAXIAL WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE] ) AS ROCK_UNIAXIAL,             ";
			// Sample-keyed tables drop the last nine characters instead, so a sample code counts
			// only when it is the project code followed by exactly nine more characters.
			sql += "\n (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN FROM TBL_CBR_COMPAC WHERE SUBSTR(SAMPLE_CODE,1,LENGTH(TRIM(SAMPLE_CODE))-9) = [PROJECT_CODE] ) AS CBR_COMPAC,                   ";
			sql += "\n (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN FROM TBL_CLASSIFICATION WHERE SUBSTR(SAMPLE_CODE,1,LENGTH(TRIM(SAMPLE_CODE))-9) = [PROJECT_CODE] ) AS CLASSIFICATION,           ";
			sql += "\n (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN FROM TBL_CONSOLIDATION_USUAL WHERE SUBSTR(SAMPLE_CODE,1,LENGTH(TRIM(SAMPLE_CODE))-9) = [PROJECT_CODE] ) AS CONSOLIDATION,       ";
			sql += "\n (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN FROM TBL_TRIAXIAL_USUAL WHERE SUBSTR(SAMPLE_CODE,1,LENGTH(TRIM(SAMPLE_CODE))-9) = [PROJECT_CODE] ) AS TRIAXIAL_USUAL,           ";
			sql += "\n (SELECT DECODE(COUNT(*),0,'N','Y') AS CNT_YN FROM TBL_UNCONFINED_USUAL WHERE SUBSTR(SAMPLE_CODE,1,LENGTH(TRIM(SAMPLE_CODE))-9) = [PROJECT_CODE] ) AS UNCONFINED_USUAL,       ";
			// From here the tables carry PROJECT_CODE as a column and are matched on it directly,
			// with no trimming.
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
			// Bracketed names in the SQL such as [PROJECT_CODE] are filled from setParam calls
			// under the same name; one parameter serves all 22 subqueries.
			resultSet = query_main.execute(connection_main);

			//각각의 자료검사후 자료가 있을때만 폴더를 생성하여 삽입 변수 생성
			String PERMEABILITY="";
			// Every flag starts as "", so if no row came back no optional folder is made and the
			// package holds only folders 01 and 02, the boring logs and the spatial data.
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



			// DUAL yields exactly one row, so this branch runs once. isnull maps a null column to
			// "", which the checks below treat the same as 'N'.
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
			// The flags are already copied into locals, so the query can be closed before
			// getRexpertForFieldPermea and getRexpert reuse query_main and the resultSet field.
			query_main.close();

			// Folder 01 holds one project image. Every path handed on from here ends in "/" and
			// names the folder the helper writes into.
			getRexpertForProject(PROJECT_CODE, path+"/01_프로젝트정보/", SERVER_NAME);

			// Folder 02 is always produced as well. getRexpertForSample opens its own pooled
			// connection to read unit labels, leaving connection_main untouched.
			getRexpertForSample(PROJECT_CODE, path+"/02_시료채취정보/", SERVER_NAME);

			// Branch order alone fixes folder numbers, and they have no gaps because folderCnt
			// grows only for present tests: if only PERMEABILITY and CBR_COMPAC are "Y",
			// permeability gets 3 and CBR gets 4. Adding or moving a branch renumbers every folder
			// after it.
			if("Y".equals(PERMEABILITY)){	//추가 되는 폴더이므로 2부터 연결
				folderCnt++;
				// Unlike its neighbours this helper reads through connection_main and query_main
				// rather than a pool connection of its own.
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
			// Cone penetration is numbered right after the field tests although its flag comes
			// later in the SELECT; this sequence of ifs, not the SQL column order, sets the
			// numbering.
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
			// The rock resonant and rock repeated-triaxial flags come from tables keyed by
			// PROJECT_CODE, unlike the hole-keyed rock tests above.
			if("Y".equals(ROCK_RESONANT)){

				folderCnt++;
				getRexpertForRockResonant(PROJECT_CODE, path+"/"+wUtil.setNum(folderCnt,2)+"_암석_공진주시험/", SERVER_NAME);
			}
			if("Y".equals(ROCK_REPEATED)){

				folderCnt++;
				getRexpertForReapeatU(PROJECT_CODE, path+"/"+wUtil.setNum(folderCnt,2)+"_암석_반복삼축시험/", SERVER_NAME);
			}
			// Soil tests follow the rock tests; their flags came from the sample-keyed tables.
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

				// One folder number covers both triaxial kinds: the CU and the UU helper write
				// into the same folder, each selecting only rows whose TRI_TYPEOFTEST is its own
				// kind.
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
			// Geophysical logging and surface survey folders come last, in the order borehole
			// wave, downhole, density, resistivity, refraction.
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

			// Boring-log images go to the fixed 시추주상도 folder that createFolder made, one JPG per
			// hole that has layer rows.
			getRexpert(PROJECT_CODE, path+"/시추주상도/", SERVER_NAME);


			// Every hole of the project with its name and coordinates feeds the shape file; there
			// is no filter on missing coordinates here.
			sql = "SELECT PROJECT_CODE, HOLE_NAME, HOLE_CODE, HOLE_LOCATION_X, HOLE_LOCATION_Y FROM TBL_HEADER WHERE PROJECT_CODE = [PROJECT_CODE]   ";

			query_main = new DatabaseQuery(sql);
			query_main.setParam("PROJECT_CODE",PROJECT_CODE);

			// The cursor is kept in areaResultSet and stays open while ShapeMakerHelper reads it;
			// the finally closes it.
			areaResultSet = query_main.execute(connection_main);

			ShapeMakerHelper helper = new ShapeMakerHelper();     //공간자료변환
			// The last two arguments name the result-set columns that hold X and Y, so they must
			// match the column names in the SELECT above.
			helper.makeShapeFile(areaResultSet, PROJECT_CODE, path+"/공간데이터/","HOLE_LOCATION_X","HOLE_LOCATION_Y");

			// MakeSpaceImage is given connection_main itself, so its reads run inside the open
			// transaction and must finish before the commit below.
			MakeSpaceImage spaceImage = new MakeSpaceImage(connection_main, PROJECT_CODE, path+"/공간데이터/" );
			spaceImage.runMake();

			// The zip is written beside the folder, as WebSupplyPath plus the code plus ".zip", so
			// the archive is not placed inside the tree it packs.
			ZipUtils.createZipFile(path,GlobalsWeb.WebSupplyPath+PROJECT_CODE+".zip" , false);

			FtpUtil fileSend = new FtpUtil();

			// Local copies are removed only when the send reports success. On false the folder and
			// the zip both stay on disk and call returns false.
			if(fileSend.call(PROJECT_CODE)){
				deleteSupplyFolder(path);
				wUtil.deleteFile(GlobalsWeb.WebSupplyPath,PROJECT_CODE+".zip");
				resultBool = true;
			}

			// Reached whether or not the send succeeded; only an exception skips it and leads to
			// the rollback in the catch.
			connection_main.commit();

		}catch( Exception e ) {

			// Every failure in the steps above lands here. resultBool is set back to false inside
			// the rollback branch, so a send that succeeded before a later failure, such as a
			// failing commit, still reports false.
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
			try{
				// query_main here is whichever query ran last, the coordinate query in a full run;
				// the flag query and the boring-log query were already closed inline.
				if( connection_main != null ) try { connection_main.setAutoCommit( true ); } catch( SQLException sqe ) { System.out.println("e.getMessage() : "+sqe.getMessage()); }
				if( query_main != null ) query_main.close();
				if( connectionPool_main    != null ) connectionPool_main.close(connection_main);
				// By now resultSet points to the cursor of the last helper that assigned it, not
				// to the flag query, whose query was closed earlier.
				if( resultSet  != null ) resultSet.close();
				if( resultSet2 != null ) resultSet2.close();
				if( areaResultSet != null ) areaResultSet.close();
			}catch( SQLException sqe ){
				System.out.println("e.getMessage() : "+sqe.getMessage());
			}
		}

		// Stays false unless the success branch after the send ran and nothing failed afterwards.
		return resultBool;
	}

	/*
	 * The connection, query and result sets are instance fields shared by every call, so one
	 * instance must not run getProjectXml
	 * concurrently.
	 */
    /**
     * 방명 : createSupplyFolder(String folder_path)
     * 기능 : 폴더를 생성.
     * @param folder_path 폴더경로
     */
    public void createSupplyFolder(String folder_path) {
        // mkdirs also makes missing parents, so a nested path such as the project folder plus
        // "02_시료채취정보/" is made in one step. An existing directory and its files are left as they
        // are.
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
        // A missing path or a plain file is ignored; only an existing directory is passed on to
        // wUtil.deleteFolder.
        File delFolder = new File(folder_path);
                
        if (delFolder.isDirectory()) wUtil.deleteFolder(delFolder);
    }

    //----------------------------------------------------------------------
    //	02. 파일생성
    //----------------------------------------------------------------------
    public void createFile(String fileXml, String file_path, String file_name) throws IOException  {
        // A null or empty string writes nothing and leaves no file behind; that is how an export
        // whose query found no row produces no document.
        if (!isnull(fileXml).equals("")) {
            // A folder_path that already ends in "/" gives "//" here, which java.io.File
            // normalises to a single separator.
            File file = new File(file_path + "/" + file_name);
            // Written in the charset every file declares, whatever the platform's default.
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "euc-kr"));
            
            // An existing file of the same name is replaced, since FileOutputStream opens without
            // append.
            out.write(fileXml);
            out.flush();
            out.close();
        }
    }

    /**
     * Canonicalises the base folder and base plus code, which expands ".." and symbolic links,
     * then requires the target to lie strictly below the base. With WebSupplyPath "/s/supply/":
     * code "AB1" gives "/s/supply/AB1" and passes, "../x" resolves to "/s/x" and fails, and an
     * empty code resolves to the base itself and fails.
     */
    private String projectPath(String PROJECT_CODE) throws IOException {
        File base = new File(GlobalsWeb.WebSupplyPath).getCanonicalFile();
        File target = new File(GlobalsWeb.WebSupplyPath + PROJECT_CODE).getCanonicalFile();
        
        // Path.startsWith compares whole name elements, not characters, so a sibling such as
        // "/s/supply2" does not count as lying inside "/s/supply".
        if (target.equals(base) || !target.toPath().startsWith(base.toPath())) {
            throw new IOException("Invalid project code: " + PROJECT_CODE);
        }
        // The uncanonical string is returned so that callers build the same paths that call and
        // the exporters build by concatenation.
        return GlobalsWeb.WebSupplyPath + PROJECT_CODE;
    }

    /**
     * Clears and recreates the project's tree for call: the old folder is deleted first, then the
     * project folder and its two fixed subfolders are made. An invalid code throws from
     * projectPath before anything is deleted.
     */
    public void createFolder(String PROJECT_CODE) throws Exception {
        FileCopy fc = new FileCopy();
        
        //시추폴더 경로 설정
        String PROJECT_PATH = projectPath(PROJECT_CODE);
        
        //삭제 --------------------------------------------------------
        deleteSupplyFolder(PROJECT_PATH);
        
        //생성 --------------------------------------------------------
        createSupplyFolder(PROJECT_PATH); //시추폴더
        
        // The numbered test folders are not made here; each get...Xml method makes its own through
        // createSupplyFolder.
        createSupplyFolder(PROJECT_PATH + "/시추주상도"); //시추주상도
        createSupplyFolder(PROJECT_PATH + "/공간데이터"); //공간데이터
    }

    /**
     * Prepares the tree that the get...Xml files expect: LIB/DTD, LIB/XSL and LIB/IMAGE under the
     * project folder, the shared DTD copied in, the two fixed subfolders, and the project's image
     * folder copied into LIB/IMAGE.
     */
    public void __createFolder(String PROJECT_CODE) throws Exception {
        FileCopy fc = new FileCopy();
        
        //시추폴더 dtd폴더, xsl폴더, image폴더 설정
        String PROJECT_PATH = projectPath(PROJECT_CODE);
        
        //삭제 --------------------------------------------------------
        deleteSupplyFolder(PROJECT_PATH);
        
        //생성 --------------------------------------------------------
        createSupplyFolder(PROJECT_PATH); //시추폴더
        
        // Every XML file refers up one level to ../LIB, so these folders must sit directly in the
        // project folder while each XML folder sits one level below it. The DTD is copied under
        // the upper-case name GEOINFO.DTD, the exact name each DOCTYPE below uses.
        createSupplyFolder(PROJECT_PATH + "/LIB/DTD");//dtd폴더
        createSupplyFolder(PROJECT_PATH + "/LIB/XSL");//xsl폴더
        createSupplyFolder(PROJECT_PATH + "/LIB/IMAGE");//IMAGE폴더
        
        //dtd 파일 생성 -----------------------------------------------
        fc.start(GlobalsWeb.WebSupplyPath + "/LIB/DTD/GeoInfo.dtd", GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/DTD/GEOINFO.DTD");
        
        //시추주상도 폴더 추가 -------------------------------------------
        createSupplyFolder(PROJECT_PATH + "/시추주상도"); //시추주상도
        createSupplyFolder(PROJECT_PATH + "/공간데이터"); //공간데이터
        
        File srcFile = new File(GlobalsWeb.WebImagePath + "CH/" + PROJECT_CODE);
        File desFile = new File(GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/IMAGE");
        
        if (srcFile.isDirectory()) {
            fc.copy(srcFile, desFile);
        }
    }

    //프로젝트 XML생성
    public void getProjectXml(String PROJECT_CODE, String folder_path) throws Exception {
        // Every failure, including an invalid code from projectPath, is caught here: it is printed,
        // rolled back and rethrown to the caller.
        try {
            // Each exporter takes its own pooled connection into the shared fields and releases it
            // in its finally, so exporters can run one after another on one instance.
            connectionPool = new ConnectionPool();
            connection = connectionPool.getConnection();
            connection.setAutoCommit(false);
            
            String sql = "";
            String sDefaultXML = "";

            //폴더생성
            createSupplyFolder(folder_path);
            
            //XSL 가져오기
            FileCopy fc = new FileCopy();
            // The XSL target is built through projectPath, so an invalid code throws here before
            // the query runs; folder_path has already been created by then.
            fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/PROJECT.XSL", projectPath(PROJECT_CODE) + "/LIB/XSL/PROJECT.XSL");
            
            //프로젝트 정보 조회
            sql = "SELECT FUNC_COMM_NAME('CM004',CLASS_CODE) CLASS_NAME, CLASS_CODE, PROJECT_NAME, PRO_GOAL, PROJECT_START_SPOT, PROJECT_END_SPOT ,PROJECT_START_DATE,";
            sql += " PROJECT_END_DATE, PROJECT_HOLE_NUMBER, TGEO_TOPOGRAPHY, TGEO_GEOLOGY, TGEO_REMARK,  ";
            sql += " FUNC_L_DISTRICT_NAME(SUBSTR(PROJECT_START_SPOT,1,3)) ||' ' || FUNC_M_DISTRICT_NAME(SUBSTR(PROJECT_START_SPOT,1,3), SUBSTR(PROJECT_START_SPOT,4,3))|| ' ' || SUBSTR(PROJECT_START_SPOT,7) START_SPOT , ";
            sql += " FUNC_L_DISTRICT_NAME(SUBSTR(PROJECT_END_SPOT,1,3)) ||' ' || FUNC_M_DISTRICT_NAME(SUBSTR(PROJECT_END_SPOT,1,3), SUBSTR(PROJECT_END_SPOT,4,3))|| ' ' || SUBSTR(PROJECT_END_SPOT,7) END_SPOT";
            sql += " FROM TBL_PROJECT_INFO P, TBL_TOPO_GEOLOGY T  ";
            // The outer join (+) keeps a project with no TBL_TOPO_GEOLOGY row; its topography,
            // geology and remark then come back null and are written empty. TRIM lets a stored
            // code with padding still match.
            sql += " WHERE P.PROJECT_CODE = T.PROJECT_CODE(+) AND TRIM(P.PROJECT_CODE) = [PROJECT_CODE]";
            
            query = new DatabaseQuery(sql);
            query.setParam("PROJECT_CODE", PROJECT_CODE);
            
            resultSet = query.execute(connection);
            
            // Only the first matching row is used. With none, sDefaultXML stays "" and createFile
            // writes no file, so the folder holds just the copied XSL.
            if (resultSet.next()) {
                //XML 생성
                sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\" ?> " + lineBreak;
                // The DTD and XSL hrefs are relative to the XML file's folder, so they expect folder_path
                // to sit one level below the folder that holds LIB.
                sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + lineBreak;
                sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/PROJECT.XSL\"?>" + lineBreak;
                sDefaultXML += "<GEOINFO><PROJECT>" + lineBreak;
                    sDefaultXML += "<구분>" + getXmlValue(resultSet.getString("CLASS_NAME")) + "</구분>" + lineBreak;
                    sDefaultXML += "<조사명>" + getXmlValue(resultSet.getString("PROJECT_NAME")) + "</조사명>" + lineBreak;
                    sDefaultXML += "<목적>" + getXmlValue(resultSet.getString("PRO_GOAL")) + "</목적>" + lineBreak;
                    sDefaultXML += "<지역>" + lineBreak;
                    // The region children depend on the raw spot codes being set, while their text
                    // is the composed name from START_SPOT or END_SPOT.
                    if (!"".equals(isnull(resultSet.getString("PROJECT_START_SPOT")))) {
                        sDefaultXML += "<시작지역>" + getXmlValue(resultSet.getString("START_SPOT")) + "</시작지역>" + lineBreak;
                    }
                    if (!"".equals(isnull(resultSet.getString("PROJECT_END_SPOT")))) {
                        sDefaultXML += "<종료지역>" + getXmlValue(resultSet.getString("END_SPOT")) + "</종료지역>" + lineBreak;
                    }
                    // Angle brackets are removed from these three free-text fields before
                    // getXmlValue, so a stored "<a>" appears as "a" rather than as the escaped
                    // "&lt;a&gt;".
                    String TGEO_TOPOGRAPHY = isnull(resultSet.getString("TGEO_TOPOGRAPHY")).replace("<", "");
                    TGEO_TOPOGRAPHY = TGEO_TOPOGRAPHY.replace(">", "");
                    String TGEO_GEOLOGY = isnull(resultSet.getString("TGEO_GEOLOGY")).replace("<", "");
                    TGEO_GEOLOGY = TGEO_GEOLOGY.replace(">", "");
                    String TGEO_REMARK = isnull(resultSet.getString("TGEO_REMARK")).replace("<", "");
                    TGEO_REMARK = TGEO_REMARK.replace(">", "");
                    
                    sDefaultXML += "</지역>" + lineBreak;
                    // Start and end date are joined with "~"; with both missing the element holds
                    // just "~".
                    sDefaultXML += "<기간>" + getXmlValue(resultSet.getString("PROJECT_START_DATE")) + "~" + getXmlValue(resultSet.getString("PROJECT_END_DATE")) + "</기간>" + lineBreak;
                    sDefaultXML += "<시추공수>" + getXmlValue(resultSet.getString("PROJECT_HOLE_NUMBER")) + "</시추공수>" + lineBreak;
                    sDefaultXML += "<지형>" + getXmlValue(TGEO_TOPOGRAPHY) + "</지형>" + lineBreak;
                    sDefaultXML += "<지질>" + getXmlValue(TGEO_GEOLOGY) + "</지질>" + lineBreak;
                    sDefaultXML += "<비고>" + getXmlValue(TGEO_REMARK) + "</비고>" + lineBreak;
                    
                    // The closing tags mirror the openings above, so the document stays well
                    // formed whether or not the region children were added.
                    sDefaultXML += "</PROJECT></GEOINFO>";
            }
            
            // Fixed file name, so a second run into the same folder replaces the earlier file.
            createFile(sDefaultXML, folder_path, "프로젝트정보.XML");
            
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
            throw e;
        } finally {
            try {
                if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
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

	//	'/********************************************************************************
	//'	시료채취정보 XML Data 추출
	//'*********************************************************************************/
		//'GETSAMPLEXML
		public void getSampleXml(String PROJECT_CODE, String folder_path) throws Exception {
			// Declared before the try, unlike most exporters, but only used inside it.
			String sql = "";
			String sDefaultXML = "";
	        
			try {
				connectionPool = new ConnectionPool();
				connection = connectionPool.getConnection();
				connection.setAutoCommit(false);
				// 폴더 생성
				createSupplyFolder(folder_path);
				// XSL 파일 복사
				FileCopy fc = new FileCopy();
				fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/SAMPLE.XSL", GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/SAMPLE.XSL");
	
				//'추출 항목 REFERENCE 불러오기
				Map map = getReferenceCode(PROJECT_CODE, "SAMPLE_INFO");
	
				// Lists each hole of the project once, in hole-code order, taken from holes that
				// have sample rows; a hole matches when its code without the last five characters
				// is the project code.
				sql = "SELECT HOLE_CODE, FUNC_HOLE_NAME(HOLE_CODE) HOLE_NAME FROM  TBL_SAMPLE_INFO ";
				sql += " WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE] GROUP BY HOLE_CODE ORDER BY HOLE_CODE ";
	
				query = new DatabaseQuery(sql);
	
				query.setParam("PROJECT_CODE", PROJECT_CODE);
	
				resultSet = query.execute(connection);
				
				// Unlike the per-record exporters, this method writes one file for the whole
				// project, with one SAMPLE_HOLE element per hole.
				sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\" ?> " + lineBreak;
				sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + lineBreak;
				sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/SAMPLE.XSL\"?>" + lineBreak;
				sDefaultXML += "<GEOINFO><SAMPLES>" + lineBreak;
				
				while (resultSet.next()) {
					// The unit label is written once per hole, as a sibling just before that
					// hole's SAMPLE_HOLE, so three holes give three label elements.
					// getReferenceCode returns labels already in parentheses, and the default
					// "(KN/㎥)" has the same form.
					sDefaultXML += "<단위중량단위>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_SAMPLE_RD") ,"(KN/㎥)")) + "</단위중량단위>" + lineBreak;
					sDefaultXML += "<SAMPLE_HOLE>" + lineBreak;
					sDefaultXML += "<공번>" + getXmlValue(resultSet.getString("HOLE_NAME")) + "</공번>" + lineBreak;
					// NUM is the last two characters of the sample code read as a number, so a
					// code ending in "07" gives 7 and one ending in "12" gives 12; those two
					// characters must be digits for TO_NUMBER.
					sql = "SELECT HOLE_CODE, SAMPLE_CODE, SAMPLE_DEPTH_TO, SAMPLE_DEPTH_FROM, FUNC_COMM_NAME('CM013',SAMPLE_SAMPLING_METHOD) SAMPLE_SAMPLING_METHOD, FUNC_COMM_NAME('CM014', SAMPLE_SHAPE) SAMPLE_SHAPE, ";
					sql += " SAMPLE_WC, SAMPLE_GS, SAMPLE_LL, SAMPLE_PI, SAMPLE_RD, SAMPLE_USCS, TO_NUMBER(SUBSTR(SAMPLE_CODE, Length(SAMPLE_CODE)-1)) AS NUM  FROM TBL_SAMPLE_INFO";
					sql += " WHERE HOLE_CODE = [HOLE_CODE] ";
					
					// The query2 and resultSet2 fields are reassigned for every hole, and each
					// hole's query is closed once its rows are read.
					query2 = new DatabaseQuery(sql);
	
					query2.setParam("HOLE_CODE", isnull(resultSet.getString("HOLE_CODE")));
	
					resultSet2 = query2.execute(connection);
	
					while (resultSet2.next()) {
						sDefaultXML = sDefaultXML + "<SAMPLE>" + lineBreak;
						sDefaultXML = sDefaultXML + "<시료번호>" + getXmlValue(resultSet2.getString("NUM")) + "</시료번호>" + lineBreak;
						// Depth is written as from~to, each side formatted by getNumValue: ".5"
						// and "3" give "0.5~3", and two null sides give just "~".
						sDefaultXML = sDefaultXML + "<심도>" + getNumValue(isnull(resultSet2.getString("SAMPLE_DEPTH_FROM"))) + "~" + getNumValue(isnull(resultSet2.getString("SAMPLE_DEPTH_TO"))) + "</심도>" + lineBreak;
						sDefaultXML = sDefaultXML + "<샘플링방법>" + getXmlValue(resultSet2.getString("SAMPLE_SAMPLING_METHOD")) + "</샘플링방법>" + lineBreak;
						sDefaultXML = sDefaultXML + "<시료형태>" + getXmlValue(resultSet2.getString("SAMPLE_SHAPE")) + "</시료형태>" + lineBreak;
						sDefaultXML = sDefaultXML + "<함수비>" + getNumValue(isnull(resultSet2.getString("SAMPLE_WC"))) + "</함수비>" + lineBreak;
						sDefaultXML = sDefaultXML + "<비중>" + getNumValue(isnull(resultSet2.getString("SAMPLE_GS"))) + "</비중>" + lineBreak;
						sDefaultXML = sDefaultXML + "<액성한계>" + getNumValue(isnull(resultSet2.getString("SAMPLE_LL"))) + "</액성한계>" + lineBreak;
						sDefaultXML = sDefaultXML + "<소성지수>" + getNumValue(isnull(resultSet2.getString("SAMPLE_PI"))) + "</소성지수>" + lineBreak;
						sDefaultXML = sDefaultXML + "<단위중량>" + getNumValue(isnull(resultSet2.getString("SAMPLE_RD"))) + "</단위중량>" + lineBreak;
						sDefaultXML = sDefaultXML + "<USCS>" + getXmlValue(resultSet2.getString("SAMPLE_USCS")) + "</USCS>" + lineBreak;
						sDefaultXML += "</SAMPLE>" + lineBreak;
					}
					// Each hole's detail query is closed before the next hole builds a new one, so
					// no more than two cursors are open together.
					query2.close();
					sDefaultXML += "</SAMPLE_HOLE>" + lineBreak;
				}
				// The closing tags follow the loop, so a project with no sample holes still gets a
				// well-formed file with an empty SAMPLES element; the string is not empty, so
				// createFile writes it.
				sDefaultXML += "</SAMPLES></GEOINFO>";
				
				// XML 파일 생성
				createFile(sDefaultXML, folder_path, "시료채취정보.XML");
				
  				connection.commit();
  				
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("e.getMessage() : " + e.getMessage());
	
				if(connection!=null)
					try { connection.rollback(); } catch (SQLException sqle) { System.out.println("e.getMessage() : " + sqle.getMessage()); }
				throw e;
			} finally{				
				try {
					if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
					if(query!=null)
						query.close();
					if(query2!=null)
						query2.close();
					
					if(connectionPool!=null)
						connectionPool.close(connection);
		
					if(resultSet!=null)
						resultSet.close();
					if(resultSet2!=null)
						resultSet2.close();				
					if(areaResultSet!=null)
						areaResultSet.close();
				} catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
			}

		}

	/*
	 * Builds one XML file per field test row of a project in a download folder and copies the
	 * stylesheet those files reference.
	 *
	 * The class's fields hold per-call state and are reassigned by each export method, so one instance
	 * must not run two exports at once.
	 */
	/**
	 * 설 명 : 현장투수 조회
	 * @param PROJECT_CODE 과업 코드
	 * @param folder_path 입력할 폴더
	 * @throws Exception
	 */
	public void getPermeabilityXml(String PROJECT_CODE, String folder_path) throws Exception {
		
		try {

			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);

			String sql = "";
			String sDefaultXML = "";

			// 다운로드할 폴더 생성
			createSupplyFolder(folder_path);

			// XSL 복사
			FileCopy fc = new FileCopy();

		    fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/FIELD_PERMEABILITY.XSL", GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/FIELD_PERMEABILITY.XSL");
		     
			// Oracle treats a SUBSTR start of 0 like 1, so this compares the first five characters
			// of the trimmed hole code with the project code; it matches only when the project
			// code has exactly five characters. Rows are read in test-code order.
			sql = " SELECT A.*                                                         " + lineBreak;
			// The project name comes from the first five characters of the test code, the same
			// five-character rule applied to FIELDPER_CODE.
			sql += "      , FUNC_PROJECT_NAME(SUBSTR(A.FIELDPER_CODE,0,5)) PROJECT_NAME " + lineBreak;
			sql += "      , FUNC_HOLE_NAME(A.HOLE_CODE) HOLE_NAME                       " + lineBreak;
			sql += "   FROM TBL_FIELD_PERMEABILITY A                                    " + lineBreak;
			sql += "  WHERE SUBSTR(TRIM(HOLE_CODE),0,5) = [PROJECT_CODE]                " + lineBreak;
			sql += "  ORDER BY FIELDPER_CODE                                            " + lineBreak;

			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			resultSet = query.execute(connection);

			// sDefaultXML is reassigned, not appended, at the top of each row, so every test
			// record starts a fresh document.
			while (resultSet.next()) {
                
                sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + lineBreak;
                sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + lineBreak;
                sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/FIELD_PERMEABILITY.XSL\"?>" + lineBreak;
                sDefaultXML += "<GEOINFO><SITE><현장투수>" + lineBreak;

                sDefaultXML += "<조사명>" + getXmlValue(resultSet.getString("PROJECT_NAME")) + "</조사명>" + lineBreak;
                sDefaultXML += "<공번>" + getXmlValue(resultSet.getString("HOLE_NAME")) + "</공번>" + lineBreak;
                sDefaultXML += "<심도>" + getNumValue(isnull(resultSet.getString("FIELDPER_DEPTH_FROM"))) + "~" + getNumValue(isnull(resultSet.getString("FIELDPER_DEPTH_TO"))) + "</심도>" + lineBreak;
                // The sample number is the last two characters of FIELDPER_CODE kept as text, so
                // "07" stays "07"; the code needs at least two characters, since a shorter or null
                // one cannot be cut and the export stops in the catch.
                sDefaultXML += "<시료번호>" + isnull(resultSet.getString("FIELDPER_CODE")).substring(isnull(resultSet.getString("FIELDPER_CODE")).length() - 2) + "</시료번호>" + lineBreak;
                sDefaultXML += "<TESTDATE>" + "</TESTDATE>" + lineBreak;
                sDefaultXML += "<TESTEDBY>" + getXmlValue(resultSet.getString("FIELDPER_INSPECTED_BY")) + "</TESTEDBY>" + lineBreak;
                sDefaultXML += "<CHECKEDBY>" + getXmlValue(resultSet.getString("FIELDPER_CHECKED_BY")) + "</CHECKEDBY>" + lineBreak;
                sDefaultXML += "<CASINGHEIGHT>" + getNumValue(isnull(resultSet.getString("FIELDPER_CASING_HEIGHT"))) + "</CASINGHEIGHT>" + lineBreak;
                sDefaultXML += "<CASINGDIAMETER>" + getNumValue(isnull(resultSet.getString("FIELDPER_CASING_DIA"))) + "</CASINGDIAMETER>" + lineBreak;
                sDefaultXML += "<AVGPERMEABILITY>" + getNumValue(isnull(resultSet.getString("FIELDPER_AVG_PERMEABILITY"))) + "</AVGPERMEABILITY>" + lineBreak;
                // The graph path is relative to the XML folder: hole H1 with image g.png gives
                // ../LIB/IMAGE/H1/PERMEABILITY/g.png, inside the image tree that __createFolder
                // copies in.
                sDefaultXML += "<GRAPH>" + "../LIB/IMAGE/" + getXmlValue(resultSet.getString("HOLE_CODE")) + "/PERMEABILITY/" + getXmlValue(resultSet.getString("GRAPH_IMAGE")) + "</GRAPH>" + lineBreak;
                sDefaultXML += "<REMARK>" + getXmlValue(resultSet.getString("FIELDPER_REMARK")) + "</REMARK>" + lineBreak;
                
    			// Detail rows come in FIELDPER_SUB_TIME order, one PERME element each; a record
    			// without details still gets a file, just with no PERME elements.
    			sql = " SELECT * FROM TBL_FIELDPER_SUB WHERE FIELDPER_CODE = [FIELDPER_CODE] ORDER BY FIELDPER_SUB_TIME  " + lineBreak;

    			query2 = new DatabaseQuery(sql);
    			query2.setParam("FIELDPER_CODE", isnull(resultSet.getString("FIELDPER_CODE")));
    			resultSet2 = query2.execute(connection);

    			while (resultSet2.next()) {

    				sDefaultXML += "<PERME>" + lineBreak;
    				sDefaultXML += "<TIMESPENT>" + getNumValue(isnull(resultSet2.getString("FIELDPER_SUB_TIME"))) + "</TIMESPENT>" + lineBreak;
    				sDefaultXML += "<TOTALHEAD>" + getNumValue(isnull(resultSet2.getString("FIELDPER_SUB_TOTAL_HEAD"))) + "</TOTALHEAD>" + lineBreak;
    				sDefaultXML += "<FALLINGHEAD>" + getNumValue(isnull(resultSet2.getString("FIELDPER_SUB_FALLING_HEAD"))) + "</FALLINGHEAD>" + lineBreak;
    				sDefaultXML += "<WATERLOOSE>" + getNumValue(isnull(resultSet2.getString("FIELDPER_SUB_WATER_LOOSE"))) + "</WATERLOOSE>" + lineBreak;
    				// Quantity goes through getXmlValue, so it is escaped but not
    				// number-formatted, unlike the other values of the row.
    				sDefaultXML += "<QUANTITY>" + getXmlValue(resultSet2.getString("FIELDPER_SUB_QUANTITY")) + "</QUANTITY>" + lineBreak;
    				sDefaultXML += "<PERMEABILITY>" + getNumValue(isnull(resultSet2.getString("FIELDPER_SUB_PERMEABILITY"))) + "</PERMEABILITY>" + lineBreak;
    				sDefaultXML += "</PERME>" + lineBreak;

    			}
    			// Closed before the next record opens its own detail query.
    			query2.close();

    			sDefaultXML += "</현장투수></SITE></GEOINFO>";
                // One file per test code, named after the full code, so the code must be usable
                // inside a file name.
                createFile(sDefaultXML, folder_path, "현장투수_" + isnull(resultSet.getString("FIELDPER_CODE")) + ".XML");

			}

			// Reached only after every record's file is written; a failure in any row skips it,
			// and the files of earlier rows stay on disk.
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
			throw e;
		} finally {

			try {
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }

				if (query != null) query.close();
				if (query2 != null) query2.close();
				if (connectionPool != null) connectionPool.close(connection);
				if (resultSet != null) resultSet.close();
				if (resultSet2 != null) resultSet2.close();
				if (areaResultSet != null) areaResultSet.close();

			} catch (SQLException sqe) {
				System.out.println("e.getMessage() : " + sqe.getMessage());
			}

		}

	}

	/**
	 * 설 명 : 공내재하조회
	 * @param PROJECT_CODE 과업 코드
	 * @param folder_path 입력할 폴더
	 * @throws Exception
	 */
	public void getPressuremeterXml(String PROJECT_CODE, String folder_path) throws Exception {
		
		try {

			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);

			String sql = "";
			String sDefaultXML = "";

			// 다운로드할 폴더 생성
			createSupplyFolder(folder_path);

			// XSL 복사
			FileCopy fc = new FileCopy();

		    fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/FIELD_PRESSUREMETER.XSL", GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/FIELD_PRESSUREMETER.XSL");

		    // Unit labels for this test, keyed by hole code plus "_" plus item code such as
		    // "H1_FIELDPRES_KP", each value already in parentheses.
		    Map map = getReferenceCode(PROJECT_CODE, "FIELD_PRESSUREMETER");
		    
			// One file per pressuremeter record in test-code order, selected by the first five
			// characters of the trimmed hole code as in the permeability export.
			sql = " SELECT A.*                                                         " + lineBreak;
			sql += "      , FUNC_PROJECT_NAME(SUBSTR(FIELDPRES_CODE,0,5)) PROJECT_NAME " + lineBreak;
			sql += "      , FUNC_HOLE_NAME(A.HOLE_CODE) HOLE_NAME                       " + lineBreak;
			sql += "   FROM TBL_FIELD_PRESSUREMETER A WHERE SUBSTR(TRIM(HOLE_CODE), 0,5) = [PROJECT_CODE] ORDER BY FIELDPRES_CODE  " + lineBreak;

			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE", PROJECT_CODE);

			resultSet = query.execute(connection);

			while (resultSet.next()) {

	             sDefaultXML =  "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + lineBreak;
	             sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + lineBreak;
	             sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/FIELD_PRESSUREMETER.XSL\"?>" + lineBreak;
	             sDefaultXML += "<GEOINFO><SITE><공내재하>" + lineBreak;

	             sDefaultXML += "<조사명>" + getXmlValue(resultSet.getString("PROJECT_NAME")) + "</조사명>" + lineBreak;
	             sDefaultXML += "<공번>" + getXmlValue(resultSet.getString("HOLE_NAME")) + "</공번>" + lineBreak;
	             
	             // A hole with no stored label for an item gets the default "(Mpa)", so these two
	             // headings are never empty.
	             sDefaultXML += "<변형계수>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE")+"_FIELDPRES_KP"), "(Mpa)")) + "</변형계수>" + lineBreak;
	             sDefaultXML += "<탄성계수>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE")+"_FIELDPRES_EP"), "(Mpa)")) + "</탄성계수>" + lineBreak;

	             // Depth is stored as one "from,to" text and every comma becomes "~": "3,4.5"
	             // gives "3~4.5". The value is neither escaped nor number-formatted.
	             sDefaultXML += "<심도>" + isnull(resultSet.getString("FIELDPRES_DEPTH")).replaceAll(",", "~") + "</심도>" + lineBreak;
	             // Last two characters of the test code as text, as in the permeability export.
	             sDefaultXML += "<시료번호>" + isnull(resultSet.getString("FIELDPRES_CODE")).substring(isnull(resultSet.getString("FIELDPRES_CODE")).length() - 2) + "</시료번호>" + lineBreak;
	             
	             sDefaultXML += "<TESTEDBY>" + getXmlValue(resultSet.getString("FIELDPRES_INSPECTED_BY")) + "</TESTEDBY>" + lineBreak;
	             sDefaultXML += "<CHECKEDBY>" + getXmlValue(resultSet.getString("FIELDPRES_CHECKED_BY")) + "</CHECKEDBY>" + lineBreak;
	             sDefaultXML += "<TUBETYPE>" + getXmlValue(resultSet.getString("FIELDPRES_TUBE_TYPE")) + "</TUBETYPE>" + lineBreak;
	             sDefaultXML += "<KP>" + getNumValue(isnull(resultSet.getString("FIELDPRES_KP"))) + "</KP>" + lineBreak;
	             sDefaultXML += "<EP>" + getNumValue(isnull(resultSet.getString("FIELDPRES_EP"))) + "</EP>" + lineBreak;
	             sDefaultXML += "<GRAPH>" + "../LIB/IMAGE/" + getXmlValue(resultSet.getString("HOLE_CODE")) + "/PRESSUREMETER/" + getXmlValue(resultSet.getString("GRAPH_IMAGE")) + "</GRAPH>" + lineBreak;
	             
	             sDefaultXML += "</공내재하></SITE></GEOINFO>";
	             // One file per FIELDPRES_CODE. There is no detail query, so query2 is not used in
	             // this method.
	             createFile(sDefaultXML, folder_path, "공내재하_" + isnull(resultSet.getString("FIELDPRES_CODE")) + ".XML");
			}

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
			throw e;
		} finally {

			try {
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }

				if (query != null) query.close();
				if (connectionPool != null) connectionPool.close(connection);
				if (resultSet != null) resultSet.close();
				if (resultSet2 != null) resultSet2.close();
				if (areaResultSet != null) areaResultSet.close();

			} catch (SQLException sqe) {
				System.out.println("e.getMessage() : " + sqe.getMessage());
			}

		}

	}

	public void getWaterpressureXml(String PROJECT_CODE, String folder_path)throws Exception {
		try{
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);

			String sql = "";

			String sDefaultXML = "";

			createSupplyFolder(folder_path);

			FileCopy fc = new FileCopy();
			fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/FIELD_WATERPRESSURE.XSL", GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/FIELD_WATERPRESSURE.XSL");


			// Labels for the three pressure headings written below, keyed by hole code plus item
			// code.
			Map map = getReferenceCode(PROJECT_CODE, "FIELD_WATERPRESSURE");

			// One file per water pressure record, ordered by WP_CODE and matched on the first five
			// characters of the trimmed hole code.
			sql = " SELECT A.*                                                         " + lineBreak;
			sql += "      , FUNC_PROJECT_NAME(SUBSTR(WP_CODE,0,5)) PROJECT_NAME         " + lineBreak;
			sql += "      , FUNC_HOLE_NAME(A.HOLE_CODE) HOLE_NAME                       " + lineBreak;
			sql += "   FROM TBL_FIELD_WATERPRESSURE A                                   " + lineBreak;
			sql += "  WHERE SUBSTR(TRIM(HOLE_CODE),0,5) = [PROJECT_CODE]                " + lineBreak;
			sql += "  ORDER BY WP_CODE                                                  " + lineBreak;

			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			resultSet = query.execute(connection);

			while (resultSet.next()) {
					sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + lineBreak;
					sDefaultXML+= "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + lineBreak;
					sDefaultXML+= "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/FIELD_WATERPRESSURE.XSL\"?>" + lineBreak;
					sDefaultXML+= "<GEOINFO><SITE><현장수압>" + lineBreak;

					sDefaultXML+= "<조사명>"  	 +	getXmlValue(resultSet.getString("PROJECT_NAME"))	+ "</조사명>" 	+ lineBreak;
					sDefaultXML+= "<공번>"  	 +	getXmlValue(resultSet.getString("HOLE_NAME"))	+ "</공번>" 	+ lineBreak;
					sDefaultXML+= "<심도>"  	 +	getNumValue(isnull(resultSet.getString("FIELDWP_DEPTH_FROM")))	+ "~" +   getNumValue(isnull(resultSet.getString("FIELDWP_DEPTH_TO"))) + "</심도>" 	+ lineBreak;
					sDefaultXML+= "<시료번호>"  	 +	isnull(resultSet.getString("WP_CODE")).substring(isnull(resultSet.getString("WP_CODE")).length() -2)+ "</시료번호>" 	+ lineBreak;
					sDefaultXML+= "<TESTDATE>" + "</TESTDATE>" 	+ lineBreak;
					sDefaultXML+= "<TESTEDBY>" + getXmlValue(resultSet.getString("FIELDWP_INSPECTED_BY")) + "</TESTEDBY>" 	+ lineBreak;
					sDefaultXML+= "<CHECKEDBY>"  	 +	getXmlValue(resultSet.getString("FIELDWP_CHECKED_BY"))	+ "</CHECKEDBY>" 	+ lineBreak;
					sDefaultXML+= "<PACKER>"  	 +	getXmlValue(resultSet.getString("FIELDWP_PACKER_TYPE"))	+ "</PACKER>" 	+ lineBreak;
					sDefaultXML+= "<INJECTIONTIME>"  	 +	getXmlValue(resultSet.getString("FIELDWP_TEST_SPACING"))	+ "</INJECTIONTIME>" 	+ lineBreak;
					sDefaultXML+= "<WATERPRESSURE>"  	 +	getXmlValue(resultSet.getString("FIELDWB_WATER_PRESSURE"))	+ "</WATERPRESSURE>" 	+ lineBreak;
					sDefaultXML+= "<AVGPERMEABILITY>"  	 +	getNumValue(isnull(resultSet.getString("FIELDWP_AVG_PERMEABILITY")))	+ "</AVGPERMEABILITY>" 	+ lineBreak;
					sDefaultXML+= "<LU>"  	 +	getNumValue(isnull(resultSet.getString("FIELDWP_LU")))	+ "</LU>" 	+ lineBreak;
					sDefaultXML+= "<GRAPH>"  	 +	"../LIB/IMAGE/" + getXmlValue(resultSet.getString("HOLE_CODE")) + "/WATERPRESSURE/" + getXmlValue(resultSet.getString("GRAPH_IMAGE")) + "</GRAPH>" 	+ lineBreak;
					sDefaultXML+= "<REMARK>"  	 +	getXmlValue(resultSet.getString("FIELDWP_REMARK"))	+ "</REMARK>" 	+ lineBreak;
					// Three unit headings, each falling back to its own literal when the hole has
					// no stored label, so these elements always carry text.
					sDefaultXML+= "<수압>"  	 +	getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_FIELDWB_WATER_PRESSURE"),"(Mpa)"))	+ "</수압>" 	+ lineBreak;
					sDefaultXML+= "<수압2>"  	 +	getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_WPTEST_WATER_PRESSURE"),"(P,(Mpa))"))	+ "</수압2>" 	+ lineBreak;
					sDefaultXML+= "<루전수압>"  	 +	getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_WPLUGEON_PRESSURE"),"(Mpa)"))	+ "</루전수압>" 	+ lineBreak;



					// TRIM on the stored code and on the parameter lets a code with trailing
					// spaces still match; detail rows follow WPTEST_ORDER.
					sql = " SELECT * FROM TBL_WP_TEST WHERE TRIM(WP_CODE) = [WP_CODE] ORDER BY WPTEST_ORDER " + lineBreak;
					query2 = new DatabaseQuery(sql);
					query2.setParam("WP_CODE", isnull(resultSet.getString("WP_CODE")).trim());
					resultSet2 = query2.execute(connection);


					// Each detail row yields a PRESS element followed by a LUGEON element, so the
					// two kinds alternate through the file in step order and the stylesheet has to
					// pair them that way.
					while(resultSet2.next()) {
						sDefaultXML += "<PRESS>" + lineBreak;
						sDefaultXML += "<PRESSURE>" + getXmlValue(resultSet2.getString("WPTEST_WATER_PRESSURE")) + "</PRESSURE>" + lineBreak;
						sDefaultXML += "<TOTALHEAD>" + getNumValue(isnull(resultSet2.getString("WPTEST_TOTAL_HEAD"))) + "</TOTALHEAD>" + lineBreak;
						sDefaultXML += "<QUANTITY>" + getNumValue(isnull(resultSet2.getString("WPTEST_QUANTITY"))) + "</QUANTITY>" + lineBreak;
						sDefaultXML += "<K>" + getNumValue(isnull(resultSet2.getString("WPTEST_PERMEABILITY"))) + "</K>" + lineBreak;
						sDefaultXML += "</PRESS>" + lineBreak;

						sDefaultXML += "<LUGEON>" + lineBreak;
						sDefaultXML += "<PRESSURE>" + getNumValue(isnull(resultSet2.getString("WPLUGEON_PRESSURE"))) + "</PRESSURE>" + lineBreak;
						sDefaultXML += "<INJECTEDWATER>" + getNumValue(isnull(resultSet2.getString("WPLUGEON_INJECT_WATER"))) + "</INJECTEDWATER>" + lineBreak;
						sDefaultXML += "<VALUEOFLUGEON>" + getNumValue(isnull(resultSet2.getString("WPLUGEON_LU"))) + "</VALUEOFLUGEON>" + lineBreak;
						sDefaultXML += "</LUGEON>" + lineBreak;

					}
					query2.close();

					// Closing tags after all steps, then one file per WP_CODE.
					sDefaultXML+= "</현장수압></SITE></GEOINFO>";

					          createFile(sDefaultXML, folder_path, "현장수압_" + isnull(resultSet.getString("WP_CODE")) + ".XML");


			}

			connection.commit();

		}
		catch (Exception e)	{
			e.printStackTrace();
			System.out.println("e.getMessage() : " + e.getMessage());
			if (connection != null) {
				try	{
					connection.rollback();
				}
				catch (SQLException sqe) {
					System.out.println("e.getMessage() : " + sqe.getMessage());
				}
			}
			throw e;
		}
		finally	{
			try{
				if (connection != null) {
					try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
				}
				if (query != null) {
					query.close();
				}
				if (query2 != null) {
					query2.close();
				}
				if (connectionPool != null) {
					connectionPool.close(connection);
				}
				if (resultSet != null) {
					resultSet.close();
				}
				if (resultSet2 != null) {
					resultSet2.close();
				}
				if (areaResultSet != null) {
					areaResultSet.close();
				}
			}
			catch (SQLException sqe) {
				System.out.println("e.getMessage() : " + sqe.getMessage());
			}
		}
	}

    public void getRockJointShearXml(String PROJECT_CODE, String folder_path) throws Exception {

        try {
            connectionPool = new ConnectionPool();
            connection = connectionPool.getConnection();
            connection.setAutoCommit(false);

            String sql = "";
            String sDefaultXML = "";
            
            createSupplyFolder(folder_path);

            FileCopy fc = new FileCopy();
            fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/ROCK_JOINTSHEAR.XSL", GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/ROCK_JOINTSHEAR.XSL");
            
            Map map = getReferenceCode(PROJECT_CODE, "ROCK_JOINTSHEAR");
            
            // DISTINCT over code, names and hole gives one row, and so one file, per RJOINT_CODE
            // and hole, even though the table holds one row per test of that code.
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
                // Four unit headings looked up under keys such as "H1_RJOINT_C". The stress keys
                // use the column spelling RJOINT_NORAML_STRESS, so stored item codes must be
                // spelled the same way to be found.
                sDefaultXML += "<점착력>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_RJOINT_C"),"(MPa)")) + "</점착력>"+lineBreak;
                sDefaultXML += "<절리면압축강도>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_RJOINT_JCS"),"(MPa)")) + "</절리면압축강도>"+lineBreak;
                sDefaultXML += "<수직응력>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_RJOINT_NORAML_STRESS"),"(MPa)")) + "</수직응력>"+lineBreak;
                sDefaultXML += "<전단응력>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_RJOINT_SHEAR_STRESS"),"(MPa)")) + "</전단응력>"+lineBreak;
                
                // All rows of the code, ordered by TEST_ORDER so that the order-1 header fields
                // come before the stress pairs.
                sql =  " SELECT A.* FROM TBL_ROCK_JOINTSHEAR A WHERE TRIM(RJOINT_CODE) = [RJOINT_CODE] ORDER BY TEST_ORDER  " + lineBreak;
                
                query2 = new DatabaseQuery(sql); 
                query2.setParam("RJOINT_CODE", isnull(resultSet.getString("RJOINT_CODE")).trim());
                resultSet2 = query2.execute(connection);
                
                
                while (resultSet2.next()) {
                	
                		// Header fields come only from the row whose TEST_ORDER reads exactly "1".
                		// The comparison is on text, so a stored "01" would not match and the
                		// header fields would be missing from the file.
                		if("1".equals(isnull(resultSet2.getString("TEST_ORDER")))) {
                			sDefaultXML += "<심도>" + getNumValue(isnull(resultSet2.getString("RJOINT_DEPTH_FROM"))) + "~" + getNumValue(isnull(resultSet2.getString("RJOINT_DEPTH_TO")))+ "</심도>"+lineBreak;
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
                		
            			// Every row, including the order-1 row, adds one normal and shear stress
            			// pair numbered by its TEST_ORDER.
            			sDefaultXML += "<JOINTSHEAR>"+lineBreak;
            			sDefaultXML += "<NO>" + getXmlValue(resultSet2.getString("TEST_ORDER")) + "</NO>"+lineBreak;
            			sDefaultXML += "<NORMALSTRESS>" + getNumValue(isnull(resultSet2.getString("RJOINT_NORAML_STRESS"))) + "</NORMALSTRESS>"+lineBreak;
            			sDefaultXML += "<SHEARSTRESS>" + getNumValue(isnull(resultSet2.getString("RJOINT_SHEAR_STRESS"))) + "</SHEARSTRESS>"+lineBreak;
            			sDefaultXML += "</JOINTSHEAR>"+lineBreak;
                }
                query2.close();
                
                // Closing tags after the loop; the file is then named after the untrimmed test
                // code.
                sDefaultXML += "</절리면전단></ROCKTEST></GEOINFO>";
                
                //파일 생성
                createFile(sDefaultXML, folder_path, "절리면전단_" + isnull(resultSet.getString("RJOINT_CODE")) +".XML");

            }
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
            throw e;
        } finally {
            try {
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

	/********************************************************/
	/**
	 * 인장/점하중 Xml 생성
	 *
	 ********************************************************/
	public void getRockPointLoadXml(String PROJECT_CODE, String folder_path) throws Exception {
		try {
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);

			String sql = "";
			String sDefaultXML = "";

			createSupplyFolder(folder_path);

			FileCopy fc = new FileCopy();
			fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/ROCK_POINTLOAD.XSL", GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/ROCK_POINTLOAD.XSL");

			// 인장/점하중/일축압축강도
			Map map = this.getReferenceCode(PROJECT_CODE, "ROCK_POINTLOAD");

			// One file per ROCK_POINT_CODE and hole, selected by the first five characters of the
			// trimmed test code and ordered by that code.
			sql = " SELECT distinct ROCK_POINT_CODE           " +lineBreak;
			sql+= "      , FUNC_PROJECT_NAME(SUBSTR(ROCK_POINT_CODE,0,5)) PROJECT_NAME     " +lineBreak;
			sql+= "      , FUNC_HOLE_NAME(A.HOLE_CODE) HOLE_NAME, A.HOLE_CODE   \t\t\t" +lineBreak;
			sql+= "   FROM TBL_ROCK_POINTLOAD A WHERE SUBSTR(TRIM(ROCK_POINT_CODE), 0,5) = [PROJECT_CODE] ORDER BY ROCK_POINT_CODE  "+lineBreak;

			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			resultSet = query.execute(connection);

			while(resultSet.next()) {
				sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>"+lineBreak;
				sDefaultXML+= "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">"+lineBreak;
				sDefaultXML+= "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/ROCK_POINTLOAD.XSL\"?>"+lineBreak;

				sDefaultXML+= "<GEOINFO><ROCKTEST><점하중>"+lineBreak;
				sDefaultXML+= "<조사명>"+this.getXmlValue(resultSet.getString("PROJECT_NAME"))+"</조사명>"+lineBreak;
				sDefaultXML+= "<공번>"+this.getXmlValue(resultSet.getString("HOLE_NAME"))+"</공번>"+lineBreak;
				// Test date, tester and checker are written as empty elements for this test.
				sDefaultXML=sDefaultXML+"<TESTDATE>"+"</TESTDATE>"+lineBreak;
				sDefaultXML=sDefaultXML+"<TESTEDBY>"+"</TESTEDBY>"+lineBreak;
				sDefaultXML=sDefaultXML+"<CHECKEDBY>"+"</CHECKEDBY>"+lineBreak;
				// Three strength headings keyed like "H1_TESILESTRENGTH"; these item codes carry
				// no RPOINT_ prefix, unlike the detail columns below.
				sDefaultXML+= "<인장강도>"+getXmlValue(this.isnull(map.get(resultSet.getString("HOLE_CODE")+"_TESILESTRENGTH"), "(MPa)"))+"</인장강도>"+lineBreak;
				sDefaultXML+= "<점하중강도>"+getXmlValue(this.isnull(map.get(resultSet.getString("HOLE_CODE")+"_POINTSTRENGTH"), "(MPa)"))+"</점하중강도>"+lineBreak;
				sDefaultXML+= "<일축압축강도>"+getXmlValue(this.isnull(map.get(resultSet.getString("HOLE_CODE")+"_UNIAXIAL"), "(MPa)"))+"</일축압축강도>"+lineBreak;

				// All rows of one code in TEST_ORDER order; each becomes one POINTLOAD element.
				sql = " SELECT A.* FROM TBL_ROCK_POINTLOAD A WHERE TRIM(ROCK_POINT_CODE) = [ROCK_POINT_CODE] ORDER BY TEST_ORDER  "+lineBreak;

				query2 = new DatabaseQuery(sql);
				query2.setParam("ROCK_POINT_CODE", this.isnull(resultSet.getString("ROCK_POINT_CODE")).trim());
				resultSet2 = query2.execute(connection);

				while(resultSet2.next()) {
					// The graph and an empty remark come from the order-1 row only, compared as
					// text.
					if("1".equals(this.isnull(resultSet2.getString("TEST_ORDER")))){
						sDefaultXML+="<GRAPH>"+"../LIB/IMAGE/"+this.getXmlValue(resultSet2.getString("HOLE_CODE"))+"/ROCK_POINTLOAD/"+this.getXmlValue(resultSet2.getString("GRAPH_IMAGE"))+"</GRAPH>"+lineBreak;
						sDefaultXML=sDefaultXML+"<REMARK>"+"</REMARK>"+lineBreak;
					}

					sDefaultXML+= "<POINTLOAD>"+lineBreak;
					sDefaultXML+= "<NO>"+this.getXmlValue(resultSet2.getString("TEST_ORDER"))+"</NO>"+lineBreak;
					// The depth pair is escaped text without number formatting, so ".5" stays ".5"
					// here.
					sDefaultXML+= "<DEPTH>"+this.getXmlValue(resultSet2.getString("RPOINT_DEPTH_FROM"))+"~"+this.getXmlValue(resultSet2.getString("RPOINT_DEPTH_TO"))+"</DEPTH>"+lineBreak;
					sDefaultXML+= "<DIAMETER>"+this.getNumValue(this.isnull(resultSet2.getString("RPOINT_DIA")))+"</DIAMETER>"+lineBreak;
					sDefaultXML+= "<LENGTH>"+this.getNumValue(this.isnull(resultSet2.getString("RPOINT_LENGTH")))+"</LENGTH>"+lineBreak;
					// Tensile strength is escaped text, while the point-load and uniaxial
					// strengths are formatted with getNumValue.
					sDefaultXML+= "<인장강도>"+this.getXmlValue(resultSet2.getString("RPOINT_TESILESTRENGTH"))+"</인장강도>"+lineBreak;
					sDefaultXML+= "<점하중강도>"+this.getNumValue(this.isnull(resultSet2.getString("RPOINT_POINTSTRENGTH")))+"</점하중강도>"+lineBreak;
					sDefaultXML+= "<일축압축강도>"+this.getNumValue(this.isnull(resultSet2.getString("RPOINT_UNIAXIAL")))+"</일축압축강도>"+lineBreak;
					sDefaultXML+= "</POINTLOAD>"+lineBreak;

				}
				query2.close();
				sDefaultXML+= "</점하중></ROCKTEST></GEOINFO>";

				// One file per point-load code, with the 점하중_ prefix.
				this.createFile(sDefaultXML, folder_path, "점하중_"+this.isnull(resultSet.getString("ROCK_POINT_CODE"))+".XML");
			}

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
			throw e;
		} finally {
			try {
				// Connection 원상태 복귀
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }

				// Connection 반납
				if (query != null) query.close();
				if (query2 != null) query2.close();
				if (connectionPool != null) connectionPool.close(connection);
				if (resultSet != null) resultSet.close();
				if (resultSet2 != null) resultSet2.close();
				if (areaResultSet != null) areaResultSet.close();
			} catch (SQLException sqe) {
				System.out.println("e.getMessage() : " + sqe.getMessage()); 
			}
		}
	}

	/********************************************************/
	/**
	 * 입도 Xml 생성
	 *
	 ********************************************************/
	public void getClassificationXml(String PROJECT_CODE, String folder_path) throws Exception {
		try {
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);

			String sql = "";
			String sDefaultXML = "";

			createSupplyFolder(folder_path);

			FileCopy fc = new FileCopy();
			// The stylesheet copy comes before the query, so the XSL exists even when the project
			// has no classification rows.
			fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/SOIL_CLASSIFICATION.XSL", GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/SOIL_CLASSIFICATION.XSL");

			// Joins each classification row to its sample for depth, hole and soil indexes. DEPTH
			// is composed in SQL as from~to from the raw stored values, and a row matches when its
			// sample code without the last nine characters is the project code.
			sql += " \n SELECT A.*, TO_NUMBER(SUBSTR(A.SAMPLE_CODE, Length(A.SAMPLE_CODE)-1)) AS NUM, B.SAMPLE_DEPTH_FROM || '~' || B.SAMPLE_DEPTH_TO DEPTH,";
			sql += " \n B.SAMPLE_WC, B.SAMPLE_LL, B.SAMPLE_PI, B.SAMPLE_GS, B.SAMPLE_USCS, B.HOLE_CODE,                                                        ";
			sql += " \n FUNC_PROJECT_NAME(SUBSTR(A.SAMPLE_CODE,1,LENGTH(TRIM(A.SAMPLE_CODE))-9)) PROJECT_NAME,FUNC_HOLE_NAME(B.HOLE_CODE) HOLE_NAME ";
			sql += " \n FROM TBL_CLASSIFICATION A, TBL_SAMPLE_INFO B                                                                             ";
			sql += " \n WHERE A.SAMPLE_CODE = B.SAMPLE_CODE AND SUBSTR(A.SAMPLE_CODE,1,LENGTH(TRIM(A.SAMPLE_CODE))-9) = [PROJECT_CODE]           ";
			
			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			resultSet = query.execute(connection);

			// One file per classification row; there is no ORDER BY, but each row writes only its
			// own file.
			while(resultSet.next()) {
				sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>"+lineBreak;
				sDefaultXML+= "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">"+lineBreak;
				sDefaultXML+= "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/SOIL_CLASSIFICATION.XSL\"?>"+lineBreak;

				sDefaultXML+= "<GEOINFO><SANDTEST><입도>"+lineBreak;
				sDefaultXML+= "<조사명>"+this.getXmlValue(resultSet.getString("PROJECT_NAME"))+"</조사명>"+lineBreak;
				sDefaultXML+= "<공번>"+this.getXmlValue(resultSet.getString("HOLE_NAME"))+"</공번>"+lineBreak;
				// DEPTH was joined in SQL, so it is escaped but not number-formatted; two null
				// sides give "~".
				sDefaultXML+= "<심도>"+this.getXmlValue(resultSet.getString("DEPTH"))+"</심도>"+lineBreak;
				sDefaultXML+= "<TESTDATE>"+this.getXmlValue(resultSet.getString("CLASSI_TEST_DATE"))+"</TESTDATE>"+lineBreak;
				sDefaultXML+= "<TESTEDBY>"+this.getXmlValue(resultSet.getString("CLASSI_TESTEDBY"))+"</TESTEDBY>"+lineBreak;
				sDefaultXML+= "<CHECKEDBY>"+this.getXmlValue(resultSet.getString("CLASSI_CHECKEDBY"))+"</CHECKEDBY>"+lineBreak;
				sDefaultXML+= "<시료번호>"+this.getXmlValue(resultSet.getString("NUM"))+"</시료번호>"+lineBreak;
				sDefaultXML+= "<MC>"+this.getNumValue(this.isnull(resultSet.getString("SAMPLE_WC")))+"</MC>"+lineBreak;
				sDefaultXML+= "<LL>"+this.getNumValue(this.isnull(resultSet.getString("SAMPLE_LL")))+"</LL>"+lineBreak;
				sDefaultXML+= "<PI>"+this.getNumValue(this.isnull(resultSet.getString("SAMPLE_PI")))+"</PI>"+lineBreak;
				sDefaultXML+= "<GS>"+this.getNumValue(this.isnull(resultSet.getString("SAMPLE_GS")))+"</GS>"+lineBreak;
				// Each sieve and grain-size value is passed through getNumValue, so a stored ".5"
				// is written as "0.5" and a whole number is written unchanged.
				sDefaultXML+= "<CU>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_CU")))+"</CU>"+lineBreak;
				sDefaultXML+= "<CG>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_CG")))+"</CG>"+lineBreak;
				sDefaultXML+= "<NO4>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_NO4")))+"</NO4>"+lineBreak;
				sDefaultXML+= "<NO6>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_NO6")))+"</NO6>"+lineBreak;
				sDefaultXML+= "<NO8>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_NO8")))+"</NO8>"+lineBreak;
				sDefaultXML+= "<NO10>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_NO10")))+"</NO10>"+lineBreak;
				sDefaultXML+= "<NO12>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_NO12")))+"</NO12>"+lineBreak;
				sDefaultXML+= "<NO16>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_NO16")))+"</NO16>"+lineBreak;
				sDefaultXML+= "<NO20>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_NO20")))+"</NO20>"+lineBreak;
				sDefaultXML+= "<NO30>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_NO30")))+"</NO30>"+lineBreak;
				sDefaultXML+= "<NO40>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_NO40")))+"</NO40>"+lineBreak;
				sDefaultXML+= "<NO50>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_NO50")))+"</NO50>"+lineBreak;
				sDefaultXML+= "<NO60>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_NO60")))+"</NO60>"+lineBreak;
				sDefaultXML+= "<NO70>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_NO70")))+"</NO70>"+lineBreak;
				sDefaultXML+= "<NO100>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_NO100")))+"</NO100>"+lineBreak;
				sDefaultXML+= "<NO140>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_NO140")))+"</NO140>"+lineBreak;
				sDefaultXML+= "<NO200>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_NO200")))+"</NO200>"+lineBreak;
				sDefaultXML+= "<NO005>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_NO005")))+"</NO005>"+lineBreak;
				sDefaultXML+= "<D10>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_D10")))+"</D10>"+lineBreak;
				sDefaultXML+= "<D30>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_D30")))+"</D30>"+lineBreak;
				sDefaultXML+= "<D60>"+this.getNumValue(this.isnull(resultSet.getString("CLASSI_D60")))+"</D60>"+lineBreak;
				sDefaultXML+= "<REMARK>"+this.getXmlValue(resultSet.getString("CLASSI_REMARK"))+"</REMARK>"+lineBreak;
				// Images come from the hole's SAND_CLASSIFICATION folder.
				sDefaultXML+="<GRAPH>"+"../LIB/IMAGE/"+this.getXmlValue(resultSet.getString("HOLE_CODE"))+"/SAND_CLASSIFICATION/"+this.getXmlValue(resultSet.getString("GRAPH_IMAGE"))+"</GRAPH>"+lineBreak;
				sDefaultXML+= "</입도></SANDTEST></GEOINFO>";

				// Named after the sample code, so each sample has at most one classification file.
				this.createFile(sDefaultXML, folder_path, "입도분포시험_"+this.isnull(resultSet.getString("SAMPLE_CODE"))+".XML");
			}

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
			throw e;
		} finally {
			try {
				// Connection 원상태 복귀
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }

				// Connection 반납
				if (query != null) query.close();
				if (connectionPool != null) connectionPool.close(connection);
				if (resultSet != null) resultSet.close();
				if (resultSet2 != null) resultSet2.close();
				if (areaResultSet != null) areaResultSet.close();
			} catch (SQLException sqe) {
				System.out.println("e.getMessage() : " + sqe.getMessage()); 
			}
		}
	}

	/*
	 * Builds XML report files for supply data.
	 * getCbrXml handles the CBR test export: it queries the sample rows, assembles the
	 * XML document for each row, writes it to a folder, and releases the database resources.
	 * Members used here but declared elsewhere in this class:
	 *   public void createSupplyFolder(String folder_path)
	 *   public void createFile(String fileXml, String file_path, String file_name) throws IOException
	 *   public String isnull(String s)
	 *   public String isnull(String s, String defaultValue)
	 *   public String isnull(Object s, String defaultValue)
	 *   public String getNumValue(String str)
	 *   public Map getReferenceCode(String PROJECT_CODE, String TEST_INFO_CODE) throws SQLException
	 */
	/**
	 * Writes one XML file per TBL_CBR_COMPAC row of the project. Exceptions are printed, rolled
	 * back and rethrown; files written for earlier rows stay on disk.
	 */
	public void getCbrXml(String PROJECT_CODE, String folder_path) throws Exception {
		try{
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);

			// 경로 및 코드 설정
			String sql = "";
			String sDefaultXML = "";
			createSupplyFolder(folder_path);
			FileCopy fc = new FileCopy();
 			// The stylesheet copy is followed by the SAND_CBR label map, of which only the maximum
 			// dry density heading is used below.
 			fc.start(GlobalsWeb.WebSupplyPath+"/LIB/XSL/SOIL_CBR.XSL", GlobalsWeb.WebSupplyPath+PROJECT_CODE+"/LIB/XSL/SOIL_CBR.XSL");

			//참조코드 (1)최대건조밀도
			Map map = getReferenceCode(PROJECT_CODE, "SAND_CBR");

			// ----------------------------- 조사현황
			sql+=" \n SELECT A.*, TO_NUMBER(SUBSTR(A.SAMPLE_CODE, Length(A.SAMPLE_CODE)-1)) AS NUM, B.SAMPLE_DEPTH_FROM || '~' || B.SAMPLE_DEPTH_TO DEPTH,";
			// Same sample join as the classification export, over TBL_CBR_COMPAC, with the
			// nine-character project rule.
			sql+=" \n B.SAMPLE_WC, B.SAMPLE_LL, B.SAMPLE_PI, B.SAMPLE_GS, B.SAMPLE_USCS, B.HOLE_CODE, ";
			sql+=" \n FUNC_PROJECT_NAME(SUBSTR(A.SAMPLE_CODE,1,LENGTH(TRIM(A.SAMPLE_CODE))-9)) PROJECT_NAME,FUNC_HOLE_NAME(B.HOLE_CODE) HOLE_NAME ";
			sql+=" \n FROM TBL_CBR_COMPAC A, TBL_SAMPLE_INFO B                                                                             ";
			sql+=" \n WHERE A.SAMPLE_CODE = B.SAMPLE_CODE AND SUBSTR(A.SAMPLE_CODE,1,LENGTH(TRIM(A.SAMPLE_CODE))-9) = [PROJECT_CODE]           ";

			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			resultSet = query.execute(connection);
			while(resultSet.next()){

			sDefaultXML  = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>"+lineBreak;
			sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">"+lineBreak;
			sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/SOIL_CBR.XSL\"?>"+lineBreak;
			sDefaultXML += "<GEOINFO><SANDTEST><다짐>"+lineBreak;
			sDefaultXML += "<조사명>"+getXmlValue(resultSet.getString("PROJECT_NAME"))+"</조사명>"+lineBreak;			//조사명
			sDefaultXML += "<공번>"+getXmlValue(resultSet.getString("HOLE_NAME"))+"</공번>"+lineBreak;					//공번
			sDefaultXML += "<심도>"+getXmlValue(resultSet.getString("DEPTH"))+"</심도>"+lineBreak;						//시료심도
			sDefaultXML += "<INSPECTEDBY>"+getXmlValue(resultSet.getString("CBR_INSPECTEDBY"))+"</INSPECTEDBY>"+lineBreak;
			sDefaultXML += "<CHECKEDBY>"+getXmlValue(resultSet.getString("CBR_CHECKEDBY"))+"</CHECKEDBY>"+lineBreak;
			sDefaultXML += "<시료번호>"+getXmlValue(resultSet.getString("NUM"))+"</시료번호>"+lineBreak;			//시료번호
			sDefaultXML += "<MC>"+getNumValue(isnull(resultSet.getString("SAMPLE_WC")))+"</MC>"+lineBreak;				//자연함수비
			sDefaultXML += "<LL>"+getNumValue(isnull(resultSet.getString("SAMPLE_LL")))+"</LL>"+lineBreak;				//LL
			sDefaultXML += "<PI>"+getNumValue(isnull(resultSet.getString("SAMPLE_PI")))+"</PI>"+lineBreak;				//PI
			sDefaultXML += "<GS>"+getNumValue(isnull(resultSet.getString("SAMPLE_GS")))+"</GS>"+lineBreak;				//GS
			// Design CBR is number-formatted like the index values around it.
			sDefaultXML += "<CBR>"+getNumValue(isnull(resultSet.getString("CBR_MOD_CBR")))+"</CBR>"+lineBreak;			//설계CBR
			sDefaultXML += "<USCS>"+getXmlValue(resultSet.getString("SAMPLE_USCS"))+"</USCS>"+lineBreak;		//USCS
			sDefaultXML += "<DRD>"+getNumValue(isnull(resultSet.getString("CBR_D_RD")))+"</DRD>"+lineBreak;		//최대건조밀도
			sDefaultXML += "<DGS>"+getNumValue(isnull(resultSet.getString("CBR_D_GS")))+"</DGS>"+lineBreak;		//GS
			sDefaultXML += "<DCOMPAC>"+getNumValue(isnull(resultSet.getString("CBR_D_COMPACTION")))+"</DCOMPAC>"+lineBreak;		//상대다짐도
			sDefaultXML += "<DCMC>"+getNumValue(isnull(resultSet.getString("CBR_D_CMC")))+"</DCMC>"+lineBreak;		//평균함수비
			sDefaultXML += "<ARD>"+getNumValue(isnull(resultSet.getString("CBR_A_RD")))+"</ARD>"+lineBreak;		//최대건조밀도
			sDefaultXML += "<AGS>"+getNumValue(isnull(resultSet.getString("CBR_A_GS")))+"</AGS>"+lineBreak;		//GS
			sDefaultXML += "<ACOMPAC>"+getNumValue(isnull(resultSet.getString("CBR_A_COMPACTION")))+"</ACOMPAC>"+lineBreak;		//상대다짐도
			sDefaultXML += "<ACMC>"+getNumValue(isnull(resultSet.getString("CBR_A_CMC")))+"</ACMC>"+lineBreak;		//평균함수비


			// Three sets of swelling, soaking and moulding values follow, one per suffix 55, 25
			// and 10.
			sDefaultXML += "<SWELL55>"+getNumValue(isnull(resultSet.getString("CBR_55_SWELLING")))+"</SWELL55>"+lineBreak;		//팽창률-5.5회
			sDefaultXML += "<SOAK55>"+getNumValue(isnull(resultSet.getString("CBR_55_SOAKING")))+"</SOAK55>"+lineBreak;		//침수후함수비
			sDefaultXML += "<MOULD55>"+getNumValue(isnull(resultSet.getString("CBR_55_MOULDING")))+"</MOULD55>"+lineBreak;		//평균성형함수비

			sDefaultXML += "<SWELL25>"+getNumValue(isnull(resultSet.getString("CBR_25_SWELLING")))+"</SWELL25>"+lineBreak;		//팽창률-2.5회
			sDefaultXML += "<SOAK25>"+getNumValue(isnull(resultSet.getString("CBR_25_SOAKING")))+"</SOAK25>"+lineBreak;		//침수후함수비
			sDefaultXML += "<MOULD25>"+getNumValue(isnull(resultSet.getString("CBR_25_MOULDING")))+"</MOULD25>"+lineBreak;		//평균성형함수비

			sDefaultXML += "<SWELL10>"+getNumValue(isnull(resultSet.getString("CBR_10_SWELLING")))+"</SWELL10>"+lineBreak;		//팽창률-1.0회
			sDefaultXML += "<SOAK10>"+getNumValue(isnull(resultSet.getString("CBR_10_SOAKING")))+"</SOAK10>"+lineBreak;		//침수후함수비
			sDefaultXML += "<MOULD10>"+getNumValue(isnull(resultSet.getString("CBR_10_MOULDING")))+"</MOULD10>"+lineBreak;		//평균성형함수비

			sDefaultXML += "<REMARK>"+getXmlValue(resultSet.getString("CBR_REMARK"))+"</REMARK>"+lineBreak;		//REMARK

			// Two graphs, both from the hole's SAND_CBR image folder.
			sDefaultXML += "<GRAPH1>"+"../LIB/IMAGE/"+getXmlValue(resultSet.getString("HOLE_CODE"))+"/SAND_CBR/"+getXmlValue(resultSet.getString("GRAPH_IMAGE1"))+"</GRAPH1>"+lineBreak;
			sDefaultXML += "<GRAPH2>"+"../LIB/IMAGE/"+getXmlValue(resultSet.getString("HOLE_CODE"))+"/SAND_CBR/"+getXmlValue(resultSet.getString("GRAPH_IMAGE2"))+"</GRAPH2>"+lineBreak;

			// 최대건조밀도 label, 참조코드가 없으면 단위(kN/㎥)만 표시
			sDefaultXML += "<최대건조밀도>"+getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE")+"_CBR_D_RD"),"(kN/㎥)"))+"</최대건조밀도>"+lineBreak;

			sDefaultXML += "</다짐></SANDTEST></GEOINFO>";

            // One file per CBR row, named after its sample code.
            createFile(sDefaultXML,folder_path,"CBR시험_"+isnull(resultSet.getString("SAMPLE_CODE"))+".XML");

			}

			connection.commit();

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("e.getMessage() : "+e.getMessage());
			if (connection != null) {
				try {
					connection.rollback();
				} catch (SQLException sqle) {
					System.out.println("e.getMessage() : "+sqle.getMessage());
				}
			}
			throw e;
		} finally {
			try {
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
				if (query != null) query.close();
				if (connectionPool != null) connectionPool.close(connection);
				if (resultSet != null) resultSet.close();
				if (resultSet2 != null) resultSet2.close();

				if (areaResultSet != null) areaResultSet.close();
			} catch (SQLException sqe) {
				System.out.println("e.getMessage() : "+sqe.getMessage());
			}
		}

	}

	/*
	 * The class's fields hold per-call state, so one instance must not run two exports at once.
	 */
	/* 압밀 시험 XML */
	public void getConsolidationXml(String PROJECT_CODE, String folder_path) throws Exception {	
		try {
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);
			
			String sql = "";
			String sDefaultXML = "";			
			/* 폴더 생성 */
			createSupplyFolder(folder_path);
			
			FileCopy fc = new FileCopy();			
			// The stylesheet and the SAND_CONSOLIDATION labels are both fetched before the main
			// query.
			fc.start(GlobalsWeb.WebSupplyPath +"/LIB/XSL/SOIL_CONSOLIDATION.XSL", 
					 GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/SOIL_CONSOLIDATION.XSL");
			
			/* 기준코드 조회 */
			Map map = getReferenceCode(PROJECT_CODE, "SAND_CONSOLIDATION");
			
			// Same sample join over TBL_CONSOLIDATION_USUAL; one file per consolidation row.
			sql += " \n SELECT A.*, TO_NUMBER(SUBSTR(A.SAMPLE_CODE, Length(A.SAMPLE_CODE)-1)) AS NUM, B.SAMPLE_DEPTH_FROM || '~' || B.SAMPLE_DEPTH_TO DEPTH,";
			sql += " \n B.SAMPLE_WC, B.SAMPLE_LL, B.SAMPLE_PI, B.SAMPLE_GS, B.SAMPLE_USCS, B.HOLE_CODE, ";
			sql += " \n FUNC_PROJECT_NAME(SUBSTR(A.SAMPLE_CODE,1,LENGTH(TRIM(A.SAMPLE_CODE))-9)) PROJECT_NAME,FUNC_HOLE_NAME(B.HOLE_CODE) HOLE_NAME ";
			sql += " \n FROM TBL_CONSOLIDATION_USUAL A, TBL_SAMPLE_INFO B                                                                             ";
			sql += " \n WHERE A.SAMPLE_CODE = B.SAMPLE_CODE AND SUBSTR(A.SAMPLE_CODE,1,LENGTH(TRIM(A.SAMPLE_CODE))-9) = [PROJECT_CODE]           ";
			
			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			resultSet = query.execute(connection);
							
			while (resultSet.next()){
				sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + lineBreak;
				sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + lineBreak;
				sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/SOIL_CONSOLIDATION.XSL\"?>" + lineBreak;	
				sDefaultXML += "<GEOINFO><SANDTEST><압밀>" + lineBreak;			
	
				sDefaultXML += "<조사명>" + getXmlValue(resultSet.getString("PROJECT_NAME")) + "</조사명>" + lineBreak;
				sDefaultXML += "<공번>" + getXmlValue(resultSet.getString("HOLE_NAME")) + "</공번>" + lineBreak;
				sDefaultXML += "<심도>" + getXmlValue(resultSet.getString("DEPTH")) + "</심도>" + lineBreak;
				sDefaultXML += "<TESTDATE>" + getXmlValue(resultSet.getString("CONSOL_TEST_DATE")) + "</TESTDATE>" + lineBreak;
				sDefaultXML += "<TESTEDBY>" + getXmlValue(resultSet.getString("CONSOL_TESTEDBY")) + "</TESTEDBY>" + lineBreak;
				sDefaultXML += "<CHECKEDBY>" + getXmlValue(resultSet.getString("CONSOL_CHECKEDBY")) + "</CHECKEDBY>" + lineBreak;
				sDefaultXML += "<시료번호>" + getXmlValue(resultSet.getString("NUM")) + "</시료번호>" + lineBreak;
				sDefaultXML += "<HEIGHT>" + getNumValue(isnull(resultSet.getString("CONSOL_SAMPLE_HEIGHT"))) + "</HEIGHT>" + lineBreak;
				sDefaultXML += "<DIAMETER>" + getNumValue(isnull(resultSet.getString("CONSOL_SAMPLE_DIA"))) + "</DIAMETER>" + lineBreak;
				sDefaultXML += "<WATERCONTENT>" + getNumValue(isnull(resultSet.getString("CONSOL_WS"))) + "</WATERCONTENT>" + lineBreak;
				sDefaultXML += "<WETUNITWEIGHT>" + getNumValue(isnull(resultSet.getString("CONSOL_RF"))) + "</WETUNITWEIGHT>" + lineBreak;
				sDefaultXML += "<DRYUNITWEIGHT>" + getNumValue(isnull(resultSet.getString("CONSOL_RD"))) + "</DRYUNITWEIGHT>" + lineBreak;
				// Void ratio and saturation here, and PO and OCR below, are written as empty
				// elements; the stylesheet receives them empty.
				sDefaultXML += "<VOIDRATIO>" + "</VOIDRATIO>" + lineBreak;
				sDefaultXML += "<SATURATION>" + "</SATURATION>" + lineBreak;
				sDefaultXML += "<WN>" + getNumValue(isnull(resultSet.getString("CONSOL_WF"))) + "</WN>" + lineBreak;
				sDefaultXML += "<GS>" + getNumValue(isnull(resultSet.getString("SAMPLE_GS"))) + "</GS>" + lineBreak;
				sDefaultXML += "<CC>" + getNumValue(isnull(resultSet.getString("CONSOL_CC"))) + "</CC>" + lineBreak;
				sDefaultXML += "<PC>" + getNumValue(isnull(resultSet.getString("CONSOL_PC"))) + "</PC>" + lineBreak;
				sDefaultXML += "<PO>" + "</PO>" + lineBreak;
				sDefaultXML += "<OCR>" + "</OCR>" + lineBreak;
				sDefaultXML += "<GRAPH>" + "../LIB/IMAGE/" + getXmlValue(resultSet.getString("HOLE_CODE")) + "/SAND_CONSOLIDATION/" + getXmlValue(resultSet.getString("GRAPH_IMAGE")) + "</GRAPH>" + lineBreak;
				sDefaultXML += "<REMARK>" + getXmlValue(resultSet.getString("CONSOL_REMARK")) + "</REMARK>" + lineBreak;
				// Five unit headings, each with its own default, e.g. "(Pc, kPa)" for the
				// preconsolidation load when the hole has no stored label.
				sDefaultXML += "<습윤단위중량>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_CONSOL_RF"), "(kN/㎥)")) + "</습윤단위중량>" + lineBreak;
				sDefaultXML += "<건조단위중량>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_CONSOL_RD"), "(kN/㎥)")) + "</건조단위중량>" + lineBreak;
				sDefaultXML += "<선행압밀하중>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_CONSOL_PC"), "(Pc, kPa)")) + "</선행압밀하중>" + lineBreak;
				sDefaultXML += "<압축계수>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_CONSOL_AV"), "(av,㎡/kN)")) + "</압축계수>" + lineBreak;
				sDefaultXML += "<체적압축계수>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_CONSOL_MV"), "(Mv,㎡/kN)")) + "</체적압축계수>" + lineBreak;
				sDefaultXML += "</압밀></SANDTEST></GEOINFO>";

				/* 결과값 파일로 생성 */
				createFile(sDefaultXML, folder_path , "압밀시험_" + isnull(resultSet.getString("SAMPLE_CODE"))+".XML");
			
			}			
			connection.commit();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("e.getMessage() : "+e.getMessage());
			if (connection != null){
				try {
					connection.rollback();
				} catch (SQLException sqle) {
					System.out.println("e.getMessage() : "+sqle.getMessage());
				}	
			}
			throw e;
		} finally {
			try {
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
				if(query != null) query.close();
				if(connectionPool != null) connectionPool.close(connection);
				if(resultSet != null) resultSet.close();
			    if(resultSet2 != null) resultSet2.close();
				if(areaResultSet != null) areaResultSet.close();
			} catch (SQLException sqe) {
				System.out.println("e.getMessage() : " + sqe.getMessage());
			}
		}
	}

	/*
	 * Writes one XML file per triaxial compression test of a project, each linked to a CU or UU
	 * stylesheet for display. The connection, query and result sets are held in fields, not locals, so
	 * they stay reachable from the finally block.
	 */
    // 삼축압축시험 XML 파일을 생성하는 메서드
    public void getTriaxialXml(String PROJECT_CODE, String folder_path)
            throws Exception
    {

        try
        {
            connectionPool = new ConnectionPool();
            connection = connectionPool.getConnection();
            connection.setAutoCommit(false);

            String sql = "";
            String sDefaultXML = "";

            createSupplyFolder(folder_path);

            // 관련 XSL 파일을 프로젝트 폴더로 복사한다.
            FileCopy fc = new FileCopy();
            // Both stylesheets are copied up front, since a project can hold CU and UU records and
            // each file names only the one it needs.
            fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/SOIL_TRIAXIAL_CU.XSL", GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/SOIL_TRIAXIAL_CU.XSL");
            fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/SOIL_TRIAXIAL_UU.XSL", GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/SOIL_TRIAXIAL_UU.XSL");

            // 항목별 단위 표기 참조 코드를 가져온다.
            Map map = getReferenceCode(PROJECT_CODE, "SAND_TRIAXIAL");

            // Same sample join over TBL_TRIAXIAL_USUAL; the TRI_TYPEOFTEST of each row picks the
            // branch below.
            sql = sql + " \n SELECT A.*, TO_NUMBER(SUBSTR(A.SAMPLE_CODE, Length(A.SAMPLE_CODE)-1)) AS NUM, B.SAMPLE_DEPTH_FROM || '~' || B.SAMPLE_DEPTH_TO DEPTH,";
            sql = sql + " \n B.SAMPLE_WC, B.SAMPLE_LL, B.SAMPLE_PI, B.SAMPLE_GS, B.SAMPLE_USCS, B.HOLE_CODE, ";
            sql = sql + " \n FUNC_PROJECT_NAME(SUBSTR(A.SAMPLE_CODE,1,LENGTH(TRIM(A.SAMPLE_CODE))-9)) PROJECT_NAME,FUNC_HOLE_NAME(B.HOLE_CODE) HOLE_NAME ";
            sql = sql + " \n FROM TBL_TRIAXIAL_USUAL A, TBL_SAMPLE_INFO B                                                                             ";
            sql = sql + " \n WHERE A.SAMPLE_CODE = B.SAMPLE_CODE AND SUBSTR(A.SAMPLE_CODE,1,LENGTH(TRIM(A.SAMPLE_CODE))-9) = [PROJECT_CODE]           ";
            query = new DatabaseQuery(sql);
            query.setParam("PROJECT_CODE", PROJECT_CODE);

            resultSet = query.execute(connection);
            while (resultSet.next())
            {

                // The declaration and DOCTYPE are shared; the stylesheet line, root element and
                // detail table depend on the test kind.
                sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"" + "?>" + lineBreak;
                sDefaultXML = sDefaultXML + "<" + "!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\"" + ">" + lineBreak;
                // A row whose kind is neither "CU" nor "UU", or is null, writes no file.
                if ("CU".equals(isnull(resultSet.getString("TRI_TYPEOFTEST"))))
                {
                    sDefaultXML = sDefaultXML + "<" + "?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/SOIL_TRIAXIAL_CU.XSL\"" + "?>" + lineBreak;
                    sDefaultXML = sDefaultXML + "<GEOINFO><SANDTEST><삼축압축_CU>" + lineBreak;
                    sDefaultXML = sDefaultXML + "<조사명>" + getXmlValue(resultSet.getString("PROJECT_NAME")) + "" + "</조사명>" + lineBreak;
                    sDefaultXML = sDefaultXML + "<공번>" + getXmlValue(resultSet.getString("HOLE_NAME")) + "" + "</공번>" + lineBreak;
                    sDefaultXML = sDefaultXML + "<심도>" + getXmlValue(resultSet.getString("DEPTH")) + "</심도>" + lineBreak;
                    sDefaultXML = sDefaultXML + "<TESTDATE>" + getXmlValue(resultSet.getString("TRI_TEST_DATE")) + "</TESTDATE>" + lineBreak;
                    sDefaultXML = sDefaultXML + "<TESTEDBY>" + getXmlValue(resultSet.getString("TRI_TESTEDBY")) + "</TESTEDBY>" + lineBreak;
                    sDefaultXML = sDefaultXML + "<CHECKEDBY>" + getXmlValue(resultSet.getString("TRI_CHECKEDBY")) + "</CHECKEDBY>" + lineBreak;
                    sDefaultXML = sDefaultXML + "<시료번호>" + getXmlValue(resultSet.getString("NUM")) + "</시료번호>" + lineBreak;
                    sDefaultXML = sDefaultXML + "<TYPEOFSAMPLE>" + getXmlValue(resultSet.getString("TRI_TYPEOFSAMPLE")) + "</TYPEOFSAMPLE>" + lineBreak;
                    sDefaultXML = sDefaultXML + "<LIQUIDLIMITS>" + getNumValue(isnull(resultSet.getString("SAMPLE_LL"))) + "</LIQUIDLIMITS>" + lineBreak;
                    sDefaultXML = sDefaultXML + "<TYPEOFTEST>" + getXmlValue(resultSet.getString("TRI_TYPEOFTEST")) + "</TYPEOFTEST>" + lineBreak;
                    sDefaultXML = sDefaultXML + "<PLASTICINDEX>" + getNumValue(isnull(resultSet.getString("SAMPLE_PI"))) + "</PLASTICINDEX>" + lineBreak;
                    sDefaultXML = sDefaultXML + "<TYPEOFCONTROLLEDTEST>" + getXmlValue(resultSet.getString("TRI_TYPEOFCONTROLLEDTEST")) + "</TYPEOFCONTROLLEDTEST>" + lineBreak;
                    sDefaultXML = sDefaultXML + "<DESSAMPLE>" + "</DESSAMPLE>" + lineBreak;
                    sDefaultXML = sDefaultXML + "<REMARK>" + getXmlValue(resultSet.getString("TRI_REMARK")) + "</REMARK>" + lineBreak;
                    sDefaultXML = sDefaultXML + "<GRAPH1>" + "../LIB/IMAGE/" + getXmlValue(resultSet.getString("HOLE_CODE")) + "/SAND_TRIAXIAL/" + getXmlValue(resultSet.getString("GRAPH_IMAGE1")) + "</GRAPH1>" + lineBreak;
                    sDefaultXML = sDefaultXML + "<GRAPH2>" + "../LIB/IMAGE/" + getXmlValue(resultSet.getString("HOLE_CODE")) + "/SAND_TRIAXIAL/" + getXmlValue(resultSet.getString("GRAPH_IMAGE2")) + "</GRAPH2>" + lineBreak;
                    // Unit headings keyed by the TRICU_ item codes of the SAND_TRIAXIAL map.
                    sDefaultXML = sDefaultXML + "<건조중량>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_TRICU_RD0"), "(kN/㎥)")) + "</건조중량>" + lineBreak;
                    sDefaultXML = sDefaultXML + "<최소주응력>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_TRICU_SIGMA3"), "(kPa)")) + "</최소주응력>" + lineBreak;
                    sDefaultXML = sDefaultXML + "<max_title>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_TRICU_MAXSIGMA"), "(kPa)")) + "</max_title>" + lineBreak;

                    // CU details come from TBL_TRIAXIAL_CU in test order, one SAMPLEVALUE per
                    // specimen.
                    sql = "SELECT * FROM TBL_TRIAXIAL_CU WHERE TRI_CODE = [TRI_CODE] ORDER BY TRICU_TESTORDER";
                    query2 = new DatabaseQuery(sql);
                    query2.setParam("TRI_CODE", isnull(resultSet.getString("TRI_CODE")));
                    resultSet2 = query2.execute(connection);
                    while (resultSet2.next())
                    {
                        sDefaultXML = sDefaultXML + "<SAMPLEVALUE>" + lineBreak;
                        sDefaultXML = sDefaultXML + "<NO>" + getXmlValue(resultSet2.getString("TRICU_TESTORDER")) + "</NO>" + lineBreak;
                        sDefaultXML = sDefaultXML + "<WO>" + getNumValue(isnull(resultSet2.getString("TRICU_W0"))) + "</WO>" + lineBreak;
                        sDefaultXML = sDefaultXML + "<RDO>" + getNumValue(isnull(resultSet2.getString("TRICU_RD0"))) + "</RDO>" + lineBreak;
                        sDefaultXML = sDefaultXML + "<SO>" + getNumValue(isnull(resultSet2.getString("TRICU_S0"))) + "</SO>" + lineBreak;
                        sDefaultXML = sDefaultXML + "<EO>" + getNumValue(isnull(resultSet2.getString("TRICU_E0"))) + "</EO>" + lineBreak;
                        sDefaultXML = sDefaultXML + "<WC>" + getNumValue(isnull(resultSet2.getString("TRICU_WF"))) + "</WC>" + lineBreak;
                        sDefaultXML = sDefaultXML + "<RDC>" + getNumValue(isnull(resultSet2.getString("TRICU_RDF"))) + "</RDC>" + lineBreak;
                        sDefaultXML = sDefaultXML + "<SC>" + getNumValue(isnull(resultSet2.getString("TRICU_SF"))) + "</SC>" + lineBreak;
                        sDefaultXML = sDefaultXML + "<EC>" + getNumValue(isnull(resultSet2.getString("TRICU_EF"))) + "</EC>" + lineBreak;
                        sDefaultXML = sDefaultXML + "<MINORSTRESS>" + getNumValue(isnull(resultSet2.getString("TRICU_SIGMA3"))) + "</MINORSTRESS>" + lineBreak;
                        sDefaultXML = sDefaultXML + "<MAXSTRESS>" + getNumValue(isnull(resultSet2.getString("TRICU_MAXSIGMA"))) + "</MAXSTRESS>" + lineBreak;
                        sDefaultXML = sDefaultXML + "<DO>" + getNumValue(isnull(resultSet2.getString("TRICU_D0"))) + "</DO>" + lineBreak;
                        sDefaultXML = sDefaultXML + "<HO>" + getNumValue(isnull(resultSet2.getString("TRICU_H0"))) + "</HO>" + lineBreak;
                        sDefaultXML = sDefaultXML + "</SAMPLEVALUE>" + lineBreak;
                    }
                    query2.close();

                    sDefaultXML = sDefaultXML + "</삼축압축_CU></SANDTEST></GEOINFO>";
                    // Named after TRI_CODE; the CU and UU branches use the same name pattern.
                    createFile(sDefaultXML, folder_path, "삼축압축시험_" + isnull(resultSet.getString("TRI_CODE")) + ".XML");

                }
                else if ("UU".equals(isnull(resultSet.getString("TRI_TYPEOFTEST"))))
                {
                    sDefaultXML = sDefaultXML + "<" + "?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/SOIL_TRIAXIAL_UU.XSL\"" + "?>" + lineBreak;
                    sDefaultXML = sDefaultXML + "<GEOINFO><SANDTEST><삼축압축_UU>" + lineBreak;
                    sDefaultXML = sDefaultXML + "<조사명>" + getXmlValue(resultSet.getString("PROJECT_NAME")) + "" + "</조사명>" + lineBreak;
                    sDefaultXML = sDefaultXML + "<공번>" + getXmlValue(resultSet.getString("HOLE_NAME")) + "" + "</공번>" + lineBreak;
                    sDefaultXML = sDefaultXML + "<심도>" + getXmlValue(resultSet.getString("DEPTH")) + "</심도>" + lineBreak;
                    sDefaultXML = sDefaultXML + "<TESTDATE>" + getXmlValue(resultSet.getString("TRI_TEST_DATE")) + "</TESTDATE>" + lineBreak;
                    sDefaultXML = sDefaultXML + "<TESTEDBY>" + getXmlValue(resultSet.getString("TRI_TESTEDBY")) + "</TESTEDBY>" + lineBreak;
                    sDefaultXML = sDefaultXML + "<CHECKEDBY>" + getXmlValue(resultSet.getString("TRI_CHECKEDBY")) + "</CHECKEDBY>" + lineBreak;
                    sDefaultXML = sDefaultXML + "<시료번호>" + getXmlValue(resultSet.getString("NUM")) + "</시료번호>" + lineBreak;
                    sDefaultXML = sDefaultXML + "<TYPEOFSAMPLE>" + getXmlValue(resultSet.getString("TRI_TYPEOFSAMPLE")) + "</TYPEOFSAMPLE>" + lineBreak;
                    sDefaultXML = sDefaultXML + "<LIQUIDLIMITS>" + getNumValue(isnull(resultSet.getString("SAMPLE_LL"))) + "</LIQUIDLIMITS>" + lineBreak;
                    sDefaultXML = sDefaultXML + "<TYPEOFTEST>" + getXmlValue(resultSet.getString("TRI_TYPEOFTEST")) + "</TYPEOFTEST>" + lineBreak;
                    sDefaultXML = sDefaultXML + "<PLASTICINDEX>" + getNumValue(isnull(resultSet.getString("SAMPLE_PI"))) + "</PLASTICINDEX>" + lineBreak;
                    sDefaultXML = sDefaultXML + "<TYPEOFCONTROLLEDTEST>" + getXmlValue(resultSet.getString("TRI_TYPEOFCONTROLLEDTEST")) + "</TYPEOFCONTROLLEDTEST>" + lineBreak;
                    sDefaultXML = sDefaultXML + "<DESSAMPLE>" + "</DESSAMPLE>" + lineBreak;
                    sDefaultXML = sDefaultXML + "<REMARK>" + getXmlValue(resultSet.getString("TRI_REMARK")) + "</REMARK>" + lineBreak;
                    sDefaultXML = sDefaultXML + "<GRAPH1>" + "../LIB/IMAGE/" + getXmlValue(resultSet.getString("HOLE_CODE")) + "/SAND_TRIAXIAL/" + getXmlValue(resultSet.getString("GRAPH_IMAGE1")) + "</GRAPH1>" + lineBreak;
                    sDefaultXML = sDefaultXML + "<GRAPH2>" + "../LIB/IMAGE/" + getXmlValue(resultSet.getString("HOLE_CODE")) + "/SAND_TRIAXIAL/" + getXmlValue(resultSet.getString("GRAPH_IMAGE2")) + "</GRAPH2>" + lineBreak;

                    // The UU branch reads the same TRICU_ keys, so both kinds share one set of
                    // unit headings per hole.
                    sDefaultXML = sDefaultXML + "<건조중량>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_TRICU_RD0"), "(kN/㎥)")) + "</건조중량>" + lineBreak;
                    sDefaultXML = sDefaultXML + "<최소주응력>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_TRICU_SIGMA3"), "(kPa)")) + "</최소주응력>" + lineBreak;
                    sDefaultXML = sDefaultXML + "<max_title>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_TRICU_MAXSIGMA"), "(kPa)")) + "</max_title>" + lineBreak;

                    // UU details come from TBL_TRIAXIAL_UU in test order.
                    sql = "SELECT * FROM TBL_TRIAXIAL_UU WHERE TRI_CODE = [TRI_CODE] ORDER BY TRIUU_TESTORDER";
                    query2 = new DatabaseQuery(sql);
                    query2.setParam("TRI_CODE", isnull(resultSet.getString("TRI_CODE")));
                    resultSet2 = query2.execute(connection);
                    while (resultSet2.next())
                    {
                        sDefaultXML = sDefaultXML + "<SAMPLEVALUE>" + lineBreak;
                        sDefaultXML = sDefaultXML + "<NO>" + getXmlValue(resultSet2.getString("TRIUU_TESTORDER")) + "</NO>" + lineBreak;
                        sDefaultXML = sDefaultXML + "<WO>" + getNumValue(isnull(resultSet2.getString("TRIUU_W0"))) + "</WO>" + lineBreak;
                        sDefaultXML = sDefaultXML + "<RDO>" + getNumValue(isnull(resultSet2.getString("TRIUU_RD0"))) + "</RDO>" + lineBreak;
                        sDefaultXML = sDefaultXML + "<SO>" + getNumValue(isnull(resultSet2.getString("TRIUU_S0"))) + "</SO>" + lineBreak;
                        sDefaultXML = sDefaultXML + "<EO>" + getNumValue(isnull(resultSet2.getString("TRIUU_E0"))) + "</EO>" + lineBreak;
                        // UU files keep WC, RDC, SC and EC as empty elements, so both kinds list
                        // the same elements in the same order.
                        sDefaultXML = sDefaultXML + "<WC>" + "</WC>" + lineBreak;
                        sDefaultXML = sDefaultXML + "<RDC>" + "</RDC>" + lineBreak;
                        sDefaultXML = sDefaultXML + "<SC>" + "</SC>" + lineBreak;
                        sDefaultXML = sDefaultXML + "<EC>" + "</EC>" + lineBreak;
                        sDefaultXML = sDefaultXML + "<MINORSTRESS>" + getNumValue(isnull(resultSet2.getString("TRIUU_SIGMA3"))) + "</MINORSTRESS>" + lineBreak;
                        sDefaultXML = sDefaultXML + "<MAXSTRESS>" + getNumValue(isnull(resultSet2.getString("TRIUU_MAXSIGMA"))) + "</MAXSTRESS>" + lineBreak;
                        sDefaultXML = sDefaultXML + "<DO>" + getNumValue(isnull(resultSet2.getString("TRIUU_D0"))) + "</DO>" + lineBreak;
                        sDefaultXML = sDefaultXML + "<HO>" + getNumValue(isnull(resultSet2.getString("TRIUU_H0"))) + "</HO>" + lineBreak;
                        sDefaultXML = sDefaultXML + "</SAMPLEVALUE>" + lineBreak;
                    }
                    query2.close();

                    sDefaultXML = sDefaultXML + "</삼축압축_UU></SANDTEST></GEOINFO>";

                    // One file per UU record, in the same folder and name pattern as the CU files.
                    createFile(sDefaultXML, folder_path, "삼축압축시험_" + isnull(resultSet.getString("TRI_CODE")) + ".XML");
                }

            }

            connection.commit();

        } catch (Exception e)
        {
            e.printStackTrace();
            System.out.println("e.getMessage() : " + e.getMessage());
            if (connection != null)
            {
                try
                {
                    connection.rollback();
                } catch (SQLException sqe)
                {
                    System.out.println("e.getMessage() : " + sqe.getMessage());
                }
            }
            throw e;
        } finally
        {
            try
            {
                if (connection != null)
                {
                    try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
                }

                if (query != null)
                {
                    query.close();
                }
                if (query2 != null)
                {
                    query2.close();
                }
                if (connectionPool != null)
                {
                    connectionPool.close(connection);
                }
                if (resultSet != null)
                {
                    resultSet.close();
                }
                if (resultSet2 != null)
                {
                    resultSet2.close();
                }
                if (areaResultSet != null)
                {
                    areaResultSet.close();
                }
            } catch (SQLException sqe)
            {
                System.out.println("e.getMessage() : " + sqe.getMessage());
            }
        }
    }

	/*
	 * The connection, query and result sets are instance fields, so one instance must not run two
	 * exports at once.
	 */
//////////////////////////////////////////////////////////////////////
// 함 수 명 : getUnconfinedXml
// 설    명 : 일축압축XML Create
//////////////////////////////////////////////////////////////////////
	public void getUnconfinedXml(String PROJECT_CODE, String folder_path) throws Exception {
		try{
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);

			String sql = "";
			
			String sDefaultXML = "";
			
			//폴더 생성
			createSupplyFolder(folder_path);
			
			//XSL복사
			FileCopy fc = new FileCopy();
			// The stylesheet is copied into the project's LIB/XSL whether or not any row follows.
			fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/SOIL_UNCONFINED.XSL"
					, GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/SOIL_UNCONFINED.XSL");
			
			// Labels for SAND_UNCONFINED_USUAL, used only by the four unit elements at the end of
			// each file.
			Map map = getReferenceCode(PROJECT_CODE, "SAND_UNCONFINED_USUAL");
			
			// Same sample join over TBL_UNCONFINED_USUAL; one file per row.
			sql = " \n SELECT A.*, TO_NUMBER(SUBSTR(A.SAMPLE_CODE, Length(A.SAMPLE_CODE)-1)) AS NUM, B.SAMPLE_DEPTH_FROM || '~' || B.SAMPLE_DEPTH_TO DEPTH,";
			sql += " \n B.SAMPLE_WC, B.SAMPLE_LL, B.SAMPLE_PI, B.SAMPLE_GS, B.SAMPLE_USCS, B.HOLE_CODE, ";
			sql += " \n FUNC_PROJECT_NAME(SUBSTR(A.SAMPLE_CODE,1,LENGTH(TRIM(A.SAMPLE_CODE))-9)) PROJECT_NAME,FUNC_HOLE_NAME(B.HOLE_CODE) HOLE_NAME ";
			sql += " \n FROM TBL_UNCONFINED_USUAL A, TBL_SAMPLE_INFO B                                                                             ";
			sql += " \n WHERE A.SAMPLE_CODE = B.SAMPLE_CODE AND SUBSTR(A.SAMPLE_CODE,1,LENGTH(TRIM(A.SAMPLE_CODE))-9) = [PROJECT_CODE]           ";

			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE", PROJECT_CODE);

			resultSet = query.execute(connection);
			
			while(resultSet.next()){
				sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + lineBreak;

				sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + lineBreak;
				sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/SOIL_UNCONFINED.XSL\"?>" + lineBreak;
				
		   		sDefaultXML += "<GEOINFO><SANDTEST><일축압축>" + lineBreak;

		   		sDefaultXML += "<조사명>" + getXmlValue(resultSet.getString("PROJECT_NAME")) + "</조사명>" + lineBreak;
		   		sDefaultXML += "<공번>" + getXmlValue(resultSet.getString("HOLE_NAME")) + "</공번>" + lineBreak;
		   		sDefaultXML += "<심도>" + getXmlValue(resultSet.getString("DEPTH")) + "</심도>" + lineBreak;
		   		sDefaultXML += "<TESTDATE>" + getXmlValue(resultSet.getString("UNCONF_TEST_DATE")) + "</TESTDATE>" + lineBreak;
		   		sDefaultXML += "<TESTEDBY>" + getXmlValue(resultSet.getString("UNCONF_TESTEDBY")) + "</TESTEDBY>" + lineBreak;
		   		sDefaultXML += "<CHECKEDBY>" + getXmlValue(resultSet.getString("UNCONF_CHECKEDBY")) + "</CHECKEDBY>" + lineBreak;
		   		sDefaultXML += "<시료번호>" + getXmlValue(resultSet.getString("NUM")) + "</시료번호>" + lineBreak;
		   		sDefaultXML += "<GRAVITY>" + getNumValue(isnull(resultSet.getString("SAMPLE_GS"))) + "</GRAVITY>" + lineBreak;
		   		sDefaultXML += "<RINGFACTOR>" + getNumValue(isnull(resultSet.getString("UNCONF_RINGFACTOR"))) + "</RINGFACTOR>" + lineBreak;
		   		sDefaultXML += "<SAMPLECONDITION>" + "</SAMPLECONDITION>" + lineBreak;
		   		sDefaultXML += "<UD_HEIGHT>" +  getNumValue(isnull(resultSet.getString("UNCONF_UNDISTURB_HEIGHT"))) + "</UD_HEIGHT>" + lineBreak;
		   		sDefaultXML += "<UD_DIA>" + getNumValue(isnull(resultSet.getString("UNCONF_UNDISTURB_DIA"))) + "</UD_DIA>" + lineBreak;
		   		// Undisturbed values default to "-" when null, which getNumValue passes through,
		   		// so these fields show "-"; the remoulded values below become empty instead.
		   		sDefaultXML += "<UD_WATERCONTENT>" + getNumValue(isnull(resultSet.getString("UNCONF_UNDISTURB_W"),"-")) + "</UD_WATERCONTENT>" + lineBreak;
		   		sDefaultXML += "<UD_UINTWEIGHT>" + getNumValue(isnull(resultSet.getString("UNCONF_UNDISTURB_RT"),"-")) + "</UD_UINTWEIGHT>" + lineBreak;
		   		sDefaultXML += "<UD_VOIDRATIO>" + getNumValue(isnull(resultSet.getString("UNCONF_UNDISTURB_E"),"-")) + "</UD_VOIDRATIO>" + lineBreak;
		   		sDefaultXML += "<UD_DEGREEOFSATURATION>" + getNumValue(isnull(resultSet.getString("UNCONF_UNDISTURB_S"),"-")) + "</UD_DEGREEOFSATURATION>" + lineBreak;
		   		sDefaultXML += "<UD_COMPRESSIVESTRENGTH>" + getNumValue(isnull(resultSet.getString("UNCONF_UNDISTURB_COMPSTRENGTH"),"-")) + "</UD_COMPRESSIVESTRENGTH>" + lineBreak;
		   		sDefaultXML += "<RM_HEIGHT>" + getNumValue(isnull(resultSet.getString("UNCONF_REMOULD_HEIGHT"))) + "</RM_HEIGHT>" + lineBreak;
		   		sDefaultXML += "<RM_DIA>" + getNumValue(isnull(resultSet.getString("UNCONF_REMOULD_DIA"))) + "</RM_DIA>" + lineBreak;
		   		sDefaultXML += "<RM_WATERCONTENT>" + getNumValue(isnull(resultSet.getString("UNCONF_REMOULD_W"))) + "</RM_WATERCONTENT>" + lineBreak;
		   		sDefaultXML += "<RM_UNITWIGHT>" + getNumValue(isnull(resultSet.getString("UNCONF_REMOULD_RT"))) + "</RM_UNITWIGHT>" + lineBreak;
		   		sDefaultXML += "<RM_VOIDRATIO>" + getNumValue(isnull(resultSet.getString("UNCONF_REMOULD_E"))) + "</RM_VOIDRATIO>" + lineBreak;
		   		sDefaultXML += "<RM_DEGREEOFSATURATION>" + getNumValue(isnull(resultSet.getString("UNCONF_REMOULD_S"))) + "</RM_DEGREEOFSATURATION>" + lineBreak;
		   		sDefaultXML += "<RM_COMPRESSIVESTRENGTH>" + getNumValue(isnull(resultSet.getString("UNCONF_REMOULD_COMPSTRENGTH"))) + "</RM_COMPRESSIVESTRENGTH>" + lineBreak;
		   		sDefaultXML += "<REMARK>" + getXmlValue(resultSet.getString("UNCONF_REMARK")) + "</REMARK>" + lineBreak;
		   		sDefaultXML += "<GRAPH>" +  "../LIB/IMAGE/" + getXmlValue(resultSet.getString("HOLE_CODE")) + "/SAND_UNCONFINED/" + getXmlValue(resultSet.getString("GRAPH_IMAGE")) + "</GRAPH>" + lineBreak;
		   		// replaceString in "bracket" mode turns "(" into a space and drops ")": the
		   		// default "(kN/㎥)" becomes " kN/㎥", and a stored label in parentheses comes out
		   		// the same way.
		   		sDefaultXML += "<UnitWeightU>" + getXmlValue(replaceString(isnull(map.get(resultSet.getString("HOLE_CODE") + "_" + "UNCONF_UNDISTURB_RT"), "(kN/㎥)"),"","","bracket")) + "</UnitWeightU>" + lineBreak;
		   		sDefaultXML += "<ComperssiveStrengthU>" + getXmlValue(replaceString(isnull(map.get(resultSet.getString("HOLE_CODE") + "_" + "UNCONF_UNDISTURB_COMPSTRENGTH"), "(kPa)"),"","","bracket")) + "</ComperssiveStrengthU>" + lineBreak;
		   		sDefaultXML += "<UnitWeightR>" + getXmlValue(replaceString(isnull(map.get(resultSet.getString("HOLE_CODE") + "_" + "UNCONF_REMOULD_RT"), "(kN/㎥)"),"","","bracket")) + "</UnitWeightR>" + lineBreak;
		   		sDefaultXML += "<ComperssiveStrengthR>" + getXmlValue(replaceString(isnull(map.get(resultSet.getString("HOLE_CODE") + "_" + "UNCONF_REMOULD_COMPSTRENGTH"), "(kPa)"),"","","bracket")) + "</ComperssiveStrengthR>" + lineBreak;
				sDefaultXML += "</일축압축></SANDTEST></GEOINFO>";
				// Named after the sample code with the 일축압축시험_ prefix.
				createFile(sDefaultXML, folder_path, "일축압축시험_" + isnull(resultSet.getString("SAMPLE_CODE")) + ".XML");
			}

			connection.commit();
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("e.getMessage() : " + e.getMessage());
			if (connection != null)
	        try {
	        	connection.rollback();
	        } catch (SQLException sqle) {
	        	System.out.println("e.getMessage() : " + sqle.getMessage());
	        }
			throw e;
		}finally{
			try {
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
				if(query != null) query.close();
				if(connectionPool != null) connectionPool.close(connection);
				if(resultSet != null) resultSet.close();
				if(resultSet2 != null) resultSet2.close();
				if(areaResultSet != null) areaResultSet.close();
		    } catch(SQLException sqe) {
		    	System.out.println("e.getMessage() : " + sqe.getMessage());
		    }
		}
	}

	public void getRockTriaxialXml(String PROJECT_CODE, String path) throws Exception {
    try{
      connectionPool = new ConnectionPool();

	    connection = connectionPool.getConnection();
	    connection.setAutoCommit(false);

			String sql = "";
			String sDefaultXML = "";

			// 지정된 폴더에 대해 폴더를 생성함
			this.createSupplyFolder(path);

			// 스타일시트 화일 복사
			FileCopy fc = new FileCopy();
			// Writes into the path parameter; the stylesheet still goes to the project's LIB/XSL.
			fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/ROCK_TRIAXIAL.XSL", GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/ROCK_TRIAXIAL.XSL");

			// referenceCode 불러오기
			Map map = getReferenceCode(PROJECT_CODE, "ROCK_TRIAXIAL");

			// 지정된 공사에 대해 XML 화일을 생성
			sql = " \n SELECT HOLE_CODE, RTRI_CODE, FUNC_PROJECT_NAME(SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5)) PROJECT_NAME, FUNC_HOLE_NAME(HOLE_CODE) HOLE_NAME  " +
       		 " \n FROM TBL_ROCK_TRIAXIAL WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE]" +
       		 " GROUP BY HOLE_CODE, RTRI_CODE";

	    // The grouped query gives one row per hole and RTRI_CODE, for holes whose code is the
	    // project code plus five characters.
	    query = new DatabaseQuery(sql);
	    query.setParam("PROJECT_CODE", PROJECT_CODE);
	    resultSet = query.execute(connection);

			while (resultSet.next()) {
				sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + lineBreak;
				sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + lineBreak;
				sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/ROCK_TRIAXIAL.XSL\"?>" + lineBreak;
				sDefaultXML += "<GEOINFO><ROCKTEST><ROCK_삼축압축>" + lineBreak;
				sDefaultXML += "<조사명>" + getXmlValue(resultSet.getString("PROJECT_NAME")) + "</조사명>" + lineBreak;
				sDefaultXML += "<공번>" + getXmlValue(resultSet.getString("HOLE_NAME")) + "</공번>" + lineBreak;
				// Four unit headings keyed like "H1_RTRI_50_CONFPRES"; the confining pressure and
				// strength headings use the item codes of the 50 column set.
				sDefaultXML += "<점착력>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_RTRI_C"), "(MPa)")) + "</점착력>" + lineBreak;
				sDefaultXML += "<인장강도>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_RTRI_TENSILESTRENGTH"), "(MPa)")) + "</인장강도>" + lineBreak;
				sDefaultXML += "<봉압>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_RTRI_50_CONFPRES"), "(MPa)")) + "</봉압>" + lineBreak;
				sDefaultXML += "<최대압축강도>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_RTRI_50_MAXSTRENGTH"), "(MPa)")) + "</최대압축강도>" + lineBreak;

				// NUM is the last two characters of the trimmed test code read as a number.
				sql = "SELECT A.* , TO_NUMBER(SUBSTR(TRIM(A.RTRI_CODE), Length(TRIM(A.RTRI_CODE))-1)) AS NUM" +
					  " FROM TBL_ROCK_TRIAXIAL A WHERE TRIM(A.RTRI_CODE) = [RTRI_CODE]";

        query2 = new DatabaseQuery(sql);
        // The parameter is trimmed to match the TRIM applied to the column in the SQL.
        query2.setParam("RTRI_CODE", isnull(resultSet.getString("RTRI_CODE")).trim());
  	    resultSet2 = query2.execute(connection);

				while (resultSet2.next()) {
					// Everything in the file comes from the order-1 row; other rows of the code
					// are fetched and skipped.
					if ("1".equals(isnull(resultSet2.getString("TEST_ORDER")))) {
						// 심도
						sDefaultXML += "<심도>" + getNumValue(isnull(resultSet2.getString("RTRI_DEPTH_FROM"))) + "~" +
											getNumValue(isnull(resultSet2.getString("RTRI_DEPTH_TO"))) + "</심도>" + lineBreak;

						sDefaultXML += "<시료번호>" + getXmlValue(resultSet2.getString("NUM")) + "</시료번호>" + lineBreak;
						sDefaultXML += "<TESTDATE>" + "" + "</TESTDATE>" + lineBreak;
						sDefaultXML += "<TESTEDBY>" + getXmlValue(resultSet2.getString("RTRI_INSPECTED_BY")) + "</TESTEDBY>" + lineBreak;
						sDefaultXML += "<CHECKEDBY>" + getXmlValue(resultSet2.getString("RTRI_CHECKED_BY")) + "</CHECKEDBY>" + lineBreak;
						sDefaultXML += "<C>" + getNumValue(isnull(resultSet2.getString("RTRI_C"))) + "</C>" + lineBreak;
						sDefaultXML += "<PI>" + getNumValue(isnull(resultSet2.getString("RTRI_PHI"))) + "</PI>" + lineBreak;
						sDefaultXML += "<TENSILESTRENGTH>" + getNumValue(isnull(resultSet2.getString("RTRI_TENSILESTRENGTH"))) + "</TENSILESTRENGTH>" + lineBreak;
						sDefaultXML += "<GRAPH>" + "../LIB/IMAGE/" + getXmlValue(resultSet2.getString("HOLE_CODE")) + "/ROCK_TRIAXIAL/" +
											getXmlValue(resultSet2.getString("GRAPH_IMAGE")) + "</GRAPH>" + lineBreak;
						sDefaultXML += "<REMARK>" + getXmlValue(resultSet2.getString("RTRI_REMARK")) + "</REMARK>" + lineBreak;

						// 시험 데이터 (50, 100, 150)
						sDefaultXML += "<TRIAXIAL>";
						// Three TRIAXIAL blocks numbered 1 to 3 come from the 50, 100 and 150
						// column sets of that one row; their opening tags have no line break,
						// which XML readers ignore.
						sDefaultXML += "<NO>" + "1" + "</NO>" + lineBreak;
						sDefaultXML += "<DIAMETER>" + getNumValue(isnull(resultSet2.getString("RTRI_50_DIA"))) + "</DIAMETER>" + lineBreak;
						sDefaultXML += "<HEIGHT>" + getNumValue(isnull(resultSet2.getString("RTRI_50_LENGTH"))) + "</HEIGHT>" + lineBreak;
						sDefaultXML += "<MINORSTRESS>" + getNumValue(isnull(resultSet2.getString("RTRI_50_CONFPRES"))) + "</MINORSTRESS>" + lineBreak;
						sDefaultXML += "<MAXSTRENGTH>" + getNumValue(isnull(resultSet2.getString("RTRI_50_MAXSTRENGTH"))) + "</MAXSTRENGTH>" + lineBreak;
						sDefaultXML += "</TRIAXIAL>";

						sDefaultXML += "<TRIAXIAL>";
						sDefaultXML += "<NO>" + "2" + "</NO>" + lineBreak;
						sDefaultXML += "<DIAMETER>" + getNumValue(isnull(resultSet2.getString("RTRI_100_DIA"))) + "</DIAMETER>" + lineBreak;
						sDefaultXML += "<HEIGHT>" + getNumValue(isnull(resultSet2.getString("RTRI_100_LENGTH"))) + "</HEIGHT>" + lineBreak;
						sDefaultXML += "<MINORSTRESS>" + getNumValue(isnull(resultSet2.getString("RTRI_100_CONFPRES"))) + "</MINORSTRESS>" + lineBreak;
						sDefaultXML += "<MAXSTRENGTH>" + getNumValue(isnull(resultSet2.getString("RTRI_100_MAXSTRENGTH"))) + "</MAXSTRENGTH>" + lineBreak;
						sDefaultXML += "</TRIAXIAL>";

						sDefaultXML += "<TRIAXIAL>";
						sDefaultXML += "<NO>" + "3" + "</NO>" + lineBreak;
						sDefaultXML += "<DIAMETER>" + getNumValue(isnull(resultSet2.getString("RTRI_150_DIA"))) + "</DIAMETER>" + lineBreak;
						sDefaultXML += "<HEIGHT>" + getNumValue(isnull(resultSet2.getString("RTRI_150_LENGTH"))) + "</HEIGHT>" + lineBreak;
						sDefaultXML += "<MINORSTRESS>" + getNumValue(isnull(resultSet2.getString("RTRI_150_CONFPRES"))) + "</MINORSTRESS>" + lineBreak;
						sDefaultXML += "<MAXSTRENGTH>" + getNumValue(isnull(resultSet2.getString("RTRI_150_MAXSTRENGTH"))) + "</MAXSTRENGTH>" + lineBreak;
						sDefaultXML += "</TRIAXIAL>";
					}
				}  // while of child loop
				query2.close();

				sDefaultXML += "</ROCK_삼축압축></ROCKTEST></GEOINFO>";
				// One file per RTRI_CODE with the 암석_삼축압축시험_ prefix.
				this.createFile(sDefaultXML, path, "암석_삼축압축시험_" + isnull(resultSet.getString("RTRI_CODE")) + ".XML");
			}  // while of master loop

			connection.commit();
    } catch (Exception e) {
			// Errors are rolled back and rethrown. Files written before the failure remain.
			e.printStackTrace();
			System.out.println( "e.getMessage() : " + e.getMessage() );
			if(connection != null){
				try{ connection.rollback(); }catch(SQLException sqle) {	System.out.println( "e.getMessage() : " + sqle.getMessage() ); }
			}
			throw e;
		} finally {
			try {
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }

				if(query != null) query.close();
				if(query2 != null) query2.close();
				if(connectionPool != null) connectionPool.close(connection);
				if(resultSet != null) resultSet.close();
				if(resultSet2 != null) resultSet2.close();
				if(areaResultSet != null) areaResultSet.close();
			} catch (SQLException sqe)	{ System.out.println( "e.getMessage() : " + sqe.getMessage() ); }
		}
	}

	/*
	 * Connection, query and cursors are instance fields shared across calls, so one instance must not
	 * run two exports at once.
	 */
	// Builds one uniaxial rock test XML file per RUNI_CODE of the project
	public void getRockUniaxialXml(String PROJECT_CODE, String folder_path) throws Exception {
		// Declared outside both try blocks. The nested try lets the inner catch roll back and
		// rethrow while the outer finally releases the resources in every case.
		String sql 			= "";
		String sDefaultXML 	= "";

		try {
			try {
				// DB 연결
				connectionPool = new ConnectionPool();
				connection     = connectionPool.getConnection();
				// Errors below are printed, rolled back and rethrown, so the caller learns that
				// files are missing.
				connection.setAutoCommit(false);

				createSupplyFolder(folder_path);				//각종 폴더 생성						
				
				// XSL 정보 업데이트
				FileCopy fc = new FileCopy();					
				fc.start(GlobalsWeb.WebSupplyPath+"/LIB/XSL/ROCK_UNIAXIAL.XSL", 		GlobalsWeb.WebSupplyPath+PROJECT_CODE+"/LIB/XSL/ROCK_UNIAXIAL.XSL");
				
				// Labels for the two heading elements of each file.
				Map map = getReferenceCode(PROJECT_CODE, "ROCK_UNIAXIAL");				
				
				// One row per hole and RUNI_CODE, with the same five-character hole rule.
				sql = " \n SELECT HOLE_CODE, RUNI_CODE, FUNC_PROJECT_NAME(SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5)) PROJECT_NAME, FUNC_HOLE_NAME(HOLE_CODE) HOLE_NAME  ";
				sql += " \n FROM TBL_ROCK_UNIAXIAL WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE] GROUP BY HOLE_CODE, RUNI_CODE";

				query = new DatabaseQuery(sql);
				query.setParam("PROJECT_CODE", PROJECT_CODE);
				resultSet = query.execute(connection);

				while(resultSet.next()) {
					sDefaultXML  = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + lineBreak;
					sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + lineBreak;
					sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/ROCK_UNIAXIAL.XSL\"?>" + lineBreak;
					sDefaultXML += "<GEOINFO><ROCKTEST><ROCK_일축압축>" + lineBreak;
					sDefaultXML += "<조사명>" + getXmlValue(resultSet.getString("PROJECT_NAME")) + "</조사명>" + lineBreak;
					sDefaultXML += "<공번>" + getXmlValue(resultSet.getString("HOLE_NAME")) + "</공번>" + lineBreak;
					// Two unit headings keyed like "H1_RUNI_YOUNG", each with the default "(MPa)".
					sDefaultXML += "<탄성계수>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE")+"_RUNI_YOUNG"),    "(MPa)")) + "</탄성계수>" + lineBreak;
					sDefaultXML += "<일축압축강도>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE")+"_RUNI_UNI_STRENGTH"),       "(MPa)")) + "</일축압축강도>" + lineBreak;
					
					// All rows of one code, with NUM taken from the last two characters of the
					// trimmed code.
					sql = "SELECT A.*, TO_NUMBER(SUBSTR(TRIM(A.RUNI_CODE), Length(TRIM(A.RUNI_CODE))-1)) AS NUM FROM TBL_ROCK_UNIAXIAL A WHERE TRIM(A.RUNI_CODE) = [RUNI_CODE]";
					query2 = new DatabaseQuery(sql);
					query2.setParam("RUNI_CODE", isnull(resultSet.getString("RUNI_CODE")).trim() );
					resultSet2 = query2.execute(connection);					

					while(resultSet2.next()) {
						// Default Data								
						if( "1".equals(isnull(resultSet2.getString("TEST_ORDER"))) ) {
							
							// Depth is escaped text without number formatting; all header and
							// value fields come from the order-1 row.
							sDefaultXML += "<심도>" + getXmlValue(resultSet2.getString("RUNI_DEPTH_FROM")) + "~" + getXmlValue(resultSet2.getString("RUNI_DEPTH_TO")) + "</심도>" + lineBreak;
							sDefaultXML += "<시료번호>" + getXmlValue(resultSet2.getString("NUM")) + "</시료번호>" + lineBreak;
							
							sDefaultXML += "<TESTDATE>" + "</TESTDATE>" + lineBreak;
							sDefaultXML += "<TESTEDBY>" + getXmlValue(resultSet2.getString("RUNI_INSPECTED_BY")) + "</TESTEDBY>" + lineBreak;
							sDefaultXML += "<CHECKEDBY>" + getXmlValue(resultSet2.getString("RUNI_CHECKED_BY")) + "</CHECKEDBY>" + lineBreak;						   
							sDefaultXML += "<DIAMETER>" + getNumValue(isnull(resultSet2.getString("RUNI_DIA"))) + "</DIAMETER>" + lineBreak;
							sDefaultXML += "<HEIGHT>" + getNumValue(isnull(resultSet2.getString("RUNI_LENGTH"))) + "</HEIGHT>" + lineBreak;
							sDefaultXML += "<GRAVITY>" + getNumValue(isnull(resultSet2.getString("RUNI_GS"))) + "</GRAVITY>" + lineBreak;
							sDefaultXML += "<WAVE>" + getXmlValue(resultSet2.getString("RUNI_WAVEV")) + "</WAVE>" + lineBreak;													
							sDefaultXML += "<POROSITY>" + getNumValue(isnull(resultSet2.getString("RUNI_POROSITY"))) + "</POROSITY>" + lineBreak;
							sDefaultXML += "<COMPSTRENGTH>" + getNumValue(isnull(resultSet2.getString("RUNI_UNI_STRENGTH"))) + "</COMPSTRENGTH>" + lineBreak;
							sDefaultXML += "<YOUNGS>" + getNumValue(isnull(resultSet2.getString("RUNI_YOUNG"))) + "</YOUNGS>" + lineBreak;
							sDefaultXML += "<POISSON>" + getNumValue(isnull(resultSet2.getString("RUNI_POISSON"))) + "</POISSON>" + lineBreak;

							// Two graphs from the hole's ROCK_UNIAXIAL image folder.
							sDefaultXML += "<GRAPH1>"+ "../LIB/IMAGE/"+getXmlValue(resultSet2.getString("HOLE_CODE"))+"/ROCK_UNIAXIAL/"+getXmlValue(resultSet2.getString("GRAPH_IMAGE1"))+ "</GRAPH1>" + lineBreak;
							sDefaultXML += "<GRAPH2>"+ "../LIB/IMAGE/"+getXmlValue(resultSet2.getString("HOLE_CODE"))+"/ROCK_UNIAXIAL/"+getXmlValue(resultSet2.getString("GRAPH_IMAGE2"))+ "</GRAPH2>" + lineBreak;

							sDefaultXML += "<REMARK>" + getXmlValue(resultSet2.getString("RUNI_REMARK")) + "</REMARK>" + lineBreak;
						}
					}
					query2.close();
										
					// Closing tags after the detail loop, then one file per RUNI_CODE.
					sDefaultXML += "</ROCK_일축압축></ROCKTEST></GEOINFO>";
					
					//생성
					createFile(sDefaultXML, folder_path, "암석_일축압축시험_"+isnull(resultSet.getString("RUNI_CODE"))+".XML"); 
				}
				connection.commit();
			} 
			catch(Exception e) {
				e.printStackTrace();
				System.out.println("e.getMessage() : " + e.getMessage());	
				if(connection != null){
					try {
						connection.rollback();
					} catch(SQLException sqle) { System.out.println("e.getMessage() : " + sqle.getMessage());	}
				}
				throw e;
			}
		} 
		finally {
			try {
				
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
				if(query != null)                   { query.close(); }
				if(query2 != null)                   { query2.close(); }
				if(connectionPool != null)          { connectionPool.close( connection ); }
				if(resultSet != null)				{ resultSet.close(); }
				if(resultSet2 != null)				{ resultSet2.close(); }	
				if(areaResultSet != null)			{ areaResultSet.close(); }	
			}
			catch(SQLException sqe){  System.out.println("e.getMessage() : " + sqe.getMessage()); }
		}	
	}

	/*
	 * Writes one stand-alone XML report per test row of a project. Each report points at a shared DTD
	 * and XSL under ../LIB. The class's fields hold the state of the running call, so one instance must
	 * not run two reports at once.
	 */
	//========================================================================
	// 암석 > 공진주 보고서
	//========================================================================
	public void getRockResonantXml(String PROJECT_CODE, String folder_path) throws Exception {
		
		try {
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);
			
			String sql = "";
			String sDefaultXML = "";
			
			// 폴더 생성!
			createSupplyFolder(folder_path);
			
			// XSL 파일 복사
			FileCopy fc = new FileCopy();
			
			//상세보고서
			fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/RESONANT.XSL", GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/RESONANT.XSL");

			//===========================================================
			//------------------------일반--------------------------------
			//===========================================================
			Map map = getReferenceCode(PROJECT_CODE,"ROCK_RESONANT");

			// Rows of TBL_ROCK_RESONANT_USUAL for the project by RC_SEQ. ROWNUM is carried as NUM
			// and used in the file name, and RC_DEPTH is joined in SQL as from~to.
			sql = " \n SELECT "
				+ " \n             ROWNUM AS NUM, RC_SEQ, "
				+ " \n             PROJECT_CODE, HOLE_CODE, FUNC_PROJECT_NAME(PROJECT_CODE) AS PROJECT_NAME, "
				+ " \n             FUNC_HOLE_NAME(HOLE_CODE) AS HOLE_NAME,"
				+ " \n             RC_DEPTH_FROM || '~' || RC_DEPTH_TO  RC_DEPTH," 
				+ " \n             RC_DENSITY_IN_SITU,      " 
				+ " \n             RC_DRY_UNIT_WEIGHT,      " 
				+ " \n             RC_MOISTURE_CONTENT,     " 
				+ " \n             RC_REMARK,               " 
				+ " \n             RC_RESTRAINED_PRESSURE,  " 
				+ " \n             GRAPH_IMAGE              "
				+ " \n FROM TBL_ROCK_RESONANT_USUAL         "
				+ " \n WHERE PROJECT_CODE = [PROJECT_CODE]  "
				+ " \n ORDER BY RC_SEQ                      ";
			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			
			resultSet = query.execute(connection);

			while (resultSet.next())
			{
				// 파일 생성
				sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + lineBreak;
				sDefaultXML = sDefaultXML + "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + lineBreak;
				sDefaultXML = sDefaultXML + "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/RESONANT.XSL\"?>" + lineBreak;
				sDefaultXML = sDefaultXML + "<GEOINFO><RESONANT><RES_공진주>" + lineBreak;
		
				//===========================================================
				//------------------------일반--------------------------------
				//===========================================================
				
				sDefaultXML = sDefaultXML + "<사업명>" + getXmlValue(resultSet.getString("PROJECT_NAME")) + "</사업명>" + lineBreak;
				sDefaultXML = sDefaultXML + "<공번>" + getXmlValue(resultSet.getString("HOLE_NAME")) + "</공번>" + lineBreak;
				// NUM goes through getNumValue, which leaves whole numbers unchanged.
				sDefaultXML = sDefaultXML + "<NUM>" + getNumValue(isnull(resultSet.getString("NUM"))) + "</NUM>" + lineBreak;
				sDefaultXML = sDefaultXML + "<RC_DEPTH>" + getXmlValue(resultSet.getString("RC_DEPTH")) + "</RC_DEPTH>" + lineBreak;
				sDefaultXML = sDefaultXML + "<RC_DENSITY_IN_SITU>" + getNumValue(isnull(resultSet.getString("RC_DENSITY_IN_SITU"))) + "</RC_DENSITY_IN_SITU>" + lineBreak;
				sDefaultXML = sDefaultXML + "<RC_DRY_UNIT_WEIGHT>" + getNumValue(isnull(resultSet.getString("RC_DRY_UNIT_WEIGHT"))) + "</RC_DRY_UNIT_WEIGHT>" + lineBreak;
				sDefaultXML = sDefaultXML + "<RC_MOISTURE_CONTENT>" + getNumValue(isnull(resultSet.getString("RC_MOISTURE_CONTENT"))) + "</RC_MOISTURE_CONTENT>" + lineBreak;
				sDefaultXML = sDefaultXML + "<RC_REMARK>" + getXmlValue(resultSet.getString("RC_REMARK")) + "</RC_REMARK>" + lineBreak;
				sDefaultXML = sDefaultXML + "<RC_RESTRAINED_PRESSURE>" + getNumValue(isnull(resultSet.getString("RC_RESTRAINED_PRESSURE"))) + "</RC_RESTRAINED_PRESSURE>" + lineBreak;
				// Five unit headings with their own defaults, e.g. "(t/㎥)" for in-situ density.
				sDefaultXML = sDefaultXML + "<현장밀도>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_RC_DENSITY_IN_SITU"),"(t/㎥)")) + "</현장밀도>" + lineBreak;
				sDefaultXML = sDefaultXML + "<건조단위중량>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_RC_DRY_UNIT_WEIGHT"),"(kN/㎥)")) + "</건조단위중량>" + lineBreak;
				sDefaultXML = sDefaultXML + "<구속압>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_RC_RESTRAINED_PRESSURE"),"(kPa)")) + "</구속압>" + lineBreak;
				sDefaultXML = sDefaultXML + "<전단탄성계수>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_RC_SHEAR_FACTOR"),"(MPa)")) + "</전단탄성계수>" + lineBreak;
				sDefaultXML = sDefaultXML + "<정규화전단탄성계수>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_RC_REGULAR_SHEAR_MODULUS"),"(MPa)")) + "</정규화전단탄성계수>" + lineBreak;
				// Images come from the hole's ROCK_RESONANT folder.
				sDefaultXML = sDefaultXML + "<GRAPH>" + "../LIB/IMAGE/" + getXmlValue(resultSet.getString("HOLE_CODE")) + "/ROCK_RESONANT/" + getXmlValue(resultSet.getString("GRAPH_IMAGE")) + "</GRAPH>" + lineBreak;
				
				// Detail rows match on project, hole and RC_SEQ together, so the same RC_SEQ under
				// another hole stays separate.
				sql = "SELECT * FROM TBL_ROCK_RESONANT WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE] AND RC_SEQ = [RC_SEQ]";
				query2 = new DatabaseQuery(sql);
				query2.setParam("PROJECT_CODE",isnull(resultSet.getString("PROJECT_CODE")));
				query2.setParam("HOLE_CODE",isnull(resultSet.getString("HOLE_CODE")));
				query2.setParam("RC_SEQ",isnull(resultSet.getString("RC_SEQ")));
				
				resultSet2 = query2.execute(connection);
				
				while (resultSet2.next()) {
					// Detail opening tags have no line break; only each value line ends with one.
					sDefaultXML = sDefaultXML + "<RESONANT_DETAIL>";
					sDefaultXML = sDefaultXML + "<RC_SHEAR_STRAIN>" + getNumValue(isnull(resultSet2.getString("RC_SHEAR_STRAIN"))) + "</RC_SHEAR_STRAIN>" + lineBreak;
					sDefaultXML = sDefaultXML + "<RC_SHEAR_FACTOR>" + getNumValue(isnull(resultSet2.getString("RC_SHEAR_FACTOR"))) + "</RC_SHEAR_FACTOR>" + lineBreak;
					sDefaultXML = sDefaultXML + "<RC_SHEAR_VELOCITY>" + getNumValue(isnull(resultSet2.getString("RC_SHEAR_VELOCITY"))) + "</RC_SHEAR_VELOCITY>" + lineBreak;
					sDefaultXML = sDefaultXML + "<RC_REGULAR_SHEAR_MODULUS>" + getNumValue(isnull(resultSet2.getString("RC_REGULAR_SHEAR_MODULUS"))) + "</RC_REGULAR_SHEAR_MODULUS>" + lineBreak;
					sDefaultXML = sDefaultXML + "<RC_DAMPED_RATIO>" + getNumValue(isnull(resultSet2.getString("RC_DAMPED_RATIO"))) + "</RC_DAMPED_RATIO>" + lineBreak;
					sDefaultXML = sDefaultXML + "</RESONANT_DETAIL>";
				}
				query2.close();
				
				sDefaultXML = sDefaultXML + "</RES_공진주></RESONANT></GEOINFO>";

				// Named after the hole code plus NUM passed through setNum with width 2, so rows
				// of one hole differ only by NUM.
				createFile(sDefaultXML,folder_path, "암석_공진주시험_" + isnull(resultSet.getString("HOLE_CODE")) + wUtil.setNum(resultSet.getInt("NUM"),2) + ".XML");
			}
			
			connection.commit();
		}
		catch (Exception e) {
			e.printStackTrace();
			System.out.println("e.getMessage() : " + e.getMessage());
			if (connection != null) {
				try {
					connection.rollback();
				}
				catch (SQLException sqle) {
					System.out.println("e.getMessage() : " + sqle.getMessage());
				}
			}
			throw e;
		}
		finally {
			try {
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
				if (query != null) {query.close();}
				if (query2 != null) {query2.close();}
				if (connectionPool != null) {connectionPool.close(connection);}
				if (resultSet != null) {resultSet.close();}
				if (resultSet2 != null) {resultSet2.close();}
				if (areaResultSet != null) {areaResultSet.close();}
			}
			catch (SQLException sqe) {System.out.println("e.getMessage() : " + sqe.getMessage());}
		}
	}

	//========================================================================
	// 암석 > 반복삼축 보고서
	//========================================================================
	public void getRockRepeatedXml(String PROJECT_CODE, String folder_path) throws Exception {
		
		try {
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);
			
			String sql = "";
			String sDefaultXML = "";
			
			// 폴더 생성!
			createSupplyFolder(folder_path);
			
			// XSL 파일 복사
			FileCopy fc = new FileCopy();
			
			//상세보고서
			fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/REPEATED.XSL", GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/REPEATED.XSL");

			//===========================================================
			//------------------------일반--------------------------------
			//===========================================================
			Map map = getReferenceCode(PROJECT_CODE,"ROCK_REPEATED_TRIAXIAL");

			// Same shape as the rock resonant export, over TBL_ROCK_REPEATED_TRIAXIAL_U. It uses
			// REPEATED.XSL, which the soil repeated-triaxial export copies as well.
			sql = " \n SELECT "
				+ " \n             ROWNUM AS NUM, RT_SEQ, "
				+ " \n             PROJECT_CODE, HOLE_CODE, FUNC_PROJECT_NAME(PROJECT_CODE) AS PROJECT_NAME, "
				+ " \n             FUNC_HOLE_NAME(HOLE_CODE) AS HOLE_NAME,"
				+ " \n             RT_DEPTH_FROM || '~' || RT_DEPTH_TO  RT_DEPTH," 
				+ " \n             RT_RELATIVE_DENSITY,      " 
				+ " \n             RT_DRY_UNIT_WEIGHT,      " 
				+ " \n             RT_EFFECTIVE_PRESSURE,     " 
				+ " \n             RT_CORRECTION_FACTOR,               " 
				+ " \n             RT_ARSPRT,  "
				+ " \n             GRAPH_IMAGE              "
				+ " \n FROM TBL_ROCK_REPEATED_TRIAXIAL_U         "
				+ " \n WHERE PROJECT_CODE = [PROJECT_CODE]  "
				+ " \n ORDER BY RT_SEQ                      ";
			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			
			resultSet = query.execute(connection);

			while (resultSet.next())
			{
				// 파일 생성
				sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + lineBreak;
				sDefaultXML = sDefaultXML + "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + lineBreak;
				sDefaultXML = sDefaultXML + "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/REPEATED.XSL\"?>" + lineBreak;
				sDefaultXML = sDefaultXML + "<GEOINFO><REPEATED><REP_반복삼축>" + lineBreak;
		
				//===========================================================
				//------------------------일반--------------------------------
				//===========================================================
				
				sDefaultXML = sDefaultXML + "<사업명>" + getXmlValue(resultSet.getString("PROJECT_NAME")) + "</사업명>" + lineBreak;
				sDefaultXML = sDefaultXML + "<공번>" + getXmlValue(resultSet.getString("HOLE_NAME")) + "</공번>" + lineBreak;
				sDefaultXML = sDefaultXML + "<NUM>" + getNumValue(isnull(resultSet.getString("NUM"))) + "</NUM>" + lineBreak;
				sDefaultXML = sDefaultXML + "<RT_DEPTH>" + getXmlValue(resultSet.getString("RT_DEPTH")) + "</RT_DEPTH>" + lineBreak;
				sDefaultXML = sDefaultXML + "<RT_RELATIVE_DENSITY>" + getNumValue(isnull(resultSet.getString("RT_RELATIVE_DENSITY"))) + "</RT_RELATIVE_DENSITY>" + lineBreak;
				sDefaultXML = sDefaultXML + "<RT_DRY_UNIT_WEIGHT>" + getNumValue(isnull(resultSet.getString("RT_DRY_UNIT_WEIGHT"))) + "</RT_DRY_UNIT_WEIGHT>" + lineBreak;
				sDefaultXML = sDefaultXML + "<RT_EFFECTIVE_PRESSURE>" + getNumValue(isnull(resultSet.getString("RT_EFFECTIVE_PRESSURE"))) + "</RT_EFFECTIVE_PRESSURE>" + lineBreak;
				sDefaultXML = sDefaultXML + "<RT_CORRECTION_FACTOR>" + getNumValue(isnull(resultSet.getString("RT_CORRECTION_FACTOR"))) + "</RT_CORRECTION_FACTOR>" + lineBreak;
				sDefaultXML = sDefaultXML + "<RT_ARSPRT>" + getNumValue(isnull(resultSet.getString("RT_ARSPRT"))) + "</RT_ARSPRT>" + lineBreak;
				// Two unit headings keyed like "H1_RT_DRY_UNIT_WEIGHT" from the
				// ROCK_REPEATED_TRIAXIAL map.
				sDefaultXML = sDefaultXML + "<건조단위중량>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_RT_DRY_UNIT_WEIGHT"),"(kN/㎥)")) + "</건조단위중량>" + lineBreak;
				sDefaultXML = sDefaultXML + "<유효압밀압>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_RT_EFFECTIVE_PRESSURE"),"(kPa)")) + "</유효압밀압>" + lineBreak;
				sDefaultXML = sDefaultXML + "<GRAPH>" + "../LIB/IMAGE/" + getXmlValue(resultSet.getString("HOLE_CODE")) + "/ROCK_REPEATED/" + getXmlValue(resultSet.getString("GRAPH_IMAGE")) + "</GRAPH>" + lineBreak;
				
				// Detail rows are matched by project, hole and RT_SEQ together.
				sql = "SELECT * FROM TBL_ROCK_REPEATED_TRIAXIAL WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE] AND RT_SEQ = [RT_SEQ]";
				query2 = new DatabaseQuery(sql);
				query2.setParam("PROJECT_CODE",isnull(resultSet.getString("PROJECT_CODE")));
				query2.setParam("HOLE_CODE",isnull(resultSet.getString("HOLE_CODE")));
				query2.setParam("RT_SEQ",isnull(resultSet.getString("RT_SEQ")));
				
				resultSet2 = query2.execute(connection);
				
				while (resultSet2.next()) {
					sDefaultXML = sDefaultXML + "<REPEATED_DETAIL>";
					sDefaultXML = sDefaultXML + "<RT_RSPR>" + getNumValue(isnull(resultSet2.getString("RT_RSPR"))) + "</RT_RSPR>" + lineBreak;
					sDefaultXML = sDefaultXML + "<RT_ARSPR>" + getNumValue(isnull(resultSet2.getString("RT_ARSPR"))) + "</RT_ARSPR>" + lineBreak;
					sDefaultXML = sDefaultXML + "<RT_LNUM>" + getNumValue(isnull(resultSet2.getString("RT_LNUM"))) + "</RT_LNUM>" + lineBreak;
					sDefaultXML = sDefaultXML + "</REPEATED_DETAIL>";
				}
				query2.close();
				
				sDefaultXML = sDefaultXML + "</REP_반복삼축></REPEATED></GEOINFO>";

				// The 암석_ prefix keeps these names apart from the 토질_ files of the soil export.
				createFile(sDefaultXML,folder_path, "암석_반복삼축시험_" + isnull(resultSet.getString("HOLE_CODE")) + wUtil.setNum(resultSet.getInt("NUM"),2) + ".XML");
			}
			
			connection.commit();
		}
		catch (Exception e) {
			e.printStackTrace();
			System.out.println("e.getMessage() : " + e.getMessage());
			if (connection != null) {
				try {
					connection.rollback();
				}
				catch (SQLException sqle) {
					System.out.println("e.getMessage() : " + sqle.getMessage());
				}
			}
			throw e;
		}
		finally {
			try {
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
				if (query != null) {query.close();}
				if (query2 != null) {query2.close();}
				if (connectionPool != null) {connectionPool.close(connection);}
				if (resultSet != null) {resultSet.close();}
				if (resultSet2 != null) {resultSet2.close();}
				if (areaResultSet != null) {areaResultSet.close();}
			}
			catch (SQLException sqe) {System.out.println("e.getMessage() : " + sqe.getMessage());}
		}
	}

	/*
	 * Cone penetration and resonant column XML export routines. Each one queries the
	 * database, copies the XSL stylesheet into the project folder and writes one XML
	 * file per result row.
	 *
	 * Both exports reassign the connection and query fields, so one instance must not run two exports at once.
	 *
	 * Both routines declare a local sql that hides the sql field.
	 *
	 * Lines are separated by a bare newline.
	 */
	//콘관입시험 XML
	public void getConePenetrationXml(String PROJECT_CODE, String folder_path) throws Exception {
		// Errors are printed, rolled back and rethrown to the caller. Files already written
		// before the failure stay in the folder.
		try {
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();       
			connection.setAutoCommit(false);            

			String sql = "";
			String sDefaultXML = "";
			
			createSupplyFolder(folder_path);
			FileCopy fc = new FileCopy();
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
			// One file per row of TBL_CONE_PENETRATION_IMAGES for the project, that is per hole
			// image row, named after the hole.
			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE",PROJECT_CODE);
			
			resultSet = query.execute(connection);
			//CP관입 정보를 담는다.
			while(resultSet.next()){
				sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + lineBreak;
				sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" +lineBreak;
				sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/FIELD_CONE_PENETRATION.XSL\"?>"+lineBreak;				
				sDefaultXML += "<GEOINFO><SITE><콘관입>" +lineBreak;
				sDefaultXML += "<조사명>"+ getXmlValue(resultSet.getString("PROJECT_NAME")) +"</조사명>" +lineBreak;
				sDefaultXML += "<공번>"+ getXmlValue(resultSet.getString("HOLE_NAME")) +"</공번>" +lineBreak;
				// Three unit headings, each defaulting to "(Mpa)".
				sDefaultXML += "<콘선단저항력>" +getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE")+"_CP_EDGE_RESISTENCE"),"(Mpa)")) +"</콘선단저항력>" +lineBreak;
				sDefaultXML += "<슬리브마찰력>" +getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE")+"_CP_SLEEVE_FRICTIONAL_FORCE"),"(Mpa)")) +"</슬리브마찰력>" +lineBreak;
				sDefaultXML += "<간극수압>" +getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE")+"_CP_NEUTRALSTRESS"),"(Mpa)")) +"</간극수압>" +lineBreak;
				// Images come from the hole's CONE folder.
				sDefaultXML += "<GRAPH>"+"../LIB/IMAGE/"+getXmlValue(resultSet.getString("HOLE_CODE"))+"/CONE/"+getXmlValue(resultSet.getString("GRAPH_IMAGE"))+"</GRAPH>"+lineBreak;
			
				// All cone readings of the hole; with no ORDER BY they appear in the order the
				// database returns them.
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
				query2 = new DatabaseQuery(sql);
				query2.setParam("PROJECT_CODE",PROJECT_CODE);
				query2.setParam("HOLE_CODE",isnull(resultSet.getString("HOLE_CODE")));
					
				resultSet2 = query2.execute(connection);					
				while(resultSet2.next()){
					sDefaultXML += "<PERME>" +lineBreak;
					sDefaultXML += "<심도>" +getNumValue(isnull(resultSet2.getString("CP_DEPTH_FROM")))+"~"+ getNumValue(isnull(resultSet2.getString("CP_DEPTH_TO")))+"</심도>" +lineBreak;
					sDefaultXML += "<시료번호>" +getXmlValue(resultSet2.getString("NUM"))+"</시료번호>" +lineBreak;
					// Edge resistance, corrected edge resistance and sleeve friction are escaped
					// text; pore pressure and friction ratio are number-formatted.
					sDefaultXML += "<CP_EDGE_RESISTENCE>" +getXmlValue(resultSet2.getString("CP_EDGE_RESISTENCE"))+"</CP_EDGE_RESISTENCE>" +lineBreak;
					sDefaultXML += "<CP_CORRECTED_EDGE_RESISTENCE>" +getXmlValue(resultSet2.getString("CP_CORRECTED_EDGE_RESISTENCE"))+"</CP_CORRECTED_EDGE_RESISTENCE>" +lineBreak;
					sDefaultXML += "<CP_SLEEVE_FRICTIONAL_FORCE>" +getXmlValue(resultSet2.getString("CP_SLEEVE_FRICTIONAL_FORCE"))+"</CP_SLEEVE_FRICTIONAL_FORCE>" +lineBreak;
					sDefaultXML += "<CP_NEUTRALSTRESS>" +getNumValue(isnull(resultSet2.getString("CP_NEUTRALSTRESS")))+"</CP_NEUTRALSTRESS>" +lineBreak;
					sDefaultXML += "<CP_FRICTIONAL_RATIO>" +getNumValue(isnull(resultSet2.getString("CP_FRICTIONAL_RATIO")))+"</CP_FRICTIONAL_RATIO>" +lineBreak;
					sDefaultXML += "</PERME>" +lineBreak;
				}		
				query2.close();
				sDefaultXML += "</콘관입></SITE></GEOINFO>";
				
				// Named after the hole code with the 콘관입시험_ prefix.
				createFile(sDefaultXML,folder_path,"콘관입시험_"+isnull(resultSet.getString("HOLE_CODE"))+".XML");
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
            throw e;
       } finally {
        	try {
        		if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
         		if(query           !=null) query.close();
         		if(query2           !=null) query2.close();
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
		// Errors are printed, rolled back and rethrown to the caller. Files already written
		// before the failure stay in the folder.
		try {
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();       
			connection.setAutoCommit(false);            

			String sql = "";
			String sDefaultXML = "";
			
			createSupplyFolder(folder_path);
			FileCopy fc = new FileCopy();
			// Same RESONANT.XSL as the rock resonant export, so both kinds are displayed by one
			// stylesheet.
			fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/RESONANT.XSL",GlobalsWeb.WebSupplyPath+PROJECT_CODE + "/LIB/XSL/RESONANT.XSL");
			
			//부가적인 정보를 Map으로 뽑아온다.
			Map map = getReferenceCode(PROJECT_CODE,"RESONANT");
			
			//대표 정보를 담는다.
			sql =		" \n SELECT ";
			// Same columns as the rock export, over TBL_RESONANT_USUAL, with RC_SEQ order.
			sql = sql + " \n             ROWNUM AS NUM, RC_SEQ, ";
			sql = sql + " \n             PROJECT_CODE, HOLE_CODE, FUNC_PROJECT_NAME(PROJECT_CODE) AS PROJECT_NAME, ";
			sql = sql + " \n             FUNC_HOLE_NAME(HOLE_CODE) AS HOLE_NAME,";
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
				sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + lineBreak;
				sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" +lineBreak;
				sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/RESONANT.XSL\"?>"+lineBreak;				
				sDefaultXML += "<GEOINFO><RESONANT><RES_공진주>" +lineBreak;

				sDefaultXML += "<사업명>"		+ getXmlValue(resultSet.getString("PROJECT_NAME"))  		+ "</사업명>" 			+ lineBreak;
				sDefaultXML += "<공번>" 		+ getXmlValue(resultSet.getString("HOLE_NAME"))			+ "</공번>"				+ lineBreak;
				sDefaultXML += "<NUM>" 			+ getNumValue(isnull(resultSet.getString("NUM")))	+ "</NUM>"				+ lineBreak;
				sDefaultXML += "<RC_DEPTH>" 	+ getXmlValue(resultSet.getString("RC_DEPTH"))			+ "</RC_DEPTH>"			+ lineBreak;
				sDefaultXML += "<RC_DENSITY_IN_SITU>"+ getNumValue(isnull(resultSet.getString("RC_DENSITY_IN_SITU")))	+ "</RC_DENSITY_IN_SITU>"	+ lineBreak;
				sDefaultXML += "<RC_DRY_UNIT_WEIGHT>"+ getNumValue(isnull(resultSet.getString("RC_DRY_UNIT_WEIGHT")))	+ "</RC_DRY_UNIT_WEIGHT>"	+ lineBreak;
				sDefaultXML += "<RC_MOISTURE_CONTENT>"+ getNumValue(isnull(resultSet.getString("RC_MOISTURE_CONTENT")))	+ "</RC_MOISTURE_CONTENT>"	+ lineBreak;
				sDefaultXML += "<RC_REMARK>" 	+ getXmlValue(resultSet.getString("RC_REMARK"))			+ "</RC_REMARK>"		+ lineBreak;
				sDefaultXML += "<RC_RESTRAINED_PRESSURE>"+ getNumValue(isnull(resultSet.getString("RC_RESTRAINED_PRESSURE")))+ "</RC_RESTRAINED_PRESSURE>"	+ lineBreak;			
				sDefaultXML += "<현장밀도>"+getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE")+"_RC_DENSITY_IN_SITU"),"(t/㎥)")) +"</현장밀도>" +lineBreak;
				sDefaultXML += "<건조단위중량>" +getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE")+"_RC_DRY_UNIT_WEIGHT"),"(kN/㎥)")) +"</건조단위중량>" +lineBreak;
				sDefaultXML += "<구속압>" +getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE")+"_RC_RESTRAINED_PRESSURE"),"(kPa)")) +"</구속압>" +lineBreak;
				sDefaultXML += "<전단탄성계수>" +getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE")+"_RC_SHEAR_FACTOR"),"(MPa)")) +"</전단탄성계수>" +lineBreak;
				sDefaultXML += "<정규화전단탄성계수>" +getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE")+"_RC_REGULAR_SHEAR_MODULUS"),"(MPa)")) +"</정규화전단탄성계수>" +lineBreak;
			
				
				// Soil images come from the hole's SAND_RESONANT folder, while the rock export
				// reads ROCK_RESONANT.
				sDefaultXML += "<GRAPH>"+"../LIB/IMAGE/"+getXmlValue(resultSet.getString("HOLE_CODE"))+"/SAND_RESONANT/"+getXmlValue(resultSet.getString("GRAPH_IMAGE"))+"</GRAPH>"+lineBreak;
			
				//상세 정보를 담는다.
				sql = 		" SELECT *                                                       ";
				sql =sql+	" FROM TBL_RESONANT       										 ";
				// Detail rows from TBL_RESONANT by project, hole and RC_SEQ.
				sql =sql+	" WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE] AND RC_SEQ = [RC_SEQ]";
				query2 = new DatabaseQuery(sql);
				query2.setParam("PROJECT_CODE",isnull(resultSet.getString("PROJECT_CODE")));
				query2.setParam("HOLE_CODE",isnull(resultSet.getString("HOLE_CODE")));
				query2.setParam("RC_SEQ",isnull(resultSet.getString("RC_SEQ")));
				
				resultSet2 = query2.execute(connection);
				while(resultSet2.next()){
					sDefaultXML += "<RESONANT_DETAIL>";

					sDefaultXML += "<RC_SHEAR_STRAIN>"		+ getNumValue(isnull(resultSet2.getString("RC_SHEAR_STRAIN"))) 		+ "</RC_SHEAR_STRAIN>"  		+ lineBreak;     
					sDefaultXML += "<RC_SHEAR_FACTOR>"		+ getNumValue(isnull(resultSet2.getString("RC_SHEAR_FACTOR"))) 		+ "</RC_SHEAR_FACTOR>"  			+ lineBreak;     
					sDefaultXML += "<RC_SHEAR_VELOCITY>"		+ getNumValue(isnull(resultSet2.getString("RC_SHEAR_VELOCITY"))) 		+ "</RC_SHEAR_VELOCITY>"  		+ lineBreak;     
					sDefaultXML += "<RC_REGULAR_SHEAR_MODULUS>"		+ getNumValue(isnull(resultSet2.getString("RC_REGULAR_SHEAR_MODULUS"))) 		+ "</RC_REGULAR_SHEAR_MODULUS>"  		+ lineBreak;     
					sDefaultXML += "<RC_DAMPED_RATIO>"		+ getNumValue(isnull(resultSet2.getString("RC_DAMPED_RATIO"))) 		+ "</RC_DAMPED_RATIO>"  		+ lineBreak;     

					sDefaultXML += "</RESONANT_DETAIL>";
				}		
				query2.close();
				sDefaultXML += "</RES_공진주></RESONANT></GEOINFO>";
				
				// The 토질_ prefix sets these names apart from the rock resonant files.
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
            throw e;
       } finally {
        	try {
        		if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
         		if(query           !=null) query.close();
         		if(query2           !=null) query2.close();
        		if(connectionPool  !=null) connectionPool.close(connection);
        		if(resultSet       !=null) resultSet.close();
        		if(resultSet2      !=null) resultSet2.close();
        		if(areaResultSet   !=null) areaResultSet.close();
        	} catch (SQLException sqe) {
        		System.out.println("e.getMessage() : " + sqe.getMessage());
        	}
        }
    } 

	/*
	 * <pre>
	 * 1. 개요 : 납품데이터 XML 출력
	 * </pre>
	 *
	 * Both export methods store their connection, query and result sets in the class's fields, so an
	 * instance should run only one export at a time.
	 */
//------------------------------------------------------------------------------------------------------------------------
//	토질 반복삼축시험 ( REPEATED )
//------------------------------------------------------------------------------------------------------------------------
	/**
	 * <pre>
	 * 1. 개요 : 출력
	 * </pre>
	 */
	public void getRepeatedXml(String PROJECT_CODE, String folder_path) throws Exception {

    	try {
    		connectionPool      = new ConnectionPool();
    		connection          = connectionPool.getConnection();
	    	connection.setAutoCommit(false);				    	
	    	String sql = "";   		          	    			
	    	String sDefaultXML = "";    

			createSupplyFolder(folder_path);

	    	// XSL 복사
			FileCopy fc = new FileCopy();
			fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/REPEATED.XSL", 
					 GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/REPEATED.XSL"); 
			
	    	// Map code REPEATED_TRIAXIAL, while the rock export reads ROCK_REPEATED_TRIAXIAL.
	    	Map map = getReferenceCode(PROJECT_CODE, "REPEATED_TRIAXIAL");
    	
			sql = " \n SELECT ";
			sql = sql + " \n             ROWNUM AS NUM, RT_SEQ,";
			sql = sql + " \n             PROJECT_CODE, HOLE_CODE, FUNC_PROJECT_NAME(PROJECT_CODE) AS PROJECT_NAME, ";
			sql = sql + " \n             FUNC_HOLE_NAME(HOLE_CODE) AS HOLE_NAME,";
			sql = sql + " \n             RT_DEPTH_FROM || '~' || RT_DEPTH_TO  RT_DEPTH,";			
			sql = sql + " \n             RT_RELATIVE_DENSITY,      ";
			sql = sql + " \n             RT_DRY_UNIT_WEIGHT,      ";
			sql = sql + " \n             RT_EFFECTIVE_PRESSURE,     ";
			sql = sql + " \n             RT_CORRECTION_FACTOR,               ";
			sql = sql + " \n             RT_ARSPRT,  ";
			sql = sql + " \n             GRAPH_IMAGE              ";
			sql = sql + " \n FROM TBL_REPEATED_TRIAXIAL_USUAL         ";
			sql = sql + " \n WHERE PROJECT_CODE = [PROJECT_CODE]  ";			
			sql = sql + " \n ORDER BY RT_SEQ                      ";    			
	    							    	
	    	query			= new DatabaseQuery(sql);
	    	query.setParam("PROJECT_CODE" 	, PROJECT_CODE);	    		
			resultSet		= query.execute(connection);
	    					
			while (resultSet.next()) {	     		   
				sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + lineBreak ;
				sDefaultXML = sDefaultXML + "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + lineBreak; 
				sDefaultXML = sDefaultXML + "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/REPEATED.XSL\"?>" + lineBreak;
				sDefaultXML = sDefaultXML + "<GEOINFO><REPEATED><REP_반복삼축>" + lineBreak; 
				
				sDefaultXML = sDefaultXML + "<사업명>" + getXmlValue(resultSet.getString("PROJECT_NAME")) +  "</사업명>" + lineBreak;
				sDefaultXML = sDefaultXML + "<공번>" + getXmlValue(resultSet.getString("HOLE_NAME")) +  "</공번>" + lineBreak;
				sDefaultXML = sDefaultXML + "<NUM>" + getNumValue(isnull(resultSet.getString("NUM")))  +  "</NUM>" + lineBreak;
				sDefaultXML = sDefaultXML + "<RT_DEPTH>" + getXmlValue(resultSet.getString("RT_DEPTH")) +  "</RT_DEPTH>" + lineBreak;
				sDefaultXML = sDefaultXML + "<RT_RELATIVE_DENSITY>" + getNumValue(isnull(resultSet.getString("RT_RELATIVE_DENSITY"))) +  "</RT_RELATIVE_DENSITY>" + lineBreak;
				sDefaultXML = sDefaultXML + "<RT_DRY_UNIT_WEIGHT>" + getNumValue(isnull(resultSet.getString("RT_DRY_UNIT_WEIGHT"))) +  "</RT_DRY_UNIT_WEIGHT>" + lineBreak;
				sDefaultXML = sDefaultXML + "<RT_EFFECTIVE_PRESSURE>" + getNumValue(isnull(resultSet.getString("RT_EFFECTIVE_PRESSURE"))) +  "</RT_EFFECTIVE_PRESSURE>" + lineBreak;
				sDefaultXML = sDefaultXML + "<RT_CORRECTION_FACTOR>" + getNumValue(isnull(resultSet.getString("RT_CORRECTION_FACTOR"))) +  "</RT_CORRECTION_FACTOR>" + lineBreak;
				sDefaultXML = sDefaultXML + "<RT_ARSPRT>" + getNumValue(isnull(resultSet.getString("RT_ARSPRT")))  +  "</RT_ARSPRT>" + lineBreak;
				sDefaultXML = sDefaultXML + "<건조단위중량>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_RT_DRY_UNIT_WEIGHT"), "(kN/㎥)"))  +  "</건조단위중량>" + lineBreak;
				sDefaultXML = sDefaultXML + "<유효압밀압>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_RT_EFFECTIVE_PRESSURE"), "(kPa)"))  +  "</유효압밀압>" + lineBreak;				
				// Images come from the hole's SAND_REPEATED folder.
				sDefaultXML = sDefaultXML + "<GRAPH>" + "../LIB/IMAGE/" + getXmlValue(resultSet.getString("HOLE_CODE")) + "/SAND_REPEATED/" + 
										    getXmlValue(resultSet.getString("GRAPH_IMAGE"))  +  "</GRAPH>" + lineBreak;

			    // Detail rows from TBL_REPEATED_TRIAXIAL by project, hole and RT_SEQ.
			    sql = "SELECT * FROM TBL_REPEATED_TRIAXIAL WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE] AND RT_SEQ = [RT_SEQ]" ;							
			    query2           = new DatabaseQuery(sql);  
			    query2.setParam("PROJECT_CODE"	, isnull(resultSet.getString("PROJECT_CODE")));	    		  
			    query2.setParam("HOLE_CODE"		, isnull(resultSet.getString("HOLE_CODE")));
			    query2.setParam("RT_SEQ"			, isnull(resultSet.getString("RT_SEQ")));
			    resultSet2      = query2.execute(connection);       
			   
			    while (resultSet2.next()) {				   
					sDefaultXML = sDefaultXML + "<REPEATED_DETAIL>";
					sDefaultXML = sDefaultXML + "<RT_RSPR>" + getNumValue(isnull(resultSet2.getString("RT_RSPR"))) +  "</RT_RSPR>" + lineBreak;
					sDefaultXML = sDefaultXML + "<RT_ARSPR>" + getNumValue(isnull(resultSet2.getString("RT_ARSPR"))) +  "</RT_ARSPR>" + lineBreak;
					sDefaultXML = sDefaultXML + "<RT_LNUM>" + getNumValue(isnull(resultSet2.getString("RT_LNUM"))) +  "</RT_LNUM>" + lineBreak;					
					sDefaultXML = sDefaultXML + "</REPEATED_DETAIL>";
				}		
			    query2.close();
				sDefaultXML = sDefaultXML + "</REP_반복삼축></REPEATED></GEOINFO>";						
			  
 			    // Hole code plus NUM through setNum with width 2, with the 토질_ prefix.
 			    createFile(sDefaultXML, folder_path, "토질_반복삼축시험_" + isnull(resultSet.getString("HOLE_CODE")) + 
 			    		   wUtil.setNum(resultSet.getInt("NUM"), 2) + ".XML");			
			}				
			connection.commit();					
		} catch (Exception e) {
			e.printStackTrace(); 
			System.out.println("e.getMessage() : " + e.getMessage());
			// On any failure the transaction is rolled back and the exception is printed and
			// rethrown. Files written before the failure stay on disk.
			if(connection != null) { try { connection.rollback(); } catch(SQLException sqle) { System.out.println("e.getMessage() : " + sqle.getMessage());} }
			throw e;
		} finally {
	    	try {  
	    		if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }  
	    		if(query != null) query.close();
	    		if(query2 != null) query2.close();
	    		if(connectionPool != null) connectionPool.close(connection);	    		
	    		if(resultSet != null) resultSet.close();
	    		if(resultSet2 != null) resultSet2.close();
	    		if(areaResultSet != null) areaResultSet.close();
	    	} catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }		    	
	    }
	}		

//------------------------------------------------------------------------------------------------------------------------
//	PS검층 ( BOREHOLE_WAVE )
//------------------------------------------------------------------------------------------------------------------------
	/**
	 * <pre>
	 * 1. 개요 : 출력
	 * </pre>
	 */
	public void getBoreholeWaveXml(String PROJECT_CODE, String folder_path) throws Exception {

    	try {
    		connectionPool      = new ConnectionPool();
    		connection          = connectionPool.getConnection();
	    	connection.setAutoCommit(false);				    	
	    	String sql = "";
	    	String sDefaultXML = "";    

			createSupplyFolder(folder_path);

	    	// XSL 복사
			FileCopy fc = new FileCopy();
			fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/BOREHOLE_WAVE.XSL", 
					 GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/BOREHOLE_WAVE.XSL"); 
			
	    	Map map = getReferenceCode(PROJECT_CODE, "BOREHOLE_WAVE");
    	
			// One file per TBL_BOREHOLE_WAVE row of the project, named after its hole.
			sql = " \n SELECT ";
			sql = sql + " \n        PROJECT_CODE";
			sql = sql + " \n      , HOLE_CODE";
			sql = sql + " \n      , BH_CHECKED_BY";
			sql = sql + " \n      , FUNC_PROJECT_NAME(PROJECT_CODE) AS PROJECT_NAME ";
			sql = sql + " \n      , FUNC_HOLE_NAME(HOLE_CODE) AS HOLE_NAME";			
			sql = sql + " \n      , GRAPH_IMAGE";
			sql = sql + " \n  FROM TBL_BOREHOLE_WAVE              ";
			sql = sql + " \n WHERE PROJECT_CODE = [PROJECT_CODE]  ";
	    							    	
	    	query			= new DatabaseQuery(sql);
	    	query.setParam("PROJECT_CODE" 	, PROJECT_CODE);	    		
			resultSet		= query.execute(connection);
	    					
			while (resultSet.next()) {	     		   
				sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + lineBreak ;
				sDefaultXML = sDefaultXML + "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + lineBreak; 
				sDefaultXML = sDefaultXML + "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/BOREHOLE_WAVE.XSL\"?>" + lineBreak;
				sDefaultXML = sDefaultXML + "<GEOINFO><SITE><PS검층>" + lineBreak; 
				
				sDefaultXML = sDefaultXML + "<사업명>" + getXmlValue(resultSet.getString("PROJECT_NAME")) +  "</사업명>" + lineBreak;
				sDefaultXML = sDefaultXML + "<공번>" + getXmlValue(resultSet.getString("HOLE_NAME")) +  "</공번>" + lineBreak;
				// BH_CHECKED_BY is written under the equipment heading.
				sDefaultXML = sDefaultXML + "<조사장비>" + getXmlValue(resultSet.getString("BH_CHECKED_BY")) +  "</조사장비>" + lineBreak;
				// The key is HOLE_CODE, "_" and the column name, so hole H1 reads
				// "H1_BH_YOUNGS_MODULUS". It must match the keys in the map for
				// BOREHOLE_WAVE.
				sDefaultXML = sDefaultXML + "<영률>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_BH_YOUNGS_MODULUS"),"(kN/㎡)"))  +  "</영률>" + lineBreak;
				sDefaultXML = sDefaultXML + "<현장밀도>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_BH_DENSITY"),"(g/㎤)"))  +  "</현장밀도>" + lineBreak;
				sDefaultXML = sDefaultXML + "<전단탄성계수>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_BH_SHEAR_MODULUS"),"(kN/㎡)"))  +  "</전단탄성계수>" + lineBreak;
				sDefaultXML = sDefaultXML + "<GRAPH>" + "../LIB/IMAGE/" + getXmlValue(resultSet.getString("HOLE_CODE")) + "/BOREHOLE_WAVE/" + 
										    getXmlValue(resultSet.getString("GRAPH_IMAGE"))  +  "</GRAPH>" + lineBreak;

			    // PS detail rows for the hole in depth order.
			    sql = "SELECT * FROM TBL_BOREHOLE_WAVE_PS WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE] ORDER BY BH_DEPTH_FROM" ;							
			    query2           = new DatabaseQuery(sql);  
			    query2.setParam("PROJECT_CODE"	, isnull(resultSet.getString("PROJECT_CODE")));	    		  
			    query2.setParam("HOLE_CODE"		, isnull(resultSet.getString("HOLE_CODE")));
			    resultSet2      = query2.execute(connection);       
			   
			    while (resultSet2.next()) {				   
					sDefaultXML = sDefaultXML + "<DETAIL>";
					// Depth from~to with each side formatted by getNumValue.
					sDefaultXML = sDefaultXML + "<심도>" + getNumValue(isnull(resultSet2.getString("BH_DEPTH_FROM"))) + "~" +
														  getNumValue(isnull(resultSet2.getString("BH_DEPTH_TO"))) + "</심도>" + lineBreak;
					sDefaultXML = sDefaultXML + "<BH_VP_VELOCITY>" + getNumValue(isnull(resultSet2.getString("BH_VP_VELOCITY"))) +  "</BH_VP_VELOCITY>" + lineBreak;
					sDefaultXML = sDefaultXML + "<BH_VS_VELOCITY>" + getNumValue(isnull(resultSet2.getString("BH_VS_VELOCITY"))) +  "</BH_VS_VELOCITY>" + lineBreak;
					sDefaultXML = sDefaultXML + "<BH_POISSONS_RATIO>" + getNumValue(isnull(resultSet2.getString("BH_POISSONS_RATIO"))) +  "</BH_POISSONS_RATIO>" + lineBreak;
					sDefaultXML = sDefaultXML + "<BH_SHEAR_MODULUS>" + getNumValue(isnull(resultSet2.getString("BH_SHEAR_MODULUS"))) +  "</BH_SHEAR_MODULUS>" + lineBreak;
					sDefaultXML = sDefaultXML + "<BH_YOUNGS_MODULUS>" + getNumValue(isnull(resultSet2.getString("BH_YOUNGS_MODULUS"))) +  "</BH_YOUNGS_MODULUS>" + lineBreak;
					sDefaultXML = sDefaultXML + "<BH_DENSITY>" + getNumValue(isnull(resultSet2.getString("BH_DENSITY"))) +  "</BH_DENSITY>" + lineBreak;				
					sDefaultXML = sDefaultXML + "</DETAIL>";
				}		
			    query2.close();
				sDefaultXML = sDefaultXML + "</PS검층></SITE></GEOINFO>";						
			  
 			    // PS검층_ plus the hole code.
 			    createFile(sDefaultXML, folder_path, "PS검층_" + isnull(resultSet.getString("HOLE_CODE")) + ".XML");			
			}				
			connection.commit();					
		} catch (Exception e) {
			e.printStackTrace(); 
			System.out.println("e.getMessage() : " + e.getMessage());
			if(connection != null) { try { connection.rollback(); } catch(SQLException sqle) { System.out.println("e.getMessage() : " + sqle.getMessage());} }
			throw e;
		} finally {
	    	try {  
	    		if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }  
	    		if(query != null) query.close();
	    		if(query2 != null) query2.close();
	    		if(connectionPool != null) connectionPool.close(connection);	    		
	    		if(resultSet != null) resultSet.close();
	    		if(resultSet2 != null) resultSet2.close();
	    		if(areaResultSet != null) areaResultSet.close();
	    	} catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }		    	
	    }
	}		

	/**
	 * 하향식탄성파(DOWNHOLE) XML파일을 생성한다.
	 * 
	 * @param String
	 *            PROJECT_CODE, String folder_path
	 */
	
	public void getDownholeXml(String PROJECT_CODE, String folder_path) throws Exception {
		try {
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);
			// Declared ahead and filled below; it stays null only when a step before
			// getReferenceCode throws, and then the catch runs.
			Map map = null;

			String sql = "";
			String sDefaultXML = "";

			//stylesheet(xsl) 파일 생성을 위한 파일 복사
			this.createSupplyFolder(folder_path);
			FileCopy fc = new FileCopy();
			fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/DOWNHOLE.XSL",
					GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/DOWNHOLE.XSL");

			map = this.getReferenceCode(PROJECT_CODE, "DOWNHOLE");

			sql = " \n SELECT ";
			sql += " \n        PROJECT_CODE";
			sql += " \n      , HOLE_CODE";
			sql += " \n      , DH_CHECKED_BY";
			sql += " \n      , FUNC_PROJECT_NAME(PROJECT_CODE) AS PROJECT_NAME ";
			sql += " \n      , FUNC_HOLE_NAME(HOLE_CODE) AS HOLE_NAME";
			sql += " \n      , GRAPH_IMAGE";
			sql += " \n  FROM TBL_DOWNHOLE              ";
			sql += " \n WHERE PROJECT_CODE = [PROJECT_CODE]  ";

			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			resultSet = query.execute(connection);

			while (resultSet.next()) {

				sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + lineBreak;
				sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + lineBreak;
				sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/DOWNHOLE.XSL\"?>" + lineBreak;
				sDefaultXML += "<GEOINFO><SITE><하향식>" + lineBreak;

				sDefaultXML += "<사업명>" + getXmlValue(resultSet.getString("PROJECT_NAME")) + "</사업명>" + lineBreak;
				sDefaultXML += "<공번>" + getXmlValue(resultSet.getString("HOLE_NAME")) + "</공번>" + lineBreak;
				sDefaultXML += "<조사장비>" + getXmlValue(resultSet.getString("DH_CHECKED_BY")) + "</조사장비>" + lineBreak;

				// Keys are the hole code, "_" and the column name. For hole code H1 the key
				// is "H1_DH_YOUNGS_MODULUS".
				sDefaultXML += "<영률>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_DH_YOUNGS_MODULUS"), "(kN/㎡)")) + "</영률>" + lineBreak;
				sDefaultXML += "<현장밀도>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_DH_DENSITY"), "(g/㎤)")) + "</현장밀도>" + lineBreak;
				sDefaultXML += "<전단탄성계수>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_DH_SHEAR_MODULUS"), "(kN/㎡)")) + "</전단탄성계수>" + lineBreak;

				sDefaultXML += "<GRAPH>" + "../LIB/IMAGE/" + getXmlValue(resultSet.getString("HOLE_CODE")) + "/DOWNHOLE/" + getXmlValue(resultSet.getString("GRAPH_IMAGE")) + "</GRAPH>" + lineBreak;

				// Detail rows from TBL_DOWNHOLE_PS for the hole in depth order.
				sql = "SELECT * FROM TBL_DOWNHOLE_PS WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE] ORDER BY DH_DEPTH_FROM";

				query2 = new DatabaseQuery(sql);
				query2.setParam("PROJECT_CODE", isnull(resultSet.getString("PROJECT_CODE")));
				query2.setParam("HOLE_CODE", isnull(resultSet.getString("HOLE_CODE")));

				resultSet2 = query2.execute(connection);

				while (resultSet2.next()) {
					sDefaultXML += "<DETAIL>";

					sDefaultXML += "<심도>" + getNumValue(isnull(resultSet2.getString("DH_DEPTH_FROM"))) + "~" +
							getNumValue(isnull(resultSet2.getString("DH_DEPTH_TO"))) + "</심도>" + lineBreak;

					sDefaultXML += "<DH_VP_VELOCITY>" + getNumValue(isnull(resultSet2.getString("DH_VP_VELOCITY"))) + "</DH_VP_VELOCITY>" + lineBreak;
					sDefaultXML += "<DH_VS_VELOCITY>" + getNumValue(isnull(resultSet2.getString("DH_VS_VELOCITY"))) + "</DH_VS_VELOCITY>" + lineBreak;
					sDefaultXML += "<DH_POISSONS_RATIO>" + getNumValue(isnull(resultSet2.getString("DH_POISSONS_RATIO"))) + "</DH_POISSONS_RATIO>" + lineBreak;
					sDefaultXML += "<DH_SHEAR_MODULUS>" + getNumValue(isnull(resultSet2.getString("DH_SHEAR_MODULUS"))) + "</DH_SHEAR_MODULUS>" + lineBreak;
					sDefaultXML += "<DH_YOUNGS_MODULUS>" + getNumValue(isnull(resultSet2.getString("DH_YOUNGS_MODULUS"))) + "</DH_YOUNGS_MODULUS>" + lineBreak;
					sDefaultXML += "<DH_DENSITY>" + getNumValue(isnull(resultSet2.getString("DH_DENSITY"))) + "</DH_DENSITY>" + lineBreak;

					sDefaultXML += "</DETAIL>";
				}
				query2.close();
				// Closing tags, then one file per hole with the 하향식탄성파_ prefix.
				sDefaultXML += "</하향식></SITE></GEOINFO>";

				// 파일 쓰기
				this.createFile(sDefaultXML, folder_path, "하향식탄성파_" + isnull(resultSet.getString("HOLE_CODE")) + ".XML");
			}

			connection.commit();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("e.getMessage() : " + e.getMessage());
			if (connection != null) {
				try {
					connection.rollback();
				} catch (SQLException sqe) {
					System.out.println("e.getMessage() : " + sqe.getMessage());
				}
			}
			throw e;
		} finally {
			try {
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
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

	/**
	 * 밀도검층(DENSITY) XML파일을 생성한다.
	 * 
	 * @param String
	 *            PROJECT_CODE, String folder_path
	 */
	
	public void getDensityXml(String PROJECT_CODE, String folder_path) throws Exception {
		try {
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);

			String sql = "";
			String sDefaultXML = "";

			//stylesheet(xsl) 파일 생성을 위한 파일 복사
			this.createSupplyFolder(folder_path);
			FileCopy fc = new FileCopy();
			fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/DENSITY.XSL",
					GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/DENSITY.XSL");

			// One file per TBL_DENSITY row of the project; the RS_ columns supply equipment and
			// water level. No unit map is read for this test.
			sql  = " SELECT ROWNUM RNUM                                      " + lineBreak;
			sql += "      , A.*                                              " + lineBreak;
			sql += "      , FUNC_PROJECT_NAME(PROJECT_CODE) PROJECT_NAME     " + lineBreak;
			sql += "      , FUNC_HOLE_NAME(HOLE_CODE) AS HOLE_NAME           " + lineBreak;
			sql += "   FROM TBL_DENSITY A                                    " + lineBreak;
			sql += "  WHERE PROJECT_CODE = [PROJECT_CODE]                    " + lineBreak;

			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			resultSet = query.execute(connection);

			while (resultSet.next()) {
				sDefaultXML  = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + lineBreak;
				sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + lineBreak;
				sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/DENSITY.XSL\"?>" + lineBreak;
				sDefaultXML += "<GEOINFO><SITE><밀도검층>" + lineBreak;
				sDefaultXML += "<조사명>" + getXmlValue(resultSet.getString("PROJECT_NAME")) + "</조사명>" + lineBreak;
				sDefaultXML += "<공번>" + getXmlValue(resultSet.getString("HOLE_NAME")) + "</공번>" + lineBreak;
				// RS_CHECKED_BY is written under the equipment heading, as in the survey exports.
				sDefaultXML += "<조사장비>" + getXmlValue(resultSet.getString("RS_CHECKED_BY")) + "</조사장비>" + lineBreak;
				sDefaultXML += "<지하수위>" + getXmlValue(resultSet.getString("RS_WATER_LEVEL")) + "</지하수위>" + lineBreak;
				sDefaultXML += "<GRAPH>" + "../LIB/IMAGE/" + getXmlValue(resultSet.getString("HOLE_CODE")) + "/DENSITY/" + getXmlValue(resultSet.getString("GRAPH_IMAGE")) + "</GRAPH>" + lineBreak;
				// The remark is always written empty.
				sDefaultXML += "<REMARK>" + "" + "</REMARK>" + lineBreak;

				// The scalar subquery looks up the layer name in WEB_COMM_CODE group CM011 for
				// each row's LAYER value; no match gives null, which is written empty.
				sql = " SELECT A.*, (SELECT CODE_TEXT FROM WEB_COMM_CODE WHERE  CODE = 'CM011' AND A.LAYER = CODE_VALUE )  AS LAYER_NAME FROM TBL_DENSITY_SUB A WHERE PROJECT_CODE = [PROJECT_CODE]  AND HOLE_CODE = [HOLE_CODE] ORDER BY DEPTH_FROM  " + lineBreak;

				query2 = new DatabaseQuery(sql);
				query2.setParam("PROJECT_CODE", PROJECT_CODE);
				query2.setParam("HOLE_CODE", isnull(resultSet.getString("HOLE_CODE")));
				resultSet2 = query2.execute(connection);

				while (resultSet2.next()) {
					sDefaultXML += "<DETAIL>" + lineBreak;
					// Depth uses " ~ " with spaces, unlike the other exports.
					sDefaultXML += "<심도>" + getNumValue(isnull(resultSet2.getString("DEPTH_FROM"))) + " ~ " +
							getNumValue(isnull(resultSet2.getString("DEPTH_TO"))) + "</심도>" + lineBreak;
					sDefaultXML += "<지층명>" + getXmlValue(resultSet2.getString("LAYER_NAME")) + "</지층명>" + lineBreak;
					sDefaultXML += "<밀도>" + getNumValue(isnull(resultSet2.getString("DENSITY"))) + "</밀도>" + lineBreak;
					sDefaultXML += "</DETAIL>" + lineBreak;
				}
				query2.close();
				sDefaultXML += "</밀도검층></SITE></GEOINFO>";

				// 파일 쓰기
				this.createFile(sDefaultXML, folder_path, "밀도검층_" + isnull(resultSet.getString("HOLE_CODE")) + ".XML");
			}

			connection.commit();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("e.getMessage() : " + e.getMessage());
			if (connection != null) {
				try {
					connection.rollback();
				} catch (SQLException sqe) {
					System.out.println("e.getMessage() : " + sqe.getMessage());
				}
			}
			throw e;
		} finally {
			try {
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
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

	/**
	 * Writes one XML file per survey line of the project into folder_path. Errors are printed,
	 * rolled back here and rethrown to the caller.
	 */
	public void getResistivitySurveyXml(String PROJECT_CODE, String folder_path ) throws Exception{
		
		try {

			connectionPool = new ConnectionPool();
			connection		 = connectionPool.getConnection();
			connection.setAutoCommit(false);

			String sql = "";
			String sDefaultXML ="";
	
			this.createSupplyFolder(folder_path); //supply 공급 Folder 생성
			
			FileCopy fc = new FileCopy();

			fc.start(GlobalsWeb.WebSupplyPath+"/LIB/XSL/RESISTIVITY_SURVEY.XSL", GlobalsWeb.WebSupplyPath+PROJECT_CODE+"/LIB/XSL/RESISTIVITY_SURVEY.XSL");  


			sql ="";            
			// The inner DISTINCT gives one row per line number and checker of the project; the
			// outer join to TBL_RESISTIVITY_SURVEY_FILE adds the two graph names where a file row
			// exists.
			sql += "\n SELECT A.PROJECT_CODE, FUNC_PROJECT_NAME(A.PROJECT_CODE) PROJECT_NAME, A.LINE_NUMBER, A.RS_CHECKED_BY, B.GRAPH_IMAGE1, B.GRAPH_IMAGE2  ";
			sql += "\n FROM  (SELECT DISTINCT A.PROJECT_CODE, A.RS_CHECKED_BY, B.LINE_NUMBER FROM                                                       ";
			sql += "\n       TBL_RESISTIVITY_SURVEY A, TBL_RESISTIVITY_SURVEY_SUB B                                                                     ";
			sql += "\n       WHERE A.PROJECT_CODE = B.PROJECT_CODE                                                                                      ";                     
			sql += "\n       AND A.PROJECT_CODE = [PROJECT_CODE]) A, TBL_RESISTIVITY_SURVEY_FILE B                                                      ";           
			sql += "\n WHERE A.PROJECT_CODE = B.PROJECT_CODE(+)                                                                                         ";   
			sql += "\n AND A.LINE_NUMBER = B.LINE_NUMBER(+)                                                                                             ";         
			// This condition on B carries (+) too, so lines with no TBL_RESISTIVITY_SURVEY_FILE
			// row are kept, with empty graph columns.
			sql += "\n AND B.PROJECT_CODE(+) = [PROJECT_CODE] ORDER BY A.LINE_NUMBER                                                                       ";

			
			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE", PROJECT_CODE);	
			resultSet = query.execute(connection);
	
			while(resultSet.next()){
			// xml바로만들기 start
				sDefaultXML ="<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + lineBreak;
				sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + lineBreak;
				sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/RESISTIVITY_SURVEY.XSL\"?>" + lineBreak;
				sDefaultXML += "<GEOINFO><RESISTIVITY>"+ lineBreak;
				sDefaultXML += "<사업명>" + getXmlValue(resultSet.getString("PROJECT_NAME")) + "</사업명>" + lineBreak;
				sDefaultXML += "<조사장비>" + getXmlValue(resultSet.getString("RS_CHECKED_BY")) + "</조사장비>" + lineBreak;
				// The heading reads "Line " followed by the line number.
				sDefaultXML += "<측선번호>" + "Line " + getXmlValue(resultSet.getString("LINE_NUMBER")) + "</측선번호>" + lineBreak;
					
				// Images are per project under ../LIB/IMAGE/RESISTIVITY/, not per hole.
				sDefaultXML += "<GRAPH1>" + "../LIB/IMAGE/RESISTIVITY/" + getXmlValue(resultSet.getString("GRAPH_IMAGE1")) + "</GRAPH1>" + lineBreak;
				sDefaultXML += "<GRAPH2>" + "../LIB/IMAGE/RESISTIVITY/" + getXmlValue(resultSet.getString("GRAPH_IMAGE2")) + "</GRAPH2>" + lineBreak;
				
				// ROWNUM is applied outside the ordered subquery, so NUM runs 1, 2, 3 in SEQ
				// order.
				sql	= "SELECT ROWNUM AS NUM, A.* FROM (SELECT * FROM TBL_RESISTIVITY_SURVEY_SUB WHERE PROJECT_CODE = [PROJECT_CODE] AND LINE_NUMBER = [LINE_NUMBER] ORDER BY SEQ )A ";
						
				query2 = new DatabaseQuery(sql);
				
				query2.setParam("PROJECT_CODE", isnull(resultSet.getString("PROJECT_CODE")));
				query2.setParam("LINE_NUMBER", isnull(resultSet.getString("LINE_NUMBER")));
				resultSet2 = query2.execute(connection);
  
			 while(resultSet2.next()){
				sDefaultXML += "<RESISTIVITY_DETAIL>";
				sDefaultXML += "<NUM>" + getNumValue(isnull(resultSet2.getString("NUM"))) + "</NUM>" + lineBreak;
				sDefaultXML += "<FROM_X>" + getNumValue(isnull(resultSet2.getString("FROM_X"))) + "</FROM_X>" + lineBreak;
				sDefaultXML += "<FROM_Y>" + getNumValue(isnull(resultSet2.getString("FROM_Y"))) + "</FROM_Y>" + lineBreak;
				sDefaultXML += "<TO_X>" + getNumValue(isnull(resultSet2.getString("TO_X"))) + "</TO_X>" + lineBreak;
				sDefaultXML += "<TO_Y>" + getNumValue(isnull(resultSet2.getString("TO_Y"))) + "</TO_Y>" + lineBreak;
				sDefaultXML += "</RESISTIVITY_DETAIL>";
			 }				
			 query2.close();
				
			 // Closing tags, then one file per line named 전기비저항_Line plus the line number.
			 sDefaultXML += "</RESISTIVITY></GEOINFO>";
			// xml바로만들기 end
			createFile( sDefaultXML , folder_path , "전기비저항_Line"+  isnull(resultSet.getString("LINE_NUMBER")) + ".XML" );
			} //main Loop end
	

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
			 
			throw e;
		} finally {
			try {
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }				

				if (query != null) query.close();
				if (query2 != null) query2.close();
				if (connectionPool != null) connectionPool.close(connection);
				if (resultSet != null) resultSet.close();
				if (resultSet2 != null) resultSet2.close();
				if (areaResultSet != null) areaResultSet.close();
				
			} catch (SQLException sqe) {
				System.out.println("e.getMessage() : " + sqe.getMessage());
			}
		}
	}	

	public void getRefractionSurveyXml(String PROJECT_CODE, String folder_path ) throws Exception{
		
		try {

			connectionPool = new ConnectionPool();
			connection		 = connectionPool.getConnection();
			connection.setAutoCommit(false);

			String sql = "";
			String sDefaultXML ="";
	
			this.createSupplyFolder(folder_path); //supply 공급 Folder 생성
			
			FileCopy fc = new FileCopy();

			fc.start(GlobalsWeb.WebSupplyPath+"/LIB/XSL/REFRACTION_SURVEY.XSL", GlobalsWeb.WebSupplyPath+PROJECT_CODE+"/LIB/XSL/REFRACTION_SURVEY.XSL");  


			sql ="";            
			// Same shape as the resistivity export over the refraction tables.
			sql += "\n SELECT A.PROJECT_CODE, FUNC_PROJECT_NAME(A.PROJECT_CODE) PROJECT_NAME, A.LINE_NUMBER, A.RS_CHECKED_BY, B.GRAPH_IMAGE1, B.GRAPH_IMAGE2  ";
			sql += "\n FROM  (SELECT DISTINCT A.PROJECT_CODE, A.RS_CHECKED_BY, B.LINE_NUMBER FROM                                                       ";
			sql += "\n       TBL_REFRACTION_SURVEY A, TBL_REFRACTION_SURVEY_SUB B                                                                     ";
			sql += "\n       WHERE A.PROJECT_CODE = B.PROJECT_CODE                                                                                      ";                     
			sql += "\n       AND A.PROJECT_CODE = [PROJECT_CODE]) A, TBL_REFRACTION_SURVEY_FILE B                                                      ";           
			sql += "\n WHERE A.PROJECT_CODE = B.PROJECT_CODE(+)                                                                                         ";   
			sql += "\n AND A.LINE_NUMBER = B.LINE_NUMBER(+)                                                                                             ";         
			// With (+), lines with no TBL_REFRACTION_SURVEY_FILE row are kept.
			sql += "\n AND B.PROJECT_CODE(+) = [PROJECT_CODE] ORDER BY A.LINE_NUMBER                                                                       ";

			
			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE", PROJECT_CODE);	
			resultSet = query.execute(connection);
	
			while(resultSet.next()){
			// xml바로만들기 start
				sDefaultXML ="<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + lineBreak;
				sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + lineBreak;
				sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/REFRACTION_SURVEY.XSL\"?>" + lineBreak;
				sDefaultXML += "<GEOINFO><REFRACTION>"+ lineBreak;
				sDefaultXML += "<사업명>" + getXmlValue(resultSet.getString("PROJECT_NAME")) + "</사업명>" + lineBreak;
				sDefaultXML += "<조사장비>" + getXmlValue(resultSet.getString("RS_CHECKED_BY")) + "</조사장비>" + lineBreak;
				sDefaultXML += "<측선번호>" + "Line " + getXmlValue(resultSet.getString("LINE_NUMBER")) + "</측선번호>" + lineBreak;
					
				// Images come from the project-level REFRACTION folder.
				sDefaultXML += "<GRAPH1>" + "../LIB/IMAGE/REFRACTION/" + getXmlValue(resultSet.getString("GRAPH_IMAGE1")) + "</GRAPH1>" + lineBreak;
				sDefaultXML += "<GRAPH2>" + "../LIB/IMAGE/REFRACTION/" + getXmlValue(resultSet.getString("GRAPH_IMAGE2")) + "</GRAPH2>" + lineBreak;
				
				// NUM runs in SEQ order, as in the resistivity export.
				sql	= "SELECT ROWNUM AS NUM, A.* FROM (SELECT * FROM TBL_REFRACTION_SURVEY_SUB WHERE PROJECT_CODE = [PROJECT_CODE] AND LINE_NUMBER = [LINE_NUMBER] ORDER BY SEQ )A ";
						
				query2 = new DatabaseQuery(sql);
				
				query2.setParam("PROJECT_CODE", isnull(resultSet.getString("PROJECT_CODE")));
				query2.setParam("LINE_NUMBER", isnull(resultSet.getString("LINE_NUMBER")));
				resultSet2 = query2.execute(connection);
  
			 while(resultSet2.next()){
				sDefaultXML += "<REFRACTION_DETAIL>";
				sDefaultXML += "<NUM>" + getNumValue(isnull(resultSet2.getString("NUM"))) + "</NUM>" + lineBreak;
				sDefaultXML += "<FROM_X>" + getNumValue(isnull(resultSet2.getString("FROM_X"))) + "</FROM_X>" + lineBreak;
				sDefaultXML += "<FROM_Y>" + getNumValue(isnull(resultSet2.getString("FROM_Y"))) + "</FROM_Y>" + lineBreak;
				sDefaultXML += "<TO_X>" + getNumValue(isnull(resultSet2.getString("TO_X"))) + "</TO_X>" + lineBreak;
				sDefaultXML += "<TO_Y>" + getNumValue(isnull(resultSet2.getString("TO_Y"))) + "</TO_Y>" + lineBreak;
				sDefaultXML += "</REFRACTION_DETAIL>";
			 }				
			 query2.close();
				
			 // Closing tags, then one file per line with the 굴절법탄성파_Line prefix.
			 sDefaultXML += "</REFRACTION></GEOINFO>";
			// xml바로만들기 end
			createFile( sDefaultXML , folder_path , "굴절법탄성파_Line"+  isnull(resultSet.getString("LINE_NUMBER")) + ".XML" );
			} //main Loop end
	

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
			 
			throw e;
		} finally {
			try {
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }				

				if (query != null) query.close();
				if (query2 != null) query2.close();
				if (connectionPool != null) connectionPool.close(connection);
				if (resultSet != null) resultSet.close();
				if (resultSet2 != null) resultSet2.close();
				if (areaResultSet != null) areaResultSet.close();
				
			} catch (SQLException sqe) {
				System.out.println("e.getMessage() : " + sqe.getMessage());
			}
		}
	}

	/**
	 * Null becomes "", so callers can call string methods on the result and compare it with "".
	 */
	public String isnull(String s) {
		if (s == null) { s = ""; }
		return s;
	}

	/**
	 * Only null is replaced; "" is returned as it is.
	 */
	public String isnull(String s, String defaultValue) {
		if (s == null) { s = defaultValue; }
		return s;
	}

	/**
	 * Used for map.get results: a non-null value is turned into text by concatenation with "",
	 * that is its toString, and null gives defaultValue.
	 */
	public String isnull(Object s, String defaultValue) {
		String str	= "";
		if (s == null) { str = defaultValue;} 
		else { str = s + ""; }
		return str;
	}

	/**
	 * Text for an XML element: null gives "", and the characters that XML markup uses are written
	 * as entities, so a stored "A&B <1>" reads back as such from the file.
	 */
	public String getXmlValue(String str){
		// "&" is replaced first; replacing it later would turn the "&" of a new "&lt;" into
		// "&amp;lt;". Quotes are left alone, which element text allows.
		return isnull(str).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Formats a numeric string for display: null or "" gives "", "-" stays "-", and text that is
	 * not a number makes Float.parseFloat throw NumberFormatException.
	 */
	public String getNumValue(String str){
		String val = "";
		if (str != null && !"".equals(str) && !"-".equals(str))	{
			// -1과 1 사이의 0이 아닌 값은 소숫점 형식으로 다시 포맷, 그 외에는 원래 값 사용
			float f = Float.parseFloat(str);
			// Only values strictly between -1 and 1, other than 0, are rewritten; "12.50" and "0"
			// are returned unchanged.
			if((f > 0 && f < 1 && f != 0) || (f < 0 && f > -1 && f != 0))
			{
				String fs = String.valueOf(str);
				// Parsed again as double so the output follows the full precision of the text
				// rather than the float.
				double num = Double.parseDouble(fs);
				// The pattern prints at least one integer digit and at least one decimal, many
				// more optional decimals and no grouping: ".5" gives "0.5", "-.025" gives "-0.025"
				// and "1E-5" gives "0.00001".
				DecimalFormat formatter = new DecimalFormat("#####################################0.0######################################");
				val = formatter.format(num);
			}else	val = str;
		}else if ("-".equals(str))
		{
			val = str;
		}
		
		return val;
	}

	/**
	 * Renders one boring-log image per hole on connection_main and query_main, so it works only
	 * inside call; it also overwrites the sql and resultSet fields.
	 */
	public void getRexpert(String PROJECT_CODE, String path, String server_path) throws SQLException{
		// Three report-server addresses are built from server_path: the service page, the report
		// definition for this image and the SOP server.
		String httpURL = server_path + "/RexServer30/rexservice.jsp";
		String rebURL = server_path + "/web/rex/hole.reb";
		String rexEspUrl = server_path + "/RexESP/RexSOPServer"; 
		String exportFilePath = path;
		String exportFileName = "";
		
		// The join with TBL_LAYER_INFO keeps only holes that have layer rows, and GROUP BY returns
		// each such hole once.
		sql = "SELECT A.PROJECT_CODE, A.HOLE_CODE "
				+ "FROM TBL_HEADER A, "
				+ "TBL_LAYER_INFO B "
				+ "WHERE A.HOLE_CODE = B.HOLE_CODE "
				+ "AND A.PROJECT_CODE = [PROJECT_CODE] "
				+ "GROUP BY  A.PROJECT_CODE, A.HOLE_CODE";
		
		query_main = new DatabaseQuery(sql);
		query_main.setParam("PROJECT_CODE", PROJECT_CODE);		
		resultSet = query_main.execute(connection_main);
		
		
		while(resultSet.next()){
			// Rows with a null or empty hole code are skipped, since the code names the output
			// file.
			if(!"".equals(isnull(resultSet.getString("HOLE_CODE")))){
				// Hole "ABCDE00001" gives "ABCDE00001.JPG" in the given folder.
				exportFileName = isnull(resultSet.getString("HOLE_CODE")) +".JPG";   
				
				wUtil.getRexpertFile(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName, isnull(resultSet.getString("PROJECT_CODE")), isnull(resultSet.getString("HOLE_CODE")), server_path);
			}
		}
		query_main.close();
		
	}

	/**
	 * Makes one project image named after the code with no database access, so it needs no open
	 * connection.
	 */
	public void getRexpertForProject(String PROJECT_CODE, String path, String server_path) throws SQLException{
		
		String httpURL = server_path + "/RexServer30/rexservice.jsp";
		String rebURL = server_path + "/web/rex/PROJECT.reb";
		String rexEspUrl = server_path + "/RexESP/RexSOPServer"; 
		String exportFilePath = path;
		String exportFileName = "";
		
			exportFileName = isnull(PROJECT_CODE) +".JPG"; 
			wUtil.getRexpertFileForProject(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName, PROJECT_CODE, server_path);
		
		
	}

	// 시료 -Rexpert 보고서 생성 
	public void getRexpertForSample(String PROJECT_CODE, String path, String server_path) throws Exception
	{
		try
		{
			//ConnectionPool부터 가져온다.
			connectionPool  = new ConnectionPool();
			//실제 사용할 Database Connection
			connection = connectionPool.getConnection();		
		
			//Auto Commit을 False로 한다.(여기서 트랜젝션 시작)
			connection.setAutoCommit(false);
	
			
			//서버URL (서버에 따라 다른 URL보냄.)
			String httpURL = server_path + "/RexServer30/rexservice.jsp"; 
			//지사 REXPERT URL(REXRPT를 보낸다.)
			String rebURL = server_path + "/web/rex/SAMPLE.reb";
			//지사 환경별(리눅스,윈도우) 렉스펄 이미지 폴더에대한 설정(jsp기준)
			String rexEspUrl  = server_path + "/RexESP/RexSOPServer";
			//지사  별 REXPERT 저장파일명
			String exportFilePath = path;  
			// The file name is the project code plus ".JPG", one image for the whole sample list.
			String exportFileName = "";
			
			//파일명지정
			exportFileName = isnull(PROJECT_CODE)+".JPG";
			
			// getReferenceCode2 returns bare labels, without the parentheses getReferenceCode
			// adds, keyed like "H1_SAMPLE_RD".
			Map map = getReferenceCode2(PROJECT_CODE, "SAMPLE_INFO");
			
			JSONSerializer serializer = new JSONSerializer() ;
			// The map is sent as one JSON object string; an empty map gives "{}".
			String strReferenceMap = serializer.toJSON(map).toString();
			
		
			//REXPERT용 XML파일 생성 및 이미지 생성.
			wUtil.getRexpertFileForSample(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName, PROJECT_CODE, server_path, strReferenceMap);
			
			//commit 한다.
			connection.commit();
		}
		catch(Exception e)
		{
			// Any exception, including one from WebUtil, is printed and rethrown to the caller
			// after the rollback.
			e.printStackTrace();
			try 
			{
				if(connection   != null){
		    	//Exception이 발생하면 ROLLBACK.
		    	connection.rollback();
				}
			} 
			catch (SQLException sqle) 
			{
				System.out.println("e.getMessage() : " + sqle.getMessage());
			}
			throw e;
		}
		finally
		{
		    // Auto-commit is restored before the connection goes back to the pool, so the next
		    // borrower gets auto-commit mode. A SQLException from a close skips the remaining
		    // closes in this block.
		    try
		    {
		    	//AutoCommit을 기존값(true)로 되돌린다. (여기서 트랜젝션 끝)
		    	if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
		    	if (query != null) query.close();
		    	//Connection을 close가 아니라 ConnectionPool에 return해준다.
		    	if(connectionPool  != null) connectionPool.close(connection);
		    	if(resultSet  != null) resultSet.close();	
		    } 
		    catch (SQLException sqe) 
	    	{
	    		System.out.println("e.getMessage() : " + sqe.getMessage());
	    	} // end try
		} // end finally
	} // end getRexpertForSample

	// 시추공 -Rexpert 보고서 생성 
	public void getRexpertForBorehole(String PROJECT_CODE, String path, String server_path) throws Exception
	{
		try
		{
			//ConnectionPool부터 가져온다.
			connectionPool  = new ConnectionPool();
			//실제 사용할 Database Connection
			connection = connectionPool.getConnection();		
		
			//Auto Commit을 False로 한다.(여기서 트랜젝션 시작)
			connection.setAutoCommit(false);
	
			
			//서버URL (서버에 따라 다른 URL보냄.)
			String httpURL = server_path + "/RexServer30/rexservice.jsp"; 
			//지사 REXPERT URL(REXRPT를 보낸다.)
			String rebURL = server_path + "/web/rex/BOREHOLE_WAVE.reb";
			//지사 환경별(리눅스,윈도우) 렉스펄 이미지 폴더에대한 설정(jsp기준)
			String rexEspUrl  = server_path + "/RexESP/RexSOPServer";
			//지사  별 REXPERT 저장파일명
			String exportFilePath = path;
			String exportFileName = "";
			// One image per TBL_BOREHOLE_WAVE row with a hole code, named after the hole.
			StringBuffer sbQuery_ps = new StringBuffer();
			sbQuery_ps.append(" SELECT                                                     ");
			sbQuery_ps.append("        PROJECT_CODE                                        ");
			sbQuery_ps.append("      , HOLE_CODE                                           ");
			sbQuery_ps.append("      , BH_CHECKED_BY                                       ");
			sbQuery_ps.append("      , FUNC_PROJECT_NAME(PROJECT_CODE) AS PROJECT_NAME     ");
			sbQuery_ps.append("      , FUNC_HOLE_NAME(HOLE_CODE) AS HOLE_NAME              "); 
			sbQuery_ps.append("      , GRAPH_IMAGE                                         "); 
			sbQuery_ps.append("  FROM TBL_BOREHOLE_WAVE                                    ");
			sbQuery_ps.append(" WHERE PROJECT_CODE = [PROJECT_CODE]                        ");
			
			query = new DatabaseQuery(sbQuery_ps.toString());
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			
			// The main rows go to resultSet2, leaving the resultSet field to call.
			resultSet2 = query.execute(connection);
			// The unit map is read while resultSet2 is still open, through a separate query on the
			// same connection.
			Map unitMap = getReferenceCode2(PROJECT_CODE, "BOREHOLE_WAVE");
			
			JSONSerializer serializer = new JSONSerializer() ;
			String strReferenceMap = serializer.toJSON(unitMap).toString();
			
			while(resultSet2.next()){
				if(!"".equals(isnull(resultSet2.getString("HOLE_CODE")))){
					exportFileName = isnull(resultSet2.getString("HOLE_CODE"))+".JPG";
					String image1 = GlobalsWeb.WebImagePath+ "CH/" + PROJECT_CODE + "/" +isnull(resultSet2.getString("HOLE_CODE")) + "/BOREHOLE_WAVE/" +isnull(resultSet2.getString("GRAPH_IMAGE"));
					wUtil.getRexpertFileForBorehole(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName, 
							isnull(resultSet2.getString("PROJECT_CODE")), isnull(resultSet2.getString("HOLE_CODE")), image1, strReferenceMap);
				}
			}
			
			//commit 한다.
			connection.commit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			try 
			{
		    	if(connection != null){
		    	//Exception이 발생하면 ROLLBACK.
		    	connection.rollback();
		    	}
			} 
			catch (SQLException sqe) 
			{
				sqe.printStackTrace();
			}
			throw e;
		}
		finally
		{
		    try
		    {
		    	//AutoCommit을 기존값(true)로 되돌린다. (여기서 트랜젝션 끝)
		    	if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
		    	if (query != null) query.close();
		    	//Connection을 close가 아니라 ConnectionPool에 return해준다.
		    	if(connectionPool  != null) connectionPool.close(connection);
		    	if(resultSet  != null) resultSet.close();	
		    	if(resultSet2  != null) resultSet2.close();	
		    	if(areaResultSet  != null) areaResultSet.close();	
		    } 
		    catch (SQLException sqe) 
	    	{
	    		System.out.println("e.getMessage() : " + sqe.getMessage());
	    	} // end try
		} // end finally
	} // end getRexpertForBorehole

	//밀도-Rexpert 보고서를 생성하기위한 등록된 데이터 추출 
	public void getRexpertForDensity(String PROJECT_CODE, String path, String server_path) throws Exception
	{
		try
		{
			//ConnectionPool부터 가져온다.
			connectionPool  = new ConnectionPool();
			//실제 사용할 Database Connection
			connection = connectionPool.getConnection();		
	
			//Auto Commit을 False로 한다.(여기서 트랜젝션 시작)
			connection.setAutoCommit(false);
	
			
			//서버URL (서버에 따라 다른 URL보냄.)
			String httpURL = server_path + "/RexServer30/rexservice.jsp"; 
			//지사 REXPERT URL(REXRPT를 보낸다.)
			String rebURL = server_path + "/web/rex/DENSITY.reb";
			//지사 환경별(리눅스,윈도우) 렉스펄 이미지 폴더에대한 설정(jsp기준)
			String rexEspUrl  = server_path + "/RexESP/RexSOPServer";
			//지사  별 REXPERT 저장파일명
			String exportFilePath = path;
			String exportFileName = "";
					
			
			// No unit map is read for density, so the helper gets no JSON argument.
			StringBuffer sbQuery_den = new StringBuffer();
			sbQuery_den.append("  SELECT ROWNUM RNUM                                     ");
			sbQuery_den.append("          , A.*                                          ");
			sbQuery_den.append("          , FUNC_PROJECT_NAME(PROJECT_CODE) PROJECT_NAME ");
			sbQuery_den.append("          , FUNC_HOLE_NAME(HOLE_CODE) AS HOLE_NAME       "); 
			sbQuery_den.append("       FROM TBL_DENSITY A                                ");
			sbQuery_den.append("      WHERE PROJECT_CODE = [PROJECT_CODE]                ");
		
			query = new DatabaseQuery(sbQuery_den.toString());
			query.setParam("PROJECT_CODE", PROJECT_CODE);
		
			resultSet2 	= query.execute(connection);
			
			while(resultSet2.next()){
				if(!"".equals(isnull(resultSet2.getString("HOLE_CODE")))){
					exportFileName = isnull(resultSet2.getString("HOLE_CODE"))+".JPG";
					// Source image from the hole's DENSITY folder.
					String image1 = GlobalsWeb.WebImagePath+ "CH/" + PROJECT_CODE + "/" +isnull(resultSet2.getString("HOLE_CODE")) + "/DENSITY/" +isnull(resultSet2.getString("GRAPH_IMAGE"));
					wUtil.getRexpertFileForDensity(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName,
							isnull(resultSet2.getString("PROJECT_CODE")), isnull(resultSet2.getString("HOLE_CODE")), image1);
				}
			}
			

			//commit 한다.
			connection.commit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			try 
			{
				if(connection != null) {
			    	//Exception이 발생하면 ROLLBACK.
			    	connection.rollback();
				}
			} 
			catch (SQLException sqe) 
			{
				sqe.printStackTrace();
			}
			throw e;
		}
		finally
		{
		    try
		    {
		    	//AutoCommit을 기존값(true)로 되돌린다. (여기서 트랜젝션 끝)
		    	if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
		    	if (query != null) query.close();
		    	//Connection을 close가 아니라 ConnectionPool에 return해준다.
		    	if(connectionPool  != null) connectionPool.close(connection);
		    	if(resultSet  != null) resultSet.close();	
		    	if(resultSet2  != null) resultSet2.close();	
		    	if(areaResultSet  != null) areaResultSet.close();	
		    } 
		    catch (SQLException sqe) 
	    	{
	    		System.out.println("e.getMessage() : " + sqe.getMessage());
	    	} // end try
		} // end finally
	} // end getRexpertForDensity

	//DOWNHOLE-Rexpert 보고서를 생성하기위한 등록된 데이터 추출 
	public void getRexpertForDownhole(String PROJECT_CODE, String path, String server_path) throws Exception
	{
		try
		{
			//ConnectionPool부터 가져온다.
			connectionPool  = new ConnectionPool();
			//실제 사용할 Database Connection
			connection = connectionPool.getConnection();		
	
			//Auto Commit을 False로 한다.(여기서 트랜젝션 시작)
			connection.setAutoCommit(false);
	
			
			//서버URL (서버에 따라 다른 URL보냄.)
			String httpURL = server_path + "/RexServer30/rexservice.jsp"; 
			//지사 REXPERT URL(REXRPT를 보낸다.) 
			String rebURL = server_path + "/web/rex/DOWNHOLE.reb";
			//지사 환경별(리눅스,윈도우) 렉스펄 이미지 폴더에대한 설정(jsp기준)
			String rexEspUrl  = server_path + "/RexESP/RexSOPServer";
			//지사  별 REXPERT 저장파일명
			String exportFilePath = path;
			String exportFileName = "";
					
			
			
				StringBuffer sbQuery_down = new StringBuffer();
				sbQuery_down.append("SELECT                                                           ");
				sbQuery_down.append("        PROJECT_CODE                                     ");
				sbQuery_down.append("      , HOLE_CODE                                        ");
				sbQuery_down.append("      , DH_CHECKED_BY                                    ");
				sbQuery_down.append("      , FUNC_PROJECT_NAME(PROJECT_CODE) AS PROJECT_NAME  ");
				sbQuery_down.append("      , FUNC_HOLE_NAME(HOLE_CODE) AS HOLE_NAME           "); 
				sbQuery_down.append("      , GRAPH_IMAGE                                      ");
				sbQuery_down.append("  FROM TBL_DOWNHOLE                                      ");
				sbQuery_down.append(" WHERE PROJECT_CODE = [PROJECT_CODE]                     ");
			
				query = new DatabaseQuery(sbQuery_down.toString());
				query.setParam("PROJECT_CODE", PROJECT_CODE);
			
				// Main rows go to resultSet2, as in the borehole wave method.
				resultSet2 	= query.execute(connection);
			// Labels for DOWNHOLE, sent to the helper as JSON.
			Map unitMap = getReferenceCode2(PROJECT_CODE, "DOWNHOLE");
			
			JSONSerializer serializer = new JSONSerializer() ;
			String strReferenceMap = serializer.toJSON(unitMap).toString();
			
			while(resultSet2.next()){
				if(!"".equals(isnull(resultSet2.getString("HOLE_CODE")))){
					exportFileName = isnull(resultSet2.getString("HOLE_CODE"))+".JPG";
					// Source image from the hole's DOWNHOLE folder.
					String image1 = GlobalsWeb.WebImagePath+ "CH/" + PROJECT_CODE + "/" +isnull(resultSet2.getString("HOLE_CODE")) + "/DOWNHOLE/" +isnull(resultSet2.getString("GRAPH_IMAGE"));
					wUtil.getRexpertFileForDownhole(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName,
							isnull(resultSet2.getString("PROJECT_CODE")), isnull(resultSet2.getString("HOLE_CODE")), image1, strReferenceMap);
				}
			}
			

			//commit 한다.
			connection.commit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			try 
			{
				if(connection != null){
			    	//Exception이 발생하면 ROLLBACK.
			    	connection.rollback();
				}
			} 
			catch (SQLException sqe) 
			{
				sqe.printStackTrace();
			}
			throw e;
		}
		finally
		{
		    try
		    {
		    	//AutoCommit을 기존값(true)로 되돌린다. (여기서 트랜젝션 끝)
		    	if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
		    	if (query != null) query.close();
		    	//Connection을 close가 아니라 ConnectionPool에 return해준다.
		    	if(connectionPool  != null) connectionPool.close(connection);
		    	if(resultSet  != null) resultSet.close();	
		    	if(resultSet2  != null) resultSet2.close();	
		    	if(areaResultSet  != null) areaResultSet.close();	
		    } 
		    catch (SQLException sqe) 
	    	{
	    		System.out.println("e.getMessage() : " + sqe.getMessage());
	    	} // end try
		} // end finally
	} // end getRexpertForDownhole

	/**
	 * Exports one cone penetration image per hole of PROJECT_CODE into path. Errors are printed
	 * and rethrown, so a failed row or query reaches the caller.
	 */
	@SuppressWarnings("unchecked")
	public void getRexpertForFieldCone(String PROJECT_CODE, String path, String server_path) throws Exception{

		try{
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);

			String httpURL = server_path + "/RexServer30/rexservice.jsp";
			String rebURL = server_path + "/web/rex/FIELD_CONE_PENETRATION.reb";
			String rexEspUrl =  server_path + "/RexESP/RexSOPServer";
			String exportFilePath = path;	
			String exportFileName = "";
						
			// One image per cone image row with a hole code, named after the hole.
			StringBuffer sbQuery_cone = new StringBuffer();
			
			sbQuery_cone.append("  SELECT PROJECT_CODE                                 ");
			sbQuery_cone.append("      , HOLE_CODE                                     ");
			sbQuery_cone.append("      , GRAPH_IMAGE                                   "); 
			sbQuery_cone.append("   FROM TBL_CONE_PENETRATION_IMAGES                   ");
			sbQuery_cone.append("  WHERE PROJECT_CODE = [PROJECT_CODE]                 ");
	
			query = new  DatabaseQuery(sbQuery_cone.toString());
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			resultSet2 = query.execute(connection);	

			// The unit map is read on the same connection while resultSet2 stays open.
			Map unitMap = getReferenceCode2(PROJECT_CODE, "FIELD_CONE_PENETRATION");
			JSONSerializer serializer = new JSONSerializer();
			String strReferenceMap  = serializer.toJSON( unitMap ).toString();
			
			while(resultSet2.next()){
							
				if(!"".equals(isnull(resultSet2.getString("HOLE_CODE")))){
					
					exportFileName = isnull(resultSet2.getString("HOLE_CODE")) + ".JPG";
					// Source image from the hole's CONE folder.
					String image1 = GlobalsWeb.WebImagePath + "CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/CONE/"+isnull(resultSet2.getString("GRAPH_IMAGE"));
					
					wUtil.getRexpertFileForFieldCone(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName, isnull(resultSet2.getString("PROJECT_CODE")), isnull(resultSet2.getString("HOLE_CODE")), image1,strReferenceMap);

				}
			}
			
			connection.commit();
		}catch (Exception e) {
			e.printStackTrace();
			if(connection != null){
				try{
					connection.setAutoCommit(true);
				}catch(SQLException sqe){
					if(connection != null){
						connection.close();
					}
				}
			}
			throw e;
		}finally{
			try {
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
				if (query != null)		query.close();
				if (connectionPool != null)	connectionPool.close(connection);
				if (resultSet != null)		resultSet.close();
				if (resultSet2 != null)  resultSet2.close();
				if (areaResultSet != null)  areaResultSet.close();
		    } catch (SQLException sqe) {
		    	System.out.println("e.getMessage() : " +sqe.getMessage());
		    }
		}
		
	}

	/**
	 * Runs on the connection_main and query_main fields. This method opens no connection, and it
	 * closes its query once every row is exported.
	 */
	public void getRexpertForFieldPermea(String PROJECT_CODE, String path, String server_path) throws SQLException{

		// Depends on call: connection_main and query_main must already be open, and the resultSet
		// field is overwritten.
		String httpURL = server_path + "/RexServer30/rexservice.jsp";
		String rebURL = server_path + "/web/rex/FIELD_PERMEABILITY.reb";
		String rexEspUrl = server_path + "/RexESP/RexSOPServer";
		String exportFilePath = path;
		String exportFileName = "";
	
		StringBuffer sbQuery_permea = new StringBuffer();
		
		// Joins TBL_HEADER so holes are picked by the header's PROJECT_CODE, not by code prefix;
		// the PROJECT_CODE column in the result still comes from the first five characters of the
		// hole code.
		sbQuery_permea.append("   SELECT A.*                                                       ");
		sbQuery_permea.append("      , SUBSTR(A.HOLE_CODE,0,5) PROJECT_CODE                    ");
		sbQuery_permea.append("      , FUNC_PROJECT_NAME(SUBSTR(A.HOLE_CODE,0,5)) PROJECT_NAME ");
		sbQuery_permea.append("      , FUNC_HOLE_NAME(A.HOLE_CODE) HOLE_NAME                       ");
		sbQuery_permea.append("   FROM TBL_FIELD_PERMEABILITY A                                    ");
		sbQuery_permea.append("      , TBL_HEADER B                                                ");
		sbQuery_permea.append("  WHERE A.HOLE_CODE = B.HOLE_CODE                                   ");
		sbQuery_permea.append("    AND B.PROJECT_CODE = [PROJECT_CODE]                             ");
		sbQuery_permea.append("  ORDER BY FIELDPER_CODE                                            ");

		query_main = new  DatabaseQuery(sbQuery_permea.toString());
		query_main.setParam("PROJECT_CODE", PROJECT_CODE);
		resultSet = query_main.execute(connection_main);
		
	
		while(resultSet.next()){
			if(!"".equals(isnull(resultSet.getString("FIELDPER_CODE")))){
				
				// One image per FIELDPER_CODE, named after that code.
				exportFileName = isnull(resultSet.getString("FIELDPER_CODE")) + ".JPG";
				// Source image from the hole's PERMEABILITY folder.
				String image1 = GlobalsWeb.WebImagePath + "CH/"+PROJECT_CODE+"/"+isnull(resultSet.getString("HOLE_CODE"))+"/PERMEABILITY/"+isnull(resultSet.getString("GRAPH_IMAGE"));
					
				wUtil.getRexpertFileForFieldPermea(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName, isnull(resultSet.getString("PROJECT_CODE")), isnull(resultSet.getString("HOLE_CODE")), isnull(resultSet.getString("FIELDPER_CODE")), image1);

			}
		}
		query_main.close();
		
	}

	/**
	 * Same flow as the cone export, keyed by FIELDPRES_CODE. On failure the transaction is rolled
	 * back and the error is printed and rethrown.
	 */
	public void getRexpertForFieldPress(String PROJECT_CODE, String path, String server_path) throws Exception{
		
		try{
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);
			
			String httpURL = server_path + "/RexServer30/rexservice.jsp";
			String rebURL = server_path + "/web/rex/FIELD_PRESSUREMETER.reb";
			String rexEspUrl = server_path + "/RexESP/RexSOPServer";
			String exportFilePath = path;
			String exportFileName = "";
			
			
			// Same header join; one image per FIELDPRES_CODE, with PROJECT_CODE taken from the
			// first five characters of that code.
			StringBuffer sbQuery_press = new StringBuffer();
			
			sbQuery_press.append("  SELECT A.*                                         ");
			sbQuery_press.append("   , SUBSTR(A.FIELDPRES_CODE,0,5) PROJECT_CODE       ");
			sbQuery_press.append("FROM TBL_FIELD_PRESSUREMETER A                       ");
			sbQuery_press.append("   , TBL_HEADER B                                    ");
			sbQuery_press.append("WHERE A.HOLE_CODE = B.HOLE_CODE                      ");
			sbQuery_press.append("  AND B.PROJECT_CODE = [PROJECT_CODE]                ");
			sbQuery_press.append("ORDER BY FIELDPRES_CODE                              ");
			
	
			query = new  DatabaseQuery(sbQuery_press.toString());
			query.setParam("PROJECT_CODE", PROJECT_CODE);

			resultSet2 = query.execute(connection);	
		
			// Labels for FIELD_PRESSUREMETER, sent to the helper as JSON.
			Map unitMap = getReferenceCode2(PROJECT_CODE, "FIELD_PRESSUREMETER");
			JSONSerializer serializer = new JSONSerializer();
			
			
			String strReferenceMap  = serializer.toJSON( unitMap ).toString();
		
			while(resultSet2.next()){
				
				
				if(!"".equals(isnull(resultSet2.getString("FIELDPRES_CODE")))){
					
					
					// Named after the test code rather than the hole, since one hole can hold
					// several tests.
					exportFileName = isnull(resultSet2.getString("FIELDPRES_CODE")) + ".JPG";
					
					String image1 = GlobalsWeb.WebImagePath + "CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/PRESSUREMETER/"+isnull(resultSet2.getString("GRAPH_IMAGE"));

					
					wUtil.getRexpertFileForFieldPress(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName, isnull(resultSet2.getString("PROJECT_CODE")), isnull(resultSet2.getString("HOLE_CODE")), isnull(resultSet2.getString("FIELDPRES_CODE")),image1,strReferenceMap);

					
				}
			}
			
			connection.commit();
		}catch (Exception e) {
			e.printStackTrace();
			if(connection != null){
				try{
					connection.rollback();
				}catch(SQLException sqe){
					System.out.println(sqe.getMessage());
				}
			}
			throw e;
		}finally{
			try {
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
				if (query != null)		query.close();
				if (connectionPool != null)	connectionPool.close(connection);
				if (resultSet != null)		resultSet.close();
				if (resultSet2 != null)  resultSet2.close();
				if (areaResultSet != null)  areaResultSet.close();
		    } catch (SQLException sqe) {
		    	System.out.println("e.getMessage() : " +sqe.getMessage());
		    }
		}
		
	}

	public void getRexpertForFieldWater(String PROJECT_CODE, String path, String server_path) throws Exception{
		
		try{
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);
			
			String httpURL = server_path + "/RexServer30/rexservice.jsp";
			String rebURL = server_path + "/web/rex/FIELD_WATERPRESSURE.reb";
			String rexEspUrl = server_path + "/RexESP/RexSOPServer";
			String exportFilePath = path;
			String exportFileName = "";


			// Also joins TBL_PROJECT_INFO, so only holes whose project has an info row take part.
			StringBuffer sbQuery_wp = new StringBuffer();
					
			sbQuery_wp.append("SELECT A.*                                              ");
			sbQuery_wp.append("    , SUBSTR(A.WP_CODE,0,5) PROJECT_CODE                ");
			sbQuery_wp.append(" FROM TBL_FIELD_WATERPRESSURE A                         ");
			sbQuery_wp.append("    , TBL_HEADER B                                      ");
			sbQuery_wp.append("    , TBL_PROJECT_INFO C                                ");
			sbQuery_wp.append(" WHERE A.HOLE_CODE = B.HOLE_CODE                        ");
			sbQuery_wp.append("   AND B.PROJECT_CODE = C.PROJECT_CODE                  ");
			sbQuery_wp.append("   AND C.PROJECT_CODE = [PROJECT_CODE]                  ");
			sbQuery_wp.append("ORDER BY A.WP_CODE                                      ");
			
	
			query = new  DatabaseQuery(sbQuery_wp.toString());
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			resultSet2 = query.execute(connection);	
		
			Map unitMap = getReferenceCode2(PROJECT_CODE, "FIELD_WATERPRESSURE");
			JSONSerializer serializer = new JSONSerializer();
			
			
			String strReferenceMap  = serializer.toJSON( unitMap ).toString();
		
			while(resultSet2.next()){
					
				if(!"".equals(isnull(resultSet2.getString("WP_CODE")))){
					
					// One image per WP_CODE, from the hole's WATERPRESSURE folder.
					exportFileName = isnull(resultSet2.getString("WP_CODE")) + ".JPG";
					String image1 = GlobalsWeb.WebImagePath + "CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/WATERPRESSURE/"+isnull(resultSet2.getString("GRAPH_IMAGE"));

					wUtil.getRexpertFileForFieldWater(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName, isnull(resultSet2.getString("PROJECT_CODE")), isnull(resultSet2.getString("HOLE_CODE")), isnull(resultSet2.getString("WP_CODE")),image1,strReferenceMap);

				}
			}
			connection.commit();
		}catch (Exception e) {
			e.printStackTrace();
			if(connection != null){
				try{
					connection.rollback();
				}catch(SQLException se){
					se.getMessage();
				}
			}
			throw e;
		}finally{
			try {
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
				if (query != null)		query.close();
				if (connectionPool != null)	connectionPool.close(connection);
				if (resultSet != null)		resultSet.close();
				if (resultSet2 != null)  resultSet2.close();
				if (areaResultSet != null)  areaResultSet.close();
		    } catch (SQLException sqe) {
		    	System.out.println("e.getMessage() : " +sqe.getMessage());
		    }
		}
	}

	 public void getRexpertForRefSurvey(String PROJECT_CODE, String path, String server_path) throws Exception {
	        StringBuffer sbQuery = null;

	        try {
	            connectionPool = new ConnectionPool();
	            connection     = connectionPool.getConnection();

	            connection.setAutoCommit(false);

	            // 서버환경에 따라 Context path 를 어떤것으로 할지...
	            String httpURL = server_path  + "/RexServer30/rexservice.jsp";

	            //rebURL 에는 보고서 형식이 담긴 REB 가 필요한대 그것을 지정하기 위한 URL 이다.
	            String rebURL = server_path  + "/web/rex/REFRACTION_SURVEY.reb";

	            //RexESPServer URL
	            String rexEspUrl = server_path  + "/RexESP/RexSOPServer";

	            //파일 저장 경로
	            String exportFilePath = path;

	            //파일 명
	            String exportFileName = "";

	            sbQuery = new StringBuffer();

	            // One image per TBL_REFRACTION_SURVEY_FILE row of the project, named after its
	            // line number.
	            sbQuery.append("\tSELECT LINE_NUMBER                ");
	            sbQuery.append("  , PROJECT_CODE                      ");
	            sbQuery.append("  ,GRAPH_IMAGE1                       ");
	            sbQuery.append("  ,GRAPH_IMAGE2                       ");
	            sbQuery.append("\tFROM TBL_REFRACTION_SURVEY_FILE   ");
	            sbQuery.append("\tWHERE PROJECT_CODE = [PROJECT_CODE] ");

	            query = new DatabaseQuery(sbQuery.toString());
	            query.setParam("PROJECT_CODE", PROJECT_CODE);

	            resultSet2 = query.execute(connection);
	            while (resultSet2.next()) {
	            	// Rows with an empty line number are skipped, since it names the file.
	            	if(!("").equals(isnull(resultSet2.getString("LINE_NUMBER")))){
	            	exportFileName = isnull(resultSet2.getString("LINE_NUMBER")) + ".JPG";		
                    
                    // Both graph names of the line are passed as paths under the project's
                    // REFRACTION folder.
                    String image1 = GlobalsWeb.WebImagePath+"CH/"+PROJECT_CODE+"/"+"/REFRACTION/"+isnull(resultSet2.getString("GRAPH_IMAGE1"));
                    String image2 = GlobalsWeb.WebImagePath+"CH/"+PROJECT_CODE+"/"+"/REFRACTION/"+isnull(resultSet2.getString("GRAPH_IMAGE2"));
	                //REXPERT 다운로드 method 호출
	            	wUtil.getRexpertFileForRefSurvey(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName, isnull(resultSet2.getString("PROJECT_CODE")), isnull(resultSet2.getString("LINE_NUMBER")),image1,image2);
	            	}
	            }
	            connection.commit();
	 
	        } catch (Exception e) {
	            // Any failure, including one thrown by a WebUtil call, is printed, rolled back and
	            // rethrown. Files for earlier rows may already exist.
	            e.printStackTrace();

	            if(connection != null){
	                try {
	                    connection.rollback();
	                } catch (SQLException sqe) {
	                    sqe.printStackTrace();
	                }
	            }
	            throw e;
	        } finally {
	            try {
	                if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }

	                if (query != null) query.close();
	                if (connectionPool != null) connectionPool.close(connection);
	                if (resultSet != null) resultSet.close();
	                if (resultSet2 != null) resultSet2.close();
	                if (areaResultSet != null) areaResultSet.close();
	            } catch (SQLException sqe) {
	                System.out.println("e.getMessage() : "+ sqe.getMessage());
	            }
	        }
	    }

	 public void getRexpertForReapeatU(String PROJECT_CODE, String path, String server_path) throws Exception {
	        StringBuffer sbQuery = null;
	        try {
	            connectionPool = new ConnectionPool();
	            connection     = connectionPool.getConnection();

	            connection.setAutoCommit(false);

	            // 서버환경에 따라 Context path 를 어떤것으로 할지...
	            String httpURL = server_path  + "/RexServer30/rexservice.jsp";

	            //rebURL 에는 보고서 형식이 담긴 REB 가 필요한대 그것을 지정하기 위한 URL 이다.
	            String rebURL = server_path  + "/web/rex/REPEATED_U.reb";

	            //RexESPServer URL
	            String rexEspUrl = server_path  + "/RexESP/RexSOPServer";

	            //파일 저장 경로
	            String exportFilePath = path;

	            //파일 명
	            String exportFileName = "";

	            sbQuery = new StringBuffer();

	            // Same rows as the rock repeated-triaxial XML export, ordered by RT_SEQ.
	            sbQuery.append("   SELECT                                                                                ");
	            sbQuery.append("              ROWNUM AS NUM, RT_SEQ,                                                     ");
	            sbQuery.append("              PROJECT_CODE, HOLE_CODE, FUNC_PROJECT_NAME(PROJECT_CODE) AS PROJECT_NAME,  ");
	            sbQuery.append("              FUNC_HOLE_NAME(HOLE_CODE) AS HOLE_NAME,                                    ");
	            sbQuery.append("              RT_DEPTH_FROM || '~' || RT_DEPTH_TO  RT_DEPTH,                             ");
	            sbQuery.append("              RT_RELATIVE_DENSITY,                                                       ");
	            sbQuery.append("              RT_DRY_UNIT_WEIGHT,                                                        ");
	            sbQuery.append("              RT_EFFECTIVE_PRESSURE,                                                     ");
	            sbQuery.append("              RT_CORRECTION_FACTOR,                                                      ");
	            sbQuery.append("              RT_ARSPRT,                                                                 ");
	            sbQuery.append("              GRAPH_IMAGE                                                                ");
	            sbQuery.append("  FROM TBL_ROCK_REPEATED_TRIAXIAL_U                                                      ");
	            sbQuery.append("  WHERE PROJECT_CODE = [PROJECT_CODE]                                                    ");
	            sbQuery.append("  ORDER BY RT_SEQ                                                                        ");

	            query = new DatabaseQuery(sbQuery.toString());
	            query.setParam("PROJECT_CODE", PROJECT_CODE);
				resultSet2 = query.execute(connection);
				//참조 코드 추출
	            Map unitMap = getReferenceCode2(PROJECT_CODE, "ROCK_REPEATED_TRIAXIAL");
	            JSONSerializer serializer = new JSONSerializer();
	            String strReferenceMap = serializer.toJSON(unitMap).toString();	
	            while (resultSet2.next()) {
	            	// JDBC matches column labels without regard to case, so "rt_seq" reads RT_SEQ.
	            	if(!("").equals(isnull(resultSet2.getString("rt_seq")))){
	            	// Hole code followed directly by the sequence: hole "H1" with sequence 2 gives
	            	// "H12.JPG".
	            	exportFileName = isnull(resultSet2.getString("HOLE_CODE")) + isnull(resultSet2.getString("rt_seq")) + ".JPG";		
	                   
	            	// Source image from the hole's ROCK_REPEATED folder.
	            	String image1 = GlobalsWeb.WebImagePath+"CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/ROCK_REPEATED/"+isnull(resultSet2.getString("GRAPH_IMAGE"));
                    
                    
	                //REXPERT 다운로드 method 호출
	            	wUtil.getRexpertFileForRepeatedU(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName, isnull(resultSet2.getString("PROJECT_CODE")), isnull(resultSet2.getString("HOLE_CODE")),isnull(resultSet2.getString("rt_seq")),image1,strReferenceMap);
	            	}
	            }
	            connection.commit();
	 
	        } catch (Exception e) {
	            // As in the other methods, the error is printed, rolled back and rethrown.
	            e.printStackTrace();

	            if(connection != null){
	                try {
	                    connection.rollback();
	                } catch (SQLException sqe) {
	                    sqe.printStackTrace();
	                }
	            }
	            throw e;
	        } finally {
	            try {
	                if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }

	                if (query != null) query.close();
	                if (connectionPool != null) connectionPool.close(connection);
	                if (resultSet != null) resultSet.close();
	                if (resultSet2 != null) resultSet2.close();
	                if (areaResultSet != null) areaResultSet.close();
	            } catch (SQLException sqe) {
	                System.out.println("e.getMessage() : "+ sqe.getMessage());
	            }
	        }
	    }

	/*
	 * Builds report files for one project per call. Each method reads one test table, then asks
	 * WebUtil to export one file per qualifying row into the given folder.
	 *
	 * The class's fields hold the state of the running export, and every method overwrites them, so one
	 * instance must not run two exports at once.
	 */
	/**  Rexpert - 반복삼축 파일 생성
	 * @param PROJECT_CODE project code
	 * @param path export folder
	 * @param server_path server base URL
	 */
	public void getRexpertForReapeat(String PROJECT_CODE, String path, String server_path) throws Exception {
		
		try {	
			
			connectionPool= new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);
			
			String httpURL = server_path+"/RexServer30/rexservice.jsp";
			String rebURL = server_path+"/web/rex/REPEATED.reb";
			String rexEspUrl = server_path+"/RexESP/RexSOPServer";
			String exportFilePath = path;
			String exportFileName = "";
			

			// Soil version over TBL_REPEATED_TRIAXIAL_USUAL, ordered by RT_SEQ.
			StringBuffer sbQuery_repeat = new StringBuffer();
			sbQuery_repeat.append("   SELECT                                                                             ");                                            
			sbQuery_repeat.append("             ROWNUM AS NUM, RT_SEQ,                                                   ");                                            
			sbQuery_repeat.append("             PROJECT_CODE, HOLE_CODE, FUNC_PROJECT_NAME(PROJECT_CODE) AS PROJECT_NAME,");                                            
			sbQuery_repeat.append("             FUNC_HOLE_NAME(HOLE_CODE) AS HOLE_NAME,                                  ");                                            
			sbQuery_repeat.append("             RT_DEPTH_FROM || '~' || RT_DEPTH_TO  RT_DEPTH,                           ");                                            
			sbQuery_repeat.append("             RT_RELATIVE_DENSITY,                                                     ");                                            
			sbQuery_repeat.append("             RT_DRY_UNIT_WEIGHT,                                                      ");                                            
			sbQuery_repeat.append("             RT_EFFECTIVE_PRESSURE,                                                   ");                                            
			sbQuery_repeat.append("             RT_CORRECTION_FACTOR,                                                    ");                                            
			sbQuery_repeat.append("             RT_ARSPRT,                                                               ");                                            
			sbQuery_repeat.append("             GRAPH_IMAGE                                                              ");                                            
			sbQuery_repeat.append(" FROM TBL_REPEATED_TRIAXIAL_USUAL                                                     ");                                            
			sbQuery_repeat.append(" WHERE PROJECT_CODE = [PROJECT_CODE]                                                  ");                                            
			sbQuery_repeat.append(" ORDER BY RT_SEQ                                                                      ");
			

			query = new DatabaseQuery(sbQuery_repeat.toString());
			query.setParam("PROJECT_CODE",		PROJECT_CODE);
			resultSet2 = query.execute(connection);
			
			// Map code SAND_REPEATED_TRIAXIAL, while getRepeatedXml reads REPEATED_TRIAXIAL.
			Map unitMap =getReferenceCode2(PROJECT_CODE, "SAND_REPEATED_TRIAXIAL");

			JSONSerializer serializer = new JSONSerializer();
			String strReferenceMap=serializer.toJSON(unitMap).toString();
			
			while (resultSet2.next()) {
				
				if(!"".equals(isnull(resultSet2.getString("RT_SEQ")))){
					
					// Hole code plus RT_SEQ plus ".JPG", as in the rock method.
					exportFileName =isnull(resultSet2.getString("HOLE_CODE")) +isnull(resultSet2.getString("RT_SEQ"))+ ".JPG";
					
					// Source image from the hole's SAND_REPEATED folder.
					String image1 = GlobalsWeb.WebImagePath+"CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/SAND_REPEATED/"+isnull(resultSet2.getString("GRAPH_IMAGE"));
					
					
					wUtil.getRexpertFileForRepeated( httpURL,rebURL,rexEspUrl,exportFilePath,exportFileName 
								,isnull(resultSet2.getString("PROJECT_CODE"))
								,isnull(resultSet2.getString("HOLE_CODE"))
								,isnull(resultSet2.getString("RT_SEQ"))
								,image1,strReferenceMap);
						
				}

			}  
										
			connection.commit();
			
		 } catch(Exception e) {			
			// Failures are printed, rolled back and rethrown, so the caller learns when no file
			// was made.
			e.printStackTrace();
			if (connection != null) {
				try {
					connection.rollback();
				} catch (SQLException sqe) {
					sqe.printStackTrace();
				}
			}
						
			throw e;
		} finally {
			try { 
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
			 if(query 		!= null) query.close();
			 if(connectionPool != null)	connectionPool.close(connection);
			 if(resultSet 	!= null) resultSet.close();
			 if(resultSet2 	!= null) resultSet2.close();
			 if(areaResultSet  != null) areaResultSet.close();
			} catch(SQLException sqe) {
				System.out.println("e.getMessage() : "+ sqe.getMessage());
			}
		}
	}

	/**Rexpert - 비저항 TEST
	 * @param PROJECT_CODE project code
	 * @param path export folder
	 * @param server_path server base URL
	 */
	public void getRexpertForResSurvey(String PROJECT_CODE, String path, String server_path) throws Exception {
		
		try {	
			
			connectionPool= new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);
			String httpURL = server_path+"/RexServer30/rexservice.jsp";
			String rebURL = server_path+"/web/rex/RESISTIVITY_SURVEY.reb";
			String rexEspUrl = server_path+"/RexESP/RexSOPServer";
			String exportFilePath = path;
			String exportFileName = "";
			

			// Inner joins here, so only lines that have a TBL_RESISTIVITY_SURVEY_FILE row get an
			// image, while the XML export keeps lines without one.
			StringBuffer sbQuery_resistivity = new StringBuffer();
			sbQuery_resistivity.append("   SELECT A.PROJECT_CODE,  A.LINE_NUMBER, B.GRAPH_IMAGE1, B.GRAPH_IMAGE2      ");
			sbQuery_resistivity.append("  FROM  (SELECT DISTINCT A.PROJECT_CODE,  B.LINE_NUMBER FROM                  ");  
			sbQuery_resistivity.append("        TBL_RESISTIVITY_SURVEY A, TBL_RESISTIVITY_SURVEY_SUB B                ");
			sbQuery_resistivity.append("        WHERE A.PROJECT_CODE = B.PROJECT_CODE                                 ");  
			sbQuery_resistivity.append("        AND A.PROJECT_CODE = [PROJECT_CODE]) A, TBL_RESISTIVITY_SURVEY_FILE B ");
			sbQuery_resistivity.append("  WHERE A.PROJECT_CODE = B.PROJECT_CODE                                       ");  
			sbQuery_resistivity.append("  AND A.LINE_NUMBER = B.LINE_NUMBER                                           ");
			sbQuery_resistivity.append("  AND B.PROJECT_CODE = [PROJECT_CODE] \t            ");
			
			query = new DatabaseQuery(sbQuery_resistivity.toString());
			query.setParam("PROJECT_CODE",	PROJECT_CODE);
			resultSet2 = query.execute(connection);
			
			while (resultSet2.next()) {
				
				// Rows with an empty line number are skipped.
				if(!"".equals(isnull(resultSet2.getString("LINE_NUMBER")))){
					
					exportFileName =isnull(resultSet2.getString("LINE_NUMBER"))+ ".JPG";
					
					// Both graphs of the line come from the project's RESISTIVITY folder.
					String image1 = GlobalsWeb.WebImagePath+"CH/"+PROJECT_CODE+"/"+"/RESISTIVITY/"+isnull(resultSet2.getString("GRAPH_IMAGE1"));
					String image2 = GlobalsWeb.WebImagePath+"CH/"+PROJECT_CODE+"/"+"/RESISTIVITY/"+isnull(resultSet2.getString("GRAPH_IMAGE2"));

					wUtil.getRexpertFileForResSurvey( httpURL,rebURL,rexEspUrl,exportFilePath,exportFileName 
								,isnull(resultSet2.getString("PROJECT_CODE"))
								,isnull(resultSet2.getString("LINE_NUMBER"))
								,image1
								,image2
								);
						
				}

			}  
										
			connection.commit();
			
		 } catch(Exception e) {			
			// As in the other exports, the error is printed, rolled back and rethrown.
			e.printStackTrace();
			if (connection != null) {
				try {
					connection.rollback();
				} catch (SQLException sqe) {
					sqe.printStackTrace();
				}
			}
						
			throw e;
		} finally {
			try { 
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
			 if(query 		!= null) query.close();
			 if(connectionPool != null)	connectionPool.close(connection);
			 if(resultSet 	!= null) resultSet.close();
			 if(resultSet2 	!= null) resultSet2.close();
			 if(areaResultSet  != null) areaResultSet.close();
			} catch(SQLException sqe) {
				System.out.println("e.getMessage() : "+ sqe.getMessage());
			}
		}
	}

	/** Rexpert - 공진주 Test 파일 생성
	 * @param PROJECT_CODE project code
	 * @param path export folder
	 * @param server_path server base URL
	 */
	public void getRexpertForResonant(String PROJECT_CODE, String path, String server_path) throws Exception {
		
		try {	
			
			connectionPool= new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);
			String httpURL = server_path+"/RexServer30/rexservice.jsp";
			String rebURL = server_path+"/web/rex/RESONANT.reb";
			String rexEspUrl = server_path+"/RexESP/RexSOPServer";
			String exportFilePath = path;
			String exportFileName = "";
			

			// Rows of TBL_RESONANT_USUAL by RC_SEQ, the same set the soil resonant XML export
			// reads.
			StringBuffer sbQuery_reso = new StringBuffer();
			sbQuery_reso.append(" SELECT                                                                                 ");                                             
			sbQuery_reso.append("             ROWNUM AS NUM, RC_SEQ,                                                     ");                                             
			sbQuery_reso.append("             PROJECT_CODE, HOLE_CODE, FUNC_PROJECT_NAME(PROJECT_CODE) AS PROJECT_NAME,  ");                                             
			sbQuery_reso.append("             FUNC_HOLE_NAME(HOLE_CODE) AS HOLE_NAME,                                    ");                                             
			sbQuery_reso.append("             RC_DEPTH_FROM || '~' || RC_DEPTH_TO  RC_DEPTH,                             ");                                             
			sbQuery_reso.append("             RC_DENSITY_IN_SITU,                                                        ");                                             
			sbQuery_reso.append("             RC_DRY_UNIT_WEIGHT,                                                        ");                                             
			sbQuery_reso.append("             RC_MOISTURE_CONTENT,                                                       ");                                             
			sbQuery_reso.append("             RC_REMARK,                                                                 ");                                             
			sbQuery_reso.append("             RC_RESTRAINED_PRESSURE,                                                    ");                                             
			sbQuery_reso.append("             GRAPH_IMAGE                                                                ");                                             
			sbQuery_reso.append(" FROM TBL_RESONANT_USUAL                                                                ");                                             
			sbQuery_reso.append(" WHERE PROJECT_CODE = [PROJECT_CODE]                                                    ");                                             
			sbQuery_reso.append(" ORDER BY RC_SEQ                                                                        ");                                             
			
			query = new DatabaseQuery(sbQuery_reso.toString());
			query.setParam("PROJECT_CODE",	PROJECT_CODE);
			resultSet2 = query.execute(connection);
			

			// Map code SAND_RESONANT, sent to the helper as JSON.
			Map unitMap =getReferenceCode2(PROJECT_CODE, "SAND_RESONANT");

			JSONSerializer serializer = new JSONSerializer();
			String strReferenceMap=serializer.toJSON(unitMap).toString();
			while (resultSet2.next()) {
				
				if(!"".equals(isnull(resultSet2.getString("RC_SEQ")))){
					
					// Hole code plus RC_SEQ plus ".JPG".
					exportFileName =isnull(resultSet2.getString("HOLE_CODE")) +isnull(resultSet2.getString("RC_SEQ"))+ ".JPG";
					
					
					String image1 = GlobalsWeb.WebImagePath+"CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/SAND_RESONANT/"+isnull(resultSet2.getString("GRAPH_IMAGE"));
					
					wUtil.getRexpertFileForResonant( httpURL,rebURL,rexEspUrl,exportFilePath,exportFileName 
								,isnull(resultSet2.getString("PROJECT_CODE"))
								,isnull(resultSet2.getString("HOLE_CODE"))
								,isnull(resultSet2.getString("RC_SEQ"))
								,image1,strReferenceMap);
							
				}

			}  
										
			connection.commit();
			
		 } catch(Exception e) {			
			e.printStackTrace();
			if (connection != null) {
				try {
					connection.rollback();
				} catch (SQLException sqe) {
					sqe.printStackTrace();
				}
			}
						
			throw e;
		} finally {
			try { 
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
			 if(query 		!= null) query.close();
			 if(connectionPool != null)	connectionPool.close(connection);
			 if(resultSet 	!= null) resultSet.close();
			 if(resultSet2 	!= null) resultSet2.close();
			 if(areaResultSet  != null) areaResultSet.close();
			} catch(SQLException sqe) {
				System.out.println("e.getMessage() : "+ sqe.getMessage());
			}
		}
	}

	/**  Rexpert  - Rock resonant 파일 생성
	 * @param PROJECT_CODE project code
	 * @param path export folder
	 * @param server_path server base URL
	 */
	public void getRexpertForRockResonant(String PROJECT_CODE, String path, String server_path) throws Exception {
		
		try {	
			
			connectionPool= new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);
			String httpURL = server_path+"/RexServer30/rexservice.jsp";
			String rebURL = server_path+"/web/rex/RESONANT_ROCK.reb";
			String rexEspUrl = server_path+"/RexESP/RexSOPServer";
			String exportFilePath = path;
			String exportFileName = "";
			
			// Rock version over TBL_ROCK_RESONANT_USUAL.
			StringBuffer sbQuery_rockreso = new StringBuffer();
			sbQuery_rockreso.append("SELECT                                                                                ");
			sbQuery_rockreso.append("            ROWNUM AS NUM, RC_SEQ,                                                    ");
			sbQuery_rockreso.append("            PROJECT_CODE, HOLE_CODE, FUNC_PROJECT_NAME(PROJECT_CODE) AS PROJECT_NAME, ");
			sbQuery_rockreso.append("            FUNC_HOLE_NAME(HOLE_CODE) AS HOLE_NAME,                                   ");
			sbQuery_rockreso.append("            RC_DEPTH_FROM || '~' || RC_DEPTH_TO  RC_DEPTH,                            ");
			sbQuery_rockreso.append("            RC_DENSITY_IN_SITU,                                                       ");
			sbQuery_rockreso.append("            RC_DRY_UNIT_WEIGHT,                                                       ");
			sbQuery_rockreso.append("            RC_MOISTURE_CONTENT,                                                      ");
			sbQuery_rockreso.append("            RC_REMARK,                                                                ");
			sbQuery_rockreso.append("            RC_RESTRAINED_PRESSURE,                                                   ");
			sbQuery_rockreso.append("            GRAPH_IMAGE                                                               ");
			sbQuery_rockreso.append("FROM TBL_ROCK_RESONANT_USUAL                                                          ");
			sbQuery_rockreso.append("WHERE PROJECT_CODE = [PROJECT_CODE]                                                   ");
			sbQuery_rockreso.append("ORDER BY RC_SEQ                                                                       ");
			

			query = new DatabaseQuery(sbQuery_rockreso.toString());
			query.setParam("PROJECT_CODE",		PROJECT_CODE);
			resultSet2 = query.execute(connection);
			
			// Map code ROCK_RESONANT.
			Map unitMap =getReferenceCode2(PROJECT_CODE, "ROCK_RESONANT");

			JSONSerializer serializer = new JSONSerializer();
			String strReferenceMap=serializer.toJSON(unitMap).toString();
			while (resultSet2.next()) {
				
				if(!"".equals(isnull(resultSet2.getString("RC_SEQ")))){
					
					// Hole code plus RC_SEQ; the image comes from the hole's ROCK_RESONANT folder.
					exportFileName =isnull(resultSet2.getString("HOLE_CODE")) +isnull(resultSet2.getString("RC_SEQ"))+ ".JPG";
					
					String image1 = GlobalsWeb.WebImagePath+"CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/ROCK_RESONANT/"+isnull(resultSet2.getString("GRAPH_IMAGE"));
					
					wUtil.getRexpertFileForRockResonant( httpURL,rebURL,rexEspUrl,exportFilePath,exportFileName 
								,isnull(resultSet2.getString("PROJECT_CODE"))
								,isnull(resultSet2.getString("HOLE_CODE"))
								,isnull(resultSet2.getString("RC_SEQ"))
								,image1,strReferenceMap);
						
				}

			}  
										
			connection.commit();
			
		 } catch(Exception e) {			
			// The error is printed, rolled back and rethrown, so the caller can tell a failed
			// run from one with no rows.
			e.printStackTrace();
			if (connection != null) {
				try {
					connection.rollback();
				} catch (SQLException sqe) {
					
					sqe.printStackTrace();
				}
			}
						
			throw e;
		} finally {
			try { 
				if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
			 if(query 		!= null) query.close();
			 if(connectionPool != null)	connectionPool.close(connection);
			 if(resultSet 	!= null) resultSet.close();
			 if(resultSet2 	!= null) resultSet2.close();
			 if(areaResultSet  != null) areaResultSet.close();
			} catch(SQLException sqe) {
				System.out.println("e.getMessage() : "+ sqe.getMessage());
			}
		}
	}

	/*
	 * Exports one JPG per test record of a project through the report server, with one method per rock
	 * test table; each method builds the same URLs and differs in query, report file and image
	 * columns.
	 *
	 * Every method reassigns the class's shared fields, so they hold only the latest call's state and
	 * one instance should run one export at a time.
	 */
   public void getRexpertForJoint(String PROJECT_CODE, String path,String server_path) throws Exception {
	   try {
		   		connectionPool = new ConnectionPool();
				connection = connectionPool.getConnection();
				connection.setAutoCommit(false);   //오토 커밋을 해지 시켜줌
				
				String httpURL 			= server_path + "/RexServer30/rexservice.jsp";  //리포트를 생성할때 사용되는 URL
				
				String rebURL  		= server_path + "/web/rex/ROCK_JOINTSHEAR.reb";
				
				String rexESPURL 		= server_path + "/RexESP/RexSOPServer";  //RexESP 경로
				
				String exportFilePath = path; //jpg 파일이 저장될 경로
				String exportFileName = "";  //jpg 파일이름
				
				// One image per joint shear row of the project's holes, chosen through TBL_HEADER
				// and ordered by RJOINT_CODE.
				StringBuffer sbQuery_joint = new StringBuffer();
				
				sbQuery_joint.append("  SELECT B.PROJECT_CODE  ");
				sbQuery_joint.append("       , A.HOLE_CODE                                           ");
				sbQuery_joint.append("       , A.RJOINT_CODE                                         ");
				sbQuery_joint.append("       , A.GRAPH_IMAGE                                         ");
				sbQuery_joint.append(" \t  FROM TBL_ROCK_JOINTSHEAR A                          ");
				sbQuery_joint.append("       , TBL_HEADER B                                   ");
				sbQuery_joint.append("   WHERE A.HOLE_CODE = B.HOLE_CODE                      ");
				sbQuery_joint.append("     AND B.PROJECT_CODE = [PROJECT_CODE]");
				sbQuery_joint.append("   ORDER BY A.RJOINT_CODE                               ");		      
				
				query = new DatabaseQuery(sbQuery_joint.toString());
				query.setParam("PROJECT_CODE",PROJECT_CODE);
				resultSet2 = query.execute(connection);
				
				
				// Labels for ROCK_JOINTSHEAR, turned into JSON through the static toJSON call.
				Map unitMap=this.getReferenceCode2(PROJECT_CODE,"ROCK_JOINTSHEAR");  
	            // json데이터로 변환
	            String strReferenceMap = JSONSerializer.toJSON(unitMap).toString();
	            
				 while(resultSet2.next()) {				
						
					 if ((!"".equals(isnull(resultSet2.getString("RJOINT_CODE")))) ) {
						 // Named after the joint shear code.
						 exportFileName = isnull(resultSet2.getString("RJOINT_CODE"))+".JPG";
						 
						 // 이미지를 웹상에서 보여주기 위한 가상경로 지정
			            String image1 =GlobalsWeb.WebImagePath 
			                  + "CH/"
			                  + PROJECT_CODE
			                  + "/"
			                  + isnull(resultSet2.getString("HOLE_CODE"))
			                  + "/ROCK_JOINTSHEAR/"
			                  + isnull(resultSet2.getString("GRAPH_IMAGE"));
				
						 // Source image from the hole's ROCK_JOINTSHEAR folder.
						 wUtil.getRexpertFileForJoint(httpURL, rebURL,rexESPURL,exportFilePath,exportFileName,isnull(resultSet2.getString("PROJECT_CODE")), isnull(resultSet2.getString("HOLE_CODE")), isnull(resultSet2.getString("RJOINT_CODE")),image1,strReferenceMap);
						 
					 }
				 }			 
		   } catch(Exception e) {
				// Errors are printed and rethrown to the caller once the handler below has turned
				// auto-commit back on.
				e.printStackTrace();  
				if(connection!=null) {
					try {
						connection.setAutoCommit(true);
					} catch (SQLException sqe) {
						if(connection!=null) connection.close(); //connection close()
						
					}
				}
				throw e;
		   } finally {
			  try {
				    if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
					if(query != null) query.close();
					if(connectionPool != null) connectionPool.close(connection);
					if (resultSet != null) resultSet.close();
				   if (resultSet2 != null) resultSet2.close();
				   if (areaResultSet != null) areaResultSet.close();
			  } catch(SQLException sqe) {
				 System.out.println("e.getMessage() : " + sqe.getMessage());
			  }
		   }
	   }

   public void getRexpertForPoint(String PROJECT_CODE, String path,String server_path) throws Exception {
	   try {
		   		connectionPool = new ConnectionPool();
				connection = connectionPool.getConnection();
				connection.setAutoCommit(false);   //오토 커밋을 해지 시켜줌
				
				String httpURL 			= server_path + "/RexServer30/rexservice.jsp";  //리포트를 생성할때 사용되는 URL
				
				String rebURL  		= server_path + "/web/rex/ROCK_POINTLOAD.reb";
				
				String rexESPURL 		= server_path + "/RexESP/RexSOPServer";  //RexESP 경로
				
				String exportFilePath = path; //jpg 파일이 저장될 경로
				String exportFileName = "";  //jpg 파일이름
				
				StringBuffer sbQuery_point = new StringBuffer();
				
				// DISTINCT gives one row per code, hole, project and graph image.
				sbQuery_point.append(" SELECT DISTINCT A.ROCK_POINT_CODE                           ");
				sbQuery_point.append("      , B.PROJECT_CODE                                     ");
				sbQuery_point.append("      , A.HOLE_CODE   \t\t                                  ");
				sbQuery_point.append("      , A.GRAPH_IMAGE                                        ");
				sbQuery_point.append(" FROM TBL_ROCK_POINTLOAD A                                 ");
				sbQuery_point.append("     , TBL_HEADER  B                                        ");
				sbQuery_point.append(" WHERE A.HOLE_CODE = B.HOLE_CODE                             ");
				sbQuery_point.append("   AND B.PROJECT_CODE = [PROJECT_CODE] ");
				sbQuery_point.append(" ORDER BY A.ROCK_POINT_CODE                                  ");		      
				
				query = new DatabaseQuery(sbQuery_point.toString());
				query.setParam("PROJECT_CODE",PROJECT_CODE);
				resultSet2 = query.execute(connection);
				
				// Labels for ROCK_POINTLOAD, sent as JSON.
				Map unitMap=this.getReferenceCode2(PROJECT_CODE,"ROCK_POINTLOAD");  
	            // json데이터로 변환
	            String strReferenceMap = JSONSerializer.toJSON(unitMap).toString();
				 while(resultSet2.next()) {
						
					 
					 if ((!"".equals(isnull(resultSet2.getString("ROCK_POINT_CODE")))) ) {
						 
						 // Named after the point-load code.
						 exportFileName = isnull(resultSet2.getString("ROCK_POINT_CODE"))+".JPG";
						 
							 // 이미지를 웹상에서 보여주기 위한 가상경로 지정
				            String image1 =GlobalsWeb.WebImagePath 
				                  + "CH/"
				                  + PROJECT_CODE
				                  + "/"
				                  + isnull(resultSet2.getString("HOLE_CODE"))
				                  + "/ROCK_POINTLOAD/"
				                  + isnull(resultSet2.getString("GRAPH_IMAGE"));
					
						 wUtil.getRexpertFileForPoint(httpURL, rebURL,rexESPURL,exportFilePath,exportFileName,isnull(resultSet2.getString("PROJECT_CODE")), isnull(resultSet2.getString("HOLE_CODE")), isnull(resultSet2.getString("ROCK_POINT_CODE")),image1,strReferenceMap);
					 }
				 }			 
				 connection.commit();
		   } catch(Exception e) {
				e.printStackTrace();  
				if(connection!=null) {
					try {
						connection.setAutoCommit(true);
					} catch (SQLException sqe) {
						
						connection.close(); //connection close()
						
						
					}
				}
				throw e;
		   } finally {
			  try {
				    if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
					if(query != null) query.close();
					if(connectionPool != null) connectionPool.close(connection);
					if (resultSet != null) resultSet.close();
				   if (resultSet2 != null) resultSet2.close();
				   if (areaResultSet != null) areaResultSet.close();
			  } catch(SQLException sqe) {
				 System.out.println("e.getMessage() : " + sqe.getMessage());
			  }
		   }
	   }

   public void getRexpertForRockTri(String PROJECT_CODE, String path,String server_path) throws Exception {
	   try {
		   		connectionPool = new ConnectionPool();
				connection = connectionPool.getConnection();
				connection.setAutoCommit(false);   //오토 커밋을 해지 시켜줌
				
				String httpURL 		= server_path + "/RexServer30/rexservice.jsp";  //리포트를 생성할때 사용되는 URL
				
				String rebURL  		= server_path + "/web/rex/ROCK_TRIAXIAL.reb";
				
				String rexESPURL 		= server_path + "/RexESP/RexSOPServer";  //RexESP 경로
				
				String exportFilePath = path; //jpg 파일이 저장될 경로
				String exportFileName = "";  //jpg 파일이름
				
				// 접속한 프로젝트 삼축데이터 조회쿼리
				StringBuffer sbQuery_rtri = new StringBuffer();			
				// DISTINCT per test code, hole and graph; PROJECT_CODE is the hole code without
				// its last five characters.
				sbQuery_rtri.append(" SELECT DISTINCT RTRI_CODE,                                    ");
				sbQuery_rtri.append(" HOLE_CODE,                                                    ");
				sbQuery_rtri.append(" SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) PROJECT_CODE,   ");
				sbQuery_rtri.append(" GRAPH_IMAGE                                                   ");
				sbQuery_rtri.append(" FROM TBL_ROCK_TRIAXIAL                                        ");
				// Rows are chosen by that same prefix rule rather than through TBL_HEADER.
				sbQuery_rtri.append(" WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE] ");
				
				query = new DatabaseQuery(sbQuery_rtri.toString());
				query.setParam("PROJECT_CODE", PROJECT_CODE);
				resultSet2 = query.execute(connection);
				
				// Labels for ROCK_TRIAXIAL, sent as JSON.
				Map unitMap=this.getReferenceCode2(PROJECT_CODE,"ROCK_TRIAXIAL");  
	            // json데이터로 변환
	            String strReferenceMap = JSONSerializer.toJSON(unitMap).toString();
				 while(resultSet2.next()) {
						
					 
					 if ((!"".equals(isnull(resultSet2.getString("RTRI_CODE")))) ) {
						 
						 // Named after the rock triaxial code.
						 exportFileName = isnull(resultSet2.getString("RTRI_CODE"))+".JPG";
						 
							 // 이미지를 웹상에서 보여주기 위한 가상경로 지정
				            String image1 =GlobalsWeb.WebImagePath 
				                  + "CH/"
				                  + PROJECT_CODE
				                  + "/"
				                  + isnull(resultSet2.getString("HOLE_CODE"))
				                  + "/ROCK_TRIAXIAL/"
				                  + isnull(resultSet2.getString("GRAPH_IMAGE"));
					
						 wUtil.getRexpertFileForRockTri(httpURL, rebURL,rexESPURL,exportFilePath,exportFileName,isnull(resultSet2.getString("PROJECT_CODE")), isnull(resultSet2.getString("HOLE_CODE")), isnull(resultSet2.getString("RTRI_CODE")),image1,strReferenceMap);
					 }
				 }			 
				 connection.commit();
		   } catch(Exception e) {
				e.printStackTrace();  
				if(connection!=null) {
					try {
						connection.setAutoCommit(true);
					} catch (SQLException sqe) {
						if(connection!=null) connection.close(); //connection close()
						
					}
				}
				throw e;
		   } finally {
			  try {
				    if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
					if(query != null) query.close();
					if(connectionPool != null) connectionPool.close(connection);
					if (resultSet != null) resultSet.close();
				   if (resultSet2 != null) resultSet2.close();
				   if (areaResultSet != null) areaResultSet.close();
			  } catch(SQLException sqe) {
				 System.out.println("e.getMessage() : " + sqe.getMessage());
			  }
		   }
	   }

   public void getRexpertForRockUni(String PROJECT_CODE, String path,String server_path) throws Exception {
	   try {
		   		connectionPool = new ConnectionPool();
				connection = connectionPool.getConnection();
				connection.setAutoCommit(false);   //오토 커밋을 해지 시켜줌
				
				String httpURL 		= server_path + "/RexServer30/rexservice.jsp";  //리포트를 생성할때 사용되는 URL
				
				String rebURL  		= server_path + "/web/rex/ROCK_UNIAXIAL.reb";
				
				String rexESPURL 		= server_path + "/RexESP/RexSOPServer";  //RexESP 경로
				
				String exportFilePath = path; //jpg 파일이 저장될 경로
				String exportFileName = "";  //jpg 파일이름
				
				 StringBuffer sbQuery_runi = new StringBuffer();
			       // DISTINCT per code, hole and both graph names, chosen through TBL_HEADER.
			       sbQuery_runi.append("  SELECT DISTINCT A.RUNI_CODE   ");
			       sbQuery_runi.append("       , A.HOLE_CODE            ");
			       sbQuery_runi.append("       , B.PROJECT_CODE         ");
			       sbQuery_runi.append("       , A.GRAPH_IMAGE1         ");
			       sbQuery_runi.append("       , A.GRAPH_IMAGE2         ");
			       sbQuery_runi.append("  FROM TBL_ROCK_UNIAXIAL A      ");
			       sbQuery_runi.append("     , TBL_HEADER B                    ");
			       sbQuery_runi.append("  WHERE A.HOLE_CODE = B.HOLE_CODE      ");
			       sbQuery_runi.append("    AND B.PROJECT_CODE = [PROJECT_CODE] ");
	      
				
				query = new DatabaseQuery(sbQuery_runi.toString());
				query.setParam("PROJECT_CODE", PROJECT_CODE);
				resultSet2 = query.execute(connection);
				// Labels for ROCK_UNIAXIAL, sent as JSON.
				Map unitMap=this.getReferenceCode2(PROJECT_CODE,"ROCK_UNIAXIAL");  
	            // json데이터로 변환
	            String strReferenceMap = JSONSerializer.toJSON(unitMap).toString();
				 while(resultSet2.next()) {
						
					 
					 if ((!"".equals(isnull(resultSet2.getString("RUNI_CODE")))) ) {
						 
						 // Named after the rock uniaxial code.
						 exportFileName = isnull(resultSet2.getString("RUNI_CODE"))+".JPG";
						 
							 // 이미지를 웹상에서 보여주기 위한 가상경로 지정
				            String image1 =GlobalsWeb.WebImagePath 
				                  + "CH/"
				                  + PROJECT_CODE
				                  + "/"
				                  + isnull(resultSet2.getString("HOLE_CODE"))
				                  + "/ROCK_UNIAXIAL/"
				                  + isnull(resultSet2.getString("GRAPH_IMAGE1"));
				            
				            // Second image path for the same code, from the same ROCK_UNIAXIAL
				            // folder.
				            String image2 =GlobalsWeb.WebImagePath 
					                  + "CH/"
					                  + PROJECT_CODE
					                  + "/"
					                  + isnull(resultSet2.getString("HOLE_CODE"))
					                  + "/ROCK_UNIAXIAL/"
					                  + isnull(resultSet2.getString("GRAPH_IMAGE2"));
					
						 wUtil.getRexpertFileForRockUni(httpURL, rebURL,rexESPURL,exportFilePath,exportFileName,isnull(resultSet2.getString("PROJECT_CODE")), isnull(resultSet2.getString("HOLE_CODE")), isnull(resultSet2.getString("RUNI_CODE")),image1,image2,strReferenceMap);
					 }
				 }			 
				 connection.commit();
		   } catch(Exception e) {
				e.printStackTrace();  
				if(connection!=null) {
					try {
						connection.rollback();
					} catch (SQLException sqe) {
						sqe.printStackTrace();
						if(connection!=null) connection.close(); //connection close()
						
						
					}
				}
				throw e;
		   } finally {
			  try {
				    if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
					if(query != null) query.close();
					if(connectionPool != null) connectionPool.close(connection);
					if (resultSet != null) resultSet.close();
				   if (resultSet2 != null) resultSet2.close();
				   if (areaResultSet != null) areaResultSet.close();
			  } catch(SQLException sqe) {
				 System.out.println("e.getMessage() : " + sqe.getMessage());
			  }
		   }
	   }

  public void getRexpertForCbr(String PROJECT_CODE, String path, String server_path) throws Exception {
    try {
      connectionPool = new ConnectionPool();
      connection = connectionPool.getConnection();
      connection.setAutoCommit(false);

      String httpURL = server_path+"/RexServer30/rexservice.jsp";
      String rebURL = server_path+"/web/rex/SOIL_CBR.reb";
      String rexEspUrl = server_path+"/RexESP/RexSOPServer";

      String exportFilePath = path;

      String exportFileName="";

      StringBuffer sbQuery_cbr = new StringBuffer();
      // Three-table join: CBR row to its sample, sample to its hole, hole to the project header.
      sbQuery_cbr.append(" SELECT C.PROJECT_CODE                       ");
      sbQuery_cbr.append("      , B.HOLE_CODE                                                               ");
      sbQuery_cbr.append("      , B.SAMPLE_CODE                                                             ");
      sbQuery_cbr.append("      , A.GRAPH_IMAGE1                                                            ");
      sbQuery_cbr.append("      , A.GRAPH_IMAGE2                                                             ");
      sbQuery_cbr.append(" FROM TBL_CBR_COMPAC A, TBL_SAMPLE_INFO B                                   ");
      sbQuery_cbr.append("    , TBL_HEADER C                                                          ");
      sbQuery_cbr.append(" WHERE A.SAMPLE_CODE = B.SAMPLE_CODE                                        ");
      sbQuery_cbr.append("   AND B.HOLE_CODE = C.HOLE_CODE                                            ");
      sbQuery_cbr.append("   AND C.PROJECT_CODE = [PROJECT_CODE]                                      ");


      query = new DatabaseQuery(sbQuery_cbr.toString());
      query.setParam("PROJECT_CODE", PROJECT_CODE);
      resultSet2 = query.execute(connection);

      //reference
      Map unitMap =  getReferenceCode2(PROJECT_CODE,"SAND_CBR") ;
      // Labels for SAND_CBR become one JSON string for every row.
      JSONSerializer serializer = new JSONSerializer();
      String strReferenceMap = (serializer.toJSON( unitMap )).toString();

      while (resultSet2.next()) {
        // Rows with an empty sample code are skipped, since the code names the file.
        if(!"".equals(isnull(resultSet2.getString("SAMPLE_CODE")))) {
          exportFileName = isnull(resultSet2.getString("SAMPLE_CODE"))+".JPG";
          // Two image paths from the hole's SAND_CBR folder.
          String image1 = GlobalsWeb.WebImagePath+"CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/SAND_CBR/"+isnull(resultSet2.getString("GRAPH_IMAGE1"));
          String image2 = GlobalsWeb.WebImagePath+"CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/SAND_CBR/"+isnull(resultSet2.getString("GRAPH_IMAGE2"));
          wUtil.getRexpertFileForCbr(httpURL,rebURL,rexEspUrl, exportFilePath, exportFileName
              , isnull(resultSet2.getString("PROJECT_CODE"))
              , isnull(resultSet2.getString("HOLE_CODE"))
              , isnull(resultSet2.getString("SAMPLE_CODE"))
              , image1
              , image2
              , strReferenceMap );
        }
      }

      connection.commit();

    } catch (Exception e)
    {
      // Any failure, including one from a single row's export, ends the loop. It is printed,
      // rolled back and rethrown, and later rows are not exported.
      e.printStackTrace();

      if (connection != null){
        try{
          connection.rollback();
        }catch(SQLException sqe){
          sqe.printStackTrace();
        }
      }

      throw e;
    } finally {
      try {
        if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
        if(query != null){ query.close();	}
        if(connectionPool != null){ connectionPool.close(connection); }
        if(resultSet != null) resultSet.close();
        if(resultSet2 != null) resultSet2.close();
        if(areaResultSet != null) areaResultSet.close();
      } catch (SQLException sqe) {
        System.out.println("e.getMessage() : " + sqe.getMessage());
      }
    }
  }

 // 분류
    public void getRexpertForClassi(String PROJECT_CODE, String path, String server_path) throws Exception
    {
    	try{
    	    connectionPool = new ConnectionPool();
            connection = connectionPool.getConnection();
            connection.setAutoCommit(false);

            String httpURL = server_path+"/RexServer30/rexservice.jsp";                            // rexservice.jsp가 실행되는 URL
            String rebURL = server_path+"/web/rex/SOIL_CLASSIFICATION.reb";                         // 사용할 REB 파일의 URL
            String rexEspUrl = server_path+"/RexESP/RexSOPServer";        // RexESP 서버 URL            
            String exportFilePath = path;        // 추출물이 저장되는 경로
            String exportFileName="";
         // 이미지용
            String image1="";

            // Same three-table join over TBL_CLASSIFICATION; no unit map is read for this test.
            StringBuffer sbQuery_classi = new StringBuffer();
            sbQuery_classi.append("    \tSELECT C.PROJECT_CODE   ");
            sbQuery_classi.append("          , A.SAMPLE_CODE                                                                         ");
            sbQuery_classi.append("          , B.HOLE_CODE                                                                           ");
            sbQuery_classi.append("    \t     , A.GRAPH_IMAGE                                                                         ");
            sbQuery_classi.append("    \tFROM TBL_CLASSIFICATION A, TBL_SAMPLE_INFO B                          ");
            sbQuery_classi.append("        , TBL_HEADER C                                  ");
            sbQuery_classi.append("     WHERE A.SAMPLE_CODE = B.SAMPLE_CODE                                                   ");
            sbQuery_classi.append("       AND B.HOLE_CODE = C.HOLE_CODE                                                    ");
            sbQuery_classi.append("       AND C.PROJECT_CODE =  [PROJECT_CODE]            ");

            query = new DatabaseQuery(sbQuery_classi.toString());
            query.setParam("PROJECT_CODE", PROJECT_CODE);
            resultSet2 = query.execute(connection);

            // 수행된 결과가 여러 레코드일 수 있으므로 
            // ResultSet을 루프하면서 추출물을 만든다
            while(resultSet2.next()) {  
                if (!"".equals(isnull(resultSet2.getString("SAMPLE_CODE")))){ // 코드가 빈 값일때는 추출물을 만들지 않는다  
 
                    exportFileName = isnull(resultSet2.getString("SAMPLE_CODE"))+".JPG";
                
                    // Source image from the hole's SAND_CLASSIFICATION folder.
                    image1=GlobalsWeb.WebImagePath+"CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/SAND_CLASSIFICATION/"+isnull(resultSet2.getString("GRAPH_IMAGE"));
          
                    wUtil.getRexpertFileForClassi(httpURL, rebURL, rexEspUrl, exportFilePath, exportFileName,
                                                    isnull(resultSet2.getString("PROJECT_CODE")), isnull(resultSet2.getString("HOLE_CODE")), isnull(resultSet2.getString("SAMPLE_CODE")), image1);
                
                }
            }
            
        connection.commit();

    } catch (Exception e) {
        
        e.printStackTrace();

        if (connection != null) {
            try {
                connection.rollback();
            } catch (SQLException sqe) {
                sqe.printStackTrace();
            }
        }

        throw e;
    } finally {
        try {
            if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
            if(query != null) { query.close(); }
            if(connectionPool != null) { connectionPool.close(connection); }
            if(resultSet != null) { resultSet.close(); }
            if(resultSet2 != null) { resultSet2.close(); }
            if(areaResultSet != null) { areaResultSet.close(); }
        } catch (SQLException sqle) {
            System.out.println("e.getMessage() : " + sqle.getMessage());
            
        }
    }
    } // 분류

  public void getRexpertForConsol(String PROJECT_CODE, String path, String server_path) throws Exception {
    try {
      connectionPool = new ConnectionPool();
      connection = connectionPool.getConnection();
      connection.setAutoCommit(false);

      String httpURL = server_path+"/RexServer30/rexservice.jsp";
      String rebURL = server_path+"/web/rex/SOIL_CONSOLIDATION.reb";
      String rexEspUrl = server_path+"/RexESP/RexSOPServer";

      String exportFilePath = path;

      String exportFileName="";

      // Same three-table join over TBL_CONSOLIDATION_USUAL.
      StringBuffer sbQuery_consol = new StringBuffer();
      sbQuery_consol.append("  SELECT C.PROJECT_CODE,    ");
      sbQuery_consol.append(" \t    B.HOLE_CODE,                                                               ");
      sbQuery_consol.append("         B.SAMPLE_CODE,                                                                ");
      sbQuery_consol.append(" \t    A.GRAPH_IMAGE                                                              ");
      sbQuery_consol.append("    FROM TBL_CONSOLIDATION_USUAL A, TBL_SAMPLE_INFO B                             ");
      sbQuery_consol.append("       , TBL_HEADER C                                                      ");
      sbQuery_consol.append("  WHERE A.SAMPLE_CODE = B.SAMPLE_CODE                                           ");
      sbQuery_consol.append("     AND B.HOLE_CODE = C.HOLE_CODE                                            ");
      sbQuery_consol.append(" \tAND C.PROJECT_CODE =[PROJECT_CODE]  ");


      query = new DatabaseQuery(sbQuery_consol.toString());
      query.setParam("PROJECT_CODE", PROJECT_CODE);
      resultSet2 = query.execute(connection);

      //reference
      Map unitMap =  getReferenceCode2(PROJECT_CODE,"SAND_CONSOLIDATION") ;
      JSONSerializer serializer = new JSONSerializer();
      String strReferenceMap = (serializer.toJSON( unitMap )).toString();

      while (resultSet2.next()) {
        // Named after the sample code; the image comes from SAND_CONSOLIDATION.
        if(!"".equals(isnull(resultSet2.getString("SAMPLE_CODE")))) {
          exportFileName = isnull(resultSet2.getString("SAMPLE_CODE"))+".JPG";
          String image1 = GlobalsWeb.WebImagePath+"CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/SAND_CONSOLIDATION/"+isnull(resultSet2.getString("GRAPH_IMAGE"));

          wUtil.getRexpertFileForConsol(httpURL,rebURL,rexEspUrl, exportFilePath, exportFileName
              , isnull(resultSet2.getString("PROJECT_CODE"))
              , isnull(resultSet2.getString("HOLE_CODE"))
              , isnull(resultSet2.getString("SAMPLE_CODE"))
              , image1
              , strReferenceMap );
        }
      }

      connection.commit();

    } catch (Exception e)
    {
      e.printStackTrace();

      if (connection != null){
        try{
          connection.rollback();
        }catch(SQLException sqe){
          sqe.printStackTrace();
        }
      }

      throw e;
    } finally {
      try {
        if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
        if(query != null){ query.close();	}
        if(connectionPool != null){ connectionPool.close(connection); }
        if(resultSet != null) resultSet.close();
        if(resultSet2 != null) resultSet2.close();
        if(areaResultSet != null) areaResultSet.close();
      } catch (SQLException sqe) {
        System.out.println("e.getMessage() : " + sqe.getMessage());
      }
    }
  }

  public void getRexpertForTriCu(String PROJECT_CODE, String path, String server_path) throws Exception {
    try {
      connectionPool = new ConnectionPool();
      connection = connectionPool.getConnection();
      connection.setAutoCommit(false);

      String httpURL = server_path+"/RexServer30/rexservice.jsp";
      String rebURL = server_path+"/web/rex/SOIL_TRIAXIAL_CU.reb";
      String rexEspUrl = server_path+"/RexESP/RexSOPServer";

      String exportFilePath = path;

      String exportFileName="";

      // Same three-table join over TBL_TRIAXIAL_USUAL.
      StringBuffer sbQuery_tricu = new StringBuffer();

      sbQuery_tricu.append(" SELECT  C.PROJECT_CODE           ");
      sbQuery_tricu.append("      , B.HOLE_CODE             ");
      sbQuery_tricu.append("      , A.SAMPLE_CODE           ");
      sbQuery_tricu.append("      , A.TRI_CODE              ");
      sbQuery_tricu.append("      , A.GRAPH_IMAGE1          ");
      sbQuery_tricu.append("      , A.GRAPH_IMAGE2          ");
      sbQuery_tricu.append(" FROM TBL_TRIAXIAL_USUAL A, TBL_SAMPLE_INFO B    ");
      sbQuery_tricu.append("    , TBL_HEADER C                                ");
      sbQuery_tricu.append(" WHERE A.SAMPLE_CODE = B.SAMPLE_CODE              ");
      sbQuery_tricu.append("   AND B.HOLE_CODE = C.HOLE_CODE                  ");
      // Only CU records; getRexpertForTriUu takes the UU ones into the same folder.
      sbQuery_tricu.append("   AND A.TRI_TYPEOFTEST = 'CU'                    ");
      sbQuery_tricu.append("   AND C.PROJECT_CODE = [PROJECT_CODE]             ");


      query = new DatabaseQuery(sbQuery_tricu.toString());
      query.setParam("PROJECT_CODE", PROJECT_CODE);
      resultSet2 = query.execute(connection);

      //reference
      Map unitMap =  getReferenceCode2(PROJECT_CODE,"SAND_TRIAXIAL") ;
      JSONSerializer serializer = new JSONSerializer();
      String strReferenceMap = (serializer.toJSON( unitMap )).toString();

      while (resultSet2.next()) {
        // Named after TRI_CODE, so CU and UU files share one naming scheme.
        if(!"".equals(isnull(resultSet2.getString("TRI_CODE")))) {
          exportFileName = isnull(resultSet2.getString("TRI_CODE"))+".JPG";
          String image1 = GlobalsWeb.WebImagePath+"CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/SAND_TRIAXIAL/"+isnull(resultSet2.getString("GRAPH_IMAGE1"));
          String image2 = GlobalsWeb.WebImagePath+"CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/SAND_TRIAXIAL/"+isnull(resultSet2.getString("GRAPH_IMAGE2"));
          // The helper gets TRI_CODE but no hole code; the hole only shapes the two image paths.
          wUtil.getRexpertFileForTriCu(httpURL,rebURL,rexEspUrl, exportFilePath, exportFileName
              , isnull(resultSet2.getString("PROJECT_CODE"))
              , isnull(resultSet2.getString("TRI_CODE"))
              , image1
              , image2
              , strReferenceMap );
        }
      }

      connection.commit();

    } catch (Exception e)
    {
      e.printStackTrace();

      if (connection != null){
        try{
          connection.rollback();
        }catch(SQLException sqe){
          sqe.printStackTrace();
        }
      }

      throw e;
    } finally {
      try {
        if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
        if(query != null){ query.close();	}
        if(connectionPool != null){ connectionPool.close(connection); }
        if(resultSet != null) resultSet.close();
        if(resultSet2 != null) resultSet2.close();
        if(areaResultSet != null) areaResultSet.close();
      } catch (SQLException sqe) {
        System.out.println("e.getMessage() : " + sqe.getMessage());
      }
    }
  }

	public void getRexpertForTriUu(String PROJECT_CODE, String path,String server_path) throws Exception{
		try {
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);

			/** pst set **/
			String httpURL = server_path + "/RexServer30/rexservice.jsp";
			String rebURL = server_path + "/web/rex/SOIL_TRIAXIAL_UU.reb";

			String rexEspUrl = server_path + "/RexESP/RexSOPServer";
			String exportFilePath = path;
			String exportFileName = ""; //export할파일명

			/** query set **/
			StringBuffer sbQuery_triuu	= new StringBuffer();
			// Same as the CU query apart from the test kind.
			sbQuery_triuu.append(" SELECT  C.PROJECT_CODE                           ");
			sbQuery_triuu.append("      , B.HOLE_CODE                               ");
			sbQuery_triuu.append("      , A.SAMPLE_CODE                             ");
			sbQuery_triuu.append("      , A.TRI_CODE                                ");
			sbQuery_triuu.append("      , A.GRAPH_IMAGE1                           ");		//이미지1
			sbQuery_triuu.append("      , A.GRAPH_IMAGE2                           ");		//이미지2

			sbQuery_triuu.append(" FROM TBL_TRIAXIAL_USUAL A, TBL_SAMPLE_INFO B    ");
			sbQuery_triuu.append("    , TBL_HEADER  C                              ");
			sbQuery_triuu.append(" WHERE A.SAMPLE_CODE = B.SAMPLE_CODE             ");
			sbQuery_triuu.append("   AND B.HOLE_CODE = C.HOLE_CODE                 ");
			// Only UU records.
			sbQuery_triuu.append("   AND A.TRI_TYPEOFTEST = 'UU'                   ");
			sbQuery_triuu.append("   AND C.PROJECT_CODE = [PROJECT_CODE]           ");

			query = new DatabaseQuery(sbQuery_triuu.toString());
			query.setParam("PROJECT_CODE", PROJECT_CODE);

			resultSet2 = query.execute(connection);

			//reference 값 가져오는 부분
			Map unitMap = getReferenceCode2(PROJECT_CODE, "SAND_TRIAXIAL");

			JSONSerializer json = new JSONSerializer();
			String strReferenceMap = json.toJSON(unitMap).toString();

			while(resultSet2.next()){
				// Rows with an empty TRI_CODE are skipped.
				if(!"".equals(isnull(resultSet2.getString("TRI_CODE")))){
					exportFileName = isnull(resultSet2.getString("TRI_CODE"))+".JPG" ;
					String image1  = GlobalsWeb.WebImagePath+ "CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/SAND_TRIAXIAL/"+isnull(resultSet2.getString("GRAPH_IMAGE1"));
					String image2  = GlobalsWeb.WebImagePath+ "CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/SAND_TRIAXIAL/"+isnull(resultSet2.getString("GRAPH_IMAGE2"));

					wUtil.getRexpertFileForTriUu(
							 httpURL //rex server url
							,rebURL  //reb 파일경로
							,rexEspUrl //rex esp server
							,exportFilePath //export할 파일 경로
							,exportFileName //파일명
							,isnull(resultSet2.getString("PROJECT_CODE"))
							,isnull(resultSet2.getString("TRI_CODE"))
							,image1
							,image2
							,strReferenceMap
					);
				}
			}
			connection.commit();
		}catch(Exception e){
			e.printStackTrace();
			// The exception is printed and rethrown, so the caller is told that the export
			// stopped partway.
			if (connection != null) {
				try {
					connection.rollback();
				} catch (SQLException sqe) {
					sqe.printStackTrace();
				}
			}
			throw e;
		}finally{
			try {
			    if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
			    if (query != null) {
			        query.close();
			    }
			    if (connectionPool != null) {
			        connectionPool.close(connection);
			    }
			    if (resultSet != null) {
			        resultSet.close();
			    }
			    if (resultSet2 != null) {
			        resultSet2.close();
			    }
			    if (areaResultSet != null) {
			        areaResultSet.close();
			    }
			} catch (SQLException sqe) {
			    System.out.println("e.getMessage() : " + sqe.getMessage());
			}
		}
	}

	public void getRexpertForUncon(String PROJECT_CODE, String path,String server_path) throws Exception{
		try {
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			connection.setAutoCommit(false);

			/** pst set **/
			String httpURL = server_path + "/RexServer30/rexservice.jsp";
			String rebURL = server_path + "/web/rex/SOIL_UNCONFINED.reb";

			String rexEspUrl = server_path + "/RexESP/RexSOPServer";
			String exportFilePath = path;
			String exportFileName = ""; //export할파일명

			/** query set **/
			StringBuffer sbQuery_uncon	= new StringBuffer();
			// Three-table join over TBL_UNCONFINED_USUAL.
			sbQuery_uncon.append(" SELECT A.SAMPLE_CODE                                                       ");
			sbQuery_uncon.append("      , B.HOLE_CODE                                                         ");
			sbQuery_uncon.append("      , C.PROJECT_CODE  ");
			sbQuery_uncon.append("      , A.GRAPH_IMAGE                                                       ");

			sbQuery_uncon.append("  FROM TBL_UNCONFINED_USUAL A                                               ");
			sbQuery_uncon.append("     , TBL_SAMPLE_INFO B                                                    ");
			sbQuery_uncon.append("     , TBL_HEADER C                                                         ");
			sbQuery_uncon.append("  WHERE A.SAMPLE_CODE = B.SAMPLE_CODE                                        ");
			sbQuery_uncon.append("    AND B.HOLE_CODE = C.HOLE_CODE                                            ");
			sbQuery_uncon.append("    AND C.PROJECT_CODE =   [PROJECT_CODE]  ");

			query = new DatabaseQuery(sbQuery_uncon.toString());
			query.setParam("PROJECT_CODE", PROJECT_CODE);

			resultSet2 = query.execute(connection);

			Map unitMap = getReferenceCode2(PROJECT_CODE, "SAND_UNCONFINED_USUAL");
			JSONSerializer json = new JSONSerializer();
			String strReferenceMap = json.toJSON(unitMap).toString();

			while(resultSet2.next()){
				// Named after the sample code; the image comes from SAND_UNCONFINED.
				if(!"".equals(isnull(resultSet2.getString("SAMPLE_CODE")))){
					exportFileName = isnull(resultSet2.getString("SAMPLE_CODE"))+".JPG" ;
					String image1  = GlobalsWeb.WebImagePath+ "CH/"+PROJECT_CODE+"/"+isnull(resultSet2.getString("HOLE_CODE"))+"/SAND_UNCONFINED/"+isnull(resultSet2.getString("GRAPH_IMAGE"));

					wUtil.getRexpertFileForUncon(
							 httpURL //rex server url
							,rebURL  //reb 파일경로
							,rexEspUrl //rex esp server
							,exportFilePath //export할 파일 경로
							,exportFileName //파일명
							,isnull(resultSet2.getString("PROJECT_CODE"))
							,isnull(resultSet2.getString("HOLE_CODE"))
							,isnull(resultSet2.getString("SAMPLE_CODE"))
							,image1
							,strReferenceMap
					);
				}
			}
			connection.commit();
		}catch(Exception e){
			e.printStackTrace();
			if (connection != null) {
				try {
				    connection.setAutoCommit(true);
				} catch (SQLException sqe) {
				    connection.close();
				}
			}
			throw e;
		}finally{
			try {
			    if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
			    if (query != null) {
			        query.close();
			    }
			    if (connectionPool != null) {
			        connectionPool.close(connection);
			    }
			    if (resultSet != null) {
			        resultSet.close();
			    }
			    if (resultSet2 != null) {
			        resultSet2.close();
			    }
			    if (areaResultSet != null) {
			        areaResultSet.close();
			    }
			} catch (SQLException sqe) {
			    System.out.println("e.getMessage() : " + sqe.getMessage());
			}
		}
	}

	/**
	 * Reads the unit labels of one test for all holes of the project: the key is hole code, "_"
	 * and item code, the value the reference text in parentheses, e.g. "H1_CONSOL_PC" gives
	 * "(kPa)". It runs on the connection field, so the caller must have opened it.
	 */
	public Map getReferenceCode(String PROJECT_CODE, String TEST_INFO_CODE) throws SQLException{
		Map<String,String> map = new HashMap<String, String>();

		sql  = " \n SELECT";
		sql += " \n       M.ITEM_INFO_CODE";
		sql += " \n     , C.ITEM_INFO_DESC";
		sql += " \n     , C.REFERENCE_DESC";
		sql += " \n     , M.HOLE_CODE";
		sql += " \n FROM TEMP_REFERENCE M, TEMP_REFERENCE_CODE C";
		sql += " \n WHERE M.TEST_INFO_CODE = C.TEST_INFO_CODE";
		sql += " \n       AND M.ITEM_INFO_CODE = C.ITEM_INFO_CODE";
		sql += " \n       AND M.REFERENCE_GUBUN = C.REFERENCE_GUBUN";
		sql += " \n       AND M.REFERENCE_CODE = C.REFERENCE_CODE";
		sql += " \n       AND M.PROJECT_CODE   = [PROJECT_CODE]";
		sql += " \n       AND M.TEST_INFO_CODE = [TEST_INFO_CODE]";
		sql += " \n ORDER BY ITEM_GRID_NUM, ITEM_INFO_ORDER";

		// The local query and resultSet hide the fields of the same names, so the caller's open
		// outer query and cursor are not touched.
		DatabaseQuery query = new DatabaseQuery(sql);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("TEST_INFO_CODE"   , TEST_INFO_CODE);

		ResultSet resultSet = query.execute(connection);
		while (resultSet.next()) {
			// Rows missing either code are skipped, since they cannot form a key.
			if(!"".equals(isnull(resultSet.getString("HOLE_CODE"))) &&
					!"".equals(isnull(resultSet.getString("ITEM_INFO_CODE")))){
			// For duplicate keys HashMap keeps the last row put, that is the last in
			// ITEM_GRID_NUM, ITEM_INFO_ORDER order; a null description gives "()".
			map.put(isnull(resultSet.getString("HOLE_CODE"))+"_"+isnull(resultSet.getString("ITEM_INFO_CODE")),"("+isnull(resultSet.getString("REFERENCE_DESC"))+")");
			}
		}
		query.close();

		return map;
	}

	/**
	 * Uses the connection field, so call it only after a caller has opened it. Its query is its
	 * own and is closed before it returns, so the caller's query and resultSet fields stay as
	 * they were.
	 */
	public Map getReferenceCode2(String PROJECT_CODE, String TEST_INFO_CODE) throws SQLException{
		Map<String,String> map = new HashMap<String, String>();

		sql  = " \n SELECT";
		sql += " \n       M.ITEM_INFO_CODE";
		sql += " \n     , C.ITEM_INFO_DESC";
		sql += " \n     , C.REFERENCE_DESC";
		sql += " \n     , M.HOLE_CODE";
		sql += " \n FROM TEMP_REFERENCE M, TEMP_REFERENCE_CODE C";
		sql += " \n WHERE M.TEST_INFO_CODE = C.TEST_INFO_CODE";
		sql += " \n       AND M.ITEM_INFO_CODE = C.ITEM_INFO_CODE";
		sql += " \n       AND M.REFERENCE_GUBUN = C.REFERENCE_GUBUN";
		sql += " \n       AND M.REFERENCE_CODE = C.REFERENCE_CODE";
		sql += " \n       AND M.PROJECT_CODE   = [PROJECT_CODE]";
		sql += " \n       AND M.TEST_INFO_CODE = [TEST_INFO_CODE]";
		sql += " \n ORDER BY ITEM_GRID_NUM, ITEM_INFO_ORDER";

		DatabaseQuery query = new DatabaseQuery(sql);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("TEST_INFO_CODE"   , TEST_INFO_CODE);

		ResultSet resultSet = query.execute(connection);
		while (resultSet.next()) {
			if(!"".equals(isnull(resultSet.getString("HOLE_CODE"))) &&
					!"".equals(isnull(resultSet.getString("ITEM_INFO_CODE")))){
				// Same key as getReferenceCode but the bare description as value; this form is
				// what the report helpers receive as JSON.
				map.put(isnull(resultSet.getString("HOLE_CODE"))+"_"+isnull(resultSet.getString("ITEM_INFO_CODE")),isnull(resultSet.getString("REFERENCE_DESC")));
			}
		}
		query.close();

		return map;
	}

	/**
	 * Rewrites value by mode gubun and returns the result; an empty value is returned as it is,
	 * and value must not be null.
	 */
	public String replaceString(String value, String oriStr, String newStr,String gubun) throws Exception{

		String returnValue = value;
		if(!"".equals(returnValue)){
			// "bracket" mode: "(kPa)" becomes " kPa", the opening bracket turning into a space and
			// the closing one dropped.
			if("bracket".equals(gubun)){
				returnValue = returnValue.replace("(", " ");
				returnValue = returnValue.replace(")", "");
			}else if("all".equals(gubun)){
				// "all" mode uses replaceAll, so oriStr is read as a regular expression.
				returnValue =  returnValue.replaceAll(oriStr, newStr);
			}else{
				// Any other mode replaces oriStr literally everywhere it occurs.
				returnValue =  returnValue.replace(oriStr, newStr);

			}
		}

		return returnValue;
	}
}
