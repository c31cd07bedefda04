/*
 * Groups helpers for JSP and servlet code: null-safe string cleanup, reading request parameters
 * and echoing them into form markup, HTML escaping, zero padding, rounding done on text, charset
 * conversion and a max/min search. None of the methods reads or writes instance fields.
 */
package comm.util;

import comm.framework.HtmlTemplate.HtmlUtilities;

import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;


public class Util {
 
    public void Util(){
    }

    /**
     * Cuts str to intLength characters and appends lineFeed only when str was longer. For example,
     * "abcdef" with 3 and "\n" gives "abc\n", while "abc" comes back unchanged.
     */
    public String fixLength(String str, int intLength, String lineFeed) {
        String tmpStr = "";
        if (str.length() > intLength) {
            tmpStr = str.substring(0, intLength) + lineFeed;
        } else {
            tmpStr = str;
        }
        return tmpStr;
    }

    public String convertToHtmlString(String str) {

        StringBuffer buf = new StringBuffer();

        // Null or whitespace-only input yields an empty string, but text that isn't blank is
        // escaped without trimming.
        if (!checkNull(str).equals("")) {
            buf = new StringBuffer(str);
            // & must be escaped first, then "&amp;#" is reverted so numeric character references
            // pass through unchanged.
            HtmlUtilities.stringBufferReplace(buf, "&", "&amp;");
            HtmlUtilities.stringBufferReplace(buf, "&amp;#", "&#");
            HtmlUtilities.stringBufferReplace(buf, "<", "&lt;");
            HtmlUtilities.stringBufferReplace(buf, ">", "&gt;");
            HtmlUtilities.stringBufferReplace(buf, "\n", "<br> ");
        }
        return buf.toString();
    }

    public String checkNull(String str) {
        if (str == null) {
            str = "";
        } else {
            str = str.trim();
        }

        return str;

    }

    /**
     * A missing parameter reads as an empty string, and a present one is trimmed.
     */
    public String getParam(HttpServletRequest request, String name) {
        if (request.getParameter(name) == null) {
            return "";
        } else {
            return request.getParameter(name).trim();
        }
    }

    public boolean getParamValues(HttpServletRequest request, String name) {
        if (request.getParameterValues(name) != null) {
            return true;
        } else {
            return false;
        }
    }

    public String isText(HttpServletRequest request, String name) {
        return getParam(request, name);
    }

    public String isChecked(HttpServletRequest request, String name,
            String value) {
        return requestContains(request, name, value) ? "checked" : "";
    }

    public String isSelected(HttpServletRequest request, String name,
            String value) {
        return requestContains(request, name, value) ? "selected" : "";
    }

    /**
     * True when any submitted value of the parameter equals value exactly, case included.
     * isChecked and isSelected turn this result into the checked or selected attribute word.
     */
    public boolean requestContains(HttpServletRequest request, String name,
            String value) {
        String[] rp = request.getParameterValues(name);
        if (rp == null)
            return false;
        for (int i = 0; i < rp.length; i++)
            if (rp[i].equals(value))
                return true;
        return false;
    }

    public String Null_String(String str) {
        String returnStr = "";
        if (str == null) {
            returnStr = "";
        } else {
            returnStr = str;
        }
        return returnStr;
    }

    private static final String[] EMPTY_CODE_ARRAY = new String[0];

    /**
     * Builds cumulative codes joined by hyphens, one code per supplied level. For example, pCode
     * "P", act1 "1", act2 "2" and a null act3 give {"P-1", "P-1-2"}. A null act2 stops at one code
     * even when act3 is set.
     */
    public String[] MakeActCode(String pCode, String act1, String act2,
            String act3) {
        if (pCode == null) {
            return EMPTY_CODE_ARRAY;
        } else {
            if (act2 == null) {
                String[] act_code = { pCode + "-" + act1 };
                return act_code;
            } else {
                if (act3 == null) {
                    String[] act_code = { pCode + "-" + act1,
                            pCode + "-" + act1 + "-" + act2 };
                    return act_code;
                } else {
                    String[] act_code = { pCode + "-" + act1,
                            pCode + "-" + act1 + "-" + act2,
                            pCode + "-" + act1 + "-" + act2 + "-" + act3 };
                    return act_code;
                }
            }
        }
    }

    public String Null_Value(String str) {
        String returnStr = "";
        // Null, empty or blank input becomes "0", and any other input comes back without trimming.
        if (str == null || str.trim().equals("")) {
            returnStr = "0";
        } else {
            returnStr = str;
        }
        return returnStr;
    }

    /**
     * Splits at the first occurrence of d. An i of 0 returns the text before it, and any other i
     * returns the text after its first character, so "12:34" with ":" gives "12" or "34".
     */
    public String Dis_String(String str, String d, int i) {
        if (str == null || str.equals("")) {
            return "";
        } else {
            if (i == 0) {
                return str.substring(0, str.indexOf(d));
            } else {
                return str.substring(str.indexOf(d) + 1);
            }
        }
    }

    /**
     * Zero-pads a positive n to k digits by finding the i where 10^i <= n < 10^(i+1). For n = 42
     * and k = 5, the match comes at i = 1, and 3 zeros are prepended to give "00042". Returns ""
     * when n is below 1 or has more than k digits.
     */
    public String intToString(int n, int k) {
        String temp = "";
        for (int i = 0; i < k; i++) {
            if (n >= Math.pow(10, i) && n < Math.pow(10, i + 1)) {
                for (int j = 0; j < k - 1 - i; j++) {
                    temp += "0";
                }
                return temp += Integer.toString(n);
            }
        }
        return "";
    }

    /**
     * Joins the tokens and drops every character found in Separator, so "a-b-c" with "-" gives
     * "abc".
     */
    public String StringToken(String str, String Separator) {
        String temp = "";
        StringTokenizer token = new StringTokenizer(str, Separator);
        while (token.hasMoreTokens()) {
            temp += token.nextToken();
        }
        return temp;
    }

    /**
     * Rounds by editing the text of Float.toString. For 2.675f and k = 2, "2.6" is kept, digit 7
     * follows, and the next digit 5 rounds it up to 2.68; a kept 9 carries, so 3.195f gives 3.2.
     * Values with k or fewer decimals are returned unchanged.
     */
    public float F_round(float f, int k) {
        String temp = Float.toString(f);
        int point_index = temp.indexOf(".");
        String f_sosu = temp.substring(point_index + 1);
        if (f_sosu.length() > k) {

            // With no decimals kept, the digit judged is the one before the point.
            int kept = (k == 0) ? point_index - 1 : point_index + k;
            String str = temp.substring(0, kept).trim();
            int kept_digit = Integer.parseInt(temp.substring(kept,
                    kept + 1).trim());
            // The digit after the last kept place decides the result. For k = 0 and 12.3f, the
            // text "12.3" keeps "1" plus digit 2, sees 3, and returns 12.0.
            int next_digit = Integer.parseInt(temp.substring(point_index + k + 1,
                    point_index + k + 2));
            if (next_digit > 4) {
                // The text is cut one digit past the kept places and then rounded as a decimal,
                // not as the binary float value.
                return new java.math.BigDecimal(temp.substring(0, point_index + k + 2)).setScale(k, java.math.BigDecimal.ROUND_HALF_UP).floatValue();
            }
            return new Float(str + Integer.toString(kept_digit));

        }
        return f;
    }

    /**
     * Encodes the text as EUC_KR bytes and decodes each byte as one Cp1252 character. Returns null
     * if either charset is unsupported, and a null argument throws.
     */
    public static String toAscii(String korstring) {
        String return_val = null;
        try {
            return_val = new String(korstring.getBytes("EUC_KR"), "Cp1252");
        }
        catch (UnsupportedEncodingException e) {
        }
        return return_val;
    }


    /**
     * Reports its results through element 0 of the two output arrays. For example, {3, -1, 5}
     * gives 5 and -1, while an empty num writes 0 to both.
     */
    public void D_MaxMin(double[] num, double[] maxvalue, double[] minvalue) {
        double dmax = 0;
        double dmin = 0;
        for (int i = 0; i < num.length; i++) {
            if (i == 0) {
                dmax = num[i];
                dmin = num[i];
            } else {
                if (dmax <= num[i]) {
                    dmax = num[i];
                }
                if (dmin >= num[i]) {
                    dmin = num[i];
                }
            }
        }

        maxvalue[0] = dmax;
        minvalue[0] = dmin;
    }

}
