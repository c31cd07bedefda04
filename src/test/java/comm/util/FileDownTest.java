package comm.util;

import static org.junit.Assert.assertEquals;

import comm.TestEnv;

import org.junit.Test;

/** J20: the download counter of a cyber-file row. */
public class FileDownTest {

    @Test
    public void readUpdateRead() throws Exception {
        TestEnv.start();
        TestEnv.sql("INSERT INTO WEB_CYBERFILE (IDX, READCOUNT) VALUES (' 7 ', 4)");
        FileDown down = new FileDown();
        assertEquals("4", down.getReadCount("7"));
        down.updateReadCount("7");
        assertEquals("5", down.getReadCount("7"));
        assertEquals("0", down.getReadCount("8"));
    }
}
