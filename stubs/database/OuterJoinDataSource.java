/*
 * Part of the database stand-in (H2 in MODE=Oracle for Oracle): H2's DataSource, whose connections
 * take Oracle's (+) outer-join operator, which H2 does not parse. prepareStatement(String), the
 * call comm.framework.dbcp.DatabaseQuery makes, rewrites a statement holding (+) into ANSI form;
 * every other call and every other statement goes to H2 unchanged. The rewrite covers the shape
 * the code uses: an outermost FROM of two sources, "first alias1, second alias2", whose outer
 * WHERE terms carrying (+) become "LEFT OUTER JOIN second alias2 ON those terms".
 */
package database;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;

public class OuterJoinDataSource {

    /** H2's DataSource on url (H2's own class is final), its connections taking (+). */
    public static DataSource of(String url) {
        JdbcDataSource h2 = new JdbcDataSource();
        h2.setURL(url);
        return (DataSource) pass(h2, DataSource.class);
    }

    /** target as type, every call passed on; getConnection's result passed the same way. */
    private static Object pass(Object target, Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (proxy, method, args) -> {
            if (method.getName().equals("prepareStatement") && args.length == 1) {
                args = new Object[] {toAnsi((String) args[0])};
            }
            try {
                Object result = method.invoke(target, args);
                return method.getName().equals("getConnection") ? pass(result, Connection.class) : result;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
    }

    /** The statement with its outermost (+) joins in ANSI form; one without (+) as it is. */
    static String toAnsi(String sql) {
        if (!sql.contains("(+)")) return sql;
        int from = find(sql, "FROM", 0, sql.length());
        int where = find(sql, "WHERE", from, sql.length());
        int order = find(sql, "ORDER\\s+BY", where, sql.length());
        int end = order < 0 ? sql.length() : order;
        int comma = find(sql, ",", from, where);
        List<String> on = new ArrayList<>(), stay = new ArrayList<>();
        int term = where + "WHERE".length();
        for (int and; term <= end; term = and + "AND".length()) {
            and = find(sql, "AND", term, end);
            if (and < 0) and = end;
            String t = sql.substring(term, and).trim();
            if (t.contains("(+)")) on.add(t.replace("(+)", ""));
            else stay.add(t);
        }
        return sql.substring(0, comma) + " LEFT OUTER JOIN " + sql.substring(comma + 1, where)
            + " ON " + String.join(" AND ", on) + (stay.isEmpty() ? " " : " WHERE " + String.join(" AND ", stay) + " ")
            + sql.substring(end);
    }

    /** Start of the first match of word at parentheses depth 0 in sql[start, end), or -1. */
    private static int find(String sql, String word, int start, int end) {
        Matcher m = Pattern.compile(word.equals(",") ? "," : "(?i)\\b" + word + "\\b").matcher(sql).region(start, end);
        while (m.find()) {
            int depth = 0;
            for (int i = 0; i < m.start(); i++) {
                if (sql.charAt(i) == '(') depth++;
                else if (sql.charAt(i) == ')') depth--;
            }
            if (depth == 0) return m.start();
        }
        return -1;
    }
}
