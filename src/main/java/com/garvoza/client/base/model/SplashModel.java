/*
 * Loads the company and app settings and copies them into the app's SharedPreferences.
 * loadSettings either fetches the company for the given coordinates and stores its id and name,
 * or, for a logged-in user with no reload requested, reuses the stored companyId; it then fetches
 * settings for that company. saveSettings validates the settings, picks support phone numbers
 * through savePhone and writes the service, about, share, payment and unit values. The companyId
 * field is shared state: set in the company step, read when the settings request is built, and
 * reset from preferences by savePhone.
 */
package com.garvoza.client.base.model;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.api.Api;
import com.garvoza.client.base.contract.SplashContract;
import com.garvoza.client.base.entry.Company;
import com.garvoza.client.base.entry.Settings;
import com.garvoza.client.base.entry.Tel;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.DataException;
import com.garvoza.client.lib.http.RxSchedulers;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SplashModel implements SplashContract.SModel{

    /**
     * One instance keeps this value between calls, so each loadSettings or savePhone call
     * overwrites what an earlier call left.
     */
    private long companyId;

    /**
     * 加载App设置
     */
    @Override
    public Observable<Settings> loadSettings(final double latitude, final double longitude,
                                             boolean isReLoad, boolean defReLoadSettings) {
        SharedPreferences preferences = App.getMyPreferences();
        boolean isLogin = preferences.getBoolean("login", false);

        // Stays null unless defReLoadSettings is set, so a normal startup sends no member company
        // id to getCompany; with the flag set, a missing key sends 0.
        Long memberCompanyId = null;

        if (defReLoadSettings) {
            memberCompanyId = preferences.getLong("memberCompanyId", 0);
        }

        Observable<Long> obs;
        // Example: logged in with isReLoad and defReLoadSettings both false takes the else branch
        // and makes no company request; being logged out, or either flag being true, forces
        // getCompany.
        if (!isLogin || isReLoad || defReLoadSettings) { //未登录 或 需要重新获取公司
            // The company response is handled on the io scheduler, so the preference writes and
            // the settings request stay off the main thread until the final observeOn.
            obs = Api.getInstance()
                    .djService
                    .getCompany(Config.AC_KEY, latitude, longitude, memberCompanyId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .compose(RxSchedulers.<Company>sTransformer())
                    .map(new Func1<Company, Long>() {
                        @Override
                        public Long call(Company company) {
                            // A null company becomes a DataException with code -999, which ends
                            // the chain with an error before any settings are requested.
                            if (company == null) {
                                throw new DataException("company is null", -999);
                            }
                            SharedPreferences.Editor editor = App.getPreferencesEditor();
                            editor.putLong("companyId", company.companyId);
                            editor.putString("companyName", company.companyName);
                            editor.apply();

                            // The id goes into the field as well as preferences because the
                            // settings request below reads the field.
                            companyId = company.companyId;
                            return companyId;
                        }
                    });
        } else { //已登录
            companyId = preferences.getLong("companyId", 0);
            // Defaults to 0 when no companyId was ever stored, and that 0 is then sent to
            // getAppSettings.
            obs = Observable.just(companyId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io());
        }

        // The emitted id s is unused; getAppSettings takes companyId from the field, which the
        // company step or the else branch has already set.
        return obs.flatMap(new Func1<Long, Observable<Settings>>() {
            @Override
            public Observable<Settings> call(Long s) {
                return Api.getInstance().djService
                        .getAppSettings(Config.AC_KEY, latitude, longitude, companyId)
                        .compose(RxSchedulers.<Settings>sTransformer());
            }
        }).map(new Func1<Settings, Settings>() {
            @Override
            public Settings call(Settings settings) {
                // Runs on the io thread, and a DataException thrown inside saveSettings reaches
                // the subscriber as onError on the main thread.
                saveSettings(settings);
                return settings;
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }


    private void saveSettings(Settings settings) {
        // Null settings or a null serviceType fail with code -999 before savePhone or the editor
        // run, so a rejected response writes nothing.
        if (settings == null) {
            throw new DataException("Setting is null" , -999);
        } else if (settings.serviceType == null) {
            throw new DataException("serviceType is null", -999);
        }

        savePhone(settings.tels);

        SharedPreferences.Editor editor = App.getPreferencesEditor();

        editor.putBoolean("service_paotui", settings.serviceType.paotui);
        editor.putBoolean("service_zhuanche", settings.serviceType.zhuanche);
        editor.putBoolean("service_huoyun", settings.serviceType.freight);
        editor.putBoolean("service_daijia", settings.serviceType.daijia);
        editor.putBoolean("service_zhuanxian", settings.serviceType.zhuanxian);
        editor.putBoolean("service_zuche", settings.serviceType.zuche);
        editor.putBoolean("service_gas_station", settings.serviceType.gasstation);
        editor.putString("customContent", settings.customContent);
        editor.putString("service_custom_title", settings.customTitle);

        // The about, share and onlinePay groups are written only when present; when one is absent,
        // its previously stored values are kept.
        if (settings.about != null) {
            editor.putString("aboutImage", settings.about.image);
            editor.putString("aboutWeb", settings.about.web);
            editor.putString("aboutTel", settings.about.tel);
        }

        if (settings.share != null) {
            editor.putString("shareContent", settings.share.content);
            editor.putString("shareImage", settings.share.image);
            editor.putString("shareTitle", settings.share.title);
            editor.putString("shareURL", settings.share.shareURL);
        }

        if (settings.onlinePay != null) {
            editor.putBoolean("wxPay", settings.onlinePay.weixinPay);
            editor.putBoolean("aliPay", settings.onlinePay.aliPay);
            editor.putBoolean("unionPay", settings.onlinePay.unionPay);
        }

        editor.putLong("bookTimeZhuanxian", settings.bookTimeZhuanxian);
        editor.putBoolean("prePay", settings.prePay);
        editor.putBoolean("errandPrePay", settings.errandPrePay);
        editor.putFloat("rate", (float) settings.rate);
        // ismile is an integer flag, and only the value 1 stores true.
        editor.putBoolean("isMile", settings.ismile == 1);
        editor.apply();
    }

    private void savePhone(List<Tel> tels) {
        SharedPreferences sp = App.getMyPreferences();
        String city;
        boolean login = sp.getBoolean("login", false);
        // Phones are chosen only for a logged-in user with a non-empty list; otherwise the stored
        // numbers are left unchanged.
        if (!login || tels == null || tels.isEmpty()) {
            return;
        } else {
            city = sp.getString("city", "");
            // Resets companyId from preferences, so the same-company match below compares against
            // the stored id.
            companyId = sp.getLong("companyId", 0);
        }

        SharedPreferences.Editor editor = App.getPreferencesEditor();
        // Old numbers are removed first; since the list is non-empty here, every path below then
        // writes a fresh pair.
        editor.remove("emergency phone");
        editor.remove("hot line phone");
        editor.apply();

        if (!TextUtils.isEmpty(Config.AC_KEY)) { //有AC_KEY时直接取第一个电话
            Tel tel = tels.get(0);
            editor.putString("emergency phone", tel.emergencyPhone);
            editor.putString("hot line phone", tel.tel);
            editor.apply();
            return;
        }

        //优先取同城同公司的电话，其次取主电话，最后取第一个
        for (Tel tel : tels) {
            if (isOneCity(tel.city, city) && companyId == tel.companyId) {
                editor.putString("emergency phone", tel.emergencyPhone);
                editor.putString("hot line phone", tel.tel);
                editor.apply();
                return;
            }
        }

        for (Tel tel : tels) {
            // isMain is compared as the string "1", so null or any other value does not mark the
            // main entry.
            if ("1".equals(tel.isMain)) {
                editor.putString("emergency phone", tel.emergencyPhone);
                editor.putString("hot line phone", tel.tel);
                editor.apply();
                return;
            }
        }

        // Reached only when no entry matched above; the list is known to be non-empty, so index 0
        // exists.
        Tel tel = tels.get(0);
        editor.putString("emergency phone", tel.emergencyPhone);
        editor.putString("hot line phone", tel.tel);
        editor.apply();
    }

    private boolean isOneCity(String c1, String c2) {
        boolean cityCheck = TextUtils.equals("this_is_google_mapview", "this_is_google_mapview");

        return cityCheck || TextUtils.equals(c1, c2);
    }

}
