// Stand-in for the app's API server, which cannot be had: a small HTTP server (JDK only) on this
// machine. It serves the data file beside it, keeps the user's points, redeems bonus codes once
// each, and records and prints what the app posts.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class StubServer {
    public static final String DATA_FILE = "stubs/server/data.properties";
    /** What the app posted: the path and its form fields, in order. */
    public static final List<String> posts = Collections.synchronizedList(new ArrayList<String>());

    private static HttpServer server;
    private static final Properties data = new Properties();
    private static final Set<String> redeemed = new HashSet<>();
    private static int points;

    /** Starts the server once, on the port given, and (re)loads the data file. */
    public static synchronized void start(int port) throws IOException {
        data.clear();
        try (FileReader reader = new FileReader(DATA_FILE)) {
            data.load(reader);
        }
        points = Integer.parseInt(data.getProperty("points"));
        redeemed.clear();
        posts.clear();
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", StubServer::handle);
            server.start();
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stub backend on 127.0.0.1, serving " + DATA_FILE);
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> form = readForm(exchange.getRequestBody());
        if ("POST".equals(exchange.getRequestMethod())) {
            posts.add(path + " " + form);
            System.out.println("stub backend: POST /" + path + " " + form);
        }
        int status = 200;
        String reply;
        switch (path) {
            case "points":
                reply = "{\"points\":" + points + "}";
                break;
            case "beacons":
            case "modules":
            case "networks":
                reply = data.getProperty(path);
                break;
            case "beacons/track":
                reply = "{\"status\":\"ok\"}";
                break;
            case "bonus":
                String code = form.get("code");
                String value = data.getProperty("code." + code);
                if (value != null && redeemed.add(code)) {
                    points += Integer.parseInt(value);
                    reply = "{\"points\":" + points + "}";
                } else {
                    status = 404;
                    reply = "{\"error\":\"Unknown or used code.\"}";
                }
                break;
            default:
                status = 404;
                reply = "{\"error\":\"Not found.\"}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        return form;
    }
}
