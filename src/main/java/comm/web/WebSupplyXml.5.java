/*
 * Builds a per-project supply folder under GlobalsWeb.WebSupplyPath and writes euc-kr XML files of
 * project and sample data read from the database. createFolder and __createFolder wipe and rebuild
 * the folder tree; __createFolder also adds LIB/DTD, LIB/XSL and LIB/IMAGE, copies the DTD and
 * copies the project's images. getProjectXml and getSampleXml each open a pooled connection, copy
 * their stylesheet into LIB/XSL, build one XML string from query results and pass it to
 * createFile, then commit and close. The connection, pool, queries and result sets are instance
 * fields shared by both get methods rather than locals.
 */
package comm.web;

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
import java.util.Map;

public class WebSupplyXml  {
    /**
     * Each get method reassigns connectionPool and connection on entry. Its finally block closes
     * whichever of these fields are non-null, which can include ones set by an earlier call on the
     * same instance.
     */
    Connection connection = null;	
	ConnectionPool connectionPool = null;	

	DatabaseQuery query = null;
	DatabaseQuery query2 = null;
	ResultSet resultSet = null;
	ResultSet resultSet2 = null;

	ResultSet areaResultSet = null;

	/**
	 * Both get methods declare a local sql that hides this field.
	 */
	String sql = "";
	/**
	 * Appended after each element, so the written XML has one element per line.
	 */
	String lineBreak = "\n";

	/**
	 * Used only by deleteSupplyFolder to remove a folder tree.
	 */
	WebUtil wUtil = new WebUtil();


    
	/**
	 * mkdirs also creates any missing parent folders. Its boolean result is ignored, so if the
	 * path names an existing plain file nothing is created and no error is raised.
	 */
	public void createSupplyFolder(String path) {
		File dir = new File(path);       
		// 디렉토리 경로 유무 체크
		if (!dir.isDirectory()){
			dir.mkdirs();
		}
	}

	
	/**
	 * A missing path, or one that names a plain file, is left untouched.
	 */
	public void deleteSupplyFolder(String path) {
		File dir = new File(path);       
		// 디렉토리 경로 유무 체크
		if (dir.isDirectory()) {
			wUtil.deleteFolder(dir);
		}
	}

	 //파일생성
	public void createFile(String content, String path, String filename) throws IOException {
		// Content equal to "" writes no file at all, so getProjectXml writes nothing for a project
		// code with no matching row.
		if(!isnull(content).equals("")){
			// The file name is joined to path with "/". An existing file of that name is
			// overwritten by the new FileOutputStream.
			File file = new File(path + "/" + filename);
			// Written in euc-kr, the charset the XML headers of this class declare, whatever the
			// platform's default.
			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "euc-kr"));
			out.write(content);
			out.flush();
			out.close();
		}
	}

	//digin supply에서의 folder생성
	public void createFolder(String PROJECT_CODE) throws Exception {
		FileCopy fc = new FileCopy();
		// The project code is appended straight onto WebSupplyPath, so code "P001" gives
		// WebSupplyPath + "P001".
		String path = GlobalsWeb.WebSupplyPath + PROJECT_CODE;

		// 디렉토리 삭제 메소드
		deleteSupplyFolder(path);

		// 디렉토리 생성 메소드
		createSupplyFolder(path);

		/* 폴더1 : 시추주상도 */
		createSupplyFolder(path + "/시추주상도");
		/* 폴더2 : 공간데이터 */
		createSupplyFolder(path + "/공간데이터");
		
	}

	// LIB(DTD, XSL, IMAGE) 폴더까지 포함한 folder생성, DTD와 이미지 복사
	public void __createFolder(String PROJECT_CODE) throws Exception {
		// Deleting first means any earlier output for this project is removed before the tree is
		// rebuilt.
		FileCopy fc = new FileCopy();
		String path = GlobalsWeb.WebSupplyPath + PROJECT_CODE;

		// 디렉토리 삭제 메소드
		deleteSupplyFolder(path);

		// 디렉토리 생성 메소드
		createSupplyFolder(path);
		// The LIB subfolders are created before anything is copied into them. The DTD copy below
		// and the XSL copies in the get methods target these folders.
		createSupplyFolder(path + "/LIB/DTD");
		createSupplyFolder(path + "/LIB/XSL");
		createSupplyFolder(path + "/LIB/IMAGE");

		// DTD 파일 복사
		fc.start(GlobalsWeb.WebSupplyPath + "/LIB/DTD/GeoInfo.dtd", GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/DTD/GEOINFO.DTD");

		/* 폴더1 : 시추주상도 */
		createSupplyFolder(path + "/시추주상도");
		/* 폴더2 : 공간데이터 */
		createSupplyFolder(path + "/공간데이터");

		// 이미지 폴더 복사
		File source = new File(GlobalsWeb.WebImagePath + "CH/" + PROJECT_CODE);
		// The images are copied only when the project's image folder exists; otherwise LIB/IMAGE
		// stays empty.
		File target = new File(GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/IMAGE");
		if (source.isDirectory()) {
			fc.copy(source, target);
		}
	}

//	'/********************************************************************************
	//'	프로젝트정보 XML Data 추출
	//'*********************************************************************************/
		//'GETPROJECTXML
		public void getProjectXml(String PROJECT_CODE, String folder_path) throws Exception {
			String sql = "";
			String sDefaultXML = "";
	
			// The same open, work, commit sequence is repeated in getSampleXml. The rollback and
			// cleanup below depend on connection having been assigned here.
			try {
				connectionPool = new ConnectionPool();
				connection = connectionPool.getConnection();
				connection.setAutoCommit(false);
				// 폴더 생성
				createSupplyFolder(folder_path);
				// XSL파일 복사
				FileCopy fc = new FileCopy();
				// The stylesheet instruction written below refers to ../LIB/XSL/PROJECT.XSL. That
				// path resolves to this copy only when folder_path is a direct subfolder of the
				// project folder.
				fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/PROJECT.XSL", GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/PROJECT.XSL");
	
				// START_SPOT and END_SPOT are built from three parts: the first three characters
				// passed to FUNC_L_DISTRICT_NAME, characters four to six passed with them to
				// FUNC_M_DISTRICT_NAME, and the rest from character seven. For "ABCDEF 12", the
				// result is L('ABC') + ' ' + M('ABC','DEF') + ' ' + ' 12'.
				sql = "SELECT FUNC_COMM_NAME('CM004',CLASS_CODE) CLASS_NAME, CLASS_CODE, PROJECT_NAME, PRO_GOAL, PROJECT_START_SPOT, PROJECT_END_SPOT ,PROJECT_START_DATE,";
				sql += " PROJECT_END_DATE, PROJECT_HOLE_NUMBER, TGEO_TOPOGRAPHY, TGEO_GEOLOGY, TGEO_REMARK,  ";
				sql += " FUNC_L_DISTRICT_NAME(SUBSTR(PROJECT_START_SPOT,1,3))"
						+ " ||' ' || FUNC_M_DISTRICT_NAME(SUBSTR(PROJECT_START_SPOT,1,3), SUBSTR(PROJECT_START_SPOT,4,3))|| ' ' || SUBSTR(PROJECT_START_SPOT,7) START_SPOT , ";
				sql += " FUNC_L_DISTRICT_NAME(SUBSTR(PROJECT_END_SPOT,1,3))"
						+ " ||' ' || FUNC_M_DISTRICT_NAME(SUBSTR(PROJECT_END_SPOT,1,3), SUBSTR(PROJECT_END_SPOT,4,3))|| ' ' || SUBSTR(PROJECT_END_SPOT,7) END_SPOT";
				// The Oracle (+) outer join keeps a project that has no TBL_TOPO_GEOLOGY row,
				// leaving its TGEO columns null.
				sql += " FROM TBL_PROJECT_INFO P, TBL_TOPO_GEOLOGY T  ";
				sql += " WHERE P.PROJECT_CODE = T.PROJECT_CODE(+) AND TRIM(P.PROJECT_CODE) = [PROJECT_CODE]";
	
				query = new DatabaseQuery(sql);
	
				// Fills the [PROJECT_CODE] placeholder; the stored code is compared after TRIM.
				query.setParam("PROJECT_CODE", PROJECT_CODE);
	
				resultSet = query.execute(connection);
	
				// Only the first matching row is read. With no row, sDefaultXML stays "" and no
				// file is written.
				if(resultSet.next()){
					sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\" ?> " + lineBreak;
					sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + lineBreak;
					sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/PROJECT.XSL\"?>" + lineBreak;
					sDefaultXML += "<GEOINFO><PROJECT>" + lineBreak;
					sDefaultXML += "<구분>" + getXmlValue(resultSet.getString("CLASS_NAME")) + "</구분>" + lineBreak;
					sDefaultXML += "<조사명>" + getXmlValue(resultSet.getString("PROJECT_NAME")) + "</조사명>" + lineBreak;
					sDefaultXML += "<목적>" + getXmlValue(resultSet.getString("PRO_GOAL")) + "</목적>" + lineBreak;
					sDefaultXML += "<지역>" + lineBreak;
					// Whether a region element appears is decided by the raw spot column, while
					// its text comes from the derived START_SPOT or END_SPOT column.
					if(!"".equals(isnull(resultSet.getString("PROJECT_START_SPOT")))){
						sDefaultXML += "<시작지역>" + getXmlValue(resultSet.getString("START_SPOT")) + "</시작지역>" + lineBreak;
					}
					if(!"".equals(isnull(resultSet.getString("PROJECT_END_SPOT")))){
						sDefaultXML += "<종료지역>" + getXmlValue(resultSet.getString("END_SPOT")) + "</종료지역>" + lineBreak;
					}
					// The three free-text columns have every < and > stripped before getXmlValue,
					// so "a<b>c" becomes "abc". The other columns go straight to getXmlValue.
					String TGEO_TOPOGRAPHY = isnull(resultSet.getString("TGEO_TOPOGRAPHY")).replace("<", "");
					TGEO_TOPOGRAPHY = TGEO_TOPOGRAPHY.replace(">", ""); 
	
					String TGEO_GEOLOGY = isnull(resultSet.getString("TGEO_GEOLOGY")).replace("<", "");
					TGEO_GEOLOGY = TGEO_GEOLOGY.replace(">", ""); 
					
					String TGEO_REMARK = isnull(resultSet.getString("TGEO_REMARK")).replace("<", "");
					TGEO_REMARK = TGEO_REMARK.replace(">", ""); 
					
					sDefaultXML += "</지역>" + lineBreak;
					// The period is written as start date, "~", end date inside a single element.
					sDefaultXML += "<기간>" + getXmlValue(resultSet.getString("PROJECT_START_DATE")) + "~" + getXmlValue(resultSet.getString("PROJECT_END_DATE")) + "</기간>" + lineBreak;
					sDefaultXML += "<시추공수>" + getXmlValue(resultSet.getString("PROJECT_HOLE_NUMBER")) + "</시추공수>" + lineBreak;
					sDefaultXML += "<지형>" + getXmlValue(TGEO_TOPOGRAPHY) + "</지형>" + lineBreak;
					sDefaultXML += "<지질>" + getXmlValue(TGEO_GEOLOGY) + "</지질>" + lineBreak;
					sDefaultXML += "<비고>" + getXmlValue(TGEO_REMARK) + "</비고>" + lineBreak;
					sDefaultXML += "</PROJECT></GEOINFO>";
				}
	
				// XML 파일 생성
				createFile(sDefaultXML, folder_path, "프로젝트정보.XML");
				
				connection.commit();
			} catch (Exception e) {
				// The rollback runs before the original exception is rethrown, so callers still
				// receive the first failure.
				e.printStackTrace();
				System.out.println("e.getMessage() : " + e.getMessage());
	
				if(connection!=null)
					try { connection.rollback(); } catch (SQLException sqle) { System.out.println("e.getMessage() : " + sqle.getMessage()); }
				throw e;
			} finally{				
				try {
					// Auto-commit is switched back on before the connection is handed back to the
					// pool.
					if (connection != null) try { connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
					if(query!=null)
						query.close();
					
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

	//	'/********************************************************************************
	//'	시료채취정보 XML Data 추출
	//'*********************************************************************************/
		//'GETSAMPLEXML
		public void getSampleXml(String PROJECT_CODE, String folder_path) throws Exception {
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
	
				// Holes are matched by dropping the last five characters of the trimmed hole code,
				// so "P00100001" matches project "P001". GROUP BY lists each hole once, in code
				// order.
				sql = "SELECT HOLE_CODE, FUNC_HOLE_NAME(HOLE_CODE) HOLE_NAME FROM  TBL_SAMPLE_INFO ";
				sql += " WHERE SUBSTR(HOLE_CODE,1,LENGTH(TRIM(HOLE_CODE))-5) = [PROJECT_CODE] GROUP BY HOLE_CODE ORDER BY HOLE_CODE ";
	
				query = new DatabaseQuery(sql);
	
				query.setParam("PROJECT_CODE", PROJECT_CODE);
	
				resultSet = query.execute(connection);
				
				// The header is written before any row is read, so this file is always created,
				// even for a project with no holes.
				sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\" ?> " + lineBreak;
				sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + lineBreak;
				sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/SAMPLE.XSL\"?>" + lineBreak;
				sDefaultXML += "<GEOINFO><SAMPLES>" + lineBreak;
				
				while (resultSet.next()) {
					// A 단위중량단위 element precedes each SAMPLE_HOLE as its sibling inside SAMPLES.
					sDefaultXML += "<단위중량단위>" + getXmlValue(isnull(map.get(resultSet.getString("HOLE_CODE") + "_SAMPLE_RD") ,"(KN/㎥)")) + "</단위중량단위>" + lineBreak;
					sDefaultXML += "<SAMPLE_HOLE>" + lineBreak;
					sDefaultXML += "<공번>" + getXmlValue(resultSet.getString("HOLE_NAME")) + "</공번>" + lineBreak;
					sql = "SELECT HOLE_CODE, SAMPLE_CODE, SAMPLE_DEPTH_TO, SAMPLE_DEPTH_FROM, FUNC_COMM_NAME('CM013',SAMPLE_SAMPLING_METHOD) SAMPLE_SAMPLING_METHOD, FUNC_COMM_NAME('CM014', SAMPLE_SHAPE) SAMPLE_SHAPE, ";
					// NUM is the last two characters of SAMPLE_CODE converted to a number, so
					// "P001-S03" gives 3. This conversion fails if those characters are not
					// digits.
					sql += " SAMPLE_WC, SAMPLE_GS, SAMPLE_LL, SAMPLE_PI, SAMPLE_RD, SAMPLE_USCS, TO_NUMBER(SUBSTR(SAMPLE_CODE, Length(SAMPLE_CODE)-1)) AS NUM  FROM TBL_SAMPLE_INFO";
					sql += " WHERE HOLE_CODE = [HOLE_CODE] ";
					
					// The query2 and resultSet2 fields are reassigned for every hole, and each
					// hole's query is closed once its rows are read.
					query2 = new DatabaseQuery(sql);
	
					// Each outer row runs this inner query on the same connection while the outer
					// result set is still being read.
					query2.setParam("HOLE_CODE", isnull(resultSet.getString("HOLE_CODE")));
	
					resultSet2 = query2.execute(connection);
	
					while (resultSet2.next()) {
						sDefaultXML = sDefaultXML + "<SAMPLE>" + lineBreak;
						sDefaultXML = sDefaultXML + "<시료번호>" + getXmlValue(resultSet2.getString("NUM")) + "</시료번호>" + lineBreak;
						// Depth is written as SAMPLE_DEPTH_FROM, "~", then SAMPLE_DEPTH_TO, each
						// passed through isnull and getNumValue.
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
					// Closing here, inside the loop, releases each hole's query before the next
					// one is created.
					query2.close();
					sDefaultXML += "</SAMPLE_HOLE>" + lineBreak;
				}
				sDefaultXML += "</SAMPLES></GEOINFO>";
				
				// XML 파일 생성
				createFile(sDefaultXML, folder_path, "시료채취정보.XML");
				
  				// The commit is reached only after createFile returns, so a write failure goes to
  				// the rollback path.
  				connection.commit();
  				
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("e.getMessage() : " + e.getMessage());
	
				if(connection!=null)
					try { connection.rollback(); } catch (SQLException sqle) { System.out.println("e.getMessage() : " + sqle.getMessage()); }
				throw e;
			} finally{				
				try {
					// The cleanup matches getProjectXml's, with query2 also closed.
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

    
}
