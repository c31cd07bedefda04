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

  @Test public void optionsAndText() throws Exception {
    assertEquals("<option value=\"a\">A</option>\n<option value=\"b\" selected>B</option>",
        HtmlUtilities.getOptions("a:A|b:B", "b", ":", "|"));
    assertEquals("<OPTION value=\"a\">A<OPTION value=\"b\" selected>B",
        HtmlUtilities.selectOption("<OPTION value=\"a\" SELECTED>A<option VALUE=\"b\">B", "b"));
    Statement st = DriverManager.getConnection("jdbc:h2:mem:opt;MODE=Oracle").createStatement();
    String rows = "SELECT * FROM (VALUES (' a', 'A '), ('b', 'B'), ('c', 'C')) V(K, T)";
    assertEquals("<option value=\"a\">A</option>\n<option value=\"b\" selected>B</option>\n<option value=\"c\">C</option>\n",
        HtmlUtilities.getOptions(st.executeQuery(rows), " b"));
    assertEquals("<option value=\"a\">A</option>\n<option value=\"b\">B</option>\n<option value=\"c\" selected>C</option>\n",
        HtmlUtilities.getOptions(st.executeQuery(rows), 3));
    String[] col = new String[2];
    HtmlUtilities.setDisplayColumn(st.executeQuery(rows), "c", col);
    assertArrayEquals(new String[] {"b", "c"}, col);
    assertEquals("a::b::", HtmlUtilities.stringReplace("a.b.", ".", "::"));
    assertEquals(" ab", HtmlUtilities.rtrim(" ab \t\r"));
    assertEquals(5, HtmlUtilities.getValueWithin(5, 10, 1));
    assertEquals(1, HtmlUtilities.getValueWithin(-3, 1, 10));
    assertEquals(10, HtmlUtilities.getValueWithin(12, 10, 1));
    assertEquals(10, HtmlUtilities.getValueWithin(0, 1, 10));
  }

  @Test public void httpGetAndPost() throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", ex -> {
      InputStream in = ex.getRequestBody();
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      for (int b; (b = in.read()) >= 0; ) body.write(b);
      byte[] reply = (ex.getRequestMethod() + " " + ex.getRequestURI() + "  \n" + body + " ").getBytes();
      ex.sendResponseHeaders(200, reply.length);
      ex.getResponseBody().write(reply);
      ex.close();
    });
    server.start();
    try {
      String base = "http://127.0.0.1:" + server.getAddress().getPort();
      assertEquals("GET /p/q?x=1\n\n", HtmlUtilities.getHttpData(base + "/p/q?x=1"));
      assertEquals("POST /p\nk=v&w=2\n", HtmlUtilities.getHttpDataByPostMethod(base + "/p", "k=v&w=2"));
    } finally {
      server.stop(0);
    }
  }
}
