// Stand-in for the house-ad banner server (not the real one): a small HTTP server on this machine.
// It answers the feed address with an XML feed (url, text, murl) whose url names a plain
// placeholder PNG that it serves too. Tests and the start run it on the port of the
// cocktail.banner.url setting.
package cocktail.ndroidz.com.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

public class BannerServer {
    private static final String IMAGE_PATH = "/ads/banner.png";

    private final HttpServer server;
    private final String text;
    private final String murl;
    private int requests;

    /** Serves on the host and port of feedUrl, at its path. */
    public BannerServer(String feedUrl, String text, String murl) throws IOException {
        URI uri = URI.create(feedUrl);
        this.text = text;
        this.murl = murl;
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath(), this::feed);
        server.createContext(IMAGE_PATH, this::image);
        server.start();
    }

    private void feed(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<banner>\n"
                + "  <url>http://" + host + IMAGE_PATH + "</url>\n"
                + "  <text>" + text + "</text>\n"
                + "  <murl>" + murl + "</murl>\n</banner>\n";
        send(exchange, "text/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange exchange) throws IOException {
        BufferedImage image = new BufferedImage(240, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xE6, 0x6E, 0x00));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, "image/png", png.toByteArray());
    }

    private synchronized void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        requests++;
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** How many feed and image requests were answered. */
    public synchronized int getRequests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }
}
