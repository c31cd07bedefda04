package comm;

import comm.example.SupplyExample;
import comm.framework.dbcp.ConnectionPool;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 * The host's part for tests: the example's (SupplyExample.host), with an in-memory database. The
 * DataSource bound is wrapped so that OPEN holds each connection and statement it hands out until
 * that one is closed (a pool takes its connections back, but not what was left open on them).
 */
public final class TestEnv {

    public static final Set<Object> OPEN = Collections.synchronizedSet(new HashSet<Object>());

    private static boolean started;

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        SupplyExample.host("jdbc:h2:mem:geoinfo;MODE=Oracle;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:geoinfo-schema.sql'");
        Context jdbc = (Context) new InitialContext().lookup("java:comp/env/jdbc");
        jdbc.rebind("geoinfo", tracked(DataSource.class, jdbc.lookup("geoinfo")));
        started = true;
    }

    private static Object tracked(Class<?> type, Object target) {
        return Proxy.newProxyInstance(TestEnv.class.getClassLoader(), new Class<?>[] {type}, (self, m, a) -> {
            Object r;
            try {
                r = m.invoke(target, a);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (m.getName().equals("close")) {
                OPEN.remove(self);
            }
            if (target instanceof DataSource && r instanceof Connection || target instanceof Connection && r instanceof Statement) {
                r = tracked(m.getReturnType(), r);
                OPEN.add(r);
            }
            return r;
        });
    }

    /** Runs statements on a connection from the program's own pool. */
    public static void sql(String... statements) throws Exception {
        Connection con = new ConnectionPool().getConnection();
        try {
            Statement st = con.createStatement();
            for (String s : statements) {
                st.execute(s);
            }
            st.close();
        } finally {
            con.close();
        }
    }
}
