// Stand-in for the passenger server (not the real one): login by SMS code.
package stubserver;

import com.google.gson.JsonObject;

/**
 * member/api/rest/v3 (DjService):
 * <ul>
 * <li>POST getCode (phone, latitude, longitude, acKey) -> "newMember" for an unknown phone, else
 * "member"; the code is printed to the log, where whoever runs the server reads it</li>
 * <li>POST checkCode (phone, code) -> ok when the code matches</li>
 * <li>POST login (phone, code, name, gender, introducer) -> Member; a new phone needs a name</li>
 * <li>POST checkIntroducer (introducer: a member's number) -> the member's name</li>
 * </ul>
 */
public final class LoginApi implements Api {

    @Override
    public void register(Router router, final Store store) {
        router.post("member/api/rest/v3/getCode", new Handler() {
            @Override
            public Reply handle(Request request) {
                String phone = request.string("phone");
                JsonObject company = MemberApi.findCompany(store.settingsCopy(), request);
                String code = store.members().issueCode(phone, Json.getLong(company, "companyId", 0));
                System.out.println("[stub-server] login code for " + phone + ": " + code);
                return Reply.ok(store.members().find(phone) == null ? "newMember" : "member");
            }
        });

        router.post("member/api/rest/v3/checkCode", new Handler() {
            @Override
            public Reply handle(Request request) {
                if (!store.members().codeMatches(request.string("phone"), request.string("code"))) {
                    throw ApiException.fail("验证码错误");
                }
                return Reply.ok();
            }
        });

        router.post("member/api/rest/v3/login", new Handler() {
            @Override
            public Reply handle(Request request) {
                return Reply.ok(store.members().login(request.string("phone"), request.string("code"),
                        request.optString("name"), request.optString("gender")));
            }
        });

        router.post("member/api/rest/v3/checkIntroducer", new Handler() {
            @Override
            public Reply handle(Request request) {
                JsonObject introducer = store.members().findByNumber(request.string("introducer"));
                if (introducer == null) {
                    throw ApiException.fail("推荐人不存在");
                }
                return Reply.ok(introducer.get("memberName").getAsString());
            }
        });
    }
}
