/*
 * Runs DatabaseQuery against the H2 schema that TestEnv binds in JNDI, taking connections from
 * ConnectionPool. Bracketed names become quoted literals in toString and ? in the prepared form,
 * brackets inside a quoted literal stay text, and replace inserts raw SQL. TestEnv.OPEN shows
 * whether a failed update left a statement open, and unbinding the JNDI name shows how the pool
 * fails. Inserted rows are deleted in finally through a separate pooled connection.
 */
package comm.framework.dbcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import comm.TestEnv;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.junit.Test;

/** J4: ConnectionPool through JNDI, DatabaseQuery's [NAME] parameters in each form. */
public class DatabaseQueryTest {

    @Test
    public void namedParametersInPlainPreparedAndUpdateForms() throws Exception {
        // start does its setup once per JVM, so each test calls it without depending on test
        // order.
        TestEnv.start();
        ConnectionPool pool = new ConnectionPool();
        Connection con = pool.getConnection();
        assertNotNull(con);
        try {
            DatabaseQuery insert = new DatabaseQuery(
                    "INSERT INTO WEB_COMM_CODE (CODE, CODE_VALUE, CODE_TEXT) VALUES ([CODE], [VALUE], 'a [NOT] b')");
            // The lower-case name fills [CODE]; the quote in O'Neil is doubled in the plain form.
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
            // replace puts raw SQL in place of [PREFIX], so only [VALUE] becomes ? in the prepared
            // form.
            select.replace("PREFIX", "'DQ%'");
            assertEquals("SELECT CODE, CODE_TEXT FROM WEB_COMM_CODE WHERE CODE_VALUE = ? AND CODE LIKE 'DQ%' ORDER BY CODE",
                    select.toPreparedString());
            ResultSet rs = select.execute(con);
            assertTrue(rs.next());
            assertEquals("DQ1", rs.getString("CODE"));
            assertEquals("a [NOT] b", rs.getString("CODE_TEXT"));
            // Both rows hold O'Neil and sort by CODE, so DQ1 comes before DQ2.
            assertTrue(rs.next());
            assertEquals("DQ2", rs.getString(1));
            pool.close(con, rs, select);
        } finally {
            TestEnv.sql("DELETE FROM WEB_COMM_CODE WHERE CODE IN ('DQ1', 'DQ2')");
        }
    }

    @Test
    public void nullAndUnsetValuesFailuresAndClosing() throws Exception {
        TestEnv.start();
        ConnectionPool pool = new ConnectionPool();
        Connection con = pool.getConnection();
        try {
            DatabaseQuery insert = new DatabaseQuery("INSERT INTO WEB_COMM_CODE (CODE, CODE_VALUE) VALUES ('DQ3', [VALUE])");
            // The cast picks setParam's String form for null; the row gets SQL NULL, which the
            // query below finds with IS NULL.
            insert.setParam("VALUE", (String) null);
            insert.executeUpdate(con);
            // [UNSET] sits inside the SQL comment and is never set, yet the query still runs.
            DatabaseQuery select = new DatabaseQuery("SELECT CODE_VALUE FROM WEB_COMM_CODE WHERE /* [UNSET] */ CODE = [CODE] AND CODE_VALUE IS NULL");
            select.setParam("CODE", "DQ3");
            ResultSet rs = select.execute(con);
            assertTrue(rs.next());
            assertNull(rs.getString(1));
            select.close();

            // Text in the numeric READCOUNT makes the update fail; OPEN must keep its size, so the
            // failed statement was closed.
            int open = TestEnv.OPEN.size();
            DatabaseQuery bad = new DatabaseQuery("INSERT INTO WEB_CYBERFILE (IDX, READCOUNT) VALUES ('DQ', [COUNT])");
            bad.setParam("COUNT", "many");
            try {
                bad.executeUpdate(con);
                fail();
            } catch (SQLException e) {
                assertEquals(open, TestEnv.OPEN.size());
            }
        } finally {
            // Null stands for no result set; the connection is closed all the same.
            pool.close(con, null);
            assertTrue(con.isClosed());
            TestEnv.sql("DELETE FROM WEB_COMM_CODE WHERE CODE = 'DQ3'");
        }

        Context jdbc = (Context) new InitialContext().lookup("java:comp/env/jdbc");
        Object bound = jdbc.lookup("geoinfo");
        // With the name unbound, getConnection throws NamingException; rebinding in finally
        // restores the DataSource for later tests.
        jdbc.unbind("geoinfo");
        try {
            pool.getConnection();
            fail();
        } catch (NamingException e) {
        } finally {
            jdbc.bind("geoinfo", bound);
        }
    }
}
