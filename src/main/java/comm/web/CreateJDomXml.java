package comm.web;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * XML파일생성 및 수정용 클래스
 */
public class CreateJDomXml {
	/**
	 * Used only for setNum when numbering padded layer rows.
	 */
	public WebUtil comWUtil = new WebUtil();
	/**
	 * XML파일생성 함수 : Collection을 xml형태로 파일을 만듬
	 * @param WriteFileName
	 * @param RowName
	 * @param arrData
	 * @param arrCol
	 * @throws Exception
	 */
	public void CreateXml(String WriteFileName, String RowName, ArrayList arrData, ArrayList arrCol) throws Exception{
		Document doc = new Document();
		Element data = new Element("Data");
		for(int i=0; i<arrData.size(); i++)
		{
			Element rowElement = new Element(RowName);
			data.addContent(rowElement);
		
			HashMap<String, String> map = (HashMap)arrData.get(i);
			for(int j=0; j<arrCol.size(); j++)
			{
				HashMap<String, String> columnMap = (HashMap)arrCol.get(j);
				// Each column's COLUMN_NM becomes an element name, so it must be a legal XML name;
				// JDOM rejects others with IllegalNameException. The row value is looked up under
				// the same key.
				Element em = new Element(columnMap.get("COLUMN_NM"));
				
				rowElement.addContent(em);
				em.setText(map.get(columnMap.get("COLUMN_NM")));
				
			}
			
		}
		// Data becomes the root only when there is at least one row.
		if(arrData.size()>0) doc.setRootElement(data);
		XMLOutputter xout = new XMLOutputter();
		
		Format f = xout.getFormat();
		// 문자 인코딩 지정
		f.setEncoding("euc-kr");
		f.setIndent(" ");      // 1개 빈칸(blank)으로 인덴트.
		// 라인 분리자 지정
		f.setLineSeparator("\r\n");
		// TRIM strips leading and trailing whitespace from text content on output.
		f.setTextMode(Format.TextMode.TRIM);
		// 적용.
		xout.setFormat(f);
		// The file is written in the charset it declares.
		try (Writer out = new OutputStreamWriter(new FileOutputStream(GlobalsWeb.WebXmlPath+ WriteFileName), "euc-kr")) {
			xout.output(doc,out);
		}
		
	}
	/**
	 * XML파일생성 함수 : Collection을 xml형태로 파일을 만들고, Num개가 될 때까지 빈 행을 채움
	 * @param WriteFileName
	 * @param RowName
	 * @param arrData
	 * @param arrCol
	 * @param Num
	 * @param pCode
	 * @param hCode
	 * @throws Exception
	 */
	public void CreateXmlLayer(String WriteFileName, String RowName, ArrayList arrData, ArrayList arrCol, int Num, String pCode, String hCode) throws Exception{
		Document doc = new Document();
		Element data = new Element("Data");
		for(int i=0; i<arrData.size(); i++)
		{
			Element rowElement = new Element(RowName);
			data.addContent(rowElement);
		
			HashMap<String, String> map = (HashMap)arrData.get(i);
			for(int j=0; j<arrCol.size(); j++)
			{
				HashMap<String, String> columnMap = (HashMap)arrCol.get(j);
				Element em = new Element(columnMap.get("COLUMN_NM"));
				
				rowElement.addContent(em);
				em.setText(map.get(columnMap.get("COLUMN_NM")));
				
			}
			
		}
		if(Num>arrData.size()){
			// Numbering continues after the real rows. With 3 rows and Num 5, rows 4 and 5 are
			// added, and LAYER_CODE is built from hCode, "L" and setNum of that position.
			for(int i=arrData.size()+1; i<=Num; i++){
				Element rowElement = new Element(RowName);
				data.addContent(rowElement);
			
				for(int j=0; j<arrCol.size(); j++)
				{
					HashMap<String, String> columnMap = (HashMap)arrCol.get(j);
					Element em = new Element(columnMap.get("COLUMN_NM"));
					
					rowElement.addContent(em);
					if("PROJECT_CODE".equals(columnMap.get("COLUMN_NM"))){
						em.setText(pCode);
					}else if("HOLE_CODE".equals(columnMap.get("COLUMN_NM"))){
						em.setText(hCode);
					}else if("LAYER_CODE".equals(columnMap.get("COLUMN_NM"))){
						em.setText(hCode+"L"+comWUtil.setNum(i , 2));
					}else{
						em.setText("");
					}
				}
			}
		}
		// Here the root is set even when there are no rows.
		doc.setRootElement(data);
		XMLOutputter xout = new XMLOutputter();
		
		Format f = xout.getFormat();
		// 문자 인코딩 지정
		f.setEncoding("euc-kr");
		f.setIndent(" ");      // 1개 빈칸(blank)으로 인덴트.
		// 라인 분리자 지정
		f.setLineSeparator("\r\n");
		f.setTextMode(Format.TextMode.TRIM);
		// 적용.
		xout.setFormat(f);
		// The file is written in the charset it declares.
		try (Writer out = new OutputStreamWriter(new FileOutputStream(GlobalsWeb.WebXmlPath+ WriteFileName), "euc-kr")) {
			xout.output(doc,out);
		}
		
	}
}
