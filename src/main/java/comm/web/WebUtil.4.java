package comm.web;

import com.clipsoft.rextoolkit.RexSOPToolkit;
import com.clipsoft.rextoolkit.enumtype.SubmitEncodingType;
import com.clipsoft.rextoolkit.oof.ConnectionFactory;
import com.clipsoft.rextoolkit.oof.ContentFactory;
import com.clipsoft.rextoolkit.oof.CsvContent;
import com.clipsoft.rextoolkit.oof.Field;
import com.clipsoft.rextoolkit.oof.HttpConnection;
import com.clipsoft.rextoolkit.oof.HttpParam;
import com.clipsoft.rextoolkit.oof.Oof;
import com.clipsoft.rextoolkit.oof.enumtype.ConnectionType;
import com.clipsoft.rextoolkit.oof.enumtype.ContentType;
import com.clipsoft.rextoolkit.oof.enumtype.EncodingType;
import com.clipsoft.rextoolkit.oof.enumtype.FileType;
import com.clipsoft.rextoolkit.oof.enumtype.OofSpecialField;
import com.clipsoft.rextoolkit.parameter.JpegExportParameter;
import com.clipsoft.rextoolkit.parameter.ParameterFactory;
import com.clipsoft.rextoolkit.parameter.enumtype.OofProcessType;

import comm.framework.dbcp.DatabaseQuery;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.jfree.util.Log;

// Deletes survey line records and their image files, and builds Rexpert export jobs
// for several report types.
public class WebUtil {

	/**
	 * @param PROJECT_CODE 현재 작업중인 프로젝트
	 * @param Lines 삭제 대상 라인
	 * @param allDel 전체삭제 여부
	 * @throws SQLException
	 */
	public boolean deleteLines(String type,String PROJECT_CODE,String Lines,String allDel,DatabaseQuery query ,Connection con ,ResultSet rs) throws SQLException{
		String 	Qry		= "";

		boolean result = false;

		if("RESISTIVITY".equals(type)){
			// Built by plain concatenation, so WebImagePath must end with a separator. A project
			// code of "../x" resolves to an "x" folder beside CH, which the containment check
			// rejects.
			String deletePath = GlobalsWeb.WebImagePath+"CH"+"/"+PROJECT_CODE+"/RESISTIVITY";
			// Only the exact value "Y" clears the whole project. Any other value, including null,
			// deletes just the line given in Lines.
			if("Y".equals(allDel)){
				Qry		= " DELETE FROM TEMP_RESISTIVITY_SURVEY    WHERE PROJECT_CODE = [PROJECT_CODE] ";
				query 	= new DatabaseQuery(Qry);
				query.setParam("PROJECT_CODE"	, PROJECT_CODE);
				query.executeUpdate(con);

				Qry  	= " DELETE FROM TEMP_RESISTIVITY_SURVEY_SUB    WHERE PROJECT_CODE = [PROJECT_CODE] ";
				query 	= new DatabaseQuery(Qry);
				query.setParam("PROJECT_CODE"	, PROJECT_CODE);
				query.executeUpdate(con);

				Qry  	= " DELETE FROM TEMP_RESISTIVITY_SURVEY_FILE    WHERE PROJECT_CODE = [PROJECT_CODE] ";
				query 	= new DatabaseQuery(Qry);
				query.setParam("PROJECT_CODE"	, PROJECT_CODE);
				query.executeUpdate(con);

				// The folder is removed only after all three deletes return. An SQLException from
				// any of them skips the remaining steps and leaves the files on disk.
				if(isWithinImageFolder(deletePath)){
					File delfile = new File(deletePath);
					deleteFolder(delfile);
				}
			}else{
				Qry  	= "SELECT GRAPH_IMAGE1,GRAPH_IMAGE2,FILE_SYS FROM TEMP_RESISTIVITY_SURVEY_FILE WHERE PROJECT_CODE = [PROJECT_CODE] AND LINE_NUMBER=[LINE_NUMBER]";
				query 	= new DatabaseQuery(Qry);
				query.setParam("PROJECT_CODE"	, PROJECT_CODE);
				query.setParam("LINE_NUMBER"	, Lines);
				rs  	= query.execute(con);
				// Only the first matching row is read. When no row exists or the path fails the
				// check, no files are removed, but the database rows below are still deleted.
				if(rs.next() && isWithinImageFolder(deletePath)){
					// Each column is checked separately, and only a name that is not empty after
					// isNullStr with a "" default is passed to deleteFile.
					if(!"".equals(isNullStr(rs.getString("GRAPH_IMAGE1"),""))){
						deleteFile(deletePath,rs.getString("GRAPH_IMAGE1"));
					}
					if(!"".equals(isNullStr(rs.getString("GRAPH_IMAGE2"),""))){
						deleteFile(deletePath,rs.getString("GRAPH_IMAGE2"));
					}
					if(!"".equals(isNullStr(rs.getString("FILE_SYS"),""))){
						deleteFile(deletePath,rs.getString("FILE_SYS"));
					}
				}
				// Files go first because their names come from the row being deleted here.
				// Per-line removal clears only the file and sub rows; the TEMP_RESISTIVITY_SURVEY
				// row is kept.
				Qry  	= " DELETE FROM TEMP_RESISTIVITY_SURVEY_FILE    WHERE PROJECT_CODE = [PROJECT_CODE] AND LINE_NUMBER=[LINE_NUMBER] ";
				query 	= new DatabaseQuery(Qry);
				query.setParam("PROJECT_CODE"	, PROJECT_CODE);
				query.setParam("LINE_NUMBER"	, Lines);
				query.executeUpdate(con);

				Qry  	= " DELETE FROM TEMP_RESISTIVITY_SURVEY_SUB    WHERE PROJECT_CODE = [PROJECT_CODE] AND LINE_NUMBER=[LINE_NUMBER] ";
				query 	= new DatabaseQuery(Qry);
				query.setParam("PROJECT_CODE"	, PROJECT_CODE);
				query.setParam("LINE_NUMBER"	, Lines);
				query.executeUpdate(con);
			}
		}

		if("REFRACTION".equals(type)){
			String deletePath = GlobalsWeb.WebImagePath+"CH"+"/"+PROJECT_CODE+"/REFRACTION";
			if("Y".equals(allDel)){
				// Same three tables and the same order as the resistivity branch, each keyed by
				// project only.
				Qry		= " DELETE FROM TEMP_REFRACTION_SURVEY    WHERE PROJECT_CODE = [PROJECT_CODE] ";
				query 	= new DatabaseQuery(Qry);
				query.setParam("PROJECT_CODE"	, PROJECT_CODE);
				query.executeUpdate(con);

				Qry  	= " DELETE FROM TEMP_REFRACTION_SURVEY_SUB    WHERE PROJECT_CODE = [PROJECT_CODE] ";
				query 	= new DatabaseQuery(Qry);
				query.setParam("PROJECT_CODE"	, PROJECT_CODE);
				query.executeUpdate(con);

				Qry  	= " DELETE FROM TEMP_REFRACTION_SURVEY_FILE    WHERE PROJECT_CODE = [PROJECT_CODE] ";
				query 	= new DatabaseQuery(Qry);
				query.setParam("PROJECT_CODE"	, PROJECT_CODE);
				query.executeUpdate(con);

				if(isWithinImageFolder(deletePath)){
					File delfile = new File(deletePath);
					deleteFolder(delfile);
				}
			}else{
				Qry  	= "SELECT GRAPH_IMAGE1,GRAPH_IMAGE2,FILE_SYS FROM TEMP_REFRACTION_SURVEY_FILE WHERE PROJECT_CODE = [PROJECT_CODE] AND LINE_NUMBER=[LINE_NUMBER]";
				query 	= new DatabaseQuery(Qry);
				query.setParam("PROJECT_CODE"	, PROJECT_CODE);
				query.setParam("LINE_NUMBER"	, Lines);
				rs  	= query.execute(con);
				if(rs.next() && isWithinImageFolder(deletePath)){
					if(!"".equals(isNullStr(rs.getString("GRAPH_IMAGE1"),""))){
						deleteFile(deletePath,rs.getString("GRAPH_IMAGE1"));
					}
					if(!"".equals(isNullStr(rs.getString("GRAPH_IMAGE2"),""))){
						deleteFile(deletePath,rs.getString("GRAPH_IMAGE2"));
					}
					if(!"".equals(isNullStr(rs.getString("FILE_SYS"),""))){
						deleteFile(deletePath,rs.getString("FILE_SYS"));
					}
				}
				// Same order as the resistivity branch: files, then file rows, then sub rows.
				Qry  	= " DELETE FROM TEMP_REFRACTION_SURVEY_FILE    WHERE PROJECT_CODE = [PROJECT_CODE] AND LINE_NUMBER=[LINE_NUMBER] ";
				query 	= new DatabaseQuery(Qry);
				query.setParam("PROJECT_CODE"	, PROJECT_CODE);
				query.setParam("LINE_NUMBER"	, Lines);
				query.executeUpdate(con);

				Qry  	= " DELETE FROM TEMP_REFRACTION_SURVEY_SUB    WHERE PROJECT_CODE = [PROJECT_CODE] AND LINE_NUMBER=[LINE_NUMBER] ";
				query 	= new DatabaseQuery(Qry);
				query.setParam("PROJECT_CODE"	, PROJECT_CODE);
				query.setParam("LINE_NUMBER"	, Lines);
				query.executeUpdate(con);
			}
		}
		// Also true for a type other than RESISTIVITY or REFRACTION, where nothing is done.
		// Failures reach the caller only as SQLException.
		result = true;
		return result ;
	}

	/**
	 * Accepts a path only if, once "..", links and relative parts are resolved, it lies strictly
	 * below WebImagePath + "CH". The trailing separator keeps a sibling folder such as "CH2" out,
	 * and the CH folder itself is rejected. An IOException also gives false, so callers then
	 * delete nothing from disk.
	 */
	private static boolean isWithinImageFolder(String path) {
		try {
			String base = new File(GlobalsWeb.WebImagePath + "CH").getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	/* 레포트용 이미지 만들기 */
    public void getRexpertFile(String httpURL,String rebURL, String rexEspUrl,String exportFilePath,String exportFileName, String pCode, String hCode, String domain){
    		// Builds a job that loads the REB form from rebURL and fetches its data by HTTP POST
    		// from httpURL as delimited text. The export is then submitted to rexEspUrl as a JPEG
    		// export to exportFilePath and exportFileName. The other report methods repeat this
    		// setup; only the title and fields differ.
    		RexSOPToolkit rexSOPToolkit	= new RexSOPToolkit();
		Oof oof 		= new Oof();

		/* 작업 이름 설정 */
		oof.setTitle("시추주상도");
		oof.setEnableLog(Boolean.TRUE);
		oof.setEnableThread(Boolean.TRUE); // 선택, 하나의 리포트에서 여러 데이터를 한번에 가져와야 할 경우.

	    CsvContent csvContent = (CsvContent) ContentFactory.createContent(ContentType.CSV);
		// The three delimiters must match what the data service at httpURL returns. A value
		// containing one of them would split a row, column or data set.
		csvContent.setRowDelim("|#|"); // 로우 구분자 설정
		csvContent.setColDelim("|*|"); // 열 구분자 설정
		csvContent.setDataSetDelim("|@|"); // 데이터셋 구분자 설정
		csvContent.setEncoding(EncodingType.UTF_8);

		HttpConnection httpConnection = (HttpConnection) ConnectionFactory.createConnection(ConnectionType.HTTP);
        httpConnection.setPath(httpURL);
        httpConnection.setMethod("post");
        httpConnection.setNamespace("*");
        // These parameters are sent to the data service unchanged by the report setup. Q1SQL
        // carries the AUTO special value rather than a query text.
        httpConnection.addHttpParam(new HttpParam("Q1SQL", OofSpecialField.AUTO.getValue()));
        httpConnection.addHttpParam(new HttpParam("OE", "None"));
        httpConnection.addHttpParam(new HttpParam("CN", "oracle1"));
        httpConnection.addHttpParam(new HttpParam("ID", "SDCSV"));
        httpConnection.addHttpParam(new HttpParam("PE", "FALSE"));
        httpConnection.addHttpParam(new HttpParam("QC", "1"));
        httpConnection.addHttpParam(new HttpParam("OT", "DataOnly"));
        httpConnection.addHttpParam(new HttpParam("Q1Type", "SQL"));
        httpConnection.addContent(csvContent);

        /* REB 파일 설정 */
		com.clipsoft.rextoolkit.oof.File file 		= new com.clipsoft.rextoolkit.oof.File();
		file.setType(FileType.REB);
		file.setPath(rebURL);
		file.setShowParameterDialog(true);
		oof.addFile(file);

        /* Data 설정 */
		oof.addConnection(httpConnection);

		System.out.println("pCode" + pCode);
		System.out.println("hCode" + hCode);
		System.out.println("domain" + domain);

		// Field names must match the parameter names in the REB form. This form uses p_code and
		// h_code, while the other methods send project_code and hole_code.
		oof.addField(new Field("p_code", pCode));
		oof.addField(new Field("h_code", hCode));
		// The form receives the image base as domain plus "/web/images/". For example, domain
		// "abc" gives "abc/web/images/", and a domain ending in "/" yields a doubled slash.
		oof.addField(new Field("server_ip", domain + "/web/images/"));

		rexSOPToolkit.setRexEspUrl(rexEspUrl);
		// Submission is UTF-8, the same as the CSV encoding above, so the Korean title and field
		// values are sent in one encoding.
		rexSOPToolkit.setSubmitEncodingType(SubmitEncodingType.UTF_8);


		JpegExportParameter jpgExportParameter = ParameterFactory.createJpegExportParameter();
		jpgExportParameter.setOof(oof.createOof());
		jpgExportParameter.setOofProcessType(OofProcessType.PATH);
		jpgExportParameter.setFilePath(exportFilePath);
		jpgExportParameter.setFileName(exportFileName);


		rexSOPToolkit.export(jpgExportParameter);
    }

    /**
     * Same job as getRexpertFile, passing only project_code to the form.
     */
    public void getRexpertFileForProject(String httpURL,String rebURL, String rexEspUrl,String exportFilePath,String exportFileName, String pCode, String domain){
		RexSOPToolkit rexSOPToolkit	= new RexSOPToolkit();
		Oof oof 		= new Oof();

		/* 작업 이름 설정 */
		oof.setTitle("프로젝트정보");
		oof.setEnableLog(Boolean.TRUE);
		oof.setEnableThread(Boolean.TRUE); // 선택, 하나의 리포트에서 여러 데이터를 한번에 가져와야 할 경우.

        CsvContent csvContent = (CsvContent) ContentFactory.createContent(ContentType.CSV);
		csvContent.setRowDelim("|#|"); // 로우 구분자 설정
		csvContent.setColDelim("|*|"); // 열 구분자 설정
		csvContent.setDataSetDelim("|@|"); // 데이터셋 구분자 설정
		csvContent.setEncoding(EncodingType.UTF_8);

		HttpConnection httpConnection = (HttpConnection) ConnectionFactory.createConnection(ConnectionType.HTTP);
        httpConnection.setPath(httpURL);
        httpConnection.setMethod("post");
        httpConnection.setNamespace("*");
        httpConnection.addHttpParam(new HttpParam("Q1SQL", OofSpecialField.AUTO.getValue()));
        httpConnection.addHttpParam(new HttpParam("OE", "None"));
        httpConnection.addHttpParam(new HttpParam("CN", "oracle1"));
        httpConnection.addHttpParam(new HttpParam("ID", "SDCSV"));
        httpConnection.addHttpParam(new HttpParam("PE", "FALSE"));
        httpConnection.addHttpParam(new HttpParam("QC", "1"));
        httpConnection.addHttpParam(new HttpParam("OT", "DataOnly"));
        httpConnection.addHttpParam(new HttpParam("Q1Type", "SQL"));
        httpConnection.addContent(csvContent);

        /* REB 파일 설정 */
		com.clipsoft.rextoolkit.oof.File file 		= new com.clipsoft.rextoolkit.oof.File();
		file.setType(FileType.REB);
		file.setPath(rebURL);
		file.setShowParameterDialog(true);
		oof.addFile(file);

        /* Data 설정 */
		oof.addConnection(httpConnection);

		oof.addField(new Field("project_code", pCode));

		rexSOPToolkit.setRexEspUrl(rexEspUrl);
		rexSOPToolkit.setSubmitEncodingType(SubmitEncodingType.UTF_8);


		JpegExportParameter jpgExportParameter = ParameterFactory.createJpegExportParameter();
		jpgExportParameter.setOof(oof.createOof());
		jpgExportParameter.setOofProcessType(OofProcessType.PATH);
		jpgExportParameter.setFilePath(exportFilePath);
		jpgExportParameter.setFileName(exportFileName);


		rexSOPToolkit.export(jpgExportParameter);
    }

    /* 샘플정보 */
    public void getRexpertFileForSample(String httpURL,String rebURL, String rexEspUrl,String exportFilePath,String exportFileName, String pCode, String domain, String strReferenceMap){
		Log.debug("_httpURL : " +httpURL);
		Log.debug("rebURL : " +rebURL);
		Log.debug("rexEspUrl : " +rexEspUrl);
		Log.debug("exportFilePath : " +exportFilePath);
		Log.debug("exportFileName : " +exportFileName);
		Log.debug("pCode : " +pCode);
		Log.debug("domain : " +domain);
		Log.debug("strReferenceMap : " +strReferenceMap);


		// Same job, passing project_code and reference_map to the form.
		RexSOPToolkit rexSOPToolkit	= new RexSOPToolkit();
		Oof oof 		= new Oof();

		/* 작업 이름 설정 */
		oof.setTitle("샘플정보");
		oof.setEnableLog(Boolean.TRUE);
		oof.setEnableThread(Boolean.TRUE); // 선택, 하나의 리포트에서 여러 데이터를 한번에 가져와야 할 경우.

        CsvContent csvContent = (CsvContent) ContentFactory.createContent(ContentType.CSV);
		csvContent.setRowDelim("|#|"); // 로우 구분자 설정
		csvContent.setColDelim("|*|"); // 열 구분자 설정
		csvContent.setDataSetDelim("|@|"); // 데이터셋 구분자 설정
		csvContent.setEncoding(EncodingType.UTF_8);

		HttpConnection httpConnection = (HttpConnection) ConnectionFactory.createConnection(ConnectionType.HTTP);
        httpConnection.setPath(httpURL);
        httpConnection.setMethod("post");
        httpConnection.setNamespace("*");
        httpConnection.addHttpParam(new HttpParam("Q1SQL", OofSpecialField.AUTO.getValue()));
        httpConnection.addHttpParam(new HttpParam("OE", "None"));
        httpConnection.addHttpParam(new HttpParam("CN", "oracle1"));
        httpConnection.addHttpParam(new HttpParam("ID", "SDCSV"));
        httpConnection.addHttpParam(new HttpParam("PE", "FALSE"));
        httpConnection.addHttpParam(new HttpParam("QC", "1"));
        httpConnection.addHttpParam(new HttpParam("OT", "DataOnly"));
        httpConnection.addHttpParam(new HttpParam("Q1Type", "SQL"));
        httpConnection.addContent(csvContent);

        /* REB 파일 설정 */
		com.clipsoft.rextoolkit.oof.File file 		= new com.clipsoft.rextoolkit.oof.File();
		file.setType(FileType.REB);
		file.setPath(rebURL);
		file.setShowParameterDialog(true);
		oof.addFile(file);

        /* Data 설정 */
		oof.addConnection(httpConnection);

		oof.addField(new Field("project_code", pCode));
		oof.addField(new Field("reference_map", strReferenceMap));

		rexSOPToolkit.setRexEspUrl(rexEspUrl);
		rexSOPToolkit.setSubmitEncodingType(SubmitEncodingType.UTF_8);


		JpegExportParameter jpgExportParameter = ParameterFactory.createJpegExportParameter();
		jpgExportParameter.setOof(oof.createOof());
		jpgExportParameter.setOofProcessType(OofProcessType.PATH);
		jpgExportParameter.setFilePath(exportFilePath);
		jpgExportParameter.setFileName(exportFileName);


		rexSOPToolkit.export(jpgExportParameter);
    }


    /* PS검층정보 */
    public void getRexpertFileForBorehole(String httpURL,String rebURL, String rexEspUrl,String exportFilePath,String exportFileName, String pCode, String hCode, String image1, String strReferenceMap){
		// Same job, passing hole_code, image1 and reference_map besides project_code.
		RexSOPToolkit rexSOPToolkit	= new RexSOPToolkit();
		Oof oof 		= new Oof();

		/* 작업 이름 설정 */
		oof.setTitle("PS검층정보");
		oof.setEnableLog(Boolean.TRUE);
		oof.setEnableThread(Boolean.TRUE); // 선택, 하나의 리포트에서 여러 데이터를 한번에 가져와야 할 경우.

        CsvContent csvContent = (CsvContent) ContentFactory.createContent(ContentType.CSV);
		csvContent.setRowDelim("|#|"); // 로우 구분자 설정
		csvContent.setColDelim("|*|"); // 열 구분자 설정
		csvContent.setDataSetDelim("|@|"); // 데이터셋 구분자 설정
		csvContent.setEncoding(EncodingType.UTF_8);

		HttpConnection httpConnection = (HttpConnection) ConnectionFactory.createConnection(ConnectionType.HTTP);
        httpConnection.setPath(httpURL);
        httpConnection.setMethod("post");
        httpConnection.setNamespace("*");
        httpConnection.addHttpParam(new HttpParam("Q1SQL", OofSpecialField.AUTO.getValue()));
        httpConnection.addHttpParam(new HttpParam("OE", "None"));
        httpConnection.addHttpParam(new HttpParam("CN", "oracle1"));
        httpConnection.addHttpParam(new HttpParam("ID", "SDCSV"));
        httpConnection.addHttpParam(new HttpParam("PE", "FALSE"));
        httpConnection.addHttpParam(new HttpParam("QC", "1"));
        httpConnection.addHttpParam(new HttpParam("OT", "DataOnly"));
        httpConnection.addHttpParam(new HttpParam("Q1Type", "SQL"));
        httpConnection.addContent(csvContent);

        /* REB 파일 설정 */
		com.clipsoft.rextoolkit.oof.File file 		= new com.clipsoft.rextoolkit.oof.File();
		file.setType(FileType.REB);
		file.setPath(rebURL);
		file.setShowParameterDialog(true);
		oof.addFile(file);

        /* Data 설정 */
		oof.addConnection(httpConnection);

		oof.addField(new Field("project_code", pCode));
		oof.addField(new Field("hole_code", hCode));
		oof.addField(new Field("image1", image1));
		oof.addField(new Field("reference_map", strReferenceMap));

		rexSOPToolkit.setRexEspUrl(rexEspUrl);
		rexSOPToolkit.setSubmitEncodingType(SubmitEncodingType.UTF_8);


		JpegExportParameter jpgExportParameter = ParameterFactory.createJpegExportParameter();
		jpgExportParameter.setOof(oof.createOof());
		jpgExportParameter.setOofProcessType(OofProcessType.PATH);
		jpgExportParameter.setFilePath(exportFilePath);
		jpgExportParameter.setFileName(exportFileName);


		rexSOPToolkit.export(jpgExportParameter);
    }
    /* 밀도검층정보 */
    public void getRexpertFileForDensity(String httpURL,String rebURL, String rexEspUrl,String exportFilePath,String exportFileName, String pCode, String hCode, String image1){
		// Same fields as the borehole job except reference_map.
		RexSOPToolkit rexSOPToolkit	= new RexSOPToolkit();
		Oof oof 		= new Oof();

		/* 작업 이름 설정 */
		oof.setTitle("밀도검층정보");
		oof.setEnableLog(Boolean.TRUE);
		oof.setEnableThread(Boolean.TRUE); // 선택, 하나의 리포트에서 여러 데이터를 한번에 가져와야 할 경우.

        CsvContent csvContent = (CsvContent) ContentFactory.createContent(ContentType.CSV);
		csvContent.setRowDelim("|#|"); // 로우 구분자 설정
		csvContent.setColDelim("|*|"); // 열 구분자 설정
		csvContent.setDataSetDelim("|@|"); // 데이터셋 구분자 설정
		csvContent.setEncoding(EncodingType.UTF_8);

		HttpConnection httpConnection = (HttpConnection) ConnectionFactory.createConnection(ConnectionType.HTTP);
        httpConnection.setPath(httpURL);
        httpConnection.setMethod("post");
        httpConnection.setNamespace("*");
        httpConnection.addHttpParam(new HttpParam("Q1SQL", OofSpecialField.AUTO.getValue()));
        httpConnection.addHttpParam(new HttpParam("OE", "None"));
        httpConnection.addHttpParam(new HttpParam("CN", "oracle1"));
        httpConnection.addHttpParam(new HttpParam("ID", "SDCSV"));
        httpConnection.addHttpParam(new HttpParam("PE", "FALSE"));
        httpConnection.addHttpParam(new HttpParam("QC", "1"));
        httpConnection.addHttpParam(new HttpParam("OT", "DataOnly"));
        httpConnection.addHttpParam(new HttpParam("Q1Type", "SQL"));
        httpConnection.addContent(csvContent);

        /* REB 파일 설정 */
		com.clipsoft.rextoolkit.oof.File file 		= new com.clipsoft.rextoolkit.oof.File();
		file.setType(FileType.REB);
		file.setPath(rebURL);
		file.setShowParameterDialog(true);
		oof.addFile(file);

        /* Data 설정 */
		oof.addConnection(httpConnection);

		oof.addField(new Field("project_code", pCode));
		oof.addField(new Field("hole_code", hCode));
		oof.addField(new Field("image1", image1));

		rexSOPToolkit.setRexEspUrl(rexEspUrl);
		rexSOPToolkit.setSubmitEncodingType(SubmitEncodingType.UTF_8);


		JpegExportParameter jpgExportParameter = ParameterFactory.createJpegExportParameter();
		jpgExportParameter.setOof(oof.createOof());
		jpgExportParameter.setOofProcessType(OofProcessType.PATH);
		jpgExportParameter.setFilePath(exportFilePath);
		jpgExportParameter.setFileName(exportFileName);


		rexSOPToolkit.export(jpgExportParameter);
    }

}
