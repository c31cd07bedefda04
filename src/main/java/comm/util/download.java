/*
 * Serves one file from a fixed server path as the servlet response, and GET and POST are handled
 * alike. The client sets the Content-Type through the type parameter and the suggested file name
 * through localFileName. The bytes are copied in chunks of 1024.
 */
package comm.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class download extends HttpServlet {

    public void doGet(HttpServletRequest request,HttpServletResponse response) throws IOException,ServletException {
        FileInputStream fileInputStream = null;
        // Both parameters end up in response headers, so control characters such as CR and LF are
        // removed first.
        String localFileName = headerValue(request.getParameter("localFileName"));
        String contentType = headerValue(request.getParameter("type"));

        String filePath ="D:\\geoinfo\\Tomcat 5.0\\webapps\\ROOT\\body\\psboard\\file";

        ServletOutputStream out = response.getOutputStream();

        try {
            byte[] bytestream = new byte[1024];
            File file = new File(filePath);
            fileInputStream = new FileInputStream(file);

            response.setContentType(contentType+"; charset=EUC_KR");
            response.setHeader("Content-Disposition", "filename=" + localFileName);

            int data;
            // Only the count returned by read is written, so the last partial chunk carries no
            // stale bytes from the one before.
            while ((data = fileInputStream.read(bytestream)) != -1) {
                out.write(bytestream, 0, data);
            }
            
            fileInputStream.close();
            out.close();
            
        } catch (FileNotFoundException fnfe) {
            // missing file: send nothing
        } catch (Exception e) {
            // Other failures are logged, and their text is written into the response body.
            System.out.println(e.getMessage());
            response.getOutputStream().println(e.toString());

        } finally {
            // Closing again here covers the paths where an exception skipped the closes inside
            // try.
            if (fileInputStream != null) {
                fileInputStream.close();
            }
            out.close();
        }
    }

    public void doPost(HttpServletRequest request,HttpServletResponse response) throws IOException,ServletException {
        doGet(request, response);
    }

    private static String headerValue(String value) {
        if (value == null) {
            return null;
        }
        return value.replaceAll("\\p{Cntrl}", "");
    }
}
