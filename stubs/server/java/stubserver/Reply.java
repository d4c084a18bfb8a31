// Stand-in for the passenger server (not the real one): what a handler answers.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * An HTTP answer. JSON answers carry the app's envelope {"code":0,"message":"...","data":...};
 * code 0 is success, anything else a failure whose message the app shows.
 */
public final class Reply {

    public static final String JSON = "application/json; charset=utf-8";

    final int status;
    final String contentType;
    final byte[] body;
    /** The envelope code, for the log; null for non-envelope answers. */
    final Integer code;

    private Reply(int status, String contentType, byte[] body, Integer code) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
        this.code = code;
    }

    /** Success with {@code data} (a JsonElement, a POJO or null), HTTP 200. */
    public static Reply ok(Object data) {
        return envelope(200, 0, "成功", data);
    }

    /** Success without data. */
    public static Reply ok() {
        return ok(null);
    }

    /** Failure the app shows: HTTP 200 so Retrofit reads the body, code non-zero. */
    public static Reply fail(int code, String message) {
        return envelope(200, code, message, null);
    }

    /** An envelope with any HTTP status (404, 405, 500 from the router). */
    public static Reply envelope(int status, int code, String message, Object data) {
        JsonObject root = new JsonObject();
        root.addProperty("code", code);
        root.addProperty("message", message);
        JsonElement tree = data == null ? JsonNull.INSTANCE
                : data instanceof JsonElement ? (JsonElement) data
                : Json.GSON.toJsonTree(data);
        root.add("data", tree);
        return new Reply(status, JSON, Json.GSON.toJson(root).getBytes(StandardCharsets.UTF_8), code);
    }

    /** A non-envelope answer (a web page, a file). */
    public static Reply raw(int status, String contentType, byte[] body) {
        return new Reply(status, contentType, body, null);
    }
}
