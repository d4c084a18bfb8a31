// Stand-in for the passenger server (not the real one): the zhuanche (private car) calls and driver.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The zhuanche calls (zhuanche DjService and ZcService), data from zhuanche.json. Orders are kept
 * in {@link Store#orders()} as "zhuanche", one per car booked; the cars of one booking share a
 * "groupId", which the prepay calls take as orderGroupId. Status: 0 new, 2 accepted, 3 arrived,
 * 4 running, 5 paid, -1 cancelled; "treatment" once the driver has settled it, until it is paid.
 * The address history and the favourite drivers of a passenger come from their orders.
 * <p>
 * GET api/zhuanche/driver/{action}?orderId= plays the driver: accept, arrive, run, confirm,
 * cancel; each moves the order and queues its push (ORDER_ACCEPT_ZHUANCHE, WAIT_ORDER_ZHUANCHE,
 * RUN_ORDER_ZHUAN, ORDER_CONFIRM_ZHUAN, CANCEL_ORDER_ZHUANCHE) to the passenger's phone.
 */
public final class ZhuancheApi implements Api {

    static final String SERVICE = "zhuanche";
    static final String DATA_FILE = "zhuanche.json";
    static final double NEAR_KM = 10;
    static final int PAID = 5;

    private Store store;

    @Override
    public void register(Router router, final Store store) {
        this.store = store;
        // The address book.
        router.get("member/api/rest/v3/listHotSpots", r -> {
            double lat = r.latitude("lat"), lng = r.longitude("lng");
            JsonObject data = data();
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("hotSpots")) {
                JsonObject city = e.getAsJsonObject();
                if (Geo.distanceKm(lat, lng, city.get("lat").getAsDouble(), city.get("lng").getAsDouble())
                        <= Json.getDouble(data, "hotSpotKm", 100)) {
                    out.add(city);
                }
            }
            return Reply.ok(out);
        });
        router.get("member/api/rest/v3/historyAll", r -> Reply.ok(history(r.getLong("passengerId"))));
        router.get("member/api/rest/v3/deleteHistory", r -> {
            long history = r.getLong("history");
            update(history / 10, o -> {
                JsonArray deleted = o.has("historyDeleted") ? o.getAsJsonArray("historyDeleted") : new JsonArray();
                deleted.add(history);
                o.add("historyDeleted", deleted);
            });
            return Reply.ok();
        });
        router.get("member/api/rest/v3/deletes", r -> {
            long passengerId = r.getLong("passengerId");
            for (JsonObject a : store.addresses().list(passengerId)) {
                store.addresses().remove(passengerId, a.get("id").getAsLong());
            }
            return Reply.ok();
        });

        // Booking.
        router.get("passenger/api/rest/v4up/queryNearEmploys", r -> {
            double lat = r.latitude("latitude"), lng = r.longitude("longitude");
            JsonArray out = new JsonArray();
            for (JsonElement e : data().getAsJsonArray("drivers")) {
                JsonObject d = e.getAsJsonObject();
                if (Geo.distanceKm(lat, lng, d.get("lat").getAsDouble(), d.get("lng").getAsDouble()) <= NEAR_KM) {
                    JsonObject driver = new JsonObject();
                    driver.add("driverLat", d.get("lat"));
                    driver.add("driverLng", d.get("lng"));
                    out.add(driver);
                }
            }
            return Reply.ok(out);
        });
        router.get("api/zhuanche/listValidCouponsByPassenger", r -> {
            JsonObject member = store.members().findById(r.getLong("passengerId"));
            return Reply.ok(member == null ? new ArrayList<JsonObject>()
                    : store.coupons().valid(member.get("memberAccount").getAsString(), SERVICE));
        });
        router.get("member/api/rest/v3/queryZhuancheOne", r -> {
            // The tags the member chose in the preferences screen (updataZhuancheList).
            JsonArray out = new JsonArray();
            for (JsonElement like : store.personal().likes(r.getLong("passengerId"))) {
                if (like.getAsJsonObject().get("show").getAsBoolean()) {
                    out.add(like);
                }
            }
            return Reply.ok(out);
        });
        router.get("api/orders/v4up/queryCarTypes", r -> {
            long companyId = r.getLong("companyId");
            JsonObject data = data();
            JsonArray services = data.getAsJsonArray("services");
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("carTypes")) {
                JsonObject type = e.getAsJsonObject();
                if (!type.getAsJsonArray("companies").contains(new JsonPrimitive(companyId))) {
                    continue;
                }
                JsonObject car = new JsonObject();
                car.add("typeId", type.get("typeId"));
                car.add("typeName", type.get("typeName"));
                car.add("photo", type.get("photo"));
                JsonArray serverTypes = new JsonArray();
                for (int i = 0; i < services.size(); i++) {
                    JsonObject serverType = new JsonObject();
                    serverType.add("name", services.get(i).getAsJsonObject().get("name"));
                    serverType.addProperty("typeId", i + 1);
                    serverType.addProperty("priceId", type.get("typeId").getAsLong() * 100 + i + 1);
                    serverTypes.add(serverType);
                }
                car.add("serverTypes", serverTypes);
                out.add(car);
            }
            return Reply.ok(out);
        });
        router.get("common/api/rest/v4up/getZhuanPrice", r ->
                Reply.ok(budget(r.getLong("areaId"), r.getDouble("mileage"), r.getLong("time"))));
        router.post("api/orders/v4up/create", this::create);

        // Prepay of a booking (its orderGroupId).
        router.post("api/zhuanche/v4up/wx/prepay", r -> Reply.ok(Bills.wxOrder(group(r.getLong("orderGroupId")).get(0))));
        router.post("api/zhuanche/v4up/alipay/prepay", r -> Reply.ok(Bills.aliOrder(r.getLong("orderGroupId"), r.getDouble("amount"))));
        router.post("api/zhuanche/v4up/unionpay/prepay", r -> Reply.ok(new JsonPrimitive("tn" + r.getLong("orderGroupId"))));
        router.post("api/zhuanche/v4up/balancesignPay", r -> {
            List<JsonObject> orders = group(r.getLong("orderGroupId"));
            double total = 0;
            for (JsonObject o : orders) {
                total += prey(o);
            }
            store.personal().payByBalance(orders.get(0).get("passengerId").getAsLong(), r.optString("payType"), Bills.round(total));
            for (JsonObject o : orders) {
                update(o.get("id").getAsLong(), x -> x.addProperty("preyMoney", prey(x)));
            }
            return Reply.ok();
        });

        // The running order.
        router.get("api/orders/v4up/findOneV4up", r -> Reply.ok(order(r.getLong("orderId"))));
        router.get("api/orders/v4up/findOrdersV4up", r -> Reply.ok(OrderApi.page(store.orders().list(SERVICE,
                r.getLong("passengerId")), (int) r.getLong("page"), (int) r.getLong("rows"))));
        router.get("api/orders/v4up/setPaymentMoney", r -> {
            double tip = r.getDouble("payment");
            update(r.getLong("id"), o -> o.addProperty("payment", Json.getDouble(o, "payment", 0) + tip));
            return Reply.ok();
        });
        router.get("api/orders/v4up/reminder", r -> {
            if (order(r.getLong("orderId")).get("status").getAsInt() >= 2) {
                throw ApiException.fail("司机已接单");
            }
            return Reply.ok();
        });
        router.get("passenger/api/rest/v4up/queryEmployPlace", r -> {
            JsonObject d = driver(r.getLong("employId"));
            JsonObject place = new JsonObject();
            place.add("lat", d.get("lat"));
            place.add("lng", d.get("lng"));
            return Reply.ok(place);
        });
        router.get("passenger/api/rest/v4/point/getalwaysurl", r -> {
            // LineResult, the body itself (no envelope).
            JsonObject line = new JsonObject();
            line.addProperty("url", "web/line.html?orderId=" + order(r.getLong("orderId")).get("id").getAsLong());
            return Reply.raw(200, Reply.JSON, line.toString().getBytes(StandardCharsets.UTF_8));
        });

        // Settlement, rating and favourite drivers.
        router.get("api/zhuanche/v4up/clientPayData", r -> Reply.ok(Bills.payData(store, settled(r.getLong("orderId")), false)));
        router.get("api/zhuanche/v4up/checkTask", r -> Reply.ok(order(r.getLong("orderId")).get("status").getAsInt() == PAID));
        router.post("api/zhuanche/v4up/finishTask", r -> {
            JsonObject bill = settled(r.getLong("orderId"));
            store.personal().payByBalance(bill.get("passengerId").getAsLong(), r.optString("payType"), Bills.due(bill));
            update(r.getLong("orderId"), o -> {
                o.addProperty("status", PAID);
                o.addProperty("treatment", false);
                o.addProperty("payType", r.optString("payType"));
            });
            return Reply.ok();
        });
        router.post("api/zhuanche/v4up/wx/afterpay", r -> Reply.ok(Bills.wxOrder(settled(r.getLong("orderId")))));
        router.post("api/zhuanche/v4up/alipay/afterpay", r -> {
            JsonObject o = settled(r.getLong("orderId"));
            return Reply.ok(Bills.aliOrder(o.get("id").getAsLong(), Bills.due(o)));
        });
        router.post("api/zhuanche/unionpay/afterpay", r -> Reply.ok(new JsonPrimitive("tn" + settled(r.getLong("orderId")).get("id"))));
        router.post("api/orders/v4up/review", r -> {
            double score = r.getDouble("score");
            String content = r.optString("content");
            update(r.getLong("orderId"), o -> {
                if (o.get("status").getAsInt() != PAID) {
                    throw ApiException.fail("订单未完成，不能评价");
                }
                o.addProperty("review", true);
                o.addProperty("orderScore", score);
                o.addProperty("orderContent", content);
            });
            return Reply.ok();
        });
        router.get("passenger/api/rest/v4up/getUsuallyEmploys", r -> {
            Map<Long, JsonObject> drivers = new LinkedHashMap<>();
            for (JsonObject o : store.orders().list(SERVICE, r.getLong("passengerId"))) {
                long employId = Json.getLong(o, "employId", 0);
                if (o.get("status").getAsInt() == PAID && !o.has("collectDeleted") && !drivers.containsKey(employId)) {
                    JsonObject d = driver(employId);
                    JsonObject driver = new JsonObject();
                    for (String name : new String[]{"employId", "employName", "employNo"}) {
                        driver.add(name, d.get(name));
                    }
                    driver.add("driverLat", d.get("lat"));
                    driver.add("driverLng", d.get("lng"));
                    drivers.put(employId, driver);
                }
            }
            return Reply.ok(new ArrayList<>(drivers.values()));
        });
        router.post("passenger/api/rest/v4up/deleteUsuallyEmploy", r -> {
            long employId = r.getLong("employId");
            for (JsonObject o : store.orders().list(SERVICE, r.getLong("passengerId"))) {
                if (Json.getLong(o, "employId", 0) == employId) {
                    update(o.get("id").getAsLong(), x -> x.addProperty("collectDeleted", true));
                }
            }
            return Reply.ok();
        });

        router.get("api/zhuanche/driver/{action}", r -> driverDoes(r.pathParam("action"), r.getLong("orderId")));
    }

    /** The booking: one order per car of carTypes, sharing the group id of the first. */
    private Reply create(Request r) {
        long passengerId = r.getLong("passengerId");
        JsonObject company = Companies.byId(store.settingsCopy(), r.getLong("companyId"));
        if (company == null) {
            throw ApiException.fail(MemberApi.NO_COMPANY);
        }
        JsonArray cars = new JsonParser().parse(r.string("carTypes")).getAsJsonArray();
        if (cars.size() == 0) {
            throw ApiException.fail("请选择车型");
        }
        String phone = r.string("passengerPhone");
        long groupId = 0;
        double budget = 0;
        for (JsonElement e : cars) {
            JsonObject car = e.getAsJsonObject();
            for (int i = 0; i < Json.getLong(car, "number", 1); i++) {
                JsonObject order = new JsonObject();
                for (String name : new String[]{"passengerName", "passengerPhone", "userPhone", "channelName",
                        "startAddress", "endAddress", "memo", "flightNo", "trainNo", "busNumber", "likeCar", "esTime",
                        "esMileage", "timeZoneId"}) {
                    order.addProperty(name, r.optString(name));
                }
                for (String name : new String[]{"startLat", "startLng", "endLat", "endLng"}) {
                    order.addProperty(name, r.optString(name) == null ? 0 : r.getDouble(name));
                }
                order.addProperty("serverTime", r.getLong("serverTime"));
                order.addProperty("serviceTypeId", r.getLong("serviceTypeId"));
                order.add("companyId", company.get("companyId"));
                order.add("carTypeId", car.get("carTypeId"));
                order.addProperty("carTypeName", carTypeName(car.get("carTypeId").getAsLong()));
                order.add("budgetPay", car.get("budgetPay"));
                order.addProperty("payment", groupId == 0 ? r.getDouble("payMentMoney") : 0);
                // The coupon of the car type goes to its first car.
                Long couponId = i == 0 && car.has("couponIds") && !car.get("couponIds").isJsonNull() ? car.get("couponIds").getAsLong() : null;
                order.addProperty("couponMoney", couponId == null ? 0 : Json.getDouble(car, "couponMoney", 0));
                if (couponId != null) {
                    store.coupons().use(phone, couponId);
                }
                order.addProperty("groupId", groupId);
                order.addProperty("treatment", false);
                order.addProperty("review", false);
                final long id = store.orders().create(SERVICE, passengerId, order).get("id").getAsLong();
                if (groupId == 0) {
                    groupId = id;
                    update(id, x -> x.addProperty("groupId", id));
                }
                budget += Json.getDouble(order, "budgetPay", 0) - Json.getDouble(order, "couponMoney", 0);
            }
        }
        JsonObject appSetting = store.appSetting();
        JsonObject result = appSetting.getAsJsonObject("onlinePay").deepCopy();
        result.addProperty("orderGroupId", groupId);
        result.addProperty("groupType", SERVICE);
        result.add("prePay", appSetting.get("prePay"));
        result.addProperty("budgetPay", Math.max(0, Bills.round(budget)));
        result.addProperty("overdraw", false);
        return Reply.ok(result);
    }

    /** The driver's step on an order, and its push to the passenger. */
    private Reply driverDoes(String action, long orderId) {
        JsonObject o = order(orderId);
        int status = o.get("status").getAsInt();
        boolean settled = o.get("treatment").getAsBoolean();
        String type, text;
        switch (action) {
            case "accept":
                if (status < 0 || status > 1) throw ApiException.fail("订单已被接");
                JsonObject d = nearestDriver(o);
                update(orderId, x -> {
                    x.addProperty("status", 2);
                    for (String name : new String[]{"employId", "employName", "employPhone", "employNo", "employScore",
                            "employPhoto", "carName", "carNumber"}) {
                        x.add(name, d.get(name));
                    }
                });
                type = "ORDER_ACCEPT_ZHUANCHE";
                text = "司机已接单";
                break;
            case "arrive":
                if (status != 2) throw ApiException.fail("订单未被接单");
                update(orderId, x -> x.addProperty("status", 3));
                type = "WAIT_ORDER_ZHUANCHE";
                text = "司机已到达";
                break;
            case "run":
                if (status < 2 || status > 3) throw ApiException.fail("订单未被接单");
                update(orderId, x -> x.addProperty("status", 4));
                type = "RUN_ORDER_ZHUAN";
                text = "专车服务开始";
                break;
            case "confirm":
                if (status < 2 || status > 4 || settled) throw ApiException.fail("订单未在服务中");
                // The driver charges the estimate of the car.
                double cash = Json.getDouble(o, "budgetPay", 0);
                double off = Math.min(cash, Json.getDouble(o, "couponMoney", 0));
                update(orderId, x -> {
                    x.addProperty("status", 4);
                    x.addProperty("treatment", true);
                    x.addProperty("realCash", cash);
                    x.addProperty("couponMoney", off);
                    x.addProperty("payMoney", Bills.round(Math.max(0, cash - off - Json.getDouble(x, "preyMoney", 0))));
                });
                type = "ORDER_CONFIRM_ZHUAN";
                text = "订单已结算，请支付";
                break;
            case "cancel":
                if (status < 0 || status > 4 || settled) throw ApiException.fail("订单已结束");
                update(orderId, x -> x.addProperty("status", -1));
                type = "CANCEL_ORDER_ZHUANCHE";
                text = "司机取消了订单";
                break;
            default:
                throw ApiException.badParam("未知操作: " + action);
        }
        store.pushes().send(o.get("passengerPhone").getAsString(), type, "专车订单", text, new JsonPrimitive(orderId));
        return Reply.ok(order(orderId));
    }

    /** The price of a price rule (priceId = car type * 100 + service type id) for a route. */
    private JsonObject budget(long priceId, double mileage, long minutes) {
        JsonObject data = data();
        JsonArray services = data.getAsJsonArray("services");
        int service = (int) (priceId % 100);
        JsonObject type = carType(data, priceId / 100);
        if (type == null || service < 1 || service > services.size()) {
            throw ApiException.fail("计价规则不存在");
        }
        JsonObject rule = services.get(service - 1).getAsJsonObject();
        double factor = Json.getDouble(type, "factor", 1);
        double start = Bills.round(factor * Json.getDouble(rule, "startPrice", 0));
        double mileagePrice = Bills.round(factor * Math.max(0, mileage - Json.getDouble(rule, "startMileage", 0))
                * Json.getDouble(rule, "perMileage", 0));
        double timePrice = Bills.round(factor * minutes * Json.getDouble(rule, "perMinute", 0));
        JsonObject b = new JsonObject();
        b.addProperty("money", Bills.round(start + mileagePrice + timePrice));
        b.addProperty("startPrice", start);
        b.addProperty("mileagePrice", mileagePrice);
        b.addProperty("travelTimePrice", timePrice);
        b.addProperty("mileage", mileage);
        b.addProperty("time", minutes);
        b.addProperty("newAreaId", priceId);
        b.addProperty("pay_detail", "起步价" + start + "(含" + Json.getDouble(rule, "startMileage", 0) + "公里)");
        return b;
    }

    /** The places of the passenger's orders, newest first: id = order id * 10 + 1 (start), + 2 (end). */
    private List<JsonObject> history(long passengerId) {
        List<JsonObject> out = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (JsonObject o : store.orders().list(SERVICE, passengerId)) {
            JsonArray deleted = o.has("historyDeleted") ? o.getAsJsonArray("historyDeleted") : new JsonArray();
            for (int end = 0; end < 2; end++) {
                String prefix = end == 0 ? "start" : "end";
                long id = o.get("id").getAsLong() * 10 + end + 1;
                String name = Json.getDouble(o, prefix + "Lat", 0) == 0 || !o.has(prefix + "Address")
                        || o.get(prefix + "Address").isJsonNull() ? null : o.get(prefix + "Address").getAsString();
                if (name == null || names.contains(name) || deleted.contains(new JsonPrimitive(id))) {
                    continue;
                }
                names.add(name);
                JsonObject h = new JsonObject();
                h.addProperty("id", id);
                h.add("created", o.get("created"));
                h.addProperty("history_name", name);
                h.addProperty("history_nameDetail", name);
                h.add("history_lat", o.get(prefix + "Lat"));
                h.add("history_lng", o.get(prefix + "Lng"));
                h.addProperty("passenger_id", passengerId);
                out.add(h);
            }
        }
        return out;
    }

    private JsonObject data() {
        return Json.read(new File(store.dataDir(), DATA_FILE)).getAsJsonObject();
    }

    private static JsonObject carType(JsonObject data, long typeId) {
        for (JsonElement e : data.getAsJsonArray("carTypes")) {
            if (e.getAsJsonObject().get("typeId").getAsLong() == typeId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String carTypeName(long typeId) {
        JsonObject type = carType(data(), typeId);
        if (type == null) throw ApiException.fail("车型不存在");
        return type.get("typeName").getAsString();
    }

    private JsonObject driver(long employId) {
        for (JsonElement e : data().getAsJsonArray("drivers")) {
            if (e.getAsJsonObject().get("employId").getAsLong() == employId) {
                return e.getAsJsonObject();
            }
        }
        throw ApiException.fail("司机不存在");
    }

    /** The nearest driver of the order's car type. */
    private JsonObject nearestDriver(JsonObject order) {
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonElement e : data().getAsJsonArray("drivers")) {
            JsonObject d = e.getAsJsonObject();
            double km = Geo.distanceKm(order.get("startLat").getAsDouble(), order.get("startLng").getAsDouble(),
                    d.get("lat").getAsDouble(), d.get("lng").getAsDouble());
            if (d.get("typeId").getAsLong() == order.get("carTypeId").getAsLong() && km < bestKm) {
                best = d;
                bestKm = km;
            }
        }
        if (best == null) throw ApiException.fail("附近暂无司机");
        return best;
    }

    private JsonObject order(long id) {
        JsonObject o = store.orders().get(id);
        if (o == null || !SERVICE.equals(o.get("serviceType").getAsString())) {
            throw ApiException.fail(OrderApi.NO_ORDER);
        }
        return o;
    }

    /** The orders of one booking. */
    private List<JsonObject> group(long groupId) {
        List<JsonObject> group = new ArrayList<>();
        JsonObject first = order(groupId);
        for (JsonObject o : store.orders().list(SERVICE, first.get("passengerId").getAsLong())) {
            if (o.get("groupId").getAsLong() == groupId) {
                group.add(0, o);
            }
        }
        return group;
    }

    /** What an order of a booking prepays: its budget less its coupon. */
    private static double prey(JsonObject o) {
        return Math.max(0, Json.getDouble(o, "budgetPay", 0) - Json.getDouble(o, "couponMoney", 0));
    }

    /** An order the driver has settled and that is not paid yet. */
    private JsonObject settled(long id) {
        JsonObject o = order(id);
        if (!o.get("treatment").getAsBoolean()) {
            throw ApiException.fail(o.get("status").getAsInt() == PAID ? "订单已支付" : "订单尚未结算");
        }
        return o;
    }

    private void update(long id, Consumer<JsonObject> change) {
        order(id);
        store.orders().update(id, change);
    }
}
