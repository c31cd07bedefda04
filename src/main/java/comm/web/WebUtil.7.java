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

/**
 * Each method builds its request from scratch in local variables, and the class has no fields, so
 * calls never share state.
 */
public class WebUtil {

	/**
	 * Exports one report as a JPEG. pCode, hCode, ruCode, image1, image2 and strReferenceMap
	 * become report fields unchanged. The other arguments locate the report file, the data
	 * request, the export service and the output.
	 */
	public void getRexpertFileForRockUni(
			String httpURL,
			String rebURL,
			String rexEspUrl,
			String exportFilePath,
			String exportFileName,
			String pCode,
			String hCode,
			String ruCode,
			String image1,
			String image2,
			String strReferenceMap) {

		// A new toolkit is created per call, so the export URL and encoding set below apply to
		// this export only.
		RexSOPToolkit rexSOPToolkit = new RexSOPToolkit();
		Oof oof = new Oof();

		// The title is not ASCII. Keep the content and submit encodings below at UTF-8 while it
		// stays that way.
		oof.setTitle("암석_일축압축시험");
		oof.setEnableLog(true);
		oof.setEnableThread(true);

		CsvContent csvContent = (CsvContent) ContentFactory.createContent(ContentType.CSV);
		// Data from httpURL is split on these multi-character tokens rather than on commas and
		// newlines, so they must agree with the format that endpoint returns. A value containing
		// one of these tokens would break its row or column at that point.
		csvContent.setRowDelim("|#|");
		csvContent.setColDelim("|*|");
		csvContent.setDataSetDelim("|@|");
		csvContent.setEncoding(EncodingType.UTF_8);

		// Report data is fetched with a POST to httpURL, and the CSV content attached below says
		// how the answer is split.
		HttpConnection httpConnection = (HttpConnection) ConnectionFactory.createConnection(ConnectionType.HTTP);
		httpConnection.setPath(httpURL);
		httpConnection.setMethod("post");
		httpConnection.setNamespace("*");

		// These eight parameters are fixed and identical in every method of this class. Per call,
		// only httpURL changes on this connection.
		httpConnection.addHttpParam(new HttpParam("Q1SQL", OofSpecialField.AUTO.getValue()));
		httpConnection.addHttpParam(new HttpParam("OE", "None"));
		httpConnection.addHttpParam(new HttpParam("CN", "oracle1"));
		httpConnection.addHttpParam(new HttpParam("ID", "SDCSV"));
		httpConnection.addHttpParam(new HttpParam("PE", "FALSE"));
		httpConnection.addHttpParam(new HttpParam("QC", "1"));
		httpConnection.addHttpParam(new HttpParam("OT", "DataOnly"));
		httpConnection.addHttpParam(new HttpParam("Q1Type", "SQL"));


		// Added after the parameters, so this connection carries both the request settings and the
		// CSV layout.
		httpConnection.addContent(csvContent);

		com.clipsoft.rextoolkit.oof.File file = new com.clipsoft.rextoolkit.oof.File();
		file.setType(FileType.REB);
		file.setPath(rebURL);
		file.setShowParameterDialog(true);

		// The report file and the connection are added before the fields. createOof further down
		// runs only after every field is in place.
		oof.addFile(file);
		oof.addConnection(httpConnection);

		// Field names are the keys the report receives, so they have to match the names used by
		// the report at rebURL. Values go in as given, with no null or empty check here.
		oof.addField(new Field("project_code",pCode));  //project_code
		oof.addField(new Field("hole_code",hCode)); // hole_code
		oof.addField(new Field("runi_code",ruCode)); // runi_code
		oof.addField(new Field("image1",image1)); // image1
		oof.addField(new Field("image2",image2)); // image2
		oof.addField(new Field("reference_map",strReferenceMap));

		// Both toolkit settings must be in place before export is called further down.
		rexSOPToolkit.setRexEspUrl(rexEspUrl);
		rexSOPToolkit.setSubmitEncodingType(SubmitEncodingType.UTF_8);

		JpegExportParameter jpgExportParameter = ParameterFactory.createJpegExportParameter();
		// createOof is called after the last field is added, so the exported request carries the
		// complete set of fields.
		jpgExportParameter.setOof(oof.createOof());
		jpgExportParameter.setOofProcessType(OofProcessType.PATH);
		// exportFilePath and exportFileName together set where the JPEG is written.
		jpgExportParameter.setFilePath(exportFilePath);
		jpgExportParameter.setFileName(exportFileName);

		// Nothing is returned and nothing is caught, so any exception thrown by the export reaches
		// the caller.
		rexSOPToolkit.export(jpgExportParameter);
	}

	/**
	 * Same request as getRexpertFileForRockUni, except that the third key is sample_code from
	 * sCode in place of runi_code.
	 */
	public void getRexpertFileForCbr(
			String httpURL,
			String rebURL,
			String rexEspUrl,
			String exportFilePath,
			String exportFileName,
			String pCode,
			String hCode,
			String sCode,
			String image1,
			String image2,
			String strReferenceMap) {

		RexSOPToolkit rexSOPToolkit = new RexSOPToolkit();
		Oof oof = new Oof();

		oof.setTitle("CBR");
		oof.setEnableLog(true);
		oof.setEnableThread(true);

		CsvContent csvContent = (CsvContent) ContentFactory.createContent(ContentType.CSV);
		csvContent.setRowDelim("|#|");
		csvContent.setColDelim("|*|");
		csvContent.setDataSetDelim("|@|");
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

		com.clipsoft.rextoolkit.oof.File file = new com.clipsoft.rextoolkit.oof.File();
		file.setType(FileType.REB);
		file.setPath(rebURL);
		file.setShowParameterDialog(true);

		oof.addFile(file);
		oof.addConnection(httpConnection);

		oof.addField(new Field("project_code",pCode));  //project_code
		oof.addField(new Field("hole_code",hCode)); // hole_code
		oof.addField(new Field("sample_code",sCode)); // sample_code
		oof.addField(new Field("image1",image1)); // image1
		oof.addField(new Field("image2",image2)); // image2
		oof.addField(new Field("referenceMap",strReferenceMap));

		rexSOPToolkit.setRexEspUrl(rexEspUrl);
		rexSOPToolkit.setSubmitEncodingType(SubmitEncodingType.UTF_8);

		JpegExportParameter jpgExportParameter = ParameterFactory.createJpegExportParameter();
		jpgExportParameter.setOof(oof.createOof());
		jpgExportParameter.setOofProcessType(OofProcessType.PATH);
		jpgExportParameter.setFilePath(exportFilePath);
		jpgExportParameter.setFileName(exportFileName);

		rexSOPToolkit.export(jpgExportParameter);
	}

	/**
	 * Same request shape as the others. It sends only the project, hole and sample codes and
	 * image1, with no image2 and no reference map field.
	 */
	public void getRexpertFileForClassi(
			String httpURL,
			String rebURL,
			String rexEspUrl,
			String exportFilePath,
			String exportFileName,
			String pCode,
			String hCode,
			String sCode,
			String image1) {

		RexSOPToolkit rexSOPToolkit = new RexSOPToolkit();
		Oof oof = new Oof();

		oof.setTitle("입도분석시험");
		oof.setEnableLog(true);
		oof.setEnableThread(true);

		CsvContent csvContent = (CsvContent) ContentFactory.createContent(ContentType.CSV);
		csvContent.setRowDelim("|#|");
		csvContent.setColDelim("|*|");
		csvContent.setDataSetDelim("|@|");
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

		com.clipsoft.rextoolkit.oof.File file = new com.clipsoft.rextoolkit.oof.File();
		file.setType(FileType.REB);
		file.setPath(rebURL);
		file.setShowParameterDialog(true);

		oof.addFile(file);
		oof.addConnection(httpConnection);

		oof.addField(new Field("project_code",pCode));  //project_code
		oof.addField(new Field("hole_code",hCode)); // hole_code
		oof.addField(new Field("sample_code",sCode)); // sample_code
		// This is the last field. Classification sends a single image.
		oof.addField(new Field("image1",image1)); // image1

		rexSOPToolkit.setRexEspUrl(rexEspUrl);
		rexSOPToolkit.setSubmitEncodingType(SubmitEncodingType.UTF_8);

		JpegExportParameter jpgExportParameter = ParameterFactory.createJpegExportParameter();
		jpgExportParameter.setOof(oof.createOof());
		jpgExportParameter.setOofProcessType(OofProcessType.PATH);
		jpgExportParameter.setFilePath(exportFilePath);
		jpgExportParameter.setFileName(exportFileName);

		rexSOPToolkit.export(jpgExportParameter);
	}

	/**
	 * Sends the project, hole and sample codes, image1 and reference_map, but no image2.
	 */
	public void getRexpertFileForConsol(
			String httpURL,
			String rebURL,
			String rexEspUrl,
			String exportFilePath,
			String exportFileName,
			String pCode,
			String hCode,
			String sCode,
			String image1,
			String strReferenceMap) {

		RexSOPToolkit rexSOPToolkit = new RexSOPToolkit();
		Oof oof = new Oof();

		oof.setTitle("압밀시험");
		oof.setEnableLog(true);
		oof.setEnableThread(true);

		CsvContent csvContent = (CsvContent) ContentFactory.createContent(ContentType.CSV);
		csvContent.setRowDelim("|#|");
		csvContent.setColDelim("|*|");
		csvContent.setDataSetDelim("|@|");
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

		com.clipsoft.rextoolkit.oof.File file = new com.clipsoft.rextoolkit.oof.File();
		file.setType(FileType.REB);
		file.setPath(rebURL);
		file.setShowParameterDialog(true);

		oof.addFile(file);
		oof.addConnection(httpConnection);

		oof.addField(new Field("project_code",pCode));  //project_code
		oof.addField(new Field("hole_code",hCode)); // hole_code
		oof.addField(new Field("sample_code",sCode)); // sample_code
		oof.addField(new Field("image1",image1)); // image1
		oof.addField(new Field("reference_map",strReferenceMap));

		rexSOPToolkit.setRexEspUrl(rexEspUrl);
		rexSOPToolkit.setSubmitEncodingType(SubmitEncodingType.UTF_8);

		JpegExportParameter jpgExportParameter = ParameterFactory.createJpegExportParameter();
		jpgExportParameter.setOof(oof.createOof());
		jpgExportParameter.setOofProcessType(OofProcessType.PATH);
		jpgExportParameter.setFilePath(exportFilePath);
		jpgExportParameter.setFileName(exportFileName);

		rexSOPToolkit.export(jpgExportParameter);
	}

	/**
	 * Keyed by tri_code instead of hole and sample codes. It sends two images and reference_map.
	 */
	public void getRexpertFileForTriCu(
			String httpURL,
			String rebURL,
			String rexEspUrl,
			String exportFilePath,
			String exportFileName,
			String pCode,
			String tCode,
			String image1,
			String image2,
			String strReferenceMap) {

		RexSOPToolkit rexSOPToolkit = new RexSOPToolkit();
		Oof oof = new Oof();

		oof.setTitle("토질_삼축압축시험");
		oof.setEnableLog(true);
		oof.setEnableThread(true);

		CsvContent csvContent = (CsvContent) ContentFactory.createContent(ContentType.CSV);
		csvContent.setRowDelim("|#|");
		csvContent.setColDelim("|*|");
		csvContent.setDataSetDelim("|@|");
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

		com.clipsoft.rextoolkit.oof.File file = new com.clipsoft.rextoolkit.oof.File();
		file.setType(FileType.REB);
		file.setPath(rebURL);
		file.setShowParameterDialog(true);

		oof.addFile(file);
		oof.addConnection(httpConnection);

		oof.addField(new Field("project_code",pCode));  //project_code
		oof.addField(new Field("tri_code",tCode)); // tri_code
		oof.addField(new Field("image1",image1)); // image1
		oof.addField(new Field("image2",image2)); // image2
		oof.addField(new Field("reference_map",strReferenceMap));

		rexSOPToolkit.setRexEspUrl(rexEspUrl);
		rexSOPToolkit.setSubmitEncodingType(SubmitEncodingType.UTF_8);

		JpegExportParameter jpgExportParameter = ParameterFactory.createJpegExportParameter();
		jpgExportParameter.setOof(oof.createOof());
		jpgExportParameter.setOofProcessType(OofProcessType.PATH);
		jpgExportParameter.setFilePath(exportFilePath);
		jpgExportParameter.setFileName(exportFileName);

		rexSOPToolkit.export(jpgExportParameter);
	}

	/**
	 * Builds the same request as getRexpertFileForTriCu, title included. Only rebURL and the
	 * arguments passed in tell the two exports apart.
	 */
	public void getRexpertFileForTriUu(
			String httpURL,
			String rebURL,
			String rexEspUrl,
			String exportFilePath,
			String exportFileName,
			String pCode,
			String tCode,
			String image1,
			String image2,
			String strReferenceMap) {

		RexSOPToolkit rexSOPToolkit = new RexSOPToolkit();
		Oof oof = new Oof();

		oof.setTitle("토질_삼축압축시험");
		oof.setEnableLog(true);
		oof.setEnableThread(true);

		CsvContent csvContent = (CsvContent) ContentFactory.createContent(ContentType.CSV);
		csvContent.setRowDelim("|#|");
		csvContent.setColDelim("|*|");
		csvContent.setDataSetDelim("|@|");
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

		com.clipsoft.rextoolkit.oof.File file = new com.clipsoft.rextoolkit.oof.File();
		file.setType(FileType.REB);
		file.setPath(rebURL);
		file.setShowParameterDialog(true);

		oof.addFile(file);
		oof.addConnection(httpConnection);

		oof.addField(new Field("project_code",pCode));  //project_code
		oof.addField(new Field("tri_code",tCode)); // tri_code
		oof.addField(new Field("image1",image1)); // image1
		oof.addField(new Field("image2",image2)); // image2
		oof.addField(new Field("reference_map",strReferenceMap));

		rexSOPToolkit.setRexEspUrl(rexEspUrl);
		rexSOPToolkit.setSubmitEncodingType(SubmitEncodingType.UTF_8);

		JpegExportParameter jpgExportParameter = ParameterFactory.createJpegExportParameter();
		jpgExportParameter.setOof(oof.createOof());
		jpgExportParameter.setOofProcessType(OofProcessType.PATH);
		jpgExportParameter.setFilePath(exportFilePath);
		jpgExportParameter.setFileName(exportFileName);

		rexSOPToolkit.export(jpgExportParameter);
	}

	/**
	 * Same fields as getRexpertFileForConsol: the project, hole and sample codes, image1 and
	 * reference_map. Only the title differs.
	 */
	public void getRexpertFileForUncon(
			String httpURL,
			String rebURL,
			String rexEspUrl,
			String exportFilePath,
			String exportFileName,
			String pCode,
			String hCode,
			String sCode,
			String image1,
			String strReferenceMap) {

		RexSOPToolkit rexSOPToolkit = new RexSOPToolkit();
		Oof oof = new Oof();

		oof.setTitle("토질_일축압축시험");
		oof.setEnableLog(true);
		oof.setEnableThread(true);

		CsvContent csvContent = (CsvContent) ContentFactory.createContent(ContentType.CSV);
		csvContent.setRowDelim("|#|");
		csvContent.setColDelim("|*|");
		csvContent.setDataSetDelim("|@|");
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

		com.clipsoft.rextoolkit.oof.File file = new com.clipsoft.rextoolkit.oof.File();
		file.setType(FileType.REB);
		file.setPath(rebURL);
		file.setShowParameterDialog(true);

		oof.addFile(file);
		oof.addConnection(httpConnection);

		oof.addField(new Field("project_code",pCode));  //project_code
		oof.addField(new Field("hole_code",hCode)); // hole_code
		oof.addField(new Field("sample_code",sCode)); // sample_code
		oof.addField(new Field("image1",image1)); // image1
		oof.addField(new Field("reference_map",strReferenceMap));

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
