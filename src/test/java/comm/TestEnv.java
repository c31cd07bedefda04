package comm;

import comm.framework.dbcp.ConnectionPool;
import comm.framework.property.GeoinfoProperties;
import comm.web.GeoinfoPropertiesWeb;

import java.sql.Connection;
import java.sql.Statement;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.h2.jdbcx.JdbcDataSource;

/**
 * The host's part for tests: the two settings paths at the shipped files, and an H2 DataSource
 * with the shipped schema bound in JNDI under the name the settings give, as the container does.
 */
public final class TestEnv {

    private static boolean started;

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        GeoinfoProperties.GLOBALS_PROPERTIES_FILE = "src/main/webapp/WEB-INF/geoinfo.properties";
        GeoinfoPropertiesWeb.GLOBALS_PROPERTIES_WEB_FILE = "src/main/webapp/WEB-INF/geoinfoWeb.properties";
        JdbcDataSource ds = new JdbcDataSource();
        ds.setURL("jdbc:h2:mem:geoinfo;MODE=Oracle;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:geoinfo-schema.sql'");
        Context comp = (Context) new InitialContext().lookup("java:comp");
        comp.createSubcontext("env").createSubcontext("jdbc").bind("geoinfo", ds);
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
