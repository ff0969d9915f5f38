/*
 * Stand-in for the game's servers (config, pay, login, events, ad config, ads API, announcements, cloud saves,
 * attribution, feedback, ...): one plain HTTP server on this machine, on the JDK's HTTP server. It answers what
 * the jobs send and keeps what they store. Each part's endpoints are in a class standin.server.<Part>Endpoints
 * with a static register(StandInServer) method, found by name when the server starts.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInServer {
    /** One request as it came in. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, String> headers;
        public final byte[] body;

        Request(String method, String path, String query, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The query string's and a form body's parameters. */
        public Map<String, String> params() {
            Map<String, String> map = new LinkedHashMap<>();
            parse(query, map);
            String type = headers.getOrDefault("content-type", "");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parse(bodyText(), map);
            }
            return map;
        }

        private static void parse(String text, Map<String, String> into) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
    }

    /** An answer: the status, the content type and the body. */
    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(String json) {
            return new Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Endpoint {
        Response handle(Request request) throws Exception;
    }

    private static final String[] PARTS = {"Start", "Features", "Pay", "Account", "Stats", "Ads", "Adapters",
            "Vallania", "Alsatro", "Adhouse"};
    private static StandInServer running;

    private final HttpServer server;
    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    private final Map<String, List<Request>> received = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> stores = new ConcurrentHashMap<>();

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        for (String part : PARTS) {
            try {
                Class.forName("standin.server." + part + "Endpoints")
                        .getMethod("register", StandInServer.class).invoke(null, this);
            } catch (ClassNotFoundException absent) {
                // that part has no endpoints yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(part + "Endpoints", e);
            }
        }
        server.start();
    }

    /** Starts the server once, on the given port (0: any free one), and returns it. */
    public static synchronized StandInServer start(int port) throws IOException {
        if (running == null) {
            running = new StandInServer(port);
        }
        return running;
    }

    public static synchronized StandInServer get() {
        return running;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Answers requests whose path is this one, or starts with it followed by '/'. */
    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    /** What was sent to a path, oldest first. */
    public List<Request> received(String path) {
        return received.getOrDefault(path, Collections.emptyList());
    }

    /** A named store that endpoints keep data in. */
    public Map<String, Object> store(String name) {
        return stores.computeIfAbsent(name, k -> new ConcurrentHashMap<>());
    }

    /**
     * The store that a key store.key names (a start argument): the longest prefix before a dot that names a store
     * that the endpoints made ("pay.blacklist" in "pay.blacklist.device"), else the part before the first dot.
     */
    public String storeName(String key) {
        for (int dot = key.lastIndexOf('.'); dot > 0; dot = key.lastIndexOf('.', dot - 1)) {
            if (stores.containsKey(key.substring(0, dot))) {
                return key.substring(0, dot);
            }
        }
        return key.substring(0, key.indexOf('.'));
    }

    private Endpoint find(String path) {
        for (String p = path; !p.isEmpty(); p = p.substring(0, Math.max(0, p.lastIndexOf('/')))) {
            Endpoint endpoint = routes.get(p);
            if (endpoint != null) {
                return endpoint;
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), String.join(",", v)));
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                exchange.getRequestURI().getRawQuery(), headers, readAll(exchange.getRequestBody()));
        received.computeIfAbsent(request.path, k -> Collections.synchronizedList(new ArrayList<>())).add(request);
        Response response;
        Endpoint endpoint = find(request.path);
        try {
            response = endpoint == null ? new Response(404, "text/plain", new byte[0]) : endpoint.handle(request);
        } catch (Exception e) {
            response = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
