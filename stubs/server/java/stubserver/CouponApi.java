// Stand-in for the passenger server (not the real one): the new-coupon calls of the home screen.
package stubserver;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * member/api/rest/v3 (base DjService), by the member's phone:
 * <ul>
 * <li>POST queryUnReadCoupons (phone...) -> Page&lt;Coupon&gt; of the unread coupons</li>
 * <li>POST updateReadStatus (phone...) -> marks all of them read</li>
 * </ul>
 */
public final class CouponApi implements Api {

    @Override
    public void register(Router router, final Store store) {
        router.post("member/api/rest/v3/queryUnReadCoupons", request -> {
            List<JsonObject> list = store.coupons().unread(request.string("phone"));
            JsonObject page = new JsonObject();
            page.add("content", Json.GSON.toJsonTree(list));
            page.addProperty("totalElements", list.size());
            page.addProperty("numberOfElements", list.size());
            return Reply.ok(page);
        });
        router.post("member/api/rest/v3/updateReadStatus", request -> {
            store.coupons().markRead(request.string("phone"));
            return Reply.ok();
        });
    }
}
