/*
 * Stand-in for the SaaS server the app is configured against (not available here): a small HTTP
 * server on 127.0.0.1 that serves the app's settings and pages from the files under www/. In text
 * files "${server}" is replaced by this server's own address. Every request is kept in a log.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SaasServer {
    private final HttpServer server;
    private final File root;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public SaasServer(int port, File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static SaasServer start(int port) throws IOException {
        SaasServer saasServer = new SaasServer(port, new File(System.getProperty("stub.server.root", "stubs/stubserver/www")));
        saasServer.server.start();
        return saasServer;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * "METHOD /path?query" of every request received, oldest first.
     */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        File file = new File(root, path).getCanonicalFile();
        if (!file.getPath().startsWith(root.getCanonicalPath()) || !file.isFile()) {
            send(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        String type = contentType(file.getName());
        if (type.startsWith("text/") || type.equals("application/json")) {
            body = new String(body, StandardCharsets.UTF_8).replace("${server}", url(""))
                    .getBytes(StandardCharsets.UTF_8);
            type += "; charset=utf-8";
        }
        send(exchange, 200, type, body);
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) return "application/json";
        if (name.endsWith(".html")) return "text/html";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        SaasServer saasServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8000);
        System.out.println("SaaS server stand-in at " + saasServer.url("/app/main.json"));
    }
}
