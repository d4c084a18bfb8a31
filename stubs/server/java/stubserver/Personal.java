// Stand-in for the passenger server (not the real one): the personal part's state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

/**
 * What members post from the personal screens, kept in memory until {@link Store#reload}:
 * recharges and the balance statement, notices, invoice requests, feedback, shares, preference
 * tags, lost-item notices and uploaded pictures. The tags, bindable coupon codes and promotion
 * text come from the data file personal.json.
 */
public final class Personal {

    public static final String DATA_FILE = "personal.json";

    private final Store store;
    private final JsonObject data;
    private final Map<String, List<JsonObject>> payments = new HashMap<>();
    private final Map<String, JsonObject> recharges = new LinkedHashMap<>();
    private final List<JsonObject> notices = new ArrayList<>();
    private final Map<String, List<JsonObject>> receipts = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final List<JsonObject> shares = new ArrayList<>();
    private final Map<Long, Set<Long>> likes = new HashMap<>();
    private final Set<String> boundCodes = new HashSet<>();
    private final List<JsonObject> lost = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private long nextId = 1;

    Personal(Store store) {
        this.store = store;
        this.data = Json.read(new File(store.dataDir(), DATA_FILE)).getAsJsonObject();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    // ---- recharges and the balance statement

    /** A recharge waiting for its payment: money is charged (after the rate), moneyOld is credited. */
    public synchronized String prepay(String phone, String way, double money, double moneyOld) {
        String orderNo = "R" + nextId++;
        JsonObject r = new JsonObject();
        r.addProperty("phone", phone);
        r.addProperty("way", way);
        r.addProperty("money", money);
        r.addProperty("moneyOld", moneyOld);
        r.addProperty("paid", false);
        recharges.put(orderNo, r);
        return orderNo;
    }

    public synchronized JsonObject recharge(String orderNo) {
        JsonObject r = recharges.get(orderNo);
        return r == null ? null : r.deepCopy();
    }

    /** The payment of a recharge arrived: the member's balance grows and the statement shows it. */
    public synchronized void paid(String orderNo) {
        JsonObject r = recharges.get(orderNo);
        if (r == null || r.get("paid").getAsBoolean()) {
            return;
        }
        r.addProperty("paid", true);
        String phone = r.get("phone").getAsString();
        double money = r.has("moneyOld") ? r.get("moneyOld").getAsDouble() : r.get("money").getAsDouble();
        JsonObject member = store.members().update(phone,
                m -> m.addProperty("memberBalance", Json.getDouble(m, "memberBalance", 0) + money));
        addPayment(phone, money, member == null ? money : member.get("memberBalance").getAsDouble(),
                r.get("way").getAsString());
    }

    /**
     * A payment by balance (payType "balance"; other ways take nothing here): the money is taken
     * from the member's balance and the statement shows it. A short balance is refused with
     * "余额不足", before anything is taken.
     */
    public synchronized void payByBalance(long memberId, String payType, double money) {
        if (!"balance".equals(payType)) {
            return;
        }
        JsonObject member = store.members().findById(memberId);
        if (member == null) {
            throw ApiException.fail("用户不存在");
        }
        String phone = member.get("memberAccount").getAsString();
        JsonObject paid = store.members().update(phone, m -> {
            double left = Bills.round(Json.getDouble(m, "memberBalance", 0) - money);
            if (left < 0) {
                throw ApiException.fail("余额不足");
            }
            m.addProperty("memberBalance", left);
        });
        addPayment(phone, -money, paid.get("memberBalance").getAsDouble(), "余额支付");
    }

    public synchronized void addPayment(String phone, double money, double balance, String type) {
        JsonObject p = new JsonObject();
        p.addProperty("recordCreatedStr", System.currentTimeMillis());
        p.addProperty("recordMoney", money);
        p.addProperty("recordBalance", balance);
        p.addProperty("recordPayType", type);
        list(payments, phone).add(0, p);
    }

    /** The member's payments, newest first. */
    public synchronized List<JsonObject> payments(String phone) {
        return copy(list(payments, phone));
    }

    // ---- invoices

    /** What the member may still ask an invoice for: the money recharged less the invoices asked. */
    public synchronized double invoiceLimit(String phone) {
        double limit = 0;
        for (JsonObject p : list(payments, phone)) {
            limit += Math.max(0, p.get("recordMoney").getAsDouble());
        }
        for (JsonObject r : list(receipts, phone)) {
            limit -= r.get("money").getAsDouble();
        }
        return Bills.round(limit);
    }

    public synchronized void createReceipt(String phone, double money, String memo) {
        if (money <= 0 || money > invoiceLimit(phone)) {
            throw ApiException.fail("开票金额超出可开票金额");
        }
        JsonObject r = new JsonObject();
        r.addProperty("money", money);
        r.addProperty("created", System.currentTimeMillis());
        r.addProperty("memo", memo);
        r.addProperty("status", 0);
        list(receipts, phone).add(0, r);
    }

    public synchronized List<JsonObject> receipts(String phone) {
        return copy(list(receipts, phone));
    }

    // ---- notices

    /** A notice to one member (memberId above 0) or to all. */
    public synchronized void addNotice(long memberId, String content, String url) {
        JsonObject n = new JsonObject();
        n.addProperty("memberId", memberId);
        n.addProperty("created", System.currentTimeMillis());
        n.addProperty("content", content);
        n.addProperty("url", url);
        notices.add(0, n);
    }

    public synchronized List<JsonObject> notices(long memberId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : notices) {
            long to = n.get("memberId").getAsLong();
            if (to <= 0 || to == memberId) {
                out.add(n.deepCopy());
            }
        }
        return out;
    }

    // ---- feedback and shares

    public synchronized void addFeedback(String phone, String content) {
        JsonObject f = new JsonObject();
        f.addProperty("phone", phone);
        f.addProperty("content", content);
        feedback.add(f);
    }

    public synchronized List<JsonObject> feedback() {
        return copy(feedback);
    }

    public synchronized void addShare(String phone, String platform, String deviceType) {
        JsonObject s = new JsonObject();
        s.addProperty("phone", phone);
        s.addProperty("sharePlatform", platform);
        s.addProperty("deviceType", deviceType);
        shares.add(s);
    }

    public synchronized List<JsonObject> shares() {
        return copy(shares);
    }

    public synchronized String expandDescription() {
        return data.getAsJsonObject("expand").get("description").getAsString();
    }

    // ---- coupon codes

    /** The coupon rule of a code with its key, bound once. */
    public synchronized JsonObject bindCode(String code, String key) {
        for (JsonElement e : data.getAsJsonArray("couponCodes")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("code").getAsString().equals(code) && c.get("key").getAsString().equals(key)) {
                if (!boundCodes.add(code)) {
                    throw ApiException.fail("该优惠券已被绑定");
                }
                return c.getAsJsonObject("rule").deepCopy();
            }
        }
        throw ApiException.fail("优惠券码或密码错误");
    }

    // ---- preference tags

    /** All tags, "show" set on those the passenger chose. */
    public synchronized JsonArray likes(long passengerId) {
        Set<Long> chosen = likes.containsKey(passengerId) ? likes.get(passengerId) : new HashSet<Long>();
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("likes")) {
            JsonObject tag = e.getAsJsonObject().deepCopy();
            tag.addProperty("show", chosen.contains(tag.get("Id").getAsLong()));
            out.add(tag);
        }
        return out;
    }

    /** The passenger's chosen tags, as ids "1,3". */
    public synchronized void setLikes(long passengerId, String ids) {
        Set<Long> chosen = new HashSet<>();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                chosen.add(Long.parseLong(id.trim()));
            }
        }
        likes.put(passengerId, chosen);
    }

    // ---- lost-item notices and uploaded files

    public synchronized JsonObject addLost(JsonObject notice) {
        notice.addProperty("id", nextId++);
        notice.addProperty("time", now());
        lost.add(0, notice);
        return notice.deepCopy();
    }

    /** Changes one notice in place; fails when there is none of that id. */
    public synchronized JsonObject updateLost(long id, Consumer<JsonObject> change) {
        for (JsonObject notice : lost) {
            if (notice.get("id").getAsLong() == id) {
                change.accept(notice);
                return notice.deepCopy();
            }
        }
        throw ApiException.fail("寻物启示不存在");
    }

    public synchronized void deleteLost(long id) {
        for (int i = 0; i < lost.size(); i++) {
            if (lost.get(i).get("id").getAsLong() == id) {
                lost.remove(i);
                return;
            }
        }
        throw ApiException.fail("寻物启示不存在");
    }

    public synchronized JsonObject lost(long id) {
        for (JsonObject notice : lost) {
            if (notice.get("id").getAsLong() == id) {
                return notice.deepCopy();
            }
        }
        return null;
    }

    /** The notices of one passenger (passengerId above 0) or all, whose title holds the keyword. */
    public synchronized List<JsonObject> lostList(long passengerId, String keyword) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject notice : lost) {
            if ((passengerId <= 0 || notice.get("passengerId").getAsLong() == passengerId)
                    && (keyword == null || notice.get("restsTitle").getAsString().contains(keyword))) {
                out.add(notice.deepCopy());
            }
        }
        return out;
    }

    /** Keeps an uploaded file; its name, relative to the server root. */
    public synchronized String saveFile(String prefix, String extension, byte[] content) {
        String name = "upload/" + prefix + "_" + nextId++ + extension;
        files.put(name, content);
        return name;
    }

    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    private static List<JsonObject> list(Map<String, List<JsonObject>> map, String key) {
        List<JsonObject> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        return list;
    }

    private static List<JsonObject> copy(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            out.add(o.deepCopy());
        }
        return out;
    }
}
