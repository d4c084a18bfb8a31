// Stand-in for the passenger server (not the real one): the zhuanxian calls and the line driver.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Inter-city lines (zhuanxian.api.ZxService: api/line, api/order, api/orderReview; zhuanxian
 * DjService and base DjService: api/zhuanxian), from zhuanxian.json beside settings.json: lines,
 * the price rules of their areas (in the form of daijia's), drivers. Orders are kept in
 * {@link Store#orders()} as "zhuanxian". Status: 0 new, 2 accepted, 3 driver waiting, 4 on the way,
 * 5 paid, -1 cancelled; "treatment" once the driver has settled it, until it is paid. A coupon
 * given at booking is used then and taken off when the driver settles.
 * <p>
 * GET api/zhuanxian/driver/{action}?orderId= plays the driver: accept, wait, run, confirm, cancel;
 * each moves the order and queues its push (ORDER_ACCEPT_ZHUANXIAN, WAIT_ORDER_ZHUANXIAN,
 * RUN_ORDER_ZHUANXIAN, ORDER_CONFIRM_ZHUANXIAN, CANCEL_ORDER_ZHUANXIAN) to the passenger's phone.
 */
public final class ZhuanxianApi implements Api {

    static final String SERVICE = "zhuanxian";
    static final String DATA_FILE = "zhuanxian.json";

    @Override
    public void register(Router router, final Store store) {
        router.get("api/line/findLineByParams", r -> {
            String keyWord = r.optString("keyWord");
            List<JsonObject> lines = new ArrayList<>();
            for (JsonElement e : data(store).getAsJsonArray("lines")) {
                JsonObject line = e.getAsJsonObject();
                if (keyWord == null || (line.get("name").getAsString() + line.get("startCity").getAsString()
                        + line.get("endCity").getAsString()).contains(keyWord)) {
                    lines.add(line);
                }
            }
            return Reply.ok(OrderApi.page(lines, (int) r.getLong("page"), (int) r.getLong("rows")));
        });
        router.get("api/zhuanxian/listValidCouponsByPassenger", r -> {
            JsonObject member = store.members().findById(r.getLong("passengerId"));
            return Reply.ok(member == null ? new ArrayList<JsonObject>()
                    : store.coupons().valid(member.get("memberAccount").getAsString(), SERVICE));
        });
        router.get("api/zhuanxian/getPrice", r -> {
            long areaId = r.getLong("areaId");
            for (JsonElement e : data(store).getAsJsonArray("areas")) {
                if (e.getAsJsonObject().get("areaId").getAsLong() == areaId) {
                    return Reply.ok(Bills.budget(e.getAsJsonObject(), r.getDouble("mileage"), (int) r.getLong("time")));
                }
            }
            throw ApiException.fail("该线路暂未开通");
        });
        router.post("api/order/create", r -> create(store, r));
        router.get("api/order/findByOrderId", r -> Reply.ok(order(store, r.getLong("orderId"))));
        router.get("api/order/findOrderByPassenger", r -> Reply.ok(OrderApi.page(store.orders().list(SERVICE, r.getLong("passengerId")),
                (int) r.getLong("page"), (int) r.getLong("rows"))));
        router.get("api/order/addPayment", r -> {
            double tip = r.getDouble("payment");
            update(store, r.getLong("id"), o -> o.addProperty("payment", Json.getDouble(o, "payment", 0) + tip));
            return Reply.ok();
        });
        router.get("api/order/hasten", r -> {
            if (order(store, r.getLong("orderId")).get("status").getAsInt() >= 2) {
                throw ApiException.fail("司机已接单");
            }
            return Reply.ok();
        });
        router.post("api/orderReview/review", r -> {
            double score = r.getDouble("score");
            String content = r.optString("content");
            update(store, r.getLong("orderId"), o -> {
                if (o.get("status").getAsInt() != 5 || o.get("review").getAsBoolean()) {
                    throw ApiException.fail("订单不能评价");
                }
                o.addProperty("review", true);
                o.addProperty("orderScore", score);
                o.addProperty("orderContent", content);
            });
            return Reply.ok();
        });
        router.get("api/zhuanxian/getDriverPlace", r -> {
            JsonObject o = order(store, r.getLong("orderId"));
            JsonObject d = o.has("employId") ? driver(store, o.get("employId").getAsLong()) : null;
            if (d == null) throw ApiException.fail("司机不存在");
            JsonObject place = new JsonObject();
            place.add("lat", d.get("lat"));
            place.add("lng", d.get("lng"));
            return Reply.ok(place);
        });

        // Pay after the ride (the settlement the driver confirmed).
        router.get("api/zhuanxian/clientPayData", r -> Reply.ok(Bills.payData(store, settled(store, r.getLong("orderId")), false)));
        router.get("api/zhuanxian/checkTask", r -> Reply.ok(order(store, r.getLong("orderId")).get("status").getAsInt() == 5));
        router.get("api/zhuanxian/wx/afterpay", r -> Reply.ok(Bills.wxOrder(settled(store, r.getLong("orderId")))));
        router.get("api/zhuanxian/alipay/afterpay", r -> {
            JsonObject o = settled(store, r.getLong("orderId"));
            return Reply.ok(Bills.aliOrder(o.get("id").getAsLong(), Json.getDouble(o, "payMoney", 0)));
        });
        router.post("api/zhuanxian/unionpay/afterpay", r -> Reply.ok(new JsonPrimitive("tn" + settled(store, r.getLong("orderId")).get("id"))));
        router.post("api/zhuanxian/finishTask", r -> {
            JsonObject bill = settled(store, r.getLong("orderId"));
            store.personal().payByBalance(bill.get("passengerId").getAsLong(), r.optString("payType"), Bills.due(bill));
            update(store, r.getLong("orderId"), o -> {
                o.addProperty("status", 5);
                o.addProperty("treatment", false);
                o.addProperty("payType", r.optString("payType"));
            });
            return Reply.ok();
        });

        router.get("api/zhuanxian/driver/{action}", r -> driverDoes(store, r.pathParam("action"), r.getLong("orderId")));
    }

    private static Reply create(Store store, Request r) {
        JsonObject company = Companies.byId(store.settingsCopy(), r.getLong("companyId"));
        if (company == null) {
            throw ApiException.fail(MemberApi.NO_COMPANY);
        }
        JsonObject order = new JsonObject();
        for (String name : new String[]{"passengerName", "passengerPhone", "lineName", "channelName", "startAddress",
                "endAddress", "showName", "showPhone", "memo", "takeDeliveryName", "takeDeliveryPhone"}) {
            order.addProperty(name, r.optString(name));
        }
        for (String name : new String[]{"startLat", "startLng", "endLat", "endLng", "budgetPay", "payMentMoney"}) {
            order.addProperty(name.equals("payMentMoney") ? "payment" : name, r.getDouble(name));
        }
        for (String name : new String[]{"orderType", "lineId", "peopleNumber", "serverDeadTime"}) {
            order.addProperty(name, r.getLong(name));
        }
        order.addProperty("serverTime", r.getLong("startTime"));
        Long couponId = r.optLong("couponId");
        String phone = r.string("passengerPhone");
        for (JsonObject coupon : store.coupons().valid(phone, SERVICE)) {
            if (couponId != null && coupon.get("couponId").getAsLong() == couponId) {
                order.add("coupon", coupon);
                store.coupons().use(phone, couponId);
            }
        }
        order.add("companyId", company.get("companyId"));
        order.add("timeZoneId", company.get("timeZoneId"));
        order.addProperty("treatment", false);
        order.addProperty("review", false);
        return Reply.ok(store.orders().create(SERVICE, r.getLong("passengerId"), order).get("id"));
    }

    /** The driver's step on an order, and its push to the passenger. */
    private static Reply driverDoes(Store store, String action, long orderId) {
        JsonObject o = order(store, orderId);
        int status = o.get("status").getAsInt();
        boolean accepted = status >= 2 && status <= 4 && !o.get("treatment").getAsBoolean();
        String type, text;
        switch (action) {
            case "accept":
                if (status < 0 || status > 1) throw ApiException.fail("订单已被接");
                JsonObject d = nearestDriver(store, o);
                update(store, orderId, x -> {
                    x.addProperty("status", 2);
                    for (String name : new String[]{"employId", "employName", "employPhone", "employNo", "employPhoto", "carNumber"}) {
                        x.add(name, d.get(name));
                    }
                });
                type = "ORDER_ACCEPT_ZHUANXIAN";
                text = "司机已接单";
                break;
            case "wait":
            case "run":
                if (!accepted) throw ApiException.fail("订单未被接单");
                int next = action.equals("wait") ? 3 : 4;
                update(store, orderId, x -> x.addProperty("status", next));
                type = action.equals("wait") ? "WAIT_ORDER_ZHUANXIAN" : "RUN_ORDER_ZHUANXIAN";
                text = action.equals("wait") ? "司机已到达上车点" : "专线行程开始";
                break;
            case "confirm":
                if (!accepted) throw ApiException.fail("订单未被接单");
                // As the booking screen reckons it: the coupon comes off once, worked out on one seat's (car's) price.
                double cash = o.get("budgetPay").getAsDouble();
                double unit = cash / o.get("peopleNumber").getAsInt();
                JsonObject coupon = o.getAsJsonObject("coupon");
                double off = coupon == null ? 0 : Math.min(cash, coupon.get("couponType").getAsInt() == 0
                        ? Math.round(unit * (10 - coupon.get("couponDiscount").getAsDouble()) * 10) / 100.0
                        : coupon.get("couponMoney").getAsDouble());
                update(store, orderId, x -> {
                    x.addProperty("treatment", true);
                    x.addProperty("realCash", cash);
                    x.addProperty("couponMoney", off);
                    x.addProperty("payMoney", cash - off);
                });
                type = "ORDER_CONFIRM_ZHUANXIAN";
                text = "订单已结算，请支付";
                break;
            case "cancel":
                if (status < 0 || status > 4) throw ApiException.fail("订单已结束");
                update(store, orderId, x -> x.addProperty("status", -1));
                type = "CANCEL_ORDER_ZHUANXIAN";
                text = "司机取消了订单";
                break;
            default:
                throw ApiException.badParam("未知操作: " + action);
        }
        store.pushes().send(o.get("passengerPhone").getAsString(), type, "专线订单", text, new JsonPrimitive(orderId));
        return Reply.ok(order(store, orderId));
    }

    private static JsonObject data(Store store) {
        return Json.read(new File(store.dataDir(), DATA_FILE)).getAsJsonObject();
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
        if (!o.get("treatment").getAsBoolean()) {
            throw ApiException.fail(o.get("status").getAsInt() == 5 ? "订单已支付" : "订单尚未结算");
        }
        return o;
    }

    private static void update(Store store, long id, java.util.function.Consumer<JsonObject> change) {
        order(store, id);
        store.orders().update(id, change);
    }

    private static JsonObject driver(Store store, long employId) {
        for (JsonElement e : data(store).getAsJsonArray("drivers")) {
            if (e.getAsJsonObject().get("employId").getAsLong() == employId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject nearestDriver(Store store, JsonObject order) {
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonElement e : data(store).getAsJsonArray("drivers")) {
            JsonObject d = e.getAsJsonObject();
            double km = Geo.distanceKm(order.get("startLat").getAsDouble(), order.get("startLng").getAsDouble(),
                    d.get("lat").getAsDouble(), d.get("lng").getAsDouble());
            if (km < bestKm) {
                best = d;
                bestKm = km;
            }
        }
        return best;
    }
}
