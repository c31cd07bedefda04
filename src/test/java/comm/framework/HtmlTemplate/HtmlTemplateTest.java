/*
 * Exercises the HtmlTemplate classes on small templates: a file template filled through fields, an
 * alternative block, a repeat block and an element found by id, then printed through proxy servlet
 * objects; tables filled from H2 result sets; lookups of absent or unclosed elements; and the
 * attribute and query-string helpers. Each test builds its own template, and the expected strings
 * pin the exact output, including "\r\n" between table lines and "\n" between repeated rows.
 */
package comm.framework.HtmlTemplate;

import static org.junit.Assert.*;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.DriverManager;
import java.sql.ResultSet;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HtmlTemplateTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test public void fileTemplateIsFilledAndPrinted() throws Exception {
    File app = tmp.newFolder("app");
    new File(app, "tpl").mkdir();
    Files.write(new File(app, "tpl/page.html").toPath(), ("<title>[TITLE]</title>\n"
        + "<!-- BLOCK MODE (edit) -->EDIT<!-- END OF BLOCK MODE --><!-- BLOCK MODE (view) -->VIEW<!-- END OF BLOCK MODE -->\n"
        + "<ul><!-- REPEAT ROW --><li>[NAME]=[VAL]</li><!-- END OF REPEAT ROW --></ul>\n"
        + "<div id=\"box\" class=\"old\">old</div>\n").getBytes());
    StringWriter out = new StringWriter();
    // One handler answers for the context, the request and the response: getRealPath resolves
    // under the app folder, getWriter writes into out, and every other call gets the String
    // "/page.jsp", so beyond these two the template code may only call methods that return a
    // String.
    InvocationHandler h = (p, m, a) -> m.getName().equals("getRealPath") ? new File(app, (String) a[0]).getPath()
        : m.getName().equals("getWriter") ? new PrintWriter(out) : "/page.jsp";
    Object web = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {ServletContext.class, HttpServletRequest.class}, h);
    HtmlTemplate t = new HtmlTemplate();
    t.loadFromFile((ServletContext) web, (HttpServletRequest) web, "page.html");
    // The lower-case name still fills [TITLE], and "<1>" reaches the output unescaped; the later
    // stringReplace then works on the filled text, turning Hole into Bore.
    t.setField("title", "Hole <1>");
    // [NAME] occurs only inside ROW, so setting it on the template leaves the rows as the repeat
    // block fills them.
    t.setField("NAME", "not in the block");
    // Only the view alternative's content stays; the edit one and every block marker are gone from
    // the output.
    t.selectBlock("MODE", "view");
    HtmlRepeatBlock rows = t.getRepeatBlock("ROW");
    rows.setField("NAME", "a");
    rows.setField("VAL", 1);
    // Setting NAME again starts a second row; close writes both rows back joined by "\n", and the
    // int 1 prints as its digit.
    rows.setField("NAME", "b");
    rows.setField("VAL", "2");
    rows.close();
    HtmlElement box = t.getElementById("box");
    box.setAttribute("class", "x\"y");
    box.setInnerHTML("<b>new</b>");
    assertEquals("div", box.getNodeType());
    assertEquals("x&quot;y", box.getAttribute("class"));
    t.stringReplace("Hole", "Bore");
    t.printCompressed((HttpServletRequest) web, (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {HttpServletResponse.class}, h));
    String html = out.toString();
    // Printing begins with a "<!-- start: " comment, so the comparison below drops everything up
    // to the first "-->".
    assertTrue(html, html.startsWith("<!-- start: "));
    assertEquals("<title>Bore <1></title>\nVIEW\n<ul><li>a=1</li>\n<li>b=2</li></ul>\n"
        + "<div id=\"box\" class=\"x&quot;y\"><b>new</b></div>\n", html.substring(html.indexOf("-->") + 3));
  }

  @Test public void tableTakesResultSet() throws Exception {
    HtmlTemplate t = new HtmlTemplate();
    t.loadFromString("<p><table id=\"t\" border=\"1\"><thead><tr><td>x</td></tr></thead>"
        + "<tbody><tr class=\"r\"><td>y</td></tr></tbody></table></p>"
        + "<table id=\"u\"><tbody><tr><td>1</td></tr></tbody></table>"
        + "<table id=\"c\"><colgroup><col></col></colgroup><tr><td>2</td></tr></table>");
    ResultSet rs = DriverManager.getConnection("jdbc:h2:mem:tpl;MODE=Oracle").createStatement().executeQuery(
        "SELECT * FROM (VALUES ('a', 1234, 5), ('a', 7, 5), ('<b>', NULL, 5)) V(KIND, SIZE_MIN, SIZE_MAX)");
    HtmlTable table = t.getTable("t");
    table.setResultSet(rs);
    table.close();
    String html = t.toStringBuffer().toString();
    // Column names split at "_" into a two-row header, KIND spanning both rows and SIZE spanning
    // MIN and MAX; each data row copies the template row's class, the equal "a" of the first two
    // rows merges with rowspan 2, 1234 prints as 1,234, NULL as an empty cell and "<b>" escaped,
    // while SIZE_MAX, 5 in every row, is not merged.
    assertEquals(String.join("\r\n", "<p><table id=\"t\" border=\"1\">", "<thead>",
        "<tr><th rowspan=\"2\">KIND</th><th colspan=\"2\">SIZE</th></tr>", "<tr><th>MIN</th><th>MAX</th></tr>", "</thead>", "<tbody>",
        "<tr class=\"r\"><td rowspan=\"2\">a</td><td>1,234</td><td>5</td></tr>", "<tr class=\"r\"><td>7</td><td>5</td></tr>",
        "<tr class=\"r\"><td>&lt;b&gt;</td><td></td><td>5</td></tr>", "</tbody>", "</table></p>"),
        html.substring(0, html.indexOf("<table id=\"u\">")));
    // <tbody> or <colgroup> right after <table ...>
    assertTrue(t.getTable("u").toString().contains("<tbody>\r\n<tr><td>1</td></tr>\r\n</tbody>"));
    assertTrue(t.getTable("c").toString().contains("<tbody>\r\n<tr><td>2</td></tr>\r\n</tbody>"));
  }

  @Test public void tableWidensByOneColumnAndMergesEqualNumbers() throws Exception {
    HtmlTemplate t = new HtmlTemplate();
    t.loadFromString("<table id=\"t\"><tr><td>x</td></tr><tr><td>y</td></tr></table>");
    HtmlTable table = t.getTable("t");
    table.setResultSet(DriverManager.getConnection("jdbc:h2:mem:tpl;MODE=Oracle").createStatement().executeQuery(
        "SELECT * FROM (VALUES ('a', 1234), ('a', 1234)) V(K, N)"));
    // The template has one column and the data two, so the table widens; both columns merge over
    // the two equal rows, leaving the second row an empty <tr></tr>.
    assertEquals("<tbody>\r\n<tr><td rowspan=\"2\">a</td><td rowspan=\"2\">1,234</td></tr>\r\n<tr></tr>\r\n</tbody>",
        table.getBody().toString());
  }

  @Test public void elementsMissingOrUnclosedAndAttributeNamesAsWords() {
    String html = "<div id=\"d\">a<div>b</div>\n<p title=\"the b side\" data=\"1\" id=\"p\" b=\"2\">x</p>\n"
        + "<input readonly id=\"i\" type=\"text\"><br id=\"r\"><img id=\"m\" src=\"s\">";
    HtmlTemplate t = new HtmlTemplate();
    t.loadFromString(html);
    // An absent id yields an element with empty type and content whose changes do nothing, as does
    // an absent repeat block, so the template text stays equal to the input.
    HtmlElement none = t.getElementById("none");
    assertEquals("", none.getNodeType());
    assertEquals("", none.getInnerHTML());
    none.setInnerHTML("x");
    none.replaceHTML("x");
    none.remove();
    HtmlRepeatBlock block = t.getRepeatBlock("NONE");
    block.setField("A", "1");
    block.setFields("A", "1");
    block.close();
    assertEquals(html, t.toStringBuffer().toString());
    // Inner HTML ends at the first closing </div> after the start tag, so with the nested div it
    // is "a<div>b".
    assertEquals("a<div>b", t.getElementById("d").getInnerHTML());
    assertEquals("", t.getElementById("i").getInnerHTML());
    t.getElementById("i").setInnerHTML("x");
    t.getElementById("r").replaceHTML("<hr>");
    t.getElementById("m").remove();
    HtmlElement p = t.getElementById("p");
    // Attribute names match as whole names: removing b leaves title's text and data alone, and d,
    // found only inside other names, removes nothing.
    p.removeAttribute("b");
    p.removeAttribute("d");
    assertFalse(p.hasAttribute("b"));
    t.getElementById("i").setAttribute("readonly");
    assertEquals("<div id=\"d\">a<div>b</div>\n<p title=\"the b side\" data=\"1\" id=\"p\">x</p>\n"
        + "<input id=\"i\" type=\"text\" readonly><hr>", t.toStringBuffer().toString());
  }

  @Test public void attributesAndQueryStringRoundTrip() {
    HtmlAttributes at = new HtmlAttributes(" a=\"1\" B = \"2\" a=\"3\"");
    assertEquals(" a=\"1\" B=\"2\"", at.toString());
    assertEquals("2", at.get("b"));
    at.put("c", "x\"y").put("n", 5).remove("a");
    assertEquals(" B=\"2\" c=\"x&quot;y\" n=\"5\"", at.toString());
    assertEquals(at.toString(), at.clone().toString());
    HtmlQueryString q = new HtmlQueryString("a=1&&b=x%20y&c=3");
    assertEquals("x y", q.getField("B"));
    q.setField("b", "p&q =");
    // The empty pair between && was dropped and names match in any case; setting b moves it to the
    // end, encoded with + for the space and %26, %3D for & and =.
    assertEquals("a=1&c=3&b=p%26q+%3D", q.toString());
    assertEquals("p&q =", new HtmlQueryString(q.toString()).getField("b"));
    assertEquals("-", q.removeField("a").getField("a", "-"));
  }
}
