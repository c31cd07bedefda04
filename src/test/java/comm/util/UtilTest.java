/*
 * Runs one list of checks on both Util and strUtil, calling each method by name through
 * reflection, so the two classes must keep the same names and results; strUtil's input cleaning is
 * checked on its own. Requests are proxies answered from a map.
 */
package comm.util;

import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import javax.servlet.http.HttpServletRequest;
import org.junit.Test;

public class UtilTest {

  @Test public void utilSharedMethods() throws Exception {
    shared(new Util());
  }

  @Test public void strUtilSharedMethods() throws Exception {
    shared(new strUtil());
  }

  @Test public void strUtilCleansInput() {
    strUtil s = new strUtil();
    // The specials become &lt;, &gt;, &#34;, &amp; and &#39;, the sequences "../", "./" and "%00"
    // are dropped, and a leftover % becomes &#37;.
    assertEquals("&lt;b&gt;&#34;x&#34;&amp;&#39;a/b&#37;", s.removeXSS("<b>\"x\"&'../a/./b%00%"));
    // Brackets become entities without semicolons, and spaces, the words SELECT and FROM, the
    // star, quotes and % are removed.
    assertEquals("f&#40x&#41&ltb&gtt", s.convertRequestParam("f(x) <b>SELECT * FROM \"t\"%"));
    assertEquals("", s.convertRequestParam(null));
    assertEquals("xyz", s.convertRequestParam("x  y   z"));
    assertTrue(s.isStringDouble(" 1e3"));
    assertFalse(s.isStringDouble("12a"));
  }

  // Util and strUtil carry the same methods; each must behave alike.
  private void shared(Object u) throws Exception {
    Map<String, String[]> p = new HashMap<>();
    p.put("a", new String[] {" x "});
    p.put("c", new String[] {"1", "2"});
    HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] {HttpServletRequest.class}, (x, m, a) -> {
          String[] v = p.get(a[0]);
          return m.getName().equals("getParameter") && v != null ? v[0] : v;
        });
    assertEquals("abc...", call(u, "fixLength", "abcdefg", 3, "..."));
    assertEquals("ab", call(u, "fixLength", "ab", 3, "..."));
    // An entity already present stays as it is, a lone & is escaped, and a newline becomes "<br>
    // ".
    assertEquals("a&amp;b&#39;<br> c&lt;b&gt;", call(u, "convertToHtmlString", "a&b&#39;\nc<b>"));
    assertEquals("", call(u, "convertToHtmlString", " "));
    assertEquals("", call(u, "checkNull", (Object) null));
    assertEquals("x", call(u, "checkNull", " x "));
    assertEquals("x", call(u, "getParam", req, "a"));
    assertEquals("", call(u, "getParam", req, "z"));
    assertEquals("x", call(u, "isText", req, "a"));
    assertEquals(true, call(u, "getParamValues", req, "c"));
    assertEquals(false, call(u, "getParamValues", req, "z"));
    assertEquals("checked", call(u, "isChecked", req, "c", "2"));
    assertEquals("", call(u, "isChecked", req, "c", "3"));
    assertEquals("selected", call(u, "isSelected", req, "c", "1"));
    assertEquals("", call(u, "isSelected", req, "z", "1"));
    assertEquals("", call(u, "Null_String", (Object) null));
    assertEquals(" x", call(u, "Null_String", " x"));
    assertEquals("0", call(u, "Null_Value", " "));
    assertEquals(" x", call(u, "Null_Value", " x"));
    // Parts join with "-", each code one part longer than the last, stopping at the first null; a
    // null first part gives no codes.
    assertArrayEquals(new String[] {"P-1", "P-1-2"}, (String[]) call(u, "MakeActCode", "P", "1", "2", null));
    assertArrayEquals(new String[] {"P-1", "P-1-2", "P-1-2-3"}, (String[]) call(u, "MakeActCode", "P", "1", "2", "3"));
    assertEquals(0, ((String[]) call(u, "MakeActCode", null, "1", "2", "3")).length);
    assertEquals("12", call(u, "Dis_String", "12:30", ":", 0));
    assertEquals("30", call(u, "Dis_String", "12:30", ":", 1));
    assertEquals("", call(u, "Dis_String", new String(""), ":", 0));
    // Zeros pad to the width; zero, or a number wider than the width, gives "".
    assertEquals("00042", call(u, "intToString", 42, 5));
    assertEquals("", call(u, "intToString", 0, 3));
    assertEquals("", call(u, "intToString", 1234, 3));
    assertEquals("123", call(u, "StringToken", "1-2/3", "-/"));
    assertEquals(3.15f, call(u, "F_round", 3.146f, 2));
    assertEquals(3.14f, call(u, "F_round", 3.14159f, 2));
    assertEquals(2.5f, call(u, "F_round", 2.5f, 2));
    // The float nearest 3.195 lies just below it, yet 3.2 is expected, as 3.146 gives 3.15 and 3.5
    // with no decimals gives 4.
    assertEquals(3.2f, call(u, "F_round", 3.195f, 2));
    assertEquals(4f, call(u, "F_round", 3.5f, 0));
    assertEquals("\u00b0\u00a1", call(u, "toAscii", "\uac00"));
    double[] max = new double[1], min = new double[1];
    // Results come back through one-element arrays.
    call(u, "D_MaxMin", new double[] {3, -1, 7}, max, min);
    assertEquals(7, max[0], 0);
    assertEquals(-1, min[0], 0);
  }

  /**
   * The first public method with the name is called, so overloads are not told apart; invoke boxes
   * and unboxes the arguments.
   */
  private static Object call(Object o, String name, Object... args) throws Exception {
    for (Method m : o.getClass().getMethods()) {
      if (m.getName().equals(name)) return m.invoke(o, args);
    }
    throw new NoSuchMethodException(name);
  }
}
