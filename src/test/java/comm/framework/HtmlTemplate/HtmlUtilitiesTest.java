/*
 * Checks the static helpers of HtmlUtilities: option lists built from text or from H2 result sets,
 * re-selection inside existing option markup, filling fixed-size arrays from result rows, small
 * string and range helpers, and HTTP GET and POST against a JDK HttpServer on a free loopback port
 * that echoes each request back.
 */
package comm.framework.HtmlTemplate;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.sql.DriverManager;
import java.sql.Statement;
import org.junit.Test;

public class HtmlUtilitiesTest {

  @Test(timeout = 10000) public void optionsAndText() throws Exception {
    // Entries split at "\n", then at ":" into value and text; the matching value is selected, and
    // options are joined with no trailing newline.
    assertEquals("<option value=\"a\">A</option>\n<option value=\"b\" selected>B</option>",
        HtmlUtilities.getOptions("a:A\nb:B", "b", ":", "\n"));
    // Every option tag comes back as <OPTION value=...>, whatever its case before, with the old
    // SELECTED dropped and selected added to the match.
    assertEquals("<OPTION value=\"a\">A<OPTION value=\"b\" selected>B",
        HtmlUtilities.selectOption("<OPTION value=\"a\" SELECTED>A<option VALUE=\"b\">B", "b"));
    Statement st = DriverManager.getConnection("jdbc:h2:mem:opt;MODE=Oracle").createStatement();
    String rows = "SELECT * FROM (VALUES (' a', 'A '), ('b', 'B'), ('c', 'C')) V(K, T)";
    // Values and texts from the rows are trimmed, and so is the key " b"; each option ends in
    // "\n".
    assertEquals("<option value=\"a\">A</option>\n<option value=\"b\" selected>B</option>\n<option value=\"c\">C</option>\n",
        HtmlUtilities.getOptions(st.executeQuery(rows), " b"));
    // An int selects by row number counted from 1, so 3 picks c.
    assertEquals("<option value=\"a\">A</option>\n<option value=\"b\">B</option>\n<option value=\"c\" selected>C</option>\n",
        HtmlUtilities.getOptions(st.executeQuery(rows), 3));
    String[] col = new String[2];
    HtmlUtilities.setDisplayColumn(st.executeQuery(rows), "c", col);
    // With two slots and key c among rows a, b, c the array becomes b, c.
    assertArrayEquals(new String[] {"b", "c"}, col);
    assertEquals("a::b::", HtmlUtilities.stringReplace("a.b.", ".", "::"));
    assertEquals(" ab", HtmlUtilities.rtrim(" ab \t\r"));
    // The bounds may come in either order; -3 is raised to 1, yet 0 gives 10, so zero is handled
    // apart from other low values.
    assertEquals(5, HtmlUtilities.getValueWithin(5, 10, 1));
    assertEquals(1, HtmlUtilities.getValueWithin(-3, 1, 10));
    assertEquals(10, HtmlUtilities.getValueWithin(12, 10, 1));
    assertEquals(10, HtmlUtilities.getValueWithin(0, 1, 10));
  }

  @Test public void nullColumnsAndShortLists() throws Exception {
    Statement st = DriverManager.getConnection("jdbc:h2:mem:opt;MODE=Oracle").createStatement();
    String nulls = "SELECT * FROM (VALUES (CAST(NULL AS VARCHAR), 'N'), ('b', CAST(NULL AS VARCHAR))) V(K, T)";
    // A null key becomes the value "" and a null text an empty text; selection still matches b in
    // the second row.
    assertEquals("<option value=\"\">N</option>\n<option value=\"b\" selected></option>\n",
        HtmlUtilities.getOptions(st.executeQuery(nulls), "b"));
    assertEquals("<option value=\"\" selected>N</option>\n<option value=\"b\"></option>\n",
        HtmlUtilities.getOptions(st.executeQuery(nulls), 1));
    String[] col = new String[3];
    HtmlUtilities.setDisplayColumn(st.executeQuery(nulls), "b", col);
    assertArrayEquals(new String[] {"", "b", null}, col);
    col = new String[5];
    // Key and text fill the slots in pairs, nulls as "", and a leftover slot stays null.
    HtmlUtilities.setDisplayColumn2(st.executeQuery(nulls), "N", col);
    assertArrayEquals(new String[] {"", "N", "b", "", null}, col);
    // fewer values than slots, the appointed one first
    String rows = "SELECT * FROM (VALUES ('a', 'A'), ('b', 'B'), ('c', 'C')) V(K, T)";
    col = new String[4];
    HtmlUtilities.setDisplayColumn(st.executeQuery(rows), "a", col);
    assertArrayEquals(new String[] {"a", "b", "c", null}, col);
    col = new String[7];
    HtmlUtilities.setDisplayColumn2(st.executeQuery(rows), "a", col);
    assertArrayEquals(new String[] {"a", "A", "b", "B", "c", "C", null}, col);
  }

  @Test public void httpGetAndPost() throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", ex -> {
      InputStream in = ex.getRequestBody();
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      for (int b; (b = in.read()) >= 0; ) body.write(b);
      // The two spaces and the trailing space let the asserts show that both helpers right-trim
      // every line of the reply and end each with "\n".
      byte[] reply = (ex.getRequestMethod() + " " + ex.getRequestURI() + "  \n" + body + " ").getBytes();
      ex.sendResponseHeaders(200, reply.length);
      ex.getResponseBody().write(reply);
      ex.close();
    });
    server.start();
    try {
      String base = "http://127.0.0.1:" + server.getAddress().getPort();
      assertEquals("GET /p/q?x=1\n\n", HtmlUtilities.getHttpData(base + "/p/q?x=1"));
      // The POST body reaches the server unchanged.
      assertEquals("POST /p\nk=v&w=2\n", HtmlUtilities.getHttpDataByPostMethod(base + "/p", "k=v&w=2"));
      assertEquals("invalid contentURL", HtmlUtilities.getHttpData("https://127.0.0.1/p"));
      assertEquals("invalid contentURL", HtmlUtilities.getHttpDataByPostMethod("https://127.0.0.1/p", "k=v"));
      // no port in the URL: port 80, reached here through the server as proxy
      System.setProperty("http.proxyHost", "127.0.0.1");
      System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
      // Through a proxy the request line holds the absolute URL, showing the helper writes port 80
      // when the URL names none.
      assertEquals("POST http://geoinfo.test:80/p\nk=v\n", HtmlUtilities.getHttpDataByPostMethod("http://geoinfo.test/p", "k=v"));
    } finally {
      // Clearing the proxy settings keeps later requests in this JVM off the stopped server.
      System.clearProperty("http.proxyHost");
      System.clearProperty("http.proxyPort");
      server.stop(0);
    }
  }
}
