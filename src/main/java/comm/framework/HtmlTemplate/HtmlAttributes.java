package comm.framework.HtmlTemplate;

import gnu.regexp.RE;
import gnu.regexp.REException;
import gnu.regexp.REMatch;

/**
 * An HtmlAttributes object stores a list of attributes and provides methods for setting, getting and removing them.
 */
public class HtmlAttributes {
	private StringBuffer __attributes = null;

/**
  * constructor for this objects.
  *
  */
  public HtmlAttributes() {
    __attributes = new StringBuffer();
  }

/**
  * constructor.
  *
  * @param  attrs the string containing the attributes.
  *
  */
  public HtmlAttributes(String attrs) {
    try {
      REMatch[] matches = new RE("\\s*(\\w+)\\s*=\\s*\"([^\"]*)\"\\s*").getAllMatches(attrs);
      __attributes = new StringBuffer();
      for (int i=0; i<matches.length; i++) 
      {
        boolean found = false;
        for (int j=0; !found && j<i; j++)
          found |= matches[i].toString(1).equalsIgnoreCase(matches[j].toString(1));
        if (!found) __attributes.append(' ').append(matches[i].toString(1)).append("=\"").append(matches[i].toString(2)).append('"');
      }
    }
    catch (REException e) {
      System.out.println(e + " caught in method HtmlAttributes.HtmlAttributes()");
    }
  }

  /**
    * Overriding the clone method. 
    * 
    * @return the clone of this object.
    *
    */
    public Object clone() {
      return new HtmlAttributes(__attributes.toString());
    }

/**
  * the method to get a attribute.
  *
  * @param  attr the attribute name.
  * @return the attribute value.
  *
  */
  public String get(String attr) {
    String value = "";
    try {
      StringBuffer sb = new StringBuffer().append("\\s+").append(attr).append("\\s*=\\s*\"([^\"]*)\"\\s*");
      REMatch m = new RE(sb, RE.REG_ICASE).getMatch(__attributes);
      value = (m != null) ? m.toString(1) : "";
    }
    catch (REException e) {
      System.out.println(e + " caught in method HtmlAttributes.get()");
    }
    return value;
  }

/**
  * the method to set the attribute.
  *
  * @param  attr  the attribute name.
  * @param  value the attribute value.
  * @return the handle to this object.
  *
  */
  public HtmlAttributes put(String attr, String value) {
    remove(attr);
    __attributes.append(' ').append(attr.trim()).append("=\"").append(quoteAttributeValue(value)).append("\"");
    return this;
  }

  private static String quoteAttributeValue(String value) {
    if (value == null) return "null";
    StringBuffer sb = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (c == '"') sb.append("&quot;");
      else sb.append(c);
    }
    return sb.toString();
  }

/**
  * the method to set the attribute.
  *
  * @param  attr  the attribute name.
  * @param  value the attribute value.
  * @return the handle of this object.
  *
  */
  public HtmlAttributes put(String attr, int value) {
    remove(attr);
    __attributes.append(' ').append(attr.trim()).append("=\"").append(value).append("\"");
    return this;
  }

/**
  * the method to remove the attribute.
  *
  * @param  attr the attribute name.
  * @return the handle of this object.
  *
  */
  public HtmlAttributes remove(String attr) {
    try {
      StringBuffer sb = new StringBuffer().append("\\s+").append(attr.trim()).append("\\s*=\\s*\"([^\"]*)\"");
      REMatch[] m = new RE(sb, RE.REG_ICASE).getAllMatches(__attributes);
      for (int i=m.length-1; i >= 0;  i--) 
        __attributes.delete(m[i].getStartIndex(), m[i].getEndIndex());
    }
    catch (REException e) {
      System.out.println(e + " caught in method HtmlAttributes.get()");
    }
    return this;
  }

/**
  * the method to clear all the attributes.
  *
  * @return the handle of this object.
  *
  */
  public HtmlAttributes clear() {
    __attributes.delete(0,__attributes.length());
    return this;
  }

/**
  * the method to get the attributes as a string.
  *
  * @return the attributes as a string.
  *
  */
  public String toString() {
    return __attributes.toString();
  }

}




// class HtmlAttributes
