package comm.web;

import comm.framework.dbcp.ConnectionPool;
import comm.framework.dbcp.DatabaseQuery;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

/*
 * Builds XML report files for supply data.
 * getCbrXml handles the CBR test export: it queries the sample rows, assembles the
 * XML document for each row, writes it to a folder, and releases the database resources.
 * Members used here but declared elsewhere in this class:
 *   public void createSupplyFolder(String path)
 *   public void createFile(String content, String path, String filename) throws IOException
 *   public String isnull(String s)
 *   public String isnull(String s, String re)
 *   public String isnull(Object s, String re)
 *   public String getNumValue(String str)
 *   public Map getReferenceCode(String PROJECT_CODE, String ITEM_INFO_CODE) throws SQLException
 */
public class WebSupplyXml  {
	Connection connection 			= null;
	ConnectionPool connectionPool 	= null;
	DatabaseQuery query				= null;
	ResultSet resultSet				= null;
	ResultSet resultSet2			= null;

	ResultSet areaResultSet			= null;

	String sql = "";
	String vbCrLf = "\n";

	/**
	 * Writes one XML file per TBL_CBR_COMPAC row of the project. Exceptions are printed and rolled
	 * back, not rethrown, so callers never see a failure, and files written for earlier rows stay
	 * on disk.
	 */
	public void getCbrXml(String PROJECT_CODE, String folder_path) throws Exception {
		try{
			connectionPool = new ConnectionPool();
			connection = connectionPool.getConnection();
			// Auto-commit is turned off here and turned back on in finally before the connection
			// goes back to the pool.
			connection.setAutoCommit(false);

			// 경로 및 코드 설정
			String sql = "";
			String sDefaultXML = "";
			// The folder and the stylesheet copy are made even when the query returns no rows.
			createSupplyFolder(folder_path);
			FileCopy fc = new FileCopy();
 			// The generated files point to the stylesheet by the relative path ../LIB/XSL, so the
 			// copy only resolves when the output folder sits one level below the project directory
 			// that holds LIB.
 			fc.start(GlobalsWeb.WebSupplyPath+"/LIB/XSL/SOIL_CBR.XSL", GlobalsWeb.WebSupplyPath+PROJECT_CODE+"/LIB/XSL/SOIL_CBR.XSL");

			//참조코드 (1)최대건조밀도
			Map map = getReferenceCode(PROJECT_CODE, "SAND_CBR");

			// ----------------------------- 조사현황
			sql+=" \n SELECT A.*, TO_NUMBER(SUBSTR(A.SAMPLE_CODE, Length(A.SAMPLE_CODE)-1)) AS NUM, B.SAMPLE_DEPTH_FROM || '~' || B.SAMPLE_DEPTH_TO DEPTH,";
			sql+=" \n B.SAMPLE_WC, B.SAMPLE_LL, B.SAMPLE_PI, B.SAMPLE_GS, B.SAMPLE_USCS, B.HOLE_CODE, ";
			sql+=" \n FUNC_PROJECT_NAME(SUBSTR(A.SAMPLE_CODE,1,LENGTH(TRIM(A.SAMPLE_CODE))-9)) PROJECT_NAME,FUNC_HOLE_NAME(B.HOLE_CODE) HOLE_NAME ";
			sql+=" \n FROM TBL_CBR_COMPAC A, TBL_SAMPLE_INFO B                                                                             ";
			// The project code is the trimmed sample code minus its last 9 characters; a
			// 14-character code matches on its first 5. NUM takes the last two characters, so they
			// must be digits or TO_NUMBER fails and the whole export rolls back.
			sql+=" \n WHERE A.SAMPLE_CODE = B.SAMPLE_CODE AND SUBSTR(A.SAMPLE_CODE,1,LENGTH(TRIM(A.SAMPLE_CODE))-9) = [PROJECT_CODE]           ";

			query = new DatabaseQuery(sql);
			query.setParam("PROJECT_CODE", PROJECT_CODE);
			resultSet = query.execute(connection);
			while(resultSet.next()){

			// Reset for every row, so each file holds only that sample. The declared euc-kr
			// encoding must match the bytes createFile writes, or the Korean tag names will not
			// parse.
			sDefaultXML  = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>"+vbCrLf;
			sDefaultXML += "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">"+vbCrLf;
			sDefaultXML += "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/SOIL_CBR.XSL\"?>"+vbCrLf;
			sDefaultXML += "<GEOINFO><SANDTEST><다짐>"+vbCrLf;
			sDefaultXML += "<조사명>"+isnull(resultSet.getString("PROJECT_NAME"))+"</조사명>"+vbCrLf;			//조사명
			sDefaultXML += "<공번>"+isnull(resultSet.getString("HOLE_NAME"))+"</공번>"+vbCrLf;					//공번
			sDefaultXML += "<심도>"+isnull(resultSet.getString("DEPTH"))+"</심도>"+vbCrLf;						//시료심도
			sDefaultXML += "<INSPECTEDBY>"+isnull(resultSet.getString("CBR_INSPECTEDBY"))+"</INSPECTEDBY>"+vbCrLf;
			sDefaultXML += "<CHECKEDBY>"+isnull(resultSet.getString("CBR_CHECKEDBY"))+"</CHECKEDBY>"+vbCrLf;
			sDefaultXML += "<시료번호>"+isnull(resultSet.getString("NUM"))+"</시료번호>"+vbCrLf;			//시료번호
			sDefaultXML += "<MC>"+getNumValue(isnull(resultSet.getString("SAMPLE_WC")))+"</MC>"+vbCrLf;				//자연함수비
			sDefaultXML += "<LL>"+getNumValue(isnull(resultSet.getString("SAMPLE_LL")))+"</LL>"+vbCrLf;				//LL
			sDefaultXML += "<PI>"+getNumValue(isnull(resultSet.getString("SAMPLE_PI")))+"</PI>"+vbCrLf;				//PI
			sDefaultXML += "<GS>"+getNumValue(isnull(resultSet.getString("SAMPLE_GS")))+"</GS>"+vbCrLf;				//GS
			sDefaultXML += "<CBR>"+getNumValue(isnull(resultSet.getString("CBR_MOD_CBR")))+"</CBR>"+vbCrLf;			//설계CBR
			sDefaultXML += "<USCS>"+isnull(resultSet.getString("SAMPLE_USCS"))+"</USCS>"+vbCrLf;		//USCS
			sDefaultXML += "<DRD>"+getNumValue(isnull(resultSet.getString("CBR_D_RD")))+"</DRD>"+vbCrLf;		//최대건조밀도
			sDefaultXML += "<DGS>"+getNumValue(isnull(resultSet.getString("CBR_D_GS")))+"</DGS>"+vbCrLf;		//GS
			sDefaultXML += "<DCOMPAC>"+getNumValue(isnull(resultSet.getString("CBR_D_COMPACTION")))+"</DCOMPAC>"+vbCrLf;		//상대다짐도
			sDefaultXML += "<DCMC>"+getNumValue(isnull(resultSet.getString("CBR_D_CMC")))+"</DCMC>"+vbCrLf;		//평균함수비
			sDefaultXML += "<ARD>"+getNumValue(isnull(resultSet.getString("CBR_A_RD")))+"</ARD>"+vbCrLf;		//최대건조밀도
			sDefaultXML += "<AGS>"+getNumValue(isnull(resultSet.getString("CBR_A_GS")))+"</AGS>"+vbCrLf;		//GS
			sDefaultXML += "<ACOMPAC>"+getNumValue(isnull(resultSet.getString("CBR_A_COMPACTION")))+"</ACOMPAC>"+vbCrLf;		//상대다짐도
			sDefaultXML += "<ACMC>"+getNumValue(isnull(resultSet.getString("CBR_A_CMC")))+"</ACMC>"+vbCrLf;		//평균함수비


			sDefaultXML += "<SWELL55>"+getNumValue(isnull(resultSet.getString("CBR_55_SWELLING")))+"</SWELL55>"+vbCrLf;		//팽창률-5.5회
			sDefaultXML += "<SOAK55>"+getNumValue(isnull(resultSet.getString("CBR_55_SOAKING")))+"</SOAK55>"+vbCrLf;		//침수후함수비
			sDefaultXML += "<MOULD55>"+getNumValue(isnull(resultSet.getString("CBR_55_MOULDING")))+"</MOULD55>"+vbCrLf;		//평균성형함수비

			sDefaultXML += "<SWELL25>"+getNumValue(isnull(resultSet.getString("CBR_25_SWELLING")))+"</SWELL25>"+vbCrLf;		//팽창률-2.5회
			sDefaultXML += "<SOAK25>"+getNumValue(isnull(resultSet.getString("CBR_25_SOAKING")))+"</SOAK25>"+vbCrLf;		//침수후함수비
			sDefaultXML += "<MOULD25>"+getNumValue(isnull(resultSet.getString("CBR_25_MOULDING")))+"</MOULD25>"+vbCrLf;		//평균성형함수비

			sDefaultXML += "<SWELL10>"+getNumValue(isnull(resultSet.getString("CBR_10_SWELLING")))+"</SWELL10>"+vbCrLf;		//팽창률-1.0회
			sDefaultXML += "<SOAK10>"+getNumValue(isnull(resultSet.getString("CBR_10_SOAKING")))+"</SOAK10>"+vbCrLf;		//침수후함수비
			sDefaultXML += "<MOULD10>"+getNumValue(isnull(resultSet.getString("CBR_10_MOULDING")))+"</MOULD10>"+vbCrLf;		//평균성형함수비

			sDefaultXML += "<REMARK>"+isnull(resultSet.getString("CBR_REMARK"))+"</REMARK>"+vbCrLf;		//REMARK

			// Graph paths are also relative, under LIB/IMAGE/<HOLE_CODE>/SAND_CBR.
			sDefaultXML += "<GRAPH1>"+"../LIB/IMAGE/"+isnull(resultSet.getString("HOLE_CODE"))+"/SAND_CBR/"+isnull(resultSet.getString("GRAPH_IMAGE1"))+"</GRAPH1>"+vbCrLf;
			sDefaultXML += "<GRAPH2>"+"../LIB/IMAGE/"+isnull(resultSet.getString("HOLE_CODE"))+"/SAND_CBR/"+isnull(resultSet.getString("GRAPH_IMAGE2"))+"</GRAPH2>"+vbCrLf;

			// 최대건조밀도 label, 참조코드가 없으면 단위(kN/㎥)만 표시
			sDefaultXML += "<최대건조밀도>"+isnull(map.get(resultSet.getString("HOLE_CODE")+"_CBR_D_RD"),"(kN/㎥)")+"</최대건조밀도>"+vbCrLf;

			sDefaultXML += "</다짐></SANDTEST></GEOINFO>";

            // File names come from SAMPLE_CODE, so each sample code gives one file per export.
            createFile(sDefaultXML,folder_path,"CBR시험_"+isnull(resultSet.getString("SAMPLE_CODE"))+".XML");

			}

			// Nothing here writes to the database; the commit only ends the transaction.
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
		} finally {
			try {
				connection.setAutoCommit(true);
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

}
