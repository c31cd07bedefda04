/*
 * Reads a single key from a properties file at a fixed absolute path, opening and parsing the file
 * again on every call.
 */
package comm.web;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public class GeoinfoPropertiesWeb {

	public static String EXC_CODE = " EXCEPTION OCCURRED";
	public static String GLOBALS_PROPERTIES_WEB_FILE = "D:/Tomcat6/userWeb/webapps/geoinfo/WEB-INF/geoinfoWeb.properties";
	public static String getProperty(String param) {
		
		// Kept as the result when the file can't be read or the key is missing, since getProperty
		// then returns null and the trim throws into the catch-all.
		String value  = "20";
		
		debug(GLOBALS_PROPERTIES_WEB_FILE + " : " + param);
		try{
			Properties properties = new Properties();
			FileInputStream in = new FileInputStream(GLOBALS_PROPERTIES_WEB_FILE);
			properties.load(new BufferedInputStream(in));
			value = properties.getProperty(param).trim();
			
			in.close();
		} catch (FileNotFoundException fe) {
			debug(fe);
		} catch (IOException ie) {
			debug(ie);
		} catch (Exception e) {
			debug(e);
		}
		
		return value;
	  }
	
	public static void main(String[] args) {
		System.out.println("VALUE : " + GeoinfoPropertiesWeb.getProperty("Globals._serverIP"));
	}
	/**
	 * Prints the message with a prefix and, for exceptions, also the stack trace.
	 */
	private static void debug(Object message) {
		System.out.println("[GeoinfoProperties]"+message.toString());
		if(message instanceof Exception){
			((Exception)message).printStackTrace();
		}
	}

}
