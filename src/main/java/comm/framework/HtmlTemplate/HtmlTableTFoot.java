/*
 * Wraps a table section's rows in a tfoot element: the base class parses and renders the rows and
 * cells, and this class writes its own attributes into the opening section tag.
 */
package comm.framework.HtmlTemplate;

public class HtmlTableTFoot extends HtmlTableSection {

  private HtmlAttributes _attributes;
  protected String _sectiontag = "tfoot";
  protected String _rowseparatortag = "tr";
  protected String _colseparatortag =  "td";

  public HtmlTableTFoot() {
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
    */
   public void load(String aline){
     // A fresh attributes object replaces the old one, so section attributes from an earlier load
     // or constructor do not carry over.
     _attributes = new HtmlAttributes();
     super.load(aline, _rowseparatortag, _colseparatortag);
   }

   /**
    * Load the xml-structure into the table, _attributes will be set to HTMLAttributes
    */
   public void load(String attributes, String aline){
     _attributes = new HtmlAttributes(attributes);
     super.load(aline);
   }

}
