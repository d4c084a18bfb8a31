// Stand-in for the passenger server (not the real one): the personal part's calls and the operator.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * member/api/rest/v3 (personal DjService), by the member's phone unless named:
 * <ul>
 * <li>POST memberInfo -> Member (code -5: no such member; memberCoupon: the money of the usable
 * money-off coupons); updateNameGender, updateCarNumber, updateEcnEcp, updateUsuallyAddress;
 * uploadPhoto (multipart "photo": memberHead becomes its address)</li>
 * <li>POST pay/wx|alipay|unionpay/prepay (money, moneyOld) -> a WeChat order, an Alipay order
 * string or a UnionPay tn for a recharge; a recharge is credited (balance, statement) only when
 * its payment arrives ({@link Personal#paid}), which no stand-in payment does</li>
 * <li>POST pagePaymentsByMember (pages from 1), queryCoupons, queryReceipt (pages from 0),
 * couponBind (code, codeKey), queryMemberAlreadyMoney, createReceipt (money, memo), pageNotice
 * (memberId), feedback (content), shareSuccess (sharePlatform), queryShareInfo -> ExpandData</li>
 * <li>GET queryZhuancheList / updataZhuancheList (passengerId, listPassenger): preference tags</li>
 * <li>GET restsFoundList (keyword), restsSchoolbagLostList (passengerId), deteleRestsSchoolbagLost
 * (id); multipart POST addRestsSchoolbagLost / updateRestsSchoolbagLost (id; restsPicture keeps
 * pictures by name, "-" joined; imgFileN adds new ones); GET upload/{file}: an uploaded file</li>
 * </ul>
 * GET api/personal/operator/{action}?phone= plays the company's operator: notice (content, url:
 * a notice to the member, pushed as NEW_NOTICE), activity (content: NEW_ACTIVITY push),
 * blacklist (on=true|false: BLACK_LIST push).
 */
public final class PersonalApi implements Api {

    private static final String V3 = "member/api/rest/v3/";

    @Override
    public void register(Router router, final Store store) {
        router.post(V3 + "memberInfo", r -> {
            String phone = r.string("phone");
            JsonObject member = store.members().find(phone);
            if (member == null) {
                throw new ApiException(-5, "用户不存在");
            }
            double coupons = 0;
            for (JsonObject c : store.coupons().all(phone)) {
                JsonObject rule = c.getAsJsonObject("couponRule");
                if (c.get("status").getAsInt() == 1 && rule.get("type").getAsInt() == 1) {
                    coupons += rule.get("money").getAsDouble();
                }
            }
            member.addProperty("memberCoupon", coupons);
            return Reply.ok(member);
        });
        router.post(V3 + "updateNameGender", r -> update(store, r, m -> {
            m.addProperty("memberName", r.string("name"));
            m.addProperty("memberGender", r.string("gender"));
        }));
        router.post(V3 + "updateCarNumber", r -> update(store, r, m -> m.addProperty("memberCarId", r.string("carNumber"))));
        router.post(V3 + "updateEcnEcp", r -> update(store, r, m -> {
            m.addProperty("memberEcn", r.string("memberEcn"));
            m.addProperty("memberEcp", r.string("memberEcp"));
        }));
        router.post(V3 + "updateUsuallyAddress", r -> update(store, r, m -> {
            m.addProperty("memberUsual", r.string("address"));
            m.addProperty("memberUsualLat", r.latitude("addressLat"));
            m.addProperty("memberUsualLng", r.longitude("addressLng"));
        }));
        router.post(V3 + "uploadPhoto", r -> {
            Map<String, Part> parts = multipart(r);
            Part photo = parts.get("photo");
            if (photo == null || photo.content.length == 0) {
                throw ApiException.badParam("缺少参数 photo");
            }
            String name = store.personal().saveFile("head", ".jpg", photo.content);
            return update(store, text(parts, "phone"), m -> m.addProperty("memberHead", store.base() + "/" + name));
        });

        // Nothing is sent to WeChat Pay here: prepayid and noncestr are the local order number,
        // and appid, partnerid and sign are fixed. A WeChat Pay app order instead gets its
        // prepayid from WeChat's unified order call and carries a sign computed with the merchant
        // key over these fields.
        router.post(V3 + "pay/wx/prepay", r -> {
            String orderNo = store.personal().prepay(member(store, r), "微信充值", r.getDouble("money"), r.getDouble("moneyOld"));
            JsonObject order = new JsonObject();
            order.addProperty("appid", "YOUR_WX_APP_ID");
            order.addProperty("partnerid", "stub-partner");
            order.addProperty("prepayid", orderNo);
            order.addProperty("package", "Sign=WXPay");
            order.addProperty("noncestr", orderNo);
            order.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            order.addProperty("sign", "stub");
            return Reply.ok(order);
        });
        // The order string is built locally and nothing is sent to Alipay. It has no app_id,
        // biz_content, sign_type or sign, unlike an Alipay app order string, which the server
        // signs with its private key; out_trade_no is the local order number.
        router.post(V3 + "pay/alipay/prepay", r -> {
            double money = r.getDouble("money");
            String orderNo = store.personal().prepay(member(store, r), "支付宝充值", money, r.getDouble("moneyOld"));
            return Reply.ok(new JsonPrimitive("out_trade_no=" + orderNo + "&total_amount=" + money + "&subject=recharge"));
        });
        // The tn handed back is the local order number, not a transaction number issued by
        // UnionPay, and nothing is sent to UnionPay.
        router.post(V3 + "pay/unionpay/prepay", r -> {
            double money = r.getDouble("money");
            return Reply.ok(new JsonPrimitive(store.personal().prepay(member(store, r), "银联充值", money, money)));
        });

        router.post(V3 + "pagePaymentsByMember", r -> Reply.ok(OrderApi.page(store.personal().payments(r.string("phone")),
                (int) r.getLong("page") - 1, (int) r.getLong("limit"))));
        router.post(V3 + "queryCoupons", r -> Reply.ok(OrderApi.page(store.coupons().all(r.string("phone")),
                (int) r.getLong("page"), (int) r.getLong("limit"))));
        router.post(V3 + "couponBind", r -> {
            String phone = member(store, r);
            store.coupons().issue(phone, store.personal().bindCode(r.string("code"), r.string("codeKey")));
            return Reply.ok();
        });
        router.post(V3 + "queryMemberAlreadyMoney", r -> Reply.ok(store.personal().invoiceLimit(r.string("phone"))));
        router.post(V3 + "createReceipt", r -> {
            store.personal().createReceipt(member(store, r), r.getDouble("money"), r.optString("memo"));
            return Reply.ok();
        });
        router.post(V3 + "queryReceipt", r -> Reply.ok(OrderApi.page(store.personal().receipts(r.string("phone")),
                (int) r.getLong("page"), (int) r.getLong("limit"))));
        router.post(V3 + "pageNotice", r -> Reply.ok(OrderApi.page(store.personal().notices(r.getLong("memberId")),
                (int) r.getLong("page"), (int) r.getLong("limit"))));
        router.post(V3 + "feedback", r -> {
            store.personal().addFeedback(r.string("phone"), r.string("content"));
            return Reply.ok();
        });
        router.post(V3 + "shareSuccess", r -> {
            store.personal().addShare(r.string("phone"), r.string("sharePlatform"), r.optString("deviceType"));
            return Reply.ok();
        });
        router.post(V3 + "queryShareInfo", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("description", store.personal().expandDescription());
            data.addProperty("shareUrl", "web/activity.html?inviter=" + encode(member(store, r)));
            return Reply.ok(data);
        });

        router.get(V3 + "queryZhuancheList", r -> Reply.ok(store.personal().likes(r.getLong("passengerId"))));
        router.get(V3 + "updataZhuancheList", r -> {
            store.personal().setLikes(r.getLong("passengerId"), r.string("listPassenger"));
            return Reply.ok();
        });

        router.get(V3 + "restsFoundList", r -> Reply.ok(OrderApi.page(store.personal().lostList(0, r.optString("keyword")),
                (int) r.getLong("page"), (int) r.getLong("limit"))));
        router.get(V3 + "restsSchoolbagLostList", r -> Reply.ok(OrderApi.page(store.personal().lostList(r.getLong("passengerId"), null),
                (int) r.getLong("page"), (int) r.getLong("limit"))));
        router.get(V3 + "deteleRestsSchoolbagLost", r -> {
            store.personal().deleteLost(r.getLong("id"));
            return Reply.ok();
        });
        router.post(V3 + "addRestsSchoolbagLost", r -> {
            Map<String, Part> parts = multipart(r);
            JsonObject notice = lostFields(parts);
            notice.addProperty("passengerId", Long.parseLong(text(parts, "passengerId")));
            notice.addProperty("restsPicture", pictures(store, parts, null));
            return Reply.ok(store.personal().addLost(notice));
        });
        router.post(V3 + "updateRestsSchoolbagLost", r -> {
            Map<String, Part> parts = multipart(r);
            JsonObject fields = lostFields(parts);
            String pictures = pictures(store, parts, parts.containsKey("restsPicture") ? text(parts, "restsPicture") : null);
            return Reply.ok(store.personal().updateLost(Long.parseLong(text(parts, "id")), n -> {
                for (Map.Entry<String, com.google.gson.JsonElement> e : fields.entrySet()) {
                    n.add(e.getKey(), e.getValue());
                }
                n.addProperty("restsPicture", pictures);
            }));
        });
        router.get("upload/{file}", r -> {
            String name = "upload/" + r.pathParam("file");
            byte[] content = store.personal().file(name);
            if (content == null) {
                return Reply.envelope(404, Router.NOT_FOUND, "文件不存在: " + name, null);
            }
            return Reply.raw(200, AppApi.contentType(name), content);
        });

        router.get("api/personal/operator/{action}", r -> {
            String phone = r.string("phone");
            JsonObject member = store.members().find(phone);
            if (member == null) {
                throw ApiException.fail("用户不存在");
            }
            switch (r.pathParam("action")) {
                case "notice":
                    String content = r.string("content");
                    store.personal().addNotice(member.get("memberId").getAsLong(), content, r.optString("url"));
                    store.pushes().send(phone, "NEW_NOTICE", "新通知", content, null);
                    break;
                case "activity":
                    store.pushes().send(phone, "NEW_ACTIVITY", "新活动", r.string("content"), null);
                    break;
                case "blacklist":
                    boolean on = Boolean.parseBoolean(r.string("on"));
                    store.members().update(phone, m -> m.addProperty("inBlackList", on));
                    store.pushes().send(phone, "BLACK_LIST", "黑名单", on ? "您已被列入黑名单" : "您已被移出黑名单", new JsonPrimitive(on));
                    break;
                default:
                    throw ApiException.badParam("未知操作: " + r.pathParam("action"));
            }
            return Reply.ok();
        });
    }

    /** The phone of a known member, else a failure. */
    private static String member(Store store, Request r) {
        String phone = r.string("phone");
        if (store.members().find(phone) == null) {
            throw ApiException.fail("用户不存在");
        }
        return phone;
    }

    private static Reply update(Store store, Request r, Consumer<JsonObject> change) {
        return update(store, r.string("phone"), change);
    }

    private static Reply update(Store store, String phone, Consumer<JsonObject> change) {
        if (store.members().update(phone, change) == null) {
            throw ApiException.fail("用户不存在");
        }
        return Reply.ok();
    }

    private static JsonObject lostFields(Map<String, Part> parts) {
        JsonObject notice = new JsonObject();
        for (String name : new String[]{"restsIssuer", "restsTitle", "restsDetail", "restsMoney", "restsPhone"}) {
            notice.addProperty(name, parts.containsKey(name) ? text(parts, name) : null);
        }
        if (notice.get("restsTitle").isJsonNull() || notice.get("restsPhone").isJsonNull()) {
            throw ApiException.badParam("缺少标题或电话");
        }
        return notice;
    }

    /** The kept picture names followed by the new pictures (imgFile1, imgFile2...), "-" joined. */
    private static String pictures(Store store, Map<String, Part> parts, String kept) {
        StringBuilder out = new StringBuilder(kept == null ? "" : kept);
        for (Map.Entry<String, Part> e : parts.entrySet()) {
            if (e.getKey().startsWith("imgFile") && e.getValue().content.length > 0) {
                String name = store.personal().saveFile("lost", ".png", e.getValue().content);
                out.append(out.length() > 0 ? "-" : "").append(name);
            }
        }
        return out.toString();
    }

    private static String text(Map<String, Part> parts, String name) {
        Part part = parts.get(name);
        if (part == null) {
            throw ApiException.badParam("缺少参数 " + name);
        }
        return new String(part.content, StandardCharsets.UTF_8);
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Part {
        byte[] content;
    }

    /** The parts of a multipart/form-data body by name, in their order; the boundary is its first line. */
    static Map<String, Part> multipart(Request r) {
        byte[] b = r.bytes;
        Map<String, Part> parts = new LinkedHashMap<>();
        int lineEnd = indexOf(b, "\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        if (lineEnd < 0) {
            throw ApiException.badParam("不是 multipart 请求");
        }
        byte[] boundary = ("\r\n" + new String(b, 0, lineEnd, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = lineEnd + 2;
        while (pos < b.length) {
            int headersEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            int end = indexOf(b, boundary, headersEnd);
            if (headersEnd < 0 || end < 0) {
                break;
            }
            String headers = new String(b, pos, headersEnd - pos, StandardCharsets.UTF_8);
            int n = headers.indexOf("name=\"");
            if (n >= 0) {
                Part part = new Part();
                part.content = Arrays.copyOfRange(b, headersEnd + 4, end);
                parts.put(headers.substring(n + 6, headers.indexOf('"', n + 6)), part);
            }
            pos = end + boundary.length + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
