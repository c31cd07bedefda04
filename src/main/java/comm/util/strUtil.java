package comm.util;

import comm.framework.HtmlTemplate.HtmlUtilities;

import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 *<p>Title: 사용자 문자 처리 클래스</p>
 */ 
public class strUtil {
/**
 * This is an ordinary void method that shares the class name, not a constructor, so instances come
 * from the implicit no-argument constructor.
 */
public void strUtil(){}

    /**
     * 스트링 문자열을 정해진 길이 만큼 나누고, 나머지 문자열은 "..." 처리를 하는 함수
     */         
     public String fixLength(String s1, int l, String mark) {
      String result = null;
      // Keeps the first l characters and appends mark, so the result can be longer than l by the
      // mark's length; ("abcdefg", 3, "...") gives "abc...". A null s1 throws.
      if ( s1.length() > l ) {
        result = s1.substring(0,l) + mark;
      }else{
        result = s1;
      }
      return result;
     }

    /**
     * 스트링 문자열에 대하여 html 태그변경을 함.
     * @param comments
     * @return String
     */        
    public String convertToHtmlString(String comments)
    {
        StringBuffer comments2 = new StringBuffer();
        
        // checkNull trims, so null, empty and whitespace-only input all return "".
        if(checkNull(comments).equals(""))
        {
            return comments2.toString();
        }
        
        comments2 = new StringBuffer(comments);
        HtmlUtilities.stringBufferReplace(comments2, "&", "&amp;");
        // Must run after the ampersand pass: it turns the "&amp;#" made there back into "&#", so
        // numeric references such as "&#39;" come through unchanged.
        HtmlUtilities.stringBufferReplace(comments2, "&amp;#", "&#");
        HtmlUtilities.stringBufferReplace(comments2, "<", "&lt;");
        HtmlUtilities.stringBufferReplace(comments2, ">", "&gt;");
        // Each line feed becomes "<br> "; carriage returns stay in place.
        HtmlUtilities.stringBufferReplace(comments2, "\n", "<br> ");
        return comments2.toString();
        
    }

    /**
     * 스트링 문자열에 대하여 html 및 script 태그변경을 함.
     * @param str
     * @return String
     */        
    public String convertRequestParam(String str)
    {
        StringBuffer result = new StringBuffer();
        
        if(checkNull(str).equals(""))
        {
            return result.toString();
        }

        result = new StringBuffer(str);
    
        // Spaces, quotes and percent signs go first, so the keyword passes below see the text with
        // them already removed.
        HtmlUtilities.stringBufferReplace(result, " ", "");
        HtmlUtilities.stringBufferReplace(result, "\"", "");
        HtmlUtilities.stringBufferReplace(result, "%", "");
        
        HtmlUtilities.stringBufferReplace(result, "(", "&#40");  
        HtmlUtilities.stringBufferReplace(result, ")", "&#41"); 
        
        HtmlUtilities.stringBufferReplace(result, "SELECT", "");  
        HtmlUtilities.stringBufferReplace(result, "FROM", "");    
        HtmlUtilities.stringBufferReplace(result, "WHERE", "");   
        HtmlUtilities.stringBufferReplace(result, "OR", "");      
        HtmlUtilities.stringBufferReplace(result, "AND", "");     
        HtmlUtilities.stringBufferReplace(result, "CHAR", "");    
        HtmlUtilities.stringBufferReplace(result, "select", "");  
        HtmlUtilities.stringBufferReplace(result, "from", "");    
        HtmlUtilities.stringBufferReplace(result, "where", "");   
        HtmlUtilities.stringBufferReplace(result, "char", "");    
        HtmlUtilities.stringBufferReplace(result, "int", "");     
        HtmlUtilities.stringBufferReplace(result, "style", "");   
        HtmlUtilities.stringBufferReplace(result, "script", "");  
        HtmlUtilities.stringBufferReplace(result, "alert", "");   
        HtmlUtilities.stringBufferReplace(result, "location", "");
        HtmlUtilities.stringBufferReplace(result, "expre", "");   
        HtmlUtilities.stringBufferReplace(result, "*", "");       
        HtmlUtilities.stringBufferReplace(result, ":", "");       
    
        // Angle brackets are replaced after the removal passes, so the "&lt" and "&gt" added here
        // are not touched by them.
        HtmlUtilities.stringBufferReplace(result, "<", "&lt");
        HtmlUtilities.stringBufferReplace(result, ">", "&gt");  
        HtmlUtilities.stringBufferReplace(result, "style", "");
    
        return result.toString();
    }

    /**
     * 스트링 문자열에 대하여 XSS(크로스 사이트 스크립트) 공격 방지
     * @param value
     * @return String
     */   
    public String removeXSS(String value){
        // The ampersand pass must come first, otherwise the "&" of every entity added below would
        // be escaped again. A null value throws.
        value = value.replaceAll("&", "&amp;");
        value = value.replaceAll("<", "&lt;");
        value = value.replaceAll(">", "&gt;");
        value = value.replaceAll("%00", "");
        value = value.replaceAll("\"", "&#34;"); // "
        value = value.replaceAll("'", "&#39;");  // '
        value = value.replaceAll("%", "&#37;");
        // "../" is removed before "./"; in the other order "../" would only lose its "./" tail and
        // leave ".".
        value = value.replaceAll("\\.\\./", ""); // ../
        value = value.replaceAll("\\.\\.\\\\", "");// ..\
        value = value.replaceAll("\\./", ""); // ./
        value = value.replaceAll("%2F", "");
        return value;
    }


    /**
     * 스트링 문자열에 대하여 DOUBLE형인지 여부를 판단함
     * @param strValue
     * @return boolean
     */   
    public boolean isStringDouble(String strValue) { 
    
        try { 
            // Also accepts forms such as "NaN", "Infinity", "1e3", "2d" and text with surrounding
            // whitespace. A null argument throws NullPointerException, which is not caught here.
            Double.parseDouble(strValue); 
            return true; 
        } catch( NumberFormatException e ) {
        	System.out.println(e.getMessage());
            return false; 
        } 
    } 
    
    
    /**
     * null 인 스트링 문자열을 "" 문자로 변경하여 리턴함.
     * @param str
     * @return String
     */    
    public String checkNull( String str )
    {
        // Non-null input is trimmed too, so callers comparing with "" treat blank text as missing.
        if( str == null )
            return "";
        else
            return str.trim();
    }

    /**
     * 입력파라미터를 문자열형태로 리턴해줌.
     * @param request
     * @param str
     * @return String
     */        
    public String getParam( HttpServletRequest request, String str )
    {
        // An absent parameter gives ""; a present one is trimmed.
        if( request.getParameter( str ) == null )
            return "";
        else
            return request.getParameter(str).trim();
    }

    /**
     * 입력파라미터값의 존재여부를 리턴함.
     * @param request
     * @param str
     * @return boolean
     */        
    public boolean getParamValues( HttpServletRequest request, String str )
    {
        // True whenever the name is present, even if its value is empty.
        if( request.getParameterValues(str) != null)
            return true;
        else
            return false;
    }        

    /**
     * 입력파라미터를 문자열형태로 리턴한다.
     * @param request
     * @param str
     * @return String
     */        
    public String isText( HttpServletRequest request, String str )
    {
        return getParam(request, str);
    }

    /**
     * 입력파라미터를 checkbox HTML 체크 형태로 변환한다.
     * @param request
     * @param str
     * @param val
     * @return String
     */        
    public String isChecked( HttpServletRequest request, String str, String val )
    {
        if( requestContains( request, str, val ) )
            return "checked";
        else
            return "";
    }

    /**
     * 입력파라미터를 selectbox HTML 체크 형태로 변환한다.
     * @param request
     * @param str
     * @param val
     * @return String
     */        
    public String isSelected( HttpServletRequest request, String str, String val )
    {
        if( requestContains( request, str, val ) )
            return "selected";
        else
            return "";
    }

    /**
     * 이름과 값을 비교하여 존재여부를 리턴한다.
     * @param request
     * @param str
     * @param val
     * @return boolean
     */        
    public boolean requestContains( HttpServletRequest request, String str, String val )
    {
        String str_vals[] = request.getParameterValues( str );
        if( str_vals == null )
            return false;
        for( int i =0; i < str_vals.length; i++ )
        {
            // Exact, case-sensitive match without trimming; a null val never matches.
            if( str_vals[i].equals( val ) )
                return true;
        }
        return false;
    }

    /**
     * 인자로 받은 문자열이 null이면 ""문자열을 리턴하고 아니면 해당 문자열을 리턴한다.
     * @param Whatvalue
     * @return String
     */          
    public String Null_String(String Whatvalue) {
        // Unlike checkNull, a non-null value is returned untrimmed.
        if(Whatvalue == null)
            return "";
        else
            return Whatvalue;
    }

    /**
     * Shared result for a null P_Code; having no elements, it cannot be altered by callers.
     */
    private static final String[] EMPTY_CODE_ARRAY = {  };
    /**
     * 코드들을 "-"로 이어 단계별 코드 배열을 만든다.
     * P_Code가 null이면 빈 배열을 리턴한다.
     * @param P_Code
     * @param H_Code
     * @param L_Code
     * @param S_Code
     * @return String[]
     */      
    public String[] MakeActCode(String P_Code, String H_Code, String L_Code, String S_Code)
    {
        // Stops at the first null among P_Code, L_Code and S_Code. H_Code is not checked and is
        // joined as "null" if null. ("P1", "H2", "L3", null) gives {"P1-H2", "P1-H2-L3"}; S_Code
        // is ignored when L_Code is null.
        if(P_Code == null)
            return EMPTY_CODE_ARRAY;
        else if(L_Code == null)
        {
            String[] act_code = { P_Code+"-"+H_Code };
            return act_code;
        }
        else if(S_Code == null)
        {
            String[] act_code = { P_Code+"-"+H_Code, 
                                 P_Code+"-"+H_Code+"-"+L_Code };
            return act_code;
        }
        else
        {
            String[] act_code = { P_Code+"-"+H_Code, 
                                 P_Code+"-"+H_Code+"-"+L_Code,
                                 P_Code+"-"+H_Code+"-"+L_Code+"-"+S_Code };
            return act_code;
        }
    }

    /**
     * 인자로 받은 값이 null거나 공백 문자일 경우 "0"을 리턴하고 아니면 해당 문자열을 리턴한다.
     * @param Whatvalue
     * @return String
     */    
    public String Null_Value(String Whatvalue) {
        // Whitespace-only input also gives "0"; other values are returned untrimmed.
        if(Whatvalue == null || Whatvalue.trim().equals("")) {
            return "0";
        } else 
            return Whatvalue;
    }

    /**
     * 인자로 받은 문자열을 구분 문자 기준으로 나누어 value_cnt가 0이면 앞부분, 아니면 뒷부분을 리턴한다.
     * @param value
     * @param char_1
     * @param value_cnt
     * @return String
     */    
    public String Dis_String(String value, String char_1, int value_cnt) {
        String d_result = "";
        if(value == null || value.equals("")) {
            return "";
        } else {
            // Splits at the first occurrence of char_1 and drops one character from there on.
            // ("A-B-C", "-", 0) gives "A" and ("A-B-C", "-", 1) gives "B-C". If char_1 is absent,
            // the first form throws and the second returns the whole value.
            if(value_cnt == 0) {
                d_result = value.substring(0, value.indexOf(char_1));
            } else {
                d_result = value.substring(value.indexOf(char_1)+1);
            }
        }
        return d_result;
    }

    /**
     * 인자로 받은 숫자 문자열을 자릿수 만큼 '0'문자를 삽입한다.
     * 
     * ex) intToString (4,4) 일때
     * 0004 => 4혹은 04가 되면 안되고 0이 필요한 자릿수 만큼 삽입되고 자릿수를 넘지 않아야 한다.
     * 
     * @param value
     * @param value_count
     * @return String
     */    
    public String intToString(int value , int value_count) {

        String result = "";

        // Finds the digit count of value and pads with zeros up to value_count; (4, 4) gives
        // "0004" and (123, 4) gives "0123". A value of 0, a negative value, or one with more than
        // value_count digits matches no range and yields "".
        for(int i=0 ; i < value_count; i++) {

            double tmp_st = Math.pow(10,i);
            double tmp_ed = Math.pow(10,i+1);

            if(value >= tmp_st && value < tmp_ed )  {

                for(int k = 0; k < value_count-1-i ; k++) {
                    result += "0";
                }
                result += Integer.toString(value);
                break;
            }
        }
        return result;
    }

    /**
     * 구분 문자로 토큰한 문자열들을 이어 붙여 리턴한다.
     * @param value
     * @param strtoken
     * @return String
     */        
    public String StringToken(String value , String strtoken) {

        // strtoken is a set of delimiter characters, not a sequence; ("1,234,567", ",") gives
        // "1234567".
        java.util.StringTokenizer st = new java.util.StringTokenizer(value, strtoken) ; 

        String result = "";
        while(st.hasMoreTokens())
            result += st.nextToken();
        return result;
    }


    /**
     * 인자로 받은 값(float)을 소숫점 특정자리수에서 반올림한다.
     * @param value   float으로 받은 값
     * @param n_round round 자릿수
     * @return float
     */        
    public float F_round(float value, int n_round) {
        String f_String = Float.toString(value);
        int point_index = f_String.indexOf(".");
        // Works on the decimal text. With 3.14159 and n_round 2, "3.1" is kept and digit 4 is
        // judged by the following 1, giving 3.14; 3.146 gives 3.15 and 3.195 carries to 3.2.
        if(f_String.substring(point_index + 1).length() > n_round) {
            String buff_t = "";
            String buff_1, buff_2;
            // With no decimals kept, the digit judged is the one before the point.
            int n_kept = (n_round == 0) ? point_index - 1 : point_index + n_round;
            buff_t = f_String.substring(0,n_kept ).trim();
            buff_1 = f_String.substring(n_kept, n_kept+1).trim();
            buff_2 = f_String.substring(point_index+n_round+1, point_index+n_round+2);
            int kept_digit = Integer.parseInt(buff_1);
            int next_digit = Integer.parseInt(buff_2);
            if( next_digit > 4) {
                return new java.math.BigDecimal(f_String.substring(0, point_index+n_round+2)).setScale(n_round, java.math.BigDecimal.ROUND_HALF_UP).floatValue();
            }
            return new Float ( buff_t + Integer.toString(kept_digit) );
        }
        return value;
    }


    /**
     * 스트링 셋을 ASCII 타입으로 변경한다. (EUC_KR 바이트를 Cp1252로 해석)
     * @param str
     * @return String
     */
    public String toAscii(String str) {
        String ascii_str = null;
        try {
            // Each EUC-KR byte is read back as one Cp1252 character. Returns null if either
            // charset is unavailable; a null str throws.
            ascii_str = new String(str.getBytes("EUC_KR"),"Cp1252");
        } catch (UnsupportedEncodingException e) {}
        return ascii_str;
    }


    /**
     *  배열 값들 중 최대값과 최소값을 구해 max[0], min[0]에 넣는다.
     * @param data_array
     * @param max
     * @param min
     * @return void
     */        	
    public void D_MaxMin(double[] data_array, double[] max, double[] min) {

        // An empty array leaves both results at 0; max and min each need at least one element.
        double max_d  = 0; 
        double min_d  = 0;

        for (int i=0;i<data_array.length;i++) {

            if(i==0) {

                max_d  =  data_array[i]; 
                min_d  =  data_array[i];

            } else {

                // Because the comparisons are negated, a NaN element replaces both running values,
                // and the next element then overwrites them.
                max_d  = !(max_d > data_array[i]) ? data_array[i] : max_d;
                min_d  = !(min_d < data_array[i]) ? data_array[i] : min_d;
            }
        }
        max[0] = max_d; 
        min[0] = min_d;
    }
}
