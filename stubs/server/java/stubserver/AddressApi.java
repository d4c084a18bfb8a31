// Stand-in for the passenger server (not the real one): the saved-address calls.
package stubserver;

import com.google.gson.JsonObject;

/**
 * member/api/rest/v3 saved addresses (GET, query parameters):
 * <ul>
 * <li>find (passengerId, appKey) -> [address]</li>
 * <li>insert (passengerId, address, addressDetail, appKey, lat, lng) -> the kept address</li>
 * <li>delete (passengerId, addressId, appKey)</li>
 * </ul>
 */
public final class AddressApi implements Api {

    static final String NO_ADDRESS = "地址不存在";

    @Override
    public void register(Router router, final Store store) {
        router.get("member/api/rest/v3/find", request ->
                Reply.ok(store.addresses().list(request.getLong("passengerId"))));
        router.get("member/api/rest/v3/insert", request -> {
            JsonObject a = new JsonObject();
            a.addProperty("passengerId", request.getLong("passengerId"));
            a.addProperty("appKey", request.optString("appKey"));
            a.addProperty("address", request.string("address"));
            a.addProperty("addressDetail", request.optString("addressDetail"));
            a.addProperty("lat", request.latitude("lat"));
            a.addProperty("lng", request.longitude("lng"));
            return Reply.ok(store.addresses().add(a));
        });
        router.get("member/api/rest/v3/delete", request -> {
            if (!store.addresses().remove(request.getLong("passengerId"), request.getLong("addressId"))) {
                throw ApiException.fail(NO_ADDRESS);
            }
            return Reply.ok();
        });
    }
}
