package comm;

import comm.example.SupplyExample;
import comm.framework.dbcp.ConnectionPool;

import java.sql.Connection;
import java.sql.Statement;

/**
 * The host's part for tests: the example's (SupplyExample.host), with an in-memory database.
 */
public final class TestEnv {

    private static boolean started;

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        SupplyExample.host("jdbc:h2:mem:geoinfo;MODE=Oracle;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:geoinfo-schema.sql'");
        started = true;
    }

    /** Runs statements on a connection from the program's own pool. */
    public static void sql(String... statements) throws Exception {
        Connection con = new ConnectionPool().getConnection();
        try {
            Statement st = con.createStatement();
            for (String s : statements) {
                st.execute(s);
            }
        } finally {
            con.close();
        }
    }
}
