package comm.web;

import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

public class WebSupplyXml {

	/**
	 * These are instance fields, so one instance must not run two exports at once.
	 */
	Connection connection = null;

	ConnectionPool connectionPool = null;
	
	DatabaseQuery query = null;

	ResultSet resultSet = null;
	
	ResultSet resultSet2 = null;
	
	ResultSet areaResultSet= null;

	String sql = "";
	
	//개행
	String vbCrLf = "\n";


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
			// This copy must come before any file is written, because each file's stylesheet link
			// points at this target.
			fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/SOIL_UNCONFINED.XSL"
					, GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/SOIL_UNCONFINED.XSL");
			
			// The reference codes are read once per project, before the loop, and shared by every
			// row.
			Map map = getReferenceCode(PROJECT_CODE, "SAND_UNCONFINED_USUAL");
			
			// NUM is the last two characters of SAMPLE_CODE read as a number, so a code ending in
			// "07" gives 7. The project part is the trimmed code minus its last 9 characters, so a
			// 15-character code keeps its first 6.
			sql = " \n SELECT A.*, TO_NUMBER(SUBSTR(A.SAMPLE_CODE, Length(A.SAMPLE_CODE)-1)) AS NUM, B.SAMPLE_DEPTH_FROM || '~' || B.SAMPLE_DEPTH_TO DEPTH,";
			sql += " \n B.SAMPLE_WC, B.SAMPLE_LL, B.SAMPLE_PI, B.SAMPLE_GS, B.SAMPLE_USCS, B.HOLE_CODE, ";
			sql += " \n FUNC_PROJECT_NAME(SUBSTR(A.SAMPLE_CODE,1,LENGTH(TRIM(A.SAMPLE_CODE))-9)) PROJECT_NAME,FUNC_HOLE_NAME(B.HOLE_CODE) HOLE_NAME ";
			sql += " \n FROM TBL_UNCONFINED_USUAL A, TBL_SAMPLE_INFO B                                                                             ";
			// [PROJECT_CODE] is the placeholder that setParam binds below.
			sql += " \n WHERE A.SAMPLE_CODE = B.SAMPLE_CODE AND SUBSTR(A.SAMPLE_CODE,1,LENGTH(TRIM(A.SAMPLE_CODE))-9) = [PROJECT_CODE]           ";

			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE", PROJECT_CODE);

			resultSet = query.execute(connection);
			
			while(resultSet.next()){
				// The XML is rebuilt from scratch for each row, so every sample gets its own file.
				sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + vbCrLf;

				sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + vbCrLf;
				// These relative links reach the copied stylesheet only when folder_path sits
				// directly under WebSupplyPath + PROJECT_CODE, next to its LIB folder.
				sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/SOIL_UNCONFINED.XSL\"?>" + vbCrLf;
				
		   		sDefaultXML += "<GEOINFO><SANDTEST><일축압축>" + vbCrLf;

		   		sDefaultXML += "<조사명>" + isnull(resultSet.getString("PROJECT_NAME")) + "</조사명>" + vbCrLf;
		   		sDefaultXML += "<공번>" + isnull(resultSet.getString("HOLE_NAME")) + "</공번>" + vbCrLf;
		   		sDefaultXML += "<심도>" + isnull(resultSet.getString("DEPTH")) + "</심도>" + vbCrLf;
		   		sDefaultXML += "<TESTDATE>" + isnull(resultSet.getString("UNCONF_TEST_DATE")) + "</TESTDATE>" + vbCrLf;
		   		sDefaultXML += "<TESTEDBY>" + isnull(resultSet.getString("UNCONF_TESTEDBY")) + "</TESTEDBY>" + vbCrLf;
		   		sDefaultXML += "<CHECKEDBY>" + isnull(resultSet.getString("UNCONF_CHECKEDBY")) + "</CHECKEDBY>" + vbCrLf;
		   		sDefaultXML += "<시료번호>" + isnull(resultSet.getString("NUM")) + "</시료번호>" + vbCrLf;
		   		sDefaultXML += "<GRAVITY>" + getNumValue(isnull(resultSet.getString("SAMPLE_GS"))) + "</GRAVITY>" + vbCrLf;
		   		sDefaultXML += "<RINGFACTOR>" + getNumValue(isnull(resultSet.getString("UNCONF_RINGFACTOR"))) + "</RINGFACTOR>" + vbCrLf;
		   		sDefaultXML += "<SAMPLECONDITION>" + "</SAMPLECONDITION>" + vbCrLf;
		   		sDefaultXML += "<UD_HEIGHT>" +  getNumValue(isnull(resultSet.getString("UNCONF_UNDISTURB_HEIGHT"))) + "</UD_HEIGHT>" + vbCrLf;
		   		sDefaultXML += "<UD_DIA>" + getNumValue(isnull(resultSet.getString("UNCONF_UNDISTURB_DIA"))) + "</UD_DIA>" + vbCrLf;
		   		// Undisturbed fields from here to strength fall back to "-" when null, while the
		   		// remould fields use the one-argument default.
		   		sDefaultXML += "<UD_WATERCONTENT>" + getNumValue(isnull(resultSet.getString("UNCONF_UNDISTURB_W"),"-")) + "</UD_WATERCONTENT>" + vbCrLf;
		   		sDefaultXML += "<UD_UINTWEIGHT>" + getNumValue(isnull(resultSet.getString("UNCONF_UNDISTURB_RT"),"-")) + "</UD_UINTWEIGHT>" + vbCrLf;
		   		sDefaultXML += "<UD_VOIDRATIO>" + getNumValue(isnull(resultSet.getString("UNCONF_UNDISTURB_E"),"-")) + "</UD_VOIDRATIO>" + vbCrLf;
		   		sDefaultXML += "<UD_DEGREEOFSATURATION>" + getNumValue(isnull(resultSet.getString("UNCONF_UNDISTURB_S"),"-")) + "</UD_DEGREEOFSATURATION>" + vbCrLf;
		   		sDefaultXML += "<UD_COMPRESSIVESTRENGTH>" + getNumValue(isnull(resultSet.getString("UNCONF_UNDISTURB_COMPSTRENGTH"),"-")) + "</UD_COMPRESSIVESTRENGTH>" + vbCrLf;
		   		sDefaultXML += "<RM_HEIGHT>" + getNumValue(isnull(resultSet.getString("UNCONF_REMOULD_HEIGHT"))) + "</RM_HEIGHT>" + vbCrLf;
		   		sDefaultXML += "<RM_DIA>" + getNumValue(isnull(resultSet.getString("UNCONF_REMOULD_DIA"))) + "</RM_DIA>" + vbCrLf;
		   		sDefaultXML += "<RM_WATERCONTENT>" + getNumValue(isnull(resultSet.getString("UNCONF_REMOULD_W"))) + "</RM_WATERCONTENT>" + vbCrLf;
		   		sDefaultXML += "<RM_UNITWIGHT>" + getNumValue(isnull(resultSet.getString("UNCONF_REMOULD_RT"))) + "</RM_UNITWIGHT>" + vbCrLf;
		   		sDefaultXML += "<RM_VOIDRATIO>" + getNumValue(isnull(resultSet.getString("UNCONF_REMOULD_E"))) + "</RM_VOIDRATIO>" + vbCrLf;
		   		sDefaultXML += "<RM_DEGREEOFSATURATION>" + getNumValue(isnull(resultSet.getString("UNCONF_REMOULD_S"))) + "</RM_DEGREEOFSATURATION>" + vbCrLf;
		   		sDefaultXML += "<RM_COMPRESSIVESTRENGTH>" + getNumValue(isnull(resultSet.getString("UNCONF_REMOULD_COMPSTRENGTH"))) + "</RM_COMPRESSIVESTRENGTH>" + vbCrLf;
		   		sDefaultXML += "<REMARK>" + isnull(resultSet.getString("UNCONF_REMARK")) + "</REMARK>" + vbCrLf;
		   		sDefaultXML += "<GRAPH>" +  "../LIB/IMAGE/" + isnull(resultSet.getString("HOLE_CODE")) + "/SAND_UNCONFINED/" + isnull(resultSet.getString("GRAPH_IMAGE")) + "</GRAPH>" + vbCrLf;
		   		// Map keys are HOLE_CODE + "_" + column name. When a hole has no entry, the fixed
		   		// unit text is used instead.
		   		sDefaultXML += "<UnitWeightU>" + replaceString(isnull(map.get(resultSet.getString("HOLE_CODE") + "_" + "UNCONF_UNDISTURB_RT"), "(kN/㎥)"),"","","bracket") + "</UnitWeightU>" + vbCrLf;
		   		sDefaultXML += "<ComperssiveStrengthU>" + replaceString(isnull(map.get(resultSet.getString("HOLE_CODE") + "_" + "UNCONF_UNDISTURB_COMPSTRENGTH"), "(kPa)"),"","","bracket") + "</ComperssiveStrengthU>" + vbCrLf;
		   		sDefaultXML += "<UnitWeightR>" + replaceString(isnull(map.get(resultSet.getString("HOLE_CODE") + "_" + "UNCONF_REMOULD_RT"), "(kN/㎥)"),"","","bracket") + "</UnitWeightR>" + vbCrLf;
		   		sDefaultXML += "<ComperssiveStrengthR>" + replaceString(isnull(map.get(resultSet.getString("HOLE_CODE") + "_" + "UNCONF_REMOULD_COMPSTRENGTH"), "(kPa)"),"","","bracket") + "</ComperssiveStrengthR>" + vbCrLf;
				sDefaultXML += "</일축압축></SANDTEST></GEOINFO>";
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
		}finally{
			try {
				// Autocommit is restored before the connection goes back to the pool, so the next
				// borrower gets it in its default mode.
				if(connection != null) connection.setAutoCommit(true);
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
}
