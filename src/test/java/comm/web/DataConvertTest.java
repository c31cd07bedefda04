/*
 * Tests DataConvert.processDb against one seeded WEB_STAT_CONTACT row. Standard output is captured
 * to check that the query text was printed and that the literal text e.getMessage() was not.
 */
package comm.web;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import comm.TestEnv;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** J21: processDb runs its query on WEB_STAT_CONTACT and returns null, as its code does. */
public class DataConvertTest {

    @Test
    public void processDbRunsItsQuery() throws Exception {
        TestEnv.start();
        TestEnv.sql("INSERT INTO WEB_STAT_CONTACT (C_CNT) VALUES (3)");
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // System.out is swapped for a buffer and restored in finally, because processDb reports
        // through it.
        System.setOut(new PrintStream(out, true));
        try {
            assertNull(new DataConvert().processDb());
        } finally {
            System.setOut(stdout);
        }
        assertTrue(out.toString().contains("SELECT C_CNT FROM WEB_STAT_CONTACT"));
        assertFalse(out.toString().contains("e.getMessage()"));
    }
}
