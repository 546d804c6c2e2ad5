// Stand-in for the remote hosts the app reads (Firebase Realtime Database REST paths, the "more
// apps" JSON, images and the video): a small static HTTP server over the files in stubs/data.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

/**
 * Serves the files of stubs/data (relative to the working directory) at
 * http://localhost:18642/, e.g. /db/videos.json, /more_apps.json, /img/red.png,
 * /video/sample.mp4. Missing files get 404.
 */
public class LocalDataServer {
    public static final int PORT = 18642;
    public static final String BASE_URL = "http://localhost:" + PORT;

    private static HttpServer sServer;

    /**
     * Starts the server once per JVM; when the port is already taken (another instance serving)
     * it carries on without starting. Other I/O failures are thrown as UncheckedIOException.
     */
    public static synchronized void start() {
        if (sServer != null) return;
        final File root;
        HttpServer server;
        try {
            root = new File("stubs/data").getCanonicalFile();
            server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        } catch (BindException e) {
            return;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", exchange -> handle(exchange, root));
        server.start();
        sServer = server;
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
        }
    }

    private static void handle(HttpExchange exchange, File root) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            File file = new File(root, uri.getPath()).getCanonicalFile();
            boolean inside = file.getPath().startsWith(root.getPath() + File.separator);
            if (!inside || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] data = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.sendResponseHeaders(200, head ? -1 : data.length);
            if (!head) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(data);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) return "application/json; charset=utf-8";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }
}
