// Stand-in for the passenger server (not the real one): the members' saved freight routes.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Saved routes (常用线路) in the fields the app's ItemLine reads: id, passengerId, addressName, waypoints. */
public final class RoadLines {

    private final List<JsonObject> all = new ArrayList<>();
    private long nextId = 1;

    public synchronized JsonObject add(JsonObject line) {
        JsonObject kept = line.deepCopy();
        kept.addProperty("id", nextId++);
        all.add(kept);
        return kept.deepCopy();
    }

    /** One passenger's routes, oldest first. */
    public synchronized List<JsonObject> list(long passengerId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject line : all) {
            if (line.get("passengerId").getAsLong() == passengerId) {
                list.add(line.deepCopy());
            }
        }
        return list;
    }

    /** False when there is no such route. */
    public synchronized boolean remove(long id) {
        return all.removeIf(line -> line.get("id").getAsLong() == id);
    }
}
