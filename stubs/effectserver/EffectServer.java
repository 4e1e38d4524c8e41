// Stand-in for the effect server, which can't be had here: a small working
// replacement whose effect is inverted colours. POST /<pack>-tryco with the form
// field fileToUpload (a base64 PNG) answers {"file_link": "<name>.png"}, GET
// /output/<name>.png serves that PNG, and an upload that is no picture gets 400.
package effectserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class EffectServer implements HttpHandler {

    public final HttpServer server;
    // Path of the last upload, such as /filte-57-hd-tryco
    public volatile String lastUpload;
    private final Map<String, byte[]> outputs = new ConcurrentHashMap<>();

    // Starts on 127.0.0.1 at a free port
    public EffectServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] answer = null;
        int code = 404;
        if (path.startsWith("/output/")) {
            answer = outputs.get(path.substring("/output/".length()));
        } else if (exchange.getRequestMethod().equals("POST")) {
            lastUpload = path;
            code = 400;
            byte[] picture = invert(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            if (picture != null) {
                String name = outputs.size() + 1 + ".png";
                outputs.put(name, picture);
                answer = ("{\"file_link\": \"" + name + "\"}").getBytes("UTF-8");
            }
        }
        exchange.sendResponseHeaders(answer == null ? code : 200, answer == null ? -1 : answer.length);
        if (answer != null) {
            exchange.getResponseBody().write(answer);
        }
        exchange.close();
    }

    // The form's fileToUpload with its colours inverted, as PNG; null when it is no picture
    private static byte[] invert(String form) throws IOException {
        BufferedImage in = null;
        for (String pair : form.split("&")) {
            if (pair.startsWith("fileToUpload=")) {
                try {
                    String base64 = URLDecoder.decode(pair.substring("fileToUpload=".length()), "UTF-8");
                    in = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
                } catch (IllegalArgumentException e) {
                    return null;
                }
            }
        }
        if (in == null) {
            return null;
        }
        BufferedImage out = new BufferedImage(in.getWidth(), in.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < in.getHeight(); y++) {
            for (int x = 0; x < in.getWidth(); x++) {
                out.setRGB(x, y, ~in.getRGB(x, y));
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(out, "png", png);
        return png.toByteArray();
    }
}
