package comm.example;

import comm.framework.property.GeoinfoProperties;
import comm.web.GeoinfoPropertiesWeb;
import comm.web.WebSupplyXml;

import javax.naming.Context;
import javax.naming.InitialContext;

import database.OuterJoinDataSource;

/**
 * The supply export as a host application starts it: SupplyExample PROJECT_CODE SERVER_NAME.
 * Needs the FTP server and the map servers the settings name (see README).
 */
public class SupplyExample {

    public static void main(String[] args) throws Exception {
        host("jdbc:h2:./work/db/geoinfo;MODE=Oracle;AUTO_SERVER=TRUE;INIT=RUNSCRIPT FROM 'classpath:geoinfo-schema.sql'");
        System.out.println(new WebSupplyXml().call(args[0], args[1]));
    }

    /**
     * The host's part: the two settings paths at the shipped files, and an H2 DataSource with the
     * shipped schema bound in JNDI under the name the settings give, as the container does.
     */
    public static void host(String url) throws Exception {
        GeoinfoProperties.GLOBALS_PROPERTIES_FILE = "src/main/webapp/WEB-INF/geoinfo.properties";
        GeoinfoPropertiesWeb.GLOBALS_PROPERTIES_WEB_FILE = "src/main/webapp/WEB-INF/geoinfoWeb.properties";
        Context comp = (Context) new InitialContext().lookup("java:comp");
        comp.createSubcontext("env").createSubcontext("jdbc").bind("geoinfo", OuterJoinDataSource.of(url));
    }
}
