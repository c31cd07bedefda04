package comm.framework.HtmlTemplate;

import gnu.regexp.RE;
import gnu.regexp.REException;
import gnu.regexp.REMatch;

import java.util.Vector;

public class HtmlTableSection {

  private Vector _rowAttributes; //Vector of HtmlAttributes objects
  private Vector _rows; //Vector (of rows) of Vectors (of cells)
  //of HtmlTableCell objects
  protected String _rowseparatortag = "tr";
  protected String _colseparatortag = "td";

  public HtmlTableSection() {
    _rowAttributes = new Vector();
    _rows = new Vector();
  }

  public String toString() {
    return this.toString(_rowseparatortag, _colseparatortag);
  }

  protected String toString(String rowtag, String coltag) {
    HtmlTableCell cell;
    int rowspan, colspan;
    StringBuffer s = new StringBuffer();
    for (int i=0; i<this.getRowCount(); i++) {
      s.append('<').append(rowtag).append(_rowAttributes.get(i)).append('>');
      for (int j=0; j<((Vector)_rows.get(i)).size(); j++) {
        if (this.isFirstCell(i, j)) {
          cell = this.getCell(i, j);
          colspan = this.getColspan(i, j);
          rowspan = this.getRowspan(i, j);
          s.append('<').append(coltag).append(cell.getAttributes());
          if (colspan>1) s.append(" colspan=\"").append(colspan).append('"');
          if (rowspan>1) s.append(" rowspan=\"").append(rowspan).append('"');
          s.append('>').append(cell.getValue()).append("</").append(coltag).append('>');
        }
      }
      s.append("</").append(rowtag).append(">\r\n");
    }
    return s.toString();
  }

  public void load(String aline){
    load(aline, _rowseparatortag, _colseparatortag);
  }

  protected void load(String aline, String rowtag, String coltag){
    _rowAttributes.clear();
    _rows.clear();
    try {
      REMatch[] matches_tr = new RE("<\\s*"+rowtag+"([^>]*)>", RE.REG_ICASE).getAllMatches(aline);
      REMatch[] matches_end_tr = new RE("</\\s*"+rowtag+"\\s*>", RE.REG_ICASE).getAllMatches(aline);
      if (matches_tr.length>0) {
        int i, j;
        //Calculate the expected column count
        int colcount = new RE("<\\s*"+coltag+"([^>]*)>", RE.REG_ICASE).getAllMatches(aline.substring(matches_tr[0].getEndIndex(), matches_end_tr[0].getStartIndex())).length;
        REMatch[] matches_colspan = new RE("\\s+colspan\\s*=\\s*\"(\\d+)\"\\s*", RE.REG_ICASE).getAllMatches(aline.substring(matches_tr[0].getEndIndex(), matches_end_tr[0].getStartIndex()));
        int spans;
        for (i=0; i<matches_colspan.length; i++) {
          spans = spanNumber(matches_colspan[i].toString(1));
          if (spans>1) colcount+=spans-1;
        }
        boolean cellArray[][] = new boolean[matches_tr.length][colcount]; // Contains flags to indicate which cells have been filled already
        for (i=0; i<matches_tr.length; i++) {
          _rowAttributes.addElement(new HtmlAttributes(matches_tr[i].toString(1)));
          _rows.addElement(new Vector());
          for (j=0; j<colcount; j++) {
            ((Vector)_rows.get(i)).addElement(new HtmlTableCell());
          }
        }
        RE td_re = new RE("<\\s*"+coltag+"([^>]*)>", RE.REG_ICASE); //Regular Expression to find cells
        RE end_td_re = new RE("</\\s*"+coltag+"\\s*>", RE.REG_ICASE); //Regular expression to find closing cell tags
        String rowcontent;
        REMatch[] matches_td;
        REMatch[] matches_end_td;
        HtmlAttributes cellattributes;
        int cspan,rspan,ii,jj,cellcount; //cell counter
        for (j=0; j<matches_tr.length; j++) { //do for all rows
          rowcontent = aline.substring(matches_tr[j].getEndIndex(), matches_end_tr[j].getStartIndex()); //rowcontent = contents of row
          matches_td = td_re.getAllMatches(rowcontent); //<td> tags
          matches_end_td = end_td_re.getAllMatches(rowcontent); //</td> tags
          //now insert cell data into the cell array
          i=0; //column counter
          for (cellcount=0;cellcount<matches_td.length;cellcount++) {
            while(cellArray[j][i]==true) i++; //find node - not covered by rowspan
            //Handle cell attributes and colspan/rowspan
            cellattributes = new HtmlAttributes(matches_td[cellcount].toString(1));
            cspan = spanNumber(cellattributes.get("colspan"));
            rspan = spanNumber(cellattributes.get("rowspan"));
            for (ii=0; ii<rspan; ii++) for (jj=0; jj<cspan; jj++) cellArray[j+ii][i+jj]=true;
            this.setColspan(j, i, cspan);
            this.setRowspan(j, i, rspan);
            //Add cell content
            this.getCell(j, i).setAttributes(cellattributes);
            this.getCell(j, i).setValue(rowcontent.substring(matches_td[cellcount].getEndIndex(), matches_end_td[cellcount].getStartIndex()));
          }
        }
      }
    } catch (REException e) {
      System.out.println(e + " caught in method HtmlTableSection.load()");
    }
  }

  public void appendRow() {
    if (_rows.size()>0) {
      this.appendRow(_rows.size()-1);
    } else {
      _rows.addElement(new Vector());
      for (int i=0; i<this.getColumnCount(); i++) {
        ((Vector)_rows.lastElement()).addElement(new HtmlTableCell());
      }
      _rowAttributes.addElement(new HtmlAttributes());
    }
  }

  /**
   * This method adds a new row to a table.
   * @param rowindex The row where formatting information should be taken from.
   */
  public void appendRow(int rowindex) {
    _rows.addElement(new Vector());
    HtmlTableCell cell;
    for (int i=0; i<this.getColumnCount(); i++) {
      cell = this.getCell(rowindex, i);
      HtmlTableCell newcell = new HtmlTableCell(cell.getAttributes(), "");
      newcell.setLinkedToRight(cell.isLinkedToRight());
      newcell.setLinkedToDown(false);
      ((Vector)_rows.lastElement()).addElement(newcell);
    }
    _rowAttributes.addElement(((HtmlAttributes) _rowAttributes.get(rowindex)).clone());
  }

  /**
   * This method adds a new column to a table.
   */
  public void appendColumn() {
    int size;
    for (int i=0; i<_rows.size(); i++) {
      size = ((Vector)_rows.get(i)).size();
      if (size>0) {
        this.appendColumn(size-1); // adds the column to every row
        break;
      } else {
        ((Vector)_rows.get(i)).addElement(new HtmlTableCell());
      }
    }
  }

  /**
   * This method adds a new column to a table.
   * @param columnindex The column where formatting information should be taken from.
   */
  public void appendColumn(int columnindex) {
    HtmlTableCell cell;
    for (int i=0; i<_rows.size(); i++) {
      cell = this.getCell(i, columnindex);
      HtmlTableCell newcell = new HtmlTableCell(cell.getAttributes(), "");
      newcell.setLinkedToRight(false);
      newcell.setLinkedToDown(cell.isLinkedToDown());
      ((Vector)_rows.get(i)).addElement(newcell);
    }
  }

  /**
   * This method gets a cell from the table
   */
  public HtmlTableCell getCell(int rowindex, int columnindex) {
    return (HtmlTableCell)((Vector)_rows.get(rowindex)).get(columnindex);
  }

  /**
   * This method sets a cell of the table
   */
  public void setCell(int rowindex, int columnindex, HtmlTableCell value) {
    ((Vector)_rows.get(rowindex)).set(columnindex, value);
  }

  /**
   * This method tells is a cell is the first cell of a multiple row or column cell
   * @return boolean Is the cell the first cell?
   */
  public boolean isFirstCell(int rowindex, int columnindex) {
    boolean first = true;
    if (rowindex>0){
      if (this.getCell(rowindex-1, columnindex).isLinkedToDown()) first = false;
    }
    if (columnindex>0){
      if (this.getCell(rowindex, columnindex-1).isLinkedToRight()) first = false;
    }
    return first;
  }

  /**
   * This method is used to get the current number of columns.
   */
  public int getColumnCount() {
    return ((Vector)_rows.get(0)).size();
  }

  /**
   * This method is used to get the current number of rows.
   */
  public int getRowCount() {
    return _rows.size();
  }

  /**
   * This method is used to determine, wether a cell has multiple columns or not
   * @return int The number of columns of this cell.
   */
  public int getColspan(int rowindex, int columnindex) {
    int colspan = 1;
    int i=columnindex;
    while (i<this.getColumnCount() && this.getCell(rowindex, i).isLinkedToRight()) {
      colspan++;
      i++;
    }
    return colspan;
  }

  /**
   * This method is used to set the number of columns, that a cell will be spanned over
   */
  public void setColspan(int rowindex, int columnindex, int colspan) {
    if (isFirstCell(rowindex, columnindex)) {
      int i=rowindex;
      while (i<rowindex+this.getRowspan(rowindex, columnindex)) {
        for (int j=columnindex; j<columnindex+colspan-1; j++) {
          this.getCell(i, j).setLinkedToRight(true);
        }
        this.getCell(i, columnindex+colspan-1).setLinkedToRight(false);
        i++;
      }
    }
  }

  /**
   * This method is used to determine, wether a cell has multiple rows or not
   * @return int The number of rows of this cell.
   */
  public int getRowspan(int rowindex, int columnindex) {
    int rowspan = 1;
    int i=rowindex;
    while (i<this.getRowCount() && this.getCell(i, columnindex).isLinkedToDown()) {
      rowspan++;
      i++;
    }
    return rowspan;
  }

  /**
   * This method is used to set the number of rows, that a cell will be spanned over
   */
  public void setRowspan(int rowindex, int columnindex, int rowspan) {
    if (isFirstCell(rowindex, columnindex)) {
      int i=columnindex;
      while (i<columnindex+this.getColspan(rowindex, columnindex)) {
        for (int j=rowindex; j<rowindex+rowspan-1; j++) {
          this.getCell(j, i).setLinkedToDown(true);
        }
        this.getCell(rowindex+rowspan-1, i).setLinkedToDown(false);
        i++;
      }
    }
  }

  private int spanNumber(String s) {
    int spanno;
    if (s.length()<1) {
      spanno = 1;
    } else {
      spanno = Integer.parseInt(s);
      if (spanno<2) spanno = 1;
    }
    return spanno;
  }

}
