/*
 * Stand-in for the two map servers comm.web.MakeSpaceImage calls, both renderers: the WMS map
 * server at GlobalsWeb.GISwms (GetMap of the borehole layer) and the static-map service at the
 * fixed address MakeSpaceImage names, which the JVM reaches through its http.proxyHost and
 * http.proxyPort settings pointing here. One plain HTTP server on 127.0.0.1: a GetMap answers a
 * transparent PNG of WIDTH x HEIGHT (the request names the project in its filter, no points), a
 * staticMap.do request a flat PNG of its size=W,H; anything else gets 404.
 */
package mapserver;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class MapServer {

    /** Runs the server on 127.0.0.1 at the port given, until the process ends. */
    public static void main(String[] port) throws IOException {
        start(Integer.parseInt(port[0]));
    }

    /** Starts the server on 127.0.0.1 (port 0 takes a free one: see getAddress()). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", MapServer::answer);
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq).toUpperCase(), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        BufferedImage image = null;
        if ("GetMap".equalsIgnoreCase(q.get("REQUEST"))) {
            image = new BufferedImage(Integer.parseInt(q.get("WIDTH")), Integer.parseInt(q.get("HEIGHT")),
                    BufferedImage.TYPE_INT_ARGB);
        } else if (exchange.getRequestURI().getPath().endsWith("/staticMap.do") && q.containsKey("SIZE")) {
            String[] size = q.get("SIZE").split(",");
            image = new BufferedImage(Integer.parseInt(size[0]), Integer.parseInt(size[1]), BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            g.setColor(new Color(0xE8E4D8));
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.dispose();
        }
        if (image == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        OutputStream body = exchange.getResponseBody();
        png.writeTo(body);
        body.close();
    }
}
