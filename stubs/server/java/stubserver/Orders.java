// Stand-in for the passenger server (not the real one): the orders of every service.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Orders as the app posted them, one JSON object each, with the fields the service's entry class
 * reads. Every order has "id", "serviceType" ("daijia", "zhuanche", "paotui", "freight",
 * "zhuanxian", "zuche"), "passengerId" and "status"; the service's area decides the rest.
 * Methods hand out copies; changes go through {@link #update}.
 */
public final class Orders {

    private final Map<Long, JsonObject> orders = new LinkedHashMap<>();
    private long nextId = 1001;

    /** Keeps a new order and gives it its id and the created time. */
    public synchronized JsonObject create(String serviceType, long passengerId, JsonObject order) {
        JsonObject kept = order.deepCopy();
        kept.addProperty("id", nextId++);
        kept.addProperty("serviceType", serviceType);
        kept.addProperty("passengerId", passengerId);
        if (!kept.has("status")) {
            kept.addProperty("status", 0);
        }
        kept.addProperty("created", System.currentTimeMillis());
        orders.put(kept.get("id").getAsLong(), kept);
        return kept.deepCopy();
    }

    /** The order with this id, or null. */
    public synchronized JsonObject get(long id) {
        JsonObject order = orders.get(id);
        return order == null ? null : order.deepCopy();
    }

    /** A service's orders of one passenger, newest first. */
    public synchronized List<JsonObject> list(String serviceType, long passengerId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject order : orders.values()) {
            if (order.get("serviceType").getAsString().equals(serviceType)
                    && order.get("passengerId").getAsLong() == passengerId) {
                list.add(0, order.deepCopy());
            }
        }
        return list;
    }

    /** Changes an order in place and returns a copy; null when there is no such order. */
    public synchronized JsonObject update(long id, Consumer<JsonObject> change) {
        JsonObject order = orders.get(id);
        if (order == null) {
            return null;
        }
        change.accept(order);
        return order.deepCopy();
    }
}
