// Stands in for the app's server (ad configuration, policy info, policy pages): a small local HTTP server on
// the JDK's com.sun.net.httpserver that answers from server.json beside it.
package appserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class AppServer {

    private static final String PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>%1$s</title><script>"
            + "function fill(c,v){var e=document.getElementsByClassName(c);for(var i=0;i<e.length;i++)e[i].textContent=v}"
            + "function setCompany(n){fill('company',n)}function textModify(n){fill('app',n)}"
            + "</script></head><body><h3>%1$s</h3><p>%2$s</p></body></html>";

    private static HttpServer server;
    private static int port;

    /** Starts the server on 127.0.0.1 (a free port, kept for later restarts) and points app.server at it. */
    public static String start() {
        return start("stubs/appserver/server.json");
    }

    /** The same, answering from another data file. */
    public static synchronized String start(String dataFile) {
        if (server == null) {
            try {
                JsonObject data = JsonParser.parseString(
                        new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                server.createContext("/api/queryAdIdByPackage", exchange -> {
                    JsonElement config = data.getAsJsonObject("adConfig").get(form(exchange).get("packageName"));
                    reply(exchange, 200, "application/json", config != null ? config.toString() : "{\"code\":404,\"status\":0}");
                });
                server.createContext("/api/getPolicyInfo", exchange -> {
                    JsonElement policy = data.getAsJsonObject("policies").get(form(exchange).get("umengid"));
                    reply(exchange, 200, "application/json", policy != null
                            ? "{\"code\":200,\"obj\":{\"pageUrl\":" + policy.getAsJsonObject().get("pageUrl") + "}}"
                            : "{\"code\":404,\"msg\":\"unknown id\"}");
                });
                server.createContext("/m/", exchange -> {
                    String pageUrl = exchange.getRequestURI().getPath().substring("/m/".length());
                    for (Map.Entry<String, JsonElement> policy : data.getAsJsonObject("policies").entrySet()) {
                        JsonObject p = policy.getValue().getAsJsonObject();
                        if (pageUrl.equals(p.get("pageUrl").getAsString())) {
                            reply(exchange, 200, "text/html", String.format(PAGE, p.get("title").getAsString(), p.get("text").getAsString()));
                            return;
                        }
                    }
                    reply(exchange, 404, "text/plain", "not found");
                });
                server.start();
                port = server.getAddress().getPort();
            } catch (IOException e) {
                throw new IllegalStateException("app server: " + e, e);
            }
        }
        String url = "http://127.0.0.1:" + port + "/";
        System.setProperty("app.server", url);
        return url;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void reply(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
