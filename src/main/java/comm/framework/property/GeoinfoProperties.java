/*
 * Reads one key from a properties file at a fixed absolute path and logs each lookup and each
 * failure to standard output. Every call opens and reloads the whole file, so each class that
 * reads settings while it initializes reopens it for each key.
 */
package comm.framework.property;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;


public class GeoinfoProperties {

    public static String getProperty(String key) {

        // This is returned when the file can't be opened or read, or when the key is absent,
        // because trim on the null lookup throws and the catch-all swallows the exception.
        String value = "20";
        Properties props;
       

        debug(GLOBALS_PROPERTIES_FILE + " : "+key);

        try {
            
            props = new Properties();
            FileInputStream fis = new FileInputStream(GLOBALS_PROPERTIES_FILE);
			BufferedInputStream bis = new BufferedInputStream(fis);
            props.load(bis);
            
		    value = (props.getProperty(key)).trim();
			
            fis.close();
        } catch (FileNotFoundException fnfe) {
            debug(fnfe);
        } catch (IOException ex) {
            debug(ex);
        } catch (Exception e) {
            debug(e);
        }
        return value;

    }
     
    public static void main(String args[]) {
        System.out.println("VALUE : "+getProperty("Globals._serverIP"));
    }
    
    private static void debug(Object o) {
        System.out.println("[GeoinfoProperties]"+o.toString());
        if (o instanceof Exception) {
            ((Exception)o).printStackTrace();
        }
    }

    public static String EXC_CODE = " EXCEPTION OCCURRED";
    public static String GLOBALS_PROPERTIES_FILE = "D:/Tomcat6/userWeb/webapps/geoinfo/WEB-INF/geoinfo.properties";
}
