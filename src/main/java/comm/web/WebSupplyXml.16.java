/*
 * Exports one project's CBR compaction test rows as one XML file per sample, each linked to a
 * stylesheet copied beside the project's files. getCbrXml takes a pooled connection with
 * auto-commit off, creates the target folder, copies the stylesheet and loads a reference-code
 * map. It then joins compaction results with sample details for the project and writes each row as
 * a GEOINFO document. The connection, query and result sets live in instance fields so the finally
 * block can reach them, which means two calls on one instance overwrite each other's handles.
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
	 * These handles keep their values after a call returns, and the cleanup in getCbrXml closes
	 * whatever each one holds at that moment.
	 */
	Connection connection = null;
	ConnectionPool connectionPool = null;
	DatabaseQuery query = null;
	ResultSet resultSet = null;
	ResultSet resultSet2 = null;
	ResultSet areaResultSet = null;
	String sql = "";
	/**
	 * Appended after every element so each tag sits on its own line; the closing root tags get
	 * none, so each file ends without a trailing newline.
	 */
	String lineBreak = "\n";

	/**
	 * Writes the files into folder_path and copies the stylesheet they reference. Errors are
	 * logged, rolled back and rethrown, and files written before the failure remain.
	 */
	public void getCbrXml(String PROJECT_CODE, String folder_path) throws Exception {
		try {
			this.connectionPool = new ConnectionPool();
			this.connection = this.connectionPool.getConnection();
			// Auto-commit is switched off so the commit and rollback below act on one transaction;
			// the finally block switches it back on before the connection goes back to the pool.
			this.connection.setAutoCommit(false);
			String sql = "";
			String sDefaultXML = "";
			createSupplyFolder(folder_path);
			FileCopy fc = new FileCopy();
			// The generated files link the stylesheet by the relative path
			// ../LIB/XSL/SOIL_CBR.XSL, so it resolves only when folder_path sits beside this
			// copied LIB folder.
			fc.start(GlobalsWeb.WebSupplyPath + "/LIB/XSL/SOIL_CBR.XSL", GlobalsWeb.WebSupplyPath + PROJECT_CODE + "/LIB/XSL/SOIL_CBR.XSL");
			// Entries are looked up later by hole code plus "_CBR_D_RD", for example
			// "H01_CBR_D_RD" for hole H01.
			Map map = getReferenceCode(PROJECT_CODE, "SAND_CBR");

			// NUM is the last two characters of SAMPLE_CODE read as a number, so a code ending in
			// "07" gives 7; non-digit endings make TO_NUMBER fail, which goes to the rollback
			// path. DEPTH joins the depth bounds, giving for example "1.5~2.0".
			sql = sql + " \n SELECT A.*, TO_NUMBER(SUBSTR(A.SAMPLE_CODE, Length(A.SAMPLE_CODE)-1)) AS NUM, B.SAMPLE_DEPTH_FROM || '~' || B.SAMPLE_DEPTH_TO DEPTH,";
			sql = sql + " \n B.SAMPLE_WC, B.SAMPLE_LL, B.SAMPLE_PI, B.SAMPLE_GS, B.SAMPLE_USCS, B.HOLE_CODE, ";
			sql = sql + " \n FUNC_PROJECT_NAME(SUBSTR(A.SAMPLE_CODE,1,LENGTH(TRIM(A.SAMPLE_CODE))-9)) PROJECT_NAME,FUNC_HOLE_NAME(B.HOLE_CODE) HOLE_NAME ";
			sql = sql + " \n FROM TBL_CBR_COMPAC A, TBL_SAMPLE_INFO B                                                                             ";
			// The project code is taken as the trimmed sample code minus its last 9 characters, so
			// a 15-character sample code matches on its first 6 characters.
			sql = sql + " \n WHERE A.SAMPLE_CODE = B.SAMPLE_CODE AND SUBSTR(A.SAMPLE_CODE,1,LENGTH(TRIM(A.SAMPLE_CODE))-9) = [PROJECT_CODE]           ";

			this.query = new DatabaseQuery(sql);
			// Fills the [PROJECT_CODE] placeholder in the query text.
			this.query.setParam("PROJECT_CODE", PROJECT_CODE);
			this.resultSet = this.query.execute(this.connection);
			// One document per joined row; if no rows match, no XML is written, but the folder and
			// the stylesheet copy are still made.
			while (this.resultSet.next()) {
				sDefaultXML = "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + this.lineBreak;
				sDefaultXML = sDefaultXML + "<!DOCTYPE GEOINFO SYSTEM \"../LIB/DTD/GEOINFO.DTD\">" + this.lineBreak;
				sDefaultXML = sDefaultXML + "<?xml-stylesheet type=\"text/xsl\" href=\"../LIB/XSL/SOIL_CBR.XSL\"?>" + this.lineBreak;
				sDefaultXML = sDefaultXML + "<GEOINFO><SANDTEST><다짐>" + this.lineBreak;
				sDefaultXML = sDefaultXML + "<조사명>" + getXmlValue(this.resultSet.getString("PROJECT_NAME")) + "</조사명>" + this.lineBreak;
				sDefaultXML = sDefaultXML + "<공번>" + getXmlValue(this.resultSet.getString("HOLE_NAME")) + "</공번>" + this.lineBreak;
				sDefaultXML = sDefaultXML + "<심도>" + getXmlValue(this.resultSet.getString("DEPTH")) + "</심도>" + this.lineBreak;
				sDefaultXML = sDefaultXML + "<INSPECTEDBY>" + getXmlValue(this.resultSet.getString("CBR_INSPECTEDBY")) + "</INSPECTEDBY>" + this.lineBreak;
				sDefaultXML = sDefaultXML + "<CHECKEDBY>" + getXmlValue(this.resultSet.getString("CBR_CHECKEDBY")) + "</CHECKEDBY>" + this.lineBreak;
				sDefaultXML = sDefaultXML + "<시료번호>" + getXmlValue(this.resultSet.getString("NUM")) + "</시료번호>" + this.lineBreak;
				// Numeric columns go through isnull before getNumValue, while text columns go
				// straight to getXmlValue.
				sDefaultXML = sDefaultXML + "<MC>" + getNumValue(isnull(this.resultSet.getString("SAMPLE_WC"))) + "</MC>" + this.lineBreak;
				sDefaultXML = sDefaultXML + "<LL>" + getNumValue(isnull(this.resultSet.getString("SAMPLE_LL"))) + "</LL>" + this.lineBreak;
				sDefaultXML = sDefaultXML + "<PI>" + getNumValue(isnull(this.resultSet.getString("SAMPLE_PI"))) + "</PI>" + this.lineBreak;
				sDefaultXML = sDefaultXML + "<GS>" + getNumValue(isnull(this.resultSet.getString("SAMPLE_GS"))) + "</GS>" + this.lineBreak;
				sDefaultXML = sDefaultXML + "<CBR>" + getNumValue(isnull(this.resultSet.getString("CBR_MOD_CBR"))) + "</CBR>" + this.lineBreak;
				sDefaultXML = sDefaultXML + "<USCS>" + getXmlValue(this.resultSet.getString("SAMPLE_USCS")) + "</USCS>" + this.lineBreak;
				sDefaultXML = sDefaultXML + "<DRD>" + getNumValue(isnull(this.resultSet.getString("CBR_D_RD"))) + "</DRD>" + this.lineBreak;
				sDefaultXML = sDefaultXML + "<DGS>" + getNumValue(isnull(this.resultSet.getString("CBR_D_GS"))) + "</DGS>" + this.lineBreak;
				sDefaultXML = sDefaultXML + "<DCOMPAC>" + getNumValue(isnull(this.resultSet.getString("CBR_D_COMPACTION"))) + "</DCOMPAC>" + this.lineBreak;
				sDefaultXML = sDefaultXML + "<DCMC>" + getNumValue(isnull(this.resultSet.getString("CBR_D_CMC"))) + "</DCMC>" + this.lineBreak;
				sDefaultXML = sDefaultXML + "<ARD>" + getNumValue(isnull(this.resultSet.getString("CBR_A_RD"))) + "</ARD>" + this.lineBreak;
				sDefaultXML = sDefaultXML + "<AGS>" + getNumValue(isnull(this.resultSet.getString("CBR_A_GS"))) + "</AGS>" + this.lineBreak;
				sDefaultXML = sDefaultXML + "<ACOMPAC>" + getNumValue(isnull(this.resultSet.getString("CBR_A_COMPACTION"))) + "</ACOMPAC>" + this.lineBreak;
				sDefaultXML = sDefaultXML + "<ACMC>" + getNumValue(isnull(this.resultSet.getString("CBR_A_CMC"))) + "</ACMC>" + this.lineBreak;
				sDefaultXML = sDefaultXML + "<SWELL55>" + getNumValue(isnull(this.resultSet.getString("CBR_55_SWELLING"))) + "</SWELL55>" + this.lineBreak;
				sDefaultXML = sDefaultXML + "<SOAK55>" + getNumValue(isnull(this.resultSet.getString("CBR_55_SOAKING"))) + "</SOAK55>" + this.lineBreak;
				sDefaultXML = sDefaultXML + "<MOULD55>" + getNumValue(isnull(this.resultSet.getString("CBR_55_MOULDING"))) + "</MOULD55>" + this.lineBreak;
				sDefaultXML = sDefaultXML + "<SWELL25>" + getNumValue(isnull(this.resultSet.getString("CBR_25_SWELLING"))) + "</SWELL25>" + this.lineBreak;
				sDefaultXML = sDefaultXML + "<SOAK25>" + getNumValue(isnull(this.resultSet.getString("CBR_25_SOAKING"))) + "</SOAK25>" + this.lineBreak;
				sDefaultXML = sDefaultXML + "<MOULD25>" + getNumValue(isnull(this.resultSet.getString("CBR_25_MOULDING"))) + "</MOULD25>" + this.lineBreak;
				sDefaultXML = sDefaultXML + "<SWELL10>" + getNumValue(isnull(this.resultSet.getString("CBR_10_SWELLING"))) + "</SWELL10>" + this.lineBreak;
				sDefaultXML = sDefaultXML + "<SOAK10>" + getNumValue(isnull(this.resultSet.getString("CBR_10_SOAKING"))) + "</SOAK10>" + this.lineBreak;
				sDefaultXML = sDefaultXML + "<MOULD10>" + getNumValue(isnull(this.resultSet.getString("CBR_10_MOULDING"))) + "</MOULD10>" + this.lineBreak;
				sDefaultXML = sDefaultXML + "<REMARK>" + getXmlValue(this.resultSet.getString("CBR_REMARK")) + "</REMARK>" + this.lineBreak;
				// Graph paths are relative to the file, for example
				// ../LIB/IMAGE/H01/SAND_CBR/<image name> for hole H01.
				sDefaultXML = sDefaultXML + "<GRAPH1>" + "../LIB/IMAGE/" + getXmlValue(this.resultSet.getString("HOLE_CODE")) + "/" + "SAND_CBR" + "/"
						+ getXmlValue(this.resultSet.getString("GRAPH_IMAGE1")) + "</GRAPH1>" + this.lineBreak;
				sDefaultXML = sDefaultXML + "<GRAPH2>" + "../LIB/IMAGE/" + getXmlValue(this.resultSet.getString("HOLE_CODE")) + "/" + "SAND_CBR" + "/"
						+ getXmlValue(this.resultSet.getString("GRAPH_IMAGE2")) + "</GRAPH2>" + this.lineBreak;
				// The key is the row's HOLE_CODE plus "_CBR_D_RD"; the two-argument isnull
				// receives the looked-up value together with the unit text.
				sDefaultXML = sDefaultXML
						+ "<최대건조밀도>"
								+ getXmlValue(isnull(map.get(new StringBuilder(String.valueOf(this.resultSet.getString("HOLE_CODE"))).append("_CBR_D_RD").toString()),
										"(kN/㎥)")) + "</최대건조밀도>" + this.lineBreak;
				sDefaultXML = sDefaultXML + "</다짐></SANDTEST></GEOINFO>";
				// The file name is "CBR시험_" followed by the sample code and ".XML", so each sample
				// gets its own file in folder_path.
				createFile(sDefaultXML, folder_path,
						new StringBuilder("CBR시험_").append(isnull(this.resultSet.getString("SAMPLE_CODE"))).append(".XML").toString());
			}

			// Runs only after every row has been written; an exception in any row skips it and
			// rolls back instead.
			this.connection.commit();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(new StringBuilder("e.getMessage() : ").append(e.getMessage()).toString());
			if (this.connection != null) {
				try {
					this.connection.rollback();
				} catch (SQLException sqle) {
					System.out.println(new StringBuilder("e.getMessage() : ").append(sqle.getMessage()).toString());
				}
			}
			// Rethrown after logging and rollback so the caller still sees the failure.
			throw e;
		} finally {
			try {
				// Restoring auto-commit before the pool takes the connection back means the next
				// user of that connection does not get manual-commit mode.
				if (this.connection != null) try { this.connection.setAutoCommit(true); } catch (SQLException sqe) { System.out.println("e.getMessage() : " + sqe.getMessage()); }
				if (this.query != null)
					this.query.close();
				if (this.connectionPool != null) {
					this.connectionPool.close(this.connection);
				}
				if (this.resultSet != null)
					this.resultSet.close();
				if (this.resultSet2 != null)
					this.resultSet2.close();
				if (this.areaResultSet != null)
					this.areaResultSet.close();
			} catch (SQLException sqe) {
				System.out.println(new StringBuilder("e.getMessage() : ").append(sqe.getMessage()).toString());
			}
		}
	}

}
