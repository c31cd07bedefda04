/*
 * Draws a white 600x400 image holding a pie in a 100x100 box at the top left, with plain text
 * "1111" at (100,100), and streams it as a GIF. The pie is black from 0 to 300 degrees and red for
 * the remaining 60. POST behaves like GET.
 */
package comm.util;

import Acme.JPM.Encoders.GifEncoder;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class graphics extends HttpServlet {

    public void doGet(HttpServletRequest request, HttpServletResponse response)throws IOException, ServletException {

        int width = 600;
        int height = 400;
        Frame f = null;
        Graphics g = null;
        try {
            f = new Frame();
            // createImage on a component returns null until the component has a native peer, so
            // addNotify creates one first.
            f.addNotify();
            Image img = f.createImage(width, height);

            g = img.getGraphics();
            g.setColor(new Color(255, 255, 255,255));
            g.drawRect(0,0,width,height);
            g.fillRect(0,0,width,height);

            g.setColor(new Color(0, 0, 0,255));
            g.drawArc(0,0,100,100,0,300);
            g.fillArc(0,0,100,100,0,300);
            
            g.setColor(new Color(255,255,255,255));
            g.drawString("1111",100,100);
            g.setColor(new Color(255,0,0,255));
            g.drawArc(0,0,100,100,300,60);
            g.fillArc(0,0,100,100,300,60);
            
            // The content type is set before the encoder writes, because headers are fixed once
            // the body starts being sent.
            response.setContentType("image/gif");


            GifEncoder encoder = new GifEncoder(img, response.getOutputStream());
            encoder.encode();

        } finally {
            // Disposing of the graphics and removing the peer free the native resources even when
            // encoding fails.
            if (g != null) {
                g.dispose();
            }
            if (f != null) {
                f.removeNotify();
            }
        }

    }

    public void doPost(HttpServletRequest request,HttpServletResponse response) throws IOException, ServletException {
        doGet(request, response);
    }
}
