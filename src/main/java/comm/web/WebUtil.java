/*
 * Provides helpers for the JSP pages of a web application over borehole and lab-test data; the
 * helpers share no instance state. The query builders return SQL text whose rows carry CODE,
 * CODE_VALUE and CODE_TEXT columns. After a caller runs one, getDataArrayList turns the result set
 * into a list of maps, and getCommCodeSel or getCommCodeRad renders those maps as option or radio
 * HTML keyed by group code. File helpers name, rename and delete uploads. The delete routines
 * remove TEMP_ table rows for a project, hole or survey line together with their image files, and
 * check canonical paths against the CH image folder before removing anything on disk. The
 * getRexpertFile family each assembles a report job from local objects and asks a report server to
 * write one JPEG; the public static fields, among them recordsPerPage for the paging helpers, are
 * shared by every instance and thread.
 */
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
import com.ictway.coordinate.GeoProcessor;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;

import comm.framework.dbcp.DatabaseQuery;

import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import org.jfree.util.Log;
import org.w3c.dom.NodeList;

/**
 * 웹 공통 관련 클래스.
 */
public class WebUtil {
	/**
	 * Public, static and mutable, so any assignment is seen by every instance and every request at
	 * once. The path-building code in this class writes the literal "CH" itself and does not read
	 * this field.
	 */
	public static String wREPORT_TYPE = "CH";
	
	/**
	 * Static, so a single value is shared across all sessions and request threads of the JVM; no
	 * method in this class reads or writes it.
	 */
	public static String topTabId = "";
	
	/**
	 * Page size used by getTotalPage, getFirstIndex and getLastIndex. Because it is static and not
	 * final, a change made anywhere alters paging for every page at the same moment.
	 */
	public static int recordsPerPage = 10; // 每页记录数
	
	/**
	 *  
	 * @param request - 요청 HTTP 객체
	 * @return title - 타이틀명
	 * @throws Exception
	 * @description - 화면상단 title 설정
	 */
	public String setTitle(HttpServletRequest request) throws Exception {
		// getSession() returns the current session or creates one. The title is then chosen from
		// the user class stored under geoinfoCH.userCls.
		HttpSession session = request.getSession();
		String userCls = "";
		
		if (session != null) {
			// The attribute is cast to String. A session without the attribute gives null, which
			// fails the "9".equals test and falls through to the general title.
			userCls = (String)session.getAttribute("geoinfoCH.userCls");
			// Each char of the title is turned back into one ISO-8859-1 byte, and those bytes are
			// decoded as EUC-KR. This restores Korean text that had been read as Latin-1. User
			// class "9" selects the management title; any other value, null included, selects the
			// general one.
			if ("9".equals(userCls)) return new String(GlobalsWeb.WebManageSystemTitle.getBytes("8859_1"),"euc-kr");
			else return new String(GlobalsWeb.WebSystemTitle.getBytes("8859_1"),"euc-kr");
		}
		return "";		
	}
	
	/**
	 *  
	 * @return String
	 * @description - 현재날자를 가져 온다
	 */	
	public String getToday(){
		// Formats the current moment in the JVM default time zone as eight digits: four for the
		// year, then month and day, each zero-padded to two digits.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		Calendar currentDate = Calendar.getInstance();
		return dateFormat.format(currentDate.getTime());
	}
	
	/**
	 *  
	 * @param month - 더할 개월수(음수이면 이전 달)
	 * @return String
	 * @description - 현재날자로부터 몇달 전후 날자값 조회
	 */	
	public String getMonthDay(int month){
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		Calendar currentDate = Calendar.getInstance();
		// Calendar.add keeps the day of month when it can and clamps it otherwise. Adding 1 to the
		// 31st, when the next month has 30 days, lands on the 30th. A negative month moves
		// backwards across year boundaries as needed, and month = 0 gives the same text as
		// getToday.
		currentDate.add(Calendar.MONTH, month);
		return dateFormat.format(currentDate.getTime());
	}
	
	/**
	 * 
	 * @param rs- DB결과셋 객체
	 * @param rsmd - DB결과셋 객체
	 * @param count - 컬럼수
	 * @return ArrayList
	 * @description - jsp에서 사용할 데이터 처리
	 */
	public ArrayList getDataArrayList(ResultSet rs, ResultSetMetaData rsmd, int count) {		
		// Reads only the rows still ahead of the cursor, because it just calls next(); a caller
		// that has already advanced rs loses those rows. Each row becomes a HashMap keyed by the
		// column names from rsmd, reading columns 1 to count.
		ArrayList arrayData = new ArrayList();
		java.util.Map item;
		
		try {
			while(rs.next()){
			// A fresh map per row keeps rows from sharing entries. A HashMap keeps no column
			// order, so a JSP has to read values by name rather than by position.
			item = new HashMap();
			
				// Columns are numbered from 1 as JDBC requires. A count larger than the real
				// column total makes getColumnName throw, and the outer catch then ends the whole
				// loop.
				for (int i = 1; i <= count; i++){
					// A SQL NULL is stored as the empty string, so the map never holds null and a
					// caller cannot tell NULL apart from an empty value.
					String replaceValue = "";
					if(rs.getString(rsmd.getColumnName(i)) != null){
						// The literal "\\\"" is the two characters backslash and quote. That pair
						// becomes &quot; first, and any quote still left becomes &quot; on the
						// next line. For the value 5\"x" the result is 5&quot;x&quot;.
						replaceValue = rs.getString(rsmd.getColumnName(i)).replace( "\\\"", "&quot;" );
						replaceValue = replaceValue.replaceAll("\"", "&quot;"); 
						
					}
					// Values are looked up by column name on each use. Two columns sharing a name
					// therefore collapse to a single map entry.
					item.put(rsmd.getColumnName(i), replaceValue);
					
					// Only columns whose type name is exactly NUMBER and whose value is not null
					// are reformatted. Every other type keeps the escaped text put into the map on
					// the line above.
					if(rsmd.getColumnTypeName(i).equals("NUMBER") && rs.getString(rsmd.getColumnName(i)) != null){
						// parseFloat is used only to choose the branch. A text that is not a
						// number throws NumberFormatException, which the outer catch takes,
						// stopping all further rows.
						float f = Float.parseFloat(rs.getString(rsmd.getColumnName(i)));

				      	// Selects values whose magnitude lies strictly between 0 and 1; zero is
				      	// already excluded by the range tests. Values such as 0, 1, -1 or 12.5
				      	// keep the text as read.
				      	if (  (f>0 && f<1&&f!=0)||(f<0 && f>-1&&f!=0)  ){
				      		String fs=String.valueOf( rs.getString(rsmd.getColumnName(i)) );
		      				double num = Double.parseDouble(fs);
				      		 // The pattern forces at least one integer digit and one fraction
				      		 // digit, allows many more fraction digits, and never uses an
				      		 // exponent. A text such as .5 therefore becomes 0.5, and 1.2E-5
				      		 // becomes 0.000012. The formatted text replaces the escaped one
				      		 // already in the map.
				      		 DecimalFormat formatter = new DecimalFormat("#####################################0.0######################################");
				      		 String val = formatter.format(num);				
							 item.put(rsmd.getColumnName(i), val);		
				      	}
							
		            }
				}
				// A row is added only after all its columns have been read, so a failure part-way
				// through a row leaves that row out.
				arrayData.add(item);
			}
		}
		catch(Exception e){
			// Any exception stops reading. Rows already added stay in the list, the row being
			// built is dropped, and the message goes to standard output instead of to the caller.
			System.out.println("e.getMessage() : " + e.getMessage() );
		}
		// An empty result set gives an empty list, never null.
		return arrayData;
	}
	
	/**
	 * 
	 * @param rsmd - DB결과셋 객체	
	 * @param count - 컬럼수
	 * @return ArrayList
	 * @description - jsp에서 사용할 컬럼 데이터 처리
	 */
	public ArrayList getColArrayList(ResultSetMetaData rsmd, int count) {
		// Produces one map per column in order 1 to count, each holding the name under COLUMN_NM.
		// A JSP can walk this list to print headers and then read getDataArrayList rows by the
		// same names. On a metadata error the list keeps the columns read so far.
		ArrayList arrayColumn = new ArrayList();		
		java.util.Map column;
		try {			
				for (int i = 1; i <= count; i++){
					column = new HashMap();
					// COLUMN_NM holds the name exactly as rsmd reports it, which is the same key
					// getDataArrayList uses for that column's values.
					column.put("COLUMN_NM", rsmd.getColumnName(i));					
					arrayColumn.add(column);					
				}
		}
		catch(Exception e){
			System.out.println("e.getMessage() : " + e.getMessage() );
		}
		return arrayColumn;
	}
	
	 /**
	 * 
	 * @param commCode - 공통코드(그룹코드를 공백없이 꼼마로 구분)
	 * @return String
	 * @description - 공통코드에 대한 쿼리문 생성 메서드
	 */
	public String getCommQuery(String commCode) {
		// The codes are quoted by toQuotedList. Rows come back ordered by group code and then
		// POSITION, and that is the order in which getCommCodeSel appends options. Only rows with
		// USE_YN = 'Y' are listed.
		String strQuery = "";
		strQuery = "SELECT CODE,";
		strQuery += " CODE_VALUE, CODE_TEXT, PARENT_CODE, PARENT_CODE_VALUE";
		strQuery += " FROM    WEB_COMM_CODE";
		// The whole comma list goes into one IN clause, so a single query serves every group a
		// page needs.
		strQuery += " WHERE CODE IN ("+toQuotedList(commCode)+")  AND USE_YN='Y' ORDER BY CODE, POSITION "; 
		
		return strQuery;
	}
	
	/**
	 * 
	 * @param commCode - 꼼마로 구분된 코드 목록
	 * @return String
	 * @description - 각 코드를 작은따옴표로 감싸고 내부 작은따옴표는 이스케이프한 목록 생성
	 */
	private String toQuotedList(String commCode) {
		// String.valueOf turns a null argument into the text null, so a null list yields 'null'
		// instead of throwing. Tracing "A01, 'B02',O'K": split gives A01, 'B02' and O'K. Trimming,
		// stripping the outer quotes of 'B02' and doubling the inner quote of O'K give
		// 'A01','B02','O''K'.
		String[] codes = String.valueOf(commCode).split(",");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < codes.length; i++) {
			String code = codes[i].trim();
			// Outer quotes are removed only when both ends carry one and the code has at least two
			// chars, so an already quoted code is not quoted twice. A lone ' falls through and
			// becomes ''''.
			if (code.length() >= 2 && code.startsWith("'") && code.endsWith("'")) {
				code = code.substring(1, code.length() - 1);
			}
			if (i > 0) sb.append(",");
			// Doubling each single quote keeps the code inside its string literal. The comma goes
			// before every code except the first, and an empty input gives one empty literal ''.
			sb.append("'").append(code.replace("'", "''")).append("'");
		}
		return sb.toString();
	}
	
	/**
	 * 
	 * @return String
	 * @description - 지역정보에 대한 쿼리문 생성 메서드
	 */
	public String getGDisQuery() {
		// Returns four district levels in the same five-column shape as the common-code query, so
		// the rows can feed getCommCodeSel. Each level's PARENT_CODE and PARENT_CODE_VALUE join
		// the codes of the levels above with ||; for example, a GS_DIS row carries
		// GL_CODE||GM_CODE as its parent value.
		String strQuery = "";		
		strQuery = " SELECT 'GL_DIS' CODE, GL_CODE CODE_VALUE, GL_DISTRICT AS CODE_TEXT, 'GL_DIS'  PARENT_CODE, GL_CODE PARENT_CODE_VALUE FROM TBL_GL_DISTRICT WHERE USE_YN='Y' UNION";
		strQuery += " SELECT 'GM_DIS' CODE, GM_CODE CODE_VALUE, GM_DISTRICT AS CODE_TEXT, 'GL_DIS' PARENT_CODE,  GL_CODE PARENT_CODE_VALUE FROM TBL_GM_DISTRICT WHERE GL_CODE<>'00' AND GM_CODE<>'00' AND USE_YN='Y' UNION";
		// Rows whose code is '00' or '000' at a checked level are left out, while the GF_DIS
		// branch filters on USE_YN alone. UNION also removes duplicate rows across branches, and
		// the single ORDER BY sorts all four levels together by their text.
		strQuery += " SELECT 'GS_DIS' CODE, GS_CODE CODE_VALUE,  GS_DISTRICT AS CODE_TEXT, 'GL_DIS'||'GM_DIS' PARENT_CODE, GL_CODE||GM_CODE PARENT_CODE_VALUE FROM TBL_GS_DISTRICT WHERE GL_CODE<>'00' AND GM_CODE<>'00' AND GS_CODE<>'000' AND USE_YN='Y' UNION ";
		strQuery += " SELECT 'GF_DIS' CODE, GF_CODE CODE_VALUE,  GF_DISTRICT AS CODE_TEXT, 'GL_DIS'||'GM_DIS'||'GF_DIS' PARENT_CODE, GL_CODE||GM_CODE||GS_CODE  PARENT_CODE_VALUE FROM TBL_GF_DISTRICT WHERE USE_YN ='Y'";
		strQuery += " ORDER BY CODE_TEXT ";
		return strQuery;
	}
	
	/**
	 * 
	 * @return String
	 * @description - 재탐사지역 정보에 대한 쿼리문 생성 메서드
	 */
	public String getDisQuery() {
		// Returns two district levels in the same five-column shape, without any USE_YN filter.
		// Middle districts point to their large district through MD_LARGEDISTRICTID.
		String strQuery = "";		
		strQuery = "SELECT 'L_DIS' CODE, LD_ID CODE_VALUE, LD_DISTRICTCODE CODE_TEXT, 'L_DIS' PARENT_CODE, LD_ID PARENT_CODE_VALUE FROM TBL_L_DISTRICT UNION";
		strQuery += " SELECT 'M_DIS' CODE, MD_ID CODE_VALUE, MD_DISTRICTCODE CODE_TEXT, 'L_DIS' PARENT_CODE, MD_LARGEDISTRICTID RARENT_CODE FROM TBL_M_DISTRICT";
		strQuery += " ORDER BY CODE_TEXT";
		return strQuery;
	}
	
	/**
	 * Builds three selector levels from TEMP_COORDINATE: the distinct COORDINATE_E values, the
	 * distinct COORDINATE_P values, and one row per COORDINATE_CODE whose parent value is
	 * COORDINATE_E || COORDINATE_P. A level-3 row is matched by joining the two chosen values, so
	 * E1 and P2 select rows whose parent value is E1P2.
	 */
	public String getCoordinateQuery() {
		String strQuery = "";
		strQuery += " SELECT DISTINCT 'COORDINATE_1' CODE, COORDINATE_E CODE_VALUE, COORDINATE_E CODE_TEXT, 'COORDINATE_1' PARENT_CODE, COORDINATE_E PARENT_CODE_VALUE FROM TEMP_COORDINATE                             ";
		strQuery += " UNION                                                                                                                                                                                           ";
		strQuery += " SELECT DISTINCT 'COORDINATE_2' CODE, COORDINATE_P CODE_VALUE, COORDINATE_P CODE_TEXT, 'COORDINATE_1' PARENT_CODE, COORDINATE_P PARENT_CODE_VALUE  FROM TEMP_COORDINATE                          ";
		strQuery += " UNION                                                                                                                                                                                           ";
		strQuery += " SELECT 'COORDINATE_3' CODE,  COORDINATE_CODE CODE_VALUE, COORDINATE_O CODE_TEXT, 'COORDINATE_1_COORDINATE_2' PARENT_CODE, COORDINATE_E || COORDINATE_P PARENT_CODE_VALUE  FROM TEMP_COORDINATE  ";
		// Sorting by CODE first keeps the levels in the order COORDINATE_1, COORDINATE_2,
		// COORDINATE_3. Within each level, rows are sorted by text.
		strQuery += " ORDER BY CODE, CODE_TEXT ";
		return strQuery; 
		
	}
	
	
	/**
	 * 
	 * @param commCode - 공통코드(그룹코드를 공백없이 꼼마로 구분)
	 * @return HashMap
	 * @description - 그룹코드별로 조회된 코드값들을 selector 내부로 설정하여준다.
	 * 				HashMap의 key는 그룹코드가 되며 각 개별location 마다 코드값들이 들어가 있게 된다.
	 */	
	public HashMap getCommCodeSel(String commCode, ArrayList arr, String selMode) {
		// commCode is split on commas without trimming, so "A, B" yields a key " B" that matches
		// no CODE and gets only the prompt option. For each group, the rows of arr are scanned in
		// order, and each row whose CODE equals the group adds one option. For group A with rows
		// (A,1,One) and (B,2,Two), key A gets the prompt option followed by <option
		// value='1'>One</option>.
		String[] array = commCode.split(",");
		ArrayList arrayData = new ArrayList();
		java.util.HashMap item;
		java.util.HashMap selMap = new HashMap();
		
		try {
			// arr is read but never changed. A null arr throws at size(); the catch takes it and
			// returns the map holding only the groups already finished.
			arrayData = arr;
			// The outer loop runs over groups and the inner loop over all rows, so the work grows
			// as groups times rows.
			for(int i=0; i<array.length; i++) {
				String sItem = "";
				
				//selMode = notSel : "선택" 문자열 미포함
				if(!"notSel".equals(selMode)) {
					// sItem starts fresh for each group, so options never leak from one group into
					// the next.
					sItem = "<option value=''>선택</option>";					
				}
				for(int j=0; j<arrayData.size(); j++) {
					item = (HashMap)arrayData.get(j);
					// The comparison is exact and case-sensitive. A group with no matching rows
					// still gets an entry: either the prompt option alone, or the empty string
					// under notSel.
					if(array[i].equals(item.get("CODE"))) {
						sItem += "<option value='" + item.get("CODE_VALUE") + "'>" + item.get("CODE_TEXT") + "</option>";
					}
				}
				// A group code repeated in commCode is built twice, and the second put replaces
				// the first with the same text.
				selMap.put(array[i], sItem);
			}
		}
		catch(Exception e){
			System.out.println("e.getMessage() : " + e.getMessage() );
		}
		return selMap;
	}
	
	/**
	 * 
	 * @param commCode - 공통코드(그룹코드를 공백없이 꼼마로 구분)	
	 * @return HashMap
	 * @description - 그룹코드별로 조회된 코드값들을 radio 내부로 설정하여준다.
	 * 				HashMap의 key는 그룹코드가 되며 각 개별location 마다 코드값들이 들어가 있게 된다.
	 */
	public HashMap getCommCodeRad(String commCode, ArrayList arr, HashMap map, String param) {
		// Unlike getCommCodeSel, this method writes into the caller's map and returns that same
		// map, so entries under other keys survive and same keys are replaced. A null map throws
		// at put; the catch takes it and null is returned.
		String[] array = commCode.split(",");
		ArrayList arrayData = new ArrayList();
		java.util.HashMap item;
		
		try {	
			arrayData = arr;
			for(int i=0; i<array.length; i++) {
				String sItem = "";
								
				for(int j=0; j<arrayData.size(); j++) {
					item = (HashMap)arrayData.get(j);
					if(array[i].equals(item.get("CODE"))) {
						// Every radio of a group gets the group CODE as both id and name, so the
						// buttons share a name and the browser lets only one be chosen. param is
						// inserted verbatim into each tag, for example checked or an onclick
						// attribute. The label text follows the tag without a wrapping element.
						sItem += " <input type=\"radio\" id=\""+item.get("CODE")+"\" name=\""+item.get("CODE")+"\" value=\""+item.get("CODE_VALUE")+"\"  "+param+" class=\"checkBox\" /> "+item.get("CODE_TEXT") ;
					}
				}
				// The key is the group string as split, untrimmed, and a group without rows maps
				// to the empty string.
				map.put(array[i], sItem);
			}
		}
		catch(Exception e){
			System.out.println("e.getMessage() : " + e.getMessage() );
		}
		return map;
	}
	
	
	/**
	 * 
	 * @return String : 게시물관리 공사코드 신규생성 쿼리임.
	 * @description - 게시물관리 공사코드 신규생성 쿼리임.
	 */
	public String getProjectCdQuery() {
		// Returns one row with P_CODE and P_NUM for the next free project code. The innermost
		// union takes the leading letter and the four following digits from both project tables,
		// leaving out seven leading letters given by their CHR codes. The middle level adds one to
		// the number, or moves to the next letter with 0001 after 9999. The outer level moves the
		// letter once more when the result is A, K, P, R or Z.
		String pQry = "";
		pQry += " SELECT P_NUM ,                                                                                          ";
		pQry += "     CASE WHEN P_CODE = 'A' or P_CODE = 'K' or P_CODE = 'P' or P_CODE = 'R' or P_CODE = 'Z' THEN         ";
		pQry += "     CHR(ASCII(P_CODE)+1)                                                                                ";
		pQry += "     ELSE P_CODE END P_CODE                                                                              ";
		pQry += " FROM (                                                                                                  ";
		pQry += "     SELECT  NUM, CODE, ASCII(CODE) ASCII_CODE ,                                                         ";
		// For example, a highest code of C0123 gives P_CODE C and P_NUM 0124, while C9999 gives
		// P_CODE D and P_NUM 0001. NUM+1 turns the text into a number, so LPAD restores the four
		// zero-padded digits.
		pQry += "     CASE WHEN NUM = '9999' THEN CHR(ASCII(CODE)+1) ELSE CODE END P_CODE,                                ";
		pQry += "     CASE WHEN NUM = '9999' THEN '0001' ELSE  LPAD(NUM+1, 4,'0')  END P_NUM                              ";
		pQry += "     FROM (                                                                                              ";
		pQry += "         SELECT  SUBSTR(PROJECT_CODE,1,1)  CODE ,  SUBSTR(PROJECT_CODE,2,4) NUM                          ";
		pQry += "         FROM TBL_PROJECT_INFO WHERE SUBSTR(PROJECT_CODE,1,1) <> CHR(65)                                 ";
		pQry += "         AND SUBSTR(PROJECT_CODE,1,1) <> CHR(75)                                                         ";
		pQry += "         AND SUBSTR(PROJECT_CODE,1,1) <> CHR(80)                                                         ";
		pQry += "         AND SUBSTR(PROJECT_CODE,1,1) <> CHR(82)                                                         ";
		pQry += "         AND SUBSTR(PROJECT_CODE,1,1) <> CHR(90)                                                         ";
		pQry += "         AND SUBSTR(PROJECT_CODE,1,1) <> CHR(89)                                                         ";
		pQry += "         AND SUBSTR(PROJECT_CODE,1,1) <> CHR(88)                                                         ";
		pQry += "         UNION                                                                                           ";
		pQry += "         SELECT  SUBSTR(PROJECT_CODE,1,1)  CODE ,  SUBSTR(PROJECT_CODE,2,4) NUM                          ";
		pQry += "         FROM TEMP_PROJECT_INFO WHERE SUBSTR(PROJECT_CODE,1,1) <> CHR(65)                                ";
		pQry += "         AND SUBSTR(PROJECT_CODE,1,1) <> CHR(75)                                                         ";
		pQry += "         AND SUBSTR(PROJECT_CODE,1,1) <> CHR(80)                                                         ";
		pQry += "         AND SUBSTR(PROJECT_CODE,1,1) <> CHR(82)                                                         ";
		pQry += "         AND SUBSTR(PROJECT_CODE,1,1) <> CHR(90)                                                         ";
		pQry += "         AND SUBSTR(PROJECT_CODE,1,1) <> CHR(89)                                                         ";
		pQry += "         AND SUBSTR(PROJECT_CODE,1,1) <> CHR(88)                                                         ";
		pQry += "         ORDER BY CODE DESC, NUM DESC                                                                    ";
		// ROWNUM = 1 sits outside the ordered union, so Oracle numbers rows after sorting by
		// letter and then number, both descending. The kept row is therefore the highest existing
		// code. When both tables have no qualifying rows, the query returns nothing.
		pQry += "     ) WHERE ROWNUM = 1                                                                                  ";
		pQry += " )                                                                                                       ";
		
		return pQry;
	}
	
	/**
	 * 
	 * @param pCode : 공사코드
	 * @return String : 공사코드에 대한 공사명(공사명:시도시군구:개소명)
	 * @description - 공사코드에 대한 공사명(공사명:시도시군구:개소명) 
	 */
	public String getProjectNameQuery(String pCode) {
		// For pCode O'K the condition reads PROJECT_CODE = 'O''K'. A null pCode becomes the text
		// null through String.valueOf and matches only a code spelled that way.
		String pQry = "";
		
		// 작은따옴표를 이스케이프하여 문자열 리터럴을 벗어나지 못하게 한다
		pQry = "SELECT PROJECT_CODE, PROJECT_NAME, PROJECT_START_SPOT_SD, PROJECT_START_SPOT_SGG, PROJECT_START_SPOT FROM TEMP_PROJECT_INFO WHERE PROJECT_CODE = '" + String.valueOf(pCode).replace("'", "''") + "'";
		
		return pQry;
	}
	
	/**
	 * Advances rs by one row and reads only that row, so a second call on the same result set
	 * reads the next row. The result is the empty string when there is no row, when the column is
	 * NULL, or when any exception occurs. Quotes become &quot;, but a backslash-quote pair is not
	 * treated specially here, so \" becomes \&quot;.
	 */
	public String getProjectName(ResultSet rs, String columnName){
		String reStr = "";

		try {
			
			if(rs.next()){
				if( rs.getString(columnName)!=null ){
					reStr = rs.getString(columnName).replaceAll("\"", "&quot;");
				}
			} 
		} catch ( Exception e ) {
			System.out.println("e.getMessage() : " + e.getMessage() );
		}
		
		return reStr;
	}
	
	/**
	 * Null becomes the empty string; anything else becomes its toString().
	 */
	public String isNullOb(Object obj) {
		String reStr = "";
		
		if (obj == null) {
			reStr = "";
	    } else {
	    	reStr = obj.toString();
	    }
		
		return reStr;
	}
	
	/**
	 * When obj is null, the replacement's toString() is returned. A null replaceOb together with a
	 * null obj therefore throws NullPointerException.
	 */
	public String isNullOb(Object obj, Object replaceOb) {
		String reStr = "";
		
		if (obj == null) {
			reStr = replaceOb.toString();
	    } else {
	    	reStr = obj.toString();
	    }
		
		return reStr;
	}

	/**
	 * Blank input, meaning null or only whitespace, yields rep. Any other input is returned as
	 * given and untrimmed, so " a " stays " a ".
	 */
	public String isNullStr(String str, String rep) {
		String reStr = "";
		
		if (str == null) {
			reStr = rep;
	    } else if ("".equals(str.trim())) {
	    	reStr = rep;
	    } else {
	    	reStr = str;
	    }
		
		return reStr;
	}
	
	/**
	 * Pads to three digits: 7 gives 007, 42 gives 042 and 123 gives 123. A value of 1000 or more
	 * returns the empty string. A negative value falls into the first branch, so -5 gives 00-5.
	 */
	public String getCishuID(int num) {
			String reStr = "";
		
			if (num < 10){
				reStr = "00" + num;
			}
			
			if (num >= 10 && num < 100){
				reStr = "0" + num;
			}
			
			if (num >= 100 && num < 1000){
				reStr = num + "";
			}
			
			return reStr;
	}

	/**
	 * Reads the value of the first child of the first node only. A null list, an empty list or a
	 * childless first node gives the empty string.
	 */
	public String isNullNode(NodeList list) {
		String reStr = "";
		
		if((list != null) && (list.item(0) != null) && (list.item(0).getFirstChild() != null)) {
			reStr = list.item(0).getFirstChild().getNodeValue();
		}
		
		return reStr;
	}
	
	/**
	 * Uses the same lookup as isNullNode but parses the text with Float.valueOf. Missing data
	 * gives 0, and text that is not a number throws NumberFormatException to the caller.
	 */
	public float isNullNodeFloat(NodeList list) {
		float value = 0;
		
		if((list != null) && (list.item(0) != null) && (list.item(0).getFirstChild() != null)) {
			value = Float.valueOf(list.item(0).getFirstChild().getNodeValue());
		}
		
		return value;
	}

	/**
	 * 
	 * @param allowExt - 파일업로드 허용 확장자
	 * @param fileExt - 업로드되는 파일 확장자
	 * @return boolean
	 * @description -  파일 확장자명 체크
	 */
	public boolean isFileExtEquals(String allowExt, String fileExt) {
		// allowExt is split on commas, and each part is compared exactly with fileExt,
		// case-sensitive and untrimmed. With jpg,png, the extension png passes and PNG fails; with
		// "jpg, png" (note the space), png fails. The loop stops at the first match, and a null
		// fileExt throws NullPointerException.
		boolean allowed = false;
		String[] allowedExts = allowExt.split(",");
		
		for(int i=0; i<allowedExts.length; i++) {
			if(fileExt.equals(allowedExts[i])) {
				allowed = true;
				break;
			}
		}
		return allowed;
	}
	
	/**
	 * 
	 * @param ext - 저장할 파일의 확장자
	 * @param fileName - 업로드할 파일명
	 * @param savePathReal - 파일 물리 저장 경로 
	 * @param suffix - 변경될 파일명의 접미사
	 * @return String 변경된 파일명	
	 * @description - 지정한 폴더의 파일명을 변경한다.  
	 */
	public String uploadFile(String ext, String fileName, String savePathReal, String suffix) {
		// Builds the new name from the current time as year_month_day_hour_minute_second, then
		// suffix, a dot and ext, with no zero padding. Calendar.MONTH counts from 0, and
		// Calendar.HOUR is the 12-hour value from 0 to 11. So 15:05:09 on the 7th day of the fifth
		// month gives YYYY_4_7_3_5_9 followed by suffix, a dot and ext. Two calls in the same
		// second with the same suffix and ext produce the same name.
		String saveName = "";
		String dateStr = null;
	  	String timeStr = null;    
	  	// One calendar instance supplies all six parts, so they come from the same moment.
	  	GregorianCalendar cal = new GregorianCalendar();

	   	// 날짜를 입력한다.        
	   	dateStr = "" + cal.get(Calendar.YEAR) + "_" + cal.get(Calendar.MONTH) + "_" + cal.get(Calendar.DATE);
		   // 시간을 입력한다.        
		timeStr = cal.get(Calendar.HOUR) + "_" + cal.get(Calendar.MINUTE) + "_" + cal.get(Calendar.SECOND);
		
	   	// 파일명을 입력한다.        
	   	saveName = dateStr + "_" + timeStr + suffix + "." + ext;

	  	try {
	   	
	   		File sourceFile = new File(savePathReal + "/" + fileName);	// 저장전
	   		File targetFile = new File(savePathReal + "/" + saveName);	// 변경후
	   	
	   		// The file is renamed only when it exists as a regular file. The result of renameTo is
	   		// not checked, so the new name is returned even when nothing was renamed.
	   		if(sourceFile.isFile()) {
	   			sourceFile.renameTo(targetFile);
	   		}
	  	} catch (Exception e) {
	  		System.out.println("e.getMessage() : " + e.getMessage() );
	  	}
	
	  	return saveName;	
	}
	
	/**
	 * 
	 * @param savePath - 파일 저장 경로
	 * @param fileName - 지우려는 파일명
	 * @return void
	 * @description - 지정한 폴더의 파일을 삭제한다. 
	 */
	public void deleteFile(String savePath, String fileName) {		
		
		// Joins folder and name with a slash. A missing file is skipped, and the boolean from
		// delete() is not checked, so a failed delete goes unreported.
		try {
			File deleteFile = new File(savePath + "/" + fileName);
			if(deleteFile.exists()){
				deleteFile.delete();
			}
		}catch (Exception e) {
			System.out.println("e.getMessage() : " + e.getMessage() );
		}		
	}
	
	/**
	 * 
	 * @param iNum - 변환하려는 숫자
	 * @param width - 0으로 채운 뒤의 자릿수
	 * @return String
	 * @description - 앞에 0으로 채운다.
	 */
	public String setNum(int iNum, int width) {
		// Adds one zero for each power of ten, from 10 up to 10^(width-1), that exceeds iNum.
		// Tracing 42 with width 3: 42 is not below 10 but is below 100, so one zero is added and
		// the result is 042; 7 gives 007. A width of 1 or less returns the plain number, and a
		// number already wider than width is not cut.
		String reStr = "";
		String powerOfTen = "1";
		if(width > 1) {
			for(int i=1;i<width;i++) {
				powerOfTen += "0";
				// Integer.parseInt overflows once the power of ten has ten zeros, so a width of 11
				// or more throws NumberFormatException. A negative iNum is below every power, so
				// -5 with width 3 gives 00-5.
				if(iNum < Integer.parseInt(powerOfTen)) {
					reStr += "0";
				}
			}
			reStr += iNum;
		}else {
			reStr += iNum;
		}
		
		return reStr;
	}
	
	/**
	 * 
	 * @param path : 생성될 폴더의 경로
	 * @description : 폴더생성.
	 */
	public void createFolder(String path){
		
		// mkdirs also creates any missing parent folders. When the path already exists as a
		// regular file, isDirectory is false, mkdirs creates nothing, and no error is reported.
		File dir = new File(path); 
		
		if( !dir.isDirectory() ){
			dir.mkdirs();
		}
	}
	
	/**
	 * 
	 * @param hole : 시추공
	 * @param curHole : 현재 선택된 시추공
	 * @param menu : 메뉴
	 * @param curMenu : 현재 선택된 메뉴
	 * @param title : 타이틀
	 * @return String
	 * @description : 현재 선택된 페이지 css변경
	 */
	public String curPageStyle(String hole, String curHole, String menu, String curMenu, String title){
		// Wraps title in a span with class selectedTree only when both the hole and the menu match
		// the current ones; otherwise title comes back unchanged. A null hole or menu throws
		// NullPointerException.
		String style = title;
		
		if( hole.equals(curHole) && menu.equals(curMenu) ){
			
			style = "<span class='selectedTree'>" + style + "</span>";
			
		}
		return style;
	}
	

	/**
	 * 
	 * @param ext - 저장할 파일의 확장자
	 * @param fileName - 업로드할 파일명
	 * @param suffix - 변경될 파일명의 접미사
	 * @return String 변경된 파일명	
	 * @description - 저장할 파일명을 생성한다.  
	 */
	public String uploadFileSaveName(String ext, String fileName, String suffix) {
		// Yields the same name as the four-argument uploadFile for the same moment, suffix and
		// ext, but touches no file. The name can therefore be fixed first and applied later with
		// the three-argument uploadFile.
		String saveName = "";
		String dateStr = null;
	  	String timeStr = null;    
	  	GregorianCalendar cal = new GregorianCalendar();
	   	// 날짜를 입력한다.        
	   	dateStr = "" + cal.get(Calendar.YEAR) + "_" + cal.get(Calendar.MONTH) + "_" + cal.get(Calendar.DATE);
		   // 시간을 입력한다.        
		timeStr = cal.get(Calendar.HOUR) + "_" + cal.get(Calendar.MINUTE) + "_" + cal.get(Calendar.SECOND);
	   	// 파일명을 입력한다.        
	   	saveName = dateStr + "_" + timeStr + suffix + "." + ext;
	
	  	return saveName;	
	}


    /**
     * Renames fileName to saveName inside savePathReal only when both names resolve strictly
     * inside that folder and the source is a regular file. A name such as ../x, or one that
     * resolves to the folder itself, fails the check and nothing happens. saveName is returned in
     * every case, and the outcome of renameTo is not checked.
     */
    public String uploadFile(String fileName, String saveName, String savePathReal) {

        try {
            File sourceFile = new File(savePathReal + "/" + fileName);
            File targetFile = new File(savePathReal + "/" + saveName);
            // The trailing slash makes no difference, because isInsideFolder compares canonical
            // paths, and those drop it.
            File baseDir = new File(savePathReal + "/");
            if (isInsideFolder(baseDir, sourceFile) && isInsideFolder(baseDir, targetFile) && sourceFile.isFile()) {
                sourceFile.renameTo(targetFile);
            }
        }
        catch (Exception e) {
            System.out.println("e.getMessage() : " + e.getMessage());
        }

        return saveName;
    }

    /***
     * 폴더 및 폴더에 있는 파일을 재귀적으로 삭제
     * @param targetFolder 지울 타겟 폴더
     * @return 삭제 성공 여부
     */
   public boolean deleteFolder(File targetFolder){
       // Deletes children depth-first, so each folder is already empty when its own delete() runs.
       // A folder that still holds a file which could not be removed stays in place. A plain file
       // passed in is not deleted and the result is false; a path that does not exist gives true.
       if(targetFolder.isDirectory()){
           File[] childFiles = targetFolder.listFiles();
           int size = childFiles.length;
           if(size > 0){
               for(int i=0; i<size; i++){
                   if(childFiles[i].isFile()){
                       childFiles[i].delete();
                   } else {
                       deleteFolder(childFiles[i]);
                   }
               }
           }
           targetFolder.delete();
       }
       // The result is read back from the file system rather than from delete(), so true simply
       // means the path no longer exists.
       return !targetFolder.exists();
   }

   /**
    * 좌표계를 입력좌표계에서 목표좌표계로 전환한다
    * @param x
    * @param y
    * @param code
    * @param targetcode
    */
    public HashMap setCoordinateChgXY(Double x, Double y, String code, String targetcode) {
        // Builds the source id by prefixing code with sr-org: and passes the point, together with
        // targetcode, to degree2Target. The returned point's x and y go into the map under X and Y
        // as Double values. A null x or y throws NullPointerException on unboxing.
        HashMap map = new HashMap();

        GeoProcessor geoProcessor = GeoProcessor.getInstance("sr-org:" + code);
        Point2D.Double sourcePoint = new Point2D.Double();
        sourcePoint.x = x;
        sourcePoint.y = y;
        Point2D.Double p2dDst = geoProcessor.degree2Target(sourcePoint, targetcode);

        map.put("X", p2dDst.x);
        map.put("Y", p2dDst.y);

        return map;
    }

    public HashMap setCoordinateConvertXY(Double x, Double y, String code, String targetcode) {
        HashMap map = new HashMap();

        // Here the result comes from the geometry object itself. The return value of
        // convertGeometryTargetProjection is not used; the map takes whatever coordinate geom
        // holds after that call.
        GeoProcessor geoProcessor = GeoProcessor.getInstance("sr-org:" + code);
        GeometryFactory geomFac = new GeometryFactory();
        Geometry geom = geomFac.createPoint(new Coordinate(x, y));
        geoProcessor.convertGeometryTargetProjection(geom, code, targetcode);

        map.put("X", geom.getCoordinate().x);
        map.put("Y", geom.getCoordinate().y);

        return map;
    }

   /**
    * 위도 경도 관련 변환
    * DMS형태로 표현된 위도(경도)를 십진수 형태로 변환
    * @param degrees
    * @param minutes
    * @param seconds
    * @return
    */
    public Double getDegreeLatLongMS(Double degrees, Double minutes, Double seconds){
    	// Converts degrees, minutes and seconds to decimal degrees: seconds/60 is added to
    	// minutes, and that total divided by 60 is added to degrees. For 37, 30 and 36: 36/60 =
    	// 0.6, 30.6/60 = 0.51, result 37.51. Minutes and seconds are always added, so -37, 30, 36
    	// gives -36.49, and a null argument throws on unboxing.
    	Double decimalDegrees = 0.0;
    	Double secondsInMinutes = seconds/60;
    	Double totalMinutes = minutes+secondsInMinutes;
    	Double minutesInDegrees = totalMinutes/60;
    	decimalDegrees = degrees+minutesInDegrees;
    	return decimalDegrees;
    }

    /***
     * 프로젝트코드 동일을 위한 수정
     *
     * @param pProjectCode
     * @param nProjectCode
     * @param strQueryForSelect
     * @param strQueryForUpdate
     * @param connection
     * @return
     * @throws SQLException
     */
    public Connection _updateProjectCodeForDup(String pProjectCode, String nProjectCode, String strQueryForSelect, String strQueryForUpdate, Connection connection) throws SQLException {
       
        // Moves every hole of one project to a new project code. The select runs with
        // pPROJECT_CODE and must return columns named PROJECT_CODE and HOLE_CODE. The update must
        // accept pPROJECT_CODE, nPROJECT_CODE, oldHOLE_CODE and nHOLE_CODE. Nothing is committed
        // here, and the same connection is returned, so transaction handling stays with the
        // caller.
        DatabaseQuery queryForSelect = null;
        ResultSet rs = null;
        ResultSetMetaData rsmd = null;
        int count = 0;
        ArrayList arrayDataList = null;
        int oldProjectCodeLength = 0;
        int oldHoleCodeLength = 0;

        //쿼리관련 
        DatabaseQuery query = null;
        String oldProjectCode = "";
        String oldHoleCode = "";
        String newHoleCode = "";
        int affectRow = 0;
        int affectvalue = 0;
        //프로젝트코드의 수정 조회
        queryForSelect = new DatabaseQuery(strQueryForSelect);
        queryForSelect.setParam("pPROJECT_CODE", pProjectCode);
        rs = queryForSelect.execute(connection);
        rsmd = rs.getMetaData();
        count = rsmd.getColumnCount();

        //ArrayList에 조회 결과 저장
        arrayDataList = this.getDataArrayList(rs, rsmd, count);

        queryForSelect.close();
        rs.close();

        //프로젝트 코드 수정
        for (int i = 0; i < arrayDataList.size(); i++) {
            Map dataMap = (HashMap) arrayDataList.get(i);

            // Keys must match the select's column names exactly, since getDataArrayList stores
            // them as rsmd reports them; an alias with different case finds nothing.
            oldHoleCode = (String) dataMap.get("HOLE_CODE");

            oldProjectCode = (String) dataMap.get("PROJECT_CODE");

            // Rows with an empty hole code are skipped. Since getDataArrayList never stores null,
            // it is the empty-string test that decides.
            if ((oldHoleCode != null) && !"".equals(oldHoleCode)) {
                newHoleCode = "";

                oldProjectCodeLength = oldProjectCode.length();
                oldHoleCodeLength = oldHoleCode.length();

                // Keeps the part of the hole code after the old project code's length and puts the
                // new code in front. Project C0123 with hole C0123-BH01 and new code D0001 gives
                // D0001-BH01. A hole code shorter than its project code makes substring throw
                // StringIndexOutOfBoundsException, which propagates.
                newHoleCode = nProjectCode + oldHoleCode.substring(oldProjectCodeLength, oldHoleCodeLength);

                // A new update object is built for each row with all four parameters bound, so no
                // value carries over from the previous row.
                query = new DatabaseQuery(strQueryForUpdate);

                query.setParam("pPROJECT_CODE", oldProjectCode);
                query.setParam("nPROJECT_CODE", nProjectCode);
                query.setParam("oldHOLE_CODE", oldHoleCode);
                query.setParam("nHOLE_CODE", newHoleCode);

                affectvalue = query.executeUpdate(connection);
                affectRow = affectRow + affectvalue;

                // Each update object is closed before the next row, so only one update statement
                // is open at a time.
                query.close();
            }
        }

        return connection;
    }

    /**
     * 프로젝트코드 동일을 위한 수정(샘플코드까지처리)
     *
     * @param pProjectCode
     * @param nProjectCode
     * @param strQueryForSelect
     * @param strQueryForUpdate
     * @param connection
     * @return
     * @throws SQLException
     */
    public Connection updateProjectCodeForDupWithSample(String pProjectCode, String nProjectCode, String strQueryForSelect, String strQueryForUpdate, Connection connection) throws SQLException {
        // Works like _updateProjectCodeForDup but also renames the sample. The select must also
        // return SAMPLE_CODE, and the update also receives oldSAMPLE_CODE and nSAMPLE_CODE. Rows
        // missing either a hole code or a sample code are skipped entirely, so a hole without
        // samples is not renamed here.
        DatabaseQuery queryForSelect = null;
        ResultSet rs = null;
        ResultSetMetaData rsmd = null;
        int count = 0;
        ArrayList arrayDataList = null;
        int oldProjectCodeLength = 0;
        int oldHoleCodeLength = 0;

        //쿼리관련 
        DatabaseQuery query = null;
        String oldProjectCode = "";
        String oldHoleCode = "";
        String newHoleCode = "";
        String newSampleCode = "";
        String oldSampleCode = "";
        int affectRow = 0;
        int affectvalue = 0;
       
        //프로젝트코드의 수정 조회
        queryForSelect = new DatabaseQuery(strQueryForSelect);
        queryForSelect.setParam("pPROJECT_CODE", pProjectCode);
        rs = queryForSelect.execute(connection);
        rsmd = rs.getMetaData();
        count = rsmd.getColumnCount();

        //ArrayList에 조회 결과 저장
        arrayDataList = this.getDataArrayList(rs, rsmd, count);

        // Closing the select before the loop means every update below runs with no open result set
        // on the connection.
        queryForSelect.close();
        rs.close();

        //프로젝트 코드 수정
        for (int i = 0; i < arrayDataList.size(); i++) {
            Map dataMap = (HashMap) arrayDataList.get(i);

            oldHoleCode = (String) dataMap.get("HOLE_CODE");
          
            oldProjectCode = (String) dataMap.get("PROJECT_CODE");
          
            oldSampleCode = (String) dataMap.get("SAMPLE_CODE");
            

            if ((oldHoleCode != null) && !"".equals(oldHoleCode) && (oldSampleCode != null) && !"".equals(oldSampleCode)) {
                newHoleCode = "";

                oldProjectCodeLength = oldProjectCode.length();
                oldHoleCodeLength = oldHoleCode.length();

                newSampleCode = "";
                int endPoint = oldSampleCode.length();
                String startPointCode = oldHoleCode;
                int startPoint = startPointCode.length();

                newHoleCode = nProjectCode + oldHoleCode.substring(oldProjectCodeLength, oldHoleCodeLength);

                // The sample keeps the part after the old hole code's length, with the new hole
                // code in front. Sample C0123-BH01-S1 with new hole D0001-BH01 gives
                // D0001-BH01-S1. A sample code shorter than its hole code throws
                // StringIndexOutOfBoundsException.
                newSampleCode = newHoleCode + oldSampleCode.substring(startPoint, endPoint);


                query = new DatabaseQuery(strQueryForUpdate);

                query.setParam("pPROJECT_CODE", oldProjectCode);
                query.setParam("nPROJECT_CODE", nProjectCode);
                query.setParam("oldHOLE_CODE", oldHoleCode);
                query.setParam("nHOLE_CODE", newHoleCode);
                // The old and new codes of all three levels are bound, so one update statement can
                // match on the old values and write the new ones in a single call.
                query.setParam("oldSAMPLE_CODE", oldSampleCode);
                query.setParam("nSAMPLE_CODE", newSampleCode);

                affectvalue = query.executeUpdate(connection);
                affectRow = affectRow + affectvalue;

                query.close();
            }
        }

        return connection;
    }

    /**
     * <pre>
     * deleteSandInfo
     * 조회한 시료정보 중 존재하지 않는 자료들을 삭제한다.
     * @param	PROJECT_CODE String - 프로젝트 코드
     * @returns boolean 			- 성공적으로 삭제여부
     */
    public boolean deleteSandInfo(String PROJECT_CODE, String HOLE_CODE, DatabaseQuery query,  Connection connection) throws SQLException {
        // Removes lab-test rows, and their graph images, for samples of a hole that no longer
        // appear in TEMP_SAMPLE_INFO. The query argument passed in is replaced by new objects and
        // never read. SQLExceptions propagate; otherwise the result is true, including when the
        // guard below skips all work.
        String qry = "";
        ResultSet rs = null;
        
        // Image folders live under WebImagePath, then CH, then the project and hole codes, with
        // each test type in its own SAND_ subfolder.
        String savePath = GlobalsWeb.WebImagePath 
        		+ "CH" + "/" + PROJECT_CODE + "/" + HOLE_CODE + "/";

        // Work is skipped when the project or hole code is empty, or when the hole folder does not
        // resolve strictly inside CH, for example a code containing ../ that climbs out of it.
        if (!"".equals(PROJECT_CODE) && !"".equals(HOLE_CODE)
                && isInsideFolder(new File(GlobalsWeb.WebImagePath + "CH"), new File(savePath))) {

            //TEMP_CLASSIFICATION
            qry = "\n SELECT NVL(GRAPH_IMAGE,'') GRAPH_IMAGE FROM TEMP_CLASSIFICATION " +
            "WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE] AND GRAPH_IMAGE IS NOT NULL";
            // With NOT IN against the sample list, every test row of the hole matches when the
            // hole has no samples left. By SQL rules, no row matches when any SAMPLE_CODE in the
            // subquery is NULL.
            qry += " \n AND SAMPLE_CODE NOT IN ";
            qry += " \n (SELECT SAMPLE_CODE FROM TEMP_SAMPLE_INFO WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE])";

            query = new DatabaseQuery(qry);
            query.setParam("PROJECT_CODE", PROJECT_CODE);
            query.setParam("HOLE_CODE", HOLE_CODE);

            // Image names are read before the rows are deleted, because the delete removes the
            // only record of which files belong to the orphaned samples.
            rs = query.execute(connection);


            while (rs.next()) {
                // isNullStr turns a null or blank name into the empty string, so only rows with a
                // real file name reach deleteFile; a file already missing is skipped there.
                if (!"".equals(isNullStr(rs.getString("GRAPH_IMAGE"), ""))) {
                    deleteFile(savePath + "SAND_CLASSIFICATION", rs.getString("GRAPH_IMAGE"));
                }
            }
            query.close();

            // The delete repeats the NOT IN filter without the image condition, so it removes
            // every orphaned classification row, with or without an image.
            qry = "\n DELETE FROM TEMP_CLASSIFICATION WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE] ";
            qry += " \n AND SAMPLE_CODE NOT IN ";
            qry += " \n (SELECT SAMPLE_CODE FROM TEMP_SAMPLE_INFO WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE])";

            query = new DatabaseQuery(qry);
            query.setParam("PROJECT_CODE", PROJECT_CODE);
            query.setParam("HOLE_CODE", HOLE_CODE);

            query.executeUpdate(connection);

            //TEMP_CONSOLIDATION
            qry = "\n SELECT NVL(GRAPH_IMAGE,'') GRAPH_IMAGE FROM TEMP_CONSOLIDATION_USUAL " +
            "WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE] AND GRAPH_IMAGE IS NOT NULL";
            qry += " \n AND SAMPLE_CODE NOT IN ";
            qry += " \n (SELECT SAMPLE_CODE FROM TEMP_SAMPLE_INFO WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE])";

            query = new DatabaseQuery(qry);
            query.setParam("PROJECT_CODE", PROJECT_CODE);
            query.setParam("HOLE_CODE", HOLE_CODE);

            // Consolidation images are read from TEMP_CONSOLIDATION_USUAL only, and each non-blank
            // name is removed from SAND_CONSOLIDATION.
            rs = query.execute(connection);

            while (rs.next()) {
                if (!"".equals(isNullStr(rs.getString("GRAPH_IMAGE"), ""))) {
                    deleteFile(savePath + "SAND_CONSOLIDATION", rs.getString("GRAPH_IMAGE"));
                }
            }
            query.close();

            // Both consolidation tables are cleared with the same filter: TEMP_CONSOLIDATION
            // first, then the USUAL table that supplied the images.
            qry = "\n DELETE FROM TEMP_CONSOLIDATION WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE] ";
            qry += " \n AND SAMPLE_CODE NOT IN ";
            qry += " \n (SELECT SAMPLE_CODE FROM TEMP_SAMPLE_INFO WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE])";

            query = new DatabaseQuery(qry);
            query.setParam("PROJECT_CODE", PROJECT_CODE);
            query.setParam("HOLE_CODE", HOLE_CODE);

            query.executeUpdate(connection);

            qry = "\n DELETE FROM TEMP_CONSOLIDATION_USUAL WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE] ";
            qry += " \n AND SAMPLE_CODE NOT IN ";
            qry += " \n (SELECT SAMPLE_CODE FROM TEMP_SAMPLE_INFO WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE])";

            query = new DatabaseQuery(qry);
            query.setParam("PROJECT_CODE", PROJECT_CODE);
            query.setParam("HOLE_CODE", HOLE_CODE);

            query.executeUpdate(connection);

            //TEMP_CBR
            qry =
            "\n SELECT NVL(GRAPH_IMAGE1,'') GRAPH_IMAGE1, NVL(GRAPH_IMAGE2,'') GRAPH_IMAGE2 FROM TEMP_CBR_COMPAC " +
            "WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE] AND (GRAPH_IMAGE1 IS NOT NULL OR GRAPH_IMAGE2 IS NOT NULL) ";
            qry += " \n AND SAMPLE_CODE NOT IN ";
            qry += " \n (SELECT SAMPLE_CODE FROM TEMP_SAMPLE_INFO WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE])";

            query = new DatabaseQuery(qry);
            query.setParam("PROJECT_CODE", PROJECT_CODE);
            query.setParam("HOLE_CODE", HOLE_CODE);

            rs = query.execute(connection);

            // CBR rows carry two image columns, each checked and deleted on its own, so a row with
            // only GRAPH_IMAGE2 still loses that file.
            while (rs.next()) {
                if (!"".equals(isNullStr(rs.getString("GRAPH_IMAGE1"), ""))) {
                    deleteFile(savePath + "SAND_CBR", rs.getString("GRAPH_IMAGE1"));
                }
                if (!"".equals(isNullStr(rs.getString("GRAPH_IMAGE2"), ""))) {
                    deleteFile(savePath + "SAND_CBR", rs.getString("GRAPH_IMAGE2"));
                }
            }
            query.close();

            qry = "\n DELETE FROM TEMP_CBR_COMPAC WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE] ";
            qry += " \n AND SAMPLE_CODE NOT IN ";
            qry += " \n (SELECT SAMPLE_CODE FROM TEMP_SAMPLE_INFO WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE])";

            query = new DatabaseQuery(qry);
            query.setParam("PROJECT_CODE", PROJECT_CODE);
            query.setParam("HOLE_CODE", HOLE_CODE);

            query.executeUpdate(connection);

            //TEMP_UNCONFINED
            qry = "\n SELECT NVL(GRAPH_IMAGE,'') GRAPH_IMAGE FROM TEMP_UNCONFINED_USUAL " +
            "WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE] AND GRAPH_IMAGE IS NOT NULL ";
            qry += " \n AND SAMPLE_CODE NOT IN ";
            qry += " \n (SELECT SAMPLE_CODE FROM TEMP_SAMPLE_INFO WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE])";

            query = new DatabaseQuery(qry);
            query.setParam("PROJECT_CODE", PROJECT_CODE);
            query.setParam("HOLE_CODE", HOLE_CODE);

            rs = query.execute(connection);

            // Unconfined images come from one column of the USUAL table, and the delete that
            // follows clears only that table.
            while (rs.next()) {
                if (!"".equals(isNullStr(rs.getString("GRAPH_IMAGE"), ""))) {
                    deleteFile(savePath + "SAND_UNCONFINED", rs.getString("GRAPH_IMAGE"));
                }
            }
            query.close();

            qry = "\n DELETE FROM TEMP_UNCONFINED_USUAL WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE] ";
            qry += " \n AND SAMPLE_CODE NOT IN ";
            qry += " \n (SELECT SAMPLE_CODE FROM TEMP_SAMPLE_INFO WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE])";

            query = new DatabaseQuery(qry);
            query.setParam("PROJECT_CODE", PROJECT_CODE);
            query.setParam("HOLE_CODE", HOLE_CODE);

            query.executeUpdate(connection);

            //TEMP_TRIAXIAL
            qry =
            "\n SELECT NVL(GRAPH_IMAGE1,'') GRAPH_IMAGE1, NVL(GRAPH_IMAGE2,'') GRAPH_IMAGE2 FROM TEMP_TRIAXIAL_USUAL " +
            "WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE] AND (GRAPH_IMAGE1 IS NOT NULL OR GRAPH_IMAGE2 IS NOT NULL) ";
            qry += " \n AND SAMPLE_CODE NOT IN ";
            qry += " \n (SELECT SAMPLE_CODE FROM TEMP_SAMPLE_INFO WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE])";

            query = new DatabaseQuery(qry);
            query.setParam("PROJECT_CODE", PROJECT_CODE);
            query.setParam("HOLE_CODE", HOLE_CODE);

            rs = query.execute(connection);

            // Triaxial images are read from TEMP_TRIAXIAL_USUAL alone. The CU, UU and USUAL rows
            // are then deleted in that order, with the USUAL table last.
            while (rs.next()) {
                if (!"".equals(isNullStr(rs.getString("GRAPH_IMAGE1"), ""))) {
                    deleteFile(savePath + "SAND_TRIAXIAL", rs.getString("GRAPH_IMAGE1"));
                }
                if (!"".equals(isNullStr(rs.getString("GRAPH_IMAGE2"), ""))) {
                    deleteFile(savePath + "SAND_TRIAXIAL", rs.getString("GRAPH_IMAGE2"));
                }
            }
            query.close();

            qry = "\n DELETE FROM TEMP_TRIAXIAL_CU WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE] ";
            qry += " \n AND SAMPLE_CODE NOT IN ";
            qry += " \n (SELECT SAMPLE_CODE FROM TEMP_SAMPLE_INFO WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE])";

            query = new DatabaseQuery(qry);
            query.setParam("PROJECT_CODE", PROJECT_CODE);
            query.setParam("HOLE_CODE", HOLE_CODE);

            query.executeUpdate(connection);

            qry = "\n DELETE FROM TEMP_TRIAXIAL_UU WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE] ";
            qry += " \n AND SAMPLE_CODE NOT IN ";
            qry += " \n (SELECT SAMPLE_CODE FROM TEMP_SAMPLE_INFO WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE])";

            query = new DatabaseQuery(qry);
            query.setParam("PROJECT_CODE", PROJECT_CODE);
            query.setParam("HOLE_CODE", HOLE_CODE);

            query.executeUpdate(connection);

            qry = "\n DELETE FROM TEMP_TRIAXIAL_USUAL WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE] ";
            qry += " \n AND SAMPLE_CODE NOT IN ";
            qry += " \n (SELECT SAMPLE_CODE FROM TEMP_SAMPLE_INFO WHERE PROJECT_CODE=[PROJECT_CODE] AND HOLE_CODE=[HOLE_CODE])";

            query = new DatabaseQuery(qry);
            query.setParam("PROJECT_CODE", PROJECT_CODE);
            query.setParam("HOLE_CODE", HOLE_CODE);

            query.executeUpdate(connection);

        }

        // rs holds the last result set opened, from the triaxial select, or null when the guard
        // skipped the work.
        if (rs != null) {
            rs.close();
        }

        // The result is true whenever no exception was thrown.
        return true;
    }



	// TEMP 데이타 삭제
	public boolean deleteHole(String PROJECT_CODE, String HOLE_CODE, DatabaseQuery query, Connection webCon) throws SQLException {

		// Deletes every row of the project and hole from a fixed list of TEMP_ tables, one
		// statement each, then removes the hole's image folder. A failing statement throws
		// SQLException after the earlier deletes have already run; what becomes of them depends on
		// how the caller handles the connection. The query argument passed in is replaced and
		// never read.
		boolean result = false;

		String Qry = "";

		// TEMP
		Qry = " DELETE FROM TEMP_HEADER                     WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_HEADER_CORE                     WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_SELECTCLASS_INFO           WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_REFERENCE WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_LAYER_INFO                 WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_SPT                        WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_RQD                        WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_DSF                        WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_FIELD_PRESSUREMETER        WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_SLICKENSIDE_INFO           WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_Q                          WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_RMR                        WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_FIELD_WATERPRESSURE        WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_WP_TEST                    WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_FIELD_PERMEABILITY         WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_FIELDPER_SUB               WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_FIELD_CONE_PENETRATION     WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_CONE_PENETRATION_IMAGES    WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		// Sample rows go together with all the test tables that follow. Unlike deleteSandInfo, no
		// image names are looked up one by one; removing the folder at the end takes them all.
		Qry = " DELETE FROM TEMP_SAMPLE_INFO                WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_CLASSIFICATION             WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_CONSOLIDATION_USUAL        WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_CONSOLIDATION              WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_CBR_COMPAC                 WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_UNCONFINED_USUAL           WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_TRIAXIAL_USUAL             WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_TRIAXIAL_CU                WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_TRIAXIAL_UU                WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_RESONANT_USUAL             WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_RESONANT                   WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_REPEATED_TRIAXIAL_USUAL    WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_REPEATED_TRIAXIAL          WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_ROCK_POINTLOAD             WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_ROCK_JOINTSHEAR            WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_ROCK_UNIAXIAL              WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_ROCK_TRIAXIAL              WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_ROCK_RESONANT_USUAL        WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_ROCK_RESONANT              WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_ROCK_REPEATED_TRIAXIAL_U   WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_ROCK_REPEATED_TRIAXIAL     WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_BOREHOLE_WAVE   WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_BOREHOLE_WAVE_PS     WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_DOWNHOLE   WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_DOWNHOLE_PS     WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_DENSITY   WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		Qry = " DELETE FROM TEMP_DENSITY_SUB     WHERE PROJECT_CODE = [PROJECT_CODE] AND HOLE_CODE = [HOLE_CODE]";
		query = new DatabaseQuery(Qry);
		query.setParam("PROJECT_CODE", PROJECT_CODE);
		query.setParam("HOLE_CODE", HOLE_CODE);
		query.executeUpdate(webCon);

		// TEMP 이미지 삭제
		String deletePath = GlobalsWeb.WebImagePath + "CH" + "/" + PROJECT_CODE + "/" + HOLE_CODE;
		// The three File objects stand for the path levels CH, CH/project and CH/project/hole that
		// the check below compares.
		File baseDir = new File(GlobalsWeb.WebImagePath + "CH");
		File projectDir = new File(GlobalsWeb.WebImagePath + "CH" + "/" + PROJECT_CODE);
		File holeDir = new File(deletePath);
		// Deletion happens only if the project folder is strictly inside CH and the hole folder is
		// strictly inside the project folder. An empty HOLE_CODE makes holeDir resolve to
		// projectDir itself, and an empty PROJECT_CODE makes projectDir resolve to CH. In either
		// case nothing is deleted.
		if (isInsideFolder(baseDir, projectDir) && isInsideFolder(projectDir, holeDir)) {
			// deleteFolder removes the hole folder with every SAND_ subfolder and file inside it.
			// Its boolean result is not checked, so a partly failed removal still returns true.
			deleteFolder(holeDir);
		}

		// true is returned whenever every delete ran without SQLException, whether or not a folder
		// was removed.
		result = true;

		return result;
	}

	/**
	 * Both paths are made canonical, which resolves .. and symbolic links, before the prefix test.
	 * Appending the separator stops a sibling such as /img/CH2 from passing as inside /img/CH. The
	 * length test keeps the folder from counting as inside itself. An IOException during
	 * resolution counts as outside.
	 */
	private static boolean isInsideFolder(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			// For base /img/CH, target /img/CH/P1 passes, while /img/CH, /img/CH2 and /img/CH/../x
			// all fail.
			return targetPath.startsWith(prefix) && targetPath.length() > prefix.length();
		} catch (IOException e) {
			return false;
		}
	}


	// Deletes survey line records and their image files, and builds Rexpert export jobs
	// for several report types.

	/**
	 * @param PROJECT_CODE 현재 작업중인 프로젝트
	 * @param lineNumber 삭제 대상 라인
	 * @param allDel 전체삭제 여부
	 * @throws SQLException
	 */
	public boolean deleteLines(String type,String PROJECT_CODE,String lineNumber,String allDel,DatabaseQuery query ,Connection con ,ResultSet rs) throws SQLException{
		// Removes survey-line data of one project for type RESISTIVITY or REFRACTION. Any other
		// type does nothing and still returns true. The query and rs arguments are replaced and
		// never read, and SQLExceptions propagate.
		String 	Qry		= "";

		boolean result = false;

		if("RESISTIVITY".equals(type)){
			// All files for this survey type sit in one folder per project,
			// CH/project/RESISTIVITY, so a whole-project delete can remove the folder outright.
			String deletePath = GlobalsWeb.WebImagePath+"CH"+"/"+PROJECT_CODE+"/RESISTIVITY";
			// Only the exact value "Y" clears the whole project. Any other value, including null,
			// deletes just the line given in lineNumber.
			if("Y".equals(allDel)){
				Qry		= " DELETE FROM TEMP_RESISTIVITY_SURVEY    WHERE PROJECT_CODE = [PROJECT_CODE] ";
				query 	= new DatabaseQuery(Qry);
				query.setParam("PROJECT_CODE"	, PROJECT_CODE);
				// A whole-project delete removes the master, SUB and FILE rows alike. The folder
				// is removed only if it resolves strictly inside CH.
				query.executeUpdate(con);

				Qry  	= " DELETE FROM TEMP_RESISTIVITY_SURVEY_SUB    WHERE PROJECT_CODE = [PROJECT_CODE] ";
				query 	= new DatabaseQuery(Qry);
				query.setParam("PROJECT_CODE"	, PROJECT_CODE);
				query.executeUpdate(con);

				Qry  	= " DELETE FROM TEMP_RESISTIVITY_SURVEY_FILE    WHERE PROJECT_CODE = [PROJECT_CODE] ";
				query 	= new DatabaseQuery(Qry);
				query.setParam("PROJECT_CODE"	, PROJECT_CODE);
				query.executeUpdate(con);

				// isWithinImageFolder rejects a path that climbs out of CH through the project
				// code. In that case the rows are gone but no files are touched.
				if(isWithinImageFolder(deletePath)){
					File delfile = new File(deletePath);
					deleteFolder(delfile);
				}
			}else{
				// File names are read before the FILE rows are deleted below. Only the first
				// matching row is used, so a second FILE row for the same line loses its row but
				// keeps its files.
				Qry  	= "SELECT GRAPH_IMAGE1,GRAPH_IMAGE2,FILE_SYS FROM TEMP_RESISTIVITY_SURVEY_FILE WHERE PROJECT_CODE = [PROJECT_CODE] AND LINE_NUMBER=[LINE_NUMBER]";
				query 	= new DatabaseQuery(Qry);
				query.setParam("PROJECT_CODE"	, PROJECT_CODE);
				query.setParam("LINE_NUMBER"	, lineNumber);
				rs  	= query.execute(con);
				// rs.next() runs first, so the cursor moves even when the path check then fails.
				// In that case no file is deleted, but the rows still are.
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
				// The select is closed before the deletes that follow, which change the same table
				// it read.
				query.close();
				// A single-line delete clears only the FILE and SUB rows for that line. The master
				// TEMP_RESISTIVITY_SURVEY table is touched only by the whole-project branch.
				Qry  	= " DELETE FROM TEMP_RESISTIVITY_SURVEY_FILE    WHERE PROJECT_CODE = [PROJECT_CODE] AND LINE_NUMBER=[LINE_NUMBER] ";
				query 	= new DatabaseQuery(Qry);
				query.setParam("PROJECT_CODE"	, PROJECT_CODE);
				query.setParam("LINE_NUMBER"	, lineNumber);
				query.executeUpdate(con);

				Qry  	= " DELETE FROM TEMP_RESISTIVITY_SURVEY_SUB    WHERE PROJECT_CODE = [PROJECT_CODE] AND LINE_NUMBER=[LINE_NUMBER] ";
				query 	= new DatabaseQuery(Qry);
				query.setParam("PROJECT_CODE"	, PROJECT_CODE);
				query.setParam("LINE_NUMBER"	, lineNumber);
				query.executeUpdate(con);
			}
		}

		// Runs the same steps as the resistivity branch against the REFRACTION tables and folder.
		// The two if blocks are independent, and at most one of them matches a given type.
		if("REFRACTION".equals(type)){
			String deletePath = GlobalsWeb.WebImagePath+"CH"+"/"+PROJECT_CODE+"/REFRACTION";
			if("Y".equals(allDel)){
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
				query.setParam("LINE_NUMBER"	, lineNumber);
				rs  	= query.execute(con);
				// As in the resistivity branch, only the first FILE row for the line has its
				// GRAPH_IMAGE1, GRAPH_IMAGE2 and FILE_SYS files removed, each only when its name
				// is not blank.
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
				query.close();
				Qry  	= " DELETE FROM TEMP_REFRACTION_SURVEY_FILE    WHERE PROJECT_CODE = [PROJECT_CODE] AND LINE_NUMBER=[LINE_NUMBER] ";
				query 	= new DatabaseQuery(Qry);
				query.setParam("PROJECT_CODE"	, PROJECT_CODE);
				query.setParam("LINE_NUMBER"	, lineNumber);
				query.executeUpdate(con);

				Qry  	= " DELETE FROM TEMP_REFRACTION_SURVEY_SUB    WHERE PROJECT_CODE = [PROJECT_CODE] AND LINE_NUMBER=[LINE_NUMBER] ";
				query 	= new DatabaseQuery(Qry);
				query.setParam("PROJECT_CODE"	, PROJECT_CODE);
				query.setParam("LINE_NUMBER"	, lineNumber);
				query.executeUpdate(con);
			}
		}
		// The result is true whenever no exception was thrown, including when type matched neither
		// branch.
		result = true;
		return result ;
	}

	/**
	 * Compares the canonical target with the canonical CH folder plus a separator. CH itself and
	 * siblings such as CH2 therefore do not count. Unlike isInsideFolder, the base is fixed; the
	 * appended separator alone excludes the base. An IOException counts as outside.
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
    		// Builds a report job for one hole with fields p_code, h_code and server_ip, and
    		// exports it as a JPEG named exportFileName in exportFilePath. Every report method
    		// below follows the same steps. It sets the title and logging on the Oof, and adds CSV
    		// content with fixed delimiters. It adds an HTTP post connection to httpURL with eight
    		// fixed parameters, and the REB form at rebURL. It then adds the report fields and
    		// exports through the server at rexEspUrl.
    		RexSOPToolkit rexSOPToolkit	= new RexSOPToolkit();
		Oof oof 		= new Oof();

		/* 작업 이름 설정 */
		oof.setTitle("시추주상도");
		oof.setEnableLog(true);
		oof.setEnableThread(true); // 선택, 하나의 리포트에서 여러 데이터를 한번에 가져와야 할 경우.

	    CsvContent csvContent = (CsvContent) ContentFactory.createContent(ContentType.CSV);
		// Every report method sets these same three delimiters and UTF-8, so a change here belongs
		// in all of them.
		csvContent.setRowDelim("|#|"); // 로우 구분자 설정
		csvContent.setColDelim("|*|"); // 열 구분자 설정
		csvContent.setDataSetDelim("|@|"); // 데이터셋 구분자 설정
		csvContent.setEncoding(EncodingType.UTF_8);

		HttpConnection httpConnection = (HttpConnection) ConnectionFactory.createConnection(ConnectionType.HTTP);
        httpConnection.setPath(httpURL);
        httpConnection.setMethod("post");
        httpConnection.setNamespace("*");
        // The eight HttpParam name and value pairs are identical in every report method; only the
        // path, the title and the fields differ from one report to the next.
        httpConnection.addHttpParam(new HttpParam("Q1SQL", OofSpecialField.AUTO.getValue()));
        httpConnection.addHttpParam(new HttpParam("OE", "None"));
        httpConnection.addHttpParam(new HttpParam("CN", "oracle1"));
        httpConnection.addHttpParam(new HttpParam("ID", "SDCSV"));
        httpConnection.addHttpParam(new HttpParam("PE", "FALSE"));
        httpConnection.addHttpParam(new HttpParam("QC", "1"));
        httpConnection.addHttpParam(new HttpParam("OT", "DataOnly"));
        httpConnection.addHttpParam(new HttpParam("Q1Type", "SQL"));
        // addContent attaches the CSV settings to this connection, and the connection is then
        // added to the Oof, so the data read from httpURL comes with these settings.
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

		// This method names its fields p_code and h_code, while the other report methods use
		// project_code and hole_code; the names sent here are the ones the form at rebURL
		// receives.
		oof.addField(new Field("p_code", pCode));
		oof.addField(new Field("h_code", hCode));
		// server_ip is domain with /web/images/ appended, so a domain ending in a slash produces a
		// double slash in the value.
		oof.addField(new Field("server_ip", domain + "/web/images/"));

		rexSOPToolkit.setRexEspUrl(rexEspUrl);
		rexSOPToolkit.setSubmitEncodingType(SubmitEncodingType.UTF_8);


		JpegExportParameter jpgExportParameter = ParameterFactory.createJpegExportParameter();
		// createOof is called only after the file, the connection and every field have been added,
		// so new addField calls belong above this line.
		jpgExportParameter.setOof(oof.createOof());
		// With OofProcessType.PATH, the JPEG location comes entirely from exportFilePath and
		// exportFileName as the caller passes them; nothing here builds or checks them.
		jpgExportParameter.setOofProcessType(OofProcessType.PATH);
		jpgExportParameter.setFilePath(exportFilePath);
		jpgExportParameter.setFileName(exportFileName);


		rexSOPToolkit.export(jpgExportParameter);
    }

    /**
     * Builds the project-level report. Its only field is project_code, so the report is selected
     * by project alone, with no hole code.
     */
    public void getRexpertFileForProject(String httpURL,String rebURL, String rexEspUrl,String exportFilePath,String exportFileName, String pCode, String domain){
		RexSOPToolkit rexSOPToolkit	= new RexSOPToolkit();
		Oof oof 		= new Oof();

		/* 작업 이름 설정 */
		oof.setTitle("프로젝트정보");
		oof.setEnableLog(true);
		oof.setEnableThread(true); // 선택, 하나의 리포트에서 여러 데이터를 한번에 가져와야 할 경우.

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
		// Logs every argument through the jfree Log at debug level before the job is built;
		// whether the lines appear depends on that logger's configuration.
		Log.debug("_httpURL : " +httpURL);
		Log.debug("rebURL : " +rebURL);
		Log.debug("rexEspUrl : " +rexEspUrl);
		Log.debug("exportFilePath : " +exportFilePath);
		Log.debug("exportFileName : " +exportFileName);
		Log.debug("pCode : " +pCode);
		Log.debug("domain : " +domain);
		Log.debug("strReferenceMap : " +strReferenceMap);


		RexSOPToolkit rexSOPToolkit	= new RexSOPToolkit();
		Oof oof 		= new Oof();

		/* 작업 이름 설정 */
		oof.setTitle("샘플정보");
		oof.setEnableLog(true);
		oof.setEnableThread(true); // 선택, 하나의 리포트에서 여러 데이터를 한번에 가져와야 할 경우.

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

		// The fields are project_code and reference_map, with no hole code, so this report too is
		// selected by project alone.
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
		// Runs the same flow as getRexpertFile with fields project_code, hole_code, image1 and
		// reference_map. image1 and the map value are passed through exactly as given.
		RexSOPToolkit rexSOPToolkit	= new RexSOPToolkit();
		Oof oof 		= new Oof();

		/* 작업 이름 설정 */
		oof.setTitle("PS검층정보");
		oof.setEnableLog(true);
		oof.setEnableThread(true); // 선택, 하나의 리포트에서 여러 데이터를 한번에 가져와야 할 경우.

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
		// Differs from getRexpertFileForBorehole only in its title and in sending no reference_map
		// field.
		RexSOPToolkit rexSOPToolkit	= new RexSOPToolkit();
		Oof oof 		= new Oof();

		/* 작업 이름 설정 */
		oof.setTitle("밀도검층정보");
		oof.setEnableLog(true);
		oof.setEnableThread(true); // 선택, 하나의 리포트에서 여러 데이터를 한번에 가져와야 할 경우.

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


	/*
	 * Each public method builds its own RexSOPToolkit, Oof, HttpConnection and CsvContent as local
	 * variables, and reads no field of the class. Calls therefore share no state within this class,
	 * and one instance can serve several callers. Every method returns void; the only result is the
	 * JPEG written to exportFilePath and exportFileName.
	 */

	public void getRexpertFileForDownhole(String httpURL, String rebURL, String rexEspUrl, String exportFilePath, String exportFileName
			, String pCode, String hCode, String image1, String strReferenceMap) {
		
    	//RexSOPToolkit 클래스 인스턴스화
    	RexSOPToolkit rexSOPToolkit = new RexSOPToolkit();
    	
        //Oof 클래스 인스턴스화
        Oof oof = new Oof();
        // Sends the same fields as getRexpertFileForBorehole under a different title. Which report
        // is drawn depends on rebURL and on the data at httpURL, both supplied by the caller.
        oof.setTitle("하향식탄성파");
        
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
        // hole_code narrows the data from project to one hole. The report receives these values
        // only as Oof fields; nothing here queries the database.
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
	 * Uses the same field set as getRexpertFileForDownhole. Only the title, and the rebURL and
	 * httpURL the caller passes, tell the two jobs apart.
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
	 * Sends fieldper_code in addition to project_code, hole_code and image1, and sends no
	 * reference_map.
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
        // fieldper_code is passed through unchecked; an empty or null value still goes out as a
        // field.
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
	 * from export reach the caller of this method.
	 */
	public void getRexpertFileForFieldPress(String httpURL, String rebURL, String rexEspUrl
			, String exportFilePath, String exportFileName, String pCode, String hCode, String fieldPresCode, String image1
			, String strReferenceMap) {
		
    	//RexSOPToolkit 클래스 인스턴스화
    	RexSOPToolkit rexSOPToolkit = new RexSOPToolkit();
    	
        //Oof 클래스 인스턴스화
        Oof oof = new Oof();
        // Apart from the title, the only thing that sets this job apart from
        // getRexpertFileForDownhole is the fieldpres_code field.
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
        // Only this method wraps export in a try block. Any Exception thrown by export is passed
        // on to the caller, as the other methods let it propagate.
        rexSOPToolkit.export(jpgExportParameter);
        }catch(Exception e) {
        	// The method declares no checked exceptions, so this rethrow compiles only if export
        	// throws none. Whatever reaches the caller here is therefore an unchecked exception.
        	throw e;
        }
	
    }

	/**
	 * Sends wp_code along with project_code, hole_code, image1 and reference_map.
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
        // wp_code takes the place that fieldper_code and fieldpres_code hold in the two field-test
        // methods above.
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
	 * Builds a survey-line report. It is selected by project_code and line_number rather than by a
	 * hole, and carries two images and no reference map.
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
        // line_number is the same key deleteLines uses to find a line's FILE and SUB rows.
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
	 * Sends the same fields as getRexpertFileForRefSurvey; only the title differs between the two.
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



	/**
	 * 암석 반복삼축시험 보고서를 JPEG 이미지 파일로 생성
	 */
	public void getRexpertFileForRepeatedU(String httpURL, String rebURL, String rexEspUrl
			, String exportFilePath, String exportFileName
			, String pCode, String hCode, String rtSeq, String image1, String strReferenceMap) {
		
		// Adds rt_seq to the four hole fields. getRexpertFileForRepeated sends the same five
		// fields, so the two jobs differ only by title and by the rebURL and httpURL the caller
		// passes.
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
		
		// Sends the same five fields as getRexpertFileForRepeatedU under a different title.
		RexSOPToolkit rexSOPToolkit = new RexSOPToolkit();
		Oof oof = new Oof();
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
		
		// Uses the field name rc_seq where the repeated-triaxial methods use rt_seq.
		// getRexpertFileForRockResonant sends the identical field set.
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
		
		// Sends the same field set as getRexpertFileForResonant under a different title.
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
		
		// Sends rjoint_code as the test key alongside project_code, hole_code, image1 and
		// reference_map.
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
		
		// Sends rpoint_code as the test key alongside the usual hole fields, one image and the
		// map.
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
			, String pCode, String hCode, String rtriCode, String image1, String strReferenceMap) {
		
		// Sends rtri_code as the test key alongside the usual hole fields, one image and the map.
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
		oof.addField(new Field("rtri_code", rtriCode));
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


	/*
	 * Each method builds its request from scratch in local variables, and reads no field of the class, so
	 * calls never share state.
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

		// Sends runi_code with two images, image1 and image2, plus the hole fields and the map.
		RexSOPToolkit rexSOPToolkit = new RexSOPToolkit();
		Oof oof = new Oof();

		oof.setTitle("암석_일축압축시험");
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
		oof.addField(new Field("runi_code",ruCode)); // runi_code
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
	 * Keyed by sample_code rather than a test code, with two images and the reference map.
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
	 * Keyed by sample_code with one image and no reference_map field.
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
	 * Keyed by sample_code with one image and reference_map.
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
	 * Keyed by tri_code with no hole_code field, plus two images and the map.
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
	 * Uses the same title and fields as getRexpertFileForTriCu. The two jobs differ only through
	 * the rebURL and httpURL the caller passes.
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
	 * Keyed by sample_code with one image and the map, like getRexpertFileForConsol under a
	 * different title.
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


	// 根据当前页面，获取树的分类
		public String getTreeType(String curPage) {
			// Maps a page name to its tree group. The soil test pages give SAND, the rock test
			// pages give ROCK, and borehole_wave, downhole and density give GP. Every other name,
			// listed or not, gives the empty string; for example, rock_pointload gives ROCK and
			// project_info gives "". A null curPage gives the empty string, because equals is
			// called on each literal.
			String treeType = "";
			if ("project_info".equals(curPage)) {
				treeType = ""; //工程信息
			} else if ("topo_geology".equals(curPage)) { // 地形地貌
				treeType = "";
			} else if ("header".equals(curPage)) {  //文件头
				treeType = "";
			} else if ("selectclass_info".equals(curPage)) { // 类别选择
				treeType = "";
			} else if ("layer_info".equals(curPage)){ // 岩土层设置
				treeType = "";
			} else if ("lab_info".equals(curPage)) { // 岩土试验设置
				treeType = "";
			}  else if ("sample_info".equals(curPage)) { // 样本信息
				treeType = "";
			} else if ("classification".equals(curPage)) { // 土工试验数据-颗粒分析
				treeType = "SAND";
			} else if ("cbr_compac".equals(curPage)) { // 承载比（CBR）试验
				treeType = "SAND";
			} else if ("consolidation".equals(curPage)) { // 固结试验
				treeType = "SAND";
			} else if ("unconfined_usual".equals(curPage)) { // 无侧限试验数据
				treeType = "SAND";
			} else if ("triaxial_usual".equals(curPage)) { // 三轴试验
				treeType = "SAND";
			} else if ("resonant_usual".equals(curPage)) { // 共振柱试验
				treeType = "SAND";
			} else if ("repeated_triaxial_usual".equals(curPage)) { // 重复加载三轴试验
				treeType = "SAND";
			} else if ("rock_uniaxial".equals(curPage)) { // 岩石单轴试验
				treeType = "ROCK";
			} else if ("rock_triaxial".equals(curPage)) { // 岩石三轴试验
				treeType = "ROCK";
			} else if ("rock_pointload".equals(curPage)) { // 点荷载试验
				treeType = "ROCK";
			} else if ("rock_jointshear".equals(curPage)) { // 岩石结构面抗剪试验
				treeType = "ROCK";
			} else if ("rock_resonant_usual".equals(curPage)) { // 岩石共振柱试验
				treeType = "ROCK";
			} else if ("rock_repeated_triaxial_usual".equals(curPage)) { // 岩石重复加载三轴试验
				treeType = "ROCK";
			}else if ("borehole_wave".equals(curPage)) { // 单孔波速
				treeType = "GP";
			} else if ("downhole".equals(curPage)) { // 下孔法测试
				treeType = "GP";
			} else if ("density".equals(curPage)) { // 密实度测试
				// A page not named here, such as a newly added test page, falls to the final else
				// and gets the empty group until a branch is added for it.
				treeType = "GP";
			} else if ("resistivity_survey".equals(curPage)) { // 电阻率测试
				treeType = "";
			} else if ("refraction_survey".equals(curPage)) { // 浅层折射波勘探
				treeType = "";
			}else if ("expert_opinion".equals(curPage)) { // 专家意见
				treeType = "";
			} else {
				treeType = "";
			}
			return treeType;
		}
		public static int getTotalPage(int totalItems){
			// Rounds up: 25 items at 10 per page give ceil(2.5) = 3, 20 items give 2, and 0 items
			// give 0. Multiplying by 1.0 makes the division floating point, so the remainder is
			// not lost.
			return (int)Math.ceil(totalItems*1.0/recordsPerPage);
		}
		public int getFirstIndex(int currentPage){
			// Gives the zero-based index of a page's first item: page 3 at 10 per page gives 20.
			// Pages are counted from 1, so page 0 gives -10.
			return (currentPage-1)*recordsPerPage;
			
		}
		public int getLastIndex(int currentPage){
			// Gives the end index one past a page's last item: page 3 gives 30, so together with
			// getFirstIndex the page covers items 20 to 29. On the last page it can exceed the
			// item count.
			return currentPage*recordsPerPage;
			
		}
}
