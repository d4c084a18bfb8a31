// Stand-in for the passenger server (not the real one): the Gson it uses and small JSON helpers.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/** One Gson for the whole server: nulls are written, HTML characters are not escaped. */
public final class Json {

    public static final Gson GSON = new GsonBuilder()
            .serializeNulls()
            .disableHtmlEscaping()
            .create();

    private Json() {
    }

    /** Reads a UTF-8 JSON file. */
    public static JsonElement read(File file) {
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return new JsonParser().parse(text);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read " + file, e);
        }
    }

    /** Replaces "{base}" in every string of the tree (in place) and returns the tree. */
    public static JsonElement substitute(JsonElement element, String token, String value) {
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                entry.setValue(substitute(entry.getValue(), token, value));
            }
            return object;
        }
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, substitute(array.get(i), token, value));
            }
            return array;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            String text = element.getAsString();
            if (text.contains(token)) {
                return new JsonPrimitive(text.replace(token, value));
            }
        }
        return element;
    }

    /** A number member, or {@code fallback} when absent or null. */
    public static double getDouble(JsonObject object, String name, double fallback) {
        JsonElement e = object.get(name);
        return e == null || e.isJsonNull() ? fallback : e.getAsDouble();
    }

    /** A long member, or {@code fallback} when absent or null. */
    public static long getLong(JsonObject object, String name, long fallback) {
        JsonElement e = object.get(name);
        return e == null || e.isJsonNull() ? fallback : e.getAsLong();
    }
}
