/*
 * Seeds the database with rows for one project, plus a second project that has only its project
 * row. Each export is then called by reflection against a temporary supply root that holds a copy
 * of LIB. The test checks the file names written, that each file parses with warnings and errors
 * turned into failures, that the processing instruction before the root names an existing file,
 * and that selected elements carry the expected text. A second test covers codes stored with
 * trailing blanks, a failing SQL query and a missing datasource. The static
 * GlobalsWeb.WebSupplyPath is redirected for each test and restored in finally, and TestEnv.OPEN
 * is compared before and after calls to show nothing was left open.
 */
package comm.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import comm.TestEnv;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.ProcessingInstruction;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * J6: __createFolder lays out LIB from a copy of the shipped work/supply/LIB, then each get*Xml
 * writes one file per row that parses (DTD resolved, declared euc-kr) and carries the row's
 * values (one file per survey line, comma-separated); a project without rows gets none (the
 * sample file is always written, and the project file too, with empty TBL_TOPO_GEOLOGY elements:
 * the (+) join keeps the project row).
 */
public class WebSupplyXmlXmlTest {

    /**
     * A fresh folder for each test, removed afterwards; it serves as the supply root.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** table, then column=value; @P project, @H and @G holes, @S sample, @C and @D test codes. */
    private static final String[] ROWS = {
        "TBL_PROJECT_INFO PROJECT_CODE=@P PROJECT_NAME=시험&<과업>",
        "TBL_TOPO_GEOLOGY PROJECT_CODE=@P TGEO_TOPOGRAPHY=구릉지 TGEO_GEOLOGY=화강암 TGEO_REMARK=없&음",
        "TBL_RESISTIVITY_SURVEY PROJECT_CODE=@P RS_CHECKED_BY=R",
        "TBL_RESISTIVITY_SURVEY_SUB PROJECT_CODE=@P LINE_NUMBER=1 SEQ=1 FROM_X=11",
        "TBL_RESISTIVITY_SURVEY_SUB PROJECT_CODE=@P LINE_NUMBER=2 SEQ=1 FROM_X=21",
        "TBL_RESISTIVITY_SURVEY_SUB PROJECT_CODE=@P LINE_NUMBER=3 SEQ=1 FROM_X=31",
        "TBL_RESISTIVITY_SURVEY_FILE PROJECT_CODE=@P LINE_NUMBER=1 GRAPH_IMAGE1=r1.png",
        "TBL_RESISTIVITY_SURVEY_FILE PROJECT_CODE=@P LINE_NUMBER=2 GRAPH_IMAGE1=r2.png",
        "TBL_REFRACTION_SURVEY PROJECT_CODE=@P RS_CHECKED_BY=S",
        "TBL_REFRACTION_SURVEY_SUB PROJECT_CODE=@P LINE_NUMBER=1 SEQ=1 FROM_X=12",
        "TBL_REFRACTION_SURVEY_SUB PROJECT_CODE=@P LINE_NUMBER=2 SEQ=1 FROM_X=22",
        "TBL_REFRACTION_SURVEY_SUB PROJECT_CODE=@P LINE_NUMBER=3 SEQ=1 FROM_X=32",
        "TBL_REFRACTION_SURVEY_FILE PROJECT_CODE=@P LINE_NUMBER=1 GRAPH_IMAGE2=s1.png",
        "TBL_REFRACTION_SURVEY_FILE PROJECT_CODE=@P LINE_NUMBER=2 GRAPH_IMAGE2=s2.png",
        "TBL_HEADER PROJECT_CODE=@P HOLE_CODE=@H HOLE_NAME=BH-1",
        "TBL_HEADER PROJECT_CODE=@P HOLE_CODE=@G HOLE_NAME=BH-2",
        "TEMP_REFERENCE PROJECT_CODE=@P HOLE_CODE=@H TEST_INFO_CODE=BOREHOLE_WAVE ITEM_INFO_CODE=BH_YOUNGS_MODULUS REFERENCE_GUBUN=U REFERENCE_CODE=@P",
        "TEMP_REFERENCE_CODE TEST_INFO_CODE=BOREHOLE_WAVE ITEM_INFO_CODE=BH_YOUNGS_MODULUS REFERENCE_GUBUN=U REFERENCE_CODE=@P REFERENCE_DESC=M&Pa",
        "TEMP_REFERENCE PROJECT_CODE=@P HOLE_CODE=@H TEST_INFO_CODE=DOWNHOLE ITEM_INFO_CODE=DH_YOUNGS_MODULUS REFERENCE_GUBUN=U REFERENCE_CODE=@P",
        "TEMP_REFERENCE_CODE TEST_INFO_CODE=DOWNHOLE ITEM_INFO_CODE=DH_YOUNGS_MODULUS REFERENCE_GUBUN=U REFERENCE_CODE=@P REFERENCE_DESC=GPa",
        "TBL_SAMPLE_INFO HOLE_CODE=@H SAMPLE_CODE=@S SAMPLE_DEPTH_FROM=1.0 SAMPLE_DEPTH_TO=2.0 SAMPLE_USCS=CL",
        "TBL_SAMPLE_INFO HOLE_CODE=@G SAMPLE_CODE=@G01 SAMPLE_USCS=ML",
        "TBL_FIELD_PERMEABILITY HOLE_CODE=@H FIELDPER_CODE=@C",
        "TBL_FIELDPER_SUB FIELDPER_CODE=@C FIELDPER_SUB_TIME=5",
        "TBL_FIELD_PERMEABILITY HOLE_CODE=@H FIELDPER_CODE=@D",
        "TBL_FIELDPER_SUB FIELDPER_CODE=@D FIELDPER_SUB_TIME=6",
        "TBL_FIELD_PRESSUREMETER HOLE_CODE=@H FIELDPRES_CODE=@C FIELDPRES_DEPTH=3.0,4.5 FIELDPRES_KP=7.5",
        "TBL_FIELD_WATERPRESSURE HOLE_CODE=@H WP_CODE=@C FIELDWP_LU=2.5",
        "TBL_WP_TEST WP_CODE=@C WPTEST_ORDER=1 WPLUGEON_LU=3.5",
        "TBL_FIELD_WATERPRESSURE HOLE_CODE=@H WP_CODE=@D FIELDWP_LU=2.6",
        "TBL_WP_TEST WP_CODE=@D WPTEST_ORDER=1 WPLUGEON_LU=3.6",
        "TBL_ROCK_JOINTSHEAR HOLE_CODE=@H RJOINT_CODE=@C TEST_ORDER=1 RJOINT_JCS=40 RJOINT_NORAML_STRESS=2",
        "TBL_ROCK_JOINTSHEAR HOLE_CODE=@H RJOINT_CODE=@D TEST_ORDER=1 RJOINT_JCS=41 RJOINT_NORAML_STRESS=3",
        "TBL_ROCK_POINTLOAD HOLE_CODE=@H ROCK_POINT_CODE=@C TEST_ORDER=1 RPOINT_DEPTH_FROM=5 RPOINT_DEPTH_TO=6 RPOINT_DIA=54",
        "TBL_ROCK_POINTLOAD HOLE_CODE=@H ROCK_POINT_CODE=@D TEST_ORDER=1 RPOINT_DEPTH_FROM=7 RPOINT_DEPTH_TO=8 RPOINT_DIA=55",
        "TBL_CLASSIFICATION SAMPLE_CODE=@S CLASSI_NO200=45",
        "TBL_CBR_COMPAC SAMPLE_CODE=@S CBR_MOD_CBR=12",
        "TBL_CONSOLIDATION_USUAL SAMPLE_CODE=@S CONSOL_CC=1.5",
        "TBL_TRIAXIAL_USUAL SAMPLE_CODE=@S TRI_CODE=@C TRI_TYPEOFTEST=CU",
        "TBL_TRIAXIAL_CU TRI_CODE=@C TRICU_TESTORDER=1 TRICU_MAXSIGMA=150",
        "TBL_TRIAXIAL_USUAL SAMPLE_CODE=@S TRI_CODE=@D TRI_TYPEOFTEST=UU",
        "TBL_TRIAXIAL_UU TRI_CODE=@D TRIUU_TESTORDER=1 TRIUU_MAXSIGMA=160",
        "TBL_UNCONFINED_USUAL SAMPLE_CODE=@S UNCONF_RINGFACTOR=2.5",
        "TBL_ROCK_TRIAXIAL HOLE_CODE=@H RTRI_CODE=@C TEST_ORDER=1 RTRI_C=4",
        "TBL_ROCK_TRIAXIAL HOLE_CODE=@H RTRI_CODE=@D TEST_ORDER=1 RTRI_C=5",
        "TBL_ROCK_UNIAXIAL HOLE_CODE=@H RUNI_CODE=@C TEST_ORDER=1 RUNI_UNI_STRENGTH=55",
        "TBL_ROCK_UNIAXIAL HOLE_CODE=@H RUNI_CODE=@D TEST_ORDER=1 RUNI_UNI_STRENGTH=56",
        "TBL_ROCK_RESONANT_USUAL PROJECT_CODE=@P HOLE_CODE=@H RC_SEQ=1 RC_DEPTH_FROM=2 RC_DEPTH_TO=3",
        "TBL_ROCK_RESONANT PROJECT_CODE=@P HOLE_CODE=@H RC_SEQ=1 RC_DAMPED_RATIO=2.5",
        "TBL_ROCK_RESONANT_USUAL PROJECT_CODE=@P HOLE_CODE=@H RC_SEQ=2 RC_DEPTH_FROM=3 RC_DEPTH_TO=4",
        "TBL_ROCK_RESONANT PROJECT_CODE=@P HOLE_CODE=@H RC_SEQ=2 RC_DAMPED_RATIO=2.6",
        "TBL_ROCK_REPEATED_TRIAXIAL_U PROJECT_CODE=@P HOLE_CODE=@H RT_SEQ=1 RT_ARSPRT=7",
        "TBL_ROCK_REPEATED_TRIAXIAL PROJECT_CODE=@P HOLE_CODE=@H RT_SEQ=1 RT_LNUM=100",
        "TBL_ROCK_REPEATED_TRIAXIAL_U PROJECT_CODE=@P HOLE_CODE=@H RT_SEQ=2 RT_ARSPRT=9",
        "TBL_ROCK_REPEATED_TRIAXIAL PROJECT_CODE=@P HOLE_CODE=@H RT_SEQ=2 RT_LNUM=101",
        "TBL_CONE_PENETRATION_IMAGES PROJECT_CODE=@P HOLE_CODE=@H GRAPH_IMAGE=c.png",
        "TBL_FIELD_CONE_PENETRATION PROJECT_CODE=@P HOLE_CODE=@H CP_CODE=@C CP_EDGE_RESISTENCE=12",
        "TBL_CONE_PENETRATION_IMAGES PROJECT_CODE=@P HOLE_CODE=@G GRAPH_IMAGE=d.png",
        "TBL_FIELD_CONE_PENETRATION PROJECT_CODE=@P HOLE_CODE=@G CP_CODE=@G01 CP_EDGE_RESISTENCE=13",
        "TBL_RESONANT_USUAL PROJECT_CODE=@P HOLE_CODE=@H RC_SEQ=1 RC_DEPTH_FROM=4 RC_DEPTH_TO=5",
        "TBL_RESONANT PROJECT_CODE=@P HOLE_CODE=@H RC_SEQ=1 RC_SHEAR_VELOCITY=180",
        "TBL_RESONANT_USUAL PROJECT_CODE=@P HOLE_CODE=@H RC_SEQ=2 RC_DEPTH_FROM=5 RC_DEPTH_TO=6",
        "TBL_RESONANT PROJECT_CODE=@P HOLE_CODE=@H RC_SEQ=2 RC_SHEAR_VELOCITY=181",
        "TBL_REPEATED_TRIAXIAL_USUAL PROJECT_CODE=@P HOLE_CODE=@H RT_SEQ=1 RT_ARSPRT=8",
        "TBL_REPEATED_TRIAXIAL PROJECT_CODE=@P HOLE_CODE=@H RT_SEQ=1 RT_RSPR=3",
        "TBL_REPEATED_TRIAXIAL_USUAL PROJECT_CODE=@P HOLE_CODE=@H RT_SEQ=2 RT_ARSPRT=10",
        "TBL_REPEATED_TRIAXIAL PROJECT_CODE=@P HOLE_CODE=@H RT_SEQ=2 RT_RSPR=4",
        "TBL_BOREHOLE_WAVE PROJECT_CODE=@P HOLE_CODE=@H",
        "TBL_BOREHOLE_WAVE_PS PROJECT_CODE=@P HOLE_CODE=@H BH_VS_VELOCITY=250",
        "TBL_BOREHOLE_WAVE PROJECT_CODE=@P HOLE_CODE=@G",
        "TBL_BOREHOLE_WAVE_PS PROJECT_CODE=@P HOLE_CODE=@G BH_VS_VELOCITY=251",
        "TBL_DOWNHOLE PROJECT_CODE=@P HOLE_CODE=@H",
        "TBL_DOWNHOLE_PS PROJECT_CODE=@P HOLE_CODE=@H DH_VS_VELOCITY=260",
        "TBL_DOWNHOLE PROJECT_CODE=@P HOLE_CODE=@G",
        "TBL_DOWNHOLE_PS PROJECT_CODE=@P HOLE_CODE=@G DH_VS_VELOCITY=261",
        "TBL_DENSITY PROJECT_CODE=@P HOLE_CODE=@H RS_WATER_LEVEL=4.2",
        "TBL_DENSITY_SUB PROJECT_CODE=@P HOLE_CODE=@H LAYER=X DENSITY=1.9",
        "TBL_DENSITY PROJECT_CODE=@P HOLE_CODE=@G RS_WATER_LEVEL=4.3",
        "TBL_DENSITY_SUB PROJECT_CODE=@P HOLE_CODE=@G LAYER=X DENSITY=2.0",
    };

    /** method, the file it writes, then tag=value found in that file. */
    private static final String[] FILES = {
        "getProjectXml 프로젝트정보.XML 지형=구릉지 지질=화강암 비고=없&음",
        "getResistivitySurveyXml 전기비저항_Line1.XML,전기비저항_Line2.XML,전기비저항_Line3.XML"
            + " GRAPH1=../LIB/IMAGE/RESISTIVITY/r1.png,../LIB/IMAGE/RESISTIVITY/r2.png,../LIB/IMAGE/RESISTIVITY/ FROM_X=11,21,31",
        "getRefractionSurveyXml 굴절법탄성파_Line1.XML,굴절법탄성파_Line2.XML,굴절법탄성파_Line3.XML"
            + " GRAPH2=../LIB/IMAGE/REFRACTION/s1.png,../LIB/IMAGE/REFRACTION/s2.png,../LIB/IMAGE/REFRACTION/ FROM_X=12,22,32",
        "getSampleXml 시료채취정보.XML 공번=BH-1 USCS=CL",
        "getPermeabilityXml 현장투수_@C.XML,현장투수_@D.XML 조사명=시험&<과업>,시험&<과업> TIMESPENT=5,6",
        "getPressuremeterXml 공내재하_@C.XML 심도=3.0~4.5 KP=7.5",
        "getWaterpressureXml 현장수압_@C.XML,현장수압_@D.XML LU=2.5,2.6 VALUEOFLUGEON=3.5,3.6",
        "getRockJointShearXml 절리면전단_@C.XML,절리면전단_@D.XML JCS=40,41 NORMALSTRESS=2,3",
        "getRockPointLoadXml 점하중_@C.XML,점하중_@D.XML DEPTH=5~6,7~8 DIAMETER=54,55",
        "getClassificationXml 입도분포시험_@S.XML 심도=1.0~2.0 NO200=45",
        "getCbrXml CBR시험_@S.XML 시료번호=1 CBR=12",
        "getConsolidationXml 압밀시험_@S.XML 공번=BH-1 CC=1.5",
        "getTriaxialXml 삼축압축시험_@C.XML,삼축압축시험_@D.XML TYPEOFTEST=CU,UU MAXSTRESS=150,160",
        "getUnconfinedXml 일축압축시험_@S.XML 조사명=시험&<과업> RINGFACTOR=2.5",
        "getRockTriaxialXml 암석_삼축압축시험_@C.XML,암석_삼축압축시험_@D.XML 시료번호=1,2 C=4,5",
        "getRockUniaxialXml 암석_일축압축시험_@C.XML,암석_일축압축시험_@D.XML 공번=BH-1,BH-1 COMPSTRENGTH=55,56",
        "getRockResonantXml 암석_공진주시험_@C.XML,암석_공진주시험_@D.XML RC_DEPTH=2~3,3~4 RC_DAMPED_RATIO=2.5,2.6",
        "getRockRepeatedXml 암석_반복삼축시험_@C.XML,암석_반복삼축시험_@D.XML RT_ARSPRT=7,9 RT_LNUM=100,101",
        "getConePenetrationXml 콘관입시험_@H.XML,콘관입시험_@G.XML GRAPH=../LIB/IMAGE/@H/CONE/c.png,../LIB/IMAGE/@G/CONE/d.png CP_EDGE_RESISTENCE=12,13",
        "getResonantXml 토질_공진주시험_@C.XML,토질_공진주시험_@D.XML RC_DEPTH=4~5,5~6 RC_SHEAR_VELOCITY=180,181",
        "getRepeatedXml 토질_반복삼축시험_@C.XML,토질_반복삼축시험_@D.XML RT_ARSPRT=8,10 RT_RSPR=3,4",
        "getBoreholeWaveXml PS검층_@H.XML,PS검층_@G.XML 영률=(M&Pa),(kN/㎡) BH_VS_VELOCITY=250,251",
        "getDownholeXml 하향식탄성파_@H.XML,하향식탄성파_@G.XML 영률=(GPa),(kN/㎡) DH_VS_VELOCITY=260,261",
        "getDensityXml 밀도검층_@H.XML,밀도검층_@G.XML 지하수위=4.2,4.3 밀도=1.9,2.0",
    };

    private static String fill(String s, String project) {
        // The order of replacements matters: @C, @D and @S turn into strings starting with @H, @G
        // and @H turn into strings starting with @P, and @P goes last, so every placeholder ends
        // as a project-prefixed code. For example, with project X0001, @C becomes @H01, then
        // @PH000101, then X0001H000101; @S ends as X0001H0001S001 and @G01 as X0001H000201.
        return s.replace("@C", "@H01").replace("@D", "@H02").replace("@S", "@HS001").replace("@G", "@PH0002").replace("@H", "@PH0001").replace("@P", project);
    }

    /**
     * One pass covers every export for a project with data and one for a project without.
     */
    @Test
    public void writesOneParsableFilePerRow() throws Exception {
        TestEnv.start();
        // Each row turns into an INSERT: the first token is the table and each later token is
        // column=value, split on the first '=' only. Values are single-quoted verbatim, so they
        // cannot hold spaces and the raw '&' and '<' in names reach the database unescaped. For
        // example, "TBL_SAMPLE_INFO HOLE_CODE=@G SAMPLE_CODE=@G01 SAMPLE_USCS=ML" becomes INSERT
        // INTO TBL_SAMPLE_INFO (HOLE_CODE,SAMPLE_CODE,SAMPLE_USCS) VALUES
        // ('X0001H0002','X0001H000201','ML').
        for (String row : ROWS) {
            String[] f = fill(row, "X0001").split(" ");
            String cols = "", vals = "";
            for (int i = 1; i < f.length; i++) {
                cols += (i > 1 ? "," : "") + f[i].split("=", 2)[0];
                vals += (i > 1 ? ",'" : "'") + f[i].split("=", 2)[1] + "'";
            }
            TestEnv.sql("INSERT INTO " + f[0] + " (" + cols + ") VALUES (" + vals + ")");
        }
        // X0002 has a project row and nothing else; this is the "project without rows" case
        // checked below.
        TestEnv.sql("INSERT INTO TBL_PROJECT_INFO (PROJECT_CODE) VALUES ('X0002')");
        DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        // DefaultHandler ignores warnings and recoverable errors by default; rethrowing them makes
        // any such parse problem fail the test, and fatal errors already throw from parse.
        db.setErrorHandler(new DefaultHandler() {
            @Override public void warning(SAXParseException e) throws SAXParseException { throw e; }
            @Override public void error(SAXParseException e) throws SAXParseException { throw e; }
        });
        // WebSupplyPath is static and shared, so the old value is kept and put back in finally
        // even when an assertion fails.
        String saved = GlobalsWeb.WebSupplyPath;
        GlobalsWeb.WebSupplyPath = tmp.getRoot().getPath() + "/";
        try {
            // LIB becomes a sibling of the project folders, which is where relative references
            // such as ../LIB/IMAGE/... in the written files resolve.
            new FileCopy().copy(new File("work/supply/LIB"), tmp.newFolder("LIB"));
            for (String p : new String[] {"X0001", "X0002"}) {
                WebSupplyXml x = new WebSupplyXml();
                // The project's folder layout is created before any export writes into it.
                x.__createFolder(p);
                boolean empty = p.equals("X0002");
                for (String line : FILES) {
                    String[] f = fill(line, p).split(" ");
                    // Each export gets its own folder, named after the method, under the project
                    // folder, so listing that folder shows exactly what the call wrote.
                    File dir = new File(GlobalsWeb.WebSupplyPath + p + "/" + f[0]);
                    // If the count after the call equals the count before, every statement or
                    // result set the export opened was closed again.
                    int open = TestEnv.OPEN.size();
                    // Each export is looked up as a public method taking (project code, output
                    // folder).
                    WebSupplyXml.class.getMethod(f[0], String.class, String.class).invoke(x, p, dir.getPath());
                    assertEquals(f[0] + " leaves nothing open", open, TestEnv.OPEN.size());
                    boolean always = f[0].matches("getSampleXml|getProjectXml");
                    // For X0002 only the sample and project exports are still expected to write
                    // their one file; every other export must write nothing.
                    String[] want = empty && !always ? new String[0] : f[1].split(",");
                    String[] got = dir.list();
                    // The files are sorted so they line up with the FILES entry, whose names are
                    // listed in sorted order; the n-th value of each tag below belongs to the n-th
                    // file.
                    Arrays.sort(got);
                    assertArrayEquals(f[0], want, got);
                    for (int n = 0; n < want.length; n++) {
                        String name = want[n];
                        Document d = db.parse(new File(dir, name));
                        // The node right before the root element must be a processing instruction;
                        // any other node or none fails the test through the cast or a null
                        // dereference.
                        String pi = ((ProcessingInstruction) d.getDocumentElement().getPreviousSibling()).getData();
                        // The href value is pulled out of the instruction data and resolved
                        // against the output folder, for example ../LIB/... from
                        // <project>/<method>/, and it must name an existing file.
                        assertTrue(name, new File(dir, pi.replaceAll(".*href=\"([^\"]+)\".*", "$1")).isFile());
                        // For X0002 only the project file's tags are checked, each expected to be
                        // empty text. For X0001 the first element with each tag must carry the
                        // n-th comma-separated value: the second joint-shear file,
                        // ..._X0001H000102.XML, must have JCS 41.
                        for (int i = 2; (!empty || f[0].equals("getProjectXml")) && i < f.length; i++) {
                            String[] tv = f[i].split("=", 2);
                            // Values are split on commas, so the stored pressuremeter depth
                            // "3.0,4.5" is expected back as "3.0~4.5". Escaped characters come
                            // back as plain text, as in 시험&<과업>.
                            assertEquals(name, empty ? "" : tv[1].split(",")[n],
                                d.getElementsByTagName(tv[0]).item(0).getTextContent());
                        }
                    }
                }
            }
        } finally {
            GlobalsWeb.WebSupplyPath = saved;
        }
    }

    /** A code stored with trailing blanks still finds its rows; a failed export reaches the caller. */
    @Test
    public void paddedCodesAndFailures() throws Exception {
        // Both codes are stored with two trailing blanks.
        TestEnv.start();
        TestEnv.sql("INSERT INTO TBL_PROJECT_INFO (PROJECT_CODE) VALUES ('X0003')",
            "INSERT INTO TBL_ROCK_TRIAXIAL (HOLE_CODE, RTRI_CODE, TEST_ORDER, RTRI_C) VALUES ('X0003H0001', 'X0003H000107  ', '1', '4')",
            "INSERT INTO TBL_ROCK_POINTLOAD (HOLE_CODE, ROCK_POINT_CODE, TEST_ORDER, RPOINT_DIA) VALUES ('X0003H0001', 'X0003H000108  ', '1', '54')",
            "INSERT INTO TBL_SAMPLE_INFO (HOLE_CODE, SAMPLE_CODE) VALUES ('X0003H0001', 'X0003H0001S0A')");
        String saved = GlobalsWeb.WebSupplyPath;
        GlobalsWeb.WebSupplyPath = tmp.getRoot().getPath() + "/";
        try {
            new FileCopy().copy(new File("work/supply/LIB"), tmp.newFolder("LIB"));
            WebSupplyXml x = new WebSupplyXml();
            x.__createFolder("X0003");
            // A single output folder serves all calls in this test; it is never listed, so the
            // exports may share it.
            File dir = new File(GlobalsWeb.WebSupplyPath + "X0003/rt");
            x.getRockTriaxialXml("X0003", dir.getPath());
            // The file name keeps the two trailing blanks of the stored code, and the bytes are
            // decoded as EUC-KR, the encoding the files declare.
            String xml = new String(Files.readAllBytes(new File(dir, "암석_삼축압축시험_X0003H000107  .XML").toPath()), "EUC-KR");
            // The expected 7 matches the code's final digits 07 with the blanks set aside, just as
            // 1 and 2 came from ...01 and ...02 in the other test.
            assertTrue(xml, xml.contains("<시료번호>7</시료번호>") && xml.contains("<C>4</C>"));
            x.getRockPointLoadXml("X0003", dir.getPath());
            xml = new String(Files.readAllBytes(new File(dir, "점하중_X0003H000108  .XML").toPath()), "EUC-KR");
            assertTrue(xml, xml.contains("<DIAMETER>54</DIAMETER>"));
            // With the sample row stored above, getSampleXml must throw SQLException, and the
            // equal counts show that what it opened before failing was closed.
            int open = TestEnv.OPEN.size();
            try {
                x.getSampleXml("X0003", dir.getPath());
                fail();
            } catch (java.sql.SQLException e) {
                assertEquals(open, TestEnv.OPEN.size());
            }
            // without a connection from the pool, its error reaches the caller of every export
            javax.naming.Context jdbc = (javax.naming.Context) new javax.naming.InitialContext().lookup("java:comp/env/jdbc");
            // The original binding is kept so finally can restore it; while it is absent, getting
            // a pooled connection fails with a NamingException.
            Object bound = jdbc.lookup("geoinfo");
            jdbc.unbind("geoinfo");
            try {
                for (String line : FILES) {
                    String name = line.split(" ")[0];
                    try {
                        // A fresh instance is used for each export; reflection wraps whatever the
                        // method throws, so the cause is checked. fail(name) raises an
                        // AssertionError, which is not caught here and so still fails the test.
                        WebSupplyXml.class.getMethod(name, String.class, String.class).invoke(new WebSupplyXml(), "X0003", dir.getPath());
                        fail(name);
                    } catch (java.lang.reflect.InvocationTargetException e) {
                        assertTrue(name, e.getCause() instanceof javax.naming.NamingException);
                    }
                }
            } finally {
                // The datasource is rebound even on failure, so later tests can get connections
                // again.
                jdbc.bind("geoinfo", bound);
            }
        } finally {
            GlobalsWeb.WebSupplyPath = saved;
        }
    }
}
