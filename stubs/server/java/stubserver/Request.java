// Stand-in for the passenger server (not the real one): one parsed request.
package stubserver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Method, path, and the parameters of the query string and of an
 * application/x-www-form-urlencoded body (UTF-8). {@link #param} looks in the body first, then
 * the query; path parameters ("{type}" in a route) are in {@link #pathParam}.
 */
public final class Request {

    public final String method;
    public final String path;
    public final Map<String, String> query;
    public final Map<String, String> form;
    /** The body as text (UTF-8), "" when none. */
    public final String body;
    final Map<String, String> pathParams = new LinkedHashMap<>();
    /** The body as sent (a multipart body keeps its files). */
    byte[] bytes = new byte[0];

    Request(String method, String path, String rawQuery, String body, boolean bodyIsForm) {
        this.method = method;
        this.path = path;
        this.body = body == null ? "" : body;
        this.query = Collections.unmodifiableMap(parse(rawQuery));
        this.form = Collections.unmodifiableMap(
                bodyIsForm ? parse(this.body) : new LinkedHashMap<String, String>());
    }

    /** Parses "a=1&b=%E4%B8%AD" (UTF-8, '+' as space). The first value of a name wins. */
    static Map<String, String> parse(String encoded) {
        Map<String, String> out = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return out;
        }
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!out.containsKey(name)) {
                out.put(name, value);
            }
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** A body or query parameter, or null when absent. */
    public String param(String name) {
        String v = form.get(name);
        return v != null ? v : query.get(name);
    }

    /** A "{name}" segment of the route's path. */
    public String pathParam(String name) {
        return pathParams.get(name);
    }

    /** A parameter that must be present and non-empty. */
    public String string(String name) {
        String v = param(name);
        if (v == null || v.trim().isEmpty()) {
            throw ApiException.badParam("缺少参数 " + name);
        }
        return v.trim();
    }

    /** An optional parameter, null when absent or empty. */
    public String optString(String name) {
        String v = param(name);
        return v == null || v.trim().isEmpty() ? null : v.trim();
    }

    public double getDouble(String name) {
        String v = string(name);
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw ApiException.badParam("参数 " + name + " 不是数字: " + v);
        }
    }

    public long getLong(String name) {
        String v = string(name);
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            throw ApiException.badParam("参数 " + name + " 不是整数: " + v);
        }
    }

    /** An optional whole number, null when absent or empty. */
    public Long optLong(String name) {
        return optString(name) == null ? null : getLong(name);
    }

    /** Coordinates must be numbers within range. */
    public double latitude(String name) {
        double v = getDouble(name);
        if (Double.isNaN(v) || v < -90 || v > 90) {
            throw ApiException.badParam("参数 " + name + " 超出范围: " + v);
        }
        return v;
    }

    public double longitude(String name) {
        double v = getDouble(name);
        if (Double.isNaN(v) || v < -180 || v > 180) {
            throw ApiException.badParam("参数 " + name + " 超出范围: " + v);
        }
        return v;
    }
}
