/*
 * Starts the web application from src/main/webapp in an embedded Jetty server once for the class
 * and calls its two servlets over HTTP. The download test puts known bytes at the servlet's fixed
 * path and expects them back with its headers, then an empty 200 once the file is gone; the
 * graphics test decodes the GIF and checks its size and some pixels.
 */
package comm.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** J1 and J2: the two servlets in the web application started from its web.xml. */
public class ServletsTest {

    private static Server server;
    private static String base;

    @BeforeClass
    public static void startWebapp() throws Exception {
        // Port 0 takes a free port; the real one is read from the connector after start.
        server = new Server(0);
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
        // Parent-first loading gives the web application the classes of the test classpath.
        webapp.setParentLoaderPriority(true);
        server.setHandler(webapp);
        server.start();
        base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    @AfterClass
    public static void stopWebapp() throws Exception {
        server.stop();
    }

    private static byte[] body(HttpURLConnection con) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // getInputStream throws for an error status, so a failing servlet fails the test here.
        try (InputStream in = con.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
        }
        return out.toByteArray();
    }

    @Test
    public void downloadStreamsTheFixedFileUnderTheGivenName() throws Exception {
        // the servlet's one fixed path, relative to the container's working folder on this system
        File file = new File("D:\\geoinfo\\Tomcat 5.0\\webapps\\ROOT\\body\\psboard\\file");
        // EUC-KR bytes check that the servlet passes the file's bytes through unchanged.
        byte[] bytes = "지반 data".getBytes("euc-kr");
        Files.write(file.toPath(), bytes);
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(base + "/download?localFileName=a.txt&type=text/plain").openConnection();
            assertArrayEquals(bytes, body(con));
            assertEquals("filename=a.txt", con.getHeaderField("Content-Disposition"));
            // Spaces are removed so the content type matches with or without one after the
            // semicolon.
            assertEquals("text/plain;charset=EUC_KR", con.getContentType().replace(" ", ""));
        } finally {
            file.delete();
        }
        // The file is gone now, and the servlet still answers.
        HttpURLConnection con = (HttpURLConnection) new URL(base + "/download?localFileName=a.txt&type=text/plain").openConnection();
        assertEquals(200, con.getResponseCode());
        assertEquals(0, body(con).length);
    }

    @Test
    public void graphicsDrawsTheTwoSectorsAsGif() throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(base + "/graphics").openConnection();
        assertEquals("image/gif", con.getContentType());
        byte[] gif = body(con);
        // Every GIF begins with GIF87a or GIF89a.
        assertEquals("GIF8", new String(gif, 0, 4, "US-ASCII"));
        BufferedImage img = ImageIO.read(new java.io.ByteArrayInputStream(gif));
        assertEquals(600, img.getWidth());
        assertEquals(400, img.getHeight());
        // centre (50,50), radius 50; AWT angles run counterclockwise from three o'clock
        assertEquals(0x000000, img.getRGB(50, 20) & 0xFFFFFF);  // 90 degrees: black sector
        assertEquals(0x000000, img.getRGB(25, 65) & 0xFFFFFF);  // 210 degrees: black sector
        assertEquals(0xFF0000, img.getRGB(76, 65) & 0xFFFFFF);  // 330 degrees: red sector
        // Far from the sectors the background stays white.
        assertEquals(0xFFFFFF, img.getRGB(300, 300) & 0xFFFFFF);
    }
}
