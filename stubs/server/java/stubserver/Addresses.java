// Stand-in for the passenger server (not the real one): the members' saved addresses.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Saved addresses in the fields MySite/AddressInfo read: id, passengerId, address, addressDetail, lat, lng. */
public final class Addresses {

    private final List<JsonObject> all = new ArrayList<>();
    private long nextId = 1;

    public synchronized JsonObject add(JsonObject address) {
        JsonObject kept = address.deepCopy();
        kept.addProperty("id", nextId++);
        all.add(kept);
        return kept.deepCopy();
    }

    /** One passenger's addresses, oldest first. */
    public synchronized List<JsonObject> list(long passengerId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : all) {
            if (a.get("passengerId").getAsLong() == passengerId) {
                list.add(a.deepCopy());
            }
        }
        return list;
    }

    /** Removes one of the passenger's addresses; false when there is no such address. */
    public synchronized boolean remove(long passengerId, long id) {
        return all.removeIf(a -> a.get("id").getAsLong() == id && a.get("passengerId").getAsLong() == passengerId);
    }
}
