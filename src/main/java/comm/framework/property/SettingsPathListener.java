package comm.framework.property;

import comm.web.GeoinfoPropertiesWeb;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * The start of the web application: points the two settings paths at the files under WEB-INF
 * before anything reads a setting.
 */
public class SettingsPathListener implements ServletContextListener {

    public void contextInitialized(ServletContextEvent event) {
        ServletContext context = event.getServletContext();
        GeoinfoProperties.GLOBALS_PROPERTIES_FILE = context.getRealPath("/WEB-INF/geoinfo.properties");
        GeoinfoPropertiesWeb.GLOBALS_PROPERTIES_WEB_FILE = context.getRealPath("/WEB-INF/geoinfoWeb.properties");
    }

    public void contextDestroyed(ServletContextEvent event) {
    }
}
