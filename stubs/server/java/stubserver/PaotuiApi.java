// Stand-in for the passenger server (not the real one): the api/paotui calls of the errand orders and the errand runner.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * api/paotui (paotui PtService), orders kept in {@link Store#orders()} as "paotui" with their id
 * also as "orderId". Data: {@code paotui.json} beside settings.json: the errand "types" (each with
 * its form rows, tips and extra services), the "rules" of price per company (a company without
 * rules has no errand service) and the "runners". Status: 0 new, 1 accepted, 2 runner arrived,
 * 3 in service, 4 paid, -1 cancelled; "treatment" once the runner has settled it, until it is paid.
 * <p>
 * An order is placed multipart (fields, and photos as "photos" parts, of which the names are kept).
 * Prepaid by balance or sign (prePay, payType balance/sign), the estimate after the coupon plus the
 * goods price and the tip is taken at once as "preyMoney"; prepaid through an SDK it stays unpaid,
 * as the SDK stand-ins answer. The settlement prices the trip by the same rules and takes the
 * prepaid money off.
 * <p>
 * GET api/paotui/driver/{action}?orderId= plays the runner: accept, arrive, run, confirm; each moves
 * the order and queues its push (ORDER_ACCEPT_ERRAND, WAIT_ORDER__ERRAND, RUN_ORDER_ERRAND,
 * ORDER_CONFIRM_ERRAND) to the passenger's phone.
 */
public final class PaotuiApi implements Api {

    static final String SERVICE = "paotui";
    static final String DATA_FILE = "paotui.json";
    static final String NO_SERVICE = "该地区暂未开通跑腿服务";

    @Override
    public void register(Router router, final Store store) {
        final JsonObject data = Json.read(new File(store.dataDir(), DATA_FILE)).getAsJsonObject();

        router.get("api/paotui/findTypes", r -> {
            rules(data, r.getLong("companyId"));
            return Reply.ok(data.getAsJsonArray("types"));
        });
        router.get("api/paotui/queryNearDrivers", r -> {
            double lat = r.latitude("latitude"), lng = r.longitude("longitude");
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("runners")) {
                JsonObject d = e.getAsJsonObject();
                if (Geo.distanceKm(lat, lng, d.get("lat").getAsDouble(), d.get("lng").getAsDouble()) <= DaijiaApi.NEAR_KM) {
                    JsonObject driver = new JsonObject();
                    driver.add("driverLat", d.get("lat"));
                    driver.add("driverLng", d.get("lng"));
                    out.add(driver);
                }
            }
            return Reply.ok(out);
        });
        router.get("api/paotui/listValidCouponsByPassenger", r -> Reply.ok(store.coupons().valid(r.string("phone"), SERVICE)));
        router.get("api/paotui/getPrice", r -> {
            JsonObject company = Companies.at(store.settingsCopy(), r.latitude("startLat"), r.longitude("startLng"));
            if (company == null) {
                throw ApiException.fail(MemberApi.NO_SERVICE);
            }
            type(data, r.getLong("typeId"));
            return Reply.ok(budget(rules(data, company.get("companyId").getAsLong()), r.getDouble("mileage"),
                    (int) r.getLong("time"), r.getDouble("weight")));
        });
        router.post("api/paotui/create", r -> create(store, data, r));
        router.get("api/paotui/findOne", r -> Reply.ok(order(store, r.getLong("orderId"))));
        router.get("api/paotui/reminder", r -> {
            if (order(store, r.getLong("orderId")).get("status").getAsInt() != 0) {
                throw ApiException.fail("跑腿员已接单");
            }
            return Reply.ok();
        });
        router.post("api/paotui/review", r -> {
            double score = r.getDouble("score");
            String content = r.optString("content");
            update(store, r.getLong("orderId"), o -> {
                if (o.get("status").getAsInt() != 4) {
                    throw ApiException.fail("订单未完成，不能评价");
                }
                o.addProperty("review", true);
                o.addProperty("orderScore", score);
                o.addProperty("orderContent", content);
            });
            return Reply.ok();
        });

        // Prepay right after placing the order, and pay the runner's settlement.
        router.get("api/paotui/wxprepay", r -> Reply.ok(Bills.wxOrder(order(store, r.getLong("orderId")))));
        router.get("api/paotui/aliprepay", r -> Reply.ok(Bills.aliOrder(order(store, r.getLong("orderId")).get("id").getAsLong(), r.getDouble("money"))));
        router.get("api/paotui/unionprepay", r -> Reply.ok(new JsonPrimitive("tn" + order(store, r.getLong("orderId")).get("id"))));
        router.get("api/paotui/wx/afterpay", r -> Reply.ok(Bills.wxOrder(settled(store, r.getLong("orderId")))));
        router.get("api/paotui/alipay/afterpay", r -> {
            JsonObject o = settled(store, r.getLong("orderId"));
            return Reply.ok(Bills.aliOrder(o.get("id").getAsLong(), o.get("payMoney").getAsDouble()));
        });
        router.post("api/paotui/unionpay/afterpay", r -> Reply.ok(new JsonPrimitive("tn" + settled(store, r.getLong("orderId")).get("id"))));
        router.get("api/paotui/clientPayData", r -> {
            JsonObject o = settled(store, r.getLong("orderId"));
            JsonObject info = new JsonObject();
            for (String name : new String[]{"realCash", "payMoney", "couponMoney", "preyMoney", "weightPrice", "czMoney",
                    "thanksCash", "goodsCash", "travelTimeMoney"}) {
                info.addProperty(name, Json.getDouble(o, name, 0));
            }
            info.add("travelTime", o.get("travelTime"));
            info.add("weightPriceContent", o.get("weightPriceContent"));
            JsonObject onlinePay = store.appSetting().getAsJsonObject("onlinePay");
            for (String way : new String[]{"weixinPay", "aliPay", "unionPay"}) {
                info.add(way, onlinePay.get(way));
            }
            info.addProperty("overdraw", false);
            return Reply.ok(info);
        });
        router.get("api/paotui/checkTask", r -> Reply.ok(order(store, r.getLong("orderId")).get("status").getAsInt() == 4));
        router.post("api/paotui/finishTask", r -> {
            JsonObject o = settled(store, r.getLong("orderId"));
            store.personal().payByBalance(o.get("passengerId").getAsLong(), r.optString("payType"), o.get("payMoney").getAsDouble());
            update(store, r.getLong("orderId"), x -> {
                x.addProperty("status", 4);
                x.addProperty("treatment", false);
                x.addProperty("payType", r.optString("payType"));
                x.addProperty("realPay", Bills.round(o.get("payMoney").getAsDouble() + Json.getDouble(o, "preyMoney", 0)));
            });
            return Reply.ok();
        });

        router.get("api/paotui/driver/{action}", r -> runnerDoes(store, data, r.pathParam("action"), r.getLong("orderId")));
    }

    private static Reply create(Store store, JsonObject data, Request r) {
        Map<String, String> f = new LinkedHashMap<>();
        JsonArray photos = new JsonArray();
        multipart(r.body, f, photos);
        long passengerId = number(f, "passengerId");
        JsonObject rules = rules(data, number(f, "companyId"));
        JsonObject type = type(data, number(f, "typeId"));
        JsonObject company = Companies.byId(store.settingsCopy(), number(f, "companyId"));
        if (f.get("startLat") == null || f.get("startLng") == null) {
            throw ApiException.badParam("缺少参数 startLat");
        }
        JsonObject order = new JsonObject();
        for (String name : new String[]{"passengerName", "passengerPhone", "typeName", "startAddress", "startAddressDetail",
                "endAddress", "endAddressDetail", "startPhone", "endPhone", "buyContent", "things", "serviceStr", "tipStr",
                "payType"}) {
            order.addProperty(name, f.get(name));
        }
        for (String name : new String[]{"startLat", "startLng", "endLat", "endLng", "budgetPay", "weight", "goodsCash", "thanksCash"}) {
            order.addProperty(name, decimal(f, name));
        }
        order.add("typeId", type.get("typeId"));
        order.addProperty("serverTime", number(f, "serverTime"));
        order.add("photos", photos);
        String phone = f.get("passengerPhone");
        long couponId = f.get("couponId") == null ? -1 : number(f, "couponId");
        for (JsonObject coupon : store.coupons().valid(phone, SERVICE)) {
            if (coupon.get("couponId").getAsLong() == couponId) {
                order.add("coupon", coupon);
            }
        }
        boolean paid = "true".equals(f.get("prePay")) && ("balance".equals(f.get("payType")) || "sign".equals(f.get("payType")));
        double budget = decimal(f, "budgetPay");
        order.addProperty("preyMoney", paid ? Bills.round(Math.max(0, budget - Bills.couponOff(order.getAsJsonObject("coupon"), budget))
                + decimal(f, "goodsCash") + decimal(f, "thanksCash")) : 0);
        // A short balance refuses the booking before its coupon is used.
        if (paid) {
            store.personal().payByBalance(passengerId, f.get("payType"), order.get("preyMoney").getAsDouble());
        }
        if (order.has("coupon")) {
            store.coupons().use(phone, couponId);
        }
        order.addProperty("companyId", rules.get("companyId").getAsLong());
        order.add("timeZoneId", company == null ? null : company.get("timeZoneId"));
        order.addProperty("treatment", false);
        order.addProperty("review", false);
        JsonObject kept = store.orders().create(SERVICE, passengerId, order);
        kept.add("orderId", kept.get("id"));
        return Reply.ok(kept);
    }

    /** The runner's step on an order, and its push to the passenger. */
    private static Reply runnerDoes(Store store, JsonObject data, String action, long orderId) {
        JsonObject o = order(store, orderId);
        int status = o.get("status").getAsInt();
        boolean running = status >= 1 && status <= 3 && !o.get("treatment").getAsBoolean();
        String type, text;
        switch (action) {
            case "accept":
                if (status != 0) throw ApiException.fail("订单已被接");
                JsonObject runner = nearestRunner(data, o);
                update(store, orderId, x -> {
                    x.addProperty("status", 1);
                    for (String name : new String[]{"employId", "employName", "employPhone", "employNo", "employScore", "employPhoto"}) {
                        x.add(name, runner.get(name));
                    }
                });
                type = "ORDER_ACCEPT_ERRAND";
                text = "跑腿员已接单";
                break;
            case "arrive":
                if (status != 1) throw ApiException.fail("订单未被接单");
                update(store, orderId, x -> x.addProperty("status", 2));
                type = "WAIT_ORDER__ERRAND";
                text = "跑腿员已到达";
                break;
            case "run":
                if (!running) throw ApiException.fail("订单未被接单");
                update(store, orderId, x -> x.addProperty("status", 3));
                type = "RUN_ORDER_ERRAND";
                text = "跑腿服务开始";
                break;
            case "confirm":
                if (!running) throw ApiException.fail("订单未被接单");
                JsonObject rules = rules(data, o.get("companyId").getAsLong());
                // By road as the map call reckons it, so the bill is the estimate.
                double km = o.get("endLat").getAsDouble() == 0 ? 0 : MapApi.ROAD_FACTOR * Geo.distanceKm(o.get("startLat").getAsDouble(),
                        o.get("startLng").getAsDouble(), o.get("endLat").getAsDouble(), o.get("endLng").getAsDouble());
                int minutes = (int) (km / MapApi.SPEED_KMH * 60);
                JsonObject bill = budget(rules, Bills.round(km), minutes, o.get("weight").getAsDouble());
                double cash = bill.get("money").getAsDouble();
                double off = Bills.couponOff(o.getAsJsonObject("coupon"), cash);
                update(store, orderId, x -> {
                    x.addProperty("treatment", true);
                    x.addProperty("realCash", cash);
                    x.addProperty("couponMoney", off);
                    x.add("weightPrice", bill.get("weightPrice"));
                    x.add("czMoney", bill.get("weightPrice"));
                    x.addProperty("weightPriceContent", weightRule(rules));
                    x.addProperty("travelTime", minutes);
                    x.add("travelTimeMoney", bill.get("travelTimePrice"));
                    x.addProperty("payMoney", Bills.round(Math.max(0, Math.max(0, cash - off) + x.get("goodsCash").getAsDouble()
                            + x.get("thanksCash").getAsDouble() - x.get("preyMoney").getAsDouble())));
                });
                type = "ORDER_CONFIRM_ERRAND";
                text = "跑腿订单已结算，请支付";
                break;
            default:
                throw ApiException.badParam("未知操作: " + action);
        }
        store.pushes().send(o.get("passengerPhone").getAsString(), type, "跑腿订单", text, new JsonPrimitive(orderId));
        return Reply.ok(order(store, orderId));
    }

    /**
     * The fare by a company's rules: start price covering startMileage, then per mileage and minute,
     * and per kg above freeWeight.
     */
    static JsonObject budget(JsonObject rules, double mileage, int minutes, double weight) {
        double start = Json.getDouble(rules, "startPrice", 0);
        double startMileage = Json.getDouble(rules, "startMileage", 0);
        double mileagePrice = Bills.round(Math.max(0, mileage - startMileage) * Json.getDouble(rules, "perMileage", 0));
        double timePrice = Bills.round(minutes * Json.getDouble(rules, "perMinute", 0));
        double weightPrice = Bills.round(Math.max(0, weight - Json.getDouble(rules, "freeWeight", 0)) * Json.getDouble(rules, "perKg", 0));
        JsonObject b = new JsonObject();
        b.addProperty("success", true);
        b.addProperty("startPrice", start);
        b.addProperty("mileage", mileage);
        b.addProperty("mileagePrice", mileagePrice);
        b.addProperty("travelTime", minutes);
        b.addProperty("travelTimePrice", timePrice);
        b.addProperty("weightPrice", weightPrice);
        b.addProperty("money", Bills.round(start + mileagePrice + timePrice + weightPrice));
        b.addProperty("pay_detail", "起步价" + start + "(含" + startMileage + "公里)，超出每公里"
                + Json.getDouble(rules, "perMileage", 0) + "，每分钟" + Json.getDouble(rules, "perMinute", 0) + "；" + weightRule(rules));
        return b;
    }

    private static String weightRule(JsonObject rules) {
        return Json.getDouble(rules, "freeWeight", 0) + "公斤以内免费，超出每公斤" + Json.getDouble(rules, "perKg", 0);
    }

    /** The price rules of a company that runs errands; fails for one that does not. */
    private static JsonObject rules(JsonObject data, long companyId) {
        for (JsonElement e : data.getAsJsonArray("rules")) {
            if (e.getAsJsonObject().get("companyId").getAsLong() == companyId) {
                return e.getAsJsonObject();
            }
        }
        throw ApiException.fail(NO_SERVICE);
    }

    private static JsonObject type(JsonObject data, long typeId) {
        for (JsonElement e : data.getAsJsonArray("types")) {
            if (e.getAsJsonObject().get("typeId").getAsLong() == typeId) {
                return e.getAsJsonObject();
            }
        }
        throw ApiException.fail("跑腿类型不存在");
    }

    private static JsonObject nearestRunner(JsonObject data, JsonObject order) {
        JsonObject best = null;
        double bestKm = DaijiaApi.NEAR_KM;
        for (JsonElement e : data.getAsJsonArray("runners")) {
            JsonObject d = e.getAsJsonObject();
            double km = Geo.distanceKm(order.get("startLat").getAsDouble(), order.get("startLng").getAsDouble(),
                    d.get("lat").getAsDouble(), d.get("lng").getAsDouble());
            if (km <= bestKm) {
                best = d;
                bestKm = km;
            }
        }
        if (best == null) throw ApiException.fail("附近暂无跑腿员");
        return best;
    }

    /** The paotui order with this id, with its id also as "orderId". */
    private static JsonObject order(Store store, long id) {
        JsonObject o = store.orders().get(id);
        if (o == null || !SERVICE.equals(o.get("serviceType").getAsString())) {
            throw ApiException.fail(OrderApi.NO_ORDER);
        }
        o.add("orderId", o.get("id"));
        return o;
    }

    /** An order the runner has settled and that is not paid yet. */
    private static JsonObject settled(Store store, long id) {
        JsonObject o = order(store, id);
        if (!o.get("treatment").getAsBoolean()) {
            throw ApiException.fail(o.get("status").getAsInt() == 4 ? "订单已支付" : "订单尚未结算");
        }
        return o;
    }

    private static void update(Store store, long id, Consumer<JsonObject> change) {
        order(store, id);
        store.orders().update(id, change);
    }

    /**
     * The text fields of a multipart/form-data body into fields, the file names of its "photos"
     * parts into photos. The body came in as UTF-8 text, so a file's bytes are not kept.
     */
    static void multipart(String body, Map<String, String> fields, JsonArray photos) {
        int eol = body.indexOf("\r\n");
        if (!body.startsWith("--") || eol < 0) {
            throw ApiException.badParam("需要 multipart/form-data");
        }
        String boundary = "\r\n" + body.substring(0, eol);
        for (String part : ("\r\n" + body).split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String name = attribute(headers, "name");
            String file = attribute(headers, "filename");
            if (file != null) {
                photos.add(file);
            } else if (name != null) {
                fields.put(name, part.substring(split + 4));
            }
        }
    }

    private static String attribute(String headers, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static long number(Map<String, String> f, String name) {
        try {
            return Long.parseLong(f.get(name).trim());
        } catch (NullPointerException | NumberFormatException e) {
            throw ApiException.badParam("参数 " + name + " 不是整数: " + f.get(name));
        }
    }

    /** An optional decimal field, 0 when absent or empty. */
    private static double decimal(Map<String, String> f, String name) {
        String v = f.get(name);
        if (v == null || v.trim().isEmpty()) {
            return 0;
        }
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            throw ApiException.badParam("参数 " + name + " 不是数字: " + v);
        }
    }
}
