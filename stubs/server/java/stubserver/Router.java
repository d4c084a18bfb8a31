// Stand-in for the passenger server (not the real one): the routing core.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Routes by method and path. Paths are written as in the Retrofit annotations, relative to the
 * server root ("member/api/rest/v3/getAppSetting"); a "{name}" segment matches any one segment
 * and is read with {@link Request#pathParam}. Unknown paths get HTTP 404, a known path with
 * another method HTTP 405, a handler crash HTTP 500 - each with a non-zero envelope code.
 * Every request is logged to stdout as one line.
 */
public final class Router implements HttpHandler {

    public static final int NOT_FOUND = 404;
    public static final int METHOD_NOT_ALLOWED = 405;
    public static final int INTERNAL = 500;

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.segments = split(path);
            this.handler = handler;
        }

        /** Path parameters when the path matches, else null. */
        Map<String, String> match(String[] path) {
            if (path.length != segments.length) {
                return null;
            }
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < path.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) {
                    params.put(s.substring(1, s.length() - 1), path[i]);
                } else if (!s.equals(path[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private final Map<String, Boolean> registered = new ConcurrentHashMap<>();

    public Router get(String path, Handler handler) {
        return add("GET", path, handler);
    }

    public Router post(String path, Handler handler) {
        return add("POST", path, handler);
    }

    public Router add(String method, String path, Handler handler) {
        String key = method.toUpperCase() + " " + normalize(path);
        if (registered.put(key, Boolean.TRUE) != null) {
            throw new IllegalStateException("route registered twice: " + key);
        }
        routes.add(new Route(method.toUpperCase(), normalize(path), handler));
        return this;
    }

    /** "a//b/" and "/a/b" both become "/a/b". */
    static String normalize(String path) {
        String p = ("/" + (path == null ? "" : path)).replaceAll("/+", "/");
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    private static String[] split(String normalized) {
        return normalized.equals("/") ? new String[0] : normalized.substring(1).split("/");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        long start = System.nanoTime();
        String method = exchange.getRequestMethod().toUpperCase();
        URI uri = exchange.getRequestURI();
        // "//a/b" parses as authority "a" and path "/b"; put the authority back into the path.
        String rawPath = uri.getScheme() == null && uri.getAuthority() != null
                ? "/" + uri.getAuthority() + uri.getPath() : uri.getPath();
        String path = normalize(rawPath);
        String rawQuery = uri.getRawQuery();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] bytes = readBody(exchange.getRequestBody());
        String body = new String(bytes, StandardCharsets.UTF_8);
        boolean isForm = contentType == null
                || contentType.toLowerCase().startsWith("application/x-www-form-urlencoded");
        Request request = new Request(method, path, rawQuery, body, isForm);
        request.bytes = bytes;

        Reply reply;
        try {
            reply = dispatch(request);
        } catch (ApiException e) {
            reply = Reply.fail(e.code, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.envelope(500, INTERNAL, "服务器内部错误: " + e, null);
        }

        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
        log(request, reply, (System.nanoTime() - start) / 1000000);
    }

    private Reply dispatch(Request request) throws Exception {
        String[] path = split(request.path);
        List<String> allowed = new ArrayList<>();
        for (Route route : routes) {
            Map<String, String> params = route.match(path);
            if (params == null) {
                continue;
            }
            if (!route.method.equals(request.method)) {
                allowed.add(route.method);
                continue;
            }
            request.pathParams.putAll(params);
            Reply reply = route.handler.handle(request);
            return reply != null ? reply : Reply.ok();
        }
        if (!allowed.isEmpty()) {
            return Reply.envelope(405, METHOD_NOT_ALLOWED,
                    "不支持 " + request.method + "，请用 " + allowed, null);
        }
        return Reply.envelope(404, NOT_FOUND, "接口不存在: " + request.path, null);
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    private static void log(Request request, Reply reply, long millis) {
        StringBuilder line = new StringBuilder();
        line.append(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()))
                .append(" [stub-server] ").append(request.method).append(' ').append(request.path);
        if (!request.query.isEmpty()) {
            String sep = "?";
            for (Map.Entry<String, String> e : request.query.entrySet()) {
                line.append(sep).append(e.getKey()).append('=').append(e.getValue());
                sep = "&";
            }
        }
        if (!request.form.isEmpty()) {
            line.append(" form").append(request.form);
        }
        line.append(" -> ").append(reply.status);
        if (reply.code != null) {
            line.append(" code=").append(reply.code);
        }
        line.append(" (").append(millis).append(" ms)");
        String text = line.length() > 400 ? line.substring(0, 400) + "..." : line.toString();
        System.out.println(text);
    }
}
