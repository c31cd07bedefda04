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
import java.io.File;

/**
 * Each method exports one test report as a JPEG file. All seven share the same setup: CSV content,
 * HTTP connection parameters, REB file and encodings. They differ only in the report title, the
 * key of the test identifier field, and the URLs and values passed in. A change to the shared
 * setup has to be repeated in every method. Every object is created per call and nothing is kept
 * in fields, so calls do not share state.
 */
public class WebUtil {

	/**
	 * 암석 반복삼축시험 보고서를 JPEG 이미지 파일로 생성
	 */
	public void getRexpertFileForRepeatedU(String httpURL, String rebURL, String rexEspUrl
			, String exportFilePath, String exportFileName
			, String pCode, String hCode, String rt_seq, String image1, String strReferenceMap) {
		
		// Same setup as getRexpertFileForRepeated except for the title text. Both pass the test
		// identifier under the rt_seq key.
		RexSOPToolkit rexSOPToolkit = new RexSOPToolkit();
		Oof oof = new Oof();
		oof.setTitle("암석_반복삼축시험");
		oof.setEnableLog(true);
		oof.setEnableThread(true);
		
		/* 
		* CSV 데이터 전송시엔 CsvContent를 사용
		*	※ CsvContent를 이용하여 데이터 전송시 반드시 아래 통신설정 파라미터를 등록해야 함
		*	 - ID : 반드시 = "SDCSV"
		*	 - Q1Type : 반드시 = "SQL"
        */
		CsvContent csvContent = (CsvContent) ContentFactory
				.createContent(ContentType.CSV);
		// The row, column and data-set delimiters are multi-character marks and must stay distinct
		// from one another. A data value that itself contains one of these marks would be split at
		// that point.
		csvContent.setRowDelim("|#|");
		csvContent.setColDelim("|*|");
		csvContent.setDataSetDelim("|@|");
		csvContent.setEncoding(EncodingType.UTF_8);

		HttpConnection httpConnection = (HttpConnection) ConnectionFactory
				.createConnection(ConnectionType.HTTP);
		httpConnection.setPath(httpURL);
		httpConnection.setMethod("post");
		httpConnection.setNamespace("*");
		// Q1SQL takes the library's AUTO special-field value rather than a literal query text. It
		// is registered together with Q1Type below.
		httpConnection.addHttpParam(new HttpParam("Q1SQL", OofSpecialField.AUTO
				.getValue()));
		httpConnection.addHttpParam(new HttpParam("OE", "None"));
		httpConnection.addHttpParam(new HttpParam("CN", "oracle1"));
		// ID and Q1Type are the two parameters the block comment above names as required for
		// CsvContent. They stay in every method even though the other parameters are just as
		// fixed.
		httpConnection.addHttpParam(new HttpParam("ID", "SDCSV")); /* 반드시 SDCSV를 셋팅해야 CsvContent을 정상 사용 */
	    httpConnection.addHttpParam(new HttpParam("PE", "FALSE"));
	    httpConnection.addHttpParam(new HttpParam("QC", "1"));
	    httpConnection.addHttpParam(new HttpParam("OT", "DataOnly"));
	    httpConnection.addHttpParam(new HttpParam("Q1Type", "SQL")); /* 반드시 SQL를 셋팅해야 CsvContent를 정상 사용 */
	    httpConnection.addContent(csvContent);

		// The library's File type is written out in full because the simple name File already
		// refers to the imported java.io.File. Shortening it here would bind to java.io.File,
		// which has none of these setters.
		com.clipsoft.rextoolkit.oof.File file = new com.clipsoft.rextoolkit.oof.File();
		file.setType(FileType.REB);
		file.setPath(rebURL);
		file.setShowParameterDialog(true);

		/* 위에서 설정한 값들이 포함된 Oof 객체를 넘겨줌 */
		oof.addFile(file);
		oof.addConnection(httpConnection);
		// These field names are the keys the report receives. project_code, hole_code, image1 and
		// reference_map are the same in every method of this class. Only the test identifier key
		// changes from method to method: rt_seq, rc_seq, rjoint_code, rpoint_code or rtri_code.
		oof.addField(new Field("project_code", pCode));
		oof.addField(new Field("hole_code", hCode));
		oof.addField(new Field("rt_seq", rt_seq));
		oof.addField(new Field("image1", image1));
		oof.addField(new Field("reference_map", strReferenceMap));
		

		// The ESP URL and submit encoding are set on the toolkit before export is called at the
		// end of the method.
		rexSOPToolkit.setRexEspUrl(rexEspUrl);
		// The submit encoding matches the UTF-8 encoding set on the CSV content, so the Korean
		// title and the field values go out in one encoding. Changing one without the other makes
		// the two disagree.
		rexSOPToolkit.setSubmitEncodingType(SubmitEncodingType.UTF_8);

		
		JpegExportParameter jpgExportParameter = ParameterFactory.createJpegExportParameter();
		// createOof is called only after the file, the connection and all five fields have been
		// added to oof. Any addition to oof placed after this line would come after the value
		// handed to the export parameter.
		jpgExportParameter.setOof(oof.createOof());
		jpgExportParameter.setOofProcessType(OofProcessType.PATH);// 'Path' 형식으로 호출
		jpgExportParameter.setFilePath(exportFilePath); // 'Jpg' 파일이 생성될 경로 정의
		jpgExportParameter.setFileName(exportFileName); // 'Jpg' 파일명 정의
		
		// The method returns nothing. The caller finds the generated image only through the
		// exportFilePath and exportFileName it passed in.
		rexSOPToolkit.export(jpgExportParameter); // jpeg 파일을 생성함

	}
	
	/**
	 * 생성된 JPEG 이미지 파일을 서버 저장소 특정 디렉토리에 저장
	 * 
	 * @param httpURL - 부지/시추공 정보 데이타 만들기 위한 호출 URL
	 * @param rebURL - rexpert 파일 URL
	 * @param rexEspUrl - Rexpert 뷰어 설치 URL
	 * @param exportFilePath - Jpeg 생성 파일 path
	 * @param exportFileName - Jpeg 생성 파일명
	 * @param pCode - 부지 코드
	 * @param hCode - 시추공 코드
	 * @param strReferenceMap - 부지 위치 지도 이미지
	 */
	public void getRexpertFileForRepeated(String httpURL, String rebURL, String rexEspUrl 
			, String exportFilePath, String exportFileName
			, String pCode, String hCode, String rtSeq, String image1, String strReferenceMap) {
		
		RexSOPToolkit rexSOPToolkit = new RexSOPToolkit();
		Oof oof = new Oof();
		// The soil repeated triaxial title; the rock variant in getRexpertFileForRepeatedU uses
		// the same fields under a different title.
		oof.setTitle("토사_반복삼축시험");
		oof.setEnableLog(true);
		oof.setEnableThread(true);
		
		/* 
		* CSV 데이터 전송시엔 CsvContent를 사용
		*	※ CsvContent를 이용하여 데이터 전송시 반드시 아래 통신설정 파라미터를 등록해야 함
		*	 - ID : 반드시 = "SDCSV"
		*	 - Q1Type : 반드시 = "SQL"
        */
		CsvContent csvContent = (CsvContent) ContentFactory
				.createContent(ContentType.CSV);
		csvContent.setRowDelim("|#|");
		csvContent.setColDelim("|*|");
		csvContent.setDataSetDelim("|@|");
		csvContent.setEncoding(EncodingType.UTF_8);

		HttpConnection httpConnection = (HttpConnection) ConnectionFactory
				.createConnection(ConnectionType.HTTP);
		httpConnection.setPath(httpURL);
		httpConnection.setMethod("post");
		httpConnection.setNamespace("*");
		httpConnection.addHttpParam(new HttpParam("Q1SQL", OofSpecialField.AUTO
				.getValue()));
		httpConnection.addHttpParam(new HttpParam("OE", "None"));
		httpConnection.addHttpParam(new HttpParam("CN", "oracle1"));
		httpConnection.addHttpParam(new HttpParam("ID", "SDCSV")); /* 반드시 SDCSV를 셋팅해야 CsvContent을 정상 사용 */
	    httpConnection.addHttpParam(new HttpParam("PE", "FALSE"));
	    httpConnection.addHttpParam(new HttpParam("QC", "1"));
	    httpConnection.addHttpParam(new HttpParam("OT", "DataOnly"));
	    httpConnection.addHttpParam(new HttpParam("Q1Type", "SQL")); /* 반드시 SQL를 셋팅해야 CsvContent를 정상 사용 */
	    httpConnection.addContent(csvContent);

		com.clipsoft.rextoolkit.oof.File file = new com.clipsoft.rextoolkit.oof.File();
		file.setType(FileType.REB);
		file.setPath(rebURL);
		file.setShowParameterDialog(true);

		/* 위에서 설정한 값들이 포함된 Oof 객체를 넘겨줌 */
		oof.addFile(file);
		oof.addConnection(httpConnection);
		oof.addField(new Field("project_code", pCode));
		oof.addField(new Field("hole_code", hCode));
		// rtSeq is only the parameter name; the key sent to the report is rt_seq, as in
		// getRexpertFileForRepeatedU.
		oof.addField(new Field("rt_seq", rtSeq));
		oof.addField(new Field("image1", image1));
		oof.addField(new Field("reference_map", strReferenceMap));
		

		rexSOPToolkit.setRexEspUrl(rexEspUrl);
		rexSOPToolkit.setSubmitEncodingType(SubmitEncodingType.UTF_8);

		
		JpegExportParameter jpgExportParameter = ParameterFactory.createJpegExportParameter();
		jpgExportParameter.setOof(oof.createOof());
		jpgExportParameter.setOofProcessType(OofProcessType.PATH);// 'Path' 형식으로 호출
		jpgExportParameter.setFilePath(exportFilePath); // 'Jpg' 파일이 생성될 경로 정의
		jpgExportParameter.setFileName(exportFileName); // 'Jpg' 파일명 정의
		
		rexSOPToolkit.export(jpgExportParameter); // jpeg 파일을 생성함

	}

	/**
	 * 생성된 JPEG 이미지 파일을 서버 저장소 특정 디렉토리에 저장
	 * 
	 * @param httpURL - 토사에서 출력할 공진주 데이터 호출 URL
	 * @param rebURL - rexpert 파일 URL
	 * @param rexEspUrl - Rexpert 뷰어 설치 URL
	 * @param exportFilePath - Jpeg 생성 파일 path
	 * @param exportFileName - Jpeg 생성 파일명
	 * @param pCode - 부지 코드
	 * @param hCode - 시추공 코드
	 * @param strReferenceMap - 부지 위치 지도 이미지
	 */
	public void getRexpertFileForResonant(String httpURL, String rebURL, String rexEspUrl
			, String exportFilePath, String exportFileName
			, String pCode, String hCode, String rcSeq, String image1, String strReferenceMap) {
		
		RexSOPToolkit rexSOPToolkit = new RexSOPToolkit();
		Oof oof = new Oof();
		oof.setTitle("토사_공진주시험");
		oof.setEnableLog(true);
		oof.setEnableThread(true);
		
		/* 
		* CSV 데이터 전송시엔 CsvContent를 사용
		*	※ CsvContent를 이용하여 데이터 전송시 반드시 아래 통신설정 파라미터를 등록해야 함
		*	 - ID : 반드시 = "SDCSV"
		*	 - Q1Type : 반드시 = "SQL"
        */
		CsvContent csvContent = (CsvContent) ContentFactory
				.createContent(ContentType.CSV);
		csvContent.setRowDelim("|#|");
		csvContent.setColDelim("|*|");
		csvContent.setDataSetDelim("|@|");
		csvContent.setEncoding(EncodingType.UTF_8);

		HttpConnection httpConnection = (HttpConnection) ConnectionFactory
				.createConnection(ConnectionType.HTTP);
		httpConnection.setPath(httpURL);
		httpConnection.setMethod("post");
		httpConnection.setNamespace("*");
		httpConnection.addHttpParam(new HttpParam("Q1SQL", OofSpecialField.AUTO
				.getValue()));
		httpConnection.addHttpParam(new HttpParam("OE", "None"));
		httpConnection.addHttpParam(new HttpParam("CN", "oracle1"));
		httpConnection.addHttpParam(new HttpParam("ID", "SDCSV")); /* 반드시 SDCSV를 셋팅해야 CsvContent을 정상 사용 */
	    httpConnection.addHttpParam(new HttpParam("PE", "FALSE"));
	    httpConnection.addHttpParam(new HttpParam("QC", "1"));
	    httpConnection.addHttpParam(new HttpParam("OT", "DataOnly"));
	    httpConnection.addHttpParam(new HttpParam("Q1Type", "SQL")); /* 반드시 SQL를 셋팅해야 CsvContent를 정상 사용 */
	    httpConnection.addContent(csvContent);

		com.clipsoft.rextoolkit.oof.File file = new com.clipsoft.rextoolkit.oof.File();
		file.setType(FileType.REB);
		file.setPath(rebURL);
		file.setShowParameterDialog(true);

		/* 위에서 설정한 값들이 포함된 Oof 객체를 넘겨줌 */
		oof.addFile(file);
		oof.addConnection(httpConnection);
		oof.addField(new Field("project_code", pCode));
		oof.addField(new Field("hole_code", hCode));
		// rc_seq is also the key used by getRexpertFileForRockResonant. The two methods differ
		// only in the title and the URLs passed in.
		oof.addField(new Field("rc_seq", rcSeq));
		oof.addField(new Field("image1", image1));
		oof.addField(new Field("reference_map", strReferenceMap));
		
		rexSOPToolkit.setRexEspUrl(rexEspUrl);
		rexSOPToolkit.setSubmitEncodingType(SubmitEncodingType.UTF_8);
		JpegExportParameter jpgExportParameter = ParameterFactory.createJpegExportParameter();
		jpgExportParameter.setOof(oof.createOof());
		jpgExportParameter.setOofProcessType(OofProcessType.PATH);// 'Path' 형식으로 호출
		jpgExportParameter.setFilePath(exportFilePath); // 'Jpg' 파일이 생성될 경로 정의
		jpgExportParameter.setFileName(exportFileName); // 'Jpg' 파일명 정의
		
		rexSOPToolkit.export(jpgExportParameter); // jpeg 파일을 생성함

	}

	/**
	 * 생성된 JPEG 이미지 파일을 서버 저장소 특정 디렉토리에 저장
	 * 
	 * @param httpURL - 암석에서 출력할 공진주 데이터 호출 URL
	 * @param rebURL - rexpert 파일 URL
	 * @param rexEspUrl - Rexpert 뷰어 설치 URL
	 * @param exportFilePath - Jpeg 생성 파일 path
	 * @param exportFileName - Jpeg 생성 파일명
	 * @param pCode - 부지 코드
	 * @param hCode - 시추공 코드
	 * @param strReferenceMap - 부지 위치 지도 이미지
	 */

	public void getRexpertFileForRockResonant(String httpURL, String rebURL, String rexEspUrl
			, String exportFilePath, String exportFileName
			, String pCode, String hCode, String rcSeq, String image1, String strReferenceMap) {
		
		RexSOPToolkit rexSOPToolkit = new RexSOPToolkit();
		Oof oof = new Oof();
		oof.setTitle("암석_공진주시험");
		oof.setEnableLog(true);
		oof.setEnableThread(true);
		
		/* 
		* CSV 데이터 전송시엔 CsvContent를 사용
		*	※ CsvContent를 이용하여 데이터 전송시 반드시 아래 통신설정 파라미터를 등록해야 함
		*	 - ID : 반드시 = "SDCSV"
		*	 - Q1Type : 반드시 = "SQL"
        */
		CsvContent csvContent = (CsvContent) ContentFactory
				.createContent(ContentType.CSV);
		csvContent.setRowDelim("|#|");
		csvContent.setColDelim("|*|");
		csvContent.setDataSetDelim("|@|");
		csvContent.setEncoding(EncodingType.UTF_8);

		HttpConnection httpConnection = (HttpConnection) ConnectionFactory
				.createConnection(ConnectionType.HTTP);
		httpConnection.setPath(httpURL);
		httpConnection.setMethod("post");
		httpConnection.setNamespace("*");
		httpConnection.addHttpParam(new HttpParam("Q1SQL", OofSpecialField.AUTO
				.getValue()));
		httpConnection.addHttpParam(new HttpParam("OE", "None"));
		httpConnection.addHttpParam(new HttpParam("CN", "oracle1"));
		httpConnection.addHttpParam(new HttpParam("ID", "SDCSV")); /* 반드시 SDCSV를 셋팅해야 CsvContent을 정상 사용 */
	    httpConnection.addHttpParam(new HttpParam("PE", "FALSE"));
	    httpConnection.addHttpParam(new HttpParam("QC", "1"));
	    httpConnection.addHttpParam(new HttpParam("OT", "DataOnly"));
	    httpConnection.addHttpParam(new HttpParam("Q1Type", "SQL")); /* 반드시 SQL를 셋팅해야 CsvContent를 정상 사용 */
	    httpConnection.addContent(csvContent);

		com.clipsoft.rextoolkit.oof.File file = new com.clipsoft.rextoolkit.oof.File();
		file.setType(FileType.REB);
		file.setPath(rebURL);
		file.setShowParameterDialog(true);

		/* 위에서 설정한 값들이 포함된 Oof 객체를 넘겨줌 */
		oof.addFile(file);
		oof.addConnection(httpConnection);
		oof.addField(new Field("project_code", pCode));
		oof.addField(new Field("hole_code", hCode));
		// Same key as getRexpertFileForResonant; only the title separates the rock report from the
		// soil one.
		oof.addField(new Field("rc_seq", rcSeq));
		oof.addField(new Field("image1", image1));
		oof.addField(new Field("reference_map", strReferenceMap));
		
		rexSOPToolkit.setRexEspUrl(rexEspUrl);
		rexSOPToolkit.setSubmitEncodingType(SubmitEncodingType.UTF_8);
		JpegExportParameter jpgExportParameter = ParameterFactory.createJpegExportParameter();
		jpgExportParameter.setOof(oof.createOof());
		jpgExportParameter.setOofProcessType(OofProcessType.PATH);// 'Path' 형식으로 호출
		jpgExportParameter.setFilePath(exportFilePath); // 'Jpg' 파일이 생성될 경로 정의
		jpgExportParameter.setFileName(exportFileName); // 'Jpg' 파일명 정의
		
		rexSOPToolkit.export(jpgExportParameter); // jpeg 파일을 생성함

	}

	/**
	 * 생성된 JPEG 이미지 파일을 서버 저장소 특정 디렉토리에 저장
	 * 
	 * @param httpURL - 암석에서 출력할 절리면전단시험 데이터 호출 URL
	 * @param rebURL - rexpert 파일 URL
	 * @param rexEspUrl - Rexpert 뷰어 설치 URL
	 * @param exportFilePath - Jpeg 생성 파일 path
	 * @param exportFileName - Jpeg 생성 파일명
	 * @param pCode - 부지 코드
	 * @param hCode - 시추공 코드
	 * @param strReferenceMap - 부지 위치 지도 이미지
	 */
	public void getRexpertFileForJoint(String httpURL, String rebURL, String rexEspUrl
			, String exportFilePath, String exportFileName
			, String pCode, String hCode, String rjCode, String image1, String strReferenceMap) {
		
		RexSOPToolkit rexSOPToolkit = new RexSOPToolkit();
		Oof oof = new Oof();
		oof.setTitle("암석_절리면전단시험");
		oof.setEnableLog(true);
		oof.setEnableThread(true);
		
		/* 
		* CSV 데이터 전송시엔 CsvContent를 사용
		*	※ CsvContent를 이용하여 데이터 전송시 반드시 아래 통신설정 파라미터를 등록해야 함
		*	 - ID : 반드시 = "SDCSV"
		*	 - Q1Type : 반드시 = "SQL"
        */
		CsvContent csvContent = (CsvContent) ContentFactory
				.createContent(ContentType.CSV);
		csvContent.setRowDelim("|#|");
		csvContent.setColDelim("|*|");
		csvContent.setDataSetDelim("|@|");
		csvContent.setEncoding(EncodingType.UTF_8);

		HttpConnection httpConnection = (HttpConnection) ConnectionFactory
				.createConnection(ConnectionType.HTTP);
		httpConnection.setPath(httpURL);
		httpConnection.setMethod("post");
		httpConnection.setNamespace("*");
		httpConnection.addHttpParam(new HttpParam("Q1SQL", OofSpecialField.AUTO
				.getValue()));
		httpConnection.addHttpParam(new HttpParam("OE", "None"));
		httpConnection.addHttpParam(new HttpParam("CN", "oracle1"));
		httpConnection.addHttpParam(new HttpParam("ID", "SDCSV")); /* 반드시 SDCSV를 셋팅해야 CsvContent을 정상 사용 */
	    httpConnection.addHttpParam(new HttpParam("PE", "FALSE"));
	    httpConnection.addHttpParam(new HttpParam("QC", "1"));
	    httpConnection.addHttpParam(new HttpParam("OT", "DataOnly"));
	    httpConnection.addHttpParam(new HttpParam("Q1Type", "SQL")); /* 반드시 SQL를 셋팅해야 CsvContent를 정상 사용 */
	    httpConnection.addContent(csvContent);

		com.clipsoft.rextoolkit.oof.File file = new com.clipsoft.rextoolkit.oof.File();
		file.setType(FileType.REB);
		file.setPath(rebURL);
		file.setShowParameterDialog(true);

		/* 위에서 설정한 값들이 포함된 Oof 객체를 넘겨줌 */
		oof.addFile(file);
		oof.addConnection(httpConnection);
		oof.addField(new Field("project_code", pCode));
		oof.addField(new Field("hole_code", hCode));
		// This test passes its identifier as a code under rjoint_code, not under a *_seq key like
		// the repeated triaxial and resonant column methods.
		oof.addField(new Field("rjoint_code", rjCode));
		oof.addField(new Field("image1", image1));
		oof.addField(new Field("reference_map", strReferenceMap));
		
		rexSOPToolkit.setRexEspUrl(rexEspUrl);
		rexSOPToolkit.setSubmitEncodingType(SubmitEncodingType.UTF_8);
		JpegExportParameter jpgExportParameter = ParameterFactory.createJpegExportParameter();
		jpgExportParameter.setOof(oof.createOof());
		jpgExportParameter.setOofProcessType(OofProcessType.PATH);// 'Path' 형식으로 호출
		jpgExportParameter.setFilePath(exportFilePath); // 'Jpg' 파일이 생성될 경로 정의
		jpgExportParameter.setFileName(exportFileName); // 'Jpg' 파일명 정의
		
		rexSOPToolkit.export(jpgExportParameter); // jpeg 파일을 생성함
	}

	/**
	 * 생성된 JPEG 이미지 파일을 서버 저장소 특정 디렉토리에 저장
	 * 
	 * @param httpURL - 암석에서 출력할 점하중시험 데이터 호출 URL
	 * @param rebURL - rexpert 파일 URL
	 * @param rexEspUrl - Rexpert 뷰어 설치 URL
	 * @param exportFilePath - Jpeg 생성 파일 path
	 * @param exportFileName - Jpeg 생성 파일명
	 * @param pCode - 부지 코드
	 * @param hCode - 시추공 코드
	 * @param strReferenceMap - 부지 위치 지도 이미지
	 */
	public void getRexpertFileForPoint(String httpURL, String rebURL, String rexEspUrl
			, String exportFilePath, String exportFileName
			, String pCode, String hCode, String rpCode, String image1, String strReferenceMap) {
		
		RexSOPToolkit rexSOPToolkit = new RexSOPToolkit();
		Oof oof = new Oof();
		oof.setTitle("암석_점하중시험");
		oof.setEnableLog(true);
		oof.setEnableThread(true);
		
		/* 
		* CSV 데이터 전송시엔 CsvContent를 사용
		*	※ CsvContent를 이용하여 데이터 전송시 반드시 아래 통신설정 파라미터를 등록해야 함
		*	 - ID : 반드시 = "SDCSV"
		*	 - Q1Type : 반드시 = "SQL"
        */
		CsvContent csvContent = (CsvContent) ContentFactory
				.createContent(ContentType.CSV);
		csvContent.setRowDelim("|#|");
		csvContent.setColDelim("|*|");
		csvContent.setDataSetDelim("|@|");
		csvContent.setEncoding(EncodingType.UTF_8);

		HttpConnection httpConnection = (HttpConnection) ConnectionFactory
				.createConnection(ConnectionType.HTTP);
		httpConnection.setPath(httpURL);
		httpConnection.setMethod("post");
		httpConnection.setNamespace("*");
		httpConnection.addHttpParam(new HttpParam("Q1SQL", OofSpecialField.AUTO
				.getValue()));
		httpConnection.addHttpParam(new HttpParam("OE", "None"));
		httpConnection.addHttpParam(new HttpParam("CN", "oracle1"));
		httpConnection.addHttpParam(new HttpParam("ID", "SDCSV")); /* 반드시 SDCSV를 셋팅해야 CsvContent을 정상 사용 */
	    httpConnection.addHttpParam(new HttpParam("PE", "FALSE"));
	    httpConnection.addHttpParam(new HttpParam("QC", "1"));
	    httpConnection.addHttpParam(new HttpParam("OT", "DataOnly"));
	    httpConnection.addHttpParam(new HttpParam("Q1Type", "SQL")); /* 반드시 SQL를 셋팅해야 CsvContent를 정상 사용 */
	    httpConnection.addContent(csvContent);

		com.clipsoft.rextoolkit.oof.File file = new com.clipsoft.rextoolkit.oof.File();
		file.setType(FileType.REB);
		file.setPath(rebURL);
		file.setShowParameterDialog(true);

		/* 위에서 설정한 값들이 포함된 Oof 객체를 넘겨줌 */
		oof.addFile(file);
		oof.addConnection(httpConnection);
		oof.addField(new Field("project_code", pCode));
		oof.addField(new Field("hole_code", hCode));
		// The point load test passes its identifier under rpoint_code.
		oof.addField(new Field("rpoint_code", rpCode));
		oof.addField(new Field("image1", image1));
		oof.addField(new Field("reference_map", strReferenceMap));
		
		rexSOPToolkit.setRexEspUrl(rexEspUrl);
		rexSOPToolkit.setSubmitEncodingType(SubmitEncodingType.UTF_8);
		JpegExportParameter jpgExportParameter = ParameterFactory.createJpegExportParameter();
		jpgExportParameter.setOof(oof.createOof());
		jpgExportParameter.setOofProcessType(OofProcessType.PATH);// 'Path' 형식으로 호출
		jpgExportParameter.setFilePath(exportFilePath); // 'Jpg' 파일이 생성될 경로 정의
		jpgExportParameter.setFileName(exportFileName); // 'Jpg' 파일명 정의
		
		rexSOPToolkit.export(jpgExportParameter); // jpeg 파일을 생성함
	}

	/**
	 * 생성된 JPEG 이미지 파일을 서버 저장소 특정 디렉토리에 저장
	 * 
	 * @param httpURL - 암석에서 삼축압축시험 데이터 호출 URL
	 * @param rebURL - rexpert 파일 URL
	 * @param rexEspUrl - Rexpert 뷰어 설치 URL
	 * @param exportFilePath - Jpeg 생성 파일 path
	 * @param exportFileName - Jpeg 생성 파일명
	 * @param pCode - 부지 코드
	 * @param hCode - 시추공 코드
	 * @param strReferenceMap - 부지 위치 지도 이미지
	 */
	public void getRexpertFileForRockTri(String httpURL, String rebURL, String rexEspUrl
			, String exportFilePath, String exportFileName
			, String pCode, String hCode, String rtCode, String image1, String strReferenceMap) {
		
		RexSOPToolkit rexSOPToolkit = new RexSOPToolkit();
		Oof oof = new Oof();
		oof.setTitle("암석_삼축압축시험");
		oof.setEnableLog(true);
		oof.setEnableThread(true);
		
		/* 
		* CSV 데이터 전송시엔 CsvContent를 사용
		*	※ CsvContent를 이용하여 데이터 전송시 반드시 아래 통신설정 파라미터를 등록해야 함
		*	 - ID : 반드시 = "SDCSV"
		*	 - Q1Type : 반드시 = "SQL"
        */
		CsvContent csvContent = (CsvContent) ContentFactory
				.createContent(ContentType.CSV);
		csvContent.setRowDelim("|#|");
		csvContent.setColDelim("|*|");
		csvContent.setDataSetDelim("|@|");
		csvContent.setEncoding(EncodingType.UTF_8);

		HttpConnection httpConnection = (HttpConnection) ConnectionFactory
				.createConnection(ConnectionType.HTTP);
		httpConnection.setPath(httpURL);
		httpConnection.setMethod("post");
		httpConnection.setNamespace("*");
		httpConnection.addHttpParam(new HttpParam("Q1SQL", OofSpecialField.AUTO
				.getValue()));
		httpConnection.addHttpParam(new HttpParam("OE", "None"));
		httpConnection.addHttpParam(new HttpParam("CN", "oracle1"));
		httpConnection.addHttpParam(new HttpParam("ID", "SDCSV")); /* 반드시 SDCSV를 셋팅해야 CsvContent을 정상 사용 */
	    httpConnection.addHttpParam(new HttpParam("PE", "FALSE"));
	    httpConnection.addHttpParam(new HttpParam("QC", "1"));
	    httpConnection.addHttpParam(new HttpParam("OT", "DataOnly"));
	    httpConnection.addHttpParam(new HttpParam("Q1Type", "SQL")); /* 반드시 SQL를 셋팅해야 CsvContent를 정상 사용 */
	    httpConnection.addContent(csvContent);

		com.clipsoft.rextoolkit.oof.File file = new com.clipsoft.rextoolkit.oof.File();
		file.setType(FileType.REB);
		file.setPath(rebURL);
		file.setShowParameterDialog(true);

		/* 위에서 설정한 값들이 포함된 Oof 객체를 넘겨줌 */
		oof.addFile(file);
		oof.addConnection(httpConnection);
		oof.addField(new Field("project_code", pCode));
		oof.addField(new Field("hole_code", hCode));
		// The rock triaxial compression test passes its identifier under rtri_code, which is
		// distinct from the rt_seq key of the repeated triaxial methods.
		oof.addField(new Field("rtri_code", rtCode));
		oof.addField(new Field("image1", image1));
		oof.addField(new Field("reference_map", strReferenceMap));
		
		rexSOPToolkit.setRexEspUrl(rexEspUrl);
		rexSOPToolkit.setSubmitEncodingType(SubmitEncodingType.UTF_8);
		JpegExportParameter jpgExportParameter = ParameterFactory.createJpegExportParameter();
		jpgExportParameter.setOof(oof.createOof());
		jpgExportParameter.setOofProcessType(OofProcessType.PATH);// 'Path' 형식으로 호출
		jpgExportParameter.setFilePath(exportFilePath); // 'Jpg' 파일이 생성될 경로 정의
		jpgExportParameter.setFileName(exportFileName); // 'Jpg' 파일명 정의
		
		rexSOPToolkit.export(jpgExportParameter); // jpeg 파일을 생성함
	}
	
}
