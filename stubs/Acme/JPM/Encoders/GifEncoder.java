/*
 * Stand-in for the GIF encoder of the Acme Java library, which no served package holds: only the
 * constructor and encode() that comm.util.graphics calls, handing on to javax.imageio's GIF writer.
 */
package Acme.JPM.Encoders;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class GifEncoder {

    private final Image img;
    private final OutputStream out;

    public GifEncoder(Image img, OutputStream out) {
        this.img = img;
        this.out = out;
    }

    public void encode() throws IOException {
        BufferedImage rgb = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_RGB);
        Graphics g = rgb.getGraphics();
        g.drawImage(img, 0, 0, null);
        g.dispose();
        if (!ImageIO.write(rgb, "gif", out)) {
            throw new IOException("no GIF writer");
        }
        out.flush();
    }
}
