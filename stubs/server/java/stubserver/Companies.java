// Stand-in for the passenger server (not the real one): company look-ups over settings.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Companies are settings.json "companies": the Company fields the app reads plus a server-only
 * "area" {lat, lng, radiusKm}. Tels are settings.json "tels", each with its companyId.
 */
public final class Companies {

    private Companies() {
    }

    /** The company with this id, or null. */
    public static JsonObject byId(JsonObject settings, long companyId) {
        for (JsonElement e : array(settings, "companies")) {
            JsonObject c = e.getAsJsonObject();
            if (Json.getLong(c, "companyId", -1) == companyId) {
                return c;
            }
        }
        return null;
    }

    /** The company whose area holds the point (nearest centre if several), or null. */
    public static JsonObject at(JsonObject settings, double lat, double lng) {
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonElement e : array(settings, "companies")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject area = c.getAsJsonObject("area");
            if (area == null) {
                continue;
            }
            double km = Geo.distanceKm(lat, lng,
                    Json.getDouble(area, "lat", 0), Json.getDouble(area, "lng", 0));
            if (km <= Json.getDouble(area, "radiusKm", 0) && km < bestKm) {
                best = c;
                bestKm = km;
            }
        }
        return best;
    }

    /** The company as the app's Company entry: a copy without the server-only "area". */
    public static JsonObject toEntry(JsonObject company) {
        JsonObject out = company.deepCopy();
        out.remove("area");
        return out;
    }

    /** The company's tels, the main one ("isMain":"1") first. */
    public static JsonArray tels(JsonObject settings, long companyId) {
        JsonArray main = new JsonArray();
        JsonArray others = new JsonArray();
        for (JsonElement e : array(settings, "tels")) {
            JsonObject t = e.getAsJsonObject();
            if (Json.getLong(t, "companyId", -1) != companyId) {
                continue;
            }
            JsonElement isMain = t.get("isMain");
            boolean isMainTel = isMain != null && !isMain.isJsonNull() && "1".equals(isMain.getAsString());
            (isMainTel ? main : others).add(t.deepCopy());
        }
        main.addAll(others);
        return main;
    }

    private static JsonArray array(JsonObject settings, String name) {
        JsonArray a = settings.getAsJsonArray(name);
        return a != null ? a : new JsonArray();
    }
}
