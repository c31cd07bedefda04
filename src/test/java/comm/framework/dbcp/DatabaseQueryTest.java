package comm.framework.dbcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import comm.TestEnv;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

/** J4: ConnectionPool through JNDI, DatabaseQuery's [NAME] parameters in each form. */
public class DatabaseQueryTest {

    @Test
    public void namedParametersInPlainPreparedAndUpdateForms() throws Exception {
        TestEnv.start();
        ConnectionPool pool = new ConnectionPool();
        Connection con = pool.getConnection();
        assertNotNull(con);
        try {
            DatabaseQuery insert = new DatabaseQuery(
                    "INSERT INTO WEB_COMM_CODE (CODE, CODE_VALUE, CODE_TEXT) VALUES ([CODE], [VALUE], 'a [NOT] b')");
            insert.setParam("code", "DQ1");
            insert.setParam("VALUE", "O'Neil");
            assertEquals("INSERT INTO WEB_COMM_CODE (CODE, CODE_VALUE, CODE_TEXT) VALUES ('DQ1', 'O''Neil', 'a [NOT] b')",
                    insert.toString());
            assertEquals("INSERT INTO WEB_COMM_CODE (CODE, CODE_VALUE, CODE_TEXT) VALUES (?, ?, 'a [NOT] b')",
                    insert.toPreparedString());
            assertEquals(1, insert.executeUpdate(con));
            // the plain form runs as it is
            assertEquals(1, con.createStatement().executeUpdate(insert.toString().replace("DQ1", "DQ2")));

            DatabaseQuery select = new DatabaseQuery(
                    "SELECT CODE, CODE_TEXT FROM WEB_COMM_CODE WHERE CODE_VALUE = [VALUE] AND CODE LIKE [PREFIX] ORDER BY CODE");
            select.setParam("VALUE", "O'Neil");
            select.replace("PREFIX", "'DQ%'");
            assertEquals("SELECT CODE, CODE_TEXT FROM WEB_COMM_CODE WHERE CODE_VALUE = ? AND CODE LIKE 'DQ%' ORDER BY CODE",
                    select.toPreparedString());
            ResultSet rs = select.execute(con);
            assertTrue(rs.next());
            assertEquals("DQ1", rs.getString("CODE"));
            assertEquals("a [NOT] b", rs.getString("CODE_TEXT"));
            assertTrue(rs.next());
            assertEquals("DQ2", rs.getString(1));
            pool.close(con, rs, select);
        } finally {
            TestEnv.sql("DELETE FROM WEB_COMM_CODE WHERE CODE IN ('DQ1', 'DQ2')");
        }
    }
}
