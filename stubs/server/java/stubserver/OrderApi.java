// Stand-in for the passenger server (not the real one): order lists and order cancelling.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * <ul>
 * <li>GET api/{freight,paotui}/findOrders (passengerId, page from 0, rows) -> Page of the
 * passenger's orders of the service, newest first; a paotui order carries its id as "orderId".</li>
 * <li>POST api/{daijia,zhuanche,freight,paotui,zhuanxian}/cancel (orderId, cause) -> the order gets
 * status -1 and "cancelCause". Only a running order can be cancelled: status 0 up to the service's
 * last running status (daijia 2, paotui 3, the others 4) and not settled ("treatment").</li>
 * </ul>
 */
public final class OrderApi implements Api {

    static final String NO_ORDER = "订单不存在";
    static final String CANNOT_CANCEL = "订单已无法取消";
    static final int CANCELLED = -1;

    @Override
    public void register(Router router, final Store store) {
        for (final String service : new String[]{"freight", "paotui"}) {
            router.get("api/" + service + "/findOrders", request -> {
                JsonObject page = page(store.orders().list(service, request.getLong("passengerId")),
                        (int) request.getLong("page"), (int) request.getLong("rows"));
                if (service.equals("paotui")) {
                    for (Object order : page.getAsJsonArray("content")) {
                        ((JsonObject) order).add("orderId", ((JsonObject) order).get("id"));
                    }
                }
                return Reply.ok(page);
            });
        }
        String[] services = {"daijia", "zhuanche", "paotui", "freight", "zhuanxian"};
        final int[] lastRunning = {2, 4, 3, 4, 4};
        for (int i = 0; i < services.length; i++) {
            final String service = services[i];
            final int last = lastRunning[i];
            router.post("api/" + service + "/cancel", request -> {
                long id = request.getLong("orderId");
                String cause = request.string("cause");
                JsonObject order = store.orders().get(id);
                if (order == null || !service.equals(order.get("serviceType").getAsString())) {
                    throw ApiException.fail(NO_ORDER);
                }
                JsonObject done = store.orders().update(id, o -> {
                    int status = o.get("status").getAsInt();
                    if (status < 0 || status > last || (o.has("treatment") && o.get("treatment").getAsBoolean())) {
                        throw ApiException.fail(CANNOT_CANCEL);
                    }
                    o.addProperty("status", CANCELLED);
                    o.addProperty("cancelCause", cause);
                });
                return Reply.ok(done);
            });
        }
    }

    /** Page {@code page} (from 0) of {@code rows} items, as lib Page reads it. */
    static JsonObject page(List<JsonObject> all, int page, int rows) {
        JsonArray content = new JsonArray();
        for (int i = page * rows; i < Math.min(all.size(), page * rows + rows); i++) {
            content.add(all.get(i));
        }
        JsonObject out = new JsonObject();
        out.add("content", content);
        out.addProperty("totalElements", all.size());
        out.addProperty("numberOfElements", content.size());
        return out;
    }
}
