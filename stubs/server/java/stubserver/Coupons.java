// Stand-in for the passenger server (not the real one): the coupons of each member.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Coupons per member phone, in the app's Coupon shape: {id, status (1 usable, 2 used, 3 expired),
 * couponRule {start, end (0 = no end), couponType ("daijia"...), couponTypeName, type (0 discount,
 * 1 money off), discount (8.5 = 85 %), money}}; each is unread until the member marks them read.
 * Issuing one queues a NEW_COUPON push. A member who never had a coupon gets the welcome coupons
 * of settings.json "coupons.welcome" the first time their coupons are looked up, quietly.
 */
public final class Coupons {

    private final Store store;
    private final Map<String, List<JsonObject>> byPhone = new HashMap<>();
    private final Map<Long, Boolean> read = new HashMap<>();
    private long nextId = 1;

    Coupons(Store store) {
        this.store = store;
    }

    /** Issues a coupon from a rule {couponType, couponTypeName, type, discount, money, days (0 = no end)}. */
    public synchronized JsonObject issue(String phone, JsonObject rule) {
        JsonObject coupon = add(of(phone), rule);
        store.pushes().send(phone, "NEW_COUPON", "新优惠券", "您有新的优惠券", null);
        return coupon.deepCopy();
    }

    /** The member's unread coupons. */
    public synchronized List<JsonObject> unread(String phone) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject coupon : of(phone)) {
            if (!read.get(coupon.get("id").getAsLong())) {
                list.add(coupon.deepCopy());
            }
        }
        return list;
    }

    public synchronized void markRead(String phone) {
        for (JsonObject coupon : of(phone)) {
            read.put(coupon.get("id").getAsLong(), true);
        }
    }

    /** The member's usable coupons of one service now, in the app's Coupon2 shape. */
    public synchronized List<JsonObject> valid(String phone, String couponType) {
        long now = System.currentTimeMillis();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject coupon : of(phone)) {
            JsonObject rule = coupon.getAsJsonObject("couponRule");
            long end = rule.get("end").getAsLong();
            if (coupon.get("status").getAsInt() == 1 && rule.get("couponType").getAsString().equals(couponType)
                    && rule.get("start").getAsLong() <= now && (end == 0 || end > now)) {
                JsonObject c = new JsonObject();
                c.add("couponId", coupon.get("id"));
                c.add("couponType", rule.get("type"));
                c.add("couponDiscount", rule.get("discount"));
                c.add("couponMoney", rule.get("money"));
                c.add("startTime", rule.get("start"));
                c.addProperty("endTime", end);
                c.add("couponTitle", rule.get("couponTypeName"));
                list.add(c);
            }
        }
        return list;
    }

    /** All of the member's coupons, oldest first. */
    public synchronized List<JsonObject> all(String phone) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject coupon : of(phone)) {
            list.add(coupon.deepCopy());
        }
        return list;
    }

    /** Marks one of the member's coupons used (status 2). */
    public synchronized void use(String phone, long id) {
        for (JsonObject coupon : of(phone)) {
            if (coupon.get("id").getAsLong() == id) coupon.addProperty("status", 2);
        }
    }

    private List<JsonObject> of(String phone) {
        List<JsonObject> list = byPhone.get(phone);
        if (list == null) {
            list = new ArrayList<>();
            byPhone.put(phone, list);
            JsonObject rules = store.settingsCopy().getAsJsonObject("coupons");
            for (JsonElement rule : rules == null ? new JsonArray() : rules.getAsJsonArray("welcome")) {
                add(list, rule.getAsJsonObject());
            }
        }
        return list;
    }

    private JsonObject add(List<JsonObject> list, JsonObject rule) {
        long start = System.currentTimeMillis();
        long days = Json.getLong(rule, "days", 0);
        JsonObject r = new JsonObject();
        r.addProperty("start", start);
        r.addProperty("end", days == 0 ? 0 : start + days * 24 * 3600 * 1000);
        r.add("couponType", rule.get("couponType"));
        r.add("couponTypeName", rule.get("couponTypeName"));
        r.addProperty("type", Json.getLong(rule, "type", 1));
        r.addProperty("discount", Json.getDouble(rule, "discount", 10));
        r.addProperty("money", Json.getDouble(rule, "money", 0));
        JsonObject coupon = new JsonObject();
        coupon.addProperty("id", nextId);
        coupon.addProperty("status", 1);
        coupon.add("couponRule", r);
        read.put(nextId++, false);
        list.add(coupon);
        return coupon;
    }
}
