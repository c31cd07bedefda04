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
 * Each public method builds its own RexSOPToolkit, Oof, HttpConnection and CsvContent as local
 * variables, and the class declares no fields. Calls therefore share no state within this class,
 * and one instance can serve several callers. Every method returns void; the only result is the
 * JPEG written to exportFilePath and exportFileName.
 */
public class WebUtil {
	
	/**
	 * Builds a report from the REB at rebURL, with data requested by HTTP POST from httpURL, and
	 * exports it as a JPEG through the ESP server at rexEspUrl. It sends the fields project_code,
	 * hole_code, image1 and reference_map. No argument is checked for null or empty here; each is
	 * handed to the toolkit as given.
	 */
	public void getRexpertFileForDownhole(String httpURL, String rebURL, String rexEspUrl, String exportFilePath, String exportFileName
			, String pCode, String hCode, String image1, String strReferenceMap) {
		
    	//RexSOPToolkit 클래스 인스턴스화
    	RexSOPToolkit rexSOPToolkit = new RexSOPToolkit();
    	
        //Oof 클래스 인스턴스화
        Oof oof = new Oof();
        oof.setTitle("하향식탄성파");
        
        // Logging and threading are switched on the same way for every export in this class.
        oof.setEnableLog(true);
        oof.setEnableThread(true);
        
        //CsvContent 클래스 인스턴스화
        CsvContent csvContent = (CsvContent)ContentFactory.createContent(ContentType.CSV);
        // The row, column and dataset delimiters are three distinct strings, repeated verbatim in
        // every method. Keep them identical across methods when changing one.
        csvContent.setRowDelim("|#|");  //행구분자 셋팅
        csvContent.setColDelim("|*|"); //열구분자 셋팅
        csvContent.setDataSetDelim("|@|");   //데이터셋 구분자 셋팅
        // UTF-8 here matches the UTF-8 submit encoding set on the toolkit before export, so the
        // Korean title and the field values travel in one encoding.
        csvContent.setEncoding(EncodingType.UTF_8);  //UTF-8 셋팅
        
        //HttpConnection 클래스 인스턴스화
        HttpConnection httpConnection = (HttpConnection)ConnectionFactory.createConnection(ConnectionType.HTTP);
        // httpURL is the only per-call part of the data request; the method, namespace and
        // parameters below are fixed.
        httpConnection.setPath(httpURL);
        httpConnection.setMethod("post");
        httpConnection.setNamespace("*");
        
        //httpConnection 클래스의 각각 파라미터 셋팅
        httpConnection.addHttpParam(new HttpParam("Q1SQL", OofSpecialField.AUTO.getValue()));
        // Q1SQL above carries the AUTO special value, not query text. This and the remaining
        // parameter values are fixed strings, identical in every method.
        httpConnection.addHttpParam(new HttpParam("OE", "None"));
        httpConnection.addHttpParam(new HttpParam("CN", "oracle1"));
        httpConnection.addHttpParam(new HttpParam("ID", "SDCSV"));
        httpConnection.addHttpParam(new HttpParam("PE", "FALSE"));
        httpConnection.addHttpParam(new HttpParam("QC", "1"));
        httpConnection.addHttpParam(new HttpParam("OT", "DataOnly"));
        httpConnection.addHttpParam(new HttpParam("Q1Type", "SQL"));
        
        //CsvContent 추가
        httpConnection.addContent(csvContent);
        
        //File 클래스 인스턴스화
        com.clipsoft.rextoolkit.oof.File file = new com.clipsoft.rextoolkit.oof.File();
        // Exactly one REB file is added per call, and rebURL alone selects which report is
        // rendered.
        file.setType(FileType.REB);
        file.setPath(rebURL);
        file.setShowParameterDialog(true);
        
        //File 추가
        oof.addFile(file);
        
        //httpConnection 추가
        oof.addConnection(httpConnection);
        
        //Field 셋팅
        oof.addField(new Field("project_code", pCode)); //프로젝트 코드
        // Field names are literal keys sent with the request; renaming one here changes the key
        // sent, not the value.
        oof.addField(new Field("hole_code", hCode));
        oof.addField(new Field("image1", image1));
        oof.addField(new Field("reference_map", strReferenceMap));
        
        //rexEspServer Url 주소 지정
        rexSOPToolkit.setRexEspUrl(rexEspUrl);
        // Set on this call's own toolkit instance, so a different rexEspUrl or encoding in one
        // call never affects another call.
        rexSOPToolkit.setSubmitEncodingType(SubmitEncodingType.UTF_8);
        
        //JpegExportParameter 생성
        JpegExportParameter jpgExportParameter = ParameterFactory.createJpegExportParameter();
        // Every addFile, addConnection and addField call on oof comes before this createOof call.
        // A new field belongs above this line so the value built here can include it.
        jpgExportParameter.setOof(oof.createOof()); //Oof셋팅
        // PATH is paired with the file path and name set next. Both come straight from the caller,
        // with no check here that the directory exists or that the name is non-empty.
        jpgExportParameter.setOofProcessType(OofProcessType.PATH);
        jpgExportParameter.setFilePath(exportFilePath);  //최종 파일경로 셋팅
        jpgExportParameter.setFileName(exportFileName); //최종 파일이름 셋팅
        //rexSOPToolkit 로 파라미터를 전송하여 이미지 생성
        rexSOPToolkit.export(jpgExportParameter);
        
    }

	/**
	 * Follows the same steps and sends the same four field names as getRexpertFileForDownhole;
	 * only the title differs. A change to the shared request settings has to be repeated in both
	 * methods.
	 */
	public void getRexpertFileForFieldCone(String httpURL, String rebURL, String rexEspUrl
			, String exportFilePath, String exportFileName, String pCode, String hCode, String image1, String strReferenceMap) {
		
    	//RexSOPToolkit 클래스 인스턴스화
    	RexSOPToolkit rexSOPToolkit = new RexSOPToolkit();
    	
        //Oof 클래스 인스턴스화
        Oof oof = new Oof();
        oof.setTitle("콘관입시험");
        
        oof.setEnableLog(true);
        oof.setEnableThread(true);
        
        //CsvContent 클래스 인스턴스화
        CsvContent csvContent = (CsvContent)ContentFactory.createContent(ContentType.CSV);
        csvContent.setRowDelim("|#|");  //행구분자 셋팅
        csvContent.setColDelim("|*|"); //열구분자 셋팅
        csvContent.setDataSetDelim("|@|");   //데이터셋 구분자 셋팅
        csvContent.setEncoding(EncodingType.UTF_8);  //UTF-8 셋팅
        
        //HttpConnection 클래스 인스턴스화
        HttpConnection httpConnection = (HttpConnection)ConnectionFactory.createConnection(ConnectionType.HTTP);
        httpConnection.setPath(httpURL);
        httpConnection.setMethod("post");
        httpConnection.setNamespace("*");
        
        //httpConnection 클래스의 각각 파라미터 셋팅
        httpConnection.addHttpParam(new HttpParam("Q1SQL", OofSpecialField.AUTO.getValue()));
        httpConnection.addHttpParam(new HttpParam("OE", "None"));
        httpConnection.addHttpParam(new HttpParam("CN", "oracle1"));
        httpConnection.addHttpParam(new HttpParam("ID", "SDCSV"));
        httpConnection.addHttpParam(new HttpParam("PE", "FALSE"));
        httpConnection.addHttpParam(new HttpParam("QC", "1"));
        httpConnection.addHttpParam(new HttpParam("OT", "DataOnly"));
        httpConnection.addHttpParam(new HttpParam("Q1Type", "SQL"));
        
        //CsvContent 추가
        httpConnection.addContent(csvContent);
        
        //File 클래스 인스턴스화
        com.clipsoft.rextoolkit.oof.File file = new com.clipsoft.rextoolkit.oof.File();
        file.setType(FileType.REB);
        file.setPath(rebURL);
        file.setShowParameterDialog(true);
        
        //File 추가
        oof.addFile(file);
        
        //httpConnection 추가
        oof.addConnection(httpConnection);
        
        //Field 셋팅
        oof.addField(new Field("project_code", pCode)); //프로젝트 코드
        oof.addField(new Field("hole_code", hCode));
        oof.addField(new Field("image1", image1));
        oof.addField(new Field("reference_map", strReferenceMap));
        
        //rexEspServer Url 주소 지정
        rexSOPToolkit.setRexEspUrl(rexEspUrl);
        rexSOPToolkit.setSubmitEncodingType(SubmitEncodingType.UTF_8);
        
        //JpegExportParameter 생성
        JpegExportParameter jpgExportParameter = ParameterFactory.createJpegExportParameter();
        jpgExportParameter.setOof(oof.createOof()); //Oof셋팅
        jpgExportParameter.setOofProcessType(OofProcessType.PATH);
        jpgExportParameter.setFilePath(exportFilePath);  //최종 파일경로 셋팅
        jpgExportParameter.setFileName(exportFileName); //최종 파일이름 셋팅
        
        //rexSOPToolkit 로 파라미터를 전송하여 이미지 생성
        rexSOPToolkit.export(jpgExportParameter);
	
    }

	/**
	 * Sends fieldper_code, taken from fCode, and has no reference_map field, unlike the other
	 * hole-based methods. In the argument list, fCode comes before image1.
	 */
	public void getRexpertFileForFieldPermea(String httpURL, String rebURL, String rexEspUrl
			, String exportFilePath, String exportFileName, String pCode, String hCode, String fCode, String image1) {
		
    	//RexSOPToolkit 클래스 인스턴스화
    	RexSOPToolkit rexSOPToolkit = new RexSOPToolkit();
    	
        //Oof 클래스 인스턴스화
        Oof oof = new Oof();
        oof.setTitle("현장투수시험");
        
        oof.setEnableLog(true);
        oof.setEnableThread(true);
        
        //CsvContent 클래스 인스턴스화
        CsvContent csvContent = (CsvContent)ContentFactory.createContent(ContentType.CSV);
        csvContent.setRowDelim("|#|");  //행구분자 셋팅
        csvContent.setColDelim("|*|"); //열구분자 셋팅
        csvContent.setDataSetDelim("|@|");   //데이터셋 구분자 셋팅
        csvContent.setEncoding(EncodingType.UTF_8);  //UTF-8 셋팅
        
        //HttpConnection 클래스 인스턴스화
        HttpConnection httpConnection = (HttpConnection)ConnectionFactory.createConnection(ConnectionType.HTTP);
        httpConnection.setPath(httpURL);
        httpConnection.setMethod("post");
        httpConnection.setNamespace("*");
        
        //httpConnection 클래스의 각각 파라미터 셋팅
        httpConnection.addHttpParam(new HttpParam("Q1SQL", OofSpecialField.AUTO.getValue()));
        httpConnection.addHttpParam(new HttpParam("OE", "None"));
        httpConnection.addHttpParam(new HttpParam("CN", "oracle1"));
        httpConnection.addHttpParam(new HttpParam("ID", "SDCSV"));
        httpConnection.addHttpParam(new HttpParam("PE", "FALSE"));
        httpConnection.addHttpParam(new HttpParam("QC", "1"));
        httpConnection.addHttpParam(new HttpParam("OT", "DataOnly"));
        httpConnection.addHttpParam(new HttpParam("Q1Type", "SQL"));
        
        //CsvContent 추가
        httpConnection.addContent(csvContent);
        
        //File 클래스 인스턴스화
        com.clipsoft.rextoolkit.oof.File file = new com.clipsoft.rextoolkit.oof.File();
        file.setType(FileType.REB);
        file.setPath(rebURL);
        file.setShowParameterDialog(true);
        
        //File 추가
        oof.addFile(file);
        
        //httpConnection 추가
        oof.addConnection(httpConnection);
        
        //Field 셋팅
        oof.addField(new Field("project_code", pCode)); //프로젝트 코드
        oof.addField(new Field("hole_code", hCode));
        oof.addField(new Field("fieldper_code", fCode)); 
        oof.addField(new Field("image1", image1));
        
        //rexEspServer Url 주소 지정
        rexSOPToolkit.setRexEspUrl(rexEspUrl);
        rexSOPToolkit.setSubmitEncodingType(SubmitEncodingType.UTF_8);
        
        //JpegExportParameter 생성
        JpegExportParameter jpgExportParameter = ParameterFactory.createJpegExportParameter();
        jpgExportParameter.setOof(oof.createOof()); //Oof셋팅
        jpgExportParameter.setOofProcessType(OofProcessType.PATH);
        jpgExportParameter.setFilePath(exportFilePath);  //최종 파일경로 셋팅
        jpgExportParameter.setFileName(exportFileName); //최종 파일이름 셋팅
        
        //rexSOPToolkit 로 파라미터를 전송하여 이미지 생성
        rexSOPToolkit.export(jpgExportParameter);
	
    }

	/**
	 * Sends fieldpres_code in addition to the four fields of getRexpertFileForDownhole. Exceptions
	 * from export do not reach the caller of this method.
	 */
	public void getRexpertFileForFieldPress(String httpURL, String rebURL, String rexEspUrl
			, String exportFilePath, String exportFileName, String pCode, String hCode, String fieldPresCode, String image1
			, String strReferenceMap) {
		
    	//RexSOPToolkit 클래스 인스턴스화
    	RexSOPToolkit rexSOPToolkit = new RexSOPToolkit();
    	
        //Oof 클래스 인스턴스화
        Oof oof = new Oof();
        oof.setTitle("공내재하시험");
        
        oof.setEnableLog(true);
        oof.setEnableThread(true);
        
        //CsvContent 클래스 인스턴스화
        CsvContent csvContent = (CsvContent)ContentFactory.createContent(ContentType.CSV);
        csvContent.setRowDelim("|#|");  //행구분자 셋팅
        csvContent.setColDelim("|*|"); //열구분자 셋팅
        csvContent.setDataSetDelim("|@|");   //데이터셋 구분자 셋팅
        csvContent.setEncoding(EncodingType.UTF_8);  //UTF-8 셋팅
        
        //HttpConnection 클래스 인스턴스화
        HttpConnection httpConnection = (HttpConnection)ConnectionFactory.createConnection(ConnectionType.HTTP);
        httpConnection.setPath(httpURL);
        httpConnection.setMethod("post");
        httpConnection.setNamespace("*");
        
        //httpConnection 클래스의 각각 파라미터 셋팅
        httpConnection.addHttpParam(new HttpParam("Q1SQL", OofSpecialField.AUTO.getValue()));
        httpConnection.addHttpParam(new HttpParam("OE", "None"));
        httpConnection.addHttpParam(new HttpParam("CN", "oracle1"));
        httpConnection.addHttpParam(new HttpParam("ID", "SDCSV"));
        httpConnection.addHttpParam(new HttpParam("PE", "FALSE"));
        httpConnection.addHttpParam(new HttpParam("QC", "1"));
        httpConnection.addHttpParam(new HttpParam("OT", "DataOnly"));
        httpConnection.addHttpParam(new HttpParam("Q1Type", "SQL"));
        
        //CsvContent 추가
        httpConnection.addContent(csvContent);
        
        //File 클래스 인스턴스화
        com.clipsoft.rextoolkit.oof.File file = new com.clipsoft.rextoolkit.oof.File();
        file.setType(FileType.REB);
        file.setPath(rebURL);
        file.setShowParameterDialog(true);
        
        //File 추가
        oof.addFile(file);
        
        //httpConnection 추가
        oof.addConnection(httpConnection);
        
        //Field 셋팅
        oof.addField(new Field("project_code", pCode)); //프로젝트 코드
        oof.addField(new Field("hole_code", hCode));
        oof.addField(new Field("fieldpres_code", fieldPresCode)); 
        oof.addField(new Field("image1", image1));
        oof.addField(new Field("reference_map", strReferenceMap));
        
        //rexEspServer Url 주소 지정
        rexSOPToolkit.setRexEspUrl(rexEspUrl);
        rexSOPToolkit.setSubmitEncodingType(SubmitEncodingType.UTF_8);
        
        //JpegExportParameter 생성
        JpegExportParameter jpgExportParameter = ParameterFactory.createJpegExportParameter();
        jpgExportParameter.setOof(oof.createOof()); //Oof셋팅
        jpgExportParameter.setOofProcessType(OofProcessType.PATH);
        jpgExportParameter.setFilePath(exportFilePath);  //최종 파일경로 셋팅
        jpgExportParameter.setFileName(exportFileName); //최종 파일이름 셋팅
        //rexSOPToolkit 로 파라미터를 전송하여 이미지 생성
        try{
        // Only this method wraps export in a try block. Any Exception thrown by export is caught
        // here and the method returns normally. The other six methods let such an exception
        // propagate to the caller.
        rexSOPToolkit.export(jpgExportParameter);
        }catch(Exception e) {
        	
        }
	
    }

	/**
	 * Sends wp_code, taken from wCode, in addition to the four fields of
	 * getRexpertFileForDownhole.
	 */
	public void getRexpertFileForFieldWater(String httpURL, String rebURL, String rexEspUrl
			, String exportFilePath, String exportFileName, String pCode, String hCode, String wCode, String image1
			, String strReferenceMap) {
		
    	//RexSOPToolkit 클래스 인스턴스화
    	RexSOPToolkit rexSOPToolkit = new RexSOPToolkit();
    	
        //Oof 클래스 인스턴스화
        Oof oof = new Oof();
        oof.setTitle("현장수압시험");
        
        oof.setEnableLog(true);
        oof.setEnableThread(true);
        
        //CsvContent 클래스 인스턴스화
        CsvContent csvContent = (CsvContent)ContentFactory.createContent(ContentType.CSV);
        csvContent.setRowDelim("|#|");  //행구분자 셋팅
        csvContent.setColDelim("|*|"); //열구분자 셋팅
        csvContent.setDataSetDelim("|@|");   //데이터셋 구분자 셋팅
        csvContent.setEncoding(EncodingType.UTF_8);  //UTF-8 셋팅
        
        //HttpConnection 클래스 인스턴스화
        HttpConnection httpConnection = (HttpConnection)ConnectionFactory.createConnection(ConnectionType.HTTP);
        httpConnection.setPath(httpURL);
        httpConnection.setMethod("post");
        httpConnection.setNamespace("*");
        
        //httpConnection 클래스의 각각 파라미터 셋팅
        httpConnection.addHttpParam(new HttpParam("Q1SQL", OofSpecialField.AUTO.getValue()));
        httpConnection.addHttpParam(new HttpParam("OE", "None"));
        httpConnection.addHttpParam(new HttpParam("CN", "oracle1"));
        httpConnection.addHttpParam(new HttpParam("ID", "SDCSV"));
        httpConnection.addHttpParam(new HttpParam("PE", "FALSE"));
        httpConnection.addHttpParam(new HttpParam("QC", "1"));
        httpConnection.addHttpParam(new HttpParam("OT", "DataOnly"));
        httpConnection.addHttpParam(new HttpParam("Q1Type", "SQL"));
        
        //CsvContent 추가
        httpConnection.addContent(csvContent);
        
        //File 클래스 인스턴스화
        com.clipsoft.rextoolkit.oof.File file = new com.clipsoft.rextoolkit.oof.File();
        file.setType(FileType.REB);
        file.setPath(rebURL);
        file.setShowParameterDialog(true);
        
        //File 추가
        oof.addFile(file);
        
        //httpConnection 추가
        oof.addConnection(httpConnection);
        
        //Field 셋팅
        oof.addField(new Field("project_code", pCode)); //프로젝트 코드
        oof.addField(new Field("hole_code", hCode));
        oof.addField(new Field("wp_code", wCode)); 
        oof.addField(new Field("image1", image1));
        oof.addField(new Field("reference_map", strReferenceMap));
        
        //rexEspServer Url 주소 지정
        rexSOPToolkit.setRexEspUrl(rexEspUrl);
        rexSOPToolkit.setSubmitEncodingType(SubmitEncodingType.UTF_8);
        
        //JpegExportParameter 생성
        JpegExportParameter jpgExportParameter = ParameterFactory.createJpegExportParameter();
        jpgExportParameter.setOof(oof.createOof()); //Oof셋팅
        jpgExportParameter.setOofProcessType(OofProcessType.PATH);
        jpgExportParameter.setFilePath(exportFilePath);  //최종 파일경로 셋팅
        jpgExportParameter.setFileName(exportFileName); //최종 파일이름 셋팅
        
        //rexSOPToolkit 로 파라미터를 전송하여 이미지 생성
        rexSOPToolkit.export(jpgExportParameter);
	
    }

	/**
	 * Keyed by line_number instead of hole_code. It takes two images, image1 and image2, and has
	 * no reference_map field.
	 */
	public void getRexpertFileForRefSurvey(String httpURL, String rebURL, String rexEspUrl
			, String exportFilePath, String exportFileName, String pCode, String lineNum, String image1, String image2) {
		
    	//RexSOPToolkit 클래스 인스턴스화
    	RexSOPToolkit rexSOPToolkit = new RexSOPToolkit();
    	
        //Oof 클래스 인스턴스화
        Oof oof = new Oof();
        oof.setTitle("굴절법탄성파");
        
        oof.setEnableLog(true);
        oof.setEnableThread(true);
        
        //CsvContent 클래스 인스턴스화
        CsvContent csvContent = (CsvContent)ContentFactory.createContent(ContentType.CSV);
        csvContent.setRowDelim("|#|");  //행구분자 셋팅
        csvContent.setColDelim("|*|"); //열구분자 셋팅
        csvContent.setDataSetDelim("|@|");   //데이터셋 구분자 셋팅
        csvContent.setEncoding(EncodingType.UTF_8);  //UTF-8 셋팅
        
        //HttpConnection 클래스 인스턴스화
        HttpConnection httpConnection = (HttpConnection)ConnectionFactory.createConnection(ConnectionType.HTTP);
        httpConnection.setPath(httpURL);
        httpConnection.setMethod("post");
        httpConnection.setNamespace("*");
        
        //httpConnection 클래스의 각각 파라미터 셋팅
        httpConnection.addHttpParam(new HttpParam("Q1SQL", OofSpecialField.AUTO.getValue()));
        httpConnection.addHttpParam(new HttpParam("OE", "None"));
        httpConnection.addHttpParam(new HttpParam("CN", "oracle1"));
        httpConnection.addHttpParam(new HttpParam("ID", "SDCSV"));
        httpConnection.addHttpParam(new HttpParam("PE", "FALSE"));
        httpConnection.addHttpParam(new HttpParam("QC", "1"));
        httpConnection.addHttpParam(new HttpParam("OT", "DataOnly"));
        httpConnection.addHttpParam(new HttpParam("Q1Type", "SQL"));
        
        //CsvContent 추가
        httpConnection.addContent(csvContent);
        
        //File 클래스 인스턴스화
        com.clipsoft.rextoolkit.oof.File file = new com.clipsoft.rextoolkit.oof.File();
        file.setType(FileType.REB);
        file.setPath(rebURL);
        file.setShowParameterDialog(true);
        
        //File 추가
        oof.addFile(file);
        
        //httpConnection 추가
        oof.addConnection(httpConnection);
        
        //Field 셋팅
        oof.addField(new Field("project_code", pCode)); //프로젝트 코드
        oof.addField(new Field("line_number", lineNum));
        oof.addField(new Field("image1", image1));
        oof.addField(new Field("image2", image2));
        
        //rexEspServer Url 주소 지정
        rexSOPToolkit.setRexEspUrl(rexEspUrl);
        rexSOPToolkit.setSubmitEncodingType(SubmitEncodingType.UTF_8);
        
        //JpegExportParameter 생성
        JpegExportParameter jpgExportParameter = ParameterFactory.createJpegExportParameter();
        jpgExportParameter.setOof(oof.createOof()); //Oof셋팅
        jpgExportParameter.setOofProcessType(OofProcessType.PATH);
        jpgExportParameter.setFilePath(exportFilePath);  //최종 파일경로 셋팅
        jpgExportParameter.setFileName(exportFileName); //최종 파일이름 셋팅
        
        //rexSOPToolkit 로 파라미터를 전송하여 이미지 생성
        rexSOPToolkit.export(jpgExportParameter);
	
    }       
    
	/**
	 * Takes the same arguments and sends the same field names as getRexpertFileForRefSurvey; only
	 * the title differs.
	 */
	public void getRexpertFileForResSurvey(String httpURL, String rebURL, String rexEspUrl
			, String exportFilePath, String exportFileName, String pCode, String lineNum, String image1, String image2) {
		
    	//RexSOPToolkit 클래스 인스턴스화
    	RexSOPToolkit rexSOPToolkit = new RexSOPToolkit();
    	
        //Oof 클래스 인스턴스화
        Oof oof = new Oof();
        oof.setTitle("전기비저항탐사");
        
        oof.setEnableLog(true);
        oof.setEnableThread(true);
        
        //CsvContent 클래스 인스턴스화
        CsvContent csvContent = (CsvContent)ContentFactory.createContent(ContentType.CSV);
        csvContent.setRowDelim("|#|");  //행구분자 셋팅
        csvContent.setColDelim("|*|"); //열구분자 셋팅
        csvContent.setDataSetDelim("|@|");   //데이터셋 구분자 셋팅
        csvContent.setEncoding(EncodingType.UTF_8);  //UTF-8 셋팅
        
        //HttpConnection 클래스 인스턴스화
        HttpConnection httpConnection = (HttpConnection)ConnectionFactory.createConnection(ConnectionType.HTTP);
        httpConnection.setPath(httpURL);
        httpConnection.setMethod("post");
        httpConnection.setNamespace("*");
        
        //httpConnection 클래스의 각각 파라미터 셋팅
        httpConnection.addHttpParam(new HttpParam("Q1SQL", OofSpecialField.AUTO.getValue()));
        httpConnection.addHttpParam(new HttpParam("OE", "None"));
        httpConnection.addHttpParam(new HttpParam("CN", "oracle1"));
        httpConnection.addHttpParam(new HttpParam("ID", "SDCSV"));
        httpConnection.addHttpParam(new HttpParam("PE", "FALSE"));
        httpConnection.addHttpParam(new HttpParam("QC", "1"));
        httpConnection.addHttpParam(new HttpParam("OT", "DataOnly"));
        httpConnection.addHttpParam(new HttpParam("Q1Type", "SQL"));
        
        //CsvContent 추가
        httpConnection.addContent(csvContent);
        
        //File 클래스 인스턴스화
        com.clipsoft.rextoolkit.oof.File file = new com.clipsoft.rextoolkit.oof.File();
        file.setType(FileType.REB);
        file.setPath(rebURL);
        file.setShowParameterDialog(true);
        
        //File 추가
        oof.addFile(file);
        
        //httpConnection 추가
        oof.addConnection(httpConnection);
        
        //Field 셋팅
        oof.addField(new Field("project_code", pCode)); //프로젝트 코드
        oof.addField(new Field("line_number", lineNum));
        oof.addField(new Field("image1", image1));
        oof.addField(new Field("image2", image2));
        
        //rexEspServer Url 주소 지정
        rexSOPToolkit.setRexEspUrl(rexEspUrl);
        rexSOPToolkit.setSubmitEncodingType(SubmitEncodingType.UTF_8);
        
        //JpegExportParameter 생성
        JpegExportParameter jpgExportParameter = ParameterFactory.createJpegExportParameter();
        jpgExportParameter.setOof(oof.createOof()); //Oof셋팅
        jpgExportParameter.setOofProcessType(OofProcessType.PATH);
        jpgExportParameter.setFilePath(exportFilePath);  //최종 파일경로 셋팅
        jpgExportParameter.setFileName(exportFileName); //최종 파일이름 셋팅
        
        //rexSOPToolkit 로 파라미터를 전송하여 이미지 생성
        rexSOPToolkit.export(jpgExportParameter);
	
    }

}
