package comm.util;

import java.io.UnsupportedEncodingException;

/**
 * Properties.load reads a file as ISO-8859-1, so Korean text stored there as EUC-KR bytes arrives
 * one byte per char. toKSC5601 turns it back into Korean. Null passes through.
 */
public class HangulEncode {

    public static String toKSC5601(String str) {
        if (str == null) {
            return null;
        }
        try {
            return new String(str.getBytes("8859_1"), "euc-kr");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }
}
