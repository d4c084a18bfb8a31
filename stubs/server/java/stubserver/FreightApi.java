// Stand-in for the passenger server (not the real one): the api/freight calls and the freight driver.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;

/**
 * api/freight (freight WxService and the freight calls of the base WxService), orders kept in
 * {@link Store#orders()} as "freight", saved routes in {@link Store#roadLines()}. Truck types, the
 * price of each type's areaId and the drivers are {@code freight.json} beside settings.json.
 * Status: 0 new, 2 accepted, 3 driver at the start, 4 delivered, 5 paid, -1 cancelled;
 * "treatment" once the driver has settled it, until it is paid. A member with an order running or
 * not paid gets code -54 on create. A coupon given at booking is used then and taken off when the
 * driver settles.
 * <p>
 * GET api/freight/driver/{action}?orderId= plays the driver: accept, arrive, confirm, cancel; each
 * moves the order and queues its push (ORDER_ACCEPT_FREIGHT, WAIT_ORDER_FREIGHT,
 * ORDER_CONFIRM_FREIGHT, CANCEL_ORDER_FREIGHT) to the passenger's phone.
 */
public final class FreightApi implements Api {

    static final String SERVICE = "freight";
    static final String DATA_FILE = "freight.json";
    static final int UNFINISHED = -54;
    static final double NEAR_KM = 10;

    @Override
    public void register(Router router, final Store store) {
        final JsonObject data = Json.read(new File(store.dataDir(), DATA_FILE)).getAsJsonObject();

        router.get("api/freight/queryTruckType", r -> {
            long companyId = r.getLong("companyId");
            JsonArray out = new JsonArray();
            for (JsonElement t : data.getAsJsonArray("truckTypes")) {
                if (t.getAsJsonObject().get("companyId").getAsLong() == companyId) {
                    out.add(t);
                }
            }
            return Reply.ok(out);
        });
        router.get("api/freight/getPrice", r -> Reply.ok(Bills.budget(area(data, r.getLong("areaId")), r.getDouble("mileage"),
                (int) r.getLong("time"))));
        router.get("api/freight/findDrivers", r -> {
            double lat = r.latitude("lat"), lng = r.longitude("lng");
            long type = r.getLong("truckTypeId");
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("drivers")) {
                JsonObject d = e.getAsJsonObject();
                if (d.get("truckTypeId").getAsLong() == type
                        && Geo.distanceKm(lat, lng, d.get("lat").getAsDouble(), d.get("lng").getAsDouble()) <= NEAR_KM) {
                    JsonObject driver = new JsonObject();
                    driver.add("driverLat", d.get("lat"));
                    driver.add("driverLng", d.get("lng"));
                    out.add(driver);
                }
            }
            return Reply.ok(out);
        });
        router.get("api/freight/listValidCouponsByPassenger", r -> Reply.ok(store.coupons().valid(r.string("phone"), SERVICE)));
        router.post("api/freight/create", r -> create(store, data, r));
        router.get("api/freight/findByOrderId", r -> Reply.ok(order(store, r.getLong("orderId"))));
        router.get("api/freight/setPaymentMoney", r -> {
            double tip = r.getDouble("payment");
            update(store, r.getLong("id"), o -> o.addProperty("payment", Json.getDouble(o, "payment", 0) + tip));
            return Reply.ok();
        });
        router.post("api/freight/reminder", r -> {
            if (order(store, r.getLong("orderId")).get("status").getAsInt() >= 2) {
                throw ApiException.fail("司机已接单");
            }
            return Reply.ok();
        });
        router.get("api/freight/queryFreightCar", r -> {
            JsonObject d = driver(data, r.getLong("employId"));
            JsonObject place = new JsonObject();
            place.add("Lat", d.get("lat"));
            place.add("Lng", d.get("lng"));
            return Reply.ok(place);
        });
        router.post("api/freight/review", r -> {
            double score = r.getDouble("score");
            String content = r.optString("content");
            update(store, r.getLong("orderId"), o -> {
                if (o.get("status").getAsInt() != 5) {
                    throw ApiException.fail("订单未完成，不能评价");
                }
                o.addProperty("review", true);
                o.addProperty("orderScore", score);
                o.addProperty("orderContent", content);
            });
            return Reply.ok();
        });

        router.get("api/freight/findRoadLine", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject line : store.roadLines().list(r.getLong("passengerId"))) {
                out.add(line);
            }
            return Reply.ok(out);
        });
        router.post("api/freight/saveRoadLine", r -> {
            JsonObject line = new JsonObject();
            line.addProperty("passengerId", r.getLong("passengerId"));
            line.addProperty("addressName", r.string("addressName"));
            line.add("waypoints", points(r.string("waypoints")));
            return Reply.ok(store.roadLines().add(line));
        });
        router.get("api/freight/deleteRoadLine", r -> {
            if (!store.roadLines().remove(r.getLong("id"))) {
                throw ApiException.fail("线路不存在");
            }
            return Reply.ok();
        });

        // Pay for the settlement the driver confirmed.
        router.get("api/freight/clientPayData", r -> Reply.ok(Bills.payData(store, settled(store, r.getLong("orderId")), true)));
        router.get("api/freight/checkTask", r -> Reply.ok(order(store, r.getLong("orderId")).get("status").getAsInt() == 5));
        router.get("api/freight/wx/afterpay", r -> Reply.ok(Bills.wxOrder(settled(store, r.getLong("orderId")))));
        router.get("api/freight/alipay/afterpay", r -> {
            JsonObject o = settled(store, r.getLong("orderId"));
            return Reply.ok(Bills.aliOrder(o.get("id").getAsLong(), Bills.due(o)));
        });
        router.post("api/freight/unionpay/afterpay", r -> Reply.ok(new JsonPrimitive("tn" + settled(store, r.getLong("orderId")).get("id"))));
        router.post("api/freight/finishTask", r -> {
            String payType = r.string("payType");
            JsonObject bill = settled(store, r.getLong("orderId"));
            store.personal().payByBalance(bill.get("passengerId").getAsLong(), payType, Bills.due(bill));
            update(store, r.getLong("orderId"), o -> {
                o.addProperty("status", 5);
                o.addProperty("treatment", false);
                o.addProperty("payType", payType);
                o.addProperty("realPay", Bills.due(o));
            });
            return Reply.ok();
        });

        router.get("api/freight/driver/{action}", r -> driverDoes(store, data, r.pathParam("action"), r.getLong("orderId")));
    }

    private static Reply create(Store store, JsonObject data, Request r) {
        long passengerId = r.getLong("passengerId");
        for (JsonObject o : store.orders().list(SERVICE, passengerId)) {
            int status = o.get("status").getAsInt();
            if (status >= 0 && status < 5) {
                throw new ApiException(UNFINISHED, "您有未完成的货运订单");
            }
        }
        JsonObject company = Companies.byId(store.settingsCopy(), r.getLong("companyId"));
        if (company == null) {
            throw ApiException.fail(MemberApi.NO_COMPANY);
        }
        JsonArray points = points(r.string("waypoint"));
        if (points.size() < 2) {
            throw ApiException.badParam("至少需要起点和终点");
        }
        JsonObject start = points.get(0).getAsJsonObject(), end = points.get(points.size() - 1).getAsJsonObject();
        JsonObject order = new JsonObject();
        for (String name : new String[]{"passengerName", "passengerPhone", "truckTypeName", "channelName", "memo"}) {
            order.addProperty(name, r.optString(name));
        }
        order.addProperty("truckTypeId", r.getLong("truckTypeId"));
        order.add("wayPoints", points);
        order.add("startAddress", start.get("address"));
        order.add("startLat", start.get("lat"));
        order.add("startLng", start.get("lng"));
        order.add("endAddress", end.get("address"));
        order.add("endLat", end.get("lat"));
        order.add("endLng", end.get("lng"));
        order.addProperty("serverTime", r.getLong("startTime"));
        order.addProperty("budgetPay", r.getDouble("budgetPay"));
        order.addProperty("payment", r.getDouble("payMentMoney"));
        for (String name : new String[]{"flitting", "receipt", "receivedPay"}) {
            order.addProperty(name, Boolean.parseBoolean(r.optString(name)));
        }
        order.addProperty("payMount", r.getDouble("payMount"));
        Long couponId = r.optLong("couponId");
        for (JsonObject coupon : store.coupons().valid(r.string("passengerPhone"), SERVICE)) {
            if (couponId != null && coupon.get("couponId").getAsLong() == couponId) {
                order.add("coupon", coupon);
                store.coupons().use(r.string("passengerPhone"), couponId);
            }
        }
        order.add("companyId", company.get("companyId"));
        order.add("timeZoneId", company.get("timeZoneId"));
        order.addProperty("treatment", false);
        order.addProperty("review", false);
        return Reply.ok(store.orders().create(SERVICE, passengerId, order));
    }

    /** The driver's step on an order, and its push to the passenger. */
    private static Reply driverDoes(Store store, JsonObject data, String action, long orderId) {
        JsonObject o = order(store, orderId);
        int status = o.get("status").getAsInt();
        boolean running = status >= 2 && status <= 4 && !treated(o);
        String type, text;
        switch (action) {
            case "accept":
                if (status != 0) throw ApiException.fail("订单已被接");
                JsonObject d = nearestDriver(data, o);
                update(store, orderId, x -> {
                    x.addProperty("status", 2);
                    for (String name : new String[]{"employId", "employName", "employPhone", "employNo", "employScore",
                            "employPhoto", "truckName", "truckNumber"}) {
                        x.add(name, d.get(name));
                    }
                });
                type = "ORDER_ACCEPT_FREIGHT";
                text = "司机已接单";
                break;
            case "arrive":
                if (status != 2) throw ApiException.fail("订单未被接单");
                update(store, orderId, x -> x.addProperty("status", 3));
                type = "WAIT_ORDER_FREIGHT";
                text = "司机已到达装货地，等待装货";
                break;
            case "confirm":
                if (!running) throw ApiException.fail("订单未被接单");
                // By road from start to end as the map call reckons it, so the bill is the estimate.
                double km = MapApi.ROAD_FACTOR * Geo.distanceKm(o.get("startLat").getAsDouble(), o.get("startLng").getAsDouble(),
                        o.get("endLat").getAsDouble(), o.get("endLng").getAsDouble());
                double cash = Bills.budget(area(data, typeOf(data, o.get("truckTypeId").getAsLong()).get("areaId").getAsLong()),
                        Bills.round(km), (int) (km / MapApi.SPEED_KMH * 60)).get("money").getAsDouble();
                double off = Bills.couponOff(o.getAsJsonObject("coupon"), cash);
                update(store, orderId, x -> {
                    x.addProperty("status", 4);
                    x.addProperty("treatment", true);
                    x.addProperty("realCash", cash);
                    x.addProperty("couponMoney", off);
                    x.addProperty("payMoney", Math.max(0, cash - off - Json.getDouble(x, "preyMoney", 0)));
                });
                type = "ORDER_CONFIRM_FREIGHT";
                text = "订单已结算，请支付";
                break;
            case "cancel":
                if (status < 0 || status > 4 || treated(o)) throw ApiException.fail("订单已结束");
                update(store, orderId, x -> x.addProperty("status", -1));
                type = "CANCEL_ORDER_FREIGHT";
                text = "司机取消了订单";
                break;
            default:
                throw ApiException.badParam("未知操作: " + action);
        }
        store.pushes().send(o.get("passengerPhone").getAsString(), type, "货运订单", text, new JsonPrimitive(orderId));
        return Reply.ok(order(store, orderId));
    }

    /** A JSON array of points as the app sends it. */
    private static JsonArray points(String json) {
        try {
            return new JsonParser().parse(json).getAsJsonArray();
        } catch (RuntimeException e) {
            throw ApiException.badParam("路线格式错误");
        }
    }

    private static JsonObject area(JsonObject data, long areaId) {
        return find(data, "areas", "areaId", areaId, "该车型暂无收费标准");
    }

    private static JsonObject typeOf(JsonObject data, long id) {
        return find(data, "truckTypes", "id", id, "车型不存在");
    }

    private static JsonObject driver(JsonObject data, long employId) {
        return find(data, "drivers", "employId", employId, "司机不存在");
    }

    private static JsonObject find(JsonObject data, String list, String key, long value, String missing) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsLong() == value) {
                return e.getAsJsonObject();
            }
        }
        throw ApiException.fail(missing);
    }

    private static JsonObject nearestDriver(JsonObject data, JsonObject order) {
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonElement e : data.getAsJsonArray("drivers")) {
            JsonObject d = e.getAsJsonObject();
            double km = Geo.distanceKm(order.get("startLat").getAsDouble(), order.get("startLng").getAsDouble(),
                    d.get("lat").getAsDouble(), d.get("lng").getAsDouble());
            if (d.get("truckTypeId").getAsLong() == order.get("truckTypeId").getAsLong() && km < bestKm) {
                best = d;
                bestKm = km;
            }
        }
        if (best == null) throw ApiException.fail("附近暂无该车型的司机");
        return best;
    }

    private static JsonObject order(Store store, long id) {
        JsonObject o = store.orders().get(id);
        if (o == null || !SERVICE.equals(o.get("serviceType").getAsString())) {
            throw ApiException.fail(OrderApi.NO_ORDER);
        }
        return o;
    }

    /** An order the driver has settled and that is not paid yet. */
    private static JsonObject settled(Store store, long id) {
        JsonObject o = order(store, id);
        if (!treated(o)) {
            throw ApiException.fail(o.get("status").getAsInt() == 5 ? "订单已支付" : "订单尚未结算");
        }
        return o;
    }

    private static boolean treated(JsonObject o) {
        return o.has("treatment") && o.get("treatment").getAsBoolean();
    }

    private static void update(Store store, long id, java.util.function.Consumer<JsonObject> change) {
        order(store, id);
        store.orders().update(id, change);
    }
}
