/*
 * Tests WebConfirm.ConfirmProject, which copies a project's TEMP_ rows into TBL_ tables. row seeds
 * rows, and one reads back a single value on its own connection. The first test checks that rows
 * are copied, company codes are looked up or added, and dates and hole coordinates are converted,
 * and that samples get their flags. The other tests check that a date in the wrong form rolls the
 * whole confirm back and that confirming twice leaves one point per hole. They also check that the
 * lookup helpers close their result sets and number new companies.
 */
package comm.web;

import static org.junit.Assert.*;

import comm.TestEnv;
import comm.framework.dbcp.ConnectionPool;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

/** J7: ConfirmProject copies a project's TEMP_* rows into the TBL_* tables in one transaction. */
public class WebConfirmTest {

    /**
     * The codes nest: each code starts with the one before it, so T is C0001H0001S0001T1.
     */
    static final String P = "C0001", H = P + "H0001", S = H + "S0001", T = S + "T1";
    // key column, its value, and the tables (TEMP_ and TBL_ names) whose row carries it
    static final String[][] COPIED = {
        {"PROJECT_CODE", P, "META_INFO TOPO_GEOLOGY RESISTIVITY_SURVEY RESISTIVITY_SURVEY_SUB RESISTIVITY_SURVEY_FILE"
            + " REFRACTION_SURVEY REFRACTION_SURVEY_SUB REFRACTION_SURVEY_FILE EXPERT_OPINION"},
        {"HOLE_CODE", H, "HEADER_CORE LAYER_INFO SPT RQD DSF FIELD_PRESSUREMETER SLICKENSIDE_INFO Q RMR"
            + " FIELD_WATERPRESSURE WP_TEST FIELD_PERMEABILITY FIELDPER_SUB FIELD_CONE_PENETRATION"
            + " CONE_PENETRATION_IMAGES RESONANT_USUAL RESONANT REPEATED_TRIAXIAL_USUAL REPEATED_TRIAXIAL"
            + " ROCK_POINTLOAD ROCK_JOINTSHEAR ROCK_TRIAXIAL ROCK_UNIAXIAL ROCK_RESONANT_USUAL ROCK_RESONANT"
            + " ROCK_REPEATED_TRIAXIAL_U ROCK_REPEATED_TRIAXIAL BOREHOLE_WAVE BOREHOLE_WAVE_PS DOWNHOLE DOWNHOLE_PS"
            + " DENSITY DENSITY_SUB"},
        {"SAMPLE_CODE", S, "SAMPLE_INFO CLASSIFICATION CBR_COMPAC CONSOLIDATION_USUAL CONSOLIDATION"
            + " UNCONFINED_USUAL TRIAXIAL_USUAL"},
        {"TRI_CODE", T, "TRIAXIAL_CU TRIAXIAL_UU"}};

    /** Inserts one row: table, then COLUMN=value pairs (a column given twice keeps its first value). */
    static void row(String table, String... pairs) throws Exception {
        // Both strings are built with a leading comma, which substring(1) strips when the
        // statement is built.
        String cols = "", vals = "";
        for (String p : pairs) {
            String c = p.substring(0, p.indexOf('='));
            // Commas on both sides make this match whole column names only. When COPIED's key is
            // PROJECT_CODE, row gets PROJECT_CODE twice and the second one is dropped. Values are
            // quoted as text without escaping, so they must not contain a quote.
            if (!(cols + ",").contains("," + c + ",")) {
                cols += "," + c;
                vals += ",'" + p.substring(p.indexOf('=') + 1) + "'";
            }
        }
        TestEnv.sql("INSERT INTO " + table + " (" + cols.substring(1) + ") VALUES (" + vals.substring(1) + ")");
    }

    static String one(String select) throws Exception {
        Connection con = new ConnectionPool().getConnection();
        try {
            ResultSet rs = con.createStatement().executeQuery(select);
            // Returns the first column of the first row as text, or null when there is no row; the
            // connection is closed either way.
            return rs.next() ? rs.getString(1) : null;
        } finally {
            con.close();
        }
    }

    @Test
    public void confirmCopiesEveryTableConvertsHolesAndAddsCompanies() throws Exception {
        TestEnv.start();
        // Both company tables already hold code 90001. The agency's name matches, so it is found;
        // the builder's name differs, so it must be added with a new code.
        row("TBL_MASTER_COMPANY", "COM_CODE=90001", "COM_NAME=C0001 agency");
        row("TBL_CONST_COMPANY", "COM_CODE=90001", "COM_NAME=C0001 old builder");
        // Dates use the 'DD Mon YYYY' form; the rollback test shows that a YYYY-MM-DD date here
        // makes the whole confirm fail.
        row("TEMP_PROJECT_INFO", "PROJECT_CODE=" + P, "PROJECT_NAME=C0001 site", "PROJECT_START_DATE=05 Jan 2020",
                "PROJECT_END_DATE=30 Jun 2020", "PROJECT_MASTER_COMPANY_NAME=C0001 agency",
                "PROJECT_CONST_COMPANY=C0001 builder");
        row("TEMP_HEADER", "PROJECT_CODE=" + P, "HOLE_CODE=" + H, "HOLE_LOCATION_X=127", "HOLE_LOCATION_Y=38",
                "HOLE_DATE_FROM=06 Jan 2020");
        // A second hole with no date, so the project ends up with two hole points.
        row("TEMP_HEADER", "PROJECT_CODE=" + P, "HOLE_CODE=" + P + "H0002", "HOLE_LOCATION_X=127.01",
                "HOLE_LOCATION_Y=38.01");
        for (String[] c : COPIED) {
            for (String t : c[2].split(" ")) {
                // Each TEMP_ table in COPIED gets one row that carries the project code and its
                // own key.
                row("TEMP_" + t, "PROJECT_CODE=" + P, c[0] + "=" + c[1]);
            }
        }
        assertTrue(new WebConfirm().ConfirmProject(P));
        for (String[] c : COPIED) {
            for (String t : c[2].split(" ")) {
                // The table name is the failure message, so a miss names the table that was not
                // copied.
                assertEquals(t, "1", one("SELECT COUNT(*) FROM TBL_" + t + " WHERE " + c[0] + " = '" + c[1] + "'"));
            }
        }
        // the agency found under its code, the new builder added with the next code; dates in YYYY-MM-DD
        assertEquals("90001 90002 2020-01-05 2020-06-30", one("SELECT PROJECT_MASTER_COMPANY_CODE||' '||"
                + "PROJECT_CONST_COMPANY_CODE||' '||PROJECT_START_DATE||' '||PROJECT_END_DATE FROM TBL_PROJECT_INFO"
                + " WHERE PROJECT_CODE = 'C0001'"));
        assertEquals("C0001 builder", one("SELECT COM_NAME FROM TBL_CONST_COMPANY WHERE COM_CODE = '90002'"));
        // 127 E, 38 N is the origin of the TM zone: (200000, 600000)
        assertEquals("1", one("SELECT COUNT(*) FROM TBL_HEADER WHERE HOLE_CODE = '" + H + "' AND HOLE_DATE_FROM = "
                + "'2020-01-06' AND ABS(HOLE_LOCATION_TM_X - 200000) < 0.01 AND ABS(HOLE_LOCATION_TM_Y - 600000) < 0.01"));
        // There are two distinct hole codes and two non-null THE_GEOM values, so each hole got its
        // point.
        assertEquals("2 2", one("SELECT COUNT(DISTINCT HOLE_CODE)||' '||COUNT(THE_GEOM) FROM TBL_HEADER_HOLE"
                + " WHERE PROJECT_CODE = 'C0001'"));
        // one flag per sample test table holding the sample
        assertEquals("11111", one("SELECT SAMPLE_YN FROM TBL_SAMPLE_INFO WHERE SAMPLE_CODE = '" + S + "'"));
    }

    @Test
    public void dateOutsideSessionFormatRollsEverythingBack() throws Exception {
        TestEnv.start();
        row("TEMP_META_INFO", "PROJECT_CODE=C0002");
        row("TEMP_PROJECT_INFO", "PROJECT_CODE=C0002", "PROJECT_WORK_COMPANY=C0002 surveyor");
        row("TEMP_HEADER", "PROJECT_CODE=C0002", "HOLE_CODE=C0002H0001", "HOLE_LOCATION_X=127",
                "HOLE_LOCATION_Y=38", "HOLE_DATE_FROM=2020-01-06");
        // False is returned and every count below is zero, including the new work company, so
        // nothing done before the bad date is kept.
        assertFalse(new WebConfirm().ConfirmProject("C0002"));
        assertEquals("0", one("SELECT (SELECT COUNT(*) FROM TBL_META_INFO WHERE PROJECT_CODE = 'C0002')"
                + " + (SELECT COUNT(*) FROM TBL_PROJECT_INFO WHERE PROJECT_CODE = 'C0002')"
                + " + (SELECT COUNT(*) FROM TBL_HEADER WHERE PROJECT_CODE = 'C0002')"
                + " + (SELECT COUNT(*) FROM TBL_WORK_COMPANY WHERE COM_NAME = 'C0002 surveyor')"));
    }

    @Test
    public void confirmingAgainReplacesTheHolePoints() throws Exception {
        TestEnv.start();
        row("TEMP_PROJECT_INFO", "PROJECT_CODE=C0003");
        row("TEMP_HEADER", "PROJECT_CODE=C0003", "HOLE_CODE=C0003H0001", "HOLE_LOCATION_X=127", "HOLE_LOCATION_Y=38");
        assertTrue(new WebConfirm().ConfirmProject("C0003"));
        assertTrue(new WebConfirm().ConfirmProject("C0003"));
        // Still one point after two confirms, so a repeat confirm replaces the project's hole
        // points instead of adding to them.
        assertEquals("1", one("SELECT COUNT(*) FROM TBL_HEADER_HOLE WHERE PROJECT_CODE = 'C0003'"));
    }

    @Test
    public void lookupsCloseTheirCursorsAndNumberNewCompaniesFromOne() throws Exception {
        TestEnv.start();
        row("TEMP_PROJECT_INFO", "PROJECT_CODE=C0004", "PROJECT_ADMIN_COMPANY=C0004 supervisor");
        WebConfirm w = new WebConfirm();
        // The test sets the connection field itself; autocommit is off and the rollback in finally
        // discards the companies added below.
        w.connection = new ConnectionPool().getConnection();
        w.connection.setAutoCommit(false);
        try {
            assertEquals("C0004 supervisor", w.getProjectInfo("C0004", "PROJECT_ADMIN_COMPANY"));
            // Each lookup must leave the shared resultSet field closed.
            assertTrue(w.resultSet.isClosed());
            // The project row has no master company name, so the lookup gives an empty string.
            assertEquals("", w.getMasterCompany("C0004"));
            assertTrue(w.resultSet.isClosed());
            // TBL_ADMIN_COMPANY is empty: the first new company gets code 1, the next 2
            assertEquals("1 2 1", w.getCompany("TBL_ADMIN_COMPANY", "C0004 supervisor") + " "
                    + w.getCompany("TBL_ADMIN_COMPANY", "C0004 other") + " "
                    + w.getCompany("TBL_ADMIN_COMPANY", "C0004 supervisor"));
            assertTrue(w.resultSet.isClosed());
        } finally {
            w.connection.rollback();
            w.connection.close();
        }
    }
}
