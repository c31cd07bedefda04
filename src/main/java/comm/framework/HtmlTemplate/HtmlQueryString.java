package comm.framework.HtmlTemplate;

import gnu.regexp.RE;
import gnu.regexp.REException;
import gnu.regexp.REMatch;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * This helper class allows the manipulation of a query string or the data that is posted to a script. 
 * A queryString has the format: field1=value1&field2=value2&field3=value3... The field=value pairs
 * are separated by '&' and both field and value are URL-encoded.<br>
 * A comm.framework.HtmlTemplate.HtmlQueryString object provides methods to read,
 * and set field values of the query string or the posted data.
 */

public class HtmlQueryString {
	public StringBuffer _queryString = null;

	public HtmlQueryString(String queryString) {
		if (queryString == null) _queryString = new StringBuffer();
		else _queryString = new StringBuffer(queryString);
		_queryString.insert(0,'&').append('&');
		int i;
		while ((i = _queryString.toString().indexOf("&&")) >= 0) _queryString.replace(i, i+2, "&");
	}

	public String toString() {
		int i = 0;
		for ( ; (i < _queryString.length()) && (_queryString.charAt(i) == '&'); i++) ;
		int j = _queryString.length()-1;
		for ( ; (j > i) && (_queryString.charAt(j) == '&'); j--) ;
		return _queryString.substring(i, j+1);
	}


  public HtmlQueryString setField(String name, String value) {
		name = name.trim();
		value = value.trim();
		removeField(name);
		appendField(name, value);
		return this;
  }

  public HtmlQueryString removeField(String name) {
    RE regex = null;
    try {
      StringBuffer pattern = new StringBuffer();
      pattern.append("&").append("(").append(name.trim()).append("=[^&]*").append("&").append(")");

      regex = new RE(pattern, RE.REG_ICASE);

      REMatch[] match = regex.getAllMatches(_queryString);
      for (int i=match.length-1; i>=0;  i--)
        _queryString.delete(match[i].getStartIndex(1), match[i].getEndIndex(1));
    }
    catch (REException e) { System.out.println(e + " caught in method HtmlQueryString.removeField()"); }
      finally { regex = null; }

    return this;
  }


  public HtmlQueryString appendField(String name, String value) {
		_queryString.append(name.trim()).append("=").append(URLEncoder.encode(value.trim())).append("&");
		return this;
  }

  public String getField(String name) {
		return getField(name, "");
  }

  public String getField(String name, String defaultValue) {
    String value = null;
    RE regex = null;
    try {
      StringBuffer pattern = new StringBuffer();
      pattern.append("&").append(name.trim()).append("=([^&]*)&");

      regex = new RE(pattern, RE.REG_ICASE);
      REMatch match = regex.getMatch(_queryString);

      value = (match == null) ? defaultValue : URLDecoder.decode(match.toString(1));

    }
    catch (Exception e) {
			System.out.println(e.getMessage());
      System.out.println(e + " caught in method HtmlQueryString.removeField()");
    }
      finally { regex = null; }
    return value;
  }

}
