// Stand-in for the passenger server (not the real one): the api/zuche calls of the rental orders.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * api/zuche (rentcar RentService), orders kept in {@link Store#orders()} as "zuche" with the fields
 * the app's RentOrder reads. Status: 0 new (isPay 0 unpaid, 1 paid), 10 awaiting pickup, 20 in use,
 * 35 settling, 45 finished, -5 cancelled. Shops and their phones are settings.json "rentShops".
 * A balance payment is taken from the balance of the member whose phone is the order's
 * passengerPhone.
 */
public final class ZucheApi implements Api {

    static final String SERVICE = "zuche";
    static final int CANCELLED = -5;

    @Override
    public void register(Router router, final Store store) {
        router.get("api/zuche/findOrders", r -> Reply.ok(OrderApi.page(store.orders().list(SERVICE, r.getLong("passengerId")),
                (int) r.getLong("page"), (int) r.getLong("rows"))));
        router.get("api/zuche/findOne", r -> Reply.ok(order(store, r.getLong("orderId"))));
        router.get("api/zuche/shopPhone", r -> {
            long id = r.getLong("shopId");
            JsonElement shops = store.settingsCopy().get("rentShops");
            for (JsonElement shop : shops != null ? shops.getAsJsonArray() : new JsonArray()) {
                if (shop.getAsJsonObject().get("id").getAsLong() == id) {
                    return Reply.ok(shop.getAsJsonObject().get("phone"));
                }
            }
            throw ApiException.fail("门店不存在");
        });
        router.post("api/zuche/cancel", r -> Reply.ok(update(store, r.getLong("orderId"), o -> {
            int status = o.get("status").getAsInt();
            if (status != 0 && status != 10) {
                throw ApiException.fail(OrderApi.CANNOT_CANCEL);
            }
            o.addProperty("status", CANCELLED);
        })));
        router.get("api/zuche/wxPrepay", r -> Reply.ok(DaijiaApi.wxOrder(unpaid(store, r.getLong("orderId")))));
        router.get("api/zuche/aliPrepay", r -> {
            JsonObject info = new JsonObject();
            info.addProperty("url", "out_trade_no=" + unpaid(store, r.getLong("orderId")).get("id").getAsLong()
                    + "&total_amount=" + r.getDouble("money"));
            return Reply.ok(info);
        });
        router.post("api/zuche/balancePay", r -> {
            JsonObject o = unpaid(store, r.getLong("orderId"));
            double money = r.getDouble("money");
            JsonElement phone = o.get("passengerPhone");
            JsonObject member = phone == null ? null : store.members().update(phone.getAsString(), m -> {
                double balance = Json.getDouble(m, "memberBalance", 0);
                if (balance < money) {
                    throw ApiException.fail("余额不足");
                }
                m.addProperty("memberBalance", Math.round((balance - money) * 100) / 100.0);
            });
            if (member == null) {
                throw ApiException.fail("用户不存在");
            }
            update(store, o.get("id").getAsLong(), x -> {
                x.addProperty("isPay", 1);
                x.addProperty("payMoney", money);
            });
            return Reply.ok();
        });
        router.post("api/zuche/review", r -> {
            double score = r.getDouble("score");
            String content = r.optString("content");
            update(store, r.getLong("orderId"), o -> {
                if (o.get("status").getAsInt() != 45) {
                    throw ApiException.fail("订单未完成，不能评价");
                }
                o.addProperty("score", score);
                o.addProperty("scoreMemo", content);
            });
            return Reply.ok();
        });
    }

    private static JsonObject order(Store store, long id) {
        JsonObject o = store.orders().get(id);
        if (o == null || !SERVICE.equals(o.get("serviceType").getAsString())) {
            throw ApiException.fail(OrderApi.NO_ORDER);
        }
        return o;
    }

    /** An order still to be paid: new and not paid. */
    private static JsonObject unpaid(Store store, long id) {
        JsonObject o = order(store, id);
        if (o.get("status").getAsInt() != 0 || Json.getDouble(o, "isPay", 0) != 0) {
            throw ApiException.fail("订单无需支付");
        }
        return o;
    }

    private static JsonObject update(Store store, long id, java.util.function.Consumer<JsonObject> change) {
        order(store, id);
        return store.orders().update(id, change);
    }
}
