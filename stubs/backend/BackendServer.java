/* Stand-in for the app's backend server: a small HTTP server on 127.0.0.1 that keeps what is posted and answers from it. */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One server for every API sub-domain: the app reaches it as {@code <sub>.<suffix>:<port>},
 * and each request is routed by its sub-domain (the first label of its Host), method and path. Each area's
 * routes are installed by a {@link Routes} class listed in {@link #ROUTES}.
 */
public class BackendServer {

    /** Routes of one area of the API. */
    public interface Routes {
        void install(BackendServer server);
    }

    /** Answers one request: a value turned into JSON (Map, List, String, number), a file's bytes, or a {@link Reply}. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A reply with its own status code. */
    public static class Reply {
        public final int status;
        public final Object body;

        public Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    /** What the app sent. */
    public static class Call {
        public final String method;
        public final String sub;
        public final String path;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> form = new LinkedHashMap<>();
        public final List<String> groups = new ArrayList<>();
        public String body = "";
        /** The body's bytes as sent. */
        public byte[] bytes = new byte[0];
        public Map<String, Object> json = Collections.emptyMap();

        Call(String method, String sub, String path) {
            this.method = method;
            this.sub = sub;
            this.path = path;
        }

        /** A parameter from the JSON body, the form body or the query, in that order. */
        public Object param(String name) {
            if (json.containsKey(name)) return json.get(name);
            if (form.containsKey(name)) return form.get(name);
            return query.get(name);
        }

        public String str(String name) {
            Object v = param(name);
            if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
            return v == null ? null : String.valueOf(v);
        }

        /** The n-th path segment matched by a {@code {name}} in the route. */
        public String arg(int n) {
            return groups.get(n);
        }

        public String token() {
            return headers.get("token");
        }

        @Override
        public String toString() {
            return method + " " + sub + " " + path + (query.isEmpty() ? "" : " " + query) + (body.isEmpty() ? "" : " " + body);
        }
    }

    private static class Route {
        final String method;
        final String sub;
        final Pattern path;
        final Handler handler;

        Route(String method, String sub, Pattern path, Handler handler) {
            this.method = method;
            this.sub = sub;
            this.path = path;
            this.handler = handler;
        }
    }

    /** The areas' route classes, installed at start. */
    static final String[] ROUTES = {
            "backend.AccountRoutes",
            "backend.BabyDietRoutes",
            "backend.BabyRoutes",
            "backend.BodyRoutes",
            "backend.CircleRoutes",
            "backend.CommunityRoutes",
            "backend.CourseRoutes",
            "backend.DeviceRoutes",
            "backend.DietRoutes",
            "backend.DiscoverRoutes",
            "backend.FeedbackMessagesRoutes",
            "backend.HealthProfileRoutes",
            "backend.HealthRoutes",
            "backend.HomeCustomRoutes",
            "backend.HomeRoutes",
            "backend.HomeTabRoutes",
            "backend.LiveRoutes",
            "backend.MealPackRoutes",
            "backend.MineCentreRoutes",
            "backend.MineRoutes",
            "backend.ShopRoutes",
            "backend.SleepRoutes",
            "backend.SportCourseRoutes",
            "backend.StartRoutes",
            "backend.StepRoutes",
            "backend.ToolsRoutes",
            "backend.UploadRoutes",
            "backend.UserHabitRoutes",
            "backend.WebRoutes",
            "backend.WifiScaleRoutes",
            "backend.WomenRoutes",
    };

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
    /** The data the server holds, by name: what the app posted and what a test put there. */
    public final Store store = new Store();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        for (String name : ROUTES) {
            try {
                ((Routes) Class.forName(name).getDeclaredConstructor().newInstance()).install(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(name, e);
            }
        }
    }

    /** Starts a server on 127.0.0.1 at the port given (0: a free one). */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The requests received so far, oldest first. */
    public List<Call> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** The last request to the path given (a regular expression), or null. */
    public Call last(String method, String pathRegex) {
        List<Call> all = calls();
        for (int i = all.size() - 1; i >= 0; i--) {
            Call c = all.get(i);
            if (c.method.equals(method) && c.path.matches(pathRegex)) return c;
        }
        return null;
    }

    /**
     * Adds a route. {@code sub} is the API sub-domain ("*" for any); in {@code path}, each {@code {name}} matches
     * one segment, handed to the handler as {@link Call#arg}.
     */
    public BackendServer on(String method, String sub, String path, Handler handler) {
        String regex = path.replaceAll("\\{[^/]+?\\}", "([^/]+)");
        routes.add(new Route(method, sub, Pattern.compile(regex), handler));
        return this;
    }

    private void serve(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        String sub = host == null ? "" : host.split("[.:]")[0];
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath();
        Call call = new Call(method, sub, path);
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            call.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        parseForm(ex.getRequestURI().getRawQuery(), call.query);
        call.bytes = readAll(ex.getRequestBody());
        call.body = new String(call.bytes, StandardCharsets.UTF_8);
        String type = String.valueOf(call.headers.get("content-type"));
        if (type.contains("json") || call.body.startsWith("{")) {
            try {
                Map<String, Object> json = GSON.fromJson(call.body, Map.class);
                if (json != null) call.json = json;
            } catch (RuntimeException ignored) {
                // not a JSON object: the handler reads the raw body
            }
        } else if (type.contains("x-www-form-urlencoded")) {
            parseForm(call.body, call.form);
        }
        int status;
        Object body;
        Route route = find(call);
        if (route == null) {
            status = 404;
            body = error("no such endpoint: " + method + " " + sub + " " + path);
            System.out.println("[backend] no such endpoint: " + method + " " + sub + " " + path);
        } else {
            try {
                Object out = route.handler.handle(call);
                if (out instanceof Reply) {
                    status = ((Reply) out).status;
                    body = ((Reply) out).body;
                } else {
                    status = 200;
                    body = out;
                }
            } catch (Exception e) {
                status = 500;
                body = error(String.valueOf(e));
            }
        }
        // logged once the handler has run, so a test that sees the call also sees what the handler stored
        calls.add(call);
        String json;
        try {
            json = body instanceof String ? (String) body : body instanceof byte[] ? null : GSON.toJson(body);
        } catch (RuntimeException e) {
            status = 500;
            json = GSON.toJson(error(String.valueOf(e)));
        }
        byte[] bytes = json == null ? (byte[]) body : json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", json == null ? "application/octet-stream" : "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Date", java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME
                .format(java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC)));
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Route find(Call call) {
        for (Route r : routes) {
            if (!r.method.equals(call.method) || !(r.sub.equals("*") || r.sub.equals(call.sub))) continue;
            Matcher m = r.path.matcher(call.path);
            if (m.matches()) {
                for (int i = 1; i <= m.groupCount(); i++) call.groups.add(decode(m.group(i)));
                return r;
            }
        }
        return null;
    }

    /** The error body the app's error interceptor reads. */
    public static Map<String, Object> error(String message) {
        Map<String, Object> err = new LinkedHashMap<>();
        err.put("code", 1);
        err.put("message", message);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("errors", Collections.singletonList(err));
        return out;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) into.put(decode(pair), "");
            else into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
