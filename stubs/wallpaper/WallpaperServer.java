// Stand-in for the wallpaper server: serves the images of this folder under /upload/ and counts the views posted to /api.php?update_view, on 127.0.0.1 only.
package wallpaper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Run from the project folder: {@code java stubs/wallpaper/WallpaperServer.java [port]} prints the
 * root to put in the app's wallpaper setting. Port 0 (the default) takes a free one.
 */
public class WallpaperServer {

    private static final Path DIR = Path.of("stubs", "wallpaper");

    private final HttpServer server;
    private final Map<String, Integer> views = new ConcurrentHashMap<>();

    public WallpaperServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/upload/", this::upload);
        server.createContext("/api.php", this::api);
        server.start();
    }

    /** The server's root, as the app's wallpaper setting (SharedPref.baseUrl) takes it. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** How many views were posted for the image. */
    public int views(String imageId) {
        return views.getOrDefault(imageId, 0);
    }

    public void stop() {
        server.stop(0);
    }

    private void upload(HttpExchange exchange) throws IOException {
        String name = Path.of(exchange.getRequestURI().getPath()).getFileName().toString();
        Path file = DIR.resolve(name);
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif" : null;
        if (type == null || !Files.exists(file)) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        send(exchange, 200, type, Files.readAllBytes(file));
    }

    /** POST api.php?update_view with the form field image_id counts one view of that image. */
    private void api(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equals("POST") || !"update_view".equals(exchange.getRequestURI().getQuery())) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String field : body.split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2 && pair[0].equals("image_id")) {
                views.merge(URLDecoder.decode(pair[1], StandardCharsets.UTF_8), 1, Integer::sum);
            }
        }
        send(exchange, 200, "application/json", "{\"status\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new WallpaperServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
    }
}
