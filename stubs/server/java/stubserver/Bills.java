// Stand-in for the passenger server (not the real one): the pieces of a bill that the services share.
package stubserver;

import com.google.gson.JsonObject;

/** Prices, coupons and the pay orders handed to the app, as every service reckons them. */
final class Bills {

    private Bills() {
    }

    /** Money to the cent. */
    static double round(double money) {
        return Math.round(money * 100) / 100.0;
    }

    /** Budget by a price rule: start price covering startMileage, then per mileage and minute. */
    static JsonObject budget(JsonObject rule, double mileage, int minutes) {
        double start = Json.getDouble(rule, "startPrice", 0);
        double startMileage = Json.getDouble(rule, "startMileage", 0);
        double mileagePrice = Math.max(0, mileage - startMileage) * Json.getDouble(rule, "perMileage", 0);
        double timePrice = minutes * Json.getDouble(rule, "perMinute", 0);
        JsonObject b = new JsonObject();
        b.addProperty("success", true);
        b.addProperty("startPrice", start);
        b.addProperty("mileage", mileage);
        b.addProperty("mileagePrice", round(mileagePrice));
        b.addProperty("travelTime", minutes);
        b.addProperty("travelTimePrice", round(timePrice));
        b.addProperty("money", round(start + mileagePrice + timePrice));
        b.addProperty("pay_detail", "起步价" + start + "(含" + startMileage + "公里)，超出每公里"
                + Json.getDouble(rule, "perMileage", 0) + "，每分钟" + Json.getDouble(rule, "perMinute", 0));
        return b;
    }

    /** What a coupon takes off the money (type 0 discount, 1 money off), at most the money; 0 without one. */
    static double couponOff(JsonObject coupon, double money) {
        if (coupon == null) {
            return 0;
        }
        return Math.min(money, coupon.get("couponType").getAsInt() == 0
                ? round(money * (1 - coupon.get("couponDiscount").getAsDouble() / 10)) : coupon.get("couponMoney").getAsDouble());
    }

    /** The WeChat pay order of an order, as lib.pay.Payer hands it to WeChat. */
    static JsonObject wxOrder(JsonObject order) {
        JsonObject wx = new JsonObject();
        wx.addProperty("appid", "YOUR_WX_APP_ID");
        wx.addProperty("partnerid", "YOUR_WX_PARTNER_ID");
        wx.addProperty("prepayid", "wx" + order.get("id").getAsLong());
        wx.addProperty("package", "Sign=WXPay");
        wx.addProperty("noncestr", Long.toHexString(System.nanoTime()));
        wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        wx.addProperty("sign", "STAND_IN");
        return wx;
    }

    /** The Alipay order string of an order, under "url". */
    static JsonObject aliOrder(long orderId, double amount) {
        JsonObject info = new JsonObject();
        info.addProperty("url", "out_trade_no=" + orderId + "&total_amount=" + amount);
        return info;
    }

    /** What a settled order's pay screen charges: the bill plus the tips. */
    static double due(JsonObject order) {
        return Json.getDouble(order, "payMoney", 0) + Json.getDouble(order, "payment", 0);
    }

    /** A settled order's bill for its pay screen, with the pay ways the settings allow. */
    static JsonObject payData(Store store, JsonObject order, boolean overdraw) {
        JsonObject info = new JsonObject();
        for (String name : new String[]{"realCash", "payMoney", "couponMoney", "preyMoney", "guoluMoney",
                "yuanchengMoney", "otherMoney", "payment"}) {
            info.addProperty(name, Json.getDouble(order, name, 0));
        }
        JsonObject onlinePay = store.appSetting().getAsJsonObject("onlinePay");
        for (String way : new String[]{"weixinPay", "aliPay", "unionPay"}) {
            info.add(way, onlinePay.get(way));
        }
        info.addProperty("overdraw", overdraw);
        return info;
    }
}
