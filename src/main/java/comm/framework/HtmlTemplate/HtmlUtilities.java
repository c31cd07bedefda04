/*
 * Builds HTML option lists and plain strings, fetches text over HTTP, and picks a window of query
 * results for display. The string form of getOptions and selectOption both edit the markup through
 * stringBufferReplace, which is the one in-place substitution routine here. The two ResultSet
 * forms of getOptions read the first column as the value and the second as the label. The
 * single-URL HTTP methods split the URL into host, port and path, then pass them to the three-part
 * methods, which return the body with each line right-trimmed by rtrim. The setDisplayColumn
 * methods use getValueWithin to keep their window inside the result list.
 */
package comm.framework.HtmlTemplate;

import gnu.regexp.RE;
import gnu.regexp.REException;
import gnu.regexp.REMatch;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

public class HtmlUtilities {
  /**
   * static methods
   */
  // getOptions( String contentBetweenSelectTags, String selectedWord,
  //             String optionValueEnd, String OptionSeparator )
  public static String getOptions( String contentBetweenSelectTags,
                                   String selectedWord,
                                   String optionValueEnd,
                                   String optionSeparator ) {
    // The order matters: value ends are replaced before separators, so the separator replacement
    // can add the next opening tag. With "a:Apple,b:Banana", ":" and "," and selected word "b",
    // the result is <option value="a">Apple</option>\n<option value="b" selected>Banana</option>.
    StringBuffer optionsInput = new StringBuffer( contentBetweenSelectTags );
    stringBufferReplace( optionsInput, optionValueEnd, "\">" );
    stringBufferReplace( optionsInput, optionSeparator, "</option>\n<option value=\"" );
    stringBufferReplace( optionsInput,
                         "<option value=\"" + selectedWord + "\">",
                         "<option value=\"" + selectedWord + "\" selected>" );

    // The first option's opening tag and the last closing tag are added here, because the
    // separator replacement only adds tags between items.
    return optionsInput.insert( 0, "<option value=\"" ).append( "</option>" )
                                                       .toString();
  }
  public static String getOptions( ResultSet rs, String selectedWord ) {
    StringBuffer options = new StringBuffer();
    // The selected word is trimmed to match the trimmed first-column values compared below.
    selectedWord = selectedWord.trim();
    try {
      // Each row becomes one option line, with column 1 as the value and column 2 as the label; a
      // null in either column is written as empty text.
      while ( rs.next() ) {
        String firstColumn = rs.getString( 1 );
        firstColumn = ( firstColumn != null ) ? firstColumn.trim() : "";
        options.append( "<option value=\"" + firstColumn );
        if ( selectedWord.equals( firstColumn ) ) {
          options.append( "\" selected>" );
        } else {
          options.append( "\">" );
        }
        String secondColumn = rs.getString( 2 );
        options.append( ( secondColumn != null ) ? secondColumn.trim() : "" )
               .append( "</option>\n" );
      }
    } catch ( SQLException e ) {
      // A SQLException ends the loop, and the options built so far are still returned.
      System.out.println( e + " caught in HtmlUtilities.getOptions()" );
    }
    return options.toString();
  }
  public static String getOptions( ResultSet rs, int selectedIndex ) {
    StringBuffer options = new StringBuffer();
    // loopNum counts rows from 1, so a selectedIndex of 1 marks the first row; 0, a negative value
    // or a value past the last row marks none.
    int loopNum = 1;
    try {
      while ( rs.next() ) {
        String firstColumn = rs.getString( 1 );
        firstColumn = ( firstColumn != null ) ? firstColumn.trim() : "";
        options.append( "<option value=\"" + firstColumn );
        if ( loopNum == selectedIndex ) {
          options.append( "\" selected>" );
        } else {
          options.append( "\">" );
        }
        String secondColumn = rs.getString( 2 );
        options.append( ( secondColumn != null ) ? secondColumn.trim() : "" )
               .append( "</option>\n" );
        loopNum += 1;
      }
    } catch ( SQLException e ) {
      System.out.println( e + " caught in HtmlUtilities.getOptions()" );
    }
    return options.toString();
  }
  // selectOption( String contentBetweenSelectTags, String selectedWord )
  public static String selectOption( String contentBetweenSelectTags,
                                     String selectedWord ) {
    StringBuffer optionsInput = new StringBuffer( contentBetweenSelectTags );
    // Every existing selected mark, in lower or upper case, is removed first, so only the chosen
    // option stays selected.
    stringBufferReplace( optionsInput, " selected", "" );
    stringBufferReplace( optionsInput, " SELECTED", "" );
    // Four spellings of the opening tag are tried, covering upper and lower case for both OPTION
    // and value; each is rewritten to a single form with the selected mark.
    stringBufferReplace( optionsInput,
                         "<OPTION value=\"" + selectedWord + "\">",
                         "<OPTION value=\"" + selectedWord + "\" selected>" );
    stringBufferReplace( optionsInput,
                         "<OPTION VALUE=\"" + selectedWord + "\">",
                         "<OPTION value=\"" + selectedWord + "\" selected>" );
    stringBufferReplace( optionsInput,
                         "<option value=\"" + selectedWord + "\">",
                         "<OPTION value=\"" + selectedWord + "\" selected>" );
    stringBufferReplace( optionsInput,
                         "<option VALUE=\"" + selectedWord + "\">",
                         "<OPTION value=\"" + selectedWord + "\" selected>" );
    return optionsInput.toString();
  }
  // stringBufferReplace( StringBuffer sb, String a, String b )
  public static void stringBufferReplace( StringBuffer sb,
                                          String a, String b ) {
    int startPoint = 0;
    int aLen = a.length();
    int p;
    // The search restarts after the inserted text, so a replacement that contains the searched
    // text is not matched again. For example, replacing "a" with "aa" in "ab" gives "aab" and then
    // stops.
    while ( ( p = sb.toString().indexOf( a, startPoint ) ) >= 0 ) {
      sb.replace( p, p + aLen, b );
      startPoint = p + b.length();
    }
  }
  // stringReplace( String tgt, String a, String b )
  public static String stringReplace( String tgt, String a, String b ) {
    StringBuffer sb = new StringBuffer( tgt );
    stringBufferReplace( sb, a, b );
    return sb.toString();
  }
  public static String getHttpData( String urlServer, int port, String urlData ) {
    StringBuffer sb = new StringBuffer( "" );
    try {
      // The connection uses plain http and the given host, port and path. A bad URL or a failed
      // read is printed, and the text read so far is returned.
      URL url = new URL( "http", urlServer, port, urlData );
      URLConnection urlCon = url.openConnection();

      // Turning off caches makes each call fetch the resource again.
      urlCon.setUseCaches( false );

      BufferedReader br = new BufferedReader( new InputStreamReader( urlCon.getInputStream() ) );

      String linedata;
      while ( ( linedata = br.readLine() ) != null ) {
        // Each line is right-trimmed and ends with a newline, so the result always ends with '\n'
        // unless it is empty.
        sb.append( rtrim( linedata ) );
        sb.append( '\n' );
      }
      br.close();
    } catch ( MalformedURLException e ) {
      System.out.println( e + " caught in method HtmlUtilities.getHttpData()" );
    } catch ( IOException e ) {
      System.out.println( e + " caught in method HtmlUtilities.getHttpData()" );
    }
    return sb.toString();
  }
  public static String getHttpData( String url ) {
    String rtnStr;
    try {
      RE re = new RE( "http://([^:/]*)", RE.REG_ICASE );
      REMatch serverName = re.getMatch( url );
      if ( serverName == null ) return "invalid contentURL";
      re = new RE( ":([0-9]*)/", RE.REG_ICASE );
      REMatch portNum = re.getMatch( url.substring( serverName.toString( 1 ).length() + 7 ) );
      int port;
      String urlData;
      if ( portNum == null ) {
        port = 80;
        urlData = url.substring( serverName.toString( 1 ).length() + 7 );
      } else {
        port = Integer.parseInt( portNum.toString( 1 ) );
        urlData = url.substring( serverName.toString( 1 ).length()
                                 + portNum.toString().length() + 6 );
      }
      rtnStr = getHttpData( serverName.toString( 1 ), port, urlData );
    } catch ( REException e ) {
      rtnStr = "invalid contentURL";
    }
    return rtnStr;
  }
  // getHttpDataByPostMethod( String urlServer, int port, String urlData, String postData )
  // getHttpDataByPostMethod( String url, String postData )
  public static String getHttpDataByPostMethod( String urlServer, int port,
                                              String urlData, String postData ) {
    StringBuffer sb = new StringBuffer();
    try {
      URL url = new URL( "http", urlServer, port, urlData );
      URLConnection urlCon = url.openConnection();

      urlCon.setUseCaches( false );
      // setDoOutput lets a body be sent, which makes the request a POST.
      urlCon.setDoOutput( true );

      ByteArrayOutputStream contents = new ByteArrayOutputStream( 512 );
      // The body is first written to memory, so its byte size in the default charset is known
      // before the Content-Length header is set.
      PrintWriter pw = new PrintWriter( contents, true );
      pw.print( postData );
      pw.flush();

      urlCon.setRequestProperty( "Content-Length",
                                 String.valueOf( contents.size() ) );
      urlCon.setRequestProperty( "Content-Type",
                                 "application/x-www-form-urlencoded" );

      // The body must be written before getInputStream is called, because reading the reply sends
      // the request.
      contents.writeTo( urlCon.getOutputStream() );

      BufferedReader br = new BufferedReader( new InputStreamReader( urlCon.getInputStream() ) );
      String linedata;
      while ( ( linedata = br.readLine() ) != null ) {
        sb.append( rtrim( linedata ) );
        sb.append( '\n' );
      }
      br.close();
    } catch ( MalformedURLException e ) {
      System.out.println( e + " caught in method HtmlUtilities.getHttpDataByPostMethod()" );
    } catch ( IOException e ) {
      System.out.println( e + " caught in method HtmlUtilities.getHttpDataByPostMethod()" );
    }
    return sb.toString();
  }
  public static String getHttpDataByPostMethod( String url, String postData ) {
    String rtnStr;
    try {
      RE re = new RE( "http://([^:/]*)", RE.REG_ICASE );
      REMatch serverName = re.getMatch( url );
      if ( serverName == null ) return "invalid contentURL";
      re = new RE( ":([0-9]*)/", RE.REG_ICASE );
      REMatch portNum = re.getMatch( url.substring( serverName.toString( 1 ).length() + 7 ) );
      // The port and path are taken in the same way as in getHttpData(String), but written as
      // conditional expressions.
      int port = ( portNum == null ) ? 80 : Integer.parseInt( portNum.toString( 1 ) );
      String urlData = url.substring( serverName.toString( 1 ).length()
                                 + ( ( portNum == null ) ? 7 : portNum.toString().length() + 6 ) );
      rtnStr = getHttpDataByPostMethod( serverName.toString( 1 ), port, urlData, postData );
    } catch ( REException e ) {
      rtnStr = "invalid contentURL";
    }
    return rtnStr;
  }
  public static String rtrim( String str ) {
    String rtnStr = str;
    // Characters with codes up to 0x20, meaning the space and control characters such as tab and
    // carriage return, are cut from the end. A string made only of these becomes empty.
    int strLen = rtnStr.length();
    while ( ( strLen > 0 ) && ( rtnStr.charAt( strLen - 1 ) <= 0x20 ) ) strLen--;
    rtnStr = rtnStr.substring( 0, strLen );
    return rtnStr;
  }

// Clamps val into [start, end]; a val of 0 outside that range yields the upper bound
  public static int getValueWithin( int val, int start, int end ) {
    int line = val;
    int s = start;
    int e = end;
    // swap bounds if given in descending order
    if ( s > e ) {
      int tmp = s; s = e; e = tmp;
    }
    int seqVal;
    // For example, val 0 in [3,7] returns 7, while val 0 in [-2,5] is in range and returns 0. In
    // other cases, val 10 with bounds (7,3) swaps them and returns 7, and val -2 in [0,5] returns
    // 0.
    if ( ( line == 0 ) && ( ( 0 < s ) || ( e < 0 ) ) ) {
      seqVal = e;
    } else {
      line = ( line < s ) ? s : line;
      seqVal = ( line > e ) ? e : line;
    }
    return seqVal;
  }
  /**
   *  fills column with first-column values, centred on appoint
   */
  public static void setDisplayColumn( ResultSet rs, String appoint, String[] column )
    throws java.sql.SQLException {
    Vector v = new Vector();
    int i;
    // All first-column values are read and trimmed into v first, so the position of appoint can be
    // found before any window is picked.
    appoint = appoint.trim();
    int appointColIndex = 0;
    while ( rs.next() ) {
      String value = rs.getString( 1 );
      v.addElement( ( value != null ) ? value.trim() : "" );
    }
    // If appoint appears more than once, the last match wins; if it is missing, the index stays 0
    // and the window starts at the top.
    for ( i = 0; i < v.size(); i++ ) {
      if ( appoint.equals( v.elementAt( i ) ) ) {
        appointColIndex = i;
      }
    }
    // The window is as long as the array, or as long as the list if that is shorter. Array slots
    // after loopNum are left untouched.
    int loopNum = ( column.length < v.size() ) ? column.length : v.size();
    // The window is centred on appoint and then clamped to fit. With 10 values, a 5-slot array and
    // appoint at index 7, start = clamp(7-2, 0, 5) = 5, filling indices 5 to 9. With appoint at
    // index 0, clamp(-2, 0, 5) = 0.
    int start = HtmlUtilities.getValueWithin(
                  appointColIndex - loopNum / 2, 0, v.size() - loopNum );
    for ( i = 0; i < loopNum; i++ ) {
      column[ i ] = (String) v.elementAt( i + start );
    }
  }
  /**
   * like setDisplayColumn, but takes every column of every row
   */
  public static void setDisplayColumn2( ResultSet rs, String appoint, String[] column )
    throws java.sql.SQLException {
    Vector v = new Vector();
    int i;
    // The values of all columns are added row by row into one flat list. For example, 2 rows of 3
    // columns give 6 entries, in row order.
    ResultSetMetaData rsmd = rs.getMetaData();
    appoint = appoint.trim();
    int appointColIndex = 0;
    while ( rs.next() ) {
      for ( i = 1; i <= rsmd.getColumnCount(); i++ ) {
        String value = rs.getString( i );
        v.addElement( ( value != null ) ? value.trim() : "" );
      }
    }
    for ( i = 0; i < v.size(); i++ ) {
      if ( appoint.equals( v.elementAt( i ) ) ) {
        appointColIndex = i;
      }
    }
    int loopNum = ( column.length < v.size() ) ? column.length : v.size();
    // Unlike setDisplayColumn, the window start has 1 added, so it sits one place later before
    // clamping. With 6 values, a 3-slot array and appoint at index 2, start = clamp(2-1+1, 0, 3) =
    // 2.
    int start = HtmlUtilities.getValueWithin(
                  appointColIndex - loopNum / 2 + 1, 0, v.size() - loopNum );
    for ( i = 0; i < loopNum; i++ ) {
      column[ i ] = (String) v.elementAt( i + start );
    }
  }
}

// end of HtmlUtilities.java
