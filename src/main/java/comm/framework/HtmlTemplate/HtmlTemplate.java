package comm.framework.HtmlTemplate;

import gnu.regexp.RE;
import gnu.regexp.REException;
import gnu.regexp.REMatch;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HtmlTemplate {

  private StringBuffer _htmlContent = null;
  private Date _startTime = new Date();

  public HtmlTemplate() {
  }

  /**
  * This method loads an HTML template from disk
  */
  public void loadFromFile(String aFileName) throws FileNotFoundException, IOException {
    BufferedReader aBufferedReader;
    String aLine;

    _htmlContent = null;
    _htmlContent = new StringBuffer(32767);

    aBufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(aFileName)));

    try {
      while ((aLine = aBufferedReader.readLine()) != null) {
        _htmlContent.append(aLine).append('\n');
      }

      //We are done here, close the BufferedReader
      aBufferedReader.close();

    } catch (Exception e) {
      System.out.println(e.getMessage());
      System.out.println(e + " caught in method HtmlTemplate.loadFromFile()");
    }
    aBufferedReader.close();
    aBufferedReader = null;
  }

  /**
  * This method loads an HTML template from disk
  */
  public void loadFromFile(ServletContext context, HttpServletRequest request, String filename) throws FileNotFoundException, IOException {

    // find servlet path
    StringBuffer path = new StringBuffer(context.getRealPath(request.getServletPath())); // servlet path
    for (int i=path.length()-1; path.charAt(i)!=File.separatorChar; i--) {
      path.deleteCharAt(i); // now path contains the directory, where the servlet is in
    }
    path.append("tpl").append(File.separatorChar).append(filename);

    loadFromFile(path.toString());
  }

  /**
  * This method loads the template from a string
  */
  public void loadFromString(String html){
    _htmlContent = new StringBuffer(html);
  }

  /**
   * This method returns the template as a string
   */
  public String toString(){
    Date end = new Date();
    SimpleDateFormat dfsec = new SimpleDateFormat("yyyy.MM.dd hh:mm:ss");
    String head = "<!-- start: "+dfsec.format(_startTime)+" end: "+dfsec.format(end)+" duration: "+(end.getTime()-_startTime.getTime())+" -->";
    return  head + _htmlContent.toString();
  }

  public void printCompressed(HttpServletRequest req, HttpServletResponse res) throws IOException {
    PrintWriter out = null;
    out = res.getWriter();
    out.print(this.toString());
  }

  public StringBuffer toStringBuffer() {
    return _htmlContent;
  }

  public HtmlElement getElementById(final String id) {
    return new HtmlElement(this, id);
  }

  public HtmlRepeatBlock getRepeatBlock(String block_name) {
    return new HtmlRepeatBlock(this, block_name);
  }

  public HtmlTable getTable(String id) {
    return new HtmlTable(this, id);
  }

  /**
  * This method deletes all blocks with given name, unless the blockid is the same as given in argument.
  * Syntax:
  *
  * <!-- BLOCK blockname (blockid) -->
  * ...
  * <!-- END OF BLOCK blockname -->
  */
  public void selectBlock(String blockname, String blockid) {
    blockname = blockname.trim();
    blockid = blockid.trim();
    try {
      // find all start matches
      StringBuffer e = new StringBuffer(1024);
      e.append("<!--\\s*BLOCK\\s+").append(blockname).append("\\s*\\(\\s*(\\w+|[\\xa1-\\xfe]+)\\s*\\)\\s*-->");
      RE re = new RE(e, RE.REG_ICASE);
      REMatch[] startmatches = re.getAllMatches(_htmlContent);
      // find all end matches
      e.delete(0, e.length());
      e.append("<!--\\s*END\\s+OF\\s+BLOCK\\s+").append(blockname).append("\\s*-->");
      re = new RE(e, RE.REG_ICASE);
      REMatch[] endmatches = re.getAllMatches(_htmlContent);
      // remove blocks
      if (startmatches.length==endmatches.length) {
        for (int i = startmatches.length - 1; i>=0; i--) {
          if (startmatches[i].toString(1).compareToIgnoreCase(blockid)==0) { // remove block markers
            _htmlContent.delete(endmatches[i].getStartIndex(), endmatches[i].getEndIndex()); // remove end tag
            _htmlContent.delete(startmatches[i].getStartIndex(), startmatches[i].getEndIndex()); // remove start tag
          } else { // remove block contents
            _htmlContent.delete(startmatches[i].getStartIndex(), endmatches[i].getEndIndex()); // remove block
          }
        }
      }
    } catch (REException e) {
      System.out.println(e + " caught in method HtmlTemplate.selectBlock()");
    }
  }

  /**
  * This method assigns a variable to the given value
  */
  public void setField(String fieldname, String value) {
    //Trim field name and value
    fieldname = fieldname.trim();
    if (value==null) value="";
    else value = value.trim();

    REMatch[] matches;
    StringBuffer toreplace = new StringBuffer(1024);
    try {
      toreplace.append("\\[").append(fieldname).append("\\]");
      RE aFieldMatcher = new RE(toreplace, RE.REG_ICASE);

      //Match the fields
      matches = aFieldMatcher.getAllMatches(_htmlContent);

      //For every field replace with given text
      for (int i = matches.length - 1; i >= 0; i--) {
        if (!isInRepeatBlock(matches[i].getStartIndex())) //Replace field only if not within repeat block
          _htmlContent.replace(matches[i].getStartIndex(), matches[i].getEndIndex(), value);
      }

    } catch (REException e) {
      System.out.println(e + " caught in method HtmlTemplate.assign()");
    }

  } // End of method setField


  private boolean isInRepeatBlock(final int position)
  {
    REMatch aend = null;
    boolean inblock = false;
    String msg = null;
    String regexp = "<!--\\s*REPEAT\\s+(\\w+|[\\xa1-\\xfe]+)\\s*-->";
    try {

      RE aRegExpMatcher = new RE(regexp, RE.REG_ICASE);

      // Find nearest previous start tag
      REMatch[] matches = aRegExpMatcher.getAllMatches(_htmlContent.substring(0, position));

      if (matches.length > 0) {
        int astartidx = matches[matches.length - 1].getStartIndex();
        // Find the end tag following that start tag

        regexp = "<!--\\s*END\\s+OF\\s+REPEAT\\s+(\\w+|[\\xa1-\\xfe]+)\\s*-->";

        RE aRegExpMatcher2 = new RE(regexp, RE.REG_ICASE);

        aend = aRegExpMatcher2.getMatch(_htmlContent, astartidx);
        if (aend != null) {
          int aendidx = aend.getStartIndex();
          inblock = ((astartidx < position) && (position < aendidx));
        }
          aend = null;
      }

      matches = null;
      regexp = null;

    } catch (REException e) {
      msg = e.getMessage();
      System.out.println(e + " caught in method HtmlTemplate.isInRepeatBlock()");
    } catch (Exception ex) {
       msg = ex.getMessage();
    }

    return inblock;
  }

  public void stringReplace(String pattern, String replacement) {
    HtmlUtilities.stringBufferReplace(_htmlContent, pattern, replacement);
  }

} // End of class
