/*
 * Checks the download counter on WEB_CYBERFILE through FileDown, and that a failing read gives its
 * connection back, seen through TestEnv.OPEN.
 */
package comm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import comm.TestEnv;

import java.sql.SQLException;

import org.junit.Test;

/** J20: the download counter of a cyber-file row. */
public class FileDownTest {

    @Test
    public void readUpdateRead() throws Exception {
        TestEnv.start();
        // IDX is stored with spaces around it, and the lookup by "7" must still find the row.
        TestEnv.sql("INSERT INTO WEB_CYBERFILE (IDX, READCOUNT) VALUES (' 7 ', 4)");
        FileDown down = new FileDown();
        assertEquals("4", down.getReadCount("7"));
        down.updateReadCount("7");
        assertEquals("5", down.getReadCount("7"));
        assertEquals("0", down.getReadCount("8"));
    }

    @Test
    public void aFailedReadGivesItsConnectionBack() throws Exception {
        TestEnv.start();
        // The view divides by zero, so every read of READCOUNT fails; finally puts the table back
        // under its name.
        TestEnv.sql("ALTER TABLE WEB_CYBERFILE RENAME TO WEB_CYBERFILE_OFF",
                "CREATE VIEW WEB_CYBERFILE AS SELECT IDX, READCOUNT / 0 AS READCOUNT FROM WEB_CYBERFILE_OFF");
        int open = TestEnv.OPEN.size();
        try {
            new FileDown().getReadCount("7");
            fail();
        } catch (SQLException e) {
            assertEquals(open, TestEnv.OPEN.size());
        } finally {
            TestEnv.sql("DROP VIEW WEB_CYBERFILE", "ALTER TABLE WEB_CYBERFILE_OFF RENAME TO WEB_CYBERFILE");
        }
    }
}
