package comm.framework.HtmlTemplate;

import gnu.regexp.RE;
import gnu.regexp.REException;
import gnu.regexp.REMatch;

public class HtmlTableTHead extends HtmlTableSection {

  private HtmlAttributes _attributes;
  protected String _sectiontag = "thead";
  protected String _rowseparatortag = "tr";
  protected String _colseparatortag =  "th";

  public HtmlTableTHead() {
    _attributes = new HtmlAttributes("");
  }

  public String toString() {
    StringBuffer s = new StringBuffer();
    s.append('<').append(_sectiontag).append(_attributes).append(">\r\n");
    s.append(this.toString(_rowseparatortag, _colseparatortag));
    s.append("</").append(_sectiontag).append('>');
    return s.toString();
  }

  /**
   * Load the xml-structure into the table
   * Substitutes "<td" by "<th" and "</td" by "</th"
   */
  public void load(String aline){
    StringBuffer s = new StringBuffer(aline);
    try {
      REMatch[] matches = new RE("<\\s*td", RE.REG_ICASE).getAllMatches(s);
      for (int i=matches.length-1; i>=0; i--) s.replace(matches[i].getStartIndex(), matches[i].getEndIndex(), "<th");
      matches = new RE("</\\s*td", RE.REG_ICASE).getAllMatches(s);
      for (int i=matches.length-1; i>=0; i--) s.replace(matches[i].getStartIndex(), matches[i].getEndIndex(), "</th");
    } catch (REException e) {
      System.out.println(e + " caught in method HtmlTableTHead.load()");
    }
    _attributes = new HtmlAttributes();
    super.load(s.toString(), _rowseparatortag, _colseparatortag);
  }

  /**
   * Load the xml-structure into the table, _attributes will be set to HTMLAttributes
   * Substitutes "<td" by "<th" and "</td" by "</th"
   */
  public void load(String attributes, String aline){
    this.load(aline);
    _attributes = new HtmlAttributes(attributes);
  }

}
