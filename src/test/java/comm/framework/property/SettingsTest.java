/*
 * Compares the public fields of Globals and GlobalsWeb with the two property files TestEnv points
 * at. Each field whose name, after the prefix, is a key must hold that key's trimmed value, and
 * the counts catch a field or a key that drifted apart. Fields named unlike their key, a derived
 * path and the fallback for missing keys are checked one by one.
 */
package comm.framework.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import comm.TestEnv;
import comm.web.GeoinfoPropertiesWeb;
import comm.web.GlobalsWeb;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Properties;

import org.junit.Test;

/** J3: Globals and GlobalsWeb read every key from the two shipped files. */
public class SettingsTest {

    private static Properties load(String path) throws Exception {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(path)) {
            p.load(in);
        }
        return p;
    }

    /** Every field named like its key holds that key's value. */
    private static int checkFields(Class<?> globals, String prefix, Properties p) throws Exception {
        int checked = 0;
        for (Field f : globals.getFields()) {
            String value = p.getProperty(prefix + f.getName());
            // NoticeFilePath holds HTTP_PATH followed by its key's value, so it is checked apart
            // below.
            if (value != null && !f.getName().equals("NoticeFilePath")) {
                // f.get(null) reads the static value, and numbers compare as their string form.
                assertEquals(f.getName(), value.trim(), String.valueOf(f.get(null)));
                checked++;
            }
        }
        return checked;
    }

    @Test
    public void everySettingComesFromTheShippedFiles() throws Exception {
        TestEnv.start();
        Properties g = load(GeoinfoProperties.GLOBALS_PROPERTIES_FILE);
        Properties w = load(GeoinfoPropertiesWeb.GLOBALS_PROPERTIES_WEB_FILE);

        assertEquals(15, checkFields(GlobalsWeb.class, "GlobalsWeb.", w));
        assertEquals(17, checkFields(Globals.class, "Globals.", g));
        assertEquals("jdbc/geoinfo", Globals.DBCPNAME);
        assertEquals(Integer.parseInt(g.getProperty("Globals.VIEWPAGE_CYBER")), Globals.ViewPageCyber);
        assertEquals(Integer.parseInt(g.getProperty("Globals.VIEWPAGE")), Globals.ViewPage);
        assertEquals(Integer.parseInt(g.getProperty("Globals.PAGELIST")), Globals.PageList);
        assertEquals(g.getProperty("Globals.HTTP_PATH") + g.getProperty("Globals.NoticeFilePath"), Globals.NoticeFilePath);
        assertEquals("지반정보 시스템", Globals.Title);
        assertTrue(GlobalsWeb.WebSupplyPath.endsWith("/"));

        // A missing key falls back to "20" in both classes.
        assertEquals("20", GeoinfoProperties.getProperty("Globals.NoSuchKey"));
        assertEquals("20", GeoinfoPropertiesWeb.getProperty("GlobalsWeb.NoSuchKey"));
    }

    @Test
    public void mainsPrintTheFallbackForTheirSampleKey() throws Exception {
        TestEnv.start();
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // System.out is captured here and restored in finally even if a main throws.
        System.setOut(new PrintStream(out, true));
        try {
            GeoinfoProperties.main(new String[0]);
            GeoinfoPropertiesWeb.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        // With limit -1 split keeps empty trailing parts, so the number of pieces minus one counts
        // the matches: one per main, two in all.
        assertEquals(2, out.toString().split("VALUE : 20", -1).length - 1);
    }
}
