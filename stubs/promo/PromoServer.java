// Stand-in for the promo web service: answers POST /Promo/get_appimages.php from apps.txt and serves the images it lists, on 127.0.0.1 only.
package promo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.StringJoiner;

/**
 * Run from the project folder: {@code java stubs/promo/PromoServer.java [port]} prints the service
 * URL to put in the app's promo setting. Port 0 (the default) takes a free one.
 */
public class PromoServer {

    private static final Path DIR = Path.of("stubs", "promo");

    private final HttpServer server;

    public PromoServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/Promo/get_appimages.php", this::appImages);
        server.createContext("/Promo/images/", this::image);
        server.start();
    }

    /** The address of the service, as the app's promo setting takes it. */
    public String url() {
        return base() + "/Promo/get_appimages.php";
    }

    public void stop() {
        server.stop(0);
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** {"app_images":[{"name","image","url"}]}, one entry per line of apps.txt. */
    private void appImages(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equals("POST")) {
            send(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        StringJoiner entries = new StringJoiner(",", "{\"app_images\":[", "]}");
        for (String line : Files.readAllLines(DIR.resolve("apps.txt"))) {
            if (line.startsWith("#") || line.isBlank()) {
                continue;
            }
            String[] app = line.split("\\|");
            entries.add("{\"name\":\"" + app[0] + "\",\"image\":\"" + base() + "/Promo/images/" + app[1]
                    + "\",\"url\":\"" + app[2] + "\"}");
        }
        send(exchange, 200, "application/json", entries.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange exchange) throws IOException {
        Path file = DIR.resolve(Path.of(exchange.getRequestURI().getPath()).getFileName().toString());
        if (!file.toString().endsWith(".png") || !Files.exists(file)) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        send(exchange, 200, "image/png", Files.readAllBytes(file));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new PromoServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
    }
}
