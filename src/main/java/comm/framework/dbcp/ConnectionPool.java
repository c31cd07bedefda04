/*
 * Gets database connections from a JNDI DataSource and closes the resources a query leaves open.
 * The close methods go in a fixed order: the result set first, then the DatabaseQuery, then the
 * connection. Null arguments are skipped. A failure while closing is printed and thrown again as a
 * RuntimeException, so any resource after it in that order is not closed by that call.
 */
package comm.framework.dbcp;

import comm.framework.property.Globals;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
* ConnectionPool
*/
public class ConnectionPool {
    /**
     * DataBaseにConnectionを取得するメッソド
     * @return Connection Object.
     * @throws NamingException, SQLException.
     */
    public Connection getConnection() throws NamingException, SQLException {

        Connection con = null;

        try {
            InitialContext ic = new InitialContext();
            // The DataSource is looked up by the name in Globals.DBCPNAME, inside the
            // java:/comp/env context. A new InitialContext is made on every call.
            Context envContext = (Context) ic.lookup("java:/comp/env");
            DataSource ds = (DataSource) envContext.lookup(Globals.DBCPNAME);
            con = ds.getConnection();
        } catch (Exception e) {
            e.printStackTrace();
            // A lookup or connection failure is printed and then thrown again, so the caller still
            // receives it.
            throw e;
        }

        return con;
    }

    /**
     * DataBaseから取得してきたリソースを閉じる
     * @param con Connection
     * @param rs ResultSet
     * @param query DatabaseQuery
     */
    public void close(Connection con, ResultSet rs, DatabaseQuery query) {

        // The result set is closed first, before the statement that DatabaseQuery.close releases
        // and before the connection.
        if (rs != null ) {
            try {
                rs.close();
            } catch (Exception e) {
                System.out.println("Error! " + e.getMessage());
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }

        if (query != null ) {
            try {
                query.close();
            } catch (Exception e) {
                System.out.println("Error! " + e.getMessage());
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }

        if (con != null ) {
            try {
                con.close();
            } catch (Exception e) {
                System.out.println("Error! " + e.getMessage());
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }

    }

    /**
     * DataBaseから取得してきたリソースを閉じる
     * @param con Connection
     * @param query DatabaseQuery
     */
    public void close(Connection con, DatabaseQuery query) {

        // This form is for queries run without a result set, such as updates.
        if (query != null ) {
            try {
                query.close();
            } catch (Exception e) {
                System.out.println("Error! " + e.getMessage());
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }

        if (con != null ) {
            try {
                con.close();
            } catch (Exception e) {
                System.out.println("Error! " + e.getMessage());
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }

    }

    /**
     * DataBaseから取得してきたConnectionを閉じる
     * @param con Connection
     */
    public void close(Connection con) {

        // Only the connection is closed here; any statement or result set opened on it must be
        // closed by other means.
        if (con != null ) {
            try {
                con.close();
            } catch (Exception e) {
                System.out.println("Error! " + e.getMessage());
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }

    }

} // end of ConnectionPool.java
