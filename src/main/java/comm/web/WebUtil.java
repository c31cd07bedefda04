package comm.web;

import java.io.File;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import org.w3c.dom.NodeList;

public class WebUtil {
	public static String wREPORT_TYPE = "CH";
	
	public static String topTabId = "";
	
	public static int recordsPerPage = 10;
	
	/**
	 *  
	 * @param request - 요청 HTTP 객체
	 * @return title - 타이틀명
	 * @throws Exception
	 * @description - 화면상단 title 설정
	 */
	public String setTitle(HttpServletRequest request) throws Exception {
		HttpSession session = request.getSession();
		String topCls = "";
		
		if (session != null) {
			topCls = (String)session.getAttribute("geoinfoCH.userCls");
			if (topCls.equals("9")) return new String(GlobalsWeb.WebManageSystemTitle.getBytes("8859_1"),"euc-kr");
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
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		Calendar currentDate = Calendar.getInstance();
		String today = dateFormat.format(currentDate.getTime()); 
		return today;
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
		currentDate.add(Calendar.MONTH, month);
		String reDay = dateFormat.format(currentDate.getTime()); 
		return reDay;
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
		ArrayList arrayData = new ArrayList();
		java.util.Map item;
		
		try {
			while(rs.next()){
			item = new HashMap();
			
				for (int i = 1; i <= count; i++){
					String replaceValue = "";
					if(rs.getString(rsmd.getColumnName(i)) != null){
						replaceValue = rs.getString(rsmd.getColumnName(i)).replace( "\\\"", "&quot;" );
						replaceValue = replaceValue.replaceAll("\"", "&quot;"); 
						
					}
					item.put(rsmd.getColumnName(i), replaceValue);
					
					if(rsmd.getColumnTypeName(i).equals("NUMBER") && rs.getString(rsmd.getColumnName(i)) != null){
						float f = Float.parseFloat(rs.getString(rsmd.getColumnName(i)));

				      	if (  (f>0 && f<1&&f!=0)||(f<0 && f>-1&&f!=0)  ){
				      		String fs=String.valueOf( rs.getString(rsmd.getColumnName(i)) );
		      				double num = Double.parseDouble(fs);
				      		 DecimalFormat formatter = new DecimalFormat("#####################################0.0######################################");
				      		 String val = formatter.format(num);				
							 item.put(rsmd.getColumnName(i), val);		
				      	}
							
		            }
				}
				arrayData.add(item);
			}
		}
		catch(Exception e){
			System.out.println("e.getMessage() : " + e.getMessage() );
		}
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
		ArrayList arrayColumn = new ArrayList();		
		java.util.Map column;
		try {			
				for (int i = 1; i <= count; i++){
					column = new HashMap();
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
		String strQuery = "";
		strQuery = "SELECT CODE,";
		strQuery += " CODE_VALUE, CODE_TEXT, PARENT_CODE, PARENT_CODE_VALUE";
		strQuery += " FROM    WEB_COMM_CODE";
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
		String[] codes = String.valueOf(commCode).split(",");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < codes.length; i++) {
			String code = codes[i].trim();
			if (code.length() >= 2 && code.startsWith("'") && code.endsWith("'")) {
				code = code.substring(1, code.length() - 1);
			}
			if (i > 0) sb.append(",");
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
		String strQuery = "";		
		strQuery = " SELECT 'GL_DIS' CODE, GL_CODE CODE_VALUE, GL_DISTRICT AS CODE_TEXT, 'GL_DIS'  PARENT_CODE, GL_CODE PARENT_CODE_VALUE FROM TBL_GL_DISTRICT WHERE USE_YN='Y' UNION";
		strQuery += " SELECT 'GM_DIS' CODE, GM_CODE CODE_VALUE, GM_DISTRICT AS CODE_TEXT, 'GL_DIS' PARENT_CODE,  GL_CODE PARENT_CODE_VALUE FROM TBL_GM_DISTRICT WHERE GL_CODE<>'00' AND GM_CODE<>'00' AND USE_YN='Y' UNION";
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
		String strQuery = "";		
		strQuery = "SELECT 'L_DIS' CODE, LD_ID CODE_VALUE, LD_DISTRICTCODE CODE_TEXT, 'L_DIS' PARENT_CODE, LD_ID PARENT_CODE_VALUE FROM TBL_L_DISTRICT UNION";
		strQuery += " SELECT 'M_DIS' CODE, MD_ID CODE_VALUE, MD_DISTRICTCODE CODE_TEXT, 'L_DIS' PARENT_CODE, MD_LARGEDISTRICTID RARENT_CODE FROM TBL_M_DISTRICT";
		strQuery += " ORDER BY CODE_TEXT";
		return strQuery;
	}
	
	public String getCoordinateQuery() {
		String strQuery = "";
		strQuery += " SELECT DISTINCT 'COORDINATE_1' CODE, COORDINATE_E CODE_VALUE, COORDINATE_E CODE_TEXT, 'COORDINATE_1' PARENT_CODE, COORDINATE_E PARENT_CODE_VALUE FROM TEMP_COORDINATE                             ";
		strQuery += " UNION                                                                                                                                                                                           ";
		strQuery += " SELECT DISTINCT 'COORDINATE_2' CODE, COORDINATE_P CODE_VALUE, COORDINATE_P CODE_TEXT, 'COORDINATE_1' PARENT_CODE, COORDINATE_P PARENT_CODE_VALUE  FROM TEMP_COORDINATE                          ";
		strQuery += " UNION                                                                                                                                                                                           ";
		strQuery += " SELECT 'COORDINATE_3' CODE,  COORDINATE_CODE CODE_VALUE, COORDINATE_O CODE_TEXT, 'COORDINATE_1_COORDINATE_2' PARENT_CODE, COORDINATE_E || COORDINATE_P PARENT_CODE_VALUE  FROM TEMP_COORDINATE  ";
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
		String[] array = commCode.split(",");
		ArrayList arrayData = new ArrayList();
		java.util.HashMap item;
		java.util.HashMap selMap = new HashMap();
		
		try {
			arrayData = arr;
			for(int i=0; i<array.length; i++) {
				String sItem = "";
				
				//selMode = notSel : "선택" 문자열 미포함
				if(!"notSel".equals(selMode)) {
					sItem = "<option value=''>선택</option>";					
				}
				for(int j=0; j<arrayData.size(); j++) {
					item = (HashMap)arrayData.get(j);
					if(array[i].equals(item.get("CODE"))) {
						sItem += "<option value='" + item.get("CODE_VALUE") + "'>" + item.get("CODE_TEXT") + "</option>";
					}
				}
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
						sItem += " <input type=\"radio\" id=\""+item.get("CODE")+"\" name=\""+item.get("CODE")+"\" value=\""+item.get("CODE_VALUE")+"\"  "+param+" class=\"checkBox\" /> "+item.get("CODE_TEXT") ;
					}
				}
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
		String pQry = "";
		pQry += " SELECT P_NUM ,                                                                                          ";
		pQry += "     CASE WHEN P_CODE = 'A' or P_CODE = 'K' or P_CODE = 'P' or P_CODE = 'R' or P_CODE = 'Z' THEN         ";
		pQry += "     CHR(ASCII(P_CODE)+1)                                                                                ";
		pQry += "     ELSE P_CODE END P_CODE                                                                              ";
		pQry += " FROM (                                                                                                  ";
		pQry += "     SELECT  NUM, CODE, ASCII(CODE) ASCII_CODE ,                                                         ";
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
		String pQry = "";
		
		// 작은따옴표를 이스케이프하여 문자열 리터럴을 벗어나지 못하게 한다
		pQry = "SELECT PROJECT_CODE, PROJECT_NAME, PROJECT_START_SPOT_SD, PROJECT_START_SPOT_SGG, PROJECT_START_SPOT FROM TEMP_PROJECT_INFO WHERE PROJECT_CODE = '" + String.valueOf(pCode).replace("'", "''") + "'";
		
		return pQry;
	}
	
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
	
	public String isNullOb(Object obj) {
		String reStr = "";
		
		if (obj == null) {
			reStr = "";
	    } else {
	    	reStr = obj.toString();
	    }
		
		return reStr;
	}
	
	public String isNullOb(Object obj, Object replceOb) {
		String reStr = "";
		
		if (obj == null) {
			reStr = replceOb.toString();
	    } else {
	    	reStr = obj.toString();
	    }
		
		return reStr;
	}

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

	public String isNullNode(NodeList list) {
		String reStr = "";
		
		if((list != null) && (list.item(0) != null) && (list.item(0).getFirstChild() != null)) {
			reStr = list.item(0).getFirstChild().getNodeValue();
		}
		
		return reStr;
	}
	
	public float isNullNodeFloat(NodeList list) {
		float reStr = 0;
		
		if((list != null) && (list.item(0) != null) && (list.item(0).getFirstChild() != null)) {
			reStr = Float.valueOf(list.item(0).getFirstChild().getNodeValue());
		}
		
		return reStr;
	}

	/**
	 * 
	 * @param allowExt - 파일업로드 허용 확장자
	 * @param fileExt - 업로드되는 파일 확장자
	 * @return boolean
	 * @description -  파일 확장자명 체크
	 */
	public boolean isFileExtEquals(String allowExt, String fileExt) {
		boolean bool = false;
		String[] array = allowExt.split(",");
		
		for(int i=0; i<array.length; i++) {
			if(fileExt.equals(array[i])) {
				bool = true;
				break;
			}
		}
		return bool;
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
		String saveName = "";
		String saveName02 = "";
		String dateStr = null;
	  	String timeStr = null;    
	  	GregorianCalendar cal = new GregorianCalendar();

	   	// 날짜를 입력한다.        
	   	dateStr = "" + cal.get(Calendar.YEAR) + "_" + cal.get(Calendar.MONTH) + "_" + cal.get(Calendar.DATE);
		   // 시간을 입력한다.        
		timeStr = cal.get(Calendar.HOUR) + "_" + cal.get(Calendar.MINUTE) + "_" + cal.get(Calendar.SECOND);
		
	   	// 파일명을 입력한다.        
	   	saveName = dateStr + "_" + timeStr + suffix + "." + ext;

	  	try {
	   	
	   		File up1 = new File(savePathReal + "/" + fileName);	// 저장전
	   		File up2 = new File(savePathReal + "/" + saveName);	// 변경후
	   	
	   		if(up1.isFile()) {
	   			up1.renameTo(up2);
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
	 * @param no - 0으로 채우려는 개수
	 * @return String
	 * @description - 앞에 0으로 채운다.
	 */
	public String setNum(int iNum, int no) {
		String reStr = "";
		String str = "1";
		if(no > 1) {
			for(int i=1;i<no;i++) {
				str += "0";
				if(iNum < Integer.parseInt(str)) {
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
		
		File dir = new File(path); 
		
		if( !dir.isDirectory() ){
			dir.mkdirs();
		}
	}
	
	/**
	 * 
	 * @param hole : 두께
	 * @param curHole : 현재 선택된 두께
	 * @param menu : 메뉴
	 * @param curMenu : 현재 선택된 메뉴
	 * @param title : 타이틀
	 * @return String
	 * @description : 현재 선택된 페이지 css변경
	 */
	public String curPageStyle(String hole, String curHole, String menu, String curMenu, String title){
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
}
