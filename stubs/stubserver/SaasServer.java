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
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
        if ("POST".equals(exchange.getRequestMethod())) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add("POST " + exchange.getRequestURI() + " " + body);
            if (path.equals("/sso/login")) {
                login(exchange, form(body));
            } else if (path.startsWith("/upload")) {
                // The upload is kept in the request log; the answer names what arrived.
                send(exchange, 200, "application/json", ("{\"code\":0,\"size\":" + body.length() + "}").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/push/")) {
                send(exchange, 200, "application/json", "{\"code\":0,\"success\":true}".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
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

    /**
     * A known user and password with hiddenAction=login goes on to the config's successUrl with a
     * ticket; anything else goes back to the login page.
     */
    private void login(HttpExchange exchange, Map<String, String> form) throws IOException {
        Properties users = new Properties();
        try (java.io.Reader reader = Files.newBufferedReader(new File(root, "sso/users.properties").toPath(), StandardCharsets.UTF_8)) {
            users.load(reader);
        }
        String user = form.get("txtUserID");
        String location = url("/sso/login.html");
        if ("login".equals(form.get("hiddenAction")) && user != null && !user.isEmpty()
                && users.getProperty(user, "").equals(form.get("txtUserPwd"))) {
            String config = new String(Files.readAllBytes(new File(root, "app/config.json").toPath()), StandardCharsets.UTF_8);
            Matcher success = Pattern.compile("\"successUrl\"\\s*:\\s*\"([^\"]+)\"").matcher(config);
            success.find();
            location = success.group(1).replace("${server}", url("")) + "?ticket=" + UUID.randomUUID();
        }
        exchange.getResponseHeaders().set("Location", location);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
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
