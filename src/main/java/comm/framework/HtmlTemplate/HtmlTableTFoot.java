package comm.framework.HtmlTemplate;

public class HtmlTableTFoot extends HtmlTableSection {

  private HtmlAttributes _attributes;
  protected String _sectiontag = "tfoot";
  protected String _rowseperatortag = "tr";
  protected String _colseperatortag =  "td";

  public HtmlTableTFoot() {
    _attributes = new HtmlAttributes("");
  }

  public String toString() {
    StringBuffer s = new StringBuffer();
    s.append('<').append(_sectiontag).append(_attributes).append(">\r\n");
    s.append(this.toString(_rowseperatortag, _colseperatortag));
    s.append("</").append(_sectiontag).append('>');
    return s.toString();
  }

   /**
    * Load the xml-structure into the table
    */
   public void load(String aline){
     _attributes = new HtmlAttributes();
     super.load(aline, _rowseperatortag, _colseperatortag);
   }

   /**
    * Load the xml-structure into the table, _attributes will be set to HTMLAttributes
    */
   public void load(String attributes, String aline){
     _attributes = new HtmlAttributes(attributes);
     super.load(aline);
   }

}
