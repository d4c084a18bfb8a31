// Stand-in for the passenger server (not the real one): push messages waiting for their device.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The push service of the server: a member's device is bound by its client id (bindDevice), and
 * messages to a member's phone wait here until that device takes them. A message is the JSON the
 * app's CenterReceiver reads: {type, title, description, data}.
 */
public final class Pushes {

    private final Map<String, String> clientOfPhone = new HashMap<>();
    private final Map<String, List<JsonObject>> waiting = new HashMap<>();

    public synchronized void bind(String phone, String clientId) {
        clientOfPhone.put(phone, clientId);
    }

    /** Queues a message for the device bound to this phone; without a device it is dropped. */
    public synchronized void send(String phone, String type, String title, String description, JsonElement data) {
        String clientId = clientOfPhone.get(phone);
        if (clientId == null) {
            return;
        }
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        message.addProperty("title", title);
        message.addProperty("description", description);
        message.add("data", data);
        List<JsonObject> list = waiting.get(clientId);
        if (list == null) {
            list = new ArrayList<>();
            waiting.put(clientId, list);
        }
        list.add(message);
    }

    /** Hands a device its waiting messages, oldest first. */
    public synchronized List<JsonObject> take(String clientId) {
        List<JsonObject> list = waiting.remove(clientId);
        return list == null ? new ArrayList<JsonObject>() : list;
    }
}
