// Stand-in for the passenger server (not the real one): the api/zuche calls of car rental.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * api/zuche (rentcar RentService), orders kept in {@link Store#orders()} as "zuche" with the fields
 * the app's RentOrder reads. Status: 0 new (isPay 0 unpaid, 1 paid), 10 awaiting pickup, 20 in use,
 * 35 settling, 45 finished, -5 cancelled. Stores (with their phones), cars, filters, rules and the
 * rental settings are zuche.json ({@link Store#zuche()}). A balance payment is taken from the
 * balance of the member whose phone is the order's passengerPhone.
 * <p>
 * Booking: setting (service hours as today's times in ms), stores of a city (or of the city of the
 * store nearest to lat/lng) by distance, nearShop (the store nearest to a door-to-door place within
 * deliveryKm, with its distance and fee; none out of range), cars of a store having every chosen
 * filter option, properties and screens (filter groups and their options), createOrder (a JSON
 * RentParameter kept as a new order with its car as "ve"), rules, realName (a multipart upload
 * kept in zuche.json "realNames").
 */
public final class ZucheApi implements Api {

    static final String SERVICE = "zuche";
    static final int CANCELLED = -5;

    @Override
    public void register(Router router, final Store store) {
        router.get("api/zuche/findOrders", r -> Reply.ok(OrderApi.page(store.orders().list(SERVICE, r.getLong("passengerId")),
                (int) r.getLong("page"), (int) r.getLong("rows"))));
        router.get("api/zuche/findOne", r -> Reply.ok(order(store, r.getLong("orderId"))));
        router.get("api/zuche/shopPhone", r -> Reply.ok(byId(data(store, "stores"), r.getLong("shopId"), "门店不存在").get("phone")));
        router.get("api/zuche/setting", r -> {
            JsonObject s = data(store, "setting").getAsJsonObject();
            JsonObject config = new JsonObject();
            config.addProperty("serviceStartTime", today(s.get("serviceStart").getAsString()));
            config.addProperty("serviceEndTime", today(s.get("serviceEnd").getAsString()));
            for (String name : new String[]{"isRemote", "basicPremium", "counterFee", "capFee", "remoteBackFee", "fees"}) {
                config.add(name, s.get(name));
            }
            return Reply.ok(config);
        });
        router.get("api/zuche/stores", r -> {
            double lat = r.latitude("lat");
            double lng = r.longitude("lng");
            List<JsonObject> stores = byDistance(data(store, "stores"), lat, lng);
            String city = r.optString("city");
            if (city == null && !stores.isEmpty()) {
                city = stores.get(0).get("city").getAsString();
            }
            JsonArray out = new JsonArray();
            for (JsonObject s : stores) {
                if (s.get("city").getAsString().equals(city)) {
                    out.add(s);
                }
            }
            return Reply.ok(out);
        });
        router.get("api/zuche/nearShop", r -> {
            JsonObject s = data(store, "setting").getAsJsonObject();
            List<JsonObject> stores = byDistance(data(store, "stores"), r.latitude("lat"), r.longitude("lng"));
            if (stores.isEmpty() || stores.get(0).get("distance").getAsDouble() > s.get("deliveryKm").getAsDouble()) {
                return Reply.ok();
            }
            JsonObject near = stores.get(0);
            near.addProperty("fee", Bills.round(near.get("distance").getAsDouble() * s.get("deliveryPerKm").getAsDouble()));
            return Reply.ok(near);
        });
        router.get("api/zuche/cars", r -> {
            long shopId = r.getLong("shopId");
            String screen = r.optString("screen");
            JsonElement shopName = byId(data(store, "stores"), shopId, "门店不存在").get("shopName");
            JsonArray out = new JsonArray();
            for (JsonElement e : data(store, "cars").getAsJsonArray()) {
                JsonObject car = e.getAsJsonObject();
                boolean fits = car.get("shopId").getAsLong() == shopId;
                for (String option : screen == null ? new String[0] : screen.split(",")) {
                    fits &= car.getAsJsonArray("screens").contains(new JsonPrimitive(Long.parseLong(option.trim())));
                }
                if (fits) {
                    car.add("shopName", shopName);
                    out.add(car);
                }
            }
            return Reply.ok(out);
        });
        router.get("api/zuche/properties", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : data(store, "properties").getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                p.remove("options");
                out.add(p);
            }
            return Reply.ok(out);
        });
        router.get("api/zuche/screens", r -> Reply.ok(byId(data(store, "properties"), r.getLong("propertyId"), "筛选项不存在").get("options")));
        router.get("api/zuche/rules", r -> Reply.ok(data(store, "rules")));
        router.post("api/zuche/createOrder", r -> {
            JsonObject p = new JsonParser().parse(r.body).getAsJsonObject();
            long passengerId = Json.getLong(p, "passengerId", 0);
            if (passengerId <= 0) {
                throw ApiException.fail("请先登录");
            }
            if (Json.getLong(p, "rentTime", 0) <= Json.getLong(p, "bookTime", 0)) {
                throw ApiException.fail("还车时间须晚于取车时间");
            }
            if (!p.has("startAddress") || !p.has("endAddress")) {
                throw ApiException.fail("请选择取还车地点");
            }
            JsonObject car = byId(data(store, "cars"), Json.getLong(p, "vehicle", 0), "车辆不存在");
            JsonObject shop = byId(data(store, "stores"), car.get("shopId").getAsLong(), "门店不存在");
            car.add("shopLat", shop.get("lat"));
            car.add("shopLng", shop.get("lng"));
            car.remove("screens");
            p.add("ve", car);
            p.addProperty("status", 0);
            p.addProperty("isPay", 0);
            JsonObject o = store.orders().create(SERVICE, passengerId, p);
            return Reply.ok(store.orders().update(o.get("id").getAsLong(), x -> x.addProperty("orderNo", "ZC" + x.get("id").getAsLong())));
        });
        router.post("api/zuche/realName", r -> {
            JsonObject upload = multipart(r.body);
            for (String photo : new String[]{"idFront", "idReverse", "driverPhoto"}) {
                if (!upload.has(photo)) {
                    throw ApiException.badParam("缺少照片 " + photo);
                }
            }
            synchronized (store) {
                store.zuche().getAsJsonArray("realNames").add(upload);
            }
            return Reply.ok();
        });
        router.post("api/zuche/cancel", r -> Reply.ok(update(store, r.getLong("orderId"), o -> {
            int status = o.get("status").getAsInt();
            if (status != 0 && status != 10) {
                throw ApiException.fail(OrderApi.CANNOT_CANCEL);
            }
            o.addProperty("status", CANCELLED);
        })));
        router.get("api/zuche/wxPrepay", r -> Reply.ok(Bills.wxOrder(unpaid(store, r.getLong("orderId")))));
        router.get("api/zuche/aliPrepay", r -> Reply.ok(Bills.aliOrder(unpaid(store, r.getLong("orderId")).get("id").getAsLong(),
                r.getDouble("money"))));
        router.post("api/zuche/balancePay", r -> {
            JsonObject o = unpaid(store, r.getLong("orderId"));
            double money = r.getDouble("money");
            store.personal().payByBalance(o.get("passengerId").getAsLong(), "balance", money);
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

    /** A copy of a member of zuche.json. */
    private static JsonElement data(Store store, String name) {
        synchronized (store) {
            return store.zuche().get(name).deepCopy();
        }
    }

    private static JsonObject byId(JsonElement list, long id, String missing) {
        for (JsonElement e : list.getAsJsonArray()) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        throw ApiException.fail(missing);
    }

    /** The stores, nearest first, each with its "distance" (km, one decimal) from the point. */
    private static List<JsonObject> byDistance(JsonElement stores, double lat, double lng) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : stores.getAsJsonArray()) {
            JsonObject s = e.getAsJsonObject();
            s.addProperty("distance", Math.round(Geo.distanceKm(lat, lng, s.get("lat").getAsDouble(), s.get("lng").getAsDouble()) * 10) / 10.0);
            out.add(s);
        }
        out.sort(Comparator.comparingDouble(s -> s.get("distance").getAsDouble()));
        return out;
    }

    /** "HH:mm" today, in ms, in this machine's time zone. */
    private static long today(String hhmm) {
        return LocalDate.now().atTime(LocalTime.parse(hhmm)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** A multipart/form-data body: text fields by name; a file field as its file name and size. */
    static JsonObject multipart(String body) {
        JsonObject out = new JsonObject();
        int eol = body.indexOf("\r\n");
        if (eol <= 0) {
            return out;
        }
        for (String part : body.split(java.util.regex.Pattern.quote(body.substring(0, eol)))) {
            int split = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
            if (split < 0 || !name.find()) {
                continue;
            }
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            if (name.group(3) != null) {
                JsonObject file = new JsonObject();
                file.addProperty("filename", name.group(3));
                file.addProperty("size", content.length());
                out.add(name.group(1), file);
            } else {
                out.addProperty(name.group(1), content);
            }
        }
        return out;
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
