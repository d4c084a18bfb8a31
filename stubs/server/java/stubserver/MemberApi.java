// Stand-in for the passenger server (not the real one): the member/api/rest/v3 calls.
package stubserver;

import com.google.gson.JsonObject;

/**
 * member/api/rest/v3 (DjService):
 * <ul>
 * <li>GET getCompanyIdAndName (acKey, latitude, longitude, companyId?) -> Company</li>
 * <li>POST getAppSetting (acKey, latitude, longitude, companyId) -> Settings</li>
 * </ul>
 * The app sends companyId 0 when it has none stored (pref memberCompanyId/companyId default 0),
 * so 0 (or less) means "not given": the company is then found from the point.
 */
public final class MemberApi implements Api {

    static final String NO_SERVICE = "该地区暂未开通服务";
    static final String NO_COMPANY = "公司不存在";

    @Override
    public void register(Router router, final Store store) {
        router.get("member/api/rest/v3/getCompanyIdAndName", new Handler() {
            @Override
            public Reply handle(Request request) {
                JsonObject settings = store.settingsCopy();
                JsonObject company = findCompany(settings, request);
                return Reply.ok(Companies.toEntry(company));
            }
        });

        router.post("member/api/rest/v3/getAppSetting", new Handler() {
            @Override
            public Reply handle(Request request) {
                JsonObject settings = store.settingsCopy();
                JsonObject company = findCompany(settings, request);
                long companyId = Json.getLong(company, "companyId", 0);

                JsonObject out = settings.getAsJsonObject("appSetting").deepCopy();
                out.add("tels", Companies.tels(settings, companyId));
                // Settings.rate (the exchange rate) and ismile (1 = miles) follow the company.
                if (company.has("rate")) {
                    out.add("rate", company.get("rate"));
                }
                if (company.has("ismile")) {
                    out.add("ismile", company.get("ismile"));
                }
                return Reply.ok(out);
            }
        });
    }

    /** The company named by a companyId above 0, else the one whose area holds the point. */
    static JsonObject findCompany(JsonObject settings, Request request) {
        double lat = request.latitude("latitude");
        double lng = request.longitude("longitude");
        Long companyId = request.optLong("companyId");
        if (companyId != null && companyId > 0) {
            JsonObject company = Companies.byId(settings, companyId);
            if (company == null) {
                throw ApiException.fail(NO_COMPANY + ": " + companyId);
            }
            return company;
        }
        JsonObject company = Companies.at(settings, lat, lng);
        if (company == null) {
            throw ApiException.fail(NO_SERVICE);
        }
        return company;
    }
}
