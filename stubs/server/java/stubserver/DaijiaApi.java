// Stand-in for the passenger server (not the real one): the api/daijia calls and the daijia driver.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * api/daijia (daijia WxService), orders kept in {@link Store#orders()} as "daijia". Status: 0 new,
 * 2 accepted (driver on the way, arrived or driving), 3 paid, -1 cancelled; "treatment" once the
 * driver has settled it, until it is paid. Prices follow the company's settings.json "daijia"
 * rules; drivers are settings.json "daijiaDrivers", events "events" (per "service"); a coupon
 * given at booking is used then and taken off when the driver settles.
 * <p>
 * GET api/daijia/driver/{action}?orderId= plays the driver: accept, arrive, run, confirm, cancel;
 * each moves the order and queues its push (ORDER_ACCEPT, ARRIVE_PLACE, RUN_ORDER, ORDER_CONFIRM,
 * CANCEL_ORDER) to the passenger's phone.
 */
public final class DaijiaApi implements Api {

    static final String SERVICE = "daijia";
    static final int UNFINISHED = -54;
    static final double NEAR_KM = 10;

    @Override
    public void register(Router router, final Store store) {
        router.get("api/daijia/queryNearDrivers", r -> {
            double lat = r.latitude("latitude"), lng = r.longitude("longitude");
            JsonArray out = new JsonArray();
            for (JsonElement e : array(store, "daijiaDrivers")) {
                JsonObject d = e.getAsJsonObject();
                if (Geo.distanceKm(lat, lng, Json.getDouble(d, "lat", 0), Json.getDouble(d, "lng", 0)) <= NEAR_KM) {
                    JsonObject driver = new JsonObject();
                    driver.add("driverLat", d.get("lat"));
                    driver.add("driverLng", d.get("lng"));
                    out.add(driver);
                }
            }
            return Reply.ok(out);
        });
        router.get("api/daijia/getDriverPlace", r -> {
            JsonObject d = driver(store, r.getLong("employId"));
            JsonObject place = new JsonObject();
            place.add("lat", d.get("lat"));
            place.add("lng", d.get("lng"));
            return Reply.ok(place);
        });
        router.get("api/{service}/queryEvents", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : array(store, "events")) {
                if (r.pathParam("service").equals(e.getAsJsonObject().get("service").getAsString())) {
                    out.add(e);
                }
            }
            return Reply.ok(out);
        });
        router.get("api/daijia/listValidCouponsByPassenger", r -> Reply.ok(store.coupons().valid(r.string("phone"), SERVICE)));
        router.get("api/daijia/getNewPrice", r -> {
            JsonObject company = Companies.at(store.settingsCopy(), r.latitude("startLat"), r.longitude("startLng"));
            if (company == null) {
                throw ApiException.fail(MemberApi.NO_SERVICE);
            }
            return Reply.ok(Bills.budget(company.getAsJsonObject("daijia"), r.getDouble("mileage"), (int) r.getLong("time")));
        });
        router.post("api/daijia/create", r -> create(store, r));
        router.get("api/daijia/findOne", r -> Reply.ok(order(store, r.getLong("orderId"))));
        router.get("api/daijia/findOrders", r -> Reply.ok(OrderApi.page(store.orders().list(SERVICE, r.getLong("passengerId")),
                (int) r.getLong("page"), (int) r.getLong("rows"))));
        router.get("api/daijia/setPaymentMoney", r -> {
            double tip = r.getDouble("payment");
            update(store, r.getLong("id"), o -> o.addProperty("payment", Json.getDouble(o, "payment", 0) + tip));
            return Reply.ok();
        });
        router.get("api/daijia/reminder", r -> {
            if (order(store, r.getLong("orderId")).get("status").getAsInt() >= 2) {
                throw ApiException.fail("司机已接单");
            }
            return Reply.ok();
        });
        router.post("api/daijia/review", r -> {
            double score = r.getDouble("score");
            String content = r.optString("content");
            update(store, r.getLong("orderId"), o -> {
                if (o.get("status").getAsInt() != 3) {
                    throw ApiException.fail("订单未完成，不能评价");
                }
                o.addProperty("review", true);
                o.addProperty("orderScore", score);
                o.addProperty("orderContent", content);
            });
            return Reply.ok();
        });

        // Pay before the ride (prePay) and after it (the settlement the driver confirmed).
        router.get("api/daijia/wxprepay", r -> Reply.ok(Bills.wxOrder(order(store, r.getLong("orderId")))));
        router.get("api/daijia/wx/afterpay", r -> Reply.ok(Bills.wxOrder(settled(store, r.getLong("orderId")))));
        router.get("api/daijia/aliprepay", r -> Reply.ok(aliOrder(order(store, r.getLong("orderId")))));
        router.get("api/daijia/alipay/afterpay", r -> Reply.ok(aliOrder(settled(store, r.getLong("orderId")))));
        router.get("api/daijia/unionprepay", r -> Reply.ok(new JsonPrimitive("tn" + order(store, r.getLong("orderId")).get("id"))));
        router.post("api/daijia/unionpay/afterpay", r -> Reply.ok(new JsonPrimitive("tn" + settled(store, r.getLong("orderId")).get("id"))));
        router.get("api/daijia/balanceSignPay", r -> {
            JsonObject bill = order(store, r.getLong("orderId"));
            store.personal().payByBalance(bill.get("passengerId").getAsLong(), r.optString("payType"), Json.getDouble(bill, "budgetPay", 0));
            update(store, r.getLong("orderId"), o -> o.addProperty("preyMoney", Json.getDouble(o, "budgetPay", 0)));
            return Reply.ok();
        });
        router.get("api/daijia/clientPayData", r -> Reply.ok(Bills.payData(store, settled(store, r.getLong("orderId")), false)));
        router.get("api/daijia/checkTask", r -> Reply.ok(order(store, r.getLong("orderId")).get("status").getAsInt() == 3));
        router.post("api/daijia/finishTask", r -> {
            JsonObject bill = settled(store, r.getLong("orderId"));
            store.personal().payByBalance(bill.get("passengerId").getAsLong(), r.optString("payType"), Bills.due(bill));
            update(store, r.getLong("orderId"), o -> {
                o.addProperty("status", 3);
                o.addProperty("treatment", false);
                o.addProperty("payType", r.optString("payType"));
            });
            return Reply.ok();
        });

        router.get("api/daijia/driver/{action}", r -> driverDoes(store, r.pathParam("action"), r.getLong("orderId")));
    }

    private static Reply create(Store store, Request r) {
        long passengerId = r.getLong("passengerId");
        for (JsonObject o : store.orders().list(SERVICE, passengerId)) {
            int status = o.get("status").getAsInt();
            if (status >= 0 && status < 3) {
                throw new ApiException(UNFINISHED, "您有未完成的代驾订单");
            }
        }
        JsonObject company = Companies.byId(store.settingsCopy(), r.getLong("companyId"));
        if (company == null) {
            throw ApiException.fail(MemberApi.NO_COMPANY);
        }
        JsonObject order = new JsonObject();
        for (String name : new String[]{"passengerName", "passengerPhone", "userPhone", "channelName", "startAddress",
                "startAddressDetail", "endAddress", "endAddressDetail"}) {
            order.addProperty(name, r.optString(name));
        }
        for (String name : new String[]{"startLat", "startLng", "endLat", "endLng", "budgetPay", "payMentMoney"}) {
            order.addProperty(name.equals("payMentMoney") ? "payment" : name, r.getDouble(name));
        }
        order.addProperty("serverTime", r.getLong("serverTime"));
        long couponId = r.getLong("couponId");
        for (JsonObject coupon : store.coupons().valid(r.string("passengerPhone"), SERVICE)) {
            if (coupon.get("couponId").getAsLong() == couponId) {
                order.add("coupon", coupon);
                store.coupons().use(r.string("passengerPhone"), couponId);
            }
        }
        order.add("companyId", company.get("companyId"));
        order.add("timeZoneId", company.get("timeZoneId"));
        order.addProperty("treatment", false);
        order.addProperty("review", false);
        JsonObject kept = store.orders().create(SERVICE, passengerId, order);

        JsonObject appSetting = store.appSetting();
        JsonObject result = appSetting.getAsJsonObject("onlinePay").deepCopy();
        result.add("orderId", kept.get("id"));
        result.add("prePay", appSetting.get("prePay"));
        result.add("budgetPay", kept.get("budgetPay"));
        result.addProperty("overdraw", false);
        return Reply.ok(result);
    }

    /** The driver's step on an order, and its push to the passenger. */
    private static Reply driverDoes(Store store, String action, long orderId) {
        JsonObject o = order(store, orderId);
        int status = o.get("status").getAsInt();
        boolean accepted = status == 2 && !o.get("treatment").getAsBoolean();
        String type, text;
        switch (action) {
            case "accept":
                if (status > 1) throw ApiException.fail("订单已被接");
                JsonObject d = nearestDriver(store, o);
                update(store, orderId, x -> {
                    x.addProperty("status", 2);
                    for (String name : new String[]{"employName", "employPhone", "employNo", "employScore", "employPhoto"}) {
                        x.add(name, d.get(name));
                    }
                    x.add("employId", d.get("employId"));
                });
                type = "ORDER_ACCEPT";
                text = "司机已接单";
                break;
            case "arrive":
            case "run":
                if (!accepted) throw ApiException.fail("订单未被接单");
                type = action.equals("run") ? "RUN_ORDER" : "ARRIVE_PLACE";
                text = action.equals("run") ? "代驾服务开始" : "司机已到达";
                break;
            case "confirm":
                if (!accepted) throw ApiException.fail("订单未被接单");
                JsonObject company = Companies.byId(store.settingsCopy(), o.get("companyId").getAsLong());
                // By road as the map call reckons it, so the bill is the estimate.
                double km = Json.getDouble(o, "endLat", 0) == 0 ? 0 : MapApi.ROAD_FACTOR * Geo.distanceKm(o.get("startLat").getAsDouble(),
                        o.get("startLng").getAsDouble(), o.get("endLat").getAsDouble(), o.get("endLng").getAsDouble());
                double cash = Bills.budget(company.getAsJsonObject("daijia"), Bills.round(km), (int) (km / MapApi.SPEED_KMH * 60))
                        .get("money").getAsDouble();
                double off = Bills.couponOff(o.getAsJsonObject("coupon"), cash);
                update(store, orderId, x -> {
                    x.addProperty("treatment", true);
                    x.addProperty("realCash", cash);
                    x.addProperty("couponMoney", off);
                    x.addProperty("payMoney", Math.max(0, cash - off - Json.getDouble(x, "preyMoney", 0)));
                });
                type = "ORDER_CONFIRM";
                text = "订单已结算，请支付";
                break;
            case "cancel":
                if (status < 0 || status > 2) throw ApiException.fail("订单已结束");
                update(store, orderId, x -> x.addProperty("status", -1));
                type = "CANCEL_ORDER";
                text = "司机取消了订单";
                break;
            default:
                throw ApiException.badParam("未知操作: " + action);
        }
        store.pushes().send(o.get("passengerPhone").getAsString(), type, "代驾订单", text, new JsonPrimitive(orderId));
        return Reply.ok(order(store, orderId));
    }

    /** The Alipay order of what is due: the settlement once there is one, else the prepay. */
    private static JsonObject aliOrder(JsonObject order) {
        return Bills.aliOrder(order.get("id").getAsLong(), Json.getDouble(order, "payMoney", Json.getDouble(order, "budgetPay", 0)));
    }

    private static JsonObject order(Store store, long id) {
        JsonObject o = store.orders().get(id);
        if (o == null || !SERVICE.equals(o.get("serviceType").getAsString())) {
            throw ApiException.fail("订单不存在");
        }
        return o;
    }

    /** An order the driver has settled and that is not paid yet. */
    private static JsonObject settled(Store store, long id) {
        JsonObject o = order(store, id);
        if (!o.get("treatment").getAsBoolean()) {
            throw ApiException.fail(o.get("status").getAsInt() == 3 ? "订单已支付" : "订单尚未结算");
        }
        return o;
    }

    private static void update(Store store, long id, java.util.function.Consumer<JsonObject> change) {
        order(store, id);
        store.orders().update(id, change);
    }

    private static JsonArray array(Store store, String name) {
        JsonArray a = store.settingsCopy().getAsJsonArray(name);
        return a != null ? a : new JsonArray();
    }

    private static JsonObject driver(Store store, long employId) {
        for (JsonElement e : array(store, "daijiaDrivers")) {
            if (e.getAsJsonObject().get("employId").getAsLong() == employId) {
                return e.getAsJsonObject();
            }
        }
        throw ApiException.fail("司机不存在");
    }

    private static JsonObject nearestDriver(Store store, JsonObject order) {
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonElement e : array(store, "daijiaDrivers")) {
            JsonObject d = e.getAsJsonObject();
            double km = Geo.distanceKm(order.get("startLat").getAsDouble(), order.get("startLng").getAsDouble(),
                    Json.getDouble(d, "lat", 0), Json.getDouble(d, "lng", 0));
            if (km < bestKm) {
                best = d;
                bestKm = km;
            }
        }
        if (best == null) throw ApiException.fail("附近暂无司机");
        return best;
    }
}
